/*
 * Holds the string constants that connect senders and receivers of the app's intents: the ACTION_
 * values name broadcast or service actions, and the remaining values are keys for intent extras.
 * Matching is done on the exact string value, so a sender and its receiver must use the same
 * constant, and changing a value breaks any filter or stored intent that still carries the old
 * one. The class has no state and no methods.
 */
package com.alsavo.wecall.uitls;

public class BeemIntent {

    /**
     * 一些标识
     */
    public static final String ACTION_SYNC = "com.alsavo.wecall.intent.action.SYNC";
    /**
     * MESSAGE_RECEIVE and MESSAGE_RECEIVED differ only by the trailing D, so they are two distinct
     * actions, and neither matches a filter registered for the other.
     */
    public static final String ACTION_MESSAGE_RECEIVE = "com.alsavo.wecall.intent.action.MESSAGE_RECEIVE";
    public static final String ACTION_MESSAGE_RECEIVED = "com.alsavo.wecall.intent.action.MESSAGE_RECEIVED";
    /**
     * Several action values use the intent.extra or broadcat segment instead of intent.action;
     * they are still action strings, and receivers must register the exact value shown.
     */
    public static final String ACTION_MISSED_CALL_COUNT_CHANGE = "com.alsavo.wecall.intent.extra.MISSED_CALL_COUNT_CHANGE";//未接来电数量改变
    public static final String ACTION_MISSED_MESSAGE_COUNT_CHANGE = "com.alsavo.wecall.intent.extra.MISSED_MESSAGE_COUNT_CHANGE";//未读消息数量改变
    public static final String ACTION_ADD_CONTACT = "com.alsavo.wecall.intent.action.ADD_CONTACT";
    public static final String ACTION_CONNECTED ="com.alsavo.wecall.intent.action.CONNECTED";//连接成功
    public static final String ACTION_DISCONNECTED = "com.alsavo.wecall.intent.action.DISCONNECTED";//连接断开
    public static final String ACTION_CHECK_OUT_TIPS = "com.alsavo.wecall.intent.action.CHECK_OUT_TIPS";//检测版本提示
    public static final String ACTION_CHECK_OUT = "com.alsavo.wecall.intent.action.CHECK_OUT";//检测版本
    public static final String ACTION_CALLBACK = "com.alsavo.wecall.intent.action.ACTION_CALLBACK";//回拨
    /**
     * This value omits the intent.action segment, so it does not share the prefix of the
     * neighbouring actions.
     */
    public static final String ACTION_RECALL = "com.alsavo.wecall.ACTION_RECALL";//重新呼叫
    public static final String ACTION_SEND_READED_MESSAGE = "com.alsavo.wecall.intent.action.SEND_READED_MESSAGE";//发送已读消息
    public static final String ACTION_EDIT_LOG_FILE = "com.alsavo.wecall.intent.action.EDIT_LOG_FILE";
    public static final String ACTION_EDIT_PASSWORD_SUCCESS = "com.alsavo.wecall.broadcat.EDIT_PASSWORD_SUCCESS";

	/**
	 * Connection control actions: by their comments, CONNECT and DISCONNECT ask for a connection
	 * change, while CONNECTED and DISCONNECTED above report the outcome.
	 */
	public static final String ACTION_CONNECT = "com.alsavo.wecall.intent.action.CONNECT";//与服务端进行连接
	public static final String ACTION_DISCONNECT = "com.alsavo.wecall.intent.action.DISCONNECT";//断开连接
	public static final String ACTION_SEND_MESSAGE = "com.alsavo.wecall.intent.action.SEND_MESSAGE";//发送消息
	public static final String ACTION_FEEDBACK_ERROR = "com.alsavo.wecall.intent.action.FEEDBACK_ERROR";//意见反馈error
	public static final String ACTION_FEEDBACK_SUCCESS = "com.alsavo.wecall.intent.action.FEEDBACK_SUCCESS";//意见反馈success
    public static final String ACTION_SEND_PACKET = "com.alsavo.wecall.intent.action.SEND_PACKET";//发送包

