package com.brivitro.android;

import java.util.Arrays;
import java.util.List;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.imperiamobile.broshurabg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "broshura_bg";
  public static final int VERSION_CODE = 21254;
  public static final String VERSION_NAME = "46.1";
  public static final String buildTime = "20221205085304";
  public static final String COUNTRY_CODE = "BG";
  public static final List<String> SUPPORTED_LANGUAGES = Arrays.asList("bg");
}
