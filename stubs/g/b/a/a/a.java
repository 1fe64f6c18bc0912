// Stand-in for the utility library's (blankj utilcode) activity tracker, under the shortened name
// the code uses: a small replacement following the activities through the platform's lifecycle
// callbacks; a() is the top (last resumed, still alive) activity.
package g.b.a.a;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

public class a {
    static final LinkedList<Activity> activities = new LinkedList<>();
    static Application registered;

    /** Starts following the app's activities; BFYBaseActivity calls it before each onCreate. */
    public static synchronized void register(Application app) {
        if (registered == app) return;
        registered = app;
        activities.clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { toTop(activity); }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { toTop(activity); }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { activities.remove(activity); }
        });
    }

    static void toTop(Activity activity) {
        activities.remove(activity);
        activities.addLast(activity);
    }

    public static Activity a() {
        return activities.isEmpty() ? null : activities.getLast();
    }
}
