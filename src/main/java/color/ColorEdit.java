/*
 * Gathers one style change for a sticker through chained setters and answers the history's
 * EditAction getters from it. Numbered slots are plain ints held in two arrays, one per side, and
 * the text has its own pair of fields. Each getter reads one slot, so a slot that was never set
 * reads 0 and text that was never set reads null. Calling a setter twice keeps the last value.
 */
package color;

import editor.history.EditAction;
import editor.history.EditType;

/**
 * History entry for a sticker's whole style record, before (old) and after (new): text is the
 * hex, value1 the colour's place in the list, value2 the colour, value3..value20 the other slots.
 */
public class ColorEdit extends EditAction {
    // oldValues[n] and newValues[n] hold valueN; index 0 is unused.
    private final int[] oldValues = new int[21];
    /**
     * Sized like oldValues, so the same index means the same field on both sides.
     */
    private final int[] newValues = new int[21];
    private String oldText;
    private String newText;

    /**
     * Overridden only to return ColorEdit, so a chain begun with the edit type can go on to the
     * slot setters; setStickerId below does the same.
     */
    @Override
    public ColorEdit setEditType(EditType type) {
        super.setEditType(type);
        return this;
    }

    @Override
    public ColorEdit setStickerId(long id) {
        super.setStickerId(id);
        return this;
    }

    /**
     * The old and new text, returned later as the font path.
     */
    public ColorEdit setOldText(String text) { oldText = text; return this; }
    public ColorEdit setNewText(String text) { newText = text; return this; }
    /**
     * Each setter writes slot n of the before side. For example, setOldValue7(40) stores 40 at
     * oldValues[7], which is later read back as the old font progress.
     */
    public ColorEdit setOldValue1(int value) { oldValues[1] = value; return this; }
    public ColorEdit setOldValue2(int value) { oldValues[2] = value; return this; }
    public ColorEdit setOldValue3(int value) { oldValues[3] = value; return this; }
    public ColorEdit setOldValue4(int value) { oldValues[4] = value; return this; }
    public ColorEdit setOldValue5(int value) { oldValues[5] = value; return this; }
    public ColorEdit setOldValue6(int value) { oldValues[6] = value; return this; }
    public ColorEdit setOldValue7(int value) { oldValues[7] = value; return this; }
    public ColorEdit setOldValue8(int value) { oldValues[8] = value; return this; }
    public ColorEdit setOldValue9(int value) { oldValues[9] = value; return this; }
    public ColorEdit setOldValue10(int value) { oldValues[10] = value; return this; }
    public ColorEdit setOldValue11(int value) { oldValues[11] = value; return this; }
    public ColorEdit setOldValue12(int value) { oldValues[12] = value; return this; }
    public ColorEdit setOldValue13(int value) { oldValues[13] = value; return this; }
    public ColorEdit setOldValue14(int value) { oldValues[14] = value; return this; }
    public ColorEdit setOldValue15(int value) { oldValues[15] = value; return this; }
    public ColorEdit setOldValue16(int value) { oldValues[16] = value; return this; }
    public ColorEdit setOldValue17(int value) { oldValues[17] = value; return this; }
    public ColorEdit setOldValue18(int value) { oldValues[18] = value; return this; }
    public ColorEdit setOldValue19(int value) { oldValues[19] = value; return this; }
    public ColorEdit setOldValue20(int value) { oldValues[20] = value; return this; }
    /**
     * The same slots for the after side. The two sides are independent, so a slot set on only one
     * side reads 0 on the other.
     */
    public ColorEdit setNewValue1(int value) { newValues[1] = value; return this; }
    public ColorEdit setNewValue2(int value) { newValues[2] = value; return this; }
    public ColorEdit setNewValue3(int value) { newValues[3] = value; return this; }
    public ColorEdit setNewValue4(int value) { newValues[4] = value; return this; }
    public ColorEdit setNewValue5(int value) { newValues[5] = value; return this; }
    public ColorEdit setNewValue6(int value) { newValues[6] = value; return this; }
    public ColorEdit setNewValue7(int value) { newValues[7] = value; return this; }
    public ColorEdit setNewValue8(int value) { newValues[8] = value; return this; }
    public ColorEdit setNewValue9(int value) { newValues[9] = value; return this; }
    public ColorEdit setNewValue10(int value) { newValues[10] = value; return this; }
    public ColorEdit setNewValue11(int value) { newValues[11] = value; return this; }
    public ColorEdit setNewValue12(int value) { newValues[12] = value; return this; }
    public ColorEdit setNewValue13(int value) { newValues[13] = value; return this; }
    public ColorEdit setNewValue14(int value) { newValues[14] = value; return this; }
    public ColorEdit setNewValue15(int value) { newValues[15] = value; return this; }
    public ColorEdit setNewValue16(int value) { newValues[16] = value; return this; }
    public ColorEdit setNewValue17(int value) { newValues[17] = value; return this; }
    public ColorEdit setNewValue18(int value) { newValues[18] = value; return this; }
    public ColorEdit setNewValue19(int value) { newValues[19] = value; return this; }
    public ColorEdit setNewValue20(int value) { newValues[20] = value; return this; }

