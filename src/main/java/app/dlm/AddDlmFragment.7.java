/*
 * Builds the per-period entry rows of a lesson-plan form for periods 4 to 8 and wires the clear
 * buttons for periods 1 to 8. Each of periods 4 to 8 has a spinner over learningAreaNames and two
 * text fields, one for activities and one for home connect. Editing either field or picking an
 * area re-enables that period's save button. A valid save writes one add_dlm row keyed by the
 * period number. The first save inserts the row and later saves update it, counted per period in
 * the saveCount fields. The clear buttons reset a period's inputs and blank or delete its add_dlm
 * row, so setupPeriods must run after the views, lists and identifiers it reads are set.
 */
package app.dlm;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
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

/**
 * Holds the form's widgets, the chosen learning areas and the per-period save counters as plain
 * fields. setupPeriods and the listeners it installs read and write these fields in place.
 */
public class AddDlmFragment extends Fragment {

    /**
     * Each periodN field is set to its own number (1 to 8) inside that period's save or clear
     * handler. The SQL then matches or writes the row with that number, so these fields hold N
     * only after the handler has run once.
     */
    int period1;
    int period2;
    int period3;
    int period4;
    int period5;
    int period6;
    int period7;
    int period8;

    /**
     * Text inputs are used in activity and home-connect pairs by period: activities1Input with
     * homeConnectInput, activities2Input with editEleventh, activities3Input with
     * editHomeConnect3, activities4Input with editHomeConnect4, activities5Input with
     * editFourteenth, activities6Input with editFifteenth, activitiesField7 with editHomeConnect7,
     * and activities8Input with editHomeConnect8.
     */
    EditText activities1Input, activities2Input,activities3Input,activities4Input,activities5Input,activities6Input, activitiesField7, activities8Input, homeConnectInput, editEleventh, editHomeConnect3, editHomeConnect4,  editFourteenth, editFifteenth, editHomeConnect7, editHomeConnect8;
    /**
     * Copies of the trimmed text with each single quote doubled, for example it's becomes it''s.
     * The save handlers use them only for the emptiness checks. The SQL receives the undoubled
     * text as bind arguments.
     */
    String activitiesEscaped4,activitiesEscaped5,activitiesEscaped6,activitiesEscaped7,activitiesEscaped8;
    String homeConnectEscaped4,homeConnectEscaped5,homeConnectEscaped6,homeConnectEscaped7,homeConnectEscaped8;
    /**
     * Name of the learning area picked for period 4, paired with areaId4. Both are set together by
     * period4Spinner's listener.
     */
    String learningArea22;

    String learningArea5, learningArea6, learningArea7, learningArea8;
    String homeConnect4, homeConnect5, homeConnect6, homeConnect7, homeConnect8;
    /**
     * Each save button is greyed and disabled after a successful save and re-enabled by a text
     * change or spinner pick for its period. Each clear button is enabled by a successful save and
     * disabled again when clicked.
     */
    AppCompatButton clearButton1, clearButton2,clearButton3, clearButton4, clearButton5,clearButton6,clearButton7,clearButton8, clearAllButton,
            saveButton4, saveButton5, saveButton6, saveButton7, saveButton8, submitButton;
    String activities4, activities5, activities6, activities7, activities8;
    Bitmap bitmapOne;

    Spinner period3Spinner,period1Spinner,period2Spinner,period4Spinner,period5Spinner,period6Spinner,period7Spinner,spinnerPeriod8;
    /**
     * Parallel lists: a spinner position indexes both, giving the shown name and its id. They must
     * have the same length and order, or a pick can return a mismatched id or throw
     * IndexOutOfBoundsException.
     */
    ArrayList<String> learningAreaNames = new ArrayList<>();
    ArrayList<Integer> learningAreaIds = new ArrayList<>();
    /**
     * gradeId, sectionId, schoolShortname, date and day, together with userId and roleId, are
     * copied into every row a first save inserts. The later update statements leave those columns
     * untouched.
     */
    int gradeId,sectionId;
    String schoolShortname,date, day;

