package com.evrolix.mystickers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * The common base of the text, image and shape stickers.
 */
public abstract class Sticker {
  // Rotates the rect around (px, py) and replaces it with the bounds of the result, truncated to whole pixels
  static void rotateRect(float angle, float px, float py, RectF rect) {
    // The math works on a copy, and rect is written only once at the end.
    RectF bounds = new RectF(rect.left, rect.top, rect.right, rect.bottom);
    Matrix mat = new Matrix();
    // setRotate replaces any earlier matrix state; the angle is in degrees about the pivot.
    mat.setRotate(angle, px, py);
    // mapRect keeps the axis-aligned bounds of the four mapped corners, so for angles that are not
    // multiples of 90 the result is larger than the rotated shape. Example: rotating (0, 0, 10,
    // 20) by 90 about (0, 0) gives (-20, 0, 0, 10).
    mat.mapRect(bounds);
    // The int cast truncates toward zero, so negative edges move right or down and positive edges
    // move left or up; for example -0.5 becomes 0 and 10.7 becomes 10.
    rect.set((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom);
  }

  // A slot that the three sticker classes name differently: each default passes the call on to
  // the next name, and every class overrides one name of each ring, which then answers for all.

  // id
  public long getTimestamp() { return getStickerId(); }
  public long getStickerId() { return getTag(); }
  public long getTag() { return getTimestamp(); }

  // selected: frame and handles shown
  public boolean isVisible() { return isEditable(); }
  public boolean isEditable() { return isActive(); }
  public boolean isActive() { return isVisible(); }
  public void setVisible(boolean selected) { setEditable(selected); }
  public void setEditable(boolean selected) { setActive(selected); }
  public void setActive(boolean selected) { setVisible(selected); }

  // (x, y) on the delete handle at the top-left corner
  public boolean contains(float x, float y) { return support(x, y); }
  public boolean support(float x, float y) { return containsPoint(x, y); }
  public boolean containsPoint(float x, float y) { return contains(x, y); }

  // (x, y) on the body
  public boolean hitTest(float x, float y) { return isPointInside(x, y); }
  public boolean isPointInside(float x, float y) { return containsPointRotated(x, y); }
  public boolean containsPointRotated(float x, float y) { return hitTest(x, y); }

  // extra scale while drawing
  public void setScale(float scale, boolean enabled) { setScaleFactor(scale, enabled); }
  public void setScaleFactor(float scale, boolean enabled) { setScale(scale, enabled); }

  // erasing: start over a w x h canvas, a stroke at (x, y) under the view's zoom, the end
  public void startEditing(int w, int h) { attachCanvas(w, h); }
  public void attachCanvas(int w, int h) { initBitmaps(w, h); }
  public void initBitmaps(int w, int h) { startEditing(w, h); }
  public void eraseAt(float x, float y, float zoom) { showMagnifier(x, y, zoom); }
  public void showMagnifier(float x, float y, float zoom) { eraseAtTouch(x, y, zoom); }
  public void eraseAtTouch(float x, float y, float zoom) { eraseAt(x, y, zoom); }
  public void stopEditing() { release(); }
  public void release() { releaseBitmaps(); }
  public void releaseBitmaps() { stopEditing(); }
  public void setTouch(float x, float y) { setTouchPosition(x, y); }
  public void setTouchPosition(float x, float y) { setTouch(x, y); }
  public void resetTouch() { hideMagnifier(); }
  public void hideMagnifier() { clearTouch(); }
  public void clearTouch() { resetTouch(); }
  public void commitFilterColor() { resetColor(); }
  public void resetColor() { restoreColor(); }
  public void restoreColor() { commitFilterColor(); }

  // the style record: a colour hex and 20 ints, (hex, colour, colour position, 18 more)
  public void setFilterValues(String hex, int v1, int v2, int v3, int v4, int v5, int v6, int v7, int v8, int v9, int v10, int v11, int v12, int v13, int v14, int v15, int v16, int v17, int v18, int v19, int v20) { setTextStyle(hex, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15, v16, v17, v18, v19, v20); }
  public void setTextStyle(String hex, int v1, int v2, int v3, int v4, int v5, int v6, int v7, int v8, int v9, int v10, int v11, int v12, int v13, int v14, int v15, int v16, int v17, int v18, int v19, int v20) { applyStyle(hex, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15, v16, v17, v18, v19, v20); }
  public void applyStyle(String hex, int v1, int v2, int v3, int v4, int v5, int v6, int v7, int v8, int v9, int v10, int v11, int v12, int v13, int v14, int v15, int v16, int v17, int v18, int v19, int v20) { setFilterValues(hex, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15, v16, v17, v18, v19, v20); }
  public String getColorHex() { return getTextColor(); }
  public String getTextColor() { return getColorHex(); }
  public int getColorValue() { return getColor(); }
  public int getColor() { return getColorValue(); }
  public int getAdjustMode() { return getColorPosition(); }
  public int getColorPosition() { return getTextColorPosition(); }
  public int getTextColorPosition() { return getAdjustMode(); }
  public int getSaturation() { return getColorRange(); }
  public int getSaturationProgress() { return getTextColorRange(); }
  public int getBrightness() { return getColorProgress(); }
  public int getBrightnessProgress() { return getTextColorProgress(); }
  // Slots a sticker kind does not use read 0, and its setters ignore them.
  public int getColorRange() { return 0; }
  public int getTextColorRange() { return 0; }
  public int getColorProgress() { return 0; }
  public int getTextColorProgress() { return 0; }
  public int getContrast() { return 0; }
  public int getContrastProgress() { return 0; }
  public int getExposure() { return 0; }
  public int getExposureProgress() { return 0; }
  public int getTemperature() { return 0; }
  public int getTemperatureProgress() { return 0; }
  public int getHue() { return 0; }
  public int getHueProgress() { return 0; }
  public int getXProcess() { return 0; }
  public int getXProcessProgress() { return 0; }
  public int getColorize() { return 0; }
  public int getColorizeProgress() { return 0; }
  public int getColorizeIntensity() { return 0; }
  public int getFilterPosition() { return 0; }

  // Adjustments only an image sticker has, and the fill range of a shape: others ignore them.
  public void setSaturation(int progress) { }
  public void setBrightness(int progress) { }
  public void setContrast(int progress) { }
  public void setExposure(int progress) { }
  public void setHue(int progress) { }
  public void setTemperature(int progress) { }
  public void setXProcess(int progress) { }
  public void setColorize(int color, int progress) { }
  public void setColorizeIntensity(int intensity) { }
  public void setTextColorRange(int range) { }
  public void setTextColorProgress(int progress) { }
  public int getBlurProgress() { return 0; }
  public float getBlurRadius() { return 0; }
  public void applyBlur(int blurLevel) { }

  // A text sticker's palette; the others have none.
  public String getColorPalette() { return null; }
  public void setColorPalette(String palette) { }
  public boolean isColorWordToWord() { return false; }

  // size and centre
  public int getWidth() { return getFrameWidth(); }
  public int getFrameWidth() { return (int) getFrameWidthF(); }
  public float getFrameWidthF() { return getWidth(); }
  public float getCurrentWidth() { return getFrameWidthF(); }
  public float getTransformScale() { return 1; }
  public float getCenterX() { return getPivotX(); }
  public float getCenterY() { return getPivotY(); }
  public float getPivotX() { return getCenterX(); }
  public float getPivotY() { return getCenterY(); }
  public float getNormalizedRotation() { return getRotation(); }

  public abstract void draw(@NonNull Canvas canvas);
  public abstract String toJson();
  public abstract boolean isLocked();
  public abstract void setLocked(boolean locked);
  public abstract int getAlpha();
  public abstract void setAlpha(int alpha);
  public abstract float getRotation();
  public abstract void setRotation(float angle);
  public abstract boolean isErased();
  public abstract void setErased(boolean erased);
  public abstract int getEraseMode();
  public abstract void setEraseMode(int mode);
  public abstract Bitmap getEraseBitmap();
}
