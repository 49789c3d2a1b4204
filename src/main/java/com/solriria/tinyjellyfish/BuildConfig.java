package com.solriria.tinyjellyfish;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
