/*
 * Process-wide static references to two helper objects and six Handlers for chat status, contact
 * and call-log refreshes. Each field stays null until other code assigns it.
 */
package com.alsavo.wecall.uitls;

import android.os.Handler;

/**
 * 管理所有的handler
 */
public class HandlerUtil {
    public static DatabaseUtil dbUtil;   //所有工具统一管理
    public static CopyAndZipFileFromRaw locationDbUtil;

    public static Handler chatStatusChangeHandler;  //聊天状态改变
    public static Handler refreshSubscribeTypeHandler;  //刷新通讯录好友在线状态

    public static Handler refreshCallDetailHandler;
    public static Handler refreshCallLogHandler;    //通知刷新通话记录
    public static Handler refreshMissedCallHandler;          //通知刷新未接电话消息条数
    public static Handler refreshContactDetailHandler;    //向联系人详情页面发送刷新信息
}
