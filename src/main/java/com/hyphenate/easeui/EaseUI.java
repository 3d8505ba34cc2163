package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMOptions;

/**
 * Entry point of the chat UI module. YFApplication starts it once in the main process and then
 * starts the chat client with the same options; HxManager hands it the app's settings.
 */
public class EaseUI {
    private static EaseUI instance;

    private EaseSettingsProvider settingsProvider;

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /**
     * Returns false, and the caller skips the chat client, when there is no context or no options.
     */
    public synchronized boolean init(Context context, EMOptions options) {
        return context != null && options != null;
    }

    public void setSettingsProvider(EaseSettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    /**
     * The user's chat settings, as the app keeps them.
     */
    public interface EaseSettingsProvider {
        boolean isMsgSoundAllowed();
    }
}
