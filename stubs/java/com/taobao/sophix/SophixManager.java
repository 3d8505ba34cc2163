// Stand-in for the Sophix hot-fix SDK's manager (com.taobao.sophix.SophixManager). Loading patches needs
// the SDK's native loader and its maker's servers, so none is ever loaded: initialize() reports
// "no patch" to the status listener.
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

import java.util.List;

public class SophixManager {

    /** Status code of the real SDK for "no new patch is published". */
    private static final int CODE_REQ_NOUPDATE = 6;

    private static final SophixManager instance = new SophixManager();

    private PatchLoadStatusListener patchLoadStatusListener;

    public static SophixManager getInstance() {
        return instance;
    }

    public SophixManager setContext(Application application) {
        return this;
    }

    public SophixManager setTags(List<String> tags) {
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        return this;
    }

    public SophixManager setSecretMetaData(String idSecret, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        return this;
    }

    public SophixManager setEnableFullLog() {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.patchLoadStatusListener = listener;
        return this;
    }

    public void initialize() {
        if (patchLoadStatusListener != null) {
            patchLoadStatusListener.onLoad(0, CODE_REQ_NOUPDATE, "no patch", 0);
        }
    }
}
