/*
 * Call log provider URI and SQL selection strings used by HistoryCallDbManager. GROUP_ALL's " 1 "
 * matches every row, and each CHILD_ string takes the phone number as its one ? argument.
 */
package com.alsavo.wecall.uitls;

import android.net.Uri;
import android.provider.CallLog;

public class HistoryCallConstant {
    public static final Uri HISTORY_CALL_URI = CallLog.Calls.CONTENT_URI; //历史呼叫日志数据库
    public static String GROUP_ALL = " 1 ";    //显示所有数据
    public static String GROUP_MISSED = CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE; //显示未接电话
    public static String CHILD_ALL = CallLog.Calls.NUMBER + "= ?";
    public static String CHILD_MISSED = CallLog.Calls.NUMBER + "= ? AND " + CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE + " ";    //显示未接电话
    public static String DELETE_MISSED = CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE;
}
