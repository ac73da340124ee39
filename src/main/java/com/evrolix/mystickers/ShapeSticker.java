/*
 * Draws one resizable, rotatable vector shape sticker: shapeType picks which path builder outlines
 * the shape inside a rectangular frame, and values 0 to 25 each have a builder. The frame is the
 * shared state, kept in unrotated canvas coordinates. Every geometry change (the resize methods,
 * offsetFrame, setFrame, the move methods) first changes the frame, then recomputes the four
 * edge-handle squares and rebuilds shapePath from it. draw() rotates the canvas about the frame
 * centre, then paints fill, border and optional erase mask, then the selection handles. Erasing
 * needs initBitmaps or setEraseBitmap first, because eraseAtTouch and setEraseMode use the erase
 * paint and canvas those create.
 */
package com.evrolix.mystickers;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import sticker.filter.GeometryUtils;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.util.LayoutUtilKt;

/**
 * Rotation is in degrees about the frame centre and is applied only at draw and hit-test time.
 * Frame, handle squares and path stay axis-aligned. Erase touches and the erase bitmap live in the
 * unrotated canvas space.
 */
public class ShapeSticker extends Sticker {
    /**
     * Holds the last effect applied by applyBorderType for types 2 to 8. Types 3 to 8 also hand
     * the same instance to fillPaint.
     */
    private PathEffect borderPathEffect;
    /**
     * Pixel size of the erase mask allocated by initBitmaps.
     */
    private int eraseWidth, eraseHeight;
    private Canvas eraseCanvas;
    /**
     * eraseBitmap is an ARGB mask: wherever it is opaque the shape is removed when drawn. Only
     * brushBitmap's width is read, to size the brush.
     */
    private Bitmap eraseBitmap, brushBitmap;
    /**
     * erasePaint paints brush dabs into the mask, with its transfer mode chosen by setEraseMode.
     * eraseLayerPaint composites the mask with DST_OUT. eraseCirclePaint strokes the on-screen
     * brush outline.
     */
    private Paint erasePaint, eraseLayerPaint, eraseCirclePaint;
    /**
     * Bounds passed to saveLayer when drawing an erased shape; the shape must lie inside them or
     * it is clipped.
     */
    private RectF eraseLayerBounds;
    /**
     * Unrotated rectangle that every path builder and handle is derived from; the shape itself
     * sits 25 px inside it via getPadding.
     */
    private RectF frame;
    /**
     * Small squares of side handleRadius centred on the midpoints of the frame edges, kept in step
     * by updateHandles.
     */
    private RectF leftHandle, topHandle, rightHandle, bottomHandle;
    /**
     * Selection flag: handles are drawn and hit tests succeed only while it is true.
     */
    private boolean active;
    /**
     * Default 2 builds the padded rectangle. Unknown values make updatePath leave the path empty,
     * so nothing is painted.
     */
    private int shapeType = 2;
    private int alpha = 255;
    private float rotation = 0.0F;
    private boolean locked = false;
    /**
     * Hex string parsed with Color.parseColor; applyStyle sets it to fully transparent when
     * textColorPosition is 1.
     */
    private String textColor = "#000000";
    /**
     * Value 1 means no fill (border only). The range and progress setters ignore calls unless it
     * is 2 or more.
     */
    private int textColorPosition = 0;
    /**
     * Progress and range are the inputs, with the base colour, to GeometryUtils.adjustColor for
     * the fill tint.
     */
    private int textColorProgress = 50;
    private int textColorRange = 50;
    /**
     * Selects the stroke style in applyBorderType; 0 to 8 are handled.
     */
    private int borderType = 0;
    private float borderWidth = 0.0F;
    private String borderColor = "#fb6468";
    private int borderColorPosition = 2;
    private int borderAlpha = 255;
    /**
     * When either flag is set, the left/right handles are painted first and top/bottom end up
     * drawn over them; otherwise the reverse.
     */
    private boolean handleOrderSwapped = false;
    private boolean handleOrderFlipped = false;
    /**
     * The scale is applied in draw only while scaleEnabled is true.
     */
    private float scale = 1.0F;
    private boolean scaleEnabled = false;
    private Matrix matrix = new Matrix();
    /**
     * eraseEnabled is set by initBitmaps and cleared by releaseBitmaps. erased turns true on the
     * first brush dab or a restored mask. eraseLocked is only stored and serialized here.
     */
    private boolean eraseEnabled = false;
    private boolean erased = false;
    private boolean eraseLocked = true;
    /**
     * Where the brush outline is drawn. clearTouch parks it at -10000 so it falls off any canvas.
     */
    private float touchX = -100.0F;
    private float touchY = -100.0F;
    /**
     * 1 and 3 add to the mask (remove shape), 2 and 4 clear the mask (restore shape). 1 and 2 use
     * a hard brush, 3 and 4 a blurred one. 0 paints nothing.
     */
    private int eraseMode = 0;
    /**
     * Current zoom factor. Brush radius, blur and outline width are divided by it so they keep a
     * constant on-screen size.
     */
    private float eraseScale = 1.0F;
    private boolean touching = false;
    /**
     * Written as "type" in toJson; copy carries it over.
     */
    private int stickerType = 6;
    /**
     * Identifier, also used to build the erase image file name in toJson; copy gives the duplicate
     * the current time in milliseconds.
     */
    private long tag;
    /**
     * The outer and inner radii of the handle discs; the 2 dp difference shows as a ring.
     */
    private float handleRadius, handleInnerRadius;
    /**
     * Set to twice the constructor's centre coordinates, so the centre is taken to be the middle
     * of the canvas.
     */
    private float canvasWidth, canvasHeight;
    /**
     * Upper limit for resizeTo, which refuses any side larger than half of it.
     */
    private int maxSize;
    private Path shapePath;
    /**
     * color is the base fill colour; adjustedColor is the last result of adjustColor, copied into
     * color by restoreColor.
     */
    private int color;
    private int adjustedColor;
    private Paint fillPaint, borderPaint, framePaint, handlePaint;

    /**
     * x and y are the frame centre and half the canvas size. With fixWH, initFrame reshapes the
     * frame for some shape types.
     */
    ShapeSticker(long tag, int type, float width, float height, float x, float y, boolean fixWH) {
        this.tag = tag;
        shapeType = type;
        this.handleRadius = LayoutUtilKt.dpToPixels(10);
        this.handleInnerRadius = LayoutUtilKt.dpToPixels(8);
        this.canvasWidth = x * 2.0F;
        this.canvasHeight = y * 2.0F;
        this.maxSize = GeometryUtils.getMaxTextureSize();
        // eighth is one eighth of the device texture limit. A limit of 65536 gives eighth 8192, so
        // maxSize becomes 4096. A limit of 8192 gives 1024, so maxSize becomes 2048. A limit of
        // 16384 gives 2048, so neither branch fires and maxSize stays 16384.
        float eighth = this.maxSize / 8.0F;
        if (eighth > 4096.0f) {
            this.maxSize = 4096;
        }
        if (eighth < 2048.0f) {
            this.maxSize = 2048;
        }
        // Must exist before initFrame, because initFrame ends in updatePath, which resets and
        // refills this path.
        this.shapePath = new Path();
        initFrame(width, height, x, y, fixWH);
        // Both colours start from the default black textColor, so restoreColor is a no-op until an
        // adjustment is made.
        this.color = Color.parseColor(this.textColor);
        this.adjustedColor = Color.parseColor(this.textColor);
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setColor(Color.parseColor(getTextColor()));
        // setColor also sets the alpha channel, so the stored alpha is applied after it; every
        // colour change in this class follows the same order.
        this.fillPaint.setAlpha(this.alpha);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(Color.parseColor(this.borderColor));
        this.borderPaint.setAlpha(this.borderAlpha);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The frame outline shares its accent colour with the outer disc of the edge handles and
        // the inner disc of the corner handle.
        this.framePaint.setColor(-301976);
        this.framePaint.setStrokeWidth(5.0f);
        this.framePaint.setStyle(Paint.Style.STROKE);
        this.framePaint.setDither(true);
        this.framePaint.setStyle(Paint.Style.STROKE);
        this.framePaint.setStrokeJoin(Paint.Join.ROUND);
        this.framePaint.setStrokeCap(Paint.Cap.ROUND);
        this.framePaint.setAntiAlias(true);
        // Dashes are 0.6 handle radii long with half-radius gaps; with a 10 dp radius that is 6 dp
        // on, 5 dp off.
        this.framePaint.setPathEffect(new DashPathEffect(new float[]{0.6F * this.handleRadius, this.handleRadius / 2.0f}, 1.0f));
        this.handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.handlePaint.setStyle(Paint.Style.FILL);
        // Scaling starts disabled, so draw only rotates until setScale is called with forceShow
        // true.
        setScale(1.0F, false);
    }

