/*
 * Robolectric tests of the feed in Settings run against the test backend. openFeed signs in user
 * 9001 in event 5001, launches Settings and waits until 30 rows, one full page, are in the list.
 * The tests then check row texts, link previews, image pagers, loading the next page, and likes
 * being stored and read back. Rows are addressed by child index in the RecyclerView.
 */
package com.activity.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.AppTestBase;
import com.tentimes.eapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class SettingsFeedTest extends AppTestBase {

    /** Opens Settings for user 9001 in event 5001 and waits for the first page of the feed. */
    private RecyclerView openFeed() {
        enterEvent("{userID: '9001', encodeKey: 'k9001'}");
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        RecyclerView list = settings.findViewById(R.id.recycler_view);
        // Thirty matches the feed's page size, so this wait ends only when the whole first page is
        // bound.
        waitFor(() -> list.getChildCount() == 30);
        return list;
    }

    /**
     * The child index is used as the feed position in every test.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void firstPageListsFeedsWithLikedState() {
        RecyclerView list = openFeed();
        assertEquals("Welcome to Tech Summit 2026!", text(list, 0, R.id.feed_text));
        assertEquals("Asha Rao", text(list, 0, R.id.feed_user_name));
        // The feed date is shown as day, short month name and year.
        assertEquals("01 May 2026", text(list, 0, R.id.feed_date));
        assertEquals("2 likes", text(list, 0, R.id.feed_likes));
        assertEquals("2 comments", text(list, 0, R.id.feed_comments));
        // The like button's text follows this user's liked state from the server: row 0 is liked,
        // row 1 is not.
        assertEquals("Liked", text(list, 0, R.id.feed_like));
        assertEquals("Like", text(list, 1, R.id.feed_like));
        // The video feed's text ends with the video's path.
        assertTrue(text(list, 1, R.id.feed_text).endsWith("/videos/keynote.mp4"));
        assertEquals("Great keynote today http://t.example/k1 #techsummit", text(list, 6, R.id.feed_text));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        RecyclerView list = openFeed();
        NestedScrollView scrollView = list.getRootView().findViewById(R.id.scrollview1);
        // Scrolling to the child's full height ends at the bottom, because the scroll position is
        // clamped.
        scrollView.scrollTo(0, scrollView.getChildAt(0).getHeight()); // clamped to the end
        // A device's next frame tells the scroll listeners; Robolectric draws no frames, so tell them here.
        ReflectionHelpers.callInstanceMethod(scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
        // 33 rows means three more feeds arrived on the second page, which holds fewer than 30.
        waitFor(() -> list.getChildCount() == 33);
        // Row 30 is the first feed of the second page.
        assertEquals("Closing remarks at 5 pm in Hall A", text(list, 30, R.id.feed_text));
    }

    @Test
    public void linkFeedsShowThePreviewOfTheServedPage() {
        RecyclerView list = openFeed();
        // Previews are fetched after the rows appear, so the test waits until both source names
        // are filled.
        waitFor(() -> text(list, 2, R.id.feed_source).equals("Summit News") && text(list, 3, R.id.feed_source).equals("Slide Shelf"));
        assertEquals("Tech Summit 2026 opens its doors", text(list, 2, R.id.feed_text));
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.feed_image).getVisibility());
        // Once the preview has loaded, its image shows and the progress indicator is hidden.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.feed_progress).getVisibility());
        assertEquals("Cloud track slides", text(list, 3, R.id.feed_text));
    }

    @Test
    public void severalImagesShowOnePagerPagePerImage() {
        RecyclerView list = openFeed();
        // Row 5 has several images, so it uses a pager with three pages and hides the single image
        // view; row 4, with one image, does the opposite.
        ViewPager pager = list.getChildAt(5).findViewById(R.id.feed_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, list.getChildAt(5).findViewById(R.id.feed_image).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(4).findViewById(R.id.feed_image).getVisibility());
        assertEquals(View.GONE, list.getChildAt(4).findViewById(R.id.feed_pager).getVisibility());
    }

    @Test
    public void aLikeIsStoredAndReadBack() {
        RecyclerView list = openFeed();
        // Tapping like on row 2 sends the like to the server.
        list.getChildAt(2).findViewById(R.id.feed_like).performClick();
        // The label turns to "Liked" only after the server's answer has been handled.
        waitFor(() -> text(list, 2, R.id.feed_like).equals("Liked"));
        assertEquals("2 likes", text(list, 2, R.id.feed_likes));

        // A new Settings reads the like back from the server's user actions and like counts.
        RecyclerView reopened = openFeed();
        assertEquals("Liked", text(reopened, 2, R.id.feed_like));
        assertEquals("2 likes", text(reopened, 2, R.id.feed_likes));
    }
}
