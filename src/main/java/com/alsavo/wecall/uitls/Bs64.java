package com.alsavo.wecall.uitls;

import android.util.Base64;

/**
 * Base64 encoding on one line (no line breaks), as uploads put it into form fields.
 */
public class Bs64 {

    public static String encodeBytes(byte[] source) {
        return Base64.encodeToString(source, Base64.NO_WRAP);
    }
}
