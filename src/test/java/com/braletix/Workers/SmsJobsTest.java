/*
 * Runs the SMS delivery worker directly, outside WorkManager's scheduling. Each test creates an
 * account and event on BackendServer, uploads guests, tags the stored copies locally as group "1",
 * and calls startWork with parameters whose executors run tasks on the calling thread. expectSms
 * lets time pass, reads the last multipart message from ShadowSmsManager and fires its sent
 * intents with a chosen result code. The tests then check the statuses stored on the server, the
 * local group and the first notification shown.
 */
package com.braletix.Workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Binder;
import android.os.IInterface;
import android.telephony.SmsManager;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.braletix.AppRunner;
import com.braletix.Managers.EventManager;
import com.braletix.Managers.GuestManager;
import com.braletix.Managers.ManagersTest;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Guest;
import com.braletix.R;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

/** Job 30: the SMS worker, driven directly with the input and the tagged guests enqueueSmsWorker leaves. */
@RunWith(RobolectricTestRunner.class)
public class SmsJobsTest {

    /**
     * Static so that phone numbers stay distinct across all tests in this JVM: the first call
     * makes 0556000001, the next 0556000002.
     */
    private static int accounts;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by taggedGuests and read by startWorker and storedStatus, so taggedGuests must run first
     * in every test.
     */
    private String eventId;

    @Before
    public void startBackend() throws Exception {
        AppRunner.prepareDevice();
        // A phone with SMS: Robolectric serves no "isms" service, which SmsManager.divideMessage
        // asks for the preferred subscription.
        Class<? extends IInterface> sms = Class.forName("com.android.internal.telephony.ISms").asSubclass(IInterface.class);
        Binder binder = new Binder();
        // The proxy answers asBinder with a real Binder and getPreferredSmsSubscription with 1.
        // Any other method gets false, 0 or null depending on its return type, which is enough for
        // SmsManager to pick a subscription.
        ShadowServiceManager.addBinderService("isms", sms, (IInterface) Proxy.newProxyInstance(sms.getClassLoader(), new Class<?>[]{sms},
                (proxy, method, args) -> method.getName().equals("asBinder") ? binder
                        : method.getName().equals("getPreferredSmsSubscription") ? 1
                        : method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null));
    }

    /** Guests stored for a new event and tagged in ObjectBox for an invitation run (worker type 1). */
    private List<Guest> taggedGuests(Guest... guests) {
        // %06d pads the counter to six digits.
        String uid = ManagersTest.newAccount("0556" + String.format("%06d", ++accounts));
        CoolEvent event = new CoolEvent(5, "01/02/2030", "20:00");
        event.setCelebrant_name("נועה");
        event.setUid(uid);
        eventId = (String) ((ApiResponse) ManagersTest.await(done -> EventManager.createEvent(event, done::accept))).getData();
        // Every guest must name the new event, or BackendServer refuses the upload.
        for (Guest guest : guests)
            guest.setEventId(eventId);
        List<Guest> stored = ManagersTest.await(done -> GuestManager.addGuestsLoaded(new Gson().toJson(Arrays.asList(guests)), (response, list) -> done.accept(list)));
        // Only the returned copies carry server ids, and they are what get tagged; the tag "1"
        // matches worker_type 1 in startWorker.
        GuestManager.assignGroupTag(stored, "1");
        return stored;
    }

    private ListenableFuture<ListenableWorker.Result> startWorker() {
        // The worker reads the message text, the event and the run type from this input.
        Data input = new Data.Builder().putString("sms_list", "הננו מתכבדים להזמינך").putString("sms_event_id", eventId).putInt("worker_type", 1).build();
        // The Runnable::run executors make the worker's background and task-executor work happen
        // on the calling thread, so nothing runs on a separate pool.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, new WorkManagerTaskExecutor(Runnable::run),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        // The future completes when the worker finishes; the tests read it only after the last
        // AppRunner.run.
        return new SMSDeliveryListenableWorker(app, parameters).startWork();
    }

    /** Waits for the worker's next SMS, checks it, and answers its parts as the radio would. */
    private void expectSms(Guest guest, int resultCode) throws Exception {
        // Gives the worker time to reach its next send before the last message is read.
        AppRunner.run(2100);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        ShadowSmsManager.TextMultipartParams sent = sms.getLastSentMultipartTextMessageParams();
        assertEquals(guest.getGuestPhone(), sent.getDestinationAddress());
        // The body is the run's text followed by a link ending in the guest's shortId, which
        // BackendServer assigned at upload; the parts are joined back together before comparing.
        assertEquals("הננו מתכבדים להזמינך https://invites.example/invite.php?SESS=" + guest.getShortId(), String.join("", sent.getParts()));
        // Clearing the record means a send that never happens leaves nothing to read, so this
        // message is not checked twice.
        sms.clearLastSentMultipartTextMessageParams();
        for (PendingIntent part : sent.getSentIntents())
            part.send(app, resultCode, null);
        // Lets the worker handle the reports it was just given.
        AppRunner.run(100);
    }

