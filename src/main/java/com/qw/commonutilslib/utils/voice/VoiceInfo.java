/*
 * Holds a voice clip's name, URL and position index; only the URL can be read back, and the player
 * uses it as the clip's identity.
 */
package com.qw.commonutilslib.utils.voice;

public class VoiceInfo {
    private String url;
    private int index;
    private String name;

    public VoiceInfo() {
    }

    public VoiceInfo(String name, String url, int index) {
        this.url = url;
        this.index = index;
        this.name = name;

    }

    public String getUrl() {
        return url;
    }
}
