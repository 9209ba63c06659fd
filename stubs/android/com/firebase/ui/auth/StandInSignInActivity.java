// Stand-in for FirebaseUI Auth's sign-in screens (a sign-in service): signs in a local account
// under the typed name. Built in code, so it needs no resources.
package com.firebase.ui.auth;

import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.firebase.auth.FirebaseAuth;

/**
 * A heading, a name field and a "Sign in" button. Sign in finishes with RESULT_OK; back leaves
 * the result at RESULT_CANCELED.
 */
public class StandInSignInActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        AppCompatTextView heading = new AppCompatTextView(this);
        heading.setText("Sign in with a name");
        heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        layout.addView(heading);

        final AppCompatEditText nameField = new AppCompatEditText(this);
        nameField.setId(View.generateViewId());
        nameField.setHint("Your name");
        nameField.setSingleLine(true);
        nameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        layout.addView(nameField, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        AppCompatButton signIn = new AppCompatButton(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameField.getText().toString().trim();
                if (name.isEmpty()) {
                    nameField.setError("Enter a name");
                    return;
                }
                // Unlike FirebaseUI, no provider checks the name; each sign-in makes a new account
                // with a new uid, even for a repeated name.
                FirebaseAuth.getInstance().signInLocalAccount(name);
                setResult(RESULT_OK);
                finish();
            }
        });
        layout.addView(signIn);
        setContentView(layout);
    }
}
