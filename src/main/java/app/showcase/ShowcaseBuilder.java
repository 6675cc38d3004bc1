/*
 * Shows a dimming overlay configured through chained setters; nothing appears until show(), and
 * each call to show() adds another overlay to the host. show() picks either the window's decor
 * view or the content view as host, inflates the optional hint into the overlay, and adds the
 * overlay at full size on top of the host's children. The inner Overlay works out the target's
 * position relative to itself on every draw and on each touch-down. This lets the hole follow the
 * target, and taps inside the hole fall through to the views below unless the overlay is
 * focusable.
 */
package app.showcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A coach mark: it dims the screen, leaves a round hole of the given radius over a target view
 * and shows a hint layout on top. A tap dismisses it when it is dismissable.
 */
public class ShowcaseBuilder {

    public interface ShowcaseListener {
        void onShown();
    }

    private final Activity activity;
    private ShowcaseListener listener;
    private int layoutId;
    private boolean dismissable;
    private int targetId;
    private int contentId;
    private boolean highlight;
    private boolean focusable;
    /**
     * In pixels, used both as the circle radius and as the touch distance limit; with 0 no hole is
     * visible.
     */
    private int radius;
    private boolean fullscreen;

    private ShowcaseBuilder(Activity activity) {
        this.activity = activity;
    }

    public static ShowcaseBuilder with(Activity activity) {
        return new ShowcaseBuilder(activity);
    }

    public ShowcaseBuilder setListener(ShowcaseListener listener) {
        this.listener = listener;
        return this;
    }

    public ShowcaseBuilder setLayout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public ShowcaseBuilder setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
        return this;
    }

    /** The view the hole is cut over. */
    public ShowcaseBuilder setTarget(int targetId) {
        this.targetId = targetId;
        return this;
    }

    /** Cut the hole over the target. */
    public ShowcaseBuilder setHighlight() {
        highlight = true;
        return this;
    }

    /** The view of the hint layout placed beside the hole. */
    public ShowcaseBuilder setContent(int contentId) {
        this.contentId = contentId;
        return this;
    }

    /** Taps inside the hole are not passed through to the target. */
    public ShowcaseBuilder setFocusable() {
        focusable = true;
        return this;
    }

    public ShowcaseBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    /** Cover the whole window (status area included) rather than the content only. */
    public ShowcaseBuilder setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        return this;
    }

    public void show() {
        final ViewGroup host = fullscreen ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        final View target = activity.findViewById(targetId);
        final Overlay overlay = new Overlay(target);
        // A layoutId of 0 means there is no hint, so the overlay only dims.
        if (layoutId != 0) {
            // The overlay is given as parent only for layout params; the hint is attached by the
            // addView below.
            View hint = LayoutInflater.from(activity).inflate(layoutId, overlay, false);
            View content = contentId != 0 ? hint.findViewById(contentId) : null;
            if (content != null && target != null) {
                // This uses the target's current height, so a target not yet laid out gives 0 and
                // the minimum height does not change.
                content.setMinimumHeight(target.getHeight());
            }
            overlay.addView(hint);
        }
        // With both flags false the overlay is not clickable, so taps outside the hole also pass
        // through and the click listener never runs.
        overlay.setClickable(focusable || dismissable);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissable) {
                    // A focusable overlay that is not dismissable takes the tap and stays on
                    // screen, and no code here removes it.
                    host.removeView(overlay);
                }
            }
        });
        // Added last, so it sits above every existing child of the host; onShown runs right after,
        // before the overlay has been drawn.
        host.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onShown();
        }
    }

    private class Overlay extends FrameLayout {
        private final View target;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay(View target) {
            super(activity);
            this.target = target;
            setWillNotDraw(false);
            // The software layer makes the CLEAR paint erase the dim to transparent instead of
            // leaving a black disc.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Only ACTION_DOWN is tested. Returning false for it means the overlay receives none
            // of the rest of that gesture, so the whole tap goes to the views below.
            if (!focusable && highlight && target != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                int[] at = new int[2];
                int[] here = new int[2];
                target.getLocationInWindow(at);
                getLocationInWindow(here);
                // Target centre in overlay coordinates is its window position minus the overlay's,
                // plus half its size. Example: target at x 100 with width 40 and overlay at x 0
                // gives 120; a tap at 130 with dy 0 and radius 30 gives 100 <= 900, so it is
                // inside.
                float dx = event.getX() - (at[0] - here[0] + target.getWidth() / 2f);
                float dy = event.getY() - (at[1] - here[1] + target.getHeight() / 2f);
                if (dx * dx + dy * dy <= (float) radius * radius) {
                    return false;
                }
            }
            return super.dispatchTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Alpha 170 of 255 lays about two-thirds black over the whole overlay before the hole
            // is cut.
            canvas.drawColor(Color.argb(170, 0, 0, 0));
            if (highlight && target != null) {
                int[] at = new int[2];
                int[] here = new int[2];
                target.getLocationInWindow(at);
                getLocationInWindow(here);
                canvas.drawCircle(at[0] - here[0] + target.getWidth() / 2f, at[1] - here[1] + target.getHeight() / 2f, radius, clear);
            }
        }
    }
}
