package editor.opacity;

import editor.history.EditAction;
import editor.history.EditType;

/**
 * History entry for the opacity of a text or shape sticker: the value when the drag began and when it ended.
 */
public class OpacityAction extends EditAction {
    private int oldValue;
    private int newValue;

    @Override
    public OpacityAction setType(EditType type) {
        super.setType(type);
        return this;
    }

    @Override
    public OpacityAction setStickerId(long id) {
        super.setStickerId(id);
        return this;
    }

    public OpacityAction setOldValue(int oldValue) {
        this.oldValue = oldValue;
        return this;
    }

    public OpacityAction setNewValue(int newValue) {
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
