/*
 * Drives a question-bank search form made of subject, chapter, concept and level spinners, a
 * module-type radio group, a question-type radio group and a search button. bindViews reads the
 * session from SharedPreferences and starts loadSubjects. Its SubjectCallback fills the subject
 * spinner from one response that also carries each subject's chapters. Picking a chapter calls
 * loadConcepts over the network, and picking a concept fills the levels from a fixed list. Spinner
 * listeners write the chosen ids into shared fields, and a placeholder choice at one spinner
 * clears and disables every spinner below it. The search click checks those fields, saves them
 * under ql_ keys in the same preferences and calls searchQuestions, which opens
 * QuestionlistActivity when the status is 200.
 */
package app.questionbank;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.questionbank.QuestionlistActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps every selection in instance fields rather than reading the spinners at search time. The
 * listeners must therefore have run for the saved ids to match what is shown.
 */
public class QuestionBankFragment extends Fragment {

    TextView gradeNameText;
    Spinner subjectSpinner, chapterSpinner, conceptSpinner, levelSpinner;
    RadioGroup moduleTypeGroup, questionTypeGroup;
    RadioButton practiceButton, athenaButton, mcqButton, descriptiveButton;
    AppCompatButton searchButton; ProgressBar progressBar;
    TextView moduleTypeError, questionTypeError;

    /**
     * Each id list is kept index-aligned with its name list, so spinner position p maps to
     * ids.get(p) and names.get(p), and position 0 always holds a placeholder with id 0.
     */
    ArrayList<Integer> subjectIds=null, chapterIds=null, conceptIds=null, levelIds=null;
    ArrayList<String> subjectNames=null, chapterNames=null, conceptNames=null, levelNames=null;
    ArrayAdapter<String> subjectAdapter, chapterAdapter, conceptAdapter, levelAdapter;

    SharedPreferences prefs;
    /**
     * Session values are read once in bindViews, and every request uses these copies. A missing
     * preference key gives 0 or an empty string, which is sent to the server unchanged.
     */
    int userId, role, syllabusId, gradeId;
    String email, md5Password, token;

    /**
     * Current selection. The spinner and radio listeners write it, the list-building loops also
     * overwrite it, and the search click reads it.
     */
    int subjectId, chapterId, conceptId, levelId, moduleType, questionType;
    String subjectName, chapterName, conceptName, levelName, moduleTypeName, questionTypeName;

