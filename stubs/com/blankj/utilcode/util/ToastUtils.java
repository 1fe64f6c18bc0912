// Stand-in for the utility library's (blankj utilcode) ToastUtils, with the shortened member names
// the code uses: a small replacement showing short platform toasts on the main thread.
package com.blankj.utilcode.util;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    public static void a(int resId) {
        show(ActivityThread.currentApplication().getString(resId));
    }

    public static void c(String text) {
        show(text);
    }

    public static void d(String text) {
        show(text);
    }

    static void show(CharSequence text) {
        Runnable r = () -> Toast.makeText(ActivityThread.currentApplication(), text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
