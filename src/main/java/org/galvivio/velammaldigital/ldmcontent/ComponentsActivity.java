/*
 * Lists the components of a chapter in a RecyclerView, using identifiers and credentials stored in
 * the "MyPrefs" preferences. onCreate reads those values and titles the toolbar with the chapter
 * name. Only when ConnectivityReceiver reports a connection does it show the progress bar and call
 * loadServerTime. Its success path records the server time, configures the RecyclerView and only
 * then calls loadComponents, whose success path fills the shared components list and attaches a
 * ComponentListAdapter built with that time. The component request is therefore never sent unless
 * the time request returned a body status of 200.
 */
package org.galvivio.velammaldigital.ldmcontent;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ApiClientFactory;
import app.api.ApiService;

import app.details.ComponentListAdapter;

import app.model.ApiResponse;
import app.model.ComponentItem;

public class ComponentsActivity extends AppCompatActivity
{
    SharedPreferences prefs;
    Toolbar toolbar;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    ProgressBar progressBar;
    /**
     * serverTime stays null until the time request succeeds; it is read only when the component
     * adapter is built, which happens after it is set.
     */
    String prefsName = "MyPrefs",serverTime,email,md5Password,chapterName;
    int userId,gradeId,syllabusId,roleId,chapterId,subjectId;
    /**
     * Shared by the callbacks and the adapter; it is cleared and refilled in place on each
     * successful component response.
     */
    ArrayList<ComponentItem> components = null;

