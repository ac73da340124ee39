package shape;

import com.evrolix.mystickers.ShapeSticker;
import editor.history.EditAction;

/**
 * History entry for a deleted shape; index, id and type come through EditAction's with chain.
 */
public class ShapeDeleteEdit extends EditAction {
    private ShapeSticker shape;

    public ShapeDeleteEdit setShape(ShapeSticker shape) {
        this.shape = shape;
        return this;
    }

    @Override
    public ShapeSticker getSticker() {
        return shape;
    }
}