    /**
     * saveCount4 to saveCount8 each count the valid saves for one period. A value of 1 after the
     * increment selects INSERT, and any higher value selects UPDATE.
     */
    int areaId4; int userId, roleId; int saveCount4 = 0; int saveCount5 = 0, saveCount6 = 0, saveCount7 = 0, saveCount8 = 0;
    int learningAreaId5, learningAreaId6, learningAreaId7, learningAreaId8 ;
    /**
     * Shared by every save and clear handler. The clear handlers call execSQL on it directly,
     * without the openDatabase and createTable calls that the save handlers make first.
     */
    SQLiteDatabase database;
    int lastSavedRow;
    /**
     * The save handlers assign a new DatabaseHelper on every valid click before opening the
     * database.
     */
    DatabaseHelper dbHelper;

    /**
     * Installs every listener for the form in one pass: adapters and selection listeners for
     * periods 4 to 8, text watchers on both fields of those periods, and then save and clear click
     * handlers. All the views, buttons and both learning-area lists must already be assigned,
     * because each adapter is built over learningAreaNames and each listener dereferences its
     * widgets.
     */
    public void setupPeriods() {
        ArrayAdapter<String> periodFourValues = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        period4Spinner.setAdapter(periodFourValues);

        // Any selection, including position 0, re-enables saveButton4 and records the name and id
        // at that position. Whether position 0 counts as a real choice is decided later by the
        // save handler, not here.
        period4Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton4.setEnabled(true);
                saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // The position indexes both parallel lists. Picking position 2, for example,
                // stores learningAreaNames.get(2) and learningAreaIds.get(2) for period 4.
                learningArea22 = learningAreaNames.get(position);
                areaId4 = learningAreaIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> periodFiveValues = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        period5Spinner.setAdapter(periodFiveValues);

        // Same pattern as period 4, writing learningArea5 and learningAreaId5 for saveButton5's
        // handler.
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

        ArrayAdapter<String> periodSixValues = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        period6Spinner.setAdapter(periodSixValues);

        // Same pattern for period 6, feeding learningArea6 and learningAreaId6.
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

        ArrayAdapter<String> periodSevenValues = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        period7Spinner.setAdapter(periodSevenValues);

        // Same pattern for period 7, feeding learningArea7 and learningAreaId7.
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

        ArrayAdapter<String> periodEightValues = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        spinnerPeriod8.setAdapter(periodEightValues);

        // Same pattern for period 8, feeding learningArea8 and learningAreaId8.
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
        // Activity-field watchers for periods 4 to 8. Only onTextChanged acts. It fires on every
        // edit, including the clear performed by that period's clear button when the field held
        // text, so clearing can re-enable the save button.
        activities4Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton4.setEnabled(true);
                saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));

                // Shows the cursor only in the field being typed into and hides it in the paired
                // home-connect field. The home-connect watchers below do the reverse, so at most
                // one field of a period shows a cursor after an edit.
                activities4Input.setCursorVisible(true);
                editHomeConnect4.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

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

        // Home-connect watchers mirror the activity watchers. An edit here re-enables the same
        // period's save button and moves the visible cursor from the activity field to this one.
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

        // Saves period 4. It reads and trims both fields, flags each missing input separately, and
        // writes to the database only when an area, activities and home connect are all present.
        // On success it locks the save button until the next edit and unlocks submit and clear for
        // this period.
        saveButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces counts as empty and draws the error
                // below.
                activities4 = activities4Input.getText().toString().trim();
                // Doubling quotes never changes whether a string is empty, so checking the escaped
                // copy gives the same result as checking activities4.
                activitiesEscaped4 = activities4.replace("'", "''");
                homeConnect4 = editHomeConnect4.getText().toString().trim();
                homeConnectEscaped4 = homeConnect4.replace("'", "''");
                period4 = 4;

                // The three checks are independent ifs, not an else chain, so every missing input
                // shows its error on the same click.
                if (activitiesEscaped4.isEmpty()) {
                    activities4Input.setError(X(R.string.la_err));
                }

                if (homeConnectEscaped4.isEmpty()) {
                    editHomeConnect4.setError(X(R.string.hc_err));
                }

                // ArrayAdapter reports an item's position as its id, so an id of 0 means the first
                // entry of learningAreaNames is selected, which this code treats as no choice. The
                // cast needs the spinner row layout to be a TextView. Only the shown label is
                // replaced by the red message; the adapter data is unchanged.
                if (period4Spinner.getSelectedItemId() == 0) {
                    // Get the spinner's TextView
                    TextView errorText = (TextView) period4Spinner.getSelectedView();
                    // Set the error message
                    errorText.setText("Please select learning area");
                    // Set the text color to red
                    errorText.setTextColor(Color.RED);
                }

                // Repeats the three checks in one condition so the write happens only when none of
                // the errors above were raised.
                if ((period4Spinner.getSelectedItemId() != 0) && (!activitiesEscaped4.isEmpty()) && (!homeConnectEscaped4.isEmpty())) {
                    // The helper is rebuilt and openDatabase and createTable run, in that order,
                    // before any statement is executed on database.
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createTable();
                    // The counter counts successful saves of period 4 since the fragment started or
                    // period 4 was last cleared.
                    // It starts at 0, so the first valid click makes it 1 and inserts the row. The
                    // second click makes it 2 and takes the update branch, so the row is written
                    // once and then rewritten in place.
                    saveCount4++;

                    String activitiesRecord4;

                    // The first save inserts the period's row, later saves update it
                    if (saveCount4 == 1) {
                        activitiesRecord4 = "INSERT INTO " + "add_dlm" + " (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES(?,?,?,?,?,?,?,?,?,?,?,?);";
                        // Twelve placeholders match twelve values in column order. Every number
                        // goes in as a string through String.valueOf, for example period 4 is
                        // bound as "4". The raw trimmed text is bound, not the quote-doubled copy.
                        database.execSQL(activitiesRecord4, new Object[]{String.valueOf(userId), String.valueOf(roleId), schoolShortname, String.valueOf(gradeId), String.valueOf(sectionId), date, day, learningArea22, String.valueOf(areaId4), activities4, homeConnect4, String.valueOf(period4)});
                    } else if (saveCount4 >= 1) {
                        // The row is matched on period alone. Only learning_area,
                        // learning_area_id, learning_activities and home_connect are rewritten;
                        // the identity and date columns keep the values the insert wrote.
                        String updateQueryActivities = " UPDATE " + "add_dlm" + " SET learning_area = ?, learning_area_id = ?, learning_activities = ?, home_connect = ? WHERE period = ?";
                        database.execSQL(updateQueryActivities, new Object[]{learningArea22, String.valueOf(areaId4), activities4, homeConnect4, String.valueOf(period4)});
                    }

                    // Greying the save button marks the period as stored. It stays disabled until
                    // a text change or spinner pick for period 4 re-enables it.
                    saveButton4.setEnabled(false);
                    saveButton4.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    activities4Input.setCursorVisible(false);
                    editHomeConnect4.setCursorVisible(false);

                    // A saved period makes the form submittable and gives period 4's clear button
                    // something to remove.
                    submitButton.setEnabled(true);
                    submitButton.setBackground(P().getDrawable(R.drawable.rounded_shape));
                    clearButton4.setEnabled(true);
                    clearButton4.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });

        // Saves period 5 with the same validation, insert-or-update and button steps as period 4.
        // Its home connect comes from editFourteenth.
        saveButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activities5 = activities5Input.getText().toString().trim();
                activitiesEscaped5 = activities5.replace("'", "''");
                homeConnect5 = editFourteenth.getText().toString().trim();
                homeConnectEscaped5 = homeConnect5.replace("'", "''");
                period5 = 5;

                if (activitiesEscaped5.isEmpty()) {
                    activities5Input.setError(X(R.string.la_err));
                }

                if (homeConnectEscaped5.isEmpty()) {
                    editFourteenth.setError(X(R.string.hc_err));
                }

                if (period5Spinner.getSelectedItemId() == 0) {
                    // Get the spinner's TextView
                    TextView errorText = (TextView) period5Spinner.getSelectedView();

                    // Set the error message
                    errorText.setText("Please select learning area");

                    // Set the text color to red
                    errorText.setTextColor(Color.RED);
                }

                if ((period5Spinner.getSelectedItemId() != 0) && (!activitiesEscaped5.isEmpty()) && (!homeConnectEscaped5.isEmpty())) {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createTable();
                    // Same counting as period 4: the first valid save makes saveCount5 equal to 1
                    // and inserts, and the second makes it 2 and updates.
                    saveCount5++;

                    String activitiesRecord5;

                    // Because the counter is at least 1 right after the increment, every click
                    // after the first falls through to the UPDATE branch.
                    if (saveCount5 == 1) {
                        activitiesRecord5 = "INSERT INTO " + "add_dlm" + " (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES(?,?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(activitiesRecord5, new Object[]{String.valueOf(userId), String.valueOf(roleId), schoolShortname, String.valueOf(gradeId), String.valueOf(sectionId), date, day, learningArea5, String.valueOf(learningAreaId5), activities5, homeConnect5, String.valueOf(period5)});
                    } else if (saveCount5 >= 1) {
                        String updateQueryActivities;
                        updateQueryActivities = " UPDATE " + "add_dlm" + " SET learning_area = ?, learning_area_id = ?, learning_activities = ?, home_connect = ? WHERE period = ?";
                        // Rewrites the area, area id, activities and home connect of the row whose
                        // period is "5".
                        database.execSQL(updateQueryActivities, new Object[]{learningArea5, String.valueOf(learningAreaId5), activities5, homeConnect5, String.valueOf(period5)});
                    }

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

        // Saves period 6 the same way, reading home connect from editFifteenth and the area from
        // learningArea6 and learningAreaId6.
        saveButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activities6 = activities6Input.getText().toString().trim();
                activitiesEscaped6 = activities6.replace("'", "''");
                homeConnect6 = editFifteenth.getText().toString().trim();
                homeConnectEscaped6 = homeConnect6.replace("'", "''");
                period6 = 6;

                if (activitiesEscaped6.isEmpty()) {
                    activities6Input.setError(X(R.string.la_err));
                }

                if (homeConnectEscaped6.isEmpty()) {
                    editFifteenth.setError(X(R.string.hc_err));
                }

                if (period6Spinner.getSelectedItemId() == 0) {
                    // Get the spinner's TextView
                    TextView errorText = (TextView) period6Spinner.getSelectedView();

                    // Set the error message
                    errorText.setText("Please select learning area");

                    // Set the text color to red
                    errorText.setTextColor(Color.RED);
                }

                if ((period6Spinner.getSelectedItemId() != 0) && (!activitiesEscaped6.isEmpty()) && (!homeConnectEscaped6.isEmpty())) {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createTable();
                    saveCount6++;

                    String activitiesRecord6;

                    // The first valid click inserts the period 6 row; saveCount6 values of 2 and
                    // above rewrite it in place.
                    if (saveCount6 == 1) {
                        activitiesRecord6 = "INSERT INTO " + "add_dlm" + " (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES(?,?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(activitiesRecord6, new Object[]{String.valueOf(userId), String.valueOf(roleId), schoolShortname, String.valueOf(gradeId), String.valueOf(sectionId), date, day, learningArea6, String.valueOf(learningAreaId6), activities6, homeConnect6, String.valueOf(period6)});
                    } else if (saveCount6 >= 1) {
                        String updateQueryActivities;
                        updateQueryActivities = " UPDATE " + "add_dlm" + " SET learning_area = ?, learning_area_id = ?, learning_activities = ?, home_connect = ? WHERE period = ?";
                        database.execSQL(updateQueryActivities, new Object[]{learningArea6, String.valueOf(learningAreaId6), activities6, homeConnect6, String.valueOf(period6)});
                    }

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

        // Saves period 7 the same way, using activitiesField7 and editHomeConnect7 with
        // learningArea7 and learningAreaId7.
        saveButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activities7 = activitiesField7.getText().toString().trim();
                activitiesEscaped7 = activities7.replace("'", "''");
                homeConnect7 = editHomeConnect7.getText().toString().trim();
                homeConnectEscaped7 = homeConnect7.replace("'", "''");
                period7 = 7;

                if (activitiesEscaped7.isEmpty()) {
                    activitiesField7.setError(X(R.string.la_err));
                }

                if (homeConnectEscaped7.isEmpty()) {
                    editHomeConnect7.setError(X(R.string.hc_err));
                }

                if (period7Spinner.getSelectedItemId() == 0) {
                    // Get the spinner's TextView
                    TextView errorText = (TextView) period7Spinner.getSelectedView();

                    // Set the error message
                    errorText.setText("Please select learning area");

                    // Set the text color to red
                    errorText.setTextColor(Color.RED);
                }

                if ((period7Spinner.getSelectedItemId() != 0) && (!activitiesEscaped7.isEmpty()) && (!homeConnectEscaped7.isEmpty())) {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createTable();
                    saveCount7++;

                    String activitiesRecord7;

                    // The first valid click inserts the period 7 row; later clicks update the row
                    // whose period is "7".
                    if (saveCount7 == 1) {
                        activitiesRecord7 = "INSERT INTO " + "add_dlm" + " (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES(?,?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(activitiesRecord7, new Object[]{String.valueOf(userId), String.valueOf(roleId), schoolShortname, String.valueOf(gradeId), String.valueOf(sectionId), date, day, learningArea7, String.valueOf(learningAreaId7), activities7, homeConnect7, String.valueOf(period7)});
                    } else if (saveCount7 >= 1) {
                        String updateQueryActivities7;
                        updateQueryActivities7 = " UPDATE " + "add_dlm" + " SET learning_area = ?, learning_area_id = ?, learning_activities = ?, home_connect = ? WHERE period = ?";
                        database.execSQL(updateQueryActivities7, new Object[]{learningArea7, String.valueOf(learningAreaId7), activities7, homeConnect7, String.valueOf(period7)});
                    }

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

        // Saves period 8 the same way, using activities8Input and editHomeConnect8 with
        // learningArea8 and learningAreaId8.
        saveButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activities8 = activities8Input.getText().toString().trim();
                activitiesEscaped8 = activities8.replace("'", "''");
                homeConnect8 = editHomeConnect8.getText().toString().trim();
                homeConnectEscaped8 = homeConnect8.replace("'", "''");
                period8 = 8;

                if (activitiesEscaped8.isEmpty()) {
                    activities8Input.setError(X(R.string.la_err));
                }

                if (homeConnectEscaped8.isEmpty()) {
                    editHomeConnect8.setError(X(R.string.hc_err));
                }

                if (spinnerPeriod8.getSelectedItemId() == 0) {
                    // Get the spinner's TextView
                    TextView errorText = (TextView) spinnerPeriod8.getSelectedView();

                    // Set the error message
                    errorText.setText("Please select learning area");

                    // Set the text color to red
                    errorText.setTextColor(Color.RED);
                }

                if ((spinnerPeriod8.getSelectedItemId() != 0) && (!activitiesEscaped8.isEmpty()) && (!homeConnectEscaped8.isEmpty())) {
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createTable();
                    saveCount8++;

                    String activitiesRecord8;

                    // The first valid click inserts the period 8 row; later clicks update the row
                    // whose period is "8".
                    if (saveCount8 == 1) {
                        activitiesRecord8 = "INSERT INTO " + "add_dlm" + " (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES(?,?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(activitiesRecord8, new Object[]{String.valueOf(userId), String.valueOf(roleId), schoolShortname, String.valueOf(gradeId), String.valueOf(sectionId), date, day, learningArea8, String.valueOf(learningAreaId8), activities8, homeConnect8, String.valueOf(period8)});
                    } else if (saveCount8 >= 1) {
                        String updateQueryActivities;
                        updateQueryActivities = " UPDATE " + "add_dlm" + " SET learning_area = ?, learning_area_id = ?, learning_activities = ?, home_connect = ? WHERE period = ?";
                        database.execSQL(updateQueryActivities, new Object[]{learningArea8, String.valueOf(learningAreaId8), activities8, homeConnect8, String.valueOf(period8)});
                    }

                    saveButton8.setEnabled(false);
                    saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    activities8Input.setCursorVisible(false);
                    editHomeConnect8.setCursorVisible(false);

                    // Unlike the saves for periods 4 to 7, this success path changes only
                    // clearButton8 and leaves submitButton in whatever state it already had.
                    clearButton8.setEnabled(true);
                    clearButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });

        // Clears period 1. It resets the spinner and both fields, then blanks the stored values
        // but keeps the period 1 row.
        clearButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving the spinner back to position 0 returns it to the entry the save handlers
                // treat as unselected.
                period1Spinner.setSelection(0);
                activities1Input.getText().clear();
                homeConnectInput.getText().clear();
                period1 = 1;
                clearButton1.setEnabled(false);
                clearButton1.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // The period value is concatenated into the SQL text, so the statement becomes ...
                // WHERE period = '1'. The four columns are set to empty strings, so the row still
                // exists afterwards.
                String updateQueryActivities = " UPDATE " + "add_dlm" + " SET learning_area = '" + "" + "', learning_area_id = '" + "" + "', learning_activities = '" + "" + "', home_connect = '" + "" + "' WHERE period = '" + period1 + "'";
                database.execSQL(updateQueryActivities);

                // Only this clear handler disables submitButton and clearAllButton. The other
                // clear handlers leave both as they are.
                submitButton.setEnabled(false);
                submitButton.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                clearAllButton.setEnabled(false);
                clearAllButton.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
            }
        });

        // Clears period 2: it resets the spinner and both fields, disables its own clear button,
        // and deletes the row rather than blanking it.
        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period2Spinner.setSelection(0);
                activities2Input.getText().clear();
                editEleventh.getText().clear();
                period2 = 2;
                clearButton2.setEnabled(false);
                clearButton2.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Concatenation gives DELETE FROM add_dlm WHERE period = '2', which matches the
                // period stored as the string "2".
                String updateQueryActivities = " DELETE FROM " + "add_dlm" + " WHERE period = '" + period2 + "'";
                database.execSQL(updateQueryActivities);
            }
        });

        // Clears period 3 the same way and deletes rows whose period is "3".
        clearButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period3Spinner.setSelection(0);
                activities3Input.getText().clear();
                editHomeConnect3.getText().clear();
                period3 = 3;
                clearButton3.setEnabled(false);
                clearButton3.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String updateQueryActivities = " DELETE FROM " + "add_dlm" + " WHERE period = '" + period3 + "'";
                database.execSQL(updateQueryActivities);
            }
        });

        // Clears period 4 and removes its row from add_dlm.
        clearButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period4Spinner.setSelection(0);
                activities4Input.getText().clear();
                editHomeConnect4.getText().clear();
                period4 = 4;
                // Resetting the counter to 0 makes the next valid save of period 4 count as a
                // first save and insert a new row.
                saveCount4 = 0;
                clearButton4.setEnabled(false);
                clearButton4.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Removes every add_dlm row whose period is "4".
                String updateQueryActivities = " DELETE FROM " + "add_dlm" + " WHERE period = '" + period4 + "'";
                database.execSQL(updateQueryActivities);
            }
        });

        // Clears period 5: it resets the spinner and the activities5Input and editFourteenth
        // fields, then deletes rows whose period is "5". saveCount5 is left unchanged.
        clearButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period5Spinner.setSelection(0);
                activities5Input.getText().clear();
                editFourteenth.getText().clear();
                period5 = 5;
                clearButton5.setEnabled(false);
                clearButton5.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String updateQueryActivities = " DELETE FROM " + "add_dlm" + " WHERE period = '" + period5 + "'";
                database.execSQL(updateQueryActivities);
            }
        });

        // Clears period 6: it resets the spinner and the activities6Input and editFifteenth
        // fields, then deletes rows whose period is "6".
        clearButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period6Spinner.setSelection(0);
                activities6Input.getText().clear();
                editFifteenth.getText().clear();
                period6 = 6;
                clearButton6.setEnabled(false);
                clearButton6.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String updateQueryActivities = " DELETE FROM " + "add_dlm" + " WHERE period = '" + period6 + "'";
                database.execSQL(updateQueryActivities);
            }
        });

        // Clears period 7: it resets the spinner and the activitiesField7 and editHomeConnect7
        // fields, then deletes rows whose period is "7".
        clearButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period7Spinner.setSelection(0);
                activitiesField7.getText().clear();
                editHomeConnect7.getText().clear();
                period7 = 7;
                clearButton7.setEnabled(false);
                clearButton7.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String updateQueryActivities = " DELETE FROM " + "add_dlm" + " WHERE period = '" + period7 + "'";
                database.execSQL(updateQueryActivities);
            }
        });

        // Clears period 8: it resets spinnerPeriod8 and both fields, disables clearButton8, and
        // deletes rows whose period is "8".
        clearButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerPeriod8.setSelection(0);
                activities8Input.getText().clear();
                editHomeConnect8.getText().clear();
                period8 = 8;
                clearButton8.setEnabled(false);
                clearButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String updateQueryActivities = " DELETE FROM " + "add_dlm" + " WHERE period = '" + period8 + "'";
                database.execSQL(updateQueryActivities);
            }
        });
    }
}
