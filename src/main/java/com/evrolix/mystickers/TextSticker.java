/*
 * Lays out and draws an editable text sticker that is either straight or bent along arcs, and lets
 * the user erase parts of it through a mask bitmap. `layout` checks `curveValue`. At zero,
 * `layoutStraight` wraps the text in a `StaticLayout` centred in `textBounds`. Otherwise
 * `layoutCurved` builds one arc per line in `linePaths`, which `drawCurvedText` follows with
 * `drawTextOnPath`. The centre of `textBounds` is the sticker's position, so most setters change
 * one value and then call `layout(getCenterX(), getCenterY())` to rebuild around the same point.
 * `attachCanvas` (or `setEraseBitmap`) must run before `setEraseMode` and `showMagnifier` can
 * paint into the mask, which `drawContent` then cuts out of the text.
 */
package com.evrolix.mystickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import com.lanrator.lib.constant.app.Typefaces;

import app.util.LayoutUtilKt;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import com.nostra13.universalimageloader.core.ImageLoader;
import sticker.filter.GeometryUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Text sticker that is drawn either straight with a {@link StaticLayout} or along curved paths,
 * and that can be partly erased through an erase bitmap.
 */
public class TextSticker extends Sticker {
    /**
     * Only used to load typefaces from the app's assets.
     */
    private Context context;
    private long stickerId;
    /**
     * `originalText` holds the text as entered; `displayText` is what gets laid out and drawn,
     * after `applyTextCaps` has changed its case.
     */
    private String originalText, displayText;
    private Typefaces typefaces;

    private boolean closeable;
    private boolean editable;

    /**
     * Not read by this class except to pass it on to the constructor when `copy` makes a
     * duplicate.
     */
    private float baseScale;
    /**
     * Widths of the first and last entries of `lines` after `layoutCurved` has reversed them; they
     * set the base arc radius for positive and negative curves.
     */
    private float firstLineWidth = 0.0f;
    private float lastLineWidth = 0.0f;

    /**
     * Wrap width handed to `StaticLayout`; `layoutStraight` rewrites it in most branches, and it
     * is also serialized.
     */
    private float currentWidth;
    /**
     * Upper cap on the wrap width, taken from the constructor or `setMaxLineWidth`.
     */
    private float maxLineWidth;
    /**
     * Lower bound on the wrap width; it stays 0 until the fit-to-view branch of `layoutStraight`
     * sets it from the width of "W".
     */
    private float minLineWidth = 0.0f;

    /**
     * Straight layout stores the average line height here; curved layout stores the font-metric
     * line height. Drawing and the curve offsets read it.
     */
    private float lineHeight = 0.0f;
    private double totalHeight = 0.0;
    private StaticLayout layout;
    private Layout.Alignment alignment;

    /**
     * Padded box around the laid-out text. Its centre is the sticker's position, which every
     * relayout and the JSON centre fields read.
     */
    private RectF textBounds;
    /**
     * Snapshot taken by `saveViewBounds`; the fit-to-view layout keeps one edge of this box fixed
     * while the width changes.
     */
    private RectF viewBounds = new RectF();
    /**
     * Bounds of the curved path. They are recomputed and padded on every curved draw, so touch
     * tests see the values from the last draw.
     */
    private RectF pathBounds;

    private float textSize = LayoutUtilKt.dpToPixels(30);
    private boolean fitToView;

    /**
     * Hex string form of the solid colour, kept next to its parsed value `textColorValue` for
     * serialization.
     */
    private String textColor = "#ffffff";
    /**
     * Comma-separated list of colour strings. When set, straight layouts are built from
     * `buildColoredText` instead of plain text.
     */
    private String colorPalette = null;
    private boolean colorWordToWord = false;
    private int textColorValue;
    private int colorPosition;
    private int defaultColor;

    /**
     * Alignment code: 0 centre, 1 normal, 2 opposite (see `setTextAlign`).
     */
    private int textAlign = 0;
    /**
     * Case code: 4 as entered, 5 lower, 6 upper, 7 title case (see `applyTextCaps`).
     */
    private int textCaps = 4;
    private int alpha = 255;
    private float lineSpacing = 0.0f;
    private int lineSpacingProgress = 50;
    private int letterSpacingProgress = 50;
    private float letterSpacing = 0.0f;

    /**
     * `setCurveProgress` maps the progress 0..200 to `curveValue` -1..1, e.g. 150 gives 0.5; a
     * value of exactly 0.0 selects the straight layout.
     */
    private int curveProgress;
    private double curveValue;

    private String fontName = "avenir.otf";
    private String fontPath = "android_fonts/";
    private int fontPosition = 0;
    private int fontParentPosition = 0;
    private boolean isCustomFont = false;

    private int index;

    private int bitmapWidth, bitmapHeight;
    private Matrix matrix = new Matrix();
    /**
     * Whole degrees; `setRotation` truncates the value it is given.
     */
    private int angle = 0;
    private TextPaint textPaint;
    private Paint borderPaint;
    private Paint fillPaint;

    /**
     * Outer and inner radii of the round handles drawn on the selection frame; the touch tests
     * reuse the outer radius.
     */
    private float handleRadius, handleInnerRadius;
    /**
     * True between `attachCanvas` and `release`. While set, the selection frame is hidden and the
     * erase setters take effect.
     */
    private boolean attached = false;
    private boolean erased = false;
    /**
     * Mask the size of the view. Opaque pixels painted here are removed from the text when
     * `drawContent` composites it with `maskPaint`.
     */
    private Bitmap eraseBitmap;
    private RectF layerBounds;
    /**
     * Brush for the mask. `setEraseMode` picks its transfer mode and `showMagnifier` its blur.
     */
    private Paint erasePaint;
    private Paint maskPaint;
    private Paint outlinePaint;
    /**
     * Start off screen so the magnifier ring is not visible before the first touch.
     */
    private float touchX = -100.0f;
    private float touchY = -100.0f;
    private Bitmap cursorBitmap;
    /**
     * 1 and 3 paint the mask (erase text), 2 and 4 clear it (restore text); 3 and 4 use a blurred
     * brush.
     */
    private int eraseMode = 0;
    private Canvas bitmapCanvas;
    /**
     * Only stored and written to JSON.
     */
    private boolean eraseLocked = true;
    /**
     * Magnification of the view; brush and ring sizes are divided by it so they keep the same
     * on-screen size.
     */
    private float zoom = 1.0f;

    private boolean showMagnifier = false;
    private boolean locked = false;
    /**
     * Applied around the centre in `draw` only while `scaleEnabled` is true.
     */
    private float scale = 1.0f;
    private boolean scaleEnabled = false;


