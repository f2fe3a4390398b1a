/*
 * Estimates the device's total storage and reports it as short text such as 64GB.
 * getTotalStorageSize and queryWithStorageManager reach volumes through hidden StorageManager
 * methods by reflection. Below Android 6.0 they add up the total space of each volume from
 * getVolumeList. From 6.0 on they pick volumes by a type field and, where they can, ask
 * StorageStatsManager or getPrimaryStorageSize for the full size, otherwise falling back to the
 * mount path's total space. getTotalStorageSize falls back to queryWithStatFs when reflection
 * fails, and every figure is formatted by getUnit.
 */
package com.jaldanix.mylibrary.utils;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class StorageQueryUtil {
    private static final String TAG = "storage";

    public static String getTotalStorageSize(Context context) {
        // On Android 6.0 and later this stays unknown when no volume has type 1.
        String total = "unknown";
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        long storageSize = 0L;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                Class<?> clas = Class.forName("android.os.storage.StorageManager");
                Method method = clas.getDeclaredMethod("getVolumeList");
                StorageVolume[] paths = (StorageVolume[]) method.invoke(storageManager);

                if (paths != null) {
                    Method getPathFile = null;
                    for (StorageVolume path : paths) {
                        // getPathFile is looked up once from the first volume's class and reused
                        // for the rest of the volumes.
                        if (getPathFile == null) {
                            getPathFile = path.getClass().getDeclaredMethod("getPathFile");
                        }
                        File file = (File) getPathFile.invoke(path);
                        // Sizes from every volume are added, so the result covers all listed
                        // volumes together.
                        storageSize += file.getTotalSpace();
                    }
                }
                //总磁盘大小
                total = getUnit(storageSize, 1000);

            } catch (Exception e) {
                e.printStackTrace();
                // Any reflection or cast failure gives the size of the external storage mount from
                // StatFs instead, in binary units.
                total = queryWithStatFs();
            }
        } else {
            //StorageManager api >= 23
            try {
                Method getVolumesMethod = StorageManager.class.getDeclaredMethod("getVolumes");
                List volumes = (List) getVolumesMethod.invoke(storageManager);
                for (Object volume : volumes) {

                    final Class<?> volumeClass = volume.getClass();
                    //这里是通过type来获取 存储磁盘
                    int type = volumeClass.getField("type").getInt(volume);
                    Log.d(TAG, "type: " + type);
                    // If several volumes have type 1, each overwrites total, so the last one
                    // decides the result.
                    if (type == 1) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Method getFsUuidMethod = volumeClass.getDeclaredMethod("getFsUuid");
                            String fsUuid = (String) getFsUuidMethod.invoke(volume);
                            //通过UUID获取总大小
                            storageSize = getTotalSize(context, fsUuid);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                            Method getPrimaryStorageSizeMethod = StorageManager.class.getMethod("getPrimaryStorageSize");
                            storageSize = (long) getPrimaryStorageSizeMethod.invoke(storageManager);
                        } else {
                            // On API 23 and 24 no full size is available here, so the path's total
                            // space is used below.
                            storageSize = 0L;
                        }
                        Method isMountedReadableMethod = volumeClass.getDeclaredMethod("isMountedReadable");
                        boolean mountedReadable = (boolean) isMountedReadableMethod.invoke(volume);
                        // If the volume is not readable, storageSize keeps whatever was found
                        // above, which can be 0 (formatted as 0B) or -1.
                        if (mountedReadable) {
                            final File path = (File) volumeClass.getDeclaredMethod("getPath").invoke(volume);
                            if (storageSize <= 0) {
                                storageSize = path.getTotalSpace();

                            }
                        }
                        //总内存
                        total = getUnit(storageSize, 1000);
                    }
                }
            } catch (SecurityException e) {
                Log.e(TAG, "缺少权限：permission.PACKAGE_USAGE_STATS");
                total = "unknownWithNoPermission";
            } catch (Exception e) {
                e.printStackTrace();
                total = queryWithStatFs();
            }
        }
        return total;
    }

    /**
     * 通过storageManager 系统管理获取总内存和已用存储
     */
    public static void queryWithStorageManager(Context context) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        long storageSize = 0L;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                // The lookup matches the one in getTotalStorageSize, but this method also sums
                // usable space and logs both in binary units.
                Method method = StorageManager.class.getDeclaredMethod("getVolumeList");
                StorageVolume[] paths = (StorageVolume[]) method.invoke(storageManager);
                long totalSize = 0;
                long availableSize = 0;
                if (paths != null) {
                    Method getPathFile = null;
                    for (StorageVolume path : paths) {
                        if (getPathFile == null) {
                            getPathFile = path.getClass().getDeclaredMethod("getPathFile");
                        }
                        File file = (File) getPathFile.invoke(path);
                        totalSize += file.getTotalSpace();
                        availableSize += file.getUsableSpace();
                    }
                }
                //总磁盘大小
                Log.d(TAG, "totalSize = " + getUnit(totalSize, 1024) + " ,availableSize = " + getUnit(availableSize, 1024));

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        } else {
            //StorageManager api >= 23
            try {
                Method getVolumesMethod = StorageManager.class.getDeclaredMethod("getVolumes");
                List volumes = (List) getVolumesMethod.invoke(storageManager);
                long totalSize = 0;
                long usedSize = 0;
                // Holds only the most recent readable type-1 volume's value: a full size of
                // 128,000,000,000 bytes on a path of 110,000,000,000 gives 18,000,000,000.
                long systemSize = 0;
                for (Object volume : volumes) {

                    final Class<?> volumeClass = volume.getClass();
                    //这里是通过type来获取 存储磁盘
                    int type = volumeClass.getField("type").getInt(volume);
                    Log.d(TAG, "type: " + type);
                    if (type == 1) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Method getFsUuidMethod = volumeClass.getDeclaredMethod("getFsUuid");
                            String fsUuid = (String) getFsUuidMethod.invoke(volume);
                            //通过UUID获取总大小
                            storageSize = getTotalSize(context, fsUuid);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                            Method getPrimaryStorageSizeMethod = StorageManager.class.getMethod("getPrimaryStorageSize");
                            storageSize = (long) getPrimaryStorageSizeMethod.invoke(storageManager);
                        } else {
                            storageSize = 0L;
                        }
                        Method isMountedReadableMethod = volumeClass.getDeclaredMethod("isMountedReadable");
                        boolean mountedReadable = (boolean) isMountedReadableMethod.invoke(volume);
                        if (mountedReadable) {
                            final File path = (File) volumeClass.getDeclaredMethod("getPath").invoke(volume);
                            if (storageSize <= 0) {
                                storageSize = path.getTotalSpace();
                            }
                            systemSize = storageSize - path.getTotalSpace();
                            // Used space is the full size minus the path's free space, so it
                            // includes the system part: 128,000,000,000 minus 40,000,000,000 free
                            // gives 88,000,000,000.
                            usedSize += storageSize - path.getFreeSpace();
                            totalSize += storageSize;
                        }
                        // usedSize is a running total, so with more than one volume the used and
                        // free figures in this log also include earlier volumes.
                        Log.d(TAG, "type = " + type + "totalSize = " + getUnit(storageSize, 1024) + " ,used(with system) = " + getUnit(usedSize, 1024)
                                + " ,free = " + getUnit((storageSize - usedSize), 1024));
                    } else if (type == 0) {
                        boolean mounted = (boolean) volumeClass.getDeclaredMethod("isMountedReadable").invoke(volume);
                        if (mounted) {
                            File path = (File) volumeClass.getDeclaredMethod("getPath").invoke(volume);
                            usedSize += path.getTotalSpace() - path.getFreeSpace();
                            totalSize += path.getTotalSpace();
                        }
                    }
                }
                String total = getUnit(totalSize, 1024);
                String used = getUnit(usedSize, 1024);
                // Available space is derived as total minus used, not read from free space.
                String available = getUnit((totalSize - usedSize), 1024);
                String system = getUnit(systemSize, 1024);
                Log.d(TAG, "总内存 total = " + total + "\n已用 used(with system) = " + used + "可用 available = " + available + "系统大小：" + system);
                // The same figures are logged again in decimal units, so they can be set against
                // the binary ones above.
                Log.d(TAG, "总内存 total = " + getUnit(totalSize, 1000) + "\n已用 used(with system) = " + getUnit(usedSize, 1000) +
                        "可用 available = " + getUnit((totalSize - usedSize), 1000) + "系统大小：" + getUnit(systemSize, 1000));
            } catch (SecurityException e) {
                Log.e(TAG, "缺少权限：permission.PACKAGE_USAGE_STATS");
            } catch (Exception e) {
                e.printStackTrace();
                // queryWithStatFs is called here only for its log output, and its result is
                // discarded.
                queryWithStatFs();
            }
        }
    }

    /**
     * Reads the file system that holds the external storage directory, logs its total, available
     * and free space, and returns the total in binary units.
     */
    public static String queryWithStatFs() {

        /*这个工具可以根据任意一个路径，获取这个路径所在挂载点的磁盘的信息*/
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

        long blockCount = statFs.getBlockCount();
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        // Available blocks are those apps may use, while free blocks also count the ones the file
        // system reserves.
        long freeBlocks = statFs.getFreeBlocks();
        /*计算存储的总容量*/

        Log.d(TAG, "=========");

        Log.d(TAG, "total = " + getUnit(blockCount * blockSize, 1024));
        Log.d(TAG, "available = " + getUnit(availableBlocks * blockSize, 1024));
        Log.d(TAG, "free = " + getUnit(freeBlocks * blockSize, 1024));
        // With 4096-byte blocks and 15,625,000 blocks, the total is 64,000,000,000 bytes, which
        // prints as 60GB in binary units.
        return getUnit(blockCount * blockSize, 1024);
    }

    /**
     * getUnit stops at index 4, so no unit beyond TB is ever used.
     */
    private static String[] units = {"B", "KB", "MB", "GB", "TB"};

    /**
     * 转换单位后的空间大小 Storage size after unit conversion
     *
     * @param size  the size
     * @param delta the delta :1024 or 1000
     * @return size value 如  1GB
     */
    public static String getUnit(float size, float delta) {
        int index = 0;
        // Division happens only while size exceeds delta, so a value equal to delta stays in the
        // lower unit: 1024 with delta 1024 gives 1024B, and 1025 gives 1KB.
        while (size > delta && index < 4) {
            size /= delta;
            index++;
        }
        // %.0f rounds to a whole number, so 1.5 GB prints as 2GB.
        return String.format(Locale.getDefault(), "%.0f%s", size, units[index]);
    }

    /**
     * 通过UUID 获取存储大小 Get the size of storage by UUID
     *
     * @param context the context
     * @param fsUuid  the fsUUID
     * @return internal storage size
     */
    public static long getTotalSize(Context context, String fsUuid) {
        // -1 tells the caller the lookup failed, and the caller then uses the mount path's size.
        long result = -1;
        try {
            UUID id;
            if (fsUuid == null) {
                // A null UUID is mapped to StorageManager.UUID_DEFAULT, the identifier of the
                // primary internal volume.
                id = StorageManager.UUID_DEFAULT;
            } else {
                id = UUID.fromString(fsUuid);

            }
            StorageStatsManager stats = context.getSystemService(StorageStatsManager.class);
            result = stats.getTotalBytes(id);

        } catch (NoSuchFieldError | NoClassDefFoundError | NullPointerException | IOException e) {
            e.printStackTrace();
        }
        return result;
    }

}
