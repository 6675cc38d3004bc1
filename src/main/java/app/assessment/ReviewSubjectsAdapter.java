/*
 * Builds an expandable list where each group is a subject, shown with its title and a
 * Base64-decoded icon, and each child is one quiz with a table of its attempts. getChildView
 * inflates or reuses a child view and clears its table. It then adds one row per attempt, whose
 * text and review button depend on the quiz's assessment type, the attempt status, its publish and
 * grade flags, and whether the stored role is in the subject's allowed-role list. Review and
 * best-attempt buttons write the chosen quiz and attempt into the "MyPrefs" preferences before
 * starting a report activity. The view fields are reassigned on every getChildView call and hold
 * only the last bound child.
 */
package app.assessment;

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

import androidx.appcompat.widget.AppCompatButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.athena.AssessmentsAttemptsReviewActivity;
import org.galvivio.velammaldigital.athena.AssessmentsReportActivity;
import org.galvivio.velammaldigital.athenaplus.StudentReportActivityAP;

import app.model.AssessmentAttempt;
import app.model.QuizDetail;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

public class ReviewSubjectsAdapter extends BaseExpandableListAdapter {

    /**
     * These view references are shared fields, overwritten each time a child is bound, so after a
     * call they point into the last child view only; the click listeners capture quizDetail
     * instead of reading these fields.
     */
    TextView titleText, naText;
    AppCompatButton bestButton;
    LinearLayout headerLayout,bestLinear,bestAttemptButton;
    String assessmentId,status,marks;
    /**
     * attemptIndex and attemptLoopIndex are loop counters kept as fields. published holds the
     * current attempt's getGradeStatus and graded holds its getPublish.
     */
    int quizType,role,published,graded,attemptIndex,attemptLoopIndex;
    Bitmap groupBitmap;
    boolean allowedRole;
    TableLayout attemptsTable;
    View attemptRow;
    SharedPreferences prefs;

    private Context context;
    /**
     * groupTitles sets the group order and is also the key into attemptsByGroup; groupImages must
     * line up with it by position.
     */
    private ArrayList<String> groupTitles;
    private ArrayList<String> groupImages;
    private HashMap<String, ArrayList<QuizDetail>> attemptsByGroup;

