package edit;

import com.evrolix.mystickers.Sticker;
import editor.history.EditAction;

/**
 * History entry for a sticker taken off the canvas: the sticker and its place in the list, so
 * undo can put it back where it sat.
 */
public class StickerEdit extends EditAction {
    private Sticker sticker;

    public StickerEdit setSticker(Sticker sticker) {
        this.sticker = sticker;
        return this;
    }

    @Override
    public Sticker getSticker() {
        return sticker;
    }
}
