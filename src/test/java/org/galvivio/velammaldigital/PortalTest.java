package org.galvivio.velammaldigital;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import org.galvivio.velammaldigital.login.MainActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.api.ApiClientFactory;
import app.api.ApiService;
import portal.PortalServer;

/**
 * Runs each test against a fresh portal stand-in, started in-process on a free port, with the app
 * pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {

    protected PortalServer server;

    @Before
    public void startPortal() throws Exception {
        // FileProvider keeps each authority's roots in a static cache; a test's files live in
        // that test's own data folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        server = PortalServer.start();
        System.setProperty("portal.url", server.url());
    }

    @After
    public void stopPortal() {
        // Replies still on their way belong to this test's screens: let them arrive here.
        settle();
        server.stop();
    }

    /** Lets the main looper run until the condition holds; Retrofit posts its replies there. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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

    /** Lets the replies of calls that nothing waits for arrive. */
    public static void settle() {
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            waitUntil("", () -> true);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static SharedPreferences prefs() {
        return ApplicationProvider.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** A seeded user of the stand-in. */
    protected JsonObject user(String email) {
        return server.portal.userByEmail(email);
    }

    /**
     * The user is logged in on a phone of their own, not this one: the app's start there has
     * subscribed it to the modules' topics (homework's by subject), as it asks the portal.
     */
    protected void loggedInElsewhere(String email, String... modules) throws IOException {
        JsonObject u = user(email);
        int id = u.get("id").getAsInt();
        String school = server.portal.find("schools", "id", u.get("school_id").getAsInt()).get("shortname").getAsString();
        ApiService api = ApiClientFactory.createApiService().create(ApiService.class);
        for (String module : modules) {
            api.subscribeTopics(email, u.get("password").getAsString(), id, u.get("role").getAsInt(), "phone of " + email,
                    "phone", school, module, id, id, "homework".equals(module)).execute();
        }
    }

    /** Logs in on the login screen as a user would and returns the screen the app opens next. */
    public static Intent logIn(String email, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.et_email)).setText(email);
        ((EditText) main.findViewById(R.id.et_password)).setText(password);
        main.findViewById(R.id.btn_login).performClick();
        return nextStarted(main);
    }

    /** Waits for the activity to start another one and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil("a screen to open", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the drawer the login started, once it has the user's grade (roles 2, 4 and 20 get theirs in its picker). */
    public static NavigationActivity drawerOf(Intent intent) {
        return withGrade(Robolectric.buildActivity(NavigationActivity.class, intent).setup().get());
    }

    /** The drawer once it has the user's grade (roles 2, 4 and 20 get theirs in its picker). */
    public static NavigationActivity withGrade(NavigationActivity nav) {
        int role = prefs().getInt("role", 0);
        waitUntil("the grades", () -> role != 2 && role != 4 && role != 20 || NavigationActivity.gradeSpinner.getAdapter() != null);
        settle();
        return nav;
    }

    /** Taps a drawer item as a user can: one the drawer shows, under a header it shows. */
    public static void tap(int id) {
        Menu menu = NavigationActivity.navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem top = menu.getItem(i);
            MenuItem item = top.getItemId() == id ? top : top.hasSubMenu() ? top.getSubMenu().findItem(id) : null;
            if (item != null) {
                assertTrue(item.getTitle() + " is shown", top.isVisible() && item.isVisible());
                NavigationActivity.navigationView.setCheckedItem(id);
                menu.performIdentifierAction(id, 0);
                return;
            }
        }
        fail("no drawer item " + id);
    }

    /** Logs out through the drawer and its confirmation, as a user hands the device on. */
    public static void logOut() {
        Activity drawer = (Activity) NavigationActivity.drawerLayout.getContext();
        NavigationActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        nextStarted(drawer);
    }
}
