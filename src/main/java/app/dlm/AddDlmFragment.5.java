/*
 * Wires up the entry rows of a daily plan form. For periods 2 to 8, each learning-area spinner is
 * filled from the shared learningAreaNames list and stores the chosen name and its matching id
 * from learningAreaIds. Any change to a period's spinner or text fields enables that period's save
 * button. A save checks its row, then writes it to the add_dlm table through the database field:
 * the first successful save inserts the row, and later saves update it by period, with saveCount2
 * to saveCount8 tracking which. The clear buttons reset a row's widgets, deleting the stored row
 * for periods 2 to 8 and blanking it for period 1. The views must be assigned before
 * setupListeners runs, while the user, role, school, grade, section, date and day fields are read
 * only when a save fires.
 */
package app.dlm;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import app.db.DatabaseHelper;
import java.util.ArrayList;
import org.galvivio.velammaldigital.R;

public class AddDlmFragment extends Fragment {


    TextView removeImageButton2;
    /**
     * Text inputs per period. Periods 2 to 8 each pair an activities field with a home-connect
     * field: 2 with editEleventh, 3 with editHomeConnect3, 4 with editHomeConnect4, 5 with
     * editFourteenth, 6 with editFifteenth, 7 as activitiesField7 with editHomeConnect7, and 8
     * with editHomeConnect8. Period 1 uses activities1Input and attachImageLayout, which
     * setupListeners only clears.
     */
    EditText activities1Input, activities2Input, activities3Input, activities4Input, activities5Input, activities6Input, activities8Input, attachImageLayout, editEleventh, editHomeConnect3, editHomeConnect4, editFourteenth, editFifteenth, activitiesField7, editHomeConnect7, editHomeConnect8;
    /**
     * Learning-area pickers, one per period. Here period1Spinner is only reset by clearButton1,
     * while the other seven get adapters over learningAreaNames.
     */
    Spinner period1Spinner, period2Spinner, period3Spinner, period4Spinner, period5Spinner, period6Spinner, period7Spinner, spinnerPeriod8;


    /**
     * Each clearButtonN resets period N. Any successful save enables submitButton, and in
     * setupListeners clearAllButton is only ever disabled, by clearButton1.
     */
    AppCompatButton clearButton1,clearButton2, clearButton3, clearButton4, clearButton5, clearButton6, clearButton7, clearButton8, clearAllButton, submitButton;
    /**
     * Per-period save buttons. Each greys out after a successful save and turns back on when its
     * row's text changes or its spinner reports a selection.
     */
    AppCompatButton saveButton2,saveButton3,saveButton4,saveButton5,saveButton6,saveButton7,saveButton8;
    /**
     * dbHelper is replaced by a new DatabaseHelper on every successful save. database is the
     * handle every save and clear handler runs its statements on.
     */
    DatabaseHelper dbHelper;
    SQLiteDatabase database;


    /**
     * Trimmed home-connect text last read by each period's save: homeConnect2 for 2, homeConnect12
     * for 3, homeConnect22 for 4, homeConnect3 for 5, homeConnect4 for 6, homeConnect for 7 and
     * homeConnect8 for 8. The digit in a name does not match its period.
     */
    String homeConnect, homeConnect12, homeConnect2, homeConnect3, homeConnect4, homeConnect22, homeConnect8;
    /**
     * userId goes into every inserted row. The others hold the id of each period's chosen learning
     * area: areaId2, areaId3 and areaId4 for periods 2 to 4, and learningAreaId5 to
     * learningAreaId8 for 5 to 8.
     */
    int userId, learningAreaId5, learningAreaId6, learningAreaId7, areaId2, learningAreaId8, areaId3, areaId4;
    /**
     * Home-connect text with each single quote doubled. The save handlers use these copies only
     * for the empty check and bind the unescaped text to the statements.
     */
    String homeConnectEscaped3,homeConnectEscaped2,homeConnectEscaped4,homeConnectEscaped5,homeConnectEscaped6,homeConnectEscaped7,homeConnectEscaped8;

    /**
     * roleId goes into every insert. Each periodN is set to N just before its save or clear, so
     * the statements can match rows by that value.
     */
    int roleId, period1, period2, period3, period4, period5, period6, period7, period8;
    /**
     * Activity text with single quotes doubled. For example, it's becomes it''s. Doubling never
     * turns non-empty text empty or the reverse, so the empty check gives the same answer as it
     * would on the trimmed text.
     */
    String activitiesEscaped2,activitiesEscaped3,activitiesEscaped4,activitiesEscaped5,activitiesEscaped6,activitiesEscaped7,activitiesEscaped8;
    /**
     * Written as text into every inserted row. String.valueOf turns a null value here into the
     * four-letter text null.
     */
    String schoolShortname, day, date;
    /**
     * Parallel lists: entry i of learningAreaNames is what every period spinner shows at position
     * i, and entry i of learningAreaIds is its id. The listeners index both lists with the same
     * position, so the two lists must keep the same length and order.
     */
    ArrayList<String> learningAreaNames = new ArrayList<>();
    ArrayList<Integer> learningAreaIds = new ArrayList<>();

