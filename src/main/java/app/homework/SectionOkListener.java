/*
 * Applies the sections chosen in the dialog when OK is pressed. It walks checkedPositions to build
 * sectionView's comma-separated text, filling selectedSections with section ids and
 * sectionSelections with names. It then finds the current grade in the response kept by
 * GradeSelectedListener and rebuilds the subject spinner from the chosen sections' subjects. With
 * one section, the spinner rows match the fragment's subjectNames and subjectIds and
 * SubjectSelectListener is installed. With several, the rows come from local lists handed to
 * SubjectListSelectListener.
 */
package app.homework;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;

class SectionOkListener implements DialogInterface.OnClickListener {
    final SectionClickListener sectionClick;

    SectionOkListener(SectionClickListener sectionClick) {
        this.sectionClick = sectionClick;
    }

    /**
     * Rebuilds everything that depends on the chosen sections. checkedPositions holds positions in
     * tagNames, and the same position picks the entry in idArray and in the grade's
     * getSectionDetails(). The subject spinner depends on the count: none disables it, one lists
     * that section's subjects, more lists only subjects repeated across sections.
     */
    public void onClick(DialogInterface dialog, int which) {
        // item and stringBuilder only produce the display text for sectionView.
        String item = "";
        StringBuilder stringBuilder = new StringBuilder();
        System.out.println("listID: " + sectionClick.gradeSelected.callback.fragment.checkedPositions.size());
        // selectedSections is not cleared here because SectionClickListener emptied it when the
        // dialog opened, so this loop appends to an empty array.
        sectionClick.gradeSelected.callback.fragment.sectionSelections.clear();
        for (int i = 0; i < sectionClick.gradeSelected.callback.fragment.checkedPositions.size(); i++) {
            // Joins the chosen names with ", " and no trailing separator. For example,
            // checkedPositions [0, 2] over tagNames [A, B, C] gives "A, C".
            item = sectionClick.gradeSelected.callback.fragment.tagNames[sectionClick.gradeSelected.callback.fragment.checkedPositions.get(i)];
            stringBuilder.append(item);
            if (i != sectionClick.gradeSelected.callback.fragment.checkedPositions.size() - 1) {
                stringBuilder.append(", ");
            }
            System.out.println("listvalue: " + sectionClick.gradeSelected.callback.fragment.checkedPositions.get(i));
            System.out.println("list: " + sectionClick.gradeSelected.callback.fragment.tagNames[sectionClick.gradeSelected.callback.fragment.checkedPositions.get(i)]);
            System.out.println("listID: " + sectionClick.gradeSelected.callback.fragment.idArray[sectionClick.gradeSelected.callback.fragment.checkedPositions.get(i)]);
            System.out.println("leeeeeeee: " + sectionClick.gradeSelected.callback.fragment.tagNames.length+" "+sectionClick.gradeSelected.callback.fragment.idArray.length);
            // Both collections are filled in checkedPositions order: section ids into
            // selectedSections, names into sectionSelections.
            sectionClick.gradeSelected.callback.fragment.selectedSections.put(sectionClick.gradeSelected.callback.fragment.idArray[sectionClick.gradeSelected.callback.fragment.checkedPositions.get(i)]);
            sectionClick.gradeSelected.callback.fragment.sectionSelections.add(sectionClick.gradeSelected.callback.fragment.tagNames[sectionClick.gradeSelected.callback.fragment.checkedPositions.get(i)]);
        }
        // With nothing checked the builder stays empty and sectionView shows empty text.
        sectionClick.gradeSelected.callback.fragment.sectionView.setText(stringBuilder.toString());
        // With no section chosen, the spinner gets subjectNames with the placeholder at the front
        // and is disabled.
        if (sectionClick.gradeSelected.callback.fragment.checkedPositions.size()==0){
            sectionClick.gradeSelected.callback.fragment.subjectIds.clear();
            sectionClick.gradeSelected.callback.fragment.subjectNames.clear();
            sectionClick.gradeSelected.callback.fragment.subjectNames.add(0, "Select Subject");
            sectionClick.gradeSelected.callback.fragment.subjectIds.add(0, 0);
            sectionClick.gradeSelected.callback.fragment.subjectAdapter = new ArrayAdapter<String>(sectionClick.gradeSelected.callback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, sectionClick.gradeSelected.callback.fragment.subjectNames);
            sectionClick.gradeSelected.callback.fragment.subjectSpinner.setAdapter(sectionClick.gradeSelected.callback.fragment.subjectAdapter);
            sectionClick.gradeSelected.callback.fragment.subjectSpinner.setEnabled(false);
        }else if (sectionClick.gradeSelected.callback.fragment.checkedPositions.size() == 1) {
            System.out.println("HHII666666666666");

            // Enabled before any subject is read, so a section with no subject that has both a
            // name and an id leaves an enabled spinner holding only the placeholder.
            sectionClick.gradeSelected.callback.fragment.subjectSpinner.setEnabled(true);
            // The response index of the picked grade, found by its id: entries without a grade
            // name or id have no grade spinner row.
            for (sectionClick.gradeSelected.callback.fragment.gradePosition = 0; !Integer.valueOf(sectionClick.gradeSelected.callback.fragment.gradeId).equals(sectionClick.gradeSelected.response.getGradeBasedSubjects().get(sectionClick.gradeSelected.callback.fragment.gradePosition).getGradeId()); sectionClick.gradeSelected.callback.fragment.gradePosition++) {
            }
            System.out.println("GRADE POSITION" + sectionClick.gradeSelected.callback.fragment.gradePosition);
            // Cleared and re-seeded so that index 0 is "Select Subject" with id 0 and subjectNames
            // stays parallel to subjectIds.
            sectionClick.gradeSelected.callback.fragment.subjectIds.clear();
            sectionClick.gradeSelected.callback.fragment.subjectNames.clear();
            sectionClick.gradeSelected.callback.fragment.subjectNames.add(0, "Select Subject");
            sectionClick.gradeSelected.callback.fragment.subjectIds.add(0, 0);
            sectionClick.gradeSelected.callback.fragment.subjectAdapter = new ArrayAdapter<String>(sectionClick.gradeSelected.callback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, sectionClick.gradeSelected.callback.fragment.subjectNames);
            sectionClick.gradeSelected.callback.fragment.subjectSpinner.setAdapter(sectionClick.gradeSelected.callback.fragment.subjectAdapter);
            sectionClick.gradeSelected.callback.fragment.subjectSpinner.setOnItemSelectedListener(new SubjectSelectListener(this));
            // Runs once in this branch, since checkedPositions has exactly one entry.
            for (int i = 0; i < sectionClick.gradeSelected.callback.fragment.checkedPositions.size(); i++) {
                System.out.println("mmmlistvalue: " + sectionClick.gradeSelected.callback.fragment.checkedPositions.get(i));
                System.out.println("GRADE POSITION" + sectionClick.gradeSelected.callback.fragment.gradePosition);
                // subjectIndex is a fragment field used as the loop counter, so it is left at the
                // subject count when the loop ends.
                for (sectionClick.gradeSelected.callback.fragment.subjectIndex = 0; sectionClick.gradeSelected.callback.fragment.subjectIndex < sectionClick.gradeSelected.response.getGradeBasedSubjects().get(sectionClick.gradeSelected.callback.fragment.gradePosition).getSectionDetails().get(sectionClick.gradeSelected.callback.fragment.checkedPositions.get(i)).getSubjectDetails().size(); sectionClick.gradeSelected.callback.fragment.subjectIndex++) {
                    if ((sectionClick.gradeSelected.response.getGradeBasedSubjects().get(sectionClick.gradeSelected.callback.fragment.gradePosition).getSectionDetails().get(sectionClick.gradeSelected.callback.fragment.checkedPositions.get(i)).getSubjectDetails().get(sectionClick.gradeSelected.callback.fragment.subjectIndex).getSubjectId() != null) && (sectionClick.gradeSelected.response.getGradeBasedSubjects().get(sectionClick.gradeSelected.callback.fragment.gradePosition).getSectionDetails().get(sectionClick.gradeSelected.callback.fragment.checkedPositions.get(i)).getSubjectDetails().get(sectionClick.gradeSelected.callback.fragment.subjectIndex).getSubject() != null)) {
                        // Subjects are appended after the placeholder, so spinner row n matches
                        // index n of both lists; subjects Maths and Science give rows "Select
                        // Subject", Maths, Science with ids 0, Maths's id and Science's id.
                        sectionClick.gradeSelected.callback.fragment.subjectNames.add(sectionClick.gradeSelected.response.getGradeBasedSubjects().get(sectionClick.gradeSelected.callback.fragment.gradePosition).getSectionDetails().get(sectionClick.gradeSelected.callback.fragment.checkedPositions.get(i)).getSubjectDetails().get(sectionClick.gradeSelected.callback.fragment.subjectIndex).getSubject());
                        sectionClick.gradeSelected.callback.fragment.subjectIds.add(sectionClick.gradeSelected.response.getGradeBasedSubjects().get(sectionClick.gradeSelected.callback.fragment.gradePosition).getSectionDetails().get(sectionClick.gradeSelected.callback.fragment.checkedPositions.get(i)).getSubjectDetails().get(sectionClick.gradeSelected.callback.fragment.subjectIndex).getSubjectId());
                        System.out.println("SUBJ "+sectionClick.gradeSelected.callback.fragment.subjectNames.size());
                        sectionClick.gradeSelected.callback.fragment.subjectAdapter = new ArrayAdapter<String>(sectionClick.gradeSelected.callback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, sectionClick.gradeSelected.callback.fragment.subjectNames);
                        sectionClick.gradeSelected.callback.fragment.subjectSpinner.setAdapter(sectionClick.gradeSelected.callback.fragment.subjectAdapter);
                        // The adapter and SubjectSelectListener are set again each time a
                        // subject passes the check, after being set once with only the
                        // placeholder.
                        sectionClick.gradeSelected.callback.fragment.subjectSpinner.setOnItemSelectedListener(new SubjectSelectListener(this));
                    }
                }
            }
        }else{
            // Two or more sections are checked. The spinner offers only subject names found in
            // more than one of them, taken from local lists rather than the fragment's.
            System.out.println("fffFF");
            sectionClick.gradeSelected.callback.fragment.subjectSpinner.setEnabled(true);
            // Same search as in the single-section branch; it stops at the first response entry
            // whose grade id equals gradeId.
            for (sectionClick.gradeSelected.callback.fragment.gradePosition = 0; !Integer.valueOf(sectionClick.gradeSelected.callback.fragment.gradeId).equals(sectionClick.gradeSelected.response.getGradeBasedSubjects().get(sectionClick.gradeSelected.callback.fragment.gradePosition).getGradeId()); sectionClick.gradeSelected.callback.fragment.gradePosition++) {
            }

            // In this branch subjectNames and subjectIds get every subject of every chosen
            // section, with no placeholder. The spinner shows selectedSubject instead.
            sectionClick.gradeSelected.callback.fragment.subjectIds.clear();
            sectionClick.gradeSelected.callback.fragment.subjectNames.clear();
            // allSubject and allSubjectID hold what any scanned section has listed so far.
            // selectedSubject and selectedSubjectID start with the placeholder and collect what
            // shows up a second time.
            ArrayList<String> allSubject=new ArrayList<String>();
            ArrayList<Integer> allSubjectID=new ArrayList<Integer>();
            ArrayList<String> selectedSubject=new ArrayList<String>();
            ArrayList<Integer> selectedSubjectID=new ArrayList<Integer>();

            selectedSubject.add(0, "Select Subject");
            selectedSubjectID.add(0, 0);
            for (int i = 0; i < sectionClick.gradeSelected.callback.fragment.checkedPositions.size(); i++) {
                System.out.println("fFFFFFFmmmlistvalue: " + sectionClick.gradeSelected.callback.fragment.checkedPositions.get(i));
                System.out.println("GRADE POSITION" + sectionClick.gradeSelected.callback.fragment.gradePosition);
                // Per-section lists let each section's subjects be compared only with those of the
                // sections scanned before it.
                ArrayList<String> sectionSubjects=new ArrayList<String>();
                ArrayList<Integer> sectionSubjectIds=new ArrayList<Integer>();
                // Only subjects with both an id and a name are kept, as in the single-section
                // branch.
                for (sectionClick.gradeSelected.callback.fragment.subjectIndex = 0; sectionClick.gradeSelected.callback.fragment.subjectIndex < sectionClick.gradeSelected.response.getGradeBasedSubjects().get(sectionClick.gradeSelected.callback.fragment.gradePosition).getSectionDetails().get(sectionClick.gradeSelected.callback.fragment.checkedPositions.get(i)).getSubjectDetails().size(); sectionClick.gradeSelected.callback.fragment.subjectIndex++) {
                    if ((sectionClick.gradeSelected.response.getGradeBasedSubjects().get(sectionClick.gradeSelected.callback.fragment.gradePosition).getSectionDetails().get(sectionClick.gradeSelected.callback.fragment.checkedPositions.get(i)).getSubjectDetails().get(sectionClick.gradeSelected.callback.fragment.subjectIndex).getSubjectId() != null) && (sectionClick.gradeSelected.response.getGradeBasedSubjects().get(sectionClick.gradeSelected.callback.fragment.gradePosition).getSectionDetails().get(sectionClick.gradeSelected.callback.fragment.checkedPositions.get(i)).getSubjectDetails().get(sectionClick.gradeSelected.callback.fragment.subjectIndex).getSubject() != null)) {
                        sectionClick.gradeSelected.callback.fragment.subjectNames.add(sectionClick.gradeSelected.response.getGradeBasedSubjects().get(sectionClick.gradeSelected.callback.fragment.gradePosition).getSectionDetails().get(sectionClick.gradeSelected.callback.fragment.checkedPositions.get(i)).getSubjectDetails().get(sectionClick.gradeSelected.callback.fragment.subjectIndex).getSubject());
                        sectionClick.gradeSelected.callback.fragment.subjectIds.add(sectionClick.gradeSelected.response.getGradeBasedSubjects().get(sectionClick.gradeSelected.callback.fragment.gradePosition).getSectionDetails().get(sectionClick.gradeSelected.callback.fragment.checkedPositions.get(i)).getSubjectDetails().get(sectionClick.gradeSelected.callback.fragment.subjectIndex).getSubjectId());
                        sectionSubjects.add(sectionClick.gradeSelected.response.getGradeBasedSubjects().get(sectionClick.gradeSelected.callback.fragment.gradePosition).getSectionDetails().get(sectionClick.gradeSelected.callback.fragment.checkedPositions.get(i)).getSubjectDetails().get(sectionClick.gradeSelected.callback.fragment.subjectIndex).getSubject());
                        sectionSubjectIds.add(sectionClick.gradeSelected.response.getGradeBasedSubjects().get(sectionClick.gradeSelected.callback.fragment.gradePosition).getSectionDetails().get(sectionClick.gradeSelected.callback.fragment.checkedPositions.get(i)).getSubjectDetails().get(sectionClick.gradeSelected.callback.fragment.subjectIndex).getSubjectId());
                    }
                }

                System.out.println("HHHHHHHHHH "+sectionSubjects.size() +"IDDD"+sectionSubjectIds.size());
                // subjects already seen in an earlier section are the ones offered in the spinner
                for (int k=0;k<sectionSubjects.size();k++){
                    // Sections [Maths, Science] then [Maths, English] give "Select Subject",
                    // Maths. A name found in three sections is added once.
                    if(allSubject.contains(sectionSubjects.get(k))){
                        System.out.println("DDDDD"+sectionSubjects.get(k));
                        // subList from index 1 leaves out the placeholder when checking whether
                        // the name is already offered.
                        if (!selectedSubject.subList(1, selectedSubject.size()).contains(sectionSubjects.get(k)))
                            selectedSubject.add(sectionSubjects.get(k));
                    }
                    else{
                        System.out.println("FFFFF"+sectionSubjects.get(k));
                        allSubject.add(sectionSubjects.get(k));
                    }
                }
                // Ids go through a separate pass with the same rules, so sections with ids [3, 5]
                // and [3, 7] give [0, 3]; names and ids are matched on their own, not as pairs.
                for (int k=0;k<sectionSubjectIds.size();k++){
                    if(allSubjectID.contains(sectionSubjectIds.get(k))){
                        System.out.println("DDDDD"+sectionSubjectIds.get(k));
                        if (!selectedSubjectID.subList(1, selectedSubjectID.size()).contains(sectionSubjectIds.get(k)))
                            selectedSubjectID.add(sectionSubjectIds.get(k));
                    }
                    else{
                        System.out.println("FFFFF"+sectionSubjectIds.get(k));
                        allSubjectID.add(sectionSubjectIds.get(k));
                    }
                }
            }
            System.out.println("KKKKK "+allSubject.size());
            System.out.println("123KKKKK "+selectedSubject.size());
            // The adapter is built over selectedSubject. When no subject repeats across the chosen
            // sections, the enabled spinner shows only the placeholder.
            sectionClick.gradeSelected.callback.fragment.subjectAdapter = new ArrayAdapter<String>(sectionClick.gradeSelected.callback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, selectedSubject);
            sectionClick.gradeSelected.callback.fragment.subjectSpinner.setAdapter(sectionClick.gradeSelected.callback.fragment.subjectAdapter);
            // These names refer to the same two lists, not copies.
            ArrayList<Integer> finalSelectedSubjectID = selectedSubjectID;
            ArrayList<String> finalSelectedSubject = selectedSubject;
            // Spinner positions here match selectedSubject and selectedSubjectID, not
            // subjectNames, so those lists go to the listener.
            sectionClick.gradeSelected.callback.fragment.subjectSpinner.setOnItemSelectedListener(new SubjectListSelectListener(this, finalSelectedSubjectID, finalSelectedSubject));
        }
    }
}
