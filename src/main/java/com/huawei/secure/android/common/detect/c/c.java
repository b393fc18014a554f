/*
 * Static logging helpers that write to Android's Log at error, info, verbose and warning levels,
 * prefixing every tag with the constant through the private a(String); the two-string a overload
 * writes nothing.
 */
package com.huawei.secure.android.common.detect.c;

import android.util.Log;

public class c {

  private static final String a = "SecurityComp10105310: ";

  // Intentionally does nothing.
  public static void a(String level, String message) {
  }

  public static void a(String tag, String msg, Throwable e) {
    Log.e(a(tag), msg, e);
  }

  public static void b(String tag, String msg) {
    Log.e(a(tag), msg);
  }

  public static void c(String tag, String msg) {
    Log.i(a(tag), msg);
  }

  public static void d(String tag, String msg) {
    Log.v(a(tag), msg);
  }

  public static void e(String tag, String msg) {
    Log.w(a(tag), msg);
  }

  private static String a(String tag) {
    return a + tag;
  }
}
