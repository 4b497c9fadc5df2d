/*
 * Wraps the invitation and envelope endpoints of ApiClient's service, turning each asynchronous
 * Retrofit callback into one call on a small listener interface. Responses go through
 * ApiClient.parseResponse and transport failures through ApiClient.errorResponse, so every
 * listener receives an ApiResponse either way. Two methods tie delivery to a LifecycleOwner.
 * fetchInvitations cancels its call when the owner pauses and then does not report that failure,
 * while uploadCustomInvitationImage holds its result until the owner is resumed. The preview, temp
 * and printing fetches read image fields out of a JSONObject payload and fall back to empty
 * strings.
 */
package com.braletix.Managers;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.EnvelopeChoice;
import com.braletix.Objects.Invitation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class InvitationManager {

    /**
     * Loads one page of envelope choices for an event; the listener gets an empty list when the
     * code is not 1 and null on transport failure.
     */
    public static void fetchEnvelopes(int page,String eventId,EnvelopesListListener listListener) {
        ApiClient.getApiService().getEnvelopes(page, eventId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse apiResponse = ApiClient.parseResponse(response);

                List<EnvelopeChoice> envelopeList = new ArrayList<>();
                if (apiResponse.getCode() == 1)
                    envelopeList = ApiClient.parseList(apiResponse, EnvelopeChoice.class);


                listListener.onLoaded(apiResponse, envelopeList);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ApiResponse apiResponse = ApiClient.errorResponse(t);

                listListener.onLoaded(apiResponse, null);
            }
        });
    }


    /**
     * Stores the chosen envelope for an event and reports only the ApiResponse.
     */
    public static void setSelectedEnvelope(String eventId, String envelope, InvitationListListenerGeneral listListenerGeneral) {
        ApiClient.getApiService().setSelectedEnvelope(eventId, envelope).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse apiResponse = ApiClient.parseResponse(response);
                listListenerGeneral.onLoaded(apiResponse);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ApiResponse apiResponse = ApiClient.errorResponse(t);
                listListenerGeneral.onLoaded(apiResponse);

            }
        });
    }

    /**
     * Loads one page of invitations with the given sort and pinned filter; list handling matches
     * fetchEnvelopes, except that a failure caused by cancellation is not reported.
     */
    public static void fetchInvitations(LifecycleOwner lifecycleOwner, int pageNumber, String eventId, String sort, String pinned, InvitationListListener listListener) {
        ApiClient.getApiService().getInvitations(pageNumber, eventId, sort, pinned).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // cancel the call once the owner is paused
                lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                    @Override
                    public void onPause(LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onPause(owner);
                        // Cancelling marks the call as canceled, which is the flag onFailure
                        // checks before staying silent.
                        call.cancel();
                    }
                });

                ApiResponse apiResponse = ApiClient.parseResponse(response);
                List<Invitation> invitationList = new ArrayList<>();

                if (apiResponse.getCode() == 1)
                    invitationList = ApiClient.parseList(apiResponse, Invitation.class);

                listListener.onLoaded(apiResponse, invitationList);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A canceled call still reaches onFailure, so returning here keeps the listener
                // from getting an error response for a cancellation the lifecycle caused.
                if (call.isCanceled())
                    return;
                ApiResponse apiResponse = ApiClient.errorResponse(t);
                listListener.onLoaded(apiResponse, null);
            }
        });


    }


    /**
     * Marks an invitation as the event's selected one and reports only the ApiResponse.
     */
    public static void setSelectedInvitation(String eventId, String invitationId, InvitationListListenerGeneral listListenerGeneral) {
        ApiClient.getApiService().setSelectedInvitation(eventId, invitationId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse apiResponse = ApiClient.parseResponse(response);
                listListenerGeneral.onLoaded(apiResponse);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ApiResponse apiResponse = ApiClient.errorResponse(t);
                listListenerGeneral.onLoaded(apiResponse);
            }
        });
    }

    /**
     * Sends the front and back image strings for an event and holds back the listener until the
     * owner is resumed, so the result arrives while the caller is active.
     */
    public static void uploadCustomInvitationImage(LifecycleOwner lifecycleOwner, String eventId, String frontImage, String backImage, InvitationListListenerGeneral listenerGeneral) {
        ApiClient.getApiService().uploadCustomInvitationImage(eventId, frontImage, backImage).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // deliver the result when the owner is resumed
                lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                    @Override
                    public void onResume(LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onResume(owner);
                        // Removing the observer before delivering means the result is delivered
                        // once, not again on each later resume; if the owner is already resumed
                        // when the observer is added, the lifecycle replays onResume at once and
                        // delivery is immediate.
                        owner.getLifecycle().removeObserver(this);
                        // Parsing waits until resume, so the observer keeps the raw response until
                        // then.
                        ApiResponse apiResponse = ApiClient.parseResponse(response);
                        listenerGeneral.onLoaded(apiResponse);
                    }
                });
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Failures get the same deferred, one-time delivery as successful responses.
                lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                    @Override
                    public void onResume(LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onResume(owner);
                        owner.getLifecycle().removeObserver(this);
                        ApiResponse apiResponse = ApiClient.errorResponse(t);
                        listenerGeneral.onLoaded(apiResponse);
                    }
                });
            }
        });
    }

    /**
     * Adds the invitation to the event's favorites; removeInvitationFromFavorites is the reverse
     * call with the same listener shape.
     */
    public static void addInvitationToFavorites(String eventId, String invitationId, InvitationListListenerGeneral listListener) {
        ApiClient.getApiService().addToFavorites(eventId, invitationId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse apiResponse = ApiClient.parseResponse(response);
                listListener.onLoaded(apiResponse);

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ApiResponse apiResponse = ApiClient.errorResponse(t);
                listListener.onLoaded(apiResponse);
            }
        });
    }

    public static void removeInvitationFromFavorites(String eventId, String invitationId, InvitationListListenerGeneral listListener) {
        ApiClient.getApiService().removeFromFavorites(eventId, invitationId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse apiResponse = ApiClient.parseResponse(response);
                listListener.onLoaded(apiResponse);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ApiResponse apiResponse = ApiClient.errorResponse(t);
                listListener.onLoaded(apiResponse);
            }
        });
    }






    /**
     * Fetches the front, back and envelope values for an invitation preview, each defaulting to
     * the empty string.
     */
    public static void fetchInvitationPreview(String eventId, String invitationId, InvitationPreviewListListener listListener) {
        ApiClient.getApiService().getInvitationPreview(eventId, invitationId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse apiResponse = ApiClient.parseResponse(response);
                String front = "";
                String back = "";
                String envelope = "";
                if (apiResponse.getCode() == 1) {
                    // When the code is 1 the payload must be a JSONObject, since any other data
                    // type fails this cast with a ClassCastException.
                    JSONObject jsonObject = (JSONObject) apiResponse.getData();
                    try {

                        // Keys are read in order and a missing key stops the reads there: if
                        // "back" is absent, front keeps its value while back and envelope stay
                        // empty.
                        front = jsonObject.getString("front");
                        back = jsonObject.getString("back");
                        envelope = jsonObject.getString("envelope");
                    } catch (JSONException e) {
                        // The exception is only printed, and the listener is still called with
                        // whatever fields were read.
                        e.printStackTrace();
                    }
                }

                listListener.onLoaded(apiResponse, front, back, envelope);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ApiResponse apiResponse = ApiClient.errorResponse(t);
                listListener.onLoaded(apiResponse, "", "", "");
            }
        });
    }


    /**
     * Same as fetchInvitationPreview but reads only front and back; the envelope argument is
     * always the empty string.
     */
    public static void fetchInvitationTemp(String eventId, String invitationId, InvitationPreviewListListener listListener) {
        ApiClient.getApiService().getInvitationTemp(eventId, invitationId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse apiResponse = ApiClient.parseResponse(response);
                String front = "";
                String back = "";

                if (apiResponse.getCode() == 1) {
                    JSONObject jsonObject = (JSONObject) apiResponse.getData();
                    try {
                        front = jsonObject.getString("front");
                        back = jsonObject.getString("back");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                listListener.onLoaded(apiResponse, front, back, "");
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ApiResponse apiResponse = ApiClient.errorResponse(t);
                listListener.onLoaded(apiResponse, "", "", "");
            }
        });
    }


    /**
     * Reads front and back from the printing endpoint with the same fallbacks as
     * fetchInvitationTemp.
     */
    public static void fetchInvitationForPrinting(String eventId, String invitationId, InvitationPreviewListListener listListener) {
        ApiClient.getApiService().getInvitationForPrinting(eventId, invitationId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse apiResponse = ApiClient.parseResponse(response);
                String front = "";
                String back = "";

                if (apiResponse.getCode() == 1) {
                    JSONObject jsonObject = (JSONObject) apiResponse.getData();
                    try {
                        front = jsonObject.getString("front");
                        back = jsonObject.getString("back");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                listListener.onLoaded(apiResponse, front, back, "");
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ApiResponse apiResponse = ApiClient.errorResponse(t);
                listListener.onLoaded(apiResponse, "", "", "");
            }
        });
    }


    //Interfaces
    public interface InvitationListListener {
        /**
         * invitationList is empty for a non-1 code and null after a failure other than
         * cancellation.
         */
        void onLoaded(ApiResponse apiResponse, List<Invitation> invitationList);
    }

    public interface EnvelopesListListener {
        void onLoaded(ApiResponse apiResponse,List<EnvelopeChoice>envelopeList);
    }

    public interface InvitationListListenerGeneral {
        void onLoaded(ApiResponse apiResponse);
    }

    public interface InvitationPreviewListListener {
        /**
         * On failure all three strings are empty, so callers must check the ApiResponse rather
         * than the strings to detect an error.
         */
        void onLoaded(ApiResponse apiResponse, String front, String back, String envelope);
    }

}
