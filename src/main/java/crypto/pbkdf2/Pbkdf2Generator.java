/*
 * Derives a key of a requested length from a char[] password with PBKDF2. generateKey keys a
 * lazily created HmacMac with the password bytes, then deriveBlocks fills as many MAC-sized blocks
 * as the length needs, each built by computeBlock, and trims the result. The MAC instance lives on
 * the generator and is re-keyed on every generateKey call, so its key must be set before
 * deriveBlocks runs.
 */
package crypto.pbkdf2;

import java.util.Objects;

import encoding.CharBytesConverter;

public class Pbkdf2Generator {
    protected MacEngine mac;
    protected Pbkdf2Parameters parameters;

    public Pbkdf2Generator(Pbkdf2Parameters parameters) {
        this.parameters = parameters;
        this.mac = null;
    }

    // Writes the value as four big-endian bytes
    protected void writeInt(byte[] bytes, int offset, int value) {
        bytes[offset + 0] = (byte) (value / 16777216);
        bytes[offset + 1] = (byte) (value / 65536);
        bytes[offset + 2] = (byte) (value / 256);
        bytes[offset + 3] = (byte) value;
    }

    protected byte[] deriveBlocks(MacEngine macEngine, byte[] salt, int iterations, int keyLength) {
        if (salt == null) {
            salt = new byte[0];
        }
        int macLength = macEngine.getMacLength();
        int blockCount = blockCount(keyLength, macLength);
        // Example with a 32-byte MAC and keyLength 40: blockCount is 2 and lastBlockLength is 8,
        // so 64 bytes are computed and the first 40 returned; with keyLength 64 the last block is
        // full and derived is returned unchanged.
        int lastBlockLength = keyLength - ((blockCount - 1) * macLength);
        byte[] derived = new byte[(blockCount * macLength)];
        int offset = 0;
        for (int blockIndex = 1; blockIndex <= blockCount; blockIndex++) {
            computeBlock(derived, offset, macEngine, salt, iterations, blockIndex);
            offset += macLength;
        }
        if (lastBlockLength >= macLength) {
            return derived;
        }
        byte[] truncated = new byte[keyLength];
        System.arraycopy(derived, 0, truncated, 0, keyLength);
        return truncated;
    }

    protected void computeBlock(byte[] output, int offset, MacEngine macEngine, byte[] salt, int iterations, int blockIndex) {
        int macLength = macEngine.getMacLength();
        byte[] block = new byte[macLength];
        // The first round's input is the salt followed by the 1-based block index in big-endian
        // form, so each block starts from a distinct MAC.
        byte[] input = new byte[(salt.length + 4)];
        System.arraycopy(salt, 0, input, 0, salt.length);
        writeInt(input, salt.length, blockIndex);
        // Each round MACs the previous round's output and XORs it into the running block; with
        // zero iterations the block stays all zero.
        for (int round = 0; round < iterations; round++) {
            byte[] macOutput = macEngine.computeMac(input);
            input = macOutput;
            xorInto(block, macOutput);
        }
        System.arraycopy(block, 0, output, offset, macLength);
    }

    protected void xorInto(byte[] target, byte[] source) {
        for (int i = 0; i < target.length; i++) {
            target[i] = (byte) (target[i] ^ source[i]);
        }
    }

    protected void initKey(byte[] key) {
        // Created on first use from the parameters' algorithm name and reused by later calls.
        if (this.mac == null) {
            this.mac = new HmacMac(this.parameters.getAlgorithm());
        }
        this.mac.setKey(key);
    }

    protected int blockCount(int length, int blockSize) {
        return (length % blockSize > 0 ? 1 : 0) + (length / blockSize);
    }

    public byte[] generateKey(char[] password, int keyLength) {
        Objects.requireNonNull(password);
        initKey(CharBytesConverter.toBytes(password));
        // A keyLength of 0 means one MAC's worth of output.
        if (keyLength == 0) {
            keyLength = this.mac.getMacLength();
        }
        return deriveBlocks(this.mac, this.parameters.getSalt(), this.parameters.getIterations(), keyLength);
    }
}
