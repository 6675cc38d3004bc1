/*
 * Binds a list of homework entries to RecyclerView rows, showing each entry's subject, message,
 * optional reference link and a table of attachment links. Attachments arrive as Base64 text.
 * Tapping a link passes document types to FileDownloader. Image types open in a popup that can
 * save the decoded bytes as a timestamped JPEG and launch a viewer. For html, the content is
 * stored in shared preferences and the Flipbook activity is started. Role, user and syllabus ids
 * are reread from "MyPrefs" on each bind and go into the attachment labels. The popup and its
 * bitmap live in adapter fields so the close button's listener can reach the dialog created after
 * it.
 */
package app.homework;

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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.galvivio.velammaldigital.LDM.Flipbook;
import org.galvivio.velammaldigital.R;

import app.analytics.AppConstants;
import app.analytics.FileDownloader;
import app.model.Homework;

public class HomeworkAdapter extends RecyclerView.Adapter<HomeworkAdapter.HomeworkViewHolder> {

    /**
     * Serves as the context for inflating, toasts, dialogs and starting activities, so it must
     * stay valid while rows are shown.
     */
    Activity activity;
    ArrayList<Homework> homeworkItems;
    /**
     * These four are overwritten at the start of every onBindViewHolder call. They hold the values
     * of the most recent bind, not of any particular row.
     */
    SharedPreferences preferences;
    int role;
    int userId;
    int syllabusId;
    /**
     * Bitmap decoded for the most recently opened image popup.
     */
    Bitmap image;
    /**
     * Most recently created image popup. The close listener reads this field at click time, so it
     * dismisses whichever popup was built last.
     */
    AlertDialog dialog;

