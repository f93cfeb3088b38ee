/*
 * Checks SplashActivity's timed hand-off and its permission result. With the three permissions
 * granted, it starts LoginActivity or MainActivity after about two seconds, depending on whether a
 * login user is saved. A denied permission closes it with a toast.
 */
package com.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.app.AppTestBase;
import com.app.collection.LoginUser;
import com.app.preference.LoginPreference;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends AppTestBase {

    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private Intent startAfterTwoSeconds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing is started at 1.9 seconds but the splash is finishing by 2.1, which bounds the
        // delay between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutSavedUserOpensLogin() {
        Intent next = startAfterTwoSeconds();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login route marks its intent with IsSplash set to true.
        assertTrue(next.getBooleanExtra("IsSplash", false));
    }

    @Test
    public void savedUserOpensMain() {
        LoginUser user = new LoginUser();
        // Only an id is set, and a saved user with just an id is enough to route to MainActivity.
        user.id = "7";
        new LoginPreference(RuntimeEnvironment.getApplication()).setLoginUserDetails(user);
        assertEquals(MainActivity.class.getName(), startAfterTwoSeconds().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsCloseSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One denied result among three is enough to toast and close the splash.
        splash.onRequestPermissionsResult(0x1234, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission denied.", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }
}
