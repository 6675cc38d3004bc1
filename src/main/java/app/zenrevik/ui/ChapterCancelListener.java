package app.zenrevik.ui;

import android.content.DialogInterface;

class ChapterCancelListener implements DialogInterface.OnClickListener {

    final ChapterDialogOpener opener;

    ChapterCancelListener(ChapterDialogOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The reset made when the dialog opened stays in effect.
        dialog.dismiss();
    }
}