    /**
     * Shows the selection only when the sticker is active and not in erase mode. It draws the
     * dashed frame, the four edge handles (order set by the flags) and a corner handle at the
     * frame's top-left: a white disc with an accent disc inside and a white cross on top.
     */
    private void drawHandles(Canvas canvas) {
        if (!eraseEnabled && active) {
            canvas.drawRect(frame, framePaint);
            // Undoes the 2 dp stroke width left on the shared handlePaint by the cross lines of
            // the previous call.
            handlePaint.setStrokeWidth(0.0F);
            if (handleOrderSwapped || handleOrderFlipped)  {
                drawRightHandle(canvas);
                drawLeftHandle(canvas);
            } else  {
                drawBottomHandle(canvas);
                drawTopHandle(canvas);
            }
            if (handleOrderSwapped || handleOrderFlipped)  {
                drawBottomHandle(canvas);
                drawTopHandle(canvas);
            }  else  {
                drawRightHandle(canvas);
                drawLeftHandle(canvas);
            }
            handlePaint.setColor(-1);
            canvas.drawCircle(frame.left, frame.top, handleRadius, handlePaint);
            handlePaint.setColor(-301976);
            canvas.drawCircle(frame.left, frame.top, handleInnerRadius, handlePaint);
            // The two lines form an X spanning handleInnerRadius in each direction, centred on the
            // top-left corner.
            handlePaint.setStrokeWidth(LayoutUtilKt.dpToPixels(2));
            handlePaint.setColor(-1);
            canvas.drawLine(frame.left - (handleInnerRadius / 2.0F), frame.top - (handleInnerRadius / 2.0F),
                    frame.left + (handleInnerRadius / 2.0F), frame.top + (handleInnerRadius / 2.0F), handlePaint);
            canvas.drawLine(frame.left - (handleInnerRadius / 2.0F), frame.top + (handleInnerRadius / 2.0F),
                    frame.left + (handleInnerRadius / 2.0F), frame.top - (handleInnerRadius / 2.0F), handlePaint);
            handlePaint.setPathEffect(null);
        }
    }

    /**
     * Accent disc first, then a smaller white disc on top, which leaves an accent ring
     * handleRadius minus handleInnerRadius wide.
     */
    private void drawBottomHandle(Canvas canvas) {
        handlePaint.setColor(-301976);
        canvas.drawCircle(bottomHandle.centerX(), bottomHandle.centerY(), handleRadius, handlePaint);
        handlePaint.setColor(-1);
        canvas.drawCircle(bottomHandle.centerX(), bottomHandle.centerY(), handleInnerRadius,  handlePaint);
    }

    private void drawLeftHandle(Canvas canvas) {
        handlePaint.setColor(-301976);
        canvas.drawCircle(leftHandle.centerX(), leftHandle.centerY(), handleRadius, handlePaint);
        handlePaint.setColor(-1);
        canvas.drawCircle(leftHandle.centerX(), leftHandle.centerY(), handleInnerRadius,  handlePaint);
    }

    private void drawRightHandle(Canvas canvas) {
        handlePaint.setColor(-301976);
        canvas.drawCircle(rightHandle.centerX(), rightHandle.centerY(), handleRadius, handlePaint);
        handlePaint.setColor(-1);
        canvas.drawCircle(rightHandle.centerX(), rightHandle.centerY(), handleInnerRadius,  handlePaint);
    }

    private void drawTopHandle(Canvas canvas) {
        handlePaint.setColor(-301976);
        canvas.drawCircle(topHandle.centerX(), topHandle.centerY(), handleRadius, handlePaint);
        handlePaint.setColor(-1);
        canvas.drawCircle(topHandle.centerX(), topHandle.centerY(), handleInnerRadius,  handlePaint);
    }

    /**
     * Only stores the type; shapePath keeps its old outline until the next geometry change calls
     * updatePath.
     */
    private void setShapeType(int type) {
        shapeType = type;
    }

    /**
     * Without an erase mask the content is drawn directly. With one, fill and border go onto an
     * offscreen layer, and the mask is then composited with DST_OUT so that its opaque pixels cut
     * holes.
     */
    private void drawShape(Canvas canvas) {
        if (erased) {
            // Erased areas are punched out of the shape through the erase bitmap on a separate layer
            canvas.save();
            // Two restores follow because save and saveLayer each push one entry. Popping the
            // layer is what composites the punched-out result back onto the canvas.
            canvas.saveLayer(eraseLayerBounds, null, 31);
            drawContent(canvas);
            // The canvas arrives rotated by draw. Undoing the rotation here lines the mask up with
            // the unrotated coordinates that eraseAtTouch painted into.
            canvas.rotate(-rotation, getCenterX(), getCenterY());
            canvas.drawBitmap(eraseBitmap, 0.0f, 0.0f, eraseLayerPaint);
            canvas.rotate(rotation, getCenterX(), getCenterY());
            canvas.restore();
            canvas.restore();
            // The brush outline appears only while a finger is down in erase mode. It is drawn
            // outside the layer so it is not cut by the mask.
            if (touching && eraseEnabled && brushBitmap != null) {
                canvas.save();
                // Dividing by eraseScale keeps the outline 4 px wide on screen at any zoom. Its
                // radius matches the hard-brush radius used in eraseAtTouch.
                eraseCirclePaint.setStrokeWidth(4.0f / eraseScale);
                canvas.rotate(-rotation, getCenterX(), getCenterY());
                canvas.drawCircle(touchX, touchY, (brushBitmap.getWidth() / 2.0f) / eraseScale, eraseCirclePaint);
                canvas.rotate(rotation, getCenterX(), getCenterY());
                canvas.restore();
            }
        } else {
            drawContent(canvas);
        }
    }

    /**
     * Ellipse inscribed in the frame inset by the padding on every side; a 200 x 100 frame gives a
     * 150 x 50 oval.
     */
    private void buildOvalPath() {
        shapePath.addOval(frame.left + getPadding(), frame.top + getPadding(), frame.right - getPadding(),
                frame.bottom - getPadding(), Path.Direction.CW);
        shapePath.close();
    }

    /**
     * Only the size of bounds is used. The new frame gets that size, and its centre slides along
     * the rotated vertical axis by half the height change, so the top edge stays put on screen. At
     * rotation 0, going from height 200 to 260 with centre y 500: h2 = 30, the centre moves to
     * 530, the top stays at 400 and the bottom moves from 600 to 660.
     */
    private void adjustFrameTop(RectF bounds) {
        PointF point = new PointF(frame.centerX(), frame.centerY());
        float h2 = (bounds.height() - frame.height()) / 2.0F;
        point.x = (float) (point.x - h2 * Math.sin(Math.toRadians(getRotation())));
        point.y = (float) (point.y + h2 * Math.cos(Math.toRadians(getRotation())));
        frame.set(point.x - (bounds.width() / 2.0F), point.y - (bounds.height() / 2.0F),
                point.x + (bounds.width() / 2.0F), point.y + (bounds.height() / 2.0F));
    }


    /**
     * Walks spikes*2 vertices spaced pi/spikes apart on an ellipse. Even k sits on the inner
     * ellipse (half the padded radius) and odd k on the outer one. With 6 spikes there are 12
     * vertices 30 degrees apart: inner at 0, outer at 30, inner at 60, and so on. The final lineTo
     * returns to the inner start point.
     */
    private void buildStarPath(Path path, float cx, float cy, float rx, float ry, int spikes) {
        float radiusX = rx - getPadding();
        float radiusY = ry - getPadding();
        float innerRx = radiusX / 2.0F;
        float innerRy = radiusY / 2.0F;
        float outerRx = radiusX / 1.0F;
        float outerRy = radiusY / 1.0F;
        int points = spikes * 2;
        path.moveTo(cx + innerRx, cy);
        for (int k = 0; k < points; k++) {
            double angle = (float) (2.0 * Math.PI / points * k);
            if (k % 2 != 0)
                path.lineTo((float) (cx + outerRx * Math.cos(angle)),
                        (float) (cy + outerRy * Math.sin(angle)));
            else
                path.lineTo((float) (cx + innerRx * Math.cos(angle)),
                        (float) (cy + innerRy * Math.sin(angle)));
        }
        path.lineTo(cx + innerRx, cy + 0.0F);
    }

    /**
     * Keeps the right edge fixed on screen. The centre moves along the rotated horizontal axis by
     * half of (old width minus new width), so with a 200 to 260 width change at rotation 0 the
     * centre moves 30 px left and the right edge stays put.
     */
    private void adjustFrameRight(RectF bounds) {
        PointF point = new PointF(frame.centerX(), frame.centerY());
        float w2 = (frame.width() - bounds.width()) / 2.0F;
        point.x = (float) (point.x + w2 * Math.cos(Math.toRadians(getRotation())));
        point.y = (float) (point.y + w2 * Math.sin(Math.toRadians(getRotation())));
        frame.set(point.x - (bounds.width() / 2.0F), point.y - (bounds.height() / 2.0F),
                point.x + (bounds.width() / 2.0F), point.y + (bounds.height() / 2.0F));
    }

    /**
     * The top edge runs from 24% to 76% of the frame width, adjusted inward by the padding. The
     * bottom edge spans the full padded width.
     */
    private void buildTrapezoidPath() {
        shapePath.moveTo(frame.left + getPadding(), frame.bottom - getPadding());
        shapePath.lineTo(frame.left + (frame.width() * 0.24F) + getPadding(), frame.top + getPadding());
        shapePath.lineTo(frame.left + (frame.width() * 0.76F) - getPadding(), frame.top + getPadding());
        shapePath.lineTo(frame.right - getPadding(), frame.bottom - getPadding());
        shapePath.lineTo(frame.left + getPadding(), frame.bottom - getPadding());
        shapePath.close();
    }

    /**
     * Keeps the left edge fixed on screen. The centre moves by half of (new width minus old width)
     * along the rotated horizontal axis; growing from 200 to 260 moves it 30 px right, and the
     * left edge stays where it was.
     */
    private void adjustFrameLeft(RectF bounds) {
        PointF point = new PointF(frame.centerX(), frame.centerY());
        float w2 = (bounds.width() - frame.width()) / 2.0F;
        point.x = (float) (point.x + w2 * Math.cos(Math.toRadians(getRotation())));
        point.y = (float) (point.y + w2 * Math.sin(Math.toRadians(getRotation())));
        frame.set(point.x - (bounds.width() / 2.0F), point.y - (bounds.height() / 2.0F),
                point.x + (bounds.width() / 2.0F), point.y + (bounds.height() / 2.0F));
    }

