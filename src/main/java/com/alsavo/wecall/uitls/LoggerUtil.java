package com.alsavo.wecall.uitls;

import android.util.Log;

import com.alsavo.wecall.common.GlobalConstant;

/**
 * Log helpers under the app's tag.
 */
public class LoggerUtil {

    public static void E(String msg) {
        Log.e(GlobalConstant.TAG, msg);
    }

    public static void I(String msg) {
        Log.i(GlobalConstant.TAG, msg);
    }

    /**
     * Logs msg prefixed with "file:line" of the stack frame at depth (clamped to the deepest frame),
     * so a caller can name the code that called it.
     */
    public static void showLogWithLineNum(int depth, String msg) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StackTraceElement frame = stack[Math.min(depth, stack.length - 1)];
        Log.i(GlobalConstant.TAG, frame.getFileName() + ":" + frame.getLineNumber() + " " + msg);
    }
}
