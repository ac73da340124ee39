/*
 * Callbacks through which EditHistory replays edits: each undo or redo calls one or two of these
 * with either the old or the new values stored in an EditAction. The id-based methods receive a
 * long sticker id, while the add, delete, restore and remove methods receive the sticker object
 * and, except onStickerRemoved, an index.
 */
package editor.history;

import android.graphics.RectF;

import com.evrolix.mystickers.ShapeSticker;
import com.evrolix.mystickers.StickerItem;
import com.evrolix.mystickers.TextSticker;

public interface EditListener {
    /**
     * Called for BACKGROUND_EFFECTS in both directions, and with the old values right after
     * onBackgroundFilterChanged when a BACKGROUND_FILTER action is undone.
     */
    void onBackgroundEffectsChanged(int brightnessProgress, int contrastProgress, int temperatureProgress, int softProgress, int ambianceProgress, int luxuryProgress, int retrolaxProgress, int retrowarmProgress, int solidProgress, int gradientProgress, int sober, int lofi, int orton, int infraRed, int blurProgress, int noisyBlurProgress, int vignetteProgress);

    void onBackgroundBlurChanged(float blurValue, int focusPointX);

    /**
     * On redo this call comes alone; on undo it is followed by onBackgroundEffectsChanged.
     */
    void onBackgroundFilterChanged(int filterType, String filterName);

    void onBackgroundImageChanged(int overlayBackgroundType, String gradientSingleColor, String colorGradient1, int colorGradientStartX, int colorGradientEndX);

    void onImageBlurChanged(long stickerId, float value, int index);

    void onImageOverlayChanged(long stickerId, int overlayType, String drawableName);

    /**
     * Shared by SHAPE_OPACITY, TEXT_OPACITY and STICKER_OPACITY actions.
     */
    void onOpacityChanged(long stickerId, int opacity);

    void onShapeBorderOpacityChanged(long stickerId, int opacity);

    void onShapeBorderColorChanged(long stickerId, String colorHex, int styleIndex);

    void onShapeBorderStyleChanged(long stickerId,  int borderStyle);

    /**
     * Called alone for SHAPE_BORDER_WIDTH and just before onShapeBorderStyleChanged for
     * SHAPE_BORDER_STYLE.
     */
    void onShapeBorderWidthChanged(long stickerId, int borderWidth);

    void onShapeSizeChanged(long stickerId, RectF frameRect, float angle);

    void onShapeFrameChanged(long stickerId, RectF frameRect);

    void onShapeAdded(ShapeSticker shapeSticker, int index);

    void onShapeDeleted(ShapeSticker shapeSticker, int index);

    void onShapeRestored(ShapeSticker shapeSticker, int index);

    void onShapeRemoved(ShapeSticker shapeSticker, int index);

    /**
     * Also used to undo DELETED, re-inserting the sticker at the stored index.
     */
    void onStickerAdded(StickerItem stickerItem, int index);

    void onStickerDeleted(StickerItem stickerItem, int index);

    void onStickerRestored(StickerItem stickerItem, int index);

    /**
     * Takes no index; EditHistory uses it both to redo DELETED and to undo ADD_STICKER.
     */
    void onStickerRemoved(StickerItem stickerItem);

    void onStickerMoved(long stickerId, float[] matrixValues);

    void onTextAdded(TextSticker textSticker, int index);

    void onTextChanged(long stickerId, String text);

    void onTextDeleted(TextSticker textSticker, int index);

    void onTextRestored(TextSticker textSticker, int index);

    void onTextRemoved(TextSticker textSticker, int index);

    void onTextAlignmentChanged(long stickerId, int alignment);

    void onTextColorChanged(long stickerId, String pallet);

    void onTextColorWordChanged(long stickerId, boolean wordToWord);

    void onTextCapsChanged(long stickerId, int textAllCase);

    void onTextCurveChanged(long stickerId, int curveProgress, float curveAngle);

    void onTextFontChanged(long stickerId, String fontPath, int fontPosition, int fontParentPosition, boolean isNotDefaultType,  String defaultName);

    void onTextFrameSizeChanged(float changeValue, long stickerId);

    void onTextLetterSpacingChanged(long stickerId, int progress, float spacing);

    void onTextLineSpacingChanged(long stickerId, int progress, float spacing);

    void onTextMoved(long stickerId, float xOffset, float yOffset);

    void onTextRotated(float degrees, long stickerId);

    /**
     * EditHistory passes the action's scale as the first float and its value as the second.
     */
    void onTextRotatedWithSize(float oldDegrees, float newDegrees, long stickerId);

    void onTextSizeChanged(float sizeChange, long stickerId);

    /**
     * Receives a COLOR action's full style snapshot; arguments are positional, so the caller's
     * order must stay aligned with these parameters.
     */
    void onTextStyleChanged(long stickerId, String fontPath, int shadow, int alignment, int color2Position, int caps, int frameSizeProgress, int fontPosition, int fontProgress, int fontParentPosition, int colorIndex, int colorMode, int color1Position, int shadowMode, int spacing1, int spacing2, int opacity, int lineSpacing1, int lineSpacing2, int letterSpacing1, int letterSpacing2, int curveProgress);
}
