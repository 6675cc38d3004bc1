/*
 * Shows the terms and conditions text fetched from the server and rendered as HTML. onCreate wires
 * up the views and reads the stored user details from the "MyPrefs" preferences. When a connection
 * is present, it reports the visit through DetailsSubmitter and then calls loadTerms with the
 * fixed policyId. The asynchronous reply either fills policyText or shows a toast, hiding the
 * progress bar on most paths. Back press opens NavigationActivity instead of simply closing this
 * screen.
 */
package org.galvivio.velammaldigital.communicate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

public class TermsConditionsActivity extends AppCompatActivity {

    //Variables Declaration for Preferences
    SharedPreferences prefs;

    //Variables Declaration for UI components
    TextView policyText;
    LinearLayout policyRoot;
    String email, md5Password, token, termsHtml;
    int userId,  role;
    /**
     * Fixed id passed to loadTerms; changing it changes which policy record the server is asked
     * for.
     */
    int policyId = 2;
    ProgressBar progressBar;

    //Function to load terms & conditions details based on policyid
    private void loadTerms(int policyId) {
        //Creating Rest Services
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);

        //Define the Call object for policy
        Call<ApiResponse> call = service.getPolicy(policyId);

        //Make the asynchronous call
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // isSuccessful covers HTTP 2xx only; inside that, the body's own status code
                // decides what happens, and codes other than 200 or 400 leave the screen
                // unchanged.
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    // A missing body returns without touching the progress bar or showing any
                    // message.
                    if (apiResponse == null) return;
                    if (apiResponse.getStatusCode() == 200) {
                        progressBar.setVisibility(View.INVISIBLE);
                        termsHtml = apiResponse.getData().getPolicyData();
                        // Html.fromHtml turns the markup into styled text, so tags are rendered
                        // rather than shown literally.
                        policyText.setText(Html.fromHtml(termsHtml));
                    }
                    if (response.body().getStatusCode() == 400) {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(TermsConditionsActivity.this, response.body().getStatus(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ApiResponse data = response.body();
                    // The progress bar is hidden before the body check, so it disappears whichever
                    // branch follows.
                    progressBar.setVisibility(View.INVISIBLE);
                    if(data!=null)
                        return;
                    else {
                        Toast.makeText(TermsConditionsActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                // Connectivity is checked again here to tell a lost connection apart from a server
                // failure, so the user sees the matching message.
                if(ConnectivityReceiver.isConnected()) {
                    Toast.makeText(TermsConditionsActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    call.cancel();
                } else {
                    Toast.makeText(TermsConditionsActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //Function to Allow the user to navigate back
    @Override
    public void onBackPressed() {
        // Back starts a new NavigationActivity carrying a "settingsfragment" extra, and
        // super.onBackPressed is not called, so this activity is not finished here.
        Intent intent = new Intent(this, NavigationActivity.class);
        intent.putExtra("settingsfragment", "back_to_settingsfragments");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termsandconditions);

        //Setting the action bar
        Toolbar policyToolbar = findViewById(R.id.policy_toolbar);
        setSupportActionBar(policyToolbar);

        //Define the UI components
        policyText = findViewById(R.id.txtview_policy);
        policyRoot = findViewById(R.id.policy_root);
        progressBar = findViewById(R.id.progress);

        //Loading saved data from Shared Preferences
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Missing keys fall back to 0 or "", and these values are only forwarded to
        // DetailsSubmitter.
        userId = prefs.getInt("userid", 0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        token = prefs.getString("token", "");
        role = prefs.getInt("role", 0);

        //If data connectivity present, load the terms & conditions content
        if(ConnectivityReceiver.isConnected()) {
            //Submit the details of User activity to the server
            DetailsSubmitter.submitDetails(email, md5Password, userId, role, "VDA", "Terms & Conditions", token, "mobile");
            // Terms are requested only when online; offline, only the toast below is shown and no
            // request is made.
            loadTerms(policyId);
        } else {
            Toast.makeText(this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }
}