    /**
     * Axis-aligned rectangle inset by the padding on all four sides.
     */
    private void buildRectanglePath() {
        shapePath.addRect(frame.left + getPadding(), frame.top + getPadding(),
                frame.right - getPadding(), frame.bottom - getPadding(),  Path.Direction.CW);
        shapePath.close();
    }

    /**
     * Keeps the bottom edge fixed on screen. The centre moves by half of (old height minus new
     * height) along the rotated vertical axis; growing from 200 to 260 at rotation 0 with centre
     * 500 moves it to 470, keeping the bottom at 600 and lifting the top to 340.
     */
    private void adjustFrameBottom(RectF bounds) {
        PointF point = new PointF(frame.centerX(), frame.centerY());
        float h2 = (frame.height() - bounds.height()) / 2.0F;
        point.x = (float) (point.x - h2 * Math.sin(Math.toRadians(getRotation())));
        point.y = (float) (point.y + h2 * Math.cos(Math.toRadians(getRotation())));
        frame.set(point.x - (bounds.width() / 2.0F), point.y - (bounds.height() / 2.0F),
                point.x + (bounds.width() / 2.0F), point.y + (bounds.height() / 2.0F));
    }

    /**
     * Fill and border share shapePath. When a border is present each is drawn under a temporary
     * scale about the frame centre, so the stroke, which straddles the path, stays inside the
     * frame. Each scale is undone with its reciprocal instead of save/restore.
     */
    private void drawContent(Canvas canvas) {
        if (borderWidth > 0.0f) {
            // Worked example for a 200 px wide frame with border width 10: wr1 = 175 / 195, about
            // 0.897, which shrinks the fill; wr2 = 200 / 210, about 0.952, which shrinks the
            // border less. That leaves the stroke covering the fill's edge.
            float wr1 = (frame.width() - getPadding()) /
                    ((frame.width() - getPadding()) + (borderWidth * 2));
            float hr1 = (frame.height() - getPadding()) /
                    ((frame.height() - getPadding()) + (borderWidth * 2));
            float wr2 = frame.width() / (frame.width() + borderWidth);
            float hr2 = frame.height() / (frame.height() + borderWidth);
            // Position 1 means no fill, so only the border is painted; with no border as well,
            // nothing is drawn.
            if (textColorPosition != 1) {
                canvas.scale(wr1, hr1, frame.centerX(), frame.centerY());
                canvas.drawPath(shapePath, fillPaint);
                canvas.scale(1.0F / wr1, 1.0F / hr1, frame.centerX(), frame.centerY());
            }
            canvas.scale(wr2,  hr2, frame.centerX(), frame.centerY());
            canvas.drawPath(shapePath, borderPaint);
            canvas.scale(1.0F / wr2, 1.0F / hr2, frame.centerX(), frame.centerY());
        } else if (textColorPosition != 1) {
            canvas.drawPath(shapePath, fillPaint);
        }
    }

    /**
     * Rebuilds the whole outline from the current frame; it must follow every frame change or the
     * shape stays at its old place and size. The padding is applied inside each builder.
     */
    private void updatePath() {
        shapePath.reset();
        switch (shapeType) {
            case 0:
                buildOvalPath();
                break;
            case 1:
                buildSquarePath();
                break;
            case 2:
                buildRectanglePath();
                break;
            case 3:
                buildUpTrianglePath();
                break;
            case 4:
                buildRightTrianglePath();
                break;
            case 5:
                buildDiamondPath(shapePath, frame.width() / 2.0F,
                        frame.height() / 2.0F, frame.centerX(), frame.centerY());
                break;
            case 6:
                buildCalloutPath();
                break;
            case 7:
                buildCrossPath();
                break;
            case 8:
                buildTrapezoidPath();
                break;
            case 9:
                buildPentagramPath(shapePath, frame.width() / 2.0F,
                        frame.height() / 2.0F, frame.centerX(), frame.centerY());
                break;
            case 10:
                buildHexagonPath(shapePath, frame.width() / 2.0F,
                        frame.height() / 2.0F, frame.centerX(), frame.centerY());
                break;
            case 11:
                buildOctagonPath(shapePath, frame.width() / 2.0F,
                        frame.height() / 2.0F, frame.centerX(), frame.centerY());
                break;
            case 12:
                buildPentagonPath(shapePath, frame.width() / 2.0F,
                        frame.height() / 2.0F, frame.centerX(), frame.centerY());
                break;
            case 13:
                buildCloudPath(shapePath, frame.width() / 2.0F,
                        frame.height() / 2.0F, frame.centerX(), frame.centerY());
                break;
            case 14:
                buildFourPointStarPath(shapePath, frame.centerX(), frame.centerY(),
                        frame.width() / 2.0F,
                        frame.height() / 2.0F);
                break;
            case 15:
                buildFivePointStarPath(shapePath, frame.centerX(), frame.centerY(),
                        frame.width() / 2.0F,
                        frame.height() / 2.0F);
                break;
            // Cases 16 to 20 share one builder and differ only in spike count: 6, 9, 16, 34 and
            // 50.
            case 16:
                buildStarPath(shapePath, frame.centerX(), frame.centerY(), frame.width() / 2.0F, frame.height() / 2.0F, 6);
                break;
            case 17:
                buildStarPath(shapePath, frame.centerX(), frame.centerY(), frame.width() / 2.0F, frame.height() / 2.0F, 9);
                break;
            case 18:
                buildStarPath(shapePath, frame.centerX(), frame.centerY(), frame.width() / 2.0F, frame.height() / 2.0F, 16);
                break;
            case 19:
                buildStarPath(shapePath, frame.centerX(), frame.centerY(), frame.width() / 2.0F, frame.height() / 2.0F, 34);
                break;
            case 20:
                buildStarPath(shapePath, frame.centerX(), frame.centerY(), frame.width() / 2.0F, frame.height() / 2.0F, 50);
                break;
            case 21:
                buildTeardropPath(shapePath, frame);
                break;
            case 22:
                buildMirroredTeardropPath(shapePath, frame);
                break;
            case 23:
                buildBookmarkLeftPath(shapePath, frame);
                break;
            case 24:
                buildBookmarkRightPath(shapePath, frame);
                break;
            case 25:
                buildFlagPath(shapePath, frame);
                break;
            default:
        }
    }

    /**
     * The head is an ellipse over the top 85% of the padded frame. The arc starts at 145 degrees
     * and sweeps 325, ending at 110, which leaves a gap at the lower left. The tail runs from the
     * arc end to a point a third across and 82.5% down, then to the padded bottom-left corner,
     * then back up to a point 10% across and 68% down.
     */
    private void buildTeardropPath(Path path, RectF rect) {
        RectF inner = new RectF(rect);
        inner.inset(getPadding(), getPadding());

        RectF circle = new RectF(
                inner.left,
                inner.top,
                inner.right,
                inner.bottom - inner.height() * 0.15f
        );

        RectF rightBottom = new RectF(
                inner.left + inner.width() * 0.1f,
                inner.top + inner.height() * 0.68f,
                inner.left + inner.width() * 0.5f,
                inner.bottom
        );

        RectF leftBottom = new RectF(
                inner.left,
                inner.top + inner.height() * 0.825f,
                inner.left + inner.width() * 0.33f,
                inner.bottom
        );

        // addArc begins a new contour, so the following lineTo calls continue from the arc's end
        // point.
        path.addArc(circle, 145, 325);
        path.lineTo(leftBottom.right, leftBottom.top);
        path.lineTo(inner.left, inner.bottom);
        path.lineTo(rightBottom.left, rightBottom.top);
        path.close();
    }

    /**
     * Mirror image of buildTeardropPath. The arc starts at 70 degrees and ends at 35, leaving the
     * gap at the lower right. The tail tip is the padded bottom-right corner.
     */
    private void buildMirroredTeardropPath(Path path, RectF rect) {
        RectF inner = new RectF(rect);
        inner.inset(getPadding(), getPadding());

        RectF circle = new RectF(
                inner.left,
                inner.top,
                inner.right,
                inner.bottom - inner.height() * 0.15f
        );

        RectF rightBottom = new RectF(
                inner.right - inner.width() * 0.50f,
                inner.top + inner.height() * 0.68f,
                inner.right - inner.width() * 0.10f,
                inner.bottom
        );

        RectF leftBottom = new RectF(
                inner.right - inner.width() * 0.33f,
                inner.top + inner.height() * 0.825f,
                inner.right,
                inner.bottom
        );

        path.addArc(circle, 70f, 325f);
        path.lineTo(rightBottom.right, rightBottom.top);
        path.lineTo(inner.right, inner.bottom);
        path.lineTo(leftBottom.left, leftBottom.top);
        path.close();
    }

