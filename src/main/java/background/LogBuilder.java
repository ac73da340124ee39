/*
 * Gathers one background or size change through chained with-setters and answers the history's
 * EditAction getters from it. The getters return the fields under the names EditAction gives them
 * rather than the setter names, so the mapping below is what callers of the getters receive.
 */
package background;

import editor.history.EditAction;
import editor.history.EditType;

/**
 * History entry for the canvas background and size: the background type (x before, y after),
 * its image (text before, hint after), the image's folder (old and new background) and the canvas
 * width and height before and after. toString gives the same fields for the log.
 */
public class LogBuilder extends EditAction {
    private int x;
    private int y;
    private String text;
    private String hint;
    private String oldBackground;
    private String newBackground;
    private int oldWidth;
    private int newWidth;
    private int oldHeight;
    private int newHeight;

    /**
     * Overridden to return LogBuilder, so a chain started with the type can go on to the
     * with-setters.
     */
    @Override
    public LogBuilder withType(EditType type) {
        super.withType(type);
        return this;
    }

    public LogBuilder withX(int x) { this.x = x; return this; }
    public LogBuilder withY(int y) { this.y = y; return this; }
    public LogBuilder withText(String text) { this.text = text; return this; }
    public LogBuilder withHint(String hint) { this.hint = hint; return this; }
    public LogBuilder withOldBackground(String oldBackground) { this.oldBackground = oldBackground; return this; }
    public LogBuilder withNewBackground(String newBackground) { this.newBackground = newBackground; return this; }
    public LogBuilder withOldWidth(int oldWidth) { this.oldWidth = oldWidth; return this; }
    public LogBuilder withNewWidth(int newWidth) { this.newWidth = newWidth; return this; }
    public LogBuilder withOldHeight(int oldHeight) { this.oldHeight = oldHeight; return this; }
    public LogBuilder withNewHeight(int newHeight) { this.newHeight = newHeight; return this; }

    /**
     * x and y are read back as the old and new background type.
     */
    @Override public int getOldBackgroundType() { return x; }
    @Override public int getNewBackgroundType() { return y; }
    /**
     * oldBackground and newBackground come back as the single colour.
     */
    @Override public String getOldSingleColor() { return oldBackground; }
    @Override public String getNewSingleColor() { return newBackground; }
    /**
     * text and hint come back as the gradient colour.
     */
    @Override public String getOldGradientColor() { return text; }
    @Override public String getNewGradientColor() { return hint; }
    /**
     * Widths come back as the gradient start X and heights as the end X: withOldWidth(1080) makes
     * getOldGradientStartX return 1080.
     */
    @Override public int getOldGradientStartX() { return oldWidth; }
    @Override public int getNewGradientStartX() { return newWidth; }
    @Override public int getOldGradientEndX() { return oldHeight; }
    @Override public int getNewGradientEndX() { return newHeight; }

    /**
     * Labels use the field names; unset strings print null and unset ints print 0.
     */
    @Override
    public String toString() {
        return "LogBuilder{type=" + getType() + ", x=" + x + ", y=" + y + ", text=" + text + ", hint=" + hint
                + ", oldBackground=" + oldBackground + ", newBackground=" + newBackground
                + ", oldWidth=" + oldWidth + ", newWidth=" + newWidth + ", oldHeight=" + oldHeight + ", newHeight=" + newHeight + "}";
    }
}