    /**
     * Union of all line arcs; `drawText` measures `pathBounds` from it.
     */
    private Path path;
    private String[] lines;
    /**
     * Working values for `layoutCurved`; only `lines`, `linePaths` and `path` are read after it
     * returns.
     */
    private double radius, startAngle, endAngle, arcRadius, charWidth, charRadius, angleScale, offset;
    private float x, y;
    private Path linePath;
    private String line;
    /**
     * One arc per line. For positive curves index i belongs to `lines[i]`; for negative curves the
     * arcs are added from the last line down, so they are stored in reverse.
     */
    private ArrayList<Path> linePaths;
    PointF[] corners = new PointF[4];

    /**
     * Copies the arguments into fields, builds the paints, and lays the text out centred on
     * (`deltaX`, `deltaY`). `initLayout` must come last because it measures with the finished
     * `textPaint` and needs the `Path` and `RectF` objects it creates itself.
     */
    TextSticker(Context context, long id, String text, boolean closeable, boolean editable, int curveProgress, double curveValue,
                float deltaX, float deltaY, double width,
                float maxFontWidth, float scale, Typefaces typefaces) {
        this.context = context;
        this.baseScale = scale;
        this.stickerId = id;
        this.displayText = text;
        this.originalText = text;
        this.closeable = closeable;
        this.editable = editable;
        this.maxLineWidth = maxFontWidth;
        this.currentWidth = (float) width;
        this.typefaces = typefaces;
        this.fitToView = false;
        this.curveProgress = curveProgress;
        this.curveValue = curveValue;

        handleRadius = LayoutUtilKt.dpToPixels(10);
        handleInnerRadius = LayoutUtilKt.dpToPixels(8);

        // The default colour "#ffffff" is parsed once for the current colour and once for the
        // value `resetColor` returns to.
        textColorValue = Color.parseColor(textColor);
        defaultColor = Color.parseColor(textColor);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextSize(textSize);
        textPaint.setLetterSpacing(letterSpacing);
        textPaint.setTypeface(typefaces.getFromAssets(context, fontPath + fontName));
        textPaint.setColor(textColorValue);
        textPaint.setAlpha(alpha);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(-301976);
        borderPaint.setStrokeWidth(5);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setAntiAlias(true);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        // Disables scaling in `draw` until a caller enables it.
        setScale(1.0f, false);
        initLayout(deltaX, deltaY);
    }

