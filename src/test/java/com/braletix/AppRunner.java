/*
 * Lets tests drive the app as a device would. prepareDevice must run first in each test; then an
 * account and session are seeded, and launch follows the launcher through the activities it starts
 * until none follows. Between taps, run advances the main looper so posted work and backend
 * replies are handled. The other helpers chain these into the usual taps, or read and fill what is
 * on screen.
 */
package com.braletix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.braletix.Activities.MainActivity;
import com.braletix.Activities.SplashActivity;
import com.braletix.Managers.EventManager;
import com.braletix.Managers.ManagersTest;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.facebook.internal.FacebookInitProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The device's side of a run: the backend, the launcher, the main looper and the screen. */
public final class AppRunner {

    private AppRunner() {
    }

    /**
     * Starts the backend replacement (Retrofit answers on the main thread, as on the device: Dalvik),
     * and what the libraries' manifest providers start on a device before the app, which Robolectric
     * doesn't: the Facebook SDK and WorkManager (in memory).
     */
    public static void prepareDevice() throws IOException {
        // Set before anything else here, so no client built later sees the JVM's own name.
        System.setProperty("java.vm.name", "Dalvik");
        BackendServer.start();
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.braletix.FacebookInitProvider");
        Configuration configuration = new Configuration.Builder().build();
        // Installs this instance as the one WorkManager hands out, so app code that asks for
        // WorkManager gets it without the manifest initializer.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    /** Stores a phone login's session, as LoginFragment does: the launcher then goes to the event list. */
    public static void storePhoneSession(String phone, String uid) {
        // commit writes synchronously, so the session is stored before a following launch reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit()
                .putInt("login_type", 0).putString("phone_number", phone).putString("uid", uid).commit();
    }

    /** A new phone account with one coming event (type 5) and its stored session; returns the stored event. */
    public static CoolEvent eventSession(String phone) {
        String uid = ManagersTest.newAccount(phone);
        CoolEvent event = new CoolEvent(5, "01/02/2030", "20:00");
        event.setCelebrant_name("נועה");
        event.setUid(uid);
        // The create response's data is taken as the new event's id and kept on the returned
        // event; the cast fails if the data isn't a String.
        event.setId((String) ((ApiResponse) ManagersTest.await(done -> EventManager.createEvent(event, done::accept))).getData());
        storePhoneSession(phone, uid);
        return event;
    }

    /** Launches the app to the event list, opens the first event and taps one of its menu buttons. */
    public static MainActivity openFromEventMenu(int button) throws ClassNotFoundException {
        // Needs a stored session with at least one event; otherwise the cast fails or the list has
        // no first row.
        MainActivity main = (MainActivity) launch();
        ((RecyclerView) main.findViewById(R.id.event_list_rv)).getChildAt(0).performClick();
        // The first wait lets the row's click open the event's screen before the button is looked
        // up in the activity; the second lets the button's screen settle.
        run(500);
        main.findViewById(button).performClick();
        run(1500);
        return main;
    }

    /** Opens the drawer with the menu button at the top, as the user does before a drawer button. */
    public static void openDrawer(MainActivity main) {
        main.findViewById(R.id.lottie_image_view).performClick();
        run(1000);
    }

    /** Runs the main looper and its clock for about the given time, while replies arrive. */
    public static void run(long millis) {
        // Advances in 50 ms steps of looper time, each followed by a 15 ms real sleep so work on
        // other threads can post its replies. run(500) moves the clock 500 ms in 10 steps with
        // about 150 ms of real waiting. run(120) rounds up to three steps (150 ms), and zero or
        // less does nothing.
        for (long waited = 0; waited < millis; waited += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller; later sleeps in the loop then
                // return at once, so the looper still gets all its steps.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Starts a started activity's intent as the device would. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name its component explicitly; setup() takes the activity through
        // create, start and resume so its views exist.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the manifest's launcher activity and follows the activities it starts, until one settles. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Activity current = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Loops while fewer than 30 quiet rounds of 100 ms have passed, or, while the splash is
        // current, up to 300. That is at least 3 s with no new activity, or up to 30 s on the
        // splash. Each newly started activity resets the count, so a chain of screens is followed
        // to its last.
        for (int quiet = 0; quiet < 30 || current instanceof SplashActivity && quiet < 300; quiet++) {
            run(100);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only intents with a component are followed; the others are still taken off the queue
            // and dropped.
            if (next != null && next.getComponent() != null) {
                current = start(next);
                quiet = 0;
            }
        }
        return current;
    }

    /** The fragment the main screen shows. */
    public static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.containFragContainer);
    }

    /** The owner's child dialog of the given type. */
    public static <T extends Fragment> T dialog(Fragment owner, Class<T> type) {
        // Returns the first matching child; the AssertionError fails the test with the missing
        // type's name.
        for (Fragment child : owner.getChildFragmentManager().getFragments())
            if (type.isInstance(child))
                return type.cast(child);
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Saves what the activity shows as a PNG. */
    public static File savePng(Activity activity, String path) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // createBitmap refuses zero sizes, so a decor that hasn't been laid out still gives a 1x1
        // image instead of throwing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(path);
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
