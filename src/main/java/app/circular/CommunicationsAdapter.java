/*
 * Binds each circular to a row showing its title, message, date, optional reference link and a
 * table of attachment links, one inflated row per file entry. Tapping a link acts on the entry's
 * type: document types go to FileDownloader, image types open a popup that decodes the Base64
 * content, and html stores the content in shared preferences and opens Flipbook. The popup's
 * download button, shown only for role 1, writes the decoded bytes to a timestamped file under
 * AppConstants.documentsPath and opens it through a FileProvider URI. Role, user id and syllabus
 * id are reread from preferences on every bind and feed the link labels and that role check.
 */
package app.circular;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AppConstants;
import app.analytics.FileDownloader;
import app.model.Announcement2;
import app.model.FileEntry2;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.galvivio.velammaldigital.LDM.Flipbook;
import org.galvivio.velammaldigital.R;

public class CommunicationsAdapter extends RecyclerView.Adapter<CommunicationsAdapter.ViewHolder>  {
    SharedPreferences prefs;
    int role,userId,syllabusId;
    /**
     * Must be an Activity rather than a plain Context, because rows and dialogs are inflated
     * through its getLayoutInflater and activities are started from it.
     */
    Activity context;
    /**
     * Holds the most recently created popup; the close button dismisses whatever dialog is stored
     * here.
     */
    AlertDialog popupDialog;
    Bitmap popupBitmap;
    ArrayList<FileEntry2> fileItems = null;
    ArrayList<Announcement2> items;

