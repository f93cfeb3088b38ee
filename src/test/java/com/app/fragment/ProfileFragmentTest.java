/*
 * Robolectric tests that drive the Profile tab of MainActivity against the in-process ShopServer
 * and check the result in two places: the server's user record and the user saved by
 * LoginPreference. Before each test, a user "Asha" with mobile 9876543210 is signed in. A test may
 * first shape server state through serverUser() or addOnServer, and must do so before openProfile
 * so the loaded profile reflects it. It then acts through views and dialogs and waits for the
 * server round trip before asserting. The view helpers read main, so they work only after
 * openProfile has run.
 */
package com.app.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.AppTestBase;
import com.app.activity.LoginActivity;
import com.app.activity.MainActivity;
import com.app.collection.LoginUser;
import com.app.preference.LoginPreference;
import com.app.stub.ShopServer;
import com.zalrotec.dsmart.R;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileFragmentTest extends AppTestBase {

    /**
     * Assigned only in openProfile; text, list, row and click dereference it and throw
     * NullPointerException if it has not run yet.
     */
    private MainActivity main;
    private LoginUser user;

    @Before
    public void signIn() throws Exception {
        // user.id is the key into server.users used by serverUser and the user_id sent by
        // addOnServer.
        user = signedInUser("9876543210", "Asha");
    }

    /** MainActivity started, Profile tab selected, its profile and address list loaded. */
    private void openProfile() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNavigationView.setSelectedItemId(R.id.nav_profile);
        // tv_name is filled from the server's profile answer, so waiting for "Asha" orders every
        // later check after that answer. settle then runs whatever work is still queued.
        waitUntil(() -> "Asha".equals(text(R.id.tv_name)));
        settle();
    }

    private String text(int id) {
        TextView view = main.findViewById(id);
        // Returns null rather than throwing when the id is not in the current layout.
        return view == null ? null : view.getText().toString();
    }

    private ShopServer.User serverUser() {
        // Returns the server's own User object, so assigning its fields, as the first test does
        // with email, changes what the server answers next.
        return server.users.get(user.id);
    }

    private void addOnServer(String type, String address, String pincode) throws Exception {
        // ShopServer makes a user's first address the default ("1") and later ones "0". The "~" in
        // address separates the two lines that the edit dialog shows in separate fields.
        post("user_addAddress", new JSONObject().put("user_id", user.id).put("type", type)
                .put("address", address).put("pincode", pincode));
    }

    private RecyclerView list() {
        RecyclerView recycler = main.findViewById(R.id.recycler);
        // A layout pass on a fixed 1000x2000 box makes the RecyclerView bind view holders; without
        // it findViewHolderForAdapterPosition finds none.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        return recycler;
    }

    private View row(int position) {
        // The position must be bound by the layout in list(); otherwise the holder is null and
        // this throws.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(int id) throws InterruptedException {
        main.findViewById(id).performClick();
        // Settling after each click lets the work the click queued run before the caller asserts.
        settle();
    }

    private static boolean dialogShows(String subtitle) {
        // Checks every dialog recorded as shown, not only the latest, but counts one only while it
        // is still showing and its tv_subtitle matches exactly.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = dialog.findViewById(R.id.tv_subtitle);
            if (dialog.isShowing() && view != null && subtitle.equals(view.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private AlertDialog latestDialog() {
        // The cast throws ClassCastException if the latest dialog is not an AlertDialog.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void profileShowsServerUserWithPlaceholderPicture() throws Exception {
        // Set before openProfile because the server's profile answer carries email and is read
        // when the tab opens.
        serverUser().email = "asha@shop.in";
        openProfile();
        assertEquals("+91 9876543210", text(R.id.tv_mobile));
        assertEquals("Asha", text(R.id.et_name));
        assertEquals("asha@shop.in", text(R.id.et_email));
        ImageView image = main.findViewById(R.id.profile_image);
        // The server user has no image (image defaults to ""), so the placeholder drawable is
        // expected. It is polled rather than asserted once.
        waitUntil(() -> shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.user);
    }

    @Test
    public void updateChangesNameAndEmailOnServerAndInPreferences() throws Exception {
        openProfile();
        ((EditText) main.findViewById(R.id.et_name)).setText("Asha Rao");
        ((EditText) main.findViewById(R.id.et_email)).setText("asha@example.com");
        click(R.id.btn_update);
        // tv_name changes only after the server accepts the update, so the server and preference
        // checks below run after it.
        waitUntil(() -> "Asha Rao".equals(text(R.id.tv_name)));
        assertEquals("Asha Rao", serverUser().username);
        assertEquals("asha@example.com", serverUser().email);
        LoginUser saved = new LoginPreference(context).getLoginUserDetails();
        assertEquals("Asha Rao", saved.username);
        assertEquals("asha@example.com", saved.email);
        assertEquals("Profile updated successfully.", ShadowToast.getTextOfLatestToast());

        // the server refuses an empty name: the message is shown and nothing is saved
        ((EditText) main.findViewById(R.id.et_name)).setText("");
        click(R.id.btn_update);
        // The server's updateProfile rejects a present but empty username with this message before
        // changing anything, so both the server and the saved user keep "Asha Rao".
        waitUntil(() -> "Please enter your name.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Asha Rao", serverUser().username);
        assertEquals("Asha Rao", new LoginPreference(context).getLoginUserDetails().username);
    }

    @Test
    public void galleryPictureIsUploadedAsProfileImage() throws Exception {
        openProfile();
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5, (byte) 0xFF, (byte) 0xD9};
        Uri uri = Uri.parse("content://media/external/images/media/42");
        // Lets the content resolver return exactly these bytes when the app opens uri.
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));

        click(R.id.btn_capture_image);
        latestDialog().findViewById(R.id.lay_gallery).performClick();
        // The gallery choice starts a chooser whose EXTRA_INTENT is the actual GET_CONTENT pick.
        // The result must therefore be delivered for the chooser intent.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));

        click(R.id.btn_update);
        // The server sets image to a stored file name only when a non-empty file part arrives, so
        // a non-empty image marks the upload as done.
        waitUntil(() -> !serverUser().image.isEmpty());
        Path stored = server.uploadsDir().resolve(serverUser().image);
        // Byte-for-byte equality shows the picked file reaches the server unchanged.
        assertArrayEquals(picture, Files.readAllBytes(stored));
        assertEquals(serverUser().image, new LoginPreference(context).getLoginUserDetails().image);
    }

    @Test
    public void cameraPictureIsUploadedAndShown() throws Exception {
        openProfile();
        click(R.id.btn_capture_image);
        latestDialog().findViewById(R.id.lay_camera).performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The camera answer carries its bitmap in the "data" extra.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ImageView image = main.findViewById(R.id.profile_image);
        // The photo is shown at once, before any upload.
        assertEquals(photo, ((BitmapDrawable) image.getDrawable()).getBitmap());

        click(R.id.btn_update);
        waitUntil(() -> !serverUser().image.isEmpty());
        // The stored bytes depend on how the bitmap is written out, so only a non-empty file is
        // required.
        assertTrue(Files.size(server.uploadsDir().resolve(serverUser().image)) > 0);
    }

    @Test
    public void shareOpensChooserWithStoreLink() throws Exception {
        openProfile();
        click(R.id.btn_share_app);
        // The share chooser is started without expecting a result, so it is read with
        // getNextStartedActivity rather than the ForResult variant.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // endsWith allows any lead-in text before the store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.zalrotec.dsmart"));
    }

    @Test
    public void addAddressNeedsEachFieldThenAppearsInList() throws Exception {
        openProfile();
        click(R.id.add_address);
        AlertDialog dialog = latestDialog();
        EditText line1 = dialog.findViewById(R.id.et_address);
        EditText line2 = dialog.findViewById(R.id.et_address2);
        EditText pin = dialog.findViewById(R.id.et_pin_code);
        View save = dialog.findViewById(R.id.btn_save_changes);
        // The delete button is hidden when adding an address and shown when editing one.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_delete_address).getVisibility());

        line1.setText("  ");
        save.performClick();
        assertEquals("Please enter House number/Building name", line1.getError().toString());
        line1.setText("12 Rose Apt");
        save.performClick();
        assertEquals("Please enter Road name/Area/Colony.", line2.getError().toString());
        line2.setText("MG Road");
        save.performClick();
        assertEquals("Please enter pin code.", pin.getError().toString());
        settle();
        assertTrue(dialog.isShowing());
        // After the failed saves the dialog stays open and no address has reached the server.
        assertTrue(serverUser().addresses.isEmpty());

        pin.setText("560001");
        save.performClick();
        // The dialog closes as soon as the fields are valid, before the server answers.
        assertFalse(dialog.isShowing());
        // The adapter can be null until the first address list arrives, hence the null check.
        waitUntil(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == 1);
        assertTrue(dialogShows("Address added Successfully !!"));
        ShopServer.Address added = serverUser().addresses.get(0);
        // The two lines are joined with "~" into the one address field the server stores.
        assertEquals("12 Rose Apt~MG Road", added.address);
        assertEquals("560001", added.pincode);
        // "Home" is the type sent when the spinner is left untouched.
        assertEquals("Home", added.type);
        // The row's tv_address shows the address type, not the street.
        assertEquals("Home", ((TextView) row(0).findViewById(R.id.tv_address)).getText().toString());
        // The only address is the server's default ("1"), so its radio button is checked.
        assertTrue(((RadioButton) row(0).findViewById(R.id.rb_default_address)).isChecked());
        assertEquals(1, new LoginPreference(context).getLoginUserAddress().size());
    }

    @Test
    public void editAndDeleteReachServerAndListRecovers() throws Exception {
        // Seeded before opening so it arrives with the profile's address list.
        addOnServer("Office", "12 Rose Apt~MG Road", "560001");
        openProfile();
        waitUntil(() -> list().getAdapter() != null);

        row(0).performClick();
        AlertDialog dialog = latestDialog();
        // The stored "12 Rose Apt~MG Road" is split at "~" back into the two fields.
        assertEquals("Edit Address", ((TextView) dialog.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("12 Rose Apt", ((EditText) dialog.findViewById(R.id.et_address)).getText().toString());
        assertEquals("MG Road", ((EditText) dialog.findViewById(R.id.et_address2)).getText().toString());
        assertEquals("560001", ((EditText) dialog.findViewById(R.id.et_pin_code)).getText().toString());
        assertEquals("Office", ((Spinner) dialog.findViewById(R.id.spn_type)).getSelectedItem());
        ((EditText) dialog.findViewById(R.id.et_address2)).setText("Brigade Road");
        dialog.findViewById(R.id.btn_save_changes).performClick();
        waitUntil(() -> serverUser().addresses.get(0).address.equals("12 Rose Apt~Brigade Road"));
        // The server's updateAddress overwrites only fields that are sent non-empty; the spinner
        // still reads "Office", so the type stays.
        assertEquals("Office", serverUser().addresses.get(0).type);
        settle();

        row(0).performClick();
        dialog = latestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_delete_address).getVisibility());
        dialog.findViewById(R.id.btn_delete_address).performClick();
        waitUntil(() -> serverUser().addresses.isEmpty());
        settle();
        // The list is hidden once it is empty.
        assertEquals(View.GONE, list().getVisibility());
        assertEquals("Address removed successfully.", ShadowToast.getTextOfLatestToast());

        // an address added after the last one was deleted is listed again
        click(R.id.add_address);
        dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_address)).setText("3 C St");
        ((EditText) dialog.findViewById(R.id.et_address2)).setText("Lake View");
        ((EditText) dialog.findViewById(R.id.et_pin_code)).setText("560002");
        dialog.findViewById(R.id.btn_save_changes).performClick();
        waitUntil(() -> serverUser().addresses.size() == 1);
        settle();
        // Becomes VISIBLE again when the new address arrives.
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals("3 C St~Lake View", serverUser().addresses.get(0).address);
    }

    @Test
    public void radioButtonMakesAddressTheDefault() throws Exception {
        // The first address becomes the default ("1") and the second "0".
        addOnServer("Home", "1 A St~Area", "111111");
        addOnServer("Office", "2 B St~Park", "222222");
        openProfile();
        waitUntil(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == 2);
        RadioButton first = row(0).findViewById(R.id.rb_default_address);
        RadioButton second = row(1).findViewById(R.id.rb_default_address);
        // The default's radio button is checked and disabled, so clicking it cannot change
        // anything.
        assertTrue(first.isChecked() && !first.isEnabled());
        assertFalse(second.isChecked());

        second.performClick();
        // The server's updateAddress with default_address "1" sets the chosen address to "1" and
        // every other to "0".
        waitUntil(() -> "1".equals(serverUser().addresses.get(1).defaultAddress));
        assertEquals("0", serverUser().addresses.get(0).defaultAddress);
        settle();
        // Rows are looked up again after settling because the list may have been rebound with new
        // holders.
        RadioButton shown = row(1).findViewById(R.id.rb_default_address);
        assertTrue(shown.isChecked() && !shown.isEnabled());
        assertFalse(((RadioButton) row(0).findViewById(R.id.rb_default_address)).isChecked());
    }

    @Test
    public void logoutClearsSavedUserAndOpensLogin() throws Exception {
        openProfile();
        // a refused logout keeps the session and the screen
        ShopServer.User kept = server.users.remove(user.id);
        click(R.id.btn_logout);
        waitUntil(() -> "User not found.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused logout leaves the activity running.
        assertFalse(main.isFinishing());
        assertEquals("Asha", new LoginPreference(context).getLoginUserDetails().username);

        server.users.put(user.id, kept);
        click(R.id.btn_logout);
        waitUntil(main::isFinishing);
        // null shows the saved login was cleared.
        assertNull(new LoginPreference(context).getLoginUserDetails());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
