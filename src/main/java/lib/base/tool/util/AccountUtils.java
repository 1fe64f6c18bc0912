/*
 * Reads the version name from the package manager of the current application and hands the app
 * name off to AppUtils.
 */
package lib.base.tool.util;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.AppUtils;

/**
 * 应用信息：版本名与应用名
 */
public class AccountUtils {

    /** 已安装的版本名，取不到时为 "" */
    public static String getVersionName() {
        // Takes the application from ActivityThread, so callers need not pass a Context.
        Application app = ActivityThread.currentApplication();
        try {
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 应用名（清单中的 label） */
    public static String getAppName() {
        return AppUtils.getAppName();
    }
}
