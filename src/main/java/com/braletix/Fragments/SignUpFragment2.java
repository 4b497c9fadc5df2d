/*
 * Collects a first name, a last name, a phone number typed into the field kept as "email", and a
 * password, then registers a new account with them. A tap on the sign-up button clears old field
 * errors, validates the fields, shows the host's loading state and calls
 * AccountManager.createAccount. onSignUpResponse classifies the reply. On success it stores the
 * returned message as the uid, pushes any saved FCM token and fetches the account, and
 * onUserFetched then saves the login data and opens MainActivity. The fragment must be hosted by
 * LoginActivity, because activity is cast to it throughout.
 */
package com.braletix.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.braletix.Activities.LoginActivity;
import com.braletix.Activities.MainActivity;
import com.braletix.Managers.AccountManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolUser;
import com.braletix.R;
import com.braletix.ui.objects.CoolButton;

import app.media.Utils;

public class SignUpFragment2 extends BaseFragment {

    private TextInputLayout firstNameLayout, lastNameLayout, emailLayout, passwordLayout;
    private EditText firstNameInput, lastNameInput, emailInput, passwordInput;
    /**
     * The phone value captured at the last sign-up tap; onUserFetched saves it as the login
     * identity, so it has to be set before the request starts.
     */
    private String email;

    /**
     * Returns true when any field fails, not when all are valid. Every check runs, so all bad
     * fields are flagged at once, and a later setError on the same layout replaces that layout's
     * earlier message.
     */
    private boolean validateInputs(String firstName, String lastName, String email, String password) {

        boolean hasError = false;

        if (firstName.isEmpty()) {

            firstNameLayout.setError(activity.getString(R.string.invalid_first_name));
            hasError = true;

        }

        if (lastName.isEmpty()) {

            lastNameLayout.setError(activity.getString(R.string.invalid_last_name));
            hasError = true;

        }

        if (email.isEmpty()) {

            emailLayout.setError(activity.getString(R.string.invalid_email1));
            hasError = true;

        }

        // This runs even when the value is empty; if it also fails there, its message replaces the
        // empty-field message set just above.
        if (!Utils.isGlobalPhone(email)) {

            emailLayout.setError(activity.getString(R.string.invalid_phone_number));
            hasError = true;

        }

        if (password.isEmpty()) {

            passwordLayout.setError(activity.getString(R.string.invalid_password3));
            hasError = true;

        }

        return hasError;

    }

    /**
     * Maps a reply to 0 (created), 1 (user already exists) or 2 (failed). Only the
     * connection-error case shows a dialog here; for 2 the caller just hides loading. Example:
     * message "USERNAME_EXIST_IN_DB" gives 1 whatever the code is, and any other message with code
     * 1 gives 0.
     */
    private int classifyResponse(ApiResponse apiResponse) {

        int result;

        if (apiResponse.getMessage().equals("no_internet") || apiResponse.getMessage().equals("unknown_error")) {

            result = 2;

            String title = activity.getString(R.string.error_alert_label1);
            String message = getErrorMessage(apiResponse.getMessage());

            showMessageDialog(3, title, message);

        } else if (apiResponse.getMessage().equals("USERNAME_EXIST_IN_DB")) {

            result = 1;

        } else {

            if (apiResponse.getCode() == 1) {

                result = 0;

            } else {

                result = 2;

            }

        }

        return result;

    }

    /**
     * Callback of AccountManager.getAccount; account is non-null only when the code is 1, which is
     * the only branch that reads it.
     */
    private void onUserFetched(ApiResponse apiResponse, CoolUser account) {

        ((LoginActivity) activity).hideLoading();

        if (apiResponse.getCode() == 1) {

            String fullName = account.getFirstName() + " " + account.getLastName();
            // Saves the phone captured in onSignUpClicked, not a value taken from the fetched
            // account.
            saveLoginData(0, email, fullName, account.getPic(), account.getToken(), account.getSmsLeft());

            // finish() after starting MainActivity takes the login screen off the back stack.
            startActivity(new Intent(activity, MainActivity.class));
            activity.finish();

        } else {

            showResponseError(apiResponse);

        }

    }

