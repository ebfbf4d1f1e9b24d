/*
 * Tests the search screen that the launcher opens. Typing into search_text queries the backend and
 * fills search_list, and tapping a row saves the chosen app in AppController and starts
 * SelectEventScreen. `typeAndWait` sets the text and waits for the adapter count and the laid-out
 * rows to match the query. One test holds `backend`'s monitor so that an answer for a longer text
 * arrives after the text was shortened.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AppTestBase;
import com.model.AppData;
import com.tentimes.eapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SearchActivityTest extends AppTestBase {

    private RecyclerView typeAndWait(SearchActivity activity, String text, int rows) {
        ((EditText) activity.findViewById(R.id.search_text)).setText(text);
        RecyclerView list = activity.findViewById(R.id.search_list);
        // The rows shown must be this query's: the first one's name holds the text.
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows && (rows == 0
                || ((TextView) list.getChildAt(0).findViewById(R.id.event_name)).getText().toString().toLowerCase().contains(text.toLowerCase())));
        return list;
    }

    @Test
    public void theLauncherSearchListsMatchingAppsAndShortTextClearsThem() {
        // The launch intent for the app's package must resolve to SearchActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.tentimes.eapp");
        assertEquals(SearchActivity.class.getName(), launch.getComponent().getClassName());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, launch).setup().get();
        RecyclerView list = typeAndWait(activity, "tech", 2);
        TextView name = list.getChildAt(0).findViewById(R.id.event_name);
        TextView title = list.getChildAt(0).findViewById(R.id.event_descrip);
        assertTrue(name.getText().toString().startsWith("Tech"));
        assertFalse(title.getText().toString().isEmpty());

        // Shortened while the answer to the longer text is on its way (the backend's lock holds it back), the list stays empty.
        EditText field = activity.findViewById(R.id.search_text);
        synchronized (backend) {
            field.setText("tech");
            // Both texts are set while the "tech" answer is held back.
            field.setText("tec");
        }
        waitForRequests();
        // Once every answer is released the list must still be empty, so the late "tech" answer
        // was not applied over the shorter text.
        assertEquals(0, list.getAdapter().getItemCount());
        typeAndWait(activity, "tec", 0);
    }

    @Test
    public void tappingAnAppSavesItAndOpensItsEventScreen() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = typeAndWait(activity, "Tech Summit", 1);
        list.getChildAt(0).findViewById(R.id.search_view_item).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectEventScreen.class.getName(), started.getComponent().getClassName());
        // The started screen receives the live flag and the app data, and AppController keeps the
        // app's key and id.
        assertTrue(started.getBooleanExtra("app_live", false));
        assertEquals("techsummit-key", ((AppData) started.getSerializableExtra("app_data")).getAppKey());
        assertEquals("techsummit-key", AppController.getInstance().getAppKey());
        assertEquals("101", AppController.getInstance().getAppID());

        // Tapped after the list changed and before it is laid out again (no position yet), a row opens nothing.
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(0).findViewById(R.id.search_view_item).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
