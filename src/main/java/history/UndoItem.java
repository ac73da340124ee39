package history;

import editor.history.EditAction;
import editor.history.EditType;

/**
 * History entry for a shape's border width: the width when the drag began and when it ended.
 */
public class UndoItem extends EditAction {
    private int oldValue;
    private int newValue;

    @Override
    public UndoItem setType(EditType type) {
        super.setType(type);
        return this;
    }

    @Override
    public UndoItem setTimestamp(long timestamp) {
        super.setTimestamp(timestamp);
        return this;
    }

    public UndoItem setOldValue(int oldValue) {
        this.oldValue = oldValue;
        return this;
    }

    public UndoItem setNewValue(int newValue) {
        this.newValue = newValue;
        return this;
    }

    @Override
    public int getOldBorderWidth() {
        return oldValue;
    }

    @Override
    public int getNewBorderWidth() {
        return newValue;
    }
}
