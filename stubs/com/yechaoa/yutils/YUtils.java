// Stand-in for YUtils (com.yechaoa.yutils, JitPack only, not served): keeps the Application and
// starts ActivityUtil's tracking of the current activity.
package com.yechaoa.yutils;

import android.app.Application;

public class YUtils {

    private static Application app;

    public static void init(Application application) {
        app = application;
        ActivityUtil.track(application);
    }

    public static Application getApp() {
        return app;
    }
}
