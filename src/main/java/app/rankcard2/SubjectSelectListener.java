/*
 * Ends the grade-section-subject chain on the grade-spinner path. A real subject pick stores
 * subjectId and subjectName, shows the header, tabs and pager, and has the fragment build the term
 * pager through setupTermPager. Picking the placeholder hides those views again.
 */
package app.rankcard2;

import android.view.View;
import android.widget.AdapterView;

class SubjectSelectListener implements AdapterView.OnItemSelectedListener {
    final SectionSelectListener sectionSelectListener;

    SubjectSelectListener(SectionSelectListener sectionSelectListener) {
        this.sectionSelectListener = sectionSelectListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int item_position, long id) {
        // Item id equals position under ArrayAdapter, so 0 is the "Select Subject" row.
        long spinnerId = sectionSelectListener.callback.callback.fragment.subjectSpinner.getSelectedItemId();
        if (spinnerId != 0) {
            sectionSelectListener.callback.callback.fragment.subjectId = sectionSelectListener.callback.callback.fragment.subjectIds.get(item_position);
            sectionSelectListener.callback.callback.fragment.subjectName = sectionSelectListener.callback.callback.fragment.subjectNames.get(item_position);
            System.out.println("subject" + sectionSelectListener.callback.callback.fragment.subjectId + sectionSelectListener.callback.callback.fragment.subjectName);

            sectionSelectListener.callback.callback.fragment.part1HeaderText.setVisibility(View.VISIBLE);
            sectionSelectListener.callback.callback.fragment.tabLayout.setVisibility(View.VISIBLE);
            sectionSelectListener.callback.callback.fragment.viewPager.setVisibility(View.VISIBLE);

            if (sectionSelectListener.callback.callback.fragment.viewPager != null) {
                // setupTermPager reads gradeId, sectionId, subjectId and academicYearId from the
                // fragment, so the earlier spinners must already have set them.
                sectionSelectListener.callback.callback.fragment.setupTermPager(sectionSelectListener.callback.callback.fragment.viewPager);
            }
            // Called after the adapter is set, so the tab strip reflects the new term pages; if
            // setupTermPager set no adapter, the pager keeps its earlier one.
            sectionSelectListener.callback.callback.fragment.tabLayout.setupWithViewPager(sectionSelectListener.callback.callback.fragment.viewPager);
        } else {
            sectionSelectListener.callback.callback.fragment.part1HeaderText.setVisibility(View.GONE);
            sectionSelectListener.callback.callback.fragment.tabLayout.setVisibility(View.GONE);
            sectionSelectListener.callback.callback.fragment.viewPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
