/*
 * Records one blur change as a chainable entry: each setter stores a single value and returns this
 * same object, so a caller can build the entry in one expression. The four overridden getters hand
 * the stored values back to the history code that reads the entry. No setter checks its input, so
 * any value left unset reads back as 0 or 0.0.
 */
package actions;

import editor.history.EditAction;
import editor.history.EditType;

/**
 * History entry for an image sticker's blur: the bar position and radius before and after a drag.
 */
public class EditActionBuilder extends EditAction {
    private int oldProgress;
    private int newProgress;
    private float oldValue;
    private float newValue;

    @Override
    public EditActionBuilder setType(EditType type) {
        super.setType(type);
        return this;
    }

    /**
     * The id is stored in the base class's sticker id rather than in a field of this class.
     */
    public EditActionBuilder setTargetId(long id) {
        setStickerId(id);
        return this;
    }

    public EditActionBuilder setOldProgress(int oldProgress) {
        this.oldProgress = oldProgress;
        return this;
    }

    public EditActionBuilder setOldValue(float oldValue) {
        this.oldValue = oldValue;
        return this;
    }

    public EditActionBuilder setNewProgress(int newProgress) {
        this.newProgress = newProgress;
        return this;
    }

    public EditActionBuilder setNewValue(float newValue) {
        this.newValue = newValue;
        return this;
    }

    @Override
    public float getOldBlurValue() {
        return oldValue;
    }

    @Override
    public float getNewBlurValue() {
        return newValue;
    }

    @Override
    public int getOldBlurIndex() {
        return oldProgress;
    }

    @Override
    public int getNewBlurIndex() {
        return newProgress;
    }
}
