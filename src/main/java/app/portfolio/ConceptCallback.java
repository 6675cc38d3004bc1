/*
 * Receives the list of concepts for a chapter. On a 200 status it enables the concept field,
 * resets the concept and category texts, and disables the category field until a concept is
 * chosen. It appends each concept's id and name to the fragment's parallel lists and binds the
 * names to the dropdown with a ConceptClickListener. A 400 or 204 status inside the body shows the
 * body's status text. HTTP error codes show the "status" field from the JSON error body, and
 * failures pick a toast based on connectivity.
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

class ConceptCallback implements Callback<ApiResponse> {
    final DevelopmentPortfolioPostFragment fragment;
    final int userId;

    ConceptCallback(DevelopmentPortfolioPostFragment developmentPortfolioPostFragment, int userId) {
        fragment = developmentPortfolioPostFragment;
        this.userId = userId;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable throwable) {
        // String.valueOf turns a null message into "null", so the log call gets a non-null string.
        fragment.progressBar.setVisibility(View.INVISIBLE);
        Log.d("failure", String.valueOf(throwable.getMessage()));
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getContext(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        ApiResponse body;
        if (response.isSuccessful()) {
            body = response.body();
            if (body != null) {
                if (body.getStatusCode() == 200) {
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                    // The category field is disabled because categories are only loaded after a
                    // concept is picked, through ConceptClickListener and loadCategories.
                    fragment.conceptLayout.setEnabled(true);
                    fragment.conceptInput.setText("Concept");
                    fragment.categoryLayout.setEnabled(false);
                    fragment.categoryInput.setText("Category");

                    // The lists are not cleared here; ChapterClickListener clears them before
                    // calling loadConcepts. If conceptData is empty the loop never runs, so no
                    // adapter or listener is set and the enabled field stays empty.
                    for (int z = 0; z < body.getConceptData().size(); z++) {
                        fragment.conceptId = body.getConceptData().get(z).getConceptId();
                        fragment.conceptName = body.getConceptData().get(z).getConceptName();
                        fragment.conceptIds.add(fragment.conceptId);
                        fragment.conceptNames.add(fragment.conceptName);

                        // A new adapter and listener are set on every pass. Each adapter wraps the
                        // same conceptNames object, so after the last pass the dropdown shows the
                        // complete list.
                        ArrayAdapter<String> modeHomeworkAdapter = new ArrayAdapter<>(fragment.getContext(), R.layout.spinner_textview_viewhomework_admin, fragment.conceptNames);
                        fragment.conceptInput.setAdapter(modeHomeworkAdapter);

                        if (fragment.conceptNameSaved != null) {
                            System.out.println("!!!!!!" + fragment.conceptNameSaved);
                            // getPosition returns -1 for a name not in the list. setListSelection
                            // only moves the highlighted row in the popup and does not put the
                            // saved name into the field's text.
                            int spinnerPosition = modeHomeworkAdapter.getPosition(fragment.conceptNameSaved);

                            //set the default according to value
                            fragment.conceptInput.setListSelection(spinnerPosition);
                        }

                        fragment.conceptInput.setOnItemClickListener(new ConceptClickListener(this));

                    }
                } else if (body.getStatusCode() == 400 || body.getStatusCode() == 204) {
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                    String error = body.getStatus();
                    Toast.makeText(fragment.getContext(), error, Toast.LENGTH_SHORT).show();
                }
            } else {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(fragment.getContext(), R.string.no_data1_found, Toast.LENGTH_SHORT).show();
            }
        } else if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
            fragment.progressBar.setVisibility(View.INVISIBLE);
            try {
                JSONObject error = new JSONObject(response.errorBody().string());
                Toast.makeText(fragment.getContext(), error.getString("status"), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Retrofit's body() is null for these non-2xx codes, so the server_error toast is
            // shown.
            fragment.progressBar.setVisibility(View.INVISIBLE);
            ApiResponse apiResponse = response.body();
            if (apiResponse == null) {
                Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
