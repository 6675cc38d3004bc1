/*
 * Reacts to a school choice by filling the section spinner from the section list that the stored
 * school response holds for that school, then attaches SectionSpinnerListener. The section lists
 * are cleared and the adapter detached first, so the sections of a previously chosen school are
 * dropped.
 */
package app.rankcard;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.galvivio.velammaldigital.R;

import app.model.ApiResponse;

class SchoolSelectedListener implements AdapterView.OnItemSelectedListener {
    final SchoolLoadCallback schoolLoad;
    final ApiResponse apiResponse;

    SchoolSelectedListener(SchoolLoadCallback callback, ApiResponse apiResponse) {
        schoolLoad = callback;
        this.apiResponse=apiResponse;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        schoolLoad.fragment.sectionNames.clear();
        schoolLoad.fragment.sectionIds.clear();
        schoolLoad.fragment.sectionSpinner.setAdapter(null);
        // Choosing the placeholder disables the section spinner, which then gets an adapter
        // holding only Select Section.
        if (i == 0) {
            schoolLoad.fragment.sectionSpinner.setEnabled(false);
            schoolLoad.fragment.sectionSpinner.setSelection(0);
        } else {
            schoolLoad.fragment.sectionSpinner.setEnabled(true);
            schoolLoad.fragment.sectionSpinner.setSelection(0);
            // schoolIds and schoolNames share indexes with the spinner, so position i gives the
            // matching id and name.
            schoolLoad.fragment.selectedSchoolId = schoolLoad.fragment.schoolIds.get(i);
            schoolLoad.fragment.selectedSchoolName = schoolLoad.fragment.schoolNames.get(i);
            int schoolName = schoolLoad.fragment.schoolSpinner.getSelectedItemPosition();
            System.out.println("school name:" + schoolLoad.fragment.selectedSchoolId + " " + i + schoolName);
            // Position 0 is the "Select School" placeholder, so the school list index is one less
            schoolLoad.fragment.sectionLoopIndex = 0;
            // schoolName holds the selected position, not a name. For example, position 3 reads
            // schoolList entry 2 and copies each of its sections in order.
            while (schoolLoad.fragment.sectionLoopIndex < apiResponse.getSectionData().getSchoolList().get(schoolName - 1).getSectionList().size()) {
                schoolLoad.fragment.sectionNames.add(apiResponse.getSectionData().getSchoolList().get(schoolName - 1).getSectionList().get(schoolLoad.fragment.sectionLoopIndex).getSectionName());
                schoolLoad.fragment.sectionIds.add(apiResponse.getSectionData().getSchoolList().get(schoolName - 1).getSectionList().get(schoolLoad.fragment.sectionLoopIndex).getSectionId());
                schoolLoad.fragment.sectionLoopIndex++;

            }

        }
        // Inserting the placeholder after the loop shifts every section up by one, so spinner
        // positions line up with sectionNames and sectionIds.
        schoolLoad.fragment.sectionNames.add(0, "Select Section");
        schoolLoad.fragment.sectionIds.add(0, 0);
        schoolLoad.fragment.sectionAdapter = new ArrayAdapter<String>(schoolLoad.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, schoolLoad.fragment.sectionNames);
        schoolLoad.fragment.sectionSpinner.setAdapter(schoolLoad.fragment.sectionAdapter);
        schoolLoad.fragment.sectionSpinner.setOnItemSelectedListener(new SectionSpinnerListener(this));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
