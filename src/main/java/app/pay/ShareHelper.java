/*
 * Sends files out of the app with ACTION_SEND intents: to a fixed messaging app's share activity,
 * to a named image-share screen of another fixed app, or to the system chooser. Each path first
 * checks that the file exists, and the app-specific paths also check that the target package is
 * installed. On a failed check they show a toast and return. shareFile and shareImageToWeChat
 * build file URIs with FileProvider on Android 7.0 and later and with Uri.fromFile before that.
 * shareToApp leaves this to UriUtils. Read permission is granted on each intent so the receiving
 * app can open the stream. Two paths set the "banAd" preference to true before leaving the app.
 */
package app.pay;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.UriUtils;
import app.ui.helper.CommonUtil;

import java.io.File;
import java.util.List;

/**
 * 分享辅助
 */
public class ShareHelper {

    /**
     * 分享文件到qq
     */
    public static void shareToQQ(Context context, String title, String description, String filePath) {
        // The flag is set before shareToApp's install and file checks, so it stays set even when
        // those checks fail and nothing is shared.
        PreferenceUtil.put("banAd", true);
        shareToApp(context, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", "QQ", title, description, filePath);

    }

    /**
     * Shares filePath through the system chooser, or shows a toast if the file doesn't exist.
     */
    public static void shareFile(Context context, String filePath) {
        File file = new File(filePath);
        if (FileUtils.isFileExists(file)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority here is a fixed string, while the image share below derives it
                // from the package name. It must match a provider declared in the manifest, or
                // getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(context, "com.i5j9.glh.rr1.fileprovider", file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            //分享类型为文本和音频
            if (filePath.contains("txt")) {
                intent.setType("text/plain");
            } else {
                intent.setType("audio/x-mpeg");
            }
            // setFlags replaces all existing flags, so the read grant added in the N branch is
            // lost and has to be added again on the next line.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 自定义选择框的标题
            context.startActivity(Intent.createChooser(intent, "分享文件"));
        } else Toast.makeText(context, "分享文件不存在", Toast.LENGTH_SHORT).show();

    }


    /**
     * 分享一个图片到微信
     */
    public static void shareImageToWeChat(Context context, String filePath) {
        // Installation is checked before the file, so when both are missing the toast reports the
        // missing app.
        if (!isWeChatInstalled(context)) {
            Toast.makeText(context, "您没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        File shareFile = new File(filePath);
        if (!shareFile.exists()) {
            CommonUtil.showToast(context, "文件不存在");
            return;
        }
        PreferenceUtil.put("banAd", true);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setType("*/*");
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0 authority为 主功能中的provider的authorities属性
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", shareFile);

        } else {
            uri = Uri.fromFile(shareFile);
        }
        if (uri == null) {
            CommonUtil.showToast(context, "文件不存在");
            return;
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(intent);
    }


    /**
     * 分享
     *
     * @param appPackageName 目标app包名
     * @param className      activity名字
     * @param AppName        app名字
     */
    @SuppressLint("NewApi")
    public static void shareToApp(Context context, String appPackageName, String className, String AppName, String title, String description, String filePath) {
        // An empty appPackageName skips the install check and later falls through to a chooser
        // titled with title.
        if (!appPackageName.isEmpty() && !isAppInstalled(context, appPackageName)) {
            Toast.makeText(context, "请先安装" + AppName, Toast.LENGTH_SHORT).show();
            return;
        }
        File shareFile = new File(filePath);
        if (!shareFile.exists()) {
            CommonUtil.showToast(context, "文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");

        // UriUtils.file2Uri builds the content URI for the running Android version, so no SDK
        // branch is needed here.
        intent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(shareFile));

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.tencent.mobileqq");//指定包名

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // With a package name, the intent goes straight to className in that package; without one,
        // the user picks from the chooser.
        if (!appPackageName.isEmpty()) {
            intent.setComponent(new ComponentName(appPackageName, className));
            context.startActivity(intent);
        } else {
            context.startActivity(Intent.createChooser(intent, title));
        }

    }

    /**
     * Scans every installed package with a case-insensitive match; it returns true at the first
     * match and false for an empty list.
     */
    public static boolean isAppInstalled(Context app, String packageName) {
        boolean isInstalled = false;
        List<PackageInfo> installedPackages = app.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo packageInfo = installedPackages.get(i);
            if (packageInfo.packageName.equalsIgnoreCase(packageName))
                return isInstalled = true;
        }
        return isInstalled;
    }

    /**
     * 是否安装微信
     */
    public static boolean isWeChatInstalled(Context context) {
        // getPackageInfo throws for an absent package; the catch leaves packageInfo null, which is
        // reported as not installed.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo == null) return false;
        return true;
    }
}
