/*
 * Builds a per-period lesson entry form: a learning-area spinner, an activities field and a home
 * connect field for each period, plus save and clear buttons. setupForm sets up save logic for
 * periods 7 and 8 only, and clear logic for periods 1 to 8. It must run after every widget field
 * is assigned, because it calls methods on them directly. Picking an area or typing re-enables a
 * period's save button. A save validates the inputs, then inserts or updates that period's row in
 * the add_dlm table, with saveCount7 and saveCount8 choosing which. A clear resets the widgets and
 * then deletes or blanks the row.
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

/**
 * AddDlmFragment:
 * Lets the user add, edit, or clear the learning area, learning activities
 * and home connect of each period. Data is saved in a local SQLite database.
 */
public class AddDlmFragment extends Fragment {

    // UI Elements
    Spinner period1Spinner, period2Spinner, period3Spinner, period4Spinner,
            period5Spinner, period6Spinner, period7Spinner, spinnerPeriod8;

    /**
     * Activities inputs for periods 1 to 6 and 8; period 7 uses activitiesField7 instead, and each
     * one is cleared by its matching clear button.
     */
    EditText activities1Input, activities2Input, activities3Input, activities4Input,
            activities5Input, activities6Input, activities8Input;

    /**
     * Second text fields for periods 2, 5 and 6, cleared together with that period's activities
     * input by clear buttons 2, 5 and 6.
     */
    EditText editEleventh, editFourteenth, editFifteenth;

    /**
     * Home connect fields; the ones for periods 7 and 8 are read by the save handlers, and periods
     * 3 and 4 are only cleared.
     */
    EditText editHomeConnect3, editHomeConnect4, editHomeConnect7, editHomeConnect8;

    EditText activitiesField7;

    /**
     * Save buttons are grey and disabled after a successful save and are re-enabled by any edit.
     * Clear buttons go grey once pressed.
     */
    AppCompatButton clearButton1, clearButton2, clearButton3, clearButton4,
            clearButton5, clearButton6, clearButton7, clearButton8, clearAllButton,
            saveButton7, saveButton8, submitButton;

    /**
     * Second field of period 1, cleared by clearButton1 along with activities1Input.
     */
    EditText attachImageLayout;

    // Database helper and database
    DatabaseHelper dbHelper;
    /**
     * The clear handlers call execSQL on this field without opening it themselves, so it must
     * already hold an open database when any clear button is pressed.
     */
    SQLiteDatabase database;

    int userId, roleId, gradeId, sectionId, lastSavedRow;
    String schoolShortname, date, day;

    // Learning area selection
    ArrayList<String> learningAreaNames = new ArrayList<>();
    /**
     * Parallel to learningAreaNames: a spinner position indexes both lists, so they must have the
     * same length and order or the stored id will not match the stored name.
     */
    ArrayList<Integer> learningAreaIds = new ArrayList<>();

    /**
     * Latest values read by the save handlers; the escaped copies double each single quote and are
     * only tested for emptiness, while the trimmed raw text is what gets bound into the SQL.
     */
    String learningArea7, learningArea8, activities7, activitiesEscaped7,
            homeConnect, activitiesEscaped8, firstHomeConnectText, homeConnectEscaped7,
            homeConnectEscaped8, activities8;

    /**
     * Id of the learning area chosen in the period 7 and 8 spinners, taken from learningAreaIds at
     * the selected position.
     */
    int learningAreaId7, learningAreaId8;
    /**
     * Each handler sets its period number to a fixed value (1 to 8) before using it in a WHERE
     * clause or an insert.
     */
    int period1, period2, period3, period4, period5, period6, period7, period8;

    /**
     * Saves since the last clear for periods 7 and 8: a value of 1 after incrementing means
     * insert, anything higher means update. For example, clicks give 1 for an INSERT, then 2 and 3
     * for UPDATEs.
     */
    int saveCount7 = 0, saveCount8 = 0;

