// Stand-in for FirebaseUI Auth (sign-in screens for a sign-in service): its intent opens the
// stand-in sign-in screen, which signs in a local account.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

/**
 * Sign-in intent and sign-out.
 */
public class AuthUI {

    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    /**
     * Signs out at once; the task completes on the main thread.
     */
    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                source.setResult(null);
            }
        });
        return source.getTask();
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /**
     * Builds the intent of the sign-in screen. The providers are taken and ignored: the stand-in
     * screen only signs in local accounts.
     */
    public static class SignInIntentBuilder {

        SignInIntentBuilder() {
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        /**
         * Names the stand-in screen by class; {@link FirebaseAuthUIActivityResultContract} adds
         * the app's package, which is known only with a context.
         */
        public Intent build() {
            return new Intent().setClassName("", StandInSignInActivity.class.getName());
        }
    }

    /**
     * A sign-in provider.
     */
    public static class IdpConfig {

        IdpConfig() {
        }

        public static class GoogleBuilder {

            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }
}
