package org.galvivio.velammaldigital.attendance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.galvivio.velammaldigital.PortalTest;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.login.MainActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.grade.ElogGradeFragment;

/**
 * Helpers of this part's tests: the drawer of a signed-in user, its pages, and a wait that also
 * lets the clock run, so that spinners and lists get laid out and report their selection.
 */
public abstract class RecordsTest extends PortalTest {

    protected NavigationActivity nav;

    /** Logs in as a seeded user and shows the drawer, once it has the user's grade. */
    protected NavigationActivity drawerAs(String email, String password) {
        return shown(logIn(email, password));
    }

    private NavigationActivity shown(Intent drawer) {
        return nav = withGrade(Robolectric.buildActivity(NavigationActivity.class, drawer).setup().visible().get());
    }

    /**
     * Logs in as a class teacher, who picks her class where her drawer offers the class picker
     * (Today's DLM), and opens the app again: the drawer then has her class's pages.
     */
    protected NavigationActivity classTeacher(String email, String password) {
        drawerAs(email, password);
        tap(R.id.nav_view_dlm);
        run("the class picker", () -> nav.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ElogGradeFragment);
        pick(nav.findViewById(R.id.spinner_section), 1);
        return shown(nextStarted(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    /** Taps a drawer item the user sees and returns the page shown. */
    protected Fragment page(int itemId) {
        tap(itemId);
        Fragment[] shown = new Fragment[1];
        run("the page", () -> (shown[0] = nav.getSupportFragmentManager().findFragmentById(R.id.content_frame)) != null
                && shown[0].getView() != null);
        return shown[0];
    }

    /** Runs the main looper, its clock and the portal's replies until the condition holds. */
    public static void run(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Picks a spinner entry as a user would and lets what it starts run. */
    protected static void pick(Spinner spinner, int position) {
        run("the spinner's entries", () -> spinner.getCount() > position);
        spinner.setSelection(position, false);
        settleClock();
    }

    /** Lets the replies of calls that nothing waits for arrive. */
    protected static void settleClock() {
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            run("", () -> true);
        }
    }

    /** The row of a list at a position, once the list shows it. */
    protected static View row(RecyclerView list, int position) {
        View[] row = new View[1];
        run("row " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null
                && (row[0] = list.findViewHolderForAdapterPosition(position).itemView) != null);
        return row[0];
    }
}
