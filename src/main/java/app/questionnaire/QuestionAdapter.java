/*
 * Shows a list of yes/no questions in a RecyclerView, one row per QuestionAnswer, and in mode 1
 * lets the user change the answers and submit them from the last row's button. The first time a
 * position is bound, onBindViewHolder copies that question's id, answer id and stored answer into
 * parallel lists. Radio changes then overwrite the answer list through saveAnswer. The submit
 * click refuses if any answer is empty, builds a JSON array from the lists and shows the
 * fragment's static progress bar. It then calls submitAnswers, which posts through Retrofit using
 * credentials read from the "MyPrefs" preferences. A 200 status code reloads the routine fragment,
 * while a 400 status, an empty error response or a failed call shows a toast.
 */
package app.questionnaire;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.model.QuestionAnswer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionAdapter  extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder> {
    /**
     * Refilled from "MyPrefs" on every bind, then read by the submit click as the identity and
     * credentials sent with the answers.
     */
    SharedPreferences prefs;
    Activity activity;
    String email;
    String md5Password;
    int userId;
    int role;
    /**
     * Passed unchanged to postKgRoutine with the answers.
     */
    String date;

    /**
     * The caller's own list is kept, and getItemCount reports its size.
     */
    ArrayList<QuestionAnswer> questions = null;

    /**
     * 1 makes rows editable and shows Submit on the last row; 0 shows stored answers read-only
     * with no Submit.
     */
    int mode;
    /**
     * These three lists get one entry the first time each position is bound. saveAnswer and the
     * submit loop index them by adapter position. That assumes positions are first bound in order.
     */
    ArrayList<String> answers = new ArrayList<>();
    /**
     * Holds answer ids padded with "" up to the highest position that has one, so it can be
     * shorter than questionIds when trailing questions have none.
     */
    ArrayList<String> itemIds = new ArrayList<>();
    ArrayList<String> questionIds = new ArrayList<>();
    JSONObject requestBody = new JSONObject();
    /**
     * Rebuilt on each submit click and passed to submitAnswers.
     */
    JSONArray questionList=new JSONArray();


    public QuestionAdapter(Activity activity, ArrayList<QuestionAnswer> questions, String date, int mode) {
        this.activity = activity;
        this.questions = questions;
        this.date = date;
        this.mode = mode;
    }

    /**
     * Caches the row's views; every row inflates a submit button, but binding makes it visible
     * only on the last row in mode 1.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView questionText;
        RadioGroup radioGroup;
        AppCompatButton submitButton;
        RadioButton yesButton, noButton;

        public QuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            questionText = itemView.findViewById(R.id.question_txt);
            radioGroup = itemView.findViewById(R.id.routine_radiogroup);
            yesButton = itemView.findViewById(R.id.yes_radiobtn);
            noButton = itemView.findViewById(R.id.no_radiobtn);
            submitButton = itemView.findViewById(R.id.btn_submit);
        }
    }

    /**
     * Maps the checked button to "1" or "0"; any other id, such as the -1 a cleared RadioGroup
     * reports, stores "-1", which is not "" and so passes the submit check.
     */
    private void saveAnswer(int position, RadioGroup group, int checkedId) {
        int value;
        if (checkedId == R.id.yes_radiobtn) {
            value = 1;
        } else if (checkedId == R.id.no_radiobtn) {
            value = 0;
        } else {
            value = -1;
        }
        // set needs the position to exist, which holds because the listener is attached only after
        // this position's first bind appended its entry.
        answers.set(position, String.valueOf(value));
        System.out.println("Value: " + String.valueOf(value));
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kgroutine_addanswers_adapter, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {

        // Missing keys fall back to "" for strings and 0 for ints.
        prefs =  activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        userId= prefs.getInt("userid",0);
        role= prefs.getInt("role",0);


        String question = questions.get(position).getQuestion();
        // Position 0 shows as "1. " followed by the question text.
        holder.questionText.setText((position + 1) + ". " + question);
        // Only a position equal to the current list size appends, so rebinding a row after
        // scrolling keeps the edits already stored in answers.
        if (position == questionIds.size()) {
        questionIds.add(String.valueOf(questions.get(position).getQuestionId()));
       // An id is recorded only when the question has a non-empty one, with "" filled in for
       // earlier positions that lack one. If every id is empty,
       // itemIds stays empty and no "id" field is sent.
       if(!questions.get(position).getAnswerId().equalsIgnoreCase("")) {
            while (itemIds.size() < position) itemIds.add("");
            // Example: if only position 2 has id "12", the list becomes ["", "", "12"]; add at an
            // index equal to the size appends.
            itemIds.add(position, questions.get(position).getAnswerId());

        }
        // Seeded with the stored answer, so "" marks a question not yet answered.
        answers.add(questions.get(position).getAnswer());
        }

        System.out.println("answer_arr" + answers.size());

        if (position == questions.size() - 1) {
                System.out.println("00000");

                if(mode == 1) {
                    holder.submitButton.setText("Submit");
                    holder.submitButton.setVisibility(View.VISIBLE);
                }else if(mode == 0){
                    holder.submitButton.setVisibility(View.GONE);
                }

        } else {
            System.out.println("11111");

            holder.submitButton.setVisibility(View.GONE);
        }
        // Detached first because check() and clearCheck() fire the listener, and a recycled holder
        // still carries the previous row's listener and position.
        holder.radioGroup.setOnCheckedChangeListener(null);
        // Set answer state
        if(mode ==1){
            System.out.println("11111");

            if(answers.get(position).equalsIgnoreCase("1")){
                System.out.println("QQQQQQ");

                holder.radioGroup.check(R.id.yes_radiobtn);
                holder.yesButton.setEnabled(true);
                holder.noButton.setEnabled(true);
            } else if (answers.get(position).equalsIgnoreCase("0")) {
                System.out.println("WWWWW");

                holder.radioGroup.check(R.id.no_radiobtn);
                holder.yesButton.setEnabled(true);
                holder.noButton.setEnabled(true);
            }else if (answers.get(position).equalsIgnoreCase("")) {
                holder.radioGroup.clearCheck();
                holder.yesButton.setEnabled(true);
                holder.noButton.setEnabled(true);
            }
        }else if(mode==0){
            System.out.println("2222222");

            if(questions.get(position).getAnswer().equalsIgnoreCase("1")){
                System.out.println("QQQQQQ");

                holder.radioGroup.check(R.id.yes_radiobtn);
                holder.yesButton.setEnabled(true);
                holder.noButton.setEnabled(false);
            } else if (questions.get(position).getAnswer().equalsIgnoreCase("0")) {
                System.out.println("WWWWW");

                holder.radioGroup.check(R.id.no_radiobtn);
                holder.yesButton.setEnabled(false);
                holder.noButton.setEnabled(true);
            }else if (questions.get(position).getAnswer().equalsIgnoreCase("")) {
                holder.radioGroup.clearCheck();
                holder.yesButton.setEnabled(false);
                holder.noButton.setEnabled(false);
            }
        }

        // Set listener for RadioGroup
        holder.radioGroup.setOnCheckedChangeListener((group, checkedId) -> saveAnswer(position, group, checkedId));


        holder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any unanswered entry blocks submission with a toast.
                if (answers.contains("")) {
                    System.out.println("REQUIRED");
                    Toast.makeText(activity, "Please answer all the questions", Toast.LENGTH_SHORT).show();
                }else {
                    System.out.println("DONE");
                    System.out.println("questionid_arr: " + questionIds.toString());
                    System.out.println("answer_arr: " + answers.toString());
                    System.out.println("id_arr: " + itemIds.toString());

                    // A new array on each click stops repeated clicks from stacking entries.
                    questionList = new JSONArray();
                    for (int i = 0; i < questionIds.size(); i++) {

                        try {
                            // When no answer id was recorded, the objects carry only questionId
                            // and answer; otherwise each also gets "id", e.g.
                            // {"questionId":"5","answer":"1","id":"12"}.
                            if (itemIds.size() == 0){
                                JSONObject questionObject = new JSONObject();
                                questionObject.put("questionId", questionIds.get(i));
                                questionObject.put("answer", answers.get(i));

                                questionList.put(questionObject);

                                requestBody.put("questionList", questionList);
                            }else {
                                JSONObject questionObject = new JSONObject();
                                questionObject.put("questionId", questionIds.get(i));
                                questionObject.put("answer", answers.get(i));
                                questionObject.put("id", itemIds.get(i));

                                questionList.put(questionObject);

                                requestBody.put("questionList", questionList);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e("questionList", questionList.toString());
                    // The progress bar is a static field on the fragment, shown here and hidden in
                    // the callbacks.
                    RoutineTrackerFragment.progressBar.setVisibility(View.VISIBLE);

                    submitAnswers(email, md5Password, userId, role, date, questionList, "mobile");

                }
            }
        });
    }

    /**
     * Sends the answers asynchronously; Retrofit on Android runs the callbacks on the main thread,
     * so they can touch views and show toasts.
     */
    private void submitAnswers(String email, String md5Password, int userId, int role, String date, JSONArray questionList, String source) {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.postKgRoutine(email, md5Password, userId, role, date, questionList, source);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(final Call<ApiResponse> call, Response<ApiResponse> response) {
                Toast toast = null;
                // A successful HTTP response still carries its own status code in the body, which
                // decides the outcome.
                if (response.isSuccessful()) {
                    RoutineTrackerFragment.progressBar.setVisibility(View.INVISIBLE);
                    ApiResponse apiResponse = response.body();
                    if (apiResponse == null) {
                        return;
                    }

                    // Status 200 replaces content_frame with a fresh RoutineTrackerFragment, which
                    // drops this adapter and its lists; the cast needs the activity to be a
                    // NavigationActivity.
                    switch (apiResponse.getStatusCode()) {
                        case 200:
                            Toast.makeText(activity, "Submitted Successfully", Toast.LENGTH_SHORT).show();
                            RoutineTrackerFragment fragower=new RoutineTrackerFragment();
                            FragmentTransaction ftower= ((NavigationActivity)activity).getSupportFragmentManager().beginTransaction();
                            ftower.replace(R.id.content_frame, fragower);
                            ftower.commit();
                            break;

                        default:
                            break;
                    }

                    // Status 400 shows the server's status message; other codes apart from 200
                    // show nothing.
                    if (response.body().getStatusCode() == 400) {
                        RoutineTrackerFragment.progressBar.setVisibility(View.INVISIBLE);
                        toast = Toast.makeText(activity, response.body().getStatus(), Toast.LENGTH_SHORT);
                        toast.show();

                    }
                } else {
                    // An unsuccessful response that still has a parsed body returns silently; only
                    // an empty one shows the server error.
                    RoutineTrackerFragment.progressBar.setVisibility(View.INVISIBLE);
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        return;
                    }
                    toast = Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                RoutineTrackerFragment.progressBar.setVisibility(View.INVISIBLE);

                // A failure while connected is reported as a server error, otherwise as lost
                // internet.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return questions.size();
    }



}
