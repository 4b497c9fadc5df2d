/*
 * Shows the login form and signs a user in through three chained calls: login, account fetch and
 * event list fetch. A successful login stores the uid taken from the response message and sends
 * the FCM token when there is one. It then fetches the account, saves its details and fetches the
 * events, and finally opens MainActivity with the events as JSON and finishes the login activity.
 * A failure at any step hides the host's loading view and shows the response error. Sign-up, the
 * two social logins and the terms dialog are handed to the host or other screens.
 */
package com.braletix.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.braletix.Activities.LoginActivity;
import com.braletix.Activities.MainActivity;
import com.braletix.Managers.AccountManager;
import com.braletix.Managers.EventManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolUser;
import com.braletix.R;

import app.dialogs.HelpDialog;
import com.google.gson.Gson;
import app.media.Utils;

import java.util.List;

public class LoginFragment extends BaseFragment {


    private EditText email;
    private EditText password;

    private TextInputLayout emailWrapper;
    private TextInputLayout passWrapper;

    public LoginFragment() {
        // Required empty public constructor
    }

    /**
     * The last step of the chain: the event list is passed to MainActivity as a Gson JSON string
     * under "event_list". The login activity is finished, so Back does not return to it.
     */
    private void loadHomeScreen(ApiResponse simpleResponseObject, List eventObjects) {

        if (simpleResponseObject.getCode() == 1) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("event_list", new Gson().toJson(eventObjects));
            startActivity(intent);
            activity.finish();
        } else {
            ((LoginActivity) activity).hideLoading();
            showResponseError(simpleResponseObject);
        }
    }

    /**
     * The saved display name is first and last name joined by one space. The event list is
     * requested only after the account data has been saved.
     */
    private void loadEvents(String login, ApiResponse simpleResponseObject, CoolUser userProfileObject) {
        if (simpleResponseObject.getCode() == 1) {
            // save login data
            saveLoginData(0, login, userProfileObject.getFirstName() + " " + userProfileObject.getLastName(), userProfileObject.getPic(), userProfileObject.getToken(), userProfileObject.getSmsLeft());
            //get event list
            EventManager.getEventsList(getUid(), (response, events2) -> {
                loadHomeScreen(response, events2);

            });
        } else {
            ((LoginActivity) activity).hideLoading();
            showResponseError(simpleResponseObject);
        }
    }

    /**
     * The message of a successful login response is stored as the uid, and the later calls read it
     * back through getUid(). The FCM token is sent only when it is non-empty, and its result is
     * not waited on.
     */
    private void loginUserCallback(String login, ApiResponse simpleResponseObject) {
        if (simpleResponseObject.getCode() == 1) {
            saveUid(simpleResponseObject.getMessage());
            if (!TextUtils.isEmpty(getFcmToken()))
                AccountManager.updateFirebaseToken(getUid(), getFcmToken());
            //get user account
            AccountManager.getAccount(getUid(), (response, userProfileObject) -> {
                loadEvents(login, response, userProfileObject);
            });
        } else {
            ((LoginActivity) activity).hideLoading();
            showResponseError(simpleResponseObject);
        }
    }


    private void onSignUpClick(View view) {
        fragmentLoadedListener.loadFragment(new SignUpFragment2(), createTagBundle("com.braletix.Fragments.SignUpFragment"), false);
    }

    private void onSubmitClick(View view) {
        attemptLogin();
    }

    /**
     * The host performs the social login; the Facebook button passes 2 and the Google button
     * passes 1.
     */
    private void onFacebookLoginClick(View view) {
        loggingInListener.performLogin(2);
    }


    private void onGoogleLoginClick(View view) {
        loggingInListener.performLogin(1);
    }


    private void onTermsClick(View view) {
        FragmentManager fm = this.activity.getSupportFragmentManager();
        HelpDialog.newInstance().show(fm, "disclaimer_dialog");
    }

    /**
     * Checks the form, marks each bad field on its wrapper, and sends the login only when every
     * check passes. The error marks are cleared first, so marks from an earlier attempt do not
     * stay.
     */
    private void attemptLogin() {

        emailWrapper.setError(null);
        passWrapper.setError(null);

        // Store values at the time of the login attempt.
        String emailInput = TextUtils.isEmpty(email.getText()) ? "" : email.getText().toString();
        String passwordInput = TextUtils.isEmpty(password.getText()) ? "" : password.getText().toString();

        boolean validInput = true;


        // Check for a valid email
        if (emailInput.isEmpty()) {
            emailWrapper.setError(this.activity.getString(R.string.email_empty_error));
            validInput = false;
        }

        // The email field is checked with Utils.isGlobalPhone. When both email checks fail, this
        // message replaces the empty-field one, because setError keeps only the last message.
        if (!Utils.isGlobalPhone(emailInput)) {
            emailWrapper.setError(this.activity.getString(R.string.email_invalid_error));
            validInput = false;
        }

        // Check for a valid password.
        if (passwordInput.isEmpty()) {
            passWrapper.setError(this.activity.getString(R.string.password_empty_error));
            validInput = false;
        }

        // The loading view is shown before the request; each failure path of the chain hides it
        // again.
        if (validInput) {
            ((LoginActivity) activity).showLoading();
            AccountManager.login(emailInput, passwordInput, response -> {
                loginUserCallback(emailInput, response);

            });

        }
    }

    /**
     * The host context must implement onLoggingIn and onFragmentLoaded, or the casts throw.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loggingInListener = (onLoggingIn) context;
        fragmentLoadedListener = (onFragmentLoaded) context;
    }

    /**
     * The form's top padding is the logo's height plus main_form_space minus line_height. For
     * example, a 200px logo with 48 and 16 gives 232px.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_login, container, false);

        ConstraintLayout constraintLayout = inflate.findViewById(R.id.main_content);

        // A height of 0 means the logo has not been measured yet. The padding is then set on the
        // next global layout, and the listener removes itself so it runs once.
        if (((LoginActivity) activity).logoView.getMeasuredHeight() == 0) {
            ((LoginActivity) activity).logoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    constraintLayout.setPadding(0, ((LoginActivity) activity).logoView.getMeasuredHeight() + (int) activity.getResources().getDimension(R.dimen.main_form_space) - (int) activity.getResources().getDimension(R.dimen.line_height), 0, 0);
                    ((LoginActivity) activity).logoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            constraintLayout.setPadding(0, ((LoginActivity) activity).logoView.getMeasuredHeight() + (int) activity.getResources().getDimension(R.dimen.main_form_space) - (int) activity.getResources().getDimension(R.dimen.line_height), 0, 0);
        }


        // Asks the host to show caption 0.
        loggingInListener.changeCaption(0);

        emailWrapper = inflate.findViewById(R.id.email_input_caption);
        passWrapper = inflate.findViewById(R.id.password_input_caption);
        email = inflate.findViewById(R.id.email_input_field);
        password = inflate.findViewById(R.id.password_input_field);
        password.setTransformationMethod(new PasswordTransformationMethod());
        inflate.findViewById(R.id.first_cta).setOnClickListener(view -> onSignUpClick(view));
        inflate.findViewById(R.id.next_button).setOnClickListener(view -> onSubmitClick(view));
        inflate.findViewById(R.id.third_way).setOnClickListener(view -> onFacebookLoginClick(view));
        inflate.findViewById(R.id.second_way).setOnClickListener(view -> onGoogleLoginClick(view));
        inflate.findViewById(R.id.lower_text).setOnClickListener(view -> onTermsClick(view));

        return inflate;
    }


    /**
     * Hides the host's loading view whenever this screen comes back into view.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((LoginActivity) activity).hideLoading();
    }

}
