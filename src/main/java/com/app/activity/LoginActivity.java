/*
 * Runs a phone-number login in stages: the mobile number, and for a new user also a name, is
 * posted to the server's login endpoint; Firebase phone auth then sends an SMS code; once Firebase
 * accepts the code, the number is posted to the OTP endpoint, and its reply is saved to
 * LoginPreference before MainActivity replaces this screen. The fields loginUser, verificationId
 * and isNameVisible carry state between these asynchronous steps, so the order matters: loginUser
 * comes from the login reply and verificationId from onCodeSent, and both are read later. All
 * buttons route through onClick, and onDestroy cancels the timer and any calls still in flight.
 */
package com.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.collection.LoginUser;
import com.app.collection.UserAddress;
import com.app.helper.ValidationManager;
import com.app.preference.LoginPreference;
import com.app.rest.ApiClient;
import com.app.rest.ApiInterface;
import com.app.util.DialogUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrotec.dsmart.R;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {
    
    EditText et_mobile;
    EditText et_name;
    EditText et_otp;

    LinearLayout lay_login;
    LinearLayout lay_name;
    LinearLayout lay_mobile;
    LinearLayout lay_otp;

    TextView tv_country_code;
    TextView btn_resent;
    TextView btn_continue;

    /**
     * Set in onCodeSent and paired with the typed code in verifyOtp; it stays null until Firebase
     * reports that the code was sent.
     */
    String verificationId;
    CountDownTimer countDownTimer;
    /**
     * False while the mobile row is shown. It becomes true once the server says the user does not
     * exist, after which continue checks the name field instead of the mobile field.
     */
    boolean isNameVisible = false;
    /**
     * Kept so onDestroy can cancel them and so each onFailure can tell a cancellation from a real
     * failure.
     */
    Call<String> callLogin;
    Call<String> callOtp;
    /**
     * Filled from the login reply's responseData and later replaced by the OTP reply; its
     * userExist, username and otp are read between the two calls.
     */
    LoginUser loginUser;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the look of the button changes here. Exactly ten characters gives btn_bg
                // with white text; anything else, such as nine or eleven, gives et_bg with primary
                // text. onClick still accepts any non-empty number.
                if(et_mobile.getText().length()==10) {
                    btn_continue.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg));
                    btn_continue.setTextColor(getResources().getColor(R.color.white));
                }else{
                    btn_continue.setBackgroundDrawable(getResources().getDrawable(R.drawable.et_bg));
                    btn_continue.setTextColor(getResources().getColor(R.color.primary));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_continue:

                // Which field is required depends on the stage: before the server has asked for a
                // name, only the mobile number is checked; afterwards, only the name. Both stages
                // make the same login call, which carries the name field as well.
                if(!isNameVisible) {
                    if (TextUtils.isEmpty(et_mobile.getText().toString())) {
                        Toast.makeText(this, "Please enter your mobile no.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else{
                    if (TextUtils.isEmpty(et_name.getText().toString())) {
                        Toast.makeText(this, "Please enter your name.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                performLoginWithWs();
                
                break;

            case R.id.btn_resent:
                // Resend starts a new Firebase verification for the same number; startTimer keeps
                // the button disabled until the countdown ends.
                getOTP(et_mobile.getText().toString().trim());
                break;

            case R.id.btn_sign_in:
                if (TextUtils.isEmpty(et_otp.getText().toString())) {
                    Toast.makeText(this, "Please enter your OTP.", Toast.LENGTH_SHORT).show();
                    return;
                }
                verifyOtp();
                break;

            case R.id.lay_country:
                // tv_country_code is handed to DialogUtil.showDialog; whatever text it holds is
                // what getOTP later prefixes to the mobile number.
                DialogUtil.showDialog(this,"",tv_country_code);
                break;
        }
    }

    public void verifyOtp(){

        // Verify the otp
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, et_otp.getText().toString().trim());
        // On success the server is told through performOtpWithWs; on failure only a toast is
        // shown, so the user can type the code again and retry.
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            performOtpWithWs();

                        } else {
                            Toast.makeText(LoginActivity.this, "Invalid OTP.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void getOTP(String mobileno){
        showProgressBar();
        // The number is the country code text and the typed number joined with no separator, so
        // the code text must carry any leading + itself. The 60-second timeout matches the resend
        // countdown, and passing this activity ties the callbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(tv_country_code.getText().toString() + mobileno, 60, TimeUnit.SECONDS, this, new PhoneAuthProvider.OnVerificationStateChangedCallbacks(){
            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                dissmissProgressBar();
                // Verified at once or the code read by the device: sign in with this credential.
                FirebaseAuth.getInstance().signInWithCredential(phoneAuthCredential)
                        .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    // Both this auto-verified path and verifyOtp end in
                                    // performOtpWithWs, so the server call runs once per
                                    // successful Firebase sign-in.
                                    performOtpWithWs();
                                } else {
                                    Toast.makeText(LoginActivity.this, "Invalid OTP.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                dissmissProgressBar();
                // Concatenating with "" means a null message is shown as the text null.
                Toast.makeText(LoginActivity.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                // The outer field is named explicitly because the parameter of the same name
                // shadows it.
                LoginActivity.this.verificationId = verificationId;
                // et_name gets the username from the login reply, so the later OTP request sends
                // it even for a returning user who never typed a name; a null username becomes the
                // text null.
                et_name.setText(""+loginUser.username);
                lay_login.setVisibility(View.GONE);
                lay_otp.setVisibility(View.VISIBLE);
                startTimer();
                dissmissProgressBar();
            }
        });
    }

    public void startTimer(){

        btn_resent.setEnabled(false);
        // Sixty one-second ticks. onTick shows whole seconds left by integer division, so 59400 ms
        // left shows "Resend in 59".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                btn_resent.setText("Resend in " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                btn_resent.setText("Resend code");
                btn_resent.setEnabled(true);
                // Cancelling and nulling the timer lets onDestroy and performOtpWithWs skip one
                // that has already run out. performOtpWithWs also calls this onFinish directly to
                // stop a running countdown the same way.
                countDownTimer.cancel();
                countDownTimer = null;
            }

        }.start();
    }

    private void performLoginWithWs(){
        // The push token is read before the internet check; if it is null, the concatenation below
        // sends the text null as device_token.
        String token = FirebaseInstanceId.getInstance().getToken();

        // Without a connection nothing is posted and the progress bar is never shown, so no
        // dismiss is needed.
        if (!ValidationManager.hasInternet(getApplicationContext())){
            showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // The same endpoint serves both stages; username is whatever et_name holds, and the
            // user is only asked to fill it in the second stage.
            jsonObject.put("username",et_name.getText().toString());
            jsonObject.put("mobileno", et_mobile.getText().toString());
            jsonObject.put("device_name","android");
            jsonObject.put("device_token",""+token);
        } catch (Exception e) {
            // A failed put is only logged; the request still goes out with the keys added before
            // it.
            e.printStackTrace();
        }

        showProgressBar();
        ApiInterface restService = ApiClient.getClient().create(ApiInterface.class);
        callLogin = restService.login(jsonObject.toString());
        callLogin.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A missing or empty body counts as a technical issue. A body that is not
                    // valid JSON, or lacks responseCode or responseMessage, throws and lands in
                    // the catch below with the same message.
                    if(response!=null && response.body()!=null && !response.body().equalsIgnoreCase("")){
                        JSONObject jsonObject = new JSONObject(response.body());

                        int responseCode = jsonObject.getInt("responseCode");
                        String responseMessage = jsonObject.getString("responseMessage");
                        // Dismissed before the branch, so every outcome of a parsed reply,
                        // including the non-200 toast, leaves the bar hidden; the known-user path
                        // shows it again in getOTP.
                        dissmissProgressBar();
                        if (responseCode == 200) {
                            loginUser = new Gson().fromJson(jsonObject.getString("responseData"), LoginUser.class);
                            if(loginUser!=null){

                                // A new user stays on the login screen with the name row in place
                                // of the mobile row; a known user goes straight to sending the SMS
                                // code.
                                if(!loginUser.userExist){
                                    lay_mobile.setVisibility(View.GONE);
                                    lay_name.setVisibility(View.VISIBLE);
                                    isNameVisible = true;
                                }else {
                                    getOTP(et_mobile.getText().toString().trim());
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "" + responseMessage, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "" + responseMessage, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        dissmissProgressBar();
                        showCustomToast(getResources().getString(R.string.technical_issue), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dissmissProgressBar();
                    showCustomToast(getResources().getString(R.string.technical_issue), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                // onDestroy cancels this call, which is reported here as a failure; returning
                // early keeps the toasts and progress bar handling off a destroyed activity.
                if (callLogin.isCanceled()) return;
                if (!ValidationManager.hasInternet(getApplicationContext())) {
                    showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                } else {
                    showCustomToast(getResources().getString(R.string.technical_issue), Toast.LENGTH_SHORT);
                }
                dissmissProgressBar();
            }
        });
    }
    private void performOtpWithWs(){
        String token = FirebaseInstanceId.getInstance().getToken();

        if (!ValidationManager.hasInternet(getApplicationContext())){
            showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username",et_name.getText().toString());
            jsonObject.put("mobileno", et_mobile.getText().toString());
            // otp comes from the login reply stored in loginUser, not from the code the user
            // typed, which Firebase has already checked.
            jsonObject.put("otp", loginUser.otp);
            jsonObject.put("device_name","android");
            jsonObject.put("device_token",""+token);
        } catch (Exception e) {
            e.printStackTrace();
        }

        showProgressBar();
        ApiInterface restService = ApiClient.getClient().create(ApiInterface.class);
        callOtp = restService.otp(jsonObject.toString());
        callOtp.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if(response!=null && response.body()!=null && !response.body().equalsIgnoreCase("")){
                        JSONObject jsonObject = new JSONObject(response.body());

                        int responseCode = jsonObject.getInt("responseCode");
                        String responseMessage = jsonObject.getString("responseMessage");

                        if (responseCode == 200) {
                            // responseData is read twice: once as a string for Gson into
                            // LoginUser, and again as an object to pull addressList, which is
                            // saved separately.
                            loginUser = new Gson().fromJson(jsonObject.getString("responseData"), LoginUser.class);
                            new LoginPreference(getApplicationContext()).setLoginUserDetails(loginUser);

                            JSONArray jsonArray = jsonObject.getJSONObject("responseData").getJSONArray("addressList");

                            Type listType = new TypeToken<List<UserAddress>>() {
                            }.getType();

                            List<UserAddress> userAddresses = new Gson().fromJson(jsonArray.toString(), listType);
                            new LoginPreference(getApplicationContext()).setLoginUserAddress(userAddresses);

                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            // Calling onFinish by hand resets the resend button and drops the
                            // timer reference before this activity finishes.
                            if (countDownTimer != null) {
                                countDownTimer.onFinish();
                            }
                            finish();
                            dissmissProgressBar();

                        }else{
                            dissmissProgressBar();
                            Toast.makeText(getApplicationContext(), "" + responseMessage, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        dissmissProgressBar();
                        showCustomToast(getResources().getString(R.string.technical_issue), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    dissmissProgressBar();
                    e.printStackTrace();
                    showCustomToast(getResources().getString(R.string.technical_issue), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                // Same cancellation check as for the login call, for the same reason.
                if (callOtp.isCanceled()) return;
                if (!ValidationManager.hasInternet(getApplicationContext())) {
                    showCustomToast(getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                } else {
                    showCustomToast(getResources().getString(R.string.technical_issue), Toast.LENGTH_SHORT);
                }
                dissmissProgressBar();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both calls here is what makes their onFailure see isCanceled and return
        // early.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (callLogin != null) {
            callLogin.cancel();
        }
        if (callOtp != null) {
            callOtp.cancel();
        }
    }

}
