/*
 * Drives the sign-in screen in Robolectric from the launcher on. startApp runs the splash and
 * returns the intent it started, and openLogin builds LoginActivity from that intent. Each test
 * then types into fields, taps buttons and checks layouts, toasts and the progress dialog against
 * the test server and the saved login preference. Replies arrive after the tap, so tests wait for
 * a visible change before asserting.
 */
package com.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.app.AppTestBase;
import com.app.collection.LoginUser;
import com.app.collection.UserAddress;
import com.app.preference.LoginPreference;
import com.app.rest.ApiClient;
import com.zalrotec.dsmart.R;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    private static final String MOBILE = "9876543210";

    /** Starts the app at its launcher, as a user does, and returns the screen reached after the splash. */
    private Intent startApp() {
        // Granting these permissions first lets the splash go on to its timed hand-off;
        // SplashActivityTest shows that a denial closes the splash instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time covers the splash delay, which SplashActivityTest places
        // between 1.9 and 2.1 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity();
    }

    private LoginActivity openLogin() {
        Intent next = startApp();
        // Only a run with no saved user reaches this screen; passing the same intent on keeps any
        // extras the splash set.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /** Taps a view; the idle lets ButterKnife's click debounce pass before the next tap. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every request the screen sends starts by showing its progress dialog. */
    private static int requestsStarted() {
        // The count is cumulative: a closed dialog still counts, so an unchanged number between
        // two checks means no new request started.
        return ShadowDialog.getShownDialogs().size();
    }

    private static LoginActivity enterMobile(LoginActivity login) {
        login.et_mobile.setText(MOBILE);
        tap(login.btn_continue);
        return login;
    }

    /** Signs in with the stand-in's code; returns the intent that opens the main screen. */
    private static Intent signIn(LoginActivity login) throws Exception {
        login.et_otp.setText("123456");
        tap(login.findViewById(R.id.btn_sign_in));
        // Signing in finishes LoginActivity, so isFinishing marks when the reply was handled and
        // the next activity was started.
        waitUntil(login::isFinishing);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    @Test
    public void newUserSignsInEndToEnd() throws Exception {
        LoginActivity login = openLogin();

        // Nine digits leave the button without its btn_bg background; the tenth digit switches it
        // to btn_bg with white text as the text changes.
        login.et_mobile.setText("987654321");
        assertNotEquals(R.drawable.btn_bg, shadowOf(login.btn_continue.getBackground()).getCreatedFromResId());
        login.et_mobile.setText(MOBILE);
        assertEquals(R.drawable.btn_bg, shadowOf(login.btn_continue.getBackground()).getCreatedFromResId());
        assertEquals(context.getColor(R.color.white), login.btn_continue.getCurrentTextColor());

        tap(login.btn_continue);
        // An unknown number swaps the mobile step for the name step, and userIdFor staying null
        // shows the check did not create an account.
        waitUntil(() -> login.lay_name.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, login.lay_mobile.getVisibility());
        assertNull(server.userIdFor(MOBILE));

        login.et_name.setText("Asha");
        tap(login.btn_continue);
        waitUntil(() -> login.lay_otp.getVisibility() == View.VISIBLE);
        // Once the name is sent, the OTP step replaces the whole login layout and the progress
        // dialog has been dismissed.
        assertEquals(View.GONE, login.lay_login.getVisibility());
        assertFalse(login.progressDialog.isShowing());

        Intent main = signIn(login);
        assertFalse(Robolectric.buildActivity(MainActivity.class, main).setup().get().isFinishing());
        // The saved user carries the server's id along with the entered name and number.
        LoginUser saved = new LoginPreference(context).getLoginUserDetails();
        assertEquals(server.userIdFor(MOBILE), saved.id);
        assertEquals("Asha", saved.username);
        assertEquals(MOBILE, saved.mobileno);

        // a later start with the saved user skips the sign-in
        assertEquals(MainActivity.class.getName(), startApp().getComponent().getClassName());
    }

    @Test
    public void existingUserGoesStraightToTheCode() throws Exception {
        // Seeding an account and one address on the server first makes the mobile step find an
        // existing user.
        post("signup", new JSONObject().put("username", "Ravi").put("mobileno", MOBILE));
        post("user_addAddress", new JSONObject().put("user_id", server.userIdFor(MOBILE)).put("type", "Home")
                .put("address", "1 Lane~Pune").put("pincode", "411001"));

        LoginActivity login = enterMobile(openLogin());
        waitUntil(() -> login.lay_otp.getVisibility() == View.VISIBLE);
        // A known number skips the name step, yet et_name is filled with the server's stored name,
        // which is the name sign-in saves.
        assertEquals(View.GONE, login.lay_name.getVisibility());
        assertEquals("Ravi", login.et_name.getText().toString());

        // The resend control starts disabled at 60. After 30 seconds of looper time it reads 30,
        // and only at 60 seconds does it read "Resend code" and become enabled.
        assertFalse(login.btn_resent.isEnabled());
        assertEquals("Resend in 60", login.btn_resent.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("Resend in 30", login.btn_resent.getText().toString());
        assertFalse(login.btn_resent.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("Resend code", login.btn_resent.getText().toString());
        assertTrue(login.btn_resent.isEnabled());

        String firstVerificationId = login.verificationId;
        tap(login.btn_resent);
        // A resend requests a new verification, so the wait is on verificationId changing; the
        // countdown then restarts at 60.
        waitUntil(() -> !firstVerificationId.equals(login.verificationId));
        assertFalse(login.btn_resent.isEnabled());
        assertEquals("Resend in 60", login.btn_resent.getText().toString());

        signIn(login);
        assertEquals("Ravi", new LoginPreference(context).getLoginUserDetails().username);
        // Sign-in also saves the user's server-side addresses: here the one posted above, with its
        // pincode.
        List<UserAddress> addresses = new LoginPreference(context).getLoginUserAddress();
        assertEquals(1, addresses.size());
        assertEquals("411001", addresses.get(0).pincode);
    }

    @Test
    public void emptyFieldsShowTheirToastAndSendNothing() throws Exception {
        LoginActivity login = openLogin();
        // An empty mobile field is refused locally with a toast and no progress dialog, so no
        // request is made and the name step stays hidden.
        tap(login.btn_continue);
        assertEquals("Please enter your mobile no.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requestsStarted());
        assertEquals(View.GONE, login.lay_name.getVisibility());

        enterMobile(login);
        assertEquals(1, requestsStarted());
        waitUntil(() -> login.lay_name.getVisibility() == View.VISIBLE);
        tap(login.btn_continue);
        assertEquals("Please enter your name.", ShadowToast.getTextOfLatestToast());
        // The count is still one, for the mobile check only, since the empty name was refused
        // before sending.
        assertEquals(1, requestsStarted());
        settle();
        assertNull(server.userIdFor(MOBILE));

        login.et_name.setText("Asha");
        tap(login.btn_continue);
        waitUntil(() -> login.lay_otp.getVisibility() == View.VISIBLE);
        // The server's code is read before the empty sign-in tap and compared after it, so the tap
        // sent nothing that changed it.
        String serverOtp = server.otpFor(MOBILE);
        tap(login.findViewById(R.id.btn_sign_in));
        settle();
        assertEquals("Please enter your OTP.", ShadowToast.getTextOfLatestToast());
        assertEquals(serverOtp, server.otpFor(MOBILE));
        assertFalse(login.isFinishing());
        assertNull(new LoginPreference(context).getLoginUserDetails());
    }

    @Test
    public void wrongCodeShowsInvalidOtp() throws Exception {
        post("signup", new JSONObject().put("username", "Ravi").put("mobileno", MOBILE));
        LoginActivity login = enterMobile(openLogin());
        waitUntil(() -> login.lay_otp.getVisibility() == View.VISIBLE);

        // A wrong code gets "Invalid OTP." while the screen stays on the OTP step and starts
        // nothing.
        login.et_otp.setText("654321");
        tap(login.findViewById(R.id.btn_sign_in));
        waitUntil(() -> "Invalid OTP.".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(View.VISIBLE, login.lay_otp.getVisibility());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The server keeps its code after the miss, so the signIn below still succeeds.
        assertNotNull(server.otpFor(MOBILE));
        assertNull(new LoginPreference(context).getLoginUserDetails());

        signIn(login);
    }

    @Test
    public void refusalsAndServerErrorsCloseTheProgressAndSaySo() throws Exception {
        String technicalIssue = context.getString(R.string.technical_issue);
        LoginActivity login = openLogin();
        // A field of spaces is not refused with the empty-field toast; a different refusal
        // arrives, and the progress dialog is closed after it.
        login.et_mobile.setText("          ");
        tap(login.btn_continue);
        waitUntil(() -> "Please enter mobile number.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.progressDialog.isShowing());

        String workingServer = ApiClient.BASE_URL;
        // Pointing the static BASE_URL at a path the server does not serve makes the request fail
        // with the technical_issue message.
        ApiClient.BASE_URL = workingServer + "missing/";
        enterMobile(login);
        waitUntil(() -> technicalIssue.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.progressDialog.isShowing());

        ApiClient.BASE_URL = workingServer;
        // With the URL restored, this tap retries with the number still in the field.
        tap(login.btn_continue);
        waitUntil(() -> login.lay_name.getVisibility() == View.VISIBLE);
        login.et_name.setText("Asha");
        tap(login.btn_continue);
        waitUntil(() -> login.lay_otp.getVisibility() == View.VISIBLE);
        // Clearing the toast record stops the earlier technical_issue toast from satisfying the
        // wait below.
        ShadowToast.reset();
        ApiClient.BASE_URL = workingServer + "missing/";
        login.et_otp.setText("123456");
        tap(login.findViewById(R.id.btn_sign_in));
        waitUntil(() -> technicalIssue.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.progressDialog.isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void pickingCountryCodeSetsIt() throws Exception {
        LoginActivity login = openLogin();
        tap(login.findViewById(R.id.lay_country));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Position 2 in the country list sets "+44", and picking an item closes the dialog.
        dialog.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+44", login.tv_country_code.getText().toString());
        assertFalse(dialog.isShowing());
    }
}