    /**
     * Returns `displayText` with one `ForegroundColorSpan` per letter or per word, taken from the
     * palette in turn. Palette "#ff0000,#00ff00" on "ab c" gives a red, b green and c red, because
     * spaces use no colour. A palette without a comma leaves the text plain. If a colour fails to
     * parse, the exception is logged and the spans set before it are kept.
     */
    private SpannableString buildColoredText() {
        SpannableString spannableString = new SpannableString(displayText);

        try {
            if (colorPalette != null && colorPalette.contains(",")) {

                String[] colors = colorPalette.split(",");
                if (!colorWordToWord) {
                    // One palette color per non-space character
                    for (int charIndex = 0, colorIndex = 0; charIndex < displayText.length(); charIndex++) {
                        // Wraps the palette so colours repeat once every entry has been used.
                        if (colorIndex >= colors.length) {
                            colorIndex = 0;
                        }
                        if (displayText.charAt(charIndex) != ' ') {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(colors[colorIndex])),
                                    charIndex, charIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            colorIndex++;
                        }
                    }

                } else {
                    // One palette color per word
                    int previousStart = 0, start = 0, colorIndex = 0;
                    // The extra trailing space makes the loop close the final word without a
                    // special case after it.
                    String concatenatedSpace = displayText + " ";
                    for (int charIndex = 0; charIndex < concatenatedSpace.length(); charIndex++) {
                        // Any character up to and including the space code (spaces, tabs, line
                        // breaks) ends a word.
                        if (concatenatedSpace.charAt(charIndex) <= ' ' && previousStart <= concatenatedSpace.length()) {
                            String word = concatenatedSpace.substring(start, charIndex);
                            // Runs of separators give empty words, which take no colour; "hi  yo"
                            // with two colours paints "hi" with the first and "yo" with the
                            // second.
                            if (word.length() > 0) {
                                if (colorIndex >= colors.length) {
                                    colorIndex = 0;
                                }
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(colors[colorIndex])),
                                        start, charIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                colorIndex++;
                            }
                            previousStart = start;
                            start = charIndex + 1;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    private void initOutlinePaint() {
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(4);
    }

    /**
     * Title-cases the first character and every character that follows whitespace, so "hello
     * world" becomes "Hello World". Other characters are kept as given, which is why
     * `applyTextCaps` lowercases first.
     */
    private String capitalizeWords(String str) {
        StringBuilder builder = new StringBuilder(str.length());
        boolean prevWhitespace = true;
        for (char c : str.toCharArray()) {
            if (prevWhitespace) {
                builder.append(Character.toTitleCase(c));
            } else {
                builder.append(c);
            }
            prevWhitespace = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    /**
     * Width in pixels of the widest hard line (split on line breaks) at the current paint
     * settings, without any wrapping. Empty text measures 0.
     */
    private float measureMaxLineWidth() {
        float maxLineWidth;
        if (displayText.contains("\n")) {
            String[] words = displayText.split("\n");
            maxLineWidth = 0.0f;
            for (String word : words) {
                float lineWidth = textPaint.measureText(word);
                if (lineWidth > maxLineWidth) {
                    maxLineWidth = lineWidth;
                }
            }
        } else {
            maxLineWidth = textPaint.measureText(displayText);
        }

        return maxLineWidth;
    }

    /**
     * Builds the `StaticLayout` and sets `textBounds`. In fit-to-view mode the wrap width comes
     * from the caller and is clamped; otherwise it comes from the text's natural width and the
     * cap. In both modes the box is padded by 25 px on each side.
     */
    private void layoutStraight(float px, float py) {
        if (fitToView) {
            float widthPadding = 50.0f;
            // A single wide glyph sets the narrowest wrap width; a measured width under 10 px
            // falls back to 60 px.
            minLineWidth = textPaint.measureText("W");
            if (minLineWidth < 10.0f) {
                minLineWidth = 60.0f;
            }

            if (currentWidth < minLineWidth) {
                currentWidth = minLineWidth;
            }

            // The 25 px margin keeps the widest line from wrapping at its own measured width.
            float maxLineWidth = measureMaxLineWidth() + 25.0f;
            if (currentWidth > maxLineWidth) {
                currentWidth = maxLineWidth;
            }

            if (colorPalette != null) {
                layout = new StaticLayout(buildColoredText(), textPaint, (int) currentWidth, alignment, 1.0f, lineSpacing, false);
            } else {
                layout = new StaticLayout(displayText, textPaint, (int) currentWidth, alignment, 1.0f, lineSpacing, false);
            }
            // Shift the center along the rotation so the growing side moves away from the fixed one
            float shift = (layout.getWidth() + widthPadding - viewBounds.width()) / 2.0f;
            float cx = viewBounds.centerX() + (float) (Math.cos(Math.toRadians(angle)) * shift);
            float cy = viewBounds.centerY() + (float) (shift * Math.sin(Math.toRadians(angle)));

            textBounds.set(
                    /* left   */ cx - layout.getWidth() / 2.0f - widthPadding / 2.0f,
                    /* top    */ cy - layout.getHeight() / 2.0f - widthPadding / 2.0f,
                    /* right  */ cx + layout.getWidth() / 2.0f + widthPadding / 2.0f,
                    /* bottom */ cy + layout.getHeight() / 2.0f + widthPadding / 2.0f);
        } else {
            // Outside fit mode `px`/`py` become the new centre. Here `maxLineWidth` is the local
            // natural width, and `this.maxLineWidth` is the cap.
            float widthPadding = 50.0f;
            float maxLineWidth = measureMaxLineWidth() + 25.0f;

            // Cap wider than the text: wrap at the natural width. With cap 300 and natural 200,
            // `currentWidth` becomes 200.
            if (this.maxLineWidth > maxLineWidth) {
                if (maxLineWidth < minLineWidth) {
                    maxLineWidth = minLineWidth;
                }
                currentWidth = maxLineWidth > this.maxLineWidth ? this.maxLineWidth : maxLineWidth;

                if (colorPalette != null) {
                    layout = new StaticLayout(buildColoredText(), textPaint, (int) currentWidth, alignment, 1.0f, lineSpacing, false);
                } else {
                    layout = new StaticLayout(displayText, textPaint, (int) currentWidth, alignment, 1.0f, lineSpacing, false);
                }
            } else if (currentWidth > maxLineWidth) {
                float width = currentWidth;
                if (width < minLineWidth) {
                    width = minLineWidth;
                }
                width = width > this.maxLineWidth ? this.maxLineWidth : width;

                if (colorPalette != null) {
                    layout = new StaticLayout(buildColoredText(), textPaint, (int) width, alignment, 1.0f, lineSpacing, false);
                } else {
                    layout = new StaticLayout(displayText, textPaint, (int) width, alignment, 1.0f, lineSpacing, false);
                }
            } else {
                // All other cases store the natural width clamped into [`minLineWidth`, cap]. With
                // cap 150 and natural 200 that is 150.
                currentWidth = maxLineWidth;
                if (maxLineWidth < minLineWidth) {
                    currentWidth = minLineWidth;
                }
                if (currentWidth > this.maxLineWidth) {
                    currentWidth = this.maxLineWidth;
                }

                if (colorPalette != null) {
                    layout = new StaticLayout(buildColoredText(), textPaint, (int) currentWidth, alignment, 1.0f, lineSpacing, false);
                } else {
                    layout = new StaticLayout(displayText, textPaint, (int) currentWidth, alignment, 1.0f, lineSpacing, false);
                }
            }

            textBounds.set(
                    /* left   */ px - layout.getWidth() / 2.0f,
                    /* top    */ py - layout.getHeight() / 2.0f,
                    /* right  */ px + layout.getWidth() / 2.0f,
                    /* bottom */ py + layout.getHeight() / 2.0f);

            // Average height per line, including any `lineSpacing` the layout added.
            lineHeight = layout.getHeight() / (float) layout.getLineCount();
            textBounds.inset(-widthPadding / 2.0f, -widthPadding / 2.0f);
        }
    }

    // Builds one arc path per line; positive curve values bend upwards, negative ones downwards
    private void layoutCurved(float px, float py) {
        // Both branches measure into local minLineWidth and maxLineWidth, so the fields that the
        // straight layout reads keep the cap given to the constructor.
        if (displayText.contains("\n")) {
            float minLineWidth = 0;
            float maxLineWidth = 0;
            lineHeight = 0;

            // The list view writes through to the array, so the reverse reorders `lines` itself;
            // index 0 then holds the last line as typed.
            lines = displayText.split("\n");
            List<String> list = Arrays.asList(lines);
            Collections.reverse(list);
            for (int i = 0; i < list.size(); i++) {
                lines[i] = list.get(i);
            }
            for (int i = 0; i < lines.length; i++) {
                float lineWidth = textPaint.measureText(lines[i]);
                if (i == 0) {
                    firstLineWidth = lineWidth;
                }
                if (i == lines.length - 1) {
                    lastLineWidth = lineWidth;
                }

                if (lineWidth > maxLineWidth) {
                    maxLineWidth = lineWidth;
                }
                // Tracks the narrowest line; the first measured width seeds it.
                if (minLineWidth == 0) {
                    minLineWidth = lineWidth;
                } else if (lineWidth < minLineWidth) {
                    minLineWidth = lineWidth;
                }
            }

            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // The line step comes from the font metrics rather than from a layout, so wrapped
            // lines do not exist here: only hard line breaks separate arcs.
            lineHeight = fm.descent - fm.ascent + fm.leading;
            totalHeight = lines.length * lineHeight;
            // The box height also includes one `lineSpacing` per line.
            float totalArcHeight = (lines.length * lineHeight) + (lines.length * lineSpacing);
            float height = totalArcHeight;
            textBounds.set(
                    /* left   */ px - (maxLineWidth + 10) / 2.0f,
                    /* top    */ py - height / 2.0f,
                    /* right  */ px + (maxLineWidth + 10) / 2.0f,
                    /* bottom */ py + height / 2.0f);
        } else {
            float minLineWidth = 0;
            float maxLineWidth = 0;
            lineHeight = 0;

            Paint.FontMetrics fm = textPaint.getFontMetrics();
            lines = new String[]{displayText};
            String text = lines[0];
            // For a single line, letter spacing adds 10 × `letterSpacing` px to the box width.
            float lineWidth = textPaint.measureText(text) + (letterSpacing * 10.0f);
            maxLineWidth = lineWidth;
            minLineWidth = lineWidth;
            currentWidth = lineWidth;

            lineHeight = fm.descent - fm.ascent + fm.leading;
            totalHeight = lines.length * lineHeight;
            lastLineWidth = lineWidth;
            firstLineWidth = lineWidth;

            textBounds.set(
                    /* left   */ px - (lineWidth) / 2.0f,
                    /* top    */ py - lineHeight / 2.0f,
                    /* right  */ px + (lineWidth) / 2.0f,
                    /* bottom */ py + lineHeight / 2.0f);
        }

        // Moves the circle centre further from the text as lines are added: 0 for one line, a
        // quarter of `totalHeight` for two, and a third (2 × 1.5 / 9) for more. Three lines of 40
        // px give an offset of 40.
        if (lines.length == 1) {
            offset = 0;
        } else if (lines.length == 2) {
            offset = totalHeight / 4;
        } else {
            offset = totalHeight * 2 * 1.5 / 9;
        }

        path.reset();
        linePaths.clear();
        // Positive curves put the circle centre below the text, at `centerY + radius + offset`.
        // The radius makes the first line's arc length (2·curve·π·radius) equal its width: 314 px
        // at curve 0.5 gives a radius of about 100 and a half circle.
        if (curveValue > 0.0) {
            radius = (firstLineWidth) / (2 * curveValue * Math.PI);
            for (int i = 0; i < lines.length; i++) {
                final double PI = Math.PI;

                line = lines[i];
                charWidth = textPaint.measureText(line);
                // Each further line sits one line step farther out. `angleScale` then shrinks its
                // sweep so its arc length still equals its own measured width.
                charRadius = radius + (i * lineHeight) + (i * lineSpacing);
                angleScale = (charWidth * radius) / ((firstLineWidth) * charRadius);
                if (i == 0) {
                    angleScale = 1.0;
                }
                // The sweep is centred on -π/2, the top of the circle, since screen y grows
                // downward.
                startAngle = -curveValue * angleScale * PI - (PI / 2);
                endAngle = curveValue * angleScale * PI - (PI / 2);

                x = (float) (getCenterX() + charRadius * Math.cos(startAngle));
                y = (float) ((float) (getCenterY() + radius + offset) + (charRadius * Math.sin(startAngle)));

                linePath = new Path();
                linePath.moveTo(x, y);

                float a = (float) Math.toDegrees(startAngle);
                // The arc is sampled every degree, so the last point can fall up to one degree
                // short of `endAngle`.
                while (a < Math.toDegrees(endAngle)) {
                    x = (float) (getCenterX() + charRadius * Math.cos(Math.toRadians(a)));
                    y = (float) ((float) (getCenterY() + radius + offset) + (charRadius * Math.sin(Math.toRadians(a))));
                    linePath.lineTo(x, y);
                    a += 1.0f;
                }
                linePaths.add(linePath);
                path.addPath(linePath);
            }
        } else {
            // Negative curves put the circle centre above the text, at `centerY - radius -
            // offset`, and use the last line's width. The sign is dropped so the radius stays
            // positive.
            radius = (lastLineWidth) / (2.0 * curveValue * Math.PI);
            if (radius < 0.0) {
                radius = -radius;
            }

            arcRadius = radius;
            // Lines are walked from the last one up, widening `arcRadius` by one line step each
            // time, so the last line gets the innermost arc.
            for (int i = lines.length - 1; i >= 0; i--) {
                line = lines[i];
                charWidth = textPaint.measureText(line);
                angleScale = (charWidth * radius) / (arcRadius * lastLineWidth);
                if (i == lines.length - 1) {
                    angleScale = 1.0;
                }
                // The sweep is centred on +π/2, the bottom of the circle. With a negative curve
                // the start angle is above the end angle, so the loop below counts down.
                startAngle = -curveValue * angleScale * Math.PI + (Math.PI / 2.0);
                endAngle = curveValue * angleScale * Math.PI + (Math.PI / 2.0);

                linePath = new Path();

                x = (float) (getCenterX() + arcRadius * Math.cos(startAngle));
                y = (float) ((float) (getCenterY() - radius - offset) + (arcRadius * Math.sin(startAngle)));
                linePath.moveTo(x, y);

                float a = (float) Math.toDegrees(startAngle);
                while (a > Math.toDegrees(endAngle)) {
                    x = (float) (getCenterX() + arcRadius * Math.cos(Math.toRadians(a)));
                    y = (float) ((float) (getCenterY() - radius - offset) + (arcRadius * Math.sin(Math.toRadians(a))));
                    linePath.lineTo(x, y);
                    a -= 1.0f;
                }
                linePaths.add(linePath);

                path.addPath(linePath);
                arcRadius = arcRadius + lineHeight + lineSpacing;
            }
        }
        path.close();

    }

    /**
     * Draws the dashed-free rectangle frame and its handles only when the sticker is editable and
     * no erase session is attached. The right-middle resize handle appears only for straight text,
     * matching `isRightHandleHit`. The top-left handle is a filled circle with an X drawn over it.
     */
    private void drawSelectionFrame(Canvas canvas, RectF bounds) {
        if (attached) {
            return;
        }

        if (editable) {
            fillPaint.setColor(-301976);

            canvas.drawRect(bounds, borderPaint);

            fillPaint.setStrokeWidth(0);

            // The outer circle is drawn first and the inner one second, so the inner colour shows
            // as a ring inside the handle.
            if (curveValue == 0.0) {
                fillPaint.setColor(-301976);
                canvas.drawCircle(bounds.right, bounds.top + bounds.height() / 2.0f, handleRadius, fillPaint);

                fillPaint.setColor(Color.WHITE);
                canvas.drawCircle(bounds.right, bounds.top + bounds.height() / 2.0f, handleInnerRadius, fillPaint);
            }

            fillPaint.setColor(Color.WHITE);
            canvas.drawCircle(bounds.left, bounds.top, handleRadius, fillPaint);
            fillPaint.setColor(-301976);
            canvas.drawCircle(bounds.left, bounds.top, handleInnerRadius, fillPaint);

            fillPaint.setStrokeWidth(LayoutUtilKt.dpToPixels(2));
            fillPaint.setColor(Color.WHITE);
            float left = bounds.left;
            float inner = handleInnerRadius;
            float top = bounds.top;
            canvas.drawLine(left - inner / 2, top - inner / 2,
                    left + inner / 2, top + inner / 2,
                    fillPaint);

            canvas.drawLine(bounds.left - handleInnerRadius / 2, bounds.top + handleInnerRadius / 2,
                    bounds.left + handleInnerRadius / 2, bounds.top - handleInnerRadius / 2,
                    fillPaint);
        }
    }

    /**
     * The erased path draws into an off-screen layer so the `DST_OUT` mask removes only this
     * sticker's pixels, not what lies beneath. `drawText` leaves the canvas rotated; the mask was
     * painted in unrotated view coordinates, so the rotation is undone around the same pivot for
     * the bitmap and then put back for the frame.
     */
    private void drawContent(Canvas canvas) {
        RectF bounds = this.textBounds;

        if (erased) {
            canvas.save();
            canvas.saveLayer(layerBounds, null, Canvas.ALL_SAVE_FLAG);
            drawText(canvas);
            float pivotX = curveValue == 0.0 ? getCenterX() : pathBounds.centerX();
            float pivotY = curveValue == 0.0 ? getCenterY() : pathBounds.centerY();
            canvas.rotate(-angle, pivotX, pivotY);
            canvas.drawBitmap(eraseBitmap, 0, 0, maskPaint);
            canvas.rotate(angle, pivotX, pivotY);
            if (curveValue == 0.0) {
                bounds = textBounds;
            } else {
                bounds = pathBounds;
            }
            drawSelectionFrame(canvas, bounds);
            // Two restores: one for `saveLayer`, which composites the masked text, and one for the
            // earlier `save`.
            canvas.restore();
            canvas.restore();
            // The brush ring is drawn outside the layer, so the mask never cuts it.
            if (showMagnifier && attached && cursorBitmap != null) {
                canvas.save();
                outlinePaint.setStrokeWidth(4 / zoom);
                canvas.drawCircle(touchX, touchY, (cursorBitmap.getWidth() / 2.0f) / zoom, outlinePaint);
                canvas.restore();
            }
        } else {
            drawText(canvas);
            if (curveValue == 0.0) {
                bounds = textBounds;
            } else {
                bounds = pathBounds;
            }
            drawSelectionFrame(canvas, bounds);
        }
    }

    /**
     * Rotates the canvas by `angle` and leaves it rotated; the callers rely on that for the frame
     * and undo it with their own save/restore.
     */
    private void drawText(Canvas canvas) {
        if (curveValue == 0.0) {
            canvas.rotate(angle, getCenterX(), getCenterY());
            drawStaticLayout(canvas);
        } else {
            // The path follows the baselines, so the bounds are grown by one line step (at least
            // 25 px) on each side to take in the glyphs.
            path.computeBounds(pathBounds, false);
            if (lineHeight > 25.0f) {
                pathBounds.inset(-lineHeight - lineSpacing, -lineHeight - lineSpacing);
            } else {
                pathBounds.inset(-25.0f - lineSpacing, -25.0f - lineSpacing);
            }
            canvas.rotate(angle, pathBounds.centerX(), pathBounds.centerY());
            drawCurvedText(canvas);
        }
    }

    private void drawStaticLayout(Canvas canvas) {
        canvas.save();
        // `StaticLayout` draws from its top-left at the origin, so the canvas is moved to centre
        // it on the sticker.
        canvas.translate(getCenterX() - layout.getWidth() / 2.0f, getCenterY() - layout.getHeight() / 2.0f);
        layout.draw(canvas);
        canvas.restore();
    }

    private void drawCurvedText(Canvas canvas) {
        if (curveValue > 0.0) {
            for (int i = 0; i < lines.length; i++) {
                canvas.drawTextOnPath(lines[i], linePaths.get(i), 0, 0, textPaint);
            }
        } else {
            for (int i = lines.length - 1; i >= 0; i--) {
                // `linePaths` holds the negative-curve arcs in reverse, so `lines[i]` takes the
                // arc at `size - 1 - i`. The vertical offset of half a line step moves the glyphs
                // off the arc line.
                canvas.drawTextOnPath(lines[i], linePaths.get(linePaths.size() - 1 - i), 0, (lineHeight + lineSpacing) / 2, textPaint);
            }
        }
        path.close();
    }

    /**
     * Builds the JSON by hand: numbers and booleans are written bare and strings in quotes. Only
     * the text is escaped. The erase image name comes from the sticker id, so id 42 gives
     * "erase_image_42.png".
     */
    @Override
    public String toJson() {
        // Backslashes, double quotes and line breaks in the text are escaped.
        return "{" +
                "\"type\":" + 7 + "," +
                "\"tag\":" + stickerId + "," +
                "\"is_locked\":" + locked + "," +
                "\"text\":" + "\"" + originalText
                .replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"" + "," +
                "\"font\":" + "\"" + fontName + "\"" + "," +
                "\"font_path\":" + "\"" + fontPath + "\"" + "," +
                "\"is_custom_font\":" + isCustomFont + "," +
                "\"font_position\":" + fontPosition + "," +
                "\"font_parent_position\":" + fontParentPosition + "," +
                "\"text_size\":" + textSize + "," +
                "\"text_color\":" + "\"" + textColor + "\"" + "," +
                "\"text_color_pallet\":" + "\"" + colorPalette + "\"" + "," +
                "\"text_color_word_to_word\":" + colorWordToWord + "," +
                "\"text_color_position\":" + colorPosition + "," +
                "\"text_align\":" + textAlign + "," +
                "\"max_line_width\":" + maxLineWidth + "," +
                "\"alpha\":" + alpha + "," +
                "\"line_spacing\":" + lineSpacing + "," +
                "\"letter_spacing_progress\":" + letterSpacingProgress + "," +
                "\"letter_spacing\":" + letterSpacing + "," +
                "\"text_center_x\":" + getCenterX() + "," +
                "\"text_center_y\":" + getCenterY() + "," +

                "\"angle\":" + angle + "," +
                "\"curve_progress\":" + curveProgress + "," +
                "\"curve_values\":" + curveValue + "," +
                "\"current_width\":" + currentWidth + "," +
                "\"line_spacing_progress\":" + lineSpacingProgress + "," +
                "\"text_caps\":" + textCaps + "," +

                "\"is_erased\":" + erased + "," +
                "\"is_erase_locked\":" + eraseLocked + "," +
                "\"erase_bitmap\":" + "\"" + "erase_image_" + getStickerId() + ".png" + "\"" +
                "}";
    }

    public int getCurveProgress() {
        return curveProgress;
    }

    /**
     * Narrows the stored double to float.
     */
    public float getCurveValue() {
        return (float) curveValue;
    }

    /**
     * Small square of side 2 × `handleRadius` around the top-left handle, rotated about the centre
     * the drawing rotates around. It measures from `textBounds` when `curveProgress` is 100 and
     * from the last drawn `pathBounds` otherwise.
     */
    public RectF getTouchBounds() {
        RectF bounds = new RectF();
        if (getCurveProgress() == 100) {
            bounds.set(
                    /* left   */ textBounds.left - handleRadius,
                    /* top    */ textBounds.top - handleRadius,
                    /* right  */ textBounds.left + handleRadius,
                    /* bottom */ textBounds.top + handleRadius);
            if (angle != 0) {
                rotateRect(angle, getCenterX(), getCenterY(), bounds);
            }
        } else {
            bounds.set(
                    /* left   */ pathBounds.left - handleRadius,
                    /* top    */ pathBounds.top - handleRadius,
                    /* right  */ pathBounds.left + handleRadius,
                    /* bottom */ pathBounds.top + handleRadius);
            if (angle != 0) {
                rotateRect(angle, pathBounds.centerX(), pathBounds.centerY(), bounds);
            }
        }
        return bounds;
    }

    @Override
    public long getStickerId() {
        return stickerId;
    }

    RectF getBounds() {
        return pathBounds;
    }

    public String getText() {
        return displayText;
    }

    String getOriginalText() {
        return originalText;
    }

    /**
     * Includes the padding that the layouts add around the text.
     */
    @Override
    public int getWidth() {
        return (int) textBounds.width();
    }

    public int getEraseMode() {
        return eraseMode;
    }

    public String getFontName() {
        return fontName;
    }

    public int getFontParentPosition() {
        return fontParentPosition;
    }

    /**
     * Only editable stickers respond, and only to touches on the top-left handle area.
     */
    @Override
    public boolean support(float x, float y) {
        if (!editable) {
            return false;
        }
        return getTouchBounds().contains(x, y);
    }

    String getFontPath() {
        return fontPath;
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    public int getFontPosition() {
        return fontPosition;
    }

    @Override
    public boolean isErased() {
        return erased;
    }

    @Override
    public void setErased(boolean erased) {
        this.erased = erased;
    }

    public float getLeft() {
        return textBounds.left;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    @Override
    public boolean isColorWordToWord() {
        return colorWordToWord;
    }

    public int getLetterSpacingProgress() {
        return letterSpacingProgress;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    /**
     * `setTextStyle` and `resetColor` apply alpha again after `setColor`, because `setColor`
     * replaces the paint's alpha with the colour's own.
     */
    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        textPaint.setAlpha(alpha);
    }

    public int getLineSpacingProgress() {
        return lineSpacingProgress;
    }

    /**
     * Takes effect on the next draw without a relayout; 45.7 is stored as 45.
     */
    @Override
    public void setRotation(float rotation) {
        angle = (int) rotation;
    }

    public float getRight() {
        return textBounds.right;
    }

    /**
     * Takes effect at the next straight layout, where the spans are built. Curved drawing uses
     * `textPaint` alone, so a palette has no effect there.
     */
    @Override
    public void setColorPalette(String colorPalette) {
        this.colorPalette = colorPalette;
    }

    /**
     * A square around the middle of the right edge, 8 px larger on every side than the drawn
     * handle, rotated with the sticker.
     */
    public RectF getRightHandleBounds() {
        RectF bounds = new RectF(
                /* left   */ getRight() - handleRadius - 8,
                /* top    */ getCenterY() - handleRadius - 8,
                /* right  */ getRight() + handleRadius + 8,
                /* bottom */ getCenterY() + handleRadius + 8);
        if (angle != 0) {
            rotateRect(angle, getCenterX(), getCenterY(), bounds);
        }
        return bounds;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public int getTextAlign() {
        return textAlign;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    public void setScale(float scale, boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
        this.scale = scale;
    }

    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Creates the path, bounds and alignment that every layout writes into, so it must run before
     * any other layout call. The starting wrap width is the natural width plus 25, kept within
     * [`minLineWidth`, `maxLineWidth`]; `minLineWidth` is still 0 here.
     */
    public void initLayout(float deltaX, float deltaY) {
        this.path = new Path();
        this.linePaths = new ArrayList<>();
        this.alignment = Layout.Alignment.ALIGN_CENTER;
        this.textBounds = new RectF();
        this.pathBounds = new RectF();
        currentWidth = measureMaxLineWidth() + 25;
        lines = displayText.split("\n");

        if (currentWidth < minLineWidth) {
            currentWidth = minLineWidth;
        }
        if (currentWidth > maxLineWidth) {
            currentWidth = maxLineWidth;
        }

        layout(deltaX, deltaY);
    }

    /**
     * Ignored unless an erase session is attached.
     */
    @Override
    public void setTouchPosition(float x, float y) {
        if (!attached) {
            return;
        }

        touchX = x;
        touchY = y;
    }

    /**
     * Tests the point against the sticker box turned by `angle` around its centre, using
     * `textBounds` when `curveProgress` is 100 and the last drawn `pathBounds` otherwise.
     */
    @Override
    public boolean isPointInside(float x, float y) {
        RectF bounds = new RectF();
        if (getCurveProgress() == 100) {
            bounds.set(textBounds);
            corners = GeometryUtils.getRotatedCorners(angle,
                    textBounds.centerX(), textBounds.centerY(), textBounds);
        } else {
            bounds.set(pathBounds);
            corners = GeometryUtils.getRotatedCorners(angle,
                    pathBounds.centerX(), pathBounds.centerY(), pathBounds);
        }
        return GeometryUtils.isPointInPolygon(new PointF(x, y), corners);
    }

    /**
     * Paints one brush dab into the mask at the touch point and marks the sticker erased so
     * `drawContent` starts compositing. Modes 1 and 2 use a hard circle of half the cursor width.
     * Modes 3 and 4 blur by 60/zoom and shrink the radius by 39/zoom: a 100 px cursor at zoom 2
     * gives a hard radius of 25, or a soft radius of 5.5 with a 30 px blur. Other modes paint
     * nothing.
     */
    @Override
    public void showMagnifier(float x, float y, float zoom) {
        if (!attached) {
            return;
        }

        showMagnifier = true;
        this.zoom = zoom;
        erased = true;
        touchX = x;
        touchY = y;

        switch (eraseMode) {
            case 1:
            case 2:
                erasePaint.setMaskFilter(null);
                bitmapCanvas.drawCircle(x, y, ((cursorBitmap.getWidth() / 2.0f) / zoom), erasePaint);
                break;
            case 3:
            case 4:
                erasePaint.setMaskFilter(new BlurMaskFilter(60.0f / zoom, BlurMaskFilter.Blur.NORMAL));
                bitmapCanvas.drawCircle(x, y,
                        -(4.0f / zoom) - 35.0f / zoom + cursorBitmap.getWidth() / 2.0f / zoom, erasePaint);
                break;
        }
    }

    boolean isCustomFont() {
        return isCustomFont;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Scale the sticker around its center
        if (scaleEnabled) {
            canvas.save();
            canvas.scale(scale, scale, getCenterX(), getCenterY());
        }

        // The inner save/restore discards the rotation that `drawText` leaves on the canvas.
        canvas.save();
        drawContent(canvas);
        canvas.restore();

        if (scaleEnabled) {
            canvas.restore();
        }
    }

    /**
     * Moves the ring far off screen as well as clearing the flag.
     */
    @Override
    public void hideMagnifier() {
        touchX = -10000;
        touchY = -10000;
        showMagnifier = false;
    }

    public boolean isRightHandleHit(float x, float y) {
        if (!editable) {
            return false;
        }

        if (curveValue == 0.0) {
            return getRightHandleBounds().contains(x, y);
        } else {
            return false;
        }
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    /**
     * Only applies while attached. Modes 1 and 3 paint the mask with `SRC_OVER`, which erases
     * text; modes 2 and 4 punch the mask out with `DST_OUT`, which restores text. Other values
     * keep the previous transfer mode.
     */
    @Override
    public void setEraseMode(int eraseMode) {
        if (!attached) {
            return;
        }

        this.eraseMode = eraseMode;
        switch (eraseMode) {
            case 1:
            case 3:
                erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                break;
            case 2:
            case 4:
                erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                break;
        }
    }

    /**
     * Moves the box, then rebuilds the layout around the new centre so curved arcs move with it.
     */
    void translate(float dx, float dy) {
        textBounds.offset(dx, dy);
        layout(getCenterX(), getCenterY());
    }

    @Override
    public float getRotation() {
        return angle;
    }

    /**
     * Codes other than 4 to 7 are stored but leave `displayText` unchanged. The case changes use
     * the default locale.
     */
    void applyTextCaps(int textCaps) {
        this.textCaps = textCaps;
        switch (textCaps) {
            case 4:
                displayText = originalText;
                break;
            case 5:
                displayText = originalText.toLowerCase();
                break;
            case 6:
                displayText = originalText.toUpperCase();
                break;
            case 7:
                displayText = capitalizeWords(originalText.toLowerCase());
                break;
        }

        layout(getCenterX(), getCenterY());
    }

    /**
     * Colour positions below 2 take the ready-made `startColor`. Higher positions parse
     * `startColorValue`, which must be a colour string `Color.parseColor` accepts or it throws.
     * The palette is cleared so the solid colour shows, and alpha is applied again after
     * `setColor`.
     */
    @Override
    public void setTextStyle(final String startColorValue, final int startColor, int colorPos, int alignValue, int capsValue,
                             final int letterVal, final int letterSpacing, final int lineVal, final int lineSpacing,
                             int textSize, int maxWdt, final int curveVal, final int curveProgress, int opacityVal, int opacityProgress,
                             final int angleValue, final int angleProgress, final int posX, final int posY, final int zoomProgress, final int zoomValue) {
        if (colorPos < 2) {
            textColor = startColorValue;
            textColorValue = startColor;
            colorPosition = colorPos;
        } else {
            textColor = startColorValue;
            textColorValue = Color.parseColor(startColorValue);
            colorPosition = colorPos;
        }
        textPaint.setColor(textColorValue);
        textPaint.setAlpha(alpha);
        colorPalette = null;

        layout(getCenterX(), getCenterY());

    }

    void relayout(float deltaX, float deltaY) {
        layout(deltaX, deltaY);
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * In straight mode outside fit-to-view, `layoutStraight` may replace this value with the
     * natural width or the cap.
     */
    void setCurrentWidth(float currentWidth) {
        this.currentWidth = currentWidth;
        layout(getCenterX(), getCenterY());
    }

    @Override
    public float getCenterX() {
        return textBounds.centerX();
    }

    void setCurveProgress(int curveProgress) {
        this.curveProgress = curveProgress;
        this.curveValue = (curveProgress - 100.0f) / 100.0f;
        layout(getCenterX(), getCenterY());
    }

    @Override
    public float getCenterY() {
        return textBounds.centerY();
    }

    /**
     * Unlike `setCurveProgress`, the two values are stored as given and can disagree with each
     * other.
     */
    void setCurve(int curveProgress, float curveValue) {
        this.curveProgress = curveProgress;
        this.curveValue = curveValue;
        layout(getCenterX(), getCenterY());
    }

    @Override
    public String getColorPalette() {
        return colorPalette;
    }

    /**
     * Marks the sticker attached first. If a mask already exists (erased), it is kept and nothing
     * else is created. Otherwise it makes a clear full-view mask and its paints, and loads the
     * brush cursor synchronously at a size taken from the scaled density. Failures are logged and
     * leave the sticker attached.
     */
    @Override
    public void attachCanvas(int sWidth, int sHeight) {
        try {
            attached = true;

            if (erased) {
                return;
            }

            bitmapWidth = sWidth;
            bitmapHeight = sHeight;
            int width = LayoutUtilKt.getScaledDensity();
            cursorBitmap = ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.eraser_cursor,
                    new ImageSize(width, width));

            layerBounds = new RectF(0, 0, sWidth, sHeight);
            erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            eraseBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(eraseBitmap);

            initOutlinePaint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces both texts, then applies the current case setting again, which also relays out the
     * text.
     */
    void setText(String text) {
        this.originalText = text;
        this.displayText = text;
        applyTextCaps(getTextCaps());
    }

    @Override
    public int getColorPosition() {
        return colorPosition;
    }

    /**
     * Ends the erase session. Once erased, the mask and paints are kept so `drawContent` can still
     * apply them; otherwise they are dropped and both bitmaps are recycled.
     */
    @Override
    public void release() {
        attached = false;
        if (!erased) {
            layerBounds = null;
            erasePaint = null;
            maskPaint = null;
            outlinePaint = null;
            if (cursorBitmap != null && !cursorBitmap.isRecycled()) {
                cursorBitmap.recycle();
                cursorBitmap = null;
            }
            if (eraseBitmap != null && !eraseBitmap.isRecycled()) {
                // Clears the mask through its canvas before recycling, since a recycled bitmap can
                // no longer be drawn into.
                bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                eraseBitmap.recycle();
                eraseBitmap = null;
            }
        }
    }

    public void setEraseLocked(boolean locked) {
        eraseLocked = locked;
    }

    @Override
    public void resetColor() {
        textColorValue = defaultColor;
        // Writes the colour back as six hex digits without alpha: 0xFFFFFFFF gives "#ffffff".
        textColor = String.format("#%06x", 0xFFFFFF & defaultColor);
        textPaint.setColor(textColorValue);
        textPaint.setAlpha(alpha);
    }

    /**
     * Works on a mutable ARGB copy, so painting never changes the caller's bitmap. The layer is
     * sized to the given bitmap, and the cursor and paints are set up as in `attachCanvas`.
     */
    public void setEraseBitmap(Bitmap eraseBitmap) {
        this.eraseBitmap = eraseBitmap.copy(Bitmap.Config.ARGB_8888, true);
        erased = true;
        int width = LayoutUtilKt.getScaledDensity();
        cursorBitmap = ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.eraser_cursor,
                new ImageSize(width, width));
        layerBounds = new RectF(0, 0, eraseBitmap.getWidth(), eraseBitmap.getHeight());

        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bitmapCanvas = new Canvas(this.eraseBitmap);

        initOutlinePaint();
    }

    /**
     * Local fonts load from the file at `assetPath` + name; others load from the "android_fonts/"
     * asset folder, while `assetPath` is still stored as the font path. The relayout picks up the
     * new glyph widths.
     */
    void setFont(String fontName, String assetPath, boolean isLocal, int fontPosition, int fontParentPosition, Typefaces typefaces) {
        this.fontName = fontName;
        this.fontPosition = fontPosition;
        this.fontParentPosition = fontParentPosition;
        this.fontPath = assetPath;
        this.isCustomFont = isLocal;
        if (isLocal) {
            textPaint.setTypeface(typefaces.getFromPath(assetPath + fontName));
        } else {
            textPaint.setTypeface(typefaces.getFromAssets(context, "android_fonts/" + fontName));
        }
        layout(getCenterX(), getCenterY());
    }

    /**
     * Shrinks the straight layout's wrap width to the natural width plus 25 when that is below the
     * cap, keeping the centre and the 25 px padding; otherwise nothing changes. The widest line at
     * 175 px gives a width of 200.
     */
    void fitLayoutWidth() {
        float width = measureMaxLineWidth() + 25;
        if (maxLineWidth > width) {
            currentWidth = width;

            if (colorPalette != null) {
                layout = new StaticLayout(buildColoredText(), textPaint,
                        (int) currentWidth, alignment, 1.0f, lineSpacing, false);
            } else {
                layout = new StaticLayout(displayText, textPaint,
                        (int) currentWidth, alignment, 1.0f, lineSpacing, false);
            }
            textBounds.set(
                    /* left   */ getCenterX() - layout.getWidth() / 2.0f,
                    /* top    */ getCenterY() - layout.getHeight() / 2.0f,
                    /* right  */ getCenterX() + layout.getWidth() / 2.0f,
                    /* bottom */ getCenterY() + layout.getHeight() / 2.0f);

            textBounds.inset(-25, -25);
        }
    }

    /**
     * Returns this so the call can be chained.
     */
    public TextSticker setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * `Paint.setLetterSpacing` takes the value in ems, so the gap grows with the text size.
     */
    void setLetterSpacing(int letterSpacingProgress, float letterSpacing) {
        this.letterSpacing = letterSpacing;
        this.letterSpacingProgress = letterSpacingProgress;
        textPaint.setLetterSpacing(letterSpacing);
        layout(getCenterX(), getCenterY());
    }

    /**
     * The duplicate gets a new time-based id, starts 25 px right of and below this one, copies the
     * styling, and ends with a relayout around its own centre. It is not editable. If this sticker
     * is erased, the copy gets its own copy of the mask.
     */
    TextSticker copy() {
        TextSticker sticker = new TextSticker(context,
                System.currentTimeMillis(), getOriginalText(),
                closeable, editable, curveProgress, curveValue,
                getCenterX() + 25, 25 + getCenterY(),
                currentWidth, maxLineWidth, baseScale,
                typefaces);

        sticker.setIndex(7);
        sticker.setFont(getFontName(), getFontPath(), isCustomFont(), getFontPosition(),
                getFontParentPosition(), typefaces);

        sticker.setLineSpacing(getLineSpacingProgress(), getLineSpacing());
        sticker.setLetterSpacing(getLetterSpacingProgress(), getLetterSpacing());
        sticker.setTextSize(getTextSize());
        sticker.setTextStyle(getTextColor(), getColor(), getColorPosition(),
                getSaturation(), getSaturationProgress(),
                getBrightness(), getBrightnessProgress(),
                getContrast(), getContrastProgress(),
                getExposure(), getExposureProgress(),
                getTemperature(), getTemperatureProgress(),
                getHue(), getHueProgress(),
                getXProcess(), getXProcessProgress(),
                getColorize(), getColorizeProgress(),
                getColorizeIntensity(), getFilterPosition());
        sticker.setAlpha(getAlpha());
        sticker.setTextAlign(getTextAlign());
        sticker.applyTextCaps(getTextCaps());
        sticker.setCenterX(getCenterX());
        sticker.setCenterY(getCenterY());
        sticker.setRotation(getRotation());
        sticker.setEditable(false);
        sticker.setColorPalette(getColorPalette());
        sticker.setColorWordToWord(isColorWordToWord());
        sticker.relayout(sticker.getCenterX(), sticker.getCenterY());

        if (isErased()) {
            sticker.setErased(isErased());
            sticker.setEraseMode(getEraseMode());
            sticker.setEraseBitmap(getEraseBitmap());
        }
        return sticker;
    }

    /**
     * Call `saveViewBounds` before the next layout in this mode, since that layout pins an edge of
     * the saved box.
     */
    void setFitToView(boolean fitToView) {
        this.fitToView = fitToView;
    }

    @Override
    public float getCurrentWidth() {
        return currentWidth;
    }

    /**
     * Added in pixels between wrapped lines by `StaticLayout`, and between arcs in curved layouts.
     */
    void setLineSpacing(int lineSpacingProgress, float lineSpacing) {
        this.lineSpacing = lineSpacing;
        this.lineSpacingProgress = lineSpacingProgress;
        layout(getCenterX(), getCenterY());
    }

    @Override
    public Bitmap getEraseBitmap() {
        return eraseBitmap;
    }

    /**
     * Sets the wrap width to the new cap as well, so the next straight layout starts from it.
     */
    void setMaxLineWidth(float maxLineWidth) {
        this.maxLineWidth = maxLineWidth;
        this.currentWidth = maxLineWidth;
        layout(getCenterX(), getCenterY());
    }

    void saveViewBounds() {
        viewBounds.set(textBounds);
    }

    /**
     * Other codes keep the previous alignment; curved layouts ignore alignment.
     */
    void setTextAlign(int align) {
        textAlign = align;
        switch (align) {
            case 0:
                alignment = Layout.Alignment.ALIGN_CENTER;
                break;
            case 1:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case 2:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
        }

        layout(getCenterX(), getCenterY());
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        layout(getCenterX(), getCenterY());
    }

    @Override
    public String getTextColor() {
        return textColor;
    }

    /**
     * Sets the size and rotation with a single relayout.
     */
    void setTextSizeAndAngle(float textSize, int angle) {
        this.textSize = textSize;
        this.angle = angle;
        textPaint.setTextSize(textSize);
        layout(getCenterX(), getCenterY());
    }

    public void setColorWordToWord(boolean colorWordToWord) {
        this.colorWordToWord = colorWordToWord;
    }

    public int getTextCaps() {
        return textCaps;
    }

    /**
     * Only a curve value of exactly 0.0 gives straight text; any other value, however small,
     * builds arcs.
     */
    void layout(float deltaX, float deltaY) {
        if (curveValue == 0.0) {
            layoutStraight(deltaX, deltaY);
        } else {
            layoutCurved(deltaX, deltaY);
        }
    }

    @Override
    public int getColor() {
        return textColorValue;
    }

    float getLayoutWidth() {
        return currentWidth;
    }

    public void setCenterX(float x) {
    }

    public void setCenterY(float y) {
    }

}
