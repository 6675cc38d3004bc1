/*
 * Wires the eighth period of a daily plan form to a SQLite table named add_dlm, and wires the
 * clear buttons of all eight periods to wipe their inputs and their stored rows. setupListeners3
 * must run after the views and the learning-area lists are filled in. The user, school, grade,
 * section, date and day fields must also be set before the first period 8 save, since the save
 * listener reads them at that point. Period 8 checks its spinner and two text fields, inserts its
 * row on the first save and updates it on later saves, with saveCount8 tracking which. Clearing
 * period 8 deletes the row and resets that count, clearing period 1 blanks its stored row in
 * place, and clearing periods 2 to 7 deletes theirs.
 */
package app.dlm;

import android.database.Cursor;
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
 * Holds the inputs, buttons and shared state for eight periods; the period number is the key that
 * every save and clear statement uses to find rows in add_dlm.
 */
public class AddDlmFragment extends Fragment {
    // Learning activities inputs for periods 1 to 8
    EditText activities1Input, activities2Input, activities3Input, activities4Input, activities5Input, activities6Input, activities7Input, activities8Input;
    // Home connect inputs for periods 1 to 8
    EditText editHomeConnect1, editHomeConnect2, editHomeConnect3, editHomeConnect4, editHomeConnect5, editHomeConnect6, editHomeConnect7, editHomeConnect8;
    /**
     * Buttons switch between a rounded background while enabled and a grey one while disabled, so
     * the background shows whether a tap will act.
     */
    AppCompatButton submitButton, saveButton8;
    AppCompatButton clearButton1, clearButton2,clearButton3,clearButton4,clearButton5,clearButton6,clearButton7,clearButton8,clearAllButton;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    /**
     * These ids, with schoolShortname, date and day, go unchanged into each inserted row; the save
     * handler does not check them, so they must hold real values before the first save.
     */
    int userId, roleId, gradeId, sectionId, lastSavedRow;
    String schoolShortname,  date, day, homeConnect, activities8, activitiesEscaped8, homeConnectEscaped8, learningArea8;
    /**
     * Each periodN field is set to its own number inside the handler that uses it, just before
     * use, so any earlier value is never read.
     */
    int learningAreaId8, period1, period2, period3, period4, period5, period6, period7, period8;
    Cursor cursor = null;
    /**
     * learningAreaNames and learningAreaIds are parallel: a spinner position indexes both, so the
     * two lists need the same length and order.
     */
    ArrayList<String> learningAreaNames = new ArrayList<>();
    ArrayList<Integer> learningAreaIds = new ArrayList<>();
    Spinner period1Spinner, period2Spinner, period3Spinner, period4Spinner, period5Spinner, period6Spinner, period7Spinner,spinnerPeriod8;
    /**
     * Counts successful saves of period 8 since the last clear in this fragment instance only, so
     * a new instance or a cleared period inserts again on its first save.
     */
    int saveCount8=0;


