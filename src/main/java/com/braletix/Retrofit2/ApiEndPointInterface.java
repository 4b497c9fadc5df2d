package com.braletix.Retrofit2;

import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.EventPlace;
import com.braletix.Objects.Expense;
import com.braletix.Objects.Guest;
import com.braletix.Objects.Sale;
import com.braletix.Objects.Table;

import network.ApiResponse;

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
 * Retrofit service for the backend. Every call returns Call<ApiResponse>. FormUrlEncoded methods
 * send their parameters as URL-encoded form fields. Body methods send the object through the
 * configured converter.
 */
public interface ApiEndPointInterface {

    /**
     * The leading slash resolves this path from the host root, so any path in the base URL is
     * dropped. Paths without a slash, like the ones below, are appended to the base URL's path.
     */
    @GET("/resource/example.zip")
    Call<ApiResponse> downloadFile();

    /**
     * Url overrides the base URL with the one the caller passes. Streaming makes Retrofit hand the
     * body over as it arrives instead of buffering all of it in memory first.
     */
    @GET
    @Streaming
    Call<ApiResponse> downloadFile(@Url String fileUrl);

    /**
     * Url takes a full address from the caller, as in the streaming download above.
     */
    @GET
    Call<ApiResponse> getFbAvatar(@Url String fileUrl);

    /**
     * The int is written into the path as decimal text, so version 42 requests
     * account/checkUpdate/42.
     */
    @GET("account/checkUpdate/{current_version}")
    Call<ApiResponse> checkForUpdate(@Path("current_version") int current_version);

    /**
     * Retrofit leaves out fields whose value is null, so a null argument means the field is absent
     * rather than empty.
     */
    @FormUrlEncoded
    @POST("account/login")
    Call<ApiResponse> login(@Field("username") String username,
                            @Field("password") String password
    );

    @FormUrlEncoded
    @POST("account/updateFirebaseToken")
    Call<ApiResponse> updateFirebaseToken(@Field("id") String user_id,
                                          @Field("token") String token
    );

