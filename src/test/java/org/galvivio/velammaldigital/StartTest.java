/*
 * Exercises the account flows end to end: login to the drawer, field checks and a portal refusal,
 * consent, logout, changing a default password, resetting a forgotten one, and a disabled account.
 * Each test builds real activities with Robolectric and follows the intent each screen starts to
 * the next one. It checks the views together with what the portal recorded (server.portal) and
 * what the app saved in shared preferences (prefs()). Replies that come later are awaited with
 * waitUntil rather than asserted at once. The static helpers find the drawer header, the latest
 * matching dialog and a dialog's message; mailedCode reads the secret code from the last mail the
 * portal lists for an address.
 */
package org.galvivio.velammaldigital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.galvivio.velammaldigital.login.ConsentActivity;
import org.galvivio.velammaldigital.login.ConsentPrivacyPolicyActivity;
import org.galvivio.velammaldigital.login.ConsentTermsconditionActivity;
import org.galvivio.velammaldigital.login.MainActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.analytics.PasswordHasher;

/**
 * logIn, prefs, server, user, nextStarted and waitUntil are used here without being defined, so
 * they come from PortalTest or a class above it.
 */
public class StartTest extends PortalTest {

    private static NavigationActivity openDrawer(Intent intent) {
        // Fails here, naming both classes, when a login leads to another screen, such as consent,
        // instead of the drawer.
        assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
    }

    private static TextView header(int id) {
        // navigationView is read as a static field, not from an activity instance; index 0 is its
        // first header view.
        return NavigationActivity.navigationView.getHeaderView(0).findViewById(id);
    }

    private static Dialog dialogWith(int viewId) {
        // The latest dialog may be an older one still showing, so the wait also requires the given
        // view id inside it. This is how one dialog is told apart from the next.
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String messageOf(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // Gives null for a dialog whose layout has no android.R.id.message view.
        return message == null ? null : message.getText().toString();
    }

    private String mailedCode(String email) {
        JsonElement last = null;
        // Mails are scanned in the order the portal lists them, and the last code is kept. After
        // several mails, the last one listed wins. With no mail for the address, last stays null
        // and getAsString throws.
        for (JsonObject mail : server.portal.where("mails", "to", email)) {
            last = mail.get("secret_code");
        }
        return last.getAsString();
    }

    @Test
    public void loginReachesTheDrawerWithTheSchoolName() {
        NavigationActivity nav = openDrawer(logIn("arun@greenfield.example", "student123"));
        assertTrue(prefs().getBoolean("isLoggedIn", false));
        // These preference values are asserted right after logIn returns, without waiting.
        assertEquals(5, prefs().getInt("gradeid", 0));
        waitUntil("the school in the header", () -> "Greenfield Public School".equals(header(R.id.nav_header_title).getText().toString()));
        assertEquals("arun@greenfield.example", header(R.id.nav_header_email).getText().toString());
        // The subscription count is polled on the portal's records, not in the app.
        waitUntil("the topics", () -> server.portal.where("subscriptions", "user_id", 101).size() == 6);
        // currentyear is read only after both waits, once the drawer's requests have had time to
        // run.
        assertEquals(3, prefs().getInt("currentyear", 0));
        assertFalse(nav.isFinishing());
    }

    @Test
    public void theLoginFormChecksItsFieldsAndShowsThePortalsRefusal() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText email = main.findViewById(R.id.et_email);
        EditText password = main.findViewById(R.id.et_password);
        password.setText("student123");
        // Only the password is filled, so the blank e-mail error is set on the click itself and
        // asserted without a wait.
        main.findViewById(R.id.btn_login).performClick();
        assertEquals("Email Id cannot be blank", String.valueOf(email.getError()));

        email.setText("arun@greenfield.example");
        password.setText("wrong-password");
        main.findViewById(R.id.btn_login).performClick();
        // The portal's refusal comes back later as a toast, hence the wait. A refused login stores
        // no userid.
        waitUntil("the refusal", () -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().contains("userid"));
    }

    @Test
    public void consentIsAskedOnceAndStoredAtThePortal() {
        Intent next = logIn("bala@greenfield.example", "student123");
        // This account is routed to consent instead of the drawer.
        assertEquals(ConsentActivity.class.getName(), next.getComponent().getClassName());
        ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class, next).setup().get();
        CheckBox privacy = consent.findViewById(R.id.consent_privacy_policy);
        // The box stays disabled until its text has been opened.
        assertFalse("a box opens only once its text was read", privacy.isEnabled());

