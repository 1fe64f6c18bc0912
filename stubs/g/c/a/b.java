// Stand-in for the image-loading library (Glide) entry, under the shortened names the code uses:
// a small replacement; b.a(activity).a(bitmap).a(transform).a(imageView) loads the bitmap, runs
// the transforms on it and shows the result in the view.
package g.c.a;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class b {

    /** A bitmap transformation (for example a blur). */
    public interface Transform {
        Bitmap a(Bitmap source);
    }

    final Activity activity;
    Bitmap source;
    final List<Transform> transforms = new ArrayList<>();

    b(Activity activity) {
        this.activity = activity;
    }

    public static b a(Activity activity) {
        return new b(activity);
    }

    public b a(Bitmap bitmap) {
        source = bitmap;
        return this;
    }

    public b a(Transform transform) {
        transforms.add(transform);
        return this;
    }

    public void a(ImageView view) {
        if (activity.isFinishing() || source == null) return;
        Bitmap result = source;
        for (Transform t : transforms) result = t.a(result);
        view.setImageBitmap(result);
    }
}
