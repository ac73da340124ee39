package transform;

import editor.history.EditAction;

/**
 * History entry for a sticker moved by touch: its matrix values when the finger went down and
 * after the move.
 */
public class MoveEdit extends EditAction {
    private float[] downValues;
    private float[] moveValues;

    @Override
    public MoveEdit withId(long id) {
        super.withId(id);
        return this;
    }

    public MoveEdit setDownValues(float[] downValues) {
        this.downValues = downValues;
        return this;
    }

    public MoveEdit setMoveValues(float[] moveValues) {
        this.moveValues = moveValues;
        return this;
    }

    @Override
    public float[] getOldMatrixValues() {
        return downValues;
    }

    @Override
    public float[] getNewMatrixValues() {
        return moveValues;
    }
}
