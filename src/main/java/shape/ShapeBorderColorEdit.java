/*
 * Records a change of a shape's border colour for undo and redo as two pairs, list position and
 * hex text. Chained setters fill the pairs, each returning this, and EditAction's getters read
 * them back.
 */
package shape;

import editor.history.EditAction;
import editor.history.EditType;

/**
 * History entry for a shape's border colour: its place in the colour list (color) and its hex
 * (name), before and after.
 */
public class ShapeBorderColorEdit extends EditAction {
    /**
     * These hold positions in the colour list, not colour values, and are returned by
     * getOldColorPosition and getNewColorPosition.
     */
    private int oldColor;
    private int newColor;
    /**
     * Hex text returned by getOldBorderColor and getNewBorderColor, null until its setter runs.
     */
    private String oldName;
    private String newName;

    /**
     * The narrowed return type lets a chain that starts here go on to this class's own setters.
     */
    @Override
    public ShapeBorderColorEdit setEditType(EditType type) {
        super.setEditType(type);
        return this;
    }

    @Override
    public ShapeBorderColorEdit setStickerId(long id) {
        super.setStickerId(id);
        return this;
    }

    public ShapeBorderColorEdit setOldColor(int oldColor) {
        this.oldColor = oldColor;
        return this;
    }

    public ShapeBorderColorEdit setNewColor(int newColor) {
        this.newColor = newColor;
        return this;
    }

    public ShapeBorderColorEdit setOldName(String oldName) {
        this.oldName = oldName;
        return this;
    }

    public ShapeBorderColorEdit setNewName(String newName) {
        this.newName = newName;
        return this;
    }

    @Override
    public String getOldBorderColor() {
        return oldName;
    }

    @Override
    public String getNewBorderColor() {
        return newName;
    }

    @Override
    public int getOldColorPosition() {
        return oldColor;
    }

    @Override
    public int getNewColorPosition() {
        return newColor;
    }
}
