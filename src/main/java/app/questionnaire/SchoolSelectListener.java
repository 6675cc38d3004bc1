/*
 * Reacts to a school pick by clearing the shown routine and storing the school on the fragment. It
 * then rebuilds the section spinner from that school's section list in the saved response. It
 * passes itself to SchoolSectionListener so a section pick can reach the callback's data.
 */
package app.questionnaire;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import org.galvivio.velammaldigital.R;

import app.model.ApiResponse;

class SchoolSelectListener implements AdapterView.OnItemSelectedListener{
    final SchoolResponseCallback callback;
    final ApiResponse response;

    SchoolSelectListener(SchoolResponseCallback callback, ApiResponse response) {
        this.callback = callback;
        this.response=response;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        callback.fragment.routineItems.clear();
        callback.fragment.pagerAdapter = new StudentPagerAdapter(callback.fragment.getActivity(), callback.fragment.routineItems);
        callback.fragment.routineViewPager.setAdapter(callback.fragment.pagerAdapter);
        // Sections are cleared so a new school never keeps the sections of the previous one.
        callback.fragment.sectionNames.clear();
        callback.fragment.sectionIds.clear();
        // position indexes schoolIds and schoolNames, which the callback filled one-to-one from
        // getSchoolList.
        callback.fragment.schoolId = callback.fragment.schoolIds.get(position);
        callback.fragment.schoolName = callback.fragment.schoolNames.get(position);
        // The spinner's selected position is used to look up the sections; during this callback it
        // matches the position just picked.
        int spinnerposition = callback.fragment.schoolSpinner.getSelectedItemPosition();
        System.out.println("school name:" + callback.fragment.schoolId + " " + position + spinnerposition);
        // An empty section list hides the bar and shows a message; the section spinner then gets
        // an empty adapter, so no section pick or routine request follows.
        if (response.getSectionData().getSchoolList().get(spinnerposition).getSectionList().size() == 0) {
            callback.fragment.progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(callback.fragment.getActivity(), "No content found", Toast.LENGTH_SHORT).show();
        }
        // Sections are taken without null checks, so names and ids keep the same length and order.
        for (int sectionposition = 0; sectionposition < response.getSectionData().getSchoolList().get(spinnerposition).getSectionList().size(); sectionposition++) {
            callback.fragment.sectionNames.add(response.getSectionData().getSchoolList().get(spinnerposition).getSectionList().get(sectionposition).getSectionName());
            callback.fragment.sectionIds.add(response.getSectionData().getSchoolList().get(spinnerposition).getSectionList().get(sectionposition).getSectionId());
        }
        callback.fragment.sectionAdapter = new ArrayAdapter<String>(callback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, callback.fragment.sectionNames);
        callback.fragment.sectionSpinner.setAdapter(callback.fragment.sectionAdapter);
        // The new section adapter's initial selection leads to a routine load for the school's
        // first section.
        callback.fragment.sectionSpinner.setOnItemSelectedListener(new SchoolSectionListener(this));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
