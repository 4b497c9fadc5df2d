/*
 * Requests the SMS credit for one event and hands a single listener the parsed ApiResponse, or the
 * error response built from a transport failure.
 */
package com.braletix.Managers;

import com.braletix.Objects.ApiResponse;

import app.api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MessagingManager {

    public static void fetchSmsCredit(String eventId,MessagingListener messagingListener) {
        ApiClient.getApiService().getSMSCredit(eventId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse apiResponse = ApiClient.parseResponse(response);
                messagingListener.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ApiResponse apiResponse = ApiClient.errorResponse(t);
                messagingListener.onResponse(apiResponse);
            }
        });
    }

    //Interfaces
    public interface MessagingListener {
        /**
         * Called once per fetchSmsCredit call on success and failure alike; any credit value must
         * be read from the ApiResponse.
         */
        void onResponse(ApiResponse apiResponse);
    }
}
