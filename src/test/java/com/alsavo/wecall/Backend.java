package com.alsavo.wecall;

import java.io.IOException;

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

    /** Creates an unpaid account on the server and stores it as the app's signed-in account. */
    public static WeCallServer.Account signIn(String phone) {
        WeCallServer.Account account = server().create(phone, "0086");
        WeweApplication.getSpfDafault().edit().putString("init_first_date", "2026-12-17").apply();
        WeweApplication.getSpfModePrivate().edit().putString("account_username", account.uid)
                .putString("account_password", account.pwd).putString("local_phone", phone).apply();
        return account;
    }

    /** Runs the main looper until done holds (at most about 10 s), for answers from background threads. */
    public static void await(java.util.function.BooleanSupplier done) {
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
