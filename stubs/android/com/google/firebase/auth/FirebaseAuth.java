// Stand-in for Firebase Authentication (a sign-in service): holds the locally signed-in account
// of this process.
package com.google.firebase.auth;

import java.util.UUID;

/**
 * One per process. Signed out at start; the stand-in sign-in screen signs in a local account.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null when signed out. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Signs in a new local account with this display name and a new random uid.
     */
    public FirebaseUser signInLocalAccount(String displayName) {
        currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), displayName);
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
