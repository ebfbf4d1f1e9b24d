// Stand-in for the showcase library's GuideView (not served by the registry): a dimmed layer laid
// over the activity's content that outlines the target view and shows the title, with the content
// text on the next line, below it. With DismissType.outside a touch outside the target removes it
// and calls GuideListener.onDismiss with the target view.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class GuideView extends FrameLayout {
    private final View target;
    private final DismissType dismissType;
    private final GuideListener listener;
    private final Rect targetRect = new Rect();
    private final Paint paint = new Paint();

    GuideView(Builder builder) {
        super(builder.context);
        target = builder.target;
        dismissType = builder.dismissType;
        listener = builder.listener;
        setWillNotDraw(false);
        setBackgroundColor(0xB0000000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
        TextView title = new TextView(builder.context);
        title.setText(builder.contentText == null ? builder.title : builder.title + "\n" + builder.contentText);
        title.setTextColor(Color.WHITE);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                builder.gravity == Gravity.center ? android.view.Gravity.CENTER_HORIZONTAL : android.view.Gravity.START));
    }

    /** Lays the guide over the activity's content, the title just below the target. */
    public void show() {
        int[] place = new int[2];
        target.getLocationInWindow(place);
        targetRect.set(place[0], place[1], place[0] + target.getWidth(), place[1] + target.getHeight());
        ((LayoutParams) getChildAt(0).getLayoutParams()).topMargin = targetRect.bottom;
        ViewGroup content = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the target's outline is drawn, so the dim background still covers the target,
        // whereas the library's GuideView clears the target's area so that it shows undimmed.
        canvas.drawRect(targetRect, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && dismissType == DismissType.outside
                && !targetRect.contains((int) event.getX(), (int) event.getY())) {
            ((ViewGroup) getParent()).removeView(this);
            if (listener != null) {
                listener.onDismiss(target);
            }
        }
        return true;
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String contentText;
        private View target;
        private Gravity gravity;
        private DismissType dismissType;
        private GuideListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setTargetView(View view) {
            target = view;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setGuideListener(GuideListener listener) {
            this.listener = listener;
            return this;
        }

        public GuideView build() {
            return new GuideView(this);
        }
    }
}
