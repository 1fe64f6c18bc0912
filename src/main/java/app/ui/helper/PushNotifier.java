/*
 * Turns server-sent notification content into local notifications, showing one at a time.
 * parseNotifyContent stores the list from a JSON payload in NotifyContentDataBean. pushIfAllowed
 * checks that notifications are enabled, that a configured daily cap is not reached and that ten
 * minutes have passed, then calls showNextNotification, which picks entries in rotation using a
 * counter kept through SpHelper. showNotification builds a custom RemoteViews notification whose
 * layout and icon depend on the entry's numeric type and whose tap target depends on its url and
 * go fields. Every notification uses the same id and channel, so each one replaces the last.
 */
package app.ui.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.i5j9.glh.rr1.R;
import com.vr9.cv62.tvl.SplashActivity;
import com.vr9.cv62.tvl.bean.NotifyContentData;
import com.vr9.cv62.tvl.bean.NotifyContentDataBean;
import com.vr9.cv62.tvl.push.activity.BrowserUrlActivity;

import lib.base.tool.util.SpHelper;

import java.util.List;

import org.json.JSONObject;

//  功能：处理推送通知相关逻辑
public class PushNotifier {

    /**
     * Key of the JSON field that holds the notification list.
     */
    private static final String SERVER_DATA = "item";
    /**
     * Set by showNotification, and null until the first notification is built.
     */
    public static NotificationManager notificationManager;

