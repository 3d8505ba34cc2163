/*
 * Acts as the application class so that hot patching is set up before anything else. During
 * attachBaseContext it calls super, installs MultiDex, and then initializes the Sophix manager,
 * which is tagged with the installed version name and a channel from manifest meta-data.
 * Patch-load results from the manager are wrapped in a PatchResult and passed to a static
 * callback, if one has been assigned. The annotated nested class names YFApplication as the
 * application that Sophix starts as the real entry.
 */
package com.qw.yjlive;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDex;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Sophix入口类，专门用于初始化Sophix。
 * SophixEntry中设为原先的Application类。
 */

public class SophixStubApplication extends SophixApplication {
    private final String tag = "SophixStubApplication";
    // 此处SophixEntry应指定真正的Application，并且保证RealApplicationStub类名不被混淆。
    @SophixEntry(YFApplication.class)
    static class RealApplicationStub {

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed before initSophix, after the base context is attached, so that
        // code in secondary dex files can load during patch setup.
        MultiDex.install(this);
        initSophix();
    }

    private void initSophix() {
        // The local defaults are used only when a lookup below throws; the version is read first,
        // so a failure in the channel lookup still keeps the real version.
        String version = "1.0.43";
        String channel = "common";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // A manifest without meta-data makes ai.metaData null, and the resulting exception is
            // swallowed, which leaves the default channel in place.
            channel = ai.metaData.getString("CHANNEL");
        } catch (Exception e){}
        List<String> tags = new ArrayList<>();
        tags.add(channel);
        final String finalVersion = version;
        final SophixManager instance = SophixManager.getInstance();
        instance.setContext(this).setTags(tags).setAppVersion(finalVersion)
                .setSecretMetaData("YOUR_APP_ID", "YOUR_APP_SECRET", "YOUR_RSA_PRIVATE_KEY")
                .setEnableDebug(true)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        //补丁加载回调通知
                        if (patchCallback != null) {
                            // Results are dropped while patchCallback is null, so a listener must
                            // be assigned before the manager reports a load.
                            PatchResult patchResult = new PatchResult();
                            patchResult.setMode(mode);
                            patchResult.setCode(code);
                            patchResult.setInfo(info);
                            patchResult.setHandlePatchVersion(handlePatchVersion);
                            patchCallback.onPatchLoadStatus(instance, patchResult);
                        }
                    }
                })
                .initialize();
    }

    /**
     * A static field shared by the whole process; the last assignment wins and replaces any
     * earlier listener.
     */
    public static PatchCallback patchCallback;
    public interface PatchCallback {
        void onPatchLoadStatus(SophixManager instance, PatchResult patchResult);
    }

    /**
     * An inner, non-static class, so each instance is tied to this application object; only the
     * code value can be read back.
     */
    public class PatchResult {
        private int mode;
        private int code;
        private String info;
        private int handlePatchVersion;

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setHandlePatchVersion(int handlePatchVersion) {
            this.handlePatchVersion = handlePatchVersion;
        }
    }
}
