/*
 * Records a text position as x and y floats. Chained setters fill the entry, and the overridden
 * getters let the base type read it back.
 */
package app.text.edit;

import editor.history.EditAction;
import editor.history.EditType;

public class TextPositionEdit extends EditAction {

    /**
     * Has no default, so getType returns null until setType is called. The caller picks the type,
     * so this class can carry more than one kind of edit.
     */
    private EditType type;
    private long timestamp;
    private float x;
    private float y;

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public EditType getType() {
        return type;
    }

    @Override
    public TextPositionEdit setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public TextPositionEdit setX(float x) {
        this.x = x;
        return this;
    }

    public TextPositionEdit setY(float y) {
        this.y = y;
        return this;
    }

    @Override
    public TextPositionEdit setType(EditType type) {
        this.type = type;
        return this;
    }


    @Override
    public long getTimestamp() {
        return timestamp;
    }

}
