/*
 * Stores a background blur drag as four chainable values and reads them back through the base
 * class's getters. The radius comes back through the background blur pair, and the bar position
 * comes back through the focus point X pair. Any value that was not set reads back as 0.
 */
package app.background.edit;

import editor.history.EditAction;
import editor.history.EditType;

/**
 * History entry for the background blur: the bar position and radius before and after a drag.
 */
public class BlurEdit extends EditAction {
    private int startProgress;
    private float startBlur;
    private int endProgress;
    private float endBlur;

    @Override
    public BlurEdit setType(EditType type) {
        super.setType(type);
        return this;
    }

    public BlurEdit setStartProgress(int startProgress) {
        this.startProgress = startProgress;
        return this;
    }

    public BlurEdit setStartBlur(float startBlur) {
        this.startBlur = startBlur;
        return this;
    }

    public BlurEdit setEndProgress(int endProgress) {
        this.endProgress = endProgress;
        return this;
    }

    public BlurEdit setEndBlur(float endBlur) {
        this.endBlur = endBlur;
        return this;
    }

    @Override
    public float getOldBackgroundBlur() {
        return startBlur;
    }

    @Override
    public float getNewBackgroundBlur() {
        return endBlur;
    }

    /**
     * This pair returns the stored bar position, not a coordinate.
     */
    @Override
    public int getOldFocusPointX() {
        return startProgress;
    }

    @Override
    public int getNewFocusPointX() {
        return endProgress;
    }
}