    /**
     * A rounded body fills the top 77% of the padded frame, inset 2.7% horizontally. A pointed
     * tail hangs from its bottom edge, with its tip at the padded bottom-left corner and its base
     * between 14% and 40% of the width. Each corner is cut by half of 0.34 times the body height
     * and curved with quadTo through the corner point. For a 200 px padded height the body is 154
     * px and each cut is about 26 px.
     */
    private void buildBookmarkLeftPath(Path p, RectF r) {
        RectF inner = new RectF(r);
        inner.inset(getPadding(), getPadding());

        RectF top = new RectF(
                inner.left + inner.width() * 0.027f,
                inner.top,
                inner.right - inner.width() * 0.027f,
                inner.bottom - inner.height() * 0.23f
        );

        RectF leftSide = new RectF(
                inner.left,
                inner.top + inner.height() * 0.77f,
                inner.left + inner.width() * 0.14f,
                inner.bottom
        );

        RectF rightSide = new RectF(
                inner.left,
                inner.top + inner.height() * 0.77f,
                inner.left + inner.width() * 0.40f,
                inner.bottom
        );

        // All four corner amounts are equal, so every corner gets the same curve.
        float tr = top.height() * 0.34f;
        float br = top.height() * 0.34f;
        float lbr = top.height() * 0.34f;
        float ltr = top.height() * 0.34f;

        p.moveTo(top.left + tr / 2f, top.top);
        p.lineTo(top.right - br / 2f, top.top);
        p.quadTo(top.right, top.top, top.right, top.top + br / 2f);

        p.lineTo(top.right, top.bottom - lbr / 2f);
        p.quadTo(top.right, top.bottom, top.right - lbr / 2f, top.bottom);

        // rightSide.top equals top.bottom, so the tail starts exactly on the body's bottom edge.
        p.lineTo(rightSide.right, rightSide.top);
        p.lineTo(leftSide.left, leftSide.bottom);
        p.lineTo(leftSide.right, leftSide.top);
        p.lineTo(top.left + ltr / 2f, top.bottom);

        p.quadTo(top.left, top.bottom, top.left, top.bottom - ltr / 2f);
        p.lineTo(top.left, top.top + tr / 2f);
        p.quadTo(top.left, top.top, top.left + tr / 2f, top.top);

        p.close();
    }

    /**
     * Same body as buildBookmarkLeftPath, but the tail sits at the right. Its base runs between
     * 40% and 14% of the width measured from the right, and its tip is the padded bottom-right
     * corner.
     */
    private void buildBookmarkRightPath(Path p, RectF r) {
        RectF inner = new RectF(r);
        inner.inset(getPadding(), getPadding());

        RectF top = new RectF(
                inner.left + inner.width() * 0.027f,
                inner.top,
                inner.right - inner.width() * 0.027f,
                inner.bottom - inner.height() * 0.23f
        );

        RectF leftSide = new RectF(
                inner.right - inner.width() * 0.14f,
                inner.top + inner.height() * 0.77f,
                inner.right,
                inner.bottom
        );

        RectF rightSide = new RectF(
                inner.right - inner.width() * 0.40f,
                inner.top + inner.height() * 0.77f,
                inner.right,
                inner.bottom
        );

        float tr = top.height() * 0.34f;
        float br = top.height() * 0.34f;
        float lbr = top.height() * 0.34f;
        float ltr = top.height() * 0.34f;

        p.moveTo(top.left + tr / 2f, top.top);
        p.lineTo(top.right - br / 2f, top.top);
        p.quadTo(top.right, top.top, top.right, top.top + br / 2f);

        p.lineTo(top.right, top.bottom - lbr / 2f);
        p.quadTo(top.right, top.bottom, top.right - lbr / 2f, top.bottom);

        p.lineTo(leftSide.left, leftSide.top);
        p.lineTo(leftSide.right, leftSide.bottom);
        p.lineTo(rightSide.left, rightSide.top);
        p.lineTo(top.left + ltr / 2f, top.bottom);

        p.quadTo(top.left, top.bottom, top.left, top.bottom - ltr / 2f);
        p.lineTo(top.left, top.top + tr / 2f);
        p.quadTo(top.left, top.top, top.left + tr / 2f, top.top);

        p.close();
    }

    /**
     * Rounded rectangle over the right 78% of the padded frame, plus a triangle on the left 22%
     * spanning the middle 40% of the height. The corners use the same quadTo cut as the bookmark
     * shapes, half of 0.34 times the height.
     */
    private void buildFlagPath(Path p, RectF r) {
        RectF inner = new RectF(r);
        inner.inset(getPadding(), getPadding());

        // ====== Main rectangle (right side) ======
        RectF rect = new RectF(
                inner.left + inner.width() * 0.22f,
                inner.top,
                inner.right,
                inner.bottom
        );

        // ====== Center triangle ======
        RectF arrow = new RectF(
                inner.left,
                inner.top + inner.height() * 0.30f,
                inner.left + inner.width() * 0.22f,
                inner.bottom - inner.height() * 0.30f
        );

        // ====== Corner radii ======
        float tr = rect.height() * 0.34f;
        float br = rect.height() * 0.34f;
        float lbr = rect.height() * 0.34f;
        float ltr = rect.height() * 0.34f;

        // ====== Rectangle with rounded corners ======
        p.moveTo(rect.left + tr / 2f, rect.top);
        p.lineTo(rect.right - br / 2f, rect.top);
        p.quadTo(rect.right, rect.top, rect.right, rect.top + br / 2f);

        p.lineTo(rect.right, rect.bottom - lbr / 2f);
        p.quadTo(rect.right, rect.bottom, rect.right - lbr / 2f, rect.bottom);

        p.lineTo(rect.left + ltr / 2f, rect.bottom);
        p.quadTo(rect.left, rect.bottom, rect.left, rect.bottom - ltr / 2f);

        // ====== Triangle (no rounding) ======
        p.lineTo(arrow.right, arrow.bottom);
        p.lineTo(arrow.left, arrow.centerY()); // center point
        p.lineTo(arrow.right, arrow.top);

        // ====== Back to rectangle ======
        p.lineTo(rect.left, rect.top + tr / 2f);
        p.quadTo(rect.left, rect.top, rect.left + tr / 2f, rect.top);

        p.close();
    }

    /**
     * Same padded rectangle as buildRectanglePath; the outline is square only when the frame is.
     */
    private void buildSquarePath() {
        shapePath.addRect(frame.left + getPadding(), frame.top + getPadding(), frame.right - getPadding(),
                frame.bottom - getPadding(),  Path.Direction.CW);
        shapePath.close();
    }

    /**
     * The apex uses the frame centre x, so only its vertical position is padded; the base corners
     * are padded on both axes.
     */
    private void buildUpTrianglePath() {
        shapePath.moveTo(frame.centerX(), frame.top + getPadding());
        shapePath.lineTo(frame.left + getPadding(), frame.bottom - getPadding());
        shapePath.lineTo(frame.right - getPadding(), frame.bottom - getPadding());
        shapePath.lineTo(frame.centerX(), frame.top + getPadding());
        shapePath.close();
    }

    /**
     * The right angle sits at the padded bottom-left corner and the hypotenuse runs from the
     * padded top-left to the padded bottom-right.
     */
    private void buildRightTrianglePath() {
        shapePath.moveTo(frame.left + getPadding(), frame.top + getPadding());
        shapePath.lineTo(frame.left + getPadding(), frame.bottom - getPadding());
        shapePath.lineTo(frame.right - getPadding(), frame.bottom - getPadding());
        shapePath.lineTo(frame.left + getPadding(), frame.top + getPadding());
        shapePath.close();
    }

    /**
     * Creates the white outline paint; drawShape overwrites the 4 px width on every draw to match
     * the zoom.
     */
    private void initEraseCirclePaint() {
        eraseCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraseCirclePaint.setColor(-1);
        eraseCirclePaint.setStyle(Paint.Style.STROKE);
        eraseCirclePaint.setStrokeWidth(4f);
    }

    /**
     * Places ten vertices 36 degrees apart on an ellipse with the padded half-size as radii,
     * starting at 36 degrees. The eleventh entry repeats 36 so the loop ends where it started.
     */
    private void buildPentagonPath(Path p, float halfWidth, float halfHeight, float centerX, float centerY) {
        float radiusX = halfWidth - getPadding();
        float radiusY = halfHeight - getPadding();
        float[] angles = {36f, 72f, 108f, 144f, 180f, 216f, 252f, 288f, 324f, 360.0F, 36f};
        double start = (float) Math.toRadians(angles[0]);
        p.moveTo((float) (Math.cos(start) * radiusX + centerX), (float) (Math.sin(start) * radiusY + centerY));
        for (int index = 0; index < 11; index++) {
            double angle = (float) Math.toRadians(angles[index]);
            p.lineTo((float) (centerX + Math.cos(angle) * radiusX), (float) (Math.sin(angle) * radiusY + centerY));
        }
        p.close();
    }

    /**
     * Uses the full half-size with no padding. From the bottom centre a line runs to the left
     * side. An arc over the upper-left quarter box sweeps from 150 to 350 degrees, and one over
     * the upper-right box from 180 to 20 degrees. A line then runs down the right side and the
     * path closes back to the bottom centre.
     */
    private void buildCloudPath(Path p, float halfWidth, float halfHeight, float centerX, float centerY) {
        p.moveTo(centerX, centerY + halfHeight);
        RectF leftOval = new RectF(centerX - halfWidth, centerY - halfHeight, centerX, centerY);
        RectF rightOval = new RectF(centerX, centerY - halfHeight, halfWidth + centerX, centerY);
        // Both side points share this height. With halfHeight 100 it is centreY - 40 + 22.2, about
        // 17.8 px above the centre.
        float sideY = centerY - halfHeight / 2.5F + halfHeight / 4.5F;
        p.lineTo(leftOval.left + leftOval.width() * 0.1f, sideY);
        p.arcTo(leftOval, 150, 200);
        p.arcTo(rightOval, 180, 200);
        p.lineTo(rightOval.right - rightOval.width() * 0.1f, sideY);
        p.close();
    }

    /**
     * Six vertices 60 degrees apart on the padded ellipse, so the points at 180 and 360 degrees
     * touch the padded left and right edges; the repeated 60 closes the loop.
     */
    private void buildHexagonPath(Path p, float halfWidth, float halfHeight, float centerX, float centerY) {
        float radiusX = halfWidth - getPadding();
        float radiusY = halfHeight - getPadding();
        int[] angles = {60, 120, 180, 240, 300, 360, 60};
        double start = (float) Math.toRadians(angles[0]);
        p.moveTo((float) (Math.cos(start) * radiusX + centerX), (float) (Math.sin(start) * radiusY + centerY));
        for (int index = 0; index < 7; index++) {
            double angle = (float) Math.toRadians(angles[index]);
            p.lineTo((float) (centerX + Math.cos(angle) * radiusX), (float) (Math.sin(angle) * radiusY + centerY));
        }
        p.close();
    }

