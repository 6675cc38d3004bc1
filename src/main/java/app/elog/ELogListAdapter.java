/*
 * Supplies the fragment's ExpandableListView with one group row per section title and child rows
 * built from ElogEntry objects found under that title in the given map. getChildView fills a
 * possibly recycled item view. The first child of a group shows the date and day, the last shows
 * the note and file area, and every child gets one table row per period with a subject name from
 * resolveSubjectName. Each attached file becomes a tappable label whose action depends on its
 * type: documents go to FileDownloader, images are decoded from Base64 into a dialog, and html
 * content is saved to shared preferences before Flipbook starts. Values such as subjectCode,
 * period, bitmap and imageDialog live in fields and are overwritten on each bind or tap.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import app.analytics.FileDownloader;
import app.model.ElogEntry;

import org.galvivio.velammaldigital.LDM.Flipbook;
import org.galvivio.velammaldigital.R;

/**
 * Keeps the references it is given instead of copies, so the fragment's later clear() calls empty
 * this adapter's data as well.
 */
public class ELogListAdapter extends BaseExpandableListAdapter {

    private Activity context;
    /**
     * Needs a key for every entry of groupTitles, since getChild and getChildrenCount look up the
     * list under each title without a null check.
     */
    HashMap<String, ArrayList<ElogEntry>> childMap;
    private ArrayList<String> groupTitles;
    int userId, role, syllabusId;
    SharedPreferences prefs;
    /**
     * Scratch fields overwritten for each period row in getChildView; subjectCode is what
     * resolveSubjectName reads.
     */
    String engagement, learningActivity, subjectName;
    int period, subjectCode;
    Bitmap bitmap;
    /**
     * Holds the latest image dialog; the close label's listener dismisses whatever dialog this
     * field holds when it is tapped.
     */
    AlertDialog imageDialog;
    public ELogListAdapter(Activity context, ArrayList<String> groupTitles, HashMap<String,  ArrayList<ElogEntry>> childMap){

        this.context = context;
        this.groupTitles = groupTitles;
        this.childMap = childMap;

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks up the group's title first, then the entry list stored under that title.
        return childMap.get(groupTitles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    /**
     * Returns null when the Base64 text cannot be decoded, because decode throws and the catch
     * returns null, and also when BitmapFactory cannot read the bytes as an image.
     */
    public Bitmap decodeBitmap(String bitmapText){

        try {
            byte[] decodedBytes = Base64.decode(bitmapText, 0);
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        }catch(Exception e){
            e.getMessage();
            return null;
        }
    }

    /**
     * Reverses the order of space-separated words and drops empty ones; for example "  a  b "
     * splits into "", "", "a", "", "b" and returns "b a". Null or empty input returns an empty
     * string.
     */
    public String reverseWords(String value){

        String result = "";

        if(value == null || value.length() == 0){

            return result;
        }

        String[] arr = value.split(" ");

        StringBuilder sb = new StringBuilder();

        for(int idx = arr.length - 1; idx >= 0; idx--){

            if(!arr[idx].equals("")) {

                sb.append(arr[idx]).append(" ");

            }

        }

        if (sb.length() != 0){
            // Strips the trailing space appended after the last word.
            result = sb.substring(0, sb.length() - 1);
        }

        return result;
    }

    /**
     * Sets the subjectName field from subjectCode. A code with no branch gives an empty name.
     */
    public void resolveSubjectName(){

        // Reads the subjectCode field rather than a parameter, so the caller must set it first;
        // the codes are not contiguous, e.g. 19 to 31 and 36 give an empty name, and 32 is checked
        // after 57.
        if (subjectCode == 1){
            subjectName = "2nd L Tamil";
        } else if (subjectCode == 2){
            subjectName = "English";
        } else if (subjectCode == 3){
            subjectName = "Maths";
        } else if (subjectCode == 4){
            subjectName = "Science";
        } else if (subjectCode == 5){
            subjectName = "EVS";
        } else if (subjectCode == 6){
            subjectName = "Social";
        } else if (subjectCode == 7){
            subjectName = "2nd L Hindi";
        } else if (subjectCode == 8){
            subjectName = "Chemistry";
        } else if (subjectCode == 9){
            subjectName = "Biology";
        } else if (subjectCode == 10){
            subjectName = "Physics";
        } else if (subjectCode == 11){
            subjectName = "Computer Science";
        } else if (subjectCode == 12){
            subjectName = "Informatics Practices";
        } else if (subjectCode == 13){
            subjectName = "Economics";
        } else if (subjectCode == 14){
            subjectName = "Accounts";
        } else if (subjectCode == 15){
            subjectName = "Business Studies";
        } else if (subjectCode == 16){
            subjectName = "Commerce";
        } else if (subjectCode == 17){
            subjectName = "Business Maths";
        } else if (subjectCode == 18){
            subjectName = "2nd Lang French";
        } else if (subjectCode == 33){
            subjectName = "Global Perspectives";
        } else if (subjectCode == 34){
            subjectName = "Information and Communication Technology";
        } else if (subjectCode == 35){
            subjectName = "Environmental Management";
        } else if (subjectCode == 37){
            subjectName = "Dance";
        } else if (subjectCode == 38){
            subjectName = "Music";
        } else if (subjectCode == 39){
            subjectName = "Library";
        } else if (subjectCode == 40){
            subjectName = "P.E";
        } else if (subjectCode == 41){
            subjectName = "Art";
        } else if (subjectCode == 42){
            subjectName = "GPS";
        } else if (subjectCode == 43){
            subjectName = "Clubs";
        } else if (subjectCode == 44){
            subjectName = "Art & Craft";
        } else if (subjectCode == 46){
            subjectName = "Accounting";
        } else if (subjectCode == 47){
            subjectName = "Art and Design";
        } else if (subjectCode == 48){
            subjectName = "PET";
        } else if (subjectCode == 49){
            subjectName = "Yoga";
        } else if (subjectCode == 50){
            subjectName = "Karate";
        } else if (subjectCode == 51){
            subjectName = "CCA/GPS";
        } else if (subjectCode == 52){
            subjectName = "Aerobics/Zumba";
        } else if (subjectCode == 53){
            subjectName = "IIT Physics";
        } else if (subjectCode == 54){
            subjectName = "IIT Chemistry";
        } else if (subjectCode == 55){
            subjectName = "IIT Maths";
        } else if (subjectCode == 56){
            subjectName = "3rd Lang Tamil";
        } else if (subjectCode == 57){
            subjectName = "3rd Lang Hindi";
        } else if (subjectCode == 32){
            subjectName = "IT";
        } else if (subjectCode == 83){
            subjectName = "Design & Technology";
        } else if (subjectCode == 84){
            subjectName = "Psychology";
        } else if (subjectCode == 85){
            subjectName = "Computing";
        } else if (subjectCode == 60){
            subjectName = "Zumba";
        } else {
            subjectName = "";
        }


    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {

        // Rereads role, user id and syllabus id from preferences on every bind; here they only
        // feed the file labels below.
        prefs = context.getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);

        role = prefs.getInt("role",0);
        userId = prefs.getInt("userid",0);
        syllabusId = prefs.getInt("syllabusid", 0);

        // With the fragment's data each group has one child, so that child is both first and last
        // and shows the header, note and files together.
        final ElogEntry elogEntry =  (ElogEntry)getChild(groupPosition,childPosition);
        String fileName;
        String date = elogEntry.getDate();
        String day = elogEntry.getDay();
        String remarks = elogEntry.getNote();

        // Reuses the recycled view when one is given; everything below is reset or refilled so
        // nothing from its earlier row remains.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.viewaco_elog_fragmentlistitems, null);

        }

        LinearLayout headerLayout = view.findViewById(R.id.hll);
        TextView dateText = view.findViewById(R.id.date_txt);
        TextView dayText = view.findViewById(R.id.day_txt);

        TableLayout table = view.findViewById(R.id.table_list_elog);
        TextView noteText = view.findViewById(R.id.txt_note);
        TableLayout fileLayout = view.findViewById(R.id.table_list);

        // Reverse the order of the dash-separated date parts
        String displayDate = date.toString().replaceAll("-", " ");
        // Dashes become spaces so reverseWords can swap the parts, then the spaces become dashes
        // again; for example "x-y-z" becomes "z-y-x", and empty parts from doubled dashes are
        // dropped.
        displayDate = reverseWords(displayDate);

        displayDate = displayDate.replaceAll(" ", "-");

        System.out.println("########"+ date);

        // Clears rows added during an earlier bind of this recycled view; without it, period and
        // file rows would pile up each time the row is rebound.
        fileLayout.removeAllViews();
        table.removeAllViews();
        // Only the first child of a group carries the date and day header.
        if(childPosition == 0) {
            headerLayout.setVisibility(View.VISIBLE);

            dateText.setText("Date : " + displayDate);
            dayText.setText("Day : " + day);

        }
        else{
            headerLayout.setVisibility(View.GONE);

        }


                System.out.println("&&&&&&"+ getChildrenCount(groupPosition) + "%%%%%"+ (getChildrenCount(groupPosition) - 1));
                System.out.println("*****"+ (getChildrenCount(groupPosition) - (getChildrenCount(groupPosition) - 1)));

                // The note and file area belong to the last child, whose index is the child count
                // minus one.
                if (childPosition == getChildrenCount(groupPosition) - 1){

                    fileLayout.setVisibility(View.VISIBLE);

                    // A note that is empty or a single space counts as no note.
                    if(remarks.isEmpty() || remarks.equalsIgnoreCase(" ")) {
                        noteText.setVisibility(View.GONE);
                    }

                    else{
                        noteText.setVisibility(View.VISIBLE);

                        noteText.setText("Note : "+remarks);
                    }
                }

                else{
                        noteText.setVisibility(View.GONE);

                        fileLayout.setVisibility(View.GONE);

                    }

                        // One table row per period, numbered by list position from 1, so the first
                        // detail shows "Period : 1".
                        if(elogEntry.getElogDetailList().size() == 0) {
                            table.setVisibility(View.GONE);
                        }
                        else{
                            table.setVisibility(View.VISIBLE);
                            for(int idx = 0; idx < elogEntry.getElogDetailList().size(); idx++){

                                period = idx + 1;
                                subjectCode = elogEntry.getElogDetailList().get(idx).getSubjectId();
                                engagement = elogEntry.getElogDetailList().get(idx).getEngage();
                                learningActivity = elogEntry.getElogDetailList().get(idx).getActivity();

                                View elogListView = context.getLayoutInflater().inflate(R.layout.elog_table_listitems, null, false);
                                TextView periodText = elogListView.findViewById(R.id.period_txt1);
                                TextView engageText = elogListView.findViewById(R.id.txt_subject1);
                                TextView activityText = elogListView.findViewById(R.id.txt_learn_engag1);
                                TextView yesNoText = elogListView.findViewById(R.id.txt_learn_activity1);

                                periodText.setText("Period : "+ period);

                                // resolveSubjectName reads the subjectCode just set for this row,
                                // so the call must stay after that assignment.
                                resolveSubjectName();
                                engageText.setText("Subject : "+ subjectName);
                                activityText.setText(engagement);
                                yesNoText.setText(learningActivity);

                                table.addView(elogListView);
                            }
                        }

                        // An empty file list hides the area even on the last child; for other
                        // children the file rows are still added but stay hidden because the area
                        // was hidden above.
                        if(elogEntry.getElogFileList().size() == 0) {

                            fileLayout.setVisibility(View.GONE);
                        }

                        else{

                            // fileCount always equals idx + 1 and keeps labels distinct within one
                            // entry; for example user 12, syllabus 3, role 4 and a second file of
                            // type pdf give FILE_12342.pdf.
                            int fileCount = 0;

                            for(int idx = 0; idx < elogEntry.getElogFileList().size(); idx++){
                                fileCount++;
                                String fileType = elogEntry.getElogFileList().get(idx).getFileType();
                                String fileData = elogEntry.getElogFileList().get(idx).getFileContent();

                                View fileLayoutView = context.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                                TextView fileNameText = fileLayoutView.findViewById(R.id.remedialvideo_link_text);

                                // Document types get a FILE_ label and image types an IMG_ label;
                                // any other type, html included, leaves the text the freshly
                                // inflated layout already has.
                                if(fileType.equalsIgnoreCase("pdf")|| fileType.equalsIgnoreCase("doc")|| fileType.equalsIgnoreCase("docx")
                                        || fileType.equalsIgnoreCase("xls")|| fileType.equalsIgnoreCase("xlsx") || fileType.equalsIgnoreCase("txt")){

                                    fileName = "FILE_"+userId+syllabusId+role+fileCount+"."+fileType;

                                    fileNameText.setText(fileName);

                                }
                                else if(fileType.equalsIgnoreCase("png")|| fileType.equalsIgnoreCase("jpg")
                                        || fileType.equalsIgnoreCase("jpeg")|| fileType.equalsIgnoreCase("gif")){
                                    fileName = "IMG_"+userId+syllabusId+role+fileCount+"."+fileType;

                                    fileNameText.setText(fileName);

                                }

                                // Every label is colored blue whatever its type.
                                fileNameText.setTextColor(ContextCompat.getColor(context,R.color.blue));

                                fileLayout.addView(fileLayoutView);

                                // The listener captures this file's own type and content, so each
                                // label acts on its file even though other values sit in shared
                                // fields.
                                fileNameText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        if(fileType.equalsIgnoreCase("pdf")|| fileType.equalsIgnoreCase("doc")|| fileType.equalsIgnoreCase("docx")
                                                || fileType.equalsIgnoreCase("xls")|| fileType.equalsIgnoreCase("xlsx") || fileType.equalsIgnoreCase("txt")){

                                            // Hands the raw file content to FileDownloader, and
                                            // constructing it is the whole action here.
                                            new FileDownloader(context, fileData);


                                        }
                                        else if(fileType.equalsIgnoreCase("png")|| fileType.equalsIgnoreCase("jpg")
                                                || fileType.equalsIgnoreCase("jpeg")|| fileType.equalsIgnoreCase("gif")){

                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                            LayoutInflater inflater = context.getLayoutInflater();
                                            View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                                            ImageView imageView = dialogView.findViewById(R.id.imgdia);
                                            TextView dialogTxt = dialogView.findViewById(R.id.imgclose);

                                            // Decodes again on every tap; the result is stored in
                                            // the bitmap field and passed to Glide.
                                            bitmap = decodeBitmap(fileData);

                                            Glide.with(context).load(bitmap).into(imageView);

                                            dialogTxt.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Dismisses the dialog held in imageDialog, which is
                                                    // the one created just below for this tap.
                                                    imageDialog.dismiss();
                                                }
                                            });

                                            builder.setView(dialogView);
                                            imageDialog = builder.create();
                                            imageDialog.show();
                                            // A stray touch outside the dialog does not close it.
                                            imageDialog.setCanceledOnTouchOutside(false);

                                        }

                                        else if(fileType.equalsIgnoreCase("html")){

                                            // The html content is saved under flipbook_link before
                                            // Flipbook starts; commit writes synchronously, so the
                                            // value is stored before startActivity runs.
                                            SharedPreferences.Editor editor = prefs.edit();

                                            editor.putString("flipbook_link", fileData);

                                            editor.apply();
                                            editor.commit();

                                            Intent intent = new Intent(context, Flipbook.class);

                                            context.startActivity(intent);



                                        }

                                    }
                                });

                            }
                        }


return view;
        }

@Override
public int getChildrenCount(int groupPosition) {
        // Counts the entries under the group's title; getChildView uses this count to find the
        // last child.
        return childMap.get(groupTitles.get(groupPosition)).size();
        }

@Override
public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
        }

@Override
public int getGroupCount() {
        return groupTitles.size();
        }

@Override
public long getGroupId(int groupPosition) {
        return groupPosition;
        }

@Override
public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        String group = (String)getGroup(groupPosition);
        if (view == null) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Group rows are labelled "Section " plus the title, e.g. "Section A".
        view = inflater.inflate(R.layout.fragment_hw_list_header, null);
        }
        TextView item = view.findViewById(R.id.listTitle);
        item.setText("Section " + group);
        return view;
        }

@Override
public boolean hasStableIds() {
        return false;
        }

@Override
public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are enabled rows, so the list passes taps on them to the child click listener.
        return true;
        }
        }
