package com.vr9.cv62.tvl.start;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plays the user and the system around the app under Robolectric: starts the launcher activity,
 * follows the activities the app starts and finishes, grants the permissions it asks for, and
 * taps, types, swipes, presses back and Home, taps notifications and lets time pass.
 */
public final class Host {

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents the app sent outside itself (browser, share chooser, ...). */
    public final List<Intent> outside = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    private ShadowActivity.PermissionsRequest answered;
    private final Set<Notification> seen = new HashSet<>();
    private Notification latest;

    public Host() {
        // Each test has a new application, as a new process would: it gets a new event bus, a new
        // image loader and no SPUtils store of an earlier application, and the system creates the
        // app's content providers (utilcode's UtilsFileProvider hands the new application to utilcode).
        Glide.tearDown();
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field stores = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            stores.setAccessible(true);
            ((Map<?, ?>) stores.get(null)).clear();
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the manifest's launcher activity. */
    public Host launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts one activity of the app as the system would. */
    public Host start(Intent intent) {
        open(intent);
        return settle();
    }

    private void open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // With the app in the background its top activity is already stopped.
            ActivityController<? extends Activity> top = stopped.contains(top()) ? null : top();
            System.out.println("opened: " + cls.getName());
            if (top != null) {
                top.pause();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            if (top != null && !top.get().isFinishing()) {
                top.stop();
                stopped.add(top);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public Activity activity() {
        return stack.isEmpty() ? null : top().get();
    }

    /** Runs what is due, then follows started and finished activities and permission requests. */
    public Host settle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(getMainLooper()).idle();
            awaitImages();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    open(next);
                } else if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    outside.add(next);
                    System.out.println("started outside the app: " + describe(next));
                }
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    if (!stopped.remove(controller)) {
                        controller.pause();
                        if (wasTop && stopped.remove(top())) {
                            top().restart().resume();
                        }
                        controller.stop();
                    }
                    controller.destroy();
                    changed = true;
                }
            }
            changed |= answerPermissions();
            if (!changed) {
                break;
            }
        }
        return this;
    }

    /** Lets the images that Glide loads in the background reach their shown views (5 s at most). */
    private void awaitImages() {
        long until = System.currentTimeMillis() + 5000;
        while (loadingImage() && System.currentTimeMillis() < until) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(getMainLooper()).idle();
        }
    }

    private boolean loadingImage() {
        for (View root : roots()) {
            if (loadingImage(root)) {
                return true;
            }
        }
        return false;
    }

    private static boolean loadingImage(View view) {
        if (!view.isShown()) {
            return false;
        }
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        if (request instanceof Request && ((Request) request).isRunning()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (loadingImage(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean answerPermissions() {
        Activity activity = activity();
        if (activity == null) {
            return false;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        System.out.println("granted: " + String.join(", ", request.requestedPermissions));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** Lets ms milliseconds pass, in small slices so that background work keeps up with the clock. */
    public Host waitMs(long ms) {
        for (long done = 0; done < ms; done += 20) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, ms - done)));
            try {
                Thread.sleep(3);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return settle();
    }

    /** The n-th (from 1) shown view with this id name, in the dialog on top or the activity. */
    public View find(String idName, int n) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            collect(root, id, found);
        }
        if (id == 0 || found.size() < n) {
            throw new IllegalArgumentException("no view " + idName + "#" + n + " on " + activity());
        }
        return found.get(n - 1);
    }

    public Host tap(String idName) {
        return tap(idName, 1);
    }

    /** A finger on the centre of the n-th view with this id: what lies under it there gets it. */
    public Host tap(String idName, int n) {
        View view = find(idName, n);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return press(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** A finger at x, y dp from the screen's top left, on the window on top. */
    public Host touch(float x, float y) {
        List<View> roots = roots();
        float density = app.getResources().getDisplayMetrics().density;
        return press(roots.get(roots.size() - 1), x * density, y * density);
    }

    private Host press(View window, float x, float y) {
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        return settle();
    }

    public Host type(String idName, String text) {
        ((EditText) find(idName, 1)).setText(text);
        return settle();
    }

    /** Presses the back key: down and up, on the dialog on top or the activity. */
    public Host back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null && dialog.isShowing()) {
                dialog.dispatchKeyEvent(key);
            } else if (activity() != null) {
                activity().dispatchKeyEvent(key);
            }
        }
        return settle();
    }

    /** Presses Home: the app's top activity is paused and stopped, none is finished. */
    public Host home() {
        top().pause().stop();
        stopped.add(top());
        return settle();
    }

    /** Brings the app back to the front, as from the recent apps. */
    public Host toFront() {
        if (stopped.remove(top())) {
            top().restart().resume();
        }
        return settle();
    }

    /** Notifications the app posted since the last call; the newest is the one tapNotification taps. */
    public List<Notification> posted() {
        List<Notification> posted = new ArrayList<>();
        for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (seen.add(notification)) {
                posted.add(notification);
                latest = notification;
            }
        }
        return posted;
    }

    /** Taps the latest notification the app posted: sends its content intent. */
    public Host tapNotification() throws PendingIntent.CanceledException {
        posted();
        latest.contentIntent.send();
        return settle();
    }

    /** Drags the n-th row of a list to the left. */
    public Host swipe(String idName, int n) {
        ViewGroup list = (ViewGroup) find(idName, 1);
        View row = list.getChildAt(n - 1);
        float y = row.getTop() + row.getHeight() / 2f;
        float width = list.getWidth();
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 16, MotionEvent.ACTION_MOVE, width * (0.9f - 0.14f * i), y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, width * 0.2f, y, 0));
        return settle();
    }

    /** The texts shown on screen, dialogs included, and the address of each page shown. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            texts(root, texts);
        }
        return texts;
    }

    /** Writes the screen (activity and dialog windows) as a PNG. */
    public void screenshot(File file) throws IOException {
        View decor = activity().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots()) {
            root.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Prints what a person would see now. */
    public void report(File png) throws IOException {
        for (Notification notification : posted()) {
            System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        System.out.println("activity: " + (activity() == null ? "(app closed)"
                : (stopped.contains(top()) ? "(in the background) " : "") + activity().getClass().getName()));
        if (activity() == null) {
            return;
        }
        System.out.println("texts: " + String.join(" | ", texts()));
        String toast = toastText();
        System.out.println("toast: " + (toast == null ? "" : toast));
        screenshot(png);
        System.out.println("screen: " + png);
    }

    /** The app's preferences: the store of utilcode's SPUtils.getInstance(), shared with the maker SDK's PreferenceUtil. */
    public SharedPreferences prefs() {
        return app.getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    /** The text of the latest toast: its own text, or the message in the view it shows (utilcode's ToastUtils shows its own view). */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView message = toast.getView().findViewById(android.R.id.message);
        return message == null ? ShadowToast.getTextOfLatestToast() : message.getText().toString();
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (activity() != null) {
            roots.add(activity().getWindow().getDecorView());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    private static void collect(View view, int id, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }

    private static void texts(View view, List<String> texts) {
        // A view laid out wholly off the screen (a closed swipe menu's button) is not shown either.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            texts.add(((WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), texts);
            }
        }
    }

    private static String describe(Intent intent) {
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return intent.getAction() + " " + (intent.getData() == null ? "" : intent.getData())
                + (inner == null ? "" : " -> " + describe(inner))
                + (intent.getExtras() == null ? "" : " " + intent.getExtras());
    }
}
