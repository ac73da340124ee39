/*
 * Records a rotation and a shear as floats, but hands them out through the base-class getters
 * getX1 and getY1. Readers must therefore call getX1 for the rotation and getY1 for the shear.
 */
package app.text.edit;

import editor.history.EditAction;
import editor.history.EditType;

public class TextRotationEdit extends EditAction {
    /**
     * No default: getType returns null until setType is called.
     */
    private EditType type;
    private long timestamp;
    private float rotation;
    private float shear;

    @Override
    public float getX1() {
        return rotation;
    }

    @Override
    public float getY1() {
        return shear;
    }

    @Override
    public EditType getType() {
        return type;
    }

    public TextRotationEdit setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    /**
     * Returns the base type, so a chain continued after it can call only methods declared on
     * EditAction.
     */
    public EditAction setShear(float shear) {
        this.shear = shear;
        return this;
    }

    @Override
    public TextRotationEdit setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    @Override
    public TextRotationEdit setType(EditType type) {
        this.type = type;
        return this;
    }


    @Override
    public long getTimestamp() {
        return timestamp;
    }

}
