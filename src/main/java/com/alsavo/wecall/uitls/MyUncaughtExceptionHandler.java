package com.alsavo.wecall.uitls;

import android.os.Process;

/**
 * Formats an uncaught throwable and its stack frames into one string, passes it to the Log.e
 * wrapper, then kills the current process.
 */
public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
{

    @Override
    public void uncaughtException(Thread thread, Throwable throwable)
    {

        StackTraceElement[] traceElements = throwable.getStackTrace();
        StringBuilder sb = new StringBuilder(throwable.toString());
        // An empty trace leaves only the throwable's toString text.
        if (traceElements.length > 0)
        {
            for (StackTraceElement traceElement : traceElements)
            {
                sb.append("\n").append(traceElement.toString());
            }
        }
        // With isDebug false this wrapper discards the text, so nothing reaches logcat.
        Log.e("Crash", sb.toString());
        Process.killProcess(Process.myPid());

    }
}
