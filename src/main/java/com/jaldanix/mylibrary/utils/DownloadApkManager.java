/*
 * Helps install a downloaded APK file. preInstallApk reports whether the app may install packages,
 * which is always true below Android 8.0. toInstallPermissionSettingIntent opens the system page
 * where the user grants that right, and installApk launches the package installer for a file path.
 * Context and activity come from Util.getInstance(), so callers usually check preInstallApk and
 * open the settings page before calling installApk.
 */
package com.jaldanix.mylibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.jaldanix.mylibrary.Util;

import java.io.File;
import java.util.List;

public class DownloadApkManager {

    /**
     * 方法描述：preInstallApk
     * @return true开启安装应用权限状态。false未开启安装应用权限状态
     */
    public boolean preInstallApk() {
        // 8.0及以上需要安装未知来源应用的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Util.getInstance().getContext().getPackageManager()
                    .canRequestPackageInstalls();
        }
        return true;
    }

    /**
     * 方法描述：跳转到安装未知来源应用的权限设置页
     *
     */
    public void toInstallPermissionSettingIntent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 大于等于26
            // The package: URI makes the settings page open on this app's own entry.
            Uri uri = Uri.parse("package:" + Util.getInstance().getContext().getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
            Util.getInstance().getActivity().startActivity(intent);
        }
    }

    public void installApk(String path) {
        Context context = Util.getInstance().getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //执行动作
        File file = new File(path);
        if (!file.exists()) {
            Log.e("DownloadApkManager","apk文件不存在");
            return;
        }
        // NEW_TASK is needed because the intent is started from a Context, which need not be an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //执行的数据类型
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            String providerName = context.getPackageName() + ".fileprovider";
            apkUri = FileProvider.getUriForFile(context, providerName, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(file);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // Every package that can handle the intent also gets read access to the URI, on top of the
        // read flag set on the intent.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // A missing file returns early above, so the installer is only launched for a path that
        // exists.
        context.startActivity(intent);
    }
}
