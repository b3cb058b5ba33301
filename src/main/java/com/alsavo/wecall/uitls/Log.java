/*
 * Appends text lines to files in folders under "wewe" that FileUtils.createSDFile returns, and
 * wraps logcat calls behind a debug switch. The daily log, channel files and registration logs
 * each build a name, store the File in the static logFile and hand it to the shared append writer.
 * ping times a reachability check and records the elapsed time in the daily log. Callers share one
 * static logFile that each writer overwrites.
 */
package com.alsavo.wecall.uitls;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @描述：日志工具类
 */

@SuppressLint("SimpleDateFormat")
public class Log {
    // 系统日志控制
    private static final boolean isDebug = false;

    // 写日志到文件
    private static long time;
    /**
     * Holds the file most recently chosen by writeLog(String), writeChannel or writeRegLogs, so
     * after any call it points at that call's target.
     */
    private static File logFile;

    // 写日志到文件
    public static void writeLog(String msg) {
        // The yyyy-MM-dd pattern yields one file per calendar day, so every message written on the
        // same day is appended to the same file.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        currentDate = currentDate + ".txt";
        logFile = FileUtils.createSDFile("wewe" + File.separator + "log", currentDate);
        writeLog(logFile, msg);
    }

    // 写日志到文件
    public static void writeLog(String fileName, String msg) {
        writeLog(new File(fileName), msg);
    }

    // 写日志到文件
    public static void writeLog(File logFile, String msg) {
        // Creates the file if absent, then opens it in append mode (the true flag) and adds the
        // message plus CRLF; an IOException is only printed.
        try {
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            FileWriter writer = new FileWriter(logFile, true);
            writer.write(msg + "\r\n");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ping测试
    public static boolean ping(String ip) {
        // Stays false when the host lookup or the probe throws.
        boolean pingFlag = false;
        try {
            long begin = System.currentTimeMillis();
            // isReachable waits at most 2000 ms, and the measured time also covers the name
            // lookup.
            pingFlag = InetAddress.getByName(ip).isReachable(2000);

            // Set only when neither call throws, and then written to the daily log.
            time = System.currentTimeMillis() - begin;

            writeLog("ping time=" + time);
        } catch (UnknownHostException e) {
            Log.writeLog(e.getMessage());
        } catch (IOException e) {
            Log.writeLog(e.getMessage());
        }
        return pingFlag;
    }

    // 写日志到文件
    public static void writeChannel(String msg) {
        // The message itself is the file name, so each distinct message gets its own file, and
        // repeating a message appends another line to it.
        String fileName = msg + ".txt";
        logFile = FileUtils.createSDFile("wewe" + File.separator + "channel", fileName);
        writeLog(logFile, msg);
    }

    // 写日志到文件
    public static void writeRegLogs(String channel, String msg) {
        // The millisecond suffix makes a fresh file on each call, for example channel "a" gives
        // "a__<millis>.txt".
        String fileName = channel + "__" + System.currentTimeMillis();
        fileName = fileName + ".txt";
        logFile = FileUtils.createSDFile("wewe" + File.separator + "log", fileName);
        writeLog(logFile, msg);
    }

    public static int v(String tag, String msg) {
        // isDebug is a false constant, so all five wrappers return 0 without touching logcat until
        // it is changed.
        if (isDebug) {
            return android.util.Log.v(tag, msg);
        } else {
            return 0;
        }
    }

    public static int d(String tag, String msg) {
        if (isDebug) {
            return android.util.Log.d(tag, msg);
        } else {
            return 0;
        }
    }

    public static int i(String tag, String msg) {
        if (isDebug) {
            return android.util.Log.i(tag, msg);
        } else {
            return 0;
        }
    }

    public static int w(String tag, String msg) {
        if (isDebug) {
            return android.util.Log.w(tag, msg);
        } else {
            return 0;
        }
    }

    public static int e(String tag, String msg) {
        if (isDebug) {
            return android.util.Log.e(tag, msg);
        } else {
            return 0;
        }
    }
}