    private String storedStatus(Guest guest) {
        // Reads the guest back from BackendServer with no status filter; a deleted guest fails the
        // test.
        List<Guest> stored = ManagersTest.await(done -> GuestManager.fetchGuestList(eventId, "", (response, list) -> done.accept(list)));
        for (Guest candidate : stored)
            if (candidate.getGuest_id().equals(guest.getGuest_id()))
                return candidate.getGuestStatus();
        throw new AssertionError("guest gone");
    }

    private String notificationText() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first notification is read, and having none at all throws.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        return shown.extras.getString(Notification.EXTRA_TITLE) + "|" + shown.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void workerTextsEachTaggedGuestMarksThemSentUploadsAndClearsTheGroup() throws Exception {
        // The two guests start from different statuses, no_sent and no_answer, and both must end
        // as no_see after a successful send.
        List<Guest> guests = taggedGuests(new Guest(null, "אורי", "", "0501110001", 2, "no_sent", 3),
                new Guest(null, "בתיה", "", "0501110002", 1, "no_answer", 3));
        ListenableFuture<ListenableWorker.Result> result = startWorker();
        expectSms(guests.get(0), Activity.RESULT_OK);
        expectSms(guests.get(1), Activity.RESULT_OK);
        // Gives the worker time for the final upload and cleanup after the last report.
        AppRunner.run(1000);

        assertEquals(ListenableWorker.Result.success(), result.get());
        assertEquals("no_see", storedStatus(guests.get(0)));
        assertEquals("no_see", storedStatus(guests.get(1)));
        // A fully uploaded run empties the local group.
        assertTrue(GuestManager.loadLocalGuests(eventId, "1").isEmpty());
        assertEquals(app.getString(R.string.notification_guests_added) + "|" + app.getString(R.string.notification_guests_str), notificationText());
    }

    @Test
    public void aGuestWhoseSmsFailedKeepsItsStatusAndTheNotificationTellsOfTheError() throws Exception {
        List<Guest> guests = taggedGuests(new Guest(null, "אורי", "", "0501110001", 2, "no_sent", 3),
                new Guest(null, "בתיה", "", "0501110002", 1, "no_sent", 3));
        ListenableFuture<ListenableWorker.Result> result = startWorker();
        expectSms(guests.get(0), SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        expectSms(guests.get(1), Activity.RESULT_OK);
        AppRunner.run(1000);

        assertEquals(ListenableWorker.Result.success(), result.get());
        // The guest whose send failed keeps its old status, while the other guest's new status is
        // still uploaded.
        assertEquals("no_sent", storedStatus(guests.get(0)));
        assertEquals("no_see", storedStatus(guests.get(1)));
        assertEquals(app.getString(R.string.notification_guests_added) + "|" + app.getString(R.string.notification_error), notificationText());
    }

    @Test
    public void anUploadTheServerRefusesEndsTheWorkAsFailedAndKeepsTheGroup() throws Exception {
        List<Guest> guests = taggedGuests(new Guest(null, "אורי", "", "0501110001", 2, "no_sent", 3),
                new Guest(null, "בתיה", "", "0501110002", 1, "no_sent", 3));
        ListenableFuture<ListenableWorker.Result> result = startWorker();
        expectSms(guests.get(0), Activity.RESULT_OK);
        // Deleting the second guest on the server before its send means the worker's later status
        // upload names a guest BackendServer no longer holds, and BackendServer answers that with
        // code 0.
        ApiResponse deleted = ManagersTest.await(done -> GuestManager.deleteGuests(GuestManager.buildIdJsonArray(guests.get(1).getGuest_id()), done::accept));
        assertEquals(1, deleted.getCode());
        expectSms(guests.get(1), Activity.RESULT_OK);
        AppRunner.run(1000);

        // The future is already done at this point, its result is failure, and both guests stay
        // tagged locally.
        assertTrue(result.isDone());
        assertEquals(ListenableWorker.Result.failure(), result.get());
        assertEquals(2, GuestManager.loadLocalGuests(eventId, "1").size());
    }
}
