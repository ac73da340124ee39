/*
 * Holds a sticker id and the matrix arrays from before and after, set by chained setters. The
 * history reads startMatrix as the old values and endMatrix as the new. The arrays are kept as
 * passed, not copied.
 */
package artworkedit;

import editor.history.EditAction;

/**
 * History entry for an image sticker's matrix before and after a rotate or zoom.
 */
public class ArtworkMatrixEdit extends EditAction {
    private float[] startMatrix;
    private float[] endMatrix;

    @Override
    public ArtworkMatrixEdit setStickerId(long id) {
        super.setStickerId(id);
        return this;
    }

    public ArtworkMatrixEdit setStartMatrix(float[] startMatrix) {
        this.startMatrix = startMatrix;
        return this;
    }

    public ArtworkMatrixEdit setEndMatrix(float[] endMatrix) {
        this.endMatrix = endMatrix;
        return this;
    }

    @Override
    public float[] getOldMatrixValues() {
        return startMatrix;
    }

    @Override
    public float[] getNewMatrixValues() {
        return endMatrix;
    }
}
