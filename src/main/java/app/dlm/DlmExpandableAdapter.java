/*
 * Binds a list of section names and a map from each name to its day entries to an expandable list.
 * Each group row shows "Section " plus the name. Each child row shows one DlmDayEntry:
 * getChildView gets the entry through getChild, shows its date and day only on a group's first
 * child, and shows the note and image table only on its last child. It then adds one inflated row
 * per learning-area detail and one thumbnail per encoded image. resolveLearningArea turns the
 * subjectCode field, which getChildView sets just before each call, into the learningArea label.
 */
package app.dlm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

import org.galvivio.velammaldigital.R;

import app.model.DlmDayEntry;

public class DlmExpandableAdapter extends BaseExpandableListAdapter {
        /**
         * Context for inflating rows, reading preferences, loading images with Glide and building
         * the image popup.
         */
        private Activity activity;
        /**
         * Scratch fields, overwritten for every detail row inside getChildView; they hold no state
         * between rows.
         */
        String learningArea;
        String activities;
        String homeConnect;
        /**
         * Input to resolveLearningArea: it must be assigned before each call, because the method
         * reads only this field.
         */
        int subjectCode;
        int periodNumber;
        int userId;
        int role;
        int syllabusId;

        SharedPreferences prefs;
        Bitmap image;

        /**
         * Group positions index this list, and each element is the key for that group's children
         * in entriesBySection.
         */
        ArrayList<String> sections;
        HashMap<String, ArrayList<DlmDayEntry>> entriesBySection ;

        /**
         * Stores the caller's list and map themselves rather than copies, so later changes the
         * caller makes to them change what getGroupCount and getChildrenCount report.
         */
        public DlmExpandableAdapter(Activity act, ArrayList<String> sectionlist, HashMap<String, ArrayList<DlmDayEntry>> childlist){
            activity=act;
           this.sections=sectionlist;
            this.entriesBySection = childlist;
        }
        //decode the base64 string to a bitmap
    public Bitmap decodeBitmap(String input)
    {
        // Flag 0 is Base64.DEFAULT. An invalid Base64 string throws and is caught, giving null;
        // bytes that BitmapFactory cannot decode also give null.
        try {
            byte[] decodedByte = Base64.decode(input, 0);
            return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        }catch(Exception e){
            e.getMessage();
            return null;
        }
    }
    /**
     * Reverses the order of the space-separated words and collapses runs of spaces, e.g. "  x  y "
     * splits to ["", "", "x", "", "y"] and becomes "y x". Null, empty or all-space input gives "".
     */
    public String reverseWords(String string){
        // Check for null or empty string
        if(string == null)
            return "";
        if(string.length()==0)
            return "";
        String[] arr = string.split(" ");
        StringBuilder sbuilder = new StringBuilder();
        for(int i = arr.length - 1; i >= 0; i--) {
            // Runs of spaces produce empty tokens from split; skipping them keeps single
            // separators in the result.
            if(!arr[i].equals("")) {
                sbuilder.append(arr[i]);
                sbuilder.append(" ");
            }
        }
        if(sbuilder.length()==0)
            return "";
        // Drops the single trailing space added after the last word.
        return sbuilder.substring(0,sbuilder.length()-1);
    }
    /**
     * Maps subjectCode to a display label through a fixed chain of comparisons, e.g. 3 gives
     * "Maths" and 79 gives "Skill". Resetting to "" first means an unlisted code shows an empty
     * label instead of the previous row's label.
     */
    public void resolveLearningArea() {
        learningArea="";
        if (subjectCode == 2) {
            learningArea="English";
        }
        else
        if (subjectCode == 3) {
            learningArea="Maths";
        }
        else
        if (subjectCode == 58) {
            learningArea="Rhymes";
        }
        else
        if (subjectCode == 59) {
            learningArea="Phonics";
        }
        else
        if (subjectCode == 60) {
            learningArea="Zumba";
        }
        else
        if (subjectCode == 67) {
            learningArea="Drawing";
        }
        else
        if (subjectCode == 61) {
            learningArea="Awareness";
        }
        else
        if (subjectCode == 62) {
            learningArea="Handwriting";
        }
        else
        if (subjectCode == 63) {
            learningArea="Story";
        }
        else
        if (subjectCode == 64) {
            learningArea="Wellness";
        }
        else
        if (subjectCode == 48) {
            learningArea="PET";
        }
        else
        if (subjectCode == 65) {
            learningArea="Scrap Work";
        }
        else
        if (subjectCode == 22) {
            learningArea="Literacy";
        }
        else
        if (subjectCode == 25) {
            learningArea="Numeracy";
        }
        else
        if (subjectCode == 68) {
            learningArea="Knowledge and Understanding of the world";
        }
        else
        if (subjectCode == 69) {
            learningArea="Personal Social and Emotional";
        }
        else
        if (subjectCode == 70) {
            learningArea="Creative Development";
        }
        else
        if (subjectCode == 71) {
            learningArea="Physical Development";
        }
        else
        if (subjectCode == 72) {
            learningArea="Values";
        }
        else
        if (subjectCode == 73) {
            learningArea="Extended Activities";
        }
        else
        if (subjectCode == 82) {
            learningArea="Circle time";
        }
        else
        if (subjectCode == 79) {
            learningArea="Skill";
        }

    }
    /**
     * Holds the popup most recently created by an image click; the popup's close button dismisses
     * whatever this field refers to.
     */
    AlertDialog dialog;
        /**
         * Every name in sections must be a key in entriesBySection; for a missing key the lookup
         * returns null and the get call fails.
         */
        public Object getChild(int groupPosition, int childPosition)
        {
            ArrayList<DlmDayEntry> chList = entriesBySection.get(sections.get(groupPosition));
            return chList.get(childPosition);
        }
        /**
         * Child ids are just positions, which matches hasStableIds returning false.
         */
        public long getChildId(int groupPosition, int childPosition)
        {
            return childPosition;
        }
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
        {
            // Session values are re-read from "MyPrefs" on every child bind.
            prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            role = prefs.getInt("role", 0);
            userId = prefs.getInt("userid", 0);
            syllabusId = prefs.getInt("syllabusid", 0);


            final DlmDayEntry dayData = (DlmDayEntry)getChild(groupPosition, childPosition);
            final String date = dayData.getDate();
            final String day = dayData.getDay();
            final String note = dayData.getNote();


            // A recycled convertView still carries the table rows it was last given, which is why
            // both tables are emptied below before new rows are added.
            View row = convertView;

            if(row == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.viewhc_dlm_fragmentlistitems, null);
            }
            LinearLayout hll = (LinearLayout)row.findViewById(R.id.hll);
            TextView dateTxt = (TextView)row.findViewById(R.id.date_txt);
            TextView dayTxt = (TextView)row.findViewById(R.id.day_txt);
            TableLayout tableLayoutDlm=(TableLayout)row.findViewById(R.id.table_list_dlm);
            TextView txtnote = (TextView)row.findViewById(R.id.txt_note);
            TableLayout tableLayout = (TableLayout)row.findViewById(R.id.table_list);

