package org.galvivio.velammaldigital.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.galvivio.velammaldigital.PortalTest;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.analytics.AppConstants;

/** Helpers the portfolio tests share: logging in, opening a drawer page, starting the next screen. */
public abstract class PortfolioTest extends PortalTest {

    protected NavigationActivity nav;

    /** Logs in and opens the drawer item's page, as a user would. */
    protected Fragment openPage(String email, String password, int item) {
        nav = Robolectric.buildActivity(NavigationActivity.class, logIn(email, password)).setup().get();
        settle();
        NavigationActivity.navigationView.getMenu().performIdentifierAction(item, 0);
        settle();
        return nav.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Builds the screen the activity starts next, checking that it is the expected one. */
    protected static <T extends Activity> T start(Activity from, Class<T> screen) {
        Intent next = nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        settle();
        return activity;
    }

    /** Picks an entry of the list dialog now showing. */
    protected static void choose(String option) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = ((AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (option.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** The camera stand-in saves its photos in the documents folder, which the device has. */
    protected static void documentsFolder() {
        new File(AppConstants.documentsPath).mkdirs();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        settle();
    }
}
