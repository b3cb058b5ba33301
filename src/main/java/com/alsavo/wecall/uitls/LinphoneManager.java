/*
 * Routes an outgoing call from a dialed number to either a network call screen or a callback
 * screen, through one process-wide manager. createAndStart must run first: it builds the single
 * instance and the background handler that newOutgoingCall posts to. After permissions are
 * granted, checkUserByNumber validates the number, and getVersionInfo may show an update prompt.
 * getNumberAndTime2 then asks the server for the caller's plan and parses the XML into
 * UserDialInfo, and callStyle picks the route. The callWay field, the saved "call_set_flag"
 * preference and the balance dialogs share the choice of route, so the order in which they are set
 * matters.
 */
package com.alsavo.wecall.uitls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.adapter.CheckPermissionsWithRationaleAdapter;
import com.alsavo.wecall.bean.CallerInfo;
import com.alsavo.wecall.bean.DialogItem;
import com.alsavo.wecall.bean.UserDialInfo;
import com.alsavo.wecall.bean.command.ICommand;
import com.alsavo.wecall.common.ApiConstant;
import com.alsavo.wecall.common.GlobalConstant;
import com.alsavo.wecall.http.apachenet.HttpRequest;
import com.alsavo.wecall.model.AdListModel;
import com.alsavo.wecall.model.MessageEvent;
import com.alsavo.wecall.ui.activities.CallBackActivity;
import com.alsavo.wecall.ui.activities.CallScreen;
import com.alsavo.wecall.ui.activities.WebActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds one shared instance in a static field, so every caller reaches the same call-way state,
 * listeners and handler through getInstance.
 */
public class LinphoneManager {

    public final String ErrorBusy = "User is busy.";
    /**
     * Posts to the "CallManager" HandlerThread that createAndStart starts. It stays null until
     * then, so newOutgoingCall depends on createAndStart having run.
     */
    static Handler mHandler;
    /**
     * Static and loaded when the constructor runs. PHONE_NUMBER is sent as the caller's own number
     * in doCallBack.
     */
    public static String lUserName, PHONE_NUMBER;
    private Context mContext;
    public static final String TAG = "LinphoneManager";
    /**
     * Only set and read through setSdkCreate and getSdkCreate; nothing in this class changes it on
     * its own.
     */
    private static boolean sdkIsCreate = false;

    private static boolean callPstnIsSuccess = false;

    /**
     * Private-mode preferences; getNumberAndTime2 reads the account user name and local phone from
     * here for its request.
     */
    private SharedPreferences mPref;

    /**
     * Default preferences whose "call_set_flag" int (default 1) picks the route whenever callWay
     * is still -1.
     */
    private SharedPreferences callWaySP;

    /**
     * Route for the current call: -1 means not chosen, so the saved preference is used; 0 asks the
     * user, 1 is a network call and 2 is a callback. newOutgoingCall sets it from its way
     * argument, and the choice dialog overwrites it with 1 or 2.
     */
    int callWay = -1;
    private AudioManager mAudioManager;
    private static LinphoneManager instance;
    /**
     * Last device orientation, snapped down to a multiple of 90 degrees by the listener in the
     * constructor.
     */
    private int mPhoneOrientation;


    private String remainTime = "";

    private Resources mR;
    private boolean hasCamera;

    /**
     * Returns the info last stored by invite or setCurrentCallInfo, or null before either has run.
     */
    public CallerInfo getCurrentCallInfo() {
        return currentCallInfo;
    }

    public void setCurrentCallInfo(CallerInfo currentCallInfo) {
        this.currentCallInfo = currentCallInfo;
    }

    private CallerInfo currentCallInfo;

    /**
     * Opens the default camera only to test for one, then releases it at once so other code can
     * open it. Camera.open returns null when there is no such camera. Any throwable, such as a
     * camera already in use or a missing permission, leaves hasCamera false.
     */
    private void detectIfHasCamera() {
        try {
            Camera c = Camera.open();
            hasCamera = c != null;

            if (c != null)
                c.release();
        } catch (Throwable e) {
        }
    }

    /**
     * Created in the constructor and cancelled in destroy.
     */
    private Timer mTimer;

    private Ringer ringer;

