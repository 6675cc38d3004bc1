/*
 * Builds a two-level expandable list of quizzes. Each group row shows a name and a Base64 image
 * taken from the same index of two parallel lists. Each child row shows one QuizDetail found in a
 * map keyed by that group name. A child's title and button depend on the quiz's assessment type
 * and the user role read from the "MyPrefs" preferences. Tapping the button stores the quiz id and
 * name in those preferences and then opens one of two report activities.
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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import app.model.QuizDetail;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.athena.ViewReportsTeacherAssessmentActivity;
import org.galvivio.velammaldigital.athenaplus.ViewReportsTeacherAssessmentActivityAP;

public class AssessmentReportListAdapter extends BaseExpandableListAdapter  {
    private Context context;
    /**
     * Parallel to groupImages: the name and the image at index i make up group i, and the name is
     * also the key into childrenByGroup.
     */
    private ArrayList<String> groupNames;
    private ArrayList<String> groupImages;

    /**
     * Every group name needs a non-null list here, because getChild and getChildrenCount use the
     * lookup result without a check.
     */
    private HashMap<String, ArrayList<QuizDetail>> childrenByGroup;
    /**
     * These are reassigned on every getChildView call, so they only point at the views of the row
     * bound most recently.
     */
    TextView topicText;
    AppCompatButton viewReportsButton;
    private Bitmap groupImage;
    SharedPreferences prefs;
    int role;
    Fragment fragment = null;


    public AssessmentReportListAdapter(Context context, ArrayList<String> imageResources,
                                       ArrayList<String> groupNames, HashMap<String, ArrayList<QuizDetail>> childrenByGroup) {
        this.context = context;
        this.groupImages = imageResources;
        this.groupNames = groupNames;
        this.childrenByGroup = childrenByGroup;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Resolves the position through the group name. With groupNames ["Maths", "Science"],
        // getChild(1, 0) returns the first QuizDetail in the "Science" list.
        return childrenByGroup.get(groupNames.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions within their group, so the same id appears in several
        // groups; hasStableIds returns false to match.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        QuizDetail quizDetail = (QuizDetail) getChild(groupPosition, childPosition);

        prefs= context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.assessment_teacher_later_review_list_items, null);
        }


        topicText = (TextView) convertView .findViewById(R.id.ass_rev_topics);
        viewReportsButton=(AppCompatButton)convertView.findViewById(R.id.assignment_view_reports_btn);
        ArrayList<String> quizname=new ArrayList();
        ArrayList<String> quizid=new ArrayList<>();

        ArrayList<String> quiztype=new ArrayList<>();


        prefs= context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A missing role key reads as 0. Only roles 15 and 16 relabel the button below; every
        // other role keeps the layout's text.
        role=prefs.getInt("role",0);

        // Declared final so the click listener below can capture it. Only types 1 and 2 add a
        // suffix to the title and choose an activity.
        final int assessmentType = quizDetail.getAssessmentType();

        // Example: a quiz named "Unit Test" shows "Unit Test (Athena)" for type 1, "Unit Test
        // (Athena Plus)" for type 2, and the bare name for any other type.
        if (assessmentType == 1) {
            topicText.setText(quizDetail.getQuizName()+" (Athena)");
        }

        else if (assessmentType == 2) {
            topicText.setText(quizDetail.getQuizName()+" (Athena Plus)");

        }
        else {
            topicText.setText(quizDetail.getQuizName());
        }


        if(role==15||role==16){
            viewReportsButton.setText("View Report");

        }

        viewReportsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The quiz is passed to the report screen through preferences, not intent extras.
                // commit() writes synchronously, so the values are stored before the activity
                // starts. For a type other than 1 or 2 the values are still written, and the click
                // then returns without launching anything.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("report_quizid", quizDetail.getQuizId());
                editor.putString("report_quizname", quizDetail.getQuizName());
                editor.commit();
                Intent intent;
                if (assessmentType == 1) {
                    intent = new Intent(context.getApplicationContext(), ViewReportsTeacherAssessmentActivity.class);
                }
                else if (assessmentType == 2) {
                    intent = new Intent(context.getApplicationContext(),ViewReportsTeacherAssessmentActivityAP.class);
                }

                else{ return;}
                // Required because the activity is started from the application context, which has
                // no task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(intent);
            }
        });

        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenByGroup.get(groupNames.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupName = (String) getGroup(groupPosition);
        String imageBase64 = groupImages.get(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group, null);
        }

        TextView listTitleTextView = (TextView) convertView.findViewById(R.id.listTitle);
        ImageView listImageView = (ImageView) convertView.findViewById(R.id.listImage);
        // Base64.decode throws IllegalArgumentException on malformed input. BitmapFactory returns
        // null for bytes it cannot decode, which leaves the ImageView with no image.
        byte[] imageBytes = Base64.decode(imageBase64, Base64.DEFAULT);
        groupImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        listImageView.setImageBitmap(groupImage);

        listTitleTextView.setText(groupName);

        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        // False because ids are positions, which shift when the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
