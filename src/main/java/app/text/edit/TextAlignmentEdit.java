/*
 * Records a text alignment change as two int codes, one vertical and one horizontal, under the
 * TEXT_ALIGNMENT type. The setters chain and return this class, so the whole entry can be built in
 * one expression. The getters override base-class methods, so readers get the values through
 * EditAction.
 */
package app.text.edit;

import editor.history.EditAction;
import editor.history.EditType;

public class TextAlignmentEdit extends EditAction {
    private EditType type = EditType.TEXT_ALIGNMENT;
    private long timestamp;
    /**
     * Raw codes with no validity check: any int given to setVertical or setHorizontal is returned
     * unchanged, and an unset one reads as 0.
     */
    private int vertical;
    private int horizontal;


    @Override
    public int getVertical() {
        return vertical;
    }

    @Override
    public int getHorizontal() {
        return horizontal;
    }

    @Override
    public EditType getType() {
        return type;
    }

    @Override
    public TextAlignmentEdit setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public TextAlignmentEdit setVertical(int vertical) {
        this.vertical = vertical;
        return this;
    }

    public TextAlignmentEdit setHorizontal(int horizontal) {
        this.horizontal = horizontal;
        return this;
    }

    @Override
    public TextAlignmentEdit setType(EditType type) {
        this.type = type;
        return this;
    }


    @Override
    public long getTimestamp() {
        return timestamp;
    }

}
