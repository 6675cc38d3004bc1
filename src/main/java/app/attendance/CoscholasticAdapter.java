/*
 * Shows one card per student with A, B and C radio buttons for three graded areas (art, health and
 * work) and a status image that is visible only when the student already has a saved entry. The
 * adapter keeps parallel lists indexed by adapter position, and tapping a card hands that position
 * to SaveClickListener. The listener reads the checked buttons and, when every area has a grade,
 * calls the save endpoint for entry id 0 or the update endpoint otherwise. A successful reply is
 * written back into the lists and the row is rebound, so the next tap on that row takes the update
 * path.
 */
package app.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.SingleResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps no copies of its data: it reads the caller's lists directly and, after a successful
 * request, writes into them with set, so the caller sees those changes.
 */
public class CoscholasticAdapter extends RecyclerView.Adapter<CoscholasticAdapter.CoscholasticViewHolder> {
    Activity activity;
    /**
     * studentIds alone sets the item count, while every other list is read at the same index, so
     * each list needs an element for every student or binding throws IndexOutOfBoundsException.
     */
    ArrayList<Integer> studentIds;
    ArrayList<String> studentNames;
    /**
     * The grade lists hold "A", "B" or "C", with case ignored when binding; any other non-null
     * value leaves the area with no button checked by the bind, and a null element throws when
     * equalsIgnoreCase is called on it.
     */
    ArrayList<String> artGrades;
    ArrayList<String> healthGrades;
    ArrayList<String> workGrades;
    /**
     * A value of 0 marks a student with no stored record: binding hides the status image and a tap
     * calls save. Any other value is the record id sent to update.
     */
    ArrayList<Integer> entryIds;
    /**
     * createdBys and createdAts are read only by the update call, which sends them back unchanged;
     * a successful save replaces them with the values from the reply.
     */
    ArrayList<Integer> createdBys;
    ArrayList<String> createdAts;
    /**
     * These fields are shared by all rows. Each radio tap sets one of them, and SaveClickListener
     * sets them again from the tapped card's checked buttons, so a request carries that card's
     * grades rather than whatever another row left here.
     */
    String selectedArt, selectedHealth, selectedWork;
    /**
     * These are filled in on each onBindViewHolder from the "MyPrefs" file. A missing key yields
     * an empty string or 0, and that value is sent to the server as it is.
     */
    SharedPreferences prefs;
    String email, passwordHash;
    int userId, currentYear;

    /**
     * classId, sectionId and examId are fixed at construction and sent with every save and update.
     * savedEntryId holds the record id from the latest successful save until it is copied into
     * entryIds.
     */
    int classId, sectionId, examId, savedRemarks, savedEntryId;
    String remarks;

    public CoscholasticAdapter(Activity activity, ArrayList<Integer> studentIds, ArrayList<String> studentNames,
                               ArrayList<String> artGrades, ArrayList<String> healthGrades,
                               ArrayList<String> workGrades, ArrayList<Integer> entryIds,
                               ArrayList<Integer> createdBys, ArrayList<String> createdAts,
                               int classId, int sectionId, int examId) {
        this.activity = activity;
        this.studentIds = studentIds;
        this.studentNames = studentNames;
        this.artGrades = artGrades;
        this.healthGrades = healthGrades;
        this.workGrades = workGrades;
        this.entryIds = entryIds;
        this.createdBys = createdBys;
        this.createdAts = createdAts;
        this.classId = classId;
        this.sectionId = sectionId;
        this.examId = examId;
    }

