package app.analytics;

import android.util.Log;

import org.json.JSONObject;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;

import app.model.ApiResponse;

import pe.b_2;
import pe.d_2;
import pe.p_2;

public class DetailsSubmitter {

    /**
     * Arguments go to postUserActivity by position, so their order must match its declaration.
     * Here group_id and subject_id are ints, while FormSubmitter passes its ids as strings.
     */
    public static  void submitDetails(String platform,String teacher_id,int group_id,int subject_id,
                                      String type,String subject_name,String deviceModel,String group_name){

        ApiService apiService= ApiClientFactory.createApiService().d(ApiService.class);
        b_2<ApiResponse> serviceResponseCall = apiService.postUserActivity
                (platform, teacher_id, group_id,subject_id,type,subject_name,deviceModel,group_name);


        serviceResponseCall.M(new d_2<ApiResponse>() {
            @Override
            public void a(b_2<ApiResponse> call, Throwable t) {
                Log.d("failure",t.getMessage());

                if (ConnectivityReceiver.a()) {
                    call.cancel();
                }
            }

            @Override
            public void b(b_2<ApiResponse> call, p_2<ApiResponse> response) {
                if (response.e()) {
                    ApiResponse statusCode = response.a();
                } else {
                    // The values 400, 401, 204 and 402 lead to reading the body as text. Every
                    // other value falls through to the last else.
                    if (response.b() == 400 || response.b() == 401 || response.b() == 204 || response.b() == 402) {


                        try {

                            String responseStr = response.d().M();

                            // A body that is not a JSON object makes this constructor throw
                            // JSONException, and the empty catch below absorbs it.
                            JSONObject jsonObject = new JSONObject(responseStr);



                        } catch (Exception e) {
                        }
                    } else {
                        ApiResponse statusCode = response.a();

                    }
                }
            }

        });
    }
}
