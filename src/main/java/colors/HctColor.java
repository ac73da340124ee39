package colors;

/**
 * A color in HCT: hue and chroma from the CAM16 color appearance model, tone as CIE L*. The held
 * hue, chroma and tone are the ones set; {@link #toInt()} gives the sRGB color nearest to them,
 * with the same hue and tone and the chroma lowered where sRGB can't show it. So moving the hue
 * through hues of small gamut and back gives the first color again.
 */
public class HctColor {

    // sRGB (linear, 0..100) to XYZ with the D65 white, and CAM16's CAT16 matrix.
    private static final double[][] SRGB_TO_XYZ = {
            {0.41233895, 0.35762064, 0.18051042},
            {0.2126, 0.7152, 0.0722},
            {0.01932141, 0.11916382, 0.95034478},
    };
    private static final double[][] XYZ_TO_SRGB = invert(SRGB_TO_XYZ);
    private static final double[][] XYZ_TO_CAM16RGB = {
            {0.401288, 0.650173, -0.051461},
            {-0.250268, 1.204414, 0.045854},
            {-0.002079, 0.048952, 0.953127},
    };
    private static final double[][] CAM16RGB_TO_XYZ = invert(XYZ_TO_CAM16RGB);

    // Default viewing conditions: D65 white, adapting luminance of a 200 lux room on a mid-gray
    // (L* 50) background, average surround, no discounting of the illuminant.
    private static final double N, AW, NBB, NCB, C, NC, FL, Z;
    private static final double[] RGB_D = new double[3];

    static {
        double[] white = multiply(SRGB_TO_XYZ, new double[]{100.0, 100.0, 100.0});
        double adaptingLuminance = 200.0 / Math.PI * yFromLstar(50.0) / 100.0;
        double f = 1.0;
        C = 0.69;
        NC = f;
        double[] rgbW = multiply(XYZ_TO_CAM16RGB, white);
        double d = f * (1.0 - (1.0 / 3.6) * Math.exp((-adaptingLuminance - 42.0) / 92.0));
        d = Math.max(0.0, Math.min(1.0, d));
        double k = 1.0 / (5.0 * adaptingLuminance + 1.0);
        double k4 = k * k * k * k;
        double k4F = 1.0 - k4;
        FL = k4 * adaptingLuminance + 0.1 * k4F * k4F * Math.cbrt(5.0 * adaptingLuminance);
        N = yFromLstar(50.0) / white[1];
        Z = 1.48 + Math.sqrt(N);
        NBB = 0.725 / Math.pow(N, 0.2);
        NCB = NBB;
        double[] rgbA = new double[3];
        for (int i = 0; i < 3; i++) {
            RGB_D[i] = d * (100.0 / rgbW[i]) + 1.0 - d;
            double af = Math.pow(FL * RGB_D[i] * rgbW[i] / 100.0, 0.42);
            rgbA[i] = 400.0 * af / (af + 27.13);
        }
        AW = (2.0 * rgbA[0] + rgbA[1] + 0.05 * rgbA[2]) * NBB;
    }

    private float hue, chroma, tone;
    private int argb;

    public HctColor(float hue, float chroma, float tone) {
        this.hue = sanitizeHue(hue);
        this.chroma = chroma;
        this.tone = tone;
        this.argb = solve(this.hue, chroma, tone);
    }

    public HctColor(int argb) {
        this.argb = argb;
        double[] xyz = multiply(SRGB_TO_XYZ, new double[]{
                linearized(argb >> 16 & 0xFF), linearized(argb >> 8 & 0xFF), linearized(argb & 0xFF)});
        double[] jch = toCam16(xyz);
        this.hue = (float) jch[2];
        this.chroma = (float) jch[1];
        this.tone = (float) lstarFromY(xyz[1]);
    }

    /** The color int as an opaque ARGB color. */
    public static int encodeArgb(int color) {
        return 0xFF000000 | (color & 0x00FFFFFF);
    }

