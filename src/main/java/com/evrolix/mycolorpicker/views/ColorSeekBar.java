/*
 * Base for seek bars that each pick one part of a colour: subclasses read and write the shared
 * colour field through the abstract accessors, and both constructors clear the bar's background.
 */
package com.evrolix.mycolorpicker.views;

import colors.HctColor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

@SuppressLint("AppCompatCustomView")
public abstract class ColorSeekBar extends SeekBar {
    /**
     * Starting colour until a subclass's setColor replaces it; left package-visible so subclasses
     * change it in place.
     */
    HctColor color = new HctColor(0.0F, 100.0F, 50.0F);

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTransparentBackground();
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTransparentBackground();
    }

    private void setTransparentBackground() {
        setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    public abstract int getColor();

    public abstract float getHue();

    public abstract float getLightness();

    public abstract float getSaturation();

    public abstract void setColor(int color);

    public abstract void setColor(HctColor hct);
}
