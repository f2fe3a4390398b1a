/*
 * Drives DownloadApkManager against a Robolectric activity. It checks three paths: whether package
 * installs may be requested, the settings screen it opens for this package, and the install intent
 * it starts for an APK. In the install case, a wrapped application context records the URI grants
 * and a registered resolver gives the intent a target. A path with no file must start nothing.
 */
package com.jaldanix.mylibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.jaldanix.mylibrary.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class DownloadApkManagerTest {
    private Activity activity;
    private final DownloadApkManager manager = new DownloadApkManager();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Util is a process-wide singleton, so each test points it at a fresh activity before the
        // manager runs.
        Util.getInstance().init(activity);
    }

    @Test
    public void preInstallApkFollowsThePackageManager() {
        // The first assertion relies on the shadow package manager refusing installs by default;
        // setting the flag must flip the answer.
        assertFalse(manager.preInstallApk());
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        assertTrue(manager.preInstallApk());
    }

    @Test
    public void opensTheInstallPermissionSettingForThisPackage() {
        manager.toInstallPermissionSettingIntent();
        // Pops the one intent the manager started; its data must be package: followed by this
        // library's package name.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, intent.getAction());
        assertEquals("package:com.jaldanix.mylibrary", intent.getDataString());
    }

    @Test
    public void installApkSharesTheFileThroughTheFileProvider() throws IOException {
        File apk = new File(activity.getFilesDir(), "update.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // The file must exist, since the missing-file case below must start nothing.
            out.write(new byte[]{'P', 'K'});
        }
        // The URI the started intent is expected to carry, under the fileprovider authority of
        // this package.
        Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.parse("content://com.jaldanix.mylibrary.fileprovider/files/update.apk"),
                "application/vnd.android.package-archive");
        ResolveInfo installer = new ResolveInfo();
        installer.activityInfo = new ActivityInfo();
        installer.activityInfo.packageName = "com.example.installer";
        // Lets the package manager resolve the install intent to one installer activity.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(install, installer);
        // One-element array so the anonymous wrapper can OR in every mode flag it is given; it
        // starts at zero.
        int[] granted = {0};
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
                granted[0] |= modeFlags;
            }
        };
        // Util.getContext returns this activity's getApplicationContext, so the manager is handed
        // the recording wrapper.
        Util.getInstance().init(new Activity() {
            @Override
            public Context getApplicationContext() {
                return context;
            }
        });
        // Intents started through the wrapper reach the real application, so that is where the
        // next started activity is looked for.
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        manager.installApk(apk.getPath());
        Intent intent = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(install.getData(), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The installer needs to read the APK, not write it.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, granted[0]);

        // getNextStartedActivity was already drained above, so null here means this call started
        // nothing.
        manager.installApk(new File(activity.getFilesDir(), "missing.apk").getPath());
        assertNull(application.getNextStartedActivity());
    }
}
