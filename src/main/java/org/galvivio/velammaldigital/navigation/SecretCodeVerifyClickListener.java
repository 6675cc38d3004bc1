/*
 * Reads the code typed into the secret-code dialog. When it is non-empty and passes
 * isEightCharacters, it calls fetchStudentDetails with userCode and that code; otherwise it marks
 * the code field with an error.
 */
package org.galvivio.velammaldigital.navigation;

import android.view.View;

class SecretCodeVerifyClickListener implements View.OnClickListener {
    final SecretCodeRequestCallback callback;

    SecretCodeVerifyClickListener(
            SecretCodeRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        this.callback.activity.secretCode =
                this.callback.activity.codeInput.getText().toString();
        if (!this.callback.activity.isEightCharacters(this.callback.activity.secretCode)) {
            this.callback.activity.codeInput.setError("Please enter valid code");
        }
        // This check runs after the length check, so an empty field ends up showing "Please enter
        // code" in place of the earlier message.
        if (this.callback.activity.secretCode.isEmpty()) {
            this.callback.activity.codeInput.setError("Please enter code");
        }
        if (!this.callback.activity.secretCode.isEmpty()) {
            if (this.callback.activity.isEightCharacters(this.callback.activity.secretCode)) {
                this.callback.activity.fetchStudentDetails(
                        this.callback.userCode,
                        this.callback.activity.secretCode);
            }
        }
    }
}
