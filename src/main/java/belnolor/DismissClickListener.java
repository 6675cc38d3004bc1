/*
 * Closes the image popup that FileClickListener last stored on the adapter when the popup's close
 * control is tapped.
 */
package belnolor;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final FileClickListener fileClickListener;
    DismissClickListener(FileClickListener fileClickListener) {
        this.fileClickListener = fileClickListener;
    }

    @Override
    public void onClick(View v){
        fileClickListener.adapter.dialog.dismiss();
    }
}
