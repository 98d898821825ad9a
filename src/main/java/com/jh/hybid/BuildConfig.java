package com.jh.hybid;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "risk.city.dominations.strategy.io.games";
  public static final String BUILD_TYPE = "release";
}
