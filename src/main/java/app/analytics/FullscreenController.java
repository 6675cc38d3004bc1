/*
 * Switches an activity between immersive fullscreen and normal display, hiding or showing a fixed
 * set of extra views together with the system bars. hideSystemUi and showSystemUi can be called in
 * any order and repeatedly; each replaces the decor view's whole system UI flag value rather than
 * adding to it.
 */
package app.analytics;

import android.app.Activity;
import android.view.View;

public class FullscreenController {
    private Activity activity;
    private View[] views;
    /**
     * The views varargs may be empty, in which case only the system bars change.
     */
    public FullscreenController(Activity activity, View ...views) {
        this.activity = activity;

        this.views = views;
    }

    private void setImmersiveFlags(View view) {
        view.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide navigation bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        // Hide status bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        // Stay in immersive mode, even after requesting or clearing focus
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    private void clearImmersiveFlags(View view) {
        // Keeping only LAYOUT_STABLE brings the status and navigation bars back while the layout
        // insets stay fixed.
        view.setSystemUiVisibility(
                        // Display all components with a stable layout
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );
    }

    public void hideSystemUi(){
        View decor = activity.getWindow().getDecorView();
        setImmersiveFlags(decor);
        for(View view: views) {
            view.setVisibility(View.GONE);
            view.invalidate();
        }
    }

    public void showSystemUi(){
        View decor = activity.getWindow().getDecorView();
        clearImmersiveFlags(decor);
        for(View view: views) {
            view.setVisibility(View.VISIBLE);
            view.invalidate();
        }
    }


}
