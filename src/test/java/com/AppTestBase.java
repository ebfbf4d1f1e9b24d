package com;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.activity.AppController;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.model.AppData;
import com.model.EventModel;
import com.model.User;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Starts the backend replacement for each test and points the app's API hosts at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Backend backend;
    private static NetworkInfo network;
    // Volley requests queued and not yet finished (answered and delivered, or cancelled).
    private static final AtomicInteger pending = new AtomicInteger();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty(AppController.BACKEND_SETTING, backend.url());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.tentimes.eapp.com.squareup.picasso");
        pending.set(0);
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                pending.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending.decrementAndGet();
            }
        });
    }

    @After
    public void stopBackend() {
        AppController.getInstance().getRequestQueue().stop();
        backend.stop();
        System.clearProperty(AppController.BACKEND_SETTING);
    }

    /** Saves the user, given as the JSON that AppController keeps, as the one signed in. */
    protected static void saveUser(String userJson) {
        AppController.getInstance().saveUser(new Gson().fromJson(userJson, User.class));
    }

    /**
     * Leaves the state that choosing Tech Summit 2026 leaves (the app and its event 5001) and, for a
     * non-null user (JSON), that user signed in.
     */
    protected static void enterEvent(String userJson) {
        AppData app = new AppData();
        app.setAppKey("techsummit-key");
        app.setAppId("101");
        AppController.getInstance().saveAppData(app);
        AppController.getInstance().saveEventModel(new Gson().fromJson("{eventID: '5001', eventName: 'Tech Summit 2026', "
                + "tabName: {agendaTab: 'Agenda', speakerTab: 'Speakers'}}", EventModel.class));
        if (userJson != null) {
            saveUser(userJson);
        }
    }

    /** Takes the device off the network (false) or puts it back (true). */
    protected static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            network = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(online ? network : null);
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

    /** Runs the main looper until every Volley request made so far has been answered and delivered. */
    protected static void waitForRequests() {
        waitFor(() -> pending.get() == 0);
    }
}
