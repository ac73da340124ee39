package editor.history;

import com.evrolix.mystickers.ShapeSticker;
import com.evrolix.mystickers.Sticker;
import com.evrolix.mystickers.StickerItem;
import com.evrolix.mystickers.TextSticker;

/**
 * One entry of the edit history: its type, the id (timestamp) of the sticker it concerns and its
 * place in the sticker list. The recorders (app/text/edit and the editor's own) extend it and keep
 * their values under their own names; the getters here read nothing until a recorder overrides
 * them. The with and set chains below return this entry, so a chain can go on after a setter
 * that returns EditAction.
 */
public class EditAction {
    private EditType type;
    private long timestamp;
    private int index;

    public EditType getType() {
        return type;
    }

    public EditAction setType(EditType type) {
        this.type = type;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public EditAction setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public EditAction setIndex(int index) {
        this.index = index;
        return this;
    }

    public EditAction withType(EditType type) {
        return setType(type);
    }

    public EditAction setEditType(EditType type) {
        return setType(type);
    }

    public EditAction setActionType(EditType type) {
        return setType(type);
    }

    public EditAction withId(long id) {
        return setTimestamp(id);
    }

    public EditAction setStickerId(long id) {
        return setTimestamp(id);
    }

    public long getStickerId() {
        return getTimestamp();
    }

    public EditAction withIndex(int index) {
        return setIndex(index);
    }

    public Sticker getSticker() {
        return null;
    }

    public TextSticker getTextSticker() {
        Sticker sticker = getSticker();
        return sticker instanceof TextSticker ? (TextSticker) sticker : null;
    }

    public ShapeSticker getShapeSticker() {
        Sticker sticker = getSticker();
        return sticker instanceof ShapeSticker ? (ShapeSticker) sticker : null;
    }

    public StickerItem getStickerItem() {
        Sticker sticker = getSticker();
        return sticker instanceof StickerItem ? (StickerItem) sticker : null;
    }

    public float[] getOldMatrixValues() {
        return null;
    }

    public float[] getNewMatrixValues() {
        return null;
    }

    public EditAction setAngle(int angle) {
        return this;
    }

    public EditAction setDepth(int depth) {
        return this;
    }

    public EditAction setScaleY(float scaleY) {
        return this;
    }

    // A chain that has passed through a setter returning EditAction goes on here; the recorder
    // that has the setter (app/text/edit) takes the value.
    public EditAction setHorizontal(int horizontal) {
        return this;
    }

    public EditAction setVertical(int vertical) {
        return this;
    }

    public EditAction setX(float x) {
        return this;
    }

    public EditAction setY(float y) {
        return this;
    }

    public EditAction setText(String text) {
        return this;
    }

    public EditAction setHint(String hint) {
        return this;
    }

    public EditAction setColorName(String colorName) {
        return this;
    }

    public EditAction setColorHex(String colorHex) {
        return this;
    }

    public EditAction setVisible(boolean visible) {
        return this;
    }

    public EditAction setEnabled(boolean enabled) {
        return this;
    }

    public int getAngle() { return 0; }
    public int getDepth() { return 0; }
    public int getStart() { return 0; }
    public int getEnd() { return 0; }
    public int getFontSize() { return 0; }
    public int getFontWeight() { return 0; }
    public int getHorizontal() { return 0; }
    public int getVertical() { return 0; }
    public int getHorizontalOffset() { return 0; }
    public int getVerticalOffset() { return 0; }
    public int getLetterSpacing() { return 0; }
    public int getLineSpacing() { return 0; }
    public float getX() { return 0f; }
    public float getY() { return 0f; }
    public float getX1() { return 0f; }
    public float getY1() { return 0f; }
    public float getX2() { return 0f; }
    public float getY2() { return 0f; }
    public float getLeft() { return 0f; }
    public float getTop() { return 0f; }
    public float getRight() { return 0f; }
    public float getBottom() { return 0f; }
    public float getScale() { return 0f; }
    public float getScaleX() { return 0f; }
    public float getScaleY() { return 0f; }
    public float getSpacing() { return 0f; }
    public String getText() { return null; }
    public String getHint() { return null; }
    public String getColorHex() { return null; }
    public String getColorName() { return null; }
    public String getFontFamily() { return null; }
    public String getFontPath() { return null; }
    public String getFontUrl() { return null; }
    public String getFontStyle() { return null; }
    public boolean isBold() { return false; }
    public boolean isItalic() { return false; }
    public boolean isEnabled() { return false; }
    public boolean isVisible() { return false; }
}
