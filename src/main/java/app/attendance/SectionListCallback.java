/*
 * Handles the reply to the fragment's section request on the section-only path. When the body
 * reports status 200, it refills the fragment's section lists from the response's top-level
 * section list and attaches a spinner adapter and a SubjectItemSelectListener. gradeId is kept so
 * that listener can pass it to loadStudents as the class id. Every error ends in a toast: the
 * status field of a 400 error body, or a generic server or connectivity message.
 */
package app.attendance;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

class SectionListCallback implements Callback<ApiResponse> {
    final CoScholasticFragment fragment;
    final int gradeId;

    SectionListCallback(CoScholasticFragment fragment, int gradeId) {
        this.fragment = fragment;
        this.gradeId = gradeId;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // Drops the reply when the fragment is detached, since the adapter and toasts need an
        // Activity.
        if (fragment.getActivity() == null) {
            return;
        }
        if (response.isSuccessful()) {
            ApiResponse sections = response.body();
            // A successful reply with no body changes nothing and shows no message.
            if (sections != null) {
                if (sections.getStatusCode() == 200) {
                    fragment.subjectNames.clear();
                    fragment.subjectIds.clear();
                    // The adapter and listener are rebuilt on each pass of the loop, so after the
                    // last pass the spinner holds every section; an empty section list leaves the
                    // spinner as it was.
                    for (int count = 0; count < sections.getSectionData().getSectionList().size(); count++) {
                        fragment.subjectNames.add(sections.getSectionData().getSectionList().get(count).getSectionName());
                        fragment.subjectIds.add(sections.getSectionData().getSectionList().get(count).getSectionId());
                        fragment.sectionAdapter = new ArrayAdapter<String>(fragment.getActivity(),
                                R.layout.spinner_textview_viewhomework_admin, fragment.subjectNames);
                        fragment.sectionSpinner.setAdapter(fragment.sectionAdapter);
                        fragment.sectionSpinner.setOnItemSelectedListener(new SubjectItemSelectListener(this));
                    }

                } else {
                    Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (response.code() == 400) {
            // Only a 400 has its error body parsed for a status message; a read or parse failure,
            // like any other code, shows the generic server error.
            try {
                JSONObject jObjError = new JSONObject(response.errorBody().string());
                Toast.makeText(fragment.getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // The message depends on whether the device reports a connection.
        if (ConnectivityReceiver.isConnected())
        {
            call.cancel();

            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();

        }else
        {
            Toast.makeText(fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

        }
    }

}
