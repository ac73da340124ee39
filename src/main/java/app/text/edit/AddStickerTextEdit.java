/*
 * Records that a text sticker was added, as one entry in the edit history. Each setter stores one
 * value and returns the same instance, so a caller can chain setIndex, setSticker, setTimestamp
 * and setType and then pass the result on as an EditAction. The type starts as ADD_TEXT until
 * setType replaces it.
 */
package app.text.edit;

import com.evrolix.mystickers.TextSticker;
import editor.history.EditAction;
import editor.history.EditType;

public class AddStickerTextEdit extends EditAction {
    private EditType type = EditType.ADD_TEXT;
    /**
     * Stays 0 until setTimestamp is called; nothing here fills it in.
     */
    private long timestamp;
    private TextSticker sticker;
    private int index;

    @Override
    public EditType getType() {
        return type;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public EditAction setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * Returns the base type, so a chain that continues after this call can reach only methods
     * declared on EditAction.
     */
    public EditAction setSticker(TextSticker sticker) {
        this.sticker = sticker;
        return this;
    }

    @Override
    public AddStickerTextEdit setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    @Override
    public AddStickerTextEdit setType(EditType type) {
        this.type = type;
        return this;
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
