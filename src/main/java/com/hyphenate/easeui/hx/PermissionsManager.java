/*
 * Asks for runtime permissions on behalf of the chat screens and calls back once the answer is
 * known. Each request keeps its still-missing permissions in a Pending entry, and
 * notifyPermissionsChange settles the entries against the activity's results. Both methods work on
 * the shared pending list under this object's lock.
 */
package com.hyphenate.easeui.hx;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Runtime permission requests of the chat screens. A request waits until the activity hands the
 * answer to notifyPermissionsChange from its onRequestPermissionsResult.
 */
public class PermissionsManager {
    private static final PermissionsManager instance = new PermissionsManager();

    /**
     * Entries wait here from the request until a result either grants all of their permissions or
     * refuses one of them.
     */
    private final List<Pending> pendingActions = new ArrayList<>();

    public interface PermissionsResultAction {
        void onGranted();

        void onDenied(String permission);
    }

    private static class Pending {
        /**
         * Shrinks as results arrive; the entry is done when it is empty.
         */
        final Set<String> permissions;
        final PermissionsResultAction action;

        Pending(Set<String> permissions, PermissionsResultAction action) {
            this.permissions = permissions;
            this.action = action;
        }
    }

    public static PermissionsManager getInstance() {
        return instance;
    }

    /** The action runs at once when all are granted; otherwise the missing ones are requested. */
    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        Set<String> missing = new HashSet<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // This runs while the lock is still held, since the method is synchronized.
            action.onGranted();
            return;
        }
        pendingActions.add(new Pending(missing, action));
        // Only the missing permissions are asked for, always with request code 1.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
    }

    public void notifyPermissionsChange(String[] permissions, int[] results) {
        List<String> names = Arrays.asList(permissions);
        List<Pending> granted = new ArrayList<>();
        List<Pending> denied = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();
        synchronized (this) {
            Iterator<Pending> iterator = pendingActions.iterator();
            while (iterator.hasNext()) {
                Pending pending = iterator.next();
                String refused = null;
                // Bounded by the shorter array, so mismatched lengths do not overflow. Results for
                // permissions this entry never asked for are skipped, and an entry none of whose
                // permissions appear stays pending.
                for (int i = 0; i < names.size() && i < results.length; i++) {
                    if (!pending.permissions.contains(names.get(i))) {
                        continue;
                    }
                    if (results[i] != PackageManager.PERMISSION_GRANTED) {
                        refused = names.get(i);
                        // The first refusal decides the entry. Example: pending {CAMERA,
                        // RECORD_AUDIO}, results CAMERA granted, RECORD_AUDIO denied: CAMERA is
                        // removed, then onDenied("RECORD_AUDIO") is called.
                        break;
                    }
                    pending.permissions.remove(names.get(i));
                }
                if (refused != null) {
                    iterator.remove();
                    denied.add(pending);
                    deniedPermissions.add(refused);
                } else if (pending.permissions.isEmpty()) {
                    iterator.remove();
                    granted.add(pending);
                }
            }
        }
        // Callbacks run after the lock is released and after every entry is settled, denials
        // before grants.
        for (int i = 0; i < denied.size(); i++) {
            denied.get(i).action.onDenied(deniedPermissions.get(i));
        }
        for (Pending pending : granted) {
            pending.action.onGranted();
        }
    }
}
