package com.alsavo.wecall;

import com.alsavo.wecall.ui.activities.Home_Activity;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import server.WeCallServer;

/** Test helper: the backend stand-in running in this JVM, and an account signed in on the app's side. */
public final class Backend {

    public static WeCallServer server() {
        try {
            return WeCallServer.startOnce();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Home screens a test opened: EventBus is static, so each test closes them at its end (closeHomes). */
    private static final List<ActivityController<Home_Activity>> homes = new ArrayList<>();

    public static ActivityController<Home_Activity> home() {
        ActivityController<Home_Activity> home = Robolectric.buildActivity(Home_Activity.class).setup();
        homes.add(home);
        return home;
    }

    /** Lets the app's requests still under way answer now, while their screens live, not in the next test. */
    public static void settle() {
        await(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    public static void closeHomes() {
        settle();
        for (ActivityController<Home_Activity> home : homes) {
            if (!home.get().isDestroyed()) home.pause().stop().destroy();
        }
        homes.clear();
    }

    /** Creates an unpaid account on the server and stores it as the app's signed-in account. */
    public static WeCallServer.Account signIn(String phone) {
        WeCallServer.Account account = server().create(phone, "0086");
        WeweApplication.getSpfDafault().edit().putString("init_first_date", "2026-12-17").apply();
        WeweApplication.getSpfModePrivate().edit().putString("account_username", account.uid)
                .putString("account_password", account.pwd).putString("local_phone", phone).apply();
        return account;
    }

    /** Runs the main looper until done holds (HTTP replies arrive from background threads), at most 10 s. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }
}
