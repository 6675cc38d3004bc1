/*
 * Retrofit callback for the category request. A reply whose body status is 200 rebuilds the
 * fragment's parallel categoryIds and categoryNames lists and binds them to the category dropdown.
 * If the fragment already has a categoryName in that list, it is preselected. It then installs a
 * CategoryItemClickListener, which reads this callback's fragment, email and password. Every other
 * outcome hides the progress bar and shows a toast.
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

class CategoryResponseCallback implements Callback<ApiResponse> {
    /**
     * Kept only so that CategoryItemClickListener can pass them on to loadStudentList.
     */
    final String email;
    final String password;
    final DevelopmentPortfolioFragment fragment;

    CategoryResponseCallback(DevelopmentPortfolioFragment fragment, String email, String password) {
        this.fragment=fragment;
        this.email=email;
        this.password=password;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        // The message depends on connectivity: server_error when the device is online,
        // internet_disconnected when it is not.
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

            // A successful reply with no body hides the progress bar and shows a no-data message.
            if(resource!=null) {
                // Tests the status code in the body, not the HTTP code. A 2xx reply whose body
                // holds any other status goes to the no-data toast below.
                if (resource.getStatusCode().equals(200)) {
                    fragment.progressBar.setVisibility(View.INVISIBLE);

                    fragment. categoryLayout.setEnabled(true);
                    fragment.categoryInput.setText("Category");
                    // Both lists are cleared so that a repeated reply does not append duplicates.
                    // The click listener relies on matching indices in the two lists.
                    fragment.categoryIds.clear();
                    fragment.categoryNames.clear();
                    for(int i=0;i<resource.getDevelopmentPortfolioCategories().size();i++) {
                        // Each pass overwrites selectedCategoryId and selectedCategoryName, so
                        // after the loop they hold the last category in the reply.
                        fragment.selectedCategoryId=resource.getDevelopmentPortfolioCategories().get(i).getId();
                        fragment.selectedCategoryName = resource.getDevelopmentPortfolioCategories().get(i).getCategoryName();
                        fragment.categoryIds.add(fragment.selectedCategoryId);
                        fragment.categoryNames.add(fragment.selectedCategoryName);
                    }

                    System.out.println("2222" + fragment.categoryNames);
                    System.out.println("44444"+fragment.categoryIds);
                    // The adapter is built over categoryNames itself, so its positions match
                    // categoryIds.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(fragment.getContext(), R.layout.spinner_textview_viewhomework_admin, fragment.categoryNames);
                    fragment.categoryInput.setAdapter(adapter);
                    if (fragment.categoryName != null) {
                        System.out.println("!!!!!!"+fragment.categoryName);
                        // getPosition returns -1 when categoryName is not in the list. For
                        // example, "Music" in [Art, Music] gives 1 and the text is set, while
                        // "Dance" gives -1 and the field keeps "Category".
                        int spinnerPosition = adapter.getPosition(fragment.categoryName);
                        fragment.categoryInput.setListSelection(spinnerPosition);
                        if (spinnerPosition >= 0) {
                            // The false argument sets the text without filtering, so the dropdown
                            // does not open.
                            fragment.categoryInput.setText(fragment.categoryName, false);
                        }
                    }

                    fragment.categoryInput.setOnItemClickListener(new CategoryItemClickListener(this));
                } else {
                    fragment.progressBar.setVisibility(View.INVISIBLE);

                    Toast.makeText(fragment.getContext(), R.string.no_data1_found, Toast.LENGTH_SHORT).show();
                }

            } else {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(fragment.getContext(), R.string.no_data1_found, Toast.LENGTH_SHORT).show();
            }
        }
        else{
            // For these codes the error body is parsed as JSON and its "status" string is shown. A
            // failure to read or parse it, or a missing "status" key, falls back to server_error.
            if(response.code()==400|| response.code()==401||response.code()==204) {
                fragment.progressBar.setVisibility(View.INVISIBLE);

                try {
                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                    Toast.makeText(fragment.getContext(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
            else{
                // Any other HTTP error hides the progress bar and shows server_error when there is
                // no body.
                fragment.progressBar.setVisibility(View.INVISIBLE);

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
