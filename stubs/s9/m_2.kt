// Stands in for the premium-helper SDK's rewarded ad store type (not served).
package s9

interface m_2
