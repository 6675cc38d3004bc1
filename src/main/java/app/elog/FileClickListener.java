/*
 * Opens one attached file when its link is tapped, choosing the action by the extension, compared
 * case-insensitively. Document types are handed with the activity to FileDownloader. Image types
 * are decoded from the Base64 content and shown in a popup whose download button is visible only
 * for role 1. The html type is stored in shared preferences before Flipbook is started, and any
 * other extension does nothing. The listener reads and overwrites the adapter's fields directly:
 * activity, role, preferences, and the shared bitmap and dialog slots.
 */
package app.elog;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.galvivio.velammaldigital.LDM.Flipbook;
import org.galvivio.velammaldigital.R;

import app.analytics.FileDownloader;

class FileClickListener implements View.OnClickListener {
    final PreviousLogAdapter adapter;
    final String fileExtension;
    /**
     * Raw file payload, Base64 text for images, passed unchanged to FileDownloader, saveImage or
     * the flipbook preference.
     */
    final String content;

    FileClickListener(PreviousLogAdapter adapter, String fileExtension, String content) {

        this.adapter = adapter;
        this.fileExtension = fileExtension;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        if(fileExtension.equalsIgnoreCase("pdf") || fileExtension.equalsIgnoreCase("doc") ||
                fileExtension.equalsIgnoreCase("docx") || fileExtension.equalsIgnoreCase("xls") ||
                fileExtension.equalsIgnoreCase("xlsx") || fileExtension.equalsIgnoreCase("txt")){
            new FileDownloader(adapter.activity, content);
        }else if(fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("jpg") ||
                fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("gif")){
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
            LayoutInflater inflater = adapter.activity.getLayoutInflater();
            View imgDialog = inflater
                    .inflate(R.layout.dialog_imagepopup_withdownload, null);
            final ImageView imgdia = imgDialog.findViewById(R.id.imgdia);
            final TextView imgClose = imgDialog.findViewById(R.id.imgclose);
            final TextView txt_download =  imgDialog.findViewById(R.id.txt_download);
            // INVISIBLE rather than GONE keeps the button's space in the popup layout for other
            // roles.
            if(adapter.role == 1){
                txt_download.setVisibility(View.VISIBLE);
            } else {
                txt_download.setVisibility(View.INVISIBLE);
            }

            // decodeBase64Bitmap returns null on undecodable input; the result replaces any bitmap
            // an earlier tap stored on the adapter.
            adapter.bitmap = adapter.decodeBase64Bitmap(content);
            Glide.with(adapter.activity)
                    .load(adapter.bitmap)

                    .into(imgdia);

            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads adapter.dialog at click time, so it closes the dialog assigned below,
                    // the latest one opened.
                    adapter.dialog.dismiss();
                }
            });

            txt_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.saveImage(content);
                }
            });
            builder.setView(imgDialog);
            adapter.dialog = builder.create();
            adapter.dialog.show();
            // Taps outside are ignored, so the close button or back navigation is needed to
            // dismiss it.
            adapter.dialog.setCanceledOnTouchOutside(false);
        }
        else if(fileExtension.equalsIgnoreCase("html")){
            final SharedPreferences.Editor editor = adapter.preferences.edit();
            // adapter.preferences is set while binding, which happens before any link exists to be
            // tapped.
            editor.putString("flipbook_link", content);
            editor.apply();
            editor.commit();
            Intent flipbookintent = new Intent(adapter.activity, Flipbook.class);
            adapter.activity.startActivity(flipbookintent);
        }
    }


}
