/*
 * True only when external storage is mounted for reading and writing; read-only mounts give false.
 */
package com.alsavo.wecall.uitls;

import android.os.Environment;

/**
 * External storage state.
 */
public class StoreSizeUtil {

    public static boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
