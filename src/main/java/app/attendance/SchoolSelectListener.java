/*
 * Reacts to a school being chosen by storing its id and name on the fragment and rebuilding the
 * section spinner from that school's sections in the response SchoolCallback already received.
 * Section choices are then handled by SchoolSectionListener.
 */
package app.attendance;

import android.view.View;
import android.widget.ArrayAdapter;

import org.galvivio.velammaldigital.R;

import app.model.ApiResponse;

class SchoolSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
    final SchoolCallback schoolCallback;
    private final ApiResponse apiResponse;

    SchoolSelectListener(SchoolCallback schoolCallback, ApiResponse apiResponse) {
        this.schoolCallback = schoolCallback;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
        // The section spinner is emptied, shown and enabled before refilling, so a previous
        // school's sections are never left in it.
        schoolCallback.fragment.sectionNames.clear();
        schoolCallback.fragment.sectionIds.clear();
        schoolCallback.fragment.sectionSpinner.setAdapter(null);
        schoolCallback.fragment.sectionSpinner.setVisibility(View.VISIBLE);
        schoolCallback.fragment.sectionSpinner.setEnabled(true);

        schoolCallback.fragment.schoolId = schoolCallback.fragment.schoolIds.get(position);
        schoolCallback.fragment.schoolName = schoolCallback.fragment.schoolNames.get(position);
        // The response's school list is indexed by the spinner's current selection, which follows
        // the order in which SchoolCallback added the schools.
        int selectedSchool = schoolCallback.fragment.schoolSpinner.getSelectedItemPosition();

        System.out.println("school name:" + schoolCallback.fragment.schoolId + " " + position + selectedSchool);

        for (int i = 0; i < (apiResponse.getSectionData().getSchoolList().get(selectedSchool).getSectionList().size()); i++) {
            schoolCallback.fragment.sectionNames.add(apiResponse.getSectionData().getSchoolList().get(selectedSchool).getSectionList().get(i).getSectionName());
            schoolCallback.fragment.sectionIds.add(apiResponse.getSectionData().getSchoolList().get(selectedSchool).getSectionList().get(i).getSectionId());
        }

        // A single adapter is built once the loop is done; with no sections it is empty and
        // nothing can be selected.
        schoolCallback.fragment.sectionAdapter = new ArrayAdapter<>(schoolCallback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, schoolCallback.fragment.sectionNames);
        schoolCallback.fragment.sectionSpinner.setAdapter(schoolCallback.fragment.sectionAdapter);
        schoolCallback.fragment.sectionSpinner.setOnItemSelectedListener(new SchoolSectionListener(this));
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView<?> parent) {
    }
}
