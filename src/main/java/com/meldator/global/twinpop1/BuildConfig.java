package com.meldator.global.twinpop1;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
