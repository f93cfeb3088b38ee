// Stand-in for Firebase Auth's PhoneAuthProvider and the SMS service behind it. No SMS is sent:
// every verification "sends" the fixed test code TEST_CODE (named in the README), and only that
// code signs in for that verification id.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    public static final String TEST_CODE = "123456";

    static final Map<String, String> SENT_CODES = new ConcurrentHashMap<>();

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /**
     * The timeout and activity arguments are ignored and onVerificationCompleted is never called
     * in this stub, whereas Firebase can verify a number automatically and report it through that
     * callback.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        final String verificationId = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!phoneNumber.matches("\\+\\d{8,15}")) {
                callbacks.onVerificationFailed(new FirebaseException("Invalid phone number."));
                return;
            }
            SENT_CODES.put(verificationId, TEST_CODE);
            callbacks.onCodeSent(verificationId, new ForceResendingToken());
        });
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
    }
}
