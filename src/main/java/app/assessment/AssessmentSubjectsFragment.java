/*
 * Shows the assessment subjects and their quizzes for the signed-in user in an expandable list,
 * one group per subject. Setup reads the user's ids and role from the "MyPrefs" preferences,
 * readies three local quiz tables and requests the server time; only when that time arrives does
 * fetchQuizzes pick, by role, one of two loaders that request the quiz list and hand the grouped
 * result to an AssessmentReviewAdapter. The student loader also copies every quiz into
 * index-aligned lists and looks for the first quiz marked in progress. If that quiz's window is
 * open, a blocking dialog shows the time left, and its button stores the quiz's settings in
 * preferences and opens the quiz screen for its type. When no quiz is in progress, or its window
 * has not opened or has closed, the local quiz tables are emptied instead.
 */
package app.assessment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.athena.IPAssessmentQuizSQLiteActivity;
import org.galvivio.velammaldigital.athenaplus.IPAssessmentQuizSQLiteActivityAP;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.model.ApiResponse;
import app.model.QuizDetail;
import app.analytics.DetailsSubmitter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All screen state lives in package-private fields shared by the network callbacks and dialog
 * handlers; each view build empties the lists in initViews and then appends to the same list
 * objects.
 */
public class AssessmentSubjectsFragment extends Fragment {
    /**
     * Ends up holding the getSubjectIcon value of the last group read; each group's value is also
     * appended to subjectNames.
     */
    public String subjectName;
    ProgressBar progressBar;
    TextView gradeNameText, quizNameText, alertText, durationText, remainingText;
    ExpandableListView expandableList;
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    LinearLayout rootLayout;
    private SharedPreferences prefs;
    /**
     * Scratch values for the quiz being read in fetchStudentQuizzes; each is overwritten per quiz
     * and copied into its list, so after the loop they hold the last quiz's values.
     */
    String email, md5Password, token, gradeName, startDate, endDate, generalInstructions, quizName, quizTimestamp;
    /**
     * groupIndex and quizIndex are fields rather than locals and serve as the loop counters of
     * both fetch methods; timeLimit and remainingSeconds are in seconds, as the hour, minute and
     * second split in the dialogs shows.
     */
    int userId, gradeId, syllabusId, role, itemId, quizId, timeLimit, totalQuestions, userAttempts, attemptCount, quizType, screenshotStatus, remainingSeconds,
            groupIndex, quizIndex;
    /**
     * subjectNames and subjectKeys line up by group position. quizNames, instructions, startDates,
     * endDates and timestamps line up with the integer lists below by one index that runs over all
     * quizzes of all subjects in response order; only fetchStudentQuizzes fills them.
     */
    ArrayList<String> subjectNames = new ArrayList<>(), quizNames = new ArrayList<>(), instructions = new ArrayList<>(), startDates = new ArrayList<>(),
            endDates = new ArrayList<>(), subjectKeys = new ArrayList<>(), timestamps = new ArrayList<>();
    /**
     * Maps each getSubjectName value to that subject's quizzes; a later subject with the same name
     * replaces the earlier list.
     */
    HashMap<String, ArrayList<QuizDetail>> quizzesBySubject = new HashMap<>();
    Context appContext, activityContext = getActivity();
    /**
     * itemIds holds each quiz's in-progress status; placeholderIds gets as many zeros, so
     * comparing the two shows whether every status is zero.
     */
    ArrayList<Integer> itemIds = new ArrayList<>(), quizIds = new ArrayList<>(), timeLimits = new ArrayList<>(), totalQuestionCounts = new ArrayList<>(),
            userAttemptCounts = new ArrayList<>(), attemptCounts = new ArrayList<>(), reservedIds = new ArrayList<>(), placeholderIds = new ArrayList<>(),
            quizTypes = new ArrayList<>(), screenshotStatuses = new ArrayList<>();
    AppCompatButton proceedButton;
    /**
     * The in-progress dialog created last; the proceed handlers dismiss it through this field.
     */
    AlertDialog dialog;
    Cursor cursor = null;
    /**
     * ISO text from the server-time request; the student check parses it as GMT, and the adapter
     * receives it unchanged.
     */
    String serverTime;
    /**
     * Replaced with a new adapter on each successful quiz load, and only created while the
     * fragment has an activity.
     */
    AssessmentReviewAdapter adapter;

