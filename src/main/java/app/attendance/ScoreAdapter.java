/*
 * Shows one row per student with a score box and sends a typed score to the portfolio endpoints
 * when the box is tapped. Rows are built from parallel lists indexed by position, so studentIds,
 * studentNames, marksList and entryIds must match, with studentNames giving the row count. Each
 * bind reloads the login fields from SharedPreferences and attaches a ScoreClickListener that
 * carries the row position. A tap validates the score against maxMarks, then calls savePortfolio
 * when the row's entry id is 0 or updatePortfolio with that id. A reply with status 200 writes the
 * score, and after a save the returned id, back into the lists and rebinds the row.
 */
package app.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ItemResponse;

public class ScoreAdapter extends RecyclerView.Adapter< ScoreAdapter.ScoreViewHolder> {

    Activity activity;
    ArrayList<Integer> studentIds;
    ArrayList<String> studentNames;
    /**
     * A score of 0 counts as not entered; such rows bind with an empty box, the error border and
     * no tick.
     */
    ArrayList<Double> marksList;
    int maxMarks;
    int assessmentId;
    /**
     * Per-student record id, 0 until a save succeeds; once set, taps on that row send updates.
     */
    ArrayList<Integer> entryIds;
    /**
     * Holds the id from the latest save reply before it goes into entryIds.
     */
    int savedId;
    /**
     * These login and year fields are overwritten on each bind and read when a listener builds its
     * request.
     */
    String email;
    String md5Password;
    int currentYear;
    int schoolId;
    int sectionId;
    int examTypeId;
    int subjectId;
    SharedPreferences prefs ;
    int userId;
    /**
     * Shared by all rows' listeners, so each tap replaces the previous tap's text and parsed
     * score.
     */
    String enteredText;
    double enteredScore;
    public ScoreAdapter(Activity activity, ArrayList<Integer> studentIds, ArrayList<String> studentNames, ArrayList<Double> marks, int maxMarks, int assessmentId, ArrayList<Integer>ids, int schoolId, int sectionId, int subjectId, int examTypeId) {
        this.activity = activity;
        // Lists are held by reference, so score and id writes after a reply reach the caller's
        // lists as well.
        this.studentIds = studentIds;
        this.studentNames = studentNames;
        this.marksList = marks;
        this.maxMarks = maxMarks;
        this.assessmentId = assessmentId;
        this.entryIds = ids;
        this.schoolId = schoolId;
        this.sectionId = sectionId;
        this.subjectId = subjectId;
        this.examTypeId = examTypeId;
    }

    @Override
    public void onBindViewHolder(@NonNull ScoreAdapter.ScoreViewHolder holder, int position) {
        // Preferences are read on every bind; absent keys yield an empty string or 0.
        prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        email = prefs.getString("email", "");
        md5Password=  prefs.getString("md5_password","");
        currentYear = prefs.getInt("currentyear",0);
        userId = prefs.getInt("userid",0);
        TextView txt_name_last = holder.nameView;
        EditText edt_marks =  holder.marksInput;
        AppCompatImageView img_term = holder.termIcon;
        View ll_total=holder.totalLayout;
        View ll_headers =  holder.headersLayout;
        TextView edt_maxmarks = holder.totalMarksInput;
        // The header row and the max-score field appear only on row 0 and are hidden on all
        // others.
        if(position==0)
        {
            ll_total.setVisibility(View.VISIBLE);
            ll_headers.setVisibility(View.VISIBLE);
        }
        else
        {
            ll_total.setVisibility(View.GONE);
            ll_headers.setVisibility(View.GONE);
        }
        txt_name_last.setText(studentNames.get(position));
        System.out.println("MARKS "+position+" "+studentNames.get(position)+" "+String.valueOf(marksList.get(position)));
        edt_maxmarks.setText(""+maxMarks);
        // Unboxed to double for the comparison, so 0.0 matches and the row is shown as empty.
        if(marksList.get(position)==0)
        {
            img_term.setVisibility(AppCompatImageView.INVISIBLE);
            edt_marks.setText("");
            edt_marks.setBackground(activity.getResources().getDrawable(R.drawable.err_rounded_border_edittext));
        }
        else{
            img_term.setVisibility(AppCompatImageView.VISIBLE);
            // 1.0 and 2.0 print as "1" and "2"; other scores use the Double text, e.g. 7.0 gives
            // "7.0" and 7.5 gives "7.5".
            edt_marks.setText((marksList.get(position)==1)?"1":(marksList.get(position)==2)?"2":""+ marksList.get(position));
            edt_marks.setBackground(activity.getResources().getDrawable(R.drawable.rounded_border_edittext));
        }

        // Rebuilt on each bind with the current position; the score is submitted on a tap, not on
        // text change.
        edt_marks.setOnClickListener(new ScoreAdapter.ScoreClickListener(edt_marks,position,img_term));
    }

