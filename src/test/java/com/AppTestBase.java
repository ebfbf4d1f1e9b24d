package com;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.activity.AppController;
import com.model.AppData;
import com.model.EventModel;
import com.model.User;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Starts the backend replacement for each test and points the app's API hosts at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty(AppController.BACKEND_SETTING, backend.url());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.tentimes.eapp.com.squareup.picasso");
    }

    @After
    public void stopBackend() {
        AppController.getInstance().getRequestQueue().stop();
        backend.stop();
        System.clearProperty(AppController.BACKEND_SETTING);
    }

    /**
     * Leaves the state that choosing Tech Summit 2026 leaves (the app and its event 5001) and, for a
     * non-null id, that user signed in. Returns the user.
     */
    protected static User enterEvent(String userId, String encodeKey) {
        AppData app = new AppData();
        app.setAppKey("techsummit-key");
        app.setAppId("101");
        AppController.getInstance().saveAppData(app);
        EventModel.TabName tabs = new EventModel.TabName();
        tabs.setAgendaTab("Agenda");
        tabs.setSpeakerTab("Speakers");
        EventModel event = new EventModel();
        event.setEventID("5001");
        event.setEventName("Tech Summit 2026");
        event.setTabName(tabs);
        AppController.getInstance().saveEventModel(event);
        User user = new User();
        user.setUserID(userId);
        user.setEncodeKey(encodeKey);
        if (userId != null) {
            AppController.getInstance().saveUser(user);
        }
        return user;
    }

    /** Runs the main looper until the condition holds (Volley and Picasso deliver there), 10 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
    }
}
