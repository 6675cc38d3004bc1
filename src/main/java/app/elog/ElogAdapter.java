/*
 * Binds one eLog period per RecyclerView row from a list of ActivityEntry objects, plus a single
 * list of FileEntry2 attachments and one note shared by the whole list. onBindViewHolder reads the
 * user, role and syllabus ids from the MyPrefs store into adapter fields, maps the numeric subject
 * id to a label, and builds a table of clickable attachment rows, keeping the table and note
 * visible only under the last row. Each attachment row gets an ItemClickListener that opens
 * documents through FileDownloader, shows images in a popup decoded by decodeImage, or passes html
 * links to Flipbook through preferences. The popup's download button calls saveImage, and the
 * adapter's dialog field is what the close button dismisses.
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
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import app.model.ActivityEntry;
import app.model.FileEntry2;

public class ElogAdapter extends RecyclerView.Adapter<ElogAdapter.ElogViewHolder> {

    /**
     * subject is rewritten on every bind and read only within that same bind, so it holds the
     * label of the most recently bound row.
     */
    String subject;
    /**
     * prefs, userId, role and syllabusId are refreshed from MyPrefs on each bind, and the click
     * listeners read prefs and role from these fields later. Listeners are attached only during a
     * bind, so these fields are always set before a click can reach them.
     */
    SharedPreferences prefs;
    int userId;
    int role;
    int syllabusId;
    final Activity activity;
    /**
     * items alone drives the row count, while links and note belong to the whole list rather than
     * to any row and are rendered only under the last row.
     */
    ArrayList<ActivityEntry> items;
    ArrayList<FileEntry2> links;
    String note;
    /**
     * dialog holds the most recently opened image popup, so DismissClickListener closes whichever
     * dialog this field points to; bitmap likewise keeps the last decoded image.
     */
    AlertDialog dialog;
    Bitmap bitmap;

    /**
     * The lists are stored by reference, not copied, so getItemCount and later binds see whatever
     * the caller's lists hold at that time.
     */
    public ElogAdapter(Activity activity, ArrayList<ActivityEntry> itemsList, ArrayList<FileEntry2> v, String note) {
        this.activity = activity;
        this.items = itemsList;
        this.links = v;
        this.note = note;
    }

    /* download image */
    final void saveImage(String img) {

        // Decodes the Base64 content and writes it under documentsPath as <timestamp>.jpg, then
        // opens it. Any exception, such as bad Base64 or an I/O error, is printed and a failure
        // toast is shown.
        try {
            File f = new File(AppConstants.documentsPath);
            byte[] b = Base64.decode(img, Base64.DEFAULT);
            // The name has one-second resolution, so two saves within the same second produce the
            // same file name, and the stream below then overwrites the earlier file.
            String format = new SimpleDateFormat("yyyyMMddHHmmssZ").format(Calendar.getInstance().getTime());

            File photo = new File(f.getAbsolutePath(), format+".jpg");
            // The boolean result is ignored; the FileOutputStream below creates or truncates the
            // file either way.
            photo.createNewFile();

            FileOutputStream fo = new FileOutputStream(photo);
            fo.write(b);
            fo.close();

            Toast.makeText(activity, "Image downloaded successfully", Toast.LENGTH_SHORT).show();
            // open the saved image in a viewer
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The provider's URI for the file written above; a file:// URI is refused from API 24.
            intent.setDataAndType(FileProvider.getUriForFile(activity, "org.galvivio.velammaldigital.provider", photo), "image/*");
            // Grants the receiving viewer read access to this content URI; without it the viewer
            // could not open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);

        } catch(Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Image download failed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs for each row as it appears and again when a holder is recycled. Every view's text or
     * visibility is reset here and the link table is emptied, so a recycled holder carries nothing
     * over from its previous row.
     */
    @Override
    public void onBindViewHolder(ElogViewHolder holder, final int position) {

        /*retrieve shared preferences */
        prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Missing keys default to 0 for all three values.
        role = prefs.getInt("role", 0);
        userId = prefs.getInt("userid",0);
        syllabusId = prefs.getInt("syllabusid", 0);
        // Periods are numbered from 1, so position 0 shows "Period : 1".
        int period = position + 1;
        int subjectId = items.get(position).getSubjectId();
        String engage = items.get(position).getEngage();
        String activityName = items.get(position).getActivity();

        TextView p = holder.periodText;
        TextView s = holder.subjectText;
        TextView e = holder.engagementText;
        TextView a = holder.activityText;
        TextView t = holder.noteText;
        TableLayout table_links = holder.linkTable;
        table_links.removeAllViews();   // it helps to remove the duplicate views from the table

        /* set subject code to subject */
        if(subjectId == 1) {
            subject = "2nd L Tamil";
        } else if(subjectId == 2) {
            subject = "English";
        } else if(subjectId == 3) {
            subject = "Maths";
        } else if(subjectId == 4) {
            subject = "Science";
        } else if(subjectId == 5) {
            subject = "EVS";
        } else if(subjectId == 6) {
            subject = "Social";
        } else if(subjectId == 7) {
            subject = "2nd L Hindi";
        } else if (subjectId == 8) {
            subject = "Chemistry";
        } else if (subjectId == 9) {
            subject = "Biology";
        } else if (subjectId == 10) {
            subject = "Physics";
        } else if (subjectId == 11) {
            subject = "Computer Science";
        } else if (subjectId == 12) {
            subject = "Informatics Practices";
        } else if (subjectId == 13) {
            subject = "Economics";
        } else if (subjectId == 14) {
            subject = "Accounts";
        } else if (subjectId == 15) {
            subject = "Business Studies";
        } else if (subjectId == 16) {
            subject = "Commerce";
        } else if (subjectId == 17) {
            subject = "Business Maths";
        } else if (subjectId == 18) {
            subject = "2nd Lang French";
        } else if (subjectId == 33) {
            subject = "Global Perspectives";
        } else if (subjectId == 34) {
            subject = "Information and Communication Technology";
        } else if (subjectId == 35) {
            subject = "Environmental Management";
        } else if (subjectId == 37) {
            subject = "Dance";
        } else if (subjectId == 38) {
            subject = "Music";
        } else if (subjectId == 39) {
            subject = "Library";
        } else if (subjectId == 40) {
            subject = "P.E";
        } else if (subjectId == 41) {
            subject = "Art";
        } else if (subjectId == 42) {
            subject = "GPS";
        } else if (subjectId == 43) {
            subject = "Clubs";
        } else if (subjectId == 44) {
            subject = "Art & Craft";
        } else if (subjectId == 46) {
            subject = "Accounting";
        } else if (subjectId == 47) {
            subject = "Art and Design";
        } else if (subjectId == 48) {
            subject = "PET";
        } else if (subjectId == 49) {
            subject = "Yoga";
        } else if (subjectId == 50) {
            subject = "Karate";
        } else if (subjectId == 51) {
            subject = "CCA/GPS";
        } else if (subjectId == 52) {
            subject = "Aerobics/Zumba";
        } else if (subjectId == 53) {
            subject = "IIT Physics";
        } else if (subjectId == 54) {
            subject = "IIT Chemistry";
        } else if (subjectId == 55) {
            subject = "IIT Maths";
        } else if (subjectId == 56) {
            subject = "3rd Lang Tamil";
        } else if (subjectId == 57) {
            subject = "3rd Lang Hindi";
        } else if (subjectId == 32) {
            subject = "IT";
        } else if (subjectId == 83) {
            subject = "Design & Technology";
        } else if (subjectId == 84) {
            subject = "Psychology";
        } else if (subjectId == 85) {
            subject = "Computing";
        } else if(subjectId == 60) {
            subject = "Zumba";
        } else {
            // Ids with no branch, such as 0, 19 to 31 or 36, get an empty label, so the row reads
            // "Subject : " with nothing after it.
            subject = "";
        }

        /*set data to views */
        p.setText("Period : " + period);
        s.setText("Subject : " + subject);
        e.setText(engage);
        a.setText(activityName);

        // links is the same for every row, so this branch builds the same table on each bind; the
        // last-row check further down decides whether that table stays visible.
        if(links.size() == 0) {
            table_links.setVisibility(View.GONE);
        } else {
            table_links.setVisibility(View.VISIBLE);
            System.out.println("SIZE: " + links.size());
            // fileCount counts every attachment whatever its type, so numbering follows list order
            // starting at 1.
            int fileCount = 0;
            for(int i = 0; i<links.size(); i++) {
                fileCount++;
                final String fileType = links.get(i).getFileType();
                final String fileContent = links.get(i).getFileContent();
                // Each row is inflated with no parent and added to the table explicitly.
                View tableRow = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                TextView tvItemName = tableRow.findViewById(R.id.remedialvideo_link_text);
                if (fileType.equalsIgnoreCase("pdf") || fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx") || fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx") || fileType.equalsIgnoreCase("txt")) {
                    // The integers are concatenated without separators: userId 12, syllabusId 3,
                    // role 1 and fileCount 2 give "FILE_12312.pdf", so different inputs can
                    // produce the same digits.
                    tvItemName.setText("FILE_"+userId+syllabusId+role+fileCount+"."+fileType);
                } else if (fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("gif")) {
                    tvItemName.setText("IMG_"+userId+syllabusId+role+fileCount+"."+fileType);
                }
                // For a type outside both lists, such as html, no label text is set, yet the row
                // is still coloured, added and given a click listener.
                tvItemName.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                table_links.addView(tableRow);

                // The listener captures this attachment's own type and content, so each row opens
                // its own file.
                tvItemName.setOnClickListener(new ItemClickListener(fileType,fileContent));
            }
        }

        /* show the links and the note only on the last item */
        int lastItem = items.size() - 1;
        // With one item, position 0 is also the last, so that single row shows the links and note;
        // with an empty items list no row is bound at all.
        if(position == lastItem) {
            table_links.setVisibility(View.VISIBLE);
            // A note that is empty or exactly one space hides the note view, while any other text,
            // including longer whitespace, is shown; a null note would throw here.
            if(note.isEmpty() || note.equalsIgnoreCase(" ")) {
                t.setVisibility(View.GONE);
            } else {
                t.setText("Note : " + note);
                t.setVisibility(View.VISIBLE);
            }
        } else {
            table_links.setVisibility(View.GONE);
            t.setVisibility(View.GONE);
        }

    }

    @Override
    public ElogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewteacher_elog_fragment_listitems, parent, false);
        return new ElogViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once per holder, so each bind only sets their values.
     */
    public static class ElogViewHolder extends RecyclerView.ViewHolder {
        TextView periodText, subjectText, engagementText, activityText, noteText;
        TableLayout linkTable;
        public ElogViewHolder(View itemView) {
            super(itemView);
            periodText = itemView.findViewById(R.id.period_txt);
            subjectText = itemView.findViewById(R.id.txt_subject);
            engagementText = itemView.findViewById(R.id.txt_learn_engag);
            activityText = itemView.findViewById(R.id.txt_learn_activity);
            noteText = itemView.findViewById(R.id.txt_note);
            linkTable = itemView.findViewById(R.id.table_list);
        }
    }

    /* convert base64 image to bitmap */
    public Bitmap decodeImage(String data) {
        // Flag 0 is the same as Base64.DEFAULT. A decoding exception returns null, and
        // BitmapFactory also returns null for bytes that are not an image, so callers get null in
        // both cases.
        try {
            byte[] bytes = Base64.decode(data, 0);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch(Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * mPosition carries the file type and itemPosition the file content. onClick branches on the
     * type with the same case-insensitive lists used for the row labels, plus an html case.
     */
    private class ItemClickListener implements View.OnClickListener {
        private String mPosition;
        private String itemPosition;
        public ItemClickListener(String position,String itemPosition){
            this.mPosition = position;
            this.itemPosition = itemPosition;
        }

        @Override
        public void onClick(View v) {
            /* open the file depending on its type */

            if (mPosition.equalsIgnoreCase("pdf")||mPosition.equalsIgnoreCase("doc")||mPosition.equalsIgnoreCase("docx")||mPosition.equalsIgnoreCase("xls")||mPosition.equalsIgnoreCase("xlsx")||mPosition.equalsIgnoreCase("txt")) {
                // The document content is passed unchanged to the FileDownloader constructor, and
                // no reference to the new object is kept.
                new FileDownloader(activity, itemPosition);
            } else if (mPosition.equalsIgnoreCase("png")||mPosition.equalsIgnoreCase("jpg")||mPosition.equalsIgnoreCase("jpeg")||mPosition.equalsIgnoreCase("gif")) {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                LayoutInflater linf = activity.getLayoutInflater();
                View inflator = linf.inflate(R.layout.dialog_imagepopup_withdownload, null);
                ImageView imgDia = (ImageView)inflator.findViewById(R.id.imgdia);
                TextView close = (TextView)inflator.findViewById(R.id.imgclose);
                TextView downLoad = (TextView)inflator.findViewById(R.id.txt_download);

                // Only role 1 gets the download button; INVISIBLE still reserves its space in the
                // popup layout, unlike GONE.
                if (role == 1) {
                    downLoad.setVisibility(View.VISIBLE);
                } else {
                    downLoad.setVisibility(View.INVISIBLE);
                }

                // Content that fails to decode yields a null bitmap, which is handed to Glide
                // unchanged.
                bitmap = decodeImage(itemPosition);
                Glide.with(activity).load(bitmap).into(imgDia);

                close.setOnClickListener(new DismissClickListener());

                downLoad.setOnClickListener(new DownloadClickListener());

                alert.setView(inflator);
                // Storing the dialog in the adapter field lets DismissClickListener close it;
                // opening another image replaces the reference.
                dialog = alert.create();
                dialog.show();
                // Touches outside the popup no longer close it; the close text does.
                dialog.setCanceledOnTouchOutside(false);
            } else if (mPosition.equalsIgnoreCase("html")) {
                // The link travels through the flipbook_link key in MyPrefs, and the intent below
                // carries no extras.
                SharedPreferences.Editor prefEditor = prefs.edit();
                prefEditor.putString("flipbook_link", itemPosition);
                prefEditor.apply();
                prefEditor.commit();
                Intent intentwebview = new Intent(activity, Flipbook.class);
                activity.startActivity(intentwebview);
            }
        }

        class DownloadClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // Saves the same Base64 content that the popup displays.
                saveImage(itemPosition);
            }
        }

        class DismissClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }
    }
}
