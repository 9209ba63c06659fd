// Stand-in for Cloud Firestore's exception.
package com.google.firebase.firestore;

/**
 * A failed store operation.
 */
public class FirebaseFirestoreException extends Exception {

    /** The kinds of failure that the stand-in reports. */
    public enum Code {
        NOT_FOUND
    }

    public FirebaseFirestoreException(String message, Code code) {
        // The code is dropped, unlike Firestore's exception, which keeps it for getCode().
        super(message);
    }
}
