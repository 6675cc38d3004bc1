/*
 * Handles a section pick in the section-first flow, the same steps as SectionPickListener but
 * reached from SectionLoadCallback: it resolves and saves the section, clears student rows, offers
 * Term 1 and Term 2 and hands the term step to TermSelectListener.
 */
package melnenex;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.galvivio.velammaldigital.R;

class SectionSelectListener implements AdapterView.OnItemClickListener {
    final SectionLoadCallback loadCallback;

    SectionSelectListener(SectionLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        loadCallback.fragment.termLayout.setEnabled(true);
        loadCallback.fragment.termInput.setText("Term");
        String sectionname = loadCallback.fragment.sectionInput.getText().toString();
        // The chosen entry is found by its text; duplicate names resolve to the first match.
        int sectionIndex = loadCallback.fragment.sectionNames.indexOf(sectionname);
        System.out.println("SSSSSS" + loadCallback.fragment.sectionNames.get(sectionIndex)+ " "+ loadCallback.fragment.sectionIds.get(sectionIndex));
        System.out.println("^^^"+ loadCallback.fragment.sectionIds);
        System.out.println("^^^"+ loadCallback.fragment.sectionNames);
        loadCallback.fragment.sectionId= loadCallback.fragment.sectionIds.get(sectionIndex);
        loadCallback.fragment.sectionName= loadCallback.fragment.sectionNames.get(sectionIndex);
        loadCallback.fragment.studentTable.setVisibility(View.INVISIBLE);
        if(loadCallback.fragment.studentTable.getRootView()!=null) {
            // Keeps the first table child and removes the rest, so a table with 4 children loses
            // three rows, each taken at index 1.
            while (loadCallback.fragment.studentTable.getChildCount() != 1) {
                loadCallback.fragment.studentTable.removeViewAt(1);
            }
        }
        // Saving sp_sectionname lets the next section load preselect it.
        SharedPreferences.Editor editor = loadCallback.fragment.prefs.edit();
        editor.putString("sp_sectionname", loadCallback.fragment.sectionName);
        editor.putInt("sp_sectionid", loadCallback.fragment.sectionId);
        editor.apply();
        editor.commit();
        loadCallback.fragment.termNames.clear();
        loadCallback.fragment.termNames.add("Term 1");
        loadCallback.fragment.termNames.add("Term 2");
        loadCallback.fragment.termAdapter=new ArrayAdapter(loadCallback.fragment.getContext(),R.layout.spinner_textview_viewhomework_admin, loadCallback.fragment.termNames);
        loadCallback.fragment.termInput.setAdapter(loadCallback.fragment.termAdapter);
        if(loadCallback.fragment.savedTermName!=null){
            int index= loadCallback.fragment.termAdapter.getPosition(loadCallback.fragment.savedTermName);
            System.out.println("!!!!!!"+ loadCallback.fragment.savedTermName+index);
            loadCallback.fragment.termInput.setListSelection(index);
        }
        loadCallback.fragment.termInput.setOnItemClickListener(new TermSelectListener(this));
    }
}
