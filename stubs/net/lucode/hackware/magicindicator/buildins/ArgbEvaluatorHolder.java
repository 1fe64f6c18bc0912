// Stand-in for the MagicIndicator library's (net.lucode.hackware.magicindicator) colour helper: a
// small replacement blending two ARGB colours by fraction.
package net.lucode.hackware.magicindicator.buildins;

public class ArgbEvaluatorHolder {
    public static int eval(float fraction, int startColor, int endColor) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int s = startColor >>> shift & 0xff, e = endColor >>> shift & 0xff;
            result |= (Math.round(s + (e - s) * fraction) & 0xff) << shift;
        }
        return result;
    }
}
