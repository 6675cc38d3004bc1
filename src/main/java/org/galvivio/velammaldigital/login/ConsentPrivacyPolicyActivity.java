/*
 * Fetches a policy document from the server and displays its HTML in a text view. onCreate binds
 * the toolbar, text view and progress bar. Only when ConnectivityReceiver reports a connection
 * does it call loadPolicy with the fixed type 1; the callback renders the returned markup or shows
 * an error. Back always starts ConsentActivity, whose onCreate then reads the txt_privacy flag
 * stored before this screen was opened.
 */
package org.galvivio.velammaldigital.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ApiClientFactory;
import app.api.ApiService;

import app.model.ApiResponse;

public class ConsentPrivacyPolicyActivity extends AppCompatActivity
{
    TextView policyText;
    LinearLayout rootLayout;
    /**
     * The only value passed to getPolicy in this class.
     */
    int policyType = 1;
    String policyHtml;
    ProgressBar progressBar;

    /**
     * Issues the request asynchronously; success needs an HTTP success plus a body status code of
     * 200.
     */
    private void loadPolicy(int type)
    {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getPolicy(type);
        call.enqueue(new Callback<ApiResponse>()
        {
            @Override
            public void onResponse(Call<ApiResponse> call,Response<ApiResponse> response)
            {
                if(response.isSuccessful())
                {
                    ApiResponse apiResponse = response.body();
                    if(apiResponse != null)
                    {
                        if(apiResponse.getStatusCode() == 200)
                        {
                           progressBar.setVisibility(View.INVISIBLE);
                           // Html.fromHtml turns the markup into styled text, so tags show as
                           // formatting rather than raw text.
                           policyHtml = apiResponse.getData().getPolicyData();
                           policyText.setText(Html.fromHtml(policyHtml));
                        }
                        // This is a separate if rather than an else, so a body code other than 200
                        // or 400 changes nothing and leaves the progress bar visible.
                        if(apiResponse.getStatusCode() == 400)
                        {
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(ConsentPrivacyPolicyActivity.this,apiResponse.getStatus(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        // A successful reply with no body returns without hiding the progress bar
                        // or showing any message.
                        return;
                    }
                }
                else
                {
                    // For unsuccessful replies Retrofit's body() is null, so this normally ends in
                    // the generic server error toast.
                    progressBar.setVisibility(View.INVISIBLE);
                    ApiResponse apiResponse = response.body();
                    if(apiResponse!=null)
                    {
                        return;
                    }
                    Toast.makeText(ConsentPrivacyPolicyActivity.this,R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t)
            {
                progressBar.setVisibility(View.INVISIBLE);
                if(ConnectivityReceiver.isConnected())
                {
                    call.cancel();
                    Toast.makeText(ConsentPrivacyPolicyActivity.this,R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(ConsentPrivacyPolicyActivity.this,R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termsandconditions);

        Toolbar mToolbar = findViewById(R.id.policy_toolbar);
        setSupportActionBar(mToolbar);

        policyText = findViewById(R.id.txtview_policy);
        rootLayout = findViewById(R.id.policy_root);
        progressBar = findViewById(R.id.progress);

        if(ConnectivityReceiver.isConnected())
        {
            loadPolicy(policyType);
        }
        else
        {
            // The request is skipped offline, so the progress bar is hidden here, since no
            // callback will hide it.
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(this,R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * super is not called, so this activity is not finished, and ConsentActivity is started on top
     * of it.
     */
    @Override
    public void onBackPressed()
    {
        Intent i = new Intent(ConsentPrivacyPolicyActivity.this,ConsentActivity.class);
        startActivity(i);
    }
}
