package com.soldenor.passwordarc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
