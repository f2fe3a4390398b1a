/*
 * Reads the first line of /proc/meminfo as total memory in kB and turns it into whole gigabytes by
 * integer division, so 3,900,000 kB gives 3GB. Any failure yields 0GB.
 */
package com.jaldanix.mylibrary.utils;

import java.io.BufferedReader;
import java.io.FileReader;

public class SystemUtils {
    public static String getTotalMemory() {
        long totalMemorySize = 0;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fileReader, 8192);
            String firstLine = br.readLine();
            totalMemorySize = Integer.valueOf(firstLine.split("\\s+")[1]) / 1024 / 1024;
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalMemorySize + "GB";
    }
}
