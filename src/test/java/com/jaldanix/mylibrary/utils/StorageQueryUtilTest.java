/*
 * Pins StorageQueryUtil's answers to a fixed external-storage size registered with ShadowStatFs,
 * so every text result is known in advance. The tests cover formatting with both 1000 and 1024
 * steps, the report logged under tag storage, and volume lookup by UUID string, where null gives
 * the shadow's default total.
 */
package com.jaldanix.mylibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowStorageStatsManager;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class StorageQueryUtilTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // 31,250,000 blocks of 4096 bytes: 128,000,000,000 bytes, "119GB" in powers of 1024.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 31_250_000, 2_000_000, 1_000_000);
    }

    @Test
    public void totalStorageFallsBackToStatFs() {
        // Both methods must give the same 1024-based text, so under Robolectric the context one
        // ends on the StatFs figure.
        assertEquals("119GB", StorageQueryUtil.getTotalStorageSize(context));
        assertEquals("119GB", StorageQueryUtil.queryWithStatFs());
    }

    @Test
    public void storageReportIsLogged() {
        StorageQueryUtil.queryWithStorageManager(context);
        // The message must match whole, so any change to its wording or unit breaks this test.
        assertTrue(ShadowLog.getLogsForTag("storage").stream().anyMatch(log -> log.msg.equals("total = 119GB")));
    }

    @Test
    public void getUnitDividesByTheGivenStep() {
        // 128,000,000,000 divided by 1000 three times is 128; divided by 1024 three times it is
        // about 119.2, shown as 119.
        assertEquals("128GB", StorageQueryUtil.getUnit(128_000_000_000f, 1000));
        assertEquals("119GB", StorageQueryUtil.getUnit(128_000_000_000f, 1024));
    }

    @Test
    public void getTotalSizeMeasuresVolumesByUuid() {
        assertEquals(ShadowStorageStatsManager.DEFAULT_STORAGE_TOTAL_BYTES, StorageQueryUtil.getTotalSize(context, null));
        // A random UUID names no volume, and the method must report that as -1.
        assertEquals(-1, StorageQueryUtil.getTotalSize(context, UUID.randomUUID().toString()));
    }
}
