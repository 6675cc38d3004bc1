/*
 * Lets a signed-in user write a reflection (three things, two things and one thing) for a chosen
 * subject and chapter, and sends it to the server. onCreate reads the user's credentials from
 * shared preferences and calls loadSubjects, whose response fills the subject spinner. Picking a
 * subject fills the chapter spinner from that same response. The submit button checks the six text
 * fields and the two choices, turns the entries into two JSON arrays and passes them to
 * submitReflection, which goes back to NavigationActivity on success. The subject and chapter ids
 * live in fields that the spinner listeners set and the submit handler reads, with 0 meaning
 * nothing is chosen.
 */
package org.galvivio.velammaldigital.showcaseportfolio.reflection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.model.ApiResponse;

/**
 * Views, the parallel id and name lists and the current selection are fields because the Retrofit
 * callbacks and spinner listeners that fill them run after onCreate returns.
 */
public class AddReflectionActivity extends AppCompatActivity {

    Spinner subjectSpinner, chapterSpinner;

    ArrayAdapter<String> subjectAdapter;
    ArrayAdapter<String> chapterAdapter;

    SharedPreferences prefs;

    String prefsName = "MyPrefs";

    /**
     * subjectId and chapterId hold the current spinner choice, and 0 means none. The loading loops
     * also use them as scratch variables. loopIndex is shared by the JSON loops in the submit
     * handler and the subject loop in loadSubjects.
     */
    int userId, gradeId, syllabusId, role, subjectId, chapterId, loopIndex, selectedSubjectIndex, chapterLoopIndex;

    /**
     * Parallel to subjectNames by position. Index 0 is the "Select Subject" placeholder with id 0,
     * so a spinner position maps directly to an id.
     */
    ArrayList<Integer> subjectIds = null;
    ArrayList<String> subjectNames = null;

    String subjectName, chapterName, email, md5Password;

    ProgressBar progressBar;

    /**
     * Parallel lists for the chapter spinner, with the same placeholder at index 0. They are
     * cleared and refilled on every subject choice.
     */
    ArrayList<Integer> chapterIds = null;
    ArrayList<String> chapterNames = null;

    /**
     * Hold the text entries for one submit before they are turned into JSON arrays.
     */
    ArrayList<String> threeThingsList = null;
    ArrayList<String> twoThingsList = null;

    TextView threeOneText, threeTwoText, threeThreeText;
    TextView twoOneText, twoText;
    TextView oneText;

    AppCompatButton submitButton;

    Toolbar toolbar;

    String threeOneContent, threeTwoContent, threeThreeContent;
    String twoOneContent, twoContent;
    String oneContent;

    /**
     * Arrays of {"content": text} objects, rebuilt on each valid submit and passed to
     * submitReflection.
     */
    JSONArray threeThingsArray,twoThingsArray;





