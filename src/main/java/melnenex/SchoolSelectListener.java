/*
 * Reacts to a school pick: it finds the chosen school by its text, saves it, resets the section
 * and term inputs, clears the student rows and fills the section lists from that school's entry in
 * the response kept from SchoolLoadCallback. The next step is SectionPickListener, which reaches
 * the fragment back through loadCallback.
 */
package melnenex;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.galvivio.velammaldigital.R;

import app.model.ApiResponse;

class SchoolSelectListener implements AdapterView.OnItemClickListener {
    final SchoolLoadCallback loadCallback;
    final ApiResponse response;

    SchoolSelectListener(SchoolLoadCallback loadCallback, ApiResponse response) {
        this.loadCallback = loadCallback;
        this.response = response;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String schoolname = loadCallback.fragment.schoolInput.getText().toString();
        // The index comes from the input text, not the position argument; with schools [A, B] and
        // text B it is 1, so schoolIds.get(1) is used. Duplicate names resolve to the first match.
        int schoolIndex = loadCallback.fragment.schoolNames.indexOf(schoolname);
        System.out.println("SSSSSS"+ loadCallback.fragment.schoolNames.get(schoolIndex)+ " "+ loadCallback.fragment.schoolIds.get(schoolIndex));
        loadCallback.fragment.schoolId= loadCallback.fragment.schoolIds.get(schoolIndex);
        loadCallback.fragment.schoolName= loadCallback.fragment.schoolNames.get(schoolIndex);

        SharedPreferences.Editor editor = loadCallback.fragment.prefs.edit();
        // Saved as sp_schoolid and sp_schoolname; the name preselects this school on a later load.
        editor.putInt("sp_schoolid", loadCallback.fragment.schoolId);
        editor.putString("sp_schoolname",loadCallback.fragment.schoolName);
        editor.apply();
        editor.commit();
        loadCallback.fragment.sectionNames.clear();
        loadCallback.fragment.sectionIds.clear();
        loadCallback.fragment.termNames.clear();
        loadCallback.fragment.sectionLayout.setEnabled(true);
        // The placeholder texts and the disabled term input require a new section and term pick
        // before students are loaded again.
        loadCallback.fragment.sectionInput.setText("Section");
        loadCallback.fragment.termLayout.setEnabled(false);
        loadCallback.fragment.termInput.setText("Term");
        loadCallback.fragment.studentTable.setVisibility(View.INVISIBLE);
        if(loadCallback.fragment.studentTable.getRootView()!=null) {
            // Keeps the first table child and removes the rest one at a time at index 1.
            while (loadCallback.fragment.studentTable.getChildCount() != 1) {
                loadCallback.fragment.studentTable.removeViewAt(1);
            }
        }
        System.out.println("school name:"+ loadCallback.fragment.schoolId+ " "+schoolIndex);

        // schoolIndex is also the position in the response's school list, which matches because
        // schoolNames was filled in that order. After the loop sectionId and sectionName hold the
        // last section until a pick sets them.
        for(int j = 0; j< response.getSectionData().getSchoolList().get(schoolIndex).getSectionList().size(); j++) {
            loadCallback.fragment.sectionId = response.getSectionData().getSchoolList().get(schoolIndex).getSectionList().get(j).getSectionId();
            loadCallback.fragment.sectionName = response.getSectionData().getSchoolList().get(schoolIndex).getSectionList().get(j).getSectionName();
            loadCallback.fragment.sectionNames.add(loadCallback.fragment.sectionName);
            loadCallback.fragment.sectionIds.add(loadCallback.fragment.sectionId);
            System.out.println("&&&"+loadCallback.fragment.sectionIds);
            System.out.println("&&&"+loadCallback.fragment.sectionNames);

        }
        ArrayAdapter sectionAdapter=new ArrayAdapter(loadCallback.fragment.getContext(),R.layout.spinner_textview_viewhomework_admin, loadCallback.fragment.sectionNames);
        loadCallback.fragment.sectionInput.setAdapter(sectionAdapter);
        if(loadCallback.fragment.savedSectionName!=null){
            System.out.println("!!!!!!"+ loadCallback.fragment.savedSectionName);
            int index=sectionAdapter.getPosition(loadCallback.fragment.savedSectionName);
            loadCallback.fragment.sectionInput.setListSelection(index);
        }
        loadCallback.fragment.sectionInput.setOnItemClickListener(new SectionPickListener(this));

    }
}
