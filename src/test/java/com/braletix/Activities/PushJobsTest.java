/*
 * Follows a push message end to end. FirebaseService saves a new token to "UserData" and sends it
 * to the account on the backend. A data message then raises a notification with the given title
 * and body, whose tap intent opens MainActivity. There the named event's order list shows in
 * OrderStatusFragment2. The event and one order are created first through the managers, so the
 * test can match the order's id in the list row.
 */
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
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braletix.AppRunner;
import com.braletix.FCM.FirebaseService;
import com.braletix.Fragments.OrderStatusFragment2;
import com.braletix.Managers.AccountManager;
import com.braletix.Managers.EventManager;
import com.braletix.Managers.ManagersTest;
import com.braletix.Managers.SaleManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Sale;
import com.braletix.R;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 9: the push token is kept and sent; a message shows a notification whose tap opens the named event's orders. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        AppRunner.prepareDevice();
    }

    @Test
    public void newTokenIsSavedAndSentAndAMessageShowsANotificationThatOpensTheEventsOrders() throws Exception {
        // AppRunner.eventSession sets up a session for this phone; its uid owns the event created
        // below.
        String uid = AppRunner.eventSession("0557000001").getUid();
        CoolEvent named = new CoolEvent(3, "01/05/2031", "19:00");
        named.setCelebrant_name("עומר");
        named.setUid(uid);
        // A successful createEvent returns the new event's id as its data.
        String eventId = (String) ((ApiResponse) ManagersTest.await(done -> EventManager.createEvent(named, done::accept))).getData();
        Sale order = new Sale(eventId);
        order.setDate("2031-01-10 10:00:00");
        // String.valueOf accepts the order id whatever type the response data holds.
        String saleId = String.valueOf(((ApiResponse) ManagersTest.await(done -> SaleManager.addOrder(order, done::accept))).getData());
        // setupService creates the service through its lifecycle so it can run like one the system
        // started.
        FirebaseService service = Robolectric.setupService(FirebaseService.class);

        service.onNewToken("push-token-" + uid);
        // Gives the token upload time to reach the backend before the account is read back.
        AppRunner.run(1500);
        assertEquals("push-token-" + uid, prefs().getString("FCMtoken", ""));
        ApiResponse account = ManagersTest.await(done -> AccountManager.getAccount(uid, (r, user) -> done.accept(r)));
        // The new token appears in the server's account data, so it was sent as well as saved.
        assertTrue(String.valueOf(account.getData()).contains("push-token-" + uid));

        // The title, body and event id arrive as data entries. The event id is what later decides
        // which orders the tap opens.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "ההזמנה נשלחה").addData("body", "ההזמנה שלך בדרך").addData("event_id", eventId).build());
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("ההזמנה נשלחה", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("ההזמנה שלך בדרך", shadowOf(shown.get(0)).getContentText().toString());

        // The notification's pending intent is read back as the intent it wraps, to check where a
        // tap leads.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        MainActivity main = (MainActivity) AppRunner.start(tap);
        AppRunner.run(1500);
        Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.containFragContainer);
        assertTrue(String.valueOf(screen), screen instanceof OrderStatusFragment2);
        ViewGroup orders = main.findViewById(R.id.orders);
        assertEquals(1, orders.getChildCount());
        // Exactly one row is listed, and it carries the id of the order created above.
        assertEquals(saleId, ((TextView) orders.getChildAt(0).findViewById(R.id.sale_id)).getText().toString());
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("UserData", Context.MODE_PRIVATE);
    }
}
