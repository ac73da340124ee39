/*
 * Seek bar whose progress, 0 to 360 once the max is set, is the hue of the shared colour. getColor
 * and getHue write the progress into that hue before reading it, and drawThumb builds a
 * white-ringed circle of a given colour off the UI thread and then sets it as the thumb.
 */
package com.evrolix.mycolorpicker.views;

import colors.DrawableUtils;
import colors.HctColor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.evrolix.mycolorpicker.R;

import app.util.LayoutUtilKt;

public class HueSeekBar extends ColorSeekBar {

    int thumbSize, strokeWidth, defaultColor;

    public HueSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HueSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // thumbSize and strokeWidth are still 0 when passed here; the helper's results for 23 and
        // 3 become the thumb and ring sizes.
        thumbSize = LayoutUtilKt.dipToPixels(thumbSize, context, 23);
        strokeWidth = LayoutUtilKt.dipToPixels(strokeWidth, context, 3);
        defaultColor = ContextCompat.getColor(context, R.color.default_color);
    }

    public void refreshThumb() {
        drawThumb(getColor());
    }

    public void drawThumb(int color) {
        new AsyncTask<Void, Drawable, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(color);
                // The drawable's side is the thumb size plus one stroke width, e.g. 60 + 8 = 68
                // px.
                shape.setSize(thumbSize + strokeWidth, thumbSize + strokeWidth);
                shape.setShape(GradientDrawable.OVAL);
                shape.setStroke(strokeWidth, Color.WHITE);
                // publishProgress hands the drawable to onProgressUpdate, which runs on the UI
                // thread where setThumb may touch the view.
                publishProgress(shape);
                return null;
            }

            @Override
            protected void onProgressUpdate(Drawable... values) {
                super.onProgressUpdate(values);
                if (values == null || values[0] == null) return;
                setThumb(values[0]);
            }
        }.execute();
    }

    @Override
    public int getColor() {
        // So a hue given through setColor lasts only until the next read, when the current
        // progress overwrites it.
        color.setHue(getProgress());
        return color.toInt();
    }

    @Override
    public float getHue() {
        color.setHue(getProgress());
        return color.hue();
    }

    @Override
    public float getLightness() {
        return color.getTone();
    }

    @Override
    public float getSaturation() {
        return color.getChroma();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setProgressDrawable(DrawableUtils.createProgressDrawable(w, h));
        this.setMax(360);
    }

    @Override
    public void setColor(int color) {
        this.color = new HctColor(HctColor.encodeArgb(color));
    }

    @Override
    public void setColor(HctColor hct) {
        this.color = hct;
    }

    public void setInitProgress(int position) {
        // Max goes first because SeekBar clamps progress to the current max, so 200 set under the
        // default max of 100 would read back as 100.
        this.setMax(360);
        this.setProgress(position);
        refreshThumb();
    }
}
