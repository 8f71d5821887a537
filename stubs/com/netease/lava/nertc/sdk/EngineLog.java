// Stand-in for the RTC engine: writes one line for each call that reaches the engine stand-in,
// with its name and arguments, under one tag.
package com.netease.lava.nertc.sdk;

import android.util.Log;

import java.util.Arrays;

public final class EngineLog {
    public static final String TAG = "NERtcEngine";

    private EngineLog() {
    }

    public static void call(String name, Object... args) {
        String list = Arrays.deepToString(args);
        Log.i(TAG, name + "(" + list.substring(1, list.length() - 1) + ")");
    }
}
