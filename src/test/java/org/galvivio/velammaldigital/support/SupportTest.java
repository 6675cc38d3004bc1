/*
 * Exercises Settings, Help Desk, Privacy Policy, the notification list and push messages for a
 * logged-in student. It runs under Robolectric against the PortalTest server. pick builds the
 * navigation screen, waits for a stored token and then fires a drawer item, and open also waits
 * until the content frame holds a page. The nav field is set by pick, and started intents are read
 * from it, so each screen test calls pick or open first. The push tests skip the screens: they
 * build the messaging service directly and read what reaches the notification manager.
 */
package org.galvivio.velammaldigital.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.galvivio.velammaldigital.PortalTest;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.communicate.TermsConditionsActivity;
import org.galvivio.velammaldigital.login.MainActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.notification.NotificationActivity;
import org.galvivio.velammaldigital.utils.MyFirebaseMessagingService;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.time.Duration;

import app.analytics.PasswordHasher;
import app.support.HelpDeskFragment;
import app.support.SettingsFragment;
import portal.PortalServer;

public class SupportTest extends PortalTest {

    /**
     * Set by pick and read by the tests for started intents, results and fragments.
     */
    private NavigationActivity nav;

    /** Logs arun in, lets the start finish and picks a drawer item. */
    private void pick(int item) {
        nav = Robolectric.buildActivity(NavigationActivity.class, logIn("arun@greenfield.example", "student123")).setup().get();
        // An empty string counts as no token yet. One test later compares this same token with the
        // logout record.
        waitUntil("the start's token", () -> !prefs().getString("token", "").isEmpty());
        // performIdentifierAction fires the drawer's selection handling as a tap would, without
        // opening the drawer.
        NavigationActivity.navigationView.getMenu().performIdentifierAction(item, 0);
    }

