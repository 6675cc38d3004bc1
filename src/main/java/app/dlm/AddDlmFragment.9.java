/*
 * Connects the period 6 to 8 rows of an entry form, and the clear actions for all eight periods,
 * to the add_dlm table of a local SQLite database. Each row has a spinner filled from
 * learningAreaNames, whose positions line up with learningAreaIds, plus two text fields; any
 * spinner pick or text change in a row re-enables that row's save button. Save checks the row,
 * then either inserts a row keyed by its period number or updates the stored one, greys its own
 * button and enables submit and the row's clear button. Clear resets the row's inputs and deletes
 * that period's rows, except period 1, whose columns are blanked instead. setupListeners2 needs
 * the views and both lists to be set before it runs, because it touches them at once.
 */
package app.dlm;

import android.database.DatabaseUtils;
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

public class AddDlmFragment extends Fragment {
    /**
     * Replaced by a new DatabaseHelper on every save that passes validation.
     */
    DatabaseHelper dbHelper;
    /**
     * Shared by the save handlers, every clear handler and hasEntry; each save calls
     * openDatabase() before it uses this field.
     */
    SQLiteDatabase database;

    // Learning area spinners, one per period
    Spinner period1Spinner, period2Spinner, period3Spinner, period4Spinner, period5Spinner, period6Spinner, period7Spinner, period8Spinner;
    // Learning activities inputs, one per period
    EditText editActivities1, editActivities2, editActivities3, editActivities4, editActivities5, editActivities6, editActivities7, editActivities8;
    // Home connect inputs, one per period
    EditText editHomeConnect1, editHomeConnect2, editHomeConnect3, editHomeConnect4, editHomeConnect5, editHomeConnect6, editHomeConnect7, editHomeConnect8;

    /**
     * A successful save of periods 6 to 8 enables that period's clear button here, and each clear
     * button disables itself when clicked.
     */
    AppCompatButton clearButton1, clearButton2, clearButton3, clearButton4, clearButton5, clearButton6, clearButton7, clearButton8;
    /**
     * Only clear button 1 changes this button here: it greys it and disables it.
     */
    AppCompatButton clearAllButton;
    /**
     * Any successful save enables submit; among the handlers here, only clear button 1 disables it
     * again.
     */
    AppCompatButton submitButton;
    /**
     * Each is enabled by a spinner selection or text change in its row and greyed once its row is
     * saved, so a lit button means the row has unsaved changes.
     */
    AppCompatButton saveButton6, saveButton7, saveButton8;

    /**
     * The context fields from here to semesterid are never changed here; the ones the insert uses
     * are copied into every new row through String.valueOf, so a null String field is stored as
     * the text "null".
     */
    int gradeid;
    String date;
    String day;
    int userid;

    int roleid;
    String school_shortname;
    int semesterid;
    /**
     * Parallel lists: the spinner position p picks both the shown name at index p and its id at
     * index p, so both lists must be the same length and in the same order.
     */
    ArrayList<String> learningAreaNames = new ArrayList<>();
    ArrayList<Integer> learningAreaIds = new ArrayList<>();

    int sectionId;

    Bitmap bitmapThree;

    /**
     * Per-row values for periods 6 to 8: the name and id come from the spinner listener, while the
     * text fields and their escaped copies are filled when save is clicked.
     */
    String LA6, LA7, LA8;
    int learningAreaId6, learningAreaId7, learningAreaId8;
    String learningActivities6, learningActivities7, learningActivities8;
    String activitiesEscaped6, activitiesEscaped7, activitiesEscaped8;
    String homeConnect6, homeConnect7, homeConnect8;
    String homeConnectEscaped6, homeConnectEscaped7, homeConnectEscaped8;

    /**
     * Each handler assigns its fixed period number right before use, and it is passed to SQL as
     * text, for example "6".
     */
    int period1, period2, period3, period4, period5, period6, period7, period8;

    // Number of saves per period: the first save inserts the row, later ones update it
    int saveCount6 = 0;
    int saveCount7 = 0;
    int saveCount8 = 0;