    /**
     * From here on, each getter pair maps one slot to one style field; the text pair is what the
     * history gets as the font path.
     */
    @Override public String getOldStyleFontPath() { return oldText; }
    @Override public String getNewStyleFontPath() { return newText; }
    /**
     * Slot 2 is handed out as the shadow, so setOldValue2(3) makes getOldStyleShadow return 3.
     */
    @Override public int getOldStyleShadow() { return oldValues[2]; }
    @Override public int getNewStyleShadow() { return newValues[2]; }
    /**
     * Slot 1 is handed out as the colour position.
     */
    @Override public int getOldColorPosition() { return oldValues[1]; }
    @Override public int getNewColorPosition() { return newValues[1]; }
    /**
     * Slot 3 is the second colour's position, and slot 11, further down, is the first colour's.
     */
    @Override public int getOldStyleColor2Position() { return oldValues[3]; }
    @Override public int getNewStyleColor2Position() { return newValues[3]; }
    /**
     * Slot 4 carries the caps setting.
     */
    @Override public int getOldStyleCaps() { return oldValues[4]; }
    @Override public int getNewStyleCaps() { return newValues[4]; }
    /**
     * Slot 5 is the frame size as a bar progress.
     */
    @Override public int getOldStyleFrameSizeProgress() { return oldValues[5]; }
    @Override public int getNewStyleFrameSizeProgress() { return newValues[5]; }
    /**
     * Slots 6 to 8 carry the font: its place in its list, its bar progress and the place of its
     * parent group.
     */
    @Override public int getOldStyleFontPosition() { return oldValues[6]; }
    @Override public int getNewStyleFontPosition() { return newValues[6]; }
    @Override public int getOldStyleFontProgress() { return oldValues[7]; }
    @Override public int getNewStyleFontProgress() { return newValues[7]; }
    @Override public int getOldStyleFontParentPosition() { return oldValues[8]; }
    @Override public int getNewStyleFontParentPosition() { return newValues[8]; }
    /**
     * Slots 9 and 10 are the colour index and the colour mode.
     */
    @Override public int getOldStyleColorIndex() { return oldValues[9]; }
    @Override public int getNewStyleColorIndex() { return newValues[9]; }
    @Override public int getOldStyleColorMode() { return oldValues[10]; }
    @Override public int getNewStyleColorMode() { return newValues[10]; }
    @Override public int getOldStyleColor1Position() { return oldValues[11]; }
    @Override public int getNewStyleColor1Position() { return newValues[11]; }
    /**
     * Slot 12 is the shadow mode, kept apart from the shadow value in slot 2.
     */
    @Override public int getOldStyleShadowMode() { return oldValues[12]; }
    @Override public int getNewStyleShadowMode() { return newValues[12]; }
    /**
     * Slots 13 and 14 are a pair of spacing values, read back unchanged.
     */
    @Override public int getOldStyleSpacing1() { return oldValues[13]; }
    @Override public int getNewStyleSpacing1() { return newValues[13]; }
    @Override public int getOldStyleSpacing2() { return oldValues[14]; }
    @Override public int getNewStyleSpacing2() { return newValues[14]; }
    /**
     * Slot 15 is the opacity.
     */
    @Override public int getOldStyleOpacity() { return oldValues[15]; }
    @Override public int getNewStyleOpacity() { return newValues[15]; }
    /**
     * Slots 16 and 17 are the two line spacing values.
     */
    @Override public int getOldStyleLineSpacing1() { return oldValues[16]; }
    @Override public int getNewStyleLineSpacing1() { return newValues[16]; }
    @Override public int getOldStyleLineSpacing2() { return oldValues[17]; }
    @Override public int getNewStyleLineSpacing2() { return newValues[17]; }
    /**
     * Slots 18 and 19 are the two letter spacing values.
     */
    @Override public int getOldStyleLetterSpacing1() { return oldValues[18]; }
    @Override public int getNewStyleLetterSpacing1() { return newValues[18]; }
    @Override public int getOldStyleLetterSpacing2() { return oldValues[19]; }
    @Override public int getNewStyleLetterSpacing2() { return newValues[19]; }
    /**
     * Slot 20, the highest index of the 21-long arrays, is the curve progress.
     */
    @Override public int getOldStyleCurveProgress() { return oldValues[20]; }
    @Override public int getNewStyleCurveProgress() { return newValues[20]; }
}
