/*
 * Click handler for the cancel label that ResetCodeCheckCallback binds once the code is accepted;
 * it closes the password dialog through the activity's stored reference and sends nothing.
 */
package org.galvivio.velammaldigital.navigation;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final ResetCodeCheckCallback callback;

    CancelDialogClickListener(
            ResetCodeCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Closes the dialog that SecretCodeRequestCallback stored in secretCodeDialog.
        this.callback.activity.secretCodeDialog.dismiss();
    }
}
