/*
 * Tests SelectEventScreen reached as a user reaches it: `open` types an app name into
 * SearchActivity, taps the single result and builds the screen from the intent that tap started.
 * Tests cover a live and a not-live app, following and unfollowing speakers with the backend
 * keeping the state between visits, the alerts for guests and refused follows, and the speaker
 * guide shown once. The fixed screen size keeps the speaker rows that the tests index the same on
 * each run. Icons are compared by the resource id their drawable was created from.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.AppTestBase;
import com.activity.Fragment.Settings;
import com.model.EventModel;
import com.tentimes.eapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

// A phone-sized screen: with Robolectric's tall text lines it shows three speaker rows.
@Config(qualifiers = "w360dp-h800dp")
public class SelectEventScreenTest extends AppTestBase {

    /** Finds the app through the launcher's search, taps it and starts the screen it asks for. */
    private static SelectEventScreen open(String name) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_text)).setText(name);
        RecyclerView list = search.findViewById(R.id.search_list);
        // Waits until exactly one app matches, so the name must identify a single app.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.search_view_item).performClick();
        return Robolectric.buildActivity(SelectEventScreen.class, shadowOf(search).getNextStartedActivity()).setup().get();
    }

    private static ListView speakers(SelectEventScreen screen) {
        ListView list = screen.findViewById(R.id.speaker_list);
        // Waits for at least one laid-out row. Tests that touch row 2 rely on the configured
        // screen size to lay it out.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int icon(ListView speakers, int row) {
        // Gives the drawable resource the row's button shows, for comparison with the R.drawable
        // ids.
        return shadowOf(((ImageView) speakers.getChildAt(row).findViewById(R.id.connect_btn)).getDrawable()).getCreatedFromResId();
    }

    private static String alertTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is a showing AlertDialog, so the `waitFor` checks
        // keep waiting until the right alert is up.
        return dialog instanceof AlertDialog && dialog.isShowing() ? text(dialog.getWindow().getDecorView(), R.id.alertTitle) : null;
    }

    private static void signIn(String id, String subscription) {
        // The subscription value is what the ad and follow-limit checks vary: "basic" or
        // "premium".
        saveUser("{userID: '" + id + "', encodeKey: 'k" + id + "', odashSubscription: '" + subscription + "'}");
    }

    private static GuideView guide(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Looks only at the decor view's direct children and returns null when none is a
        // GuideView.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) {
                return (GuideView) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void liveAppListsSessionsAndSpeakersAndSavesTheEvent() {
        SelectEventScreen screen = open("Tech Summit");
        ListView speakers = speakers(screen);
        ListView sessions = screen.findViewById(R.id.session_list);
        assertEquals("Tech Summit 2026", text(screen.getWindow().getDecorView(), R.id.event_name));
        EventModel event = AppController.getInstance().getEventModel();
        assertEquals("Speakers", event.getTabName().getSpeakerTab());
        // Even without a signed-in user, loading the live app stores event 5001 on the current
        // user.
        assertEquals("5001", AppController.getInstance().getCurrentUser().getEvent_id());
        assertEquals(3, sessions.getAdapter().getCount());
        assertEquals("Opening keynote", sessions.getAdapter().getItem(0));
        assertEquals(4, speakers.getAdapter().getCount());
        assertEquals("Maria Lopez", text(speakers.getChildAt(0), R.id.title));
        assertEquals("Madrid, Spain", text(speakers.getChildAt(0), R.id.location));
        assertEquals("Canada", text(speakers.getChildAt(1), R.id.location));
        assertEquals("Individual", text(speakers.getChildAt(1), R.id.content));
        // For the guest the third row's ad view is hidden; a "basic" user sees it, as checked
        // below.
        assertEquals(View.GONE, speakers.getChildAt(2).findViewById(R.id.publisherAdView).getVisibility());

        // Tapping the second session opens its detail page with agenda id 3002.
        sessions.performItemClick(sessions.getChildAt(1), 1, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(AgendaDetailPage.class.getName(), detail.getComponent().getClassName());
        assertEquals("3002", detail.getStringExtra("agenda_id"));
        screen.findViewById(R.id.settings_btn).performClick();
        assertEquals(Settings.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notLiveAppSaysSoAndLoadsNothing() {
        SelectEventScreen screen = open("Tech Expo");
        assertEquals("This app is not live yet.", text(screen.getWindow().getDecorView(), R.id.event_name));
        assertNull(((ListView) screen.findViewById(R.id.speaker_list)).getAdapter());
        assertNull(AppController.getInstance().getEventModel());
        // An app whose Android status the search answer leaves out is not live either.
        screen = open("Music Fest");
        assertEquals("This app is not live yet.", text(screen.getWindow().getDecorView(), R.id.event_name));
    }

    @Test
    public void followAndUnfollowChangeTheRowAndWhatTheBackendHolds() {
        signIn("5001", "basic");
        SelectEventScreen screen = open("Tech Summit");
        ListView speakers = speakers(screen);
        assertEquals(R.drawable.unbookmark, icon(speakers, 0));
        assertEquals(View.VISIBLE, speakers.getChildAt(2).findViewById(R.id.publisherAdView).getVisibility());
        setOnline(false);
        speakers.getChildAt(0).findViewById(R.id.connect_btn).performClick();
        // Offline, the follow click shows only a toast.
        assertEquals("Please check your network setting!! ", ShadowToast.getTextOfLatestToast());
        setOnline(true);

        speakers.getChildAt(0).findViewById(R.id.connect_btn).performClick();
        waitFor(() -> icon(speakers, 0) == R.drawable.bookmarked);
        assertEquals("You are following Maria Lopez", ShadowToast.getTextOfLatestToast());
        // After a follow, the screen sets result code 5557 for its caller.
        assertEquals(5557, shadowOf(screen).getResultCode());

        // A new visit through search shows the follow the backend stored.
        ListView again = speakers(open("Tech Summit"));
        assertEquals(R.drawable.bookmarked, icon(again, 0));
        again.getChildAt(0).findViewById(R.id.connect_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> icon(again, 0) == R.drawable.unbookmark);
        assertEquals(R.drawable.unbookmark, icon(speakers(open("Tech Summit")), 0));
    }

    @Test
    public void guestGetsTheLoginAlert() {
        ListView speakers = speakers(open("Tech Summit"));
        speakers.getChildAt(0).findViewById(R.id.connect_btn).performClick();
        assertEquals("Please log in", alertTitle());
    }

    @Test
    public void refusedFollowsShowTheServersAlerts() {
        // Users 5002 and 5003 are refused by the server, and each refusal's title is shown as an
        // alert.
        signIn("5002", "premium");
        speakers(open("Tech Summit")).getChildAt(0).findViewById(R.id.connect_btn).performClick();
        waitFor(() -> "Please complete your profile!!".equals(alertTitle()));
        signIn("5003", "premium");
        speakers(open("Tech Summit")).getChildAt(0).findViewById(R.id.connect_btn).performClick();
        waitFor(() -> "Phone number duplicate".equals(alertTitle()));
        signIn("5001", "basic");
        ListView speakers = speakers(open("Tech Summit"));
        for (int row = 0; row < 3; row++) {
            speakers.getChildAt(row).findViewById(R.id.connect_btn).performClick();
            // `row` changes in the loop, so a final copy is captured by the lambda. Rows 0 and 1
            // become followed, and the third follow brings the limit alert instead.
            int followed = row;
            waitFor(() -> followed == 2 ? "Limit exceed!!".equals(alertTitle()) : icon(speakers, followed) == R.drawable.bookmarked);
        }
    }

    @Test
    public void speakerGuideShowsOnlyOnTheFirstVisit() {
        SelectEventScreen screen = open("Tech Summit");
        speakers(screen);
        GuideView guide = guide(screen);
        // The guide's first child shows the title and the description joined by a newline.
        assertEquals("Follow Speakers\nTap the bookmark to follow a speakers", ((TextView) guide.getChildAt(0)).getText().toString());
        // A single touch-down dismisses the guide and removes it from the decor view.
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNull(guide(screen));

        // The shown-once state outlives the first screen, so a second visit has no guide.
        SelectEventScreen again = open("Tech Summit");
        speakers(again);
        assertNull(guide(again));
    }
}
