// Stands in for Conscrypt (no served build loads here): a security provider with no services, so
// inserting it first leaves TLS and every other lookup to the platform's providers. Its name is not
// "Conscrypt", so that OkHttp, which asks the first provider's name, keeps to the platform's TLS too.
package org.conscrypt

import java.security.Provider

object Conscrypt {
    @Suppress("DEPRECATION")
    fun newProvider(): Provider = object : Provider("ConscryptStandIn", 1.0, "Conscrypt stand-in, no services") {}
}