    @Override
    public CoscholasticViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; passing the parent
        // still lets the root's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.coscholastic_list_items, parent, false);
        return new CoscholasticViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id belongs to a slot and not to a student if the
        // lists are reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView does not reuse one position's holder
        // for a different position. Checked buttons and listeners therefore stay with their own
        // student, at the cost of inflating a separate holder for each distinct row.
        return position;
    }

    @Override
    public int getItemCount() {
        return studentIds.size();
    }

    @Override
    public void onBindViewHolder(CoscholasticViewHolder holder, int position) {

        // Preferences are read again on every bind into adapter-wide fields, so any tap sends the
        // values from the most recent bind of any row.
        prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        email = prefs.getString("email", "");
        passwordHash = prefs.getString("md5_password", "");
        currentYear = prefs.getInt("currentyear", 0);
        userId = prefs.getInt("userid", 0);

        TextView txt_studentName = holder.nameText;
        AppCompatImageView img_status = holder.statusImage;
        RadioButton rbtnArtOptionA = holder.artOptionA;
        RadioButton rbtnArtOptionB = holder.artOptionB;
        RadioButton rbtnArtOptionC = holder.artOptionC;
        RadioButton rbtnHealthOptionA = holder.healthOptionA;
        RadioButton rbtnHealthOptionB = holder.healthOptionB;
        RadioButton rbtnHealthOptionC = holder.healthOptionC;
        RadioButton rbtnWorkOptionA = holder.workOptionA;
        RadioButton rbtnWorkOptionB = holder.workOptionB;
        RadioButton rbtnWorkOptionC = holder.workOptionC;
        View cardview = holder.cardView;

        txt_studentName.setText("Student Name : " + studentNames.get(position));

        // This only checks a button and never clears one, so a value outside A/B/C leaves the
        // group in whatever state the view already had. For example, an artGrades value of "b"
        // checks rbtnArtOptionB.
        if (artGrades.get(position).equalsIgnoreCase("A")) {
            rbtnArtOptionA.setChecked(true);
        } else if (artGrades.get(position).equalsIgnoreCase("B")) {
            rbtnArtOptionB.setChecked(true);
        } else if (artGrades.get(position).equalsIgnoreCase("C")) {
            rbtnArtOptionC.setChecked(true);
        }

        if (healthGrades.get(position).equalsIgnoreCase("A")) {
            rbtnHealthOptionA.setChecked(true);
        } else if (healthGrades.get(position).equalsIgnoreCase("B")) {
            rbtnHealthOptionB.setChecked(true);
        } else if (healthGrades.get(position).equalsIgnoreCase("C")) {
            rbtnHealthOptionC.setChecked(true);
        }

        if (workGrades.get(position).equalsIgnoreCase("A")) {
            rbtnWorkOptionA.setChecked(true);
        } else if (workGrades.get(position).equalsIgnoreCase("B")) {
            rbtnWorkOptionB.setChecked(true);
        } else if (workGrades.get(position).equalsIgnoreCase("C")) {
            rbtnWorkOptionC.setChecked(true);
        }

        // INVISIBLE, rather than GONE, keeps the image's space, so the card does not shift when a
        // save later makes the image visible.
        if (entryIds.get(position)==0){
            System.out.println("NOOO "+position+" "+String.valueOf(studentIds.get(position))+" "+String.valueOf(entryIds.get(position)));
            img_status.setVisibility(View.INVISIBLE);
        } else {
            System.out.println("YESSS "+position+" "+String.valueOf(studentIds.get(position))+" "+String.valueOf(entryIds.get(position)));
            img_status.setVisibility(View.VISIBLE);
        }

        // These per-button listeners only record the latest tap in the shared fields. The card's
        // listener recomputes all three grades from isChecked before sending, so these values do
        // not decide what the request contains.
        rbtnArtOptionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedArt = "A";
            }
        });

        rbtnArtOptionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedArt = "B";
            }
        });

        rbtnArtOptionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedArt = "C";
            }
        });

        rbtnHealthOptionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedHealth = "A";
            }
        });

        rbtnHealthOptionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedHealth = "B";
            }
        });

        rbtnHealthOptionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedHealth = "C";
            }
        });

        rbtnWorkOptionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedWork = "A";
            }
        });

        rbtnWorkOptionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedWork = "B";
            }
        });

        rbtnWorkOptionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedWork = "C";
            }
        });

        // A new listener is made on every bind and captures this position, this holder's buttons
        // and its status image. A tap on the card, not on a radio button, is what sends the
        // request.
        cardview.setOnClickListener(new SaveClickListener(this, rbtnArtOptionA, rbtnArtOptionB, rbtnArtOptionC,
                rbtnHealthOptionA, rbtnHealthOptionB, rbtnHealthOptionC, rbtnWorkOptionA, rbtnWorkOptionB, rbtnWorkOptionC, position, img_status));
    }

    /**
     * Looks up every child view once per holder; the casts need the item layout to declare these
     * ids with these widget types.
     */
    public static class CoscholasticViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        AppCompatImageView statusImage;
        RadioButton artOptionA, artOptionB, artOptionC, healthOptionA, healthOptionB, healthOptionC,
                workOptionA, workOptionB, workOptionC;
        CardView cardView;
        RadioGroup artGroup, healthGroup, workGroup;

        public CoscholasticViewHolder(View itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.card_view);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            statusImage = (AppCompatImageView) itemView.findViewById(R.id.img_status);
            artOptionA = (RadioButton) itemView.findViewById(R.id.rbtn_art_A);
            artOptionB = (RadioButton) itemView.findViewById(R.id.rbtn_art_B);
            artOptionC = (RadioButton) itemView.findViewById(R.id.rbtn_art_C);
            healthOptionA = (RadioButton) itemView.findViewById(R.id.rbtn_health_A);
            healthOptionB = (RadioButton) itemView.findViewById(R.id.rbtn_health_B);
            healthOptionC = (RadioButton) itemView.findViewById(R.id.rbtn_health_C);
            workOptionA = (RadioButton) itemView.findViewById(R.id.rbtn_work_A);
            workOptionB = (RadioButton) itemView.findViewById(R.id.rbtn_work_B);
            workOptionC = (RadioButton) itemView.findViewById(R.id.rbtn_work_C);
            artGroup = (RadioGroup) itemView.findViewById(R.id.radiogroup_art);
            healthGroup = (RadioGroup) itemView.findViewById(R.id.radiogroup_health);
            workGroup = (RadioGroup) itemView.findViewById(R.id.radiogroup_work);

        }
    }

    /**
     * Being static, it holds no outer adapter instance and reaches shared state only through the
     * adapter passed in. It keeps one card's buttons and that card's position from bind time.
     */
    static class SaveClickListener implements View.OnClickListener {
        final CoscholasticAdapter adapter;
        final RadioButton artOptionA;
        final RadioButton artOptionB;
        final RadioButton artOptionC;
        final RadioButton healthOptionA;
        final RadioButton healthOptionB;
        final RadioButton healthOptionC;
        final RadioButton workOptionA;
        final RadioButton workOptionB;
        final RadioButton workOptionC;
        /**
         * This is the position at bind time. It indexes every adapter list both in onClick and in
         * the asynchronous callbacks, which run after the request finishes.
         */
        final int position;
        final AppCompatImageView statusImage;

        SaveClickListener(CoscholasticAdapter adapter, RadioButton artOptionA, RadioButton artOptionB,
                          RadioButton artOptionC, RadioButton healthOptionA, RadioButton healthOptionB,
                          RadioButton healthOptionC, RadioButton workOptionA, RadioButton workOptionB,
                          RadioButton workOptionC, int position, AppCompatImageView statusImage) {
            this.adapter = adapter;
            this.artOptionA = artOptionA;
            this.artOptionB = artOptionB;
            this.artOptionC = artOptionC;
            this.healthOptionA = healthOptionA;
            this.healthOptionB = healthOptionB;
            this.healthOptionC = healthOptionC;
            this.workOptionA = workOptionA;
            this.workOptionB = workOptionB;
            this.workOptionC = workOptionC;
            this.position = position;
            this.statusImage = statusImage;
        }

        @Override
        public void onClick(View v) {
            // Saves the checked grades as a new entry or updates the existing one
            if (artOptionA.isChecked()) {
                adapter.selectedArt = "A";
            } else if (artOptionB.isChecked()) {
                adapter.selectedArt = "B";
            } else if (artOptionC.isChecked()) {
                adapter.selectedArt = "C";
            }

            if (healthOptionA.isChecked()) {
                adapter.selectedHealth = "A";
            } else if (healthOptionB.isChecked()) {
                adapter.selectedHealth = "B";
            } else if (healthOptionC.isChecked()) {
                adapter.selectedHealth = "C";
            }

            if (workOptionA.isChecked()) {
                adapter.selectedWork = "A";
            } else if (workOptionB.isChecked()) {
                adapter.selectedWork = "B";
            } else if (workOptionC.isChecked()) {
                adapter.selectedWork = "C";
            }

            System.out.println("ART: " + adapter.selectedArt);
            System.out.println("HEALTH: " + adapter.selectedHealth);
            System.out.println("WORK: " + adapter.selectedWork);
            System.out.println("studentid: " + String.valueOf(adapter.studentIds.get(position)));
            System.out.println("studentname: " + adapter.studentNames.get(position));
            System.out.println("id: " + String.valueOf(adapter.entryIds.get(position)));

            // Chooses between save and update from the cached record id, without asking the
            // server.
            if (adapter.entryIds.get(position)==0) {
                System.out.println("NEW ENTRY");
                // Needs one checked button in each area. If any area is blank, nothing is sent and
                // the user sees no toast, only a console line.
                if ((artOptionA.isChecked() || artOptionB.isChecked() || artOptionC.isChecked()) &&
                        (healthOptionA.isChecked() || healthOptionB.isChecked() || healthOptionC.isChecked()) &&
                        (workOptionA.isChecked() || workOptionB.isChecked() || workOptionC.isChecked())) {
                    System.out.println("CHECKED");

                    // A new service is created for each tap.
                    ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
                    // The argument order must match the ApiService declaration: credentials,
                    // class, section, exam, student id, the three grades, then the user id twice,
                    // each followed by an empty string, then the current year.
                    Call<SingleResponse> call = apiService.saveCoScholasticArea(adapter.email, adapter.passwordHash, adapter.classId,
                            adapter.sectionId, adapter.examId,
                            adapter.studentIds.get(position), adapter.selectedArt, adapter.selectedHealth, adapter.selectedWork,
                            adapter.userId, "",
                            adapter.userId, "", adapter.currentYear);

                    // enqueue returns at once and the result arrives in the callback, so the row
                    // is not updated until the server replies.
                    call.enqueue(new Callback<SingleResponse>() {
                        @Override
                        public void onResponse(Call<SingleResponse> call, Response<SingleResponse> response) {
                            System.out.println("11111111");
                            if (response.isSuccessful()) {
                                System.out.println("2222222");
                                SingleResponse resource = response.body();
                                if (resource != null) {
                                    System.out.println("333333");
                                    // An HTTP success is not enough: the body's own status code
                                    // must also be 200. Otherwise a server error toast is shown
                                    // and nothing is stored.
                                    if (resource.getStatusCode() == 200) {
                                        // The new record id is copied into entryIds below, which
                                        // turns later taps on this row into update calls. Without
                                        // that step the next tap would call save again.
                                        adapter.savedEntryId = resource.getMsg().getRecordId();
                                        statusImage.setVisibility(View.VISIBLE);
                                        System.out.println("Success");
                                        System.out.println("44444");
                                        adapter.createdAts.set(position, resource.getMsg().getCreatedAt());
                                        adapter.createdBys.set(position, resource.getMsg().getCreatedBy());

                                        // The sent grades, together with the creator and timestamp
                                        // from the reply, are stored at this position, so a rebind
                                        // shows them and a later update can send createdBy and
                                        // createdAt back.
                                        adapter.artGrades.set(position, adapter.selectedArt);
                                        adapter.healthGrades.set(position, adapter.selectedHealth);
                                        adapter.workGrades.set(position, adapter.selectedWork);
                                        adapter.entryIds.set(position, adapter.savedEntryId);

                                        // Rebinding re-checks the radio buttons from the lists
                                        // and, now that the entryIds value is nonzero, keeps the
                                        // status image visible.
                                        adapter.notifyItemChanged(position);
                                    } else {
                                        Toast.makeText(adapter.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    System.out.println("55555");
                                    Toast.makeText(adapter.activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // For these codes the error body is parsed as JSON, its "status"
                                // string is shown, and the method returns early. If the body is
                                // missing or lacks that key, the exception is swallowed and the
                                // generic server error toast below is shown instead, as it is for
                                // every other code.
                                if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
                                    System.out.println("66666");
                                    try {
                                        JSONObject jsonObj = new JSONObject(response.errorBody().string());
                                        String errorMsg = jsonObj.getString("status");

                                        Toast.makeText(adapter.activity, errorMsg, Toast.LENGTH_LONG).show();
                                        return;
                                    } catch (Exception e) {
                                    }
                                } else {
                                    System.out.println("7777777");
                                    SingleResponse resource = response.body();
                                }
                                Toast.makeText(adapter.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SingleResponse> call, Throwable t) {
                            System.out.println("888888");
                            Log.d("failure", String.valueOf(t.getMessage()));
                            // Failures are split by connectivity: with a connection the problem is
                            // shown as a server error, without one as a lost internet connection.
                            if (ConnectivityReceiver.isConnected()) {
                                call.cancel();
                                Toast.makeText(adapter.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(adapter.activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    System.out.println(" NOT CHECKED");
                }
            } else {
                System.out.println("EXISTING  ENTRY");
                if ((artOptionA.isChecked() || artOptionB.isChecked() || artOptionC.isChecked()) &&
                        (healthOptionA.isChecked() || healthOptionB.isChecked() || healthOptionC.isChecked()) &&
                        (workOptionA.isChecked() || workOptionB.isChecked() || workOptionC.isChecked())) {
                    System.out.println("CHECKED");

                    ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
                    // The update sends the stored record id and the stored createdBy and createdAt
                    // unchanged, followed by the current user id, an empty string and the year.
                    Call<SingleResponse> call = apiService.updateCoScholasticArea(adapter.email, adapter.passwordHash, adapter.entryIds.get(position),
                            adapter.classId, adapter.sectionId, adapter.examId,
                            adapter.studentIds.get(position), adapter.selectedArt, adapter.selectedHealth, adapter.selectedWork,
                            adapter.createdBys.get(position), adapter.createdAts.get(position), adapter.userId, "",
                            adapter.currentYear);

                    call.enqueue(new Callback<SingleResponse>() {
                        @Override
                        public void onResponse(Call<SingleResponse> call, Response<SingleResponse> response) {
                            System.out.println("9999");
                            if (response.isSuccessful()) {
                                System.out.println("101010");
                                SingleResponse resource = response.body();
                                if (resource != null) {
                                    System.out.println("121212");
                                    // Only the grade lists change here; the record id, creator and
                                    // creation time stay as they were.
                                    if (resource.getStatusCode() == 200) {

                                        statusImage.setVisibility(View.VISIBLE);
                                        System.out.println("Success");
                                        System.out.println("13131313");
                                        adapter.artGrades.set(position, adapter.selectedArt);
                                        adapter.healthGrades.set(position, adapter.selectedHealth);
                                        adapter.workGrades.set(position, adapter.selectedWork);

                                        adapter.notifyItemChanged(position);
                                    } else {
                                        Toast.makeText(adapter.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    System.out.println("141414");
                                    Toast.makeText(adapter.activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Same error handling as the save path: the JSON "status" message
                                // for these codes, and the generic server error toast otherwise or
                                // when parsing fails.
                                if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
                                    System.out.println("151515");
                                    try {
                                        JSONObject jsonObj = new JSONObject(response.errorBody().string());
                                        String errorMsg = jsonObj.getString("status");

                                        Toast.makeText(adapter.activity, errorMsg, Toast.LENGTH_LONG).show();
                                        return;
                                    } catch (Exception e) {
                                    }
                                } else {
                                    System.out.println("161616");
                                    SingleResponse resource = response.body();
                                }
                                Toast.makeText(adapter.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SingleResponse> call, Throwable t) {
                            System.out.println("171717");
                            Log.d("failure", String.valueOf(t.getMessage()));
                            // Same connectivity split as in the save path's onFailure.
                            if (ConnectivityReceiver.isConnected()) {
                                call.cancel();
                                Toast.makeText(adapter.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(adapter.activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    System.out.println(" NOT CHECKED");
                }
            }
        }
    }

}
