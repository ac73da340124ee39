package sticker.filter;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

/**
 * Colour levels, the 0..100 progress scale of the sticker bars, and the geometry of rotated
 * sticker bounds.
 */
public class GeometryUtils {
    private static int maxTextureSize;

    /**
     * The colour with its HSV saturation and value set to the two progresses (0..100), so the
     * result depends on the hue alone and applying it twice gives the same colour.
     */
    public static int adjustColor(int color, int saturationProgress, int brightnessProgress) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = Math.max(0, Math.min(100, saturationProgress)) / 100f;
        hsv[2] = Math.max(0, Math.min(100, brightnessProgress)) / 100f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** The saturation of a colour as a progress 0..100, the inverse of adjustColor. */
    public static int colorSaturation(String hex) {
        float[] hsv = new float[3];
        Color.colorToHSV(Color.parseColor(hex), hsv);
        return Math.round(hsv[1] * 100);
    }

    /** The brightness (HSV value) of a colour as a progress 0..100. */
    public static int colorBrightness(String hex) {
        float[] hsv = new float[3];
        Color.colorToHSV(Color.parseColor(hex), hsv);
        return Math.round(hsv[2] * 100);
    }

    /** Maps a progress 0..100 onto min..max: 50 gives the middle, 0 for a range -50..50. */
    public static int clampRange(int progress, int min, int max) {
        return min + progress * (max - min) / 100;
    }

    /** The largest size with the bitmap's aspect ratio that fits the container, as {w, h}. */
    public static int[] fitSize(int containerWidth, int containerHeight, int bitmapWidth, int bitmapHeight) {
        float scale = Math.min(containerWidth / (float) bitmapWidth, containerHeight / (float) bitmapHeight);
        return new int[]{Math.max(1, Math.round(bitmapWidth * scale)), Math.max(1, Math.round(bitmapHeight * scale))};
    }

    /**
     * The GPU's largest texture side, read from a throwaway EGL context; 2048, the size every
     * device supports, when no context can be made. Read once.
     */
    public static synchronized int getMaxTextureSize() {
        if (maxTextureSize > 0) {
            return maxTextureSize;
        }
        int[] size = {2048};
        try {
            EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            EGL14.eglInitialize(display, version, 0, version, 1);
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE},
                    0, configs, 0, 1, count, 0);
            if (count[0] > 0) {
                EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                        new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
                EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                        new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
                EGL14.eglMakeCurrent(display, surface, surface, context);
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(display, surface);
                EGL14.eglDestroyContext(display, context);
            }
            EGL14.eglTerminate(display);
        } catch (Throwable e) {
            size[0] = 2048;
        }
        maxTextureSize = size[0] > 0 ? size[0] : 2048;
        return maxTextureSize;
    }

    /** The four corners of rect rotated by angle degrees about (cx, cy), clockwise from top-left. */
    public static PointF[] getRotatedCorners(float angle, float cx, float cy, RectF rect) {
        float[] points = {rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom};
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, cx, cy);
        matrix.mapPoints(points);
        PointF[] corners = new PointF[4];
        for (int i = 0; i < 4; i++) {
            corners[i] = new PointF(points[i * 2], points[i * 2 + 1]);
        }
        return corners;
    }

    /** Ray casting: whether the point lies inside the polygon. */
    public static boolean isPointInPolygon(PointF point, PointF[] polygon) {
        boolean inside = false;
        for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
            if ((polygon[i].y > point.y) != (polygon[j].y > point.y)
                    && point.x < (polygon[j].x - polygon[i].x) * (point.y - polygon[i].y) / (polygon[j].y - polygon[i].y) + polygon[i].x) {
                inside = !inside;
            }
        }
        return inside;
    }
}