    /**
     * Eight vertices 45 degrees apart on the padded ellipse, starting and ending at 45 degrees.
     */
    private void buildOctagonPath(Path path, float halfWidth, float halfHeight, float centerX, float centerY) {
        float radiusX = halfWidth - getPadding();
        float radiusY = halfHeight - getPadding();
        float[] angles = {45.0F, 90.0F, 135.0F, 180.0F, 225.0F, 270.0F, 315.0F, 360.0F, 45f};
        double start = (float) Math.toRadians(angles[0]);
        path.moveTo((float) (Math.cos(start) * radiusX + centerX), (float) (Math.sin(start) * radiusY + centerY));
        for (int index = 0; index < 9; index++) {
            double angle = (float) Math.toRadians(angles[index]);
            path.lineTo((float) (centerX + Math.cos(angle) * radiusX), (float) (Math.sin(angle) * radiusY + centerY));
        }
        path.close();
    }

    /**
     * Centres a width x height frame on the given point. When fixWH is set, some types override
     * the aspect ratio. Type 2 becomes 0.6 times as tall as wide. Type 5 loses a quarter of its
     * width. Type 7 height becomes width/1.7, and type 8 becomes 0.65 times its width, both
     * keeping the centre. The handles and path are then created from that frame.
     */
    private void initFrame(float width, float height, float centerX, float centerY, boolean fixWH) {
        if (shapeType != 2) {
            if (shapeType != 5) {
                if (shapeType != 7) {
                    if (shapeType != 8) {
                        frame = new RectF(centerX - (width / 2.0F), centerY - (height / 2.0F),
                                centerX + (width / 2.0F), centerY + (height / 2.0F));
                    } else {
                        frame = new RectF(centerX - (width / 2.0F), centerY - (height / 2.0F),
                                centerX + (width / 2.0F), centerY + (height / 2.0F));
                        if (fixWH) {
                            // Half the height difference comes off each side. A 200 x 300 frame
                            // gives dy = (300 - 130) / 2 = 85, for a 200 x 130 frame. If the given
                            // height is smaller than the target, dy is negative and the frame
                            // grows instead.
                            float dy = (frame.height() - (frame.width() * 0.65F)) / 2.0F;
                            frame.set(frame.left, frame.top + dy, frame.right, frame.bottom - dy);
                        }
                    }
                } else {
                    frame = new RectF(centerX - (width / 2.0F), centerY - (height / 2.0F),
                            centerX + (width / 2.0F), centerY + (height / 2.0F));
                    if (fixWH) {
                        // A 340 x 300 frame gives 340 / 1.7 = 200, dy = 50, for a 340 x 200 frame
                        // with the same centre.
                        float dy = (frame.height() - (frame.width() / 1.7F)) / 2.0F;
                        frame.set(frame.left, frame.top + dy, frame.right, frame.bottom - dy);
                    }
                }
            } else {
                if (fixWH) width *= 0.75F;
                frame = new RectF(centerX - (width / 2.0F), centerY - (height / 2.0F),
                        centerX + (width / 2.0F), centerY + (height / 2.0F));
            }
        } else {
            if (fixWH) height = 0.6F * width;
            frame = new RectF(centerX - (width / 2.0F), centerY - (height / 2.0F),
                    centerX + (width / 2.0F), centerY + (height / 2.0F));
        }
        // Handle rectangles are allocated once here; later changes only set them in place.
        leftHandle = new RectF();
        topHandle = new RectF();
        rightHandle = new RectF();
        bottomHandle = new RectF();
        updateHandles();
        updatePath();
    }

    /**
     * The centre is moved down by padding/3.5 (about 7.1 px). The path starts at the top of the
     * padded ellipse and visits five vertices 72 degrees apart, ending at 270 degrees, which is
     * the starting top point.
     */
    private void buildPentagramPath(Path path, float halfWidth, float halfHeight, float centerX, float centerY) {
        float radiusX = halfWidth - getPadding();
        float radiusY = halfHeight - getPadding();
        float shiftedCenterY = centerY + (getPadding() / 3.5F);

        path.moveTo(centerX, shiftedCenterY - radiusY);
        int[] angles = {342, 54, 126, 198, 270};

        for (int angle : angles) {
            double rad = (float) Math.toRadians(angle);
            float x = (float) (centerX + radiusX * Math.cos(rad));
            float y = (float) (shiftedCenterY + radiusY * Math.sin(rad));
            path.lineTo(x, y);
        }

        path.close();
    }

    /**
     * Joins the midpoints of the four padded frame edges, starting and ending at the bottom.
     */
    private void buildDiamondPath(Path path, float halfWidth, float halfHeight, float centerX, float centerY) {
        float bottom = centerY + halfHeight;
        path.moveTo(centerX, bottom - getPadding());
        path.lineTo(centerX - halfWidth + getPadding(), centerY);
        path.lineTo(centerX, centerY - halfHeight + getPadding());
        path.lineTo(halfWidth + centerX - getPadding(), centerY);
        path.lineTo(centerX, bottom - getPadding());
        path.close();
    }

    /**
     * Outer points sit at 0, 90, 180 and 270 degrees on the padded ellipse. Inner points sit
     * midway at 45, 135, 225 and 315 degrees, at 40% of the outer radii. The loop adds the
     * remaining three outer and inner pairs after the first.
     */
    private void buildFourPointStarPath(Path p, float cx, float cy, float rx, float ry) {
        float outerRx = rx - getPadding();
        float outerRy = ry - getPadding();
        double angleStep = 2 * Math.PI / 4.0F;
        double innerRx = outerRx / 2.5F;
        double innerRy = outerRy / 2.5F;
        double halfStep = angleStep / 2.0;
        p.moveTo((float) (Math.cos(0) * outerRx + cx), (float) (cy + Math.sin(0) * outerRx));
        p.lineTo((float) (cx + Math.cos(halfStep) * innerRx), (float) (Math.sin(halfStep) * innerRy + cy));
        for (int k = 1; k < 4.0F; k++) {
            double angle = k * angleStep;
            p.lineTo((float) (cx + Math.cos(angle) * outerRx), (float) (outerRy * Math.sin(angle) + cy));
            double midAngle = angle + halfStep;
            p.lineTo((float) (cx + Math.cos(midAngle) * innerRx), (float) (Math.sin(midAngle) * innerRy + cy));
        }
        p.close();
    }

    /**
     * Like the four-point star but with five outer points 72 degrees apart, the first pointing
     * right at 0 degrees. Inner points sit at 36, 108 and so on, at half the outer radii.
     */
    private void buildFivePointStarPath(Path p, float cx, float cy, float rx, float ry) {
        float outerRx = rx - getPadding();
        float outerRy = ry - getPadding();
        double angleStep = 2 * Math.PI / 5.0F;
        double innerRx = outerRx / 2.0F;
        double innerRy = outerRy / 2.0F;
        double halfStep = angleStep / 2.0;
        p.moveTo((float) (Math.cos(0) * outerRx + cx), (float) (cy + Math.sin(0) * outerRx));
        p.lineTo((float) (cx + Math.cos(halfStep) * innerRx), (float) (Math.sin(halfStep) * innerRy + cy));
        for (int k = 1; k < 5.0F; k++) {
            double angle = k * angleStep;
            p.lineTo((float) (cx + Math.cos(angle) * outerRx), (float) (outerRy * Math.sin(angle) + cy));
            double midAngle = angle + halfStep;
            p.lineTo((float) (cx + Math.cos(midAngle) * innerRx), (float) (Math.sin(midAngle) * innerRy + cy));
        }
        p.close();
    }

    /**
     * Traces a horizontal double-headed arrow in the padded frame. The tips are at the left and
     * right middle, the arrowheads fill the full height between 0% to 30% and 70% to 100% of the
     * width, and the shaft between them is 40% of the height.
     */
    private void buildCrossPath() {
        RectF r = new RectF(frame);
        r.inset(getPadding(), getPadding());
        shapePath.moveTo(r.left, r.centerY());
        shapePath.lineTo(r.left + r.width() * 0.3f, r.centerY() - r.height() / 2.0f);
        shapePath.lineTo(r.left + r.width() * 0.3f, r.centerY() - r.height() * 0.2f);
        shapePath.lineTo(r.left + r.width() * 0.7f, r.centerY() - r.height() * 0.2f);
        shapePath.lineTo(r.left + r.width() * 0.7f, r.centerY() - r.height() / 2.0f);
        shapePath.lineTo(r.centerX() + r.width() / 2.0f, r.centerY());
        shapePath.lineTo(r.left + r.width() * 0.7f, r.centerY() + r.height() / 2.0f);
        shapePath.lineTo(r.left + r.width() * 0.7f, r.centerY() + r.height() * 0.2f);
        shapePath.lineTo(r.left + r.width() * 0.3f, r.centerY() + r.height() * 0.2f);
        shapePath.lineTo(r.left + r.width() * 0.3f, r.centerY() + r.height() / 2.0f);
        shapePath.close();
    }

