/*
 * Records a font change under the TEXT_FONT type, holding every font attribute in one entry. The
 * setters each store one field and return this class, so a caller can chain as many as it needs.
 * The getters override EditAction, so readers take values through the base type. Fields that are
 * never set keep Java defaults: null for strings, 0 for ints and false for booleans.
 */
package app.text.edit;

import editor.history.EditAction;
import editor.history.EditType;

public class TextFontEdit extends EditAction {
    private EditType type = EditType.TEXT_FONT;
    private long timestamp;
    /**
     * The three font sources are kept separately and none is worked out from another, so a reader
     * must decide which non-null one to use.
     */
    private String fontUrl;
    private String fontPath;
    private String fontFamily;
    /**
     * Plain ints with no range check, so 0 can mean either unset or a real zero. For example,
     * setLetterSpacing(0) and no call at all both read back as 0.
     */
    private int fontSize;
    private int fontWeight;
    private int lineSpacing;
    private int letterSpacing;
    /**
     * The style string, the weight and the bold and italic flags are stored independently. Calling
     * setBold(true) does not change fontWeight or fontStyle, so these may disagree unless the
     * caller keeps them in step.
     */
    private String fontStyle;
    private boolean bold;
    private boolean italic;

    @Override
    public EditType getType() {
        return type;
    }

    @Override
    public String getFontFamily() {
        return fontFamily;
    }

    @Override
    public boolean isBold() {
        return bold;
    }

    @Override
    public String getFontPath() {
        return fontPath;
    }

    @Override
    public boolean isItalic() {
        return italic;
    }

    @Override
    public int getLetterSpacing() {
        return letterSpacing;
    }

    @Override
    public int getFontSize() {
        return fontSize;
    }

    @Override
    public String getFontStyle() {
        return fontStyle;
    }

    @Override
    public String getFontUrl() {
        return fontUrl;
    }

    @Override
    public int getLineSpacing() {
        return lineSpacing;
    }

    @Override
    public int getFontWeight() {
        return fontWeight;
    }

    public TextFontEdit setItalic(boolean italic) {
        this.italic = italic;
        return this;
    }

    public TextFontEdit setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public TextFontEdit setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
        return this;
    }

    public TextFontEdit setFontPath(String fontPath) {
        this.fontPath = fontPath;
        return this;
    }

    public TextFontEdit setLetterSpacing(int letterSpacing) {
        this.letterSpacing = letterSpacing;
        return this;
    }

    public TextFontEdit setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextFontEdit setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
        return this;
    }

    public TextFontEdit setFontUrl(String fontUrl) {
        this.fontUrl = fontUrl;
        return this;
    }

    public TextFontEdit setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
        return this;
    }

    public TextFontEdit setFontWeight(int fontWeight) {
        this.fontWeight = fontWeight;
        return this;
    }

    @Override
    public TextFontEdit setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    @Override
    public TextFontEdit setType(EditType type) {
        this.type = type;
        return this;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

}