    /**
     * Super is not called, so back opens NavigationActivity with the "reflection" extra set to
     * "back_to_reflection" instead of just finishing this screen. The success path of
     * submitReflection sends the same extra.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(AddReflectionActivity.this, NavigationActivity.class);
        intent.putExtra("reflection", "back_to_reflection");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_reflection_activity);

        // Credentials and profile ids come from the "MyPrefs" file. A missing key gives 0 or "",
        // and that value is sent to the server unchanged.
        prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        userId = prefs.getInt("userid",0);

        gradeId = prefs.getInt("gradeid",0);

        syllabusId = prefs.getInt("syllabusid",0);

        role = prefs.getInt("role",0);

        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");

        subjectSpinner = findViewById(R.id.subject_spinner);
        chapterSpinner = findViewById(R.id.chapter_spinner);

        progressBar = findViewById(R.id.progress);

        threeOneText = findViewById(R.id.three_one_txt);
        threeTwoText = findViewById(R.id.three_two_txt);
        threeThreeText = findViewById(R.id.three_three_txt);
        twoOneText = findViewById(R.id.two_one_txt);
        twoText = findViewById(R.id.two_txt);
        oneText = findViewById(R.id.one_txt);

        submitButton = findViewById(R.id.btn_submit);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(R.string.my_reflections);
        // The chapter spinner stays disabled until a real subject is picked. The subject listener
        // enables it and disables it again when the placeholder is chosen.
        chapterSpinner.setEnabled(false);

        // The lists must exist before loadSubjects runs, because its callback appends to them.
        subjectIds = new ArrayList<>();
        subjectNames = new ArrayList<>();
        chapterIds = new ArrayList<>();
        chapterNames = new ArrayList<>();
        threeThingsList = new ArrayList<>();
        twoThingsList = new ArrayList<>();


        // Every branch of the loadSubjects callbacks hides the progress bar again.
        progressBar.setVisibility(View.VISIBLE);
        loadSubjects(email, md5Password, userId, gradeId, syllabusId, role);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                threeOneContent = threeOneText.getText().toString();
                threeTwoContent = threeTwoText.getText().toString();
                threeThreeContent = threeThreeText.getText().toString();
                twoOneContent = twoOneText.getText().toString();
                twoContent = twoText.getText().toString();
                oneContent = oneText.getText().toString();
                // Each empty field gets its own error, so the user sees every missing entry at
                // once, not just the first.
                if (threeOneContent.equalsIgnoreCase("")){
                    threeOneText.setError("Please enter the content");
                }
                if (threeTwoContent.equalsIgnoreCase("")){
                    threeTwoText.setError("Please enter the content");
                }
                if (threeThreeContent.equalsIgnoreCase("")){
                    threeThreeText.setError("Please enter the content");
                }
                if (twoOneContent.equalsIgnoreCase("")){
                    twoOneText.setError("Please enter the content");
                }
                if (twoContent.equalsIgnoreCase("")){
                    twoText.setError("Please enter the content");
                }
                if (oneContent.equalsIgnoreCase("")){
                    oneText.setError("Please enter the content");
                }

                // This only shows the hint. The combined check below is what blocks the request.
                if (subjectId == 0 || chapterId == 0) {
                    Toast.makeText(AddReflectionActivity.this, "Please select subject and chapter", Toast.LENGTH_SHORT).show();
                }

                // The request is built only when all six fields are non-empty and a subject and chapter are chosen.
                if (!(threeOneContent.equalsIgnoreCase("")||threeTwoContent.equalsIgnoreCase("")||threeThreeContent.equalsIgnoreCase("")||twoOneContent.equalsIgnoreCase("")||twoContent.equalsIgnoreCase("")||oneContent.equalsIgnoreCase("")) && subjectId != 0 && chapterId != 0){

                    System.out.println("3 things 1"+threeOneContent);
                    System.out.println("3 things 2"+threeTwoContent);
                    System.out.println("3 things 3"+threeThreeContent);
                    System.out.println("2 things 1"+twoOneContent);
                    System.out.println("2 things 2"+twoContent);
                    System.out.println("1 things "+oneContent);

                    // a retry after a failed submit must not send the earlier entries again
                    threeThingsList.clear();
                    twoThingsList.clear();

                    threeThingsList.add(threeOneContent);
                    threeThingsList.add(threeTwoContent);
                    threeThingsList.add(threeThreeContent);
                    System.out.println(threeThingsList);

                    twoThingsList.add(twoOneContent);
                    twoThingsList.add(twoContent);
                    System.out.println(twoThingsList);

                    JSONObject threeObj = new JSONObject();
                    JSONObject twoObj = new JSONObject();

                    threeThingsArray = new JSONArray();

                    twoThingsArray = new JSONArray();


                    // Each entry becomes its own object. For example, entries "a", "b", "c" give
                    // [{"content":"a"},{"content":"b"},{"content":"c"}]. A JSONException skips
                    // only that entry.
                    for (loopIndex = 0; loopIndex < threeThingsList.size(); loopIndex++) {
                        try {
                            JSONObject obj = new JSONObject();

                            obj.put("content", threeThingsList.get(loopIndex));

                            threeThingsArray.put(obj);

                            threeObj.put("threeThings", threeThingsArray);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e("threeThings", threeThingsArray.toString());


                    // Builds the two-things array in the same way from the two entries. The single
                    // one-thing entry is sent as a plain string.
                    for (loopIndex = 0; loopIndex < twoThingsList.size(); loopIndex++) {
                        try {
                            JSONObject obj = new JSONObject();

                            obj.put("content", twoThingsList.get(loopIndex));

                            twoThingsArray.put(obj);

                            twoObj.put("twoThings", twoThingsArray);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e("twoThings", twoThingsArray.toString());

                    // Disabling and greying the button keeps a second tap from sending another
                    // request while this one is pending. Each branch of submitReflection's
                    // callbacks re-enables it and restores the rounded_shape background.
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                    // The platform argument is always the literal "mobile".
                    submitReflection(email, md5Password, userId, role, subjectId, chapterId, "mobile", threeThingsArray, twoThingsArray, oneContent);

                }
            }
        });


    }



    /**
     * Builds a Retrofit service from ApiClientFactory and queues addReflection asynchronously.
     * Every outcome is reported through a toast. Only a body whose status code is 200 counts as
     * success; it shows the success message and opens NavigationActivity with the same extra as
     * the back button.
     */
    private void submitReflection(String email, String md5Password, final int userid, int role, final int subject_id, final int chapter_id, String platform, JSONArray threeThingsContentArray, JSONArray twoThingsContentArray, String oneThingsContent) {
        Retrofit clientFactory;

        clientFactory = ApiClientFactory.createApiService();
        ApiService service = clientFactory.create(ApiService.class);

        Call<ApiResponse> call = service.addReflection(email, md5Password, userid, role, subject_id, chapter_id, platform, threeThingsContentArray, twoThingsContentArray, oneThingsContent);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // There are two layers of status: HTTP success from Retrofit, and a status code
                // inside the parsed ApiResponse body. A 2xx reply whose body carries something
                // other than 200 is shown as a server error.
                if (response.isSuccessful()) {
                    ApiResponse responseModel = response.body();
                    if (responseModel != null) {
                        if (response.body().getStatusCode() == 200) {
                            progressBar.setVisibility(View.INVISIBLE);
                            submitButton.setEnabled(true);
                            submitButton.setTextColor(getResources().getColor(R.color.white));
                            submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                            Toast.makeText(AddReflectionActivity.this, R.string.sucess_reflection, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(AddReflectionActivity.this, NavigationActivity.class);
                            intent.putExtra("reflection", "back_to_reflection");
                            startActivity(intent);
                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                            submitButton.setEnabled(true);
                            submitButton.setTextColor(getResources().getColor(R.color.white));
                            submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                            Toast.makeText(AddReflectionActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        submitButton.setEnabled(true);
                        submitButton.setTextColor(getResources().getColor(R.color.white));
                        submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                        Toast.makeText(AddReflectionActivity.this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For these three codes the error body is expected to be JSON with a "status"
                    // message, and that text is shown to the user. Any failure in reading or
                    // parsing it falls back to the generic server error toast.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                        progressBar.setVisibility(View.INVISIBLE);
                        submitButton.setEnabled(true);
                        submitButton.setTextColor(getResources().getColor(R.color.white));
                        submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(AddReflectionActivity.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(AddReflectionActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        submitButton.setEnabled(true);
                        submitButton.setTextColor(getResources().getColor(R.color.white));
                        submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                        // Retrofit gives a null body for a response that is not successful, so
                        // this branch shows the server error toast.
                        ApiResponse error = response.body();
                        if (error == null) {
                            Toast.makeText(AddReflectionActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                submitButton.setEnabled(true);
                submitButton.setTextColor(getResources().getColor(R.color.white));
                submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                Log.d("failure", String.valueOf(t.getMessage()));
                // A failure while ConnectivityReceiver reports a connection is treated as a server
                // problem. Otherwise the user is told the internet is disconnected.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AddReflectionActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AddReflectionActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the subject list for this user, grade, syllabus and role, and fills the subject
     * spinner. The response object stays captured by the listeners, so chapters are read from it
     * later without another request. Only the first entry of getSubjectListData() is used.
     */
    private void loadSubjects(String email, String md5Password, final int userid, final int grade_id, final int syllabus_id, int role) {
        Retrofit clientFactory;
        clientFactory = ApiClientFactory.createApiService();
        ApiService service = clientFactory.create(ApiService.class);
        Call<ApiResponse> call = service.getSubjectList(email, md5Password, userid, grade_id, syllabus_id, role);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse responseModel = response.body();
                    if (responseModel != null) {
                        if (response.body().getStatusCode() == 200) {
                            progressBar.setVisibility(View.INVISIBLE);

                            // If the data, its first entry or that entry's subject list is
                            // missing, the progress bar is hidden and nothing is added, so the
                            // spinner stays empty.
                            if (responseModel.getSubjectListData() != null && responseModel.getSubjectListData().size() != 0 && responseModel.getSubjectListData().get(0).getSubjectList() != null) {
                                subjectSpinner.setEnabled(true);

                                // The placeholder goes in first, so server subject k lands at
                                // spinner position k+1.
                                subjectNames.add(0, "Select Subject");
                                subjectIds.add(0, 0);


                                // subjectId and subjectName serve only as temporaries here. The
                                // real selection is written by the listener below.
                                for (loopIndex = 0; loopIndex < responseModel.getSubjectListData().get(0).getSubjectList().size(); loopIndex++) {

                                    subjectId = responseModel.getSubjectListData().get(0).getSubjectList().get(loopIndex).getSubjectId();
                                    subjectName = responseModel.getSubjectListData().get(0).getSubjectList().get(loopIndex).getSubjectName();

                                    subjectIds.add(subjectId);
                                    subjectNames.add(subjectName);

                                    // The adapter wraps the subjectNames list itself, so it shows
                                    // every entry added up to the point it is read.
                                    subjectAdapter = new ArrayAdapter<String>(AddReflectionActivity.this, R.layout.spinner_textview_viewhomework_admin, subjectNames);

                                    subjectSpinner.setAdapter(subjectAdapter);


                                    // On a subject choice, the listener rebuilds the chapter lists
                                    // from the captured response and resets chapterId to 0.
                                    subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                                   int arg2, long arg3) {

                                            subjectId = subjectIds.get(arg2);
                                            subjectName = subjectNames.get(arg2);
                                            System.out.println("Subjectid"+subjectId+subjectName);
                                            // ArrayAdapter reports an item's position as its id,
                                            // so id 0 is the "Select Subject" placeholder.
                                            if (subjectSpinner.getSelectedItemId() != 0) {

                                                // Chapters from an earlier subject are dropped
                                                // before refilling.
                                                chapterIds.clear();
                                                chapterNames.clear();

                                                chapterSpinner.setEnabled(true);
                                                // position 0 is the "Select Subject" placeholder
                                                selectedSubjectIndex = subjectSpinner.getSelectedItemPosition()-1;

                                                chapterNames.add(0, "Select Chapter");
                                                chapterIds.add(0, 0);


                                                // The chapter list is read from the server subject
                                                // at selectedSubjectIndex. For example, spinner
                                                // position 2 reads getSubjectList().get(1), the
                                                // second subject from the server.
                                                for (chapterLoopIndex = 0; chapterLoopIndex < responseModel.getSubjectListData().get(0).getSubjectList().get(selectedSubjectIndex).getChapterList().size(); chapterLoopIndex++) {

                                                    chapterId = responseModel.getSubjectListData().get(0).getSubjectList().get(selectedSubjectIndex).getChapterList().get(chapterLoopIndex).getChapterId();
                                                    chapterName = responseModel.getSubjectListData().get(0).getSubjectList().get(selectedSubjectIndex).getChapterList().get(chapterLoopIndex).getChapterName();

                                                    chapterIds.add(chapterId);
                                                    chapterNames.add(chapterName);
                                                    // chapterId was only a temporary in this loop.
                                                    // Resetting it means submit stays blocked until the
                                                    // user actually picks a chapter.
                                                    chapterId = 0;
                                                    System.out.println("222222"+chapterNames);

                                                    chapterAdapter = new ArrayAdapter<String>(AddReflectionActivity.this, R.layout.spinner_textview_viewhomework_admin, chapterNames);

                                                    chapterSpinner.setAdapter(chapterAdapter);

                                                    // This listener writes the chosen chapter's id into
                                                    // the field that the submit handler checks.
                                                    chapterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                        @Override
                                                        public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                                                   int arg2, long arg3) {


                                                            // chapterId is only assigned for a real chapter.
                                                            // Choosing the placeholder sets it to 0.
                                                            chapterId = 0;
                                                            // Position 0, the "Select Chapter" placeholder, has
                                                            // id 0 and leaves chapterId at 0.
                                                            if (chapterSpinner.getSelectedItemId() != 0) {
                                                                chapterId = chapterIds.get(arg2);
                                                                chapterName = chapterNames.get(arg2);
                                                                System.out.println("Chapterid"+chapterId+chapterName);}
                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> arg0) {

                                                        }
                                                    });

                                                }


                                            } else {

                                                // Going back to the subject placeholder leaves the
                                                // chapter spinner with only its placeholder,
                                                // disables it, and clears chapterId, so submit shows
                                                // the "select subject and chapter" toast.
                                                chapterIds.clear();
                                                chapterNames.clear();
                                                chapterId = 0;
                                                chapterNames.add(0, "Select Chapter");
                                                chapterIds.add(0, 0);

                                                chapterAdapter = new ArrayAdapter<String>(AddReflectionActivity.this, R.layout.spinner_textview_viewhomework_admin, chapterNames);

                                                chapterSpinner.setAdapter(chapterAdapter);

                                                chapterSpinner.setEnabled(false);

                                            }


                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> arg0) {

                                        }
                                    });


                                }

                            }

                        } else {
                            // An HTTP success whose body status is not 200 leaves both spinners
                            // unfilled and shows a server error.
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(AddReflectionActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(AddReflectionActivity.this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Same error handling as in submitReflection: for these codes the "status"
                    // text from the JSON error body is shown, with the generic server error toast
                    // as the fallback.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                        progressBar.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(AddReflectionActivity.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(AddReflectionActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        ApiResponse error = response.body();
                        if (error == null) {
                            Toast.makeText(AddReflectionActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // This call changes no button state. It only hides the progress bar and chooses
                // the toast according to ConnectivityReceiver.
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AddReflectionActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AddReflectionActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
