// Stand-in for Cloud Firestore's transaction.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads documents as they are now and collects field updates, which FirebaseFirestore applies
 * when the function returns.
 */
public class Transaction {

    private final FirebaseFirestore db;
    /** Field updates by document path. */
    final Map<String, Map<String, Object>> updates = new LinkedHashMap<>();

    Transaction(FirebaseFirestore db) {
        this.db = db;
    }

    public DocumentSnapshot get(@NonNull DocumentReference documentRef) throws FirebaseFirestoreException {
        // Reads the store as it is, even after update(); Firestore rejects a read after a write in
        // a transaction.
        return db.snapshot(documentRef.path);
    }

    public Transaction update(@NonNull DocumentReference documentRef, @NonNull String field, Object value) {
        if (!updates.containsKey(documentRef.path)) {
            updates.put(documentRef.path, new LinkedHashMap<String, Object>());
        }
        updates.get(documentRef.path).put(field, value);
        return this;
    }

    /** The work of one transaction. */
    public interface Function<TResult> {
        TResult apply(@NonNull Transaction transaction) throws FirebaseFirestoreException;
    }
}
