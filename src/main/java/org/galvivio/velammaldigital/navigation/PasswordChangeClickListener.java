/*
 * Validates the new and confirm password fields of the change-password dialog. When they pass, it
 * asks the activity to reset the password for the stored userCode with a hash of the confirmed
 * password. Each failed rule puts an error on its field, and the request is sent only when every
 * rule below passes.
 */
package org.galvivio.velammaldigital.navigation;

import android.view.View;

import app.analytics.PasswordHasher;

class PasswordChangeClickListener implements View.OnClickListener {
    final ResetCodeCheckCallback callback;

    PasswordChangeClickListener(
            ResetCodeCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        this.callback.activity.newPassword = this.callback.activity.newPasswordInput.getText().toString();
        this.callback.activity.confirmPassword = this.callback.activity.confirmPasswordInput.getText().toString();
        // The hash is taken before any check, but it is sent only when confirm equals new, so it
        // is always the hash of the new password.
        String cnfrmPass = PasswordHasher.hash(this.callback.activity.confirmPassword);

        // These checks run in order on the same fields, and a later setError replaces an earlier
        // message, so an empty new password ends with "Please enter password".
        if (!this.callback.activity.isSixOrMoreCharacters(this.callback.activity.newPassword)) {
            this.callback.activity.newPasswordInput.setError("Please enter valid password");
        }
        if ((this.callback.activity.isSixOrMoreCharacters(this.callback.activity.newPassword)) &&
                ((this.callback.activity.newPassword.equals("changeme")) ||
                        (this.callback.activity.newPassword.equals("changeme@123")) ||
                        (this.callback.activity.newPassword.equals("Changeme")) ||
                        (this.callback.activity.newPassword.equals("Changeme@123")) ||
                        (this.callback.activity.newPassword.equals("welcomekkel")))) {
            this.callback.activity.newPasswordInput.setError("The Password should not be like changeme or changeme@123 or welcomekkel");
        }
        if (this.callback.activity.newPassword.isEmpty()) {
            this.callback.activity.newPasswordInput.setError("Please enter password");
        }
        if (this.callback.activity.confirmPassword.isEmpty()) {
            this.callback.activity.confirmPasswordInput.setError("Please re-enter password");
        }
        // Sending needs both fields filled, isPasswordLongEnough to pass, a new password that is
        // none of the five listed defaults, and an exact match with the confirm field.
        if ((!this.callback.activity.newPassword.isEmpty()) && (!this.callback.activity.confirmPassword.isEmpty())) {
            if (this.callback.activity.isPasswordLongEnough(this.callback.activity.newPassword)) {
                if ((!this.callback.activity.newPassword.equals("changeme")) &&
                        (!this.callback.activity.newPassword.equals("changeme@123"))) {
                    if ((!this.callback.activity.newPassword.equals("Changeme")) &&
                            (!this.callback.activity.newPassword.equals("Changeme@123"))) {
                        if (!this.callback.activity.newPassword.equals("welcomekkel")) {
                            // Example: "garden77" in both fields sends the request if it passes
                            // isPasswordLongEnough, while "garden77" and "garden78" show "Password
                            // mismatch" on the confirm field.
                            if (this.callback.activity.newPassword.equals(this.callback.activity.confirmPassword)) {
                                this.callback.activity.requestPasswordReset(
                                        this.callback.userCode, cnfrmPass);
                            } else {
                                this.callback.activity.confirmPasswordInput.setError("Password mismatch");
                            }
                        }
                    }
                }
            }
        }
    }
}
