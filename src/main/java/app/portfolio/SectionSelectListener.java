/*
 * Handles a section pick outside the school flow. It stores the section in the fragment and in
 * preferences and clears the student rows below the header. Depending on role, it then starts a
 * subject load for that section or for the user's grade and syllabus.
 */
package app.portfolio;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class SectionSelectListener implements AdapterView.OnItemClickListener {
    private final SectionLoadCallback loadCallback;
    SectionSelectListener(SectionLoadCallback loadCallback) { this.loadCallback = loadCallback; }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DevelopmentPortfolioFragment fragment = loadCallback.fragment;
        String selection = fragment.sectionInput.getText().toString();
        // The section is located by matching the field text in sectionNames, so the text must
        // equal an entry; duplicate names resolve to the first.
        int pos = fragment.sectionNames.indexOf(selection);
        System.out.println("SSSSSS" + fragment.sectionNames.get(pos) + " " + fragment.sectionIds.get(pos));
        System.out.println("^^^" + fragment.sectionIds);
        System.out.println("^^^" + fragment.sectionNames);
        fragment.selectedSectionId = fragment.sectionIds.get(pos);
        fragment.selectedSectionName = fragment.sectionNames.get(pos);
        fragment.studentTable.setVisibility(View.INVISIBLE);
        if (fragment.studentTable.getRootView() != null) {
            // Drop all rows but the first
            while (fragment.studentTable.getChildCount() != 1) {
                // With five children, four removals at index 1 leave only row 0.
                fragment.studentTable.removeViewAt(1);
            }
        }
        SharedPreferences.Editor editor = fragment.prefs.edit();
        editor.putInt("dp_sectionid", fragment.selectedSectionId);
        editor.putString("dp_sectionname", fragment.selectedSectionName);
        editor.apply(); editor.commit();
        // Role 2 loads the subjects of this section. Other roles go on to loadSubjects
        // only for roles 4, 5, 20 and 21; every other role stops here.
        if (loadCallback.role == 2) {
            // This branch is chosen by the role held by the load callback, while the test for the
            // other roles reads the fragment's role.
            fragment.progressBar.setVisibility(View.VISIBLE);
            // Only this branch passes the picked section id.
            fragment.loadSubjectsBySection(fragment.email, fragment.md5Password, loadCallback.userId, loadCallback.gradeId, loadCallback.syllabusId, fragment.role, fragment.selectedSectionId);
        } else if (fragment.role == 4 || fragment.role == 5 || fragment.role == 21 || fragment.role == 20) {
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.loadSubjects(fragment.email, fragment.md5Password, loadCallback.userId, loadCallback.gradeId, loadCallback.syllabusId, fragment.role);
        }
    }
}
