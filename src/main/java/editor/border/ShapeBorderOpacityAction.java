package editor.border;

import editor.history.EditAction;
import editor.history.EditType;

/**
 * History entry for the opacity of a shape's border: the value when the drag began and when it ended.
 */
public class ShapeBorderOpacityAction extends EditAction {
    private int oldValue;
    private int newValue;

    @Override
    public ShapeBorderOpacityAction setType(EditType type) {
        super.setType(type);
        return this;
    }

    @Override
    public ShapeBorderOpacityAction setStickerId(long id) {
        super.setStickerId(id);
        return this;
    }

    public ShapeBorderOpacityAction setOldValue(int oldValue) {
        this.oldValue = oldValue;
        return this;
    }

    public ShapeBorderOpacityAction setNewValue(int newValue) {
        this.newValue = newValue;
        return this;
    }

    @Override
    public int getOldOpacity() {
        return oldValue;
    }

    @Override
    public int getNewOpacity() {
        return newValue;
    }
}
