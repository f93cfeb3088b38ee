/*
 * Shows and edits the logged-in user's profile and saved addresses. onViewCreated prepares the
 * address list and requests the profile; the response fills the form through setData, which loads
 * the picture and then requests the address list. Buttons reach onClick, which starts a profile
 * update, sharing, logout, the picture chooser or the address dialog; successful address add,
 * update and delete responses redraw the list and save it to LoginPreference. Two Call fields hold
 * the most recent request of each group, and onDestroyView cancels both. A picked or captured
 * image waits in multipartBody until the next profile update sends it.
 */
package com.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.ButterKnife;

import com.app.activity.LoginActivity;
import com.app.activity.MainActivity;
import com.app.adapter.AddrssAdapter;
import com.app.collection.LoginUser;
import com.app.collection.UserAddress;
import com.app.collection.UserProfile;
import com.app.helper.ItemOffsetDecoration;
import com.app.helper.OnItemClickListener;
import com.app.helper.ValidationManager;
import com.app.preference.LoginPreference;
import com.app.rest.ApiClient;
import com.app.rest.ApiInterface;
import com.app.util.FileUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrotec.dsmart.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends BaseFragment implements OnItemClickListener {
    RequestBody requestFile;
    /**
     * Image part built in onActivityResult and sent by performProfileUpdateWithWs; it stays null
     * until an image is chosen and is not cleared after an upload, so later updates send it again.
     */
    MultipartBody.Part multipartBody;

    /**
     * The view fields up to et_email are set by ButterKnife.bind in onCreateView, so they are only
     * usable between onCreateView and the end of the view's life.
     */
    CircleImageView profile_image;

    RecyclerView recyclerView;

    TextView tv_name;

    TextView tv_mobile;

    EditText et_name;

    ImageButton add_address;
    EditText et_email;
    AddrssAdapter addrssAdapter;
    /**
     * Replaced by each successful profile, list, update or delete response; a non-200 list
     * response writes the current value back to preferences.
     */
    List<UserAddress> userAddresses;
    UserProfile userProfile;

    /**
     * Holds the latest profile load, address list, add or delete request; each new request
     * overwrites it, and every onFailure reads this field, not its call argument, to check for
     * cancellation.
     */
    Call<String> callProfile;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public static int PICK_IMAGE = 1;
    public static int CAPTURE_IMAGE = 2;

    public ProfileFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds a separate fragment carrying position and categoryId in its arguments; the instance
     * it is called on is left untouched.
     */
    public ProfileFragment getInstance(int position, int categoryId) {
        ProfileFragment profileFragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("categoryId", categoryId);
        profileFragment.setArguments(bundle);
        return profileFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_proofile, container, false);
        // Must run before onViewCreated, which uses recyclerView right away.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Nested scrolling is turned off below so the list scrolls with its parent instead of on
        // its own.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.spacing3);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setNestedScrollingEnabled(false);

        // Starts the load chain: profile response, then setData, then the address list request.
        performProfileWithWs();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A late answer must not reach a fragment that has left its screen.
        if (callProfile != null) {
            callProfile.cancel();
        }
        // callUpdateProfile also carries address updates and logout, so those are cancelled here
        // too.
        if (callUpdateProfile != null) {
            callUpdateProfile.cancel();
        }
    }

    /**
     * Single handler for every button wired by the view binder; each case is chosen by the clicked
     * view's id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                ((MainActivity) getActivity()).bottomNavigationView.setSelectedItemId(R.id.nav_home);
                break;
            case R.id.add_address:
                // false with a null address opens the dialog in add mode with empty fields.
                showDialog(false, null);
                break;

            case R.id.btn_update:
                performProfileUpdateWithWs();
                break;

            case R.id.btn_share_app:
                shareApplication();
                break;
            case R.id.btn_logout:
                performLogoutWithWs();
                break;
            case R.id.btn_capture_image:
                showImageDialog();
                break;

        }

    }

    /**
     * Shares a plain-text recommendation whose link is built from the app's own package name,
     * through a chooser. Any exception here is caught and ignored, so nothing is shown if no
     * sharing app can start.
     */
    private void shareApplication() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "\nLet me recommend you this application\n\n";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
            startActivity(Intent.createChooser(sharingIntent, "choose one"));
        } catch (Exception e) {

        }
    }

    /**
     * Offers camera or gallery in a dialog; each choice dismisses it, and the picture comes back
     * in onActivityResult under CAPTURE_IMAGE or PICK_IMAGE.
     */
    public void showImageDialog() {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getContext());
        final LayoutInflater inflater_out = LayoutInflater.from(getContext());
        View dialogView = inflater_out.inflate(R.layout.dialog_profile_image, null, false);
        final TextView btn_cancel = dialogView.findViewById(R.id.btn_cancel);
        final LinearLayout lay_camera = dialogView.findViewById(R.id.lay_camera);
        final LinearLayout lay_gallery = dialogView.findViewById(R.id.lay_gallery);

        builderSingle.setView(dialogView);
        AlertDialog mAlertDialog = builderSingle.create();
        // Back and outside taps do not close it; only the camera, gallery and cancel views do.
        mAlertDialog.setCancelable(false);

        lay_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With no output location given, the camera app returns only a small bitmap in the
                // "data" extra, which onActivityResult reads.
                startActivityForResult(cameraIntent, CAPTURE_IMAGE);
                mAlertDialog.dismiss();
            }
        });
        lay_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
                mAlertDialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    /**
     * Add or edit dialog for one address. isUpdateAddress selects the mode; in edit mode
     * userAddress must be non-null because delete and save read its id. Fields are prefilled
     * whenever userAddress is given.
     */
    public void showDialog(boolean isUpdateAddress, final UserAddress userAddress) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getContext());
        final LayoutInflater inflater_out = LayoutInflater.from(getContext());
        View dialogView = inflater_out.inflate(R.layout.add_update_address, null, false);
        final EditText et_address = dialogView.findViewById(R.id.et_address);
        final EditText et_pin_code = dialogView.findViewById(R.id.et_pin_code);
        final TextView tv_address = dialogView.findViewById(R.id.tv_address);
        final TextView et_address2 = dialogView.findViewById(R.id.et_address2);
        final TextView btn_save_changes = dialogView.findViewById(R.id.btn_save_changes);
        final ImageButton btn_delete_address = dialogView.findViewById(R.id.btn_delete_address);
        final ImageButton btn_close = dialogView.findViewById(R.id.btn_close);
        final Spinner spn_type = dialogView.findViewById(R.id.spn_type);
        builderSingle.setView(dialogView);

        AlertDialog mAlertDialog = builderSingle.create();
        mAlertDialog.setCancelable(false);
        if (userAddress != null) {
            // stored addresses join both address lines with '~'
            if (userAddress.address.contains("~")) {
                // Only the first two parts are used: "12 Main St~Park Road" fills line one with
                // "12 Main St" and line two with "Park Road", and a third part would be dropped.
                String[] addressLines = userAddress.address.split("~");
                et_address.setText("" + addressLines[0]);
                et_address2.setText("" + addressLines[1]);
            } else {
                et_address.setText("" + userAddress.address);
            }
            et_pin_code.setText("" + userAddress.pincode);
            // Selects the spinner entry whose text equals the stored type; if none matches, the
            // spinner keeps its default item.
            String[] types = getContext().getResources().getStringArray(R.array.type);
            for (int i = 0; i < types.length; i++) {
                if (types[i].equals(userAddress.type)) {
                    spn_type.setSelection(i);
                }

            }
        }
        // Only edit mode changes the title and shows the delete button, so delete can only be
        // pressed with a non-null userAddress.
        if (isUpdateAddress) {
            tv_address.setText("Edit Address");
            btn_delete_address.setVisibility(View.VISIBLE);
        }

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });
        btn_delete_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request runs asynchronously; the dialog closes at once and the list redraws
                // when the response arrives.
                performDeleteAddressWithWs(userAddress.id);
                mAlertDialog.dismiss();
            }
        });
        btn_save_changes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first empty field, leaving the dialog open
                // with an error on that field.
                if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
                    et_address.setError("Please enter House number/Building name");
                    return;
                }
                if (TextUtils.isEmpty(et_address2.getText().toString().trim())) {
                    et_address2.setError("Please enter Road name/Area/Colony.");
                    return;
                }
                if (TextUtils.isEmpty(et_pin_code.getText().toString().trim())) {
                    et_pin_code.setError("Please enter pin code.");
                    return;
                }
                // Joins the two lines with '~', e.g. "12 Main St" and "Park Road" become "12 Main
                // St~Park Road", the form the prefill above splits.
                String address = et_address.getText().toString().trim() + "~" + et_address2.getText().toString().trim();
                if (!isUpdateAddress) {
                    performAddAddressWithWs(address, spn_type.getSelectedItem().toString(), et_pin_code.getText().toString());
                } else {
                    // Editing keeps the address's current default_address value; only
                    // onClick(View, Object, String) sets it to "1".
                    performUpdateAddressWithWs(userAddress.id, address, spn_type.getSelectedItem().toString(), et_pin_code.getText().toString(), userAddress.default_address);
                }
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();

    }


    /**
     * Reuses the dialog_empty_cart layout as a success message; the flag picks the added or edited
     * wording.
     */
    public void showSaveAddressDialog(boolean isUpdateAddress) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getContext());
        final LayoutInflater inflater_out = LayoutInflater.from(getContext());
        View dialogView = inflater_out.inflate(R.layout.dialog_empty_cart, null, false);
        final TextView tv_title = dialogView.findViewById(R.id.tv_title);
        tv_title.setText("Success");
        final TextView tv_subtitle = dialogView.findViewById(R.id.tv_subtitle);
        if (isUpdateAddress) {
            tv_subtitle.setText("Address edited Successfully !!");
        } else {
            tv_subtitle.setText("Address added Successfully !!");
        }
        final TextView btn_okay = dialogView.findViewById(R.id.btn_okay);
        builderSingle.setView(dialogView);
        AlertDialog mAlertDialog = builderSingle.create();
        mAlertDialog.setCancelable(false);
        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    /**
     * Both branches build a multipart "file" part and show a preview; nothing is uploaded until
     * the update button calls performProfileUpdateWithWs. Any exception, such as a failed path
     * lookup, is only logged, and the earlier part stays in place if it happens before the
     * assignment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK) {
                File finalFile = new File(FileUtil.getPathFromUri(getContext(), data.getData()));
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), finalFile);
                multipartBody = MultipartBody.Part.createFormData("file", finalFile.getName(), fileBody);
                Uri selectedImageUri = data.getData();
                // Clearing first makes the view reload even when the new URI equals the one it
                // already shows.
                profile_image.setImageURI(null);
                profile_image.setImageURI(selectedImageUri);
            } else if (requestCode == CAPTURE_IMAGE && resultCode == Activity.RESULT_OK) {
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                // The camera bitmap has no file, so it is stored through FileUtil to get a URI and
                // then a path that can be sent as a file.
                Uri selectedImageUri = FileUtil.getImageUri(getContext(), photo);
                File finalFile = new File(FileUtil.getPathFromUri(getContext(), selectedImageUri));
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), finalFile);
                multipartBody = MultipartBody.Part.createFormData("file", finalFile.getName(), fileBody);
                profile_image.setImageBitmap(photo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Fills the form from a profile; the mobile number is shown with a "+91 " prefix. It ends by
     * requesting the address list, so every successful profile load or update also refreshes the
     * addresses.
     */
    public void setData(UserProfile userProfile) {
        et_name.setText("" + userProfile.username);
        tv_mobile.setText("+91 " + userProfile.mobileno);
        tv_name.setText("" + userProfile.username);
        et_email.setText("" + userProfile.email);


        // A spinning drawable is shown as the placeholder while Glide loads the picture.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(getContext());
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();


        // The picture URL is the profile's base imageUrl with its image file name appended.
        Glide.with(getContext())
                .load(userProfile.imageUrl + userProfile.image).apply(RequestOptions.placeholderOf(circularProgressDrawable))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        profile_image.setImageDrawable(getResources().getDrawable(R.drawable.user));
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the loaded drawable into profile_image as
                        // usual.
                        return false;
                    }
                })
                .into(profile_image);


        performUserAddressListWithWs();
    }

    /**
     * Adds an address for the logged-in user. Without a connection a toast is
     * shown and nothing is sent. Every request here follows the same pattern: show the progress
     * bar, then dismiss it in finally or in onFailure.
     */
    private void performAddAddressWithWs(String address, String type, String pincode) {
        if (!ValidationManager.hasInternet(getContext())) {
            activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Any failure while filling the body is only logged, so the request still goes out
            // with the keys set so far.
            LoginPreference loginPreference = new LoginPreference(getContext());
            jsonObject.put("user_id", loginPreference.getLoginUserDetails().id);
            jsonObject.put("type", type);
            jsonObject.put("address", address);
            jsonObject.put("pincode", pincode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showProgressBar();
        // The body is the JSON text; this replaces callProfile, so a request still in flight is no
        // longer the one onDestroyView cancels.
        callProfile = ApiClient.getClient().create(ApiInterface.class).userAddAddress(jsonObject.toString());
        callProfile.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {

                    if (response != null) {
                        // A null or empty body skips all handling; only the finally block runs and
                        // hides the progress bar.
                        if (response.body() != null && !response.body().equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int responseCode = jsonObject.getInt("responseCode");
                            String responseMessage = jsonObject.getString("responseMessage");
                            if (responseCode == 200) {
                                // After the success dialog the list is fetched again, since this
                                // response is used only for its code and message.
                                showSaveAddressDialog(false);
                                performUserAddressListWithWs();
                            } else {
                                Toast.makeText(activity, "" + responseMessage, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    activity.dissmissProgressBar();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A call cancelled by onDestroyView ends here with no toast.
                if (callProfile.isCanceled()) {
                    return;
                }
                // Connectivity is checked again to choose between the no-internet and the
                // technical-issue message.
                if (!ValidationManager.hasInternet(getContext())) {
                    activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                } else {
                    activity.showCustomToast(getResources().getString(R.string.technical_issue), Toast.LENGTH_SHORT);
                }
                activity.dissmissProgressBar();
            }
        });

    }

    /**
     * Removes one address by id; the response carries the remaining list, which replaces the shown
     * list and the saved copy.
     */
    private void performDeleteAddressWithWs(String address_id) {
        if (!ValidationManager.hasInternet(getContext())) {
            activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            LoginPreference loginPreference = new LoginPreference(getContext());
            jsonObject.put("user_id", loginPreference.getLoginUserDetails().id);
            jsonObject.put("address_id", address_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showProgressBar();
        callProfile = ApiClient.getClient().create(ApiInterface.class).user_removeAddress(jsonObject.toString());
        callProfile.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {

                    if (response != null) {
                        if (response.body() != null && !response.body().equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int responseCode = jsonObject.getInt("responseCode");
                            String responseMessage = jsonObject.getString("responseMessage");
                            if (responseCode == 200) {
                                // A missing responseData or addressList throws, is logged, and
                                // leaves the old list on screen.
                                JSONObject responseData = jsonObject.getJSONObject("responseData");
                                JSONArray jsonArray = responseData.getJSONArray("addressList");
                                Type listType = new TypeToken<List<UserAddress>>() {
                                }.getType();
                                userAddresses = new Gson().fromJson(jsonArray.toString(), listType);
                                LoginPreference loginPreference = new LoginPreference(getContext());
                                loginPreference.setLoginUserAddress(userAddresses);

                                if (userAddresses != null && !userAddresses.isEmpty()) {
                                    // a single address is always the default one
                                    if (userAddresses.size() == 1) {
                                        userAddresses.get(0).default_address = "1";
                                    }
                                    // A new adapter is built for every response instead of
                                    // updating the old one.
                                    addrssAdapter = new AddrssAdapter(getContext(), userAddresses, ProfileFragment.this);
                                    recyclerView.setAdapter(addrssAdapter);
                                } else {
                                    // An empty list hides the recycler;
                                    // performUserAddressListWithWs makes it visible again once a
                                    // list has items.
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }
                            // The server message is shown for every response code, success
                            // included.
                            Toast.makeText(activity, "" + responseMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    activity.dissmissProgressBar();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callProfile.isCanceled()) {
                    return;
                }
                if (!ValidationManager.hasInternet(getContext())) {
                    activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                } else {
                    activity.showCustomToast(getResources().getString(R.string.technical_issue), Toast.LENGTH_SHORT);
                }
                activity.dissmissProgressBar();
            }
        });

    }

    /**
     * Fetches the user's address list and shows it when it has items; an empty list leaves the
     * recycler as it was.
     */
    private void performUserAddressListWithWs() {
        if (!ValidationManager.hasInternet(getContext())) {
            activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            LoginPreference loginPreference = new LoginPreference(getContext());
            jsonObject.put("user_id", loginPreference.getLoginUserDetails().id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showProgressBar();
        callProfile = ApiClient.getClient().create(ApiInterface.class).userAddressList(jsonObject.toString());
        callProfile.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {

                    if (response != null) {
                        if (response.body() != null && !response.body().equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int responseCode = jsonObject.getInt("responseCode");
                            String responseMessage = jsonObject.getString("responseMessage");
                            if (responseCode == 200) {

                                JSONObject responseData = jsonObject.getJSONObject("responseData");
                                JSONArray jsonArray = responseData.getJSONArray("addressList");
                                Type listType = new TypeToken<List<UserAddress>>() {
                                }.getType();
                                userAddresses = new Gson().fromJson(jsonArray.toString(), listType);
                                LoginPreference loginPreference = new LoginPreference(getContext());
                                loginPreference.setLoginUserAddress(userAddresses);
                                if (userAddresses != null && !userAddresses.isEmpty()) {
                                    // a single address is always the default one
                                    if (userAddresses.size() == 1) {
                                        userAddresses.get(0).default_address = "1";
                                    }
                                    addrssAdapter = new AddrssAdapter(getContext(), userAddresses, ProfileFragment.this);
                                    recyclerView.setAdapter(addrssAdapter);
                                    // Reverses the GONE set by a delete that emptied the list.
                                    recyclerView.setVisibility(View.VISIBLE);
                                }

                            } else {
                                Toast.makeText(activity, "" + responseMessage, Toast.LENGTH_SHORT).show();
                                // On a non-200 code the list already held in userAddresses,
                                // possibly null, is saved again.
                                LoginPreference loginPreference = new LoginPreference(getContext());
                                loginPreference.setLoginUserAddress(userAddresses);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    activity.dissmissProgressBar();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callProfile.isCanceled()) {
                    return;
                }
                if (!ValidationManager.hasInternet(getContext())) {
                    activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                } else {
                    activity.showCustomToast(getResources().getString(R.string.technical_issue), Toast.LENGTH_SHORT);
                }
                activity.dissmissProgressBar();
            }
        });
    }


    /**
     * Loads the profile; this endpoint takes the id under "userId", while the address list, add
     * and delete calls use "user_id".
     */
    private void performProfileWithWs() {
        if (!ValidationManager.hasInternet(getContext())) {
            activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            LoginPreference loginPreference = new LoginPreference(getContext());
            jsonObject.put("userId", loginPreference.getLoginUserDetails().id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showProgressBar();
        callProfile = ApiClient.getClient().create(ApiInterface.class).profile(jsonObject.toString());
        callProfile.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {

                    if (response != null) {
                        if (response.body() != null && !response.body().equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int responseCode = jsonObject.getInt("responseCode");
                            String responseMessage = jsonObject.getString("responseMessage");
                            if (responseCode == 200) {

                                // responseData is read twice: once by Gson as a UserProfile and
                                // once as a JSONObject for its address list.
                                userProfile = new Gson().fromJson(jsonObject.getString("responseData"), UserProfile.class);

                                JSONObject responseData = jsonObject.getJSONObject("responseData");
                                // A missing addressList throws here, before setData runs, which
                                // leaves the form empty.
                                JSONArray jsonArray = responseData.getJSONArray("addressList");
                                Type listType = new TypeToken<List<UserAddress>>() {
                                }.getType();
                                // The list is only stored here; the recycler is filled later by
                                // the list request that setData starts.
                                userAddresses = new Gson().fromJson(jsonArray.toString(), listType);

                                if (userProfile != null) {
                                    setData(userProfile);
                                }

                            } else {
                                Toast.makeText(activity, "" + responseMessage, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    activity.dissmissProgressBar();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callProfile.isCanceled()) {
                    return;
                }
                if (!ValidationManager.hasInternet(getContext())) {
                    activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                } else {
                    activity.showCustomToast(getResources().getString(R.string.technical_issue), Toast.LENGTH_SHORT);
                }
                activity.dissmissProgressBar();
            }
        });
    }

    /**
     * Holds the latest profile update, address update or logout request; each of these overwrites
     * it.
     */
    Call<String> callUpdateProfile;

    /**
     * Sends the profile as multipart parts: user id, name and email from the form, the last picked
     * image in multipartBody (null if none was picked), the device type "android", and the
     * Firebase token.
     */
    private void performProfileUpdateWithWs() {
        if (!ValidationManager.hasInternet(getContext())) {
            activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            return;
        }

        LoginPreference loginPreference = new LoginPreference(getContext());
        RequestBody bodyUserId = RequestBody.create(MediaType.parse("multipart/form-data"), loginPreference.getLoginUserDetails().id);
        RequestBody bodyName = RequestBody.create(MediaType.parse("multipart/form-data"), et_name.getText().toString());
        RequestBody bodyEmail = RequestBody.create(MediaType.parse("multipart/form-data"), et_email.getText().toString());
        RequestBody deviceType = RequestBody.create(MediaType.parse("multipart/form-data"), "android");
        // Concatenating with "" turns a null token into the text "null" rather than a null part.
        RequestBody firebaseToken = RequestBody.create(MediaType.parse("multipart/form-data"), "" + FirebaseInstanceId.getInstance().getToken());

        activity.showProgressBar();
        callUpdateProfile = ApiClient.getClient().create(ApiInterface.class).updateProfile(bodyUserId, bodyName, bodyEmail, multipartBody, deviceType, firebaseToken);
        callUpdateProfile.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {

                    if (response != null) {
                        if (response.body() != null && !response.body().equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int responseCode = jsonObject.getInt("responseCode");
                            String responseMessage = jsonObject.getString("responseMessage");
                            if (responseCode == 200) {
                                // Only username, email and image are copied into the stored login
                                // user, so its other saved fields stay as they were.
                                userProfile = new Gson().fromJson(jsonObject.getString("responseData"), UserProfile.class);
                                if (userProfile != null) {
                                    LoginUser loginUser = new LoginPreference(getContext()).getLoginUserDetails();
                                    loginUser.username = userProfile.username;
                                    loginUser.email = userProfile.email;
                                    loginUser.image = userProfile.image;
                                    LoginPreference loginPreference = new LoginPreference(getContext());
                                    loginPreference.setLoginUserDetails(loginUser);

                                    // Redraws the form from the server's copy, which also starts a
                                    // new address list request.
                                    setData(userProfile);
                                }
                            }
                            // The server message is shown whether or not the update succeeded.
                            Toast.makeText(activity, "" + responseMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    activity.dissmissProgressBar();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callUpdateProfile.isCanceled()) {
                    return;
                }
                if (!ValidationManager.hasInternet(getContext())) {
                    activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                } else {
                    activity.showCustomToast(getResources().getString(R.string.technical_issue), Toast.LENGTH_SHORT);
                }
                activity.dissmissProgressBar();
            }
        });

    }

    /**
     * Sends the full address record with its id; both edits from the dialog and marking an address
     * as default use it. The response carries the whole list, which replaces the shown and saved
     * copies.
     */
    private void performUpdateAddressWithWs(String address_id, String address, String type, String pincode, String default_address) {
        if (!ValidationManager.hasInternet(getContext())) {
            activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            LoginPreference loginPreference = new LoginPreference(getContext());
            jsonObject.put("userId", loginPreference.getLoginUserDetails().id);
            jsonObject.put("address_id", address_id);
            jsonObject.put("default_address", default_address);
            jsonObject.put("type", type);
            jsonObject.put("address", address);
            jsonObject.put("pincode", pincode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showProgressBar();
        callUpdateProfile = ApiClient.getClient().create(ApiInterface.class).userUpdateAddress(jsonObject.toString());
        callUpdateProfile.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {

                    if (response != null) {
                        if (response.body() != null && !response.body().equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int responseCode = jsonObject.getInt("responseCode");
                            String responseMessage = jsonObject.getString("responseMessage");
                            if (responseCode == 200) {
                                JSONObject responseData = jsonObject.getJSONObject("responseData");
                                JSONArray jsonArray = responseData.getJSONArray("addressList");
                                Type listType = new TypeToken<List<UserAddress>>() {
                                }.getType();
                                userAddresses = new Gson().fromJson(jsonArray.toString(), listType);
                                LoginPreference loginPreference = new LoginPreference(getContext());
                                loginPreference.setLoginUserAddress(userAddresses);

                                // Unlike the list and delete handlers, an empty list here changes
                                // neither the recycler nor its visibility.
                                if (userAddresses != null && !userAddresses.isEmpty()) {
                                    // a single address is always the default one
                                    if (userAddresses.size() == 1) {
                                        userAddresses.get(0).default_address = "1";
                                    }
                                    addrssAdapter = new AddrssAdapter(getContext(), userAddresses, ProfileFragment.this);
                                    recyclerView.setAdapter(addrssAdapter);
                                }

                            } else {
                                Toast.makeText(activity, "" + responseMessage, Toast.LENGTH_SHORT).show();

                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    activity.dissmissProgressBar();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callUpdateProfile.isCanceled()) {
                    return;
                }
                if (!ValidationManager.hasInternet(getContext())) {
                    activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                } else {
                    activity.showCustomToast(getResources().getString(R.string.technical_issue), Toast.LENGTH_SHORT);
                }
                activity.dissmissProgressBar();
            }
        });

    }

    /**
     * Logs the user out on the server; local state changes only when the response has code 200 and
     * status "success".
     */
    private void performLogoutWithWs() {
        if (!ValidationManager.hasInternet(getContext())) {
            activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            LoginPreference loginPreference = new LoginPreference(getContext());
            jsonObject.put("userId", loginPreference.getLoginUserDetails().id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showProgressBar();
        callUpdateProfile = ApiClient.getClient().create(ApiInterface.class).userLogout(jsonObject.toString());
        callUpdateProfile.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {

                    if (response != null) {
                        if (response.body() != null && !response.body().equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int responseCode = jsonObject.getInt("responseCode");
                            String responseMessage = jsonObject.getString("responseMessage");
                            if (responseCode == 200) {
                                JSONObject responseData = jsonObject.getJSONObject("responseData");
                                String status = responseData.getString("status");
                                if (status.equals("success")) {
                                    // The stored login data is cleared before the login screen
                                    // opens, and the host, assumed to be MainActivity, is finished
                                    // so it is not left behind that screen.
                                    new LoginPreference(getContext()).clearPreference();
                                    startActivity(new Intent(getContext(), LoginActivity.class));
                                    ((MainActivity) getActivity()).finish();
                                }
                            }
                            // The message toast also appears on a failed logout, when the user
                            // stays on this screen.
                            Toast.makeText(activity, "" + responseMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    activity.dissmissProgressBar();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callUpdateProfile.isCanceled()) {
                    return;
                }
                if (!ValidationManager.hasInternet(getContext())) {
                    activity.showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                } else {
                    activity.showCustomToast(getResources().getString(R.string.technical_issue), Toast.LENGTH_SHORT);
                }
                activity.dissmissProgressBar();
            }
        });

    }


    /**
     * Called by the address adapter with a UserAddress as object; key is not read. The
     * default-address radio button sends an update that keeps the address, type and pincode but
     * sets default_address to "1"; any other view opens the edit dialog.
     */
    @Override
    public void onClick(View view, Object object, String key) {
        UserAddress userAddress = (UserAddress) object;
        if (view.getId() == R.id.rb_default_address) {
            performUpdateAddressWithWs(userAddress.id, userAddress.address, userAddress.type, userAddress.pincode, "1");
        } else {
            showDialog(true, userAddress);
        }
    }
}
