// Stand-in for Firebase's FirebaseException (no registry serves Firebase here); used by the phone sign-in stand-ins.
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