    /**
     * Traces a right-pointing arrow. A shaft runs from the padded left edge to the centre, its
     * half-height 20% of the frame minus half the padding. A head runs from the centre line to the
     * tip at the padded right middle.
     */
    private void buildCalloutPath() {
        shapePath.moveTo(frame.left + getPadding(), frame.centerY() + getPadding() / 2.0f);
        shapePath.lineTo(frame.left + getPadding(), frame.centerY() - frame.height() * 0.2F + getPadding() / 2.0f);
        shapePath.lineTo(frame.centerX(), frame.centerY() - frame.height() * 0.2f + getPadding() / 2.0f);
        shapePath.lineTo(frame.centerX(), frame.centerY() - frame.height() / 2.0f + getPadding());
        shapePath.lineTo(frame.centerX(), frame.top + getPadding());
        shapePath.lineTo(frame.centerX() + frame.width() / 2.0f - getPadding(), frame.centerY());
        shapePath.lineTo(frame.centerX(), frame.bottom - getPadding());
        shapePath.lineTo(frame.centerX(), frame.centerY() + frame.height() / 2.0f - getPadding());
        shapePath.lineTo(frame.centerX(), frame.centerY() + frame.height() * 0.2f - getPadding() / 2.0f);
        shapePath.lineTo(frame.left + getPadding(), frame.centerY() + frame.height() * 0.2f - getPadding() / 2.0f);
        shapePath.lineTo(frame.left + getPadding(), frame.centerY() - getPadding() / 2.0f);
        shapePath.close();
    }

    /**
     * Each handle is a square of side handleRadius centred on one edge midpoint, in unrotated
     * coordinates. The get*HandleRect methods enlarge and rotate them for hit testing.
     */
    private void updateHandles() {
        leftHandle.set(frame.centerX() - frame.width() / 2.0F - handleRadius / 2.0F,
                frame.centerY() - handleRadius / 2.0F,
                frame.centerX() - frame.width() / 2.0F + handleRadius / 2.0F,
                frame.centerY() + handleRadius / 2.0F);
        rightHandle.set(frame.centerX() + frame.width() / 2.0F - handleRadius / 2.0F,
                frame.centerY() - handleRadius / 2.0F,
                frame.centerX() + frame.width() / 2.0F + handleRadius / 2.0F,
                frame.centerY() + handleRadius / 2.0F);
        topHandle.set(frame.centerX() - handleRadius / 2.0F,
                frame.centerY() - frame.height() / 2.0F - handleRadius / 2.0F,
                frame.centerX() + handleRadius / 2.0F,
                frame.centerY() - frame.height() / 2.0F + handleRadius / 2.0F);
        bottomHandle.set(frame.centerX() - handleRadius / 2.0F,
                frame.centerY() + frame.height() / 2.0F - handleRadius / 2.0F,
                frame.centerX() + handleRadius / 2.0F,
                frame.centerY() + frame.height() / 2.0F + handleRadius / 2.0F);
    }

    @Override
    public String toJson() {
        // Built by string concatenation. shape_rect is one quoted string "left,top,right,bottom"
        // of the unrotated frame, and angle is in degrees. erase_bitmap is only a file name
        // derived from the tag; the mask pixels are not written by this method.
        return "{" +
                "\"type\":" + this.stickerType + "," +
                "\"tag\":" + this.tag + "," +
                "\"is_locked\":" + this.locked + "," +
                "\"text_color\":\"" + this.textColor + "\"," +
                "\"text_color_position\":" + this.textColorPosition + "," +
                "\"alpha\":" + this.alpha + "," +
                "\"shape_type\":" + this.shapeType + "," +
                "\"shape_border_type\":" + this.borderType + "," +
                "\"shape_border_width\":" + this.borderWidth + "," +
                "\"shape_border_color\":\"" + this.borderColor + "\"," +
                "\"shape_border_color_position\":" + this.borderColorPosition + "," +
                "\"shape_border_alpha\":" + this.borderAlpha + "," +
                "\"shape_rect\":" + "\"" + frame.left + "," + frame.top + "," +
                frame.right + "," + frame.bottom + "\","
                + "\"angle\":" + this.rotation + ","
                + "\"is_erased\":" + this.erased + ","
                + "\"is_erase_locked\":" + this.eraseLocked + ","
                + "\"erase_bitmap\":" + "\"erase_image_" + getTag() + ".png\""
                + "}";
    }

    /**
     * Resizes about the frame centre. It rejects sides under 27 px or over half of maxSize and
     * leaves the frame unchanged in that case. Going from 200 x 100 to 300 x 150 gives dx = -50
     * and dy = -25, and a negative inset grows the frame.
     */
    void resizeTo(float width, float height) {
        if (width < 27.0F || height < 27.0F)
            return;
        if (width > this.maxSize / 2.0F || height > this.maxSize / 2.0F)
            return;
        float dx = (frame.width() - width) / 2;
        float dy = (frame.height() - height) / 2;
        frame.inset(dx, dy);
        updateHandles();
        updatePath();
    }

    /**
     * Returns the same field as getTextColorRange.
     */
    @Override
    public int getColorRange() {
        return textColorRange;
    }

    /**
     * The 27 px minimum applies to both sides of the requested bounds. Handles and path are
     * rebuilt only after the frame has moved.
     */
    void resizeFromTop(RectF bounds) {
        if (bounds.height() < 27.0F || bounds.width() < 27.0F) {
            return;
        }
        adjustFrameTop(bounds);
        updateHandles();
        updatePath();
    }

    @Override
    public int getTextColorRange() {
        return textColorRange;
    }

    void resizeFromRight(RectF bounds) {
        if (bounds.height() < 27.0F || bounds.width() < 27.0F) {
            return;
        }
        adjustFrameRight(bounds);
        updateHandles();
        updatePath();
    }

    @Override
    public long getTag() {
        return tag;
    }

    /**
     * Replaces the frame without the 27 px or maxSize checks that the resize methods apply.
     */
    void setFrame(RectF bounds) {
        frame.set(bounds);
        updateHandles();
        updatePath();
    }

    void resizeFromLeft(RectF bounds) {
        if (bounds.height() < 27.0F || bounds.width() < 27.0F) {
            return;
        }
        adjustFrameLeft(bounds);
        updateHandles();
        updatePath();
    }

    void resizeFromBottom(RectF bounds) {
        if (bounds.height() < 27.0F || bounds.width() < 27.0F) {
            return;
        }
        adjustFrameBottom(bounds);
        updateHandles();
        updatePath();
    }

    /**
     * The cast truncates; getFrameWidthF returns the unrounded width.
     */
    @Override
    public int getFrameWidth() {
        return (int) frame.width();
    }

    void setHandleOrderFlipped(boolean flipped) {
        handleOrderFlipped = flipped;
    }

    /**
     * Tests only the top-left corner handle, not the shape body; containsPointRotated covers the
     * body.
     */
    @Override
    public boolean containsPoint(float x, float y) {
        if (active == false) return false;
        return getCornerHandleRect().contains(x, y);
    }

    /**
     * Tests the frame's bounds after rotateRect is applied with the current rotation about the
     * frame centre; an unrotated sticker uses the frame as is.
     */
    @Override
    public boolean containsPointRotated(float x, float y) {
        RectF rq = new RectF(frame);
        if (rotation != 0.0F) rotateRect(rotation, rq.centerX(), rq.centerY(), rq);
        return rq.contains(x, y);
    }

