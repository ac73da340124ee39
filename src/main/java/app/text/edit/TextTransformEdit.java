/*
 * Records a text transform: x and y scale as floats, and angle and depth as ints. Some setters
 * return EditAction and others return this class, so how far a chain can go depends on the last
 * call's return type. The getters override EditAction.
 */
package app.text.edit;

import editor.history.EditAction;
import editor.history.EditType;

public class TextTransformEdit extends EditAction {
    /**
     * Starts as ADD_TEXT and changes only when setType is called.
     */
    private EditType type = EditType.ADD_TEXT;
    private long timestamp;
    private float scaleX;
    private float scaleY;
    /**
     * Held as an int, so a caller holding a float angle must convert it first. For example, (int)
     * 45.7f stores 45.
     */
    private int angle;
    private int depth;

    @Override
    public EditType getType() {
        return type;
    }

    @Override
    public EditAction setAngle(int angle) {
        this.angle = angle;
        return this;
    }

    @Override
    public EditAction setDepth(int depth) {
        this.depth = depth;
        return this;
    }

    /**
     * Returns EditAction, so calling setScaleY after it still works only because setScaleY is
     * declared on the base type.
     */
    public EditAction setScaleX(float scaleX) {
        this.scaleX = scaleX;
        return this;
    }

    @Override
    public TextTransformEdit setScaleY(float scaleY) {
        this.scaleY = scaleY;
        return this;
    }

    @Override
    public TextTransformEdit setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    @Override
    public TextTransformEdit setType(EditType type) {
        this.type = type;
        return this;
    }

    @Override
    public int getAngle() {
        return angle;
    }

    @Override
    public int getDepth() {
        return depth;
    }

    @Override
    public float getScaleX() {
        return scaleX;
    }

    @Override
    public float getScaleY() {
        return scaleY;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

}
