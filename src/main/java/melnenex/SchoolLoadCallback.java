/*
 * Handles the school list response for the roles that start by choosing a school. On success it
 * refills the fragment's parallel school name and id lists, binds them to the school input and
 * attaches SchoolSelectListener with the whole response, which later reads each school's sections
 * from it. The userId and gradeId given at construction are read again by TermPickListener for the
 * student request.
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

class SchoolLoadCallback implements Callback<ApiResponse> {
    final int userId;
    final int gradeId;
    final MelneNexFragment fragment;

    SchoolLoadCallback(MelneNexFragment fragment, int userId, int gradeId) {
        this.fragment = fragment;
        this.userId = userId;
        this.gradeId = gradeId;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        // Hides the spinner and picks the message by connectivity; the school input stays disabled
        // because only a successful reply enables it.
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
                if (appLoadResponse.getStatusCode() == 200)
                {
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                    fragment.schoolLayout.setEnabled(true);
                    // Section, section id and term lists are emptied too, since they belong to a
                    // school choice that this new list replaces.
                    fragment.schoolNames.clear();
                    fragment.schoolIds.clear();
                    fragment.sectionNames.clear();
                    fragment.sectionIds.clear();
                    fragment.termNames.clear();
                    // Each pass writes the school into schoolId and schoolName, so afterwards
                    // those fields hold the last school until a pick sets them; an empty list adds
                    // nothing and sets no adapter.
                    for(fragment.rowIndex=0;fragment.rowIndex<appLoadResponse.getSectionData().getSchoolList().size();fragment.rowIndex++)
                    {
                        fragment.schoolId=appLoadResponse.getSectionData().getSchoolList().get(fragment.rowIndex).getSchoolId();
                        fragment.schoolName=appLoadResponse.getSectionData().getSchoolList().get(fragment.rowIndex).getSchoolName();
                        fragment.schoolNames.add(fragment.schoolName);
                        fragment.schoolIds.add(fragment.schoolId);
                        System.out.println("$$$$$"+ fragment.schoolNames);
                        System.out.println("$$$$$"+ fragment.schoolIds);
                        // The adapter and listener are rebuilt on each pass over the same
                        // schoolNames list, so the ones from the last pass remain and they see
                        // every school added.
                        ArrayAdapter adapter=new ArrayAdapter(fragment.getContext(), R.layout.spinner_textview_viewhomework_admin, fragment.schoolNames);
                        fragment.schoolInput.setAdapter(adapter);
                        System.out.println("sp_schoolname"+ fragment.savedSchoolName);
                        if (fragment.savedSchoolName != null) {
                            // getPosition gives -1 when the saved school name is not in the list.
                            int index = adapter.getPosition(fragment.savedSchoolName);
                            System.out.println("!!!!!!" + fragment.savedSchoolName + index);
                            fragment.schoolInput.setListSelection(index);
                        }
                        fragment.schoolInput.setOnItemClickListener(new SchoolSelectListener(this, appLoadResponse));
                    }
                }
            }
        }else {
            // Only HTTP 400 is handled here: the error body's status text is shown, or the server
            // error if it cannot be parsed.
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
