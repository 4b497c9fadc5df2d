/*
 * Turns Firebase Cloud Messaging traffic into local notifications and keeps the device token in
 * step with the stored user. When a message carries a data payload, onMessageReceived saves its
 * event_id into the shared eventId field and then calls showNotification, which reads that field
 * into the tap intent, so the field must be set before the call. Tapping opens MainActivity with
 * extras naming the order status fragment and the event. onNewToken stores each new token in the
 * "UserData" preferences and sends it on through AccountManager only when a uid is stored there.
 */
package com.braletix.FCM;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.braletix.Activities.MainActivity;
import com.braletix.R;
import com.braletix.Managers.AccountManager;

public class FirebaseService extends FirebaseMessagingService {
  /**
   * Holds the event_id of the most recent data message; showNotification reads it and does not
   * take it as a parameter.
   */
  String eventId;

  private void showNotification(String title, String message) {
    Intent intent = new Intent(this, MainActivity.class);
    intent.putExtra("fragment", "com.braletix.Fragments.OrderStatusFragment");
    intent.putExtra("event_id", eventId);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // The request code is fixed at 0, FLAG_ONE_SHOT lets the intent be sent only once, and
    // FLAG_IMMUTABLE keeps its extras from being changed by whoever fires it.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

    Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(this, "default")
            .setSmallIcon(R.drawable.notification_icon)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent);
    NotificationManager notificationManager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    // Since android Oreo notification channel is needed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // The channel id must match the "default" id given to the builder; creating a channel whose
      // id already exists does not add a second one.
      NotificationChannel channel = new NotificationChannel("default",
          "Channel title",
          NotificationManager.IMPORTANCE_DEFAULT);
      notificationManager.createNotificationChannel(channel);
    }

    // The notification ID is fixed at 0, so each new message replaces the notification already
    // shown by this service.
    notificationManager.notify(0 /* ID of notification */, builder.build());
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    Log.d("ContentValues", "From: " + remoteMessage.getFrom());

    // Check if message contains a data payload.
    if (remoteMessage.getData().size() > 0) {
      Log.d("ContentValues", "Message data payload: " + remoteMessage.getData());

      // Must run before showNotification because the tap intent reads this field; title, body and
      // event_id are null when the message lacks those keys.
      eventId = remoteMessage.getData().get("event_id");
      showNotification(
          remoteMessage.getData().get("title"),
          remoteMessage.getData().get("body")
      );
    }

    // Check if message contains a notification payload.
    if (remoteMessage.getNotification() != null) {
      Log.d("ContentValues", "Message Notification Body: " + remoteMessage.getNotification().getBody());
    }
  }

  @Override
  public void onNewToken(String token) {
    // Falls back to an empty string when no uid has been stored, and that case skips the server
    // update below.
    String uid = getApplicationContext().getSharedPreferences("UserData",
        MODE_PRIVATE).getString("uid","");
    SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("UserData",
        MODE_PRIVATE).edit();

    // The token is stored locally even when no uid exists yet; apply writes the change
    // asynchronously.
    editor.putString("FCMtoken",token);
    editor.apply();

    if(!TextUtils.isEmpty(uid)) {
      AccountManager.updateFirebaseToken(uid, token);
    }
  }
}
