// Stand-in for Firebase Authentication's user: a local account.
package com.google.firebase.auth;

import android.net.Uri;

/**
 * A local account: uid, display name and a placeholder photo URI (nothing fetches it).
 */
public class FirebaseUser {

    private final String uid;
    private final String displayName;

    FirebaseUser(String uid, String displayName) {
        this.uid = uid;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Never null: an invented address made from the uid. */
    public Uri getPhotoUrl() {
        return Uri.parse("https://photos.example/" + uid);
    }
}
