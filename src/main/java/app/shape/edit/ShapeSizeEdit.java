/*
 * Builds one shape resize or rotation entry through chainable setters and returns the stored
 * values through the base class's value and frame getters. The two rectangles are kept as the
 * objects passed in, without copying. If the caller changes them afterwards, the entry changes
 * with them.
 */
package app.shape.edit;

import android.graphics.RectF;

import editor.history.EditAction;
import editor.history.EditType;

/**
 * History entry for a shape turned or resized by two fingers: its angle (width before, height
 * after) and its frame before and after.
 */
public class ShapeSizeEdit extends EditAction {
    private float width;
    private float height;
    private RectF oldRect;
    private RectF newRect;

    @Override
    public ShapeSizeEdit setTimestamp(long timestamp) {
        super.setTimestamp(timestamp);
        return this;
    }

    @Override
    public ShapeSizeEdit setType(EditType type) {
        super.setType(type);
        return this;
    }

    public ShapeSizeEdit setWidth(float width) {
        this.width = width;
        return this;
    }

    public ShapeSizeEdit setHeight(float height) {
        this.height = height;
        return this;
    }

    /**
     * The rectangles are not null-checked, so a frame left unset reads back as null.
     */
    public ShapeSizeEdit setOldRect(RectF oldRect) {
        this.oldRect = oldRect;
        return this;
    }

    public ShapeSizeEdit setNewRect(RectF newRect) {
        this.newRect = newRect;
        return this;
    }

    @Override
    public float getOldValue() {
        return width;
    }

    @Override
    public float getNewValue() {
        return height;
    }

    @Override
    public RectF getOldFrameRect() {
        return oldRect;
    }

    @Override
    public RectF getNewFrameRect() {
        return newRect;
    }
}
