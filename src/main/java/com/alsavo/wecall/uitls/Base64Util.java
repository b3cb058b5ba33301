/*
 * Converts the file at a given path into one Base64 string without line breaks, returning null
 * when the path is empty or reading fails.
 */
package com.alsavo.wecall.uitls;

import android.text.TextUtils;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64Util {
    public static String imageToBase64(String path) {
        if(TextUtils.isEmpty(path))
            return null;
        String data = null;
        InputStream in = null;
        byte[] buf;
        try {
            in = new FileInputStream(path);
            // The buffer size comes from available() and is filled by a single read call before
            // encoding; any exception leaves data null and is only printed.
            buf = new byte[in.available()];
            in.read(buf);
            data =  Base64.encodeToString(buf,Base64.NO_WRAP);
        } catch(Exception ioe) {
            ioe.printStackTrace();
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch( IOException ie) {
                    ie.printStackTrace();
                }
            }
        }
        return data;
    }
}
