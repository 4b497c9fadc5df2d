/*
 * Wraps the hall and table endpoints of ApiClient's service, turning each asynchronous Retrofit
 * callback into one listener call that carries an ApiResponse. fetchHall and fetchTablesList also
 * parse a payload when the response code is 1, and deleteTable ignores its outcome.
 * fetchTablesList ties its call to a LifecycleOwner: it cancels on pause and does not report a
 * cancelled call.
 */
package com.braletix.Managers;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.EventPlace;
import com.braletix.Objects.Table;

import java.util.List;

import app.api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class VenueManager {

    /**
     * Loads one hall by id; the listener gets a parsed EventPlace for code 1, a newly constructed
     * EventPlace for any other code, and null on transport failure.
     */
    public static void fetchHall(long hallId, VenueListener venueListener) {
        ApiClient.getApiService().getHall(hallId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse apiResponse = ApiClient.parseResponse(response);

                EventPlace eventPlace = new EventPlace();
                if (apiResponse.getCode() == 1) {
                    eventPlace = (EventPlace) ApiClient.parseObject(apiResponse, EventPlace.class);

                }
                venueListener.onLoaded(apiResponse, eventPlace);


            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ApiResponse apiResponse = ApiClient.errorResponse(t);
                venueListener.onLoaded(apiResponse, null);
            }
        });
    }

    //General Listener 2 Venue
    public static void saveHall(EventPlace hallData, VenueListenerGeneral venueListenerGeneral) {
        // Sends the hall data for saving and reports only the ApiResponse.
        ApiClient.getApiService().saveHall(hallData).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse apiResponse = ApiClient.parseResponse(response);
                venueListenerGeneral.onLoaded(apiResponse);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ApiResponse apiResponse = ApiClient.errorResponse(t);
                venueListenerGeneral.onLoaded(apiResponse);
            }
        });
    }

    /**
     * Unlike the other methods here, this one accepts a null listener because both callbacks check
     * for it, so callers can add a table without handling the result.
     */
    public static void addTable(Table table, VenueListenerGeneral venueListenerGeneral) {
        ApiClient.getApiService().addTable(table).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (venueListenerGeneral != null)
                    venueListenerGeneral.onLoaded(ApiClient.parseResponse(response));
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (venueListenerGeneral != null)
                    venueListenerGeneral.onLoaded(ApiClient.errorResponse(t));
            }
        });
    }

    /**
     * Same flow as addTable, but the listener is required because it is called without a null
     * check.
     */
    public static void updateTable(Table table, VenueListenerGeneral venueListenerGeneral) {
        ApiClient.getApiService().updateTable(table).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse apiResponse = ApiClient.parseResponse(response);

                venueListenerGeneral.onLoaded(apiResponse);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ApiResponse apiResponse = ApiClient.errorResponse(t);

                venueListenerGeneral.onLoaded(apiResponse);
            }
        });
    }

    /**
     * Enqueues the delete and ignores both success and failure, so the caller gets no result.
     */
    public static void deleteTable(long id) {
        ApiClient.getApiService().deleteTable(id).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * Loads all tables for an event; unlike the invitation lists, a non-1 code yields null here,
     * so the listener sees null both in that case and after a failure.
     */
    public static void fetchTablesList(LifecycleOwner lifecycleOwner, String eventId, TableListener tableListener) {
        ApiClient.getApiService().getTablesList(eventId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // cancel the call once the owner is paused
                lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                    @Override
                    public void onPause(LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onPause(owner);
                        // Cancelling marks the call, and onFailure checks that mark to skip
                        // reporting.
                        call.cancel();
                    }
                });

                ApiResponse apiResponse = ApiClient.parseResponse(response);
                List<Table> tableList = null;
                if (apiResponse.getCode() == 1)
                    tableList = ApiClient.parseList(apiResponse, Table.class);


                tableListener.onLoaded(apiResponse, tableList);


            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A cancellation still reaches onFailure, so returning here keeps the listener
                // from getting an error for it.
                if (call.isCanceled())
                    return;
                ApiResponse apiResponse = ApiClient.errorResponse(t);
                tableListener.onLoaded(apiResponse, null);

            }
        });
    }


    //Interfaces

    public interface VenueListenerGeneral {
        void onLoaded(ApiResponse apiResponse);
    }

    public interface VenueListener {
        void onLoaded(ApiResponse apiResponse, EventPlace eventPlace);
    }

    public interface TableListener {
        /**
         * tableList is null whenever no list was parsed, whether because of a non-1 code or a
         * failure other than cancellation.
         */
        void onLoaded(ApiResponse apiResponse, List<Table> tableList);
    }

}