    public float hue() {
        return hue;
    }

    public float getChroma() {
        return chroma;
    }

    public float getTone() {
        return tone;
    }

    public void setHue(float hue) {
        this.hue = sanitizeHue(hue);
        this.argb = solve(this.hue, chroma, tone);
    }

    public int toInt() {
        return argb;
    }

    private static float sanitizeHue(float hue) {
        float h = hue % 360.0F;
        return h < 0 ? h + 360.0F : h;
    }

    /** The sRGB color of the given tone and hue with the chroma nearest to the given one. */
    private static int solve(double hue, double chroma, double tone) {
        if (chroma < 0.0001 || tone < 0.0001 || tone > 99.9999) {
            return argbFromLinear(yFromLstar(tone), yFromLstar(tone), yFromLstar(tone));
        }
        double y = yFromLstar(tone);
        double[] rgb = linearRgbAt(hue, chroma, y);
        if (!inGamut(rgb)) {
            // Chroma 0 is a gray, always in gamut: halve the range to the largest chroma shown.
            double low = 0.0, high = chroma;
            rgb = linearRgbAt(hue, 0.0, y);
            for (int i = 0; i < 20; i++) {
                double mid = (low + high) / 2.0;
                double[] candidate = linearRgbAt(hue, mid, y);
                if (inGamut(candidate)) {
                    low = mid;
                    rgb = candidate;
                } else {
                    high = mid;
                }
            }
        }
        return argbFromLinear(rgb[0], rgb[1], rgb[2]);
    }

    /** Linear sRGB of the CAM16 color of this hue and chroma whose luminance Y is y. */
    private static double[] linearRgbAt(double hue, double chroma, double y) {
        // Y rises with J at a fixed hue and chroma.
        double low = 0.0, high = 100.0;
        double[] xyz = null;
        for (int i = 0; i < 30; i++) {
            double j = (low + high) / 2.0;
            xyz = fromCam16(j, chroma, hue);
            if (xyz[1] < y) low = j;
            else high = j;
        }
        return multiply(XYZ_TO_SRGB, xyz);
    }

    private static boolean inGamut(double[] rgb) {
        for (double c : rgb) {
            if (c < -0.01 || c > 100.01) return false;
        }
        return true;
    }

    /** J, C and h of CAM16 for XYZ (Y of 0..100). */
    private static double[] toCam16(double[] xyz) {
        double[] rgb = multiply(XYZ_TO_CAM16RGB, xyz);
        double[] rgbA = new double[3];
        for (int i = 0; i < 3; i++) {
            double af = Math.pow(FL * Math.abs(RGB_D[i] * rgb[i]) / 100.0, 0.42);
            rgbA[i] = Math.signum(rgb[i]) * 400.0 * af / (af + 27.13);
        }
        double a = (11.0 * rgbA[0] - 12.0 * rgbA[1] + rgbA[2]) / 11.0;
        double b = (rgbA[0] + rgbA[1] - 2.0 * rgbA[2]) / 9.0;
        double u = (20.0 * rgbA[0] + 20.0 * rgbA[1] + 21.0 * rgbA[2]) / 20.0;
        double p2 = (40.0 * rgbA[0] + 20.0 * rgbA[1] + rgbA[2]) / 20.0;
        double hue = Math.toDegrees(Math.atan2(b, a));
        if (hue < 0) hue += 360.0;
        double j = 100.0 * Math.pow(Math.max(0.0, p2 * NBB / AW), C * Z);
        double eHue = 0.25 * (Math.cos(Math.toRadians(hue) + 2.0) + 3.8);
        double t = 50000.0 / 13.0 * eHue * NC * NCB * Math.hypot(a, b) / (u + 0.305);
        double alpha = Math.pow(t, 0.9) * Math.pow(1.64 - Math.pow(0.29, N), 0.73);
        return new double[]{j, alpha * Math.sqrt(j / 100.0), hue};
    }

