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
    SharedPreferences Q;
    Toolbar L;
    RecyclerView M;
    RecyclerView.Adapter N;
    private RecyclerView.LayoutManager O;
    ProgressBar P;
    String R = "MyPrefs",S,T,U,V;
    int W,X,Y,Z,a0,b0;
    ArrayList<ComponentItem> c0 = null;

    private void w0(final String email,final String md,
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
                        if(apiResponse.getStatusCode() == 200)
                        {
                            P.setVisibility(View.INVISIBLE);
                            c0.clear();
                            if(apiResponse.getComponents()!= null)
                            {
                                for(int i=0;i<apiResponse.getComponents().size();i++)
                                {
                                    c0.add(apiResponse.getComponents().get(i));
                                }
                            }
                            N = new ComponentListAdapter(ComponentsActivity.this,c0,S);
                            M.setAdapter(N);
                            N.notifyDataSetChanged();
                        }
                        else
                        {
                            P.setVisibility(View.INVISIBLE);
                            Toast.makeText(ComponentsActivity.this,org.galvivio.velammaldigital.R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        P.setVisibility(View.INVISIBLE);
                        Toast.makeText(ComponentsActivity.this,org.galvivio.velammaldigital.R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                else if(response.code()==400 || response.code()==401 || response.code()==204)
                {
                    P.setVisibility(View.INVISIBLE);
                    try
                    {
                        final JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(ComponentsActivity.this,jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception e)
                    {
                        Toast.makeText(ComponentsActivity.this,org.galvivio.velammaldigital.R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    P.setVisibility(View.INVISIBLE);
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
                Log.d("failure", String.valueOf(t.getMessage()));
                P.setVisibility(View.INVISIBLE);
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

    private void x0()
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
                            S = apiResponse.getServerTimeIso();
                            M.setHasFixedSize(true);
                            O = new LinearLayoutManager(ComponentsActivity.this);
                            M.setLayoutManager(O);
                            M.setHasFixedSize(true);
                            M.setItemAnimator(new DefaultItemAnimator());
                            M.addItemDecoration(new DividerItemDecoration(ComponentsActivity.this, LinearLayoutManager.VERTICAL));
                            w0(T,U,W,X,Y,Z,a0,b0);
                        }
                        else
                        {
                            P.setVisibility(View.INVISIBLE);
                            Toast.makeText(ComponentsActivity.this,org.galvivio.velammaldigital.R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        P.setVisibility(View.INVISIBLE);
                        Toast.makeText(ComponentsActivity.this,org.galvivio.velammaldigital.R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
                else if(response.code()==402)
                {
                    P.setVisibility(View.INVISIBLE);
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
                P.setVisibility(View.INVISIBLE);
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

        M = findViewById(org.galvivio.velammaldigital.R.id.component_recyclerview);
        P = findViewById(org.galvivio.velammaldigital.R.id.progress);
        Q = getSharedPreferences(R,MODE_PRIVATE);
        V = Q.getString("component_chapter_name","");
        W = Q.getInt("userid",0);
        X = Q.getInt("gradeid",0);
        Y = Q.getInt("syllabusid",0);
        Z = Q.getInt("role",0);
        T = Q.getString("email","");
        U = Q.getString("md5_password","");
        b0 = Q.getInt("subjectid",0);
        a0 = Q.getInt("content_chapterid",0);

        L = findViewById(org.galvivio.velammaldigital.R.id.toolbar_component);
        setSupportActionBar(L);
        L.setTitleTextColor(getResources().getColor(org.galvivio.velammaldigital.R.color.white));
        getSupportActionBar().setTitle(V);
        c0 = new ArrayList<>();
        c0.clear();
        if(ConnectivityReceiver.isConnected())
        {
            P.setVisibility(View.VISIBLE);
            x0();
        }
        else
        {
            Toast.makeText(ComponentsActivity.this,org.galvivio.velammaldigital.R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }
}
