package com.xyd.platform.android.utils;

import android.util.Log;

public class XinydUtils {

    private static final String TAG = "Xinyd";

    /** Writes msg to the Android log as an error. */
    public static void logE(String msg) {
        Log.e(TAG, msg);
    }
}
