// Stand-in for Cloud Firestore's listener registration.
package com.google.firebase.firestore;

/**
 * Stops the snapshot listener that it was returned for.
 */
public interface ListenerRegistration {
    void remove();
}
