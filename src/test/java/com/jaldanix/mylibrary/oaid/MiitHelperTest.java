/*
 * Writes a known ANDROID_ID into Robolectric's secure settings, then checks that MiitHelper passes
 * exactly that value to the updater it was built with.
 */
package com.jaldanix.mylibrary.oaid;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiitHelperTest {
    @Test
    public void handsTheDeviceIdToTheUpdater() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a7e01b3d4c6");
        List<String> ids = new ArrayList<>();
        new MiitHelper(ids::add).initDeviceIds(context);
        // A null context must give the updater nothing, so the list ends holding the one id.
        new MiitHelper(ids::add).initDeviceIds(null);
        assertEquals(Collections.singletonList("5f2c9a7e01b3d4c6"), ids);
    }
}
