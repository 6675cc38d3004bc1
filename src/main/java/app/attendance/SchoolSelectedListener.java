/*
 * When a school is picked, rebuilds the section spinner from that school's entry in the
 * section-list response and moves on to the section step. It writes the chosen school id and name
 * into the fragment reached through the callback. It refills the fragment's shared section name
 * and id lists in matching order. It then attaches a SectionSelectedListenerForSchool that holds
 * this listener, so later steps can reach the same callback and grade id.
 */
package app.attendance;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.galvivio.velammaldigital.R;

import app.model.ApiResponse;

class SchoolSelectedListener implements AdapterView.OnItemSelectedListener {
    final AttendanceSchoolListCallback callback;
    final ApiResponse apiResponse;

    SchoolSelectedListener(AttendanceSchoolListCallback c, ApiResponse r) {
        callback = c;
        apiResponse = r;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // The lists are emptied first because the new adapter wraps these same list objects;
        // without this, sections of the previously chosen school would remain.
        callback.fragment.sectionNames.clear();
        callback.fragment.sectionIds.clear();
        callback.fragment.sectionSpinner.setAdapter(null);
        callback.fragment.sectionSpinner.setVisibility(View.VISIBLE);
        callback.fragment.sectionSpinner.setEnabled(true);
        // schoolIds and schoolNames are parallel, so position i gives the id and name of the same
        // school.
        callback.fragment.schoolId = callback.fragment.schoolIds.get(i);
        callback.fragment.selectedSchoolName = callback.fragment.schoolNames.get(i);
        int index = callback.fragment.schoolSpinner.getSelectedItemPosition();
        System.out.println("school name:" + callback.fragment.schoolId + " " + i + index);

        // The spinner's current position picks the school in the response, which assumes the
        // response lists schools in spinner order. A school with no sections leaves the section
        // spinner empty.
        for (int j = 0; j < apiResponse
                .getSectionData()
                .getSchoolList().get(index)
                .getSectionList().size(); j++) {

            callback.fragment.sectionNames.add(apiResponse.getSectionData()
                    .getSchoolList().get(index)
                    .getSectionList().get(j).getSectionName());

            callback.fragment.sectionIds.add(apiResponse.getSectionData()
                    .getSchoolList().get(index)
                    .getSectionList().get(j).getSectionId());

        }

        callback.fragment.sectionAdapter = new ArrayAdapter<String>(callback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, callback.fragment.sectionNames);
        callback.fragment.sectionSpinner.setAdapter(callback.fragment.sectionAdapter);
        callback.fragment.sectionSpinner.setOnItemSelectedListener(new SectionSelectedListenerForSchool(this));

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