    @NonNull
    @Override
    public ScoreAdapter.ScoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves every row; viewType is not used.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.multiple_assessment_list_items, parent, false);

        return new ScoreAdapter.ScoreViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so holders are only reused at
        // their own position.
        return position;
    }


    @Override
    public int getItemCount() {
        return studentNames.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply positions.
        return position;
    }


    /**
     * Finds the row's views once at inflation so binds can reuse them.
     */
    public static class ScoreViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        EditText marksInput;
        AppCompatImageView termIcon;
        LinearLayout itemsLayout;
        LinearLayout totalLayout;
        LinearLayout headersLayout;
        EditText totalMarksInput;

        public  ScoreViewHolder(View view) {
            super(view);
            nameView=view.findViewById(R.id.txt_name);
            marksInput=view.findViewById(R.id.edt_marks);
            termIcon=view.findViewById(R.id.img_term);
            itemsLayout=view.findViewById(R.id.ll_items);
            totalLayout=view.findViewById(R.id.ll_total);
            headersLayout=view.findViewById(R.id.ll_headers);
            totalMarksInput=view.findViewById(R.id.ed_totalmarks);
        }
    }


    /* Click listener for items */
    class ScoreClickListener implements View.OnClickListener{
        /**
         * Mark box and tick icon of the row this listener was created for, touched by the reply
         * callbacks.
         */
        EditText ed;
        AppCompatImageView img;
        int pos;

        ScoreClickListener(EditText ed, int position, AppCompatImageView img) {
            this.ed = ed;
            this.pos=position;
            this.img =img;
        }

        /**
         * Does nothing on an empty box; text that fails to parse or falls outside the range only
         * gets the error border.
         */
        public void onClick(View v) {
            System.out.println("UUUUUUUUUU");
            enteredText = ed.getText().toString();
            if (!enteredText.equalsIgnoreCase("")) {
                try {
                    // For instance "12" gives 12.0, while "1,5" throws NumberFormatException.
                    enteredScore = Double.parseDouble(enteredText);
                } catch (NumberFormatException e) {
                    ed.setBackground(activity.getResources().getDrawable(R.drawable.err_rounded_border_edittext));
                    return;
                }
                // Captured in a final local for the callbacks, so the stored score is the one
                // parsed for this tap even if another tap changes enteredScore meanwhile.
                final double sentScore = enteredScore;
                // The score must be above 0 and at most maxMarks; with maxMarks 20, "20" passes
                // but "0" and "20.5" do not.
                if (enteredScore <= maxMarks && enteredScore>0) {
                    System.out.println("id: " + String.valueOf(entryIds.get(pos)));
                    System.out.println("studentid: " + String.valueOf(studentIds.get(pos)));
                    System.out.println("studentname: " + studentNames.get(pos));
                    // Entry id 0 means the server holds no record yet, so a new one is created.
                    if (entryIds.get(pos)==0) {
                        System.out.println("NEW ENTRY");
                        // Input is locked during the request and unlocked when the reply or the
                        // failure arrives.
                        ed.setEnabled(false);
                        ApiService api = ApiClientFactory.createApiService().create(ApiService.class);
                        Call<ItemResponse> call_post = api.savePortfolio(email, md5Password,schoolId, sectionId,subjectId, studentIds.get(pos), maxMarks, enteredScore, examTypeId, assessmentId, userId, userId,"","" ,currentYear);
                        Callback<ItemResponse> callback1 = new Callback<ItemResponse>() {
                            @Override
                            public void onFailure(Call<ItemResponse> call, Throwable t) {
                                Log.d("failure", String.valueOf(t.getMessage()));
                                ed.setEnabled(true);
                                // Online means the server failed and offline means the network
                                // did, which decides the toast shown.
                                if (ConnectivityReceiver.isConnected()) // server connection error
                                {
                                    call.cancel();
                                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();

                                } else// Internet error
                                {
                                    Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
                                // Unlocking at the top means the box is usable again whatever the
                                // reply contains.
                                ed.setEnabled(true);
                                if (response.isSuccessful()) {
                                    ItemResponse itemResponse = response.body();
                                    if (itemResponse != null) {
                                        // Statuses other than 200 fall out of the switch with no
                                        // message.
                                        switch (itemResponse.getStatusCode()) {
                                            case 200:
                                                img.setVisibility(View.VISIBLE);
                                                // The saved record's id is taken from the data
                                                // object of the reply.
                                                savedId = itemResponse.getData().getId();
                                                // With the id stored, later taps on this row take
                                                // the update branch.
                                                entryIds.set(pos, savedId);
                                                marksList.set(pos, sentScore);
                                                // Rebinding redraws the box from marksList with the
                                                // formatting used at bind time.
                                                ScoreAdapter.this.notifyItemChanged(pos);
                                                ed.setEnabled(true);
                                                break;

                                        }

                                    } else {
                                        Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                                    }


                                } else {

                                    // For these codes the JSON error body's "status" is shown; any
                                    // failure to read it falls through to the generic server error
                                    // toast.
                                    if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
                                        try {
                                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                                            Toast.makeText(activity, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                                            return;
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        ItemResponse itemResponse = response.body();
                                    }

                                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();

                                }
                            }


                        };
                        // The call runs asynchronously, so the normal border is set as soon as it
                        // is queued, before the server answers.
                        call_post.enqueue(callback1);
                        ed.setBackground(activity.getResources().getDrawable(R.drawable.rounded_border_edittext));

                    }
                                /* Update the existing entry by its id */
                    else {
                        System.out.println("EXISTING  ENTRY");
                        // Locked during the update and unlocked by either callback.
                        ed.setEnabled(false);
                        ApiService api = ApiClientFactory.createApiService().create(ApiService.class);
                        // Carries the stored entry id so the server edits the existing record
                        // rather than adding one.
                        Call<ItemResponse> call_post = api.updatePortfolio(email, md5Password,entryIds.get(pos),schoolId, sectionId,subjectId, studentIds.get(pos), maxMarks, enteredScore, examTypeId, assessmentId, userId, userId,"","" ,currentYear);
                        Callback<ItemResponse> callback1 = new Callback<ItemResponse>() {
                            @Override
                            public void onFailure(Call<ItemResponse> call, Throwable t) {
                                Log.d("failure", String.valueOf(t.getMessage()));
                                ed.setEnabled(true);
                                if (ConnectivityReceiver.isConnected()) // server connection error
                                {
                                    call.cancel();
                                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();

                                } else// Internet error
                                {
                                    Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
                                ed.setEnabled(true);
                                if (response.isSuccessful()) {
                                    ItemResponse itemResponse = response.body();
                                    if (itemResponse != null) {
                                        switch (itemResponse.getStatusCode()) {
                                            case 200:
                                                img.setVisibility(View.VISIBLE);
                                                System.out.println("Success");
                                                // An update leaves the entry id unchanged and only
                                                // records the new score.
                                                marksList.set(pos, sentScore);
                                                ScoreAdapter.this.notifyItemChanged(pos);
                                                ed.setEnabled(true);
                                                break;

                                        }

                                    } else {
                                        Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                                    }


                                } else {

                                    // Error replies are handled the same way as for a save.
                                    if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
                                        try {
                                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                                            Toast.makeText(activity, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                                            return;
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        ItemResponse itemResponse = response.body();
                                    }

                                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();

                                }
                            }


                        };
                        // As with a save, the border resets right after sending.
                        call_post.enqueue(callback1);
                        ed.setBackground(activity.getResources().getDrawable(R.drawable.rounded_border_edittext));
                    }
                } else {
                    // Numbers out of range only mark the box as invalid; nothing is sent.
                    ed.setBackground(activity.getResources().getDrawable(R.drawable.err_rounded_border_edittext));
                }
            }
        }
    }
}
