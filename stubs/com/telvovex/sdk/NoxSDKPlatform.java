package com.telvovex.sdk;

import android.app.Activity;

import com.quicksdk.apiadapter.yeshen.NoxExitCallback;
import com.quicksdk.apiadapter.yeshen.NoxInitCallback;
import com.telvovex.sdk.export.entity.KSAppEntity;

/**
 * Stand-in for the channel's sign-in platform SDK, which is not rebuilt here: init succeeds when
 * the app id and app key are both given, and exit succeeds once an init has.
 */
public final class NoxSDKPlatform {
    private static final NoxSDKPlatform INSTANCE = new NoxSDKPlatform();
    private boolean initialized;

    public static NoxSDKPlatform getInstance() {
        return INSTANCE;
    }

    public static void init(KSAppEntity app, Activity activity, NoxInitCallback callback) {
        String missing = isEmpty(app.getAppId()) ? "app id" : isEmpty(app.getAppKey()) ? "app key" : null;
        INSTANCE.initialized = missing == null;
        if (missing == null) {
            callback.onInitSuccess();
        } else {
            callback.onInitFail("1001", "no " + missing);
        }
    }

    public void noxExit(NoxExitCallback callback) {
        if (!initialized) {
            throw new IllegalStateException("exit before init");
        }
        callback.onExitSuccess();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
