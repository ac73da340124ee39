package shape;

import editor.history.EditAction;
import editor.history.EditType;

/**
 * History entry for a shape's border style: the style before and after.
 */
public class ShapeBorderStyleEdit extends EditAction {
    private int oldStyle;
    private int newStyle;

    @Override
    public ShapeBorderStyleEdit setEditType(EditType type) {
        super.setEditType(type);
        return this;
    }

    @Override
    public ShapeBorderStyleEdit setStickerId(long id) {
        super.setStickerId(id);
        return this;
    }

    public ShapeBorderStyleEdit setOldStyle(int oldStyle) {
        this.oldStyle = oldStyle;
        return this;
    }

    public ShapeBorderStyleEdit setNewStyle(int newStyle) {
        this.newStyle = newStyle;
        return this;
    }

    @Override
    public int getOldBorderStyle() {
        return oldStyle;
    }

    @Override
    public int getNewBorderStyle() {
        return newStyle;
    }
}
