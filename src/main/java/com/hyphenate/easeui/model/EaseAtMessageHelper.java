package com.hyphenate.easeui.model;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the group conversations in which the current user was mentioned.
 */
public class EaseAtMessageHelper {
    private static final EaseAtMessageHelper instance = new EaseAtMessageHelper();

    private final Set<String> atMeGroupList = new HashSet<>();

    public static EaseAtMessageHelper get() {
        return instance;
    }

    private EaseAtMessageHelper() {
    }

    /** Forgets the mention in the group, e.g. when its conversation is deleted. */
    public synchronized void removeAtMeGroup(String groupId) {
        atMeGroupList.remove(groupId);
    }
}
