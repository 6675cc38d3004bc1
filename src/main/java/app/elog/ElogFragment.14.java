/*
 * Drives the eighth period row of an e-log entry screen and the clear buttons for all eight
 * periods, storing rows in the local SQLite table add_elog. setupListeners4 fills spinner 8 from
 * subjectNames, adds watchers on both text fields that re-enable saving, and adds a save handler
 * that validates the row before inserting or updating it. Each clear button empties its row on
 * screen and then changes the newest stored row for that period. The subject lists, the user,
 * grade, section, date and day fields, and the database handle are shared with the other handlers
 * and are read here rather than set. readStream is a separate helper that gathers a whole input
 * stream into one byte array.
 */
package app.elog;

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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.db.DatabaseHelper;

import org.galvivio.velammaldigital.R;

// Fragment for entering and saving e-log records per period.
public class ElogFragment extends Fragment {
    /**
     * Parallel to subjectIds: the spinner position picks the name here and the id at the same
     * index there, so both lists must keep the same order and length.
     */
    ArrayList<String> subjectNames = new ArrayList<>();
    ArrayList<Integer> subjectIds = new ArrayList<>();
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    /**
     * The period fields are set to fixed values inside the handlers just before use. The user,
     * role, grade and section ids are only read here and are bound into the insert.
     */
    int userId, roleId, gradeId, sectionId, subjectId8, period1, period2, period3, period4, period5, period6, period7, period8;
    /**
     * Counts successful save clicks for period 8 since the fragment started or since clear button
     * 8 was last used. The save handler checks it to choose between insert and update.
     */
    int saveCount8 = 0;
    Spinner subjectSpinner1, subjectSpinner2, subjectSpinner3, subjectSpinner4, subjectSpinner5, subjectSpinner6, subjectSpinner7, subjectSpinner8;
    String subjectName8, learningEngageText8, activityText8, escapedLearning8, escapedActivity8, date, day, buttonOneText, buttonTwoText, buttonThreeText;
    EditText learningEditText1, learningEditText2, learningEditText3, learningEditText4, learningEditText5, learningEditText6, learningEditText7, learningEditText8, activityEdit1, activityEdit2, activityEdit3, activityEdit4, activityEdit5, activityEdit6, activityEdit7, activityEdit8;
    AppCompatButton saveButton8, submitButton, clearButton1, clearButton2, clearButton3, clearButton4, clearButton5, clearButton6, clearButton7, clearButton8;

