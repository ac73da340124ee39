package com.evrolix.mystickers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * Contract for a sticker; rotateRect is the only method with a body here.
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

  public abstract String getText();
  public abstract int getTextSize();
  public abstract int getFontStyle();
  public abstract long getTimestamp();
  public abstract int getLetterSpacing();
  public abstract int getStrokeWidth();
  public abstract int getShadowColor();
  public abstract int getTextColor();
  public abstract int getFillColor();
  public abstract boolean containsPoint(float px, float py);
  public abstract boolean isVisible();
  public abstract boolean isEditable();
  public abstract boolean isSelected();
  public abstract boolean isLocked();
  public abstract void setTextSize(int size);
  public abstract void setRotation(float angle);
  public abstract void setFontStyle(int fontStyle);
  public abstract void setLetterSpacing(int letterSpacing);
  public abstract void setText(String text);
  public abstract void setStrokeWidth(int strokeWidth);
  public abstract void setPosition(int px, int py);
  public abstract void setShadowColor(int shadowColor);
  public abstract void setScale(float scale, boolean flip);
  public abstract void setSelected(boolean selected);
  public abstract void setTranslation(float px, float py);
  public abstract boolean hitTest(float px, float py);
  public abstract void rotateAround(float angle, float px, float py);
  public abstract void draw(@NonNull Canvas canvas);
  public abstract void resetTransform();
  public abstract int getBorderColor();
  public abstract void setTextColor(int textColor);
  public abstract float getRotation();
  public abstract void setFillColor(int fillColor);
  public abstract float getScale();

  public abstract void setTextStyle(
    String fontName,
    int fontStyle,
    int letterSpacing,
    int textColor,
    int fillColor,
    int borderColor,
    int shadowColor,
    int shadowRadius,
    int padding,
    int margin,
    int spacing,
    int gravity,
    int density,
    int radius,
    int strokeWidth,
    int strokeColor,
    int minHeight,
    int maxHeight,
    int shadowDx,
    int shadowDy,
    int opacity
  );

  public abstract int getSpacing();
  public abstract void setBorderColor(int borderColor);
  public abstract int getOpacity();
  public abstract void setLocked(boolean locked);
  public abstract int getColor();
  public abstract void setSpacing(int spacing);
  public abstract float getSkew();
  public abstract void setOpacity(int opacity);
  public abstract float getAspect();
  public abstract void setColor(int color);
  public abstract String getFontName();
  public abstract void setPivot(int dx, int dy);
  public abstract int getWidth();
  public abstract void invalidateCache();
  public abstract int getHeight();
  public abstract void recycle();
  public abstract int getLayer();
  public abstract int getOrder();
  public abstract int getPadding();
  public abstract int getGravity();
  public abstract float getRadius();
  public abstract Bitmap getBitmap();
  public abstract int getShadowRadius();
  public abstract int getShadowDx();
  public abstract int getShadowDy();
  public abstract String getLabel();
  public abstract int getBackgroundColor();
  public abstract int getMinHeight();
  public abstract int getMaxHeight();
}
