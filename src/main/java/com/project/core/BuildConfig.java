package com.project.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.project.core";
  public static final String BUILD_TYPE = "releasePro";
  // Fields from default config.
  public static final String USERAGREE_URL = "http";
  public static final String AGREEMETN_URL = "http://www.vendor.example/agreement.html";
  public static final String BASEURL = "https://203.0.113.10";
  public static final boolean SAVE_HTTPDATA = false;
  public static final int VERSION_CODE = 30;
  public static final String VERSION_NAME = "3.2.1";
}
