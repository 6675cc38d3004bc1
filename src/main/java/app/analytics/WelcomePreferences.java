/*
 * Persists a single first-launch flag in a private preferences file; isFirstTimeLaunch reads it
 * and setFirstTimeLaunch writes it.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

public class WelcomePreferences {
    int launchCount = 0;
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public WelcomePreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("velammaldigital-welcome", Context.MODE_PRIVATE);
        editor = preferences.edit();

    }

    public boolean isFirstTimeLaunch() {

        // Defaults to true until setFirstTimeLaunch stores a value.
        return preferences.getBoolean("IsFirstTimeLaunch", true);

    }

    public void setFirstTimeLaunch(boolean isFirstTime) {

        editor.putBoolean("IsFirstTimeLaunch", isFirstTime);
        // commit writes synchronously and blocks the calling thread.
        editor.commit();

    }
}
