/*
 * Callback contract through which sticker editing, export and file events are reported to an
 * implementer. Every method is abstract, so each implementation must supply all of them. Some
 * callbacks name their target by a long index, others pass the sticker object, and several pass
 * both the previous and new value together (path, text, page, layer name).
 */
package sticker.filter;

import android.graphics.RectF;

import com.evrolix.mystickers.ShapeSticker;
import com.evrolix.mystickers.StickerItem;
import com.evrolix.mystickers.TextSticker;

public interface StickerEventListener {

    void onCropChanged(long id, float x1, float y1, float x2, float y2);

    void onTranslate(float x, float y);

    void onScale(float x, float y);

    void onPathChanged(long id, String oldValue, String newValue);

    /**
     * Most arguments are ints passed in a fixed order, so a swapped pair still compiles; callers
     * and implementers must keep the order in step.
     */
    void onStateChanged(long index, int newMode, String newUri, int newOffsetX, int textAlpha, int autoPadding, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom, int gravity,int arrangement, int innerPadding, int NewInitQuad,int FontId,int font,int cjtX,int cjtY,int cjtAlpha,int cjtOutline,int cjtOutlineColor,int cjtShadowX,int cjtShadowY,String cjtLines,int cjtgravity, int cjtarrange, int font1, int cjtfont, int fontIndex,int l1,int l2,int l3,int l4, int NewQuadCorderRadius,int NewQuadInitX,int NewQuadInitY,int NewQuadLength,int NewQuadInitWidth,int NewQuadBGColor,int NewQuadBarColor,int NewQuadButtonColor,int NewQuadAlpha,int NewQuadFontColor);

    void onItemVisibilityChanged(TextSticker mSticker, boolean isVisible);

    /**
     * The two arrays travel as raw floats; their length is left to caller and receiver to agree.
     */
    void onMatrixChanged(long index, float[] matrix, float[] matrixGestures);

    void onItemAdded(TextSticker sticker, int adjustedPos);

    /**
     * Unlike most callbacks here, this identifies the sticker by plain int ids rather than a long
     * index or an object.
     */
    void onStickerCreated(int mCropWidth, int mCropHeight, String mOutputFilePath, String uri, String source, String creator, int id, int cjtId, int size, int groupId);

    void onItemRemoved(TextSticker sticker, int toChanged);

    void onCanceled();

    void onFileSaved(String path);

    void onStickerMoved(StickerItem stickerItem, int to);

    void onStickerLayerChanged(StickerItem stickerItem, int newLayer);

    /**
     * Both regions are passed as RectF objects.
     */
    void onRegionChanged(long index, RectF rectF, RectF newObject);

    void onTextEdited(int position, int spanStart, String prev, String rawString);

    void onItemSelected(TextSticker sticker);

    /**
     * Mixes colour, blur and canvas-size data in one call; updateMaskUri is passed alongside
     * maskUri.
     */
    void onExportFinished(long index, String uri, int backgroundColor, int alpha, boolean shrinkBlur, String blurSource, long blurRadius, String blurUrl, int canvasWidth, int canvasHeight, boolean updateMaskUri, String maskUri);

    void onExportState(long index, boolean start, boolean exporting);

    void onIndexChanged(int position);

    void onTextChanged(long index, String oldValue, String newValue);

    void onSizeChanged(long index, int outWidth, int outHeight);

    void onLayerRenamed(long index, int position, String oldLayer, int selectedChild, String newLayer);

    void onErrorShown(String msg);

    void onZoomChanged(double scale);

    void onBoundsChanged(long index, float drawW, float drawH, RectF bounds, RectF initBounds);

    void onPageChanged(long index, int oldPage, int nextPage);

    void onOffsetChanged(long index, float offsetX, float offsetY);

    void onDimensionChanged(long index, int newWidth, int newHeight);

    /**
     * These three callbacks take a ShapeSticker, whereas the similar sticker callbacks take a
     * TextSticker or StickerItem.
     */
    void onElementSelected(ShapeSticker element, int transactionId);
    void onElementMoved(ShapeSticker stickerItem, int to);
    void onElementLocked(ShapeSticker sticker, boolean isLocked);

    void onStickerLocked(StickerItem sticker, boolean isLocked);

    /**
     * Edges arrive as four separate floats in left, top, right, bottom order, rather than as a
     * RectF.
     */
    void onBoundsAdjusted(long index, float l, float t, float r, float b);
}
