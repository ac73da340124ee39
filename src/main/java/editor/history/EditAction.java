/*
 * Only the type, timestamp and index are stored here. Every other getter returns a fixed default
 * (0, 0f, null or false), and setAngle through setEnabled drop their argument, so a plain entry
 * reads as empty until a subclass overrides the values it records. The old and new getters forward
 * to those defaults or to the shorter getters, so one override answers both names through virtual
 * dispatch. The three typed sticker getters narrow getSticker by instanceof.
 */
package editor.history;

import android.graphics.RectF;

import com.evrolix.mystickers.ShapeSticker;
import com.evrolix.mystickers.Sticker;
import com.evrolix.mystickers.StickerItem;
import com.evrolix.mystickers.TextSticker;

/**
 * One entry of the edit history: its type, the id (timestamp) of the sticker it concerns and its
 * place in the sticker list. The recorders (app/text/edit and the editor's own) extend it and keep
 * their values under their own names. The old and new getters that EditHistory reads take the
 * app/text/edit recorders' values by those names (each mapping says which recorder); the other
 * recorders override them. The with and set chains below return this entry, so a chain can go on
 * after a setter that returns EditAction.
 */
public class EditAction {
    /**
     * Null until one of the type setters runs; nothing here checks that it was set.
     */
    private EditType type;
    /**
     * Also the sticker id: withId, setStickerId and getStickerId all read or write this one field,
     * so the two names cannot disagree.
     */
    private long timestamp;
    /**
     * The sticker's position in the list; it is 0 until set, which cannot be told apart from the
     * first position.
     */
    private int index;

    public EditType getType() {
        return type;
    }

    /**
     * Returns EditAction, so it takes an override with a narrower return type, as OpacityAction
     * has, to keep a subclass's own setters reachable in a chain.
     */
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

    /**
     * The three type aliases all call setType, so an override of setType runs for each of them as
     * well.
     */
    public EditAction withType(EditType type) {
        return setType(type);
    }

    public EditAction setEditType(EditType type) {
        return setType(type);
    }

    public EditAction setActionType(EditType type) {
        return setType(type);
    }

    /**
     * withId and setStickerId both end in setTimestamp; overriding setTimestamp covers both, while
     * an override of setStickerId alone leaves withId on the base path.
     */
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

    /**
     * Null here; a subclass that keeps a sticker, such as StickerEdit, overrides this, and the
     * three typed getters below then work with no overrides of their own.
     */
    public Sticker getSticker() {
        return null;
    }

