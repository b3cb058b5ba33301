// Stand-in for EasyImgCompress's GBMBKBUtil (com.zs.easy.imgcompress.util, not served): a byte
// count as text in B, KB, MB or GB.
package com.zs.easy.imgcompress.util;

import java.util.Locale;

public class GBMBKBUtil {

    public static String getSize(long size) {
        if (size >= 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
        } else if (size >= 1024L * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        } else if (size >= 1024L) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return size + "B";
    }
}
