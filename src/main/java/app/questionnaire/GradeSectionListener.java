/*
 * Reacts to a section pick in the grade-driven flow. It clears the shown routine, records the
 * chosen section on the fragment and requests that section's routine. It reaches the fragment and
 * the saved date, weekday and credentials through GradeSelectListener's GradeResponseCallback.
 */
package app.questionnaire;

import android.view.View;
import android.widget.AdapterView;

class GradeSectionListener implements AdapterView.OnItemSelectedListener {
    final GradeSelectListener gradeSelectListener;

    GradeSectionListener(GradeSelectListener gradeSelectListener) {
        this.gradeSelectListener = gradeSelectListener;

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int sectionposition, long id) {
        // The pager is emptied first so the previous section's students are not shown while the
        // new request is pending.
        gradeSelectListener.callback.fragment.routineItems.clear();
        gradeSelectListener.callback.fragment.pagerAdapter = new StudentPagerAdapter(gradeSelectListener.callback.fragment.getActivity(), gradeSelectListener.callback.fragment.routineItems);
        gradeSelectListener.callback.fragment.routineViewPager.setAdapter(gradeSelectListener.callback.fragment.pagerAdapter);
        // sectionposition indexes sectionIds and sectionNames, which GradeSelectListener fills in
        // step with each other.
        gradeSelectListener.callback.fragment.sectionId = gradeSelectListener.callback.fragment.sectionIds.get(sectionposition);
        gradeSelectListener.callback.fragment.sectionName = gradeSelectListener.callback.fragment.sectionNames.get(sectionposition);
        System.out.println("section" + gradeSelectListener.callback.fragment.sectionName + gradeSelectListener.callback.fragment.sectionId);
        gradeSelectListener.callback.fragment.progressBar.setVisibility(View.VISIBLE);
        gradeSelectListener.callback.fragment.dateImage.setVisibility(View.VISIBLE);
        gradeSelectListener.callback.fragment.dayText2.setVisibility(View.VISIBLE);
        gradeSelectListener.callback.fragment.dateText.setVisibility(View.VISIBLE);
        // Shows the server date captured when the grade list was requested, in day-month-year
        // form.
        gradeSelectListener.callback.fragment.dateText.setText(gradeSelectListener.callback.formattedDate);
        gradeSelectListener.callback.fragment.dayText2.setText("Day : " + gradeSelectListener.callback.dayName);
        // The grade comes from the fragment field set by the last grade pick; loadRoutine hides
        // the progress bar shown above once its reply or failure arrives.
        gradeSelectListener.callback.fragment.loadRoutine(gradeSelectListener.callback.email, gradeSelectListener.callback.md5Password, gradeSelectListener.callback.fragment.userId, gradeSelectListener.callback.fragment.role, gradeSelectListener.callback.date, gradeSelectListener.callback.fragment.gradeId, gradeSelectListener.callback.fragment.sectionId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
