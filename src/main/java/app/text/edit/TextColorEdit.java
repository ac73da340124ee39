/*
 * Records a text colour change under the TEXT_COLOR_PALLET type as two strings, a hex value and a
 * display name. The setters chain and return this class, and the getters override EditAction.
 */
package app.text.edit;

import editor.history.EditAction;
import editor.history.EditType;

public class TextColorEdit extends EditAction {
    private EditType type = EditType.TEXT_COLOR_PALLET;
    private long timestamp;
    /**
     * Stored as given, with no parsing or format check. Either string may be null if its setter is
     * never called or gets null, so readers must handle that.
     */
    private String colorHex;
    private String colorName;

    @Override
    public String getColorHex() {
        return colorHex;
    }

    @Override
    public String getColorName() {
        return colorName;
    }

    @Override
    public EditType getType() {
        return type;
    }

    @Override
    public TextColorEdit setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public TextColorEdit setColorHex(String colorHex) {
        this.colorHex = colorHex;
        return this;
    }

    public TextColorEdit setColorName(String colorName) {
        this.colorName = colorName;
        return this;
    }

    @Override
    public TextColorEdit setType(EditType type) {
        this.type = type;
        return this;
    }


    @Override
    public long getTimestamp() {
        return timestamp;
    }

}
