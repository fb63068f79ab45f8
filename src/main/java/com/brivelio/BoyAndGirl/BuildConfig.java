package com.brivelio.BoyAndGirl;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