    /**
     * Spinner names and trimmed activity text per period: learningArea2 with activities2 for 2,
     * learningArea12 with activities12 for 3, learningArea22 with activities22 for 4, then
     * learningArea5 to learningArea8 with activities5 to activities8.
     */
    String learningArea2,activities2,activities12,activities22,learningArea12,learningArea22,activities5, learningArea5,activities6, learningArea6, activities7, learningArea7, activities8, learningArea8;
    /**
     * gradeId and sectionId are written as text into every inserted row.
     */
    int gradeId, sectionId, lastSavedRow;

    // Number of saves per period: the first save inserts the row, later saves update it.
    int saveCount2=0, saveCount3=0, saveCount4=0, saveCount5=0, saveCount6=0, saveCount7=0, saveCount8=0;

    // Hooks up the learning-area spinners, the activity and home-connect fields
    // and the save and clear buttons of the day's periods.
    public void setupListeners() {

        // Each of the seven spinners gets its own adapter over the one learningAreaNames list. All
        // of them therefore show the same areas in the same order, and a position from any of them
        // is valid in both parallel lists.
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        period2Spinner.setAdapter(adapter2);

        // A selection looks up its position in both lists, so learningArea2 and areaId2 always
        // come from the same entry. Position 0 is stored like any other; only the save handler
        // rejects it.
        period2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A new selection turns saving back on even after a save greyed the button, so
                // changing only the area can be saved as an update.
                saveButton2.setEnabled(true);
                saveButton2.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningArea2 = learningAreaNames.get(position);
                areaId2 = learningAreaIds.get(position);

            }

            // When nothing is selected, the last stored name and id are left in place.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });





        // Period 3 keeps its choice in learningArea12 and areaId3, which its save handler binds.
        ArrayAdapter<String> adapter3 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        period3Spinner.setAdapter(adapter3);

