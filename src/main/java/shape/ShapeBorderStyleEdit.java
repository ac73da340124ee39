package shape;

import editor.history.EditType;
import history.UndoItem;

/**
 * History entry for a shape's border style: the style before and after, and the border width
 * before and after (a style pick may set it).
 */
public class ShapeBorderStyleEdit extends UndoItem {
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
