package com.alsavo.wecall;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.alsavo.wecall.broadcastreceiver.NetBroadcastReceiver;
import com.alsavo.wecall.common.GlobalConstant;
import com.alsavo.wecall.model.BusEvent;
import com.alsavo.wecall.model.OneKeyNumber;
import com.alsavo.wecall.uitls.DataSave;
import com.alsavo.wecall.uitls.MyUncaughtExceptionHandler;
import com.lzy.okgo.OkGo;
import com.umeng.commonsdk.UMConfigure;
import com.yechaoa.yutils.YUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The app's Application: shared preferences, server hosts and process-wide state.
 */
public class WeweApplication extends Application {

    /**
     * host:port of the backend. Every host below is derived from it in the static initialiser, so
     * the URLs that ApiConstant and API build at class load see them.
     */
    public static final String SERVER = System.getProperty("wecall.server", "127.0.0.1:18080");
    /** Users API, one-key login and H5 pages (which carry the account), served over TLS on the port after SERVER's. */
    public static final String ip;
    public static final String ip1;
    public static final String ip2;
    public static final String ip5;
    public static final String ip6;
    public static final String ip13;
    public static final String H5_ip;
    public static final String oneKeyIP;

    static {
        int colon = SERVER.lastIndexOf(':');
        ip = SERVER.substring(0, colon + 1) + (Integer.parseInt(SERVER.substring(colon + 1)) + 1);
        ip1 = SERVER;
        ip2 = SERVER;
        ip5 = SERVER;
        ip6 = SERVER;
        ip13 = SERVER;
        H5_ip = ip;
        oneKeyIP = ip;
    }

    /** Proxy of the network (VoIP) call; an empty value stops network calls. */
    public static String proxy = SERVER;
    public static String chargeUrl = "";
    public static String wx_appId = "YOUR_WX_APP_ID";
    public static int smsUser;
    public static int smsTotal;
    public static boolean isEdit;
    public static boolean inputHasNum;
    public static boolean KeyPadIsShow;
    public static boolean x5TbsInit;
    public static boolean FinishLoadNumber;
    public static boolean toCallStyleSettingActivityFromDialog;
    /** DataSave file and key of the nine speed-dial slots. */
    public static String OneKey_List_name = "OneKey_List";
    /** Default-preferences key: the speed-dial slots have been initialised. */
    public static String isFirstUseOneKey = "isFirstUseOneKey";
    /** Default-preferences key: the cloud-contacts tips have not been shown yet. */
    public static String isFirstUseCloudContacts = "isFirstUseCloudContacts";
    public static List<OneKeyNumber> oneKeyNumberList;
    public static DataSave dataSave;
    /** Folder of the call recordings. */
    public static String WEWE_RECORDS_DIR = "wewe_records";

    private static WeweApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        GlobalConstant.testMusic = getSpfModePrivate().getString("testMusic", GlobalConstant.testMusic);
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler());
        YUtils.init(this);
        OkGo.getInstance().init(this);
        UMConfigure.preInit(this, null, null);
        dataSave = new DataSave(this, "callBgData");
        // Since Android 7 CONNECTIVITY_ACTION reaches only receivers registered at run time.
        registerReceiver(new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // No X5 core is bundled, so x5TbsInit stays false and pages use the system WebView.
        EventBus.getDefault().postSticky(new BusEvent<>(GlobalConstant.eventCode.x5_init_finish_in_application, null));
    }

    public static WeweApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static SharedPreferences getSpfModePrivate() {
        return instance.getSharedPreferences(instance.getPackageName(), Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSpfDafault() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    /**
     * Scale for the "fontscale" tick TextSizeActivity stores: tick 1 (the default) is 1.0, each
     * tick adds 0.1, as in its preview.
     */
    public float getFontScale() {
        return 1 + 0.1f * (getSpfDafault().getInt("fontscale", 1) - 1);
    }
}