    /**
     * Callback of createAccount. Loading is hidden on every path except success, where it stays
     * visible until onUserFetched hides it after the account fetch.
     */
    private void onSignUpResponse(ApiResponse apiResponse) {

        if (apiResponse.getCode() == 1) {

            int response = classifyResponse(apiResponse);

            if (response == 1) {

                ((LoginActivity) activity).hideLoading();

                String title = activity.getString(R.string.error_alert_label4);
                String message = activity.getString(R.string.profile_update_error2);

                showMessageDialog(3, title, message);

            } else if (response == 0) {

                // On success the reply's message carries the new user's uid; getUid() below reads
                // it back, so this call must come first.
                saveUid(apiResponse.getMessage());

                // The FCM token is sent only if one was saved earlier under "FCMtoken" in
                // "UserData"; when none is stored, the update is skipped.
                SharedPreferences sharedPreferences = activity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
                String token = sharedPreferences.getString("FCMtoken", "");
                if (!TextUtils.isEmpty(token)) {

                    AccountManager.updateFirebaseToken(getUid(), token);

                }

                AccountManager.getAccount(getUid(), this::onUserFetched);

            } else {

                // classifyResponse has already shown the error dialog.
                ((LoginActivity) activity).hideLoading();

            }

        } else {

            ((LoginActivity) activity).hideLoading();
            showResponseError(apiResponse);

        }

    }

    /**
     * Errors are cleared first, so fields fixed since the last tap stop showing their old
     * messages.
     */
    private void onSignUpClicked(View view) {

        firstNameLayout.setError(null);
        lastNameLayout.setError(null);
        emailLayout.setError(null);
        passwordLayout.setError(null);

        // A null or empty Editable becomes "", so validateInputs never receives null.
        String firstName = TextUtils.isEmpty(firstNameInput.getText()) ? "" : firstNameInput.getText().toString();
        String lastName = TextUtils.isEmpty(lastNameInput.getText()) ? "" : lastNameInput.getText().toString();
        String email = TextUtils.isEmpty(emailInput.getText()) ? "" : emailInput.getText().toString();
        // Set before validation, so even a rejected attempt overwrites the stored value.
        this.email = email;
        String password = TextUtils.isEmpty(passwordInput.getText()) ? "" : passwordInput.getText().toString();

        if (validateInputs(firstName, lastName, email, password)) return;

        ((LoginActivity) activity).showLoading();
        // The phone value is sent as both username and phone, with login type 0 and empty strings
        // for email and both picture arguments.
        AccountManager.createAccount(email, password, email, firstName, lastName, 0, "", "", "", this::onSignUpResponse);

    }

    /**
     * Passes 2 to the host's signUp; the other method button passes 1.
     */
    private void onFacebookSignUpClicked(View view) {

        loggingInListener.signUp(2);

    }

    private void onGoogleSignUpClicked(View view) {

        loggingInListener.signUp(1);

    }

    /**
     * The host must implement both onLoggingIn and onFragmentLoaded, or these casts throw
     * ClassCastException while the fragment attaches.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        loggingInListener = (onLoggingIn) context;
        fragmentLoadedListener = (onFragmentLoaded) context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.authentication_email_signup_fragment, container, false);

        LinearLayout linearLayout = root.findViewById(R.id.form_layout);
        // The form's top padding is the logo height plus lg_padding minus logo_shadow. If the logo
        // has not been measured yet (height 0), the padding waits for the next global layout, and
        // the listener removes itself so the padding is set once. Example: a logo of 200 px,
        // lg_padding of 32 px and logo_shadow of 8 px give 224 px; each dimension is truncated to
        // int before the sum.
        if (((LoginActivity) activity).logoView.getMeasuredHeight() == 0) {

            ((LoginActivity) activity).logoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    linearLayout.setPadding(0, ((LoginActivity) activity).logoView.getMeasuredHeight() + (int) activity.getResources().getDimension(R.dimen.lg_padding) - (int) activity.getResources().getDimension(R.dimen.logo_shadow), 0, 0);
                    ((LoginActivity) activity).logoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                }
            });

        } else {

            linearLayout.setPadding(0, ((LoginActivity) activity).logoView.getMeasuredHeight() + (int) activity.getResources().getDimension(R.dimen.lg_padding) - (int) activity.getResources().getDimension(R.dimen.logo_shadow), 0, 0);

        }

        loggingInListener.changeCaption(1);

        firstNameLayout = root.findViewById(R.id.first_name_layout);
        lastNameLayout = root.findViewById(R.id.last_name_layout);
        emailLayout = root.findViewById(R.id.email_layout);
        passwordLayout = root.findViewById(R.id.password_layout);
        firstNameInput = root.findViewById(R.id.first_name_input);
        lastNameInput = root.findViewById(R.id.last_name_input);
        emailInput = root.findViewById(R.id.email_input);
        passwordInput = root.findViewById(R.id.password_input);
        // Masks the typed password characters.
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());

        CoolButton signUpButton = root.findViewById(R.id.signup_button);
        signUpButton.setOnClickListener(this::onSignUpClicked);

        ConstraintLayout facebookSignUpButton = root.findViewById(R.id.signup_method_two_button);
        facebookSignUpButton.setOnClickListener(this::onFacebookSignUpClicked);

        ConstraintLayout googleSignUpButton = root.findViewById(R.id.signup_method_one_button);
        googleSignUpButton.setOnClickListener(this::onGoogleSignUpClicked);

        return root;
    }
}
