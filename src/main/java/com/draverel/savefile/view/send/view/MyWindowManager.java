/*
 * Keeps at most one small floating view on screen, using static state shared across calls.
 * createSmallWindow gets the system WindowManager, builds the view and its layout parameters on
 * first use, adds the view at the given position, and calls launchImg on every call.
 * removeSmallWindow takes the view off the screen and clears both the view and its parameters, so
 * the next create starts fresh.
 */
package com.draverel.savefile.view.send.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

/**
 * 浮动窗口管理器
 */
public class MyWindowManager {

    /**
     * 小悬浮窗View的实例
     */
    private static FloatWindowSmallView smallWindow;

    /**
     * 小悬浮窗View的参数
     */
    private static LayoutParams smallWindowParams;

    /**
     * 用于控制在屏幕上添加或移除悬浮窗
     */
    private static WindowManager mWindowManager;


    /**
     * 判断小悬浮窗口是否存在。
     */
    public static boolean isWindowShowing() {
        return smallWindow != null;
    }

    /**
     * 创建小悬浮窗。
     */
    public static void createSmallWindow(Context context, float px, float py, float rx, float ry,Drawable mIcon) {
        WindowManager windowManager = getWindowManager(context);
        // When a window already exists, the new icon and coordinates are ignored and only
        // launchImg runs again.
        if (smallWindow == null) {
            smallWindow = new FloatWindowSmallView(context,mIcon,rx,ry);
            if (smallWindowParams == null) {
                smallWindowParams = new LayoutParams();
                smallWindowParams.type = LayoutParams.TYPE_TOAST;
                smallWindowParams.format = PixelFormat.RGB_565;
                smallWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                        | LayoutParams.FLAG_NOT_TOUCH_MODAL;
                smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallWindowParams.width = LayoutParams.WRAP_CONTENT;
                smallWindowParams.height = LayoutParams.WRAP_CONTENT;
                // With LEFT and TOP gravity, px and py place the window's top-left corner. The
                // cast drops fractions, so 10.9 becomes 10.
                smallWindowParams.x = (int) px;
                smallWindowParams.y = (int) py;
            }
            smallWindow.setParams(smallWindowParams);
            windowManager.addView(smallWindow, smallWindowParams);
        }
        smallWindow.launchImg();
    }

    /**
     * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
     *
     * @param context 用于获取WindowManager的Context.
     * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
     */
    private static WindowManager getWindowManager(Context context) {
        // The first Context passed here supplies the cached WindowManager, and later contexts are
        // ignored.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    /**
     * 将小悬浮窗从屏幕上移除。
     *
     * @param context 用于获取WindowManager的Context.
     */
    public static void removeSmallWindow(Context context) {
        if (smallWindow != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(smallWindow);
            smallWindow = null;
            // Clearing the parameters as well means the next create rebuilds them with its own px
            // and py.
            smallWindowParams = null;
        }
    }
}
