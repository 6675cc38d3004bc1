/*
 * Plays Articulate content in a WebView, using ids that earlier screens stored in "MyPrefs".
 * onCreate reads those ids only when online, configures the WebView and calls loadArticulateUrl.
 * That call asks the server for the content address, saves it under "content_articulate_code" and
 * loads it. The back key first steps through WebView history in onKeyDown. When no history is
 * left, onBackPressed either posts the content status through loadContent (role 1) or goes
 * straight to ContentTitleActivity, finishing this activity in both cases. The id fields set in
 * onCreate are shared with onBackPressed.
 */
package org.galvivio.velammaldigital.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.subjects.ArticulateWebViewClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

public class ArticulateContent extends Activity {

    /**
     * Platform label sent with getVideoAnalyticsDetails.
     */
    String articulateCode, platform = "Mobile";
    int userId, role, subjectId, chapterId, conceptTopicId, contentTopicId;
    LinearLayout rootLayout;

    //Variables Declaration for Preferences
    SharedPreferences prefs;

    /**
     * Stays null when onCreate runs offline, which is why onKeyDown checks it before use.
     */
    private WebView webView = null;

    //Function to submit the content status and return to the content title page
    private void loadContent(int userId, int role, int contentTopicId) {
        //Creating Rest Services
        ApiService articulateService = ApiClientFactory.createApiService().create(ApiService.class);

        //Define the Call object for content title
        Call<ApiResponse> call = articulateService.storeVideoAnalyticsStatus(userId, role, contentTopicId);

        //Make the asynchronous call
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // For role 1, ContentTitleActivity opens only after this reply reports status 200;
                // a 400 shows the server's status text instead.
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse == null) return;
                    if (apiResponse.getStatusCode() == 200) {
                        Intent intent = new Intent(ArticulateContent.this, ContentTitleActivity.class);
                        startActivity(intent);
                    }
                    if (apiResponse.getStatusCode() == 400) {
                        Toast.makeText(ArticulateContent.this, apiResponse.getStatus(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For non-2xx replies, a server error toast appears only when no body was
                    // parsed.
                    ApiResponse data = response.body();
                    if(data!=null)
                        return;
                    else {
                        Toast.makeText(ArticulateContent.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if(ConnectivityReceiver.isConnected()) {
                    Toast.makeText(ArticulateContent.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    call.cancel();
                } else {
                    Toast.makeText(ArticulateContent.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //Articulate URL loading function based on content id
    private void loadArticulateUrl(int userId, int role, int subjectId, int chapterId, int conceptTopicId, int contentTopicId, String platform) {
        //Creating Rest Services
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);

        //Define the Call object
        Call<ApiResponse> call = service.getVideoAnalyticsDetails(userId, role, subjectId, chapterId, conceptTopicId, contentTopicId, platform);

        //Make the asynchronous call
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse == null) return;
                    if (apiResponse.getStatusCode() == 200) {
                        //Retrieve the articulate url based on content id from server
                        articulateCode = apiResponse.getVideoData().getCode();

                        //Setting the App Preferences
                        SharedPreferences.Editor editor = prefs.edit();
                        // The code stored here is the same string loaded into the WebView next;
                        // commit writes it synchronously before loading starts.
                        editor.putString("content_articulate_code", articulateCode);
                        editor.commit();

                        //Loading articulate url in to the WebView
                        webView.loadUrl(articulateCode);
                    }
                    if (apiResponse.getStatusCode() == 400) {
                        Toast.makeText(ArticulateContent.this, apiResponse.getStatus(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ApiResponse data = response.body();
                    if(data!=null)
                        return;
                    else {
                        Toast.makeText(ArticulateContent.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if(ConnectivityReceiver.isConnected()) {
                    Toast.makeText(ArticulateContent.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    call.cancel();
                } else {
                    Toast.makeText(ArticulateContent.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //On back navigation, role 1 submits the content status first, others return to the content title page directly
    @Override
    public void onBackPressed() {
        // Role 1 goes through loadContent, so reaching the title page depends on the server reply;
        // other roles skip the request.
        if (role == 1) {
            loadContent(userId, role, contentTopicId);
        }
        else {
            startActivity(new Intent(this, ContentTitleActivity.class));
        }
        // Runs in both branches right after the request or start call, so this player is removed
        // from the back stack either way.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articulate_content);

        //Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Checks data connectivity
        if(ConnectivityReceiver.isConnected()) {
            //Define the UI components
            webView = findViewById(R.id.webview_articulate_content);
            // The root layout is found only on the online path, like webView.
            rootLayout = findViewById(R.id.root);

            //Loading the saved data
            prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // subjectid, content_chapterid and concept_topicid are the keys ConceptTitleActivity
            // saves when a concept is chosen; any missing key reads as 0.
            userId = prefs.getInt("userid", 0);
            role = prefs.getInt("role", 0);
            subjectId = prefs.getInt("subjectid", 0);
            chapterId = prefs.getInt("content_chapterid", 0);
            conceptTopicId = prefs.getInt("concept_topicid", 0);
            contentTopicId = prefs.getInt("content_topicid", 0);

            //Disable Zoom controls
            webView.getSettings().setSupportZoom(false);
            // Together with the line above and below, this turns off pinch zoom and the on-screen
            // zoom buttons.
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setDisplayZoomControls(false);

            //Enable Javascript in WebView
            webView.getSettings().setJavaScriptEnabled(true);
            // The client is built with this activity and decides how page navigation inside the
            // WebView is handled.
            ArticulateWebViewClient articulateWebViewClient = new ArticulateWebViewClient(this);

            //Set the WebView Client
            webView.setWebViewClient(articulateWebViewClient);
            // The request is sent only after the WebView is configured, so the URL from the reply
            // opens with JavaScript and the client already in place.
            loadArticulateUrl(userId, role, subjectId, chapterId, conceptTopicId, contentTopicId, platform);
        } else {
            // Offline, the fields are never read, so role stays 0 and back opens
            // ContentTitleActivity directly.
            Toast.makeText(this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    //Back key navigates back within the WebView history when possible
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With page history, back moves one page back, and returning true consumes the key so
        // onBackPressed is not reached; otherwise the default handling leads to onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
