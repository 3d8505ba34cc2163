/*
 * Callback reporting a target user id, either alone or together with a nickname.
 */
package com.qw.commonutilslib.c;

public interface TargetListener {

    void onTargetSelected(long targetUserId);

    void onTargetNamed(long targetUserId, String nickName);
}
