/*
 * Wraps a javax.crypto Mac as a MacEngine: the constructor looks up the algorithm and caches its
 * output length, setKey keys it, and computeMac or the updateMac then finishMac pair produce a
 * digest; checked JCA exceptions are rethrown as RuntimeException.
 */
package crypto.pbkdf2;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacMac implements MacEngine {
    protected String algorithm;
    protected Mac mac;
    protected int macLength;

    /**
     * An algorithm name the provider does not know fails here, before any key is set.
     */
    public HmacMac(String algorithm) {
        this.algorithm = algorithm;
        try {
            Mac instance = Mac.getInstance(algorithm);
            this.mac = instance;
            this.macLength = instance.getMacLength();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getMacLength() {
        return this.macLength;
    }

    @Override
    public void setKey(byte[] key) {
        try {
            this.mac.init(new SecretKeySpec(key, this.algorithm));
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public byte[] computeMac(byte[] data) {
        // doFinal resets the Mac to its keyed state, so each call starts fresh under the same key;
        // this is what lets Pbkdf2Generator chain rounds on one instance.
        return this.mac.doFinal(data);
    }

    public byte[] finishMac() {
        return this.mac.doFinal();
    }

    public void updateMac(byte[] data, int offset, int length) {
        try {
            this.mac.update(data, offset, length);
        } catch (IllegalStateException e) {
            throw new RuntimeException(e);
        }
    }
}
