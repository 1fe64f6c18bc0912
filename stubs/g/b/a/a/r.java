// Stand-in for the utility library's (blankj utilcode) SharedPreferences helper, under the
// shortened name the code uses: a small replacement on the app's default SharedPreferences, the
// store PreferenceUtil and SpHelper share.
package g.b.a.a;

import android.app.ActivityThread;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class r {
    final SharedPreferences sp;

    r(SharedPreferences sp) {
        this.sp = sp;
    }

    public static r a() {
        return new r(PreferenceManager.getDefaultSharedPreferences(ActivityThread.currentApplication()));
    }

    public String a(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean a(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void b(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
