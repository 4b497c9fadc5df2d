/*
 * Static wrappers around the app's event and expense endpoints, built the same way as the account
 * calls. Each method enqueues a service call and turns a reply into an ApiResponse with
 * parseResponse, or a thrown failure with errorResponse, then hands it to the listener. List calls
 * also decode the response data into typed lists, but only when the code is 1. Every method
 * returns before its request completes, so results arrive only through the listener.
 */
package com.braletix.Managers;

import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Expense;
import com.braletix.Objects.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Silences all compiler warnings in the class, including those about the raw Callback type used
 * for every request.
 */
@SuppressWarnings("ALL")
public abstract class EventManager {

    /**
     * For calls whose whole outcome is carried by the ApiResponse.
     */
    public interface EventListener {

        void onResponse(ApiResponse error);

    }

    /**
     * events is null whenever the code is not 1 or the request failed.
     */
    public interface EventListListener {

        void onResponse(ApiResponse error, List<CoolEvent> events);

    }

    /**
     * Pairs a response with a single decoded event.
     */
    public interface SingleEventListener {

        void onResponse(ApiResponse error, CoolEvent coolEvent);

    }

    /**
     * expenses is null whenever the code is not 1 or the request failed.
     */
    public interface ExpenseListListener {

        void onResponse(ApiResponse error, List<Expense> expenses);

    }

    /**
     * Sends the Expense as given; the server's reply is passed on unparsed.
     */
    public static void addExpense(Expense expense, EventListener listener) {

        ApiClient.getApiService().addExpense(expense)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        ApiResponse apiResponse = ApiClient.parseResponse(response);
                        // Replies and failures both end up in this one listener method, so the
                        // listener must check the code to tell success from failure.
                        listener.onResponse(apiResponse);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        ApiResponse apiResponse = ApiClient.errorResponse(t);
                        listener.onResponse(apiResponse);
                    }
                });

    }

    /**
     * Sends the new CoolEvent; the reply reaches the listener without decoding.
     */
    public static void createEvent(CoolEvent event, EventListener listener) {

        ApiClient.getApiService().createEvent(event)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        ApiResponse apiResponse = ApiClient.parseResponse(response);
                        listener.onResponse(apiResponse);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        ApiResponse apiResponse = ApiClient.errorResponse(t);
                        listener.onResponse(apiResponse);
                    }
                });

    }

    /**
     * Takes the event id along with the status to set.
     */
    public static void deleteEvent(String eventId, int status, EventListener listener) {

        // The status is forwarded unchanged; which values are valid is not checked here.
        ApiClient.getApiService().deleteEvent(eventId, status)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        ApiResponse apiResponse = ApiClient.parseResponse(response);
                        listener.onResponse(apiResponse);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        ApiResponse apiResponse = ApiClient.errorResponse(t);
                        listener.onResponse(apiResponse);
                    }
                });

    }

    /**
     * Deletes by numeric id, taken as a long to match the service method.
     */
    public static void deleteExpense(long expenseId, EventListener listener) {

        ApiClient.getApiService().deleteExpense(expenseId)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        ApiResponse apiResponse = ApiClient.parseResponse(response);
                        listener.onResponse(apiResponse);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        ApiResponse apiResponse = ApiClient.errorResponse(t);
                        listener.onResponse(apiResponse);
                    }
                });

    }

    /**
     * Fetches every event for the user with this uid and decodes them into CoolEvent objects.
     */
    public static void getEventsList(String uid, EventListListener listener) {

        ApiClient.getApiService().getEventsList(uid)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        ApiResponse apiResponse = ApiClient.parseResponse(response);
                        // Decoding runs only for code 1, so any other code gives the listener null
                        // rather than an empty list.
                        ArrayList<CoolEvent> coolEvents = apiResponse.getCode() == 1 ? ApiClient.parseList(apiResponse, CoolEvent.class) : null;
                        listener.onResponse(apiResponse, coolEvents);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        ApiResponse apiResponse = ApiClient.errorResponse(t);
                        // A network failure also yields null events, the same as a code other than
                        // 1, so only the response tells the two apart.
                        listener.onResponse(apiResponse, null);
                    }
                });

    }

    /**
     * Takes the event id as a String, unlike getExpenseListFull, which takes an int event type.
     */
    public static void getExpenseList(String eventId, ExpenseListListener listener) {

        // The reply is handled as in getEventsList, but decoded into Expense objects.
        ApiClient.getApiService().getExpenseList(eventId)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        ApiResponse apiResponse = ApiClient.parseResponse(response);
                        // parseList runs only for code 1; any other code leaves expenses null.
                        ArrayList<Expense> expenses = apiResponse.getCode() == 1 ? ApiClient.parseList(apiResponse, Expense.class) : null;
                        listener.onResponse(apiResponse, expenses);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        ApiResponse apiResponse = ApiClient.errorResponse(t);
                        listener.onResponse(apiResponse, null);
                    }
                });

    }

    /**
     * Same response handling as getExpenseList, but calls getExpenseListFull with an int event
     * type.
     */
    public static void getExpenseListFull(int eventType, ExpenseListListener listener) {

        ApiClient.getApiService().getExpenseListFull(eventType)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        ApiResponse apiResponse = ApiClient.parseResponse(response);
                        // The same code-1 check as getExpenseList decides whether the list is
                        // decoded or null.
                        ArrayList<Expense> expenses = apiResponse.getCode() == 1 ? ApiClient.parseList(apiResponse, Expense.class) : null;
                        listener.onResponse(apiResponse, expenses);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        ApiResponse apiResponse = ApiClient.errorResponse(t);
                        listener.onResponse(apiResponse, null);
                    }
                });

    }

    /**
     * Sends the whole CoolEvent to the update endpoint; the reply is passed on unparsed.
     */
    public static void updateEvent(CoolEvent event, EventListener listener) {

        ApiClient.getApiService().updateEvent(event)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        ApiResponse apiResponse = ApiClient.parseResponse(response);
                        // As with the other EventListener calls, success and failure share this
                        // one callback.
                        listener.onResponse(apiResponse);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        ApiResponse apiResponse = ApiClient.errorResponse(t);
                        listener.onResponse(apiResponse);
                    }
                });

    }

    /**
     * Sends the whole Expense to the update endpoint; the reply is passed on unparsed.
     */
    public static void updateExpense(Expense expense, EventListener listener) {

        ApiClient.getApiService().updateExpense(expense)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        ApiResponse apiResponse = ApiClient.parseResponse(response);
                        listener.onResponse(apiResponse);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // Thrown failures become an ApiResponse through errorResponse, so the
                        // listener never sees the Throwable itself.
                        ApiResponse apiResponse = ApiClient.errorResponse(t);
                        listener.onResponse(apiResponse);
                    }
                });

    }

}
