package com.alsavo.wecall.uitls;

import android.content.ContentValues;
import android.content.Context;
import android.provider.CallLog;
import android.util.Log;

import com.alsavo.wecall.bean.CallerInfo;
import com.alsavo.wecall.ui.fragments.Dial_Fragment;

/**
 * Records the app's outgoing calls in the system call log, then asks the history list to reload
 * through HandlerUtil.refreshCallLogHandler (set once call-log permission is granted).
 */
public class CallLogHelper {

    public static void saveHistoryRecord(CallerInfo info, Context context) {
        saveHistoryRecord(info.getPhoneNumber(), info.getContactName(), (int) info.getDuration(), context);
    }

    public static void saveHistoryRecord(String number, String name, Context context) {
        saveHistoryRecord(number, name, 0, context);
    }

    /**
     * Inserts an outgoing call to number, dated now, with the cached name and the duration in
     * seconds. Without WRITE_CALL_LOG nothing is written and the failure is logged.
     */
    public static void saveHistoryRecord(String number, String name, int duration, Context context) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        values.put(CallLog.Calls.DATE, System.currentTimeMillis());
        values.put(CallLog.Calls.DURATION, duration);
        values.put(CallLog.Calls.NEW, 0);
        try {
            context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
        } catch (RuntimeException e) {
            Log.e("CallLogHelper", "saving call to " + number, e);
            return;
        }
        if (HandlerUtil.refreshCallLogHandler != null) {
            HandlerUtil.refreshCallLogHandler.sendEmptyMessage(Dial_Fragment.REFRESH_DATA);
        }
    }
}
