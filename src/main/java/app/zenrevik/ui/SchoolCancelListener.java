package app.zenrevik.ui;

import android.content.DialogInterface;

class SchoolCancelListener implements DialogInterface.OnClickListener {

    final SchoolDialogOpener opener;

    SchoolCancelListener(SchoolDialogOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // schoolArray stays as it was emptied when the dialog opened.
        dialog.dismiss();
    }
}
