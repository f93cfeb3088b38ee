/*
 * Decides where the app goes after launch. On create it checks that storage write, storage read
 * and camera permissions are all held, asking for them if not. Only once all three are granted
 * does it wait two seconds and open the next screen. A saved login user from LoginPreference whose
 * id parses to a positive number leads to MainActivity; anything else leads to LoginActivity with
 * an IsSplash extra. A refused or cancelled request shows a short toast and closes the splash.
 */
package com.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.app.collection.LoginUser;
import com.app.preference.LoginPreference;
import com.zalrotec.dsmart.R;

public class SplashActivity extends BaseActivity {
    /**
     * Request code that ties the permission dialog's answer back to this screen;
     * onRequestPermissionsResult treats any other code as a refusal.
     */
    private static final int REQUEST_PERMISSION = 0x1234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermission();
    }


    @Override
    public int getLayoutRes() {
        return R.layout.activity_splash;
    }

    public void pushNextActivity() {

        // The 2000 ms delay keeps the splash layout on screen; the no-argument Handler posts to
        // the thread that created it, which here is the main thread running onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginUser loginUser = new LoginPreference(getApplicationContext()).getLoginUserDetails();
                Intent intent;
                // A null saved user, or one whose id is zero or negative, counts as logged out;
                // for example id "12" opens MainActivity and id "0" opens LoginActivity.
                if (loginUser != null && Integer.parseInt(loginUser.id) > 0) {
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.putExtra("IsSplash", true);
                    startActivity(intent);
                }
                // Finishing after either start removes the splash from the back stack, so Back
                // from the next screen does not return here.
                finish();
            }
        }, 2000);
    }


    /**
     * Navigation starts at once only when all three are already granted; otherwise one system
     * dialog asks for all three together and the answer arrives in onRequestPermissionsResult.
     */
    private void requestPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            pushNextActivity();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_PERMISSION);
        }
    }

    /**
     * Results come back in the order the permissions were requested, so indexes 0 to 2 are write
     * storage, read storage and camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is empty when the permission request is cancelled
        if (requestCode == REQUEST_PERMISSION && grantResults.length >= 3
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            pushNextActivity();
        } else {
            Toast.makeText(this, "Permission denied.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
