/*
 * Records a spacing value, a scale and an int start and end, under a type the caller sets. The
 * setters chain and return this class, and the getters override EditAction so readers can get the
 * four values through the base type.
 */
package app.text.edit;

import editor.history.EditAction;
import editor.history.EditType;

public class TextSpacingEdit extends EditAction {
    /**
     * No default: getType returns null until setType is called, so callers must set it before the
     * entry is read.
     */
    private EditType type;
    private long timestamp;
    private float spacing;
    private float scale;
    /**
     * Stored as given, with no check that start is at or below end. For example,
     * setStart(8).setEnd(3) is kept as is, and unset ends read as 0.
     */
    private int end;
    private int start;

    @Override
    public EditType getType() {
        return type;
    }

    public TextSpacingEdit setEnd(int end) {
        this.end = end;
        return this;
    }

    public TextSpacingEdit setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public TextSpacingEdit setStart(int start) {
        this.start = start;
        return this;
    }

    public TextSpacingEdit setSpacing(float spacing) {
        this.spacing = spacing;
        return this;
    }

    @Override
    public TextSpacingEdit setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    @Override
    public TextSpacingEdit setType(EditType type) {
        this.type = type;
        return this;
    }

    @Override
    public int getEnd() {
        return end;
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public float getSpacing() {
        return spacing;
    }
}
