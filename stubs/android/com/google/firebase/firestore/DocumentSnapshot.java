// Stand-in for Cloud Firestore's document snapshot.
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * A document's state at one moment; data is null when the document does not exist.
 */
public class DocumentSnapshot {

    private final Gson gson;
    private final JsonObject data;

    DocumentSnapshot(Gson gson, JsonObject data) {
        this.gson = gson;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /**
     * The stored values mapped to the bean's fields by name; null when the document does not
     * exist.
     */
    public <T> T toObject(Class<T> valueType) {
        // Gson fills fields directly, unlike Firestore, whose mapper needs a no-argument
        // constructor.
        return data == null ? null : gson.fromJson(data, valueType);
    }
}
