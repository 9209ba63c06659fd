// Stand-in for Cloud Firestore's exception.
package com.google.firebase.firestore;

/**
 * A failed store operation.
 */
public class FirebaseFirestoreException extends Exception {

    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
