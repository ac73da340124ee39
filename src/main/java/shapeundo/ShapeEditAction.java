package shapeundo;

import com.evrolix.mystickers.ShapeSticker;
import editor.history.EditAction;

/**
 * History entry for a shape added at a position of the sticker list.
 */
public class ShapeEditAction extends EditAction {
    private ShapeSticker shape;

    public ShapeEditAction setShape(ShapeSticker shape) {
        this.shape = shape;
        return this;
    }

    public ShapeEditAction setPosition(int position) {
        setIndex(position);
        return this;
    }

    @Override
    public ShapeSticker getSticker() {
        return shape;
    }
}