    /**
     * Loads quizzes for roles 2 to 11 and 21. It sends the same getQuizPlus request as the student
     * loader but only groups the quizzes by subject: no per-quiz lists are filled, no in-progress
     * check runs and no tables are cleared here.
     */
    private void fetchSubjectQuizzes(int userId, int gradeId, int syllabusId, int role) {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call1 = apiService.getQuizPlus(userId, gradeId, syllabusId, role);
        // enqueue runs the request in the background and answers through onResponse or onFailure;
        // this method returns at once.
        call1.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                // Three outcomes: a 2xx reply, a 400 whose error body carries a "status" message,
                // and any other code, which only shows the generic server error.
                if (response.isSuccessful()) {
                    final ApiResponse mList = response.body();
                    // The body's own status code must be 200 as well; a 2xx reply with a null body
                    // or another code goes to the else branch as a server error.
                    if (mList != null && mList.getStatusCode() == 200) {

                        // The progress bar is hidden on every path out of this callback, here
                        // before the lists are built.
                        progressBar.setVisibility(View.INVISIBLE);

                        // Walks the subjects in response order; since initViews emptied the lists,
                        // a group's position in subjectNames and subjectKeys equals its index in
                        // getQuizData().
                        for (groupIndex = 0; groupIndex < mList.getQuizData().size(); groupIndex++) {
                            subjectName = mList.getQuizData().get(groupIndex).getSubjectIcon();
                            // subjectKeys takes getSubjectName, the key for the quiz map and the
                            // per-subject role entry, while subjectNames takes getSubjectIcon for
                            // the display list.
                            subjectKeys.add(mList.getQuizData().get(groupIndex).getSubjectName());
                            subjectNames.add(subjectName);

                            // The key is overwritten for every subject, so only the last subject's
                            // allowed roles remain. With no subjects it keeps its old value. The
                            // adapter reads each subject's own list, under "allowedroles" and its name.
                            SharedPreferences.Editor editor1 = prefs.edit();
                            editor1.putString("allowedroles", new Gson().toJson(mList.getQuizData().get(groupIndex).getAllowedRoles()));
                            editor1.putString("allowedroles" + mList.getQuizData().get(groupIndex).getSubjectName(), new Gson().toJson(mList.getQuizData().get(groupIndex).getAllowedRoles()));
                            editor1.apply();
                            editor1.commit();

                            // A fresh list per subject; the map entry refers to this same object,
                            // so after the loop it holds all of the subject's quizzes.
                            ArrayList<QuizDetail> quizList = new ArrayList<>();

                            for (quizIndex = 0; quizIndex < mList.getQuizData().get(groupIndex).getQuizDetails().size(); quizIndex++) {
                                quizList.add(mList.getQuizData().get(groupIndex).getQuizDetails().get(quizIndex));
                                // put runs once per quiz with the same list, so a subject without
                                // quizzes gets no map entry, yet it still appears in subjectNames
                                // and subjectKeys.
                                quizzesBySubject.put(mList.getQuizData().get(groupIndex).getSubjectName(), quizList);

                            }
                        }

                        // The adapter is set only when getActivity() is non-null. The listeners below are
                        // attached either way.
                        if (getActivity() != null) {
                            // The adapter gets the display names, the map keys in the same order,
                            // the quiz map and the raw server time text.
                            adapter = new AssessmentReviewAdapter(getActivity(), subjectNames, subjectKeys, quizzesBySubject, serverTime);
                            expandableList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }

                        // Keeps only the most recently expanded subject open: expanding a
                        // different group collapses the one recorded before it.
                        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                            // Group expanded last, kept per listener instance and starting at -1;
                            // each successful load attaches a new listener, so the record starts
                            // again.
                            private int lastExpandedGroup = -1;

                            @Override
                            public void onGroupExpand(int groupPosition) {
                                // Expanding the recorded group again skips the collapse, so a
                                // group that was just opened is not closed.
                                if (groupPosition != lastExpandedGroup) {
                                    expandableList.collapseGroup(lastExpandedGroup);
                                }
                                lastExpandedGroup = groupPosition;
                            }
                        });

                        // Attached with an empty body, so collapsing a group does not change
                        // lastExpandedGroup.
                        expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                            @Override
                            public void onGroupCollapse(int groupPosition) {

                            }
                        });

                        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                            @Override
                            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                // Returning false reports the click as not handled, so the list's
                                // own child click handling still runs.
                                return false;
                            }
                        });
                    } else {
                        // Reached for a 2xx reply whose body is null or whose own status code is
                        // not 200.
                        progressBar.setVisibility(View.INVISIBLE);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 400) {
                    // A 400 reply is expected to carry JSON with a "status" text, shown as a long
                    // toast.
                    progressBar.setVisibility(View.INVISIBLE);
                    try {
                        if (getActivity() != null) {
                            // Reading the error body, parsing it or finding no "status" key can
                            // throw; any such failure falls back to the generic server error
                            // toast.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Any other HTTP code only hides the progress bar and shows the generic error,
                    // leaving the list without an adapter from this load.
                    progressBar.setVisibility(View.INVISIBLE);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A transport failure: whether the device is online decides between the server
                // error and the offline message.
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    // The call is cancelled before the toast, and nothing is retried.
                    call.cancel();
                    // The fragment may have been detached while the request ran; with no activity
                    // there is nothing to show a toast on.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads quizzes for roles 1 and 18. Besides grouping them like fetchSubjectQuizzes, it copies
     * every quiz's fields into the flat index-aligned lists, then checks the first quiz whose
     * in-progress status is 1 against the server time to choose between clearing the local quiz
     * tables and showing the resume dialog.
     */
    private void fetchStudentQuizzes(int userId, int gradeId, int syllabusId, int role) {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        // Same getQuizPlus request and arguments as fetchSubjectQuizzes; only the handling of the
        // reply differs.
        Call<ApiResponse> call = apiService.getQuizPlus(userId, gradeId, syllabusId, role);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {
                    final ApiResponse mList = response.body();
                    if (mList != null && mList.getStatusCode() == 200) {

                        progressBar.setVisibility(View.INVISIBLE);


                        // Same grouping and per-subject role entries as in fetchSubjectQuizzes,
                        // with each quiz's fields also copied out below.
                        for (groupIndex = 0; groupIndex < mList.getQuizData().size(); groupIndex++) {
                            subjectName = mList.getQuizData().get(groupIndex).getSubjectIcon();
                            subjectKeys.add(mList.getQuizData().get(groupIndex).getSubjectName());
                            subjectNames.add(subjectName);

                            SharedPreferences.Editor editor1 = prefs.edit();
                            editor1.putString("allowedroles", new Gson().toJson(mList.getQuizData().get(groupIndex).getAllowedRoles()));
                            editor1.putString("allowedroles" + mList.getQuizData().get(groupIndex).getSubjectName(), new Gson().toJson(mList.getQuizData().get(groupIndex).getAllowedRoles()));
                            editor1.apply();
                            editor1.commit();

                            ArrayList<QuizDetail> quizList = new ArrayList<>();

                            // Quizzes go to the flat lists in response order, so index i picks
                            // quiz i of the whole reply; with subjects of 2 and 3 quizzes, the
                            // first quiz of the second subject sits at index 2.
                            for (quizIndex = 0; quizIndex < mList.getQuizData().get(groupIndex).getQuizDetails().size(); quizIndex++) {

                                // The in-progress status goes into itemId and itemIds; a value of
                                // 1 marks the quiz searched for below.
                                itemId = mList.getQuizData().get(groupIndex).getQuizDetails().get(quizIndex).getInProgressStatus();
                                quizName = mList.getQuizData().get(groupIndex).getQuizDetails().get(quizIndex).getQuizName();
                                quizId = mList.getQuizData().get(groupIndex).getQuizDetails().get(quizIndex).getQuizId();
                                timeLimit = mList.getQuizData().get(groupIndex).getQuizDetails().get(quizIndex).getTimeLimit();
                                totalQuestions = mList.getQuizData().get(groupIndex).getQuizDetails().get(quizIndex).getTotalQuestion();
                                userAttempts = mList.getQuizData().get(groupIndex).getQuizDetails().get(quizIndex).getUserAttempt();
                                attemptCount = mList.getQuizData().get(groupIndex).getQuizDetails().get(quizIndex).getAttemptCount();
                                startDate = mList.getQuizData().get(groupIndex).getQuizDetails().get(quizIndex).getStartDate();
                                endDate = mList.getQuizData().get(groupIndex).getQuizDetails().get(quizIndex).getEndDate();
                                quizType = mList.getQuizData().get(groupIndex).getQuizDetails().get(quizIndex).getAssessmentType();
                                generalInstructions = mList.getQuizData().get(groupIndex).getQuizDetails().get(quizIndex).getDescription();
                                screenshotStatus = mList.getQuizData().get(groupIndex).getQuizDetails().get(quizIndex).getScreenShotStatus();
                                // Start time of the in-progress attempt, kept as text and parsed
                                // later as epoch milliseconds; getTimeDetails() must return an
                                // object for every quiz.
                                quizTimestamp = mList.getQuizData().get(groupIndex).getQuizDetails().get(quizIndex).getTimeDetails().getTimeStart();

                                // Each of the thirteen lists gets exactly one value per quiz,
                                // which keeps them index-aligned.
                                itemIds.add(itemId);
                                quizNames.add(quizName);
                                quizIds.add(quizId);
                                timeLimits.add(timeLimit);
                                totalQuestionCounts.add(totalQuestions);
                                userAttemptCounts.add(userAttempts);
                                attemptCounts.add(attemptCount);
                                startDates.add(startDate);
                                endDates.add(endDate);
                                quizTypes.add(quizType);
                                instructions.add(generalInstructions);
                                screenshotStatuses.add(screenshotStatus);
                                timestamps.add(quizTimestamp);

                                quizList.add(mList.getQuizData().get(groupIndex).getQuizDetails().get(quizIndex));
                                quizzesBySubject.put(mList.getQuizData().get(groupIndex).getSubjectName(), quizList);
                            }
                        }

                        // Builds a list of zeros as long as itemIds, e.g. [0, 0, 0] for three
                        // quizzes; placeholderIds was emptied in initViews, so its length matches.
                        Integer[] initial = {0};

                        Integer[] zeros = new Integer[itemIds.size()];
                        Arrays.fill(zeros, initial[0]);

                        for (Integer value : zeros)
                            placeholderIds.add(value);

                        // Console output only; the result does not depend on it.
                        System.out.println("ddddd" + placeholderIds);

                        System.out.println("###" + itemIds.toString());

                        // Position of the first quiz whose in-progress status is 1, counted across
                        // all subjects; -1 when no status is 1.
                        int index = itemIds.indexOf(1);
                        System.out.println("%%%%" + index);

                        // The two lists print alike only when every status is 0, e.g. [0, 0]
                        // against [0, 0]; an empty reply matches as well, since both print [].
                        // Then no quiz is in progress and the local tables are emptied.
                        if (placeholderIds.toString().contentEquals(itemIds.toString())) {

                            // Open, create, clear, close: the tables are created first so the
                            // DELETE statements in clearQuizTables always find them.
                            dbHelper = new DatabaseHelper(appContext);
                            openDatabase();
                            createTables();
                            clearQuizTables();
                            database.close();

                        } else if (!placeholderIds.toString().contentEquals(itemIds.toString())) {

                            // Reached when at least one in-progress status is not 0.
                            System.out.println("%%%" + quizNames.get(index));
                            System.out.println("^^^" + quizIds.get(index));
                            System.out.println("DDDDD" + timestamps.get(index));

                            // Any exception from here to the end of the date handling is caught
                            // and reported, so the subject list below is still shown.
                            try {


                                // Start of the in-progress attempt as epoch milliseconds; text
                                // that is not a number throws into the catch below.
                                long milliSeconds = Long.parseLong(timestamps.get(index));

                                // Creating date format
                                Date date1 = new Date(milliSeconds);
                                // Formatting and parsing back with this minute-level pattern drops
                                // seconds and milliseconds in the device's default time zone, so a
                                // start at 10:15:42 becomes 10:15:00.
                                SimpleDateFormat simple = new SimpleDateFormat("dd/MM/yyyy hh:mm a");

                                String result = simple.format(date1);
                                System.out.println("SSSSSS" + result);


                                DateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm a");

                                // The window bounds are parsed with the same pattern and default
                                // time zone; text in any other layout throws ParseException into
                                // the catch below.
                                Date startDateFormat = df.parse(startDates.get(index));
                                Date endDateFormat = df.parse(endDates.get(index));
                                // currentDateFormat holds the in-progress start cut to the minute,
                                // not the current time.
                                Date currentDateFormat = df.parse(result);

                                System.out.println("qqqq" + startDates.get(index));
                                System.out.println("rrr" + endDates.get(index));
                                System.out.println("Server time:" + serverTime);

                                // The server time is read as UTC: 'Z' is matched as a literal
                                // letter and the GMT zone set on the format gives the offset; text
                                // in another layout throws into the catch below.
                                DateFormat println = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                println.setTimeZone(TimeZone.getTimeZone("GMT"));
                                Date serverTimeFormat = println.parse(serverTime);

                                System.out.println("start : " + startDateFormat);
                                System.out.println("end : " + endDateFormat);
                                System.out.println("current : " + serverTimeFormat);
                                System.out.println("time start : " + currentDateFormat);

                                // Three cases: server time at or before both bounds means the
                                // window has not opened, and the tables are cleared; before at
                                // least one bound otherwise, which for a start earlier than the
                                // end means inside the window, shows the dialog; at or after both
                                // bounds clears the tables as well.
                                if (serverTimeFormat.compareTo(startDateFormat) <= 0 && serverTimeFormat.compareTo(endDateFormat) <= 0) {

                                    dbHelper = new DatabaseHelper(appContext);
                                    openDatabase();
                                    createTables();
                                    clearQuizTables();
                                    database.close();
                                } else if (serverTimeFormat.compareTo(startDateFormat) < 0 || serverTimeFormat.compareTo(endDateFormat) < 0) {

                                    //Current Date
                                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                    // The server time goes through the same minute-level format
                                    // and parse in the default zone, so it lines up with the start
                                    // and end values handled the same way.
                                    String currentText = formatter.format(serverTimeFormat);
                                    Log.v("output date ", currentText);

                                    Date currentquizMilliseconds = new Date();
                                    SimpleDateFormat curquizformat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                    // If parsing fails, the Date keeps the device clock value it
                                    // was created with and the count carries on from that.
                                    try {
                                        currentquizMilliseconds = curquizformat.parse(currentText);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    System.out.println("currentquizMilliseconds " + currentquizMilliseconds.getTime());

                                    // Epoch seconds of the server time; all subtractions below
                                    // work in seconds.
                                    long currentquizseconds = TimeUnit.MILLISECONDS.toSeconds(currentquizMilliseconds.getTime());
                                    System.out.println("currentquizseconds " + currentquizseconds);

                                    //Quiz Time Start Date
                                    SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                    // The in-progress start, already cut to the minute, goes
                                    // through the same round trip and comes out unchanged.
                                    String startText = formatter1.format(currentDateFormat);
                                    Log.v("output date ", startText);

                                    Date INPSquizMilliseconds = new Date();
                                    SimpleDateFormat INPSquizformat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                    try {
                                        INPSquizMilliseconds = INPSquizformat.parse(startText);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    System.out.println("INPSquizMilliseconds " + INPSquizMilliseconds.getTime());

                                    long INPSquizseconds = TimeUnit.MILLISECONDS.toSeconds(INPSquizMilliseconds.getTime());
                                    System.out.println("INPSquizseconds " + INPSquizseconds);

                                    //Quiz End Date
                                    SimpleDateFormat formatter2 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                    // The window end, already minute-precise from its own parse,
                                    // yields its epoch seconds the same way.
                                    String endText = formatter2.format(endDateFormat);
                                    Log.v("output date ", endText);

                                    Date endquizMilliseconds = new Date();
                                    SimpleDateFormat endquizformat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                    try {
                                        endquizMilliseconds = endquizformat.parse(endText);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    System.out.println("endquizMilliseconds " + endquizMilliseconds.getTime());

                                    long endquizremseconds = TimeUnit.MILLISECONDS.toSeconds(endquizMilliseconds.getTime());
                                    System.out.println("endquizremseconds " + endquizremseconds);

                                    // Seconds since the attempt started, e.g. a start at 10:00 and
                                    // a server time of 10:20 give 1200.
                                    long currentquizstartdatequizdeductseconds = currentquizseconds - INPSquizseconds;
                                    System.out.println("Subtract current time seconds - time start seconds = " + currentquizstartdatequizdeductseconds);

                                    // The quiz's full time limit in seconds.
                                    int threetotalduration = timeLimits.get(index);
                                    // Seconds until the window closes, e.g. an end at 10:30 and a
                                    // server time of 10:20 give 600.
                                    int remquizseconds = (int) (endquizremseconds - currentquizseconds);

                                    System.out.println("yyyyy" + remquizseconds);
                                    int currentquizseconds1 = (int) currentquizstartdatequizdeductseconds;
                                    // Seconds of the limit not yet used, e.g. 3600 minus 1200
                                    // gives 2400.
                                    int withoutdiffrencenotseconds = threetotalduration - currentquizseconds1;

                                    // The smaller of the two counts wins: with 600 and 2400 the
                                    // window end leaves 600 seconds, while an end two hours away
                                    // gives 7200, which is more than 2400, so 2400 is kept. On a
                                    // tie remquizseconds is taken, which is the same number.
                                    if (remquizseconds > withoutdiffrencenotseconds) {
                                        remainingSeconds = withoutdiffrencenotseconds;
                                        System.out.println("LLLLLLLLLL" + remquizseconds + " " + withoutdiffrencenotseconds);
                                    } else {
                                        System.out.println("RRRRRRRRr" + remquizseconds + " " + withoutdiffrencenotseconds);
                                        remainingSeconds = remquizseconds;
                                    }

                                    System.out.println("deduct total time limit duartion in seconds  - deduct (current time seconds - time start seconds) seconds = " +remainingSeconds);

                                    // Zero or less left: the dialog reports no time left, yet its
                                    // button still stores the quiz and opens the quiz screen, with
                                    // remtimelimit 0.
                                    if (remainingSeconds <= 0) {
                                        System.out.println("remaining time 0");

                                        // setCancelable(false) means neither the back button nor a
                                        // touch outside closes it; the proceed button is the only
                                        // way out.
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setCancelable(false);
                                        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_alert_inprogress_status_quiz, null);
                                        quizNameText = dialogLayout.findViewById(R.id.alert_txt_quizname);
                                        alertText = dialogLayout.findViewById(R.id.alert_txt);
                                        durationText = dialogLayout.findViewById(R.id.alert_txt_duartion);
                                        remainingText = dialogLayout.findViewById(R.id.alert_txt_remainingduartion);
                                        quizNameText.setText(quizNames.get(index));
                                        alertText.setText(R.string.inprogress_text);

                                        // Splits the limit, e.g. 5400 gives 1 hour, 30 minutes and
                                        // 0 seconds; this branch prints hours and minutes only, so
                                        // the seconds part goes unused.
                                        int h = timeLimits.get(index) / 3600;
                                        int m1 = timeLimits.get(index) % 3600 / 60;
                                        int s = timeLimits.get(index) % 60;

                                        // Pads single digits, so 1 becomes "01" while 30 stays
                                        // "30"; hours are left out of the text when they read
                                        // "00", e.g. 2700 prints "45 Minutes".
                                        String hh = (h < 10 ? "0" : "") + h;
                                        String mm = (m1 < 10 ? "0" : "") + m1;
                                        if (hh.equalsIgnoreCase("00")) {
                                            durationText.setText("Total Time Duration : " + mm + " Minutes");

                                        } else {
                                            durationText.setText("Total Time Duration : " + hh + " Hours " + mm + " Minutes");
                                        }

                                        // Fixed at zero, even when remainingSeconds is negative.
                                        remainingText.setText("Remaining Time Duration : 0 Seconds");
                                        proceedButton = (AppCompatButton) dialogLayout.findViewById(R.id.btn_proceed);
                                        // Stores the chosen quiz under fixed preference keys and
                                        // then opens its quiz screen; index and endquizremseconds
                                        // are the local values from when the dialog was built.
                                        proceedButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();

                                                // user_attempt is stored as the server's attempt
                                                // number plus one, e.g. 2 becomes 3.
                                                int attemptCnt = userAttemptCounts.get(index) + 1;

                                                SharedPreferences.Editor editor3 = prefs.edit();
                                                editor3.putInt("quizid", quizIds.get(index));
                                                editor3.putString("quiz_name", quizNames.get(index));
                                                // No remaining time is handed to the quiz screen,
                                                // matching the zero shown in the dialog.
                                                editor3.putInt("remtimelimit", 0);
                                                editor3.putInt("timelimit", timeLimits.get(index));
                                                editor3.putInt("totalquestion", totalQuestionCounts.get(index));
                                                editor3.putInt("user_attempt", attemptCnt);
                                                editor3.putInt("attempt_count", attemptCounts.get(index));
                                                editor3.putString("general_instructions", instructions.get(index));
                                                editor3.putInt("screenshot_status", screenshotStatuses.get(index));

                                                // Epoch seconds of the window end, at minute
                                                // precision.
                                                editor3.putLong("enddatequizremseconds", endquizremseconds);
                                                editor3.putInt("exam_ldm", 0);

                                                editor3.apply();
                                                editor3.commit();
                                                // Assessment type 1 opens
                                                // IPAssessmentQuizSQLiteActivity and type 2
                                                // IPAssessmentQuizSQLiteActivityAP; any other type
                                                // only stores the preferences and closes the dialog.
                                                switch (quizTypes.get(index)) {
                                                    case 1:
                                                        Intent intent;
                                                        intent = new Intent(getActivity(), IPAssessmentQuizSQLiteActivity.class);
                                                        startActivity(intent);
                                                        break;
                                                    case 2:
                                                        Intent intent1;
                                                        intent1 = new Intent(getActivity(), IPAssessmentQuizSQLiteActivityAP.class);
                                                        startActivity(intent1);
                                                        break;
                                                }
                                            }
                                        });
                                        alertDialog.setView(dialogLayout);
                                        // create() runs before show() and before any click can
                                        // happen, so the field is set when the handler dismisses
                                        // it.
                                        dialog = alertDialog.create();
                                        dialog.show();
                                    } else {
                                        System.out.println("still have remaining time");

                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setCancelable(false);
                                        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_alert_inprogress_status_quiz, null);
                                        quizNameText = dialogLayout.findViewById(R.id.alert_txt_quizname);
                                        alertText = dialogLayout.findViewById(R.id.alert_txt);
                                        durationText = dialogLayout.findViewById(R.id.alert_txt_duartion);
                                        remainingText = dialogLayout.findViewById(R.id.alert_txt_remainingduartion);
                                        quizNameText.setText(quizNames.get(index));
                                        alertText.setText(R.string.inprogress_text);

                                        int h = timeLimits.get(index) / 3600;
                                        int m1 = timeLimits.get(index) % 3600 / 60;
                                        int s = timeLimits.get(index) % 60;

                                        String hh = (h < 10 ? "0" : "") + h;
                                        String mm = (m1 < 10 ? "0" : "") + m1;
                                        String ss = (s < 10 ? "0" : "") + s;
                                        // Here seconds are printed too, e.g. 5400 gives "01 Hours
                                        // 30 Minutes 00 Seconds" and 2700 gives "45 Minutes 00
                                        // Seconds".
                                        if (hh.equalsIgnoreCase("00")) {
                                            durationText.setText("Total Time Duration : " + mm + " Minutes " + ss + " Seconds");

                                        } else {
                                            durationText.setText("Total Time Duration : " + hh + " Hours " + mm + " Minutes " + ss + " Seconds");
                                        }

                                        // The remaining time is split the same way, e.g. 75 gives
                                        // "01 Minutes 15 Seconds"; under a minute only seconds are
                                        // printed, so 45 gives "45 Seconds".
                                        int h1 = remainingSeconds / 3600;
                                        int m2 = remainingSeconds % 3600 / 60;
                                        int s1 = remainingSeconds % 60;

                                        String hh1 = (h1 < 10 ? "0" : "") + h1;
                                        String mm1 = (m2 < 10 ? "0" : "") + m2;
                                        String ss1 = (s1 < 10 ? "0" : "") + s1;
                                        if (hh1.equalsIgnoreCase("00")) {
                                            if (mm1.equalsIgnoreCase("00")) {
                                                remainingText.setText("Remaining Time Duration : " + ss1 + " Seconds");
                                            } else {
                                                remainingText.setText("Remaining Time Duration : " + mm1 + " Minutes " + ss1 + " Seconds");
                                            }

                                        } else {
                                            remainingText.setText("Remaining Time Duration : " + hh1 + " Hours " + mm1 + " Minutes " + ss1 + " Seconds");
                                        }
                                        proceedButton = (AppCompatButton) dialogLayout.findViewById(R.id.btn_proceed);
                                        proceedButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                                // Same attempt number rule as in the zero-time
                                                // branch.
                                                int attemptCnt = userAttemptCounts.get(index) + 1;

                                                SharedPreferences.Editor editor3 = prefs.edit();
                                                editor3.putInt("quizid", quizIds.get(index));
                                                editor3.putString("quiz_name", quizNames.get(index));
                                                // The smaller remaining count computed above, read
                                                // from the field when the button is pressed.
                                                editor3.putInt("remtimelimit", remainingSeconds);
                                                editor3.putInt("timelimit", timeLimits.get(index));
                                                editor3.putInt("totalquestion", totalQuestionCounts.get(index));
                                                editor3.putInt("user_attempt", attemptCnt);
                                                editor3.putInt("attempt_count", attemptCounts.get(index));
                                                editor3.putString("general_instructions", instructions.get(index));
                                                editor3.putInt("screenshot_status", screenshotStatuses.get(index));

                                                editor3.putLong("enddatequizremseconds", endquizremseconds);
                                                editor3.putInt("exam_ldm", 0);

                                                editor3.apply();
                                                editor3.commit();

                                                // Same choice of quiz screen by assessment type as
                                                // in the zero-time branch.
                                                switch (quizTypes.get(index)) {
                                                    case 1:
                                                        Intent intent;
                                                        intent = new Intent(getActivity(), IPAssessmentQuizSQLiteActivity.class);
                                                        startActivity(intent);
                                                        break;
                                                    case 2:
                                                        Intent intent1;
                                                        intent1 = new Intent(getActivity(), IPAssessmentQuizSQLiteActivityAP.class);
                                                        startActivity(intent1);
                                                        break;
                                                }
                                            }
                                        });
                                        alertDialog.setView(dialogLayout);
                                        dialog = alertDialog.create();
                                        dialog.show();
                                    }

                                } else {
                                    // Server time at or after both bounds: the window has closed,
                                    // so the tables are cleared.
                                    dbHelper = new DatabaseHelper(appContext);
                                    openDatabase();
                                    createTables();
                                    clearQuizTables();
                                    database.close();
                                }

                            } catch (Exception e) {
                                // Any failure in reading or comparing the times ends here; the
                                // tables are left as they were and the subject list is still built
                                // below.
                                e.printStackTrace();
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                }
                            }


                        }

                        // Built whatever the in-progress check found, so the subject list is set
                        // up even when the resume dialog is showing.
                        if (getActivity() != null) {
                            adapter = new AssessmentReviewAdapter(getActivity(), subjectNames, subjectKeys, quizzesBySubject, serverTime);
                            expandableList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }

                        // Same single-open-group behaviour as in fetchSubjectQuizzes, with its own
                        // fresh record.
                        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                            private int lastExpandedGroup = -1;

                            @Override
                            public void onGroupExpand(int groupPosition) {
                                if (groupPosition != lastExpandedGroup) {
                                    expandableList.collapseGroup(lastExpandedGroup);
                                }
                                lastExpandedGroup = groupPosition;
                            }
                        });

                        expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                            @Override
                            public void onGroupCollapse(int groupPosition) {

                            }
                        });

                        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                            @Override
                            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                return false;
                            }
                        });
                    } else {
                        // Reached for a 2xx reply whose body is null or whose own status code is
                        // not 200.
                        progressBar.setVisibility(View.INVISIBLE);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 400) {
                    // Same JSON "status" handling for a 400 reply as in fetchSubjectQuizzes.
                    progressBar.setVisibility(View.INVISIBLE);
                    try {
                        if (getActivity() != null) {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Same online and offline split as in fetchSubjectQuizzes.
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * First request of each view build: only a 2xx reply whose body status is 200 stores the time
     * and goes on to fetchQuizzes; every other outcome hides the progress bar and stops, so no
     * quiz list is requested.
     */
    private void fetchServerTime() {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getServerTime();
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {
                    final ApiResponse mList = response.body();
                    if (mList != null && mList.getStatusCode() == 200) {
                        // Kept as text; the student check parses it and the adapter receives it
                        // unchanged.
                        serverTime = mList.getServerTimeIso();
                        // Quizzes are requested only from here, so serverTime is already set when
                        // their replies are handled.
                        fetchQuizzes();
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 402) {
                    // Here the JSON "status" message is read from a 402 reply; a 400 falls to the
                    // generic branch.
                    progressBar.setVisibility(View.INVISIBLE);
                    try {
                        if (getActivity() != null) {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Same online and offline split as in the quiz requests.
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Picks the loader by the role read in initViews: 1 and 18 use the student path, 2 to 11 and
     * 21 the subject path. Any other role matches no case, so nothing is requested, the grade
     * label is not set and no code here hides the progress bar.
     */
    private void fetchQuizzes() {
        switch (role) {
            case 1:
            case 18:
                // Both groups show the same grade label from the stored grade name.
                gradeNameText.setText("GRADE " + gradeName);
                fetchStudentQuizzes(userId, gradeId, syllabusId, role);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 21:
                gradeNameText.setText("GRADE " + gradeName);
                fetchSubjectQuizzes(userId, gradeId, syllabusId, role);
                break;
        }
    }

    /**
     * Binds the views, reads the user's stored values, clears earlier quiz preference keys and
     * lists, starts the server-time request and readies the local quiz tables. It needs an
     * attached activity, since preferences and the database are reached through getActivity().
     */
    private void initViews(View rootView) {

        expandableList = rootView.findViewById(R.id.expandableListView);
        rootLayout = rootView.findViewById(R.id.ass_root);
        gradeNameText = rootView.findViewById(R.id.gradename_txt);
        progressBar = rootView.findViewById(R.id.progress);
        // All user values come from the "MyPrefs" file; missing keys read as empty text or 0, and
        // a role of 0 then matches no case in fetchQuizzes.
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        userId = prefs.getInt("userid", 0);
        gradeName = prefs.getString("gradename", "");
        gradeId = prefs.getInt("gradeid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        role = prefs.getInt("role", 0);
        token = prefs.getString("token", "");

        //Remove old quiz values
        SharedPreferences.Editor editor = prefs.edit();
        // Among these are remtimelimit, timelimit and enddatequizremseconds, which the resume
        // dialog's button writes, so values from an earlier launch are gone before new ones are
        // stored.
        editor.remove("remtimelimit");
        editor.remove("timelimit");
        editor.remove("enddatequizremseconds");
        editor.remove("quizendremseconds");
        editor.remove("inp_remtime");
        editor.remove("inp_stime");
        editor.remove("quiz_end");
        editor.remove("quiz_endAP");
        editor.apply();
        editor.commit();

        // Passes the stored credentials, user id, role and token to DetailsSubmitter together with
        // fixed labels for this screen.
        DetailsSubmitter.submitDetails(email, md5Password, userId, role, "Athena Assessments", "Take Athena", token, "mobile");

        // Lists from an earlier view of this instance are emptied before the requests run again.
        subjectNames.clear();
        subjectKeys.clear();
        quizzesBySubject.clear();
        itemIds.clear();
        quizNames.clear();
        quizIds.clear();
        timeLimits.clear();
        totalQuestionCounts.clear();
        userAttemptCounts.clear();
        attemptCounts.clear();
        startDates.clear();
        endDates.clear();
        quizTypes.clear();
        instructions.clear();
        screenshotStatuses.clear();
        timestamps.clear();
        placeholderIds.clear();

        // The quiz list is requested once the server time has come (fetchQuizzes, from the
        // callback), because the rows and the in-progress check compare it with the quiz dates.
        fetchServerTime();

        // The request above is only queued, so this table setup runs right after it in the same
        // call.
        dbHelper = new DatabaseHelper(appContext);
        openDatabase();
        // Created before any clearing, because the DELETE statements need the tables to exist; IF
        // NOT EXISTS makes repeated runs harmless.
        createTables();

        // Roles 1 and 18 keep their rows here; fetchStudentQuizzes clears them later unless a quiz
        // is in progress inside its window.
        if (!(role == 1 || role == 18)) {
            clearQuizTables();
        }

        // Closed after each use; every later table step reopens the database through openDatabase.
        database.close();

        SharedPreferences.Editor editor9 = prefs.edit();
        // Removed on every view build, whatever the role.
        editor9.remove("quesidarray");
        editor9.remove("qid_size");
        editor9.remove("countincrease");
        editor9.remove("first_desc");
        editor9.remove("cameraqid");
        editor9.remove("cameraposition");
        editor9.remove("camerafirstdescpositionprevious");
        editor9.apply();
        editor9.commit();
    }

    /**
     * Deletes every row of the three quiz tables and keeps the tables; the database must be open
     * and the tables created first, or execSQL throws.
     */
    public void clearQuizTables() {
        database.execSQL("DELETE FROM athena_assessment_quiz");
        database.execSQL("DELETE FROM athenaplus_assessment");
        database.execSQL("DELETE FROM athenaplus_assessment_files");
    }


    /**
     * Opens, or creates, the database file named by DatabaseHelper.DATABASE_NAME through the
     * activity and stores the handle in database, replacing any earlier one; callers close it when
     * done.
     */
    public void openDatabase() {
        database = getActivity().openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * Creates the three quiz tables if missing. IF NOT EXISTS leaves an existing table untouched,
     * so one made earlier with other columns keeps them. The first two tables share their leading
     * question, option and result columns, and the files table holds per-question rows with
     * quiz_id, question_id and file_order.
     */
    public void createTables() {
        //ATHENA QUIZ TABLE
        database.execSQL("CREATE TABLE IF NOT EXISTS athena_assessment_quiz("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id INTEGER, "
                + "quiz_name VARCHAR, "
                + "question_id INTEGER, "
                + "question_description VARCHAR, "
                + "question_image VARCHAR, "
                + "option1_id INTEGER, "
                + "option1_text VARCHAR, "
                + "option1_image VARCHAR, "
                + "option2_id INTEGER, "
                + "option2_text VARCHAR, "
                + "option2_image VARCHAR, "
                + "option3_id INTEGER, "
                + "option3_text VARCHAR, "
                + "option3_image VARCHAR, "
                + "option4_id INTEGER, "
                + "option4_text VARCHAR, "
                + "option4_image VARCHAR, "
                + "user_selected_option_id INTEGER, "
                + "ans_id INTEGER, "
                + "result INTEGER, "
                + "feedback_text VARCHAR, "
                + "feedback_image VARCHAR,  "
                + "start_date VARCHAR, "
                + "end_date VARCHAR, "
                + "state VARCHAR, "
                + "marks VARCHAR, "
                + "grade VARCHAR, "
                + "otp VARCHAR, "
                + "playbackinfo VARCHAR);");


        //ATHENAPLUS ASSESSMENT TABLE
        database.execSQL("CREATE TABLE IF NOT EXISTS athenaplus_assessment("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id INTEGER, "
                + "quiz_name VARCHAR, "
                + "question_id INTEGER, "
                + "question_description VARCHAR, "
                + "question_image VARCHAR, "
                + "option1_id INTEGER, "
                + "option1_text VARCHAR, "
                + "option1_image VARCHAR, "
                + "option2_id INTEGER, "
                + "option2_text VARCHAR, "
                + "option2_image VARCHAR, "
                + "option3_id INTEGER, "
                + "option3_text VARCHAR, "
                + "option3_image VARCHAR, "
                + "option4_id INTEGER, "
                + "option4_text VARCHAR, "
                + "option4_image VARCHAR, "
                + "user_selected_option_id INTEGER, "
                + "ans_id INTEGER, "
                + "result INTEGER, "
                + "feedback_text VARCHAR, "
                + "feedback_image VARCHAR,  "
                + "start_date VARCHAR, "
                + "end_date VARCHAR, "
                + "state VARCHAR, "
                + "marks VARCHAR, "
                + "grade VARCHAR, "
                + "question_type INTEGER, "
                + "question_mark INTEGER, "
                + "answer_type VARCHAR, "
                + "desc_text VARCHAR );");

        //ATHENAPLUS ASSESSMENT FILES TABLE
        database.execSQL("CREATE TABLE IF NOT EXISTS athenaplus_assessment_files("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id INTEGER, "
                + "quiz_name VARCHAR, "
                + "question_id INTEGER, "
                + "file_type VARCHAR, "
                + "file_content VARCHAR, "
                + "file_order INTEGER );");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlocks the navigation drawer and sets the title before the layout is built.
        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.take_athena_plus);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_assessments_subjects, container, false);

        // Runs before the view is returned, so the requests start while the view is being created.
        initViews(rootView);

        return rootView;
    }

}