    /**
     * subjectPosition indexes the server's subject list. chapterIndex and listIndex are loop
     * counters shared across callbacks. moduleTypeId and questionTypeId hold the checked radio
     * ids, which are -1 when nothing is checked.
     */
    int subjectPosition, chapterIndex, listIndex, moduleTypeId, questionTypeId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.question_bank);

        View view = inflater.inflate(R.layout.view_question_fragment, container, false);

        bindViews(view);

        return view;
    }

    /**
     * Must run on a freshly inflated view. The subject spinner has no adapter until
     * SubjectCallback answers, and the chapter, concept and level spinners get theirs only from
     * selections made further up the chain.
     */
    private void bindViews(View view) {

        gradeNameText = (TextView) view.findViewById(R.id.gradename_txt);
        subjectSpinner = (Spinner) view.findViewById(R.id.subject_spinner);
        chapterSpinner = (Spinner) view.findViewById(R.id.chapter_spinner);
        conceptSpinner = (Spinner) view.findViewById(R.id.concept_spinner);
        moduleTypeGroup = (RadioGroup) view.findViewById(R.id.moduletype);
        questionTypeGroup = (RadioGroup) view.findViewById(R.id.questiontype);
        practiceButton = (RadioButton) view.findViewById(R.id.mtpractice);
        athenaButton = (RadioButton) view.findViewById(R.id.mtathena);
        mcqButton = (RadioButton) view.findViewById(R.id.qtmcq);
        descriptiveButton = (RadioButton) view.findViewById(R.id.qtdescriptive);
        searchButton = (AppCompatButton) view.findViewById(R.id.btn_search);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        levelSpinner = (Spinner) view.findViewById(R.id.level_spinner);
        moduleTypeError = (TextView) view.findViewById(R.id.err_rbm);
        questionTypeError = (TextView) view.findViewById(R.id.err_rbq);


        // Session values come from the private MyPrefs file. The same file later receives the ql_
        // search filters.
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        userId = prefs.getInt("userid", 0);
        role = prefs.getInt("role", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        gradeId = prefs.getInt("gradeid", 0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        token = prefs.getString("token", "");

        // Runs on each view creation with the session values just read, so an empty email or token
        // from missing preferences reaches the call unchanged.
        DetailsSubmitter.submitDetails(email, md5Password, userId, role, "Question Bank", "View Question Bank", token, "mobile");

        // Shows the numeric grade id: gradeId 5 reads GRADE 5, and a missing key reads GRADE 0.
        gradeNameText.setText("GRADE " + gradeId);

        // The lists are built fresh for this view. These same list objects are cleared and
        // refilled by every later callback, and each new adapter is built over them.
        subjectIds = new ArrayList<Integer>();
        subjectNames = new ArrayList<String>();
        chapterIds = new ArrayList<Integer>();
        chapterNames = new ArrayList<String>();
        conceptIds = new ArrayList<Integer>();
        conceptNames = new ArrayList<String>();
        levelIds = new ArrayList<Integer>();
        levelNames = new ArrayList<String>();

        subjectIds.clear();
        subjectNames.clear();
        chapterIds.clear();
        chapterNames.clear();
        conceptIds.clear();
        conceptNames.clear();
        levelIds.clear();
        levelNames.clear();

        // The bar stays visible until SubjectCallback hides it. Every response and failure path in
        // that callback sets it INVISIBLE.
        progressBar.setVisibility(View.VISIBLE);

        // Passes userId as the subject user id. SubjectCallback keeps it and later hands it to
        // loadConcepts for each chapter choice.
        loadSubjects(email, md5Password, userId, gradeId, syllabusId, role);

        // The group is cleared before its listener is attached, so no change event fires here.
        // moduleTypeName stays null until the user taps a button, and the search check depends on
        // that null.
        moduleTypeGroup.clearCheck();

        moduleTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // getCheckedRadioButtonId gives -1 when nothing is checked, and findViewById with
                // -1 finds no view. The guard below therefore skips a cleared group.
                moduleTypeId = moduleTypeGroup.getCheckedRadioButtonId();
                RadioButton btnCheckType = (RadioButton) group.findViewById(checkedId);
                if (btnCheckType != null && moduleTypeId>-1) {
                    // The button's label is the stored value. The search click maps it by
                    // case-insensitive text to a module type number, so changing the label text
                    // changes that mapping.
                    moduleTypeName = btnCheckType.getText().toString();

                    System.out.println("Module Type : " + moduleTypeName);

                    // Hides the error line that a search with no choice made visible.
                    moduleTypeError.setVisibility(View.GONE);
                }
            }
        });

        questionTypeGroup.clearCheck();

        questionTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same pattern as the module group: a cleared group gives -1 and a null button, so
                // only a real tap sets questionTypeName and hides its error line.
                questionTypeId = questionTypeGroup.getCheckedRadioButtonId();
                RadioButton btnCheckType = (RadioButton) group.findViewById(checkedId);
                if (btnCheckType != null && questionTypeId>-1) {
                    questionTypeName = btnCheckType.getText().toString();

                    System.out.println("Question Type : " + questionTypeName);

                    questionTypeError.setVisibility(View.GONE);
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // ArrayAdapter reports an item's position as its id, so an id of 0 means the
                // placeholder at index 0 is selected. Only the first unset spinner, in subject,
                // chapter, concept, level order, is flagged, by overwriting the placeholder's
                // shown text in red.
                if (subjectSpinner.getSelectedItemId() == 0) {
                    ((TextView)subjectSpinner.getSelectedView()).setText(getString(R.string.err_subject_spinner));
                    ((TextView)subjectSpinner.getSelectedView()).setTextColor(Color.RED);
                } else if (chapterSpinner.getSelectedItemId() == 0) {
                    ((TextView)chapterSpinner.getSelectedView()).setText(getString(R.string.err_chapter_spinner));
                    ((TextView)chapterSpinner.getSelectedView()).setTextColor(Color.RED);
                } else if (conceptSpinner.getSelectedItemId() == 0) {
                    ((TextView)conceptSpinner.getSelectedView()).setText(getString(R.string.err_concept_spinner));
                    ((TextView)conceptSpinner.getSelectedView()).setTextColor(Color.RED);
                } else if (levelSpinner.getSelectedItemId() == 0) {
                    ((TextView)levelSpinner.getSelectedView()).setText(getString(R.string.err_level_spinner));
                    ((TextView)levelSpinner.getSelectedView()).setTextColor(Color.RED);
                }

                // Maps the label to the number sent to the server: Practice gives 0 and Athena
                // gives 1. A label matching neither leaves moduleType at its previous value, which
                // starts at 0. A null name shows the error line.
                if (moduleTypeName == null) {
                    moduleTypeError.setVisibility(View.VISIBLE);
                } else if (moduleTypeName.equalsIgnoreCase("Practice")) {
                    moduleType = 0;
                } else if (moduleTypeName.equalsIgnoreCase("Athena")) {
                    moduleType = 1;
                }

                // MCQ gives 1 and Descriptive gives 2. As above, unmatched text keeps the old
                // value and null shows the error line.
                if (questionTypeName == null) {
                    questionTypeError.setVisibility(View.VISIBLE);
                } else if (questionTypeName.equalsIgnoreCase("MCQ")) {
                    questionType = 1;
                } else if (questionTypeName.equalsIgnoreCase("Descriptive")) {
                    questionType = 2;
                }

                // Every condition is tested again because the chains above only flag errors. An
                // All entry passes, since its position is 1 even though its stored id is 0.
                // Choosing All for concept therefore sends conceptId 0, and All for level sends
                // level 0.
                if (subjectSpinner.getSelectedItemId() != 0 && chapterSpinner.getSelectedItemId() != 0
                        && conceptSpinner.getSelectedItemId() != 0 && moduleTypeName != null
                        && questionTypeName != null && levelSpinner.getSelectedItemId() != 0) {



                    System.out.println("Syllabusid : " + syllabusId);
                    System.out.println("Gradeid : " + gradeId);
                    System.out.println("Subjectid : " + subjectId);
                    System.out.println("Chapterid : " + chapterId);
                    System.out.println("Conceptid : " + conceptId);
                    System.out.println("Module Type : " + moduleType);
                    System.out.println("Question Type : " + questionType);
                    System.out.println("Level  : " + levelId + levelName);

                    // The filters are stored under ql_ keys before the request starts, so they
                    // stay saved even if the search then fails or finds nothing.
                    SharedPreferences.Editor editor = prefs.edit();

                    editor.putInt("ql_subjectid", subjectId);
                    editor.putInt("ql_chapterid", chapterId);
                    editor.putInt("ql_conceptid", conceptId);
                    editor.putInt("ql_moduletype", moduleType);
                    editor.putInt("ql_questiontype", questionType);
                    editor.putInt("ql_level", levelId);

                    // apply queues an asynchronous write, and commit then writes the same values
                    // synchronously on this thread.
                    editor.apply();
                    editor.commit();

                    // Disabling the button and greying it stops repeat searches while one is
                    // pending. Each response path, and each failure path that finds an activity,
                    // restores the enabled state and the rounded_shape background.
                    searchButton.setEnabled(false);

                    searchButton.setTextColor(getResources().getColor(R.color.white));
                    searchButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                    searchQuestions(email, md5Password, syllabusId, gradeId, subjectId, chapterId, conceptId, moduleType, questionType, levelId);
                }
            }
        });
    }

    /**
     * This loads the concepts of one chapter into conceptSpinner. conceptIds and conceptNames are
     * cleared when a response for the selected chapter arrives, before entries are inserted at
     * index 0 and appended.
     */
    private void loadConcepts(int userId, int chapterId) {


        // A new service is built on every call. The callback runs later on the main thread, and by
        // then the chapter selection may have changed, which is why the stale check below exists.
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);

        apiService.getconcept(userId, chapterId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A successful response with a null body does nothing at all: no toast, and the
                // spinners stay as the chapter listener left them.
                if (response.isSuccessful())
                {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        // A response for a chapter that is no longer selected is dropped.
                        if (chapterId != QuestionBankFragment.this.chapterId)
                            return;

                        // Status 200 rebuilds the concept list as the placeholder at 0, All at 1
                        // (both id 0), then the server concepts from index 2. Example: concepts
                        // with ids 7 and 9 give ids [0, 0, 7, 9]. The level lists are emptied too,
                        // since an earlier concept choice no longer applies.
                        if (response.body().getStatusCode() == 200) {
                            levelIds.clear();
                            levelNames.clear();
                            conceptIds.clear();
                            conceptNames.clear();

                            conceptSpinner.setEnabled(true);
                            conceptNames.add(0, "Select Concept");
                            conceptIds.add(0, 0);
                            conceptNames.add(1, "All");
                            conceptIds.add(1, 0);
                            // The adapter and listener are set inside the loop, so the last pass
                            // leaves them over the full list. With no concepts the loop never
                            // runs, and the spinner is enabled without a new adapter. The loop
                            // also overwrites the conceptId and conceptName fields, which the
                            // listener replaces when a real entry is chosen.
                            for (listIndex = 0; listIndex < apiResponse.getConceptData().size(); listIndex++) {
                                conceptId = apiResponse.getConceptData().get(listIndex).getConceptId();
                                conceptName = apiResponse.getConceptData().get(listIndex).getConceptName();
                                conceptIds.add(conceptId);
                                conceptNames.add(conceptName);

                                conceptAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, conceptNames);
                                conceptSpinner.setAdapter(conceptAdapter);

                                conceptSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Position 0 is the placeholder. Positions 1 and up, All
                                        // included, offer the fixed level list, where levels 1 to
                                        // 4 sit at positions 2 to 5. Choosing 3 - Application at
                                        // position 4 gives levelId 3, and All at position 1 gives
                                        // levelId 0.
                                        if (conceptSpinner.getSelectedItemId() != 0) {
                                            levelIds.clear();
                                            levelNames.clear();

                                            conceptId = conceptIds.get(position);
                                            conceptName = conceptNames.get(position);
                                            System.out.println("Conceptid11111" + conceptId + conceptName);

                                            levelSpinner.setEnabled(true);
                                            levelNames.add(0, "Select Level");
                                            levelIds.add(0, 0);
                                            levelNames.add(1, "All");
                                            levelIds.add(1, 0);
                                            levelNames.add(2, "1 - Knowledge");
                                            levelIds.add(2, 1);
                                            levelNames.add(3, "2 - Understanding");
                                            levelIds.add(3, 2);
                                            levelNames.add(4, "3 - Application");
                                            levelIds.add(4, 3);
                                            levelNames.add(5, "4 - Higher Order Thinking");
                                            levelIds.add(5, 4);

                                            levelAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, levelNames);
                                            levelSpinner.setAdapter(levelAdapter);

                                            levelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    // Only a non-placeholder choice updates levelId and
                                                    // levelName. Picking the placeholder again keeps the
                                                    // old values, which the search check ignores because
                                                    // it tests the spinner position.
                                                    if (levelSpinner.getSelectedItemId() != 0) {
                                                        levelId = levelIds.get(position);
                                                        levelName = levelNames.get(position);

                                                        System.out.println("levelidqqqqqqq" + levelId + levelName);
                                                    }
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {

                                                }
                                            });
                                        } else {
                                            // Choosing the concept placeholder collapses the
                                            // levels to their placeholder and disables that
                                            // spinner, so no level can be chosen without a
                                            // concept.
                                            levelIds.clear();
                                            levelNames.clear();
                                            levelNames.add(0, "Select Level");
                                            levelIds.add(0, 0);
                                            levelAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, levelNames);
                                            levelSpinner.setAdapter(levelAdapter);
                                            levelSpinner.setEnabled(false);
                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });

                            }


                        }
                        // This is a separate if, so a body whose status is neither 200 nor 400
                        // changes nothing. For 400 the server's status text is shown, and the
                        // concept spinner still offers the placeholder and All, so a search can
                        // still go ahead with conceptId 0.
                        if (response.body().getStatusCode() == 400) {

                            Toast.makeText(getActivity(), response.body().getStatus(), Toast.LENGTH_SHORT).show();

                            conceptSpinner.setEnabled(true);
                            levelIds.clear();
                            levelNames.clear();
                            conceptIds.clear();
                            conceptNames.clear();
                            conceptNames.add(0, "Select Concept");
                            conceptIds.add(0, 0);
                            conceptNames.add(1, "All");
                            conceptIds.add(1, 0);
                            conceptAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, conceptNames);
                            conceptSpinner.setAdapter(conceptAdapter);

                            conceptSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Same handling as the 200 branch. All is the only real choice
                                    // here, so conceptId becomes 0 and the fixed level list is
                                    // offered.
                                    if (conceptSpinner.getSelectedItemId() != 0) {
                                        conceptId = conceptIds.get(position);
                                        conceptName = conceptNames.get(position);
                                        levelIds.clear();
                                        levelNames.clear();
                                        System.out.println("Conceptid_11111 " + conceptId + conceptName);

                                        levelSpinner.setEnabled(true);
                                        levelNames.add(0, "Select Level");
                                        levelIds.add(0, 0);
                                        levelNames.add(1, "All");
                                        levelIds.add(1, 0);
                                        levelNames.add(2, "1 - Knowledge");
                                        levelIds.add(2, 1);
                                        levelNames.add(3, "2 - Understanding");
                                        levelIds.add(3, 2);
                                        levelNames.add(4, "3 - Application");
                                        levelIds.add(4, 3);
                                        levelNames.add(5, "4 - Higher Order Thinking");
                                        levelIds.add(5, 4);

                                        levelAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, levelNames);
                                        levelSpinner.setAdapter(levelAdapter);

                                        levelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                if (levelSpinner.getSelectedItemId() != 0) {
                                                    levelId = levelIds.get(position);
                                                    levelName = levelNames.get(position);

                                                    System.out.println("levelidqqqqqqq" + levelId + levelName);
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });
                                    } else {
                                        levelIds.clear();
                                        levelNames.clear();
                                        levelNames.add(0, "Select Level");
                                        levelIds.add(0, 0);
                                        levelAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, levelNames);
                                        levelSpinner.setAdapter(levelAdapter);
                                        levelSpinner.setEnabled(false);
                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    }
                } else {
                    // A toast appears only when body() is null. Otherwise this branch leaves the
                    // spinners as they were.
                    if (response.body() == null)
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {


                // ConnectivityReceiver.isConnected picks the message. With a connection the
                // failure is reported as a server error, and without one as lost internet. The
                // spinners are left unchanged either way.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Sends the chosen filters with the session credentials, with the level arriving as levelId.
     * Only the status code is read from the response, to decide whether QuestionlistActivity
     * opens. Each path that returns to the form hides the progress bar and restores the search
     * button that the click disabled.
     */
    private void searchQuestions(String email, String md5Password, int syllabusId, int gradeId, int subjectId,
                                 int chapterId, int conceptId, int moduleType, int questionType, int level) {


        final ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);

        apiService.viewQuestionBank(email, md5Password, syllabusId, gradeId, subjectId, chapterId, conceptId, moduleType,
                questionType, level).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful())
                {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {

                        // Only status 200 opens the list screen. Any other status in a readable
                        // body shows the no-data toast and leaves the user on the form.
                        if (response.body().getStatusCode() == 200) {
                            progressBar.setVisibility(View.INVISIBLE);

                            searchButton.setEnabled(true);

                            searchButton.setTextColor(getResources().getColor(R.color.white));
                            searchButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                            // The intent carries no extras. The filters for this search are held
                            // only in the ql_ preference keys written before the request.
                            Intent intent = new Intent(getActivity(), QuestionlistActivity.class);
                            startActivity(intent);
                        } else {
                            progressBar.setVisibility(View.INVISIBLE);

                            searchButton.setEnabled(true);

                            searchButton.setTextColor(getResources().getColor(R.color.white));
                            searchButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                            Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);

                        searchButton.setEnabled(true);

                        searchButton.setTextColor(getResources().getColor(R.color.white));
                        searchButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // For 400, 401, 204 and 402 the body from errorBody() is parsed as JSON, and its
                    // "status" field is shown. Any parse failure, or a missing "status", falls
                    // back to the generic server error.
                    if (response.code() == 400 || response.code() == 401 ||
                            response.code() == 204 || response.code() == 402) {
                        progressBar.setVisibility(View.INVISIBLE);

                        searchButton.setEnabled(true);

                        searchButton.setTextColor(getResources().getColor(R.color.white));
                        searchButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                        try {
                            // errorBody() is read as a string and parsed as JSON, and its status
                            // field becomes a long toast.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);

                        searchButton.setEnabled(true);

                        searchButton.setTextColor(getResources().getColor(R.color.white));
                        searchButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                        // A non-null body() here ends without a message. The toast is only for an
                        // empty result.
                        if (response.body() != null)
                            return;
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {


                System.out.println("6666");

                // Returns before touching any view or resource when the fragment has no activity.
                // A failure after leaving the screen therefore shows nothing and leaves the button
                // as it was.
                if (getActivity() == null)
                    return;

                progressBar.setVisibility(View.INVISIBLE);

                searchButton.setEnabled(true);

                searchButton.setTextColor(getResources().getColor(R.color.white));
                searchButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                // t.getMessage() may be null, and String.valueOf turns that into the text null for
                // the log.
                Log.d("failure", String.valueOf(t.getMessage()));
                // A connection means the server failed, so a server error is shown. No connection
                // gives the internet-disconnected message. Both paths check the activity again
                // before the toast.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null)
                        return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (getActivity() == null)
                        return;
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * Callback for the subject request. It keeps the user id it was built with, so chapter choices
     * made through its listeners pass that id to loadConcepts. The chapter lists come from the
     * response captured by those listeners, not from a new request.
     */
    class SubjectCallback implements Callback<ApiResponse> {

        /**
         * Inside this class and its anonymous listeners, userId names this field, not the
         * fragment's field of the same name.
         */
        final int userId;

        SubjectCallback(int userId) {
            this.userId = userId;
        }

        @Override
        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

            if (response.isSuccessful())
            {
                ApiResponse apiResponse = response.body();
                if (apiResponse != null) {
                    // Within a successful non-null body, only status 200 builds the spinner.
                    // Subject data that is null, empty, or lacks a subject list in its first entry
                    // leaves the spinner without an adapter and shows no message.
                    if (response.body().getStatusCode() == 200) {
                        progressBar.setVisibility(View.INVISIBLE);

                        if (apiResponse.getSubjectListData() != null && apiResponse.getSubjectListData().size() != 0)
                        {
                            if (apiResponse.getSubjectListData().get(0).getSubjectList() != null) {
                                // The placeholder comes first, then subjects in server order, so
                                // spinner position p maps to server subject p - 1. Only the first
                                // entry of getSubjectListData() is used.
                                subjectNames.add(0, "Select Subject");
                                subjectIds.add(0, 0);
                                for (listIndex = 0; listIndex < apiResponse.getSubjectListData().get(0).getSubjectList().size(); listIndex++) {
                                    subjectId = apiResponse.getSubjectListData().get(0).getSubjectList().get(listIndex).getSubjectId();
                                    subjectName = apiResponse.getSubjectListData().get(0).getSubjectList().get(listIndex).getSubjectName();

                                    subjectIds.add(subjectId);
                                    subjectNames.add(subjectName);

                                    // As in loadConcepts, the adapter and listener are replaced on
                                    // every pass, and the last pass leaves them over the complete
                                    // subject list.
                                    subjectAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
                                    subjectSpinner.setAdapter(subjectAdapter);

                                    subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                            // Runs for the placeholder too. Picking it sets
                                            // subjectId to 0 and subjectName to Select Subject
                                            // before the branch below resets the lower spinners.
                                            subjectId = subjectIds.get(position);
                                            subjectName = subjectNames.get(position);
                                            System.out.println("Subjectid" + subjectId + subjectName);

                                            if (subjectSpinner.getSelectedItemId() != 0) {

                                                // All lower lists are cleared before the chapter
                                                // list is rebuilt, so no chapter, concept or level
                                                // from the previous subject stays selectable.
                                                chapterIds.clear();
                                                chapterNames.clear();
                                                conceptIds.clear();
                                                conceptNames.clear();
                                                levelIds.clear();
                                                levelNames.clear();

                                                chapterSpinner.setEnabled(true);

                                                chapterNames.add(0, "Select Chapter");
                                                chapterIds.add(0, 0);

                                                // the first spinner entry is the "Select Subject" placeholder
                                                subjectPosition = subjectSpinner.getSelectedItemPosition() - 1;
                                                // Example: with subjects A and B, selecting B at
                                                // position 2 gives subjectPosition 1, and B's
                                                // chapters fill positions 1 onward after the
                                                // placeholder. An empty chapter list skips the loop,
                                                // so the chapter spinner is enabled but gets no new
                                                // adapter.
                                                for (chapterIndex = 0; chapterIndex < apiResponse.getSubjectListData().get(0).getSubjectList().get(subjectPosition).getChapterList().size(); chapterIndex++) {
                                                    chapterId = apiResponse.getSubjectListData().get(0).getSubjectList().get(subjectPosition).getChapterList().get(chapterIndex).getChapterId();
                                                    chapterName = apiResponse.getSubjectListData().get(0).getSubjectList().get(subjectPosition).getChapterList().get(chapterIndex).getChapterName();

                                                    chapterIds.add(chapterId);
                                                    chapterNames.add(chapterName);
                                                    System.out.println("222222" + chapterNames);

                                                    chapterAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, chapterNames);
                                                    chapterSpinner.setAdapter(chapterAdapter);

                                                    chapterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                        @Override
                                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                            // A real chapter stores its id, then asks
                                                            // loadConcepts for that chapter's concepts. The
                                                            // cleared concept and level lists stay empty until
                                                            // the response arrives, and its stale check compares
                                                            // against the chapterId set just above.
                                                            if (chapterSpinner.getSelectedItemId() != 0) {
                                                                chapterId = chapterIds.get(position);
                                                                chapterName = chapterNames.get(position);
                                                                System.out.println("Chapterid" + chapterId + chapterName);


                                                                conceptIds.clear();
                                                                conceptNames.clear();
                                                                levelIds.clear();
                                                                levelNames.clear();
                                                                loadConcepts(userId, chapterId);
                                                            } else {
                                                                // The chapter placeholder resets the concept and
                                                                // level spinners to a lone placeholder each and
                                                                // disables them.
                                                                conceptIds.clear();
                                                                conceptNames.clear();
                                                                conceptNames.add(0, "Select Concept");
                                                                conceptIds.add(0, 0);
                                                                conceptAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, conceptNames);
                                                                conceptSpinner.setAdapter(conceptAdapter);
                                                                conceptSpinner.setEnabled(false);

                                                                levelIds.clear();
                                                                levelNames.clear();
                                                                levelNames.add(0, "Select Level");
                                                                levelIds.add(0, 0);
                                                                levelAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, levelNames);
                                                                levelSpinner.setAdapter(levelAdapter);
                                                                levelSpinner.setEnabled(false);
                                                            }

                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> parent) {

                                                        }
                                                    });
                                                }
                                            } else
                                            {
                                                // The subject placeholder disables all three lower
                                                // spinners, each left holding only its placeholder
                                                // entry.
                                                chapterIds.clear();
                                                chapterNames.clear();
                                                chapterNames.add(0, "Select Chapter");
                                                chapterIds.add(0, 0);
                                                chapterAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, chapterNames);
                                                chapterSpinner.setAdapter(chapterAdapter);
                                                chapterSpinner.setEnabled(false);

                                                conceptIds.clear();
                                                conceptNames.clear();
                                                conceptNames.add(0, "Select Concept");
                                                conceptIds.add(0, 0);
                                                conceptAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, conceptNames);
                                                conceptSpinner.setAdapter(conceptAdapter);
                                                conceptSpinner.setEnabled(false);

                                                levelIds.clear();
                                                levelNames.clear();
                                                levelNames.add(0, "Select Level");
                                                levelIds.add(0, 0);
                                                levelAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, levelNames);
                                                levelSpinner.setAdapter(levelAdapter);
                                                levelSpinner.setEnabled(false);
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        // A non-200 status in a readable body hides the bar and, if the fragment
                        // is still attached, reports no data.
                        progressBar.setVisibility(View.INVISIBLE);
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                    // Any non-null body ends here, whatever its status code. A status other than 200
                    // shows the no-data toast first.
                    return;
                }
                // A successful response with a null body is treated as no data.
                progressBar.setVisibility(View.INVISIBLE);

                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Error bodies for 400, 401 and 204 are parsed as JSON and their status field is
                // toasted. A parse failure or a missing field gives the server error toast
                // instead. Both paths return, skipping the toast at the end.
                if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    progressBar.setVisibility(View.INVISIBLE);

                    try {
                        if (getActivity() == null)
                            return;
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception e) {
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);

                    // A non-null body() ends quietly. Otherwise control falls through to the server
                    // error toast below.
                    if (response.body() != null)
                        return;
                }
            }
            // Reached only from the unsuccessful branch, for codes other than 400, 401 and 204,
            // when body() is null.
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            // Hides the bar even when detached, then picks the message from connectivity, and
            // skips the toast once the activity is gone.
            progressBar.setVisibility(View.INVISIBLE);

            if (ConnectivityReceiver.isConnected()) {
                call.cancel();
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            } else {
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only starts the request. Everything after it, including hiding the progress bar, happens in
     * SubjectCallback, which receives subjectuserid for later concept requests.
     */
    private void loadSubjects(String email, String md5_password, int subjectuserid, int gradeid, int syllabusid, int role) {

        final ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);

        apiService.getSubjectList(email, md5_password, subjectuserid, gradeid, syllabusid, role).enqueue(new SubjectCallback(subjectuserid));
    }
}
