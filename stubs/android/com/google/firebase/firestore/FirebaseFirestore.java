// Stand-in for Cloud Firestore (a cloud database service): one in-memory store per process.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps every document as a Gson tree under its path "collection/id", so stored values are
 * copies of the callers' objects. Tasks complete and listeners are called on the main thread.
 */
public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, JsonObject> documents = new HashMap<>();
    private final Map<String, List<EventListener<DocumentSnapshot>>> listeners = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Stores a whole document, then tells its listeners. */
    void write(String path, JsonObject data) {
        synchronized (this) {
            documents.put(path, data.deepCopy());
        }
        changed(path);
    }

    /** Sets one field; false when the document does not exist. */
    boolean update(String path, String field, JsonElement value) {
        synchronized (this) {
            JsonObject data = documents.get(path);
            if (data == null) {
                return false;
            }
            data.add(field, value.deepCopy());
        }
        changed(path);
        return true;
    }

    /** The document's current state (a copy). */
    synchronized DocumentSnapshot snapshot(String path) {
        JsonObject data = documents.get(path);
        return new DocumentSnapshot(gson, data == null ? null : data.deepCopy());
    }

    ListenerRegistration addListener(final String path, final EventListener<DocumentSnapshot> listener) {
        DocumentSnapshot current;
        synchronized (this) {
            if (!listeners.containsKey(path)) {
                listeners.put(path, new ArrayList<EventListener<DocumentSnapshot>>());
            }
            listeners.get(path).add(listener);
            current = snapshot(path);
        }
        deliver(listener, current);
        return new ListenerRegistration() {
            @Override
            public void remove() {
                synchronized (FirebaseFirestore.this) {
                    listeners.get(path).remove(listener);
                }
            }
        };
    }

    /**
     * Runs the function with the store locked, so no other write comes between its reads and its
     * updates; the updates are applied only when it returns. The task fails with what it throws.
     */
    public <T> Task<T> runTransaction(Transaction.Function<T> function) {
        T result;
        synchronized (this) {
            Transaction transaction = new Transaction(this);
            try {
                // Runs once, on the calling thread; Firestore runs it on a background thread and
                // may run it again on contention.
                result = function.apply(transaction);
                for (Map.Entry<String, Map<String, Object>> entry : transaction.updates.entrySet()) {
                    for (Map.Entry<String, Object> field : entry.getValue().entrySet()) {
                        if (!update(entry.getKey(), field.getKey(), gson.toJsonTree(field.getValue()))) {
                            return fail(noDocument(entry.getKey()));
                        }
                    }
                }
            } catch (Exception e) {
                return fail(e);
            }
        }
        return succeed(result);
    }

    private void changed(String path) {
        List<EventListener<DocumentSnapshot>> toCall;
        DocumentSnapshot current;
        synchronized (this) {
            List<EventListener<DocumentSnapshot>> registered = listeners.get(path);
            if (registered == null) {
                return;
            }
            toCall = new ArrayList<>(registered);
            current = snapshot(path);
        }
        for (EventListener<DocumentSnapshot> listener : toCall) {
            deliver(listener, current);
        }
    }

    private void deliver(final EventListener<DocumentSnapshot> listener, final DocumentSnapshot snapshot) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(snapshot, null);
            }
        });
    }

    /** The failure of an update of a document that does not exist. */
    FirebaseFirestoreException noDocument(String path) {
        return new FirebaseFirestoreException("No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND);
    }

    /** A task that succeeds with this result on the main thread. */
    <T> Task<T> succeed(final T result) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                source.setResult(result);
            }
        });
        return source.getTask();
    }

    /** A task that fails with this exception on the main thread. */
    <T> Task<T> fail(final Exception exception) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                source.setException(exception);
            }
        });
        return source.getTask();
    }
}
