/*
 * Runs one Robolectric test from a plain main method and saves a PNG of the screen it reaches.
 * main sets system properties, runs the class through JUnitCore, prints each failure's trace to
 * stderr, and exits with 0 on success or 1 otherwise. The test builds the launcher activity. Only
 * when login.email is set does it log in, build the activity named by the returned intent, open
 * the drawer if that activity is NavigationActivity, and settle. The activity current at that
 * point is drawn from its decor view into a bitmap.
 */
package org.galvivio.velammaldigital;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.GravityCompat;

import org.galvivio.velammaldigital.login.MainActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The program's start under Robolectric (the host): launches the launcher activity against the
 * portal named by -Dportal.url and saves what it shows to target/screenshots/start.png. Given an
 * e-mail and password (-Dlogin.email, -Dlogin.password), it logs in and shows the screen that
 * follows, with the drawer open. start.sh runs it with the portal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    public static void main(String[] args) {
        // Both properties are set before runClasses, so they are already in place when the
        // Robolectric runner starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("java.vm.name", "Dalvik");
        // Exactly two arguments are read as e-mail and password. With any other count the
        // properties are left as given with -D, so a login can still come from there.
        if (args.length == 2) {
            System.setProperty("login.email", args[0]);
            System.setProperty("login.password", args[1]);
        }
        Result r = JUnitCore.runClasses(StartProgram.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        // A nonzero status tells a calling script that the capture failed.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws IOException {
        // Without a login.email property, this launcher screen is the one saved.
        Activity shown = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        String email = System.getProperty("login.email");
        if (email != null) {
            // With no login.password property, a null password is passed on unchanged.
            Intent next = PortalTest.logIn(email, System.getProperty("login.password"));
            shown = Robolectric.buildActivity(activityClass(next), next).setup().visible().get();
            if (shown instanceof NavigationActivity) {
                // The drawer is opened without animation so it is fully out when the screen is
                // drawn.
                NavigationActivity.drawerLayout.openDrawer(GravityCompat.START, false);
            }
            PortalTest.settle();
        }
        View root = shown.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so this needs the decor view to be laid
        // out by the time it is drawn.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        // Creates target/screenshots under the working directory; the stream below cannot open if
        // the folder is missing.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("The app shows " + shown.getClass().getSimpleName() + " (" + shown.getTitle() + "): " + out.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) {
        try {
            // The class to build is resolved by name from the intent's component, and the cast to
            // Class<Activity> is unchecked.
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class becomes an unchecked exception so that the test fails.
            throw new IllegalStateException(e);
        }
    }
}
