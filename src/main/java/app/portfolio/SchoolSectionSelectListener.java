/*
 * In the school flow, turns a section pick into a subject load. It stores the section in the
 * fragment and in preferences, then clears the subject, chapter, concept and category lists and
 * the student rows. It then passes the user, grade and syllabus ids held by the school load
 * callback on to loadSubjects.
 */
package app.portfolio;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handles a section pick in the school flow, then calls loadSubjects.
 */
class SchoolSectionSelectListener implements AdapterView.OnItemClickListener {
    private final SchoolSelectListener schoolListener;
    SchoolSectionSelectListener(SchoolSelectListener schoolListener) { this.schoolListener = schoolListener; }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DevelopmentPortfolioFragment fragment = schoolListener.loadCallback.fragment;
        // The section is found by matching the field text in sectionNames, so the text must equal
        // one entry; duplicate names resolve to the first.
        String selection = fragment.sectionInput.getText().toString();
        int pos = fragment.sectionNames.indexOf(selection);
        System.out.println("SSSSSS" + fragment.sectionNames.get(pos) + " " + fragment.sectionIds.get(pos));
        System.out.println("^^^" + fragment.sectionIds);
        System.out.println("^^^" + fragment.sectionNames);
        fragment.selectedSectionId = fragment.sectionIds.get(pos);
        fragment.selectedSectionName = fragment.sectionNames.get(pos);
        SharedPreferences.Editor editor = fragment.prefs.edit();
        editor.putInt("dp_sectionid", fragment.selectedSectionId);
        editor.putString("dp_sectionname", fragment.selectedSectionName);
        editor.apply(); editor.commit();

        // The section list itself is kept, so another section can be picked without reloading.
        fragment.subjectNames.clear(); fragment.subjectIds.clear();
        fragment.chapterNames.clear(); fragment.chapterIds.clear();
        fragment.conceptIds.clear(); fragment.conceptNames.clear();
        fragment.categoryIds.clear(); fragment.categoryNames.clear();
        fragment.studentTable.setVisibility(View.INVISIBLE);
        if (fragment.studentTable.getRootView() != null) {
            // Drop all rows but the first
            while (fragment.studentTable.getChildCount() != 1) {
                // With three children, two removals at index 1 leave only row 0.
                fragment.studentTable.removeViewAt(1);
            }
        }
        fragment.progressBar.setVisibility(View.VISIBLE);
        SchoolLoadCallback parent2 = schoolListener.loadCallback;
        // This passes userId, gradeId and syllabusId with no role check, unlike
        // SectionSelectListener.
        fragment.loadSubjects(fragment.email, fragment.md5Password, parent2.userId, parent2.gradeId, parent2.syllabusId, fragment.role);
    }
}