    public static void parseNotifyContent(String data) {
        // An empty payload leaves any stored list untouched.
        if (data.equals("")) {
            return;
        }
        String itemJs = "";
        try {
            JSONObject obj = new JSONObject(data);
            // The value under "item" is read as text and parsed by Gson into a list. A missing key
            // or malformed JSON lands in the catch and changes nothing.
            itemJs = obj.getString(SERVER_DATA);
            List<NotifyContentData> notifyContentData = new Gson().fromJson(itemJs, new TypeToken<List<NotifyContentData>>() {
            }.getType());
            // A null or empty list does not replace the stored one.
            if (notifyContentData != null && notifyContentData.size() > 0) {
                NotifyContentDataBean.setInstance(notifyContentData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pushIfAllowed(Context context) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return;
        }
        // The cap comes from remote config, with "5" as the default. The count is stored under a
        // key built from CommonUtil.formatDate of the current time, so a key not yet stored starts
        // at 0.
        int maxNum = Integer.parseInt(BFYConfig.getOtherParamsForKey("wakeupPushMaxNum", "5"));
        int currentDayPushNum = SpHelper.getInstance().getInt(CommonUtil.formatDate(System.currentTimeMillis()), 0);
        long lastPushTime = SpHelper.getInstance().getLong("lastPushTime", 0L);
        Log.e("afwafs", "push1" + (currentDayPushNum < maxNum));
        // 10 * 60 * 1000 ms is ten minutes. With a cap of 5, three pushes so far and the last one
        // 12 minutes ago, a notification is shown and the count becomes 4.
        if (currentDayPushNum < maxNum && System.currentTimeMillis() - lastPushTime >= 10 * 60 * 1000) {
            Log.e("afwafs", "push2");
            showNextNotification(context);
            // Both counters advance even when showNextNotification returns without showing
            // anything.
            SpHelper.getInstance().putInt(CommonUtil.formatDate(System.currentTimeMillis()), currentDayPushNum + 1);
            SpHelper.getInstance().putLong("lastPushTime", System.currentTimeMillis());
        }
    }

    public static void showNextNotification(Context context) {
        if (context == null) {
            return;
        }

        if (notificationManager != null) {
            // Removes the previous notification before choosing the next one. The manager is only
            // known after an earlier showNotification call.
            notificationManager.cancel(10284);
        }

        if (NotifyContentDataBean.getInstance() == null) return;
        List<NotifyContentData> beanList = NotifyContentDataBean.getInstance().getNotifyContentDataList();
        if (beanList == null || beanList.size() == 0) {
            return;
        }
        // notifyPos only grows, and taking it modulo the list size wraps the rotation. For
        // example, notifyPos 7 with 3 entries picks index 1 and stores 8.
        int next = SpHelper.getInstance().getInt("notifyPos", 0);
        int index = (next) % beanList.size();
        SpHelper.getInstance().putInt("notifyPos", SpHelper.getInstance().getInt("notifyPos", 0) + 1);
        showNotification(context, beanList.get(index));
    }

    public static void showNotification(Context context, NotifyContentData bean) {
        if (bean == null) {
            return;
        }
        String url = bean.getUrl();
        String title = bean.getTitle();
        String go = bean.getGo();
        String text = bean.getContent();
        // type must be numeric text; it selects both the layout and the icon.
        int type = Integer.parseInt(bean.getType());
        Log.e("afwafs", "title=" + title);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        // Channels exist only from Android 8.0 on. This channel has no sound and no vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("10284", "notification channel", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("notification description");
            channel.setLightColor(Color.RED);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        // Clears any notification with the same id before posting again.
        notificationManager.cancel(10284);

        int layoutId = R.layout.customer_notitfication_layout;
        // Types 111 to 115 use layout2, 121 to 124 use the small variant, and anything else uses
        // the default layout. For example, type 113 gets layout2 and icon_notify_113.
        if (type >= 111 && type < 116) {
            layoutId = R.layout.customer_notitfication_layout2;
        } else if (type >= 121 && type < 125) {
            layoutId = R.layout.customer_notitfication_layout2_small;
        }
        RemoteViews view = new RemoteViews(context.getPackageName(), layoutId);
        view.setTextViewText(R.id.title, title);
        view.setTextViewText(R.id.text, text);
        view.setImageViewResource(R.id.icon, getNotifyIcon(type));
        view.setTextColor(R.id.title, ContextCompat.getColor(context, R.color.notify_title_color));
        view.setTextColor(R.id.text, ContextCompat.getColor(context, R.color.notify_desc_color));

        Intent intent;
        // With no url, SplashActivity opens. With a url, go "appBrowser" also opens
        // SplashActivity, and every other go value opens BrowserUrlActivity.
        if (!url.equals("")) {
            if (go.equals("appBrowser")) {
                intent = new Intent(context, SplashActivity.class);
            } else if (go.equals("systemBrowser")) {
                intent = new Intent(context, BrowserUrlActivity.class);
            } else if (go.equals("alipay")) {
                intent = new Intent(context, BrowserUrlActivity.class);
            } else if (go.equals("weChat")) {
                intent = new Intent(context, BrowserUrlActivity.class);
            } else {
                intent = new Intent(context, BrowserUrlActivity.class);
            }
        } else {
            intent = new Intent(context, SplashActivity.class);
        }


        // url, title and go travel with the intent, whichever activity is chosen.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("go", go);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
        // replaced by those of the latest notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "10284");
        Notification notification;
        builder.setAutoCancel(true)
                .setContent(view)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())// 设置通知时间
                .setContentTitle(title)
                .setContentText(text)
                .setVibrate(new long[]{0})
                .setDefaults(Notification.FLAG_AUTO_CANCEL)
                .setSound(null)
                .setGroup("group")
                .setOngoing(false)
                .setSmallIcon(R.mipmap.ic_launcher_round) // 设置通知小ICON
                .setChannelId("10284");
        notification = builder.build();
        // Posting under id 10284 again replaces any notification still shown with that id.
        notificationManager.notify(10284, notification);
    }

    /**
     * Types 1 to 18, 111 to 115 and 121 to 124 have their own icon. Any other value, such as 0 or
     * 19, falls back to icon_notify_19.
     */
    public static int getNotifyIcon(int type) {
        int iconId;
        switch (type) {
            case 1:
                iconId = R.mipmap.icon_notify_1;
                break;
            case 2:
                iconId = R.mipmap.icon_notify_2;
                break;
            case 3:
                iconId = R.mipmap.icon_notify_3;
                break;
            case 4:
                iconId = R.mipmap.icon_notify_4;
                break;
            case 5:
                iconId = R.mipmap.icon_notify_5;
                break;
            case 6:
                iconId = R.mipmap.icon_notify_6;
                break;
            case 7:
                iconId = R.mipmap.icon_notify_7;
                break;
            case 8:
                iconId = R.mipmap.icon_notify_8;
                break;
            case 9:
                iconId = R.mipmap.icon_notify_9;
                break;
            case 10:
                iconId = R.mipmap.icon_notify_10;
                break;
            case 11:
                iconId = R.mipmap.icon_notify_11;
                break;
            case 12:
                iconId = R.mipmap.icon_notify_12;
                break;
            case 13:
                iconId = R.mipmap.icon_notify_13;
                break;
            case 14:
                iconId = R.mipmap.icon_notify_14;
                break;
            case 15:
                iconId = R.mipmap.icon_notify_15;
                break;
            case 16:
                iconId = R.mipmap.icon_notify_16;
                break;
            case 17:
                iconId = R.mipmap.icon_notify_17;
                break;
            case 18:
                iconId = R.mipmap.icon_notify_18;
                break;
            case 111:
                iconId = R.mipmap.icon_notify_111;
                break;
            case 112:
                iconId = R.mipmap.icon_notify_112;
                break;
            case 113:
                iconId = R.mipmap.icon_notify_113;
                break;
            case 114:
                iconId = R.mipmap.icon_notify_114;
                break;
            case 115:
                iconId = R.mipmap.icon_notify_115;
                break;
            case 121:
                iconId = R.mipmap.icon_notify_121;
                break;
            case 122:
                iconId = R.mipmap.icon_notify_122;
                break;
            case 123:
                iconId = R.mipmap.icon_notify_123;
                break;
            case 124:
                iconId = R.mipmap.icon_notify_124;
                break;
            default:
                iconId = R.mipmap.icon_notify_19;
                break;
        }
        return iconId;
    }
}
