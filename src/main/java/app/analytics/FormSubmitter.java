package app.analytics;

import app.api.ApiClientFactory;
import app.api.ApiService;

import pe.b_2;
import pe.d_2;
import pe.p_2;

import app.model.ApiResponse;

import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

public class FormSubmitter {

    /**
     * The six arguments go to sendFirebaseNotification by position, so their order must match its
     * parameter order. All of them are passed as strings.
     */
    public static  void submitForm(String user_id,String group_id,String subject_id,String school_id,String studentId,String test_id){

        ApiService apiService= ApiClientFactory.createApiService().d(ApiService.class);
        b_2<ApiResponse> serviceResponseCall = apiService.sendFirebaseNotification
                (user_id, group_id, subject_id,school_id,studentId,test_id);


        serviceResponseCall.M(new d_2<ApiResponse>() {
            @Override
            public void a(b_2<ApiResponse> call, Throwable t) {

                if (ConnectivityReceiver.a()) {
                    call.cancel();
                }
            }

            @Override
            public void b(b_2<ApiResponse> call, p_2<ApiResponse> response) {
                if (response.e()) {
                    ApiResponse statusCode = response.a();
                    if (statusCode != null) {
                        statusCode.getStatusCode().intValue();
                    }
                } else if (response.b() != 400 && response.b() != 401 && response.b() != 204) {
                    ApiResponse statusCode = response.a();
                }
            }

        });
    }
}
