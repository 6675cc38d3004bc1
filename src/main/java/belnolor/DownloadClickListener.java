/*
 * Saves the tapped image row's base64 content through the adapter's saveImage when the popup's
 * download control is tapped.
 */
package belnolor;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final FileClickListener fileClickListener;
    DownloadClickListener(FileClickListener fileClickListener) {
        this.fileClickListener = fileClickListener;
    }

    @Override
    public void onClick(View v){
        fileClickListener.adapter.saveImage(fileClickListener.fileContent);
    }
}