    /**
     * Sends the component request with the given credentials and ids and handles the reply
     * asynchronously. Retrofit delivers these callbacks on the main thread on Android, so they can
     * touch views directly. Every branch of both callbacks hides the progress bar.
     */
    private void loadComponents(final String email,final String md,
                    final int userId,final int gradeId,final int syllabusId,final int roleId,final int chapterId,final int subjectId)
    {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getLdmComponent(email,md,userId,gradeId,syllabusId,roleId,chapterId,subjectId);
        call.enqueue(new Callback<ApiResponse>()
        {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
            {
                if(response.isSuccessful())
                {
                    ApiResponse apiResponse = response.body();
                    if(apiResponse != null)
                    {
                        // The body carries its own status code, separate from the HTTP status; a
                        // 2xx reply whose body reports anything other than 200 is shown as a
                        // server error.
                        if(apiResponse.getStatusCode() == 200)
                        {
                            progressBar.setVisibility(View.INVISIBLE);
                            // Cleared first so that a repeated response does not append duplicates
                            // to the list.
                            components.clear();
                            // A null component list leaves the list empty, so an empty adapter is
                            // still attached.
                            if(apiResponse.getComponents()!= null)
                            {
                                for(int i=0;i<apiResponse.getComponents().size();i++)
                                {
                                    components.add(apiResponse.getComponents().get(i));
                                }
                            }
                            // A fresh adapter is created on every successful response and receives
                            // serverTime, which loadServerTime set before calling this method.
                            adapter = new ComponentListAdapter(ComponentsActivity.this,components,serverTime);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                        else
                        {
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(ComponentsActivity.this,org.galvivio.velammaldigital.R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(ComponentsActivity.this,org.galvivio.velammaldigital.R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                else if(response.code()==400 || response.code()==401 || response.code()==204)
                {
                    progressBar.setVisibility(View.INVISIBLE);
                    try
                    {
                        final JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(ComponentsActivity.this,jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception e)
                    {
                        // Reached when the error body is absent, is not JSON or lacks "status"; a
                        // generic server error is shown instead.
                        Toast.makeText(ComponentsActivity.this,org.galvivio.velammaldigital.R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // Any other unsuccessful code lands here. Retrofit leaves body() null for
                    // non-2xx replies, so the generic server error toast is the usual outcome.
                    progressBar.setVisibility(View.INVISIBLE);
                    ApiResponse apiResponse = response.body();
                    if(apiResponse!=null)
                    {
                        return;
                    }
                    Toast.makeText(ComponentsActivity.this,org.galvivio.velammaldigital.R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t)
            {
                // onFailure covers transport errors and body conversion failures; the connectivity
                // check decides whether the user sees a server error or a disconnected message.
                Log.d("failure", String.valueOf(t.getMessage()));
                progressBar.setVisibility(View.INVISIBLE);
                if(ConnectivityReceiver.isConnected())
                {
                    call.cancel();
                    Toast.makeText(ComponentsActivity.this,org.galvivio.velammaldigital.R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(ComponentsActivity.this,org.galvivio.velammaldigital.R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the server time and, on success, prepares the RecyclerView and starts the component
     * request. This must run before loadComponents because the adapter needs serverTime.
     */
    private void loadServerTime()
    {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getServerTime();
        call.enqueue(new Callback<ApiResponse>()
        {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
            {
                if(response.isSuccessful())
                {
                    ApiResponse apiResponse= response.body();
                    if(apiResponse!=null)
                    {
                        if(apiResponse.getStatusCode() == 200)
                        {
                            // Stored before loadComponents is called, so the adapter built in its
                            // callback receives the time whenever the server supplies one.
                            serverTime = apiResponse.getServerTimeIso();
                            recyclerView.setHasFixedSize(true);
                            // The layout manager is attached here, before any adapter, because a
                            // RecyclerView without one lays out nothing.
                            layoutManager = new LinearLayoutManager(ComponentsActivity.this);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            // loadServerTime is called only from onCreate, so only one divider
                            // decoration is added per activity instance.
                            recyclerView.addItemDecoration(new DividerItemDecoration(ComponentsActivity.this, LinearLayoutManager.VERTICAL));
                            loadComponents(email,md5Password,userId,gradeId,syllabusId,roleId,chapterId,subjectId);
                        }
                        else
                        {
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(ComponentsActivity.this,org.galvivio.velammaldigital.R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(ComponentsActivity.this,org.galvivio.velammaldigital.R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
                else if(response.code()==402)
                {
                    progressBar.setVisibility(View.INVISIBLE);
                    try
                    {
                        final JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(ComponentsActivity.this,jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e)
                    {
                        Toast.makeText(ComponentsActivity.this,org.galvivio.velammaldigital.R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t)
            {
                progressBar.setVisibility(View.INVISIBLE);
                if(ConnectivityReceiver.isConnected())
                {
                    call.cancel();
                    Toast.makeText(ComponentsActivity.this,org.galvivio.velammaldigital.R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(ComponentsActivity.this,org.galvivio.velammaldigital.R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(org.galvivio.velammaldigital.R.layout.components_activity);

        recyclerView = findViewById(org.galvivio.velammaldigital.R.id.component_recyclerview);
        progressBar = findViewById(org.galvivio.velammaldigital.R.id.progress);
        prefs = getSharedPreferences(prefsName,MODE_PRIVATE);
        // Missing keys default to an empty string or 0, and these values are sent unchanged in the
        // component request.
        chapterName = prefs.getString("component_chapter_name","");
        userId = prefs.getInt("userid",0);
        gradeId = prefs.getInt("gradeid",0);
        syllabusId = prefs.getInt("syllabusid",0);
        roleId = prefs.getInt("role",0);
        email = prefs.getString("email","");
        md5Password = prefs.getString("md5_password","");
        subjectId = prefs.getInt("subjectid",0);
        chapterId = prefs.getInt("content_chapterid",0);

        toolbar = findViewById(org.galvivio.velammaldigital.R.id.toolbar_component);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(org.galvivio.velammaldigital.R.color.white));
        // getSupportActionBar is non-null here because setSupportActionBar was called just above.
        getSupportActionBar().setTitle(chapterName);
        components = new ArrayList<>();
        components.clear();
        // Without a connection no request is sent, and the progress bar keeps whatever visibility
        // the layout gives it.
        if(ConnectivityReceiver.isConnected())
        {
            progressBar.setVisibility(View.VISIBLE);
            loadServerTime();
        }
        else
        {
            Toast.makeText(ComponentsActivity.this,org.galvivio.velammaldigital.R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }
}
