/*
 * Keeps a shape's frame from before and after an edge drag for undo and redo. Chained setters
 * store it, and EditAction's frame getters return it.
 */
package shape;

import android.graphics.RectF;

import editor.history.EditAction;
import editor.history.EditType;

/**
 * History entry for a shape's frame dragged by an edge: the frame before and after.
 */
public class ShapeFrameEdit extends EditAction {
    /**
     * The rects are stored as passed, with no copy, so later changes to a passed RectF also change
     * the stored frame.
     */
    private RectF oldRect;
    private RectF newRect;

    /**
     * Returning this class keeps the chain typed for setOldRect and setNewRect.
     */
    @Override
    public ShapeFrameEdit setEditType(EditType type) {
        super.setEditType(type);
        return this;
    }

    @Override
    public ShapeFrameEdit setStickerId(long id) {
        super.setStickerId(id);
        return this;
    }

    public ShapeFrameEdit setOldRect(RectF oldRect) {
        this.oldRect = oldRect;
        return this;
    }

    public ShapeFrameEdit setNewRect(RectF newRect) {
        this.newRect = newRect;
        return this;
    }

    @Override
    public RectF getOldFrameRect() {
        return oldRect;
    }

    @Override
    public RectF getNewFrameRect() {
        return newRect;
    }
}
