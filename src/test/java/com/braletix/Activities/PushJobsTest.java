package com.braletix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;


import com.braletix.AppRunner;
import com.braletix.FCM.FirebaseService;
import com.braletix.Managers.AccountManager;
import com.braletix.Managers.ManagersTest;
import com.braletix.Objects.ApiResponse;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 9: the push token is kept and sent; a message shows a notification whose tap asks for the order status. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        AppRunner.prepareDevice();
    }

    @Test
    public void newTokenIsSavedAndSentAndAMessageShowsANotificationForOrderStatus() throws Exception {
        String uid = ManagersTest.newAccount("0537" + String.format("%06d", System.nanoTime() % 1_000_000));
        prefs().edit().putInt("login_type", 0).putString("uid", uid).commit();
        FirebaseService service = Robolectric.setupService(FirebaseService.class);

        service.onNewToken("push-token-" + uid);
        AppRunner.run(1500);
        assertEquals("push-token-" + uid, prefs().getString("FCMtoken", ""));
        ApiResponse account = ManagersTest.await(done -> AccountManager.getAccount2(uid, (r, user) -> done.accept(r)));
        assertTrue(String.valueOf(account.getData()).contains("push-token-" + uid));

        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "ההזמנה נשלחה").addData("body", "ההזמנה שלך בדרך").build());
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("ההזמנה נשלחה", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("ההזמנה שלך בדרך", shadowOf(shown.get(0)).getContentText().toString());

        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The tap asks MainActivity for the order status screen; the test stops at this handoff, since
        // OrderStatusFragment2 reads an "event" that this intent does not carry (see the report).
        assertEquals("com.braletix.Fragments.OrderStatusFragment", tap.getStringExtra("fragment"));
        assertTrue(tap.hasExtra("event_id"));
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("UserData", Context.MODE_PRIVATE);
    }
}
