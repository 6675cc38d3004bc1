package org.galvivio.velammaldigital.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.galvivio.velammaldigital.PortalTest;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import app.analytics.AppConstants;
import app.portfolio.DevelopmentPortfolioFragment;

/** Helpers the portfolio tests share: logging in, opening a drawer page, starting the next screen. */
public abstract class PortfolioTest extends PortalTest {

    protected NavigationActivity nav;

    /** Logs in and opens the drawer item's page, as a user would. */
    protected Fragment openPage(String email, String password, int item) {
        nav = drawerOf(logIn(email, password));
        tap(item);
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

    /**
     * The documents folder the device has, where the camera saves photos and the PDFs are opened
     * from. AppConstants fixes its path once, when the app's classes load, so each test's external
     * storage is pointed at the folder that holds it.
     */
    protected static void documentsFolder() {
        File documents = new File(AppConstants.documentsPath);
        new File(documents, "Temp").mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(documents.getParentFile().getParentFile().toPath());
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        settle();
    }

    /** Picks the named entry of a drop-down once it offers it, as a tap on the entry does. */
    static void pick(View root, int id, String name) {
        AutoCompleteTextView input = root.findViewById(id);
        int[] at = {-1};
        waitUntil("the choice " + name, () -> {
            ListAdapter adapter = input.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (name.equals(adapter.getItem(i))) {
                    at[0] = i;
                }
            }
            return at[0] >= 0 && input.getOnItemClickListener() != null;
        });
        input.setText(name, false);
        input.getOnItemClickListener().onItemClick(null, null, at[0], at[0]);
        settle();
    }

    /** The principal, on grade 5 (the first in the grade picker), picks section A, Fractions, Parts of a whole, Classwork. */
    protected View teacherPicksTheClass() {
        Fragment page = openPage("principal@greenfield.example", "principal123", R.id.nav_development_portfolio);
        assertTrue(page instanceof DevelopmentPortfolioFragment);
        View root = page.getView();
        pick(root, R.id.autocompletetxt_section, "A");
        pick(root, R.id.autocompletetxt_subject, "Mathematics");
        pick(root, R.id.autocompletetxt_chapter, "Fractions");
        pick(root, R.id.autocompletetxt_concept, "Parts of a whole");
        pick(root, R.id.autocompletetxt_category, "Classwork");
        TableLayout table = root.findViewById(R.id.student_list_table);
        waitUntil("the students", () -> table.getChildCount() == 3);
        assertEquals("Arun Kumar", ((TextView) table.getChildAt(1).findViewById(R.id.txt_student_name)).getText().toString());
        return table.getChildAt(1);
    }
}
