/*
 * Declares the backend HTTP endpoints the app calls for accounts, events, expenses, orders,
 * guests, halls, tables and invitations. Retrofit generates the implementation, and a method only
 * builds a Call; no request goes out until the caller executes or enqueues it. Path arguments are
 * URL-encoded into the relative URL, while form fields are URL-encoded into the body. The response
 * body comes back raw, so callers parse it themselves, as SendGuestsCallback does through
 * ApiClient.parseResponse.
 */
package com.braletix.Retrofit2;

import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.EventPlace;
import com.braletix.Objects.Expense;
import com.braletix.Objects.Guest;
import com.braletix.Objects.Sale;
import com.braletix.Objects.Table;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit service for the backend. Every call returns Call<ResponseBody>. FormUrlEncoded methods
 * send their parameters as URL-encoded form fields. Body methods send the object through the
 * configured converter.
 */
public interface ApiEndPointInterface {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL.
     */
    @GET("/resource/example.zip")
    Call<ResponseBody> downloadFile();

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    @GET
    Call<ResponseBody> getFbAvatar(@Url String fileUrl);

    /**
     * The int is written into the path as decimal text; for example, 42 requests
     * account/checkUpdate/42.
     */
    @GET("account/checkUpdate/{current_version}")
    Call<ResponseBody> checkForUpdate(@Path("current_version") int current_version);

    /**
     * The credentials travel as form fields in the POST body rather than in the URL.
     */
    @FormUrlEncoded
    @POST("account/login")
    Call<ResponseBody> login(@Field("username") String username,
                            @Field("password") String password
    );

    @FormUrlEncoded
    @POST("account/updateFirebaseToken")
    Call<ResponseBody> updateFirebaseToken(@Field("id") String user_id,
                                          @Field("token") String token
    );

    /**
     * loginType is sent as decimal text. Retrofit leaves a form field out when its argument is
     * null, so pic and picBase64 can be passed separately.
     */
    @FormUrlEncoded
    @POST("account/createAccount")
    Call<ResponseBody> createAccount(@Field("username") String username,
                                    @Field("password") String password,
                                    @Field("phone") String phone,
                                    @Field("firstName") String firstName,
                                    @Field("lastName") String lastName,
                                    @Field("loginType") int loginType,
                                    @Field("email") String email,
                                    @Field("pic") String pic,
                                    @Field("picBase64") String picBase64
    );

    @FormUrlEncoded
    @POST("account/getAccount")
    Call<ResponseBody> getAccount(
            @Field("id") String id
    );

    /**
     * The account is picked by the id form field rather than by the URL.
     */
    @FormUrlEncoded
    @POST("account/updateAccount")
    Call<ResponseBody> updateAccountData(@Field("phone") String phone,
                                        @Field("firstName") String firstName,
                                        @Field("lastName") String lastName,
                                        @Field("smsName") String sms_name,
                                        @Field("email") String email,
                                        @Field("id") String id,
                                        @Field("picBase64") String picBase64,
                                        @Field("pic") String pic


    );

    /**
     * Both image values travel as form text and are URL-encoded into the body.
     */
    @FormUrlEncoded
    @POST("invitation/uploadInvitationImg")
    Call<ResponseBody> uploadCustomInvitationImage(
            @Field("eventId") String eventId,
            @Field("frontImg") String frontImg,
            @Field("backImg") String backImg
    );


    /**
     * The CoolEvent goes through the converter into the request body.
     */
    @Headers("Content-Type: application/json")
    @POST("event/createEvent")
    Call<ResponseBody> createEvent(
            @Body CoolEvent event

    );

    @Headers("Content-Type: application/json")
    @POST("event/updateEvent")
    Call<ResponseBody> updateEvent(
            @Body CoolEvent event

    );

    @FormUrlEncoded
    @POST("event/getEvent")
    Call<ResponseBody> getEvent(
            @Field("id") String id
    );

    @FormUrlEncoded
    @POST("event/getEventList")
    Call<ResponseBody> getEventsList(
            @Field("user_id") String user_id
    );

    /**
     * The int status is written into the path after the event id; for example, deleteEvent("e1",
     * 2) requests event/deleteEvent/e1/2.
     */
    @GET("event/deleteEvent/{event_id}/{status}")
    Call<ResponseBody> deleteEvent(
            @Path("event_id") String event_id,
            @Path("status") int status

    );

    /**
     * Joining an event is a GET, with both the user id and the invite code in the path.
     */
    @GET("event/addUserToEvent/{user_id}/{inviteCode}")
    Call<ResponseBody> addUserToEvent(
            @Path("user_id") String user_id,
            @Path("inviteCode") String inviteCode

    );

    @GET("event/generateInviteCode/{event_id}")
    Call<ResponseBody> generateInviteCode(
            @Path("event_id") String event_id
    );


    @FormUrlEncoded
    @POST("expenses/getExpensesList")
    Call<ResponseBody> getExpenseList(
            @Field("event_id") String event_id
    );
    /**
     * getExpenseList filters by event through a form field. This method instead puts an event type
     * number in the path.
     */
    @GET("expenses/getExpensesListFull/{event_type}")
    Call<ResponseBody> getExpenseListFull(
            @Path("event_type") int event_type
    );

    /**
     * The long id is written into the path as decimal text.
     */
    @GET("expenses/deleteExpense/{expense_id}")
    Call<ResponseBody> deleteExpense(
            @Path("expense_id") long expense_id

    );

    @Headers("Content-Type: application/json")
    @POST("expenses/addExpense")
    Call<ResponseBody> addExpense(
            @Body Expense expense

    );

