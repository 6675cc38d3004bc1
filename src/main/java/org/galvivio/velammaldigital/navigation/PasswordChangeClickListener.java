package org.galvivio.velammaldigital.navigation;

import android.view.View;

import app.analytics.PasswordHasher;

/**
 * Validates the new password and its confirmation, then sends a hash of the confirmation for
 * userCode.
 */
class PasswordChangeClickListener implements View.OnClickListener {
    final ResetCodeCheckCallback callback;

    PasswordChangeClickListener(
            ResetCodeCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View paramView) {
        this.callback.activity.pendingSecret = this.callback.activity.descriptionInput.getText().toString();
        this.callback.activity.academicYear = this.callback.activity.contentInput.getText().toString();
        // The hash comes from the confirmation field. It is sent only when that field equals the
        // first one.
        String cnfrmPass = PasswordHasher.hash(this.callback.activity.academicYear);

        if (!this.callback.activity.isSixOrMoreCharacters(this.callback.activity.pendingSecret)) {
            this.callback.activity.descriptionInput.setError("Please enter valid password");
        }
        if ((this.callback.activity.isSixOrMoreCharacters(this.callback.activity.pendingSecret)) &&
                ((this.callback.activity.pendingSecret.equals("changeme")) ||
                        (this.callback.activity.pendingSecret.equals("changeme@123")) ||
                        (this.callback.activity.pendingSecret.equals("Changeme")) ||
                        (this.callback.activity.pendingSecret.equals("Changeme@123")) ||
                        (this.callback.activity.pendingSecret.equals("welcomekkel")))) {
            this.callback.activity.descriptionInput.setError("The Password should not be like changeme or changeme@123 or welcomekkel");
        }
        // Later setError calls replace earlier ones, so an empty password shows "Please enter
        // password" instead of the length message.
        if (this.callback.activity.pendingSecret.isEmpty()) {
            this.callback.activity.descriptionInput.setError("Please enter password");
        }
        if (this.callback.activity.academicYear.isEmpty()) {
            this.callback.activity.contentInput.setError("Please re-enter password");
        }
        if ((!this.callback.activity.pendingSecret.isEmpty()) && (!this.callback.activity.academicYear.isEmpty())) {
            // Sending requires isPasswordLongEnough to pass, while the error messages above follow
            // isSixOrMoreCharacters.
            if (this.callback.activity.isPasswordLongEnough(this.callback.activity.pendingSecret)) {
                if ((!this.callback.activity.pendingSecret.equals("changeme")) &&
                        (!this.callback.activity.pendingSecret.equals("changeme@123"))) {
                    if ((!this.callback.activity.pendingSecret.equals("Changeme")) &&
                            (!this.callback.activity.pendingSecret.equals("Changeme@123"))) {
                        if (!this.callback.activity.pendingSecret.equals("welcomekkel")) {
                            // A mismatch is reported only after every other check has passed.
                            if (this.callback.activity.pendingSecret.equals(this.callback.activity.academicYear)) {
                                this.callback.activity.requestPasswordReset(
                                        this.callback.userCode, cnfrmPass);
                            } else {
                                this.callback.activity.contentInput.setError("Password mismatch");
                            }
                        }
                    }
                }
            }
        }
    }
}