    /**
     * Private, so only createAndStart builds an instance. It reads the user name, phone,
     * preferences and resources once, at construction time.
     */
    private LinphoneManager(final Context context) {
        mTimer = new Timer("wewe scheduler");
        ringer = new Ringer(context);
        basePath = context.getFilesDir().getAbsolutePath();
        mAudioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        mPref = WeweApplication.getSpfModePrivate();
        callWaySP = WeweApplication.getSpfDafault();
        mR = context.getResources();
        mContext = context;
        lUserName = StringUtills.paramName(GlobalConstant.getLocalUserName(context, ""));
        PHONE_NUMBER = GlobalConstant.getLocalPhone(context, "");
        OrientationEventListener mOrientationEventListener = new OrientationEventListener(
                context) {
            @Override
            public void onOrientationChanged(int orientation) {
                int degree;
                // The sensor reports ORIENTATION_UNKNOWN when the device lies flat; that reading
                // is skipped so the last real orientation is kept.
                if (orientation == ORIENTATION_UNKNOWN)
                    return;
                // Integer division snaps the reading down to a multiple of 90. For example, 200
                // gives 180 and 359 gives 270.
                degree = (orientation / 90) * 90;
                // Both values are multiples of 90, so the difference is below 90 only when they
                // are equal. The field therefore changes only when the snapped value moves to a
                // new quadrant, for example from 90 to 180.
                if (Math.abs(mPhoneOrientation - degree) < 90)
                    return;
                mPhoneOrientation = degree;

            }
        };
        // The listener is held only by this local variable, so it keeps delivering events for as
        // long as the system keeps it registered.
        mOrientationEventListener.enable();
        detectIfHasCamera();
    }

    private boolean isVibrate;

    /**
     * listeners is a plain ArrayList: adding the same listener twice makes it notified twice, and
     * each remove takes out one occurrence.
     */
    public void addLinstener(UiListener l) {
        listeners.add(l);
    }

    public void removeLinstener(UiListener l) {
        listeners.remove(l);
    }

    /**
     * Synchronized with destroy. A second call throws until destroy has cleared instance. Each
     * successful call starts a new "CallManager" HandlerThread and replaces mHandler.
     */
    public static final synchronized LinphoneManager createAndStart(Context c) {
        if (instance != null)
            throw new RuntimeException("Linphone Manager is already initialized");
        instance = new LinphoneManager(c);
        HandlerThread mHandlerThread = new HandlerThread("CallManager");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        return instance;
    }

    public static void setSdkCreate(boolean flag) {
        sdkIsCreate = flag;
    }

    public static boolean getSdkCreate() {
        return sdkIsCreate;
    }

    public static void setCallPstn(boolean flag) {
        callPstnIsSuccess = flag;
    }

    public static boolean getCallPstn() {
        return callPstnIsSuccess;
    }

    String basePath;

    /**
     * Build.VERSION.SDK is the API level as a string. Levels 4 and below use the old routing
     * query; later levels ask isSpeakerphoneOn.
     */
    public boolean isSpeakerOn() {
        if (Integer.parseInt(Build.VERSION.SDK) <= 4) {
            return mAudioManager.getRouting(AudioManager.MODE_NORMAL)
                    == AudioManager.ROUTE_SPEAKER;
        } else {
            return mAudioManager.isSpeakerphoneOn();
        }
    }

    /**
     * Callbacks fanned out, in the order they were added, by the notify methods below.
     */
    static public interface UiListener {
        void error();

        void sessionClose(String phone);

        void startRinging();

        void startMediaStreams(long callID);
    }

    static public interface AddressType {
        void setText(CharSequence s);

        CharSequence getText();

        void setDisplayedName(String name);

        String getDisplayedName();
    }

    /**
     * Passes -1 as the route, so callStyle falls back to the saved "call_set_flag" preference.
     */
    public void newOutgoingCall(String to, Context context) {
        newOutgoingCall(to, context, -1);
    }

