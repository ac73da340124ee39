/*
 * Holds an added text sticker and its index for one history entry, with the type starting as
 * ADD_TEXT. The setters store values as given and return this instance for chaining. The
 * overridden getters hand the values back to code that sees the object only as an EditAction.
 */
package app.text.edit;

import com.evrolix.mystickers.TextSticker;
import editor.history.EditAction;
import editor.history.EditType;

public class AddTextEdit extends EditAction {
    private EditType type = EditType.ADD_TEXT;
    private long timestamp;
    private TextSticker sticker;
    /**
     * Stored without a range check, so getIndex returns any int passed to setIndex, negative ones
     * included.
     */
    private int index;

    @Override
    public EditType getType() {
        return type;
    }

    @Override
    public EditAction setIndex(int index) {
        this.index = index;
        return this;
    }

    public EditAction setSticker(TextSticker sticker) {
        this.sticker = sticker;
        return this;
    }

    @Override
    public AddTextEdit setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    @Override
    public AddTextEdit setType(EditType type) {
        this.type = type;
        return this;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public TextSticker getSticker() {
        return sticker;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

}
