/*
 * Builds an Android ColorFilter from slider-style settings by chaining colour matrices.
 * FilterBuilder stores the settings; toFilter and build both run the same fixed sequence: hue,
 * contrast, brightness, saturation, exposure, fade, tint, then colour overlay. Each step clamps or
 * rescales its input, returns early at its neutral value, and otherwise post-concatenates one
 * matrix onto the shared ColorMatrix, so steps apply in call order. Most settings are centred on
 * 0; fade and tint are centred on 50, mapped through scaleRange.
 */
package sticker.filter;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorAdjuster {

    /**
     * 101 multipliers indexed by a positive contrast 0..100; index 50 holds 1.0, leaving contrast
     * unchanged.
     */
    private static final double[] curve = new double[]{0.0, 0.01, 0.02, 0.04, 0.05, 0.06, 0.07, 0.08, 0.1, 0.11, 0.12, 0.14, 0.15, 0.16, 0.17, 0.18, 0.2, 0.21, 0.22, 0.24, 0.25, 0.27, 0.28, 0.3, 0.32, 0.34, 0.36, 0.38, 0.4, 0.42, 0.44, 0.46, 0.48, 0.5, 0.53, 0.56, 0.59, 0.62, 0.65, 0.68, 0.71, 0.74, 0.77, 0.8, 0.83, 0.86, 0.89, 0.92, 0.95, 0.98, 1.0, 1.06, 1.12, 1.18, 1.24, 1.3, 1.36, 1.42, 1.48, 1.54, 1.6, 1.66, 1.72, 1.78, 1.84, 1.9, 1.96, 2.0, 2.12, 2.25, 2.37, 2.5, 2.62, 2.75, 2.87, 3.0, 3.2, 3.4, 3.6, 3.8, 4.0, 4.3, 4.7, 4.9, 5.0, 5.5, 6.0, 6.5, 6.8, 7.0, 7.3, 7.5, 7.8, 8.0, 8.4, 8.7, 9.0, 9.4, 9.6, 9.8, 10.0};

    /**
     * Limits value to [-limit, limit], e.g. clamp(250, 200) gives 200.
     */
    private static float clamp(float value, float limit) {
        return Math.min(limit, Math.max(-limit, value));
    }

    /**
     * Hue is in degrees, clamped to ±180 and turned into radians for a rotation that keeps
     * luminance weights; 0 adds no matrix.
     */
    private static void applyHue(ColorMatrix matrix, float hue) {
        hue = clamp(hue, 180);
        float hueRadians = hue / 180 * (float) Math.PI;
        if (hueRadians == 0) {
            return;
        }
        float cosVal = (float) Math.cos(hueRadians);
        float sinVal = (float) Math.sin(hueRadians);
        float[] mat = new float[]{
                0.213f + cosVal * 0.787f + sinVal * -0.213f, 0.715f + cosVal * -0.715f + sinVal * -0.715f, 0.072f + cosVal * -0.072f + sinVal * 0.928f, 0, 0,
                0.213f + cosVal * -0.213f + sinVal * 0.143f, 0.715f + cosVal * 0.28500003f + sinVal * 0.140f, 0.072f + cosVal * -0.072f + sinVal * -0.283f, 0, 0,
                0.213f + cosVal * -0.213f + sinVal * -0.787f, 0.715f + cosVal * -0.715f + sinVal * 0.715f, 0.072f + cosVal * 0.928f + sinVal * 0.072f, 0, 0,
                0, 0, 0, 1, 0,
                0, 0, 0, 0, 1};
        matrix.postConcat(new ColorMatrix(mat));
    }

    /**
     * Negative contrast maps linearly (-50 gives mul -0.5); positive uses the curve table. The
     * channel factor is (mul*127+127)/127, i.e. 1+mul, and offset 0.5*(127-scale) recentres it.
     * Contrast 50: mul 1.0, scale 254, factor 2, offset -63.5.
     */
    private static void applyContrast(ColorMatrix matrix, int contrast) {
        contrast = (int) clamp(contrast, 100);
        if (contrast == 0) {
            return;
        }
        float mul;
        if (contrast < 0) {
            mul = contrast / 100f;
        } else {
            float x = contrast % 1;
            if (x == 0) {
                mul = (float) curve[contrast];
            } else {
                mul = (float) curve[(int) contrast] * (1 - x) + (float) curve[contrast + 1] * x;
            }
        }
        float scale = mul * 127 + 127;
        float offset = 0.5f * (127 - scale);
        matrix.postConcat(new ColorMatrix(new float[]{
                scale / 127, 0, 0, 0, offset,
                0, scale / 127, 0, 0, offset,
                0, 0, scale / 127, 0, offset,
                0, 0, 0, 1, 0,
                0, 0, 0, 0, 1}));
    }

    /**
     * Adds the clamped value straight to R, G and B in 0..255 units; alpha is untouched.
     */
    private static void applyBrightness(ColorMatrix matrix, float brightness) {
        brightness = clamp(brightness, 200);
        if (brightness == 0) {
            return;
        }
        matrix.postConcat(new ColorMatrix(new float[]{
                1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0,
                0, 0, 0, 0, 1}));
    }

    /**
     * Values of 1 or more are first mapped to 1..50 and then tripled, so 100 gives 50 and x = 2.5;
     * -100 gives x = 0, where every row is the luminance weights and the output is grey.
     */
    private static void applySaturation(ColorMatrix matrix, float saturation) {
        saturation = clamp(saturation, 100);
        if (saturation == 0) {
            return;
        }
        if (saturation >= 1) {
            saturation = scaleRange(saturation, 1, 50);
        }
        float x = 1 + ((saturation > 0 ? 3 * saturation : saturation) / 100);
        float lumR = 0.3086f;
        float lumG = 0.6094f;
        float lumB = 0.0820f;
        matrix.postConcat(new ColorMatrix(new float[]{
                lumR * (1 - x) + x, lumG * (1 - x), lumB * (1 - x), 0, 0,
                lumR * (1 - x), lumG * (1 - x) + x, lumB * (1 - x), 0, 0,
                lumR * (1 - x), lumG * (1 - x), lumB * (1 - x) + x, 0, 0,
                0, 0, 0, 1, 0,
                0, 0, 0, 0, 1}));
    }

    /**
     * Pulls each RGB channel toward 255 by the concentrate fraction and keeps alpha: red 100 at
     * 0.25 gives 100*0.75 + 63.75 = 138.75, truncated to 138.
     */
    private static int blendColor(int color, float concentrate) {
        float k = 1f - concentrate;
        return Color.argb((int) (Color.alpha(color)),
                (int) ((Color.red(color) * k / 255f + concentrate) * 255),
                (int) ((Color.green(color) * k / 255f + concentrate) * 255),
                (int) ((Color.blue(color) * k / 255f + concentrate) * 255));
    }

    /**
     * Exposure ±100 becomes 2 raised to ±3, so 100 multiplies R, G and B by 8 and -100 by 1/8.
     */
    private static void applyExposure(ColorMatrix matrix, float exposure) {
        exposure = clamp(exposure, 100);
        if (exposure == 0) {
            return;
        }
        float finalValue = (float) Math.pow(2, scaleRange(exposure, 0, 3));
        matrix.postConcat(new ColorMatrix(new float[]{
                finalValue, 0, 0, 0, 0,
                0, finalValue, 0, 0, 0,
                0, 0, finalValue, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /**
     * 50 is neutral; 0..100 maps to -80..80. The matrix adds a multiple of alpha to each channel,
     * full to red, half to green and a quarter to blue: fade 100 adds about 0.36*A to red.
     */
    private static void applyFade(ColorMatrix matrix, float fade) {
        if (fade == 50) {
            return;
        }
        // fade is not clamped, so inputs past 0..100 go beyond ±80.
        fade = scaleRange(fade, -80, 80);
        if (fade == 0) {
            return;
        }
        matrix.postConcat(new ColorMatrix(new float[]{
                1, 0, 0, fade / (220f), 0,
                0, 1, 0, fade / (220f) / 2, 0,
                0, 0, 1, fade / (220f) / 4, 0,
                0, 0, 0, 1, 0}));
    }

    /**
     * 50 is neutral; 0..100 maps to -0.4..0.4. Positive adds tint*A to green, negative adds
     * |tint|*A to blue: tint 100 adds 0.4*A to green, tint 0 adds 0.4*A to blue.
     */
    private static void applyTint(ColorMatrix matrix, float tintFactor) {
        if (tintFactor == 50) {
            return;
        }
        tintFactor = (float) scaleRange(tintFactor, -0.4f, 0.4f);

        if (tintFactor == 0) {
            return;
        }
        if (tintFactor > 0) {
            matrix.postConcat(new ColorMatrix(new float[]{
                    1, 0, 0, 0, 0,
                    0, 1, 0, tintFactor, 0,
                    0, 0, 1, 0, 0,
                    0, 0, 0, 1, 0}));
        } else {
            matrix.postConcat(new ColorMatrix(new float[]{
                    1, 0, 0, 0, 0,
                    0, 1, 0, 0, 0,
                    0, 0, 1, tintFactor * -1, 0,
                    0, 0, 0, 1, 0}));
        }
    }


    /**
     * Skipped when the colour or the strength is 0. Lower strength blends the colour further
     * toward white before it scales the channels, so strength 100 keeps the colour unchanged. Each
     * channel is then multiplied by its overlay fraction times 1.15, and alpha by the overlay's
     * alpha fraction.
     */
    private static void applyColorOverlay(ColorMatrix cm, int overlayColor, int overlayStrength) {
        if (overlayColor == 0) {
            return;
        }
        if (overlayStrength == 0) {
            return;
        }
        float contrast = 1.15f;
        int color = blendColor(overlayColor, (100 - overlayStrength) / 100f);
        ColorMatrix matrix = new ColorMatrix(new float[]{
                Color.red(color) / 255f * contrast, 0, 0, 0, 0,
                0, Color.green(color) / 255f * contrast, 0, 0, 0,
                0, 0, Color.blue(color) / 255f * contrast, 0, 0,
                0, 0, 0, Color.alpha(color) / 255f, 0});
        cm.postConcat(matrix);
    }

    /**
     * Linear map of a 0..100 value onto min..max: (25, -80, 80) gives -40.
     */
    private static float scaleRange(float value, float min, float max) {
        return (max - min) * value / 100.0f + min;
    }

    public static final class FilterBuilder {

        /**
         * Every default is neutral, 50 for fade and tint, so an untouched builder adds no matrix.
         */
        int brightness = 0;
        int contrast = 0;
        int hue = 0;
        int saturation = 0;
        int exposure = 0;
        int fade = 50;
        int tint = 50;

        int overlayStrength = 0;
        int overlayColor = 0;

        public FilterBuilder setBrightness(int brightness) {
            this.brightness = brightness;
            return this;
        }

        public FilterBuilder setOverlay(int overlayColor, int overlayStrength) {
            this.overlayColor = overlayColor;
            this.overlayStrength = overlayStrength;
            return this;
        }

        public FilterBuilder setContrast(int contrast) {
            this.contrast = contrast;
            return this;
        }

        public FilterBuilder setExposure(int exposure) {
            this.exposure = exposure;
            return this;
        }

        public FilterBuilder setHue(int hue) {
            this.hue = hue;
            return this;
        }


        public FilterBuilder setSaturation(int saturation) {
            this.saturation = saturation;
            return this;
        }

        public FilterBuilder setFade(int fade) {
            this.fade = fade;
            return this;
        }

        public FilterBuilder setTint(int tint) {
            this.tint = tint;
            return this;
        }

        /**
         * Order matters: for example, running brightness before contrast would scale the
         * brightness offset as well.
         */
        public ColorFilter toFilter() {
            ColorMatrix matrix = new ColorMatrix();

            ColorAdjuster.applyHue(matrix, hue);
            ColorAdjuster.applyContrast(matrix, contrast);
            ColorAdjuster.applyBrightness(matrix, brightness);
            ColorAdjuster.applySaturation(matrix, saturation);
            ColorAdjuster.applyExposure(matrix, exposure);
            ColorAdjuster.applyFade(matrix, fade);
            ColorAdjuster.applyTint(matrix, tint);

            ColorAdjuster.applyColorOverlay(matrix, overlayColor, overlayStrength);
            return new ColorMatrixColorFilter(matrix);
        }

        /**
         * Runs the same steps in the same order as toFilter.
         */
        public ColorFilter build() {
            ColorMatrix matrix = new ColorMatrix();

            ColorAdjuster.applyHue(matrix, hue);
            ColorAdjuster.applyContrast(matrix, contrast);
            ColorAdjuster.applyBrightness(matrix, brightness);
            ColorAdjuster.applySaturation(matrix, saturation);
            ColorAdjuster.applyExposure(matrix, exposure);
            ColorAdjuster.applyFade(matrix, fade);
            ColorAdjuster.applyTint(matrix, tint);

            ColorAdjuster.applyColorOverlay(matrix, overlayColor, overlayStrength);
            return new ColorMatrixColorFilter(matrix);
        }

    }


}
