/*
 * Records two flags, enabled and visible, for word-by-word colouring under the
 * TEXT_COLOR_PALLET_WORD_TO_WORD type. The setters chain and return this class, and the getters
 * override EditAction.
 */
package app.text.edit;

import editor.history.EditAction;
import editor.history.EditType;

public class TextWordColorEdit extends EditAction {
    private EditType type = EditType.TEXT_COLOR_PALLET_WORD_TO_WORD;
    private long timestamp;
    /**
     * The two flags are independent and both start false. Setting one does not change the other,
     * so visible can be true while enabled is false.
     */
    private boolean visible;
    private boolean enabled;

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public EditType getType() {
        return type;
    }

    @Override
    public TextWordColorEdit setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public TextWordColorEdit setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public TextWordColorEdit setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    @Override
    public TextWordColorEdit setType(EditType type) {
        this.type = type;
        return this;
    }


    @Override
    public long getTimestamp() {
        return timestamp;
    }

}
