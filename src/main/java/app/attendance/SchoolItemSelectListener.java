/*
 * When a school is picked, it fills the fragment's section lists from that school's entry in the
 * saved ApiResponse and shows them in the section spinner. The spinner then gets a
 * SectionItemSelectListener, which loads students for the chosen section. Every write goes
 * straight into the fragment's fields through the owning SchoolListCallback, so bindViews must
 * already have created those lists.
 */
package app.attendance;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.galvivio.velammaldigital.R;

import app.model.ApiResponse;

class SchoolItemSelectListener implements AdapterView.OnItemSelectedListener {
    final SchoolListCallback schoolListCallback;
    final ApiResponse response;

    SchoolItemSelectListener(SchoolListCallback schoolListCallback, ApiResponse response) {
        this.schoolListCallback = schoolListCallback;
        this.response = response;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        schoolListCallback.fragment.subjectNames.clear();
        schoolListCallback.fragment.subjectIds.clear();
        // The adapter is removed before the section lists are refilled, so the spinner doesn't
        // show a half-built list.
        schoolListCallback.fragment.sectionSpinner.setAdapter(null);
        schoolListCallback.fragment.sectionSpinner.setVisibility(View.VISIBLE);
        schoolListCallback.fragment.sectionSpinner.setEnabled(true);

        // schoolIds and schoolNames share the spinner's order, so position indexes both.
        schoolListCallback.fragment.schoolId = schoolListCallback.fragment.schoolIds.get(position);
        schoolListCallback.fragment.selectedSchoolName = schoolListCallback.fragment.schoolNames.get(position);

        final int index = schoolListCallback.fragment.schoolSpinner.getSelectedItemPosition();

        System.out.println("school name:" + schoolListCallback.fragment.schoolId + " " + position + index);

        // The school entry is chosen by the spinner's selected position. A school with no sections
        // leaves the section spinner empty.
        for (int count = 0; count < response.getSectionData().getSchoolList().get(index).getSectionList().size(); count++) {
            schoolListCallback.fragment.subjectNames.add(response.getSectionData().getSchoolList().get(index).getSectionList().get(count).getSectionName());
            schoolListCallback.fragment.subjectIds.add(response.getSectionData().getSchoolList().get(index).getSectionList().get(count).getSectionId());
        }
        schoolListCallback.fragment.sectionAdapter = new ArrayAdapter<String>(schoolListCallback.fragment.getActivity(),
                R.layout.spinner_textview_viewhomework_admin, schoolListCallback.fragment.subjectNames);
        schoolListCallback.fragment.sectionSpinner.setAdapter(schoolListCallback.fragment.sectionAdapter);
        // A new listener is attached on each school selection; it reaches the fragment and gradeId
        // through this listener.
        schoolListCallback.fragment.sectionSpinner.setOnItemSelectedListener(new SectionItemSelectListener(this));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
