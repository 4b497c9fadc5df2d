/*
 * Static wrappers around the app's account endpoints. Each method builds a call through
 * ApiClient.getApiService() and enqueues it. Either outcome is turned into an ApiResponse, through
 * parseResponse for a reply or errorResponse for a thrown failure, and handed to the caller's
 * listener, so success and failure share one callback shape. The calls are asynchronous: each
 * method returns before its listener runs. updateFirebaseToken is the one call that takes no
 * listener.
 */
package com.braletix.Managers;

import android.graphics.Bitmap;

import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolUser;

import app.api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Abstract with only static members, so it is never instantiated.
 */
public abstract class AccountManager {

    /**
     * Listener for calls whose reply needs no further decoding; callers read the code, message and
     * data themselves.
     */
    public interface AccountListener {

        void onApiResponse(ApiResponse apiResponse);

    }

    /**
     * Like AccountListener, plus the decoded user, which is null unless the code is 1.
     */
    public interface GetAccountListener {

        void onApiResponse(ApiResponse apiResponse, CoolUser account);

    }

    /**
     * Pairs an ApiResponse with a decoded Bitmap picture.
     */
    public interface GetFbAvatarListener {

        void onApiResponse(ApiResponse error, Bitmap pic);

    }

    /**
     * Sends the user id together with the invite code; the server's reply reaches the listener
     * unchanged.
     */
    public static void addUserToEvent(String userId, String inviteCode, AccountListener listener) {

        ApiClient.getApiService().addUserToEvent(userId, inviteCode)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // Retrofit calls onResponse for any HTTP reply, whatever its status, so
                        // server-side errors arrive here and only thrown failures reach onFailure.
                        ApiResponse apiResponse = ApiClient.parseResponse(response);
                        listener.onApiResponse(apiResponse);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        ApiResponse apiResponse = ApiClient.errorResponse(t);
                        listener.onApiResponse(apiResponse);
                    }
                });

    }

    /**
     * Sends the fixed value 83 with the request; the listener gets the server's reply as is.
     */
    public static void checkForUpdate(AccountListener listener) {

        ApiClient.getApiService().checkForUpdate(83)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        ApiResponse apiResponse = ApiClient.parseResponse(response);
                        listener.onApiResponse(apiResponse);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        ApiResponse apiResponse = ApiClient.errorResponse(t);
                        listener.onApiResponse(apiResponse);
                    }
                });

    }

    /**
     * Asks the server for an invite code for the event; the reply is passed on without
     * interpretation.
     */
    public static void generateInviteCode(String eventId, AccountListener listener) {

        ApiClient.getApiService().generateInviteCode(eventId)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        ApiResponse apiResponse = ApiClient.parseResponse(response);
                        listener.onApiResponse(apiResponse);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        ApiResponse apiResponse = ApiClient.errorResponse(t);
                        listener.onApiResponse(apiResponse);
                    }
                });

    }

    /**
     * Fetches one user by uid and decodes the data into a CoolUser.
     */
    public static void getAccount(String uid, GetAccountListener listener) {

        ApiClient.getApiService().getAccount(uid)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        ApiResponse apiResponse = ApiClient.parseResponse(response);
                        // The data is decoded only when the code is 1; otherwise, and on failure,
                        // the listener gets null.
                        CoolUser coolUser = apiResponse.getCode() == 1 ? (CoolUser) ApiClient.parseObject(apiResponse, CoolUser.class) : null;
                        listener.onApiResponse(apiResponse, coolUser);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        ApiResponse apiResponse = ApiClient.errorResponse(t);
                        listener.onApiResponse(apiResponse, null);
                    }
                });

    }

    /**
     * True unless the data's string form is exactly "0". Example: data of 5 gives "5" and true,
     * while data of "0" gives false. getData() must be non-null, or toString throws.
     */
    public static boolean isDataNonZero(ApiResponse response) {

        return !response.getData().toString().equals("0");

    }

    /**
     * String form of the response data; getData() must be non-null here too.
     */
    public static String getDataString(ApiResponse response) {

        return response.getData().toString();

    }

    /**
     * Sends the credentials as given; the listener must check the code to tell a valid login from
     * a rejected one.
     */
    public static void login(String email, String password, AccountListener listener) {

        ApiClient.getApiService().login(email, password)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        ApiResponse apiResponse = ApiClient.parseResponse(response);
                        listener.onApiResponse(apiResponse);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        ApiResponse apiResponse = ApiClient.errorResponse(t);
                        listener.onApiResponse(apiResponse);
                    }
                });

    }

    /**
     * The arguments are forwarded in the same order to the service method; the sign-up screen
     * passes its phone value as both username and phone.
     */
    public static void createAccount(String username, String password, String phone, String firstName, String lastName, int loginType, String email, String pic, String picBase64, AccountListener listener) {

        ApiClient.getApiService().createAccount(username, password, phone, firstName, lastName, loginType, email, pic, picBase64)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        ApiResponse apiResponse = ApiClient.parseResponse(response);
                        listener.onApiResponse(apiResponse);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        ApiResponse apiResponse = ApiClient.errorResponse(t);
                        listener.onApiResponse(apiResponse);
                    }
                });

    }

    public static void updateAccountData(String phone, String firstName, String lastName, String email, String id, String picBase64, String pic, AccountListener listener) {

        // An empty string is always sent in the slot between last name and email.
        ApiClient.getApiService().updateAccountData(phone, firstName, lastName, "", email, id, picBase64, pic)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        ApiResponse apiResponse = ApiClient.parseResponse(response);
                        listener.onApiResponse(apiResponse);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        ApiResponse apiResponse = ApiClient.errorResponse(t);
                        listener.onApiResponse(apiResponse);
                    }
                });

    }

    /**
     * No listener is taken: the reply code and any failure are read and then dropped, so callers
     * cannot learn whether the token was stored.
     */
    public static void updateFirebaseToken(String uid, String token) {

        ApiClient.getApiService().updateFirebaseToken(uid, token)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        ApiResponse apiResponse = ApiClient.parseResponse(response);
                        apiResponse.getCode();
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        t.toString();
                    }
                });

    }

}
