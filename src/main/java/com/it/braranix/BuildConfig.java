package com.it.braranix;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
