/*
 * Reads MemTotal, in kB, from the first line of /proc/meminfo and expects getTotalMemory to return
 * it integer-divided by 1024 twice, followed by GB. The test therefore needs a host with that
 * file.
 */
package com.jaldanix.mylibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SystemUtilsTest {
    @Test
    public void totalMemoryIsMemTotalInWholeGB() throws IOException {
        String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).split("\\s+")[1];
        String answer = SystemUtils.getTotalMemory();
        assertEquals(Long.parseLong(memTotal) / 1024 / 1024 + "GB", answer);
        // A host with under 1 GB would round to zero and fail here.
        assertNotEquals("0GB", answer);
    }
}