    /**
     * Keeps the given collections by reference, so changes the caller makes to them show up here
     * without copying.
     */
    public ReviewSubjectsAdapter(Context context, ArrayList<String> groupImages,ArrayList<String> groupTitles, HashMap<String,ArrayList<QuizDetail>> attemptsByGroup) {
        this.context = context;
        this.groupImages = groupImages;
        this.groupTitles = groupTitles;
        this.attemptsByGroup = attemptsByGroup;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Resolves the group's title first and uses it as the map key, so a group's children are
        // whatever list is stored under that subject name.
        return this.attemptsByGroup.get(this.groupTitles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final QuizDetail quizDetail = (QuizDetail) getChild(groupPosition, childPosition);
        prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A recycled convertView keeps the rows and visibilities it had for an earlier quiz, which
        // is why the table is cleared below and each branch sets visibility again.
        if (convertView == null) {
            LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = factory.inflate(R.layout.assessment_later_review_list_items_ap, null);
            convertView = view;
        }

        headerLayout=(LinearLayout) convertView.findViewById(R.id.asess_review_header);
        bestLinear=(LinearLayout) convertView.findViewById(R.id.ass_best_linear);
        titleText = (TextView) convertView.findViewById(R.id.ass_rev_topics);
        naText = (TextView) convertView.findViewById(R.id.assess_na);
        attemptsTable=(TableLayout) convertView.findViewById(R.id.list_table);
        bestAttemptButton=(LinearLayout) convertView.findViewById(R.id.ass_best_ll);
        bestButton=(AppCompatButton) convertView.findViewById(R.id.ass_best_attempt_btn);
        ArrayList<AssessmentAttempt> attemptlist = new ArrayList<>();
        ArrayList<String> quizname = new ArrayList<String>();
        ArrayList<String> attemptNumbers = new ArrayList<String>();
        ArrayList<String> attemptM = new ArrayList<String>();
        ArrayList<String> starNew = new ArrayList<String>();
        ArrayList<Integer> gradeStatus = new ArrayList<Integer>();
        prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The role is compared against the subject's allowed list below; an allowed role sees the
        // status-based text and the best-attempt button for type 1 quizzes.
        role=prefs.getInt("role",0);

        Gson converter = new Gson();
        String jsonRoles = prefs.getString("allowedroles" + groupTitles.get(groupPosition), "");
        // This is the list the fragment stored for this row's subject.
        List<Integer> allowedRoles = converter.fromJson(jsonRoles, new TypeToken<List<Integer>>() {}.getType());

        allowedRole=allowedRoles.contains(role);

        // reviewAllowed only matters for type 1 quizzes when the role is not allowed; a value of 0
        // then hides the marks.
        int reviewAllowed=quizDetail.getReviewAllowed();
        // Clearing first stops rows of a previously bound quiz from staying in a reused view.
        attemptsTable.removeAllViews();
        // Types other than 1 and 2 add no rows and show the quiz name alone.
        quizType= quizDetail.getAssessmentType();

        titleText.setText(quizDetail.getQuizName());
        if (quizType==1) {
            titleText.setText(quizDetail.getQuizName() + " (Athena)");

            System.out.println("HHHH"+quizType);

            // One table row per entry in getAttemptInfo, labelled with its 1-based position, so
            // the first attempt shows 1.
            for (attemptLoopIndex =0; attemptLoopIndex < quizDetail.getAttemptInfo().size(); attemptLoopIndex++) {

                marks =quizDetail.getAttemptInfo().get(attemptLoopIndex).getAttempt();

                assessmentId=quizDetail.getAttemptInfo().get(attemptLoopIndex).getAssessmentUniqueId();

                published=quizDetail.getAttemptInfo().get(attemptLoopIndex).getGradeStatus();

                status=quizDetail.getAttemptInfo().get(attemptLoopIndex).getAttemptStatus();

                graded=quizDetail.getAttemptInfo().get(attemptLoopIndex).getPublish();

                System.out.println("Attempt marks "+marks);
                System.out.println("Assessmentid "+assessmentId);
                System.out.println("Assessment_status "+status);
                System.out.println("quizid"+quizDetail.getQuizId());

                attemptRow = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.attempt_listitems, null);

                TextView attemptNo=(TextView)attemptRow.findViewById(R.id.attempt_no);
                TextView attemptMarks=(TextView)attemptRow.findViewById(R.id.attempt_m);
                TextView reviewBtn=(TextView)attemptRow.findViewById(R.id.review_btn);

                attemptNo.setText(""+(1+attemptLoopIndex));

                // Type 1 shows marks for a finished attempt without looking at its publish or
                // grade flags. A mark of "-" becomes "NA" with the review button INVISIBLE, still
                // taking space; any other mark is shown with the button. A status other than
                // Finished or inprogress, matched ignoring case, leaves the new row as its layout
                // defines it.
                if (status.equalsIgnoreCase("Finished")) {
                    attemptsTable.setVisibility(View.VISIBLE);
                    attemptNo.setVisibility(View.VISIBLE);
                    attemptMarks.setVisibility(View.VISIBLE);

                    if (marks.equalsIgnoreCase("-")) {
                        attemptMarks.setText("NA");
                        attemptMarks.setTextColor(context.getResources().getColor(R.color.black));
                        reviewBtn.setVisibility(View.INVISIBLE);
                    } else {
                        attemptMarks.setText(marks);
                        attemptMarks.setTextColor(context.getResources().getColor(R.color.black));
                        reviewBtn.setVisibility(View.VISIBLE);
                    }

                    naText.setVisibility(View.GONE);


                } else if (status.equalsIgnoreCase("inprogress")) {
                    attemptsTable.setVisibility(View.VISIBLE);
                    attemptNo.setVisibility(View.VISIBLE);
                    attemptMarks.setVisibility(View.VISIBLE);
                    attemptMarks.setText("IN Progress");
                    attemptMarks.setTextColor(context.getResources().getColor(R.color.red));
                    reviewBtn.setVisibility(View.GONE);

                    naText.setVisibility(View.GONE);

                }

                // Attempt number captured for this row
                final int finalIndex=1+attemptLoopIndex;

                // The listener reads the attempt through finalIndex, not the loop field, because
                // the field has moved on to the end of the loop by the time anyone clicks.
                reviewBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Turns the 1-based number back into a list index: the third row has
                        // finalIndex 3 and selCat 2, the index it was built from.
                        int  selCat = finalIndex - 1;

                        SharedPreferences.Editor editor=prefs.edit();
                        editor.putInt("review_quizid", quizDetail.getQuizId());
                        editor.putString("assessmentuniqueid", quizDetail.getAttemptInfo().get(selCat).getAssessmentUniqueId());
                        editor.putInt("report_ldm",0);
                        // commit writes synchronously, so the quiz id and attempt id are stored
                        // before the activity is started; the intent itself carries no extras.
                        editor.commit();

                        Intent studTrainingReport = new Intent(context.getApplicationContext(), AssessmentsAttemptsReviewActivity.class);
                        // The activity is started from the application context, which is not an
                        // activity, so FLAG_ACTIVITY_NEW_TASK is needed for startActivity to be
                        // accepted.
                        studTrainingReport.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(studTrainingReport);
                    }
                });

