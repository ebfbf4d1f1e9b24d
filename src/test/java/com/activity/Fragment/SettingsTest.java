/*
 * Covers the Settings screen of a signed-in attendee and the screens it opens: header and counts,
 * the connection, favourite and notes lists, profile editing, and the phone, show-profile and
 * notification switches. Each test saves a user with `signIn` and builds Settings through
 * `settings()`, which waits until the server-backed notes count and the progress bar settle.
 * Clicks are followed by building the started activity from its captured intent. Late or failed
 * answers are forced with `setOnline`, `backend.stop()` or by holding `backend`'s monitor. Results
 * are read on screen, from AppController, from shared preferences, or from a fresh Settings that
 * reloads what the server stored.
 */
package com.activity.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.AppTestBase;
import com.activity.AgendaDetailPage;
import com.activity.AppController;
import com.activity.MyConnectionList;
import com.activity.MyFavouriteTabActivity;
import com.tentimes.eapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SettingsTest extends AppTestBase {

    /** Saves the app, the event 5001 and a user with the seeded id (encode key "k" + id) in AppController. */
    private static void signIn(String id) {
        // The id goes into both userID and the encode key, so `signIn("7001")` gives key "k7001".
        // The profile fields are what the header assertions read.
        enterEvent("{userID: '" + id + "', encodeKey: 'k" + id + "', userName: 'Asha Rao', aboutUser: 'I build event tools', "
                + "designation: 'CTO', companyName: 'Acme', cityName: 'Lyon', countryName: 'France'}");
    }

    /** Settings for user 7001, once the connections read and the agenda notes read (3 notes) are shown. */
    private static Settings settings() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // The wait is tied to user 7001's data, where the count is 3; for a user with another
        // count it would not end.
        waitFor(() -> text(settings, R.id.notes_count).equals("3") && settings.findViewById(R.id.progress_bar_setting).getVisibility() == View.GONE);
        return settings;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static Intent click(Settings settings, int id) {
        settings.findViewById(id).performClick();
        // Returns the activity the click started as Robolectric recorded it, or null when the
        // click started none.
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void headerAndCountsComeFromTheUserAndTheServer() {
        signIn("7001");
        // settings() waits for notes count 3: 1 private note + 2 distinct noted sessions (of 3 agenda notes).
        Settings settings = settings();
        assertEquals("Asha Rao", text(settings, R.id.name_text));
        // The about text is shown wrapped in quotes with a trailing space.
        assertEquals("\"I build event tools\" ", text(settings, R.id.about_user));
        // Designation and company are joined by " at ", and city and country by ", ".
        assertEquals("CTO at Acme", text(settings, R.id.designation));
        assertEquals("Lyon, France", text(settings, R.id.location));
        assertEquals("2", text(settings, R.id.connection_count));
        // The connection count is already shown when `settings()` returns, but the bookmark count
        // may still be loading, so it is waited for.
        waitFor(() -> text(settings, R.id.bookmark_count).equals("4"));
    }

    /** The text of a list's rows (text1 of two-line rows), once the list shows count rows. */
    private static String rows(ListView list, int count) {
        // Needs both an adapter and laid-out children, because `getChildAt` only returns rows that
        // exist on screen. `count` must therefore not exceed the rows that fit.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == count);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < count; i++) {
            View row = list.getChildAt(i);
            TextView line2 = row.findViewById(android.R.id.text2);
            // A row without text2 gives only text1, and each row ends in a newline. For example,
            // two one-line rows A and B give "A\nB\n".
            rows.append(text(row.findViewById(android.R.id.text1))).append(line2 == null ? "" : " / " + text(line2)).append("\n");
        }
        return rows.toString();
    }

    @Test
    public void connectionAndBookmarkRowsOpenTheirLists() {
        signIn("7001");
        Settings settings = settings();
        Intent intent = click(settings, R.id.connection_ll);
        assertEquals(MyConnectionList.class.getName(), intent.getComponent().getClassName());
        ViewGroup content = Robolectric.buildActivity(MyConnectionList.class, intent).setup().get().findViewById(android.R.id.content);
        // The list is taken as the first child of MyConnectionList's content view.
        assertEquals("Ben Ode / Engineer at Globex\nCara Lin / Designer at Initech\n", rows((ListView) content.getChildAt(0), 2));

        intent = click(settings, R.id.bookmark_ll);
        assertEquals(MyFavouriteTabActivity.class.getName(), intent.getComponent().getClassName());
        MyFavouriteTabActivity favourites = Robolectric.buildActivity(MyFavouriteTabActivity.class, intent).setup().get();
        ListView sessions = favourites.findViewById(R.id.fav_agenda);
        assertEquals("Building offline-first apps / 10:30 to 12:00\n", rows(sessions, 1));
        // Exhibitor rows are single-line, so no " / " part appears.
        assertEquals("Globex Booth\nInitech Stand\n", rows(favourites.findViewById(R.id.fav_exhibitors), 2));
        ListView speakers = favourites.findViewById(R.id.fav_speakers);
        // Speaker rows use their own layout, so title and location are read by id instead of
        // through `rows`.
        waitFor(() -> speakers.getChildCount() == 1);
        assertEquals("Maria Lopez", text(speakers.getChildAt(0).findViewById(R.id.title)));
        assertEquals("Madrid, Spain", text(speakers.getChildAt(0).findViewById(R.id.location)));

        sessions.performItemClick(sessions.getChildAt(0), 0, 0);
        intent = shadowOf(favourites).getNextStartedActivity();
        assertEquals(AgendaDetailPage.class.getName(), intent.getComponent().getClassName());
        assertEquals("3002", intent.getStringExtra("agenda_id"));

        // Unfollowing there removes the row, and a new visit no longer lists the speaker.
        speakers.getChildAt(0).findViewById(R.id.connect_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> speakers.getAdapter().getCount() == 0);
        // `intent` now holds the detail-page intent. `setClass` points it back at
        // MyFavouriteTabActivity, so a fresh favourites screen is built, carrying that intent's
        // extras.
        favourites = Robolectric.buildActivity(MyFavouriteTabActivity.class, intent.setClass(settings, MyFavouriteTabActivity.class)).setup().get();
        // Waiting for the session row first ensures the page's data has arrived before the speaker
        // count is read.
        rows(favourites.findViewById(R.id.fav_agenda), 1);
        assertEquals(0, ((ListView) favourites.findViewById(R.id.fav_speakers)).getAdapter().getCount());
    }

    @Test
    public void notesRowOpensAgendaAndPrivateNotesAndNoNotesShowsTheEmptyText() {
        signIn("7001");
        Intent intent = click(settings(), R.id.notes_ll);
        NotesTab notes = Robolectric.buildActivity(NotesTab.class, intent).setup().get();
        assertEquals("Agenda", text(notes, R.id.notes_tab_name));
        // A private-note row shows "name: note".
        assertEquals("Ben Ode: Talk about the API\n", rows(notes.findViewById(R.id.private_notes), 1));
        RecyclerView agendaNotes = notes.findViewById(R.id.agenda_notes);
        waitFor(() -> agendaNotes.getChildCount() == 2);
        Map<String, String> shown = new HashMap<>();
        // Rows are collected into a map by title because their order is not asserted.
        for (int i = 0; i < 2; i++) {
            shown.put(text(agendaNotes.getChildAt(i).findViewById(R.id.note_title)), text(agendaNotes.getChildAt(i).findViewById(R.id.note_text)));
        }
        // One row per session; with two notes on a session the later one is shown.
        assertEquals("Ask about the roadmap", shown.get("Opening keynote"));
        assertEquals("Try the demo", shown.get("Building offline-first apps"));

        signIn("7002");
        // User 7002 has no agenda notes, so the empty text must show.
        notes = Robolectric.buildActivity(NotesTab.class, new Intent().putExtra("tab_name", "Agenda")).setup().get();
        TextView empty = notes.findViewById(R.id.default_text);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("Create notes from Agenda", text(empty));
    }

    private static ShowAllAgendaNotes agendaNotes(NotesTab notes) {
        // Casts whatever fragment sits in notes_container; another fragment there throws
        // ClassCastException.
        return (ShowAllAgendaNotes) notes.getSupportFragmentManager().findFragmentById(R.id.notes_container);
    }

    @Test
    public void agendaNotesReloadOnEveryPullAndOutliveALateOrFailedAnswer() throws Exception {
        signIn("7002");
        Intent intent = new Intent().putExtra("tab_name", "Agenda");
        // Pulled before the first answer (the backend's lock holds it back), the list still loads.
        NotesTab notes;
        synchronized (backend) {
            notes = Robolectric.buildActivity(NotesTab.class, intent).setup().get();
            // The pull happens while the first load is still unanswered, so two requests overlap.
            // The list must still settle on the empty state.
            agendaNotes(notes).onRefresh();
        }
        TextView empty = notes.findViewById(R.id.default_text);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // A screen left before its answer arrives takes the answer quietly.
        synchronized (backend) {
            // The screen is destroyed while its request is held, and the answer then arrives for a
            // screen that no longer exists.
            Robolectric.buildActivity(NotesTab.class, intent).setup().pause().stop().destroy();
        }
        // Releases and drains the held answers before the next step, so they cannot land in the
        // middle of it.
        waitForRequests();

        // Pulled on the empty list once a note is stored, the note shows.
        HttpURLConnection post = (HttpURLConnection) new URL(backend.url() + "/index.php/v1/user/notes/techsummit-key").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Stores a note for user 7002, event 5001 and session 3001 as form data. The 200 check
        // confirms it was stored before the pull.
        post.getOutputStream().write("user=7002&event=5001&entityType=agenda&entityId=3001&note=Bring+questions".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
        SwipeRefreshLayout pull = notes.findViewById(R.id.refresh_layout);
        // `onRefresh` is called directly, so the spinner is turned on by hand the way a user's
        // pull would.
        pull.setRefreshing(true);
        agendaNotes(notes).onRefresh();
        RecyclerView list = notes.findViewById(R.id.agenda_notes);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Bring questions", text(list.getChildAt(0).findViewById(R.id.note_text)));
        assertFalse(pull.isRefreshing());

        // A server that cannot be reached stops the spinner and shows the problem view.
        backend.stop();
        pull.setRefreshing(true);
        agendaNotes(notes).onRefresh();
        waitFor(() -> notes.findViewById(R.id.con_problem_view).getVisibility() == View.VISIBLE);
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void editProfileSavesTheUserAndSettingsShowsTheNewName() {
        signIn("7001");
        Settings settings = settings();
        settings.findViewById(R.id.edit_image).performClick();
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        // The edit button starts EditProfile for result with request code 7000, and the name field
        // is filled from the current user.
        assertEquals(7000, started.requestCode);
        EditProfile edit = Robolectric.buildActivity(EditProfile.class, started.intent).setup().get();
        assertEquals("Asha Rao", text(edit, R.id.edit_name));
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Asha R. Rao");
        edit.findViewById(R.id.edit_save).performClick();
        waitFor(edit::isFinishing);
        // Save finishes EditProfile with result code 1 once the server has answered.
        assertEquals(1, shadowOf(edit).getResultCode());
        // The saved user is the one the server returned from its stored profile.
        assertEquals("Asha R. Rao", AppController.getInstance().getCurrentUser().getUserName());
        assertEquals("Acme", AppController.getInstance().getCurrentUser().getCompanyName());

        // Delivering result 1 with no data makes Settings show the name from the updated current
        // user.
        shadowOf(settings).receiveResult(started.intent, 1, null);
        assertEquals("Asha R. Rao", text(settings, R.id.name_text));
        // After an edit, leaving Settings also returns result code 1 to its caller.
        settings.onBackPressed();
        assertEquals(1, shadowOf(settings).getResultCode());
    }

    @Test
    public void verifiedPhoneNumberLocksTheSwitch() {
        signIn("7001");
        Settings settings = settings();
        SwitchCompat phoneSwitch = settings.findViewById(R.id.phone_number_switch);
        phoneSwitch.performClick();
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        // The phone switch starts EditProfile for result with request code 7001.
        assertEquals(7001, started.requestCode);
        EditProfile edit = Robolectric.buildActivity(EditProfile.class, started.intent).setup().get();
        edit.findViewById(R.id.edit_save).performClick();
        // Saving with an empty phone number shows a toast and keeps the editor open.
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.edit_phone)).setText("+33 612345678");
        edit.findViewById(R.id.edit_save).performClick();
        waitFor(edit::isFinishing);
        assertEquals(1, shadowOf(edit).getResultCode());

        shadowOf(settings).receiveResult(started.intent, 1, null);
        assertTrue(phoneSwitch.isChecked());
        // A verified number leaves the switch on and not clickable.
        assertFalse(phoneSwitch.isClickable());
        // A touch on the locked switch opens the number's editor once.
        shadowOf(settings).clearNextStartedActivities();
        phoneSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A down and an up at the same spot make one tap. Exactly one EditProfile start must
        // follow, so the second read returns null.
        phoneSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(EditProfile.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(settings).getNextStartedActivity());
        // The server keeps the number as verified: a new Settings locks the switch too.
        SwitchCompat again = settings().findViewById(R.id.phone_number_switch);
        assertTrue(again.isChecked());
        assertFalse(again.isClickable());
        assertEquals("Change number", text(again.getRootView().findViewById(R.id.phone_number)));
    }

    @Test
    public void showProfileSwitchIsStoredAndRevertsOffline() {
        signIn("7001");
        Settings settings = settings();
        SwitchCompat showProfile = settings.findViewById(R.id.show_profile_switch);
        assertTrue(showProfile.isChecked());

        setOnline(false);
        showProfile.performClick();
        // Offline, the click is undone at once and a no-connection message appears inside
        // coordinatorLayout.
        assertTrue(showProfile.isChecked());
        waitFor(() -> hasText(settings.findViewById(R.id.coordinatorLayout), "No Internet connection."));
        setOnline(true);

        showProfile.performClick();
        waitFor(() -> settings.findViewById(R.id.progress_bar_setting).getVisibility() == View.GONE);
        // The fresh Settings shows the switch off only if the server stored the change.
        assertFalse(((SwitchCompat) settings().findViewById(R.id.show_profile_switch)).isChecked());
    }

    /**
     * Depth-first search for a TextView whose text equals `text` exactly. It stops at the first
     * match and returns false for a view that is neither a TextView nor a group.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text((TextView) view).equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void notificationChoiceIsKeptAcrossARestart() {
        signIn("7001");
        // Built directly, without `settings()`, because this test needs no server counts.
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        SwitchCompat notification = settings.findViewById(R.id.notification_switch);
        assertTrue(notification.isChecked());
        assertEquals("Notifications enabled", text(settings, R.id.email_login_btn));
        notification.performClick();
        assertEquals("Notifications disabled", text(settings, R.id.email_login_btn));
        // "PREFRENCE_ON_OFF" is the key as stored. The default true means only a written false
        // passes this check.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("PREFRENCE_ON_OFF", true));

        // A second Settings must read the stored choice back, both for the switch and for its
        // label.
        settings = Robolectric.buildActivity(Settings.class).setup().get();
        assertFalse(((SwitchCompat) settings.findViewById(R.id.notification_switch)).isChecked());
        assertEquals("Notifications disabled", text(settings, R.id.email_login_btn));
    }
}
