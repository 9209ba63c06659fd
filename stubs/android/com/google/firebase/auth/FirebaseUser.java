// Stand-in for Firebase Authentication's user: a local account.
package com.google.firebase.auth;

import android.net.Uri;

/**
 * A local account: uid and display name. It has no profile photo.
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

    /** Always null, as for any account without a profile photo. */
    public Uri getPhotoUrl() {
        return null;
    }
}
