package com.pierfrancescosoffritti.youtubeplayer.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pierfrancescosoffritti.youtubeplayer.ui.menu.YouTubePlayerMenu;

/**
 * Stand-in for the YouTube player library of package com.pierfrancescosoffritti.youtubeplayer (not
 * served by any registry; the video host can't be had): the player's control bar: the video title, a
 * custom action and the views the screen adds.
 */
public class PlayerUIController {

    private final LinearLayout bar;
    private final TextView title;
    private final ImageView customAction;
    private final YouTubePlayerMenu menu = new YouTubePlayerMenu();

    public PlayerUIController(Context context) {
        bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.DKGRAY);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        customAction = new ImageView(context);
        customAction.setVisibility(View.GONE);
        bar.addView(customAction);
    }

    /** The bar, which the player view shows under the picture. */
    public View getView() {
        return bar;
    }

    public void addView(View view) {
        bar.addView(view);
    }

    public void showUi(boolean show) {
        bar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setVideoTitle(String videoTitle) {
        title.setText(videoTitle);
    }

    public void setCustomAction(Drawable icon, View.OnClickListener clickListener) {
        customAction.setImageDrawable(icon);
        customAction.setOnClickListener(clickListener);
        showCustomAction(true);
    }

    public void showCustomAction(boolean show) {
        customAction.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public YouTubePlayerMenu getMenu() {
        return menu;
    }
}
