/*
 * Handles the concept request for the development portfolio screen. On a 200 body status it resets
 * the concept-adding controls and enables the concept picker. It also resets and disables the
 * category picker, which CategoryResponseCallback later turns back on. It then appends each
 * returned concept to the fragment's conceptIds and conceptNames and wires ConceptItemListener to
 * the picker. Failures hide the progress bar and the student table and show a toast.
 */
package app.portfolio;

import android.util.Log;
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
 * Fills the concept picker from the server reply. The user id given at construction is stored but
 * not read in this class.
 */
class ConceptResponseCallback implements Callback<ApiResponse> {
    final int userId;
    final DevelopmentPortfolioFragment fragment;

    ConceptResponseCallback(DevelopmentPortfolioFragment fragment, int userId) {
        this.fragment=fragment;
        this.userId=userId;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        // Unlike the category callback, a failure here also removes the student table from the
        // layout.
        fragment.studentTable.setVisibility(View.GONE);
        // String.valueOf makes a null message log as "null" rather than throwing.
        Log.d("failure", String.valueOf(t.getMessage()));
        if(ConnectivityReceiver.isConnected())
        {
            call.cancel();
            Toast.makeText(fragment.getContext(),R.string.server_error,Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(fragment.getContext(),R.string.internet_disconnected,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if(response.isSuccessful()){
            ApiResponse resource = response.body();
            if(resource!=null) {
                if (resource.getStatusCode().equals(200)) {
                    fragment.progressBar.setVisibility(View.INVISIBLE);

                    // The add-concept container and the remove button are hidden and the add
                    // button is shown, which returns the adding controls to their starting state.
                    fragment.addConceptContainer.setVisibility(View.GONE);
                    fragment.removeConceptButton.setVisibility(View.INVISIBLE);
                    fragment.addConceptButton.setVisibility(View.VISIBLE);
                    fragment.conceptLayout.setEnabled(true);
                    fragment.conceptInput.setText("Concept");
                    // A new concept list resets the category field to its placeholder and turns it
                    // off until a category reply enables it.
                    fragment.categoryLayout.setEnabled(false);
                    fragment.categoryInput.setText("Category");
                    // Entries are appended to whatever conceptIds and conceptNames already hold.
                    for(int i=0;i<resource.getConceptData().size();i++) {
                        fragment.selectedConceptId=resource.getConceptData().get(i).getConceptId();
                        fragment.selectedConceptName = resource.getConceptData().get(i).getConceptName();
                        fragment.conceptIds.add(fragment.selectedConceptId);
                        fragment.conceptNames.add(fragment.selectedConceptName);
                        // The adapter and the listener are rebuilt on every pass, and the last
                        // pass is the one that stays. If conceptData is empty, neither is set.
                        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(fragment.getContext(), R.layout.spinner_textview_viewhomework_admin, fragment.conceptNames);
                        fragment.conceptInput.setAdapter(adapter2);
                        if (fragment.conceptName != null) {
                            System.out.println("!!!!!!"+fragment.conceptName);
                            // When the name is missing, getPosition returns -1. Unlike the
                            // category callback, the field text is not set here.
                            int spinnerPosition = adapter2.getPosition(fragment.conceptName);
                            fragment.conceptInput.setListSelection(spinnerPosition);
                        }
                        fragment.conceptInput.setOnItemClickListener(new ConceptItemListener(this));

                    }

                } else if (resource.getStatusCode().equals(400) || resource.getStatusCode().equals(204)) {
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                    fragment.studentTable.setVisibility(View.GONE);

                    Toast.makeText(fragment.getContext(), resource.getStatus(), Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.studentTable.setVisibility(View.GONE);
                Toast.makeText(fragment.getContext(), R.string.no_data1_found, Toast.LENGTH_SHORT).show();
            }
        }
        else{
            // Same error-body handling as the category callback, with 402 also included.
            if(response.code()==400|| response.code()==401||response.code()==204||response.code()==402) {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.studentTable.setVisibility(View.GONE);
                try {
                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                    Toast.makeText(fragment.getContext(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
            else{
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.studentTable.setVisibility(View.GONE);
                ApiResponse resource = response.body();
                if(resource!=null){
                    return;
                }
                else{
                    Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
