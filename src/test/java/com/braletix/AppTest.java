/*
 * Checks that the application starts with itself as the app context, a local object store and
 * exactly one Firebase app. It then checks that group tags on guests are kept in the local store
 * per event and per tag, through tagging, loading and removing. No backend is started in this
 * class.
 */
package com.braletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.braletix.Managers.GuestManager;
import com.braletix.Objects.Guest;
import com.google.firebase.FirebaseApp;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startsWithItsStoreAndKeepsTaggedGuests() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getAppContext());
        assertNotNull(App.getBoxStore());
        assertEquals(1, FirebaseApp.getApps(app).size());

        Guest first = new Guest("e1", "דנה", null, "0501234567", 0, "", 0);
        Guest second = new Guest("e1", "יוסי", null, "0507654321", 0, "", 0);
        Guest otherEvent = new Guest("e2", "רון", null, "0521111111", 0, "", 0);
        // Two guests of e1 and one of e2 get tag 1, so a load for e1 and tag 1 must find exactly
        // two, and a load for tag 2 none.
        GuestManager.assignGroupTag(Arrays.asList(first, second), "1");
        GuestManager.assignGroupTag(Arrays.asList(otherEvent), "1");

        List<Guest> tagged = GuestManager.loadLocalGuests("e1", "1");
        assertEquals(2, tagged.size());
        assertTrue(tagged.stream().anyMatch(g -> "0507654321".equals(g.getGuestPhone())));
        assertEquals(0, GuestManager.loadLocalGuests("e1", "2").size());

        // Removal is scoped to the event: e1's tag-1 guests go, while e2's single tagged guest
        // stays.
        GuestManager.removeGuestsFromGroup("e1", "1");
        assertEquals(0, GuestManager.loadLocalGuests("e1", "1").size());
        assertEquals(1, GuestManager.loadLocalGuests("e2", "1").size());
    }
}
