/*
 * Holds one em_push_sound string, read and written through accessors that keep the underscore in
 * their names.
 */
package com.qw.commonutilslib.bean;

public class VChatCallIOSSoundBean extends BaseModel {
    private String em_push_sound;

    public String getEm_push_sound() {
        return em_push_sound;
    }

    public void setEm_push_sound(String em_push_sound) {
        this.em_push_sound = em_push_sound;
    }
}
