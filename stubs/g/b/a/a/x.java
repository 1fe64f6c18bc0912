// Stand-in for the utility library's (blankj utilcode) Uri helper, under the shortened name the
// code uses: a small replacement giving a file's content Uri through the app's FileProvider
// (authority: package name + ".fileprovider").
package g.b.a.a;

import android.app.ActivityThread;
import android.app.Application;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class x {
    public static Uri a(File file) {
        Application app = ActivityThread.currentApplication();
        return FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file);
    }
}
