// Stand-in for Cloud Firestore's document reference.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

/**
 * One document of the in-memory store, which may or may not exist yet.
 */
public class DocumentReference {

    private final FirebaseFirestore db;
    final String path;
    private final String id;

    DocumentReference(FirebaseFirestore db, String path, String id) {
        this.db = db;
        this.path = path;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** The document as it is now; a missing document gives a snapshot that does not exist. */
    public Task<DocumentSnapshot> get() {
        return db.succeed(db.snapshot(path));
    }

    /**
     * Sets one field of the document; fails with a FirebaseFirestoreException when the document
     * does not exist.
     */
    public Task<Void> update(String field, Object value) {
        if (db.update(path, field, db.gson.toJsonTree(value))) {
            return db.succeed(null);
        }
        return db.fail(db.noDocument(path));
    }

    /**
     * Calls the listener with the current state, then after each change of this document, until
     * the registration is removed.
     */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        // Never passes an error here; Firestore can report one, such as a denied permission.
        return db.addListener(path, listener);
    }
}