    /**
     * The spinner and click listeners set here replace earlier ones, but addTextChangedListener
     * adds a watcher each time, so calling this method twice makes every text change run two
     * watchers.
     */
    public void setupListeners2() {

        // The three adapters share the one learningAreaNames list, so the same position yields the
        // same name and id in each of the period 6, 7 and 8 spinners.
        ArrayAdapter<String> learningAreaAdapter6 = new ArrayAdapter<>(
                t(), // Context
                R.layout.spinner_textview_viewhomework_admin, // Layout
                learningAreaNames // Data source
        );
        //LearningArea6 SPINNER
        period6Spinner.setAdapter(learningAreaAdapter6);

        // Selecting position 0 also enables save; the save handler then refuses it, because its
        // item id is 0.
        period6Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Enable the save button when the user interacts with the spinner
                saveButton6.setEnabled(true);
                saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                // Example: choosing position 2 sets LA6 to learningAreaNames.get(2) and
                // learningAreaId6 to learningAreaIds.get(2); a shorter id list throws
                // IndexOutOfBoundsException here.
                LA6 = learningAreaNames.get(position);
                learningAreaId6 = learningAreaIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //LearningArea7 SPINNER
        ArrayAdapter<String> learningAreaAdapter7 = new ArrayAdapter<>(
                t(), // Context
                R.layout.spinner_textview_viewhomework_admin, // Layout
                learningAreaNames // Data source
        );

        period7Spinner.setAdapter(learningAreaAdapter7);

        // Same pattern as period 6, feeding LA7 and learningAreaId7.
        period7Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Enable the save button when the user interacts with the spinner
                saveButton7.setEnabled(true);
                saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                LA7 = learningAreaNames.get(position);
                learningAreaId7 = learningAreaIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //LearningArea8 SPINNER
        ArrayAdapter<String> learningAreaAdapter8 = new ArrayAdapter<>(
                t(), // Context
                R.layout.spinner_textview_viewhomework_admin, // Layout
                learningAreaNames // Data source
        );

        period8Spinner.setAdapter(learningAreaAdapter8);

        // Same pattern as period 6, feeding LA8 and learningAreaId8.
        period8Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Enable the save button when the user interacts with the spinner
                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                LA8 = learningAreaNames.get(position);
                learningAreaId8 = learningAreaIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //learning activities 6
        editActivities6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No action needed
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including one made when a clear handler empties a non-empty field,
                // marks the row as unsaved by lighting the save button again.
                saveButton6.setEnabled(true);
                saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                // The cursor shows only in the field being typed into; the row's other field hides
                // its cursor.
                editActivities6.setCursorVisible(true);
                editHomeConnect6.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //learning activities 7
        editActivities7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No action needed
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                editActivities7.setCursorVisible(true);
                editHomeConnect7.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //learning activities 8
        editActivities8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No action needed
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                editActivities8.setCursorVisible(true);
                editHomeConnect8.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //homeconnect 6
        editHomeConnect6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No action needed
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the activities watcher, with the cursor moved to the home connect field
                // instead.
                saveButton6.setEnabled(true);
                saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                editActivities6.setCursorVisible(false);
                editHomeConnect6.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //homeconnect 7
        editHomeConnect7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No action needed
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                editActivities7.setCursorVisible(false);
                editHomeConnect7.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //homeconnect 8
        editHomeConnect8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No action needed
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                editActivities8.setCursorVisible(false);
                editHomeConnect8.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //SAVE BUTTON 6
        saveButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty; for example "   " becomes
                // "" and triggers the error below.
                learningActivities6 = editActivities6.getText().toString().trim();
                //Text Special Character Validation
                activitiesEscaped6 = learningActivities6.replace("'", "''");

                homeConnect6 = editHomeConnect6.getText().toString().trim();
                //Text Special Character Validation
                homeConnectEscaped6 = homeConnect6.replace("'", "''");

                period6 = 6;

                // The three checks run independently so every missing input is flagged in the same
                // click; nothing is written unless all three pass.
                if (activitiesEscaped6.isEmpty()) {
                    editActivities6.setError(X(R.string.la_err));
                }
                if (homeConnectEscaped6.isEmpty()) {
                    editHomeConnect6.setError(X(R.string.hc_err));
                }

                // With an ArrayAdapter, an item's id equals its position, so id 0 means the first
                // list entry is selected and it is treated as "no learning area chosen".
                if (period6Spinner.getSelectedItemId() == 0) {
                    // The cast relies on the spinner row layout being a TextView; the red text is
                    // applied to the shown view only and does not change learningAreaNames.
                    TextView errorText = (TextView) period6Spinner.getSelectedView();
                    errorText.setText("Please select learning area");
                    errorText.setTextColor(Color.RED);
                }

                // Proceed if a valid selection is made
                if (period6Spinner.getSelectedItemId() != 0 && !activitiesEscaped6.isEmpty() && !homeConnectEscaped6.isEmpty()) {

                    // openDatabase and createTable come after the helper is built, so the
                    // statements below have a database and table to work on.
                    dbHelper = new DatabaseHelper(m());
                    openDatabase(); // Open the database
                    createTable();       // Ensure the table exists

                    // The count lives only in this field. A new instance of the fragment starts at
                    // 0 again; its first save inserts unless an earlier visit stored the row.
                    saveCount6++;
                    // Example: on the first save, with no stored period 6 row, the count becomes 1
                    // and a row is inserted; a second save makes it 2 and goes to the update; if a
                    // row already exists, even the first save updates it.
                    if (saveCount6 == 1 && !hasEntry(period6)) {

                        // Twelve placeholders match the twelve listed columns in order; every
                        // value is bound as a string and stored according to the column's declared
                        // type.
                        database.execSQL("INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) " +
                                "VALUES(?,?,?,?,?,?,?,?,?,?,?,?);",
                                new Object[]{String.valueOf(userid), String.valueOf(roleid), String.valueOf(school_shortname), String.valueOf(gradeid),
                                        String.valueOf(sectionId), String.valueOf(date), String.valueOf(day), String.valueOf(LA6),
                                        String.valueOf(learningAreaId6), learningActivities6, homeConnect6, String.valueOf(period6)});

                    } else if (saveCount6 >= 1) {

                        // The WHERE clause matches on period alone, so every add_dlm row with
                        // period "6" takes the new values, whatever its user, date or section.
                        database.execSQL(" UPDATE add_dlm SET learning_area = ?, learning_area_id = ?, learning_activities = ?, home_connect = ? WHERE period = ?",
                                new Object[]{String.valueOf(LA6), String.valueOf(learningAreaId6), learningActivities6, homeConnect6, String.valueOf(period6)});
                    }

                    // Disable save button and set background
                    saveButton6.setEnabled(false);

                    saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                    editActivities6.setCursorVisible(false);
                    editHomeConnect6.setCursorVisible(false);

                    // Enable submit button and set background
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                    // Clearing is offered only once the row has been written, since clear 6
                    // deletes the stored row.
                    clearButton6.setEnabled(true);
                    clearButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                }
            }
        });

        //SAVE BUTTON 7
        saveButton7.setOnClickListener(new View.OnClickListener() {
            // Same flow as save 6 for period 7, using saveCount7, LA7 and learningAreaId7.
            @Override
            public void onClick(View view) {
                learningActivities7 = editActivities7.getText().toString().trim();
                //Text Special Character Validation
                activitiesEscaped7 = learningActivities7.replace("'", "''");

                homeConnect7 = editHomeConnect7.getText().toString().trim();
                //Text Special Character Validation
                homeConnectEscaped7 = homeConnect7.replace("'", "''");

                period7 = 7;

                if (activitiesEscaped7.isEmpty()) {
                    editActivities7.setError(X(R.string.la_err));
                }
                if (homeConnectEscaped7.isEmpty()) {
                    editHomeConnect7.setError(X(R.string.hc_err));
                }

                if (period7Spinner.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) period7Spinner.getSelectedView();
                    errorText.setText("Please select learning area");
                    errorText.setTextColor(Color.RED);
                }

                // Proceed if a valid selection is made
                if (period7Spinner.getSelectedItemId() != 0 && !activitiesEscaped7.isEmpty() && !homeConnectEscaped7.isEmpty()) {

                    dbHelper = new DatabaseHelper(m());
                    openDatabase(); // Open the database
                    createTable();       // Ensure the table exists

                    // As with period 6, only a first save with no stored period 7 row inserts;
                    // every other save updates.
                    saveCount7++;
                    if (saveCount7 == 1 && !hasEntry(period7)) {

                        database.execSQL("INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) " +
                                "VALUES(?,?,?,?,?,?,?,?,?,?,?,?);",
                                new Object[]{String.valueOf(userid), String.valueOf(roleid), String.valueOf(school_shortname), String.valueOf(gradeid),
                                        String.valueOf(sectionId), String.valueOf(date), String.valueOf(day), String.valueOf(LA7),
                                        String.valueOf(learningAreaId7), learningActivities7, homeConnect7, String.valueOf(period7)});

                    } else if (saveCount7 >= 1) {

                        // Updates every add_dlm row whose period is "7".
                        database.execSQL(" UPDATE add_dlm SET learning_area = ?, learning_area_id = ?, learning_activities = ?, home_connect = ? WHERE period = ?",
                                new Object[]{String.valueOf(LA7), String.valueOf(learningAreaId7), learningActivities7, homeConnect7, String.valueOf(period7)});
                    }

                    // Disable save button and set background
                    saveButton7.setEnabled(false);

                    saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    editActivities7.setCursorVisible(false);
                    editHomeConnect7.setCursorVisible(false);

                    // Enable submit button and set background
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                    clearButton7.setEnabled(true);
                    clearButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                }
            }
        });

        //SAVE BUTTON 8
        saveButton8.setOnClickListener(new View.OnClickListener() {
            // Same flow as save 6 for period 8, using saveCount8, LA8 and learningAreaId8.
            @Override
            public void onClick(View view) {
                learningActivities8 = editActivities8.getText().toString().trim();
                //Text Special Character Validation
                activitiesEscaped8 = learningActivities8.replace("'", "''");

                homeConnect8 = editHomeConnect8.getText().toString().trim();
                //Text Special Character Validation
                homeConnectEscaped8 = homeConnect8.replace("'", "''");

                period8 = 8;

                if (activitiesEscaped8.isEmpty()) {
                    editActivities8.setError(X(R.string.la_err));
                }
                if (homeConnectEscaped8.isEmpty()) {
                    editHomeConnect8.setError(X(R.string.hc_err));
                }

                if (period8Spinner.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) period8Spinner.getSelectedView();
                    errorText.setText("Please select learning area");
                    errorText.setTextColor(Color.RED);
                }

                // Proceed if a valid selection is made
                if (period8Spinner.getSelectedItemId() != 0 && !activitiesEscaped8.isEmpty() && !homeConnectEscaped8.isEmpty()) {

                    dbHelper = new DatabaseHelper(m());
                    openDatabase(); // Open the database
                    createTable();       // Ensure the table exists

                    // As with period 6, only a first save with no stored period 8 row inserts;
                    // every other save updates.
                    saveCount8++;
                    if (saveCount8 == 1 && !hasEntry(period8)) {

                        database.execSQL("INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) " +
                                "VALUES(?,?,?,?,?,?,?,?,?,?,?,?);",
                                new Object[]{String.valueOf(userid), String.valueOf(roleid), String.valueOf(school_shortname), String.valueOf(gradeid),
                                        String.valueOf(sectionId), String.valueOf(date), String.valueOf(day), String.valueOf(LA8),
                                        String.valueOf(learningAreaId8), learningActivities8, homeConnect8, String.valueOf(period8)});

                    } else if (saveCount8 >= 1) {

                        // Updates every add_dlm row whose period is "8".
                        database.execSQL(" UPDATE add_dlm SET learning_area = ?, learning_area_id = ?, learning_activities = ?, home_connect = ? WHERE period = ?",
                                new Object[]{String.valueOf(LA8), String.valueOf(learningAreaId8), learningActivities8, homeConnect8, String.valueOf(period8)});
                    }

                    // Disable save button and set background
                    saveButton8.setEnabled(false);

                    saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    editActivities8.setCursorVisible(false);
                    editHomeConnect8.setCursorVisible(false);

                    // Enable submit button and set background
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                    clearButton8.setEnabled(true);
                    clearButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                }
            }
        });

        //Clear Button 1
        clearButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the entry that the save handlers treat as no selection.
                period1Spinner.setSelection(0);  // Reset the spinner to default selection
                editActivities1.getText().clear();   // Clear learning activities input
                editHomeConnect1.getText().clear();  // Clear home connect input
                // period1 is an int, so the SQL built below always holds a plain digit string such
                // as '1'.
                period1 = 1;

                clearButton1.setEnabled(false);
                clearButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                // Update the record in the database with empty values
                String deleteQuery = " UPDATE add_dlm" +
                        " SET learning_area = '', learning_area_id = '', " +
                        "learning_activities = '', home_connect = ''" +
                        " WHERE period = '" + period1 + "'";
                database.execSQL(deleteQuery);

                // Only this clear handler disables submit and clear all; the other clear handlers
                // leave them as they are.
                submitButton.setEnabled(false);
                submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                clearAllButton.setEnabled(false);
                clearAllButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
            }
        });

        //Clear Button 2
        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period2Spinner.setSelection(0);  // Reset the spinner to default selection
                editActivities2.getText().clear();   // Clear learning activities input
                editHomeConnect2.getText().clear();  // Clear home connect input
                period2 = 2;

                clearButton2.setEnabled(false);
                clearButton2.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                // Deletes every add_dlm row with period '2', not just this user's row.
                database.execSQL(" DELETE FROM add_dlm WHERE period = '" + period2 + "'");
            }
        });

        //Clear Button 3
        clearButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period3Spinner.setSelection(0);  // Reset the spinner to default selection
                editActivities3.getText().clear();   // Clear learning activities input
                editHomeConnect3.getText().clear();  // Clear home connect input
                period3 = 3;

                clearButton3.setEnabled(false);
                clearButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                // Deletes every add_dlm row with period '3'.
                database.execSQL(" DELETE FROM add_dlm WHERE period = '" + period3 + "'");
            }
        });

        //Clear Button 4
        clearButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period4Spinner.setSelection(0);  // Reset the spinner to default selection
                editActivities4.getText().clear();   // Clear learning activities input
                editHomeConnect4.getText().clear();  // Clear home connect input
                period4 = 4;

                clearButton4.setEnabled(false);
                clearButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                // Deletes every add_dlm row with period '4'.
                database.execSQL(" DELETE FROM add_dlm WHERE period = '" + period4 + "'");
            }
        });

        //Clear Button 5
        clearButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period5Spinner.setSelection(0);  // Reset the spinner to default selection
                editActivities5.getText().clear();   // Clear learning activities input
                editHomeConnect5.getText().clear();  // Clear home connect input
                period5 = 5;

                clearButton5.setEnabled(false);
                clearButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                // Deletes every add_dlm row with period '5'.
                database.execSQL(" DELETE FROM add_dlm WHERE period = '" + period5 + "'");
            }
        });

        //Clear Button 6
        clearButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting the spinner and clearing non-empty fields can fire this row's
                // listeners, which light save 6 again while clear 6 turns grey.
                period6Spinner.setSelection(0);  // Reset the spinner to default selection
                editActivities6.getText().clear();   // Clear learning activities input
                editHomeConnect6.getText().clear();  // Clear home connect input
                period6 = 6;

                clearButton6.setEnabled(false);
                clearButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                // This deletes the row that the first save of period 6 inserted. saveCount6 is
                // reset here, so a later save inserts again.
                database.execSQL(" DELETE FROM add_dlm WHERE period = '" + period6 + "'");
                saveCount6 = 0;
            }
        });

        //Clear Button 7
        clearButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period7Spinner.setSelection(0);  // Reset the spinner to default selection
                editActivities7.getText().clear();   // Clear learning activities input
                editHomeConnect7.getText().clear();  // Clear home connect input
                period7 = 7;

                clearButton7.setEnabled(false);
                clearButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                // After this delete, resetting saveCount7 lets the next save run the insert check
                // through hasEntry again.
                database.execSQL(" DELETE FROM add_dlm WHERE period = '" + period7 + "'");
                saveCount7 = 0;
            }
        });

        //Clear Button 8
        clearButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period8Spinner.setSelection(0);  // Reset the spinner to default selection
                editActivities8.getText().clear();   // Clear learning activities input
                editHomeConnect8.getText().clear();  // Clear home connect input
                period8 = 8;

                clearButton8.setEnabled(false);
                clearButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                // After this delete, resetting saveCount8 lets the next save run the insert check
                // through hasEntry again.
                database.execSQL(" DELETE FROM add_dlm WHERE period = '" + period8 + "'");
                saveCount8 = 0;
            }
        });

    }

    // Whether an earlier visit stored this period's row in the draft; the first save then
    // updates that row in place rather than inserting a second one.
    private boolean hasEntry(int period) {
        // Counts add_dlm rows whose period column equals the given number, with no filter on user,
        // date or section, so any stored row for that period makes this true.
        return DatabaseUtils.queryNumEntries(database, "add_dlm", "period = ?",
                new String[]{String.valueOf(period)}) > 0;
    }
}