    public CommunicationsAdapter(Activity context, ArrayList<Announcement2> items) {
        this.context = context;
        this.items = items;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView,messageView,referenceLinkView,dateView;
        TableLayout fileListTable;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_title);
            messageView = itemView.findViewById(R.id.txt_message);
            referenceLinkView = itemView.findViewById(R.id.txt_referencelink);
            fileListTable = itemView.findViewById(R.id.table_filelist);
            dateView = itemView.findViewById(R.id.txt_date);
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        role = prefs.getInt("role",0);
        userId = prefs.getInt("userid",0);
        syllabusId = prefs.getInt("syllabusid",0);
        final TextView titleView = holder.titleView;
        final TextView messageView = holder.messageView;
        final TextView referenceLinkView = holder.referenceLinkView;
        final TableLayout fileListTable = holder.fileListTable;
        final TextView dateView = holder.dateView;
        // Rows are rebuilt on each bind; without clearing, rebinding the same holder would append
        // a second set of attachment links.
        fileListTable.removeAllViews();
        fileItems = new ArrayList<>();
        String title = items.get(position).getTitle();
        String message = items.get(position).getMessage();
        String referenceLink = items.get(position).getReferenceLink();
        String date = items.get(position).getDate();
        titleView.setText(title);
        messageView.setText(message);
        dateView.setText(date);
        // An empty reference link hides its view; getReferenceLink must not return null, since
        // equalsIgnoreCase is called on it.
        if(referenceLink.equalsIgnoreCase("")) {
            referenceLinkView.setVisibility(View.GONE);
        } else {
            referenceLinkView.setText(referenceLink);
        }
        if(items.get(position).getFileList().size()==0) {
            fileListTable.setVisibility(View.GONE);
        } else {
            fileListTable.setVisibility(View.VISIBLE);
            System.out.println("SIZE: "+items.get(position).getFileList().size());
            // fileNumber counts from 1 and goes into the label, so the labels of one circular's
            // attachments differ.
            int fileNumber = 0;
            for(int i=0; i<items.get(position).getFileList().size(); i++) {
                fileNumber++;
                final String fileType = items.get(position).getFileList().get(i).getFileType();
                final String fileContent = items.get(position).getFileList().get(i).getFileContent();
                final View v = context.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                final TextView linkText = v.findViewById(R.id.remedialvideo_link_text);
                // Types are compared case-insensitively; a type outside these two groups, such as
                // html, keeps whatever text the inflated layout provides.
                if(fileType.equalsIgnoreCase("pdf") || fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx")
                        || fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx") || fileType.equalsIgnoreCase("txt")) {
                    // Example: userId 12, syllabusId 3, role 1 and the second attachment of type
                    // pdf give FILE_12312.pdf, because the numbers are joined as text with no
                    // separator.
                    linkText.setText("FILE_" + userId + syllabusId + role + fileNumber + "." + fileType);
                } else if(fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg")
                        || fileType.equalsIgnoreCase("gif")) {
                    linkText.setText("IMG_" + userId + syllabusId + role + fileNumber + "." + fileType);
                }
                linkText.setTextColor(ContextCompat.getColor(context, R.color.blue));
                fileListTable.addView(v);

                // The listener captures this entry's fileType and fileContent, so each link acts
                // on its own attachment; a type outside the three handled groups does nothing on
                // tap.
                linkText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (fileType.equalsIgnoreCase("pdf") || fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx")
                                || fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx") || fileType.equalsIgnoreCase("txt")) {
                            new FileDownloader(context, fileContent);
                        } else if(fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg")
                                || fileType.equalsIgnoreCase("gif")) {
                            AlertDialog.Builder dialogueBuilder = new AlertDialog.Builder(context);
                            final View dialogView = context.getLayoutInflater().inflate(R.layout.dialog_imagepopup_withdownload, null);
                            final ImageView imgdia = dialogView.findViewById(R.id.imgdia);
                            final TextView closeBtn = dialogView.findViewById(R.id.imgclose);
                            final TextView downloadBtn = dialogView.findViewById(R.id.txt_download);
                            // Only role 1 may save the image; for other roles the button keeps its
                            // space in the layout but is not visible.
                            if(role==1) {
                                downloadBtn.setVisibility(View.VISIBLE);
                            } else {
                                downloadBtn.setVisibility(View.INVISIBLE);
                            }
                            // decodeBase64Bitmap returns null for content that is not valid Base64
                            // or not an image, leaving Glide nothing to draw.
                            popupBitmap = decodeBase64Bitmap(fileContent);
                            Glide.with(context).load(popupBitmap).into(imgdia);
                            closeBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popupDialog.dismiss();
                                }
                            });
                            downloadBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    downloadImage(fileContent);
                                }
                            });
                            dialogueBuilder.setView(dialogView);
                            // The field is set before show, so the close listener, which reads
                            // popupDialog on click, dismisses this dialog.
                            popupDialog = dialogueBuilder.create();
                            popupDialog.show();
                            // Taps outside the popup do not close it.
                            popupDialog.setCanceledOnTouchOutside(false);
                        } else if(fileType.equalsIgnoreCase("html")) {
                            // The intent carries no extras; the link leaves this adapter only
                            // through the flipbook_link preference, which is written before the
                            // activity starts.
                            SharedPreferences.Editor ed = prefs.edit();
                            ed.putString("flipbook_link", fileContent);
                            ed.apply();
                            ed.commit();
                            Intent i = new Intent(context, Flipbook.class);
                            context.startActivity(i);
                        }
                    }
                });
            }
        }
    }

    /**
     * Decodes the Base64 content passed as url and saves it with a .jpg name whatever the
     * attachment type; the name is the current time to the second plus zone offset, so two saves
     * within one second reuse it and the stream overwrites the earlier file.
     */
    final void downloadImage(String url)
    {
        try {
            File filedir = new File(AppConstants.documentsPath);
            byte[] decodedString = Base64.decode(url, Base64.DEFAULT);
            Date date = Calendar.getInstance().getTime();
            String imageFormat = "yyyyMMddHHmmssZ";
            SimpleDateFormat dateFormat = new SimpleDateFormat(imageFormat);
            String formattedDate = dateFormat.format(date);
            File file = new File(filedir.getAbsolutePath(),formattedDate+".jpg");
            // createNewFile throws if the documents directory does not exist, and that lands in
            // the catch as a failed download.
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(decodedString);
            fos.close();
            Toast.makeText(context, "Image downloaded successfully",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // getUriForFile throws if the file is not under a path configured for this authority;
            // since the success toast has already appeared, the catch then adds the failure toast.
            intent.setDataAndType(FileProvider.getUriForFile(context, "org.galvivio.velammaldigital.provider", file), "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch(Exception e){
            e.printStackTrace();
            Toast.makeText(context, "Image download failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_internalcommunications_adapteritems, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * With a distinct view type per position, the recycled pool never hands one row's holder to
     * another row, at the cost of inflating a layout for each position.
     */
    @Override
    public int getItemViewType(int position) {
        return position; // each position gets its own view type
    }

    /**
     * Flag 0 is Base64.DEFAULT; invalid Base64 throws and is caught, and bytes that are not an
     * image make decodeByteArray return null, so both cases yield null.
     */
    public Bitmap decodeBase64Bitmap(String input) {
        try {
            byte[] decodedByte = Base64.decode(input, 0);
            return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

}
