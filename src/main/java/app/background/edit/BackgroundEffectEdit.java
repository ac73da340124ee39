/*
 * Holds a before-and-after snapshot of the background adjustments as one history entry. Each
 * numbered setter writes one slot of a shared int array and returns this for chaining. Every
 * getter pair reads slot n for the old value and slot n + 17 for the new one: brightness uses 1
 * and 18, contrast 2 and 19, through vignette at 17 and 34. setOldValues copies its arguments into
 * slots 1 onward in order. Fewer than seventeen leave the later slots as they were, more than
 * seventeen run into the after slots, and more than thirty-four throw
 * ArrayIndexOutOfBoundsException. Unset slots read back as 0.
 */
package app.background.edit;

import editor.history.EditAction;
import editor.history.EditType;

/**
 * History entry for the background's 17 effect values: value1..value17 hold them before the
 * change and value18..value34 after, each in the order of onBackgroundEffectsChanged.
 */
public class BackgroundEffectEdit extends EditAction {
    // values[n] holds valueN; values[0] is unused.
    private final int[] values = new int[35];

    /**
     * Overridden only to narrow the return type, so setType can start a chain of numbered setters.
     */
    @Override
    public BackgroundEffectEdit setType(EditType type) {
        super.setType(type);
        return this;
    }

    /**
     * Setters 1 to 17 write the before values in getter order: 1 brightness, 2 contrast, 3
     * temperature, and so on to 17 vignette.
     */
    public BackgroundEffectEdit setValue1(int value) { values[1] = value; return this; }
    public BackgroundEffectEdit setValue2(int value) { values[2] = value; return this; }
    public BackgroundEffectEdit setValue3(int value) { values[3] = value; return this; }
    public BackgroundEffectEdit setValue4(int value) { values[4] = value; return this; }
    public BackgroundEffectEdit setValue5(int value) { values[5] = value; return this; }
    public BackgroundEffectEdit setValue6(int value) { values[6] = value; return this; }
    public BackgroundEffectEdit setValue7(int value) { values[7] = value; return this; }
    public BackgroundEffectEdit setValue8(int value) { values[8] = value; return this; }
    public BackgroundEffectEdit setValue9(int value) { values[9] = value; return this; }
    public BackgroundEffectEdit setValue10(int value) { values[10] = value; return this; }
    public BackgroundEffectEdit setValue11(int value) { values[11] = value; return this; }
    public BackgroundEffectEdit setValue12(int value) { values[12] = value; return this; }
    public BackgroundEffectEdit setValue13(int value) { values[13] = value; return this; }
    public BackgroundEffectEdit setValue14(int value) { values[14] = value; return this; }
    public BackgroundEffectEdit setValue15(int value) { values[15] = value; return this; }
    public BackgroundEffectEdit setValue16(int value) { values[16] = value; return this; }
    public BackgroundEffectEdit setValue17(int value) { values[17] = value; return this; }
    /**
     * Setters 18 to 34 write the after values, and setter n + 17 pairs with setter n. For example,
     * setValue20 is the new temperature because setValue3 is the old one.
     */
    public BackgroundEffectEdit setValue18(int value) { values[18] = value; return this; }
    public BackgroundEffectEdit setValue19(int value) { values[19] = value; return this; }
    public BackgroundEffectEdit setValue20(int value) { values[20] = value; return this; }
    public BackgroundEffectEdit setValue21(int value) { values[21] = value; return this; }
    public BackgroundEffectEdit setValue22(int value) { values[22] = value; return this; }
    public BackgroundEffectEdit setValue23(int value) { values[23] = value; return this; }
    public BackgroundEffectEdit setValue24(int value) { values[24] = value; return this; }
    public BackgroundEffectEdit setValue25(int value) { values[25] = value; return this; }
    public BackgroundEffectEdit setValue26(int value) { values[26] = value; return this; }
    public BackgroundEffectEdit setValue27(int value) { values[27] = value; return this; }
    public BackgroundEffectEdit setValue28(int value) { values[28] = value; return this; }
    public BackgroundEffectEdit setValue29(int value) { values[29] = value; return this; }
    public BackgroundEffectEdit setValue30(int value) { values[30] = value; return this; }
    public BackgroundEffectEdit setValue31(int value) { values[31] = value; return this; }
    public BackgroundEffectEdit setValue32(int value) { values[32] = value; return this; }
    public BackgroundEffectEdit setValue33(int value) { values[33] = value; return this; }
    public BackgroundEffectEdit setValue34(int value) { values[34] = value; return this; }
    /** value1..value17 at once. */
    public BackgroundEffectEdit setOldValues(int... old) { System.arraycopy(old, 0, values, 1, old.length); return this; }

    /**
     * Old brightness is slot 1 and new brightness slot 18; each following pair moves both slots up
     * by one.
     */
    @Override public int getOldBrightness() { return values[1]; }
    @Override public int getNewBrightness() { return values[18]; }
    @Override public int getOldContrast() { return values[2]; }
    @Override public int getNewContrast() { return values[19]; }
    @Override public int getOldTemperature() { return values[3]; }
    @Override public int getNewTemperature() { return values[20]; }
    @Override public int getOldSoft() { return values[4]; }
    @Override public int getNewSoft() { return values[21]; }
    @Override public int getOldAmbiance() { return values[5]; }
    @Override public int getNewAmbiance() { return values[22]; }
    @Override public int getOldLuxury() { return values[6]; }
    @Override public int getNewLuxury() { return values[23]; }
    @Override public int getOldRetrolax() { return values[7]; }
    @Override public int getNewRetrolax() { return values[24]; }
    @Override public int getOldRetrowarm() { return values[8]; }
    @Override public int getNewRetrowarm() { return values[25]; }
    @Override public int getOldSolid() { return values[9]; }
    @Override public int getNewSolid() { return values[26]; }
    @Override public int getOldGradientProgress() { return values[10]; }
    @Override public int getNewGradientProgress() { return values[27]; }
    @Override public int getOldSober() { return values[11]; }
    @Override public int getNewSober() { return values[28]; }
    @Override public int getOldLofi() { return values[12]; }
    @Override public int getNewLofi() { return values[29]; }
    @Override public int getOldOrton() { return values[13]; }
    @Override public int getNewOrton() { return values[30]; }
    @Override public int getOldInfraRed() { return values[14]; }
    @Override public int getNewInfraRed() { return values[31]; }
    /**
     * The effect blur and noisy blur are plain ints like every other adjustment here, in slots 15
     * and 32 and slots 16 and 33.
     */
    @Override public int getOldEffectBlur() { return values[15]; }
    @Override public int getNewEffectBlur() { return values[32]; }
    @Override public int getOldNoisyBlur() { return values[16]; }
    @Override public int getNewNoisyBlur() { return values[33]; }
    /**
     * Vignette is the last pair: 17 + 17 gives 34, the array's final index, so the array needs 35
     * slots with index 0 left over.
     */
    @Override public int getOldVignette() { return values[17]; }
    @Override public int getNewVignette() { return values[34]; }
}
