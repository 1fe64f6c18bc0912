// Stand-in for the utility library's (blankj utilcode) size helper, under the shortened name the
// code uses: a small replacement converting dp to px.
package g.b.a.a;

import android.app.ActivityThread;

public class t {
    public static int a(float dp) {
        return (int) (dp * ActivityThread.currentApplication().getResources().getDisplayMetrics().density + 0.5f);
    }
}
