/*
 * Handles the server's reply to the category request that loadCategories sends. On a 200 status it
 * refills the fragment's parallel categoryIds and categoryNames lists and binds the names to the
 * category dropdown. If the previously saved category name is in the list, it is put back in the
 * field. It then attaches a CategoryClickListener that reuses this callback's user id, email and
 * password for the portfolio list request. Failures and error codes hide the progress bar and show
 * a toast. Every step writes straight into the fragment's fields, so bindViews must have created
 * those lists and views first.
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
 * The constructor arguments are kept so that the CategoryClickListener created below can pass the
 * same email, password and user id to loadFirstPage without reading preferences again.
 */
class CategoryCallback implements Callback<ApiResponse> {
    final DevelopmentPortfolioPostFragment fragment;
    final String email;
    final int userId;
    final String md5Password;

    CategoryCallback(DevelopmentPortfolioPostFragment developmentPortfolioPostFragment, int userId, String email, String md5Password) {
        fragment = developmentPortfolioPostFragment;
        this.userId = userId;
        this.email = email;
        this.md5Password = md5Password;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable throwable) {
        // The progress bar is hidden before branching, so every failure path leaves the screen
        // idle.
        fragment.progressBar.setVisibility(View.INVISIBLE);
        // Connectivity decides which message is shown: with a connection the failure is reported
        // as a server error, and without one as a lost internet connection.
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(fragment.getContext(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        ApiResponse body;
        String error;
        // There are three paths: a 2xx reply with a body to inspect, a set of listed error codes
        // whose error body carries a JSON "status" message, and any other code.
        if (response.isSuccessful()) {
            body = response.body();
            if (body == null) {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // The status code inside the body is checked separately from the HTTP code. A 2xx
            // reply whose body status is not 200 ends in the no_data1_found toast below.
            if (body.getStatusCode() == 200) {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.categoryLayout.setEnabled(true);
                fragment.categoryInput.setText("Category");
                // Both lists are cleared before refilling. This keeps them equal in length and
                // index-aligned, and stops repeated loads from appending duplicates.
                fragment.categoryIds.clear();
                fragment.categoryNames.clear();

                // Each pass appends an id and a name at the same position, so index i in
                // categoryNames always matches index i in categoryIds; CategoryClickListener
                // relies on this. When the loop ends, categoryId and categoryName hold the last
                // entry's values until the user picks one.
                for (int z = 0; z < body.getDevelopmentPortfolioCategories().size(); z++) {
                    fragment.categoryId = body.getDevelopmentPortfolioCategories().get(z).getId();
                    fragment.categoryName = body.getDevelopmentPortfolioCategories().get(z).getCategoryName();
                    fragment.categoryIds.add(fragment.categoryId);
                    fragment.categoryNames.add(fragment.categoryName);
                }
                System.out.println("2222" + fragment.categoryNames);
                System.out.println("44444" + fragment.categoryIds);
                // The adapter wraps the fragment's categoryNames list object itself, so dropdown
                // positions match list indices.
                ArrayAdapter<String> modeHomeworkAdapter = new ArrayAdapter(fragment.getContext(), R.layout.spinner_textview_viewhomework_admin, fragment.categoryNames);
                fragment.categoryInput.setAdapter(modeHomeworkAdapter);
                // bindViews loads categoryNameSaved with a default of "", so in practice it is not
                // null here. getPosition returns -1 when the name is absent, which the check below
                // skips. For example, if the saved name is "Art" and the names are ["Music",
                // "Art"], position 1 is restored.
                if (fragment.categoryNameSaved != null) {
                    System.out.println("!!!!!!" + fragment.categoryNameSaved);
                    int spinnerPosition = modeHomeworkAdapter.getPosition(fragment.categoryNameSaved);
                    //set the default according to value
                    if (spinnerPosition >= 0) {
                        // Passing false as the filter argument sets the text without filtering the
                        // adapter or popping up the dropdown.
                        fragment.categoryInput.setText(modeHomeworkAdapter.getItem(spinnerPosition), false);
                    }
                }

                // The listener is attached only after both lists are complete, because it maps the
                // chosen text back to an index in them.
                fragment.categoryInput.setOnItemClickListener(new CategoryClickListener(this));
                return;
            }
            fragment.progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(fragment.getContext(), R.string.no_data1_found, Toast.LENGTH_SHORT).show();
        } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
            fragment.progressBar.setVisibility(View.INVISIBLE);
            try {
                error = new JSONObject(response.errorBody().string()).getString("status");
                Toast.makeText(fragment.getContext(), error, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Retrofit leaves body() null for non-2xx responses, so this branch ends with the
            // server_error toast.
            fragment.progressBar.setVisibility(View.INVISIBLE);
            body = response.body();
            if (body == null) {
                Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
