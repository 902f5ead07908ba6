package com.sytador.util.qdrive.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the device's internal storage.
 */
public class MemoryStatus {

    /**
     * The bytes free for the app on the data partition, or -1 when its size cannot be read.
     */
    public static long getAvailableInternalMemorySize() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            if (stat.getBlockCountLong() == 0) {
                return -1;
            }
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }
}