    /** Picks a drawer item and returns the page it shows. */
    private Fragment open(int item) {
        pick(item);
        waitUntil("the page", () -> nav.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        return nav.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Scans every row and clicks each one whose item equals the text. If no row matches, nothing
     * is clicked and the caller's next wait does not succeed.
     */
    private static void tapSetting(Fragment settings, String text) {
        ListView list = settings.getView().findViewById(R.id.settings_list_view);
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
    }

    /** Asks for a secret code in Settings and returns the dialog that takes it. */
    private Dialog codeDialog() {
        tapSetting(open(R.id.nav_settings), "Change Password");
        // The latest dialog may be null or an earlier one, so the wait needs the dialog that has
        // the code field.
        waitUntil("the code dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.fp_code) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Keeps the code from the last mail that where returns for the student's address, and returns
     * null when no mail was found.
     */
    private String mailedCode() {
        String code = null;
        for (JsonObject mail : server.portal.where("mails", "to", "arun@greenfield.example")) {
            code = mail.get("secret_code").getAsString();
        }
        return code;
    }

    @Test
    public void settingsChangesThePasswordWithTheMailedCodeThenLogsOut() {
        Dialog dialog = codeDialog();
        // Waiting for all 6 subscriptions ensures the startup subscribing has finished. Otherwise
        // the check at the end, that they were all dropped, could pass too early.
        waitUntil("the topics", () -> server.portal.where("subscriptions", "user_id", 101, "subscribed_status", "subscribed").size() == 6);
        ((EditText) dialog.findViewById(R.id.fp_code)).setText(mailedCode());
        dialog.findViewById(R.id.btn_codesend).performClick();
        // A valid code reveals the new password fields, which start hidden, as the wrong-code test
        // shows.
        waitUntil("the password fields", () -> dialog.findViewById(R.id.et_newpassword).getVisibility() == View.VISIBLE);
        ((EditText) dialog.findViewById(R.id.et_newpassword)).setText("Starlight9");
        ((EditText) dialog.findViewById(R.id.et_confirmnewpassword)).setText("Starlight9");
        dialog.findViewById(R.id.fp_send).performClick();
        waitUntil("the reset", () -> dialog.findViewById(R.id.reset_msg).getVisibility() == View.VISIBLE);
        // The stored password is compared with PasswordHasher's hash of the new text, not with the
        // plain text.
        assertEquals(PasswordHasher.hash("Starlight9"), user("arun@greenfield.example").get("password").getAsString());

        // The token is read before OK, because logging out removes stored login data, as the email
        // check below shows.
        String token = prefs().getString("token", "");
        dialog.findViewById(R.id.btn_ok).performClick();
        // The logout prompt is a new dialog, so the test checks by identity that it is not the
        // code dialog.
        waitUntil("the logout prompt", () -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Your password has been changed", message.getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(MainActivity.class.getName(), nextStarted(nav).getComponent().getClassName());
        assertFalse(prefs().contains("email"));
        JsonObject logout = server.portal.find("logouts", "userId", 101);
        // The logout row is found by the student's id and must carry the token that was stored
        // before logout.
        assertEquals(token, logout.get("sessionId_deviceId").getAsString());
        // The subscriptions are dropped after logout, so this waits rather than checking once.
        waitUntil("the topics dropped", () -> server.portal.where("subscriptions", "user_id", 101, "subscribed_status", "subscribed").isEmpty());
    }

    @Test
    public void aWrongOrEmptySecretCodeShowsTheDialogsMessage() {
        Dialog dialog = codeDialog();
        EditText code = dialog.findViewById(R.id.fp_code);
        // An empty code is refused at once without a wait, so that check happens before any
        // request.
        dialog.findViewById(R.id.btn_codesend).performClick();
        // String.valueOf turns a missing error into "null" rather than throwing.
        assertEquals("Please enter code", String.valueOf(code.getError()));
        code.setText("WRONG123");
        dialog.findViewById(R.id.btn_codesend).performClick();
        // A wrong code is refused only after the portal replies, hence the wait.
        waitUntil("the wrong code refused", () -> "Invalid Code".equals(String.valueOf(code.getError())));
        assertEquals(View.GONE, dialog.findViewById(R.id.et_newpassword).getVisibility());
        // The password still matches the original, so a refused code changes nothing.
        assertEquals(PasswordHasher.hash("student123"), user("arun@greenfield.example").get("password").getAsString());
    }

    @Test
    public void termsOpenFromSettingsAndReturnToIt() {
        tapSetting(open(R.id.nav_settings), "Terms & Conditions");
        Intent next = shadowOf(nav).getNextStartedActivity();
        TermsConditionsActivity terms = Robolectric.buildActivity(TermsConditionsActivity.class, next).setup().get();
        waitUntil("the terms", () -> ((TextView) terms.findViewById(R.id.txtview_policy)).getText().toString().startsWith("Terms"));

        terms.onBackPressed();
        // Going back from the terms starts a navigation screen, which is expected to show the
        // settings page again.
        NavigationActivity back = Robolectric.buildActivity(NavigationActivity.class, shadowOf(terms).getNextStartedActivity()).setup().get();
        waitUntil("the settings page", () -> back.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
    }

    @Test
    public void privacyPolicyShowsThePortalsText() {
        Fragment page = open(R.id.nav_privacypolicy);
        waitUntil("the policy", () -> ((TextView) page.getView().findViewById(R.id.txtview_policy)).getText().toString().startsWith("Privacy Policy"));
    }

    @Test
    public void helpDeskSendsATicketWithAPhoto() {
        HelpDeskFragment page = (HelpDeskFragment) open(R.id.nav_helpdesk);
        View v = page.getView();
        ((EditText) v.findViewById(R.id.subject_txt)).setText("Cannot open homework");
        ((EditText) v.findViewById(R.id.message_txt)).setText("The page stays blank.");

        // The attach button shows a choice dialog. Item 0 starts a picker for a result.
        v.findViewById(R.id.attach_img).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(options.getListView()).performItemClick(0);
        Intent pick = shadowOf(nav).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/photo/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 bitmap is compressed into real image bytes, so the screen can decode whatever
        // it reads from the content URI.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The bytes are registered under the URI, so opening that URI through the content resolver
        // returns them.
        shadowOf(nav.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Delivering the result with the URI as data is how the picked photo reaches the page.
        shadowOf(nav).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(View.VISIBLE, v.findViewById(R.id.image).getVisibility());

        v.findViewById(R.id.btn_submit).performClick();
        waitUntil("the ticket", () -> !server.portal.list("helpdesk").isEmpty());
        JsonObject ticket = server.portal.find("helpdesk", "userid", 101);
        assertEquals("Cannot open homework", ticket.get("subject").getAsString());
        // The ticket must carry an attachment, so the photo was sent along with it.
        assertFalse(ticket.get("attachment").getAsString().isEmpty());
        // The confirmation is a different dialog from the attach choices, so the wait compares
        // identity with that dialog.
        waitUntil("the confirmation", () -> ShadowDialog.getLatestDialog() != options && ShadowDialog.getLatestDialog().isShowing());
        // After sending, the form is cleared.
        assertEquals("", ((EditText) v.findViewById(R.id.subject_txt)).getText().toString());
    }

    @Test
    public void leavingTheHelpDeskBeforeTheTicketsReplyKeepsTheAppRunning() {
        View v = open(R.id.nav_helpdesk).getView();
        ((EditText) v.findViewById(R.id.subject_txt)).setText("Cannot open homework");
        ((EditText) v.findViewById(R.id.message_txt)).setText("The page stays blank.");
        v.findViewById(R.id.btn_submit).performClick();
        // Switching pages right after Submit lets the reply arrive after the help desk page has
        // left.
        NavigationActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_privacypolicy, 0);
        // executePendingTransactions makes the page switch happen now rather than later on the
        // looper.
        nav.getSupportFragmentManager().executePendingTransactions();

        waitUntil("the ticket", () -> !server.portal.list("helpdesk").isEmpty());
        // Once the ticket is stored, settle gives the pending reply its chance to reach the page
        // that is gone.
        settle();
        Fragment page = nav.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The app must still be running and showing the policy page.
        waitUntil("the policy", () -> ((TextView) page.getView().findViewById(R.id.txtview_policy)).getText().toString().startsWith("Privacy Policy"));
    }

    /**
     * Sends a down event, then an up event 50 ms later, 5 px inside the item's top-left corner, so
     * the list's touch handling runs. The item must be laid out; otherwise findViewByPosition
     * returns null.
     */
    private static void tap(RecyclerView list, int position) {
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + 5, y = item.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void notificationsComeAPageAtATimeAndATapOpensItsModule() {
        pick(R.id.nav_notifications);
        Intent next = shadowOf(nav).getNextStartedActivity();
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, next).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.viewnotification_recycler_view);
        // One second of idling lets delayed work on the main looper run before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first page holds at least 10 notifications.
        waitUntil("the first page", () -> list.getAdapter().getItemCount() >= 10);
        TextView first = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.txt_title);
        assertEquals("Field trip", first.getText().toString());

        // Scrolling to the last item loads the next page. A total of 12 means the second page
        // added the rest.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 12);
        // Row 11 is scrolled into view so it is bound before its title is read.
        list.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idle();
        TextView last = list.getLayoutManager().findViewByPosition(11).findViewById(R.id.txt_title);
        assertEquals("Annual Day", last.getText().toString());

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 has to be back on screen before tap can find it.
        tap(list, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("back_to_viewcircular", opened.getStringExtra("viewcircular"));
        // A second started activity would mean the single tap opened two screens.
        assertNull("one tap, one screen", shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aNextPageCutOffByTheNetworkLoadsOnTheNextScroll() throws Exception {
        pick(R.id.nav_notifications);
        Intent next = shadowOf(nav).getNextStartedActivity();
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, next).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.viewnotification_recycler_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("the first page", () -> list.getAdapter().getItemCount() >= 10);

        // the network drops as she reaches the end of the first page, then comes back
        int port = URI.create(server.url()).getPort();
        server.stop();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A failed page load shows the server_error string as a toast.
        waitUntil("the error", () -> screen.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        // The server is started again on the saved port and serves from the stubs/portal
        // directory.
        server = PortalServer.start(port, new File("stubs/portal"));

        // Scrolling back to the top and then to the end again gives the list a new reach-the-end
        // scroll, which retries the page.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aPushWithOnlyDataShowsItsMessage() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle push = new Bundle();
        push.putString("message", "Exercise 5.1 is due tomorrow.");
        // The push has only a message data key and no notification keys, yet it must still show a
        // notification.
        service.onMessageReceived(new RemoteMessage(push));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's text must be the data message.
        assertEquals("Exercise 5.1 is due tomorrow.", shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aPushShowsANotificationThatOpensTheNotifications() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle push = new Bundle();
        // The gcm.n.title and gcm.n.body keys are read by RemoteMessage as its notification title
        // and body.
        push.putString("gcm.n.title", "Homework");
        push.putString("gcm.n.body", "Exercise 5.1 is due tomorrow.");
        push.putString("message", "homework");
        service.onMessageReceived(new RemoteMessage(push));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("Homework", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Exercise 5.1 is due tomorrow.", shown.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent is what the notification's PendingIntent would start when tapped.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        // FLAG_AUTO_CANCEL makes the notification go away when tapped.
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }
}
