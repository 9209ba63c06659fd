// Stand-in for Cloud Firestore's event listener.
package com.google.firebase.firestore;

import androidx.annotation.Nullable;

/**
 * Gets each new value, or an error.
 */
public interface EventListener<T> {
    void onEvent(@Nullable T value, @Nullable FirebaseFirestoreException error);
}
