/*
 * Handles a school pick. It saves the school to the fragment and preferences, resets every lower
 * level to its placeholder label, and fills the section list from the school list reply it was
 * given. A section pick then goes to a SchoolSectionSelectListener, which reaches back through
 * this listener to the load callback's ids.
 */
package app.portfolio;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.galvivio.velammaldigital.R;

import app.model.ApiResponse;

class SchoolSelectListener implements AdapterView.OnItemClickListener {
    final SchoolLoadCallback loadCallback;
    private final ApiResponse response;
    SchoolSelectListener(SchoolLoadCallback loadCallback, ApiResponse response) { this.loadCallback = loadCallback; this.response = response; }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DevelopmentPortfolioFragment fragment = loadCallback.fragment;
        String selection = fragment.schoolInput.getText().toString();
        // pos indexes both schoolNames and the reply's school list. The two line up because the
        // load callback added names in reply order. With duplicate names, indexOf picks the first.
        int pos = fragment.schoolNames.indexOf(selection);
        System.out.println("SSSSSS" + fragment.schoolNames.get(pos) + " " + fragment.schoolIds.get(pos));
        fragment.selectedSchoolId = fragment.schoolIds.get(pos);
        fragment.selectedSchoolName = fragment.schoolNames.get(pos);

        SharedPreferences.Editor editor = fragment.prefs.edit();
        editor.putInt("dp_schoolid", fragment.selectedSchoolId);
        editor.putString("dp_schoolname", fragment.selectedSchoolName);
        editor.apply(); editor.commit();

        fragment.sectionNames.clear(); fragment.sectionIds.clear();
        fragment.subjectNames.clear(); fragment.subjectIds.clear();
        fragment.chapterNames.clear(); fragment.chapterIds.clear();
        fragment.conceptIds.clear(); fragment.conceptNames.clear();
        fragment.categoryIds.clear(); fragment.categoryNames.clear();
        // Only the section field is enabled; subject through category stay off until their parent
        // level is chosen.
        fragment.sectionLayout.setEnabled(true); fragment.sectionInput.setText("Section");
        fragment.subjectLayout.setEnabled(false); fragment.subjectInput.setText("Subject");
        fragment.chapterLayout.setEnabled(false); fragment.chapterInput.setText("Chapter");
        fragment.conceptLayout.setEnabled(false); fragment.conceptInput.setText("Concept");
        fragment.categoryLayout.setEnabled(false); fragment.categoryInput.setText("Category");
        fragment.studentTable.setVisibility(View.INVISIBLE);
        if (fragment.studentTable.getRootView() != null) {
            // Drop all rows but the first
            while (fragment.studentTable.getChildCount() != 1) {
                fragment.studentTable.removeViewAt(1);
            }
        }
        System.out.println("school name:" + fragment.selectedSchoolId + " " + pos);
        // For a school with sections 10 and 11, sectionIds becomes [10, 11] and selectedSectionId
        // ends as 11, the last one.
        for (int i = 0; i < response.getSectionData().getSchoolList().get(pos).getSectionList().size(); i++) {
            fragment.selectedSectionId = response.getSectionData().getSchoolList().get(pos).getSectionList().get(i).getSectionId();
            fragment.selectedSectionName = response.getSectionData().getSchoolList().get(pos).getSectionList().get(i).getSectionName();
            fragment.sectionNames.add(fragment.selectedSectionName);
            fragment.sectionIds.add(fragment.selectedSectionId);
            System.out.println("&&&" + fragment.sectionIds);
            System.out.println("&&&" + fragment.sectionNames);
        }
        ArrayAdapter<String> chapterAdapter = new ArrayAdapter<>(fragment.getContext(), R.layout.spinner_textview_viewhomework_admin, fragment.sectionNames);
        fragment.sectionInput.setAdapter(chapterAdapter);
        // getPosition returns -1 when the saved section name is not among this school's sections.
        if (fragment.sectionName != null) {
            System.out.println("!!!!!!" + fragment.sectionName);
            int index = chapterAdapter.getPosition(fragment.sectionName);
            fragment.sectionInput.setListSelection(index);
        }
        // Here the adapter and listener are set once, after the list is full, not on each pass as
        // in the load callbacks.
        fragment.sectionInput.setOnItemClickListener(new SchoolSectionSelectListener(this));
    }
}
