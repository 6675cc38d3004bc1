/*
 * RecyclerView adapter that shows one row per student name, each with an editable marks field. The
 * lists studentIds, studentNames, marksList and entryIds are parallel, indexed by the same adapter
 * position. The adapter also holds the request context: credentials and year read from
 * SharedPreferences on each bind, plus class, exam, subject and term ids. It keeps scratch state
 * that MarksClickListener writes and the callbacks read. Only the first row shows the
 * total-attendance field and the column headers, and each bind attaches a fresh MarksClickListener
 * to that row's marks field.
 */
package app.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;

public class StudentAttendanceAdapter extends RecyclerView.Adapter<StudentAttendanceAdapter.AttendanceViewHolder> {

    Activity activity;
    /**
     * entryIds holds 0 for a student with no stored record, and a server id once one is saved.
     */
    ArrayList<Integer> studentIds, entryIds;
    ArrayList<String> studentNames;
    ArrayList<Double> marksList;
    /**
     * marksInput is the raw text from the most recent marks click.
     */
    String email,md5Password, marksInput;
    /**
     * newEntryId holds the last id returned by a new-entry save.
     */
    int newEntryId,userId, currentYear, classId, examId, subjectId;
    SharedPreferences prefs;
    /**
     * totalAttendance starts as the constructor value and is replaced each time a click parses a
     * non-empty total field.
     */
    Integer termId, totalAttendance;
    /**
     * Last marks value parsed by a click; the callbacks read it.
     */
    Double marks;

    public StudentAttendanceAdapter(Activity activity, ArrayList<Integer> studentIds, ArrayList<String> studentNames,
                                    ArrayList<Double> marksList, Integer totalAttendance, Integer termId, ArrayList<Integer> entryIds,int classId, int examId, int subjectId){
        this.activity = activity;
        this.studentIds = studentIds;
        this.studentNames = studentNames;
        this.marksList = marksList;
        this.totalAttendance = totalAttendance;
        this.termId = termId;
        this.entryIds = entryIds;
        this.classId = classId;
        this.examId = examId;
        this.subjectId = subjectId;
    }

    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.student_attendance_list_items, parent, false);
        return new AttendanceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The row count comes from studentNames, so the other parallel lists must be at least as
        // long.
        return this.studentNames.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(AttendanceViewHolder holder, final int position) {
        // Preferences are read again on every bind; missing keys give "" or 0.
        prefs = this.activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        currentYear = prefs.getInt("currentyear", 0);
        userId = prefs.getInt("userid", 0);
        final TextView txt_name = holder.nameView;
        final EditText marks = holder.marksEdit;
        final AppCompatImageView img_attendance = holder.statusIcon;
        final LinearLayout ll_total = holder.totalLayout;
        final LinearLayout ll_header = holder.headersLayout;
        final EditText totalAttendance_e = holder.totalAttendanceEdit;
        final Integer totalAttendance = this.totalAttendance;
        // A total of 0 is shown as an empty field instead of "0".
        if(totalAttendance == 0){
            totalAttendance_e.setText("");
        }else{
            totalAttendance_e.setText("" + totalAttendance);
        }

        // total attendance & headers visibility
        if(position == 0){
            ll_total.setVisibility(View.VISIBLE);
            ll_header.setVisibility(View.VISIBLE);
        }else{
            ll_total.setVisibility(View.GONE);
            ll_header.setVisibility(View.GONE);
        }
        txt_name.setText(studentNames.get(position));
        System.out.println("PRESENT " +position + " " + studentNames.get(position) + " " + marksList.get(position));
        // A marks value of 0 means nothing is stored yet, so the icon is hidden and the empty
        // field gets the error background.
        if(marksList.get(position) == 0.00 ){
            img_attendance.setVisibility(View.INVISIBLE);
            marks.setText("");
            marks.setBackground(activity.getResources().getDrawable(R.drawable.err_rounded_border_edittext));
        } else{
            img_attendance.setVisibility(View.VISIBLE);
            // Double.toString always contains a '.', so str[1] exists. For example, 45.0 splits
            // into "45" and "0" and shows as "45", while 45.5 shows as "45.5".
            String str[] = marksList.get(position).toString().split("[.]", 0);
            String beforeDigit = str[0];
            String afterDigit = str[1];
            if(afterDigit.equalsIgnoreCase("0")){
                System.out.println(beforeDigit);
                marks.setText(""+beforeDigit);
            }else{
                marks.setText(""+ marksList.get(position));
            }

            marks.setBackground(activity.getResources().getDrawable(R.drawable.rounded_border_edittext));
        }

        // The listener captures this position and this row's views, including the total field.
        marks.setOnClickListener(new MarksClickListener(this, marks, totalAttendance_e, position, img_attendance));
    }

    /**
     * Caches the child views of one inflated student_attendance_list_items row.
     */
    public static class AttendanceViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        EditText marksEdit;
        AppCompatImageView statusIcon;
        LinearLayout itemsLayout, totalLayout, headersLayout;
        EditText totalAttendanceEdit;


        public AttendanceViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.txt_name);
            marksEdit = (EditText) v.findViewById(R.id.edt_marks);
            statusIcon = (AppCompatImageView) v.findViewById(R.id.img_termattendance);
            itemsLayout = (LinearLayout) v.findViewById(R.id.ll_items);
            totalLayout = (LinearLayout) v.findViewById(R.id.ll_total);
            headersLayout = (LinearLayout) v.findViewById(R.id.ll_headers);
            totalAttendanceEdit = (EditText) v.findViewById(R.id.ed_totalattendance);
        }
    }
}
