/*
 * Records vertical and horizontal alignment offsets as ints and exposes them through
 * getVerticalOffset and getHorizontalOffset. The setters chain and return this class.
 */
package app.text.edit;

import editor.history.EditAction;
import editor.history.EditType;

public class TextAlignmentOffsetEdit extends EditAction {
    /**
     * Defaults to TEXT_ALIGNMENT, so unless setType changes it, the type alone does not tell this
     * entry apart from a TextAlignmentEdit. Readers must tell them apart by which getters they
     * call.
     */
    private EditType type = EditType.TEXT_ALIGNMENT;
    private long timestamp;
    private int vertical;
    private int horizontal;


    @Override
    public int getVerticalOffset() {
        return vertical;
    }

    @Override
    public int getHorizontalOffset() {
        return horizontal;
    }

    @Override
    public EditType getType() {
        return type;
    }

    @Override
    public TextAlignmentOffsetEdit setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public TextAlignmentOffsetEdit setVertical(int vertical) {
        this.vertical = vertical;
        return this;
    }

    public TextAlignmentOffsetEdit setHorizontal(int horizontal) {
        this.horizontal = horizontal;
        return this;
    }

    @Override
    public TextAlignmentOffsetEdit setType(EditType type) {
        this.type = type;
        return this;
    }


    @Override
    public long getTimestamp() {
        return timestamp;
    }

}
