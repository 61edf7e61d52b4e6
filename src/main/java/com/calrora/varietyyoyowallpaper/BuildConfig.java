package com.calrora.varietyyoyowallpaper;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
