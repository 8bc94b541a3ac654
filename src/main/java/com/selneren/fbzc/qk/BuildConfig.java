package com.selneren.fbzc.qk;

public final class BuildConfig {
   public final static boolean DEBUG = false;
}
