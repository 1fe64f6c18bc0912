package app.ui.helper;

import android.app.Activity;

import com.vr9.cv62.tvl.db.DataDB;

import io.realm.Realm;

import java.io.File;

import speech.SpeechService;

/**
 * 语音转文字：把录音交给语音识别服务，识别出的文字以录音路径为键存进 DataDB。
 * Recognition runs on a background thread; the Realm insert and both callbacks run on the UI
 * thread, where the caller's Realm instance belongs.
 */
public class VoiceConverter {

    public interface ConvertCallback {
        void onError(String message);

        void onSuccess();
    }

    public static void convert(Activity activity, Realm realm, String path, ConvertCallback callback) {
        new Thread(() -> {
            String text = null;
            String error = null;
            try {
                text = SpeechService.recognize(new File(path));
            } catch (Exception e) {
                error = "转文字失败，请稍后重试";
            }
            final String result = text;
            final String message = error;
            activity.runOnUiThread(() -> {
                // The page may have closed meanwhile; its Realm is then already closed.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (message != null) {
                    callback.onError(message);
                    return;
                }
                DataDB.insertForDB(realm, path, result);
                callback.onSuccess();
            });
        }, "VoiceConverter").start();
    }
}
