/*
 * Base for the app's activities. onCreate opens the "UserData" and "app_data" preference files and
 * builds the Google sign-in client, and the getters and savers here read and write session values
 * in them. Navigation places each new fragment in R.id.containFragContainer and pushes it on the
 * back stack under its own tag, so removeRequestedFragment, commitFragment and onBackPressed can
 * all address entries by that tag. Logout clears the stored session, signs out of the matching
 * provider and restarts at LoginActivity.
 */
package com.braletix.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.snackbar.Snackbar;
import com.braletix.Constants;
import com.braletix.Fragments.BaseFragment;
import com.braletix.Fragments.EventListFragment;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.R;

import app.dialogs.MessageDialogFragment;
import com.facebook.login.LoginManager;

import java.util.ArrayList;

public abstract class BaseActivity extends AppCompatActivity implements Constants {

    /**
     * Both preference fields are null until onCreate runs, so every getter and saver here must be
     * called after super.onCreate. userPrefs holds the session keys such as login_type, uid,
     * full_name, token and sms_credit; appPrefs holds rec_height.
     */
    public SharedPreferences userPrefs;
    public SharedPreferences appPrefs;

    public String currentFragTag;
    public GoogleSignInClient googleSignInClient;

    // Whether pressing back on the main screen may show the exit snackbar;
    // cleared while the snackbar is shown.
    private boolean exitPromptEnabled = true;

