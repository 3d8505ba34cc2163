/*
 * Shows short centered toasts on the main thread, whichever thread calls. show drops rejected
 * text, blanks a few messages and hops to the main looper when needed. showCenter then blanks
 * ASCII-only text and, depending on whether the app may post notifications, uses either a
 * custom-layout Toast or the com.b.a.a_2 call. showWithIcon builds a similar toast with a leading
 * drawable and always uses Toast.
 */
package com.qw.commonutilslib;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qw.commonutilslib.net.NetMessageFilter;
import com.qw.commonutilslib.utils.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToastUtils {

    /**
     * 展示提示
     *
     * @param str 提示内容
     */
    public static void show(String str) {
        // Text rejected by either check is dropped with no toast.
        if (!StringUtils.isEmptyOrNull(str) && !NumberUtils.isDigits(str)) {
            // The fixed login-elsewhere message is blanked rather than dropped, so it still
            // reaches showCenter.
            if ("当前账号在其他地方登陆".equals(str) || containsWord(str, "") || containsWord(str, "")) {
                str = "";
            }
            // Only the posted path applies NetMessageFilter.shouldHide; text shown directly on the
            // main thread skips that filter.
            if(Utils.isMainThread()) {
                ToastUtils.showCenter(str);
            }else {
                String finalStr = str;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showCenter(NetMessageFilter.shouldHide(finalStr)?"":finalStr);
                    }
                });
            }
        }
    }

    // A blank word hides nothing, so only words with text suppress a message.
    private static boolean containsWord(String str, String word) {
        return !word.isEmpty() && str.contains(word);
    }

    // 判断一个字符串是否只含单字节字符
    private static boolean isAsciiOnly(String s) {
        // getBytes uses the platform charset, UTF-8 on Android, where every non-ASCII character
        // takes at least two bytes. "OK" gives 2 bytes for 2 chars and matches, while "好" gives 3
        // bytes for 1 char and does not.
        return s.getBytes().length == s.length();
    }

    /**
     * 居中显示
     *
     * @param content
     */
    public static void showCenter(String content) {
        // Any text made only of ASCII characters, including an English message, is blanked before
        // display.
        if(isAsciiOnly(content)){
            content = "";
        }
        boolean isNotificationEnables = isNotificationEnabled(Utils.getApp());
        Toast toast;
        // Without notification permission no Toast is built; the com.b.a.a_2 call receives the top
        // activity and the text instead.
        if(!isNotificationEnables){
            com.b.a.a_2.a(ActivityUtils.getInstance().getTopActivity(), content, 0).a();
        }else {
            View toastView = inflateView(R.layout.toast_black_center);
            TextView tvContent = toastView.findViewById(R.id.tv_tips);
            tvContent.setText(content);
            toast = new Toast(Utils.getApp());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(toastView);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }

    }

    private static View inflateView(int layoutId) {
        // Inflating with a null parent drops the root's layout params from the XML.
        return LayoutInflater.from(Utils.getApp()).inflate(layoutId, null);
    }

    public static void showWithIcon(String content){
        View toastView = inflateView(R.layout.toast_black_center);
        TextView tv_tips = toastView.findViewById(R.id.tv_tips);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_tips.getLayoutParams();
        // These margins, like the bounds and offsets below, are raw pixels, not dp.
        params.setMargins(16,12,12,16);
        Drawable drawable = Utils.getApp().getResources().getDrawable(R.drawable.icon_dialog_hang_up);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0,0,21,8);
        tv_tips.setCompoundDrawables(drawable,null,null,null);
        tv_tips.setCompoundDrawablePadding(10);
        tv_tips.setLayoutParams(params);
        tv_tips.setText(content);
        Toast toast = new Toast(Utils.getApp());
        // The y offset of 200 shifts this toast below center.
        toast.setGravity(Gravity.CENTER, 0, 200);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Reads the hidden OP_POST_NOTIFICATION op code and calls checkOpNoThrow by reflection. A
     * result of 0, AppOpsManager.MODE_ALLOWED, means notifications are allowed.
     */
    private static boolean isNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any reflection failure ends here, so the Toast path is the default.
        return true;
    }
}
