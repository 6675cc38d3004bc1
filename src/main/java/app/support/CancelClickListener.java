/*
 * Dismisses the password-reset dialog stored on the fragment when the cancel text inside that
 * dialog is tapped; PasswordResetCallback attaches it.
 */
package app.support;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {

    final PasswordResetCallback callback;

    CancelClickListener(PasswordResetCallback passwordresetcallback) {
        callback = passwordresetcallback;
    }

    @Override
    public void onClick(View view) {
        callback.settingsFragment.dialog.dismiss();
    }

}
