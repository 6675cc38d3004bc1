/*
 * Lists the concepts of the chapter saved in "MyPrefs" and lets the user pick one. When online,
 * onCreate reads userid, subjectid and content_chapterid, shows the chapter name and progress bar,
 * and calls loadConcepts. A status-200 reply fills two parallel lists, binds them to a
 * ConceptTitleAdapter and installs a click listener. The listener stores the chosen concept with
 * the subject and chapter ids and opens ContentTitleActivity, which ArticulateContent later relies
 * on through the same keys. Back opens NavigationActivity with a "contentfragment" extra.
 */
package org.galvivio.velammaldigital.content;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.subjects.ConceptTitleAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

public class ConceptTitleActivity extends AppCompatActivity {

    /**
     * conceptIds and conceptNames are parallel: the same index holds the same concept, appended in
     * server order.
     */
    ArrayList<Integer> conceptIds = new ArrayList<>();
    ArrayList<String> conceptNames = new ArrayList<>();

    /**
     * index, conceptId and conceptName are fields used as loop scratch values inside the reply
     * callback.
     */
    int userId, subjectId, chapterId, conceptTopicId, conceptId, index;
    String topicName, conceptName;

    //Variables Declaration for Preferences
    SharedPreferences prefs;

    //Variables Declaration for UI components
    TextView chapterNameView;
    LinearLayout conceptLayout;
    ProgressBar progressBar;
    ListView conceptListView;

    //Concept id receiving function based on chapter selection
    private void loadConcepts(int userId, int chapterId) {
        //Creating Rest Services
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);

        //Define the Call object for contents
        Call<ApiResponse> call = service.getconcept(userId, chapterId);

        //Make the asynchronous call
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Only 2xx replies reach the status checks; within them, codes other than 200 or
                // 400 leave the progress bar showing.
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse == null) return;
                    if (apiResponse.getStatusCode() == 200) {
                        progressBar.setVisibility(View.INVISIBLE);

                        // For example, three concepts give indices 0, 1 and 2, so each list gains
                        // three entries in the order the server sent them.
                        for (index = 0; index < apiResponse.getConceptData().size(); index++) {
                            //Retrieving the conceptId and conceptName from server based on index
                            conceptId = apiResponse.getConceptData().get(index).getConceptId();
                            conceptName = apiResponse.getConceptData().get(index).getConceptName();

                            //Add concept id and name into the lists
                            conceptIds.add(conceptId);
                            conceptNames.add(conceptName);
                        }

                        //Initializing the adapter and setting up it to the listview
                        ConceptTitleAdapter conceptAdapter = new ConceptTitleAdapter(ConceptTitleActivity.this, conceptIds, conceptNames);
                        // The adapter receives both lists together, so their lengths and order
                        // must stay matched.
                        conceptListView.setAdapter(conceptAdapter);

                        //Allows the user to select the particular concept from the list
                        conceptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The clicked position is used directly as an index into the
                                    // response's concept list, which is the same order the adapter
                                    // lists were filled in.
                                    conceptTopicId = apiResponse.getConceptData().get(position).getConceptId();
                                    topicName = apiResponse.getConceptData().get(position).getConceptName();

                                //Storing subject, chapter and concept details into App Preferences
                                SharedPreferences.Editor editor = prefs.edit();
                                // subjectId and chapterId are re-saved with the values read in
                                // onCreate, so the next screens see a consistent set beside the
                                // chosen concept.
                                editor.putInt("subjectid", subjectId);
                                editor.putInt("content_chapterid", chapterId);
                                editor.putInt("concept_topicid", conceptTopicId);
                                editor.putString("concept_topicname", topicName);
                                // commit writes synchronously, so the values are stored before
                                // ContentTitleActivity starts and reads them.
                                editor.commit();

                                Intent intent = new Intent(getApplicationContext(), ContentTitleActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                    if (apiResponse.getStatusCode() == 400) {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(ConceptTitleActivity.this, apiResponse.getStatus(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any non-2xx reply hides the progress bar; the server error toast follows
                    // only when no body was parsed.
                    progressBar.setVisibility(View.INVISIBLE);
                    ApiResponse data = response.body();
                    if(data!=null)
                        return;
                    else {
                        Toast.makeText(ConceptTitleActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A failed call hides the progress bar first, then picks the toast by checking
                // connectivity.
                progressBar.setVisibility(View.INVISIBLE);
                if(ConnectivityReceiver.isConnected()) {
                    Toast.makeText(ConceptTitleActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    call.cancel();
                } else {
                    Toast.makeText(ConceptTitleActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //Function to navigate back to the content page
    @Override
    public void onBackPressed() {
        // Back starts NavigationActivity with a "contentfragment" extra rather than finishing this
        // activity.
        Intent intent = new Intent(this, NavigationActivity.class);
        intent.putExtra("contentfragment", "back_to_content");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concept_title);

        //Define the UI components
        conceptListView = findViewById(R.id.conceptListView);
        chapterNameView = findViewById(R.id.chaptername_txt);
        conceptLayout = findViewById(R.id.concept_ll);
        progressBar = findViewById(R.id.progress);

        //Setting the action bar
        Toolbar conceptTitleToolbar = findViewById(R.id.concept_title_toolbar);
        setSupportActionBar(conceptTitleToolbar);

        //Checks data connectivity
        if(ConnectivityReceiver.isConnected()) {
            //Loading saved data from Shared Preferences
            prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            userId = prefs.getInt("userid", 0);
            subjectId = prefs.getInt("subjectid", 0);
            chapterId = prefs.getInt("content_chapterid", 0);

            // Shows the stored chapter name, or empty text when the key is missing.
            chapterNameView.setText(prefs.getString("content_chapter_name", ""));
            // The bar is shown before the request, and the callbacks hide it once a reply or
            // failure arrives.
            progressBar.setVisibility(View.VISIBLE);
            loadConcepts(userId, chapterId);
        } else {
            // Offline, the chapter title is hidden and no request is made, so the list stays
            // empty.
            chapterNameView.setVisibility(View.GONE);
            Toast.makeText(this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }
}
