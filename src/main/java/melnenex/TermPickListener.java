/*
 * Handles a term pick in the school-first flow and starts the student load: it clears old rows,
 * turns the picked term name into termId, saves both and calls loadStudents. The request combines
 * the school and section stored in the fragment by the earlier picks with the userId and gradeId
 * that SchoolLoadCallback was created with.
 */
package melnenex;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.analytics.AppConstants;

class TermPickListener implements AdapterView.OnItemClickListener {
    final SectionPickListener sectionPickListener;

    TermPickListener(SectionPickListener sectionPickListener) {
        this.sectionPickListener = sectionPickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        sectionPickListener.schoolListener.loadCallback.fragment.studentTable.setVisibility(View.INVISIBLE);
        if(sectionPickListener.schoolListener.loadCallback.fragment.studentTable.getRootView()!=null) {
            // Keeps the first child and removes each following one at index 1 until one child
            // remains; rowIndex is set to 1 for this.
            for (sectionPickListener.schoolListener.loadCallback.fragment.rowIndex = 1; sectionPickListener.schoolListener.loadCallback.fragment.studentTable.getChildCount() != 1; ) {
                sectionPickListener.schoolListener.loadCallback.fragment.studentTable.removeViewAt(sectionPickListener.schoolListener.loadCallback.fragment.rowIndex);
            }
        }

        String termname = sectionPickListener.schoolListener.loadCallback.fragment.termInput.getText().toString();
        // Found by the input text; with Term 2 chosen termIndex is 1.
        int termIndex = sectionPickListener.schoolListener.loadCallback.fragment.termNames.indexOf(termname);
        System.out.println("SSSSSS"+ sectionPickListener.schoolListener.loadCallback.fragment.termNames.get(termIndex));
        System.out.println("^^^"+ sectionPickListener.schoolListener.loadCallback.fragment.termNames);
        // Term 1 maps to AppConstants.termOneId and Term 2 to AppConstants.termTwoId. Any other name
        // leaves termId unchanged.
        if(sectionPickListener.schoolListener.loadCallback.fragment.termNames.get(termIndex).equalsIgnoreCase("Term 1"))
        {
            sectionPickListener.schoolListener.loadCallback.fragment.termId= AppConstants.termOneId;
        }
        else if(sectionPickListener.schoolListener.loadCallback.fragment.termNames.get(termIndex).equalsIgnoreCase("Term 2"))
        {
            sectionPickListener.schoolListener.loadCallback.fragment.termId=AppConstants.termTwoId;
        }
        // sp_termname lets a later view preselect the choice; sp_termid stores the id sent below.
        SharedPreferences.Editor editor = sectionPickListener.schoolListener.loadCallback.fragment.prefs.edit();
        editor.putString("sp_termname",sectionPickListener.schoolListener.loadCallback.fragment.termNames.get(termIndex));
        editor.putInt("sp_termid",sectionPickListener.schoolListener.loadCallback.fragment.termId);
        editor.apply();
        editor.commit();
        sectionPickListener.schoolListener.loadCallback.fragment.progressBar.setVisibility(View.VISIBLE);
        // gradeId comes from the callback, which got the gradeid preference through loadSchools,
        // and schoolId from the school pick.
        sectionPickListener.schoolListener.loadCallback.fragment.loadStudents(sectionPickListener.schoolListener.loadCallback.fragment.email, sectionPickListener.schoolListener.loadCallback.fragment.md5Password, sectionPickListener.schoolListener.loadCallback.userId, sectionPickListener.schoolListener.loadCallback.fragment.role, sectionPickListener.schoolListener.loadCallback.fragment.currentYear, sectionPickListener.schoolListener.loadCallback.fragment.schoolId, sectionPickListener.schoolListener.loadCallback.gradeId, sectionPickListener.schoolListener.loadCallback.fragment.sectionId, sectionPickListener.schoolListener.loadCallback.fragment.termId);

    }
}