            // Reverses the three hyphen-separated parts of the entry date, so "a-b-c" becomes
            // "c-b-a"; this is the inverse of the reordering the fragment applies before the
            // request.
            String a = date.toString().replaceAll("-"," ");
            String b= reverseWords(a);
            String c = b.replaceAll(" ","-");

            // Without these calls a recycled row would keep its old period and image rows, and the
            // new ones would be appended after them.
            tableLayout.removeAllViews();
            tableLayoutDlm.removeAllViews();
            // Only the first child of a group shows the date/day header.
            if(childPosition==0)
            {
                hll.setVisibility(View.VISIBLE);

                dateTxt.setText("Date : " + c);
                dayTxt.setText("Day : " + day);


            }
            else         // date and day are shown only on the first child
                hll.setVisibility(View.GONE);


            System.out.println("&&&&&&"+getChildrenCount(groupPosition)+"%%%%%"+(getChildrenCount(groupPosition)-1));
            //show the notes
            System.out.println("*****"+(getChildrenCount(groupPosition)-(getChildrenCount(groupPosition)-1)));
            // Only the last child shows the note and image table. The fragment builds every
            // section with exactly one entry, so that single child is both first and last and
            // shows everything.
            if(childPosition==((getChildrenCount(groupPosition))-1))
            {
                tableLayout.setVisibility(View.VISIBLE);
                  // A note made of a single space is treated as absent, the same as an empty one.
                  if(note.isEmpty() || note.equalsIgnoreCase(" "))
                  {
                      txtnote.setVisibility(View.GONE);
                  }
                  else {
                     txtnote.setVisibility(View.VISIBLE);
                     txtnote.setText("Note : "+note);
                  }

            }
            else
            {
                txtnote.setVisibility(View.GONE);
                tableLayout.setVisibility(View.GONE);
            }

