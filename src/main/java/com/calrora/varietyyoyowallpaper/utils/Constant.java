/*
 * Collects app-wide constants: default screen metrics and a timing value that other code may
 * replace at runtime, preference key strings, handler message codes for an update request, and
 * numeric resource-type codes paired with string resource-name prefixes.
 */
package com.calrora.varietyyoyowallpaper.utils;

/**
 * Holds shared screen metrics, preference keys and resource-type codes. The screen fields and the
 * update server address are not final, so any class can overwrite these starting values.
 */
public class Constant {

    public static int ScreenWidth = 480;

    public static int ScreenHeight = 800;

    public static float mScale = 1.0f;

    public static int StatusBarHeight = 25;

    public static int CHANGE_PERIOD = 60000;

    public static final String PRE_IS_OPEN_MUSIC = "pre_is_open_music";

    public static final String PRE_IS_CREAT_SHORTCUT = "pre_is_creat_shortcut";

    public static final String PRE_PROMPTED_UPDATE_TIME = "pre_prompted_update_time";

    public static final String PRE_SAVE_TYPE = "pre_save_type";

    public static final String PRE_USER_POINT = "pre_user_point";

    public static final String PRE_SAVE_LOCAL_BACKGROUND = "pre_save_local_background";

    public static final String PRE_SAVE_LOCAL_HAT = "pre_save_local_hat";

    public static final String PRE_SAVE_LOCAL_FACE = "pre_save_local_face";

    public static final String PRE_SAVE_LOCAL_DRESS = "pre_save_local_dress";

    public static String URL_UPDATE_SERVER = "http://www.theme-server.example/theme/json.aspx?cmd=4";

    /**
     * The update message codes 100 and 101 reuse the same numbers as TYPE_BACKGROUND and TYPE_HAT,
     * so they can't be told apart if both kinds of code ever reach one switch.
     */
    public static final int MSG_GET_UPDATE_SUCCESS = 100;

    public static final int MSG_GET_UPDATE_FAIL = 101;

    /**
     * The type codes run in order from 100 to 104, and each has a matching RESOURCE_NAME_ base
     * name and RESOURCE_NAME_THUMB_ thumbnail name below.
     */
    public static final int TYPE_BACKGROUND = 100;

    public static final int TYPE_HAT = 101;

    public static final int TYPE_FACE = 102;

    public static final int TYPE_DRESS = 103;

    public static final int TYPE_SUIT = 104;

    public static final String RESOURCE_NAME_BG = "bg";

    public static final String RESOURCE_NAME_HAT = "hat";

    public static final String RESOURCE_NAME_FACE = "face";

    public static final String RESOURCE_NAME_DRESS = "dress";

    public static final String RESOURCE_NAME_SUIT = "suit";

    /**
     * Each thumbnail name is its base name with "thumb_" in front; for example "bg" becomes
     * "thumb_bg".
     */
    public static final String RESOURCE_NAME_THUMB_BG = "thumb_bg";

    public static final String RESOURCE_NAME_THUMB_HAT = "thumb_hat";

    public static final String RESOURCE_NAME_THUMB_FACE = "thumb_face";

    public static final String RESOURCE_NAME_THUMB_DRESS = "thumb_dress";

    public static final String RESOURCE_NAME_THUMB_SUIT = "thumb_suit";
}
