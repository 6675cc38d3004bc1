/*
 * Handles a term pick in the section-first flow: the same steps as TermPickListener, reached
 * through SectionSelectListener and SectionLoadCallback. It clears old rows, maps the term name to
 * termId, saves both and loads the students.
 */
package melnenex;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.analytics.AppConstants;

class TermSelectListener implements AdapterView.OnItemClickListener {
    final SectionSelectListener sectionListener;

    TermSelectListener(SectionSelectListener sectionListener) {
        this.sectionListener = sectionListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        sectionListener.loadCallback.fragment.studentTable.setVisibility(View.INVISIBLE);
        if(sectionListener.loadCallback.fragment.studentTable.getRootView()!=null) {
            // Removes every child after the first, each at index 1, until one remains.
            for (sectionListener.loadCallback.fragment.rowIndex = 1; sectionListener.loadCallback.fragment.studentTable.getChildCount() != 1; ) {
                sectionListener.loadCallback.fragment.studentTable.removeViewAt(sectionListener.loadCallback.fragment.rowIndex);
            }
        }

        String termname = sectionListener.loadCallback.fragment.termInput.getText().toString();
        // Looked up by text; with Term 1 chosen termIndex is 0.
        int termIndex = sectionListener.loadCallback.fragment.termNames.indexOf(termname);
        System.out.println("SSSSSS"+ sectionListener.loadCallback.fragment.termNames.get(termIndex));
        System.out.println("^^^"+ sectionListener.loadCallback.fragment.termNames);
        // Term 1 maps to AppConstants.termOneId and Term 2 to AppConstants.termTwoId. Other names
        // keep the previous termId.
        if(sectionListener.loadCallback.fragment.termNames.get(termIndex).equalsIgnoreCase("Term 1"))
        {
            sectionListener.loadCallback.fragment.termId= AppConstants.termOneId;
        }
        else if(sectionListener.loadCallback.fragment.termNames.get(termIndex).equalsIgnoreCase("Term 2"))
        {
            sectionListener.loadCallback.fragment.termId=AppConstants.termTwoId;
        }
        SharedPreferences.Editor editor = sectionListener.loadCallback.fragment.prefs.edit();
        editor.putString("sp_termname",sectionListener.loadCallback.fragment.termNames.get(termIndex));
        editor.putInt("sp_termid",sectionListener.loadCallback.fragment.termId);
        editor.apply();
        editor.commit();
        sectionListener.loadCallback.fragment.progressBar.setVisibility(View.VISIBLE);
        // No school pick happens in this flow, so schoolId is still the schoolid preference read
        // in bindViews; gradeId comes from SectionLoadCallback, which got the gradeid preference.
        sectionListener.loadCallback.fragment.loadStudents(sectionListener.loadCallback.fragment.email, sectionListener.loadCallback.fragment.md5Password, sectionListener.loadCallback.userId, sectionListener.loadCallback.fragment.role, sectionListener.loadCallback.fragment.currentYear, sectionListener.loadCallback.fragment.schoolId, sectionListener.loadCallback.gradeId, sectionListener.loadCallback.fragment.sectionId, sectionListener.loadCallback.fragment.termId);


    }
}
