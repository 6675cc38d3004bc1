/*
 * Shows one row per log entry with its period number, subject name, engagement and activity text,
 * and renders attached files as tappable links. Each bind reloads role, user and syllabus ids from
 * the MyPrefs store into fields that FileClickListener later reads. The same resource list is
 * rendered into every row, but only the last row leaves the file table and the note visible.
 * Images opened from a link are decoded by decodeBase64Bitmap for display and written to disk by
 * saveImage, which then opens the saved file in an image viewer.
 */
package app.elog;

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

import org.galvivio.velammaldigital.R;

import app.analytics.AppConstants;
import app.model.ActivityEntry;
import app.model.FileEntry2;

public class PreviousLogAdapter extends RecyclerView.Adapter<PreviousLogAdapter.ViewHolder> {
    /**
     * One entry per row; getItemCount returns its size, so position indexes it directly.
     */
    ArrayList<ActivityEntry> logs;
    /**
     * Attachments shared by all rows rather than held per log entry; each bind renders every item.
     */
    ArrayList<FileEntry2> resources;
    /**
     * Written by FileClickListener with the image most recently decoded for the popup.
     */
    Bitmap bitmap;
    final Activity activity;
    SharedPreferences preferences;
    /**
     * Loaded from preferences on each bind, defaulting to 0 when a key is absent; role 1 shows the
     * image download button.
     */
    int role, userId, syllabusId;
    /**
     * subject is rewritten on every bind. note is the single note shown under the last row and
     * must be non-null, since binding calls isEmpty on it.
     */
    String subject, note;
    /**
     * Holds the image popup most recently shown, so its close button can dismiss it.
     */
    AlertDialog dialog;

    public PreviousLogAdapter(Activity preloadActivity, ArrayList<ActivityEntry> preloadLogs, ArrayList<FileEntry2> preloadResources, String preloadNote) {
        this.activity = preloadActivity;
        logs = preloadLogs;
        resources = preloadResources;
        note = preloadNote;
    }

