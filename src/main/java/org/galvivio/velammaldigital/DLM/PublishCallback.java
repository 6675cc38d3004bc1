/*
 * Handles the response to the addDlm request sent by PublishClickListener. On status 200 it starts
 * the recipient lookups on the adapter that match the role, and leaves the Publish button disabled
 * while they run. On a network failure, an unsuccessful response or a non-200 status it re-enables
 * the button, hides the progress bar and may show a message. A successful response with no body
 * returns without doing either.
 */
package org.galvivio.velammaldigital.DLM;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

/**
 * Keeps the listener so it can reach both the adapter's shared state and the row holder whose
 * button it restores.
 */
class PublishCallback implements Callback<ApiResponse> {
    final PublishClickListener listener;
    PublishCallback(PublishClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        // On failure the button and progress bar are restored first so the user can try again.
        listener.holder.pre_publish_bt.setEnabled(true);
        listener.holder.pre_publish_bt.setBackground(listener.adapter.activity.getResources().getDrawable(R.drawable.rounded_shape));
        if (PreviewaddDLMTeacherActivity.progressBar != null)
            PreviewaddDLMTeacherActivity.progressBar.setVisibility(View.INVISIBLE);
        // When connected, the call is cancelled and server_error shown, otherwise
        // internet_disconnected; each toast is skipped if the activity reference is null.
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            if (listener.adapter.activity == null) {
                return;
            }
            Toast.makeText(listener.adapter.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener.adapter.activity == null) {
            return;
        }
        Toast.makeText(listener.adapter.activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.isSuccessful()) {
            ApiResponse body = response.body();
            // A successful response without a body returns with the button still disabled and the
            // progress bar untouched.
            if (body == null)
            {
                return;
            }
            else
            {
                // With status 200 and a role other than 2, 4 or 20, no lookup starts and the
                // method returns with the button disabled.
                if (body.getStatusCode() == 200)
                {
                    // Role 2 walks the ids 1, 4, 20 and 19. Id 1 goes to sendDlmSubscription, 4
                    // and 20 go to subscribeDlm, each with navigate 1, and the last id, 19, goes
                    // to subscribeDlm with navigate 0. The requests run concurrently, so the
                    // navigate 0 lookup need not finish last.
                    if(listener.adapter.role == 2){
                        ArrayList<Integer> listData = new ArrayList<Integer>();
                        listData.add(1);
                        listData.add(4);
                        listData.add(20);
                        listData.add(19);
                        for (int i = 0; i < listData.size(); i++) {

                            if (i == listData.size() - 1) {
                                if(listData.get(i) == 19) {
                                    System.out.println("listdata+ids: "+listData.get(i));
                                    listener.adapter.subscribeDlm(listener.adapter.email, listener.adapter.password, listData.get(i),listener.adapter.schoolName,"subscribed","dlm" ,listener.adapter.currentYear, 0);
                                }

                            } else {
                                if(listData.get(i) == 1){
                                    System.out.println("listdata+ids: "+listData.get(i));
                                    listener.adapter.sendDlmSubscription(listener.adapter.email, listener.adapter.password,listener.adapter.gradeId,listener.adapter.sectionId, listData.get(i),"dlm",listener.adapter.schoolName,"subscribed",listener.adapter.currentYear,1);
                                } else if(listData.get(i) == 4 || listData.get(i) == 20)
                                {
                                    System.out.println("listdata+ids: "+listData.get(i));
                                    listener.adapter.subscribeDlm(listener.adapter.email, listener.adapter.password, listData.get(i),listener.adapter.schoolName,"subscribed","dlm" ,listener.adapter.currentYear, 1);
                                }
                            }
                        }

                    }
                   else if(listener.adapter.role == 20 || listener.adapter.role == 4)
                    {
                        // Roles 20 and 4 walk the ids 1, 2 and 19. Id 1 goes to
                        // sendDlmSubscription and 2 to sendDlmWithImages with a null tag, both
                        // with navigate 1; the last id, 19, goes to subscribeDlm with navigate 0.
                        ArrayList<Integer> listData = new ArrayList<Integer>();
                        listData.add(1);
                        listData.add(2);
                        listData.add(19);

                        for (int i = 0; i < listData.size(); i++) {
                            if (i == listData.size() - 1) {
                                if(listData.get(i) == 19) {
                                    System.out.println("listdata+ids: "+listData.get(i));
                                    listener.adapter.subscribeDlm(listener.adapter.email, listener.adapter.password, listData.get(i),listener.adapter.schoolName,"subscribed","dlm" ,listener.adapter.currentYear, 0);
                                }

                            } else {
                                if(listData.get(i) == 1){
                                    System.out.println("listdata+ids: "+listData.get(i));
                                   listener.adapter.sendDlmSubscription(listener.adapter.email, listener.adapter.password,listener.adapter.gradeId,listener.adapter.sectionId, listData.get(i),"dlm",listener.adapter.schoolName,"subscribed",listener.adapter.currentYear,1);
                                } else if(listData.get(i) == 2)
                                {
                                    System.out.println("listdata+ids: "+listData.get(i));
                                    listener.adapter.sendDlmWithImages(listener.adapter.email, listener.adapter.password, listData.get(i),"dlm",listener.adapter.schoolName,String.valueOf(listener.adapter.gradeId),String.valueOf(listener.adapter.sectionId),null,"subscribed",listener.adapter.currentYear, 1);
                                }
                            }
                        }
                    }
                }
                // This also returns after a 200.
                // Any other status inside a successful response restores the button and shows the
                // body's status text.
                if (response.body().getStatusCode() == 200)
                {
                    return;
                }
                listener.holder.pre_publish_bt.setEnabled(true);
                listener.holder.pre_publish_bt.setBackground(listener.adapter.activity.getResources().getDrawable(R.drawable.rounded_shape));
                if (PreviewaddDLMTeacherActivity.progressBar != null)
                    PreviewaddDLMTeacherActivity.progressBar.setVisibility(View.INVISIBLE);
                if (listener.adapter.activity == null) {
                    return;
                }
                Toast.makeText(listener.adapter.activity, response.body().getStatus(), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Unsuccessful HTTP response: the button and progress bar are restored, and server_error
        // is shown only when there is no body.
        listener.holder.pre_publish_bt.setEnabled(true);
        listener.holder.pre_publish_bt.setBackground(listener.adapter.activity.getResources().getDrawable(R.drawable.rounded_shape));
        if (PreviewaddDLMTeacherActivity.progressBar != null)
            PreviewaddDLMTeacherActivity.progressBar.setVisibility(View.INVISIBLE);
        if (response.body() != null) {
            return;
        }
        if (listener.adapter.activity == null) {
            return;
        }
        Toast.makeText(listener.adapter.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
    }

}