    /**
     * Must be called once the views are bound and both learning-area lists are populated, because
     * the adapter and the selection listener read those lists directly.
     */
    public void setupListeners3()
    {
        // An ArrayAdapter reports each item's position as its id, so getSelectedItemId later
        // returns the position, and id 0 means the first entry.
        ArrayAdapter<String> learningAreaAdapters = new ArrayAdapter<>(t(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        spinnerPeriod8.setAdapter(learningAreaAdapters);


        spinnerPeriod8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()  {
            @Override

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection, the first entry included, re-enables saving and records the name
                // and id at that position; for position 2 these are learningAreaNames.get(2) and
                // learningAreaIds.get(2).
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                learningArea8 = learningAreaNames.get(position);
                learningAreaId8 = learningAreaIds.get(position);

            }

            @Override

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        activities8Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change re-enables a save that an earlier save disabled and shows the cursor
                // only in the field being typed in; clearing non-empty text with clear() also
                // fires this.
                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                activities8Input.setCursorVisible(true);
                editHomeConnect8.setCursorVisible(false);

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

                saveButton8.setEnabled(true);
                saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));
                activities8Input.setCursorVisible(false);
                editHomeConnect8.setCursorVisible(true);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        saveButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed raw text is what gets bound as a parameter; the copies with doubled
                // quotes feed only the emptiness checks, and doubling quotes never turns an empty
                // string non-empty or the reverse.
                activities8 = activities8Input.getText().toString().trim();
                activitiesEscaped8 = activities8.replace("'", "''");
                homeConnect = editHomeConnect8.getText().toString().trim();
                homeConnectEscaped8 = homeConnect.replace("'","''");
                period8 = 8;

                // None of the three checks returns early, so every missing input shows its error
                // on the same tap; the combined test further down decides whether anything is
                // written.
                if (activitiesEscaped8.isEmpty()) {
                    activities8Input.setError(X(R.string.la_err));
                }
                if (homeConnectEscaped8.isEmpty()) {
                    editHomeConnect8.setError(X(R.string.hc_err));
                }

                // Id 0 is the first spinner entry, which this code treats as no choice; the
                // warning only rewrites the visible view, so learningAreaNames keeps its text for
                // the next redraw.
                if (spinnerPeriod8.getSelectedItemId() == 0)
                {
                    TextView selectedTextView = (TextView) spinnerPeriod8.getSelectedView();
                    selectedTextView.setText("Please select learning area");
                    selectedTextView.setTextColor(Color.RED);
                }


                if ((spinnerPeriod8.getSelectedItemId() != 0) && (!activitiesEscaped8.isEmpty())  && (!homeConnectEscaped8.isEmpty())) {
                    // A new helper is built and the database opened on every valid save, before
                    // any statement runs against database.
                    dbHelper = new DatabaseHelper(m());
                    openDatabase();
                    createTable();

                    // First save inserts the period's row, later saves update it
                    saveCount8 = saveCount8 + 1;
                    // On a fresh fragment saveCount8 goes from 0 to 1 and the row is inserted; the
                    // next save makes it 2 and takes the update branch, as does every later save
                    // until a clear sets it back to 0.
                    if (saveCount8==1)
                    {
                        String insertQuery = "INSERT INTO " + "add_dlm" + " (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period " + ") " + "VALUES(?,?,?,?,?,?,?,?,?,?,?,?);";
                        database.execSQL(insertQuery, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(schoolShortname), String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(date),
                                String.valueOf(day), String.valueOf(learningArea8), String.valueOf(learningAreaId8), activities8, homeConnect, String.valueOf(period8)});
                    }
                    else if (saveCount8 >= 1)
                    {
                        // The update matches on period alone, so it rewrites every add_dlm row
                        // whose period is 8 and leaves the user, school, grade, section, date and
                        // day columns as they were inserted.
                        String updateQuery8 = " UPDATE " + "add_dlm" + " SET learning_area = ?, " +
                                "learning_area_id = ?, " +
                                "learning_activities = ?, " +
                                "home_connect = ? " +
                                "WHERE period = ?";
                        database.execSQL(updateQuery8, new Object[]{String.valueOf(learningArea8), String.valueOf(learningAreaId8), activities8, homeConnect, String.valueOf(period8)});
                    }


                    // After a write, saving stays disabled until the spinner or one of the two
                    // text fields changes, and clearing this period becomes available.
                    saveButton8.setEnabled(false);
                    saveButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                    activities8Input.setCursorVisible(false);
                    editHomeConnect8.setCursorVisible(false);

                    clearButton8.setEnabled(true);
                    clearButton8.setBackground(P().getDrawable(R.drawable.rounded_shape));


                }
            }


        });


        /*************  Clear 1st Period Option *****************/
        clearButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position 0 is the entry that the save check treats as no choice, so the spinner
                // goes back to its unset state.
                period1Spinner.setSelection(0);
                activities1Input.getText().clear();
                editHomeConnect1.getText().clear();
                period1 = 1;
                clearButton1.setEnabled(false);
                clearButton1.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                // Blank out the period's row instead of deleting it
                String updateQuery = " UPDATE " + "add_dlm" + " SET learning_area = '"  + "', " +
                        "learning_area_id = '"  + "', " +
                        "learning_activities = '"  + "', " +
                        "home_connect = '"  + "' " +
                        "WHERE period = '" + period1 + "'";
                // Unlike the other periods, the period 1 row stays in the table with its four plan
                // columns set to empty text. This handler never opens database, so database must
                // already be open before this button is tapped.
                database.execSQL(updateQuery);

                // Clearing period 1 also disables submit and clear-all; none of the other clear
                // handlers here touch those two buttons.
                submitButton.setEnabled(false);
                submitButton.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));

                clearAllButton.setEnabled(false);
                clearAllButton.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));


            }
        });


        /*************  Clear 2nd Period Option *****************/
        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every add_dlm row whose period is 2; period2 is assigned just before it
                // is used, so the quoted value is 2 on every tap.
                period2Spinner.setSelection(0);
                activities2Input.getText().clear();
                editHomeConnect2.getText().clear();
                period2 = 2;
                // Delete the period's row from the database
                clearButton2.setEnabled(false);
                clearButton2.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String deleteQuery = " DELETE FROM add_dlm WHERE period = '" + period2 + "'";
                database.execSQL(deleteQuery);
            }
        });

        /*************  Clear 3rd Period Option *****************/
        clearButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the period 2 clear, keyed on period number 3; database must
                // already be open.
                period3Spinner.setSelection(0);
                activities3Input.getText().clear();
                editHomeConnect3.getText().clear();
                period3 = 3;
                // Delete the period's row from the database
                clearButton3.setEnabled(false);
                clearButton3.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String deleteQuery = " DELETE FROM add_dlm WHERE period = '" + period3 + "'";
                database.execSQL(deleteQuery);

            }
        });


        /*************  Clear 4th Period Option *****************/
        clearButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps keyed on period number 4, deleting all rows for that period.
                period4Spinner.setSelection(0);
                activities4Input.getText().clear();
                editHomeConnect4.getText().clear();
                period4 = 4;
                // Delete the period's row from the database
                clearButton4.setEnabled(false);
                clearButton4.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String deleteQuery = " DELETE FROM add_dlm WHERE period = '" + period4 + "'";
                database.execSQL(deleteQuery);
            }
        });

        /*************  Clear 5th Period Option *****************/
        clearButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps keyed on period number 5, deleting all rows for that period.
                period5Spinner.setSelection(0);
                activities5Input.getText().clear();
                editHomeConnect5.getText().clear();
                period5 = 5;
                // Delete the period's row from the database
                clearButton5.setEnabled(false);
                clearButton5.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String deleteQuery = " DELETE FROM add_dlm WHERE period = '" + period5 + "'";
                database.execSQL(deleteQuery);
            }
        });


        /*************  Clear 6th Period Option *****************/
        clearButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps keyed on period number 6, deleting all rows for that period.
                period6Spinner.setSelection(0);
                activities6Input.getText().clear();
                editHomeConnect6.getText().clear();
                period6 = 6;
                // Delete the period's row from the database
                clearButton6.setEnabled(false);
                clearButton6.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String deleteQuery = " DELETE FROM add_dlm WHERE period = '" + period6 + "'";
                database.execSQL(deleteQuery);
            }
        });

        /*************  Clear 7th Period Option *****************/
        clearButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps keyed on period number 7, deleting all rows for that period.
                period7Spinner.setSelection(0);
                activities7Input.getText().clear();
                editHomeConnect7.getText().clear();
                period7 = 7;
                // Delete the period's row from the database
                clearButton7.setEnabled(false);
                clearButton7.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String deleteQuery = " DELETE FROM add_dlm WHERE period = '" + period7 + "'";
                database.execSQL(deleteQuery);
            }
        });



        /*************  Clear 8th Period Option *****************/
        clearButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing non-empty period 8 fields fires the text watchers set up above, which
                // turn saveButton8 back on even though the fields are now empty.
                spinnerPeriod8.setSelection(0);
                activities8Input.getText().clear();
                editHomeConnect8.getText().clear();
                period8 = 8;
                // Delete the period's row from the database
                clearButton8.setEnabled(false);
                clearButton8.setBackground(P().getDrawable(R.drawable.rounded_shape_grey));
                String deleteQuery = " DELETE FROM add_dlm WHERE period = '" + period8 + "'";
                database.execSQL(deleteQuery);
                // Resetting the count makes the next valid save insert a new row; otherwise it
                // would take the update branch, and that update would match no row after this
                // delete.
                saveCount8 = 0;
            }
        });



    }


}