    public void setupListeners4() {
        // The adapter wraps the same subjectNames list, so position N in the spinner maps to
        // subjectNames.get(N) and subjectIds.get(N).
        ArrayAdapter<String> adapter4 = new ArrayAdapter<>(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner8.setAdapter(adapter4);
        // Set up the listener for the subject spinner
        subjectSpinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection, including the first entry, turns saving back on. Whether a real
                // subject was chosen is checked only when save is clicked.
                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                // The selected name and id are cached here and read later by the save handler.
                subjectName8 = subjectNames.get(position);
                subjectId8 = subjectIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Re-enable saving whenever the text changes
        learningEditText8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing in the learning field shows its own cursor and hides the activity field's
                // cursor, and saving becomes possible again after a previous save greyed the
                // button out.
                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText8.setCursorVisible(true);
                activityEdit8.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        activityEdit8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This mirrors the learning watcher: the activity field shows its cursor and the
                // learning field hides its cursor.
                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText8.setCursorVisible(false);
                activityEdit8.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        saveButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Period 8 is stored in the period column, and the update and clear queries look
                // rows up by that column.
                period8 = 8;
                learningEngageText8 = learningEditText8.getText().toString().trim();
                // Doubling quotes cannot turn a non-empty string empty, so the emptiness checks on
                // the escaped copies give the same result as on the trimmed text. The insert and
                // update bind the trimmed text through placeholders.
                escapedLearning8 = learningEngageText8.replace("'", "''");
                activityText8 = activityEdit8.getText().toString().trim();
                escapedActivity8 = activityText8.replace("'", "''");
                // All three checks run one after another, so a single click marks every missing
                // input at once and does not stop at the first one.
                if (escapedLearning8.isEmpty()) {
                    learningEditText8.setError(getString(R.string.le_err));
                }
                if (escapedActivity8.isEmpty()) {
                    activityEdit8.setError(getString(R.string.ac_err));
                }
                // For an ArrayAdapter the item id equals its position, so id 0 means the first
                // entry in subjectNames. That entry is treated as "no subject chosen".
                if (subjectSpinner8.getSelectedItemId() == 0) {
                    TextView errorTextView = (TextView) subjectSpinner8.getSelectedView();
                    // This overwrites the text of the spinner's visible view only. The adapter's
                    // data and subjectName8 stay unchanged.
                    errorTextView.setText("Please select subject");
                    errorTextView.setTextColor(Color.RED);
                }
                // The row is written only when a subject past index 0 is selected and both texts
                // are non-empty after trimming.
                if (subjectSpinner8.getSelectedItemId() != 0 && !escapedLearning8.isEmpty() && !escapedActivity8.isEmpty()) {
                    // A new helper is created on each valid save. openDatabase is expected to
                    // assign the database field that the clear handlers also use.
                    dbHelper = new DatabaseHelper(getActivity());
                    openDatabase();
                    createAddElogTable();
                    //saveCount8 -- it's to ensure that the row is not inserted again/repeated
                    if (++saveCount8 == 1) {
                        // Insert subject details into the database
                        String insertQuery1 = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
                        // For example, the first valid click after a reset raises saveCount8 from
                        // 0 to 1 and inserts a row. A second click raises it to 2 and takes the
                        // update branch below. Every value, including the ids and the period, is
                        // bound as a string.
                        database.execSQL(insertQuery1, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(date), String.valueOf(day), String.valueOf(period8), String.valueOf(subjectName8), String.valueOf(subjectId8), learningEngageText8, activityText8});
                    } else if (saveCount8 >= 1) {
                        //Update the table when the user click save for second time, replace the table entries
                        String updateQuery1 = " UPDATE " + "add_elog" + " SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = ?)";
                        // Every save after the first overwrites the stored fields by period number
                        // instead of inserting again. For example, the second save for period 8
                        // updates the newest row with period 8, the one the first save inserted.
                        database.execSQL(updateQuery1, new Object[]{String.valueOf(subjectName8), String.valueOf(subjectId8), learningEngageText8, activityText8, String.valueOf(period8)});
                    }
                    // After a write, save stays grey until a text edit or a spinner selection
                    // re-enables it, and clearing row 8 becomes available.
                    saveButton8.setEnabled(false);
                    saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    learningEditText8.setCursorVisible(false);
                    activityEdit8.setCursorVisible(false);
                    clearButton8.setEnabled(true);
                    clearButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        // Clear buttons 1 to 8 all reset their spinner to the first entry, empty both text fields
        // and grey themselves out before touching the table.
        clearButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner1.setSelection(0);
                learningEditText1.getText().clear();
                activityEdit1.getText().clear();
                period1 = 1;
                clearButton1.setEnabled(false);
                clearButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                // Unlike the other clear buttons, period 1 keeps its newest row and sets the
                // subject, subject id and text columns to empty strings. The period is written
                // into the SQL as a quoted literal, for example '1'.
                String insertQuery2 = " UPDATE " + "add_elog" + " SET subject = '" + "" + "', subjectid = '" + "" + "', learningengage = '" + "" + "', activity = '" + "" + "' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period1 + "')";
                database.execSQL(insertQuery2);
                // Only clearing period 1 also disables and greys the submit button.
                submitButton.setEnabled(false);
                submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
            }
        });
        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner2.setSelection(0);
                learningEditText2.getText().clear();
                activityEdit2.getText().clear();
                period2 = 2;
                clearButton2.setEnabled(false);
                clearButton2.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                // Removes the newest stored row for period 2. The fields above are already emptied, so
                // the screen and the table agree.
                String deleteQuery2 = " DELETE FROM " + "add_elog" + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period2 + "')";
                database.execSQL(deleteQuery2);
            }
        });
        // Periods 3 to 7 follow the same delete pattern as period 2. Each deletes only the row
        // with the highest id for its period, so older rows for that period remain.
        clearButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner3.setSelection(0);
                learningEditText3.getText().clear();
                activityEdit3.getText().clear();
                period3 = 3;
                clearButton3.setEnabled(false);
                clearButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String deleteQuery3 = " DELETE FROM " + "add_elog" + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period3 + "')";
                database.execSQL(deleteQuery3);
            }
        });
        clearButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner4.setSelection(0);
                learningEditText4.getText().clear();
                activityEdit4.getText().clear();
                period4 = 4;
                clearButton4.setEnabled(false);
                clearButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String deleteQuery4 = " DELETE FROM " + "add_elog" + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period4 + "')";
                database.execSQL(deleteQuery4);
            }
        });
        clearButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner5.setSelection(0);
                learningEditText5.getText().clear();
                activityEdit5.getText().clear();
                period5 = 5;
                clearButton5.setEnabled(false);
                clearButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String deleteQuery5 = " DELETE FROM " + "add_elog" + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period5 + "')";
                database.execSQL(deleteQuery5);
            }
        });
        clearButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner6.setSelection(0);
                learningEditText6.getText().clear();
                activityEdit6.getText().clear();
                period6 = 6;
                clearButton6.setEnabled(false);
                clearButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String deleteQuery6 = " DELETE FROM " + "add_elog" + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period6 + "')";
                database.execSQL(deleteQuery6);
            }
        });
        clearButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner7.setSelection(0);
                learningEditText7.getText().clear();
                activityEdit7.getText().clear();
                period7 = 7;
                clearButton7.setEnabled(false);
                clearButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String deleteQuery7 = " DELETE FROM " + "add_elog" + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period7 + "')";
                database.execSQL(deleteQuery7);
            }
        });
        clearButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the spinner to index 0 fires its selection listener, which re-enables
                // save 8. The field watchers do the same when the texts are cleared.
                subjectSpinner8.setSelection(0);
                learningEditText8.getText().clear();
                activityEdit8.getText().clear();
                period8 = 8;
                clearButton8.setEnabled(false);
                clearButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                // Removes the newest period 8 row. saveCount8 is reset so the next save inserts again.
                String deleteQuery8 = " DELETE FROM " + "add_elog" + " WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period8 + "')";
                database.execSQL(deleteQuery8);
                saveCount8 = 0;
            }
        });
    }

    /**
     * Returns every byte from the current position to the end of the stream. An already exhausted
     * stream gives a zero-length array. The stream is not closed here, so the caller must close
     * it.
     */
    public byte[] readStream(InputStream inputStream) throws IOException {
        /*Creates a resizable array to hold the incoming data and initializes a buffer
        to read in chunks of 1024 bytes */
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The buffer size only sets the chunk size. For instance, a 2500-byte stream might arrive
        // as reads of 1024, 1024 and 452 bytes, but read may return fewer bytes per call.
        byte[] buffer = new byte[1024];
        int length;
        /* Loop that continues until there's no more data to read. Reads data from 'inputStream'
         * into 'buffer' and returns number of bytes read*/
        while ((length = inputStream.read(buffer)) != -1) {
            // Only the first length bytes of the buffer are copied, because a short read leaves
            // stale bytes from the previous chunk after that point.
            outputStream.write(buffer, 0, length); // Write the read data
        }

        // Return the complete stream as a byte array
        return outputStream.toByteArray();
    }
}
