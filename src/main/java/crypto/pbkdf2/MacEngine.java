/*
 * Minimal keyed-MAC contract through which Pbkdf2Generator derives keys.
 */
package crypto.pbkdf2;

interface MacEngine {
    byte[] computeMac(byte[] data);

    int getMacLength();

    void setKey(byte[] key);
}
