/*
 * Handles a tap on one attachment row by its file type, matched case-insensitively: document types
 * go to FileDownloader with the content, image types open a popup that shows the decoded image,
 * and html stores the content as the flipbook link in preferences and starts the Flipbook screen.
 * Any other type does nothing.
 */
package belnolor;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.FileDownloader;

import com.bumptech.glide.Glide;

import org.galvivio.velammaldigital.LDM.Flipbook;
import org.galvivio.velammaldigital.R;

class FileClickListener implements View.OnClickListener {
    final FileAdapter adapter;
    final String fileType;
    final String fileContent;
    FileClickListener(FileAdapter adapter, String fileType, String fileContent) {
        this.adapter = adapter;
        this.fileType = fileType;
        this.fileContent = fileContent;
    }

    @Override
    public void onClick(View view){
        if(fileType.equalsIgnoreCase("pdf") || fileType.equalsIgnoreCase("doc") ||
                fileType.equalsIgnoreCase("docx") ||fileType.equalsIgnoreCase("xls") ||
                fileType.equalsIgnoreCase("xlsx") ||fileType.equalsIgnoreCase("txt")){
            new FileDownloader(adapter.activity, fileContent);

        } else if (fileType.equalsIgnoreCase("png")||fileType.equalsIgnoreCase("jpg")||
                fileType.equalsIgnoreCase("jpeg")||fileType.equalsIgnoreCase("gif")){
            AlertDialog.Builder alert = new AlertDialog.Builder(adapter.activity);
            View parentView = adapter.activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup_withdownload, null);
            ImageView imageView = parentView.findViewById(R.id.imgdia);
            TextView imgClose = parentView.findViewById(R.id.imgclose);
            TextView txt_download = parentView.findViewById(R.id.txt_download);
            // Role 1 shows the download control; any other role makes it INVISIBLE, which hides it
            // but keeps its space in the layout.
            if (adapter.role == 1){
                txt_download.setVisibility(View.VISIBLE);
            } else {
                txt_download.setVisibility(View.INVISIBLE);
            }
            // The bitmap is null when the content cannot be decoded; it is kept on the adapter,
            // replacing the previous one.
            adapter.bitmap = adapter.decodeBase64Bitmap(fileContent);
            Glide.with(adapter.activity).load(adapter.bitmap).into(imageView);
            // Both controls get this listener, so close reaches the dialog stored on the adapter
            // and download saves this row's content.
            imgClose.setOnClickListener(new DismissClickListener(this));
            txt_download.setOnClickListener(new DownloadClickListener(this));
            alert.setView(parentView);
            // The dialog is stored on the adapter before it is shown so DismissClickListener can
            // reach it.
            adapter.dialog = alert.create();
            adapter.dialog.show();
            adapter.dialog.setCanceledOnTouchOutside(false);
        } else if (fileType.equalsIgnoreCase("html")){
            // adapter.prefs was set during the adapter's bind, which ran before this row could be
            // tapped.
            SharedPreferences.Editor editor = adapter.prefs.edit();
            editor.putString("flipbook_link", fileContent);
            editor.apply();
            editor.commit();
            Intent i = new Intent(adapter.activity, Flipbook.class);
            adapter.activity.startActivity(i);
        }
    }
}