    /**
     * Entry point for a dial. It runs the permission check; once every permission is granted, it
     * strips the plus sign, pauses music and validates the number. It then hands the server lookup
     * to mHandler, which must already exist.
     */
    public void newOutgoingCall(final String to, final Context context, int way) {
        Log.i(TAG, "检查拨打信息");

        final int callType = way;

        //动态权限处理
        String recordAudioPermission = "android.permission.RECORD_AUDIO";
        String readExternalStorage = "android.permission.READ_EXTERNAL_STORAGE";
        String writeExternalStorage = "android.permission.WRITE_EXTERNAL_STORAGE";

        String[] permissions;
        //安卓13以下同时申请存储权限
        if (android.os.Build.VERSION.SDK_INT < 33) {
            permissions = new String[]{recordAudioPermission, readExternalStorage,
                    writeExternalStorage};
        } else {
            permissions = new String[]{recordAudioPermission};
        }
        //动态权限
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(permissions),
                new CheckPermissionsWithRationaleAdapter(mContext.getResources().getString(R.string.permission_call_tip),
                        new Runnable() {
                            @Override
                            public void run() {
                                // Restarts this same request with the same number, context and way
                                // when the adapter runs the runnable.
                                newOutgoingCall(to, context, callType);
                            }
                        }) {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {

                        // isNewCall returns true for any context, so this guard never stops the
                        // dial.
                        if (!isNewCall(context))
                            return;

                        final String phoneNo = StringUtills.replacePlus(to);
                        pauseMusic();
                        // A malformed number ends the dial here with no message.
                        if (StringUtills.isWellFormedPhoneNumber(context, phoneNo)) {
                            // The database lookup and the server calls start on the CallManager
                            // thread, not on the permission callback's thread. callWay is assigned
                            // there, just before the lookup reads the route.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callWay = callType;
                                    checkUserByNumber(phoneNo, context);
                                }
                            });
                        } else return;
                    }
                });


    }

    /**
     * Requests transient audio focus with no listener, and only while music is playing, so other
     * players are asked to pause during the call setup.
     */
    private void pauseMusic() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        boolean isMusicPlay = audioManager.isMusicActive();
        if (isMusicPlay)
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

    }

    /**
     * Reuses the shared HandlerUtil database when it is open; otherwise it opens a new
     * DatabaseUtil on mContext before resolving the caller's contact info.
     */
    public void checkUserByNumber(String destination, Context context) {
        Log.i(TAG, "检查帐号信息");
        DatabaseUtil dbUtil = HandlerUtil.dbUtil;
        if ((dbUtil == null || !dbUtil.isOpen()) && mContext != null)
            dbUtil = new DatabaseUtil(mContext)
                    .open();
        CallerInfo info = CallerInfo.getCallerInfo(mContext, destination, dbUtil);
        // destinationNew is the callee's number as resolved by CallerInfo, with the plus sign
        // removed.
        String destinationNew = StringUtills.replacePlus(info.getPhoneNumber());//被叫
        // Short local numbers of 7 or 8 digits that don't start with 0 show their digits as the
        // name. For example, "12345678" becomes its own contact name.
        if ((destinationNew.length() == 7 || destinationNew.length() == 8) && !destinationNew.startsWith("0")) {
            info.setContactName(destinationNew);
        }
        // The alternatives are: 11 digits starting with 1 and then 3–9; 0 plus 1 or 2 plus 9
        // digits; 0 plus 3–9 plus 9–10 digits; "00" plus 10–13 digits; or 1, nine zeros and one
        // digit. Each alternative is anchored, so find acts as a whole-string match. For example,
        // "13812345678" matches the first alternative.
        String regx = "^[1][3|4|5|6|7|8|9][0-9]{9}$|^[0][1|2][0-9]{9}$|^[0][3-9][0-9]{9,10}$|^[0][0][0-9]{10,13}$|^[1][0]{9}[0-9]{1}$";
        Pattern p = Pattern.compile(regx);
        Matcher m = p.matcher(destinationNew);
        // A rejected number shows the dialing-restriction dialog and records the
        // "dialingrestrictions" event in both statistics channels. No server request is made.
        if (!m.find()) {
            DialogUtil.createNotPhoneRuleDialog(context, destinationNew);
            MobclickAgent.onEvent(mContext, "dialingrestrictions");
            MyUtils.appStatistic("dialingrestrictions", "LinphoneManager", "拨号限制", "dialingrestrictions");
        } else {
            // Accepted numbers are stored without the plus sign, marked type 2 and audio-only
            // before the plan lookup.
            info.setPhoneNumber(destinationNew);
            info.setType(2);
            info.setEnableVideo(false);
            getNumberAndTime(destinationNew, info, context);
        }
    }

    /**
     * Returns null before createAndStart and after destroy.
     */
    public static final LinphoneManager getInstance() {
        return instance;
    }

    /**
     * Two-button route choice. The left button is a network call and the right button is a
     * callback. Each button first needs a network connection. A "calledstate" of "0" shows only
     * the recharge tip. An "iftimetip" of "1" shows the balance dialog; otherwise the chosen route
     * starts at once.
     */
    private void show(final CallerInfo info, final Context context, final UserDialInfo userDialInfo) {

        DialogItem leftItem = new DialogItem(1, "", "", new ICommand() {
            public void excute() {
                if (!NetUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, context.getString(R.string.xmpp_offline), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (userDialInfo.getCalledstate().equals("0")) {
                    showBalanceTip(userDialInfo.getText(), context);
                } else if (userDialInfo.getIftimetip().equals("1")) {
                    // Set before the balance dialog, because that dialog's continue button reads
                    // callWay to pick the route. If it stayed -1, the saved preference would
                    // decide instead of this button.
                    callWay = 1;
                    showBalanceTip(userDialInfo.getText(), userDialInfo.getTimebalance(), info, context);
                    MobclickAgent.onEvent(context, "networkdial");
                    MyUtils.appStatistic("networkdial", "LinphoneManager", "网络电话直拨", "networkdial");
                } else {
                    // Without a proxy the call screen is not opened. A failure toast is shown and
                    // a "404" MessageEvent is posted on EventBus for subscribers.
                    if (TextUtils.isEmpty(WeweApplication.proxy)) {
                        Resources mResources = mContext.getResources();
                        String fail = mResources.getString(R.string.fail_get_callerinfo);
                        ToastUtils.showToast(mContext, fail);
                        EventBus.getDefault().post(new MessageEvent("404"));
                    } else {
                        mContext.startActivity(callScreenIntent(info.getPhoneNumber(), info));
                    }
                }
            }
        });
        DialogItem rightItem = new DialogItem(2, "", "", new ICommand() {
            public void excute() {
                if (!NetUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, context.getString(R.string.init_reg_not_net), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (userDialInfo.getCalledstate().equals("0")) {
                    showBalanceTip(userDialInfo.getText(), context);
                } else if (userDialInfo.getIftimetip().equals("1")) {
                    // Same reason as the left button: the balance dialog's continue button reads
                    // this value and then goes to jumpCallBack.
                    callWay = 2;
                    showBalanceTip(userDialInfo.getText(), userDialInfo.getTimebalance(), info, context);
                    MobclickAgent.onEvent(context, "callbackdial");
                    MyUtils.appStatistic("callbackdial", "LinphoneManager", "专线电话拨打", "callbackdial");
                } else {
                    jumpCallBack(info, context);
                }
            }
        });
        // When the contact name differs from the number, both are shown, for example "[Ann]
        // 13812345678"; otherwise only the number is shown.
        String showPhone;
        if (info.getContactName().equals(info.getPhoneNumber())) {
            showPhone = info.getPhoneNumber();
        } else {
            showPhone = "[" + info.getContactName() + "]" + " " + info.getPhoneNumber();
        }
        Log.e("newweweslog", "选择方式弹出");

        DialogUtil.showCallDialog(context, R.layout.dialog_call, leftItem, rightItem, showPhone);
    }

    /**
     * 拨打方式判断
     */
    private void callStyle(CallerInfo info, Context context, UserDialInfo userDialInfo) {
        // A chosen callWay wins; -1 falls back to the preference, which defaults to 1. Values
        // other than 0, 1 and 2 do nothing. These direct paths leave callWay unchanged, so the
        // balance dialog resolves the same route again.
        int callWayTmep = callWay;

        if (callWay == -1) {
            callWayTmep = callWaySP.getInt("call_set_flag", 1);
        }

        Log.e("newweweslog", "拨打方式callStyle=" + callWayTmep);

        // Route 0 asks the user through the two-button dialog instead of deciding here.
        if (callWayTmep == 0) {
            Log.e("newweweslog", "手动选择拨打方式");
            show(info, context, userDialInfo);
        } else if (callWayTmep == 1) {
            if (!NetUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, context.getString(R.string.xmpp_offline), Toast.LENGTH_SHORT).show();
                return;
            }
            // A "calledstate" of "0" blocks the call with the recharge tip; an "iftimetip" of "1"
            // inserts the balance dialog before the call continues.
            if (userDialInfo.getCalledstate().equals("0")) {
                showBalanceTip(userDialInfo.getText(), context);
            } else if (userDialInfo.getIftimetip().equals("1")) {
                showBalanceTip(userDialInfo.getText(), userDialInfo.getTimebalance(), info, context);
            } else {
                if (TextUtils.isEmpty(WeweApplication.proxy)) {
                    Resources mResources = mContext.getResources();
                    String fail = mResources.getString(R.string.fail_get_callerinfo);
                    ToastUtils.showToast(mContext, fail);
                    EventBus.getDefault().post(new MessageEvent("404"));
                } else {
                    mContext.startActivity(callScreenIntent(info.getPhoneNumber(), info));
                }
            }
        } else if (callWayTmep == 2) {
            Log.e("newweweslog", "发起回播");
            if (!NetUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, context.getString(R.string.xmpp_offline), Toast.LENGTH_SHORT).show();
                return;
            }
            if (userDialInfo.getCalledstate().equals("0")) {
                showBalanceTip(userDialInfo.getText(), context);
            } else if (userDialInfo.getIftimetip().equals("1")) {
                showBalanceTip(userDialInfo.getText(), userDialInfo.getTimebalance(), info, context);
            } else {
                jumpCallBack(info, context);
            }
        }

    }

    /**
     * An empty number does nothing. Otherwise the info becomes the current call and is marked as
     * the caller's side before the number's prefix picks the branch.
     */
    public void invite(String number, CallerInfo info) {
        if (StringUtills.isNULL(number)) return;
        this.currentCallInfo = info;
        Intent newCall = new Intent();
        newCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        info.setCaller(true);
        // A "D" prefix marks a phone-network call: it is audio-only, flagged as PSTN and logged as
        // calling.
        if (number.startsWith("D")) {
            info.setEnableVideo(false);
            info.setCallPstn(true);
            info.setCallLog(getString(R.string.calling));
            // A balance of 0 stops the call after showing the server message, except for the exact
            // number "10000000000". A balance of -2 always stops it, and a positive balance only
            // shows the message.
            if (info.getRemainMinutes() == 0 && !"10000000000".equals(info.getPhoneNumber())) {
                if (!StringUtills.isNULL(info.getMessage())) {
                    showToast(info.getMessage());
                }
                return;
            } else if (info.getRemainMinutes() == -2) {
                if (!StringUtills.isNULL(info.getMessage())) {
                    showToast(info.getMessage());
                }
                return;
            } else if (info.getRemainMinutes() > 0) {

                if (!StringUtills.isNULL(info.getMessage())) {
                    showToast(info.getMessage());
                }
            }

            try {
                android.util.Log.e("invite", "number=" + number.replace("D", ""));

                return;
            } catch (Exception e) {
            }
        } else {
            info.setCallLog(getString(R.string.calling));
            // Any other number is a network call, opened on the call screen as the dial paths
            // above open it.
            Intent callIntent = callScreenIntent(number, info);
            // Copies FLAG_ACTIVITY_NEW_TASK from newCall; Android requires it when mContext is not
            // an Activity.
            callIntent.setFlags(newCall.getFlags());
            mContext.startActivity(callIntent);
        }


    }

    /** The call screen for a network call to number, with the contact's name and plan. */
    private Intent callScreenIntent(String number, CallerInfo info) {
        Intent intent = new Intent(mContext, CallScreen.class);
        intent.putExtra("number", number);
        intent.putExtra("nikeName", info.getContactName());
        // A limitless plan sends no "balance" extra, so the call screen must not expect one when
        // "isLimitless" is true. Otherwise the balance is the remaining minutes set in
        // getNumberAndTime2.
        if (info.isLimitless()) {
            intent.putExtra("isLimitless", true);
        } else {
            intent.putExtra("isLimitless", false);
            intent.putExtra("balance", info.getRemainMinutes());
        }
        return intent;
    }

    /**
     * Wraps CallLogHelper.saveHistoryRecord so saving a call record can be handed to a thread or
     * handler as a Runnable.
     */
    private class HistroyRecordRunnable implements Runnable {
        CallerInfo callInfo;
        Context context;

        HistroyRecordRunnable(CallerInfo info, Context context) {
            callInfo = info;
            this.context = context;
        }

        @Override
        public void run() {
            CallLogHelper.saveHistoryRecord(callInfo, context);
        }
    }

    /**
     * Synchronized with createAndStart. The finally block clears instance even if cancelling the
     * timer throws, so createAndStart can be called again afterwards.
     */
    public static synchronized void destroy() {

        LinphoneManager instance = LinphoneManager.instance;
        if (instance == null)
            return;
        try {

            instance.mTimer.cancel();
        } catch (Exception e) {
        } finally {
            LinphoneManager.instance = null;
        }
    }

    /**
     * Resolves strings through the Resources captured at construction time.
     */
    private String getString(int key) {
        return mR.getString(key);
    }

    public boolean isNewCall(Context context) {
        return true;
    }

    /**
     * Each notify method iterates the ArrayList directly. A listener must not add or remove
     * listeners from inside its callback, or the iteration throws ConcurrentModificationException.
     */
    public void notifyStartRinging() {

        for (UiListener l : listeners) {
            l.startRinging();
        }
    }

    public void notifyError() {
        for (UiListener l : listeners) {
            l.error();
        }
    }

    public void notifyStartStreams(long id) {
        for (UiListener l : listeners) {
            l.startMediaStreams(id);
        }

    }

    public void notifySessionClose(String message) {
        // Logs the listener count before the callbacks run.
        LoggerUtil.E("listeners_____" + listeners.size());
        for (UiListener l : listeners) {
            l.sessionClose(message);
        }
    }

    List<UiListener> listeners = new ArrayList<LinphoneManager.UiListener>();


    private void showToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
    }

    private enum CheckStateEnum {ONLINE, OFFLINE, NONCLIENT, NULL, CALLFAILED,}

    /**
     * Until "is_first_callback" is true in the default preferences, the tips dialog is shown
     * before the callback starts. new Handler() binds to the calling thread's Looper, so this
     * method must run on a thread that has one. The flag is written only from the dialog's button,
     * which then continues to doCallBack.
     */
    public void jumpCallBack(final CallerInfo info, final Context context) {
        //拨打之前检查是否是首次使用回拨
        final SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        if (!spf.getBoolean("is_first_callback", false)) {
            //弹出首次拨打弹框
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    DialogItem leftItem = new DialogItem("", new ICommand() {
                        @Override
                        public void excute() {
                            //设置不管怎样走下一步流程都算首次使用了
                            SharedPreferences.Editor editor = spf.edit();
                            editor.putBoolean("is_first_callback", true);
                            editor.apply();
                            //跳转
                            doCallBack(info, context);
                        }
                    });
                    DialogUtil.createCallBackTipsDialog(context, R.layout.dialog_callback_tips_cancel, leftItem);
                }
            });

        } else {
            doCallBack(info, context);
        }
    }

    /**
     * Sends the user's own number as the caller. "callback_called" is the contact name when there
     * is one, otherwise the number; for example, no name and "13812345678" sends the number in
     * both "callback_called" and "callback_phone".
     */
    private void doCallBack(CallerInfo info, Context context) {
        Intent intent = new Intent(context, CallBackActivity.class);
        intent.putExtra("callback_caller", PHONE_NUMBER);
        intent.putExtra("callback_called_name", TextUtils.isEmpty(info.getContactName()) ? "" : info.getContactName());
        intent.putExtra("callback_called", TextUtils.isEmpty(info.getContactName()) ? info.getPhoneNumber() : info.getContactName());
        intent.putExtra("callback_phone", StringUtills.replacePlus(info.getPhoneNumber()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Type "13" selects the list whose first entry, if any, carries the update text checked before
     * every call.
     */
    public void getNumberAndTime(final String calledNumber, final CallerInfo info, final Context context) {
        getVersionInfo("13", calledNumber, info, false, context);
    }



    /**
     * GETs the ad list for this user, channel and version. A non-empty list shows the update popup
     * with the first item's name. An empty list, a null body or a request error goes straight to
     * getNumberAndTime2. Every path passes false as directCallBack, so the dial always ends in
     * callStyle.
     */
    private void getVersionInfo(String type, final String calledNumber, final CallerInfo info, boolean directCallBack, Context context) {
        Log.i(TAG, "检查版本信息");
        String weweId = MyUtils.getInfo("weweId");
        String version = MyUtils.getInfo("version");
        String channel = VersionUtil.getMarketCode(mContext, this.getClass());

        // Tagging the request with this manager lets OkGo cancel it by tag.
        OkGo.<String>get(ApiConstant.getAdList).tag(this)
                .params("userId", weweId)
                .params("type", type)
                .params("channel", channel)
                .params("version", version)
                .params("plat", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        String body = response.body();
                        Log.i(TAG, "检查版本信息" + body);
                        if (body != null) {
                            AdListModel adListModel = gson.fromJson(body, AdListModel.class);
                            if (adListModel.getData() != null && adListModel.getData().size() > 0) {
                                String url = adListModel.getData().get(0).getName();
                                showLogoutDialog(url, calledNumber, info, false, context);
                            } else {
                                getNumberAndTime2(calledNumber, info, false, context);
                            }

                        } else {
                            getNumberAndTime2(calledNumber, info, false, context);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        getNumberAndTime2(calledNumber, info, false, context);
                    }
                });
    }
    /**
     * The popup currently shown; each call to getDialogView replaces it, and the update buttons
     * dismiss whichever one is stored here.
     */
    private PopupWindow pop;
    /**
     * Inflates pop_agreement as a full-width popup at the bottom of the current activity and dims
     * that window to alpha 0.7. It is neither focusable nor outside-touchable, so only its own
     * buttons close it. A current activity must exist.
     */
    private View getDialogView() {
        Activity mActivity = ActivityManager.getInstance().getCurrentActivity();
        View rootView = mActivity.getWindow().getDecorView();

        View popView = mActivity.getLayoutInflater().inflate(R.layout.pop_agreement, null);
        pop = new PopupWindow(popView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = 0.7f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(params);
        pop.setFocusable(false);
        pop.setOutsideTouchable(false);
        pop.setContentView(popView);

        pop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        return popView;
    }

    /**
     * Reuses the agreement layout as an update prompt. "Show next" restores full alpha and
     * continues the dial; "update now" restores alpha and opens the store page, and the dial is
     * not continued.
     */
    private void showLogoutDialog(String Url, String calledNumber, final CallerInfo info, boolean directCallBack, final Context context) {
        //进去主页面，显示弹框，展示内容
        View popView = getDialogView();
        TextView agreementDes =  popView.findViewById(R.id.agreementDes);
        Button dont_agree = popView.findViewById(R.id.dont_agree);
        Button agree = popView.findViewById(R.id.agree);
        TextView tv_text1 = popView.findViewById(R.id.tv_text1);
        TextView tv_title = popView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.newVersionFound);
        tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); // 设置标题粗体
        // The text from the ad list is treated as HTML and rendered with Html.fromHtml.
        tv_text1.setText(Html.fromHtml(Url));
        dont_agree.setText(R.string.show_next);
        agree.setText(R.string.update_now);
        final Activity currentActivity = ActivityManager.getInstance().getCurrentActivity();
        dont_agree.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                WindowManager.LayoutParams params = currentActivity.getWindow().getAttributes();
                params.alpha = 1f;
                currentActivity.getWindow().setAttributes(params);
                getNumberAndTime2(calledNumber, info, false, context);
                pop.dismiss();

            }
        });
        agree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                WindowManager.LayoutParams params = currentActivity.getWindow().getAttributes();
                params.alpha = 1f;
                currentActivity.getWindow().setAttributes(params);
                pop.dismiss();
                // Opens this app's own page in the store through a market URI built from the
                // package name.
                Uri uri = Uri.parse("market://details?id=" + mContext.getApplicationContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * POSTs the account, own phone, language (default "CN") and callee to the caller-info
     * endpoint. The validate field is the MD5 of the user id, the callee and a fixed suffix. The
     * XML reply fills UserDialInfo and sets limitless or remaining minutes on info before routing.
     */
    public void getNumberAndTime2(final String calledNumber, final CallerInfo info, boolean directCallBack, final Context context) {
        new MyAsyncTask() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(Object... arg0) {
                String userId = mPref.getString("account_username", "");
                String localPhone = mPref.getString("local_phone", "");
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("weweid", userId));
                params.add(new BasicNameValuePair("phone", localPhone));
                params.add(new BasicNameValuePair("lau", WeweApplication.getSpfDafault().getString("language", "CN")));
                params.add(new BasicNameValuePair("calledphone", calledNumber));
                // The server checks this digest, so the field order, user id then callee then
                // suffix, must stay the same.
                params.add(new BasicNameValuePair("validate", StringUtills.MD5(userId + calledNumber + "YOUR_VALIDATE_SALT")));
                return HttpRequest.post(ApiConstant.getCallerInfo, params, mContext);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        Log.i(TAG, "账户信息=" + result);
                        Log.e("newweweslog", result);
                        UserDialInfo mUserDialInfo = parseNumberAndTimeXml(result);
                        Log.e("newweweslog", mUserDialInfo.toString());
                        // A server message means the call cannot go on: it is shown as a toast and
                        // the flow stops here.
                        if (mUserDialInfo.getMsg() != null) {
                            ToastUtils.showToast(mContext, mUserDialInfo.getMsg());
                        } else {
                            // An instance number containing "PT0021" marks the plan as limitless,
                            // and no balance is read.
                            if (mUserDialInfo.getInstanceNo() != null && mUserDialInfo.getInstanceNo().contains("PT0021")) {
                                info.setLimitless(true);
                            } else {
                                if ("1".equals(mUserDialInfo.getIftimetip())) {
                                    // The balance keeps only its digits: for example, "12 min"
                                    // gives 12. An empty or missing balance makes parsing throw,
                                    // and the catch below ends the flow without a message.
                                    info.setRemainMinutes(Integer.parseInt(getNumeric(mUserDialInfo.getTimebalance())));
                                } else {
                                    info.setRemainMinutes(Integer.parseInt(getNumeric(mUserDialInfo.getTimebalance())));
                                }
                            }
                            Log.e("callflow","6");
                            if (directCallBack) {
                                jumpCallBack(info, context);
                            } else {
                                Log.e("callflow","2");
                                callStyle(info, context, mUserDialInfo);
                            }
                        }
                    } else {
                        // An empty response ends the dial with the fail_get_callerinfo toast.
                        Resources mResources = mContext.getResources();

                        String fail = mResources.getString(R.string.fail_get_callerinfo);
                        ToastUtils.showToast(mContext, fail);
                    }
                } catch (Exception e) {
                }
                super.onPostExecute(result);
            }

        }.execute();

    }
    /**
     * Removes every non-digit character. For example, "1,200 min" gives "1200", and "-5" gives "5"
     * because the sign is dropped too.
     */
    private String getNumeric(String strnum) {
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(strnum);
        return m.replaceAll("").trim();
    }


    //for callStyle ,拨打方式判断。
    public UserDialInfo parseNumberAndTimeXml(String xml) {
        UserDialInfo info = new UserDialInfo();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // Namespace awareness makes getName return local names, so the tag checks below ignore
            // any prefix.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(xml));
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xpp.getName().equals("msg")) {
                        int type = xpp.next();
                        // Skips nested events until the element's text or its end tag; the outer
                        // next() then moves on from wherever this loop stopped.
                        while (true) {
                            if (type == XmlPullParser.END_TAG) {
                                break;
                            } else if (type == XmlPullParser.TEXT) {
                                info.setMsg(xpp.getText().trim());
                                Log.e("newweweslog", "msg" + xpp.getText().trim());
                                break;
                            } else {
                                type = xpp.next();
                            }
                        }
                    } else if (xpp.getName().equals("calledstate")) {
                        int type = xpp.next();
                        while (true) {
                            if (type == XmlPullParser.END_TAG) {
                                break;
                            } else if (type == XmlPullParser.TEXT) {
                                info.setCalledstate(xpp.getText().trim());
                                Log.e("newweweslog", "calledstate" + xpp.getText().trim());
                                break;
                            } else {
                                type = xpp.next();
                            }
                        }
                    } else if (xpp.getName().equals("iftimetip")) {
                        int type = xpp.next();
                        while (true) {
                            if (type == XmlPullParser.END_TAG) {
                                break;
                            } else if (type == XmlPullParser.TEXT) {
                                info.setIftimetip(xpp.getText().trim());
                                Log.e("newweweslog", "iftimetip" + xpp.getText().trim());
                                break;
                            } else {
                                type = xpp.next();
                            }
                        }
                    } else if (xpp.getName().equals("timebalance")) {
                        int type = xpp.next();
                        while (true) {
                            if (type == XmlPullParser.END_TAG) {
                                break;
                            } else if (type == XmlPullParser.TEXT) {
                                info.setTimebalance(xpp.getText().trim());
                                Log.e("newweweslog", "timebalance" + xpp.getText().trim());
                                break;
                            } else {
                                type = xpp.next();
                            }
                        }
                    } else if (xpp.getName().equals("text")) {
                        int type = xpp.next();
                        while (true) {
                            if (type == XmlPullParser.END_TAG) {
                                break;
                            } else if (type == XmlPullParser.TEXT) {
                                info.setText(xpp.getText().trim());
                                Log.e("newweweslog", "text" + xpp.getText().trim());
                                break;
                            } else {
                                type = xpp.next();
                            }
                        }
                    } else if (xpp.getName().equals("instanceNo")) {
                        int type = xpp.next();
                        while (true) {
                            if (type == XmlPullParser.END_TAG) {
                                break;
                            } else if (type == XmlPullParser.TEXT) {
                                info.setInstanceNo(xpp.getText().trim());
                                Log.e("newweweslog", "instanceNo" + xpp.getText().trim());
                                break;
                            } else {
                                type = xpp.next();
                            }
                        }
                    }
                }
                eventType = xpp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;

    }

    /**
     * One-button "cannot call" dialog. Its button opens the saved charge URL, with the H5
     * parameters appended, in WebActivity, or shows fail_text when no URL is saved. Each showing
     * records a "rechargetips" event.
     */
    private void showBalanceTip(String content, final Context context) {
        DialogItem balanceItem = new DialogItem(1, "", "", new ICommand() {
            public void excute() {
                String ChargeURL = WeweApplication.getSpfModePrivate().getString("ChargeURL", "");
                if (!ChargeURL.equals("")) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("TITLE", "");
                    intent.putExtra("URL", ChargeURL + GlobalConstant.H5_params());
                    context.startActivity(intent);
                } else {
                    ToastUtils.showToast(mContext, context.getString(R.string.fail_text));
                }
            }
        });

        MobclickAgent.onEvent(mContext, "rechargetips");
        MyUtils.appStatistic("rechargetips", "LinphoneManager", "充值提示", "rechargetips");
        DialogUtil.showCannotcallDialog(context, R.layout.dialog_cannot_call, balanceItem, content);
    }

    /**
     * Balance dialog with a recharge button and a continue button. Continue resolves the route
     * from callWay or the saved preference: 1 opens the call screen when a proxy is set, 2 goes to
     * jumpCallBack, and any other value does nothing.
     */
    private void showBalanceTip(String content,String timeBalance, final CallerInfo info, final Context context) {
        DialogItem balanceLeftItem = new DialogItem(1, "", "", new ICommand() {
            public void excute() {
                String ChargeURL = WeweApplication.getSpfModePrivate().getString("ChargeURL", "");
                if (!ChargeURL.equals("")) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("TITLE", "");
                    intent.putExtra("URL", ChargeURL + GlobalConstant.H5_params());
                    context.startActivity(intent);
                } else {
                    ToastUtils.showToast(mContext, context.getString(R.string.fail_text));
                }
            }
        });
        DialogItem balanceRightItem = new DialogItem(2, "", "", new ICommand() {
            public void excute() {
                int callWayTmep;

                // Reads callWay when the button is pressed, not when the dialog is built, so
                // show's assignment just before this dialog decides the route.
                if (callWay != -1) {
                    callWayTmep = callWay;
                } else {
                    callWayTmep = callWaySP.getInt("call_set_flag", 1);
                }
                if (callWayTmep == 1) {
                    if (TextUtils.isEmpty(WeweApplication.proxy)) {
                        Resources mResources = mContext.getResources();
                        String fail = mResources.getString(R.string.fail_get_callerinfo);
                        ToastUtils.showToast(mContext, fail);
                        EventBus.getDefault().post(new MessageEvent("404"));
                    } else {
                        mContext.startActivity(callScreenIntent(info.getPhoneNumber(), info));
                    }
                } else if (callWayTmep == 2) {
                    jumpCallBack(info, context);
                }
            }
        });
        MobclickAgent.onEvent(mContext, "rechargetips");
        MyUtils.appStatistic("rechargetips", "LinphoneManager", "充值提示", "rechargetips");
        DialogUtil.showBalanceDialog(context, R.layout.dialog_balance_tip, balanceLeftItem, balanceRightItem, content);
    }
}
