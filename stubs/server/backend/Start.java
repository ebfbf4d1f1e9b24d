// The app's start here: runs the backend replacement on 127.0.0.1, launches the launcher activity
// under Robolectric pointed at it and prints what the screen shows. With -Dsearch=TEXT it also
// types TEXT into the search field and prints the screen again once the answer is in.
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.activity.AppController;
import com.activity.SearchActivity;
import com.squareup.picasso.PicassoProvider;
import com.tentimes.eapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(0);
        System.setProperty(AppController.BACKEND_SETTING, backend.url());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.tentimes.eapp.com.squareup.picasso");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        String search = System.getProperty("search");
        if (search != null) {
            ((EditText) activity.findViewById(R.id.search_text)).setText(search);
            for (int i = 0; i < 300; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(5);
            }
            System.out.println("== after typing \"" + search + "\"");
            print(activity.getWindow().getDecorView(), "");
        }
        backend.stop();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof EditText ? " hint=\"" + ((EditText) view).getHint() + "\" text=\""
                + ((EditText) view).getText() + "\"" : view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!(view instanceof ViewGroup) || view.getId() != View.NO_ID) {
            System.out.println(indent + view.getClass().getSimpleName() + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
