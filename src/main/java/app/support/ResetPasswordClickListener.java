/*
 * Validates the new password pair from the reset dialog. When every check passes, it asks the
 * fragment to reset the password with the checked code. Each failed check sets an error on its
 * field, and a later setError on the same field replaces an earlier one.
 */
package app.support;

import android.view.View;

import app.analytics.PasswordHasher;

class ResetPasswordClickListener implements android.view.View.OnClickListener {

    final PasswordResetCallback callback;

    ResetPasswordClickListener(PasswordResetCallback passwordresetcallback) {
        callback = passwordresetcallback;
    }

    @Override
    public void onClick(View view) {
        SettingsFragment settingsFragment = callback.settingsFragment;
        settingsFragment.newPassword = settingsFragment.newPasswordInput.getText().toString();
        settingsFragment.confirmPassword = settingsFragment.confirmPasswordInput.getText().toString();
        // Hashed before validation; the hash is only sent when confirmPassword equals newPassword,
        // so it is the hash of the new password.
        String hashedPassword = PasswordHasher.hash(settingsFragment.confirmPassword);
        if (!settingsFragment.isValidPassword(settingsFragment.newPassword)) {
            settingsFragment.newPasswordInput.setError("Please enter valid password");
        }
        if (settingsFragment.isValidPassword(settingsFragment.newPassword) && (settingsFragment.newPassword.equals("changeme") || settingsFragment.newPassword.equals("changeme@123") || settingsFragment.newPassword.equals("Changeme") || settingsFragment.newPassword.equals("Changeme@123") || settingsFragment.newPassword.equals("welcomekkel"))) {
            settingsFragment.newPasswordInput.setError("The Password should not be like changeme or changeme@123 or welcomekkel");
        }
        // Example: an empty new password also fails the length check, but this later error
        // replaces that message.
        if (settingsFragment.newPassword.isEmpty()) {
            settingsFragment.newPasswordInput.setError("Please enter password");
        }
        if (settingsFragment.confirmPassword.isEmpty()) {
            settingsFragment.confirmPasswordInput.setError("Please re-enter password");
        }
        if (!settingsFragment.newPassword.isEmpty() && !settingsFragment.confirmPassword.isEmpty()) {
            // Both length checks require at least 6 characters; for example abc12 is rejected, and
            // changeme passes the length checks but is in the blocked list.
            if (settingsFragment.isValidPassword(settingsFragment.newPassword) && settingsFragment.isPasswordLongEnough(settingsFragment.newPassword) && !settingsFragment.newPassword.equals("changeme") && !settingsFragment.newPassword.equals("changeme@123") && !settingsFragment.newPassword.equals("Changeme") && !settingsFragment.newPassword.equals("Changeme@123") && !settingsFragment.newPassword.equals("welcomekkel")) {
                // The comparison is case-sensitive, so Secret1 and secret1 count as a mismatch.
                if (settingsFragment.newPassword.equals(settingsFragment.confirmPassword)) {
                    settingsFragment.resetPassword(callback.secretCode, hashedPassword);
                } else {
                    settingsFragment.confirmPasswordInput.setError("Password mismatch");
                }
            }
        }
    }
}