            // An entry with no details hides the period table entirely instead of showing an empty
            // frame.
            if(dayData.getDlmDetails().size()==0)
            {
                tableLayoutDlm.setVisibility(View.GONE);
            }
            else {
                tableLayoutDlm.setVisibility(View.VISIBLE);
                for (int i = 0; i < dayData.getDlmDetails().size(); i++) {
                    // Periods are numbered from 1 in list order, e.g. the third detail shows
                    // "Period : 3".
                    periodNumber = i + 1;
                    subjectCode = dayData.getDlmDetails().get(i).getLearningAreas();
                    activities = dayData.getDlmDetails().get(i).getLearningActivities();
                    homeConnect = dayData.getDlmDetails().get(i).getHomeConnect();

                    View child = activity.getLayoutInflater().inflate(R.layout.dlm_table_listitems, null, false);
                    TextView periodtxt = (TextView) child.findViewById(R.id.period_txt);
                    TextView txtSubjects = (TextView) child.findViewById(R.id.txt_subject);
                    TextView txtActivities = (TextView) child.findViewById(R.id.txt_activities);
                    TextView txtHomeConnect = (TextView) child.findViewById(R.id.txt_homeconnect);

                    periodtxt.setText("Period : " + (periodNumber));
                    // Must follow the subjectCode assignment above, since the label is derived
                    // from that field.
                    resolveLearningArea();
                    txtSubjects.setText("Learning Area : " + learningArea);
                    txtActivities.setText(activities);
                    txtHomeConnect.setText(homeConnect);


                    tableLayoutDlm.addView(child);

                }
            }

            // With no images the table is hidden even on the last child, overriding the visibility
            // set earlier.
            if(dayData.getDlmImages().size()==0)
            {
                tableLayout.setVisibility(View.GONE);
            }
            else {
                for (int i = 0; i < dayData.getDlmImages().size(); i++) {

                    // Kept final so the click listener below can capture this image's own data.
                    final String imageData = dayData.getDlmImages().get(i).getKgImgTag();
                    final String encodedImage = dayData.getDlmImages().get(i).getKgImg();

                    View child = activity.getLayoutInflater().inflate(R.layout.dlm_image_table_items, null, false);
                    ImageView dlmImg = (ImageView) child.findViewById(R.id.dlm_img);
                    TextView dlmtag = (TextView) child.findViewById(R.id.dlm_image_tag);

                    image = decodeBitmap(encodedImage);

                    // Glide loads the decoded bitmap into the thumbnail view.
                    Glide.with(activity).load(image).into(dlmImg);
                    dlmtag.setText(imageData);

                    tableLayout.addView(child);

                    // The listener decodes again from its captured encodedImage, because the image
                    // field is overwritten by each later iteration and would point at the last
                    // image decoded.
                    dlmImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            final AlertDialog.Builder imagepopupdialog = new AlertDialog.Builder(activity);

                            LayoutInflater inflater = activity.getLayoutInflater();
                            View imageinflater = inflater.inflate(R.layout.dialog_imagepopup, null);
                            //build the popup dialog here
                            ImageView imgDia = (ImageView) imageinflater.findViewById(R.id.imgdia);
                            TextView imgClose = (TextView) imageinflater.findViewById(R.id.imgclose);

                            image = decodeBitmap(encodedImage);

                            Glide.with(activity).load(image).into(imgDia);

                            // dialog is assigned at the create call below, before the user can tap
                            // close, so dismiss acts on this popup.
                            imgClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    dialog.dismiss();
                                }
                            });

                            imagepopupdialog.setView(imageinflater);
                            dialog = imagepopupdialog.create();
                            dialog.show();
                            // Taps outside the popup do not close it; the close text dismisses it.
                            dialog.setCanceledOnTouchOutside(false);

                        }
                    });
                }
            }

            return row;
        }
        /**
         * Uses the same lookup as getChild, so it needs the same key rule.
         */
        public int getChildrenCount(int groupPosition)
        {
            ArrayList<DlmDayEntry> chList = entriesBySection.get(sections.get(groupPosition));
            return chList.size();

        }
        public Object getGroup(int groupPosition)
        {
            return sections.get(groupPosition);
        }
        public int getGroupCount()
        {
            return sections.size();
        }
        public long getGroupId(int groupPosition)
        {
            return groupPosition;
        }
        /**
         * Reuses convertView when given; only the title text is reset for the current group.
         */
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            String group_title = (String)getGroup(groupPosition);

            if(convertView == null) {
                LayoutInflater inf = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inf.inflate(R.layout.fragment_hw_list_header, null);
            }

            TextView tv = (TextView)convertView.findViewById(R.id.listTitle);
            tv.setText("Section " + group_title);
            return convertView;
        }

        /**
         * Ids are positions, which change when the collections change, so they are not stable.
         */
        public boolean hasStableIds()
        {
            return false;
        }
        public boolean isChildSelectable(int groupPosition, int childPosition)
        { return true; }
    }