    public HomeworkAdapter(Activity activity, ArrayList<Homework> homeworkItems) {
        this.activity = activity;
        this.homeworkItems = homeworkItems;
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding does not repeat
     * findViewById.
     */
    public static class HomeworkViewHolder extends RecyclerView.ViewHolder {

        TextView txtSubject, txtMessage, txtReferencelink;
        TableLayout fileList;

        public HomeworkViewHolder(View view) {
            super(view);

            txtSubject = view.findViewById(R.id.txt_subject);
            txtMessage = view.findViewById(R.id.txt_message);
            txtReferencelink = view.findViewById(R.id.txt_referencelink);
            fileList = view.findViewById(R.id.table_filelist);

        }

    }

    /**
     * Decodes the Base64 payload and writes the bytes to a .jpg in AppConstants.documentsPath. It
     * then asks the system to show that file through a FileProvider content URI. The name is the
     * current time in yyyyMMddHHmmss followed by the zone offset (for example +0530). Two saves
     * within the same second therefore target the same file. createNewFile's result is ignored,
     * and the stream below overwrites any existing file.
     */
    final void saveImage(String fileContent) {

        String DirectoryPath = AppConstants.documentsPath;
        File savingFile;

        try {

            // The directory is not created here. If it does not exist, createNewFile throws and
            // the catch below shows the failure toast.
            savingFile = new File(DirectoryPath);

            byte[] imageByte = Base64.decode(fileContent, Base64.DEFAULT);

            SimpleDateFormat date = new SimpleDateFormat("yyyyMMddHHmmssZ");
            String filename = date.format(Calendar.getInstance().getTime());

            File photo = new File(savingFile.getAbsolutePath(), filename + ".jpg");
            photo.createNewFile();

            // Try-with-resources closes the stream before the viewer is launched, so the viewer
            // reads a complete file.
            try (FileOutputStream fileOutputStream = new FileOutputStream(photo.getPath())) {
                fileOutputStream.write(imageByte);
            }

            Toast.makeText(activity, "Image downloaded successfully", Toast.LENGTH_SHORT).show();

            Intent imgIntent = new Intent();
            imgIntent.setAction(Intent.ACTION_VIEW);
            // A content URI plus the read-grant flag on the next line lets the receiving app open
            // the file. getUriForFile throws if the authority or path does not match the
            // configured provider; that lands in the catch.
            imgIntent.setDataAndType(FileProvider.getUriForFile(activity, "org.galvivio.velammaldigital.provider", photo), "image/*");
            imgIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(imgIntent);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Unable to download or open image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * viewType is ignored, so every row is inflated from the same layout.
     */
    @Override
    public HomeworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.student_viewhomework_listitems, parent, false);

        return new HomeworkViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull HomeworkViewHolder holder, int position) {

        // Preference values are read on every bind. They are used only to build the attachment
        // labels and, for html files, to write the flipbook link.
        preferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        role = preferences.getInt("role", 0);
        userId = preferences.getInt("userid", 0);
        syllabusId = preferences.getInt("syllabusid", 0);

        TextView txtSubject = holder.txtSubject;
        TextView txtMessage = holder.txtMessage;
        TextView txtReferencelink = holder.txtReferencelink;
        TableLayout fileList = holder.fileList;

        // Holders are recycled, so attachment rows left from an earlier binding must be removed
        // before this item's rows are added.
        fileList.removeAllViews();

        String subject = homeworkItems.get(position).getSubject();
        String message = homeworkItems.get(position).getMessage();
        String referenceUrl = homeworkItems.get(position).getReferenceUrl();

        txtSubject.setText(subject);
        txtMessage.setText(message);

        if(referenceUrl.equalsIgnoreCase("")) {
            txtReferencelink.setVisibility(View.GONE);
        } else {
            txtReferencelink.setText(referenceUrl);
        }

        if(homeworkItems.get(position).getFileList().size() == 0) {
            fileList.setVisibility(View.GONE);
        } else {

            // Set explicitly because a recycled holder may have been hidden by an earlier item
            // with no files.
            fileList.setVisibility(View.VISIBLE);

            int fileCount = 0;

            for (int j = 0; j < homeworkItems.get(position).getFileList().size(); j++) {

                // 1-based counter appended to the label. For example, userId 12, syllabusId 4,
                // role 3 and the second file, a pdf, give "FILE_12432.pdf". The numbers are
                // concatenated with no separators. Types in neither list, such as html, keep the
                // layout's default link text.
                fileCount = fileCount + 1;

                String fileType = homeworkItems.get(position).getFileList().get(j).getFileType();
                String fileContent = homeworkItems.get(position).getFileList().get(j).getFileContent();

                // Inflated without a parent and attached manually below, one row per attachment.
                final View fileView = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                TextView fileLink = fileView.findViewById(R.id.remedialvideo_link_text);
                if(fileType.equalsIgnoreCase("pdf") || fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx")
                        || fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx") || fileType.equalsIgnoreCase("txt")) {
                    fileLink.setText("FILE_" + userId + syllabusId + role + fileCount + "." + fileType);
                } else if(fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg")
                        || fileType.equalsIgnoreCase("gif")) {
                    fileLink.setText("IMG_" + userId + syllabusId + role + fileCount + "." + fileType);
                }

                fileLink.setTextColor(ContextCompat.getColor(activity, R.color.blue));

                fileList.addView(fileView);

                // fileType and fileContent are new locals on each loop pass, so each listener
                // captures its own attachment.
                fileLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Downloading file
                        if(fileType.equalsIgnoreCase("pdf") || fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx")
                                || fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx") || fileType.equalsIgnoreCase("txt")) {
                            // The constructor gets the raw file content and the instance is
                            // discarded, so any work it does must start from the constructor.
                            new FileDownloader(activity, fileContent);

                            //Popup window for opening Image
                        } else if(fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg")
                                || fileType.equalsIgnoreCase("gif")) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            LayoutInflater inflater = activity.getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.dialog_imagepopup_withdownload, null);

                            ImageView imageDialog = dialogView.findViewById(R.id.imgdia);
                            TextView imageClose = dialogView.findViewById(R.id.imgclose);
                            TextView imgDownload = dialogView.findViewById(R.id.txt_download);

                            // decodeImage returns null when the content is not valid Base64 or not
                            // an image. Glide is given that null as is.
                            image = decodeImage(fileContent);
                            Glide.with(activity).load(image).into(imageDialog);

                            imageClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reads the dialog field at click time. That field is assigned
                                    // further down, before the dialog is shown, so it is set by
                                    // the time a click can happen.
                                    dialog.dismiss();
                                }
                            });

                            imgDownload.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    saveImage(fileContent);
                                }
                            });

                            builder.setView(dialogView);
                            dialog = builder.create();
                            dialog.show();
                            // Touching outside does not close the popup; the close button or back
                            // does.
                            dialog.setCanceledOnTouchOutside(false);

                        } else if(fileType.equalsIgnoreCase("html")) {

                            // html content is passed to the Flipbook activity through the
                            // "flipbook_link" preference. apply and commit both write the same
                            // value.
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("flipbook_link", fileContent);
                            editor.apply();
                            editor.commit();

                            Intent flipbookIntent = new Intent(activity, Flipbook.class);
                            activity.startActivity(flipbookIntent);
                        }
                    }
                });

            }
        }


    }

    @Override
    public int getItemCount() {
        return homeworkItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type means a recycled holder is only rebound to the same
        // position.
        return position;
    }

    /**
     * Base64.decode throws on malformed input, which is caught and yields null. decodeByteArray
     * itself returns null when the bytes are not a decodable image, so callers must handle null
     * either way.
     */
    public Bitmap decodeImage(String fileContent) {

        Bitmap bitmap;

        try {

            // convert the stringtoimage
            byte[] encodeByte = Base64.decode(fileContent, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

        } catch (Exception e) {
            bitmap = null;
            e.getMessage();
        }

        return bitmap;
    }
}
