package org.galvivio.velammaldigital.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ApiClientFactory;
import app.api.ApiService;

import app.model.ApiResponse;

public class ConsentActivity extends AppCompatActivity
{
    AppCompatCheckBox L,M;
    AppCompatButton N,O,P;
    TextView Q,R,S;
    SharedPreferences T;
    int U,V,Y,Z,a0,b0,c0,d0,e0,f0;
    LinearLayout W;
    Toolbar X;

    private void submitConsent(int id,int role)
    {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.setConsent(id,role);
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
                            SharedPreferences.Editor editor = T.edit();
                            editor.putBoolean("isLoggedIn",true);
                            editor.commit();
                            Intent i = new Intent(ConsentActivity.this, NavigationActivity.class);
                            startActivity(i);
                        }
                        if(apiResponse.getStatusCode() == 400)
                        {
                            Toast.makeText(ConsentActivity.this,apiResponse.getStatus(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        return;
                    }
                }
                else
                {
                    ApiResponse apiResponse = response.body();
                    if(apiResponse!=null)
                    {
                        return;
                    }
                    Toast.makeText(ConsentActivity.this,org.galvivio.velammaldigital.R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t)
            {
                if(ConnectivityReceiver.isConnected())
                {
                    call.cancel();
                    Toast.makeText(ConsentActivity.this,org.galvivio.velammaldigital.R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(ConsentActivity.this,org.galvivio.velammaldigital.R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(org.galvivio.velammaldigital.R.layout.activity_consent);

        L = findViewById(org.galvivio.velammaldigital.R.id.consent_privacy_policy);
        M = findViewById(org.galvivio.velammaldigital.R.id.consent_terms_conditions);
        N = findViewById(org.galvivio.velammaldigital.R.id.btn_accept);
        O = findViewById(org.galvivio.velammaldigital.R.id.btn_deny);
        W = findViewById(org.galvivio.velammaldigital.R.id.ll_consent);
        X = findViewById(org.galvivio.velammaldigital.R.id.toolbar_consent);

        Q = findViewById(org.galvivio.velammaldigital.R.id.text_error);

        R = findViewById(org.galvivio.velammaldigital.R.id.text_privacy_policy);
        S = findViewById(org.galvivio.velammaldigital.R.id.text_terms_conditions);

        setSupportActionBar(X);
        X.setTitleTextColor(getResources().getColor(org.galvivio.velammaldigital.R.color.white));
        getSupportActionBar().setTitle(org.galvivio.velammaldigital.R.string.consent);

        T = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        U = T.getInt("userid",0);
        V = T.getInt("role",0);

        if(ConnectivityReceiver.isConnected())
        {
            R.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                   Y = 1;
                   SharedPreferences.Editor editor = T.edit();
                   editor.putInt("txt_privacy",Y);
                   editor.commit();
                   Intent privacy = new Intent(ConsentActivity.this,ConsentPrivacyPolicyActivity.class);
                   startActivity(privacy);
                }
            });

            S.setOnClickListener(new View.OnClickListener()
            {
               @Override
               public void onClick(View v)
               {
                  Z = 2;
                  SharedPreferences.Editor editor = T.edit();
                  editor.putInt("txt_terms",Z);
                  editor.commit();
                  Intent terms = new Intent(ConsentActivity.this,ConsentTermsconditionActivity.class);
                  startActivity(terms);
               }
            });

            L.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
                {
                   a0 = isChecked ? 3 : 0;
                   SharedPreferences.Editor editor = T.edit();
                   editor.putInt("privacy_check",a0);
                   editor.apply();
                   editor.commit();
                }
            });

            M.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
                {
                   b0 = isChecked ? 4 : 0;
                   SharedPreferences.Editor editor = T.edit();
                   editor.putInt("terms_check",b0);
                   editor.apply();
                   editor.commit();
                }
            });

            c0 = T.getInt("txt_privacy",0);
            d0 = T.getInt("txt_terms",0);
            e0 = T.getInt("privacy_check",0);
            f0 = T.getInt("terms_check",0);

            // A checkbox is enabled only after its document has been opened
            if(c0 == 1 && d0 == 2)
            {
                L.setEnabled(true);
                M.setEnabled(true);
            }
            else if(c0 == 1)
            {
                L.setEnabled(true);
                M.setEnabled(false);
            }
            else if(d0 == 2)
            {
                L.setEnabled(false);
                M.setEnabled(true);
            }
            else
            {
                L.setEnabled(false);
                M.setEnabled(false);
            }

            if(e0 == 3 && f0 == 4)
            {
                L.setChecked(true);
                M.setChecked(true);
            }
            else if(e0 == 3)
            {
                L.setChecked(true);
                M.setChecked(false);
            }
            else if(f0 == 4)
            {
                L.setChecked(false);
                M.setChecked(true);
            }
            else
            {
                L.setChecked(false);
                M.setChecked(false);
            }

            N.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(!(L.isChecked()) && M.isChecked())
                    {
                        Q.setVisibility(View.VISIBLE);
                        Q.setText(org.galvivio.velammaldigital.R.string.consent_error);
                    }
                    else if(L.isChecked() && !M.isChecked())
                    {
                        Q.setVisibility(View.VISIBLE);
                        Q.setText(org.galvivio.velammaldigital.R.string.consent_error);
                    }
                    else if(!(L.isChecked()) && !M.isChecked())
                    {
                        Q.setVisibility(View.VISIBLE);
                        Q.setText(org.galvivio.velammaldigital.R.string.consent_error);
                    }
                    else
                    {
                        if(L.isChecked() && M.isChecked())
                        {
                            submitConsent(U,V);
                        }
                    }
                }
            });

            O.setOnClickListener(new View.OnClickListener()
            {
               @Override
               public void onClick(View view)
               {
                   AlertDialog.Builder builder = new AlertDialog.Builder(ConsentActivity.this);
                   builder.setCancelable(false);
                   LayoutInflater layoutInflaterAndroid = getLayoutInflater();
                   @SuppressLint("InflateParams")
                   View promptView = layoutInflaterAndroid.inflate(org.galvivio.velammaldigital.R.layout.dialog_consent_activity, null);
                   builder.setView(promptView);
                   Dialog alertD = builder.create();
                   alertD.show();
                   P = promptView.findViewById(org.galvivio.velammaldigital.R.id.btn_ok);
                   P.setOnClickListener(new View.OnClickListener()
                   {
                      @Override
                      public void onClick(View view)
                      {
                          Intent main = new Intent(ConsentActivity.this,MainActivity.class);
                          startActivity(main);
                      }
                   });
               }
            });
        }
        else
        {
            Toast.makeText(ConsentActivity.this,org.galvivio.velammaldigital.R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed()
    {
        Intent back = new Intent(ConsentActivity.this,MainActivity.class);
        startActivity(back);
    }
}
