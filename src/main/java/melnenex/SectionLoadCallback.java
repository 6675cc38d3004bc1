/*
 * Handles the section list response for the roles that start at the section step. On success it
 * refills the fragment's parallel section lists from the flat section list, binds them to the
 * section input and attaches SectionSelectListener; terms are emptied until a section is picked.
 * The userId and gradeId from construction are read by TermSelectListener for the student request.
 */
package melnenex;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

class SectionLoadCallback implements Callback<ApiResponse> {
    final int userId;
    final int gradeId;
    final MelneNexFragment fragment;

    SectionLoadCallback(MelneNexFragment fragment, int userId, int gradeId) {
        this.fragment = fragment;
        this.userId = userId;
        this.gradeId = gradeId;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        // Hides the spinner; the section input stays disabled because it is enabled only on a
        // successful reply.
        fragment.progressBar.setVisibility(View.INVISIBLE);
        if(ConnectivityReceiver.isConnected())
        {
            call.cancel();
            Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(fragment.getContext(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if(response.isSuccessful())
        {
            ApiResponse appLoadResponse = response.body();
            if (appLoadResponse != null) {
                if (appLoadResponse.getStatusCode() == 200) {
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                    fragment.sectionLayout.setEnabled(true);
                    // Term names go too, since the term list is rebuilt only after a section pick.
                    fragment.sectionNames.clear();
                    fragment.sectionIds.clear();
                    fragment.termNames.clear();
                    // Each pass overwrites sectionId and sectionName, which end on the last
                    // section; an empty list leaves the input without an adapter. schoolId is not
                    // touched, so it keeps the schoolid preference.
                    for(fragment.rowIndex=0;fragment.rowIndex<appLoadResponse.getSectionData().getSectionList().size();fragment.rowIndex++)
                    {
                        fragment.sectionId=appLoadResponse.getSectionData().getSectionList().get(fragment.rowIndex).getSectionId();
                        fragment.sectionName=appLoadResponse.getSectionData().getSectionList().get(fragment.rowIndex).getSectionName();
                        fragment.sectionNames.add(fragment.sectionName);
                        fragment.sectionIds.add(fragment.sectionId);
                        // Adapter and listener are replaced on each pass over the same list, so
                        // the final ones show every section.
                        ArrayAdapter adapter=new ArrayAdapter(fragment.getContext(), R.layout.spinner_textview_viewhomework_admin, fragment.sectionNames);
                        fragment.sectionInput.setAdapter(adapter);
                        if (fragment.savedSectionName != null) {
                            System.out.println("!!!!!!" + fragment.savedSectionName);
                            int index = adapter.getPosition(fragment.savedSectionName);
                            fragment.sectionInput.setListSelection(index);
                        }
                        fragment.sectionInput.setOnItemClickListener(new SectionSelectListener(this));
                    }
                }
            }
        }else {
            // Only HTTP 400 is handled here, showing the status text from the error body or the
            // server error if that fails.
            if (response.code()==400) {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                try {
                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                    Toast.makeText(fragment.getContext(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        }


    }
}
