/*
 * Robolectric tests of app-wide background behaviour, each triggering a platform entry point and
 * checking the outcome. They cover connectivity broadcasts turned into EventBus events, a
 * broadcast delivered to WxRegister, click statistics sent through the web page's JavaScript
 * bridge to the in-process server, and the default uncaught-exception handler. Only the statistics
 * test uses Backend; it signs in and reads the server's counters while holding the server's lock.
 */
package com.alsavo.wecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.webkit.WebView;

import com.alsavo.wecall.broadcastreceiver.NetWorkChangeEvent;
import com.alsavo.wecall.common.ApiConstant;
import com.alsavo.wecall.ui.activities.WebActivity;
import com.alsavo.wecall.uitls.MyUncaughtExceptionHandler;
import com.alsavo.wecall.web.ForJs;
import com.alsavo.wecall.weight.WxRegister;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import server.WeCallServer;

/** J37 network events, J38 WeChat registration, J39 click statistics, J40 the crash handler. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * Records isConnected from every NetWorkChangeEvent posted while it is registered, in the
     * order posted.
     */
    public static class NetListener {
        final List<Boolean> seen = new ArrayList<>();

        @Subscribe
        public void on(NetWorkChangeEvent event) {
            seen.add(event.isConnected);
        }
    }

    @Test
    public void eachConnectivityChangeIsPostedWithTheRealState() {
        Context app = WeweApplication.getContext();
        NetListener listener = new NetListener();
        EventBus.getDefault().register(listener);
        // Robolectric starts with an active network, so the first event carries true; clearing the
        // active network makes the second one false.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // Unregistered before the assertion, so a failure leaves no listener on the static bus for
        // later tests.
        EventBus.getDefault().unregister(listener);
        assertEquals(Arrays.asList(true, false), listener.seen);
        // From Android 7 on the broadcast reaches only receivers registered at run time, as the app's is.
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName());
        // queryBroadcastReceivers lists receivers declared in the manifest, so an empty result
        // shows none is declared for this action.
        assertTrue(app.getPackageManager().queryBroadcastReceivers(change, 0).isEmpty());
    }

    @Test
    public void weChatsRefreshBroadcastReachesWxRegisterWhichSendsNothingWithoutWeChat() {
        Context app = WeweApplication.getContext();
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // get(0) expects WxRegister to be the first receiver the application holds for this
        // action.
        assertTrue(shadowOf(WeweApplication.getInstance()).getReceiversForIntent(refresh).get(0) instanceof WxRegister);
        app.sendBroadcast(refresh);
        ShadowLooper.idleMainLooper();
        // The served SDK checks WeChat's signature first; WeChat is not installed, so no register request goes out.
        assertEquals(Arrays.asList(refresh), shadowOf(WeweApplication.getInstance()).getBroadcastIntents());
    }

    @Test
    public void eachStatisticEventIsCountedByTheServer() {
        WeCallServer server = Backend.server();
        Backend.signIn("13800136002");
        // The page only needs to bring up a WebActivity; the test then calls its bridge object
        // directly.
        Intent page = new Intent(WeweApplication.getContext(), WebActivity.class).putExtra("URL", ApiConstant.logoutAccount);
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, page).setup();
        // ForJs is the object the app added to the page's WebView under the name "android";
        // calling it directly stands in for the page script.
        ForJs js = (ForJs) shadowOf((WebView) web.get().findViewById(R.id.web_message)).getJavascriptInterface("android");
        // Counts are compared with the starting value, because one server is shared by every test
        // in the JVM.
        int before = clicks(server, "cancelaccounterror");
        js.logoutByH5Failed();
        js.logoutByH5Failed();
        // Each call sends its request off the main thread. await runs the main looper until both
        // requests are counted or 10 s pass, and the assertion afterwards reports a timeout.
        Backend.await(() -> clicks(server, "cancelaccounterror") == before + 2);
        assertEquals(before + 2, clicks(server, "cancelaccounterror"));
        web.pause().stop().destroy();
    }

    private static int clicks(WeCallServer server, String event) {
        // Reads under the server's monitor because the requests are handled on other threads;
        // getOrDefault gives 0 for an event never counted.
        synchronized (server) {
            return server.clicks.getOrDefault(event, 0);
        }
    }

    @Test
    public void theHandlerInstalledAtStartEndsTheProcessOnAnUncaughtException() {
        // The handler the application installed at start, read before the test changes anything.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof MyUncaughtExceptionHandler);
        // ShadowProcess records the kill instead of ending the JVM, so the flag can be checked
        // before and after.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