    /**
     * CLEAR_TOP and NEW_TASK drop any activities above LoginActivity, and finish() closes this
     * one. For a Google login this runs only from the sign-out completion listener.
     */
    private void logout() {
        clearLoginData();

        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void showExitSnackbar() {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().
                findViewById(R.id.containFragContainer), R.string.exit_app_question,
                Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.exit, (v) -> finishAndRemoveTask());

        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.snackbar_background));
        snackbar.setActionTextColor(getResources().getColor(R.color.white));

        // The fragment is looked up by the MainFragment tag but cast to EventListFragment, so
        // whatever is registered under that tag must be an EventListFragment or the cast throws.
        // Its fab stays hidden while the snackbar is up.
        EventListFragment fragment = (EventListFragment) getSupportFragmentManager().
                findFragmentByTag("com.braletix.Fragments.MainFragment");
        if (fragment != null && fragment.isVisible()) {
            fragment.fab.hide();
        }

        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                onSnackbarDismissed(snackbar, event);
            }

            @Override
            public void onShown(Snackbar snackbar) {
                onSnackbarShown(snackbar);
            }

            public void onSnackbarDismissed(Snackbar snackbar, int event) {
                if (fragment != null && fragment.isVisible()) {
                    fragment.fab.show();
                }
                // Re-enabling lets the next back press on the main screen show a fresh prompt;
                // while the snackbar is visible, back presses there do nothing.
                exitPromptEnabled = true;
            }

            public void onSnackbarShown(Snackbar snackbar) {
                exitPromptEnabled = false;
                if (fragment != null && fragment.isVisible()) {
                    fragment.fab.hide();
                }
            }
        });
        snackbar.show();
    }

    /**
     * Gives true only for an active network that reports itself connected; a missing
     * ConnectivityManager or no active network gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().
                getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = null;
        if (cm != null) {
            netInfo = cm.getActiveNetworkInfo();
        }
        // Check for network connections available
        if (netInfo != null && netInfo.isConnected()) return true;
        return false;
    }

    /**
     * Pops the back stack down to and including the entry named by "fragment_tag_to_remove". This
     * works because commitFragment names each entry after its fragment tag. Nothing happens if the
     * key is absent or no fragment has that tag, and the bundle must not be null.
     */
    public void removeRequestedFragment(Bundle bundle) {
        if (bundle.containsKey("fragment_tag_to_remove")) {
            Fragment fragment =getSupportFragmentManager().
                    findFragmentByTag(bundle.getString("fragment_tag_to_remove"));
            if (fragment != null) {
                getSupportFragmentManager().popBackStack(bundle.getString("fragment_tag_to_remove"), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    /**
     * All three builders store the tag under "fragment_tag_name", the key that
     * ProfileActivity.loadFragment reads to choose the back-stack tag.
     */
    public Bundle createTagBundle(String fragmentTag) {
        Bundle args = new Bundle();
        args.putString("fragment_tag_name", fragmentTag);
        return args;
    }

    public Bundle createEventBundle(String fragmentTag, CoolEvent event) {
        Bundle args = new Bundle();
        args.putString("fragment_tag_name", fragmentTag);
        args.putParcelable("event", event);
        return args;
    }

    public Bundle createEventListBundle(String fragmentTag, ArrayList<CoolEvent> list) {
        Bundle args = new Bundle();
        args.putString("fragment_tag_name", fragmentTag);
        args.putParcelableArrayList("event_list", list);
        return args;
    }

    /**
     * A login type that was never written reads as 0, the same as the getInt default.
     */
    public int getLoginType() {
        if (userPrefs.contains("login_type")) {
            return userPrefs.getInt("login_type", 0);
        }
        return 0;
    }

    public String getFullName() {
        String userName = "";
        if (userPrefs.contains("full_name")) {
            userName = userPrefs.getString("full_name", "");
        }
        return userName;
    }

    public int getRecHeight() {
        int height = 0;
        if (appPrefs.contains("rec_height")) {
            height = appPrefs.getInt("rec_height", 0);
        }
        return height;
    }

    /**
     * Empty until saveUid has run, or after clearLoginData. SplashActivity sends this value as-is
     * with its account and event requests.
     */
    public String getUid() {
        String uid = userPrefs.getString("uid", "");
        return uid;
    }

    /**
     * apply() writes to disk asynchronously, but in-memory reads see the new values at once, so a
     * following getLoginType already returns loginType.
     */
    public void saveLoginSession(int loginType, String fullName, String authToken,
                                 int smsCredit) {
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putInt("login_type", loginType);
        editor.putString("full_name", fullName);
        editor.putString("token", authToken);
        editor.putInt("sms_credit", smsCredit);
        editor.apply();
    }

    void saveRecHeight(int recHeight) {
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putInt("rec_height", recHeight);
        editor.apply();
    }

    void saveUid(String uid) {
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("uid", uid);
        editor.apply();
    }

    /**
     * Committing with state loss allowed lets the dialog appear from a network callback after the
     * activity state was saved. Because it is not cancelable, only its own buttons close it.
     */
    public void showMessageDialog(int icon, String title, String message) {
        DialogFragment dialog = MessageDialogFragment.newInstance(icon,
                        title, message);
        dialog.setCancelable(false);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dialog, null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Any code not listed falls back to R.string.unknown_error. The code "unknown_error" maps to
     * R.string.error_unknown_server instead. The argument must not be null, because a switch on a
     * null String throws NullPointerException.
     */
    String getErrorMessage(String error) {
        String errorMessage = getString(R.string.unknown_error);
        switch (error) {
            case "no_internet": {
                errorMessage = getString(R.string.no_internet_connection);
                break;
            }
            case "unknown_error": {
                errorMessage = getString(R.string.error_unknown_server);
                break;
            }
            case "WRONG_USERNAME_OR_PASSWORD": {
                errorMessage = getString(R.string.wrong_username_or_password);
                break;
            }
            case "USERNAME_EXIST_IN_DB": {
                errorMessage = getString(R.string.username_exist_in_db);
                break;
            }
        }
        return errorMessage;
    }

    /**
     * LOGIN_APP and LOGIN_FB reach logout() at once; LOGIN_FB first runs a synchronous Facebook
     * logOut. LOGIN_GOOGLE returns early and clears the session only once signOut completes. Any
     * other stored type returns without logging out.
     */
    public void logoutByType() {
        int loginType = getLoginType();
        // 0: phone, 1: Google, 2: Facebook
        switch (loginType) {
            case LOGIN_APP: {
                break;
            }
            case LOGIN_FB: {
                LoginManager.getInstance().logOut();
                break;
            }
            case LOGIN_GOOGLE: {
                googleSignInClient.signOut().addOnCompleteListener(this, task -> logout());
                return;
            }
            default: {
                return;
            }
        }
        logout();
    }

    /**
     * Only code 0 produces a dialog; other failure codes show nothing here.
     */
    public void showResponseError(ApiResponse r) {
        if (r.getCode() == 0) {
            showMessageDialog(DIALOG_FAIL, getString(R.string.error),
                                                 getErrorMessage(r.getMessage()));
        }
    }

    /**
     * Resets login_type to LOGGED_OUT and blanks uid, full_name and user_photo_url in a single
     * apply. The token, sms_credit and phone_number keys are left as they are.
     */
    public void clearLoginData() {
        SharedPreferences.Editor editor = userPrefs.edit();
        int loginType = userPrefs.getInt("login_type",
                                         LOGGED_OUT);
        if (loginType != LOGIN_APP) {
            editor.putInt("login_type", LOGGED_OUT);
        }
        editor.putInt("login_type", LOGGED_OUT);
        editor.putString("uid", "");
        editor.putString("full_name", "");
        editor.putString("user_photo_url", "");
        editor.apply();
    }

    /**
     * Replaces the "event" argument inside the fragment's existing arguments bundle. A fragment
     * that is not found, or whose arguments lack "event", is left alone. A tagged fragment must be
     * a BaseFragment, or the cast throws.
     */
    public void updateEventArgs(String fragmentTag, CoolEvent event) {
        BaseFragment fragment = (BaseFragment)
                                getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null) {
            Bundle bundle = fragment.getArguments();
            if (bundle != null && bundle.containsKey("event")) {
                bundle.putParcelable("event", event);
                fragment.setArguments(bundle);
            }
        }
    }

    /**
     * Reads the same "UserData" file that userPrefs points to, and gives an empty string when no
     * token is stored.
     */
    String getFcmToken() {
        SharedPreferences preferences = getSharedPreferences("UserData",
                                                             Context.MODE_PRIVATE);
        return preferences.getString("FCMtoken", "");
    }

    public void saveTokenAndCredit(String token, int smsCredit) {
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("token", token);
        editor.putInt("sms_credit", smsCredit);
        editor.apply();
    }

    /**
     * Always passes replace=false. If a hidden fragment already exists under this tag, the stack
     * is popped back to that fragment and the given instance is not used.
     */
    public void replaceFragment(BaseFragment fragment, Bundle bundle, final String tag) {
        fragment.setArguments(bundle);
        commitFragment(fragment, bundle, tag, false, true);
    }

    public void showFragment(BaseFragment fragment, Bundle bundle, final String tag, boolean replace) {
        commitFragment(fragment, bundle, tag, replace, true);
    }

    /**
     * A visible fragment under this tag means nothing is done. An existing hidden one with replace
     * false gets the new arguments, and the stack pops back to its entry; flag 0 keeps that entry,
     * so stack A,B,C with tag A leaves A alone. Otherwise the given fragment replaces the
     * container and is pushed under the tag. The transaction is committed only in that last case.
     */
    public void commitFragment(BaseFragment fragment, Bundle bundle, final String tag, boolean replace, boolean addToBackStack) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment oldFragment = manager.findFragmentByTag(tag);
        if (oldFragment == null || !oldFragment.isVisible()) {
            if (oldFragment != null && !replace) { // Fragment already exists, so pop back to it
                manager.findFragmentByTag(tag).setArguments(bundle);
                manager.popBackStack(tag, 0);
            } else { // Otherwise put the new fragment into the container
                fragment.setArguments(bundle);
                transaction.setReorderingAllowed(true);
                transaction.addToBackStack(tag);
                transaction.replace(R.id.containFragContainer, fragment, tag);
                transaction.commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Each committed fragment adds one entry, so a count of 1 means only the first fragment is
        // left. Popping it would empty the container, so this case prompts or finishes instead.
        int backstackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backstackCount == 1) {
            // On the main screen show the exit snackbar, elsewhere finish the activity
            if (getClass() == MainActivity.class) {
                if (exitPromptEnabled) {
                    showExitSnackbar();
                }
            } else {
                finish();
            }
        } else if (backstackCount > 1) {
            getSupportFragmentManager().popBackStack(); // Pop the top fragment
        } else { // Back stack is empty
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0); // Prevent opening transition animation
        userPrefs = this.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        appPrefs = this.getSharedPreferences("app_data", Context.MODE_PRIVATE);

        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.
                Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        googleSignInClient = GoogleSignIn.getClient(this,
                googleSignInOptions);
    }
}