    public static final String ACTION_SEND_VERSION_MESSAGE = "com.alsavo.wecall.intent.action.SEND_VERSION_MESSAGE";//检测更新
    public static final String ACTION_GET_PHOTO = "com.alsavo.wecall.intent.action.GET_PHOTO";//获取头像
    public static final String ACTION_UPLOAD_PHOTO = "com.alsavo.wecall.intent.action.ACTION_UPLOAD_PHOTO";//上传头像
    public static final String ACTION_CONNECTING = "com.alsavo.wecall.intent.action.CONNECTING";//连接中
    public static final String ACTION_NO_RESPONSE = "com.alsavo.wecall.intent.action.ACTION_NO_RESPONSE";//无响应
    public static final String ACTION_CONTECT_FAILED = "com.alsavo.wecall.intent.action.ACTION_CONTECT_FAILED";//连接服务器失败
    public static final String ACTION_CONTECT_PING = "com.alsavo.wecall.intent.action.ACTION_CONTECT_PING";//心跳
    public static final String ACTION_HANGUP = "com.alsavo.wecall.intent.action.ACTION_HANGUP";//挂断电话

	public static final String ACTION_GO_TO_CALLFRAGMENT = "com.alsavo.wecall.intent.extra.GO_TO_CALLFRAGMENT";//跳到call界面

	/**
	 * Get-balance and spend-balance actions, one constant per source name; each string is
	 * distinct, so a receiver can filter on just one of them.
	 */
	public static final String ACTION_YOUMI_GET_BALANCE = "com.alsavo.wecall.intent.extra.ACTION_YOUMI_GET_BALANCE";
	public static final String ACTION_EASOU_SPEND_BALANCE = "com.alsavo.wecall.intent.extra.ACTION_EASOU_SPEND_BALANCE";
	public static final String ACTION_MOGO_SPEND_BALANCE = "com.alsavo.wecall.intent.extra.ACTION_MOGO_SPEND_BALANCE";
	public static final String ACTION_DINANJIN_GET_BALANCE = "com.alsavo.wecall.intent.extra.ACTION_DINANJIN_GET_BALANCE";
	public static final String ACTION_DINANJIN_SPEND_BALANCE = "com.alsavo.wecall.intent.extra.ACTION_DINANJIN_SPEND_BALANCE";

    public static final String ACTION_KEYBOARD_SHOW_HIDE = "com.alsavo.wecall.broadcat.KEYBOARD_SHOW_HIDE";
    public static final String ACTION_SIGN_SUCCESS = "com.alsavo.wecall.intent.extra.SIGN_SUCCESS";
    public static final String ACTION_PASSWORD_ERROR = "com.alsavo.wecall.broadcat.PASSWORD_ERROR";
    public static final String ACTION_CONCEAL_MAINTAB = "com.alsavo.wecall.intent.extra.CONCEAL_MAINTAB";//隐藏底部按钮

	/**
	 * 参数
	 */
	public static final String EXTRA_ACCOUNT="com.alsavo.wecall.intent.extra.ACCOUNT";
	/**
	 * Extra keys: a value put under one of these must be read back with the same constant, because
	 * intent getters look up the exact key string.
	 */
	public static final String EXTRA_JID="com.alsavo.wecall.intent.extra.JID";
	public static final String EXTRA_MESSAGE = "com.alsavo.wecall.intent.extra.EXTRA_MESSAGE";
	/**
	 * MESSAGE_ID through VOICE_DURATION are also extra keys, even though their names lack the
	 * EXTRA_ prefix.
	 */
	public static final String MESSAGE_ID = "com.alsavo.wecall.intent.extra.MESSAGE_ID";
	public static final String PHONE_NUMBER = "com.alsavo.wecall.intent.extra.PHONE_NUMBER";
	public static final String CHAT_TYPE = "com.alsavo.wecall.intent.extra.CHAT_TYPE";
    public static final String VOICE_DURATION = "com.alsavo.wecall.intent.extra.VOICE_DURATION";

    /**
     * DEVICE_TOKEN and BODY are further extra keys in the same intent.extra namespace.
     */
    public static final String DEVICE_TOKEN = "com.alsavo.wecall.intent.extra.DEVICE_TOKEN";
    public static final String BODY = "com.alsavo.wecall.intent.extra.BODY";

}
