/*
 * Lists the content items of one concept topic and opens the chosen one. onCreate checks
 * connectivity, reads ids from the "MyPrefs" shared preferences and calls loadContentTitles. The
 * callback fills parallel name and type lists for the adapter. A tap writes ids back to the
 * preferences and opens a viewer chosen by content type. A long press by any role other than 1
 * writes the contentreport_* keys that ContentReportStudentlistActivity reads, then opens that
 * report. The preferences are the only channel between these screens, so each write must come
 * before the startActivity that depends on it.
 */
package org.galvivio.velammaldigital.content;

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

import app.subjects.ContentTitleAdapter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

public class ContentTitleActivity extends AppCompatActivity
{
    // Views
    LinearLayout contentLayout;
    ListView contentListView;
    TextView chapterNameText;
    ProgressBar progressBar;

    // Variables
    int subjectId, chapterId, topicId, conceptTopicId, titleIndex;
    String contentType, titleName, selectedType;
    SharedPreferences prefs;
    /**
     * Passed to the adapter along with titleNames and contentTypes.
     */
    ArrayList<Integer> itemIds = new ArrayList<Integer>();
    /**
     * titleNames and contentTypes are parallel lists: index n in each matches index n of the
     * response's content data.
     */
    ArrayList<String> titleNames = new ArrayList<>();
    ArrayList<String> contentTypes = new ArrayList<>();
    int userId, selectedTopicId;

    // Load content
    private void loadContentTitles(int user_id, int concept_topic_id)
    {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getcontent(user_id, concept_topic_id);
        call.enqueue(new Callback<ApiResponse>()
        {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
            {
                if (response.isSuccessful())
                {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse == null)
                        return;
                    // Only status 200 builds the list; the adapter and both listeners are set up
                    // here.
                    if (apiResponse.getStatusCode() == 200)
                    {
                        progressBar.setVisibility(View.INVISIBLE);
                        // Items are appended in server order. Because list positions equal
                        // response indices, the listeners can use the clicked position i directly
                        // on apiResponse. topicId ends up holding the last item's id.
                        for (titleIndex = 0; titleIndex < apiResponse.getContentData().size(); titleIndex++)
                        {
                            topicId = apiResponse.getContentData().get(titleIndex).getTopicId();
                            titleName = apiResponse.getContentData().get(titleIndex).getTopicName();
                            contentType = apiResponse.getContentData().get(titleIndex).getTopicType();

                            titleNames.add(titleName);
                            contentTypes.add(contentType);
                        }
                        ContentTitleAdapter contentListAdapter = new ContentTitleAdapter(ContentTitleActivity.this, itemIds, titleNames, contentTypes);
                        contentListView.setAdapter(contentListAdapter);
                        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                            {
                                // The listener keeps its own reference to apiResponse, so a click
                                // reads the same data the list was built from.
                                selectedTopicId = apiResponse.getContentData().get(i).getTopicId();
                                selectedType = apiResponse.getContentData().get(i).getTopicType();
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("subjectid", subjectId);
								// subjectId and chapterId are the values read in onCreate, written
								// back unchanged next to the selected topic id.
								editor.putInt("content_chapterid", chapterId);
                                editor.putInt("concept_topicid", concept_topic_id);
								editor.putInt("content_topicid", selectedTopicId);
                                // commit writes synchronously, so the next activity sees these
                                // values when it reads the preferences.
                                editor.commit();

                                Intent listItem;
                                // Matching ignores case, so "video" and "VIDEO" both open the
                                // YouTube screen. Any type other than the three below returns
                                // without opening anything.
                                if (selectedType.equalsIgnoreCase("Video"))
                                    listItem = new Intent(getApplicationContext(), ContentYoutubeActivity.class);
                                else if (selectedType.equalsIgnoreCase("Articulate"))
                                    listItem = new Intent(getApplicationContext(), ArticulateContent.class);
                                else if (selectedType.equalsIgnoreCase("Vdocipher"))
                                    listItem = new Intent(getApplicationContext(), ContentVideoCipherActivity.class);
                                else
                                    return;
                                startActivity(listItem);
                            }
                        });
                        // A teacher's long press on a topic opens the report of which students
                        // watched it.
                        contentListView.setOnItemLongClickListener((adapterView, view, i, l) -> {
                            // Role 1 does not get the report. Returning false leaves the long
                            // press unconsumed.
                            if (prefs.getInt("role", 0) == 1)
                                return false;
                            // The concept name and trimmed chapter name come from keys already
                            // stored; only the topic id and name come from the tapped item. The
                            // report screen reads all four keys.
                            prefs.edit().putInt("contentreport_topicid", apiResponse.getContentData().get(i).getTopicId())
                                    .putString("contentreport_topicname", apiResponse.getContentData().get(i).getTopicName())
                                    .putString("contentreport_conceptname", prefs.getString("concept_topicname", ""))
                                    .putString("contentreport_chaptername", prefs.getString("content_chapter_name", "").trim())
                                    .commit();
                            startActivity(new Intent(getApplicationContext(), ContentReportStudentlistActivity.class));
                            return true;
                        });

                    }
                    // A separate check after the 200 branch, so a 400 body shows the server's
                    // status message.
                    if (response.body().getStatusCode() == 400)
                    {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(ContentTitleActivity.this, response.body().getStatus(), Toast.LENGTH_SHORT).show();
                    }
                } else
                {
                    progressBar.setVisibility(View.INVISIBLE);
                    // For a non-2xx response, a toast appears only when the body is null. The
                    // progress bar is hidden either way.
                    if (response.body() == null)
                    {
                        Toast.makeText(ContentTitleActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t)
            {
                progressBar.setVisibility(View.INVISIBLE);
                // A connected device means the request itself failed, so the toast says server
                // error; otherwise it says the internet is disconnected.
                if (ConnectivityReceiver.isConnected())
                {
                    call.cancel();
                    Toast.makeText(ContentTitleActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(ContentTitleActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //back press
    @Override
    public void onBackPressed()
    {
        // super is not called, so the default finish does not run. A new ConceptTitleActivity is
        // started instead.
        Intent back = new Intent(getApplicationContext(), ConceptTitleActivity.class);
        startActivity(back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_title);
        contentListView = (ListView) findViewById(R.id.contentListView);
        chapterNameText = (TextView) findViewById(R.id.chaptername_txt);
        contentLayout = (LinearLayout) findViewById(R.id.content_ll);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        Toolbar toolbar = (Toolbar) findViewById(R.id.content_title_toolbar);
        setSupportActionBar(toolbar);

        // prefs is assigned only on this branch. The listeners that use it are attached only after
        // a response arrives, which can happen only after this branch ran.
        if (ConnectivityReceiver.isConnected())
        {
        	// Retrieve values from sharedpreference
            prefs = this.getSharedPreferences("MyPrefs", MODE_PRIVATE);
            userId = prefs.getInt("userid", 0);
            subjectId = prefs.getInt("subjectid", 0);
            chapterId = prefs.getInt("content_chapterid", 0);
            conceptTopicId = prefs.getInt("concept_topicid", 0);
            String conceptTopicName = prefs.getString("concept_topicname", "");
            chapterNameText.setText(conceptTopicName);
            progressBar.setVisibility(View.VISIBLE);
            loadContentTitles(userId, conceptTopicId);
        } else
        {
            // When offline, no request is made, the list stays empty and the title text is removed
            // from the layout.
            chapterNameText.setVisibility(View.GONE);
            Toast.makeText(ContentTitleActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }
}
