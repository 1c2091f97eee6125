package com.xyd.platform.android;

import android.app.Activity;

/**
 * Settings that the host activity fills in before it builds any widget: the game id picks the
 * game font, the activity lends its assets to load it, and the language code steers alignment.
 */
public class Constant {

    /** Game id; 0 picks no game font. */
    public static int gameID = 0;
    /** The host activity, whose assets hold the game fonts. */
    public static Activity activity;
    /** Language code such as "ar_SA"; empty until the host sets it. */
    public static String language = "";
}
