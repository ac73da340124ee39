/*
 * Records a text change under the TEXT_CHANGED type, keeping both the text and its hint string.
 * Chained setters fill the entry, and the getters override EditAction so readers can get the
 * content back through the base type.
 */
package app.text.edit;

import editor.history.EditAction;
import editor.history.EditType;

public class TextContentEdit extends EditAction {
    private EditType type = EditType.TEXT_CHANGED;
    private long timestamp;
    /**
     * Both strings are independent and may be null until set; an empty string is kept as empty,
     * not turned into null.
     */
    private String text;
    private String hint;

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getHint() {
        return hint;
    }

    @Override
    public EditType getType() {
        return type;
    }

    @Override
    public TextContentEdit setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public TextContentEdit setText(String text) {
        this.text = text;
        return this;
    }

    public TextContentEdit setHint(String hint) {
        this.hint = hint;
        return this;
    }

    @Override
    public TextContentEdit setType(EditType type) {
        this.type = type;
        return this;
    }


    @Override
    public long getTimestamp() {
        return timestamp;
    }

}
