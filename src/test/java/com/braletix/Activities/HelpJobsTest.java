/*
 * Checks two help paths reachable from the login screen. One is the help video, which opens in
 * CustomLightboxActivity and closes when its overlay is tapped. The other is the terms text, shown
 * in a HelpDialog tagged "disclaimer_dialog" with tappable links and a close button that removes
 * it.
 */
package com.braletix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.braletix.AppRunner;
import com.braletix.R;

import app.dialogs.HelpDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10 and 11: the help video and the terms text, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {

    @Before
    public void startBackend() throws Exception {
        // Readies the device and backend so AppRunner.launch lands on the login screen with no
        // stored session.
        AppRunner.prepareDevice();
    }

    @Test
    public void helpVideoOpensInTheLightboxAndItsOverlayClosesIt() throws Exception {
        LoginActivity login = loginScreen();

        // The button with the id loginButton is the one that opens the help video.
        login.findViewById(R.id.loginButton).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("ee0eClNUPgk", next.getStringExtra("yt_id"));
        // Robolectric only records the started intent, so the test starts the lightbox from it to
        // check that it loads.
        Activity video = AppRunner.start(next);
        assertTrue(video instanceof CustomLightboxActivity);
        AppRunner.run(500);
        assertFalse(video.isFinishing());
        assertNotNull(video.findViewById(R.id.youtube_view));
        // No toast was shown, so the video screen reported no error while loading.
        assertNull(ShadowToast.getLatestToast());

        video.findViewById(R.id.video_overlay).performClick();
        // A single tap on the overlay finishes the lightbox at once, without waiting on the
        // looper.
        assertTrue(video.isFinishing());
    }

    @Test
    public void termsLinkShowsTheHelpDialogAndCloseDismissesIt() throws Exception {
        LoginActivity login = loginScreen();

        login.findViewById(R.id.lower_text).performClick();
        AppRunner.run(300);
        // The dialog is found by the tag it was shown with; null would mean the click showed
        // nothing.
        HelpDialog dialog = (HelpDialog) login.getSupportFragmentManager().findFragmentByTag("disclaimer_dialog");
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        TextView terms = dialog.getView().findViewById(R.id.condition);
        assertTrue(terms.getText().length() > 0);
        // LinkMovementMethod makes links inside the terms text respond to taps.
        assertTrue(terms.getMovementMethod() instanceof LinkMovementMethod);

        dialog.getView().findViewById(R.id.close).performClick();
        AppRunner.run(300);
        // Closing dismisses the dialog and removes it from the fragment manager, so the tag no
        // longer finds it.
        assertNull(login.getSupportFragmentManager().findFragmentByTag("disclaimer_dialog"));
    }

    private static LoginActivity loginScreen() throws Exception {
        Activity screen = AppRunner.launch();
        assertTrue(String.valueOf(screen), screen instanceof LoginActivity);
        return (LoginActivity) screen;
    }
}
