/*
 * Checks two drawer screens reached from a logged-in main screen. The store's product buttons come
 * from string resources and must stay the same after a trip to the event list and back. Contact us
 * has four buttons, and each starts an outside intent. For contact us, installed activities are
 * first registered for each action and scheme; each button is then tapped and the intent
 * Robolectric recorded as started is read back.
 */
package com.braletix.Fragments;

import static com.braletix.AppRunner.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braletix.Activities.MainActivity;
import com.braletix.AppRunner;
import com.braletix.Managers.ManagersTest;
import com.braletix.R;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Jobs 45 and 46: the drawer's store and contact-us screens. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    /**
     * Used for the preferences, the package manager and Robolectric's record of started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        AppRunner.prepareDevice();
    }

    @Test
    public void storeListsTheProductButtonsFromTheResourceArrays() throws Exception {
        MainActivity main = mainScreen();

        AppRunner.openDrawer(main);
        main.findViewById(R.id.account_drawerbutton).performClick();
        AppRunner.run(1000);

        assertTrue(String.valueOf(shown(main)), shown(main) instanceof StoreListingsFragment);
        RecyclerView list = main.findViewById(R.id.storeListRecView);
        // Exactly three buttons, with their labels in resource order.
        assertEquals(3, list.getAdapter().getItemCount());
        String[] labels = new String[list.getChildCount()];
        for (int i = 0; i < labels.length; i++)
            labels[i] = ((TextView) list.getChildAt(i).findViewById(R.id.button_label)).getText().toString();
        assertArrayEquals(new String[]{main.getString(R.string.product_invitations), main.getString(R.string.product_envelopes),
                main.getString(R.string.product_custom_design)}, labels);

        // A tap leads to the event list, where the event is opened; back in the store the buttons are the same.
        list.getChildAt(1).performClick();
        AppRunner.run(1000);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof EventListFragment);
        AppRunner.openDrawer(main);
        main.findViewById(R.id.account_drawerbutton).performClick();
        AppRunner.run(1000);
        // Still three after returning, so showing the store again doesn't add its buttons a second
        // time.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.storeListRecView)).getAdapter().getItemCount());
    }

    @Test
    public void contactUsDialsWritesOnWhatsAppEmailsAndSearchesTheMap() throws Exception {
        ShadowPackageManager apps = shadowOf(app.getPackageManager());
        // Registered before launch, so each implicit intent the contact buttons start has an
        // installed activity it can resolve to.
        handler(apps, "com.example.dialer", Intent.ACTION_DIAL, "tel");
        handler(apps, "com.whatsapp", Intent.ACTION_VIEW, "https");
        handler(apps, "com.example.mail", Intent.ACTION_SENDTO, "mailto");
        handler(apps, "com.example.maps", Intent.ACTION_VIEW, "geo");
        MainActivity main = mainScreen();

        AppRunner.openDrawer(main);
        main.findViewById(R.id.aboutus_drawerbutton).performClick();
        AppRunner.run(1000);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof ContactUsFragment);

        Intent dial = click(main, R.id.call_button);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100000", dial.getDataString());
        Intent whatsApp = click(main, R.id.whatsapp_button);
        // The WhatsApp intent is bound to its package, so only that app may take it.
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=+15550100000", whatsApp.getDataString());
        // The email intent leaves the mailto data empty and carries its recipient and subject in
        // extras.
        Intent email = click(main, R.id.email_button);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(new String[]{"support@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("פניה ל- Haflaa", email.getStringExtra(Intent.EXTRA_SUBJECT));
        Intent map = click(main, R.id.open_map_button);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:0,0?q=1 Example Street, Sample City", map.getDataString());
    }

    private MainActivity mainScreen() throws Exception {
        // A random seven-digit tail, zero-padded after 054 (42 gives 0540000042), so each call
        // registers a new number.
        String phone = "054" + String.format("%07d", new Random().nextInt(10_000_000));
        String uid = ManagersTest.newAccount(phone);
        // The same keys as AppRunner.storePhoneSession, plus a stored FCM token value.
        app.getSharedPreferences("UserData", Context.MODE_PRIVATE).edit().putInt("login_type", 0)
                .putString("phone_number", phone).putString("uid", uid).putString("FCMtoken", "stored").commit();
        Activity screen = AppRunner.launch();
        assertTrue(String.valueOf(screen), screen instanceof MainActivity);
        return (MainActivity) screen;
    }

    /** An installed app that handles the action for the scheme. */
    private static void handler(ShadowPackageManager apps, String pkg, String action, String scheme) {
        ComponentName component = new ComponentName(pkg, pkg + ".Handler");
        apps.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        // Implicit activity starts only match filters that include the default category, so it is
        // added to each one.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        apps.addIntentFilterForActivity(component, filter);
    }

    private Intent click(MainActivity main, int button) {
        main.findViewById(button).performClick();
        // Taken from Robolectric's queue of started intents, so nothing is really launched, and
        // each tap must have started an activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }
}
