// Stand-in for FirebaseUI Auth's sign-in result.
package com.firebase.ui.auth.data.model;

import android.content.Intent;

/**
 * The sign-in screen's result code and its result data (the stand-in's "identity provider
 * response": the returned intent, or null).
 */
public class FirebaseAuthUIAuthenticationResult {

    private final int resultCode;
    private final Intent idpResponse;

    public FirebaseAuthUIAuthenticationResult(int resultCode, Intent idpResponse) {
        this.resultCode = resultCode;
        this.idpResponse = idpResponse;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getIdpResponse() {
        return idpResponse;
    }
}
