/*
 * Checks under Robolectric that the runtime reports SDK 35 and that app_name resolves to the same
 * string through the app's R class and this library's R class. It also checks that
 * EasyPermissions.hasPermissions answers false for the camera until the shadow application grants
 * it.
 */
package com.qw.commonutilslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildTest {

    @Test
    public void runsOnSdk35WithAaptResourcesAndChecksPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(35, Build.VERSION.SDK_INT);
        assertEquals(app.getString(com.qw.yjlive.R.string.app_name), app.getString(R.string.app_name));

        // Robolectric starts with no runtime permissions granted, so the first answer must be
        // false.
        assertFalse(EasyPermissions.hasPermissions(app, Manifest.permission.CAMERA));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(EasyPermissions.hasPermissions(app, Manifest.permission.CAMERA));
    }
}
