// Stand-in for the showcase library's GuideView (not served by the registry).
package smartdevelop.ir.eram.showcaseviewlib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class GuideView extends FrameLayout {

    GuideView(Context context) {
        super(context);
    }

    public void show() {
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            return this;
        }

        public Builder setTargetView(View view) {
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            return this;
        }

        public Builder setGuideListener(GuideListener listener) {
            return this;
        }

        public GuideView build() {
            return new GuideView(context);
        }
    }
}
