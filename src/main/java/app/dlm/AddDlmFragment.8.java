/*
 * Builds the period-wise entry screen for one day's record, with a learning area, an activities
 * text and a home-connect text for each of eight periods, and stores each period as a row of the
 * add_dlm table. initListeners wires the controls. For periods 5 to 8 it binds the learning-area
 * spinners to the shared name/id lists, enables a period's save button when its spinner or text
 * changes, and on save validates the three inputs. A valid save then inserts or updates that
 * period's row and enables that period's clear button. The clear buttons for periods 1 to 8 reset
 * the inputs and delete or blank the matching row, and they need the database field, which the
 * save path or ensureDatabase assigns.
 */
package app.dlm;

import static android.graphics.Color.RED;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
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
 * Holds the view references, selected values and per-period save counters that the listeners in
 * initListeners read and write, so every handler shares one set of fields and the last event to
 * run wins.
 */
public class AddDlmFragment extends Fragment {
    /**
     * The user, role, grade and section ids, along with the shortname, date and day below, are
     * bound only into the INSERT of a first save, converted with String.valueOf; the later UPDATE
     * and the clear handlers never touch them.
     */
    int userId, roleId, gradeId, sectionId;
    String schoolShortname, date, day;
    int rowCount;
    /**
     * Assigned through openDatabase; the clear handlers for periods 5 to 8 call execSQL on it
     * directly, so it must already be non-null when they run.
     */
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    Bitmap bitmapTwo;
    Spinner period1Spinner, period2Spinner, period3Spinner, period4Spinner;
    Spinner period5Spinner, period6Spinner, period7Spinner, spinnerPeriod8;
    EditText activities1Input, activities2Input, activities3Input, activities4Input;
    EditText activities5Input, activities6Input, activitiesField7, activities8Input;
    EditText editHomeConnect1, editHomeConnect2, attachImageLayout, editHomeConnect4;
    EditText editFourteenth, editFifteenth, editHomeConnect7, editHomeConnect8;
    AppCompatButton clearButton1, clearButton2, clearButton3, clearButton4;
    AppCompatButton clearButton5, clearButton6, clearButton7, clearButton8;
    AppCompatButton clearAllButton, submitButton;
    AppCompatButton saveButton5, saveButton6, saveButton7, saveButton8;
    /**
     * Name and id of the spinner entry last picked for periods 5 to 8, copied from
     * learningAreaNames and learningAreaIds at the same position by the spinner listeners and
     * bound into the INSERT or UPDATE on save.
     */
    String learningArea5, learningArea6, learningArea7, learningArea8;
    int learningAreaId5, learningAreaId6, learningAreaId7, learningAreaId8;
    /**
     * Each periodN is set to the constant N inside its own save or clear handler just before use,
     * so the value bound or concatenated into SQL is always that handler's period number, never a
     * spinner position.
     */
    int period1, period2, period3, period4, period5, period6, period7, period8;
    /**
     * The plain fields hold the trimmed text that is bound into SQL; the escaped copies double
     * every single quote and are used only by the emptiness checks, which give the same answer
     * because doubling quotes never turns a non-empty string empty or an empty one non-empty.
     */
    String activities5, activitiesEscaped5;
    String activities6, activitiesEscaped6;
    String activities7, activitiesEscaped7;
    String activities8, activitiesEscaped8;
    String homeConnect3, homeConnectEscaped5;
    String homeConnect6, homeConnectEscaped6;
    String homeConnect7, homeConnectEscaped7;
    String homeConnect, homeConnectEscaped8;
    /**
     * Parallel lists with one entry per spinner row: position p in learningAreaNames must describe
     * the same learning area as position p in learningAreaIds, and both must be at least as long
     * as the spinner's list, or learningAreaIds.get(position) throws.
     */
    ArrayList<String> learningAreaNames = new ArrayList<>();
    ArrayList<Integer> learningAreaIds = new ArrayList<>();
    /**
     * Number of successful saves for each of periods 5 to 8 since the last reset; the value 1
     * selects the INSERT branch and anything higher selects the UPDATE branch, and clear button 5
     * resets its counter to 0.
     */
    int saveCount5 = 0;
    int saveCount6 = 0;
    int saveCount7 = 0;
    int saveCount8 = 0;

