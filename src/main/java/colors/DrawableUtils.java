package colors;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    /**
     * A rounded bar of width w and height h running through the HCT hues from 0 at the left to
     * 360 at the right, at the chroma and tone of the hue bar's first color, so that a progress
     * in degrees sits over its hue.
     */
    public static Drawable createProgressDrawable(int w, int h) {
        int[] colors = new int[13];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = new HctColor(i * 30.0F, 100.0F, 50.0F).toInt();
        }
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(h / 2.0F);
        drawable.setSize(w, h);
        return drawable;
    }
}