        consent.findViewById(R.id.btn_accept).performClick();
        // Accepting with both boxes unticked shows the error text instead of moving on.
        assertEquals(View.VISIBLE, consent.findViewById(R.id.text_error).getVisibility());

        consent.findViewById(R.id.text_privacy_policy).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only later
        // starts.
        Intent policy = shadowOf(consent).getNextStartedActivity();
        assertEquals(ConsentPrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        ConsentPrivacyPolicyActivity privacyText = Robolectric.buildActivity(ConsentPrivacyPolicyActivity.class, policy).setup().get();
        // The policy text is filled in later, so the wait checks its opening words.
        waitUntil("the privacy policy", () -> ((TextView) privacyText.findViewById(R.id.txtview_policy)).getText().toString().startsWith("Privacy Policy"));

        consent.findViewById(R.id.text_terms_conditions).performClick();
        Intent terms = shadowOf(consent).getNextStartedActivity();
        assertEquals(ConsentTermsconditionActivity.class.getName(), terms.getComponent().getClassName());
        ConsentTermsconditionActivity termsText = Robolectric.buildActivity(ConsentTermsconditionActivity.class, terms).setup().get();
        waitUntil("the terms", () -> ((TextView) termsText.findViewById(R.id.txtview_policy)).getText().toString().startsWith("Terms"));

        // Back from a text opens the consent screen again, now with both boxes enabled.
        consent = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        ((CheckBox) consent.findViewById(R.id.consent_privacy_policy)).setChecked(true);
        ((CheckBox) consent.findViewById(R.id.consent_terms_conditions)).setChecked(true);
        // With both boxes ticked, accept starts the drawer, which openDrawer then checks.
        consent.findViewById(R.id.btn_accept).performClick();
        openDrawer(nextStarted(consent));
        // The acceptance is stored on the portal's user record, not only on the device.
        assertEquals("Accepted", user("bala@greenfield.example").get("consent").getAsString());
        assertTrue(prefs().getBoolean("isLoggedIn", false));
    }

