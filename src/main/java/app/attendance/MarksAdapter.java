/*
 * Lists students with an editable mark box per row and saves a typed mark to the server when the
 * box is tapped. The constructor takes parallel lists indexed by row position, so studentIds,
 * studentNames, marksList and entryIds must line up, and the row count follows studentNames.
 * onBindViewHolder fills a row from marksList, reloads the login fields from SharedPreferences and
 * attaches a MarkClickListener for that position. The listener checks the typed value against
 * maxMarks, then calls saveMultipleAssessment when the row's entry id is 0 or
 * updateMultipleAssessment with the stored id otherwise. A 200 reply writes the mark back into
 * marksList, plus the new id after a save, and rebinds the row.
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
import app.model.ObjectResponse;

public class MarksAdapter extends RecyclerView.Adapter< MarksAdapter.MarksViewHolder> {

    Activity activity;
    ArrayList<Integer> studentIds;
    ArrayList<String> studentNames;
    /**
     * A value of 0 means the student has no mark yet; the row then shows an empty box with the
     * error border and a hidden tick.
     */
    ArrayList<Double> marksList;
    int maxMarks;
    int assessmentId;
    /**
     * Server record id per student, 0 while none exists; a successful save stores the returned id
     * here, so the next tap on that row sends an update instead.
     */
    ArrayList<Integer> entryIds;
    /**
     * Holds the id from the latest save reply just before it is copied into entryIds.
     */
    int savedId;
    /**
     * This and the following login and year fields are refilled on every bind and read by each
     * listener when it builds a request.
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
     * The typed text and parsed mark live in adapter fields shared by every row's listener, so
     * each tap overwrites the values left by the previous one.
     */
    String enteredText;
    Double enteredMarks;
    public MarksAdapter(Activity activity, ArrayList<Integer> studentIds, ArrayList<String> studentNames, ArrayList<Double> marks, int maxMarks, int assessmentId, ArrayList<Integer>ids, int schoolId, int sectionId, int subjectId, int examTypeId) {
        this.activity = activity;
        // The lists are kept by reference, so the writes made after a save or update also change
        // the caller's lists.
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
    public void onBindViewHolder(@NonNull MarksAdapter.MarksViewHolder holder, int position) {
        // Reading the preferences on each bind picks up their current values; a missing key gives
        // an empty string or 0.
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
        // Only the first row shows the column headers and the maximum-marks field; every other row
        // hides both.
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
        // maxMarks is an int, so it prints without a decimal, for example 50 gives "50".
        edt_maxmarks.setText(""+maxMarks);
        // The Double unboxes for the comparison, so 0.0 counts as no mark here.
        if(marksList.get(position)==0)
        {
            img_term.setVisibility(AppCompatImageView.INVISIBLE);
            edt_marks.setText("");
            edt_marks.setBackground(activity.getResources().getDrawable(R.drawable.err_rounded_border_edittext));
        }
        else{
            img_term.setVisibility(AppCompatImageView.VISIBLE);
            // Whole values 1 and 2 print without a decimal; any other value uses the Double text,
            // so 3.0 shows as "3.0" and 4.5 as "4.5".
            edt_marks.setText((marksList.get(position)==1)?"1":(marksList.get(position)==2)?"2":""+ marksList.get(position));
            edt_marks.setBackground(activity.getResources().getDrawable(R.drawable.rounded_border_edittext));
        }

        // A fresh listener is attached on each bind with this row's position, and the mark is read
        // and sent only when the box is tapped, not as the text changes.
        edt_marks.setOnClickListener(new MarkClickListener(edt_marks,position,img_term));
    }

    @NonNull
    @Override
    public MarksAdapter.MarksViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout, whatever viewType says.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.multiple_assessment_list_items, parent, false);

        return new MarksAdapter.MarksViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        return studentNames.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }


    /**
     * Looks up the row's views once when the layout is inflated, so binding needs no further
     * findViewById calls.
     */
    public static class MarksViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        EditText marksInput;
        AppCompatImageView termIcon;
        LinearLayout itemsLayout;
        LinearLayout totalLayout;
        LinearLayout headersLayout;
        EditText totalMarksInput;

        public  MarksViewHolder(View view) {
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
    class MarkClickListener implements View.OnClickListener{
        /**
         * The row's mark box and tick icon, which the reply callbacks re-enable and show.
         */
        EditText ed;
        AppCompatImageView img;
        int pos;

        MarkClickListener(EditText ed, int position, AppCompatImageView img) {
            this.ed = ed;
            this.pos=position;
            this.img =img;
        }

        /**
         * An empty box does nothing; unparsable or out-of-range text only switches the box to the
         * error border and sends no request.
         */
        public void onClick(View v) {
            System.out.println("UUUUUUUUUU");
            enteredText = ed.getText().toString();
            if (!enteredText.equalsIgnoreCase("")) {
                try {
                    // For example "45.5" parses to 45.5, while "abc" throws and is handled below.
                    enteredMarks = Double.parseDouble(enteredText);
                } catch (NumberFormatException e) {
                    ed.setBackground(activity.getResources().getDrawable(R.drawable.err_rounded_border_edittext));
                    return;
                }
                // A final copy is needed for the callbacks and keeps the mark parsed for this tap,
                // even if another row's tap overwrites enteredMarks before the reply arrives.
                final Double typedMarks = enteredMarks;
                // Accepts values above 0 up to maxMarks inclusive; with maxMarks 50, "50" and
                // "0.5" are sent, while "0" and "50.5" are rejected.
                if (enteredMarks <= maxMarks && enteredMarks>0) {
                    System.out.println("id: " + String.valueOf(entryIds.get(pos)));
                    System.out.println("studentid: " + String.valueOf(studentIds.get(pos)));
                    System.out.println("studentname: " + studentNames.get(pos));
                    // An id of 0 means no record exists on the server yet, so this row needs a
                    // save rather than an update.
                    if (entryIds.get(pos)==0) {
                        System.out.println("NEW ENTRY");
                        // The box stays disabled while the request runs. The callbacks below
                        // enable it again.
                        ed.setEnabled(false);
                        ApiService api = ApiClientFactory.createApiService().create(ApiService.class);
                        Call<ObjectResponse> call_post = api.saveMultipleAssessment(email, md5Password,schoolId, sectionId,subjectId, studentIds.get(pos), maxMarks, enteredMarks, examTypeId, assessmentId, userId, userId,"","" ,currentYear);
                        Callback<ObjectResponse> callback1 = new Callback<ObjectResponse>() {
                            @Override
                            public void onFailure(Call<ObjectResponse> call, Throwable t) {
                                ed.setEnabled(true);
                                Log.d("failure", String.valueOf(t.getMessage()));
                                // The connectivity check chooses the message: server error when
                                // the device is online, disconnected otherwise.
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
                            public void onResponse(Call<ObjectResponse> call, Response<ObjectResponse> response) {
                                if (response.isSuccessful()) {
                                    // A successful HTTP reply can still carry a failing status
                                    // code inside the body, which the switch below checks.
                                    ObjectResponse itemResponse = response.body();
                                    if (itemResponse != null) {
                                        // Any status code other than 200 enables the box again
                                        // and shows the server message.
                                        switch (itemResponse.getStatusCode()) {
                                            case 200:
                                                img.setVisibility(View.VISIBLE);
                                                // The new record id comes from the message object of
                                                // the reply.
                                                savedId = itemResponse.getMessage().getId();
                                                // Storing the id before rebinding makes later taps
                                                // on this row go through the update branch.
                                                entryIds.set(pos, savedId);
                                                marksList.set(pos, typedMarks);
                                                notifyItemChanged(pos);
                                                ed.setEnabled(true);
                                                break;
                                            default:
                                                ed.setEnabled(true);
                                                Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                                                break;

                                        }

                                    } else {
                                        Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                                    }


                                } else {

                                    ed.setEnabled(true);
                                    // For these codes the error body is read as JSON and its
                                    // "status" text is shown; if reading or parsing fails, control
                                    // falls through to the generic server error below.
                                    if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
                                        try {
                                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                                            Toast.makeText(activity, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                                            return;
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        ObjectResponse itemResponse = response.body();
                                    }

                                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();

                                }
                            }


                        };
                        // enqueue returns at once and the callbacks run later, so the normal
                        // border is applied as soon as the request is sent, not when it succeeds.
                        call_post.enqueue(callback1);
                        ed.setBackground(activity.getResources().getDrawable(R.drawable.rounded_border_edittext));

                    }
                                /* Update the existing entry by its id */
                    else {
                        System.out.println("EXISTING  ENTRY");
                        // The box is locked until a callback unlocks it, the same as for a save.
                        ed.setEnabled(false);
                        ApiService api = ApiClientFactory.createApiService().create(ApiService.class);
                        // Same arguments as the save, with the row's stored entry id added so the
                        // server changes that record.
                        Call<ObjectResponse> call_post = api.updateMultipleAssessment(email, md5Password,entryIds.get(pos),schoolId, sectionId,subjectId, studentIds.get(pos), maxMarks, enteredMarks, examTypeId, assessmentId, userId, userId,"","" ,currentYear);
                        Callback<ObjectResponse> callback1 = new Callback<ObjectResponse>() {
                            @Override
                            public void onFailure(Call<ObjectResponse> call, Throwable t) {
                                ed.setEnabled(true);
                                Log.d("failure", String.valueOf(t.getMessage()));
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
                            public void onResponse(Call<ObjectResponse> call, Response<ObjectResponse> response) {
                                if (response.isSuccessful()) {
                                    ObjectResponse itemResponse = response.body();
                                    if (itemResponse != null) {
                                        switch (itemResponse.getStatusCode()) {
                                            case 200:
                                                img.setVisibility(View.VISIBLE);
                                                System.out.println("Success");
                                                // An update keeps the existing entry id, so only the
                                                // mark is written back.
                                                marksList.set(pos, typedMarks);
                                                notifyItemChanged(pos);
                                                ed.setEnabled(true);
                                                break;
                                            default:
                                                ed.setEnabled(true);
                                                Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                                                break;

                                        }

                                    } else {
                                        Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                                    }


                                } else {

                                    ed.setEnabled(true);
                                    // Same handling as for a failed save: show the JSON "status"
                                    // when it can be read, otherwise the generic error.
                                    if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
                                        try {
                                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                                            Toast.makeText(activity, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                                            return;
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        ObjectResponse itemResponse = response.body();
                                    }

                                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();

                                }
                            }


                        };
                        // As with the save, the border resets right after sending, before any
                        // reply.
                        call_post.enqueue(callback1);
                        ed.setBackground(activity.getResources().getDrawable(R.drawable.rounded_border_edittext));
                    }
                } else {
                    // An out-of-range number gets the error border and is not sent.
                    ed.setBackground(activity.getResources().getDrawable(R.drawable.err_rounded_border_edittext));
                }
            }
        }
    }
}
