/*
 * Handles a section pick in the school-first flow: it resolves the chosen section by its text,
 * saves it, clears the student rows and offers the fixed two-term list. It reaches the fragment
 * through SchoolSelectListener and SchoolLoadCallback, and hands the term step to
 * TermPickListener.
 */
package melnenex;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.galvivio.velammaldigital.R;

class SectionPickListener implements AdapterView.OnItemClickListener {
    final SchoolSelectListener schoolListener;

    SectionPickListener(SchoolSelectListener schoolListener) {
        this.schoolListener = schoolListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The term input is enabled and reset, so a term must be chosen again even if one was
        // picked before.
        schoolListener.loadCallback.fragment.termLayout.setEnabled(true);
        schoolListener.loadCallback.fragment.termInput.setText("Term");
        String sectionname = schoolListener.loadCallback.fragment.sectionInput.getText().toString();
        // Looked up by the input text; with sections [A, B] and text A the index is 0 and
        // sectionIds.get(0) becomes sectionId.
        int sectionIndex = schoolListener.loadCallback.fragment.sectionNames.indexOf(sectionname);
        System.out.println("SSSSSS" +schoolListener.loadCallback.fragment.sectionNames.get(sectionIndex)+ " "+schoolListener.loadCallback.fragment.sectionIds.get(sectionIndex));
        System.out.println("^^^"+schoolListener.loadCallback.fragment.sectionIds);
        System.out.println("^^^"+schoolListener.loadCallback.fragment.sectionNames);
        schoolListener.loadCallback.fragment.sectionId=schoolListener.loadCallback.fragment.sectionIds.get(sectionIndex);
        schoolListener.loadCallback.fragment.sectionName=schoolListener.loadCallback.fragment.sectionNames.get(sectionIndex);
        schoolListener.loadCallback.fragment.studentTable.setVisibility(View.INVISIBLE);
        if(schoolListener.loadCallback.fragment.studentTable.getRootView()!=null) {
            while (schoolListener.loadCallback.fragment.studentTable.getChildCount() != 1) {
                schoolListener.loadCallback.fragment.studentTable.removeViewAt(1);
            }
        }
        // sp_sectionname lets a later load preselect this section.
        SharedPreferences.Editor editor = schoolListener.loadCallback.fragment.prefs.edit();
        editor.putString("sp_sectionname",schoolListener.loadCallback.fragment.sectionName);
        editor.putInt("sp_sectionid",schoolListener.loadCallback.fragment.sectionId);
        editor.apply();
        editor.commit();
        // The term list is rebuilt on each section pick and its adapter stored in termAdapter,
        // replacing any earlier one.
        schoolListener.loadCallback.fragment.termNames.clear();
        schoolListener.loadCallback.fragment.termNames.add("Term 1");
        schoolListener.loadCallback.fragment.termNames.add("Term 2");
        schoolListener.loadCallback.fragment.termAdapter=new ArrayAdapter(schoolListener.loadCallback.fragment.getContext(),R.layout.spinner_textview_viewhomework_admin,schoolListener.loadCallback.fragment.termNames);
        schoolListener.loadCallback.fragment.termInput.setAdapter(schoolListener.loadCallback.fragment.termAdapter);
        if(schoolListener.loadCallback.fragment.savedTermName!=null){
            // getPosition returns -1 when no term was saved yet.
            int index=schoolListener.loadCallback.fragment.termAdapter.getPosition(schoolListener.loadCallback.fragment.savedTermName);
            System.out.println("!!!!!!"+schoolListener.loadCallback.fragment.savedTermName+index);
            schoolListener.loadCallback.fragment.termInput.setListSelection(index);
        }

        schoolListener.loadCallback.fragment.termInput.setOnItemClickListener(new TermPickListener(this));
    }
}
