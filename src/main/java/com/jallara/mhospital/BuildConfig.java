package com.jallara.mhospital;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
