/*
 * Records a text box's four edges as floats under the TEXT_MOVED type, for a history entry that
 * restores a moved text. The setters chain and return this class, and the getters override
 * EditAction so any holder of the base type can read them. The values are stored exactly as given.
 */
package app.text.edit;

import editor.history.EditAction;
import editor.history.EditType;

public class TextBoundsEdit extends EditAction {
    private EditType type = EditType.TEXT_MOVED;
    private long timestamp;
    /**
     * No check keeps left at or below right, or top at or below bottom. For example,
     * setLeft(10).setTop(20).setRight(110).setBottom(60) stores a box 100 wide and 40 tall, but
     * swapped arguments are kept as they come.
     */
    private float left;
    private float top;
    private float right;
    private float bottom;

    @Override
    public float getLeft() {
        return left;
    }

    @Override
    public float getTop() {
        return top;
    }

    @Override
    public float getRight() {
        return right;
    }

    @Override
    public float getBottom() {
        return bottom;
    }

    @Override
    public EditType getType() {
        return type;
    }

    public TextBoundsEdit setLeft(float left) {
        this.left = left;
        return this;
    }

    public TextBoundsEdit setTop(float top) {
        this.top = top;
        return this;
    }

    public TextBoundsEdit setRight(float right) {
        this.right = right;
        return this;
    }

    public TextBoundsEdit setBottom(float bottom) {
        this.bottom = bottom;
        return this;
    }

    @Override
    public TextBoundsEdit setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    @Override
    public TextBoundsEdit setType(EditType type) {
        this.type = type;
        return this;
    }


    @Override
    public long getTimestamp() {
        return timestamp;
    }

}
