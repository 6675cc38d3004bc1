/*
 * Collects the user's agreement to a privacy policy and terms before marking them logged in.
 * Tapping either document link stores an "opened" flag in the "MyPrefs" preferences and opens that
 * document, and each checkbox stores a "checked" flag whenever it changes. onCreate reads these
 * flags back, so a checkbox is enabled only once its document has been opened, and earlier ticks
 * survive the round trip to a document screen. Accept sends the consent request only when both
 * boxes are ticked; a 200 reply sets isLoggedIn and opens NavigationActivity, while deny and back
 * both lead to MainActivity.
 */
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
    AppCompatCheckBox privacyCheckBox,termsCheckBox;
    AppCompatButton acceptButton,denyButton,okButton;
    TextView errorText,privacyPolicyText,termsText;
    SharedPreferences prefs;
    /**
     * Each flag is 0 when unset; the opened flags are stored as 1 and 2 and the checked flags as 3
     * and 4, and onCreate compares against exactly these values.
     */
    int userId,roleId,privacyOpened,termsOpened,privacyChecked,termsChecked,savedPrivacyOpened,savedTermsOpened,savedPrivacyChecked,savedTermsChecked;
    LinearLayout consentLayout;
    Toolbar toolbar;

    /**
     * Posts the consent for the given user and role. The reply body's status code, not the HTTP
     * status, decides between success (200) and showing the server's status text (400). Other body
     * codes and a null body on a successful reply leave the screen unchanged.
     */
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
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("isLoggedIn",true);
                            // commit writes synchronously, so isLoggedIn is stored before the next
                            // screen starts; this activity is not finished and stays beneath
                            // NavigationActivity.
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
                    // Retrofit leaves the body null for unsuccessful replies, so this branch
                    // normally ends in the generic error toast.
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
                // A failure while connected is shown as a server error, otherwise as lost
                // connectivity.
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

        privacyCheckBox = findViewById(org.galvivio.velammaldigital.R.id.consent_privacy_policy);
        termsCheckBox = findViewById(org.galvivio.velammaldigital.R.id.consent_terms_conditions);
        acceptButton = findViewById(org.galvivio.velammaldigital.R.id.btn_accept);
        denyButton = findViewById(org.galvivio.velammaldigital.R.id.btn_deny);
        consentLayout = findViewById(org.galvivio.velammaldigital.R.id.ll_consent);
        toolbar = findViewById(org.galvivio.velammaldigital.R.id.toolbar_consent);

        errorText = findViewById(org.galvivio.velammaldigital.R.id.text_error);

        privacyPolicyText = findViewById(org.galvivio.velammaldigital.R.id.text_privacy_policy);
        termsText = findViewById(org.galvivio.velammaldigital.R.id.text_terms_conditions);

        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(org.galvivio.velammaldigital.R.color.white));
        getSupportActionBar().setTitle(org.galvivio.velammaldigital.R.string.consent);

        // The same preference file holds the consent flags below, so their values outlive this
        // activity and are read again each time it is created.
        prefs = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        userId = prefs.getInt("userid",0);
        roleId = prefs.getInt("role",0);

        // Without a connection no listeners are attached and the saved flags are not restored, so
        // the links and buttons do nothing.
        if(ConnectivityReceiver.isConnected())
        {
            privacyPolicyText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                   // Written before the document opens. When the document screen's back handler
                   // starts ConsentActivity again, onCreate sees 1 and enables the privacy
                   // checkbox.
                   privacyOpened = 1;
                   SharedPreferences.Editor editor = prefs.edit();
                   editor.putInt("txt_privacy",privacyOpened);
                   editor.commit();
                   Intent privacy = new Intent(ConsentActivity.this,ConsentPrivacyPolicyActivity.class);
                   startActivity(privacy);
                }
            });

            termsText.setOnClickListener(new View.OnClickListener()
            {
               @Override
               public void onClick(View v)
               {
                  // Same pattern as the privacy link, with value 2 enabling the terms checkbox on
                  // the next onCreate.
                  termsOpened = 2;
                  SharedPreferences.Editor editor = prefs.edit();
                  editor.putInt("txt_terms",termsOpened);
                  editor.commit();
                  Intent terms = new Intent(ConsentActivity.this,ConsentTermsconditionActivity.class);
                  startActivity(terms);
               }
            });

            privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
                {
                   // Unchecking stores 0, so a later onCreate restores the box as unticked.
                   privacyChecked = isChecked ? 3 : 0;
                   SharedPreferences.Editor editor = prefs.edit();
                   editor.putInt("privacy_check",privacyChecked);
                   editor.apply();
                   editor.commit();
                }
            });

            termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
                {
                   // Same scheme as the privacy box, with 4 for ticked.
                   termsChecked = isChecked ? 4 : 0;
                   SharedPreferences.Editor editor = prefs.edit();
                   editor.putInt("terms_check",termsChecked);
                   editor.apply();
                   editor.commit();
                }
            });

            // These reads happen after the listeners are attached. The setChecked(true) calls
            // below therefore trigger the listeners, which write back the same 3 or 4.
            savedPrivacyOpened = prefs.getInt("txt_privacy",0);
            savedTermsOpened = prefs.getInt("txt_terms",0);
            savedPrivacyChecked = prefs.getInt("privacy_check",0);
            savedTermsChecked = prefs.getInt("terms_check",0);

            // A checkbox is enabled only after its document has been opened
            if(savedPrivacyOpened == 1 && savedTermsOpened == 2)
            {
                privacyCheckBox.setEnabled(true);
                termsCheckBox.setEnabled(true);
            }
            else if(savedPrivacyOpened == 1)
            {
                privacyCheckBox.setEnabled(true);
                termsCheckBox.setEnabled(false);
            }
            else if(savedTermsOpened == 2)
            {
                privacyCheckBox.setEnabled(false);
                termsCheckBox.setEnabled(true);
            }
            else
            {
                privacyCheckBox.setEnabled(false);
                termsCheckBox.setEnabled(false);
            }

            // Example: privacy_check 3 with terms_check 0 restores only the privacy box as ticked.
            if(savedPrivacyChecked == 3 && savedTermsChecked == 4)
            {
                privacyCheckBox.setChecked(true);
                termsCheckBox.setChecked(true);
            }
            else if(savedPrivacyChecked == 3)
            {
                privacyCheckBox.setChecked(true);
                termsCheckBox.setChecked(false);
            }
            else if(savedTermsChecked == 4)
            {
                privacyCheckBox.setChecked(false);
                termsCheckBox.setChecked(true);
            }
            else
            {
                privacyCheckBox.setChecked(false);
                termsCheckBox.setChecked(false);
            }

            acceptButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The first three branches cover every case with at least one box unticked,
                    // and all show the same consent_error text. Only both ticked reaches
                    // submitConsent, and the error text is not hidden again on that path.
                    if(!(privacyCheckBox.isChecked()) && termsCheckBox.isChecked())
                    {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(org.galvivio.velammaldigital.R.string.consent_error);
                    }
                    else if(privacyCheckBox.isChecked() && !termsCheckBox.isChecked())
                    {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(org.galvivio.velammaldigital.R.string.consent_error);
                    }
                    else if(!(privacyCheckBox.isChecked()) && !termsCheckBox.isChecked())
                    {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(org.galvivio.velammaldigital.R.string.consent_error);
                    }
                    else
                    {
                        if(privacyCheckBox.isChecked() && termsCheckBox.isChecked())
                        {
                            // userId and roleId default to 0 when the login data is missing and
                            // are sent as they are.
                            submitConsent(userId,roleId);
                        }
                    }
                }
            });

            denyButton.setOnClickListener(new View.OnClickListener()
            {
               @Override
               public void onClick(View view)
               {
                   // The dialog cannot be dismissed by back or outside taps, so its OK button,
                   // which opens MainActivity, is the only exit this code provides.
                   AlertDialog.Builder builder = new AlertDialog.Builder(ConsentActivity.this);
                   builder.setCancelable(false);
                   LayoutInflater layoutInflaterAndroid = getLayoutInflater();
                   @SuppressLint("InflateParams")
                   View promptView = layoutInflaterAndroid.inflate(org.galvivio.velammaldigital.R.layout.dialog_consent_activity, null);
                   builder.setView(promptView);
                   Dialog alertD = builder.create();
                   alertD.show();
                   // The button is looked up in the inflated dialog view, not the activity layout,
                   // since it exists only there.
                   okButton = promptView.findViewById(org.galvivio.velammaldigital.R.id.btn_ok);
                   okButton.setOnClickListener(new View.OnClickListener()
                   {
                      @Override
                      public void onClick(View view)
                      {
                          // The dialog is left showing and this activity is not finished when
                          // MainActivity starts.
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

    /**
     * super is not called, so back starts MainActivity instead of finishing, and this activity
     * remains beneath it.
     */
    @Override
    public void onBackPressed()
    {
        Intent back = new Intent(ConsentActivity.this,MainActivity.class);
        startActivity(back);
    }
}
