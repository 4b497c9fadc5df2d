/*
 * Handles the server's reply to the final guest upload. In this code it is the only place that
 * completes the worker's future.
 */
package com.braletix.Workers;

import androidx.work.ListenableWorker;

import app.api.ApiClient;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.braletix.Managers.GuestManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SendGuestsCallback implements Callback {
    final SmsSentReceiver receiver;
    SendGuestsCallback(SmsSentReceiver receiver) {
        this.receiver = receiver;
    }


    @Override
    public void onFailure(Call call, Throwable t) {
        FirebaseCrashlytics.getInstance().log("Worker Failed");
        // A network failure fails the work without notifying or clearing the local guests.
        receiver.completer.set(ListenableWorker.Result.failure());

    }

    @Override
    public void onResponse(Call call, Response response) {
        // A parsed code of 1 means success: it clears the local group for this event and type,
        // shows the notification and marks the work successful. Any other code fails the work and
        // clears nothing.
        if (ApiClient.parseResponse(response).getCode() == 1) {
            GuestManager.removeGuestsFromGroup(receiver.worker.eventId, String.valueOf(receiver.type));
            receiver.worker.notifyStatus(receiver.type);
            receiver.completer.set(ListenableWorker.Result.success());
        } else {
            receiver.completer.set(ListenableWorker.Result.failure());
        }
    }
}
