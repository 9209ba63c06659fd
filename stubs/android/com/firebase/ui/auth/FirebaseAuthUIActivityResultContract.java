// Stand-in for FirebaseUI Auth's activity result contract for the sign-in screen.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;

/**
 * Starts the sign-in intent and hands back its result code.
 */
public class FirebaseAuthUIActivityResultContract
        extends ActivityResultContract<Intent, FirebaseAuthUIAuthenticationResult> {

    @Override
    public Intent createIntent(Context context, Intent input) {
        // The sign-in intent names its screen by class only; the app's package comes from here.
        return new Intent(input).setClassName(context, input.getComponent().getClassName());
    }

    @Override
    public FirebaseAuthUIAuthenticationResult parseResult(int resultCode, Intent intent) {
        return new FirebaseAuthUIAuthenticationResult(resultCode, intent);
    }
}