    /**
     * Looks up the row's views once per inflated item, so rebinding a recycled row skips
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView periodText, subjectText, engagementText, activityText, noteText;
        TableLayout tableView;

        public ViewHolder(View itemView) {
            super(itemView);
            periodText = itemView.findViewById(R.id.period_txt);
            subjectText = itemView.findViewById(R.id.txt_subject);
            engagementText = itemView.findViewById(R.id.txt_learn_engag);
            activityText = itemView.findViewById(R.id.txt_learn_activity);
            noteText = itemView.findViewById(R.id.txt_note);
            tableView = itemView.findViewById(R.id.table_list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int singlerow) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the layout params.
        View row = inflater.inflate(R.layout.viewteacher_previouselog_fragment_listitems, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Reloaded on every bind, so preference changes show up the next time a row is bound.
        preferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        role = preferences.getInt("role", 0);
        userId = preferences.getInt("userid", 0);
        syllabusId = preferences.getInt("syllabusid", 0);
        int subjectId = logs.get(position).getSubjectId();
        String engage = logs.get(position).getEngage();
        String learnActivity = logs.get(position).getActivity();
        // The period label is 1-based: position 0 shows "Period : 1".
        int p = position+1;
        final TextView period_txt = holder.periodText;
        final TextView txt_subject = holder.subjectText;
        final TextView txt_engage = holder.engagementText;
        final TextView txt_activity = holder.activityText;
        final TextView txt_note = holder.noteText;
        final TableLayout table_list = holder.tableView;

        // A recycled holder still carries the links from its previous bind; clearing first keeps
        // them from piling up.
        table_list.removeAllViews();

        // Ids not listed below, such as 19 or 36, leave the subject blank, shown as "Subject : ".
        subject = "";
        if(subjectId == 1){
            subject = "2nd L Tamil";
        }else if(subjectId == 2){
            subject = "English";
        }else if(subjectId == 3){
            subject = "Maths";
        }else if(subjectId == 4){
            subject = "Science";
        }else if(subjectId == 5){
            subject = "EVS";
        }else if(subjectId == 6){
            subject = "Social";
        }else if(subjectId == 7){
            subject = "2nd L Hindi";
        }else if(subjectId == 8){
            subject = "Chemistry";
        }else if(subjectId == 9){
            subject = "Biology";
        }else if(subjectId == 10){
            subject = "Physics";
        }else if(subjectId == 11){
            subject = "Computer Science";
        }else if(subjectId == 12){
            subject = "Informatics Practices";
        }else if(subjectId == 13){
            subject = "Economics";
        }else if(subjectId == 14){
            subject = "Accounts";
        }else if(subjectId == 15){
            subject = "Business Studies";
        }else if(subjectId == 16){
            subject = "Commerce";
        }else if(subjectId == 17){
            subject = "Business Maths";
        } else if (subjectId == 18){
            subject = "2nd Lang French";
        }else if (subjectId == 33){
            subject = "Global Perspectives";
        }else if (subjectId == 34){
            subject = "Information and Communication Technology";
        }else if (subjectId == 35){
            subject = "Environmental Management";
        }else if (subjectId == 37){
            subject = "Dance";
        }else if (subjectId == 38){
            subject = "Music";
        }else if (subjectId == 39){
            subject = "Library";
        } else if (subjectId == 40){
            subject = "P.E";
        }else if (subjectId == 41){
            subject = "Art";
        }else if (subjectId == 42){
            subject = "GPS";
        }else if (subjectId == 43){
            subject = "Clubs";
        }else if (subjectId == 44){
            subject = "Art & Craft";
        }else if (subjectId == 46){
            subject = "Accounting";
        }else if (subjectId == 47){
            subject = "Art and Design";
        }else if (subjectId == 48){
            subject = "PET";
        }else if (subjectId == 49){
            subject = "Yoga";
        }else if (subjectId == 50){
            subject = "Karate";
        }else if (subjectId == 51){
            subject = "CCA/GPS";
        }else if (subjectId == 52){
            subject = "Aerobics/Zumba";
        }else if (subjectId == 53){
            subject = "IIT Physics";
        }else if (subjectId == 54){
            subject = "IIT Chemistry";
        }else if (subjectId == 55){
            subject = "IIT Maths";
        }else if (subjectId == 56){
            subject = "3rd Lang Tamil";
        }else if (subjectId == 57){
            subject = "3rd Lang Hindi";
        }else if (subjectId == 32){
            subject = "IT";
        }else if (subjectId == 83){
            subject = "Design & Technology";
        }else if (subjectId == 84){
            subject = "Psychology";
        }else if (subjectId == 85){
            subject = "Computing";
        }else if (subjectId == 60){
            subject = "Zumba";
        }

        period_txt.setText("Period : " + p);
        txt_subject.setText("Subject : " + subject);
        txt_engage.setText(engage);
        txt_activity.setText(learnActivity);

        if(resources.size() == 0){
            table_list.setVisibility(View.GONE);
        } else {
            table_list.setVisibility(View.VISIBLE);
            // 1-based counter giving each link a distinct suffix within the row.
            int fileNumber=0;
            System.out.println("SIZE: " + resources.size());
            for(int i=0; i<resources.size(); i++){
                fileNumber++;
                String fileType = resources.get(i).getFileType();
                final String file_content = resources.get(i).getFileContent();
                // Inflated with no parent, so the link row gets its layout params from table_list
                // when added.
                final LayoutInflater i_vinflater = activity.getLayoutInflater();
                final View vi = i_vinflater.inflate(R.layout.remedial_video_link_items, null, false);
                final TextView videoTitle = vi.findViewById(R.id.remedialvideo_link_text);


                if(fileType.equalsIgnoreCase("pdf") || fileType.equalsIgnoreCase("doc") ||
                        fileType.equalsIgnoreCase("docx") || fileType.equalsIgnoreCase("xls") ||
                        fileType.equalsIgnoreCase("xlsx") || fileType.equalsIgnoreCase("txt")){
                    // The numbers are joined as text, not added, because the string comes first:
                    // userId 12, syllabusId 3, role 1 and file 2 give FILE_12312.pdf. Types
                    // outside both groups get no label text.
                    videoTitle.setText("FILE_" + userId+syllabusId+role+fileNumber + "." + fileType);
                }else if(fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg") ||
                        fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("gif")){
                    videoTitle.setText("IMG_" + userId+syllabusId+role+fileNumber + "." + fileType);
                }

                videoTitle.setTextColor(ContextCompat.getColor(activity, R.color.blue));

                table_list.addView(vi);
                // Each link gets its own listener carrying that file's type and content.
                videoTitle.setOnClickListener(new FileClickListener(this, fileType, file_content));

            }
        }
        // This overrides the visibility set above: only the final row keeps the file table shown,
        // and earlier rows hide both table and note.
        if(position == logs.size()-1) {
            table_list.setVisibility(View.VISIBLE);
            // A note that is empty or a single space counts as absent.
            if (!note.isEmpty() && !note.equalsIgnoreCase(" ")) {
                txt_note.setText("Note : " + note);
                txt_note.setVisibility(View.VISIBLE);
            } else {
                txt_note.setVisibility(View.GONE);
            }
        }else{
            table_list.setVisibility(View.GONE);
            txt_note.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes Base64 image text, writes the bytes under documentsPath with a timestamp name, then
     * opens the file. Any failure, including a missing directory, bad Base64 or no viewer, is
     * printed and swallowed with no toast.
     */
    final void saveImage(String base64){
        try {
            // The pattern runs from year to seconds plus the zone offset, so saves within one
            // second share a file name and the later write replaces the content.
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssZ");
            final File f = new File(AppConstants.documentsPath);
            // Flag 0 is Base64.DEFAULT.
            byte[] decodedByte = android.util.Base64.decode(base64, 0);
            String currentDateTime = sdf.format(Calendar.getInstance().getTime());
            String path = AppConstants.documentsPath+ "/"+ currentDateTime +".jpg";
            File file = new File (f.getAbsolutePath(), currentDateTime +".jpg");
            file.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(decodedByte);
            }
            Toast.makeText(activity, "Image downloaded successfully", Toast.LENGTH_SHORT).show();
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            // A FileProvider content URI with a read grant lets the receiving viewer open the
            // file.
            i.setDataAndType(FileProvider.getUriForFile(activity, "org.galvivio.velammaldigital.provider", file), "image/*");
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(i);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return logs.size();
    }

    /**
     * Returns null both when the text is not valid Base64 and when BitmapFactory cannot decode the
     * bytes, since decodeByteArray returns null for undecodable data.
     */
    public Bitmap decodeBase64Bitmap(String encodedImage) {
        try {
            byte[] b = Base64.decode(encodedImage, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
}
