// Stand-in for the blur transformation library (glide-transformations BlurTransformation), under
// the shortened name the code uses: a small replacement that scales the bitmap down by the
// sampling factor and blurs it with three box-blur passes of the given radius (close to Gaussian).
package i.a.a.a;

import android.graphics.Bitmap;

public class b implements g.c.a.b.Transform {
    final int radius, sampling;

    public b(int radius, int sampling) {
        this.radius = radius;
        this.sampling = Math.max(1, sampling);
    }

    @Override
    public Bitmap a(Bitmap source) {
        int w = Math.max(1, source.getWidth() / sampling), h = Math.max(1, source.getHeight() / sampling);
        Bitmap out = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] px = new int[w * h], tmp = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        int r = Math.max(1, radius / 3);
        for (int pass = 0; pass < 3; pass++) {
            blur(px, tmp, w, h, r, 1, w);   // rows
            blur(tmp, px, h, w, r, w, 1);   // columns
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** Sliding-window average along lines of n pixels (step apart), lines lineStep apart. */
    static void blur(int[] in, int[] out, int n, int lines, int r, int step, int lineStep) {
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            long[] sum = new long[4];
            for (int i = -r; i <= r; i++) add(sum, in[base + clamp(i, n) * step], 1);
            for (int i = 0; i < n; i++) {
                int count = 2 * r + 1;
                out[base + i * step] = (int) (sum[0] / count) << 24 | (int) (sum[1] / count) << 16
                        | (int) (sum[2] / count) << 8 | (int) (sum[3] / count);
                add(sum, in[base + clamp(i + r + 1, n) * step], 1);
                add(sum, in[base + clamp(i - r, n) * step], -1);
            }
        }
    }

    static int clamp(int i, int n) {
        return i < 0 ? 0 : i >= n ? n - 1 : i;
    }

    static void add(long[] sum, int c, int sign) {
        sum[0] += sign * (c >>> 24);
        sum[1] += sign * (c >> 16 & 0xff);
        sum[2] += sign * (c >> 8 & 0xff);
        sum[3] += sign * (c & 0xff);
    }
}
