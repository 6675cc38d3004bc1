/*
 * Calls loadDetails with the login email when the OK button of LoginCallback's password dialog is
 * tapped.
 */
package org.galvivio.velammaldigital.navigation;

import android.view.View;

class DialogOkListener implements View.OnClickListener {

    final LoginCallback callback;

    DialogOkListener(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {

        callback.navigation.loadDetails(callback.email);
    }
}
