/*
 * Holds the MAC algorithm name, salt and iteration count that Pbkdf2Generator reads through the
 * getters.
 */
package crypto.pbkdf2;

public class Pbkdf2Parameters {
    protected String algorithm;
    protected byte[] salt;
    protected int iterations;
    protected byte[] extraBytes;
    protected String option;

    public Pbkdf2Parameters(String algorithm, String option, byte[] salt, int iterations) {
        this.algorithm = algorithm;
        this.option = option;
        this.salt = salt;
        this.iterations = iterations;
        this.extraBytes = null;
    }

    public String getAlgorithm() {
        return this.algorithm;
    }

    public int getIterations() {
        return this.iterations;
    }

    /**
     * Returns the stored array itself; a null salt is treated as empty by deriveBlocks.
     */
    public byte[] getSalt() {
        return this.salt;
    }
}
