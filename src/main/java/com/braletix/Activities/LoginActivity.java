/*
 * Drives sign-in and sign-up with Google or Facebook, then hands the user to MainActivity.
 * onCreate picks the first fragment from the stored login status, and the fragments call back into
 * performLogin or signUp. A Google result comes back through onActivityResult, where the request
 * code tells login from sign-up; a Facebook result goes through the callback manager and a Graph
 * profile request. Both end in checkAccount, whose reply either registers a new account or loads
 * the existing one. The chain finishes in MainActivity, or in an error dialog with the loading
 * overlay hidden.
 */
package com.braletix.Activities;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.braletix.Fragments.BaseFragment;
import com.braletix.Fragments.LoginFragment;
import com.braletix.Fragments.SignUpFragment2;
import com.braletix.Managers.AccountManager;
import com.braletix.Managers.EventManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolUser;
import com.braletix.R;
import com.braletix.ui.objects.CoolTextViewBold;

import com.google.android.gms.common.api.ApiException;
import app.dialogs.MessageDialogFragment;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements BaseFragment.onLoggingIn, BaseFragment.onFragmentLoaded {

    /**
     * The two request codes tell a Google result meant for login from one meant for sign-up; any
     * other code is passed to the Facebook callback manager.
     */
    private final int loginRequestCode = 137;
    private final int signUpRequestCode = 115;
    CoolTextViewBold captionView;
    public ImageView logoView;
    private static final String EMAIL = "email";
    private static final String PUBLIC_PROFILE = "public_profile";

    /**
     * Created anew on each Facebook attempt; onActivityResult hands it every result that is not a
     * Google request code.
     */
    CallbackManager callbackManager;
    private ConstraintLayout loadingLayout;
    /**
     * Holds the category from resolveLoginResult for the latest account check.
     */
    int errorType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        loadingLayout = findViewById(R.id.loadingLayout);
        captionView = findViewById(R.id.captionView);
        logoView = findViewById(R.id.logoView);


        Button loginButton = findViewById(R.id.loginButton);
        loginButton.setOnClickListener(this::onLoginClicked);


        BaseFragment fragment = null;
        String tag = "";

        // A LOGGED_OUT status, or a missing value, shows LoginFragment; any other stored status
        // shows SignUpFragment2 under the tag "com.braletix.Fragments.SignUpFragment".
        if (userPrefs.getInt("login_status", LOGGED_OUT) == LOGGED_OUT) {
            fragment = new LoginFragment();
            tag = "com.braletix.Fragments.LoginFragment";
        } else {
            fragment = new SignUpFragment2();
            tag = "com.braletix.Fragments.SignUpFragment";
        }

        Bundle args = createTagBundle(tag);
        replaceFragment(fragment, args, tag);
    }

    @Override
    public void loadFragment(BaseFragment fragment, Bundle args,boolean back) {
        // Expects the caller's args to carry the tag under "fragment_tag_name", which becomes the
        // tag the fragment is shown under.
        String tag = args.getString("fragment_tag_name");
        showFragment(fragment, args, tag,back);
    }


    @Override
    public void updateCurrentFragTag(String tag) {
    }

    @Override
    public void performLogin(int loginType) {
        loadingLayout.setVisibility(View.VISIBLE);
        if (loginType == LOGIN_GOOGLE) {
            // The request code makes onActivityResult route this result to checkAccount.
            Intent signInIntent = googleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, loginRequestCode);
        } else {
            // Facebook has a single flow, so login and sign-up both end in checkAccount.
            loginWithFacebook();
        }
    }

    @Override
    public void signUp(int loginType) {
        loadingLayout.setVisibility(View.VISIBLE);
        if (loginType == LOGIN_GOOGLE) {
            Intent signInIntent = googleSignInClient.getSignInIntent();
            // The sign-up code makes handleGoogleSignIn skip the account check and register
            // directly.
            startActivityForResult(signInIntent, signUpRequestCode);
        } else {
            loginWithFacebook();
        }
    }

    /*
     * Gmail login
     * */

    private void handleGoogleSignIn(int requestCode, Task<GoogleSignInAccount> completedTask) {
        showLoading();
        try {
            // getResult throws ApiException when the sign-in failed or was cancelled, which lands
            // in the catch below.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                String userID = account.getId();
                String firstName = account.getGivenName();
                String lastName = account.getFamilyName();
                String email = account.getEmail();
                // requestCode picks the path: loginRequestCode checks for an existing account
                // first, signUpRequestCode creates one at once.
                if (requestCode == loginRequestCode) {
                    checkAccount(LOGIN_GOOGLE, userID, firstName, lastName, email);
                } else if (requestCode == signUpRequestCode) {
                    registerAccount(LOGIN_GOOGLE, userID, firstName, lastName, email);
                }
            }
        } catch (ApiException apiException) {
            hideLoading();
            showMessageDialog(DIALOG_WARNING, getString(R.string.ok), apiException.getMessage());
        }
    }

    private void onLoginClicked(View v) {
        // The login button only starts the intro video; sign-in itself is started by the
        // fragments.
        openIntroVideo();
    }

    private void fetchFacebookProfile() {
        Bundle parameters = new Bundle();
        // Asks the Graph API for name, email and large picture fields; "redirect" set to "0" is
        // passed with the request.
        parameters.putString("fields", "first_name, last_name, email, picture.type(large)");
        parameters.putString("redirect", "0");
        GraphRequest meRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me", parameters, HttpMethod.GET, response -> {
            handleFacebookProfile(response);
        });
        meRequest.executeAsync();
    }
    private void handleFacebookProfile(GraphResponse response) {
        try {
            JSONObject jsonObject = response.getJSONObject();
            // A null JSON body turns every field into an empty string, while a missing field makes
            // getString throw and lands in the catch below.
            String firstName = jsonObject != null ? jsonObject.getString("first_name") : "";
            String lastName = jsonObject != null ? jsonObject.getString("last_name") : "";
            String email = jsonObject != null ? jsonObject.getString("email") : "";
            String userID = jsonObject != null ? jsonObject.getString("id") : "";
            checkAccount(LOGIN_FB, userID, firstName, lastName, email);
        } catch (Exception e) {
            hideLoading();
            e.printStackTrace();
            showMessageDialog(DIALOG_FAIL, getString(R.string.error), getString(R.string.unknown_error));
        }
    }
    private void onEventsLoaded(ApiResponse response, List events) {
        // Code 1 means success; the events go to MainActivity as a JSON string under "event_list".
        if (response.getCode() == 1) {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            Gson gson = new Gson();
            intent.putExtra("event_list", gson.toJson(events));
            startActivity(intent);
            finish();
        } else {
            hideLoading();
            showResponseError(response);
        }
    }
    private void onLoginUserLoaded(int loginType, ApiResponse response, CoolUser user) {
        if (response.getCode() == 1) {
            // The display name is first and last name joined by a space, e.g. "Ann" and "Lee" give
            // "Ann Lee".
            saveLoginSession(loginType,String.format("%s %s", user.getFirstName(), user.getLastName()), user.getToken(), user.getSmsLeft());
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
        } else {
            hideLoading();
            showResponseError(response);
        }
    }
    private void onLoginResponse(int loginType, ApiResponse response) {
        if (response.getCode() == 1) {
            // On success the response message holds the user id, which later calls read back
            // through getUid.
            saveUid(response.getMessage());

            // The token is pushed only when the "UserData" preferences hold a non-empty
            // "FCMtoken".
            String fcmToken = getApplicationContext().getSharedPreferences("UserData",Context.MODE_PRIVATE).getString("FCMtoken","");
            if(!TextUtils.isEmpty(fcmToken)) {
                AccountManager.updateFirebaseToken(getUid(), fcmToken);
            }

            AccountManager.getAccount(getUid(), (response1, user) -> onLoginUserLoaded(loginType, response1, user));
        } else {
            hideLoading();
            showResponseError(response);
        }
    }
    private void onSignUpUserLoaded(int loginType, ApiResponse response, CoolUser user) {
        if (response.getCode() == 1) {
            saveLoginSession(loginType,String.format("%s %s", user.getFirstName(), user.getLastName()), user.getToken(), user.getSmsLeft());
            // Unlike onLoginUserLoaded, this path loads the event list before opening
            // MainActivity.
            loadEvents();
        } else {
            hideLoading();

            showResponseError(response);
        }
    }

    private void onSocialAccountChecked(int loginType, String userID, String firstName, String lastName, String email, ApiResponse response) {
        // Code 0 from a social login means the account is unknown, so it is created with the
        // provider's details.
        if (response.getCode() == 0 && loginType != LOGIN_APP) {
            registerAccount(loginType, userID, firstName, lastName, email);

        }
        else if (response.getCode() == 1) {
            errorType =resolveLoginResult(response) ;
            if (errorType == API_LOGIN_NO_USER) {
                registerAccount(loginType, userID, firstName, lastName, email);
            } else if (errorType == API_LOGIN_USER_EXIST) {
                // For an existing user the message carries the uid, stored before the token update
                // and account fetch that need it.
                saveUid(response.getMessage());
                if (!TextUtils.isEmpty(getFcmToken())) {
                    AccountManager.updateFirebaseToken(getUid(), getFcmToken());
                }
                AccountManager.getAccount(getUid(), (response1, user) -> onSignUpUserLoaded(loginType, response1, user));
            }

        } else {
            hideLoading();
            showResponseError(response);
        }
    }
    /*
     * fb login
     * */

    private void loginWithFacebook() {
        callbackManager = CallbackManager.Factory.create();
        // The callback is registered right after logIn; the result only reaches it once
        // onActivityResult forwards to callbackManager.
        LoginManager.getInstance().logIn(this, Arrays.asList(EMAIL, PUBLIC_PROFILE));
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                // Login success alone does not finish anything: the profile fetch goes on to
                // checkAccount.
                fetchFacebookProfile();
            }

            @Override
            public void onCancel() {
                Log.i("fb-cancel", "");
                hideLoading();
            }

            @Override
            public void onError(FacebookException exception) {
                Log.i("fb-error", "");
                hideLoading();
                showMessageDialog(DIALOG_FAIL, getString(R.string.error), getString(R.string.unknown_error));
            }
        });

    }


    private void openIntroVideo(){

        Intent intent = new Intent(this, CustomLightboxActivity.class);
        // CustomLightboxActivity reads this id from the "yt_id" extra and finishes at once if it
        // is absent.
        intent.putExtra("yt_id", "ee0eClNUPgk");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void loadEvents() {
        // Uses the uid saved earlier in the login chain.
        EventManager.getEventsList(getUid(), (response, events) -> onEventsLoaded(response, events));
    }

    private void registerAccount(int loginType, String userID, String firstName, String lastName, String email) {
        loadingLayout.setVisibility(View.VISIBLE);

        // The email goes into two argument slots and the social userID into another, with empty
        // strings for the rest; the reply goes to onLoginResponse.
        AccountManager.createAccount(email, userID, "", firstName, lastName, loginType, email
                , "", "", response -> onLoginResponse(loginType, response));
    }


    private void showErrorDialog(String title, String message) {
        FragmentManager fm = getSupportFragmentManager();
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(DIALOG_FAIL, title, message);
        dialog.show(fm, null);
    }

    public void hideLoading(){
        loadingLayout.setVisibility(View.GONE);
    }

    public void showLoading(){
        loadingLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two Google request codes are decoded as Google sign-in results.
        if (requestCode == loginRequestCode || requestCode == signUpRequestCode) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignIn(requestCode, task);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void checkAccount(int loginType, String userID, String firstName, String lastName, String email) {
        showLoading();
        // The email and provider userID are sent together, and the reply decides between
        // registering and loading the account.
        AccountManager.login(email, userID, response -> onSocialAccountChecked(loginType, userID, firstName, lastName, email, response));

    }






    /**
     * Sorts a login reply into one of three results. "no_internet" or "unknown_error" shows a
     * dialog and returns API_LOGIN_ERROR whatever the code. Code 0 with
     * "WRONG_USERNAME_OR_PASSWORD" gives API_LOGIN_NO_USER, code 1 gives API_LOGIN_USER_EXIST, and
     * anything else API_LOGIN_ERROR.
     */
    public  int resolveLoginResult(ApiResponse response) {
        if (response.getMessage().equals("no_internet") || response.getMessage().equals("unknown_error")) {
            showErrorDialog(getString(R.string.error),
                    getErrorMessage(response.getMessage()));
            return API_LOGIN_ERROR;
        }
        if (response.getCode() == 0 && response.getMessage().equals("WRONG_USERNAME_OR_PASSWORD")) {
            return API_LOGIN_NO_USER;
        } else if (response.getCode() == 1)
            return API_LOGIN_USER_EXIST;
        else
            return API_LOGIN_ERROR;
    }


    @Override
    public void changeCaption(int stage) {
        // Stage 0 shows the slogan and stage 1 the confirmation message; any other stage leaves
        // the caption as it is.
        switch (stage) {
            case 0 :
                captionView.setText(getString(R.string.slogan));
                break;
            case 1:
                captionView.setText(getString(R.string.confirmation_message));
                break;
        }
    }

}