    /**
     * loginType is sent as a number. The picture can go as pic, as picBase64, or as both.
     */
    @FormUrlEncoded
    @POST("account/createAccount")
    Call<ApiResponse> createAccount(@Field("username") String username,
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
    Call<ApiResponse> getAccount(
            @Field("id") String id
    );

    @FormUrlEncoded
    @POST("account/updateAccount")
    Call<ApiResponse> updateAccountData(@Field("phone") String phone,
                                        @Field("firstName") String firstName,
                                        @Field("lastName") String lastName,
                                        @Field("smsName") String sms_name,
                                        @Field("email") String email,
                                        @Field("id") String id,
                                        @Field("picBase64") String picBase64,
                                        @Field("pic") String pic


    );

    @FormUrlEncoded
    @POST("invitation/uploadInvitationImg")
    Call<ApiResponse> uploadCustomInvitationImage(
            @Field("eventId") String eventId,
            @Field("frontImg") String frontImg,
            @Field("backImg") String backImg
    );


    /**
     * The JSON content type is stated here explicitly. The body itself is serialized by the
     * converter registered on the Retrofit instance.
     */
    @Headers("Content-Type: application/json")
    @POST("event/createEvent")
    Call<ApiResponse> createEvent(
            @Body CoolEvent event

    );

    @Headers("Content-Type: application/json")
    @POST("event/updateEvent")
    Call<ApiResponse> updateEvent(
            @Body CoolEvent event

    );

    @FormUrlEncoded
    @POST("event/getEvent")
    Call<ApiResponse> getEvent(
            @Field("id") String id
    );

    @FormUrlEncoded
    @POST("event/getEventList")
    Call<ApiResponse> getEventsList(
            @Field("user_id") String user_id
    );

    /**
     * Path values are URL-encoded, so a slash inside an id becomes %2F and cannot add a path
     * segment.
     */
    @GET("event/deleteEvent/{event_id}/{status}")
    Call<ApiResponse> deleteEvent(
            @Path("event_id") String event_id,
            @Path("status") int status

    );

    /**
     * The invite code is the second path segment, after the user id.
     */
    @GET("event/addUserToEvent/{user_id}/{inviteCode}")
    Call<ApiResponse> addUserToEvent(
            @Path("user_id") String user_id,
            @Path("inviteCode") String inviteCode_id

    );

    @GET("event/generateInviteCode/{event_id}")
    Call<ApiResponse> generateInviteCode(
            @Path("event_id") String event_id
    );


    @FormUrlEncoded
    @POST("expenses/getExpensesList")
    Call<ApiResponse> getExpenseList(
            @Field("event_id") String event_id
    );
    @GET("expenses/getExpensesListFull/{event_type}")
    Call<ApiResponse> getExpenseListFull(
            @Path("event_type") int event_type
    );

    @GET("expenses/deleteExpense/{expense_id}")
    Call<ApiResponse> deleteExpense(
            @Path("expense_id") long expense_id

    );

    @Headers("Content-Type: application/json")
    @POST("expenses/addExpense")
    Call<ApiResponse> addExpense(
            @Body Expense expense

    );

    @Headers("Content-Type: application/json")
    @POST("expenses/updateExpense")
    Call<ApiResponse> updateExpense(
            @Body Expense expense

    );

    @FormUrlEncoded
    @POST("orders/getOrder")
    Call<ApiResponse> getOrder(
            @Field("id") String id
    );

    @Headers("Content-Type: application/json")
    @POST("orders/addOrder")
    Call<ApiResponse> addOrder(
            @Body Sale sale

    );

    @Headers("Content-Type: application/json")
    @POST("orders/addSMSOrder")
    Call<ApiResponse> addSMSOrder(
            @Body Sale sale

    );

    @FormUrlEncoded
    @POST("guest/getGuestList")
    Call<ApiResponse> getGuestList(
            @Field("event_id") String event_id,
            @Field("status") String status
    );

    @Headers("Content-Type: application/json")
    @POST("guest/updateGuest")
    Call<ApiResponse> updateGuest(
            @Body Guest guest
    );

    /**
     * guests is one pre-serialized string, not a list. The worker fills it with EventJsonWriter
     * output for its whole guest list.
     */
    @FormUrlEncoded
    @POST("guest/updateGuestMulti")
    Call<ApiResponse> updateGuests(
            @Field("guests") String guests
    );

    @FormUrlEncoded
    @POST("guest/addGuests")
    Call<ApiResponse> addGuests(
            @Field("guests") String guests
    );

    /**
     * All ids travel together in a single field.
     */
    @FormUrlEncoded
    @POST("guest/deleteGuests")
    Call<ApiResponse> deleteGuests(
            @Field("ids") String ids
    );

    @FormUrlEncoded
    @POST("hall/getHall")
    Call<ApiResponse> getHall(
            @Field("id") long id
    );

    @FormUrlEncoded
    @POST("hall/getTablesList")
    Call<ApiResponse> getTablesList(
            @Field("event_id") String id
    );

    @Headers("Content-Type: application/json")
    @POST("hall/saveHall")
    Call<ApiResponse> saveHall(
            @Body EventPlace hall
    );

    /**
     * There is no explicit Content-Type header here. The header comes from the converter that
     * serializes the Table.
     */
    @POST("hall/addTable")
    Call<ApiResponse> addTable(
            @Body Table table

    );

    @POST("hall/updateTable")
    Call<ApiResponse> updateTable(
            @Body Table table);

    @GET("hall/deleteTable/{table_id}")
    Call<ApiResponse> deleteTable(
            @Path("table_id") long table_id
    );

    /**
     * from is sent as an int form field alongside the event, style and favorites filters.
     */
    @FormUrlEncoded
    @POST("invitation/invitations")
    Call<ApiResponse> getInvitations(
            @Field("from") int from,
            @Field("event_id") String event_id,
            @Field("style") String invitation_style,
            @Field("favorites") String favorites
    );


    @GET("invitation/addToFavorites/{event_id}/{invitation_id}")
    Call<ApiResponse> addToFavorites(
            @Path("event_id") String event_id,
            @Path("invitation_id") String invitation_id

    );

    @GET("invitation/setSelectedInvitation/{event_id}/{invitation_id}")
    Call<ApiResponse> setSelectedInvitation(
            @Path("event_id") String event_id,
            @Path("invitation_id") String invitation_id
    );

    @GET("invitation/setSelectedEnvelope/{event_id}/{envelope_id}")
    Call<ApiResponse> setSelectedEnvelope(
            @Path("event_id") String event_id,
            @Path("envelope_id") String envelope_id

    );

    @GET("invitation/removeFromFavorites/{event_id}/{invitation_id}")
    Call<ApiResponse> removeFromFavorites(
            @Path("event_id") String event_id,
            @Path("invitation_id") String invitation_id

    );

    @FormUrlEncoded
    @POST("invitation/envelopes")
    Call<ApiResponse> getEnvelopes(
            @Field("from") int from,
            @Field("event_id") String event_id
    );

    @GET("invitation/createInvitationTemp/{event_id}/{invitation_id}")
    Call<ApiResponse> getInvitationTemp(
            @Path("event_id") String event_id,
            @Path("invitation_id") String invitation_id
    );

    @GET("invitation/createInvitationPreview/{event_id}/{invitation_id}")
    Call<ApiResponse> getInvitationPreview(
            @Path("event_id") String event_id,
            @Path("invitation_id") String invitation_id

    );

    @GET("invitation/createInvitation/{event_id}/{invitation_id}")
    Call<ApiResponse> getInvitationForPrinting(
            @Path("event_id") String event_id,
            @Path("invitation_id") String invitation_id

    );

    /**
     * smsType is an int field, while the guest selection is sent as one string.
     */
    @FormUrlEncoded
    @POST("invitation/sendInvitationSMS")
    Call<ApiResponse> sendInvitationSMS(
            @Field("userId") String userId,
            @Field("guests") String guests,
            @Field("sms_type") int smsType

    );



    @GET("account/getSmsLeftForUser/{userid}")
    Call<ApiResponse> getSMSCredit(
            @Path("userid") String userid

    );

}
