// Stand-in for the utility library's (blankj utilcode) image helper, under the shortened name the
// code uses: a small replacement drawing a view into a new Bitmap.
package g.b.a.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class k_2 {
    public static Bitmap a(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