    /** XYZ (Y of 0..100) of the CAM16 color J, C, h. */
    private static double[] fromCam16(double j, double chroma, double hue) {
        double alpha = (chroma == 0.0 || j == 0.0) ? 0.0 : chroma / Math.sqrt(j / 100.0);
        double t = Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, N), 0.73), 1.0 / 0.9);
        double hRad = Math.toRadians(hue);
        double eHue = 0.25 * (Math.cos(hRad + 2.0) + 3.8);
        double ac = AW * Math.pow(j / 100.0, 1.0 / C / Z);
        double p1 = eHue * (50000.0 / 13.0) * NC * NCB;
        double p2 = ac / NBB;
        double hSin = Math.sin(hRad), hCos = Math.cos(hRad);
        double gamma = 23.0 * (p2 + 0.305) * t / (23.0 * p1 + 11.0 * t * hCos + 108.0 * t * hSin);
        double a = gamma * hCos, b = gamma * hSin;
        double[] rgbA = {
                (460.0 * p2 + 451.0 * a + 288.0 * b) / 1403.0,
                (460.0 * p2 - 891.0 * a - 261.0 * b) / 1403.0,
                (460.0 * p2 - 220.0 * a - 6300.0 * b) / 1403.0,
        };
        double[] rgb = new double[3];
        for (int i = 0; i < 3; i++) {
            double base = Math.max(0.0, 27.13 * Math.abs(rgbA[i]) / (400.0 - Math.abs(rgbA[i])));
            rgb[i] = Math.signum(rgbA[i]) * (100.0 / FL) * Math.pow(base, 1.0 / 0.42) / RGB_D[i];
        }
        return multiply(CAM16RGB_TO_XYZ, rgb);
    }

    private static double linearized(int component) {
        double c = component / 255.0;
        return 100.0 * (c <= 0.040449936 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
    }

    private static int delinearized(double linear) {
        double c = Math.max(0.0, Math.min(1.0, linear / 100.0));
        double s = c <= 0.0031308 ? c * 12.92 : 1.055 * Math.pow(c, 1.0 / 2.4) - 0.055;
        return (int) Math.round(s * 255.0);
    }

    private static int argbFromLinear(double r, double g, double b) {
        return 0xFF000000 | delinearized(r) << 16 | delinearized(g) << 8 | delinearized(b);
    }

    private static double yFromLstar(double lstar) {
        double ft = (lstar + 16.0) / 116.0;
        double ft3 = ft * ft * ft;
        return 100.0 * (ft3 > 216.0 / 24389.0 ? ft3 : (116.0 * ft - 16.0) / (24389.0 / 27.0));
    }

    private static double lstarFromY(double y) {
        double t = y / 100.0;
        return t > 216.0 / 24389.0 ? 116.0 * Math.cbrt(t) - 16.0 : 24389.0 / 27.0 * t;
    }

    private static double[] multiply(double[][] m, double[] v) {
        return new double[]{
                m[0][0] * v[0] + m[0][1] * v[1] + m[0][2] * v[2],
                m[1][0] * v[0] + m[1][1] * v[1] + m[1][2] * v[2],
                m[2][0] * v[0] + m[2][1] * v[1] + m[2][2] * v[2],
        };
    }

    private static double[][] invert(double[][] m) {
        double det = m[0][0] * (m[1][1] * m[2][2] - m[1][2] * m[2][1])
                - m[0][1] * (m[1][0] * m[2][2] - m[1][2] * m[2][0])
                + m[0][2] * (m[1][0] * m[2][1] - m[1][1] * m[2][0]);
        double[][] r = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // The cofactor of m[j][i], over the determinant.
                int r0 = (j + 1) % 3, r1 = (j + 2) % 3, c0 = (i + 1) % 3, c1 = (i + 2) % 3;
                r[i][j] = (m[r0][c0] * m[r1][c1] - m[r0][c1] * m[r1][c0]) / det;
            }
        }
        return r;
    }
}
