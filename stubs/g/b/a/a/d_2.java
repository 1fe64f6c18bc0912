// Stand-in for the utility library's (blankj utilcode) app info helper, under the shortened name
// the code uses: a small replacement; a() is the installed app's label.
package g.b.a.a;

import android.app.ActivityThread;
import android.app.Application;

public class d_2 {
    public static String a() {
        Application app = ActivityThread.currentApplication();
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }
}
