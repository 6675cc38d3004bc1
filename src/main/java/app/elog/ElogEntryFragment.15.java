/*
 * Wires the period 9 subject spinner, its two text fields and its save button to a local SQLite
 * table, add_elog, and attaches clear handlers for periods 1 to 9. setUpListeners3 dereferences
 * the views, buttons and spinners as it registers listeners, so they must already be assigned when
 * it is called. The subject lists and identity fields are read later, when a listener fires.
 * Saving period 9 checks the three inputs, opens the database and either inserts a row or updates
 * the newest period 9 row, chosen by saveCount9. Clearing a period resets its widgets and deletes
 * or blanks the newest row for that period through the shared database field. readStreamToBytes is
 * a standalone helper that buffers a whole stream in memory.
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

import app.db.DatabaseHelper;

import org.galvivio.velammaldigital.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

// Daily e-log entry form: the listeners for the period 9 entry, the clear buttons of
// every period, and a helper that reads a stream into bytes.
public class ElogEntryFragment extends Fragment {

    /**
     * Created anew inside each valid period 9 save; the clear handlers do not use it.
     */
    DatabaseHelper dbHelper;
    SQLiteDatabase database;


    /**
     * Number of successful period 9 saves since the last period 9 clear; 0 means the next save
     * inserts, any higher value means it updates.
     */
    int saveCount9 = 0;

    /**
     * Identity values written as text into every inserted row alongside date and day.
     */
    int roleId, userId,gradeId,sectionId;
    String date, day;

    /**
     * Database id of the subject picked in subjectSpinner9, copied from subjectIds at the selected
     * position.
     */
    int subjectId9;
    int subjectId7, subjectId8;
    EditText editNine, period9ActivityEditText;
    String learningEngageText9, activityText9,engagement9Escaped,escapedActivity9;
    String subjectName9;
    String subjectText, engagementText;
    AppCompatButton clearPeriod9Button,saveButton9;
    Spinner subjectSpinner9;
    /**
     * The period fields are set to their fixed number inside each click handler just before they
     * are used in SQL.
     */
    int period9;

    int period1Number,period2Number;
    int period3, period4, period5, period6, period7, period8;
    AppCompatButton clearPeriod1Button,saveButton1,clearPeriod2Button;
    AppCompatButton clearPeriod3Button, clearPeriod4Button, clearPeriod5Button,
            clearPeriod6Button, clearPeriod7Button, clearPeriod8Button;
    Spinner subjectSpinner1, subjectSpinner2, subjectSpinner3, subjectSpinner4,
            subjectSpinner5, subjectSpinner6, subjectSpinner7, subjectSpinner8;
    EditText editOne, editTwo, editThree, editFour, editFive, editSix, editSeven, editEight;
    EditText period1ActivityEditText, period2ActivityEditText, period3ActivityEditText,
            period4ActivityEditText, period5ActivityEditText, period6ActivityEditText,
            period7ActivityEditText, period8ActivityEditText;

    /**
     * Shown by subjectSpinner9; position 0 is treated as "no subject" by the save check.
     */
    ArrayList<String> subjectNames = new ArrayList<>();


    /**
     * Parallel to subjectNames: the same position must give the same subject's id, or a save
     * stores a mismatched name and id.
     */
    ArrayList<Integer> subjectIds = new ArrayList<>();

    public void setUpListeners3(){
        // The adapter reads subjectNames directly, so the list should be filled before the spinner
        // is shown.
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(
                getContext(),
                R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner9.setAdapter(yearAdapter);
        subjectSpinner9.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentViews, View selectedItemView, int position, long id) {
                // Any selection, including position 0, enables saving; whether a real subject is
                // chosen is checked only on click.
                saveButton9.setEnabled(true);
                saveButton9.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                    // Both lists must be at least as long as the adapter's list, or get(position)
                    // throws.
                    subjectName9 = subjectNames.get(position);
                    subjectId9 = subjectIds.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentViews) {

            }
        });
        // Only onTextChanged acts; the other two callbacks are required by TextWatcher and left
        // empty.
        editNine.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start,
                                      int before, int count) {

                // Any edit, even one that empties the field, enables save again, and the visible
                // cursor follows the field being typed in.
                saveButton9.setEnabled(true);
                saveButton9.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editNine.setCursorVisible(true);
                period9ActivityEditText.setCursorVisible(false);

            }
        });
        period9ActivityEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start,
                                      int before, int count) {

                saveButton9.setEnabled(true);
                saveButton9.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editNine.setCursorVisible(false);
                period9ActivityEditText.setCursorVisible(true);

            }
        });



        saveButton9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                period9 = 9;

                // Trimming means input made only of spaces counts as empty and is flagged below.
                learningEngageText9 = editNine.getText().toString().trim();
                // The doubled-quote copies feed only the emptiness checks; the SQL below receives
                // the trimmed originals as bound arguments.
                engagement9Escaped = learningEngageText9.replace("'", "''");

                activityText9 = period9ActivityEditText.getText().toString().trim();
                escapedActivity9=activityText9.replace("'","''");

                // The three checks run independently, so one click flags every missing input
                // rather than just the first.
                if (engagement9Escaped.isEmpty()) {
                    editNine.setError(getString(R.string.le_err));
                }
                if (escapedActivity9.isEmpty()) {
                    period9ActivityEditText.setError(getString(R.string.ac_err));
                }

                // ArrayAdapter reports an item's position as its id, so id 0 means the first entry
                // is selected.
                if(subjectSpinner9.getSelectedItemId()==0){
                    // The prompt overwrites the text of the row view the spinner currently shows;
                    // the entry in subjectNames is unchanged.
                    TextView errorText = (TextView) subjectSpinner9.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);

                }

                // Reached only when a subject other than position 0 is chosen and both texts are
                // non-empty.
                if (subjectSpinner9.getSelectedItemId()!=0 && !engagement9Escaped.isEmpty() && !escapedActivity9.isEmpty()) {
                    dbHelper = new DatabaseHelper(getActivity());
                    openDatabase();
                    createAddElogTable();

                    // Example: first valid click makes it 1 and inserts; a second click makes it 2
                    // and updates that row; after a clear it is 0 again, so the next click
                    // inserts.
                    saveCount9++;

                    // If onItemSelected never ran, subjectName9 is null and this yields the text
                    // "null".
                    String subjectText9 = String.valueOf(subjectName9);

                    // The first save inserts the row, later saves update it
                    if (saveCount9 == 1) {
                        // Eleven placeholders match the eleven array items in order; every value,
                        // numbers included, is bound as a string.
                        String insertSql = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?,?,?,?,?,?,?,?,?,?);";

                           database.execSQL(insertSql, new Object[]{
                                   String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId),
                                   String.valueOf(sectionId), String.valueOf(date), String.valueOf(day),
                                   String.valueOf(period9), subjectText9, String.valueOf(subjectId9),
                                   learningEngageText9, activityText9});

                    } else if (saveCount9 >= 1) {

                        // Matches the newest add_elog row whose period is 9, the one the insert
                        // wrote.
                        String updateSql9 = " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = ?)";
                        // period9 is bound as the text "9" for the subquery's match.
                        database.execSQL(updateSql9, new Object[]{
                                subjectText9, String.valueOf(subjectId9), learningEngageText9,
                                activityText9, String.valueOf(period9)});
                    }

                    // After a successful save, saving stays disabled until the next edit or
                    // selection, and clearing becomes available.
                    saveButton9.setEnabled(false);
                    saveButton9.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    editNine.setCursorVisible(false);
                    period9ActivityEditText.setCursorVisible(false);
                    clearPeriod9Button.setEnabled(true);
                    clearPeriod9Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                }
            }
        });



        // Each clear handler resets its period's spinner to position 0, empties both text fields
        // and disables its own clear button before touching the table.
        clearPeriod1Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                subjectSpinner1.setSelection(0);
                editOne.getText().clear();
                period1ActivityEditText.getText().clear();
                period1Number = 1;
                clearPeriod1Button.setEnabled(false);
                clearPeriod1Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                // Period 1 keeps its row and sets the four fields to empty strings; periods 2 to 9
                // delete the row instead. Example: with period1Number 1 the subquery matches
                // period = '1'.
                String updateSql1 = " UPDATE add_elog SET subject = '" + "" + "', subjectid = '" + "" + "', learningengage = '" + "" + "', activity = '"+ "" +"' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period1Number + "')";
                database.execSQL(updateSql1);
                // Period 1 alone also disables and greys its save button here.
                saveButton1.setEnabled(false);
                saveButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
            }
        });
        // Periods 2 to 8 follow one pattern that differs only in the widgets and the period
        // number.
        clearPeriod2Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                subjectSpinner2.setSelection(0);
                editTwo.getText().clear();
                period2ActivityEditText.getText().clear();
                period2Number = 2;
                clearPeriod2Button.setEnabled(false);
                clearPeriod2Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                // Deletes the newest add_elog row with period 2, the one this period's save inserted.
                String deleteQuery2 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period2Number + "')";
                database.execSQL(deleteQuery2);
            }
        });
        clearPeriod3Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                subjectSpinner3.setSelection(0);
                editThree.getText().clear();
                period3ActivityEditText.getText().clear();
                period3 = 3;
                clearPeriod3Button.setEnabled(false);
                clearPeriod3Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                // Concatenation gives period = '3'; only the newest such row is removed, older
                // period 3 rows stay.
                String deleteQuery3 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period3 + "')";
                database.execSQL(deleteQuery3);

            }
        });
        clearPeriod4Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                subjectSpinner4.setSelection(0);
                editFour.getText().clear();
                period4ActivityEditText.getText().clear();
                period4 = 4;
                clearPeriod4Button.setEnabled(false);
                clearPeriod4Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String deleteQuery4 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period4 + "')";
                database.execSQL(deleteQuery4);
            }
        });
        clearPeriod5Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                subjectSpinner5.setSelection(0);
                editFive.getText().clear();
                period5ActivityEditText.getText().clear();
                period5 = 5;
                clearPeriod5Button.setEnabled(false);
                clearPeriod5Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String deleteQuery5 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period5 + "')";
                database.execSQL(deleteQuery5);
            }
        });
        clearPeriod6Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                subjectSpinner6.setSelection(0);
                editSix.getText().clear();
                period6ActivityEditText.getText().clear();
                period6 = 6;
                clearPeriod6Button.setEnabled(false);
                clearPeriod6Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String deleteQuery6 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period6 + "')";
                database.execSQL(deleteQuery6);
            }
        });
        clearPeriod7Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                subjectSpinner7.setSelection(0);
                editSeven.getText().clear();
                period7ActivityEditText.getText().clear();
                period7 = 7;
                clearPeriod7Button.setEnabled(false);
                clearPeriod7Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String deleteQuery7 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period7 + "')";
                database.execSQL(deleteQuery7);
            }
        });
        clearPeriod8Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                subjectSpinner8.setSelection(0);
                editEight.getText().clear();
                period8ActivityEditText.getText().clear();
                period8 = 8;
                clearPeriod8Button.setEnabled(false);
                clearPeriod8Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String deleteQuery8 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period8 + "')";
                database.execSQL(deleteQuery8);
            }
        });
        clearPeriod9Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing resets saveCount9, so the next save after a clear inserts a new row.
                subjectSpinner9.setSelection(0);
                // Emptying a field that held text fires its watcher, which enables saveButton9
                // again.
                editNine.getText().clear();
                period9ActivityEditText.getText().clear();
                period9 = 9;
                clearPeriod9Button.setEnabled(false);
                clearPeriod9Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                // Deletes the row the last period 9 save wrote, since saves only touch the newest
                // period 9 row.
                String deleteQuery9 = " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period9 + "')";
                database.execSQL(deleteQuery9);
                saveCount9 = 0;
            }
        });


    }
    /**
     * Reads until end of stream and leaves closing the stream to the caller; an empty stream
     * returns an empty array.
     */
    public byte[] readStreamToBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Example: a 2500-byte stream is copied in reads of 1024, 1024 and 452 bytes, then read
        // returns -1.
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            // Only the len bytes filled by this read are copied, so a short final read adds no
            // stale buffer bytes.
            byteArrayOutputStream.write(buffer, 0, len);
        }
        return byteArrayOutputStream.toByteArray();
    }
}
