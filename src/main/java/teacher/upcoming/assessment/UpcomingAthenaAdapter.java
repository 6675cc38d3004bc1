/*
 * Binds each AssessmentDetail to a row whose layout depends on the role read from the MyPrefs
 * shared preferences at bind time. Roles 10 and 11 see grade, student count and a table of school
 * names. Role 1 sees a status worked out by placing the server time against the row's open and
 * close dates, plus a button whose click stores the chosen quiz in the same preferences and starts
 * one of two quiz activities by assessment type. Per-row values are copied into adapter fields on
 * every bind, so those fields reflect whichever row was bound or clicked last.
 */
package teacher.upcoming.assessment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.athena.AssessmentQuizSqliteActivity;
import org.galvivio.velammaldigital.athenaplus.AssessmentQuizSqliteActivityAP;

import app.model.AssessmentDetail;

public class UpcomingAthenaAdapter extends RecyclerView.Adapter<UpcomingAthenaAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Row data; getItemCount calls size() on it without a null check, so it must be non-null
     * before RecyclerView asks for the item count.
     */
    ArrayList<AssessmentDetail> assessments;
    /**
     * Scratch copies of the row being bound; when a getter returns null the field keeps the
     * previous row's value.
     */
    String grade;
    String quizName;
    String subject;
    String openDate;
    String closeDate;
    int studentCount;
    int attemptCount;
    int role;
    int totalCount;
    int screenshotFlag;
    int assessmentType;
    /**
     * Assigned on each bind and later used by the button listener to write the selected quiz.
     */
    SharedPreferences prefs;
    public final String prefsName = "MyPrefs";
    int assessmentId;
    int timeLimit;
    int userAttempt;
    String instructions;
    /**
     * Written only inside the button listener: endSeconds is the close time in epoch seconds,
     * remainingSeconds the gap from the server minute to close, and remainingTime the value saved
     * as remtimelimit.
     */
    long endSeconds;
    long remainingSeconds;
    int remainingTime;
    String remedialLink;
    /**
     * Server clock as a UTC string in the pattern parsed during bind; role-1 rows judge open and
     * closed against it instead of the device clock.
     */
    String serverTime;
    /**
     * The list is kept by reference, not copied, so the caller's later changes to it are what the
     * adapter reads.
     */
    public UpcomingAthenaAdapter(Activity activity, ArrayList<AssessmentDetail> assessments,String serverTime) {

        this.activity = activity;
        this.assessments = assessments;
        this.serverTime=serverTime;
    }


    /**
     * Inflates against the parent only for its layout params, without attaching, since
     * RecyclerView adds the row itself.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.upcoming_athena_assessments_items, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;

    }

    /**
     * The role is re-read from preferences on every bind, so a changed role applies as rows are
     * rebound.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        role = prefs.getInt("role", 0);
        TableLayout tableSchools = holder.tableSchools;
        TextView gradeText=holder.gradeText;
        TextView subjectText=holder.subjectText;
        TextView quizText=holder.quizText;
        TextView studentCountText=holder.studentCountText;
        TextView openDateText=holder.openDateText;
        TextView closeDateText=holder.closeDateText;
        View noText=holder.noText;
        View no_of_count_ll=holder.noCountLayout;
        View schoolLayout=holder.schoolLayout;
        View gradeLayout=holder.gradeLayout;
        View statuslayout=holder.statusLayout;
        View attemptLayout=holder.attemptLayout;
        TextView assignmentStatus=holder.assignmentStatus;
        TextView assignmentStatusResults=holder.assignmentStatusResults;
        AppCompatButton assignmentStatusButton=holder.assignmentStatusButton;
        // Clears school rows from an earlier bind of this holder; without it a rebind would append
        // the same schools again.
        tableSchools.removeAllViews();

        // A null list binds nothing, and the row keeps whatever its views already show.
        if (assessments == null){
            System.out.println("1111111111111");

        }
        else {
            if (assessments.size() != 0) {
                System.out.println("33333333333");
                // Each null check guards the unboxing of an Integer getter into an int field,
                // which would throw NullPointerException on null.
                if(assessments.get(position).getAssessmentId()!=null)
                {
                    assessmentId=assessments.get(position).getAssessmentId();}
                if(assessments.get(position).getSubject()!=null)
                {
                    subject=assessments.get(position).getSubject();
                    subjectText.setText(subject);
                }
                if(assessments.get(position).getName()!=null)

                {   quizName=assessments.get(position).getName();
                    quizText.setText(quizName);}
                if(assessments.get(position).getOpenDt()!=null)

                {
                    openDate=assessments.get(position).getOpenDt();
                    openDateText.setText(openDate);}
                        if(assessments.get(position).getCloseDt()!=null)

                        {
                            closeDate=assessments.get(position).getCloseDt();
                            closeDateText.setText(closeDate);
                        }
                if(assessments.get(position).getAttemptCount()!=null)

                { attemptCount=assessments.get(position).getAttemptCount();}
                if(assessments.get(position).getUserAttempt()!=null)

                { userAttempt=assessments.get(position).getUserAttempt();}
                if(assessments.get(position).getTimeLimit()!=null)

                { timeLimit=assessments.get(position).getTimeLimit();}
                if(assessments.get(position).getAssessmentType()!=null)

                { assessmentType=assessments.get(position).getAssessmentType();}
                if(assessments.get(position).getTotalQuestion()!=null)

                { totalCount=assessments.get(position).getTotalQuestion();}
                if(assessments.get(position).getScreenShotStatus()!=null)

                { screenshotFlag=assessments.get(position).getScreenShotStatus();}
                if(assessments.get(position).getDescription()!=null)

                { instructions=assessments.get(position).getDescription();}


                System.out.println(assessments.get(position).getSubject()+ " "+assessments.get(position).getName());

                // Roles 10 and 11 get the summary layout: the status and attempt sections are
                // hidden and grade, count and schools are filled in.
                if (role == 10 || role == 11) {

                    statuslayout.setVisibility(View.GONE);
                    attemptLayout.setVisibility(View.GONE);
                    if(assessments.get(position).getCount()!=null)

                    {   studentCount=assessments.get(position).getCount();
                        studentCountText.setText(studentCount+"");}
                    if(assessments.get(position).getGrade()!=null)
                    {
                        grade=assessments.get(position).getGrade();
                        gradeText.setText(grade);}

                    // A null or empty school list leaves the table empty after the clear above.
                    if(assessments.get(position).getSchoolDetails()==null)
                    {

                    }
                    else if(assessments.get(position).getSchoolDetails().size()==0)
                    {

                    }
                    else {
                        for (int i = 0; i < assessments.get(position).getSchoolDetails().size(); i++) {

                            remedialLink = assessments.get(position).getSchoolDetails().get(i).getSchool();
                            // Each school gets its own inflated row; with no parent passed, the
                            // row root's layout_ attributes are not applied and TableLayout's
                            // defaults are used instead.
                            View rowView = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView remedial_video_link_text = rowView.findViewById(R.id.remedialvideo_link_text);
                            remedial_video_link_text.setText(remedialLink);
                            remedial_video_link_text.setTextColor(ContextCompat.getColor(activity, R.color.black));
                            tableSchools.addView(rowView);
                        }
                    }
                }else if(role==1) {

                    no_of_count_ll.setVisibility(View.GONE);
                    gradeLayout.setVisibility(View.GONE);
                    schoolLayout.setVisibility(View.GONE);
                    // Any exception here, such as an unparsable or null date or a null attempt
                    // count being unboxed, is logged; if it happens before the listener is
                    // attached, this bind sets no click listener.
                    try {
                        Date startquiz,endquiz;
                        // Open and close dates use a 12-hour clock with an AM/PM marker in the
                        // device's default time zone, so 02:30 PM parses as 14:30 local time.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                        startquiz = dateFormat.parse(assessments.get(position).getOpenDt());
                        endquiz = dateFormat.parse(assessments.get(position).getCloseDt());
                        System.out.println("startquiz "+startquiz);
                        System.out.println("endquiz "+endquiz);
                        System.out.println("Server time:" + serverTime);

                        // The trailing Z is matched as a literal, so it is the GMT zone set next
                        // that makes the value read as UTC.
                        SimpleDateFormat TimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        TimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        Date date;
                        date = TimeFormat.parse(serverTime);

                        System.out.println("Server time:" + date);
                        // Formatting to the minute-only local pattern and parsing back truncates
                        // the server time to the minute: a server time of 10:15:42.500 becomes
                        // 10:15:00, so currentquizseconds is a multiple of 60.
                        DateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                        String output = sdf1.format(date);
                        Log.v("output date ", output);
                        // The device clock is used only if the reparse below fails.
                        Date currentquiz = new Date();
                        SimpleDateFormat curnetquizdateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                        try {
                            currentquiz = curnetquizdateFormat.parse(output);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        System.out.println("currentquizMilliseconds " + currentquiz.getTime());
                        long currentquizseconds = TimeUnit.MILLISECONDS.toSeconds(currentquiz.getTime());

                        System.out.println("currentquizseconds " + currentquizseconds);

                        // Status tests use the full-precision server time, while the
                        // remaining-time sum in the listener uses the minute-truncated one. Both
                        // ends of the window are inclusive, so a server time equal to the open or
                        // close time counts as open.
                        if ((date.compareTo(startquiz) >= 0) && (date.compareTo(endquiz) <= 0)) {
                            // With a positive attempt limit, no attempts gives Available, reaching
                            // or passing the limit gives Finished, and fewer attempts give
                            // Attempted with a reattempt button; a limit of 3 with 2 attempts
                            // shows Attempted and Reattempt Now.
                            if (assessments.get(position).getAttemptCount() > 0) {
                                if (assessments.get(position).getUserAttempt()==0)
                                {
                                    assignmentStatus.setText("Available");
                                    assignmentStatus.setTextColor(ContextCompat.getColor(activity, R.color.black));
                                    noText.setVisibility(View.GONE);
                                    assignmentStatusResults.setVisibility(View.GONE);
                                    assignmentStatusButton.setVisibility(View.VISIBLE);
                                    assignmentStatusButton.setText("Attempt Now");
                                }
                                else if(assessments.get(position).getUserAttempt()==assessments.get(position).getAttemptCount())
                                {
                                    assignmentStatus.setText("Finished");
                                    assignmentStatus.setTextColor(ContextCompat.getColor(activity, R.color.red));
                                    assignmentStatusResults.setVisibility(View.VISIBLE);
                                    assignmentStatusResults.setText("" + assessments.get(position).getUserAttempt());
                                    assignmentStatusButton.setVisibility(View.GONE);
                                }
                                else if(assessments.get(position).getUserAttempt()<=assessments.get(position).getAttemptCount())
                                {
                                    // Reached only below the limit, since the equal case is caught
                                    // just above.
                                    assignmentStatus.setText("Attempted");
                                    assignmentStatus.setTextColor(ContextCompat.getColor(activity, R.color.black));
                                    assignmentStatusResults.setVisibility(View.VISIBLE);
                                    assignmentStatusResults.setText("" + assessments.get(position).getUserAttempt());
                                    assignmentStatusButton.setVisibility(View.VISIBLE);
                                    assignmentStatusButton.setText("Reattempt Now");
                                }
                                else
                                {
                                    assignmentStatus.setText("Finished");
                                    assignmentStatus.setTextColor(ContextCompat.getColor(activity, R.color.red));
                                    assignmentStatusResults.setVisibility(View.VISIBLE);
                                    assignmentStatusResults.setText("" + assessments.get(position).getUserAttempt());
                                    assignmentStatusButton.setVisibility(View.GONE);
                                }


                            }else       if (assessments.get(position).getAttemptCount() == 0) {

                                // A limit of zero puts no cap on attempts here: any nonzero
                                // attempt count still offers Reattempt Now. A negative limit
                                // matches neither branch and leaves the status views untouched.
                                if (assessments.get(position).getUserAttempt()==0) {
                                    assignmentStatus.setText("Available");
                                    assignmentStatus.setTextColor(ContextCompat.getColor(activity, R.color.black));
                                    noText.setVisibility(View.GONE);
                                    assignmentStatusResults.setVisibility(View.GONE);
                                    assignmentStatusButton.setVisibility(View.VISIBLE);
                                    assignmentStatusButton.setText("Attempt Now");
                                } else {
                                    assignmentStatus.setText("Attempted");
                                    assignmentStatus.setTextColor(ContextCompat.getColor(activity, R.color.black));
                                    assignmentStatusResults.setVisibility(View.VISIBLE);
                                    assignmentStatusResults.setText("" + assessments.get(position).getUserAttempt());
                                    assignmentStatusButton.setVisibility(View.VISIBLE);
                                    assignmentStatusButton.setText("Reattempt Now");
                                }

                            }

                        } else if ((date.compareTo(startquiz) >= 0) && (date.compareTo(endquiz) >= 0)) {

                            // Reached only once the server time is past the close time, since
                            // equal-to-close falls in the open branch. If close is earlier than
                            // open, a time between them matches none of the three branches.
                            assignmentStatus.setText("Closed");
                            assignmentStatus.setTextColor(ContextCompat.getColor(activity, R.color.red));
                            assignmentStatusResults.setVisibility(View.VISIBLE);
                            assignmentStatusResults.setText("" + assessments.get(position).getUserAttempt());
                            assignmentStatusButton.setVisibility(View.GONE);
                        } else if ((date.compareTo(startquiz) <= 0) && (date.compareTo(endquiz) <= 0)) {
                            // Before the open time only the attempt section is hidden; the
                            // button's visibility is not changed here.
                            assignmentStatus.setText("Scheduled");
                            assignmentStatus.setTextColor(ContextCompat.getColor(activity, R.color.black));
                            attemptLayout.setVisibility(View.GONE);
                        }



                        // Attached on every role-1 bind that gets this far, whatever the status;
                        // it captures this bind's position, parsed server time, open date and
                        // minute-truncated seconds.
                        assignmentStatusButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The close date is reparsed at click time; if that fails, the
                                // device clock at click time serves as the end.
                                Date endquiz = new Date();
                                SimpleDateFormat quizdateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                try {
                                    endquiz = quizdateFormat.parse(assessments.get(position).getCloseDt());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                System.out.println("eendquizMilliseconds " + endquiz.getTime());
                                endSeconds = TimeUnit.MILLISECONDS.toSeconds(endquiz.getTime());


                                System.out.println("endquizseconds " + endSeconds);


                                // remainingTime is recomputed only when the bind-time server time
                                // is not past the close time.
                                if ((date.compareTo(endquiz) <= 0)) {
                                    System.out.println("CURRENTTIMELESS");
                                    // For example, a close at 11:00 and a server time of 10:15:42
                                    // give 2700 seconds from the truncated 10:15:00. The
                                    // comparison below treats getTimeLimit as seconds, so a limit
                                    // of 1800 saves 1800 and a limit of 3600 saves 2700.
                                    remainingSeconds = endSeconds - currentquizseconds;
                                    System.out.println("CURRENT DATE AND TIME" + date);
                                    System.out.println("QUIZ END DATE AND TIME" + endquiz);

                                    System.out.println("REMIANING TIME" + remainingSeconds);


                                    // The remaining time is capped at the quiz time limit
                                    if (remainingSeconds > assessments.get(position).getTimeLimit()) {
                                        System.out.println("REMIANING TIME is greater" + remainingSeconds);

                                        remainingTime = assessments.get(position).getTimeLimit();

                                    } else {
                                        System.out.println("REMIANING TIME is less" + remainingSeconds);
                                        // Here the value is at most the int time limit, so
                                        // narrowing to int cannot overflow.
                                        remainingTime = (int) remainingSeconds;
                                    }

                                    System.out.println("**************************" + endSeconds);
                                    System.out.println("**************************" + remainingTime);

                                    System.out.println("**************************" + assessments.get(position).getTimeLimit());
                                } else {
                                    System.out.println("CURRENTTIMEMORE");
                                }


                                // The saved attempt number is the next one: a user with 2 attempts
                                // starts attempt 3.
                                int usertemptid = assessments.get(position).getUserAttempt();
                                usertemptid=usertemptid+1;
                                SharedPreferences.Editor editor = prefs.edit();
                                // Assessment id, total questions, time limit and screenshot status
                                // are unboxed here at click time, outside the bind's try block, so
                                // each must be non-null for the click to go on.
                                editor.putInt("quizid", assessments.get(position).getAssessmentId());
                                editor.putString("quiz_name", assessments.get(position).getName());
                                editor.putInt("user_attempt", usertemptid);
                                editor.putInt("totalquestion", assessments.get(position).getTotalQuestion());
                                editor.putInt("timelimit", assessments.get(position).getTimeLimit());
                                editor.putInt("remtimelimit", remainingTime);
                                editor.putString("general_instructions", assessments.get(position).getDescription());
                                editor.putInt("screenshot_status", assessments.get(position).getScreenShotStatus());
                                // endSeconds holds the close time in epoch seconds, not a count of
                                // seconds left.
                                editor.putLong("quizendremseconds", endSeconds);
                                editor.putInt("exam_ldm", 2);
                                // commit writes synchronously, so every value is stored before the
                                // quiz activity is started.
                                editor.commit();
                                System.out.println(assessments.get(position).getAssessmentId());
                                System.out.println(assessments.get(position).getName());
                                System.out.println(usertemptid);
                                System.out.println(assessments.get(position).getTotalQuestion());
                                System.out.println(assessments.get(position).getTimeLimit());
                                System.out.println(remainingTime);
                                System.out.println(assessments.get(position).getDescription());
                                System.out.println(assessments.get(position).getScreenShotStatus());
                                System.out.println(endSeconds);
                                System.out.println(startquiz);
                                System.out.println(endquiz);
                                // Type 1 and type 2 open different quiz activities; any other type
                                // saves the preferences but opens nothing.
                                if (assessments.get(position).getAssessmentType() == 1) {
                                    Intent Logoutintent = new Intent(activity.getApplicationContext(), AssessmentQuizSqliteActivity.class);

                                    // Starting an activity from the application context rather
                                    // than from an Activity requires FLAG_ACTIVITY_NEW_TASK.
                                    Logoutintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.getApplicationContext().startActivity(Logoutintent);
                                } else if (assessments.get(position).getAssessmentType() == 2) {
                                    Intent Logoutintent = new Intent(activity.getApplicationContext(), AssessmentQuizSqliteActivityAP.class);

                                    Logoutintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.getApplicationContext().startActivity(Logoutintent);
                                }
                            }
                        });
                    } catch (Exception e) {
                        Log.e("UpcomingAthenaAdapter", "Unable to show assessment status", e);
                    }

                }
            }
            else {
                System.out.println("222222222222222");
            }

        }



    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * position it was created for and never shows another row's visibility changes.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Throws NullPointerException when the list is null; the null check in onBindViewHolder does
     * not cover this call.
     */
    @Override
    public int getItemCount() {
        return assessments.size();
    }

    /**
     * Looks up each row view once when the holder is created, so binds do no id searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TableLayout tableSchools;
        TextView gradeText,subjectText,quizText,studentCountText,openDateText,closeDateText
                ,noText;
        /**
         * These fields are typed LinearLayout, so the matching ids must be LinearLayouts in the
         * row layout, or the generic findViewById assignment throws ClassCastException.
         */
        LinearLayout noCountLayout, schoolLayout,gradeLayout
                ,statusLayout
                ,attemptLayout;
        TextView assignmentStatus
                ,assignmentStatusResults;
        AppCompatButton assignmentStatusButton;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tableSchools = itemView.findViewById(R.id.table_schoollist);
            gradeText =itemView.findViewById(R.id.grade_txt) ;
            subjectText =itemView.findViewById(R.id.subject_txt) ;
            quizText =itemView.findViewById(R.id.quiz_txt) ;
            studentCountText =itemView.findViewById(R.id.studentcount_txt) ;
            openDateText =itemView.findViewById(R.id.opendate_txt) ;
            closeDateText =itemView.findViewById(R.id.closedate_txt) ;
            noText=itemView.findViewById(R.id.notext);
            noCountLayout=itemView.findViewById(R.id.no_of_count_ll);
            schoolLayout=itemView.findViewById(R.id.school_ll);
            gradeLayout=itemView.findViewById(R.id.grade_ll);
            statusLayout=itemView.findViewById(R.id.ll_status);
            attemptLayout=itemView.findViewById(R.id.ll_attempt);
            assignmentStatus=itemView.findViewById(R.id.assignment_status);
            assignmentStatusResults=itemView.findViewById(R.id.assignment_status_results);
            assignmentStatusButton=itemView.findViewById(R.id.assignment_status_results_btn);
        }
    }
}
