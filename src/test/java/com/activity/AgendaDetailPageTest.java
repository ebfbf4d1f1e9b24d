/*
 * Robolectric tests of the session detail screen run against the test backend. Each test leaves
 * the app, event and user state with enterEvent, launches AgendaDetailPage with an agenda id and
 * then checks its views, toasts and dialogs. Session 3001 carries the long description, speakers,
 * ratings and notes, 3002 the survey and the offline cases, and 3003 an empty question list.
 * Ratings, notes and answers stay on the backend for the rest of a test, so a reopened page reads
 * them back.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.AppTestBase;
import com.tentimes.eapp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AgendaDetailPageTest extends AppTestBase {

    /** Sets what the event screen leaves (app, event, user 2001 with this key or the guest for null) and opens the session. */
    private static AgendaDetailPage open(String encodeKey, String agendaId) {
        // start returns right after the activity's setup, while the session request may still be
        // pending.
        AgendaDetailPage page = start(encodeKey, agendaId);
        // Waiting for either a filled title or the offline view lets offline and failed loads end
        // the wait too, not only successful ones.
        waitFor(() -> text(page, R.id.title_agenda).length() > 0 || page.findViewById(R.id.no_internet).getVisibility() == View.VISIBLE);
        return page;
    }

    /** The same, without waiting for the session to arrive. */
    private static AgendaDetailPage start(String encodeKey, String agendaId) {
        // With a null key enterEvent saves no user, so the page runs as a guest.
        enterEvent(encodeKey == null ? null : "{userID: '2001', encodeKey: '" + encodeKey + "'}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgendaDetailPage.class).putExtra("agenda_id", agendaId);
        // setup() takes the activity through create, start and resume, which queues the session
        // request.
        return Robolectric.buildActivity(AgendaDetailPage.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String message(Dialog dialog) {
        // android.R.id.message is the view in which an AlertDialog shows its message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void detailShowsTheSessionAndTogglesALongDescription() {
        AgendaDetailPage page = open("ek2001", "3001");
        assertEquals("Opening keynote", text(page, R.id.title_agenda));
        assertEquals("09:00 to 10:00", text(page, R.id.time_agenda));
        // The type text is checked with its quotes and trailing space, exactly as the screen
        // writes it.
        assertEquals("\"Keynote\" ", text(page, R.id.type_agenda));
        assertEquals("Hall A", text(page, R.id.location));
        assertEquals(Color.parseColor("#3F51B5"), ((ColorDrawable) page.findViewById(R.id.profile_layout).getBackground()).getColor());
        TextView description = page.findViewById(R.id.agenda_description);
        // The long description starts collapsed, and each tap switches between the cut text with
        // "...show more" and the full text with "...show less".
        assertTrue(description.getText().toString().endsWith("and which habits...show more"));
        description.performClick();
        assertTrue(description.getText().toString().endsWith("welcome at the end....show less"));
        description.performClick();
        assertTrue(description.getText().toString().endsWith("...show more"));

        assertEquals("Speakers", text(page, R.id.speaker_name));
        TableLayout speakers = page.findViewById(R.id.speaker_table);
        // Both speaker rows are present; the second one is checked field by field.
        assertEquals(2, speakers.getChildCount());
        View second = speakers.getChildAt(1);
        assertEquals("Tom Hale", ((TextView) second.findViewById(R.id.title)).getText().toString());
        assertEquals("Individual", ((TextView) second.findViewById(R.id.content)).getText().toString());
        assertEquals("Canada", ((TextView) second.findViewById(R.id.location)).getText().toString());
    }

    @Test
    public void offlineShowsTheNoInternetViewAndATapLoadsOnceOnline() {
        // Going offline before opening means open's wait ends on the no-internet view.
        setOnline(false);
        AgendaDetailPage page = open("ek2001", "3002");
        View offline = page.findViewById(R.id.no_internet);
        // A tap while still offline leaves the view visible and keeps the content hidden.
        offline.performClick();
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.data_ll).getVisibility());

        setOnline(true);
        // Back online, the same tap retries the load and swaps the offline view for the content.
        offline.performClick();
        waitFor(() -> text(page, R.id.title_agenda).equals("Building offline-first apps"));
        assertEquals(View.GONE, offline.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.data_ll).getVisibility());

        // A server that cannot be reached gives the same view instead of an endless spinner.
        backend.stop();
        // With the backend stopped, the request fails and open's wait ends once the no-internet
        // view is visible.
        AgendaDetailPage failed = open("ek2001", "3002");
        assertEquals(View.GONE, failed.findViewById(R.id.show_progress).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.data_ll).getVisibility());
    }

    @Test
    public void afterSessionRatingIsStoredAndReadBackWhileTheBeforeBarOnlyToasts() {
        AgendaDetailPage page = open("ek2001", "3001");
        // The before-session rating area shows for session 3001.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rate_session_before_ll).getVisibility());
        ((RatingBar) page.findViewById(R.id.rate_session_before)).setRating(1);
        assertEquals("Hated it", text(page, R.id.status));
        page.findViewById(R.id.session_before_button).performClick();
        // The before button only toasts, because the session is not over yet.
        assertEquals("This session is not over yet", ShadowToast.getTextOfLatestToast());

        ((RatingBar) page.findViewById(R.id.rate_session_after)).setRating(4);
        assertEquals("Liked it", text(page, R.id.status_after));
        page.findViewById(R.id.rate_session_after_button).performClick();
        // The toast appears only after the server answers, and its text must match exactly,
        // trailing space included.
        waitFor(() -> "Successfully sent ".equals(ShadowToast.getTextOfLatestToast()));

        // Reopened with a key that is not the user's: the stored rating fills the bar, the server refuses a new one.
        AgendaDetailPage again = open("stale", "3001");
        // The rating of 4 stored earlier is read back into the after-session bar.
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.rate_session_after)).getRating(), 0f);
        again.findViewById(R.id.rate_session_after_button).performClick();
        // The server refuses the rating for the stale key, and the page shows its log-in-again
        // toast.
        waitFor(() -> "Please log in again to rate this session".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void guestGetsTheLoginAlertFromBothRatingButtons() {
        // A null key opens the page as a guest.
        AgendaDetailPage page = open(null, "3001");
        page.findViewById(R.id.rate_session_after_button).performClick();
        assertEquals("You need to log in first to do this.", message(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();
        page.findViewById(R.id.session_before_button).performClick();
        // The before button also shows the login dialog and no "not over" toast, so the login
        // check comes first.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondButtonOpensSaveNotesWhichRefusesAnEmptyNoteAndStoresANewOne() throws Exception {
        // Tapped before the session has arrived (the backend's lock holds its answer back), it opens nothing.
        synchronized (backend) {
            // While this thread holds the backend's lock, the session reply is held back and the
            // page has no session yet.
            AgendaDetailPage early = start("ek2001", "3001");
            early.findViewById(R.id.second_button).performClick();
            // No activity starts because the session data has not arrived.
            assertNull(shadowOf(early).getNextStartedActivity());
        }
        // Once the lock is released, a fresh page is opened and waited for.
        AgendaDetailPage page = open("ek2001", "3001");
        page.findViewById(R.id.second_button).performClick();
        // SaveNotes is built from the intent that the page started.
        SaveNotes notes = Robolectric.buildActivity(SaveNotes.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("Opening keynote", text(notes, R.id.note_title));
        EditText note = notes.findViewById(R.id.note_text);
        // The note already stored on the server for this session fills the field once it loads.
        waitFor(() -> note.getText().toString().equals("Ask about on-device models"));

        // A whitespace-only note is refused: the field shows an error and the activity stays open.
        note.setText(" ");
        notes.findViewById(R.id.save_note).performClick();
        assertEquals("Write a note before saving", note.getError().toString());
        assertFalse(notes.isFinishing());

        note.setText("Slides are online");
        notes.findViewById(R.id.save_note).performClick();
        // A successful save finishes the activity.
        waitFor(notes::isFinishing);
        assertEquals("Note saved", ShadowToast.getTextOfLatestToast());
        // The stored notes are read straight from the backend over HTTP, using the app key, the
        // user and the event.
        URL read = new URL(backend.url() + "/index.php/v1/user/notes/techsummit-key?user=2001&entityType=agenda&event=5001");
        JSONArray stored = new JSONObject(new String(read.openStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONObject("data").getJSONObject("5001").getJSONArray("notes");
        // The list holds a single note, for entity 3001, with the new text and the session title
        // attached.
        assertEquals(1, stored.length());
        assertEquals(3001, stored.getJSONObject(0).getInt("entityId"));
        assertEquals("Slides are online", stored.getJSONObject(0).getString("note"));
        assertEquals("Opening keynote", stored.getJSONObject(0).getJSONObject("agenda").getString("title"));
    }

    @Test
    public void mandatoryQuestionShowsAndAnAnswerIsStoredAndMovesToTheNext() {
        open("ek2001", "3002");
        // The survey dialog opens by itself once the session has loaded.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("How useful was the workshop?", message(first));
        // The question is mandatory, so the dialog cannot be cancelled.
        assertFalse(shadowOf(first).isCancelable());
        ((EditText) first.findViewById(android.R.id.edit)).setText("Very useful");
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for a different dialog covers the answer being posted and the next question
        // being shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != first);
        Dialog next = ShadowDialog.getLatestDialog();
        assertEquals("What should the next workshop cover?", message(next));

        // The stored answer counts on the next read: a reopened page starts at the second question.
        open("ek2001", "3002");
        waitFor(() -> ShadowDialog.getLatestDialog() != next);
        assertEquals("What should the next workshop cover?", message(ShadowDialog.getLatestDialog()));

        // A session whose question list is empty asks nothing.
        Dialog last = ShadowDialog.getLatestDialog();
        open("ek2001", "3003");
        // Waiting until every request has finished makes sure the question list has been delivered
        // before checking that no new dialog appeared.
        waitForRequests();
        assertEquals(last, ShadowDialog.getLatestDialog());
    }
}