    public TextSticker getTextSticker() {
        // instanceof is false for null, so a missing sticker and a sticker of another class both
        // give null.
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

    /**
     * Null unless overridden; an entry without matrix values gives null for both, not an empty
     * array.
     */
    public float[] getOldMatrixValues() {
        return null;
    }

    public float[] getNewMatrixValues() {
        return null;
    }

    /**
     * The argument is dropped here. Only a subclass override stores it, and its getter, such as
     * getAngle, must be overridden as well for the value to read back.
     */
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

    /**
     * The same holds for the string and flag setters: setText("Hi") on a plain entry leaves
     * getText null.
     */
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

    /**
     * Defaults for the values the recorders keep: an entry that overrides none of them reads 0,
     * 0f, null or false for each, and so do the old and new getters built on them.
     */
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

    // TEXT_ROTATED / TEXT_SIZE (TextRotationEdit): the rotation is the old value, the shear the new.
    public float getOldValue() { return getX1(); }
    /**
     * With only getX1 overridden, say to 45f, getOldValue gives 45f and getNewValue stays 0f.
     */
    public float getNewValue() { return getY1(); }
    // TEXT_ROTATED_WITH_SIZE (TextRectEdit): each point holds a text size and an angle.
    public float getOldScale() { return getX1(); }
    /**
     * Old reads getX1 and new reads getX2, so both sizes come from the x getters; this pair does
     * not use the y getters.
     */
    public float getNewScale() { return getX2(); }
    // TEXT_MOVED (TextBoundsEdit): left and top hold the old centre, right and bottom the new.
    public float getOldX() { return getLeft(); }
    /**
     * A TextBoundsEdit whose getLeft gives 120f and whose getRight gives 300f reports a horizontal
     * move from 120f to 300f; the vertical pair reads top and bottom the same way.
     */
    public float getNewX() { return getRight(); }
    public float getOldY() { return getTop(); }
    public float getNewY() { return getBottom(); }
    // TEXT_FRAME_SIZE (TextPositionEdit)
    public float getOldFrameSize() { return getX(); }
    /**
     * Floats from getX and getY; setX and setY above drop their values unless the recorder
     * overrides both setter and getter.
     */
    public float getNewFrameSize() { return getY(); }
    // TEXT_CHANGED (TextContentEdit)
    public String getOldText() { return getText(); }
    /**
     * The new text comes from getHint, not getText, so a recorder that keeps only getText gives a
     * null new text.
     */
    public String getNewText() { return getHint(); }
    // TEXT_FONT (TextFontEdit): family, letter spacing, line spacing, bold and style carry the old
    // font; path, size, weight, italic and url the new one.
    public String getOldFontPath() { return getFontFamily(); }
    /**
     * Old and new paths read two different string getters, so each can be overridden alone; either
     * one stays null without its override.
     */
    public String getNewFontPath() { return getFontPath(); }
    public int getOldFontPosition() { return getLetterSpacing(); }
    /**
     * Font positions are ints routed through the spacing, size and weight getters, and they
     * default to 0 when not overridden.
     */
    public int getNewFontPosition() { return getFontSize(); }
    public int getOldFontParentPosition() { return getLineSpacing(); }
    public int getNewFontParentPosition() { return getFontWeight(); }
    public boolean isOldNotDefaultType() { return isBold(); }
    /**
     * Both flags default to false, so a recorder that overrides only isBold reports
     * isNewNotDefaultType as false.
     */
    public boolean isNewNotDefaultType() { return isItalic(); }
    public String getOldDefaultName() { return getFontStyle(); }
    public String getNewDefaultName() { return getFontUrl(); }
    // TEXT_LETTER_SPACING / TEXT_LINE_SPACING (TextTransformEdit)
    public int getOldSpacingProgress() { return getAngle(); }
    /**
     * The progress values share getAngle and getDepth with setAngle and setDepth above, which
     * store nothing here.
     */
    public int getNewSpacingProgress() { return getDepth(); }
    public float getOldSpacing() { return getScaleX(); }
    /**
     * The float spacings use getScaleX and getScaleY; setScaleY on a plain entry is dropped, so
     * getNewSpacing stays 0f.
     */
    public float getNewSpacing() { return getScaleY(); }
    // TEXT_CURVE (TextSpacingEdit)
    public int getOldCurveProgress() { return getStart(); }
    public int getNewCurveProgress() { return getEnd(); }
    public float getOldCurveAngle() { return getSpacing(); }
    /**
     * The new angle reads getScale, not getScaleY, so this pair never shares a getter with the
     * spacing pair.
     */
    public float getNewCurveAngle() { return getScale(); }
    // TEXT_ALIGNMENT (TextAlignmentEdit)
    public int getOldAlignment() { return getHorizontal(); }
    public int getNewAlignment() { return getVertical(); }
    // TEXT_CAPS (TextAlignmentOffsetEdit)
    public int getOldTextAllCase() { return getHorizontalOffset(); }
    public int getNewTextAllCase() { return getVerticalOffset(); }
    // TEXT_COLOR_PALLET (TextColorEdit)
    public String getOldColorPallet() { return getColorName(); }
    /**
     * Old colour from getColorName, new from getColorHex; a recorder that keeps only the hex gives
     * a null old colour.
     */
    public String getNewColorPallet() { return getColorHex(); }
    // TEXT_COLOR_PALLET_WORD_TO_WORD (TextWordColorEdit)
    public boolean isOldWordToWord() { return isVisible(); }
    /**
     * Old reads isVisible and new reads isEnabled, both false by default, so a plain entry reports
     * word-to-word off before and after.
     */
    public boolean isNewWordToWord() { return isEnabled(); }

    // Read from the recorders outside app/text/edit, which override them.
    public int getOldOpacity() { return 0; }
    /**
     * These pairs are plain defaults and are not routed: OpacityAction overrides the opacity pair
     * directly, and any entry that does not override it reads 0 for old and new alike.
     */
    public int getNewOpacity() { return 0; }
    public int getOldBackgroundType() { return 0; }
    public int getNewBackgroundType() { return 0; }
    public String getOldSingleColor() { return null; }
    public String getNewSingleColor() { return null; }
    public String getOldGradientColor() { return null; }
    public String getNewGradientColor() { return null; }
    public int getOldGradientStartX() { return 0; }
    public int getNewGradientStartX() { return 0; }
    public int getOldGradientEndX() { return 0; }
    public int getNewGradientEndX() { return 0; }
    public float getOldBlurValue() { return 0f; }
    public float getNewBlurValue() { return 0f; }
    public int getOldBlurIndex() { return 0; }
    public int getNewBlurIndex() { return 0; }
    public String getOldBorderColor() { return null; }
    public String getNewBorderColor() { return null; }
    public int getOldColorPosition() { return 0; }
    public int getNewColorPosition() { return 0; }
    public int getOldBorderStyle() { return 0; }
    public int getNewBorderStyle() { return 0; }
    public int getOldBorderWidth() { return 0; }
    public int getNewBorderWidth() { return 0; }
    public RectF getOldFrameRect() { return null; }
    public RectF getNewFrameRect() { return null; }
    public int getOldOverlayType() { return 0; }
    public int getNewOverlayType() { return 0; }
    public String getOldDrawableName() { return null; }
    public String getNewDrawableName() { return null; }
    public float getOldBackgroundBlur() { return 0f; }
    public float getNewBackgroundBlur() { return 0f; }
    public int getOldFocusPointX() { return 0; }
    public int getNewFocusPointX() { return 0; }
    public int getOldFilterType() { return 0; }
    public int getNewFilterType() { return 0; }
    public String getOldFilterName() { return null; }
    public String getNewFilterName() { return null; }
    /**
     * The style values are separate from the text font getters above, so a style entry's font path
     * never reads through getFontPath.
     */
    public String getOldStyleFontPath() { return null; }
    public String getNewStyleFontPath() { return null; }
    public int getOldStyleShadow() { return 0; }
    public int getNewStyleShadow() { return 0; }
    public int getOldStyleColor2Position() { return 0; }
    public int getNewStyleColor2Position() { return 0; }
    public int getOldStyleCaps() { return 0; }
    public int getNewStyleCaps() { return 0; }
    public int getOldStyleFrameSizeProgress() { return 0; }
    public int getNewStyleFrameSizeProgress() { return 0; }
    public int getOldStyleFontPosition() { return 0; }
    public int getNewStyleFontPosition() { return 0; }
    public int getOldStyleFontProgress() { return 0; }
    public int getNewStyleFontProgress() { return 0; }
    public int getOldStyleFontParentPosition() { return 0; }
    public int getNewStyleFontParentPosition() { return 0; }
    public int getOldStyleColorIndex() { return 0; }
    public int getNewStyleColorIndex() { return 0; }
    public int getOldStyleColorMode() { return 0; }
    public int getNewStyleColorMode() { return 0; }
    public int getOldStyleColor1Position() { return 0; }
    public int getNewStyleColor1Position() { return 0; }
    public int getOldStyleShadowMode() { return 0; }
    public int getNewStyleShadowMode() { return 0; }
    public int getOldStyleSpacing1() { return 0; }
    public int getNewStyleSpacing1() { return 0; }
    public int getOldStyleSpacing2() { return 0; }
    public int getNewStyleSpacing2() { return 0; }
    public int getOldStyleOpacity() { return 0; }
    public int getNewStyleOpacity() { return 0; }
    public int getOldStyleLineSpacing1() { return 0; }
    public int getNewStyleLineSpacing1() { return 0; }
    public int getOldStyleLineSpacing2() { return 0; }
    public int getNewStyleLineSpacing2() { return 0; }
    public int getOldStyleLetterSpacing1() { return 0; }
    public int getNewStyleLetterSpacing1() { return 0; }
    public int getOldStyleLetterSpacing2() { return 0; }
    public int getNewStyleLetterSpacing2() { return 0; }
    public int getOldStyleCurveProgress() { return 0; }
    public int getNewStyleCurveProgress() { return 0; }
    /**
     * The adjustment pairs from here on are ints, each 0 on both sides unless the recorder
     * overrides it.
     */
    public int getOldBrightness() { return 0; }
    public int getNewBrightness() { return 0; }
    public int getOldContrast() { return 0; }
    public int getNewContrast() { return 0; }
    public int getOldTemperature() { return 0; }
    public int getNewTemperature() { return 0; }
    public int getOldSoft() { return 0; }
    public int getNewSoft() { return 0; }
    public int getOldAmbiance() { return 0; }
    public int getNewAmbiance() { return 0; }
    public int getOldLuxury() { return 0; }
    public int getNewLuxury() { return 0; }
    public int getOldRetrolax() { return 0; }
    public int getNewRetrolax() { return 0; }
    public int getOldRetrowarm() { return 0; }
    public int getNewRetrowarm() { return 0; }
    public int getOldSolid() { return 0; }
    public int getNewSolid() { return 0; }
    public int getOldGradientProgress() { return 0; }
    public int getNewGradientProgress() { return 0; }
    public int getOldSober() { return 0; }
    public int getNewSober() { return 0; }
    public int getOldLofi() { return 0; }
    public int getNewLofi() { return 0; }
    public int getOldOrton() { return 0; }
    public int getNewOrton() { return 0; }
    public int getOldInfraRed() { return 0; }
    public int getNewInfraRed() { return 0; }
    public int getOldEffectBlur() { return 0; }
    public int getNewEffectBlur() { return 0; }
    public int getOldNoisyBlur() { return 0; }
    public int getNewNoisyBlur() { return 0; }
    public int getOldVignette() { return 0; }
    /**
     * Last of the defaults: with no override, old and new vignette are both 0, so they compare
     * equal.
     */
    public int getNewVignette() { return 0; }
}