    @Test
    public void aPrivacyBoxUntickedIsUntickedWhenConsentOpensAgain() {
        ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class, logIn("bala@greenfield.example", "student123")).setup().get();
        consent.findViewById(R.id.text_privacy_policy).performClick();
        ConsentPrivacyPolicyActivity policy = Robolectric.buildActivity(ConsentPrivacyPolicyActivity.class, nextStarted(consent)).setup().get();
        // Back from the policy screen starts a fresh ConsentActivity, taken from
        // nextStarted(policy) below.
        policy.onBackPressed();
        consent = Robolectric.buildActivity(ConsentActivity.class, nextStarted(policy)).setup().get();
        CheckBox privacy = consent.findViewById(R.id.consent_privacy_policy);
        // The box is ticked and then unticked, so the last state the screen saw is unticked.
        privacy.setChecked(true);
        privacy.setChecked(false);
        consent.findViewById(R.id.text_privacy_policy).performClick();
        policy = Robolectric.buildActivity(ConsentPrivacyPolicyActivity.class, nextStarted(consent)).setup().get();
        policy.onBackPressed();
        consent = Robolectric.buildActivity(ConsentActivity.class, nextStarted(policy)).setup().get();
        // Reopening after a second visit to the policy must not bring the tick back.
        assertFalse(((CheckBox) consent.findViewById(R.id.consent_privacy_policy)).isChecked());
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() {
        NavigationActivity nav = openDrawer(logIn("arun@greenfield.example", "student123"));
        // Waits for all six topics to be subscribed first, so that their removal after logout can
        // be seen.
        waitUntil("the topics", () -> server.portal.where("subscriptions", "user_id", 101, "subscribed_status", "subscribed").size() == 6);

        // Runs the logout menu action as a tap would, which shows a confirmation dialog.
        NavigationActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Confirming starts the login screen and removes the saved e-mail from preferences.
        assertEquals(MainActivity.class.getName(), nextStarted(nav).getComponent().getClassName());
        assertFalse(prefs().contains("email"));
        // Exactly one logout is recorded for user 101.
        assertEquals(1, server.portal.where("logouts", "userId", 101).size());
        waitUntil("the topics dropped", () -> server.portal.where("subscriptions", "user_id", 101, "subscribed_status", "subscribed").isEmpty());
        // With the session cleared, the launcher shows the login form again.
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void aDefaultPasswordIsChangedWithTheMailedSecretCode() {
        // With the default password, the drawer shows a prompt, and its OK leads to the code
        // dialog.
        openDrawer(logIn("chitra@greenfield.example", "changeme"));
        Dialog prompt = dialogWith(R.id.alert_txt_gmeet);
        prompt.findViewById(R.id.btn_ok).performClick();

        Dialog codeDialog = dialogWith(R.id.fp_code);
        EditText code = codeDialog.findViewById(R.id.fp_code);
        // Three characters fail the local check, and the error is asserted at once. The
        // eight-character wrong code passes that check and is refused by the portal, so its error
        // is awaited.
        code.setText("ABC");
        codeDialog.findViewById(R.id.btn_codesend).performClick();
        assertEquals("Please enter valid code", String.valueOf(code.getError()));
        code.setText("WRONG123");
        codeDialog.findViewById(R.id.btn_codesend).performClick();
        waitUntil("the wrong code refused", () -> "Invalid Code".equals(String.valueOf(code.getError())));

        // The code the portal mailed for this address is read from its mail record.
        code.setText(mailedCode("chitra@greenfield.example"));
        codeDialog.findViewById(R.id.btn_codesend).performClick();
        EditText newPassword = codeDialog.findViewById(R.id.et_newpassword);
        // The new-password fields become visible only after the code is accepted.
        waitUntil("the password fields", () -> newPassword.getVisibility() == View.VISIBLE);
        newPassword.setText("Sunrise42");
        ((EditText) codeDialog.findViewById(R.id.et_confirmnewpassword)).setText("Sunrise42");
        codeDialog.findViewById(R.id.fp_send).performClick();
        waitUntil("the reset", () -> codeDialog.findViewById(R.id.reset_msg).getVisibility() == View.VISIBLE);
        // The portal stores the hash of the new password, compared here through PasswordHasher.
        assertEquals(PasswordHasher.hash("Sunrise42"), user("chitra@greenfield.example").get("password").getAsString());

        // The old session's code is no longer valid: the app asks to log out.
        codeDialog.findViewById(R.id.btn_ok).performClick();
        // Waits for a dialog other than the code dialog, which can still be the latest for a
        // moment.
        waitUntil("the logout prompt", () -> ShadowDialog.getLatestDialog() != codeDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Your password has been changed.", messageOf(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void forgottenPasswordIsResetFromTheLoginScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_forgotpass).performClick();
        // Forgot-password starts with an e-mail dialog, and sending it leads to the code dialog.
        Dialog ask = dialogWith(R.id.fp_email);
        ((EditText) ask.findViewById(R.id.fp_email)).setText("arun@greenfield.example");
        ask.findViewById(R.id.btn_send).performClick();

        Dialog codeDialog = dialogWith(R.id.fp_code);
        ((EditText) codeDialog.findViewById(R.id.fp_code)).setText(mailedCode("arun@greenfield.example"));
        codeDialog.findViewById(R.id.btn_codesend).performClick();
        waitUntil("the password fields", () -> codeDialog.findViewById(R.id.et_newpassword).getVisibility() == View.VISIBLE);
        ((EditText) codeDialog.findViewById(R.id.et_newpassword)).setText("Moonlight7");
        ((EditText) codeDialog.findViewById(R.id.et_confirmnewpassword)).setText("Moonlight7");
        codeDialog.findViewById(R.id.fp_send).performClick();
        waitUntil("the reset", () -> codeDialog.findViewById(R.id.reset_msg).getVisibility() == View.VISIBLE);

        // Logging in with the new password now reaches the drawer directly.
        Intent next = logIn("arun@greenfield.example", "Moonlight7");
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aDisabledAccountIsLoggedOut() {
        // This account reaches the drawer and is then told it is disabled; confirming starts the
        // login screen.
        NavigationActivity nav = openDrawer(logIn("former@greenfield.example", "former123"));
        waitUntil("the disabled prompt", () -> ShadowDialog.getLatestDialog() != null
                && "Your account is disabled.".equals(messageOf(ShadowDialog.getLatestDialog())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(nav).getComponent().getClassName());
    }
}
