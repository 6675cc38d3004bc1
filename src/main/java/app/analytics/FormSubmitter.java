/*
 * Sends one sendFirebaseNotification request with the given user, group, subject, school, student
 * and test ids, then returns at once. The call is enqueued, and its callback only reads the
 * response, so the caller never learns the outcome.
 */
package app.analytics;

import app.api.ApiClientFactory;
import app.api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

public class FormSubmitter {

    public static  void submitForm(String user_id,String group_id,String subject_id,String school_id,String studentId,String test_id){

        ApiService apiService= ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> serviceResponseCall = apiService.sendFirebaseNotification
                (user_id, group_id, subject_id,school_id,studentId,test_id);


        serviceResponseCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                // On failure the call is cancelled only while the device reports connectivity;
                // nothing is logged or retried.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse statusCode = response.body();
                    if (statusCode != null) {
                        statusCode.getStatusCode().intValue();
                    }
                } else if (response.code() != 400 && response.code() != 401 && response.code() != 204) {
                    ApiResponse statusCode = response.body();
                }
            }

        });
    }
}
