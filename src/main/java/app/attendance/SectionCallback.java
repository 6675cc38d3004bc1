/*
 * Handles the reply to the request sent by loadSections, for the flow that has no school choice.
 * On a 200 status it refills the fragment's parallel sectionIds and sectionNames from the
 * response's flat section list and wires the section spinner to a SectionSelectListener. userId,
 * gradeId and syllabusId are stored for that listener to pass on to loadSubjects.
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

class SectionCallback implements Callback<ApiResponse> {
    final StudentAttendanceFragment fragment;
    final int userId;
    final int gradeId;
    final int syllabusId;

    SectionCallback(StudentAttendanceFragment fragment, int userId, int gradeId, int syllabusId) {
        this.fragment = fragment;
        this.userId = userId;
        this.gradeId = gradeId;
        this.syllabusId = syllabusId;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // This single detach check guards every later getActivity call in the method.
        if (fragment.getActivity() == null) {
            return;
        }
        if (response.isSuccessful()) {
            ApiResponse apiResponse = response.body();
            if (apiResponse != null) {
                switch (apiResponse.getStatusCode()) {
                    case 200:
                        // Clearing first keeps both lists aligned with the spinner's items.
                        fragment.sectionNames.clear();
                        fragment.sectionIds.clear();

                        // The adapter and listener are rebuilt on each pass and the final one
                        // covers all sections; an empty list sets no new adapter, leaving the
                        // spinner as it was.
                        for (int i = 0; i < (apiResponse.getSectionData().getSectionList().size()); i++) {
                            fragment.sectionNames.add(apiResponse.getSectionData().getSectionList().get(i).getSectionName());
                            fragment.sectionIds.add(apiResponse.getSectionData().getSectionList().get(i).getSectionId());
                            fragment.sectionAdapter = new ArrayAdapter<>(fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, fragment.sectionNames);
                            fragment.sectionSpinner.setAdapter(fragment.sectionAdapter);
                            fragment.sectionSpinner.setOnItemSelectedListener(new SectionSelectListener(this));
                        }
                        break;
                    // Any other status in a successful reply is shown as a server error, while a
                    // null body shows nothing.
                    default:
                        Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        } else {
            // Only a 400 tries to show the status text from a JSON error body, falling back to the
            // generic message when that fails.
            if (response.code() == 400) {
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
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // The toast text depends on whether the device reports connectivity.
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }

    }
}
