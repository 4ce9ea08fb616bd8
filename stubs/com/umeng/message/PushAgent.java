/*
 * Plain stand-in for the Umeng push SDK's PushAgent (com.umeng.message), whose served SDK needs
 * Android native libraries and Umeng's servers. No push service is available: onAppStart and
 * setDebugMode do nothing, and register answers onFailure on another thread, as the SDK does when
 * it cannot reach its service.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void setDebugMode(boolean debug) {
    }

    public void register(final IUmengRegisterCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "push service not available");
            }
        }, "PushAgent-register");
        thread.setDaemon(true);
        thread.start();
    }
}
