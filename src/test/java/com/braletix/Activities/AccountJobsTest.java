/*
 * Drives the app's account screens end to end under Robolectric against the test backend. It
 * covers the update offer on the splash, phone login and sign-up, the Google and Facebook
 * handoffs, logout and profile editing. Each test clicks real views and waits with AppRunner.run
 * so backend round trips can finish. It then reads the next started activity from the application
 * shadow and checks the "UserData" preferences or the server-side account. Helpers at the bottom
 * fill forms, find the fragment in the container and read field errors or the message dialog's
 * text.
 */
package com.braletix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.braletix.AppRunner;
import com.braletix.Fragments.LoginFragment;
import com.braletix.Fragments.SignUpFragment;
import com.braletix.Fragments.SignUpFragment2;
import com.braletix.Managers.AccountManager;
import com.braletix.Managers.EventManager;
import com.braletix.Managers.ManagersTest;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.CoolUser;
import com.braletix.R;
import com.facebook.internal.CallbackManagerImpl;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.textfield.TextInputLayout;

import app.dialogs.ConfirmDialogFragment;
import app.dialogs.MessageDialogFragment;
import backend.BackendServer;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;

/** Jobs 1 and 3 to 8: self-update, phone login, phone sign-up, Google and Facebook sign-in, logout, edit profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * All activities share this one application, so its shadow records every activity the screens
     * start and its preferences hold the session the tests inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        AppRunner.prepareDevice();
    }

    // ---- job 1: self-update (installs allowed in the settings screen)

    @Test
    public void anOfferedUpdateAllowedInTheSettingsStartsTheDownload() throws Exception {
        // The splash only asks to install when the backend offers a newer build, so this sets an
        // offer before launching.
        BackendServer.offerUpdate(84, "braletix-84");
        try {
            SplashActivity splash = (SplashActivity) AppRunner.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // Lets the splash finish its update check so the confirm dialog exists before it is
            // searched for among the fragments.
            AppRunner.run(1500);
            splash.getSupportFragmentManager().getFragments().stream().filter(ConfirmDialogFragment.class::isInstance)
                    .findFirst().get().requireView().findViewById(R.id.ok_button).performClick();
            // Confirming leads first to the system screen for allowing installs from this app,
            // started for a result.
            ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());

            // The permission is granted before the result comes back. The app then goes on to
            // download even though the result code is RESULT_CANCELED, so it checks the
            // permission, not the code.
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
            AppRunner.run(300);

            // A single request proves the download starts exactly once, and its URI is built from
            // the offered name "braletix-84".
            ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
            assertEquals(1, downloads.getRequestCount());
            assertEquals("https://downloads.example/download/braletix-84.apk", shadowOf(downloads.getRequest(0)).getUri().toString());
            assertEquals(View.VISIBLE, splash.findViewById(R.id.progressContainer).getVisibility());
        } finally {
            // Puts back the version 83 offer even when an assertion above fails, so this test's
            // offer does not carry into later launches.
            BackendServer.offerUpdate(83, "braletix-83");
        }
    }

    // ---- job 3: phone + password login

    @Test
    public void phoneLoginSavesTheSessionAndOpensTheEventList() throws Exception {
        String phone = freshPhone();
        // ManagersTest.newAccount registers the phone with the password "secret1" and the name
        // later read back from full_name.
        String uid = ManagersTest.newAccount(phone);
        CoolEvent event = new CoolEvent(3, "01/05/2031", "19:00");
        event.setCelebrant_name("עומר");
        event.setUid(uid);
        // The event must exist before login, because the login result carries the user's event
        // list into MainActivity's "event_list" extra, checked below for the celebrant name.
        assertEquals(1, ((ApiResponse) ManagersTest.await(done -> EventManager.createEvent(event, done::accept))).getCode());
        // Stored before logging in so the login sends it to the server; the account JSON is
        // searched for it at the end.
        prefs().edit().putString("FCMtoken", "login-token-" + phone).commit();
        LoginActivity screen = loginScreen();

        login(screen, phone, "secret1");

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Passing the extra as the message shows the actual list when the name is missing.
        assertTrue(next.getStringExtra("event_list"), next.getStringExtra("event_list").contains("עומר"));
        assertTrue(screen.isFinishing());
        // A phone login writes login_type 0. The -1 default makes a missing key fail rather than
        // pass.
        assertEquals(0, prefs().getInt("login_type", -1));
        assertEquals(uid, prefs().getString("uid", ""));
        assertEquals(phone, prefs().getString("phone_number", ""));
        assertEquals("דנה לוי", prefs().getString("full_name", ""));
        assertTrue(accountJson(uid).contains("login-token-" + phone));
    }

    @Test
    public void phoneLoginRefusesBadInputAndAWrongPassword() throws Exception {
        String phone = freshPhone();
        ManagersTest.newAccount(phone);
        LoginActivity screen = loginScreen();
        LoginFragment form = (LoginFragment) shown(screen);

        login(screen, "", "");
        // The login form's email field takes the phone number, so a bad phone is reported with the
        // email error on the email caption.
        assertEquals(screen.getString(R.string.email_invalid_error), error(screen, R.id.email_input_caption));
        assertEquals(screen.getString(R.string.password_empty_error), error(screen, R.id.password_input_caption));
        login(screen, "not a phone", "secret1");
        assertEquals(screen.getString(R.string.email_invalid_error), error(screen, R.id.email_input_caption));
        // Once the password is non-empty its error is cleared, while the unusable phone keeps the
        // email error.
        assertNull(error(screen, R.id.password_input_caption));
        // Local validation stops the submit before any request, so no alert dialog is added to the
        // form's child fragments.
        assertNull(shownMessage(form.getChildFragmentManager()));

        login(screen, phone, "wrong1");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(screen.getString(R.string.wrong_username_or_password), shownMessage(form.getChildFragmentManager()));
        // A wrong password starts nothing and saves no session: the uid key still reads as the
        // empty default.
        assertEquals("", prefs().getString("uid", ""));
    }

    // ---- job 4: register with phone

    @Test
    public void phoneSignUpCreatesTheAccountAndOpensTheMainScreen() throws Exception {
        String phone = freshPhone();
        LoginActivity screen = loginScreen();
        // The first call-to-action button swaps the login form for the phone sign-up form.
        screen.findViewById(R.id.first_cta).performClick();
        AppRunner.run(500);
        assertTrue(String.valueOf(shown(screen)), shown(screen) instanceof SignUpFragment2);

        signUp(screen, "נועה", "כהן", phone, "pass123");

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        String uid = prefs().getString("uid", "");
        // Logging in through AccountManager with the new credentials proves the account was
        // created with that password. A success returns code 1 with the uid as its message, which
        // must match the saved session.
        ApiResponse login = ManagersTest.await(done -> AccountManager.login(phone, "pass123", done::accept));
        assertEquals(1, login.getCode());
        assertEquals(uid, login.getMessage());
        assertEquals(0, prefs().getInt("login_type", -1));
        assertEquals(phone, prefs().getString("phone_number", ""));
        assertEquals("נועה כהן", prefs().getString("full_name", ""));
    }

    @Test
    public void phoneSignUpRefusesMissingFieldsAndATakenPhone() throws Exception {
        String phone = freshPhone();
        ManagersTest.newAccount(phone);
        LoginActivity screen = loginScreen();
        screen.findViewById(R.id.first_cta).performClick();
        AppRunner.run(500);
        SignUpFragment2 form = (SignUpFragment2) shown(screen);

        // Every field is bad at once ("abc" is not a phone number), so each layout shows its own
        // error. Because nothing was sent, no alert appears.
        signUp(screen, "", "", "abc", "");
        assertEquals(screen.getString(R.string.invalid_first_name), error(screen, R.id.first_name_layout));
        assertEquals(screen.getString(R.string.invalid_last_name), error(screen, R.id.last_name_layout));
        assertEquals(screen.getString(R.string.invalid_phone_number), error(screen, R.id.email_layout));
        assertEquals(screen.getString(R.string.invalid_password3), error(screen, R.id.password_layout));
        assertNull(shownMessage(form.getChildFragmentManager()));

        // The phone was registered above, so the server refuses it and the form shows the
        // duplicate-user alert without saving a session.
        signUp(screen, "נועה", "כהן", phone, "pass123");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(screen.getString(R.string.username_exist_in_db), shownMessage(form.getChildFragmentManager()));
        assertEquals("", prefs().getString("uid", ""));
    }

    // ---- job 5: Google sign-in (the sign-in result is handed to the app)

    @Test
    public void googleSignInOfANewUserRegistersAndOpensTheMainScreen() throws Exception {
        // freshPhone's random digits make the email and Google id unique for each run.
        String email = "g" + freshPhone() + "@mail.example";
        String googleId = "gid" + freshPhone();
        LoginActivity screen = loginScreen();
        screen.findViewById(R.id.second_way).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(137, request.requestCode);

        Intent result = new Intent().putExtra("googleSignInAccount", googleAccount(googleId, email, "רון", "לוי"));
        // Answers the recorded sign-in request as a successful result carrying the built account,
        // the way the sign-in screen would return it.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result);
        AppRunner.run(3000);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Google sign-ins write login_type 1 and the full name built from the given and family
        // names.
        assertEquals(1, prefs().getInt("login_type", -1));
        assertEquals("רון לוי", prefs().getString("full_name", ""));
        // A new Google user is registered with the email as login and the Google id as password,
        // so logging in with that pair succeeds and returns the saved uid.
        ApiResponse login = ManagersTest.await(done -> AccountManager.login(email, googleId, done::accept));
        assertEquals(1, login.getCode());
        assertEquals(prefs().getString("uid", ""), login.getMessage());
    }

    // ---- job 6: Facebook sign-in (stops at the handoff: the Graph profile request can't reach its server)

    @Test
    public void facebookLoginHandsOverToTheFacebookLoginScreen() throws Exception {
        LoginActivity screen = loginScreen();

        screen.findViewById(R.id.third_way).performClick();

        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(request);
        // The click hands off to the Facebook SDK's own activity, started with the SDK's login
        // request code, rather than to a screen of the app.
        assertEquals("com.facebook.FacebookActivity", request.intent.getComponent().getClassName());
        assertEquals(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), request.requestCode);
    }

    // ---- job 7: logout

    @Test
    public void logoutClearsThePhoneSessionAndReturnsToLogin() throws Exception {
        // Starts with a stored phone session so the launcher goes straight to MainActivity.
        MainActivity main = mainScreen(freshPhone());

        AppRunner.openDrawer(main);
        main.findViewById(R.id.logout_drawerbutton).performClick();
        AppRunner.run(300);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flags are masked to these two so any other flags the intent carries do not affect
        // the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(main.isFinishing());
        // Logout writes login_type 3 rather than removing it, since the -1 default would show a
        // removed key.
        assertEquals(3, prefs().getInt("login_type", -1));
        // The "x" default means an empty result proves the key was overwritten with an empty
        // string, not deleted.
        assertEquals("", prefs().getString("uid", "x"));
        assertEquals("", prefs().getString("full_name", "x"));
    }

    @Test
    public void googleAndFacebookLogoutsSignOutAndReturnToLogin() throws Exception {
        // Runs the same logout for login types 1 and 2, the social logins. The stored uid is a
        // made-up value with no backend account behind it.
        for (int loginType : new int[]{1, 2}) {
            prefs().edit().putInt("login_type", loginType).putString("uid", "social-" + loginType).putString("FCMtoken", "stored").commit();
            // Started directly instead of through AppRunner.launch, so the launcher's routing does
            // not decide where the session goes.
            MainActivity main = (MainActivity) AppRunner.start(new Intent(app, MainActivity.class));
            AppRunner.run(500);

            AppRunner.openDrawer(main);
            main.findViewById(R.id.logout_drawerbutton).performClick();
            // Waits longer than the phone logout so the social sign-out can finish before the next
            // activity is read.
            AppRunner.run(1000);

            Intent next = shadowOf(app).getNextStartedActivity();
            assertNotNull("login type " + loginType, next);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(main.isFinishing());
            assertEquals(3, prefs().getInt("login_type", -1));
            assertEquals("", prefs().getString("uid", "x"));
        }
    }

    // ---- job 8: edit profile

    @Test
    public void profileLoadsTheAccountSavesTheEditAndClosesOnOk() throws Exception {
        String phone = freshPhone();
        MainActivity main = mainScreen(phone);
        ProfileActivity profile = openProfile(main);
        // The form is filled from the server account that newAccount created, so its seeded names
        // and the phone appear.
        assertEquals("דנה", text(profile, R.id.first_name_et));
        assertEquals("לוי", text(profile, R.id.last_name_et));
        assertEquals(phone, text(profile, R.id.user_phone_et));

        ((EditText) profile.findViewById(R.id.last_name_et)).setText("שמיר");
        ((EditText) profile.findViewById(R.id.user_email_et)).setText("dana@mail.example");
        // Only the last name and email changed; the first name and phone must come back from the
        // server unchanged.
        profile.findViewById(R.id.submit_btn).performClick();
        AppRunner.run(2000);

        // Reads the account back from the server to prove the submit saved it. The callback hands
        // over the parsed user, not the raw response.
        CoolUser stored = ManagersTest.await(done -> AccountManager.getAccount(prefs().getString("uid", ""), (r, user) -> done.accept(user)));
        assertEquals("דנה", stored.getFirstName());
        assertEquals("שמיר", stored.getLastName());
        assertEquals("dana@mail.example", stored.getEmail());
        assertEquals(phone, stored.getUserPhone());
        // The saved session is updated too: full_name is rebuilt from the new names and user_email
        // is stored.
        assertEquals("דנה שמיר", prefs().getString("full_name", ""));
        assertEquals("dana@mail.example", prefs().getString("user_email", ""));
        // The result dialog is a child of the profile form fragment, not of the activity.
        FragmentManager dialogs = shown(profile).getChildFragmentManager();
        assertEquals(profile.getString(R.string.message_panel_ask), shownMessage(dialogs));

        // Closing the result message with OK is what finishes the profile screen.
        messageDialog(dialogs).getView().findViewById(R.id.ok).performClick();
        AppRunner.run(300);
        assertTrue(profile.isFinishing());
    }

    @Test
    public void profileRefusesMissingNamesAndBadPhoneOrEmail() throws Exception {
        String phone = freshPhone();
        ProfileActivity profile = openProfile(mainScreen(phone));

        ((EditText) profile.findViewById(R.id.first_name_et)).setText("");
        ((EditText) profile.findViewById(R.id.user_phone_et)).setText("abc");
        ((EditText) profile.findViewById(R.id.user_email_et)).setText("not-an-email");
        // Three fields are bad at once and all three show errors, so validation checks every field
        // before refusing.
        profile.findViewById(R.id.submit_btn).performClick();
        AppRunner.run(1000);
        assertEquals(profile.getString(R.string.enter_first_name), error(profile, R.id.first_name_layout));
        assertEquals(profile.getString(R.string.invalid_phone), error(profile, R.id.user_phone_layout));
        assertEquals(profile.getString(R.string.invalid_email), error(profile, R.id.user_email_layout));

        ((EditText) profile.findViewById(R.id.first_name_et)).setText("רות");
        ((EditText) profile.findViewById(R.id.last_name_et)).setText("");
        ((EditText) profile.findViewById(R.id.user_phone_et)).setText("");
        ((EditText) profile.findViewById(R.id.user_email_et)).setText("");
        // The second submit fixes the first name and empties the last name. The first-name error
        // clears while the last-name error appears.
        profile.findViewById(R.id.submit_btn).performClick();
        AppRunner.run(1000);
        assertEquals(profile.getString(R.string.enter_last_name), error(profile, R.id.last_name_layout));
        assertNull(error(profile, R.id.first_name_layout));

        // Neither submit reached the server, so the stored account still has the seeded names.
        CoolUser stored = ManagersTest.await(done -> AccountManager.getAccount(prefs().getString("uid", ""), (r, user) -> done.accept(user)));
        assertEquals("דנה", stored.getFirstName());
        assertEquals("לוי", stored.getLastName());
        assertNull(shownMessage(shown(profile).getChildFragmentManager()));
        // A refused edit leaves the screen open with no message dialog.
        assertTrue(!profile.isFinishing());
    }

    // ---- set-up

    private SharedPreferences prefs() {
        // The same preferences file the app keeps its session in. Tests read it to check what a
        // screen saved.
        return app.getSharedPreferences("UserData", Context.MODE_PRIVATE);
    }

    private static String freshPhone() {
        // Builds a 10-digit number from "053" and 7 zero-padded random digits. For example,
        // nextInt returning 42 gives "0530000042". Each test thus gets a new account on the
        // backend, with a small chance of two draws colliding.
        return "053" + String.format("%07d", new Random().nextInt(10_000_000));
    }

    private static LoginActivity loginScreen() throws Exception {
        Activity screen = AppRunner.launch();
        // AppRunner.launch returns whichever activity the launcher routes to; with no stored
        // session it must be the login screen.
        assertTrue(String.valueOf(screen), screen instanceof LoginActivity);
        return (LoginActivity) screen;
    }

    /** A stored phone session for a new account; the launcher follows it to MainActivity. */
    private MainActivity mainScreen(String phone) throws Exception {
        String uid = ManagersTest.newAccount(phone);
        // commit writes synchronously, so the session is on disk before the launch below reads it.
        prefs().edit().putInt("login_type", 0).putString("phone_number", phone).putString("uid", uid)
                .putString("FCMtoken", "stored").commit();
        Activity screen = AppRunner.launch();
        assertTrue(String.valueOf(screen), screen instanceof MainActivity);
        return (MainActivity) screen;
    }

    private ProfileActivity openProfile(MainActivity main) throws Exception {
        AppRunner.openDrawer(main);
        main.findViewById(R.id.profile_drawerbutton).performClick();
        // The drawer click only records the intent; the test starts ProfileActivity from it
        // itself.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        ProfileActivity profile = (ProfileActivity) AppRunner.start(next);
        AppRunner.run(2000);
        // The profile reuses SignUpFragment as its edit form inside the container.
        assertTrue(String.valueOf(shown(profile)), shown(profile) instanceof SignUpFragment);
        return profile;
    }

    private static void login(Activity screen, String phone, String password) {
        ((EditText) screen.findViewById(R.id.email_input_field)).setText(phone);
        ((EditText) screen.findViewById(R.id.password_input_field)).setText(password);
        screen.findViewById(R.id.next_button).performClick();
        // Gives the login request time to reach the backend and the screen time to react before
        // callers check the result.
        AppRunner.run(3000);
    }

    private static void signUp(Activity screen, String first, String last, String phone, String password) {
        ((EditText) screen.findViewById(R.id.first_name_input)).setText(first);
        ((EditText) screen.findViewById(R.id.last_name_input)).setText(last);
        ((EditText) screen.findViewById(R.id.email_input)).setText(phone);
        ((EditText) screen.findViewById(R.id.password_input)).setText(password);
        screen.findViewById(R.id.signup_button).performClick();
        AppRunner.run(3000);
    }

    private static Fragment shown(FragmentActivity screen) {
        // The form currently shown is the fragment in this container.
        return screen.getSupportFragmentManager().findFragmentById(R.id.containFragContainer);
    }

    private static String error(Activity screen, int layoutId) {
        CharSequence error = ((TextInputLayout) screen.findViewById(layoutId)).getError();
        // Returns null when the layout shows no error, so assertNull means the field passed
        // validation.
        return error == null ? null : error.toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static MessageDialogFragment messageDialog(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments())
            if (fragment instanceof MessageDialogFragment && fragment.getView() != null)
                return (MessageDialogFragment) fragment;
        return null;
    }

    /** The message of the alert the fragment shows, or null when it shows none. */
    private static String shownMessage(FragmentManager manager) {
        MessageDialogFragment dialog = messageDialog(manager);
        return dialog == null ? null : ((TextView) dialog.getView().findViewById(R.id.message)).getText().toString();
    }

    private static String accountJson(String uid) {
        // Takes the raw response instead of the parsed user so callers can search the full account
        // data, for example for a push token.
        ApiResponse response = ManagersTest.await(done -> AccountManager.getAccount(uid, (r, user) -> done.accept(r)));
        return String.valueOf(response.getData());
    }

    /** The account a Google sign-in hands back (the library's own constructor: no public factory takes an id and names). */
    private static GoogleSignInAccount googleAccount(String id, String email, String givenName, String familyName) throws Exception {
        // The twelve parameters are positional. The assertions below check that the id, email and
        // names land in the matching getters, so a change in the constructor's order fails here
        // first.
        Constructor<GoogleSignInAccount> make = GoogleSignInAccount.class.getDeclaredConstructor(int.class, String.class, String.class,
                String.class, String.class, Uri.class, String.class, long.class, String.class, List.class, String.class, String.class);
        make.setAccessible(true);
        GoogleSignInAccount account = make.newInstance(3, id, null, email, givenName + " " + familyName, null, null,
                Long.MAX_VALUE / 2000, id, new ArrayList<>(), givenName, familyName);
        assertEquals(id, account.getId());
        assertEquals(email, account.getEmail());
        assertEquals(givenName, account.getGivenName());
        assertEquals(familyName, account.getFamilyName());
        return account;
    }

    // ---- jobs 5 and 6: a sign-in the user cancels frees the login screen

    @Test
    public void cancelledGoogleAndFacebookSignInsHideTheLoadingOverlay() throws Exception {
        LoginActivity screen = loginScreen();
        screen.findViewById(R.id.second_way).performClick();
        ShadowActivity.IntentForResult google = shadowOf(screen).getNextStartedActivityForResult();
        // The loading overlay covers the screen while a sign-in is pending.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loadingLayout).getVisibility());
        shadowOf(screen).receiveResult(google.intent, Activity.RESULT_CANCELED, null);
        AppRunner.run(500);
        assertEquals(View.GONE, screen.findViewById(R.id.loadingLayout).getVisibility());
        // The cancelled Google sign-in leaves a message dialog. It is dismissed before the
        // Facebook button is clicked.
        messageDialog(screen.getSupportFragmentManager()).requireView().findViewById(R.id.ok).performClick();
        AppRunner.run(300);

        screen.findViewById(R.id.third_way).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loadingLayout).getVisibility());
        shadowOf(screen).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
        AppRunner.run(500);
        // A cancelled Facebook sign-in hides the overlay just as the Google one did.
        assertEquals(View.GONE, screen.findViewById(R.id.loadingLayout).getVisibility());
    }
}
