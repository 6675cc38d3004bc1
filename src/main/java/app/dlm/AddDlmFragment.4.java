package app.dlm;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import app.db.DatabaseHelper;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.galvivio.velammaldigital.DLM.PreviewaddDLMTeacherActivity;

/**
 * Fragment for entering up to eight period rows for one day. Each row is saved on its own into
 * add_dlm under its period number. Submit then writes the date, note and images onto the period 1
 * row and opens the preview.
 */
public class AddDlmFragment extends Fragment {
    //////// Period rows //////
    Spinner period1Spinner, period2Spinner, period3Spinner, period4Spinner, period5Spinner, period6Spinner,
            period7Spinner, spinnerPeriod8;
    EditText activities1Input, activities2Input, activities3Input, activities4Input, activities5Input,
            activities6Input, activitiesField7, activities8Input;
    EditText editHomeConnect1, editHomeConnect2, editHomeConnect3, editHomeConnect4, editHomeConnect5,
            editHomeConnect6, editHomeConnect7, editHomeConnect8;
    AppCompatButton saveButton1, saveButton2, saveButton3, saveButton4, saveButton5, saveButton6, saveButton7,
            saveButton8;
    AppCompatButton clearButton1, clearButton2, clearButton3, clearButton4, clearButton5, clearButton6,
            clearButton7, clearButton8;
    /**
     * Row 1 has no card field. Only cards 2 to 8 are revealed by the add period button.
     */
    CardView activityCard2, activityCard3, activityCard4, activityCard5, activityCard6, activityCard7,
            activityCard8;

    String learningArea1, learningArea2, learningArea3, learningArea4, learningArea5, learningArea6,
            learningArea7, learningArea8;
    int learningAreaId1, learningAreaId2, learningAreaId3, learningAreaId4, learningAreaId5, learningAreaId6,
            learningAreaId7, learningAreaId8;
    String activities1, activities2, activities3, activities4, activities5, activities6, activities7, activities8;
    /**
     * The escaped copies are what go into SQL; the plain copies keep the trimmed input.
     */
    String activitiesEscaped1, activitiesEscaped2, activitiesEscaped3, activitiesEscaped4, activitiesEscaped5,
            activitiesEscaped6, activitiesEscaped7, activitiesEscaped8;
    String homeConnect1, homeConnect2, homeConnect3, homeConnect4, homeConnect5, homeConnect6, homeConnect7,
            homeConnect8;
    String homeConnectEscaped1, homeConnectEscaped2, homeConnectEscaped3, homeConnectEscaped4,
            homeConnectEscaped5, homeConnectEscaped6, homeConnectEscaped7, homeConnectEscaped8;
    int period1, period2, period3, period4, period5, period6, period7, period8;
    /**
     * One counter per row. Zero means the row has not been inserted yet. The first save that
     * passes validation runs the INSERT, and every later save of that row runs an UPDATE keyed on
     * its period.
     */
    int saveCount1 = 0;
    int saveCount2 = 0;
    int saveCount3 = 0;
    int saveCount4 = 0;
    int saveCount5 = 0;
    int saveCount6 = 0;
    int saveCount7 = 0;
    int saveCount8 = 0;
    // Number of period rows currently shown
    int periodCount = 1;

    //////// Date //////
    TextView dateText, dayText;
    ImageView dateImage;
    /**
     * date is the form stored in add_dlm, and day holds only the weekday name without the "Day : "
     * prefix.
     */
    String date, dateDisplay, day, dayLabel;
    private int pickerYear;
    private int pickerMonth;
    private int pickerDay;

    //////// Note and images //////
    EditText noteInput;
    String noteText;
    AppCompatButton addPeriodButton, submitButton;
    ImageView attachImageView;
    LinearLayout attachLayout, imageLayout1, imageLayout2, imageLayout3;
    ImageView imagePreview1, imagePreview2, imagePreview3;
    TextView imageTag1, imageTag2, imageTag3;
    TextView removeImageButton1, removeImageButton2, removeImageButton3;
    /**
     * Holds the attached image URIs in attach order. The remove buttons choose which index to drop
     * from the list size.
     */
    private ArrayList<Uri> selectedImageUris;
    /**
     * Submit writes these to image1 to image3, each only when its slot's layout is VISIBLE.
     */
    String encodedFirstImage, encodedSecondImage, encodedThirdImage;
    String imageTagText1, imageTagText2, imageTagText3;
    String extraText;

    /**
     * These values are copied into every row that a save inserts.
     */
    int userId, roleId, gradeId, sectionId;
    String schoolShortname;
    int lastSavedRow;
    SQLiteDatabase database;
    DatabaseHelper dbHelper;

    /**
     * These are parallel lists: the name at index i belongs to the id at index i. Every spinner
     * listener reads both by the selected position.
     */
    ArrayList<String> learningAreaNames = new ArrayList<>();
    ArrayList<Integer> learningAreaIds = new ArrayList<>();