        period3Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                saveButton3.setEnabled(true);
                saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningArea12 = learningAreaNames.get(position);
                areaId3 = learningAreaIds.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Period 4 keeps its choice in learningArea22 and areaId4.
        ArrayAdapter<String> adapter4 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        period4Spinner.setAdapter(adapter4);
        period4Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {



                saveButton4.setEnabled(true);
                saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningArea22 = learningAreaNames.get(position);
                areaId4 = learningAreaIds.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Period 5 keeps its choice in learningArea5 and learningAreaId5.
        ArrayAdapter<String> adapter5 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        period5Spinner.setAdapter(adapter5);
        period5Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningArea5 = learningAreaNames.get(position);
                learningAreaId5 = learningAreaIds.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Period 6 keeps its choice in learningArea6 and learningAreaId6.
        ArrayAdapter<String> adapter6 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        period6Spinner.setAdapter(adapter6);

        period6Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningArea6 = learningAreaNames.get(position);
                learningAreaId6 = learningAreaIds.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Period 7 keeps its choice in learningArea7 and learningAreaId7.
        ArrayAdapter<String> adapter7 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        period7Spinner.setAdapter(adapter7);
        period7Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningArea7 = learningAreaNames.get(position);
                learningAreaId7 = learningAreaIds.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Period 8's spinner is spinnerPeriod8, and its choice goes to learningArea8 and
        // learningAreaId8.
        ArrayAdapter<String> adapter8 = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        spinnerPeriod8.setAdapter(adapter8);
        spinnerPeriod8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningArea8 = learningAreaNames.get(position);
                learningAreaId8 = learningAreaIds.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });






        // Any edit to a period's activities field re-enables its save button and shows the cursor
        // there while hiding it in the paired home-connect field. The home-connect watchers do the
        // reverse, so at most one field of a pair shows a cursor. Clearing a field that holds text
        // from code also fires these callbacks.
        activities2Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                saveButton2.setEnabled(true);
                saveButton2.setBackground(P().getDrawable(R.drawable.rounded_shape));

                activities2Input.setCursorVisible(true);
                editEleventh.setCursorVisible(false);



            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Period 3 pairs activities3Input with editHomeConnect3 for the save button and cursor
        // swap.
        activities3Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                saveButton3.setEnabled(true);
                saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape));

                activities3Input.setCursorVisible(true);
                editHomeConnect3.setCursorVisible(false);



            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Period 4 pairs activities4Input with editHomeConnect4.
        activities4Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                saveButton4.setEnabled(true);
                saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));

                activities4Input.setCursorVisible(true);
                editHomeConnect4.setCursorVisible(false);






            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Period 5 pairs activities5Input with editFourteenth.
        activities5Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                saveButton5.setEnabled(true);

                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));
                activities5Input.setCursorVisible(true);
                editFourteenth.setCursorVisible(false);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Period 6 pairs activities6Input with editFifteenth.
        activities6Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));

                activities6Input.setCursorVisible(true);
                editFifteenth.setCursorVisible(false);



            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Period 7 pairs activitiesField7 with editHomeConnect7.
        activitiesField7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                saveButton7.setEnabled(true);

                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));


                activitiesField7.setCursorVisible(true);
                editHomeConnect7.setCursorVisible(false);






            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Period 8 pairs activities8Input with editHomeConnect8.
        activities8Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                saveButton8.setEnabled(true);

                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));

                activities8Input.setCursorVisible(true);
                editHomeConnect8.setCursorVisible(false);


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The home-connect side of period 2 has the same save-button effect as the activities
        // watcher, with the two cursor flags swapped.
        editEleventh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                saveButton2.setEnabled(true);
                saveButton2.setBackground(P().getDrawable(R.drawable.rounded_shape));

                activities2Input.setCursorVisible(false);
                editEleventh.setCursorVisible(true);


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The home-connect side of period 3 shows its own cursor and hides the one in
        // activities3Input.
        editHomeConnect3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                saveButton3.setEnabled(true);
                saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape));

                activities3Input.setCursorVisible(false);
                editHomeConnect3.setCursorVisible(true);


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The home-connect side of period 4 enables saveButton4 and takes the cursor from
        // activities4Input.
        editHomeConnect4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                saveButton4.setEnabled(true);
                saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));

                activities4Input.setCursorVisible(false);
                editHomeConnect4.setCursorVisible(true);




            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // editFourteenth is period 5's home-connect field, so it drives saveButton5.
        editFourteenth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                saveButton5.setEnabled(true);
                saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));

                activities5Input.setCursorVisible(false);
                editFourteenth.setCursorVisible(true);



            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // editFifteenth is period 6's home-connect field, so it drives saveButton6.
        editFifteenth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                saveButton6.setEnabled(true);
                saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));

                activities6Input.setCursorVisible(false);
                editFifteenth.setCursorVisible(true);



            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The home-connect side of period 7 takes the cursor from activitiesField7.
        editHomeConnect7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));

                activitiesField7.setCursorVisible(false);
                editHomeConnect7.setCursorVisible(true);



            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The home-connect side of period 8 takes the cursor from activities8Input.
        editHomeConnect8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));

                activities8Input.setCursorVisible(false);
                editHomeConnect8.setCursorVisible(true);




            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });







        // Saves period 2 in three steps: read and trim both fields, check the row, then write it
        // with an insert or an update chosen by saveCount2.
        saveButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Text is trimmed first, so a field holding only spaces counts as empty and blocks
                // the save.
                activities2 = activities2Input.getText().toString().trim();
                activitiesEscaped2 = activities2.replace("'", "''");
                homeConnect2 = editEleventh.getText().toString().trim();
                homeConnectEscaped2 = homeConnect2.replace("'",  "''");
                // period2 is set before either statement binds it as the row's period value.
                period2 = 2;

                // The three checks run one after another without returning early, so a single tap
                // can flag both fields and the spinner together. Nothing is written unless all
                // three pass.
                if (activitiesEscaped2.isEmpty()) {
                    activities2Input.setError(X(R.string.la_err));
                }

                if (homeConnectEscaped2.isEmpty()) {
                    editEleventh.setError(X(R.string.hc_err));
                }




                // An ArrayAdapter's item id equals the position, so id 0 means the first entry of
                // learningAreaNames is showing, which is treated as no area chosen.
                if (period2Spinner.getSelectedItemId() == 0) {
                    // The warning replaces the text of the spinner's displayed view only;
                    // learningAreaNames keeps its entry.
                    TextView selectedTextView = (TextView) period2Spinner.getSelectedView();
                    selectedTextView.setText("Please select learning area");
                    selectedTextView.setTextColor(Color.RED);

                }


                // Repeats the three checks as one condition, so the database work runs only for a
                // spinner position above 0 and two non-empty fields.
                if (period2Spinner.getSelectedItemId()!=0 && !activitiesEscaped2.isEmpty() && !homeConnectEscaped2.isEmpty()) {

                    // A fresh helper is made on each save, and openDatabase() and createTable()
                    // run before any statement uses database.
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createTable();

                    // Counting before the branch makes the first successful save read 1 and
                    // insert. For example, save, edit, save gives 1 then 2: an insert followed by
                    // an update. clearButton2 resets the count to 0.
                    saveCount2++;

                    if (saveCount2 == 1) {
                        // The insert binds twelve values in column order. The ids and the period
                        // go in as text through String.valueOf, and the placeholders let quotes in
                        // the text pass through without doubling.
                        String query = "INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period )"
                                + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?);";

                        database.execSQL(query, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(schoolShortname), String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(date), String.valueOf(day), String.valueOf(learningArea2), String.valueOf(areaId2), activities2, homeConnect2, String.valueOf(period2)});


                    } else if (saveCount2 >= 1) {

                        // The update matches rows by the period value alone, with no user, date,
                        // grade or section in the WHERE clause, and rewrites only the four content
                        // columns.
                        String query = " UPDATE add_dlm SET"
                                + " learning_area = ?,"
                                + " learning_area_id = ?,"
                                + " learning_activities = ?,"
                                + " home_connect = ?"
                                + " WHERE period = ?";


                        database.execSQL(query, new Object[]{String.valueOf(learningArea2), String.valueOf(areaId2), activities2, homeConnect2, String.valueOf(period2)});

                    }


                    // After a write the save button greys out until the row changes again, both
                    // cursors hide, and submitButton and clearButton2 become usable.
                    saveButton2.setEnabled(false);
                    saveButton2.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    activities2Input.setCursorVisible(false);
                    editEleventh.setCursorVisible(false);

                    submitButton.setEnabled(true);
                    submitButton.setBackground(P().getDrawable(R.drawable.rounded_shape));

                    clearButton2.setEnabled(true);
                    clearButton2.setBackground(P().getDrawable(R.drawable.rounded_shape));




                }






            }
        });



        // Saves period 3 the same way. activities3Input, editHomeConnect3 and period3Spinner feed
        // activities12, homeConnect12, learningArea12 and areaId3, and saveCount3 chooses insert
        // or update.
        saveButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                activities12 = activities3Input.getText().toString().trim();
                activitiesEscaped3 = activities12.replace("'", "''");
                homeConnect12 = editHomeConnect3.getText().toString().trim();
                homeConnectEscaped3 = homeConnect12.replace("'",  "''");
                period3 = 3;

                if (activitiesEscaped3.isEmpty()) {
                    activities3Input.setError(X(R.string.la_err));
                }

                if (homeConnectEscaped3.isEmpty()) {
                    editHomeConnect3.setError(X(R.string.hc_err));
                }




                // Position 0 of period3Spinner counts as no choice and is marked in red on the
                // spinner's shown view.
                if (period3Spinner.getSelectedItemId() == 0) {
                    TextView selectedTextView = (TextView) period3Spinner.getSelectedView();
                    selectedTextView.setText("Please select learning area");
                    selectedTextView.setTextColor(Color.RED);


                }


                // The row is written only when all three inputs are valid; otherwise only the
                // error markers remain.
                if (period3Spinner.getSelectedItemId()!=0 && !activitiesEscaped3.isEmpty() && !homeConnectEscaped3.isEmpty()) {

                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createTable();

                    // The first valid save makes saveCount3 equal 1 and inserts. Every later one
                    // updates the row whose period is 3, until clearButton3 resets the count.
                    saveCount3++;

                    if (saveCount3 == 1) {
                        String query = "INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period )"
                                + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?);";

                        database.execSQL(query, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(schoolShortname), String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(date), String.valueOf(day), String.valueOf(learningArea12), String.valueOf(areaId3), activities12, homeConnect12, String.valueOf(period3)});


                    } else if (saveCount3 >= 1) {

                        String query = " UPDATE add_dlm SET"
                                + " learning_area = ?,"
                                + " learning_area_id = ?,"
                                + " learning_activities = ?,"
                                + " home_connect = ?"
                                + " WHERE period = ?";


                        // The five update values bind in SET order, and period3 fills the WHERE
                        // placeholder last.
                        database.execSQL(query, new Object[]{String.valueOf(learningArea12), String.valueOf(areaId3), activities12, homeConnect12, String.valueOf(period3)});

                    }


                    // On success saveButton3 greys out and submitButton and clearButton3 are
                    // enabled.
                    saveButton3.setEnabled(false);
                    saveButton3.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    activities3Input.setCursorVisible(false);
                    editHomeConnect3.setCursorVisible(false);

                    submitButton.setEnabled(true);
                    submitButton.setBackground(P().getDrawable(R.drawable.rounded_shape));

                    clearButton3.setEnabled(true);
                    clearButton3.setBackground(P().getDrawable(R.drawable.rounded_shape));




                }






            }
        });


        // Saves period 4 from activities4Input, editHomeConnect4 and period4Spinner into
        // activities22, homeConnect22, learningArea22 and areaId4.
        saveButton4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                activities22 = activities4Input.getText().toString().trim();
                activitiesEscaped4 = activities22.replace("'", "''");
                homeConnect22 = editHomeConnect4.getText().toString().trim();
                homeConnectEscaped4 = homeConnect22.replace("'",  "''");
                period4 = 4;

                if (activitiesEscaped4.isEmpty()) {
                    activities4Input.setError(X(R.string.la_err));
                }

                if (homeConnectEscaped4.isEmpty()) {
                    editHomeConnect4.setError(X(R.string.hc_err));
                }




                // A spinner id of 0 for period 4 shows the red prompt and blocks the write below.
                if (period4Spinner.getSelectedItemId() == 0) {
                    TextView selectedTextView = (TextView) period4Spinner.getSelectedView();
                    selectedTextView.setText("Please select learning area");
                    selectedTextView.setTextColor(Color.RED);


                }


                // Opening and table setup happen only inside this branch, so an invalid tap never
                // touches the database.
                if (period4Spinner.getSelectedItemId()!=0 && !activitiesEscaped4.isEmpty() && !homeConnectEscaped4.isEmpty()) {

                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createTable();

                    // saveCount4 goes 1, 2, 3 and so on over repeated saves. Only the value 1
                    // inserts, and every higher value updates.
                    saveCount4++;

                    if (saveCount4 == 1) {
                        String query = "INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period )"
                                + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?);";

                        database.execSQL(query, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(schoolShortname), String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(date), String.valueOf(day), String.valueOf(learningArea22), String.valueOf(areaId4), activities22, homeConnect22, String.valueOf(period4)});


                    } else if (saveCount4 >= 1) {

                        String query = " UPDATE add_dlm SET"
                                + " learning_area = ?,"
                                + " learning_area_id = ?,"
                                + " learning_activities = ?,"
                                + " home_connect = ?"
                                + " WHERE period = ?";


                        // learningArea22 and areaId4 are the values last set by period4Spinner's
                        // listener.
                        database.execSQL(query, new Object[]{String.valueOf(learningArea22), String.valueOf(areaId4), activities22, homeConnect22, String.valueOf(period4)});

                    }


                    // A successful save disables saveButton4 and enables submitButton and
                    // clearButton4.
                    saveButton4.setEnabled(false);
                    saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    activities4Input.setCursorVisible(false);
                    editHomeConnect4.setCursorVisible(false);

                    submitButton.setEnabled(true);
                    submitButton.setBackground(P().getDrawable(R.drawable.rounded_shape));

                    clearButton4.setEnabled(true);
                    clearButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));




                }






            }
        });


        // Saves period 5. Its home-connect text comes from editFourteenth and is kept in
        // homeConnect3, next to activities5, learningArea5 and learningAreaId5.
        saveButton5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                activities5 = activities5Input.getText().toString().trim();
                activitiesEscaped5 = activities5.replace("'", "''");
                homeConnect3 = editFourteenth.getText().toString().trim();
                homeConnectEscaped5 = homeConnect3.replace("'",  "''");
                period5 = 5;

                if (activitiesEscaped5.isEmpty()) {
                    activities5Input.setError(X(R.string.la_err));
                }

                if (homeConnectEscaped5.isEmpty()) {
                    editFourteenth.setError(X(R.string.hc_err));
                }




                // Position 0 of period5Spinner is rejected here, matching the adapter-position
                // rule used for every period.
                if (period5Spinner.getSelectedItemId() == 0) {
                    TextView selectedTextView = (TextView) period5Spinner.getSelectedView();
                    selectedTextView.setText("Please select learning area");
                    selectedTextView.setTextColor(Color.RED);


                }


                if (period5Spinner.getSelectedItemId()!=0 && !activitiesEscaped5.isEmpty() && !homeConnectEscaped5.isEmpty()) {

                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createTable();

                    // The first valid save of period 5 inserts, and later ones update the row
                    // whose period is 5.
                    saveCount5++;

                    if (saveCount5 == 1) {
                        String query = "INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period )"
                                + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?);";

                        database.execSQL(query, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(schoolShortname), String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(date), String.valueOf(day), String.valueOf(learningArea5), String.valueOf(learningAreaId5), activities5, homeConnect3, String.valueOf(period5)});


                    } else if (saveCount5 >= 1) {

                        String query = " UPDATE add_dlm SET"
                                + " learning_area = ?,"
                                + " learning_area_id = ?,"
                                + " learning_activities = ?,"
                                + " home_connect = ?"
                                + " WHERE period = ?";


                        // homeConnect3, not homeConnectEscaped5, is bound as period 5's
                        // home_connect value.
                        database.execSQL(query, new Object[]{String.valueOf(learningArea5), String.valueOf(learningAreaId5), activities5, homeConnect3, String.valueOf(period5)});

                    }


                    // Greys saveButton5 after the write and enables submitButton and clearButton5.
                    saveButton5.setEnabled(false);
                    saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    activities5Input.setCursorVisible(false);
                    editFourteenth.setCursorVisible(false);

                    submitButton.setEnabled(true);
                    submitButton.setBackground(P().getDrawable(R.drawable.rounded_shape));

                    clearButton5.setEnabled(true);
                    clearButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));




                }






            }
        });

        // Saves period 6 from activities6Input, editFifteenth and period6Spinner, keeping the text
        // in activities6 and homeConnect4.
        saveButton6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                activities6 = activities6Input.getText().toString().trim();
                activitiesEscaped6 = activities6.replace("'", "''");
                homeConnect4 = editFifteenth.getText().toString().trim();
                homeConnectEscaped6 = homeConnect4.replace("'",  "''");
                period6 = 6;

                if (activitiesEscaped6.isEmpty()) {
                    activities6Input.setError(X(R.string.la_err));
                }

                if (homeConnectEscaped6.isEmpty()) {
                    editFifteenth.setError(X(R.string.hc_err));
                }




                // A spinner id of 0 for period 6 means nothing chosen.
                if (period6Spinner.getSelectedItemId() == 0) {
                    TextView selectedTextView = (TextView) period6Spinner.getSelectedView();
                    selectedTextView.setText("Please select learning area");
                    selectedTextView.setTextColor(Color.RED);


                }


                if (period6Spinner.getSelectedItemId()!=0 && !activitiesEscaped6.isEmpty() && !homeConnectEscaped6.isEmpty()) {

                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createTable();

                    // saveCount6 decides between inserting a new row (count 1) and updating the
                    // period 6 row (count 2 or more).
                    saveCount6++;

                    if (saveCount6 == 1) {
                        String query = "INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period )"
                                + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?);";

                        database.execSQL(query, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(schoolShortname), String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(date), String.valueOf(day), String.valueOf(learningArea6), String.valueOf(learningAreaId6), activities6, homeConnect4, String.valueOf(period6)});


                    } else if (saveCount6 >= 1) {

                        String query = " UPDATE add_dlm SET"
                                + " learning_area = ?,"
                                + " learning_area_id = ?,"
                                + " learning_activities = ?,"
                                + " home_connect = ?"
                                + " WHERE period = ?";


                        // Period 6's update binds learningArea6 and learningAreaId6 from the
                        // spinner listener.
                        database.execSQL(query, new Object[]{String.valueOf(learningArea6), String.valueOf(learningAreaId6), activities6, homeConnect4, String.valueOf(period6)});

                    }


                    // On success the save button is disabled and submitButton and clearButton6 are
                    // enabled.
                    saveButton6.setEnabled(false);
                    saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    activities6Input.setCursorVisible(false);
                    editFifteenth.setCursorVisible(false);

                    submitButton.setEnabled(true);
                    submitButton.setBackground(P().getDrawable(R.drawable.rounded_shape));

                    clearButton6.setEnabled(true);
                    clearButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));




                }






            }
        });

        // Saves period 7 from activitiesField7, editHomeConnect7 and period7Spinner. The
        // home-connect text goes into the field named homeConnect.
        saveButton7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                activities7 = activitiesField7.getText().toString().trim();
                activitiesEscaped7 = activities7.replace("'", "''");
                homeConnect = editHomeConnect7.getText().toString().trim();
                homeConnectEscaped7 = homeConnect.replace("'",  "''");
                period7 = 7;

                if (activitiesEscaped7.isEmpty()) {
                    activitiesField7.setError(X(R.string.la_err));
                }

                if (homeConnectEscaped7.isEmpty()) {
                    editHomeConnect7.setError(X(R.string.hc_err));
                }




                // A spinner id of 0 for period 7 marks the spinner red and skips the write.
                if (period7Spinner.getSelectedItemId() == 0) {
                    TextView selectedTextView = (TextView) period7Spinner.getSelectedView();
                    selectedTextView.setText("Please select learning area");
                    selectedTextView.setTextColor(Color.RED);


                }


                if (period7Spinner.getSelectedItemId()!=0 && !activitiesEscaped7.isEmpty() && !homeConnectEscaped7.isEmpty()) {

                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createTable();

                    // The first valid save of period 7 inserts. Later ones update, until
                    // clearButton7 sets saveCount7 back to 0.
                    saveCount7++;

                    if (saveCount7 == 1) {
                        String query = "INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period )"
                                + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?);";

                        database.execSQL(query, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(schoolShortname), String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(date), String.valueOf(day), String.valueOf(learningArea7), String.valueOf(learningAreaId7), activities7, homeConnect, String.valueOf(period7)});


                    } else if (saveCount7 >= 1) {

                        String query = " UPDATE add_dlm SET"
                                + " learning_area = ?,"
                                + " learning_area_id = ?,"
                                + " learning_activities = ?,"
                                + " home_connect = ?"
                                + " WHERE period = ?";


                        // period7 fills the WHERE placeholder, so every add_dlm row with period 7
                        // receives these values.
                        database.execSQL(query, new Object[]{String.valueOf(learningArea7), String.valueOf(learningAreaId7), activities7, homeConnect, String.valueOf(period7)});

                    }


                    // Disables saveButton7 and enables submitButton and clearButton7 after the
                    // statement runs.
                    saveButton7.setEnabled(false);
                    saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    activitiesField7.setCursorVisible(false);
                    editHomeConnect7.setCursorVisible(false);

                    submitButton.setEnabled(true);
                    submitButton.setBackground(P().getDrawable(R.drawable.rounded_shape));

                    clearButton7.setEnabled(true);
                    clearButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));




                }






            }
        });

        // Saves period 8 from activities8Input, editHomeConnect8 and spinnerPeriod8 into
        // activities8, homeConnect8, learningArea8 and learningAreaId8.
        saveButton8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                activities8 = activities8Input.getText().toString().trim();
                activitiesEscaped8 = activities8.replace("'", "''");
                homeConnect8 = editHomeConnect8.getText().toString().trim();
                homeConnectEscaped8 = homeConnect8.replace("'",  "''");
                period8 = 8;

                if (activitiesEscaped8.isEmpty()) {
                    activities8Input.setError(X(R.string.la_err));
                }

                if (homeConnectEscaped8.isEmpty()) {
                    editHomeConnect8.setError(X(R.string.hc_err));
                }




                // spinnerPeriod8 follows the same rule: item id 0 means no learning area chosen.
                if (spinnerPeriod8.getSelectedItemId() == 0) {
                    TextView selectedTextView = (TextView) spinnerPeriod8.getSelectedView();
                    selectedTextView.setText("Please select learning area");
                    selectedTextView.setTextColor(Color.RED);


                }


                if (spinnerPeriod8.getSelectedItemId()!=0 && !activitiesEscaped8.isEmpty() && !homeConnectEscaped8.isEmpty()) {

                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createTable();

                    // The count makes the first valid save of period 8 an insert and each later
                    // one an update.
                    saveCount8++;

                    if (saveCount8 == 1) {
                        String query = "INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period )"
                                + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?);";

                        database.execSQL(query, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(schoolShortname), String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(date), String.valueOf(day), String.valueOf(learningArea8), String.valueOf(learningAreaId8), activities8, homeConnect8, String.valueOf(period8)});


                    } else if (saveCount8 >= 1) {

                        String query = " UPDATE add_dlm SET"
                                + " learning_area = ?,"
                                + " learning_area_id = ?,"
                                + " learning_activities = ?,"
                                + " home_connect = ?"
                                + " WHERE period = ?";


                        // The update binds the same four content values as the insert, with
                        // period8 last for the WHERE clause.
                        database.execSQL(query, new Object[]{String.valueOf(learningArea8), String.valueOf(learningAreaId8), activities8, homeConnect8, String.valueOf(period8)});

                    }


                    // On success saveButton8 greys out, and submit and clearButton8 turn on.
                    saveButton8.setEnabled(false);
                    saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                    activities8Input.setCursorVisible(false);
                    editHomeConnect8.setCursorVisible(false);

                    submitButton.setEnabled(true);
                    submitButton.setBackground(P().getDrawable(R.drawable.rounded_shape));

                    clearButton8.setEnabled(true);
                    clearButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));




                }






            }
        });




        // Period 1 has no save handler or counter here. Clearing resets its spinner and both
        // fields, blanks the four content columns of any row with period 1 instead of deleting it,
        // and greys out submitButton and clearAllButton.
        clearButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {




                period1Spinner.setSelection(0);
                activities1Input.getText().clear();
                // attachImageLayout is period 1's second text field and is emptied next to
                // activities1Input.
                attachImageLayout.getText().clear();

                period1 = 1;


       clearButton1.setEnabled(false);
       clearButton1.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

       // blank out the saved row of this period

                String deleteQuery = " UPDATE add_dlm SET learning_area = '', learning_area_id = '', learning_activities = '', home_connect = '' WHERE period = '" + period1 +"'";

                // period1 is joined into the SQL text, giving WHERE period = '1'. The statement
                // runs on the database field as it stands, since this handler builds no helper of
                // its own.
                database.execSQL(deleteQuery);

                // Only this clear handler disables submitButton and clearAllButton; clearButton2
                // to clearButton8 leave them as they are.
                submitButton.setEnabled(false);
                submitButton.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                clearAllButton.setEnabled(false);
                clearAllButton.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));




            }
        });


        // Resets period 2 and deletes its stored row, so the next valid save inserts again.
        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // setSelection(0) returns the spinner to the position the save check treats as
                // unchosen. Clearing fields that hold text fires their watchers, which turn
                // saveButton2 back on.
                period2Spinner.setSelection(0);
                activities2Input.getText().clear();
                editEleventh.getText().clear();

                period2 = 2;


                clearButton2.setEnabled(false);
                clearButton2.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                //delete existing row in db

                String deleteQuery = " DELETE FROM add_dlm WHERE period = '" + period2 +"'";

                // period2 makes the condition WHERE period = '2', which removes every add_dlm row
                // with that period value.
                database.execSQL(deleteQuery);
                // Resetting the count goes with the delete. At 0, the next valid save counts 1 and
                // inserts a new row instead of updating one that no longer exists.
                saveCount2 = 0;


            }
        });

        // Clearing period 3 resets period3Spinner, activities3Input and editHomeConnect3, then
        // deletes the period 3 row.
        clearButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                period3Spinner.setSelection(0);
                activities3Input.getText().clear();
                editHomeConnect3.getText().clear();

                period3 = 3;


                clearButton3.setEnabled(false);
                clearButton3.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                //delete existing row in db

                String deleteQuery = " DELETE FROM add_dlm WHERE period = '" + period3 +"'";

                database.execSQL(deleteQuery);
                // With saveCount3 back at 0, the next period 3 save takes the insert branch.
                saveCount3 = 0;


            }
        });

        // Clearing period 4 resets its widgets and deletes the row whose period is 4.
        clearButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                period4Spinner.setSelection(0);
                activities4Input.getText().clear();
                editHomeConnect4.getText().clear();

                period4 = 4;


                clearButton4.setEnabled(false);
                clearButton4.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                //delete existing row in db

                String deleteQuery = " DELETE FROM add_dlm WHERE period = '" + period4 +"'";

                database.execSQL(deleteQuery);
                // saveCount4 goes back to 0 so the next save of period 4 inserts.
                saveCount4 = 0;


            }
        });

        // Clearing period 5 empties activities5Input and editFourteenth and deletes the period 5
        // row.
        clearButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                period5Spinner.setSelection(0);
                activities5Input.getText().clear();
                editFourteenth.getText().clear();

                period5 = 5;


                clearButton5.setEnabled(false);
                clearButton5.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                //delete existing row in db

                String deleteQuery = " DELETE FROM add_dlm WHERE period = '" + period5 +"'";

                database.execSQL(deleteQuery);
                // After the delete, a 0 count makes the next period 5 save an insert.
                saveCount5 = 0;


            }
        });

        // Clearing period 6 empties activities6Input and editFifteenth and deletes the period 6
        // row.
        clearButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                period6Spinner.setSelection(0);
                activities6Input.getText().clear();
                editFifteenth.getText().clear();

                period6 = 6;


                clearButton6.setEnabled(false);
                clearButton6.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                //delete existing row in db

                String deleteQuery = " DELETE FROM add_dlm WHERE period = '" + period6 +"'";

                database.execSQL(deleteQuery);
                // saveCount6 returns to 0 to match the now missing row.
                saveCount6 = 0;


            }
        });

        // Clearing period 7 empties activitiesField7 and editHomeConnect7 and deletes the period 7
        // row.
        clearButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                period7Spinner.setSelection(0);
                activitiesField7.getText().clear();
                editHomeConnect7.getText().clear();

                period7 = 7;


                clearButton7.setEnabled(false);
                clearButton7.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                //delete existing row in db

                String deleteQuery = " DELETE FROM add_dlm WHERE period = '" + period7 +"'";

                database.execSQL(deleteQuery);
                // The reset count makes the next save of period 7 insert.
                saveCount7 = 0;


            }
        });

        // Clearing period 8 resets spinnerPeriod8 and both text fields, then deletes the period 8
        // row.
        clearButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                spinnerPeriod8.setSelection(0);
                activities8Input.getText().clear();
                editHomeConnect8.getText().clear();

                period8 = 8;


                clearButton8.setEnabled(false);
                clearButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                //delete existing row in db

                String deleteQuery = " DELETE FROM add_dlm WHERE period = '" + period8 +"'";

                // period8 is joined into the statement as the text '8'.
                database.execSQL(deleteQuery);
                // saveCount8 at 0 sends the next period 8 save back to the insert branch.
                saveCount8 = 0;


            }
        });



    }
}