    //spinner, text changed and button listeners
    public void initListeners() {
        //Spinner 5
        ArrayAdapter<String> adapterLearningAreaP5 =
                new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        // Each of the four spinners gets its own adapter, but all four wrap the same
        // learningAreaNames list, so changes to that list show up in every spinner once its
        // adapter is notified.
        period5Spinner.setAdapter(adapterLearningAreaP5);

        // A Spinner reports a selection once it is laid out, so this can run for position 0
        // without any user action and enable the save button; the save handler still rejects
        // position 0.
        period5Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Any new pick re-enables saving, including after a save has greyed the button
                // out, so changing the learning area alone is enough to allow a re-save that
                // updates the row.
                saveButton5.setEnabled(true); saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));

                // With ArrayAdapter the item id equals the position, so the position stored here
                // is also what getSelectedItemId returns in the save check; for example picking
                // the third entry stores index 2 and reports id 2.
                learningArea5 = learningAreaNames.get(position);
                learningAreaId5 = learningAreaIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Spinner 6
        ArrayAdapter<String> adapterLearningAreaP6 =
                new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        period6Spinner.setAdapter(adapterLearningAreaP6);

        // Same wiring as period 5: a pick enables saveButton6 and copies the name and id at that
        // position into learningArea6 and learningAreaId6.
        period6Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                saveButton6.setEnabled(true); saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningArea6 = learningAreaNames.get(position);
                learningAreaId6 = learningAreaIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Spinner 7
        ArrayAdapter<String> adapterLearningAreaP7 =
                new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        period7Spinner.setAdapter(adapterLearningAreaP7);

        // Same wiring for period 7, writing learningArea7 and learningAreaId7 and enabling
        // saveButton7.
        period7Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                saveButton7.setEnabled(true); saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningArea7 = learningAreaNames.get(position);
                learningAreaId7 = learningAreaIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Spinner 8
        ArrayAdapter<String> adapterLearningAreaP8 =
                new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        spinnerPeriod8.setAdapter(adapterLearningAreaP8);

        // Same wiring for period 8 through spinnerPeriod8, writing learningArea8 and
        // learningAreaId8 and enabling saveButton8.
        spinnerPeriod8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                saveButton8.setEnabled(true); saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));

                learningArea8 = learningAreaNames.get(position);
                learningAreaId8 = learningAreaIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //EditText change listener LA add
        activities5Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing in a period's activities field marks that period as having unsaved
                // changes by enabling its save button; the save handler greys it out again after a
                // successful write.
                saveButton5.setEnabled(true); saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // Shows the caret only in the field being edited and hides it in the paired
                // home-connect field of the same period; the home-connect watchers below do the
                // reverse.
                activities5Input.setCursorVisible(true); editFourteenth.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        activities6Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Period 6 pairs activities6Input with editFifteenth for the caret switch.
                saveButton6.setEnabled(true); saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));
                activities6Input.setCursorVisible(true); editFifteenth.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        activitiesField7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Period 7 pairs activitiesField7 with editHomeConnect7.
                saveButton7.setEnabled(true); saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                activitiesField7.setCursorVisible(true); editHomeConnect7.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        activities8Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Period 8 pairs activities8Input with editHomeConnect8.
                saveButton8.setEnabled(true); saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                activities8Input.setCursorVisible(true); editHomeConnect8.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        //EditText change listener HC add
        editFourteenth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Editing the home-connect field of period 5 also enables saveButton5 and moves
                // the visible caret from activities5Input to editFourteenth.
                saveButton5.setEnabled(true); saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));
                activities5Input.setCursorVisible(false); editFourteenth.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editFifteenth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Period 6 home-connect edits enable saveButton6 and move the caret to
                // editFifteenth.
                saveButton6.setEnabled(true); saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));
                activities6Input.setCursorVisible(false); editFifteenth.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editHomeConnect7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Period 7 home-connect edits enable saveButton7 and move the caret to
                // editHomeConnect7.
                saveButton7.setEnabled(true); saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                activitiesField7.setCursorVisible(false); editHomeConnect7.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editHomeConnect8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Period 8 home-connect edits enable saveButton8 and move the caret to
                // editHomeConnect8.
                saveButton8.setEnabled(true); saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                activities8Input.setCursorVisible(false); editHomeConnect8.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        //Save button
        saveButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means input of only spaces counts as empty and fails the check below,
                // and stored text never carries leading or trailing whitespace.
                activities5 = activities5Input.getText().toString().trim();
                activitiesEscaped5 = activities5.replace("'", "''");
                homeConnect3 = editFourteenth.getText().toString().trim();
                homeConnectEscaped5 = homeConnect3.replace("'", "''");
                // The period number fixes which row this handler writes: it is the bound period
                // column on INSERT and the WHERE key on UPDATE.
                period5 = 5;

                // The three checks are independent ifs, so every failing input gets its own error
                // at once; for example empty activities plus no learning area shows both errors in
                // a single press.
                if (activitiesEscaped5.isEmpty()){
                    activities5Input.setError(X(R.string.la_err));
                }
                if (homeConnectEscaped5.isEmpty()){
                    editFourteenth.setError(X(R.string.hc_err));
                }
                // Id 0 is the first spinner row, which this check treats as no selection.
                if (period5Spinner.getSelectedItemId() == 0){
                    // Writes the message into the view that shows the current selection and
                    // colours it red; the adapter's list is not changed, so reopening the spinner
                    // still lists the original names.
                    TextView errorText = (TextView)period5Spinner.getSelectedView();
                    errorText.setText("Please select learning area");
                    errorText.setTextColor(RED);
                }

                // Repeats the three checks combined, so nothing is written unless a non-first
                // learning area is chosen and both texts are non-empty after trimming.
                if (period5Spinner.getSelectedItemId() != 0 && !(activitiesEscaped5.isEmpty()) && !(homeConnectEscaped5.isEmpty())){
                    // openDatabase and createTable run before the execSQL calls below. The clear
                    // handlers for periods 1 to 4 open it themselves when it is still null.
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createTable();

                    // Counted before choosing the statement, so the first valid save sees 1 and
                    // inserts, and the second sees 2 and updates.
                    saveCount5++;

                    String sqlQuery;
                    // Only the first save since the counter was last zero inserts a full row with
                    // the user, school, grade, section, date and day columns; later saves rewrite
                    // only the four period-specific columns of the existing row.
                    if (saveCount5 == 1){
                        sqlQuery = "INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid," +
                                "sectionid,date,day,learning_area,learning_area_id," +
                                "learning_activities,home_connect,period ) VALUES(?,?," +
                                "?, ?,?,?,?," +
                                "?,?,?," +
                                "?,?);";

                        // The twelve values fill the twelve placeholders in column order and are
                        // bound as arguments rather than spliced into the SQL, so quotes in the
                        // raw activities and home-connect text are stored as typed.
                        database.execSQL(sqlQuery, new Object[]{String.valueOf(userId), String.valueOf(roleId),
                                String.valueOf(schoolShortname), String.valueOf(gradeId), String.valueOf(sectionId),
                                String.valueOf(date), String.valueOf(day), String.valueOf(learningArea5),
                                String.valueOf(learningAreaId5), activities5, homeConnect3, String.valueOf(period5)});
                    }else if (saveCount5 >= 1){
                        // The WHERE clause matches on period alone, so this rewrites every add_dlm
                        // row whose period column equals the bound value, e.g. every row with
                        // period '5'.
                        sqlQuery = " UPDATE add_dlm SET learning_area = ?, " +
                                "learning_area_id = ?, " +
                                "learning_activities = ?, " +
                                "home_connect = ? " +
                                "WHERE period = ?";

                        // Only the four changed values plus the period key are bound, in the order
                        // of the placeholders: learning area, its id, activities, home connect,
                        // then period.
                        database.execSQL(sqlQuery, new Object[]{String.valueOf(learningArea5),
                                String.valueOf(learningAreaId5), activities5, homeConnect3, String.valueOf(period5)});
                    }

                    // Greying the save button marks the period as saved until a spinner pick or
                    // text edit enables it again.
                    saveButton5.setEnabled(false); saveButton5.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    activities5Input.setCursorVisible(false); editFourteenth.setCursorVisible(false);
                    // A successful save enables the shared submit button and this period's clear
                    // button; clear button 1 later greys submit out again.
                    submitButton.setEnabled(true); submitButton.setBackground(P().getDrawable(R.drawable.rounded_shape));//set background colour
                    clearButton5.setEnabled(true); clearButton5.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });

        saveButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activities6 = activities6Input.getText().toString().trim();
                activitiesEscaped6 = activities6.replace("'", "''");
                homeConnect6 = editFifteenth.getText().toString().trim();
                homeConnectEscaped6 = homeConnect6.replace("'", "''");
                period6 = 6;

                if (activitiesEscaped6.isEmpty()){
                    activities6Input.setError(X(R.string.la_err));
                }
                if (homeConnectEscaped6.isEmpty()){
                    editFifteenth.setError(X(R.string.hc_err));
                }
                if (period6Spinner.getSelectedItemId() == 0){
                    TextView errorText = (TextView)period6Spinner.getSelectedView();
                    errorText.setText("Please select learning area");
                    errorText.setTextColor(RED);
                }

                // Period 6 follows the same validation, open and insert-or-update steps as period
                // 5, keyed by period 6 and counted in saveCount6.
                if (period6Spinner.getSelectedItemId() != 0 && !(activitiesEscaped6.isEmpty()) && !(homeConnectEscaped6.isEmpty())){
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createTable();

                    // saveCount6 goes up on every valid save and is not reset by clear button 6,
                    // so after a clear the next save takes the UPDATE branch.
                    saveCount6++;

                    String sqlQuery;
                    if (saveCount6 == 1){
                        sqlQuery = "INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid," +
                                "sectionid,date,day,learning_area,learning_area_id," +
                                "learning_activities,home_connect,period ) VALUES(?,?," +
                                "?, ?,?,?,?," +
                                "?,?,?," +
                                "?,?);";

                        database.execSQL(sqlQuery, new Object[]{String.valueOf(userId), String.valueOf(roleId),
                                String.valueOf(schoolShortname), String.valueOf(gradeId), String.valueOf(sectionId),
                                String.valueOf(date), String.valueOf(day), String.valueOf(learningArea6),
                                String.valueOf(learningAreaId6), activities6, homeConnect6, String.valueOf(period6)});
                    }else if (saveCount6 >= 1){
                        sqlQuery = " UPDATE add_dlm SET learning_area = ?, " +
                                "learning_area_id = ?, " +
                                "learning_activities = ?, " +
                                "home_connect = ? " +
                                "WHERE period = ?";

                        database.execSQL(sqlQuery, new Object[]{String.valueOf(learningArea6),
                                String.valueOf(learningAreaId6), activities6, homeConnect6, String.valueOf(period6)});
                    }

                    saveButton6.setEnabled(false); saveButton6.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    activities6Input.setCursorVisible(false); editFifteenth.setCursorVisible(false);
                    submitButton.setEnabled(true); submitButton.setBackground(P().getDrawable(R.drawable.rounded_shape));//set background colour
                    clearButton6.setEnabled(true); clearButton6.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });

        saveButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activities7 = activitiesField7.getText().toString().trim();
                activitiesEscaped7 = activities7.replace("'", "''");
                homeConnect7 = editHomeConnect7.getText().toString().trim();
                homeConnectEscaped7 = homeConnect7.replace("'", "''");
                period7 = 7;

                if (activitiesEscaped7.isEmpty()){
                    activitiesField7.setError(X(R.string.la_err));
                }
                if (homeConnectEscaped7.isEmpty()){
                    editHomeConnect7.setError(X(R.string.hc_err));
                }
                if (period7Spinner.getSelectedItemId() == 0){
                    TextView errorText = (TextView)period7Spinner.getSelectedView();
                    errorText.setText("Please select learning area");
                    errorText.setTextColor(RED);
                }

                // Period 7 repeats the same flow against period 7 and saveCount7.
                if (period7Spinner.getSelectedItemId() != 0 && !(activitiesEscaped7.isEmpty()) && !(homeConnectEscaped7.isEmpty())){
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createTable();

                    saveCount7++;

                    String sqlQuery;
                    if (saveCount7 == 1){
                        sqlQuery = "INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid," +
                                "sectionid,date,day,learning_area,learning_area_id," +
                                "learning_activities,home_connect,period ) VALUES(?,?," +
                                "?, ?,?,?,?," +
                                "?,?,?," +
                                "?,?);";

                        database.execSQL(sqlQuery, new Object[]{String.valueOf(userId), String.valueOf(roleId),
                                String.valueOf(schoolShortname), String.valueOf(gradeId), String.valueOf(sectionId),
                                String.valueOf(date), String.valueOf(day), String.valueOf(learningArea7),
                                String.valueOf(learningAreaId7), activities7, homeConnect7, String.valueOf(period7)});
                    }else if (saveCount7 >= 1){
                        sqlQuery = " UPDATE add_dlm SET learning_area = ?, " +
                                "learning_area_id = ?, " +
                                "learning_activities = ?, " +
                                "home_connect = ? " +
                                "WHERE period = ?";

                        database.execSQL(sqlQuery, new Object[]{String.valueOf(learningArea7),
                                String.valueOf(learningAreaId7), activities7, homeConnect7, String.valueOf(period7)});
                    }

                    saveButton7.setEnabled(false); saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    activitiesField7.setCursorVisible(false); editHomeConnect7.setCursorVisible(false);
                    submitButton.setEnabled(true); submitButton.setBackground(P().getDrawable(R.drawable.rounded_shape));//set background colour
                    clearButton7.setEnabled(true); clearButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });

        saveButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activities8 = activities8Input.getText().toString().trim();
                activitiesEscaped8 = activities8.replace("'", "''");
                homeConnect = editHomeConnect8.getText().toString().trim();
                homeConnectEscaped8 = homeConnect.replace("'", "''");
                period8 = 8;

                if (activitiesEscaped8.isEmpty()){
                    activities8Input.setError(X(R.string.la_err));
                }
                if (homeConnectEscaped8.isEmpty()){
                    editHomeConnect8.setError(X(R.string.hc_err));
                }
                if (spinnerPeriod8.getSelectedItemId() == 0){
                    TextView errorText = (TextView)spinnerPeriod8.getSelectedView();
                    errorText.setText("Please select learning area");
                    errorText.setTextColor(RED);
                }

                // Period 8 repeats the same flow against period 8 and saveCount8, using
                // spinnerPeriod8 for the selection check.
                if (spinnerPeriod8.getSelectedItemId() != 0 && !(activitiesEscaped8.isEmpty()) && !(homeConnectEscaped8.isEmpty())){
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createTable();

                    saveCount8++;

                    String sqlQuery;
                    if (saveCount8 == 1){
                        sqlQuery = "INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid," +
                                "sectionid,date,day,learning_area,learning_area_id," +
                                "learning_activities,home_connect,period ) VALUES(?,?,"+
                                "?, ?,?,?,?," +
                                "?,?,?," +
                                "?,?);";

                        database.execSQL(sqlQuery, new Object[]{String.valueOf(userId), String.valueOf(roleId),
                                String.valueOf(schoolShortname), String.valueOf(gradeId), String.valueOf(sectionId),
                                String.valueOf(date), String.valueOf(day), String.valueOf(learningArea8),
                                String.valueOf(learningAreaId8), activities8, homeConnect, String.valueOf(period8)});
                    }else if (saveCount8 >= 1){
                        sqlQuery = " UPDATE add_dlm SET learning_area = ?, " +
                                "learning_area_id = ?, " +
                                "learning_activities = ?, " +
                                "home_connect = ? " +
                                "WHERE period = ?";

                        database.execSQL(sqlQuery, new Object[]{String.valueOf(learningArea8),
                                String.valueOf(learningAreaId8), activities8, homeConnect, String.valueOf(period8)});
                    }

                    // After a valid save of period 8 only its own save button is greyed and its
                    // clear button enabled; the submit button is left as it was.
                    saveButton8.setEnabled(false); saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    activities8Input.setCursorVisible(false); editHomeConnect8.setCursorVisible(false);
                    clearButton8.setEnabled(true); clearButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });

        //Clear Button
        // 1 clear button
        clearButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving the spinner back to position 0 also fires its selection listener where
                // one is set, and the cleared texts fire their watchers, so clearing can re-enable
                // save buttons that have such listeners.
                period1Spinner.setSelection(0);
                activities1Input.getText().clear();
                editHomeConnect1.getText().clear();
                period1 = 1;

                clearButton1.setEnabled(false); clearButton1.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Unlike the other clear buttons, period 1 keeps its row and blanks the four
                // period-specific columns to empty strings; the period number is spliced in as a
                // quoted literal, giving WHERE period = '1'.
                String sqlQuery = " UPDATE add_dlm SET learning_area = '', " +
                        "learning_area_id = '', " +
                        "learning_activities = '', " +
                        "home_connect = '' " +
                        "WHERE period = '"+period1+"'";

                // Opens the database first if no save has done so yet, so this clear works even
                // when it is the first database action on the screen.
                ensureDatabase();
                database.execSQL(sqlQuery);

                // Clearing period 1 also greys out the shared submit and clear-all buttons, which
                // a later save of periods 5 to 7 enables again.
                submitButton.setEnabled(false); submitButton.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                clearAllButton.setEnabled(false); clearAllButton.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
            }
        });

        // 2 clear button
        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period2Spinner.setSelection(0);
                activities2Input.getText().clear();
                editHomeConnect2.getText().clear();
                period2 = 2;
                clearButton2.setEnabled(false); clearButton2.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Removes the whole row rather than blanking it; the literal comes out as WHERE
                // period = '2' and deletes every row with that period value.
                String sqlQuery = " DELETE FROM add_dlm WHERE period = '" + period2 + "'";
                // Same lazy open as for period 1, needed because no save handler for period 2
                // exists here to open the database.
                ensureDatabase();
                database.execSQL(sqlQuery);
            }
        });

        // 3 clear button
        clearButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period3Spinner.setSelection(0);
                activities3Input.getText().clear();
                // Period 3 clears its home-connect text through the attachImageLayout field, then
                // deletes rows with period '3'.
                attachImageLayout.getText().clear();
                period3 = 3;
                clearButton3.setEnabled(false); clearButton3.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String sqlQuery = " DELETE FROM add_dlm WHERE period = '"+period3+"'";
                ensureDatabase();
                database.execSQL(sqlQuery);
            }
        });

        // 4 clear button
        clearButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period4Spinner.setSelection(0);
                activities4Input.getText().clear();
                editHomeConnect4.getText().clear();
                period4 = 4;
                clearButton4.setEnabled(false); clearButton4.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Deletes rows with period '4' after the same lazy open.
                String sqlQuery = " DELETE FROM add_dlm WHERE period = '"+period4+"'";
                ensureDatabase();
                database.execSQL(sqlQuery);
            }
        });

        // 5 clear button
        clearButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The period 5 to 8 clear buttons run after a save has enabled them, and that save
                // has already called openDatabase.
                period5Spinner.setSelection(0);
                activities5Input.getText().clear();
                editFourteenth.getText().clear();
                period5 = 5;
                // Resetting the counter makes the next valid save of period 5 insert a fresh row,
                // matching the DELETE below that removes the old one.
                saveCount5 = 0;
                clearButton5.setEnabled(false); clearButton5.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String sqlQuery = " DELETE FROM add_dlm WHERE period = '"+period5+"'";
                // Deletes every row whose period is '5'.
                database.execSQL(sqlQuery);
            }
        });

        // 6 clear button
        clearButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period6Spinner.setSelection(0);
                activities6Input.getText().clear();
                editFifteenth.getText().clear();
                period6 = 6;
                clearButton6.setEnabled(false); clearButton6.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String sqlQuery = " DELETE FROM add_dlm WHERE period = '"+period6+"'";
                // Deletes rows with period '6'; saveCount6 keeps its value.
                database.execSQL(sqlQuery);
            }
        });

        // 7 clear button
        clearButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period7Spinner.setSelection(0);
                activitiesField7.getText().clear();
                editHomeConnect7.getText().clear();
                period7 = 7;
                clearButton7.setEnabled(false); clearButton7.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String sqlQuery = " DELETE FROM add_dlm WHERE period = '"+period7+"'";
                // Deletes rows with period '7'; saveCount7 keeps its value.
                database.execSQL(sqlQuery);
            }
        });

        // 8 clear button
        clearButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerPeriod8.setSelection(0);
                activities8Input.getText().clear();
                editHomeConnect8.getText().clear();
                period8 = 8;
                clearButton8.setEnabled(false); clearButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                String sqlQuery = " DELETE FROM add_dlm WHERE period = '"+period8+"'";
                // Deletes rows with period '8'; saveCount8 keeps its value.
                database.execSQL(sqlQuery);
            }
        });
    }

    // Opens the database and table the same way the save handlers do, if not yet open.
    private void ensureDatabase() {
        // Opens only on the first call while the field is null; once set, later clears reuse it,
        // whereas each save handler creates a new DatabaseHelper and calls openDatabase again on
        // every valid save.
        if (database == null) {
            dbHelper = new DatabaseHelper(m());
            openDatabase();
            createTable();
        }
    }
}
