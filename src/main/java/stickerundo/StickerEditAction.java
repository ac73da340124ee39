package stickerundo;

import com.evrolix.mystickers.StickerItem;
import editor.history.EditAction;

/**
 * History entry for an image or graphics sticker added at a position of the sticker list.
 */
public class StickerEditAction extends EditAction {
    private StickerItem sticker;

    public StickerEditAction setSticker(StickerItem sticker) {
        this.sticker = sticker;
        return this;
    }

    public StickerEditAction setPosition(int position) {
        setIndex(position);
        return this;
    }

    @Override
    public StickerItem getSticker() {
        return sticker;
    }
}
