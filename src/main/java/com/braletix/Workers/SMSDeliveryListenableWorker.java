/*
 * Sends one text message to each locally stored guest of an event, one guest after another, as a
 * WorkManager job. The job ends once the batch result has been posted to the server, or once that
 * post fails. startWork wraps startSending in a CallbackToFutureAdapter so the future stays open.
 * startSending loads the guests for the event and type from the input data, then schedules the
 * first send. SmsSentReceiver counts down pendingSends as part broadcasts arrive, records the
 * outcome on the guest at guestIndex, advances the index and schedules the next guest. After the
 * last guest it uploads the list, and SendGuestsCallback then shows the notification and completes
 * the future.
 */
package com.braletix.Workers;

import static com.braletix.Constants.SMS_WORKER_TYPE_INVITE;
import static com.braletix.Constants.SMS_WORKER_TYPE_SEAT_INFO;
import static com.braletix.Constants.SMS_WORKER_TYPE_EVENT_CANCELLED;
import static com.braletix.Constants.SMS_WORKER_TYPE_EVENT_REMINDER;
import static com.braletix.Constants.SMS_WORKER_TYPE_EVENT_PAUSED;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.braletix.Managers.GuestManager;
import com.braletix.Objects.Guest;
import com.braletix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SMSDeliveryListenableWorker extends ListenableWorker {

    /**
     * Created once in startSending and used for every guest, so all outcomes report through the
     * same completer.
     */
    private BroadcastReceiver sentReceiver;
    private SmsManager smsManager;
    /**
     * Filled once from local storage. The receiver reads it by guestIndex and finally serializes
     * the whole list to the server.
     */
    final List<Guest> guests = new ArrayList<>();
    /**
     * Delayed sends are posted to the main looper, so sendSms runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String smsText;
    /**
     * Counts the part broadcasts still expected for the current guest. sendSms sets it and
     * SmsSentReceiver decrements it.
     */
    int pendingSends;
    /**
     * Holds guests whose last part came back with a non-OK result. Any entry makes notifyStatus
     * show the error text.
     */
    final List<Guest> failedGuests = new ArrayList<>();


    /**
     * Points at the guest being sent. Only SmsSentReceiver advances it.
     */
    int guestIndex;
    /**
     * Used to load the guests here, and again in SendGuestsCallback to clear that local group.
     */
    String eventId;


    public SMSDeliveryListenableWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public ListenableFuture<ListenableWorker.Result> startWork() {
        // getFuture calls startSending immediately. The future completes only when
        // SendGuestsCallback sets the completer.
        return CallbackToFutureAdapter.getFuture(this::startSending);
    }

    private Object startSending(CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer) {
        smsManager = SmsManager.getDefault();
        // The type chooses the guest group, the message form and the flag set on success. It
        // defaults to 0 when the input is missing.
        int type = getInputData().getInt("worker_type", 0);
        smsText = getInputData().getString("sms_list");
        eventId = getInputData().getString("sms_event_id");
        sentReceiver = new SmsSentReceiver(this, type, completer);


        guestIndex=0;
        // Guests are loaded by event id plus the type as text, so each type has its own stored
        // group.
        guests.addAll(GuestManager.loadLocalGuests(eventId, String.valueOf(type)));
        // Only the first guest is scheduled here. Every later guest is scheduled by
        // SmsSentReceiver after the previous guest's last part arrives.
        scheduleSend(type, guests.get(0));

        // CallbackToFutureAdapter uses this return value only as a debug label for the future.
        return completer;
    }

    final void scheduleSend(int type, Guest guest) {
        // The wait ranges from 1000 to 1999 ms; for example, a draw of 250 waits 1250 ms before
        // this guest's message.
        int random = new Random().nextInt(1000); // 0<=rand<1000
        handler.postDelayed(() -> sendSms(type, guest), 1000 + random);
    }


    private void sendSms(int type, Guest guest) {
        String message = buildMessage(type, guest);
        ArrayList<PendingIntent> sentPIs = new ArrayList<>();
        // divideMessage splits text that is too long for one SMS. A short message gives one part,
        // so pendingSends becomes 1.
        pendingSends = smsManager.divideMessage(message).size();
        for (int i = 0; i < pendingSends; i++) {
            // Each part gets its own PendingIntent, with request code i so the intents of one
            // message stay distinct. API 31 and above require an explicit mutability flag.
            PendingIntent sentPI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    ? PendingIntent.getBroadcast(getApplicationContext(), i,
                    new Intent("SMS_SENT"), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT)
                    : PendingIntent.getBroadcast(getApplicationContext(), i,
                    new Intent("SMS_SENT"), PendingIntent.FLAG_ONE_SHOT);
            sentPIs.add(sentPI);
        }
        // The receiver is registered once per guest. It unregisters itself after the last part, so
        // the next guest can register it again.
        // "SMS_SENT" is no system broadcast, so API 34 needs the flag; exported as before (NOT_EXPORTED
        // would need androidx.core's receiver permission in the manifest below API 33).
        ContextCompat.registerReceiver(getApplicationContext(), sentReceiver, new IntentFilter("SMS_SENT"), ContextCompat.RECEIVER_EXPORTED);

        // divideMessage runs again and yields the same parts counted above. The null service
        // center uses the default, and null delivery intents mean only sent status is reported.
        smsManager.sendMultipartTextMessage(
                guest.getGuestPhone(),
                null,
                smsManager.divideMessage(message),
                sentPIs,
                null
        );

    }

    /**
     * Invite, seat-info and reminder types append a per-guest link built from the guest's short
     * id. Every other type, including cancelled and paused, sends smsText unchanged.
     */
    private String buildMessage(int type, Guest guest) {
        switch (type) {
            case SMS_WORKER_TYPE_INVITE:
                return String.format("%s %s%s", smsText, "https://invites.example/invite.php?SESS=", guest.getShortId());
            case SMS_WORKER_TYPE_SEAT_INFO:
                return String.format("%s %s%s", smsText, "https://invites.example/table.php?SESS=", guest.getShortId());
            case SMS_WORKER_TYPE_EVENT_REMINDER:
                return String.format("%s %s%s", smsText, "https://invites.example/reminder.php?SESS=", guest.getShortId());
            default:
                return smsText;
        }
    }

    /**
     * Chooses a title and a status line for each of the five types. Any failed guest replaces the
     * status with the error text while the title stays the same. A type matching none of the five
     * leaves both strings empty.
     */
    final void notifyStatus(int type) {
        String title = "";
        String status = "";

        if (type == SMS_WORKER_TYPE_INVITE) {
            title = getApplicationContext().getString(R.string.notification_guests_added);
            if (!failedGuests.isEmpty()) {
                status = getApplicationContext().getString(R.string.notification_error);
            }else{
                status = getApplicationContext().getString(R.string.notification_guests_str);
            }

        }
        if (type == SMS_WORKER_TYPE_SEAT_INFO) {
            title = getApplicationContext().getString(R.string.notification_table_added);
            if (!failedGuests.isEmpty()) {
                status = getApplicationContext().getString(R.string.notification_error);
            }else{
                status = getApplicationContext().getString(R.string.notification_seats_posted);
            }
        }
        if (type == SMS_WORKER_TYPE_EVENT_CANCELLED) {
            title = getApplicationContext().getString(R.string.notification_guests_deleted);
            if (!failedGuests.isEmpty()) {
                status = getApplicationContext().getString(R.string.notification_error);
            }else{
                status = getApplicationContext().getString(R.string.notification_guests_canncelled);
            }

        }
        if (type == SMS_WORKER_TYPE_EVENT_PAUSED) {
            title = getApplicationContext().getString(R.string.notification_guests_unpaused);
            if (!failedGuests.isEmpty()) {
                status = getApplicationContext().getString(R.string.notification_error);
            }else{
                status = getApplicationContext().getString(R.string.notification_guests_unpause);
            }

        }
        if (type == SMS_WORKER_TYPE_EVENT_REMINDER) {
            title = getApplicationContext().getString(R.string.notification_guests_reminded);
            if (!failedGuests.isEmpty()) {
                status = getApplicationContext().getString(R.string.notification_error);
            }else{
                status = getApplicationContext().getString(R.string.notification_guests_reminder);
            }
        }
        showNotification(title, status);

    }


    /**
     * Every notification uses id 0, so a new one replaces an earlier one that is still shown.
     */
    private void showNotification(String title, String status) {
        String channelId = "default";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), channelId)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title)
                        .setContentText(status)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(status))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri);

        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26 on. Creating a channel again with the same id does not
        // add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Channel title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(0, notificationBuilder.build());
    }
}
