package com.jalbevan.canlitv;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
