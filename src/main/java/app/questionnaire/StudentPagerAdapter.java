/*
 * Pages through student submissions, one page per student. Each page has a header with the
 * student's position out of the total and the student's name, above a vertical list of that
 * student's answers rendered by QuestionAdapter2. Pages are inflated on demand, added to the
 * container and returned as the page key, so isViewFromObject matches them by identity and
 * destroyItem removes that same view.
 */
package app.questionnaire;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;

import app.model.StudentSubmission;

public class StudentPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<StudentSubmission> students;

    public StudentPagerAdapter(Context context, ArrayList<StudentSubmission> students) {
        this.context = context;
        this.students = students;
    }

    @Override
    public int getCount() {
        return students.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.kgroutine_viewpager_adapter, container, false);

        TextView studentNo = (TextView) v.findViewById(R.id.studentNo);
        TextView studentname = (TextView) v.findViewById(R.id.studentName);
        RecyclerView questionList = (RecyclerView) v.findViewById(R.id.studentList_recyclerview);

        // A 1-based counter; for example, the third of ten students reads "3/10".
        studentNo.setText((position + 1) + "/" + students.size());
        studentname.setText(students.get(position).getStudentName());
        questionList.setLayoutManager(new LinearLayoutManager(context));
        questionList.setAdapter(new QuestionAdapter2(context, students.get(position).getQuestionList()));

        // The page view has to be added to the container here, because PagerAdapter does not
        // attach it itself.
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
