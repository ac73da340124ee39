/*
 * Records four floats, x1, y1, x2 and y2, under a type the caller sets, and exposes them both by
 * coordinate and as an old/new pair. Chained setters fill the entry, and the getters override
 * EditAction.
 */
package app.text.edit;

import editor.history.EditAction;
import editor.history.EditType;

public class TextRectEdit extends EditAction {
    /**
     * No default: getType returns null until setType is called.
     */
    private EditType type;
    private long timestamp;
    private float x1;
    private float y1;
    private float x2;
    private float y2;


    @Override
    public float getX1() {
        return x1;
    }

    @Override
    public float getY1() {
        return y1;
    }

    @Override
    public float getX2() {
        return x2;
    }

    @Override
    public float getY2() {
        return y2;
    }

    // For TEXT_ROTATED_WITH_SIZE the angles stand in y1 and y2 (the sizes in x1 and x2).
    @Override
    public float getOldValue() {
        // Reads y1, so whatever was passed to setY1 is the old value. For example,
        // setY1(30).setY2(45) gives getOldValue 30 and getNewValue 45.
        return y1;
    }

    @Override
    public float getNewValue() {
        return y2;
    }

    @Override
    public EditType getType() {
        return type;
    }

    public TextRectEdit setX1(float x1) {
        this.x1 = x1;
        return this;
    }

    public TextRectEdit setY1(float y1) {
        this.y1 = y1;
        return this;
    }

    public TextRectEdit setX2(float x2) {
        this.x2 = x2;
        return this;
    }

    public TextRectEdit setY2(float y2) {
        this.y2 = y2;
        return this;
    }

    @Override
    public TextRectEdit setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    @Override
    public TextRectEdit setType(EditType type) {
        this.type = type;
        return this;
    }


    @Override
    public long getTimestamp() {
        return timestamp;
    }

}
