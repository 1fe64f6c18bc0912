// Stand-in for the utility library's (blankj utilcode) screen helper, under the shortened name the
// code uses: a small replacement; b() is the screen width in px.
package g.b.a.a;

import android.app.ActivityThread;

public class s {
    public static int b() {
        return ActivityThread.currentApplication().getResources().getDisplayMetrics().widthPixels;
    }
}