    /**
     * Wires every listener and sets the starting state of the buttons and the date. All view
     * fields must be bound, and learningAreaNames and learningAreaIds filled, before this runs,
     * because the adapters are built over those lists.
     */
    public void setupViews() {
        // Clear, add period and submit start disabled; each is turned on only by a successful
        // save.
        clearButton1.setEnabled(false);
        clearButton1.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));

        addPeriodButton.setEnabled(false);
        addPeriodButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));

        submitButton.setEnabled(false);
        submitButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));

        // Date
        Locale inLocale = Locale.getDefault();
        // The stored date is year-month-day with a zero-padded month and day, while the shown date
        // is day-month-year. Both are formatted from the same instant, so they agree at startup.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", inLocale);
        Date now = new Date();
        date = sdfDate.format(now);
        SimpleDateFormat sdfDate1 = new SimpleDateFormat("dd-MM-yyyy", inLocale);
        dateDisplay = sdfDate1.format(now);
        dateText.setText(dateDisplay);

        //Day
        DateFormat dateFormat = new SimpleDateFormat("EEEE"); //get the day of week
        Date today = new Date();
        String dayOfWeek = dateFormat.format(today);
        dayText.setText("Day : " + dayOfWeek);
        // "Day : " is six characters long, so substring(6) leaves only the weekday name in day. If
        // the prefix text changes, this offset must change with it.
        dayLabel = dayText.getText().toString();
        day = dayLabel.substring(6);

        dateImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog opens on today's date every time, not on the last date picked.
                Calendar cal = Calendar.getInstance();
                pickerYear = cal.get(Calendar.YEAR);
                pickerMonth = cal.get(Calendar.MONTH);
                pickerDay = cal.get(Calendar.DAY_OF_MONTH);

                // The picked date replaces date and day for every later insert and for submit.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1. Month and day are not
                        // zero-padded here, unlike the yyyy-MM-dd form set at startup, so the
                        // stored date changes shape once a date is picked: month 3, day 5 gives
                        // "-3-5" instead of "-03-05".
                        date = year + "-" + ((monthOfYear + 1)) + "-" + dayOfMonth;
                        int month = monthOfYear + 1;
                        // dateDisplay uses slashes while dateText shows dashes, so after a pick
                        // the two strings differ.
                        dateDisplay = dayOfMonth + "/" + month + "/" + year;
                        dateText.setText(dayOfMonth + "-" + month + "-" + year);
                        dateText.setTextColor(Color.BLACK);

                        // The mapping below expects 0 for Sunday through 6 for Saturday. Any other
                        // value leaves dayText unchanged, so day keeps the previous weekday.
                        int dayOfWeek = dayOfWeek(dayOfMonth, (monthOfYear + 1), year);
                        if (dayOfWeek == 0) {
                            dayText.setText("Day : Sunday");
                        } else if(dayOfWeek == 1) {
                            dayText.setText("Day : Monday");
                        } else if (dayOfWeek == 2) {
                            dayText.setText("Day : Tuesday");
                        } else if (dayOfWeek == 3) {
                            dayText.setText("Day : Wednesday");
                        } else if (dayOfWeek == 4) {
                            dayText.setText("Day : Thursday");
                        } else if ((dayOfWeek == 5)) {
                            dayText.setText("Day : Friday");
                        } else if((dayOfWeek == 6)) {
                            dayText.setText("Day : Saturday");
                        }
                        dayLabel = dayText.getText().toString();
                        // The same six-character prefix is stripped, so day again holds only the
                        // weekday name.
                        day = dayLabel.substring(6);
                    }
                }, pickerYear, pickerMonth, pickerDay);
                // The minimum is one second before now and the maximum is now, so only the current
                // day can be picked. The one-second gap keeps the minimum below the maximum.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        // Each spinner gets its own adapter over the same learningAreaNames list, so all eight
        // show the same entries in the same order.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), org.galvivio.velammaldigital.R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        period1Spinner.setAdapter(adapter);
        period1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any selection enables save. This includes position 0 and the selection the
                // spinner reports on its own once the adapter is set. The save handler is what
                // refuses the placeholder.
                saveButton1.setEnabled(true);
                saveButton1.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                learningArea1 = (String) learningAreaNames.get(i);
                // Names and ids are read at the same index, so the two lists must stay equal in
                // length and order.
                learningAreaId1 = learningAreaIds.get(i);
            }

            // Left empty, so learningArea1 and learningAreaId1 keep their last values.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(), org.galvivio.velammaldigital.R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        period2Spinner.setAdapter(adapter1);
        period2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton2.setEnabled(true);
                saveButton2.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                learningArea2 = (String) learningAreaNames.get(i);
                learningAreaId2 = learningAreaIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getContext(), org.galvivio.velammaldigital.R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        period3Spinner.setAdapter(adapter2);
        period3Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton3.setEnabled(true);
                saveButton3.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                learningArea3 = (String) learningAreaNames.get(i);
                learningAreaId3 = learningAreaIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(getContext(), org.galvivio.velammaldigital.R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        period4Spinner.setAdapter(adapter3);
        period4Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton4.setEnabled(true);
                saveButton4.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                learningArea4 = (String) learningAreaNames.get(i);
                learningAreaId4 = learningAreaIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(getContext(), org.galvivio.velammaldigital.R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        period5Spinner.setAdapter(adapter4);
        period5Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton5.setEnabled(true);
                saveButton5.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                learningArea5 = (String) learningAreaNames.get(i);
                learningAreaId5 = learningAreaIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(getContext(), org.galvivio.velammaldigital.R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        period6Spinner.setAdapter(adapter5);
        period6Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                learningArea6 = (String) learningAreaNames.get(i);
                learningAreaId6 = learningAreaIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<String> adapter6 = new ArrayAdapter<String>(getContext(), org.galvivio.velammaldigital.R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        period7Spinner.setAdapter(adapter6);
        period7Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                learningArea7 = (String) learningAreaNames.get(i);
                learningAreaId7 = learningAreaIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<String> adapter7 = new ArrayAdapter<String>(getContext(), org.galvivio.velammaldigital.R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        spinnerPeriod8.setAdapter(adapter7);
        spinnerPeriod8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                learningArea8 = (String) learningAreaNames.get(i);
                learningAreaId8 = learningAreaIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Typing in a row re-enables its save button and moves the cursor to the edited field
        activities1Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // This fires on every edit, including text set or cleared from code, and each call
            // turns the save button back on.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton1.setEnabled(true);
                saveButton1.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                // Only the field being typed into shows a cursor. A successful save hides both
                // cursors in its row.
                activities1Input.setCursorVisible(true);
                editHomeConnect1.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        activities2Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton2.setEnabled(true);
                saveButton2.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                activities2Input.setCursorVisible(true);
                editHomeConnect2.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        activities3Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton3.setEnabled(true);
                saveButton3.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                activities3Input.setCursorVisible(true);
                editHomeConnect3.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        activities4Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton4.setEnabled(true);
                saveButton4.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                activities4Input.setCursorVisible(true);
                editHomeConnect4.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        activities5Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton5.setEnabled(true);
                saveButton5.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                activities5Input.setCursorVisible(true);
                editHomeConnect5.setCursorVisible(false);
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
                saveButton6.setEnabled(true);
                saveButton6.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                activities6Input.setCursorVisible(true);
                editHomeConnect6.setCursorVisible(false);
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
                saveButton7.setEnabled(true);
                saveButton7.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                activitiesField7.setCursorVisible(true);
                editHomeConnect7.setCursorVisible(false);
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
                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                activities8Input.setCursorVisible(true);
                editHomeConnect8.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The home-connect watchers mirror the activity watchers, with the cursor swapped to this
        // field.
        editHomeConnect1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton1.setEnabled(true);
                saveButton1.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                activities1Input.setCursorVisible(false);
                editHomeConnect1.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editHomeConnect2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton2.setEnabled(true);
                saveButton2.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                activities2Input.setCursorVisible(false);
                editHomeConnect2.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editHomeConnect3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton3.setEnabled(true);
                saveButton3.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                activities3Input.setCursorVisible(false);
                editHomeConnect3.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editHomeConnect4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton4.setEnabled(true);
                saveButton4.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                activities4Input.setCursorVisible(false);
                editHomeConnect4.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editHomeConnect5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton5.setEnabled(true);
                saveButton5.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                activities5Input.setCursorVisible(false);
                editHomeConnect5.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editHomeConnect6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                activities6Input.setCursorVisible(false);
                editHomeConnect6.setCursorVisible(true);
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
                saveButton7.setEnabled(true);
                saveButton7.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                activitiesField7.setCursorVisible(false);
                editHomeConnect7.setCursorVisible(true);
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
                saveButton8.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                activities8Input.setCursorVisible(false);
                editHomeConnect8.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        attachImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchImagePicker();
            }
        });

        // Removal goes by list size, not by which slot was tapped. This button always removes
        // index 0, which shifts any later URIs down one place. With an empty list nothing is
        // removed, but the slot is still hidden.
        removeImageButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedImageUris.size() == 1) {
                    selectedImageUris.remove(0);
                    imagePreview1.setImageResource(0);
                    imageTag1.setText("");
                } else if (selectedImageUris.size() == 2) {
                    selectedImageUris.remove(0);
                    imagePreview1.setImageResource(0);
                    imageTag1.setText("");

                } else if (selectedImageUris.size() == 3){
                    selectedImageUris.remove(0);
                    imagePreview1.setImageResource(0);
                    imageTag1.setText("");
                    System.out.println("DDDDDDDd"+String.valueOf(selectedImageUris));
                }
                // Hiding the slot and showing attachLayout lets another image be picked. Submit
                // reads these visibilities to decide which image columns to fill.
                imageLayout1.setVisibility(View.GONE);
                attachLayout.setVisibility(View.VISIBLE);
            }
        });

        // With one URI left, that URI and slot 1's preview are cleared even though slot 2 was
        // tapped. With two or three URIs, index 1 and slot 2's preview are cleared. Slot 2's
        // layout is hidden in every case.
        removeImageButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedImageUris.size() == 1) {
                    selectedImageUris.remove(0);
                    imagePreview1.setImageResource(0);
                    imageTag1.setText("");
                } else if (selectedImageUris.size() == 2 || selectedImageUris.size() == 3) {
                    selectedImageUris.remove(1);
                    imagePreview2.setImageResource(0);
                    imageTag2.setText("");
                }
                attachLayout.setVisibility(View.VISIBLE);
                imageLayout2.setVisibility(View.GONE);
            }
        });

        // The last URI in the list is removed, and the preview for the slot matching the old list
        // size is cleared. Slot 3's layout is hidden in every case.
        removeImageButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedImageUris.size() == 1) {
                    selectedImageUris.remove(0);
                    imagePreview1.setImageResource(0);
                    imageTag1.setText("");
                } else if (selectedImageUris.size() == 2) {
                    selectedImageUris.remove(1);
                    imagePreview2.setImageResource(0);
                    imageTag2.setText("");
                } else if (selectedImageUris.size() == 3) {
                    selectedImageUris.remove(2);
                    imagePreview3.setImageResource(0);
                    imageTag3.setText("");
                }
                attachLayout.setVisibility(View.VISIBLE);
                imageLayout3.setVisibility(View.GONE);
            }
        });

        // Shows the next period card; all eight are shown once the count reaches 8
        addPeriodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count goes up before the checks, so the first tap gives 2 and shows card 2.
                // For counts 3 to 7 the earlier cards are shown again as well.
                periodCount++;
                System.out.println("@@@@@@" + periodCount);
                View nextCard = null;
                if (periodCount == 2) {
                    nextCard = activityCard2;
                } else if (periodCount == 3) {
                    activityCard2.setVisibility(View.VISIBLE);
                    nextCard = activityCard3;
                } else if (periodCount == 4) {
                    activityCard2.setVisibility(View.VISIBLE);
                    activityCard3.setVisibility(View.VISIBLE);
                    nextCard = activityCard4;
                } else if (periodCount == 5) {
                    activityCard2.setVisibility(View.VISIBLE);
                    activityCard3.setVisibility(View.VISIBLE);
                    activityCard4.setVisibility(View.VISIBLE);
                    nextCard = activityCard5;
                } else if (periodCount == 6) {
                    activityCard2.setVisibility(View.VISIBLE);
                    activityCard3.setVisibility(View.VISIBLE);
                    activityCard4.setVisibility(View.VISIBLE);
                    activityCard5.setVisibility(View.VISIBLE);
                    nextCard = activityCard6;
                } else if (periodCount == 7) {
                    activityCard2.setVisibility(View.VISIBLE);
                    activityCard3.setVisibility(View.VISIBLE);
                    activityCard4.setVisibility(View.VISIBLE);
                    activityCard5.setVisibility(View.VISIBLE);
                    activityCard6.setVisibility(View.VISIBLE);
                    nextCard = activityCard7;
                } else if (periodCount == 8) {
                    activityCard2.setVisibility(View.VISIBLE);
                    activityCard3.setVisibility(View.VISIBLE);
                    activityCard4.setVisibility(View.VISIBLE);
                    activityCard5.setVisibility(View.VISIBLE);
                    activityCard6.setVisibility(View.VISIBLE);
                    activityCard7.setVisibility(View.VISIBLE);
                    activityCard8.setVisibility(View.VISIBLE);
                    addPeriodButton.setVisibility(View.GONE);
                }
                // After a card appears, add period stays disabled until a row is saved, because
                // each save of rows 1 to 7 turns it back on.
                if (nextCard != null) {
                    nextCard.setVisibility(View.VISIBLE);
                    addPeriodButton.setEnabled(false);
                    addPeriodButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                }
                if (periodCount >= 8) {
                    addPeriodButton.setVisibility(View.GONE);
                }
            }
        });

        saveButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activities1 = activities1Input.getText().toString().trim();
                // Each single quote is doubled so the text can sit inside a single-quoted SQL
                // literal; for example, it's becomes it''s. Trimming runs first, so input made
                // only of spaces ends up empty and is rejected below.
                activitiesEscaped1 = activities1.replace("'", "''");
                homeConnect1 = editHomeConnect1.getText().toString().trim();
                homeConnectEscaped1 = homeConnect1.replace("'", "''");
                // The period number is fixed per row; it is the key that the UPDATE and the clear
                // statements match on.
                period1 = 1;
                // Only row 1 and submit check for the placeholder date text, matched
                // case-insensitively. Rows 2 to 8 save without this check.
                if (dateText.getText().toString().equalsIgnoreCase("Select date")) {
                    dateText.setTextColor(Color.RED);
                    Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
                }
                // Escaping never turns non-empty text into an empty string, so checking the
                // escaped value is the same as checking the trimmed one.
                if (activitiesEscaped1.isEmpty()) {
                    activities1Input.setError(getString(org.galvivio.velammaldigital.R.string.la_err));
                }
                if (homeConnectEscaped1.isEmpty()) {
                    editHomeConnect1.setError(getString(org.galvivio.velammaldigital.R.string.hc_err));
                }
                // ArrayAdapter uses the position as the item id, so id 0 means the first entry of
                // learningAreaNames. That entry acts as the "nothing chosen" placeholder, and save
                // refuses it.
                if (period1Spinner.getSelectedItemId() == 0L) {
                    // Only the item view on screen is rewritten in red. The entry in
                    // learningAreaNames is left as it was.
                    TextView selectedView = (TextView) period1Spinner.getSelectedView();
                    selectedView.setText("Please select learning area");
                    selectedView.setTextColor(Color.RED);
                }
                // Every check above runs before this gate, so all errors are shown at once. The
                // row is written only when the date, the spinner and both texts all pass.
                if (!dateText.getText().toString().equalsIgnoreCase("Select date")
                        && period1Spinner.getSelectedItemId() != 0L && !activitiesEscaped1.isEmpty() && !homeConnectEscaped1.isEmpty()) {
                    // A new DatabaseHelper is made on every save that passes. initSession() and
                    // openDatabase() run before the statement, so userId, roleId, schoolShortname,
                    // gradeId, sectionId and database must hold their values by the time the SQL
                    // is built.
                    dbHelper = new DatabaseHelper(getActivity());
                    initSession();
                    openDatabase();
                    // This is counted only after validation passes, so rejected taps never move a
                    // row from INSERT to UPDATE.
                    saveCount1++;
                    if (saveCount1 == 1) {
                        // Date and day are copied in at insert time. A date picked afterwards
                        // reaches only the period 1 row, through submit; rows 2 to 8 keep the date
                        // they were inserted with.
                        database.execSQL("INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES('"
                                + userId + "','" + roleId + "','" + schoolShortname + "', '" + gradeId + "','"
                                + sectionId + "','" + date + "','" + day + "','" + learningArea1 + "','"
                                + learningAreaId1 + "','" + activitiesEscaped1 + "','" + homeConnectEscaped1 + "','" + period1 + "');");
                    } else if (saveCount1 >= 1) {
                        // The UPDATE is keyed on period alone, so it rewrites every add_dlm row
                        // whose period is 1, whatever its user, section or date. It leaves date
                        // and day alone; only submit writes those back onto the period 1 row.
                        database.execSQL(" UPDATE add_dlm SET learning_area = '" + learningArea1 + "', learning_area_id = '"
                                + learningAreaId1 + "', learning_activities = '" + activitiesEscaped1 + "', home_connect = '"
                                + homeConnectEscaped1 + "' WHERE period = '" + period1 + "'");
                    }
                    saveButton1.setEnabled(false);
                    saveButton1.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                    addPeriodButton.setEnabled(true);
                    addPeriodButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                    clearButton1.setEnabled(true);
                    clearButton1.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                    // Submit is enabled only here, so the period 1 row has been inserted before
                    // submit tries to update it.
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                    activities1Input.setCursorVisible(false);
                    editHomeConnect1.setCursorVisible(false);
                }
            }
        });

        // Clear is enabled only at the end of a successful save of this row, so openDatabase() has
        // already run before database is used here.
        clearButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting the selection and clearing the text can fire this row's spinner and
                // text listeners, which turn its save button back on.
                period1Spinner.setSelection(0);
                activities1Input.getText().clear();
                editHomeConnect1.getText().clear();
                period1 = 1;
                clearButton1.setEnabled(false);
                clearButton1.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                // Row 1 is blanked rather than deleted, so the period 1 row stays in the table for
                // submit to update with date, note and images. learning_area_id is set to an empty
                // string here.
                database.execSQL(" UPDATE add_dlm SET learning_area = '', learning_area_id = '', learning_activities = '', home_connect = '' WHERE period = '"
                        + period1 + "'");
                // With row 1 cleared, add period and submit stay disabled until row 1 is saved
                // again.
                addPeriodButton.setEnabled(false);
                addPeriodButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                submitButton.setEnabled(false);
                submitButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
            }
        });

        saveButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activities2 = activities2Input.getText().toString().trim();
                activitiesEscaped2 = activities2.replace("'", "''");
                homeConnect2 = editHomeConnect2.getText().toString().trim();
                homeConnectEscaped2 = homeConnect2.replace("'", "''");
                period2 = 2;
                if (activitiesEscaped2.isEmpty()) {
                    activities2Input.setError(getString(org.galvivio.velammaldigital.R.string.la_err));
                }
                if (homeConnectEscaped2.isEmpty()) {
                    editHomeConnect2.setError(getString(org.galvivio.velammaldigital.R.string.hc_err));
                }
                if (period2Spinner.getSelectedItemId() == 0L) {
                    TextView selectedView = (TextView) period2Spinner.getSelectedView();
                    selectedView.setText("Please select learning area");
                    selectedView.setTextColor(Color.RED);
                }
                if (period2Spinner.getSelectedItemId() != 0L && !activitiesEscaped2.isEmpty() && !homeConnectEscaped2.isEmpty()) {
                    dbHelper = new DatabaseHelper(getActivity());
                    initSession();
                    openDatabase();
                    saveCount2++;
                    if (saveCount2 == 1) {
                        database.execSQL("INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES('"
                                + userId + "','" + roleId + "','" + schoolShortname + "', '" + gradeId + "','"
                                + sectionId + "','" + date + "','" + day + "','" + learningArea2 + "','"
                                + learningAreaId2 + "','" + activitiesEscaped2 + "','" + homeConnectEscaped2 + "','" + period2 + "');");
                    } else if (saveCount2 >= 1) {
                        database.execSQL(" UPDATE add_dlm SET learning_area = '" + learningArea2 + "', learning_area_id = '"
                                + learningAreaId2 + "', learning_activities = '" + activitiesEscaped2 + "', home_connect = '"
                                + homeConnectEscaped2 + "' WHERE period = '" + period2 + "'");
                    }
                    // Unlike row 1, this save does not touch submit; only row 1's save and clear
                    // change its state.
                    saveButton2.setEnabled(false);
                    saveButton2.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                    activities2Input.setCursorVisible(false);
                    editHomeConnect2.setCursorVisible(false);
                    addPeriodButton.setEnabled(true);
                    addPeriodButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                    clearButton2.setEnabled(true);
                    clearButton2.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                }
            }
        });

        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period2Spinner.setSelection(0);
                activities2Input.getText().clear();
                editHomeConnect2.getText().clear();
                period2 = 2;
                clearButton2.setEnabled(false);
                clearButton2.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                // Rows 2 to 8 delete their rows, unlike row 1. The DELETE matches on period alone,
                // so it removes every add_dlm row with this period.
                database.execSQL(" DELETE FROM add_dlm WHERE period = '" + period2 + "'");
            }
        });

        saveButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activities3 = activities3Input.getText().toString().trim();
                activitiesEscaped3 = activities3.replace("'", "''");
                homeConnect3 = editHomeConnect3.getText().toString().trim();
                homeConnectEscaped3 = homeConnect3.replace("'", "''");
                period3 = 3;
                if (activitiesEscaped3.isEmpty()) {
                    activities3Input.setError(getString(org.galvivio.velammaldigital.R.string.la_err));
                }
                if (homeConnectEscaped3.isEmpty()) {
                    editHomeConnect3.setError(getString(org.galvivio.velammaldigital.R.string.hc_err));
                }
                if (period3Spinner.getSelectedItemId() == 0L) {
                    TextView selectedView = (TextView) period3Spinner.getSelectedView();
                    selectedView.setText("Please select learning area");
                    selectedView.setTextColor(Color.RED);
                }
                if (period3Spinner.getSelectedItemId() != 0L && !activitiesEscaped3.isEmpty() && !homeConnectEscaped3.isEmpty()) {
                    dbHelper = new DatabaseHelper(getActivity());
                    initSession();
                    openDatabase();
                    saveCount3++;
                    if (saveCount3 == 1) {
                        database.execSQL("INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES('"
                                + userId + "','" + roleId + "','" + schoolShortname + "', '" + gradeId + "','"
                                + sectionId + "','" + date + "','" + day + "','" + learningArea3 + "','"
                                + learningAreaId3 + "','" + activitiesEscaped3 + "','" + homeConnectEscaped3 + "','" + period3 + "');");
                    } else if (saveCount3 >= 1) {
                        database.execSQL(" UPDATE add_dlm SET learning_area = '" + learningArea3 + "', learning_area_id = '"
                                + learningAreaId3 + "', learning_activities = '" + activitiesEscaped3 + "', home_connect = '"
                                + homeConnectEscaped3 + "' WHERE period = '" + period3 + "'");
                    }
                    saveButton3.setEnabled(false);
                    saveButton3.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                    activities3Input.setCursorVisible(false);
                    editHomeConnect3.setCursorVisible(false);
                    addPeriodButton.setEnabled(true);
                    addPeriodButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                    clearButton3.setEnabled(true);
                    clearButton3.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                }
            }
        });

        clearButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period3Spinner.setSelection(0);
                activities3Input.getText().clear();
                editHomeConnect3.getText().clear();
                period3 = 3;
                clearButton3.setEnabled(false);
                clearButton3.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                database.execSQL(" DELETE FROM add_dlm WHERE period = '" + period3 + "'");
            }
        });

        saveButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activities4 = activities4Input.getText().toString().trim();
                activitiesEscaped4 = activities4.replace("'", "''");
                homeConnect4 = editHomeConnect4.getText().toString().trim();
                homeConnectEscaped4 = homeConnect4.replace("'", "''");
                period4 = 4;
                if (activitiesEscaped4.isEmpty()) {
                    activities4Input.setError(getString(org.galvivio.velammaldigital.R.string.la_err));
                }
                if (homeConnectEscaped4.isEmpty()) {
                    editHomeConnect4.setError(getString(org.galvivio.velammaldigital.R.string.hc_err));
                }
                if (period4Spinner.getSelectedItemId() == 0L) {
                    TextView selectedView = (TextView) period4Spinner.getSelectedView();
                    selectedView.setText("Please select learning area");
                    selectedView.setTextColor(Color.RED);
                }
                if (period4Spinner.getSelectedItemId() != 0L && !activitiesEscaped4.isEmpty() && !homeConnectEscaped4.isEmpty()) {
                    dbHelper = new DatabaseHelper(getActivity());
                    initSession();
                    openDatabase();
                    saveCount4++;
                    if (saveCount4 == 1) {
                        database.execSQL("INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES('"
                                + userId + "','" + roleId + "','" + schoolShortname + "', '" + gradeId + "','"
                                + sectionId + "','" + date + "','" + day + "','" + learningArea4 + "','"
                                + learningAreaId4 + "','" + activitiesEscaped4 + "','" + homeConnectEscaped4 + "','" + period4 + "');");
                    } else if (saveCount4 >= 1) {
                        database.execSQL(" UPDATE add_dlm SET learning_area = '" + learningArea4 + "', learning_area_id = '"
                                + learningAreaId4 + "', learning_activities = '" + activitiesEscaped4 + "', home_connect = '"
                                + homeConnectEscaped4 + "' WHERE period = '" + period4 + "'");
                    }
                    saveButton4.setEnabled(false);
                    saveButton4.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                    activities4Input.setCursorVisible(false);
                    editHomeConnect4.setCursorVisible(false);
                    addPeriodButton.setEnabled(true);
                    addPeriodButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                    clearButton4.setEnabled(true);
                    clearButton4.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                }
            }
        });

        clearButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period4Spinner.setSelection(0);
                activities4Input.getText().clear();
                editHomeConnect4.getText().clear();
                period4 = 4;
                clearButton4.setEnabled(false);
                clearButton4.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                database.execSQL(" DELETE FROM add_dlm WHERE period = '" + period4 + "'");
            }
        });

        saveButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activities5 = activities5Input.getText().toString().trim();
                activitiesEscaped5 = activities5.replace("'", "''");
                homeConnect5 = editHomeConnect5.getText().toString().trim();
                homeConnectEscaped5 = homeConnect5.replace("'", "''");
                period5 = 5;
                if (activitiesEscaped5.isEmpty()) {
                    activities5Input.setError(getString(org.galvivio.velammaldigital.R.string.la_err));
                }
                if (homeConnectEscaped5.isEmpty()) {
                    editHomeConnect5.setError(getString(org.galvivio.velammaldigital.R.string.hc_err));
                }
                if (period5Spinner.getSelectedItemId() == 0L) {
                    TextView selectedView = (TextView) period5Spinner.getSelectedView();
                    selectedView.setText("Please select learning area");
                    selectedView.setTextColor(Color.RED);
                }
                if (period5Spinner.getSelectedItemId() != 0L && !activitiesEscaped5.isEmpty() && !homeConnectEscaped5.isEmpty()) {
                    dbHelper = new DatabaseHelper(getActivity());
                    initSession();
                    openDatabase();
                    saveCount5++;
                    if (saveCount5 == 1) {
                        database.execSQL("INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES('"
                                + userId + "','" + roleId + "','" + schoolShortname + "', '" + gradeId + "','"
                                + sectionId + "','" + date + "','" + day + "','" + learningArea5 + "','"
                                + learningAreaId5 + "','" + activitiesEscaped5 + "','" + homeConnectEscaped5 + "','" + period5 + "');");
                    } else if (saveCount5 >= 1) {
                        database.execSQL(" UPDATE add_dlm SET learning_area = '" + learningArea5 + "', learning_area_id = '"
                                + learningAreaId5 + "', learning_activities = '" + activitiesEscaped5 + "', home_connect = '"
                                + homeConnectEscaped5 + "' WHERE period = '" + period5 + "'");
                    }
                    saveButton5.setEnabled(false);
                    saveButton5.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                    activities5Input.setCursorVisible(false);
                    editHomeConnect5.setCursorVisible(false);
                    addPeriodButton.setEnabled(true);
                    addPeriodButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                    clearButton5.setEnabled(true);
                    clearButton5.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                }
            }
        });

        clearButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period5Spinner.setSelection(0);
                activities5Input.getText().clear();
                editHomeConnect5.getText().clear();
                period5 = 5;
                clearButton5.setEnabled(false);
                clearButton5.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                database.execSQL(" DELETE FROM add_dlm WHERE period = '" + period5 + "'");
            }
        });

        saveButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activities6 = activities6Input.getText().toString().trim();
                activitiesEscaped6 = activities6.replace("'", "''");
                homeConnect6 = editHomeConnect6.getText().toString().trim();
                homeConnectEscaped6 = homeConnect6.replace("'", "''");
                period6 = 6;
                if (activitiesEscaped6.isEmpty()) {
                    activities6Input.setError(getString(org.galvivio.velammaldigital.R.string.la_err));
                }
                if (homeConnectEscaped6.isEmpty()) {
                    editHomeConnect6.setError(getString(org.galvivio.velammaldigital.R.string.hc_err));
                }
                if (period6Spinner.getSelectedItemId() == 0L) {
                    TextView selectedView = (TextView) period6Spinner.getSelectedView();
                    selectedView.setText("Please select learning area");
                    selectedView.setTextColor(Color.RED);
                }
                if (period6Spinner.getSelectedItemId() != 0L && !activitiesEscaped6.isEmpty() && !homeConnectEscaped6.isEmpty()) {
                    dbHelper = new DatabaseHelper(getActivity());
                    initSession();
                    openDatabase();
                    saveCount6++;
                    if (saveCount6 == 1) {
                        database.execSQL("INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES('"
                                + userId + "','" + roleId + "','" + schoolShortname + "', '" + gradeId + "','"
                                + sectionId + "','" + date + "','" + day + "','" + learningArea6 + "','"
                                + learningAreaId6 + "','" + activitiesEscaped6 + "','" + homeConnectEscaped6 + "','" + period6 + "');");
                    } else if (saveCount6 >= 1) {
                        database.execSQL(" UPDATE add_dlm SET learning_area = '" + learningArea6 + "', learning_area_id = '"
                                + learningAreaId6 + "', learning_activities = '" + activitiesEscaped6 + "', home_connect = '"
                                + homeConnectEscaped6 + "' WHERE period = '" + period6 + "'");
                    }
                    saveButton6.setEnabled(false);
                    saveButton6.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                    activities6Input.setCursorVisible(false);
                    editHomeConnect6.setCursorVisible(false);
                    addPeriodButton.setEnabled(true);
                    addPeriodButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                    clearButton6.setEnabled(true);
                    clearButton6.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                }
            }
        });

        clearButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period6Spinner.setSelection(0);
                activities6Input.getText().clear();
                editHomeConnect6.getText().clear();
                period6 = 6;
                clearButton6.setEnabled(false);
                clearButton6.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                database.execSQL(" DELETE FROM add_dlm WHERE period = '" + period6 + "'");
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
                if (activitiesEscaped7.isEmpty()) {
                    activitiesField7.setError(getString(org.galvivio.velammaldigital.R.string.la_err));
                }
                if (homeConnectEscaped7.isEmpty()) {
                    editHomeConnect7.setError(getString(org.galvivio.velammaldigital.R.string.hc_err));
                }
                if (period7Spinner.getSelectedItemId() == 0L) {
                    TextView selectedView = (TextView) period7Spinner.getSelectedView();
                    selectedView.setText("Please select learning area");
                    selectedView.setTextColor(Color.RED);
                }
                if (period7Spinner.getSelectedItemId() != 0L && !activitiesEscaped7.isEmpty() && !homeConnectEscaped7.isEmpty()) {
                    dbHelper = new DatabaseHelper(getActivity());
                    initSession();
                    openDatabase();
                    saveCount7++;
                    if (saveCount7 == 1) {
                        database.execSQL("INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES('"
                                + userId + "','" + roleId + "','" + schoolShortname + "', '" + gradeId + "','"
                                + sectionId + "','" + date + "','" + day + "','" + learningArea7 + "','"
                                + learningAreaId7 + "','" + activitiesEscaped7 + "','" + homeConnectEscaped7 + "','" + period7 + "');");
                    } else if (saveCount7 >= 1) {
                        database.execSQL(" UPDATE add_dlm SET learning_area = '" + learningArea7 + "', learning_area_id = '"
                                + learningAreaId7 + "', learning_activities = '" + activitiesEscaped7 + "', home_connect = '"
                                + homeConnectEscaped7 + "' WHERE period = '" + period7 + "'");
                    }
                    saveButton7.setEnabled(false);
                    saveButton7.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                    activitiesField7.setCursorVisible(false);
                    editHomeConnect7.setCursorVisible(false);
                    addPeriodButton.setEnabled(true);
                    addPeriodButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                    clearButton7.setEnabled(true);
                    clearButton7.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                }
            }
        });

        clearButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period7Spinner.setSelection(0);
                activitiesField7.getText().clear();
                editHomeConnect7.getText().clear();
                period7 = 7;
                clearButton7.setEnabled(false);
                clearButton7.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                database.execSQL(" DELETE FROM add_dlm WHERE period = '" + period7 + "'");
            }
        });

        saveButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activities8 = activities8Input.getText().toString().trim();
                activitiesEscaped8 = activities8.replace("'", "''");
                homeConnect8 = editHomeConnect8.getText().toString().trim();
                homeConnectEscaped8 = homeConnect8.replace("'", "''");
                period8 = 8;
                if (activitiesEscaped8.isEmpty()) {
                    activities8Input.setError(getString(org.galvivio.velammaldigital.R.string.la_err));
                }
                if (homeConnectEscaped8.isEmpty()) {
                    editHomeConnect8.setError(getString(org.galvivio.velammaldigital.R.string.hc_err));
                }
                if (spinnerPeriod8.getSelectedItemId() == 0L) {
                    TextView selectedView = (TextView) spinnerPeriod8.getSelectedView();
                    selectedView.setText("Please select learning area");
                    selectedView.setTextColor(Color.RED);
                }
                if (spinnerPeriod8.getSelectedItemId() != 0L && !activitiesEscaped8.isEmpty() && !homeConnectEscaped8.isEmpty()) {
                    dbHelper = new DatabaseHelper(getActivity());
                    initSession();
                    openDatabase();
                    saveCount8++;
                    if (saveCount8 == 1) {
                        database.execSQL("INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES('"
                                + userId + "','" + roleId + "','" + schoolShortname + "', '" + gradeId + "','"
                                + sectionId + "','" + date + "','" + day + "','" + learningArea8 + "','"
                                + learningAreaId8 + "','" + activitiesEscaped8 + "','" + homeConnectEscaped8 + "','" + period8 + "');");
                    } else if (saveCount8 >= 1) {
                        database.execSQL(" UPDATE add_dlm SET learning_area = '" + learningArea8 + "', learning_area_id = '"
                                + learningAreaId8 + "', learning_activities = '" + activitiesEscaped8 + "', home_connect = '"
                                + homeConnectEscaped8 + "' WHERE period = '" + period8 + "'");
                    }
                    saveButton8.setEnabled(false);
                    saveButton8.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                    activities8Input.setCursorVisible(false);
                    editHomeConnect8.setCursorVisible(false);
                    // Row 8 is the last card, so its save does not turn add period back on.
                    clearButton8.setEnabled(true);
                    clearButton8.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                }
            }
        });

        clearButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerPeriod8.setSelection(0);
                activities8Input.getText().clear();
                editHomeConnect8.getText().clear();
                period8 = 8;
                clearButton8.setEnabled(false);
                clearButton8.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                database.execSQL(" DELETE FROM add_dlm WHERE period = '" + period8 + "'");
            }
        });

        // Stores date, note and images on the first period row, then opens the preview
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Note and tags are trimmed and have their quotes doubled, the same way as the row
                // text.
                noteText = noteInput.getText().toString().trim().replace("'", "''");
                imageTagText1 = imageTag1.getText().toString().trim().replace("'", "''");
                imageTagText2 = imageTag2.getText().toString().trim().replace("'", "''");
                imageTagText3 = imageTag3.getText().toString().trim().replace("'", "''");
                // Submit always targets period 1, the row that row 1's first save inserted.
                period1 = 1;
                // Nothing is written and the preview does not open while the date text still reads
                // "Select date".
                if (dateText.getText().toString().equalsIgnoreCase("Select date")) {
                    dateText.setTextColor(Color.RED);
                    Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
                } else if (!dateText.getText().toString().equalsIgnoreCase("Select date")) {
                    // Eight branches cover every mix of VISIBLE and GONE across the three slots. A
                    // slot's image column gets its encoded string only when its layout is VISIBLE,
                    // and '' otherwise; the tag columns are always written. If any layout is
                    // INVISIBLE, no branch matches and no update runs.
                    if (imageLayout1.getVisibility() == View.GONE && imageLayout2.getVisibility() == View.GONE
                            && imageLayout3.getVisibility() == View.GONE) {
                        // Every branch updates only the period 1 row, so the date, day, note and
                        // images end up there alone.
                        database.execSQL(" UPDATE add_dlm SET date = '" + date + "', day = '" + day
                                + "', note = '" + noteText + "', image1 = '', imagetag1 = '" + imageTagText1
                                + "', image2 = '', imagetag2 = '" + imageTagText2 + "', image3 = '', imagetag3 = '"
                                + imageTagText3 + "' WHERE period = '" + period1 + "'");
                    }
                    if (imageLayout1.getVisibility() == View.VISIBLE && imageLayout2.getVisibility() == View.VISIBLE
                            && imageLayout3.getVisibility() == View.VISIBLE) {
                        database.execSQL(" UPDATE add_dlm SET date = '" + date + "', day = '" + day
                                + "', note = '" + noteText + "', image1 = '" + encodedFirstImage + "', imagetag1 = '"
                                + imageTagText1 + "', image2 = '" + encodedSecondImage + "', imagetag2 = '" + imageTagText2
                                + "', image3 = '" + encodedThirdImage + "', imagetag3 = '" + imageTagText3
                                + "' WHERE period = '" + period1 + "'");
                    }
                    if (imageLayout1.getVisibility() == View.GONE && imageLayout2.getVisibility() == View.VISIBLE
                            && imageLayout3.getVisibility() == View.VISIBLE) {
                        database.execSQL(" UPDATE add_dlm SET date = '" + date + "', day = '" + day
                                + "', note = '" + noteText + "', image1 = '', imagetag1 = '" + imageTagText1
                                + "', image2 = '" + encodedSecondImage + "', imagetag2 = '" + imageTagText2 + "', image3 = '"
                                + encodedThirdImage + "', imagetag3 = '" + imageTagText3 + "' WHERE period = '" + period1
                                + "'");
                    }
                    if (imageLayout2.getVisibility() == View.GONE && imageLayout1.getVisibility() == View.VISIBLE
                            && imageLayout3.getVisibility() == View.VISIBLE) {
                        database.execSQL(" UPDATE add_dlm SET date = '" + date + "', day = '" + day
                                + "', note = '" + noteText + "', image1 = '" + encodedFirstImage + "', imagetag1 = '"
                                + imageTagText1 + "', image2 = '', imagetag2 = '" + imageTagText2 + "', image3 = '"
                                + encodedThirdImage + "', imagetag3 = '" + imageTagText3 + "' WHERE period = '" + period1
                                + "'");
                    }
                    if (imageLayout3.getVisibility() == View.GONE && imageLayout1.getVisibility() == View.VISIBLE
                            && imageLayout2.getVisibility() == View.VISIBLE) {
                        database.execSQL(" UPDATE add_dlm SET date = '" + date + "', day = '" + day
                                + "', note = '" + noteText + "', image1 = '" + encodedFirstImage + "', imagetag1 = '"
                                + imageTagText1 + "', image2 = '" + encodedSecondImage + "', imagetag2 = '" + imageTagText2
                                + "', image3 = '', imagetag3 = '" + imageTagText3 + "' WHERE period = '" + period1
                                + "'");
                    }
                    if (imageLayout1.getVisibility() == View.GONE && imageLayout2.getVisibility() == View.GONE
                            && imageLayout3.getVisibility() == View.VISIBLE) {
                        database.execSQL(" UPDATE add_dlm SET date = '" + date + "', day = '" + day
                                + "', note = '" + noteText + "', image1 = '', imagetag1 = '" + imageTagText1
                                + "', image2 = '', imagetag2 = '" + imageTagText2 + "', image3 = '" + encodedThirdImage
                                + "', imagetag3 = '" + imageTagText3 + "' WHERE period = '" + period1 + "'");
                    }
                    if (imageLayout1.getVisibility() == View.GONE && imageLayout2.getVisibility() == View.VISIBLE
                            && imageLayout3.getVisibility() == View.GONE) {
                        database.execSQL(" UPDATE add_dlm SET date = '" + date + "', day = '" + day
                                + "', note = '" + noteText + "', image1 = '', imagetag1 = '" + imageTagText1
                                + "', image2 = '" + encodedSecondImage + "', imagetag2 = '" + imageTagText2
                                + "', image3 = '', imagetag3 = '" + imageTagText3 + "' WHERE period = '" + period1
                                + "'");
                    }
                    if (imageLayout1.getVisibility() == View.VISIBLE && imageLayout2.getVisibility() == View.GONE
                            && imageLayout3.getVisibility() == View.GONE) {
                        database.execSQL(" UPDATE add_dlm SET date = '" + date + "', day = '" + day
                                + "', note = '" + noteText + "', image1 = '" + encodedFirstImage + "', imagetag1 = '"
                                + imageTagText1 + "', image2 = '', imagetag2 = '" + imageTagText2
                                + "', image3 = '', imagetag3 = '" + imageTagText3 + "' WHERE period = '" + period1
                                + "'");
                    }
                    // Submit is disabled before the preview opens, so a second tap cannot repeat
                    // the update. It comes back only after row 1 is saved again.
                    submitButton.setEnabled(false);
                    submitButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                    // The preview is started after the update has run, and the intent carries no
                    // extras.
                    Intent intent = new Intent(getContext(), PreviewaddDLMTeacherActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
