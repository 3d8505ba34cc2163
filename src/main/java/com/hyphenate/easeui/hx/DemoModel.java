package com.hyphenate.easeui.hx;

import com.qw.commonutilslib.PreferenceStore;

/**
 * The chat settings of this device, kept in the app's preferences.
 */
public class DemoModel {
    private static final String KEY_SETTING_MSG_SOUND = "key_setting_msg_sound";

    public void setSettingMsgSound(boolean paramBoolean) {
        PreferenceStore.getDefault().putBoolean(KEY_SETTING_MSG_SOUND, paramBoolean);
    }

    public boolean getSettingMsgSound() {
        return PreferenceStore.getDefault().getBoolean(KEY_SETTING_MSG_SOUND, true);
    }
}
