/*
 * Records an overlay change for undo and redo as a chained builder. Each setter stores one value
 * and returns this. The EditAction getters read the values back: from and path as the old overlay
 * type and drawable name, and to and value as the new ones. setId stores its value through
 * setStickerId rather than in a field of its own.
 */
package undo;

import editor.history.EditAction;
import editor.history.EditType;

/**
 * History entry for an image sticker's overlay: the overlay position and path before (from,
 * path) and after (to, value) the change.
 */
public class Action extends EditAction {
    private int from;
    private int to;
    private String path;
    private String value;

    /**
     * Narrows the return type to Action so that further setters can be chained after it.
     */
    @Override
    public Action setType(EditType type) {
        super.setType(type);
        return this;
    }

    public Action setId(long id) {
        setStickerId(id);
        return this;
    }

    public Action setFrom(int from) {
        this.from = from;
        return this;
    }

    public Action setTo(int to) {
        this.to = to;
        return this;
    }

    public Action setPath(String path) {
        this.path = path;
        return this;
    }

    public Action setValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public int getOldOverlayType() {
        return from;
    }

    @Override
    public int getNewOverlayType() {
        return to;
    }

    @Override
    public String getOldDrawableName() {
        return path;
    }

    @Override
    public String getNewDrawableName() {
        return value;
    }
}
