/*
 * Sends one user-activity record to the backend without blocking. submitDetails builds the
 * logUserActivity call from its arguments and enqueues it, so the result arrives later in the
 * callback and nothing is returned to the caller. Response handling only reads the body or error
 * body, and no state is kept between calls.
 */
package app.analytics;

import android.util.Log;

import org.json.JSONObject;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;

import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailsSubmitter {

    public static  void submitDetails(String platform,String teacher_id,int group_id,int subject_id,
                                      String type,String subject_name,String deviceModel,String group_name){

        ApiService apiService= ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> serviceResponseCall = apiService.logUserActivity
                (platform, teacher_id, group_id,subject_id,type,subject_name,deviceModel,group_name);


        // enqueue runs the request off the calling thread; Retrofit delivers these callbacks on
        // the Android main thread by default.
        serviceResponseCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.d("failure",String.valueOf(t.getMessage()));

                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse statusCode = response.body();
                } else {
                    // For these codes the error body is parsed as JSON; a read or parse failure is
                    // swallowed by the empty catch.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {


                        try {

                            String responseStr = response.errorBody().string();

                            JSONObject jsonObject = new JSONObject(responseStr);



                        } catch (Exception e) {
                        }
                    } else {
                        ApiResponse statusCode = response.body();

                    }
                }
            }

        });
    }
}