    @Headers("Content-Type: application/json")
    @POST("expenses/updateExpense")
    Call<ResponseBody> updateExpense(
            @Body Expense expense

    );

    @FormUrlEncoded
    @POST("orders/getOrder")
    Call<ResponseBody> getOrder(
            @Field("id") String id
    );

    @Headers("Content-Type: application/json")
    @POST("orders/addOrder")
    Call<ResponseBody> addOrder(
            @Body Sale sale

    );

    /**
     * Sends the same Sale body as addOrder to a different endpoint.
     */
    @Headers("Content-Type: application/json")
    @POST("orders/addSMSOrder")
    Call<ResponseBody> addSMSOrder(
            @Body Sale sale

    );

    /**
     * In this method status is a String. deleteEvent takes an int status.
     */
    @FormUrlEncoded
    @POST("guest/getGuestList")
    Call<ResponseBody> getGuestList(
            @Field("event_id") String event_id,
            @Field("status") String status
    );

    @Headers("Content-Type: application/json")
    @POST("guest/updateGuest")
    Call<ResponseBody> updateGuest(
            @Body Guest guest
    );

    /**
     * All guests travel in one pre-serialized string field. SmsSentReceiver fills it with the Gson
     * JSON of its whole guest list.
     */
    @FormUrlEncoded
    @POST("guest/updateGuestMulti")
    Call<ResponseBody> updateGuests(
            @Field("guests") String guests
    );

    @FormUrlEncoded
    @POST("guest/addGuests")
    Call<ResponseBody> addGuests(
            @Field("guests") String guests
    );

    /**
     * All ids go in a single string field, so the caller decides how they are joined.
     */
    @FormUrlEncoded
    @POST("guest/deleteGuests")
    Call<ResponseBody> deleteGuests(
            @Field("ids") String ids
    );

    /**
     * The hall is looked up by a long id. getTablesList uses the event id string instead.
     */
    @FormUrlEncoded
    @POST("hall/getHall")
    Call<ResponseBody> getHall(
            @Field("id") long id
    );

    @FormUrlEncoded
    @POST("hall/getTablesList")
    Call<ResponseBody> getTablesList(
            @Field("event_id") String id
    );

    @Headers("Content-Type: application/json")
    @POST("hall/saveHall")
    Call<ResponseBody> saveHall(
            @Body EventPlace hall
    );

    /**
     * No Content-Type header is declared for this method, so the converter's own media type
     * applies to the Table body.
     */
    @POST("hall/addTable")
    Call<ResponseBody> addTable(
            @Body Table table

    );

    @POST("hall/updateTable")
    Call<ResponseBody> updateTable(
            @Body Table table);

    @GET("hall/deleteTable/{table_id}")
    Call<ResponseBody> deleteTable(
            @Path("table_id") long table_id
    );

    /**
     * from is sent as decimal text alongside the event, style and favorites strings.
     */
    @FormUrlEncoded
    @POST("invitation/invitations")
    Call<ResponseBody> getInvitations(
            @Field("from") int from,
            @Field("event_id") String event_id,
            @Field("style") String invitation_style,
            @Field("favorites") String favorites
    );


    @GET("invitation/addToFavorites/{event_id}/{invitation_id}")
    Call<ResponseBody> addToFavorites(
            @Path("event_id") String event_id,
            @Path("invitation_id") String invitation_id

    );

    /**
     * Changes the selection through a GET, with both ids in the path.
     */
    @GET("invitation/setSelectedInvitation/{event_id}/{invitation_id}")
    Call<ResponseBody> setSelectedInvitation(
            @Path("event_id") String event_id,
            @Path("invitation_id") String invitation_id
    );

    @GET("invitation/setSelectedEnvelope/{event_id}/{envelope_id}")
    Call<ResponseBody> setSelectedEnvelope(
            @Path("event_id") String event_id,
            @Path("envelope_id") String envelope_id

    );

    @GET("invitation/removeFromFavorites/{event_id}/{invitation_id}")
    Call<ResponseBody> removeFromFavorites(
            @Path("event_id") String event_id,
            @Path("invitation_id") String invitation_id

    );

    @FormUrlEncoded
    @POST("invitation/envelopes")
    Call<ResponseBody> getEnvelopes(
            @Field("from") int from,
            @Field("event_id") String event_id
    );

    /**
     * The three invitation-creation calls take the same two path ids. They differ only in the
     * endpoint they hit.
     */
    @GET("invitation/createInvitationTemp/{event_id}/{invitation_id}")
    Call<ResponseBody> getInvitationTemp(
            @Path("event_id") String event_id,
            @Path("invitation_id") String invitation_id
    );

    @GET("invitation/createInvitationPreview/{event_id}/{invitation_id}")
    Call<ResponseBody> getInvitationPreview(
            @Path("event_id") String event_id,
            @Path("invitation_id") String invitation_id

    );

    @GET("invitation/createInvitation/{event_id}/{invitation_id}")
    Call<ResponseBody> getInvitationForPrinting(
            @Path("event_id") String event_id,
            @Path("invitation_id") String invitation_id

    );

    /**
     * smsType goes as decimal form text, and guests is a single pre-built string.
     */
    @FormUrlEncoded
    @POST("invitation/sendInvitationSMS")
    Call<ResponseBody> sendInvitationSMS(
            @Field("userId") String userId,
            @Field("guests") String guests,
            @Field("sms_type") int smsType

    );



    /**
     * SMS credit is looked up by the user id in the path.
     */
    @GET("account/getSmsLeftForUser/{userid}")
    Call<ResponseBody> getSMSCredit(
            @Path("userid") String userid

    );

}
