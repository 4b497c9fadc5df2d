/*
 * Handles the events list requested at the end of the splash flow. On code 1 it serializes the
 * list to JSON with Gson, passes it to MainActivity under the "event_list" extra and closes the
 * splash; otherwise it shows the error through the activity.
 */
package com.braletix.Activities;

import android.content.Intent;

import com.braletix.Managers.EventManager;
import com.braletix.Objects.ApiResponse;

import com.google.gson.Gson;

import java.util.List;

class SplashEventListener implements EventManager.EventListListener {

    final SplashActivity splashActivity;

    SplashEventListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onResponse(ApiResponse r, List list) {
        if (r.getCode() == 1) {
            Intent intent = new Intent(this.splashActivity, MainActivity.class);
            Gson writer = new Gson();
            String eventJson = writer.toJson(list);
            intent.putExtra("event_list", eventJson);
            this.splashActivity.startActivity(intent);
            this.splashActivity.finish();
        } else {
            this.splashActivity.showResponseError(r);
        }
    }
}
