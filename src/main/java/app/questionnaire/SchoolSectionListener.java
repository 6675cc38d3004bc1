/*
 * Reacts to a section pick in the school-driven flow. It clears the pager, records the section on
 * the fragment and requests that section's routine. It reaches the fragment, date, weekday and
 * preferred grade through SchoolSelectListener's SchoolResponseCallback.
 */
package app.questionnaire;

import android.view.View;
import android.widget.AdapterView;

class SchoolSectionListener implements AdapterView.OnItemSelectedListener {
    final SchoolSelectListener schoolSelectListener;

    SchoolSectionListener(SchoolSelectListener schoolSelectListener) {
        this.schoolSelectListener=schoolSelectListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int sectionposition, long id) {
        // The pager is emptied first so the previous section's students vanish while the new
        // request runs.
        schoolSelectListener.callback.fragment.routineItems.clear();
        schoolSelectListener.callback.fragment.pagerAdapter = new StudentPagerAdapter(schoolSelectListener.callback.fragment.getActivity(), schoolSelectListener.callback.fragment.routineItems);
        schoolSelectListener.callback.fragment.routineViewPager.setAdapter(schoolSelectListener.callback.fragment.pagerAdapter);
        // sectionposition indexes sectionIds and sectionNames, which SchoolSelectListener fills in
        // step from the chosen school's section list.
        schoolSelectListener.callback.fragment.sectionId = schoolSelectListener.callback.fragment.sectionIds.get(sectionposition);
        schoolSelectListener.callback.fragment.sectionName = schoolSelectListener.callback.fragment.sectionNames.get(sectionposition);
        System.out.println("section" + schoolSelectListener.callback.fragment.sectionName + schoolSelectListener.callback.fragment.sectionId);
        schoolSelectListener.callback.fragment.progressBar.setVisibility(View.VISIBLE);
        schoolSelectListener.callback.fragment.dateImage.setVisibility(View.VISIBLE);
        schoolSelectListener.callback.fragment.dayText2.setVisibility(View.VISIBLE);
        schoolSelectListener.callback.fragment.dateText.setVisibility(View.VISIBLE);
        // Shows the server date captured when the school list was requested, in day-month-year
        // form.
        schoolSelectListener.callback.fragment.dateText.setText(schoolSelectListener.callback.formattedDate);
        schoolSelectListener.callback.fragment.dayText2.setText("Day : " + schoolSelectListener.callback.dayName);
        // Credentials come from the fragment, while the grade comes from the callback's
        // prefGradeId rather than fragment.gradeId; loadRoutine hides the bar again on its reply.
        schoolSelectListener.callback.fragment.loadRoutine(schoolSelectListener.callback.fragment.email, schoolSelectListener.callback.fragment.md5Password, schoolSelectListener.callback.fragment.userId, schoolSelectListener.callback.fragment.role, schoolSelectListener.callback.date, schoolSelectListener.callback.prefGradeId, schoolSelectListener.callback.fragment.sectionId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
