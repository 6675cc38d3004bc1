/*
 * Handles the subject-list reply for the staff screen. On a body status of 200 it resets all four
 * pickers to their placeholder text and enables only the subject picker. It then clears every id
 * and name list and fills subjectIds and subjectNames, in matching order, from the first
 * subject-data entry. Last, it hands the reply to SubjectItemListener. Other outcomes hide the
 * progress bar and show a toast.
 */
package app.portfolio;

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

/**
 * Fills the staff screen's subject picker from the subject list, as SubjectCallback does for the
 * student's screen. It keeps the user id, e-mail and password it was built with for the concept
 * calls that follow a chapter pick.
 */
class SubjectsCallback implements Callback<ApiResponse> {
    /**
     * This fragment's views and lists are what every handler in the chain updates. These fields
     * are package-visible so the listeners built later can read them and the credentials below.
     */
    final DevelopmentPortfolioFragment fragment;
    final int userId;
    final String email;
    final String password;

    SubjectsCallback(DevelopmentPortfolioFragment fragment, int userId, String email, String password) {
        this.fragment = fragment;
        this.userId = userId;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.isSuccessful()) {
            ApiResponse body = response.body();
            if (body != null && body.getStatusCode() == 200) {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.subjectLayout.setEnabled(true);
                fragment.subjectInput.setText("Subject");
                fragment.chapterLayout.setEnabled(false);
                fragment.chapterInput.setText("Chapter");
                fragment.conceptLayout.setEnabled(false);
                fragment.conceptInput.setText("Concept");
                fragment.categoryLayout.setEnabled(false);
                fragment.categoryInput.setText("Category");
                fragment.subjectNames.clear(); fragment.subjectIds.clear();
                fragment.chapterNames.clear(); fragment.chapterIds.clear();
                fragment.conceptIds.clear(); fragment.conceptNames.clear();
                fragment.categoryIds.clear(); fragment.categoryNames.clear();
                // A missing or empty list returns here with no adapter, no listener and no toast.
                // The pickers stay reset, and the subject picker is enabled but empty.
                if (body.getSubjectListData() == null || body.getSubjectListData().size() == 0
                        || body.getSubjectListData().get(0).getSubjectList() == null) {
                    return;
                }
                for (int i = 0; i < body.getSubjectListData().get(0).getSubjectList().size(); i++) {
                    fragment.subjectIds.add(body.getSubjectListData().get(0).getSubjectList().get(i).getSubjectId());
                    fragment.subjectNames.add(body.getSubjectListData().get(0).getSubjectList().get(i).getSubjectName());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(fragment.getContext(), R.layout.spinner_textview_viewhomework_admin, fragment.subjectNames);
                fragment.subjectInput.setAdapter(adapter);
                // Selects the fragment's earlier subjectName in the dropdown, if it still holds
                // one.
                if (fragment.subjectName != null) {
                    fragment.subjectInput.setListSelection(adapter.getPosition(fragment.subjectName));
                }
                fragment.subjectInput.setOnItemClickListener(new SubjectItemListener(this, body));
            } else {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(fragment.getContext(), R.string.no_data1_found, Toast.LENGTH_SHORT).show();
            }
        } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
            fragment.progressBar.setVisibility(View.INVISIBLE);
            try {
                JSONObject jObjError = new JSONObject(response.errorBody().string());
                Toast.makeText(fragment.getContext(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            fragment.progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        // A failure while the device is connected is shown as a server error. Otherwise the toast
        // says the internet is disconnected.
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getContext(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }
}
