/*
 * Wraps the guest endpoints of ApiClient's service and the local ObjectBox store of Guest records,
 * and adds seat-count arithmetic over guests and their table assignments. Each network method
 * enqueues one asynchronous call and reports once to its listener: onResponse passes the parsed
 * ApiResponse, and onFailure passes ApiClient.errorResponse of the throwable. List-returning calls
 * parse Guest objects only when the response code is 1. A listener therefore sees an empty list
 * for other codes and null after a transport failure. The local methods read and write the Guest
 * box synchronously on the caller's thread, matching records by event id and group tag.
 */
package com.braletix.Managers;

import com.braletix.App;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.Guest;
import com.braletix.Objects.GuestInfo;
import com.braletix.Objects.GuestTableObject;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class GuestManager {


    /**
     * Sends the guests JSON to the same addGuests endpoint as addGuestsUpdated, but also parses
     * the guests that come back, for callers that need the stored records.
     */
    public static void addGuestsLoaded(String guestsJson,GuestsListListener guestsListener) {


        ApiClient.getApiService().addGuests(guestsJson).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse apiResponse = ApiClient.parseResponse(response);

                List<Guest> guestList = new ArrayList<>();
                // Parsing runs only for code 1; any other code leaves the empty list, so the
                // listener can iterate it without a null check in that case.
                if (apiResponse.getCode() == 1)
                    guestList = ApiClient.parseList(apiResponse, Guest.class);


                guestsListener.onLoaded(apiResponse, guestList);

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ApiResponse apiResponse = ApiClient.errorResponse(t);
                // A transport failure passes null instead of a list, so listeners must tell this
                // apart from the empty-list case.
                guestsListener.onLoaded(apiResponse,null);
            }
        });


    }

    /**
     * Same request as addGuestsLoaded, but the listener gets only the ApiResponse and no guests
     * are parsed.
     */
    public  static void addGuestsUpdated(String guestsJson,GuestsUpdateListListener guestsUpdateListListener) {
        ApiClient.getApiService().addGuests(guestsJson).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse apiResponse = ApiClient.parseResponse(response);
                guestsUpdateListListener.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ApiResponse apiResponse = ApiClient.errorResponse(t);
                guestsUpdateListListener.onResponse(apiResponse);
            }
        });
    }

    /**
     * Sends one Guest object, whereas updateGuests and deleteGuests take a JSON string, such as
     * the one built by buildIdJsonArray.
     */
    public static void updateGuest(Guest guest, GuestsUpdateListListener guestsUpdateListListener) {
        ApiClient.getApiService().updateGuest(guest).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse apiResponse = ApiClient.parseResponse(response);
                guestsUpdateListListener.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ApiResponse apiResponse = ApiClient.errorResponse(t);
                guestsUpdateListListener.onResponse(apiResponse);
            }
        });
    }

    public static void updateGuests(String jsonGuests, GuestsUpdateListListener guestsUpdateListListener) {
        ApiClient.getApiService().updateGuests(jsonGuests).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse apiResponse = ApiClient.parseResponse(response);
                guestsUpdateListListener.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ApiResponse apiResponse = ApiClient.errorResponse(t);
                guestsUpdateListListener.onResponse(apiResponse);
            }
        });
    }

    public static void deleteGuests(String jsonGuests, GuestsUpdateListListener guestsUpdateListListener) {
        ApiClient.getApiService().deleteGuests(jsonGuests).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse apiResponse = ApiClient.parseResponse(response);
                guestsUpdateListListener.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ApiResponse apiResponse = ApiClient.errorResponse(t);
                guestsUpdateListListener.onResponse(apiResponse);
            }
        });
    }


    /**
     * Requests the guests of one event and group tag; result handling matches addGuestsLoaded: an
     * empty list for a non-1 code and null on failure.
     */
    public static void fetchGuestList(String eventId, String groupTag,GuestsListListener guestsListener) {
        ApiClient.getApiService().getGuestList(eventId, groupTag).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse apiResponse = ApiClient.parseResponse(response);
                List<Guest> guestList = new ArrayList<>();

                if (apiResponse.getCode() == 1)
                    guestList = ApiClient.parseList(apiResponse, Guest.class);

                guestsListener.onLoaded(apiResponse, guestList);

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ApiResponse apiResponse = ApiClient.errorResponse(t);
                guestsListener.onLoaded(apiResponse, null);
            }
        });
    }




    /**
     * Writes through ObjectBox's put, which inserts a new record or replaces the one with the same
     * id; saveGuestLocally performs the identical write.
     */
    public static void saveGuestRecord(Guest guest) {
        App.getBoxStore().boxFor(Guest.class).put(guest);
    }

    public static void saveGuestLocally(Guest guest) {
        App.getBoxStore().boxFor(Guest.class).put(guest);
    }



    /**
     * Sums the count of every table entry on the guest; entries with counts 2 and 3 give 5, and an
     * empty table list gives 0.
     */
    public static int getAssignedCount(Guest guest) {
        int assignCount = 0;

        for (GuestTableObject t : guest.getTableList())
            assignCount += t.getCount();


        return assignCount;
    }


    /**
     * Adds getAssignedCount over the list, so two guests with 5 and 1 assigned give 6.
     */
    public static int sumAssignedCount(List<Guest> guests) {
        int assignCount = 0;

        for (Guest g : guests) {
            assignCount += getAssignedCount(g);
        }

        return assignCount;
    }

    /**
     * Returns guestComing minus the same table-count sum as getAssignedCount; with 6 coming and 5
     * assigned it returns 1, and it goes negative when the tables hold more than are coming.
     */
    public static int getRemainingSeats(Guest guest) {
        int guestComing = guest.getGuestComing();
        int tableComing = 0;
        for (GuestTableObject t : guest.getTableList())
            tableComing += t.getCount();

        return guestComing - tableComing;
    }

    public static int countComingGuests(List<Guest> guestList) {
        int count = 0;
        for (Guest g : guestList) {
            count += g.getGuestComing();
        }

        return count;
    }

    /**
     * Keeps the guests whose status equals the given one exactly, in input order; each guest's
     * status must be non-null because equals is called on it.
     */
    public static List<Guest> filterGuestsByStatus(List<Guest> guestList, String status) {

        List<Guest> filtered = new ArrayList<>();
        for (Guest guest : guestList)
            if (guest.getGuestStatus().equals(status))
                filtered.add(guest);

        return filtered;
    }

    /**
     * Returns true at the first table entry marked new, and false for an empty list.
     */
    public static boolean hasNewTable(Guest guest) {
        boolean is = false;

        for (GuestTableObject t : guest.getTableList()) {
            if (t.isNew()) {
                is = true;
                break;
            }
        }

        return is;
    }

    /**
     * Tags every guest in place, copies its table assignment count into the table guest count, and
     * then persists each guest with its own write.
     */
    public static void assignGroupTag(List<Guest>guestList,String groupTag) {
        for (Guest guest : guestList) {
            guest.setGroupTag(groupTag);
            guest.setTableGuestCount(guest.getTableAssignmentCount());

            saveGuestRecord(guest);
        }
    }

    /**
     * Deletes matching guests from the local box only, without contacting the server; both
     * conditions must match, so a guest of the same event under another tag is kept.
     */
    public static void removeGuestsFromGroup(String eventId, String groupTag) {
        App.getBoxStore().boxFor(Guest.class).query(GuestInfo.eventId.equal(eventId).and(GuestInfo.groupTag.equal(groupTag))).build().remove();
    }

    public static List<Guest> loadLocalGuests(String eventId, String groupTag) {
        // Uses the same event-and-tag query as removeGuestsFromGroup, so loading with the same
        // arguments after a removal returns an empty list.
        return App.getBoxStore().boxFor(Guest.class).query(GuestInfo.eventId.equal(eventId).and(GuestInfo.groupTag.equal(groupTag))).build().find();
    }

    /**
     * Wraps one id in a one-element JSON array, so "42" yields [{"id":"42"}]; the id is inserted
     * verbatim, without escaping.
     */
    public static String buildIdJsonArray(String guestId) {
        return String.format("[{\"id\":\"%s\"}]", guestId);
    }

    //interfaces
    public interface GuestsListListener {
        /**
         * Called once per request; guestList is empty for a non-1 response code and null after a
         * transport failure.
         */
        void onLoaded(ApiResponse apiResponse, List<Guest> guestList);
    }

    public interface GuestsUpdateListListener {
        void onResponse(ApiResponse apiResponse);
    }

}
