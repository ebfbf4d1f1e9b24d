// Stand-in for the showcase library's GuideView (not served by the registry): dismiss callback.
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

public interface GuideListener {
    void onDismiss(View view);
}