    /**
     * Does nothing until erasing has been enabled. Otherwise it marks the sticker erased, even in
     * mode 0 where no dab is painted, and paints one dab into the mask at the touch point. For a
     * brush 100 px wide at zoom 2, the hard dab radius is 50/2 = 25. The soft dab radius is 25 - 2
     * - 17.5 = 5.5, with a blur radius of 30.
     */
    @Override
    public void eraseAtTouch(float x, float y, float s) {
        if (!eraseEnabled) return;
        touching = true;
        eraseScale = s;
        erased = true;
        touchX = x;
        touchY = y;
        switch (eraseMode) {
            case 1:
            case 2:
                // The blur must be cleared for hard modes, since the same paint keeps the blur
                // filter set by modes 3 and 4.
                erasePaint.setMaskFilter(null);
                eraseCanvas.drawCircle(x, y, (brushBitmap.getWidth() / 2.0f) / eraseScale, erasePaint);
                break;
            case 3:
            case 4:
                erasePaint.setMaskFilter(new BlurMaskFilter((60f) / eraseScale, BlurMaskFilter.Blur.NORMAL));
                eraseCanvas.drawCircle(x, y, ((-(4.0f / eraseScale)) - (35.0f / eraseScale) +
                        (brushBitmap.getWidth() / 2.0f) / eraseScale), erasePaint);
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean isErased() {
        return erased;
    }

    @Override
    public void setErased(boolean erased) {
        this.erased = erased;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    /**
     * Only the fill alpha changes; the border keeps borderAlpha.
     */
    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        fillPaint.setAlpha(alpha);
    }

    @Override
    public void setRotation(float degree) {
        rotation = degree;
    }

    /**
     * Ignored for negative progress or when the colour position is 0 or 1. It tints from the color
     * field, while setTextColorRange re-parses textColor, so the two start from different bases
     * once restoreColor has run.
     */
    @Override
    public void setTextColorProgress(int progress) {
        if (progress < 0 || textColorPosition < 2)
            return;
        textColorProgress = progress;
        int adjusted = adjustedColor = GeometryUtils.adjustColor(color, textColorRange, textColorProgress);
        fillPaint.setColor(adjusted);
        fillPaint.setAlpha(alpha);
        borderPaint.setAlpha(borderAlpha);
    }

    public int getBorderAlpha() {
        return borderAlpha;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public int getBorderColorPosition() {
        return borderColorPosition;
    }

    public int getBorderType() {
        return borderType;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    /**
     * forceShow turns the canvas scale on or off in draw; the factor is stored either way.
     */
    @Override
    public void setScale(float scale, boolean forceShow) {
        this.scale = scale;
        scaleEnabled = forceShow;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The touch target is the handle square grown by handleRadius on each side, three radii across
     * in all, then rotated with the sticker about the frame centre.
     */
    public RectF getBottomHandleRect() {
        RectF rectF = new RectF(
                bottomHandle.left - handleRadius,
                bottomHandle.top - handleRadius,
                bottomHandle.right + handleRadius,
                bottomHandle.bottom + handleRadius);
        if (rotation != 0.0F)
            rotateRect(rotation, getCenterX(), getCenterY(), rectF);
        return rectF;
    }

    /**
     * Moves the brush outline without painting into the mask.
     */
    @Override
    public void setTouchPosition(float x, float y) {
        if (!eraseEnabled) return;
        touchX = x;
        touchY = y;
    }

    /**
     * A square two radii across, centred on the frame's top-left corner and rotated with the
     * sticker.
     */
    public RectF getCornerHandleRect() {
        RectF rectF = new RectF(frame.left - handleRadius,
                frame.top - handleRadius,
                frame.left + handleRadius,
                frame.top + handleRadius);
        if (rotation != 0.0F)
            rotateRect(rotation, getCenterX(), getCenterY(), rectF);
        return rectF;
    }

    public int getEraseMode() {
        return eraseMode;
    }

    /**
     * Scaling and rotation both pivot on the frame centre. The inner save exists only when
     * scaling, so the two restores at the end match the two saves.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        if (scaleEnabled) {
            canvas.save();
            canvas.scale(scale, scale, getCenterX(), getCenterY());
        }
        canvas.rotate(rotation, getCenterX(), getCenterY());
        drawShape(canvas);
        drawHandles(canvas);
        if (scaleEnabled)
            canvas.restore();
        canvas.restore();
    }

    /**
     * Hides the brush outline; drawShape also checks touching, so it stops drawing even before the
     * next touch.
     */
    @Override
    public void clearTouch() {
        touchX = -10000.0f;
        touchY = -10000.0f;
        touching = false;
    }

    /**
     * Ignored unless erasing is enabled. SRC_OVER dabs make the mask opaque, which removes shape;
     * DST_OUT dabs clear it, which brings shape back. Values outside 1 to 4 keep the previous
     * transfer mode.
     */
    @Override
    public void setEraseMode(int mode) {
        if (!eraseEnabled) return;
        eraseMode = mode;
        switch (eraseMode) {
            case 1:
                erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                break;
            case 2:
                erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                break;
            case 3:
                erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                break;
            case 4:
                erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }
    }

    public RectF getLeftHandleRect() {
        RectF rectF = new RectF(
                leftHandle.left - handleRadius,
                leftHandle.top - handleRadius,
                leftHandle.right + handleRadius,
                leftHandle.bottom + handleRadius);
        if (rotation != 0.0F)
            rotateRect(rotation, getCenterX(), getCenterY(), rectF);
        return rectF;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    /**
     * Returns the live frame; changing it directly skips updateHandles and updatePath.
     */
    public RectF getFrame() {
        return frame;
    }

    /**
     * Of its many parameters only textColor, textColorPosition, textColorRange and
     * textColorProgress are read. The fill gets the plain parsed colour, not an adjustColor
     * result. Position 1 stores transparent text and colour 0, and drawContent then skips the fill
     * entirely.
     */
    @Override
    public void applyStyle(String textColor, int color, int textColorPosition,
                           int colorRange, int textColorRange, int colorProgress, int textColorProgress,
                           int gradientPosition, int gradientRange, int gradientProgress, int gradientAngle,
                           int shadowPosition, int shadowRange, int shadowProgress, int shadowRadius,
                           int backgroundPosition, int backgroundRange, int backgroundProgress,
                           int patternId, int patternMode, int patternAlign) {
        if (textColorPosition == 1) {
            this.textColor = "#00000000";
            this.color = 0;
            this.textColorPosition = textColorPosition;
            this.textColorRange = textColorRange;
            this.textColorProgress = textColorProgress;
        } else {
            this.textColor = textColor;
            this.color = Color.parseColor(textColor);
            this.textColorPosition = textColorPosition;
            this.textColorRange = textColorRange;
            this.textColorProgress = textColorProgress;
            this.color = Color.parseColor(textColor);
        }
        // Re-applying both alphas is needed because setColor replaces the alpha channel of the
        // fill.
        fillPaint.setColor(this.color);
        fillPaint.setAlpha(alpha);
        borderPaint.setAlpha(borderAlpha);
    }

    public RectF getRightHandleRect() {
        RectF rectF = new RectF(
                rightHandle.left - handleRadius,
                rightHandle.top - handleRadius,
                rightHandle.right + handleRadius,
                rightHandle.bottom + handleRadius);
        if (rotation != 0.0F)
            rotateRect(rotation, getCenterX(), getCenterY(), rectF);
        return rectF;
    }

    public int getShapeType() {
        return shapeType;
    }

    @Override
    public int getColorProgress() {
        return textColorProgress;
    }

    @Override
    public int getTextColorProgress() {
        return textColorProgress;
    }

    @Override
    public void setLocked(boolean lock) {
        locked = lock;
    }

    public RectF getTopHandleRect() {
        RectF rectF = new RectF(
                topHandle.left - handleRadius,
                topHandle.top - handleRadius,
                topHandle.right + handleRadius,
                topHandle.bottom + handleRadius);
        if (rotation != 0.0F)
            rotateRect(rotation, getCenterX(), getCenterY(), rectF);
        return rectF;
    }

    @Override
    public float getCenterY() {
        return frame.centerY();
    }

    /**
     * Ignored for a negative range or when the colour position is below 2. The tint is recomputed
     * from the parsed textColor with the current progress and stored as adjustedColor.
     */
    @Override
    public void setTextColorRange(int range) {
        if (range < 0 || textColorPosition < 2)
            return;
        textColorRange = range;
        int adjusted = adjustedColor = GeometryUtils.adjustColor(Color.parseColor(textColor), textColorRange, textColorProgress);
        fillPaint.setColor(adjusted);
        fillPaint.setAlpha(alpha);
        borderPaint.setAlpha(borderAlpha);
    }

    @Override
    public float getCenterX() {
        return frame.centerX();
    }

    /**
     * Inactive stickers report no hits, so handles cannot be grabbed while they are hidden.
     */
    public boolean hitTestBottomHandle(float x, float y) {
        if (!active)
            return false;
        return getBottomHandleRect().contains(x, y);
    }

    public boolean hitTestLeftHandle(float x, float y) {
        if (!active)
            return false;
        return getLeftHandleRect().contains(x, y);
    }

    public boolean hitTestRightHandle(float x, float y) {
        if (!active)
            return false;
        return getRightHandleRect().contains(x, y);
    }

    /**
     * Enables erasing first, so a sticker that already has a mask keeps it and returns early.
     * Otherwise it loads the brush at the scaled-density size and creates both erase paints. It
     * then allocates a blank width x height mask with its canvas. An exception is printed and
     * swallowed, leaving later fields unset while eraseEnabled stays true.
     */
    @Override
    public void initBitmaps(int width, int height) {
        try {
            eraseEnabled = true;
            if (erased)
                return;
            this.eraseWidth = width;
            this.eraseHeight = height;
            int brushSize = LayoutUtilKt.getScaledDensity();
            brushBitmap = ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.b,
                    new ImageSize(brushSize, brushSize));
            // The layer covers three canvas widths and heights, from -width to 2*width, so a shape
            // partly off-canvas is still fully drawn on the layer.
            eraseLayerBounds = new RectF(
                    -width,
                    -height,
                    width * 2,
                    height * 2);
            erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            eraseLayerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            eraseLayerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            eraseBitmap = Bitmap.createBitmap(eraseWidth, eraseHeight, Bitmap.Config.ARGB_8888);
            eraseCanvas = new Canvas(eraseBitmap);
            initEraseCirclePaint();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getTextColorPosition() {
        return textColorPosition;
    }

    public void setEraseLocked(boolean locked) {
        eraseLocked = locked;
    }

    /**
     * Disables erasing. An erased sticker keeps its mask and paints because drawShape still needs
     * them. Otherwise the brush and mask are recycled and the references dropped, and the mask is
     * cleared before its bitmap is recycled.
     */
    @Override
    public void releaseBitmaps() {
        eraseEnabled = false;
        if (erased) return;
        eraseLayerBounds = null;
        erasePaint = null;
        eraseLayerPaint = null;
        eraseCirclePaint = null;
        if (brushBitmap != null && !brushBitmap.isRecycled())  {
            brushBitmap.recycle();
            brushBitmap = null;
        }
        if (eraseBitmap != null && !eraseBitmap.isRecycled()) {
            eraseCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            eraseBitmap.recycle();
            eraseBitmap = null;
        }
    }

    public boolean hitTestTopHandle(float x, float y) {
        if (active == false) return false;
        return getTopHandleRect().contains(x, y);
    }

    /**
     * Only the border paint changes; the fill keeps its own alpha.
     */
    void setBorderAlpha(int alpha) {
        borderAlpha = alpha;
        borderPaint.setAlpha(alpha);
    }

    /**
     * setColor resets alpha, so borderAlpha is re-applied straight after.
     */
    void setBorderColor(String color, int position) {
        borderColor = color;
        borderColorPosition = position;
        borderPaint.setColor(Color.parseColor(color));
        borderPaint.setAlpha(borderAlpha);
    }

    /**
     * Each border style is rebuilt from the current borderWidth, so this must run again after the
     * width changes. The fill paint also gets matching stroke settings and, for types 3 to 8, the
     * same effect object. Unknown types keep the previous settings. The colours and alphas of both
     * paints are re-applied at the end.
     */
    void applyBorderType(int type) {
        borderType = type;
        switch (type) {
            case 0:
            case 1:
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setStrokeJoin(Paint.Join.MITER);
                borderPaint.setStrokeCap(Paint.Cap.SQUARE);
                borderPaint.setPathEffect(null);
                fillPaint.setStrokeWidth(borderWidth);
                fillPaint.setStrokeJoin(Paint.Join.MITER);
                fillPaint.setStrokeCap(Paint.Cap.SQUARE);
                fillPaint.setPathEffect(null);
                break;
            case 2:
                // The border corners are rounded with radius borderWidth, the fill's with half of
                // it, so the fill stays inside the rounded stroke.
                borderPathEffect = new CornerPathEffect(borderWidth);
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setStrokeCap(Paint.Cap.ROUND);
                borderPaint.setStrokeJoin(Paint.Join.ROUND);
                borderPaint.setPathEffect(borderPathEffect);
                fillPaint.setStrokeWidth(borderWidth);
                fillPaint.setStrokeCap(Paint.Cap.ROUND);
                fillPaint.setStrokeJoin(Paint.Join.ROUND);
                fillPaint.setPathEffect(new CornerPathEffect(borderWidth / 2.0F));
                break;
            case 3:
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setStrokeCap(Paint.Cap.ROUND);
                borderPaint.setStrokeJoin(Paint.Join.ROUND);
                borderPathEffect = new DashPathEffect(new float[]{borderWidth, borderWidth}, 1.0F);
                borderPaint.setPathEffect(borderPathEffect);
                fillPaint.setStrokeWidth(borderWidth);
                fillPaint.setStrokeCap(Paint.Cap.ROUND);
                fillPaint.setStrokeJoin(Paint.Join.ROUND);
                fillPaint.setPathEffect(borderPathEffect);
                break;
            case 4:
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setStrokeCap(Paint.Cap.SQUARE);
                borderPaint.setStrokeJoin(Paint.Join.MITER);
                borderPathEffect = new DashPathEffect(new float[]{borderWidth, borderWidth * 2.0F}, 3.0F);
                borderPaint.setPathEffect(borderPathEffect);
                fillPaint.setStrokeWidth(borderWidth);
                fillPaint.setStrokeCap(Paint.Cap.SQUARE);
                fillPaint.setStrokeJoin(Paint.Join.MITER);
                fillPaint.setPathEffect(borderPathEffect);
                break;
            case 5:
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setStrokeCap(Paint.Cap.ROUND);
                borderPaint.setStrokeJoin(Paint.Join.ROUND);
                // A 0.01 px dash with round caps draws a dot as wide as the stroke. Width 8 gives
                // dots 8 px across, one every 16 px.
                borderPathEffect = new DashPathEffect(new float[]{0.01F, borderWidth * 2.0F}, 0.0F);
                borderPaint.setPathEffect(borderPathEffect);
                fillPaint.setStrokeWidth(borderWidth);
                fillPaint.setStrokeCap(Paint.Cap.ROUND);
                fillPaint.setStrokeJoin(Paint.Join.ROUND);
                fillPaint.setPathEffect(borderPathEffect);
                break;
            case 6:
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setStrokeCap(Paint.Cap.ROUND);
                borderPaint.setStrokeJoin(Paint.Join.ROUND);
                // Dot then dash: a dot, a 2w gap, a 3w dash and another 2w gap, repeating.
                borderPathEffect = new DashPathEffect(new float[]{0.01F, borderWidth * 2.0F,
                        3.0F * borderWidth, borderWidth * 2.0F}, 0.0F);
                borderPaint.setPathEffect(borderPathEffect);
                fillPaint.setStrokeWidth(borderWidth);
                fillPaint.setStrokeCap(Paint.Cap.ROUND);
                fillPaint.setStrokeJoin(Paint.Join.ROUND);
                fillPaint.setPathEffect(borderPathEffect);
                break;
            case 7:
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setStrokeCap(Paint.Cap.ROUND);
                borderPaint.setStrokeJoin(Paint.Join.ROUND);
                borderPathEffect = new DashPathEffect(new float[]{borderWidth * 3.0F, borderWidth * 3.0F}, 3.0F);
                borderPaint.setPathEffect(borderPathEffect);
                fillPaint.setStrokeWidth(borderWidth);
                fillPaint.setStrokeCap(Paint.Cap.ROUND);
                fillPaint.setStrokeJoin(Paint.Join.ROUND);
                fillPaint.setPathEffect(borderPathEffect);
                break;
            case 8:
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setStrokeCap(Paint.Cap.ROUND);
                borderPaint.setStrokeJoin(Paint.Join.ROUND);
                borderPathEffect = new DashPathEffect(new float[]{borderWidth * 3.0F, borderWidth * 3.0F,
                        9.0F * borderWidth, borderWidth * 3.0F}, 3.0F);
                borderPaint.setPathEffect(borderPathEffect);
                fillPaint.setStrokeWidth(borderWidth);
                fillPaint.setStrokeCap(Paint.Cap.ROUND);
                fillPaint.setStrokeJoin(Paint.Join.ROUND);
                fillPaint.setPathEffect(borderPathEffect);
                break;
            default:
                break;
        }
        borderPaint.setColor(Color.parseColor(borderColor));
        borderPaint.setAlpha(borderAlpha);
        fillPaint.setColor(color);
        fillPaint.setAlpha(alpha);
    }

    /**
     * A zero width leaves the earlier path effect in place; drawContent then skips the border, so
     * nothing is stroked.
     */
    void setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        if (width > 0.0F) {
            updatePath();
            applyBorderType(borderType);
        }
    }

    void offsetFrame(float x, float y) {
        frame.offset(x, y);
        updateHandles();
        updatePath();
    }

    /**
     * The duplicate gets a fresh millisecond tag and sits 10 px right and down. fixWH is false, so
     * the size is copied exactly. setBorderWidth runs applyBorderType with the duplicate's default
     * type, so the source type is applied afterwards on the next call.
     */
    ShapeSticker copy() {
        ShapeSticker duplicate = new ShapeSticker(System.currentTimeMillis(), shapeType, frame.width(), frame.height(),
                frame.centerX() + 10.0F, frame.centerY() + 10.0F, false);
        duplicate.setStickerType(getStickerType());
        duplicate.setShapeType(getShapeType());
        duplicate.setLocked(isLocked());
        duplicate.applyStyle(getTextColor(), getColor(), getTextColorPosition(), getColorRange(), getTextColorRange(),
                getColorProgress(), getTextColorProgress(), getContrast(), getContrastProgress(),
                getExposure(), getExposureProgress(), getTemperature(), getTemperatureProgress(),
                getHue(), getHueProgress(), getXProcess(), getXProcessProgress(),
                getColorize(), getColorizeProgress(), getColorizeIntensity(), getFilterPosition());
        duplicate.setAlpha(getAlpha());
        duplicate.setActive(false);
        duplicate.setBorderColor(getBorderColor(), getBorderColorPosition());
        duplicate.setBorderWidth(getBorderWidth());
        duplicate.setBorderAlpha(getBorderAlpha());
        duplicate.applyBorderType(getBorderType());
        duplicate.setRotation(getRotation());
        // Only erased stickers carry a mask over; setEraseBitmap copies the pixels, so the two
        // stickers do not share a mask.
        if (isErased()) {
            duplicate.setErased(isErased());
            duplicate.setEraseMode(getEraseMode());
            duplicate.setEraseBitmap(getEraseBitmap());
        }
        return duplicate;
    }

    @Override
    public float getFrameWidthF() {
        return frame.width();
    }

    @Override
    public Bitmap getEraseBitmap() {
        return eraseBitmap;
    }

    /**
     * Both steps are needed after the offset; updatePath does not read the handles, so their order
     * does not matter.
     */
    public void moveHorizontally(float dx) {
        frame.offset(dx, 0.0F);
        updatePath();
        updateHandles();
    }

    public void moveVertically(float dy) {
        frame.offset(0.0F, dy);
        updatePath();
        updateHandles();
    }

    /**
     * Copies the source into a mutable ARGB_8888 bitmap so eraseCanvas can paint into it. The
     * layer bounds here match the bitmap size rather than the wider bounds used by initBitmaps.
     * eraseEnabled is left unchanged.
     */
    public void setEraseBitmap(Bitmap bitmap) {
        eraseBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        erased = true;
        int brushSize = LayoutUtilKt.getScaledDensity();
        brushBitmap = ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.b,
                new ImageSize(brushSize, brushSize));
        eraseLayerBounds = new RectF(0.0F, 0.0F,
                bitmap.getWidth(), bitmap.getHeight());
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        eraseLayerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        eraseLayerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        eraseCanvas = new Canvas(eraseBitmap);
        initEraseCirclePaint();
    }

    @Override
    public String getTextColor() {
        return textColor;
    }

    void setHandleOrderSwapped(boolean swapped) {
        handleOrderSwapped = swapped;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    public int getStickerType() {
        return stickerType;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public ShapeSticker setStickerType(int type) {
        stickerType = type;
        return this;
    }

    void setCanvasSize(float width, float height) {
        canvasWidth = width;
        canvasHeight = height;
    }

    @Override
    public int getColor() {
        return color;
    }

    // Inset of the shape outline from the frame
    private float getPadding() {
        // Subtracted on every side, so a 200 px wide frame yields a 150 px wide outline.
        return 25.0F;
    }

    @Override
    public void restoreColor() {
        // Makes the last tinted colour the new base; the fill paint is not touched until the next
        // colour call.
        color = adjustedColor;
    }
}
