/*
 * Receives the sent broadcasts for each part of the worker's current guest and moves the send loop
 * forward. On that guest's last part it either marks and saves the guest for the type or records
 * it as failed. It then schedules the next guest, or after the final one uploads the whole list as
 * JSON, with SendGuestsCallback handling the reply.
 */
package com.braletix.Workers;

import static com.braletix.Constants.SMS_WORKER_TYPE_INVITE;
import static com.braletix.Constants.SMS_WORKER_TYPE_SEAT_INFO;
import static com.braletix.Constants.SMS_WORKER_TYPE_EVENT_CANCELLED;
import static com.braletix.Constants.SMS_WORKER_TYPE_EVENT_REMINDER;
import static com.braletix.Constants.SMS_WORKER_TYPE_EVENT_PAUSED;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;

import app.api.ApiClient;
import com.google.gson.Gson;
import okhttp3.ResponseBody;

import com.braletix.Managers.GuestManager;

import retrofit2.Call;

class SmsSentReceiver extends BroadcastReceiver {
    final SMSDeliveryListenableWorker worker;
    final int type;
    /**
     * Completes the worker's future. SendGuestsCallback reaches it through this receiver.
     */
    final CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer;
    SmsSentReceiver(SMSDeliveryListenableWorker worker, int type, CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer) {
        super();
        this.worker = worker;
        this.type = type;
        this.completer = completer;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // one broadcast arrives per message part; the guest is handled after the last one
        worker.pendingSends -=1;
        if(worker.pendingSends==0) {
            // The result code comes from the last part's broadcast. Earlier parts only decrement
            // the counter.
            int resultCode = getResultCode();
            // Unregistering before the next scheduleSend lets sendSms register this same instance
            // again.
            context.unregisterReceiver(this);
            if (resultCode == Activity.RESULT_OK) {
                switch (type) {

                    case SMS_WORKER_TYPE_INVITE:
                        worker.guests.get(worker.guestIndex).setGuestStatus("no_see");
                        break;
                    case SMS_WORKER_TYPE_SEAT_INFO:
                        worker.guests.get(worker.guestIndex).setSeatSent(true);
                        break;
                    case SMS_WORKER_TYPE_EVENT_CANCELLED:
                        worker.guests.get(worker.guestIndex).setCancelledSent(true);
                        break;
                    case SMS_WORKER_TYPE_EVENT_REMINDER:
                        worker.guests.get(worker.guestIndex).setReminderSent(true);
                        break;
                    case SMS_WORKER_TYPE_EVENT_PAUSED:
                        worker.guests.get(worker.guestIndex).setPausedSent(true);
                        break;
                }

                // The updated guest is stored locally right away, before the batch upload.
                GuestManager.saveGuestRecord(worker.guests.get(worker.guestIndex));
            } else {
                worker.failedGuests.add(worker.guests.get(worker.guestIndex));
            }
            // The index advances on both success and failure, so a failed guest is not retried.
            worker.guestIndex += 1;
            if (worker.guestIndex < worker.guests.size()) {
                worker.scheduleSend(type, worker.guests.get(worker.guestIndex));
            } else {
                // Every guest, sent or failed, goes to the server in one updateGuests call.
                Call<ResponseBody> call = ApiClient.getApiService().updateGuests(new Gson().toJson(worker.guests));
                call.enqueue(new SendGuestsCallback(this));
            }
        }
    }
}
