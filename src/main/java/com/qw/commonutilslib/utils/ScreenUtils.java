/*
 * Static screen-size helpers that query the default display through the WindowManager: usable
 * width, physical size, display metrics, and a one-time check of whether the screen's
 * long-to-short side ratio reaches 1.97.
 */
package com.qw.commonutilslib.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.Utils;

/**
 * 屏幕相关辅助类
 */
public final class ScreenUtils {

  /**
   * Result and done flag for hasNavigationBar, so later calls return the stored result.
   */
  private volatile static boolean hasNavBar = false;
  private volatile static boolean navBarChecked = false;

  private static DisplayMetrics cachedMetrics;
  private static boolean metricsInitialized = false;


  /**
   * 获取屏幕宽度（去掉可能的状态栏和导航栏后）
   */
  public static int getDisplayWidth() {
    WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    // getMetrics on the default display reports the app's usable area, unlike getRealSize below.
    wm.getDefaultDisplay().getMetrics(dm);
    return dm.widthPixels;
  }

  /**
   * 获得设备高度
   */
  public static int getRealHeight() {
    return getRealSize().y;
  }

  /**
   * 获得设备宽度
   */
  public static int getRealWidth() {
    return getRealSize().x;
  }

  private static Point getRealSize() {
    Point point = new  Point();
    try {
      final WindowManager windowManager = (WindowManager)  Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
      Display display = windowManager.getDefaultDisplay();
      // getRealSize is used from KitKat on, and older versions fall back to getSize. If the lookup
      // throws, the exception is printed and a 0 by 0 Point is returned.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        display.getRealSize(point);
      } else {
        display.getSize(point);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return  point;
  }

  /**
   * 获得屏幕相关信息的类
   */
  public static DisplayMetrics getDisplayMetrics(Context context) {
    // Returns cachedMetrics when it is set. Otherwise each call fills a new DisplayMetrics from
    // the given context's display and logs its size and density.
    if (cachedMetrics != null) {
      return cachedMetrics;
    }
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager manager = (WindowManager)  context.getSystemService(Context.WINDOW_SERVICE);
    final Display defaultDisplay = manager.getDefaultDisplay();
    defaultDisplay.getMetrics(dm);

    LogUtils.d("screen width=" + dm.widthPixels + "px, screen height=" + dm.heightPixels + "px, densityDpi=" + dm.densityDpi + ", density=" + dm.density);
    return dm;
  }

  /**
   * 屏幕长宽比是否不低于1.97（结果只计算一次）
   */
  public static boolean hasNavigationBar(Context context) {
    if (navBarChecked) {
      return hasNavBar;
    }
    // The flag is set before measuring, so even the pre-Lollipop early exit stores false for later
    // calls; the context argument is used only on the first call.
    navBarChecked = true;
    hasNavBar = false;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return false;
    }

    WindowManager windowManager = (WindowManager)  context.getSystemService(Context.WINDOW_SERVICE);
    if (windowManager != null) {
      Display display = windowManager.getDefaultDisplay();
      Point realPoint = new  Point();
      display.getRealSize(realPoint);
      float width, height;
      // Sorting into short and long side makes the check independent of orientation. 1080x2340
      // gives 2340 / 1080 ≈ 2.17, which passes, while 1080x1920 gives about 1.78, which does not.
      if (realPoint.x < realPoint.y) {
        width = realPoint.x;
        height = realPoint.y;
      } else {
        width = realPoint.y;
        height = realPoint.x;
      }
      if (height / width >= 1.97f) {
        hasNavBar = true;
      }
    }
    return hasNavBar;
  }

}
