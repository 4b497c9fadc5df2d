/*
 * Drives the app from its launcher under Robolectric and checks where it settles. With no stored
 * session it must end on the login activity showing the login fragment. With a stored phone
 * session whose account owns one event, it must end on the main activity's event list, with that
 * event's row. Each test starts the backend first, seeds data through the managers, and only then
 * launches.
 */
package com.braletix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braletix.AppRunner;
import com.braletix.Fragments.EventListFragment;
import com.braletix.Fragments.LoginFragment;
import com.braletix.Managers.EventManager;
import com.braletix.Managers.ManagersTest;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * Runs before every test, so each launch finds the backend and the libraries' start-up work
     * already in place.
     */
    @Before
    public void startBackend() throws Exception {
        AppRunner.prepareDevice();
    }

    @Test
    public void withoutSessionTheLauncherReachesTheLoginScreen() throws Exception {
        Activity screen = AppRunner.launch();
        assertTrue(screen instanceof LoginActivity);
        Fragment shown = ((LoginActivity) screen).getSupportFragmentManager().findFragmentById(R.id.containFragContainer);
        // The fragment is passed as the failure message, so a wrong screen reports what was shown
        // instead.
        assertTrue(String.valueOf(shown), shown instanceof LoginFragment);
    }

    @Test
    public void withPhoneSessionTheLauncherReachesTheAccountsEvents() throws Exception {
        String uid = ManagersTest.newAccount("0523334444");
        CoolEvent event = new CoolEvent(5, "01/02/2030", "20:00");
        event.setCelebrant_name("נועה");
        event.setUid(uid);
        // Account, event and session are all in place before launch, since the launcher reads the
        // session as it starts; the test takes code 1 as a successful create.
        assertEquals(1, ((ApiResponse) ManagersTest.await(done -> EventManager.createEvent(event, done::accept))).getCode());
        AppRunner.storePhoneSession("0523334444", uid);

        Activity screen = AppRunner.launch();
        assertTrue(String.valueOf(screen), screen instanceof MainActivity);
        Fragment shown = ((MainActivity) screen).getSupportFragmentManager().findFragmentById(R.id.containFragContainer);
        assertTrue(String.valueOf(shown), shown instanceof EventListFragment);
        RecyclerView list = screen.findViewById(R.id.event_list_rv);
        // One event gives exactly one row, and its title must carry the celebrant name set above,
        // which ties the row to this account's event.
        assertEquals(1, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.title_text);
        assertNotNull(title);
        assertTrue(title.getText().toString(), title.getText().toString().contains("נועה"));
    }
}
