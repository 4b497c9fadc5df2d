/*
 * Drives AccountManager, EventManager and GuestManager end to end against BackendServer, turning
 * each callback-style call into a plain return value with await. Every test prepares the device
 * first and then creates its own account with a distinct phone number, because BackendServer
 * refuses a username it already holds. The event and guest tests then read back values that
 * BackendServer computes from what was stored, such as ids and guest counts.
 */
package com.braletix.Managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.CoolUser;
import com.braletix.Objects.Guest;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import com.braletix.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The Managers' jobs, through ApiClient, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    /** Runs a Manager call and waits for the one answer its listener gets. */
    public static <T> T await(Consumer<Consumer<T>> call) {
        // The result is wrapped in a one-element array so that a listener answering null still
        // counts as an answer, while a null reference means nothing has arrived yet.
        AtomicReference<Object[]> answer = new AtomicReference<>();
        call.accept(result -> answer.set(new Object[]{result}));
        // Waits at most ten seconds of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            // Runs whatever has been posted to the main looper, which Robolectric otherwise holds
            // back, then yields so other threads can deliver; without the idle, an answer posted
            // to the main thread would never arrive.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // A timeout fails the test here instead of returning null.
        assertNotNull("no answer", answer.get());
        // The cast is unchecked, so a caller expecting the wrong type fails only where it uses the
        // value.
        @SuppressWarnings("unchecked") T result = (T) answer.get()[0];
        return result;
    }

    /**
     * Returns the new account's uid, which BackendServer puts in the message of a code 1 reply.
     * The phone number doubles as the username, so calling this twice with one number fails the
     * assertion.
     */
    public static String newAccount(String phone) {
        ApiResponse created = await(done -> AccountManager.createAccount(phone, "secret1", phone, "דנה", "לוי", 0, "", "", "", done::accept));
        assertEquals(1, created.getCode());
        return created.getMessage();
    }

    @Before
    public void startBackend() throws Exception {
        AppRunner.prepareDevice();
    }

    @Test
    public void accountIsCreatedLoggedInAndReadBack() {
        String uid = newAccount("0541234567");
        // The username is the same but the other fields differ: BackendServer checks only the
        // username.
        ApiResponse again = await(done -> AccountManager.createAccount("0541234567", "x", "0541234567", "a", "b", 0, "", "", "", done::accept));
        assertEquals("USERNAME_EXIST_IN_DB", again.getMessage());

        ApiResponse login = await(done -> AccountManager.login("0541234567", "secret1", done::accept));
        assertEquals(1, login.getCode());
        // A successful login carries the uid in its message, the same value that createAccount
        // returned.
        assertEquals(uid, login.getMessage());
        ApiResponse refused = await(done -> AccountManager.login("0541234567", "wrong", done::accept));
        assertEquals(0, refused.getCode());
        assertEquals("WRONG_USERNAME_OR_PASSWORD", refused.getMessage());

        // getAccount answers with both the response and the account, and only the account is
        // passed on.
        CoolUser user = await(done -> AccountManager.getAccount(uid, (response, account) -> done.accept(account)));
        assertEquals("דנה", user.getFirstName());
        assertEquals("0541234567", user.getUserPhone());
        // The token is generated when the account is created.
        assertNotNull(user.getToken());
    }

    @Test
    public void eventIsCreatedAndListed() {
        String uid = newAccount("0549990000");
        CoolEvent event = new CoolEvent(5, "01/02/2027", "20:00");
        event.setCelebrant_name("נועה");
        event.setUid(uid);
        ApiResponse created = await(done -> EventManager.createEvent(event, done::accept));
        assertEquals(1, created.getCode());

        List<CoolEvent> events = await(done -> EventManager.getEventsList(uid, (response, list) -> done.accept(list)));
        assertEquals(1, events.size());
        // The id in createEvent's data is the string under which the event is stored and listed.
        assertEquals(created.getData(), events.get(0).getId());
        // An unknown uid gives an empty list rather than an error; the cast gives await a type to
        // infer for the inline call.
        assertEquals(0, ((List<?>) await(done -> EventManager.getEventsList("nobody", (response, list) -> done.accept(list)))).size());
    }

    @Test
    public void guestIsAddedUpdatedListedAndDeleted() {
        String uid = newAccount("0547770000");
        CoolEvent event = new CoolEvent(1, "01/03/2027", "19:00");
        event.setUid(uid);
        String eventId = (String) ((ApiResponse) await(done -> EventManager.createEvent(event, done::accept))).getData();

        Guest guest = new Guest(eventId, "יוסי", null, "0501112222", 2, "no_sent", 1);
        List<Guest> added = await(done -> GuestManager.addGuestsLoaded(new Gson().toJson(Arrays.asList(guest)), (response, list) -> done.accept(list)));
        Guest stored = added.get(0);
        // The id is assigned by the backend on add, so only the returned copy, not the guest built
        // above, can be updated or deleted.
        assertNotNull(stored.getGuest_id());

        stored.setGuestStatus("go");
        assertEquals(1, ((ApiResponse) await(done -> GuestManager.updateGuest(stored, done::accept))).getCode());
        // The status filter "go" returns only guests with exactly that status.
        List<Guest> coming = await(done -> GuestManager.fetchGuestList(eventId, "go", (response, list) -> done.accept(list)));
        assertEquals(1, coming.size());
        assertEquals("יוסי", coming.get(0).getGuestName());
        List<CoolEvent> events = await(done -> EventManager.getEventsList(uid, (response, list) -> done.accept(list)));
        // The coming count is the sum of the quantities of the event's guests whose status is go,
        // computed each time the list is read, so the status change above is what makes it 2.
        assertEquals(2, events.get(0).getComingGuests());

        // deleteGuests takes a JSON array of objects holding the ids; code 1 means at least one
        // guest was removed.
        ApiResponse deleted = await(done -> GuestManager.deleteGuests(GuestManager.buildIdJsonArray(stored.getGuest_id()), done::accept));
        assertEquals(1, deleted.getCode());
        // An empty status lists every guest of the event, so zero means the delete took effect.
        List<Guest> all = await(done -> GuestManager.fetchGuestList(eventId, "", (response, list) -> done.accept(list)));
        assertEquals(0, all.size());
    }
}
