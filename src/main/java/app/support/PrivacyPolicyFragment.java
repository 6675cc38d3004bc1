/*
 * Fetches a policy text from the server and shows it as formatted HTML in a text view. When the
 * view is built, bindViews reads the stored user identity, reports the screen visit through
 * DetailsSubmitter and then calls loadPolicy with the fixed policyType. The asynchronous callback
 * either renders the returned HTML or shows a toast for a 400 status, an unparsed error reply or a
 * failed call.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivacyPolicyFragment extends Fragment {
    TextView policyText;
    RelativeLayout policyRoot;
    ProgressBar progressBar;

    /**
     * Fixed at 1 and sent unchanged to getPolicy on every load.
     */
    int policyType = 1;

    SharedPreferences prefs;

    int userId;
    String email;
    String md5Password;
    String token;
    int role;

    String policyHtml;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.privacy_policy);
        View view = inflater.inflate(R.layout.fragment_policy, container, false);

        bindViews(view);

        return view;
    }
    /**
     * Runs on each view creation, so the visit is reported and the policy fetched again every time
     * the screen is shown.
     */
    private void bindViews(View view) {
        policyText = view.findViewById(R.id.txtview_policy);
        policyRoot = view.findViewById(R.id.policy_root);
        progressBar = view.findViewById(R.id.progress);

        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userId = prefs.getInt("userid",0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        token = prefs.getString("token","");
        role = prefs.getInt("role", 0);

        DetailsSubmitter.submitDetails(
                email,
                md5Password,
                userId,
                role,
                "VDA",
                "Privacy Policy",
                token,
                "mobile"
        );


        loadPolicy(policyType);
    }
    /**
     * The progress bar is hidden only in the branches below. A successful reply with a null body,
     * or with a status code other than 200 or 400, leaves it visible and shows no message.
     */
    private void loadPolicy(int policyType){
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getPolicy(policyType);

        call.enqueue(new Callback<>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if(response.isSuccessful()){

                    ApiResponse myResponse = response.body();

                    if (myResponse == null) {
                        return;
                    }

                    if (response.body().getStatusCode() == 200) {
                        progressBar.setVisibility(View.INVISIBLE);
                        // The returned markup is kept in policyHtml, then converted by
                        // Html.fromHtml into styled text for the view.
                        policyHtml = myResponse.getData().getPolicyData();

                        policyText.setText(Html.fromHtml(policyHtml));

                    }
                    // On 400 the server's own status text is shown as a toast, and the text view
                    // keeps whatever it displayed before.
                    if (response.body().getStatusCode() == 400) {
                        progressBar.setVisibility(View.INVISIBLE);
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), response.body().getStatus(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    ApiResponse errorResponse = response.body();
                    // A parsed body on a non-2xx reply ends the callback with no message. Only an
                    // empty body produces the server-error toast.
                    if (errorResponse != null) return;
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                // A failure while a connection is reported counts as a server error. Otherwise the
                // user is told the internet is disconnected.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if(getActivity() ==  null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if(getActivity() ==  null) return;
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });



    }
}
