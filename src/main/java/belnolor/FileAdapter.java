/*
 * Binds a list of announcements to cards showing title, message, an optional reference link, date
 * and a table with one clickable row per attached file. Each row gets a FileClickListener that
 * points back to this adapter and reads the shared state it holds: the activity, the preferences
 * and role loaded on every bind, and the dialog and bitmap of the image popup. saveImage ends the
 * image download path that starts at the popup's download control; it decodes the content string
 * and writes it to the documents folder.
 */
package belnolor;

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
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.analytics.AppConstants;

import app.model.Announcement;
import app.model.FileEntry2;

import org.galvivio.velammaldigital.R;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileItemHolder>{

    Activity activity;
    ArrayList<Announcement> items;
     ArrayList<FileEntry2> files = null;
    /**
     * Loaded from preferences on every bind; the three values build each row's label, and role
     * also decides in FileClickListener whether the download control shows.
     */
    int userId, role, syllabusId;
    SharedPreferences prefs;
    /**
     * Set by FileClickListener when an image popup opens so DismissClickListener can close it;
     * each image tap replaces it.
     */
    AlertDialog dialog;
    Bitmap bitmap;

    public FileAdapter(Activity activity, ArrayList<Announcement> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public FileItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_internalcommunications_adapteritems, parent, false);
        return new FileItemHolder(view);
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Returning the position gives every item its own view type, so a holder is only reused
        // for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(FileItemHolder holder, int position) {
        // Preferences are reread on each bind, so labels and role follow what is stored at bind
        // time.
        prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        role = prefs.getInt("role",0);
        userId = prefs.getInt("userid",0);
        syllabusId = prefs.getInt("syllabusid",0);

        TextView title = holder.titleText;
        TextView message = holder.messageText;
        TextView referencelink = holder.referenceLinkText;
        TableLayout tableLayout = holder.fileListTable;
        TextView date = holder.dateText;

        // Clearing the table first keeps a rebound holder from getting a second copy of the file
        // rows.
        tableLayout.removeAllViews();
        files = new ArrayList<>();
        String titleText = items.get(position).getTitle();
        String messageText = items.get(position).getMessage();
        String referenceLink = items.get(position).getReferenceLink();
        String dateText = items.get(position).getDate();
        title.setText(titleText);
        message.setText(messageText);
        date.setText(dateText);

        // An empty link hides the link view; a null link fails here.
        if (referenceLink.equalsIgnoreCase("")){
            referencelink.setVisibility(View.GONE);
        } else {
            referencelink.setText(referenceLink);
        }


        // An announcement with no files hides the table; otherwise one row is inflated per file.
        if (items.get(position).getFileList().size() == 0){
            tableLayout.setVisibility(View.GONE);
        } else {
            tableLayout.setVisibility(View.VISIBLE);
            System.out.println("SIZE: " + items.get(position).getFileList().size());
            int counter = 0;
            for (int count = 0; count < items.get(position).getFileList().size(); count++){
                // counter is always count plus one, so row labels are numbered from 1.
                counter += 1;
                String fileType = items.get(position).getFileList().get(count).getFileType();
                String fileContent = items.get(position).getFileList().get(count).getFileContent();

                LayoutInflater layoutInflater = this.activity.getLayoutInflater();

                // inflate the remedial_video_link_items for creating new row
                View view = layoutInflater.inflate(R.layout.remedial_video_link_items,
                        null, false);

                // get the link text of the row
                TextView rowItem = view.findViewById(R.id.remedialvideo_link_text);

                // label the row by file type; other types keep the default text
                if (fileType.equalsIgnoreCase("pdf") || fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx")||
                        fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx")|| fileType.equalsIgnoreCase("txt")){
                    // The ids are joined with no separator: userId 12, syllabusId 3, role 1 and
                    // the second file of type pdf give FILE_12312.pdf.
                    rowItem.setText("FILE_"+userId +syllabusId +role +counter + "." +fileType);
                } else if (fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("gif")){
                    rowItem.setText("IMG_"+userId +syllabusId +role +counter + "." +fileType);
                }

                // html rows fall into the default-text case but still open through their listener.
                rowItem.setTextColor(ContextCompat.getColor(activity, R.color.blue));

                // add the row to the table
                tableLayout.addView(view);

                // onclick listener for each row
                rowItem.setOnClickListener(new FileClickListener(this, fileType, fileContent));
            }

        }


    }

    /**
     * Looks up the card's views once, so each bind only sets their content.
     */
    public static class FileItemHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView messageText;
        TextView referenceLinkText;
        TextView dateText;
        TableLayout fileListTable;

        public FileItemHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.txt_title);
            messageText = (TextView) itemView.findViewById(R.id.txt_message);
            referenceLinkText = (TextView) itemView.findViewById(R.id.txt_referencelink);
            fileListTable = (TableLayout) itemView.findViewById(R.id.table_filelist);
            dateText = (TextView) itemView.findViewById(R.id.txt_date);
        }
    }

    /**
     * Decodes the base64 content, writes it to a file in AppConstants.documentsPath named by the
     * current time, then opens it in an image viewer through the app's FileProvider with read
     * permission granted. Any failure, such as invalid base64 or a missing folder, is only
     * printed, and the toast and viewer are skipped.
     */
    final void saveImage(String background) {
        try {
            String path = AppConstants.documentsPath;
            File dir = new File(path);
            byte[] data = Base64.decode(background, Base64.DEFAULT);
            // The name has second precision plus the zone offset; two saves within one second get
            // the same name, createNewFile then returns false and the later write replaces the
            // earlier file.
            String date = (new SimpleDateFormat(
                    "yyyyMMddHHmmssZ")).format(Calendar.getInstance()
                    .getTime());
            File img = new File(dir.getAbsolutePath(), date + ".jpg");
            img.createNewFile();
            FileOutputStream fos = new FileOutputStream(img);
            // finally closes the stream even when the write fails; the exception still reaches the
            // outer catch.
            try {
                fos.write(data);
            } finally {
                fos.close();
            }
            Toast.makeText(activity, "Image downloaded successfully", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // getUriForFile throws if the file lies outside the provider's configured paths, which
            // ends in the catch with the file already written.
            intent.setDataAndType(FileProvider.getUriForFile(activity, "org.galvivio.velammaldigital.provider", img), "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the string is not valid base64; BitmapFactory also returns null when the
     * bytes are not a decodable image, so callers get null in both cases.
     */
    public Bitmap decodeBase64Bitmap(String avatar) {
        try {
            byte[] bytes = Base64.decode(avatar, Base64.DEFAULT);
            Bitmap bs = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return bs;
        } catch (Exception ex) {
            ex.getMessage();
            return null;
        }
    }


}