    /**
     * Registers listeners only; nothing is written to the database until a save or clear button is
     * clicked.
     */
    public void setupForm() {
        // Spinner setup for Period 7 Learning Area
        ArrayAdapter<String> adapter7 = new ArrayAdapter<>(
                t(),
                R.layout.spinner_textview_viewhomework_admin,
                learningAreaNames
        );
        // The adapter wraps learningAreaNames itself, so spinner position n shows
        // learningAreaNames.get(n).
        period7Spinner.setAdapter(adapter7);
        period7Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection, including position 0, enables saving; the save handler rejects
                // position 0 later.
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                learningArea7 = learningAreaNames.get(position);
                // The name and id are taken at the same position, keeping the saved pair
                // consistent.
                learningAreaId7 = learningAreaIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Spinner setup for Period 8 Learning Area
        ArrayAdapter<String> adapter8 = new ArrayAdapter<>(
                t(),
                R.layout.spinner_textview_viewhomework_admin,
                learningAreaNames
        );
        // Same wiring as period 7, but it writes learningArea8 and learningAreaId8 and enables
        // saveButton8.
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

        activitiesField7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the period 7 activities text marks the period as unsaved by
                // re-enabling its save button.
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                // Only the field being typed in shows a cursor; the home connect listener below
                // does the reverse.
                activitiesField7.setCursorVisible(true);
                editHomeConnect7.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }        });

        activities8Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same as period 7: editing enables saveButton8 and moves the visible cursor to
                // this field.
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                activities8Input.setCursorVisible(true);
                editHomeConnect8.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }        });

        editHomeConnect7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Home connect edits also re-enable saving, and the cursor moves from the
                // activities field to this one.
                saveButton7.setEnabled(true);
                saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                activitiesField7.setCursorVisible(false);
                editHomeConnect7.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }        });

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
            }        });

        // Save Button Logic (Period 7)
        saveButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed first, so input made only of spaces counts as empty and fails
                // validation.
                activities7 = activitiesField7.getText().toString().trim();
                activitiesEscaped7 = activities7.replace("'", "''");

                firstHomeConnectText = editHomeConnect7.getText().toString().trim();
                homeConnectEscaped7 = firstHomeConnectText.replace("'", "''");

                period7 = 7;

                // All three checks run independently, so every missing input is flagged on the
                // same click before the combined check decides whether to save.
                if (activitiesEscaped7.isEmpty()) {
                    activitiesField7.setError(X(R.string.la_err));
                }
                if (homeConnectEscaped7.isEmpty()) {
                    editHomeConnect7.setError(X(R.string.hc_err));
                }

                // For an ArrayAdapter the item id equals the position, so id 0 means the first
                // entry is selected, which is treated as no learning area chosen.
                if (period7Spinner.getSelectedItemId() == 0) {
                    // Writes the message into the spinner's displayed view only; the adapter data
                    // and the selection stay the same.
                    TextView errorText = (TextView) period7Spinner.getSelectedView();
                    errorText.setText("Please select learning area");
                    errorText.setTextColor(Color.RED);
                }

                // Saving goes ahead only when a non-first area is picked and both trimmed texts
                // are non-empty.
                if (period7Spinner.getSelectedItemId() != 0
                        && !activitiesEscaped7.isEmpty()
                        && !homeConnectEscaped7.isEmpty()) {

                    // A new helper is created and the database reopened on every save, before
                    // createTable, so the insert or update below can use the database field.
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createTable();

                    saveCount7++;

                    // First save inserts the row, later saves update it
                    if (saveCount7 == 1) {
                        // Twelve placeholders match the twelve columns in order; every value is
                        // bound as a String, including the numeric ids and the period.
                        String insertQuery = "INSERT INTO add_dlm" +
                                " (userid,roleid,school_shortname,gradeid,sectionid,date,day," +
                                "learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES(" +
                                "?,?,?, ?,?,?,?,?,?,?,?,?);";
                        database.execSQL(insertQuery, new Object[]{
                                String.valueOf(userId), String.valueOf(roleId),
                                String.valueOf(schoolShortname),
                                String.valueOf(gradeId), String.valueOf(sectionId),
                                String.valueOf(date), String.valueOf(day),
                                String.valueOf(learningArea7), String.valueOf(learningAreaId7),
                                activities7,
                                firstHomeConnectText, String.valueOf(period7)});
                    } else if (saveCount7 >= 1) {
                        // The row is matched by period alone, so this rewrites every add_dlm row
                        // whose period is 7, whatever its user, date or section.
                        String updateQuery = " UPDATE add_dlm" +
                                " SET learning_area = ?," +
                                " learning_area_id = ?," +
                                " learning_activities = ?," +
                                " home_connect = ?" +
                                " WHERE period = ?";
                        database.execSQL(updateQuery, new Object[]{
                                String.valueOf(learningArea7), String.valueOf(learningAreaId7),
                                activities7, firstHomeConnectText, String.valueOf(period7)});
                    }

                    // After a successful save the button goes grey until another edit or selection
                    // re-enables it.
                    saveButton7.setEnabled(false);
                    saveButton7.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    activitiesField7.setCursorVisible(false);
                    editHomeConnect7.setCursorVisible(false);

                    // Only a period 7 save enables the submit button; a period 8 save enables just
                    // its own clear button.
                    submitButton.setEnabled(true);
                    submitButton.setBackground(P().getDrawable(R.drawable.rounded_shape));
                    clearButton7.setEnabled(true);
                    clearButton7.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });

        // Save Button Logic (Period 8)
        saveButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as period 7: read and trim both texts, validate, then insert on the
                // first save and update after that.
                activities8 = activities8Input.getText().toString().trim();
                activitiesEscaped8 = activities8.replace("'", "''");

                homeConnect = editHomeConnect8.getText().toString().trim();
                homeConnectEscaped8 = homeConnect.replace("'", "''");

                period8 = 8;

                if (activitiesEscaped8.isEmpty()) {
                    activities8Input.setError(X(R.string.la_err));
                }
                if (homeConnectEscaped8.isEmpty()) {
                    editHomeConnect8.setError(X(R.string.hc_err));
                }

                // Item id 0 is the first spinner entry, treated here as no selection.
                if (spinnerPeriod8.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) spinnerPeriod8.getSelectedView();
                    errorText.setText("Please select learning area");
                    errorText.setTextColor(Color.RED);
                }

                if (spinnerPeriod8.getSelectedItemId() != 0
                        && !activitiesEscaped8.isEmpty()
                        && !homeConnectEscaped8.isEmpty()) {

                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createTable();

                    saveCount8++;

                    // First save inserts the row, later saves update it
                    if (saveCount8 == 1) {
                        String insertQuery = "INSERT INTO add_dlm" +
                                " (userid,roleid,school_shortname,gradeid,sectionid,date,day," +
                                "learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES(" +
                                "?,?,?, ?,?,?,?,?,?,?,?,?);";
                        database.execSQL(insertQuery, new Object[]{
                                String.valueOf(userId), String.valueOf(roleId),
                                String.valueOf(schoolShortname),
                                String.valueOf(gradeId), String.valueOf(sectionId),
                                String.valueOf(date), String.valueOf(day),
                                String.valueOf(learningArea8), String.valueOf(learningAreaId8),
                                activities8,
                                homeConnect, String.valueOf(period8)});
                    } else if (saveCount8 >= 1) {
                        // Matches rows by period only, so with period8 set to 8 it becomes WHERE
                        // period = '8'.
                        String updateQuery = " UPDATE add_dlm" +
                                " SET learning_area = ?," +
                                " learning_area_id = ?," +
                                " learning_activities = ?," +
                                " home_connect = ?" +
                                " WHERE period = ?";
                        database.execSQL(updateQuery, new Object[]{
                                String.valueOf(learningArea8), String.valueOf(learningAreaId8),
                                activities8, homeConnect, String.valueOf(period8)});
                    }

                    // Greys out the save button and hides both cursors until the next edit.
                    saveButton8.setEnabled(false);
                    saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    activities8Input.setCursorVisible(false);
                    editHomeConnect8.setCursorVisible(false);

                    clearButton8.setEnabled(true);
                    clearButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                }
            }
        });

        // Clear Button Logic for Each Period
        clearButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the entry the save handlers reject, so resetting to it leaves the
                // period with no area chosen.
                period1Spinner.setSelection(0);
                activities1Input.getText().clear();
                attachImageLayout.getText().clear();
                period1 = 1;

                clearButton1.setEnabled(false);
                clearButton1.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Unlike the other clear buttons, period 1 keeps its row and blanks the four
                // content columns. With period1 = 1 the clause is WHERE period = '1'.
                String clearDlm1 = " UPDATE add_dlm" +
                        " SET learning_area = ''," +
                        " learning_area_id = ''," +
                        " learning_activities = ''," +
                        " home_connect = ''" +
                        " WHERE period = '" + period1 + "'";
                // Runs on the database field directly, relying on it having been opened before.
                database.execSQL(clearDlm1);

                // Clearing period 1 also greys out the submit and clear-all buttons; no other
                // clear button changes them.
                submitButton.setEnabled(false);
                submitButton.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                clearAllButton.setEnabled(false);
                clearAllButton.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
            }
        });

        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period2Spinner.setSelection(0);
                activities2Input.getText().clear();
                editEleventh.getText().clear();
                period2 = 2;

                clearButton2.setEnabled(false);
                clearButton2.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Removes the whole period 2 row. The number is concatenated into the SQL, giving
                // WHERE period = '2'.
                String clearDlm2 = " DELETE FROM add_dlm WHERE period = '" + period2 + "'";
                database.execSQL(clearDlm2);
            }
        });

        clearButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period3Spinner.setSelection(0);
                activities3Input.getText().clear();
                editHomeConnect3.getText().clear();
                period3 = 3;

                clearButton3.setEnabled(false);
                clearButton3.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Deletes all add_dlm rows whose period is 3.
                String clearDlm3 = " DELETE FROM add_dlm WHERE period = '" + period3 + "'";
                database.execSQL(clearDlm3);
            }
        });

        clearButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period4Spinner.setSelection(0);
                activities4Input.getText().clear();
                editHomeConnect4.getText().clear();
                period4 = 4;

                clearButton4.setEnabled(false);
                clearButton4.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Deletes all add_dlm rows whose period is 4.
                String clearDlm4 = " DELETE FROM add_dlm WHERE period = '" + period4 + "'";
                database.execSQL(clearDlm4);
            }
        });

        clearButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period5Spinner.setSelection(0);
                activities5Input.getText().clear();
                editFourteenth.getText().clear();
                period5 = 5;

                clearButton5.setEnabled(false);
                clearButton5.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Deletes all add_dlm rows whose period is 5.
                String clearDlm5 = " DELETE FROM add_dlm WHERE period = '" + period5 + "'";
                database.execSQL(clearDlm5);
            }
        });

        clearButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period6Spinner.setSelection(0);
                activities6Input.getText().clear();
                editFifteenth.getText().clear();
                period6 = 6;

                clearButton6.setEnabled(false);
                clearButton6.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // Deletes all add_dlm rows whose period is 6.
                String clearDlm6 = " DELETE FROM add_dlm WHERE period = '" + period6 + "'";
                database.execSQL(clearDlm6);
            }
        });

        clearButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the spinner to position 0 and empties both text fields. These edits fire
                // the listeners above, which re-enable saveButton7.
                period7Spinner.setSelection(0);
                activitiesField7.getText().clear();
                editHomeConnect7.getText().clear();
                period7 = 7;

                clearButton7.setEnabled(false);
                clearButton7.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // saveCount7 goes back to 0 here, so the next period 7 save in this instance runs
                // the INSERT again.
                String clearDlm7 = " DELETE FROM add_dlm WHERE period = '" + period7 + "'";
                database.execSQL(clearDlm7);
                // Resetting the counter after the delete keeps the rule that a counter of 0 means
                // no row exists for this period.
                saveCount7 = 0;
            }
        });

        clearButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as period 7: the first spinner entry and empty fields, which
                // re-enable saveButton8 through its listeners.
                spinnerPeriod8.setSelection(0);
                activities8Input.getText().clear();
                editHomeConnect8.getText().clear();
                period8 = 8;

                clearButton8.setEnabled(false);
                clearButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                // saveCount8 goes back to 0 as well, so the next period 8 save runs the INSERT.
                String clearDlm8 = " DELETE FROM add_dlm WHERE period = '" + period8 + "'";
                database.execSQL(clearDlm8);
                // Paired with the delete above, so the next period 8 save finds saveCount8 equal
                // to 1 and inserts a fresh row.
                saveCount8 = 0;
            }
        });
    }

}
