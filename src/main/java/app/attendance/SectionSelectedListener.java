/*
 * Records the picked section on the direct section path and prepares the term spinner for it. The
 * section id and name are read by position from the fragment's parallel lists. The term labels are
 * rebuilt only for grade ids 1 through 12. A new TermSelectedListener holding this listener is
 * then attached, so the term step can reach the callback's fragment and grade id.
 */
package app.attendance;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.galvivio.velammaldigital.R;

class SectionSelectedListener implements AdapterView.OnItemSelectedListener {
    final AttendanceSectionListCallback callback;

    SectionSelectedListener(AttendanceSectionListCallback c) {
        callback = c;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        callback.fragment.selectedSectionId = callback.fragment.sectionIds.get(i);
        callback.fragment.selectedSectionName = callback.fragment.sectionNames.get(i);
        // For any other grade id the term spinner keeps its previous adapter and labels. The
        // labels must be spelled exactly as TermSelectedListener compares them.
        if (callback.gradeId == 1 || callback.gradeId == 2 || callback.gradeId == 3 || callback.gradeId == 4 ||
                callback.gradeId == 5 || callback.gradeId == 6 || callback.gradeId == 7 || callback.gradeId == 8 ||
                callback.gradeId == 9 || callback.gradeId == 10 || callback.gradeId == 11 || callback.gradeId == 12) {
            callback.fragment.termNames.clear();
            callback.fragment.termNames.add("Term 1");
            callback.fragment.termNames.add("Term 2");
            callback.fragment.termAdapter = new ArrayAdapter<String>(callback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, callback.fragment.termNames);
            callback.fragment.termSpinner.setAdapter(callback.fragment.termAdapter);
        }
        callback.fragment.termSpinner.setOnItemSelectedListener(new TermSelectedListener(this));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