                attemptsTable.addView(attemptRow);

                // This runs after the status handling and overrides it. For a role outside the
                // allowed list with reviewAllowed 0, the row reads "Results yet to be published"
                // whatever its marks. When the role is allowed, bestAttemptButton is shown.
                if (allowedRole){

                    attemptsTable.setVisibility(View.VISIBLE);
                    naText.setVisibility(View.GONE);
                    bestAttemptButton.setVisibility(View.VISIBLE);

                }
                else {

                    if (reviewAllowed == 0) {

                        attemptsTable.setVisibility(View.VISIBLE);
                        attemptNo.setVisibility(View.VISIBLE);
                        attemptMarks.setVisibility(View.VISIBLE);
                        attemptMarks.setText("Results yet to be published");
                        attemptMarks.setTextColor(context.getResources().getColor(R.color.red));
                        reviewBtn.setVisibility(View.GONE);
                        naText.setVisibility(View.GONE);
                        bestAttemptButton.setVisibility(View.GONE);
                    }

                    else {
                        // With the role not allowed but reviewAllowed nonzero, the row keeps the
                        // text the status branch chose.
                        attemptsTable.setVisibility(View.VISIBLE);
                        naText.setVisibility(View.GONE);
                        bestAttemptButton.setVisibility(View.VISIBLE);

                    }
                }

            }

            // Set once per type 1 quiz, after all rows are built. Only the quiz id is passed,
            // under report_quizid, with bestreport_ldm reset to 0.
            bestButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    SharedPreferences.Editor editor=prefs.edit();
                    editor.putInt("report_quizid", quizDetail.getQuizId());
                    editor.putInt("bestreport_ldm",0);
                    editor.commit();

                    Intent bestreport = new Intent(context.getApplicationContext(), AssessmentsReportActivity.class);
                    bestreport.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(bestreport);
                }
            });
        }
        else if (quizType==2)
        {
            titleText.setText(quizDetail.getQuizName() + " (Athena Plus)");

            System.out.println("yYYYYY"+quizType);

            // Type 2 never offers a best-attempt report, so the container is hidden before any
            // rows are added.
            bestAttemptButton.setVisibility(View.GONE);

            for (attemptIndex=0; attemptIndex < quizDetail.getAttemptInfo().size(); attemptIndex++) {

                marks =quizDetail.getAttemptInfo().get(attemptIndex).getAttempt();

                assessmentId=quizDetail.getAttemptInfo().get(attemptIndex).getAssessmentUniqueId();

                published=quizDetail.getAttemptInfo().get(attemptIndex).getGradeStatus();

                status=quizDetail.getAttemptInfo().get(attemptIndex).getAttemptStatus();

                graded=quizDetail.getAttemptInfo().get(attemptIndex).getPublish();

                attemptRow = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.attempt_listitems, null);


                TextView attemptNo=(TextView)attemptRow.findViewById(R.id.attempt_no);
                TextView attemptMarks=(TextView)attemptRow.findViewById(R.id.attempt_m);
                TextView reviewBtn=(TextView)attemptRow.findViewById(R.id.review_btn);

                attemptNo.setText(""+(1+attemptIndex));

                // Type 2 decides by both flags. published 0 with graded 0, and published 1 with
                // graded 0, show "Results yet to be published"; published 0 with graded 1 shows
                // "Not Graded"; only 1 and 1 show marks. For example, flags 1 and 1 with mark "8"
                // show 8 and the review button, while the same flags with "-" show "NA" and remove
                // the button. Flag values outside 0 and 1 match no branch and leave the row as
                // inflated.
                if (status.equalsIgnoreCase("Finished")) {
                    if (published==0 && graded==0){

                        attemptsTable.setVisibility(View.VISIBLE);
                        attemptNo.setVisibility(View.VISIBLE);
                        attemptMarks.setVisibility(View.VISIBLE);
                        attemptMarks.setText("Results yet to be published");
                        attemptMarks.setTextColor(context.getResources().getColor(R.color.red));
                        reviewBtn.setVisibility(View.GONE);

                        naText.setVisibility(View.GONE);
                    }
                    else if (published==1 && graded==1){

                        attemptsTable.setVisibility(View.VISIBLE);
                        attemptNo.setVisibility(View.VISIBLE);
                        attemptMarks.setVisibility(View.VISIBLE);

                        if (marks.equalsIgnoreCase("-")) {
                            attemptMarks.setText("NA");
                            attemptMarks.setTextColor(context.getResources().getColor(R.color.black));
                            reviewBtn.setVisibility(View.GONE);
                        } else {
                            attemptMarks.setText(marks);
                            attemptMarks.setTextColor(context.getResources().getColor(R.color.black));
                            reviewBtn.setVisibility(View.VISIBLE);
                        }

                        naText.setVisibility(View.GONE);
                    }
                    else if (published==1 && graded==0) {
                        attemptsTable.setVisibility(View.VISIBLE);
                        attemptNo.setVisibility(View.VISIBLE);
                        attemptMarks.setVisibility(View.VISIBLE);
                        attemptMarks.setText("Results yet to be published");
                        attemptMarks.setTextColor(context.getResources().getColor(R.color.red));
                        reviewBtn.setVisibility(View.GONE);

                        naText.setVisibility(View.GONE);
                    }
                    else if (published==0 && graded==1){

                        attemptsTable.setVisibility(View.VISIBLE);
                        attemptNo.setVisibility(View.VISIBLE);
                        attemptMarks.setVisibility(View.VISIBLE);
                        attemptMarks.setText("Not Graded");
                        attemptMarks.setTextColor(context.getResources().getColor(R.color.red));
                        reviewBtn.setVisibility(View.GONE);

                        naText.setVisibility(View.GONE);
                    }
                } else if (status.equalsIgnoreCase("inprogress")) {

                    attemptsTable.setVisibility(View.VISIBLE);
                    attemptNo.setVisibility(View.VISIBLE);
                    attemptMarks.setVisibility(View.VISIBLE);
                    attemptMarks.setText("IN Progress");
                    attemptMarks.setTextColor(context.getResources().getColor(R.color.red));
                    reviewBtn.setVisibility(View.GONE);

                    naText.setVisibility(View.GONE);

                }

                // Attempt number captured for this row
                final int finalIndex= 1+attemptIndex;

                // Works like the type 1 review listener but stores report_ldmAP and opens
                // StudentReportActivityAP.
                reviewBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        int selCat = finalIndex - 1;

                        SharedPreferences.Editor editor=prefs.edit();
                        editor.putInt("review_quizid", quizDetail.getQuizId());
                        editor.putString("assessmentuniqueid", quizDetail.getAttemptInfo().get(selCat).getAssessmentUniqueId());
                        editor.putInt("report_ldmAP",0);
                        editor.commit();

                        Intent studTrainingReport = new Intent(context.getApplicationContext(), StudentReportActivityAP.class);
                        studTrainingReport.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(studTrainingReport);
                    }
                });


                attemptsTable.addView(attemptRow);
            }
        }

        // Runs after both loops, so a quiz with getUserAttempt 0 hides the whole table and the
        // best-attempt button and shows "Not Attempted", whatever rows were built.
        if (quizDetail.getUserAttempt()==0){

            attemptsTable.setVisibility(View.GONE);

            naText.setVisibility(View.VISIBLE);
            naText.setTextColor(context.getResources().getColor(R.color.red));
            naText.setText("Not Attempted");

            bestAttemptButton.setVisibility(View.GONE);

        }

        // The column header shows only on the first child of each group, so it appears once above
        // that group's quizzes; the else is needed because a reused view may have had it visible.
        if (childPosition==0){
            headerLayout.setVisibility(View.VISIBLE);

        }else {
            headerLayout.setVisibility(View.GONE);
        }


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Looks up by title like getChild; when two groups share a title, both map to the one list
        // stored last under it.
        return this.attemptsByGroup.get(this.groupTitles.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String group_title = (String) getGroup(groupPosition);
        // groupImages is indexed by the same position as the titles, so both lists must have the
        // same length and order.
        String group_image = groupImages.get(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group, null);
        }

        TextView gdpd_txt = (TextView) convertView.findViewById(R.id.listTitle);
        ImageView gimg = (ImageView) convertView.findViewById(R.id.listImage);
        // Group icon arrives as a Base64-encoded image
        byte[] decodedBytes = Base64.decode(group_image, 0);
        // Decoded again on every bind. decodeByteArray returns null when the bytes are not a
        // decodable image, and the ImageView then shows no picture.
        groupBitmap=BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

        gimg.setImageBitmap(groupBitmap);

        gdpd_txt.setText(group_title);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // false tells the list that ids are positions and may refer to other items after the data
        // changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Returning true lets child clicks reach the list's OnChildClickListener.
        return true;
    }
}
