/*
 * Builds a form for recording up to eight teaching periods for one day, each with a learning area,
 * activities text and home-connect text, and keeps them as rows of a local SQLite table named
 * add_dlm keyed by period number. onCreateView calls initViews, which reads the user's ids and
 * credentials from the MyPrefs preferences and routes by role: it switches to ElogGradeFragment,
 * uses the saved grade and section, or fetches grades and sections through Retrofit so the user
 * can pick them. Once a grade and section are known, openDatabase, createTable and setupViews run
 * in that order, and setupViews wires every spinner, text field and button. Each period's save
 * button inserts or updates its row, the clear buttons blank or delete it, and up to three gallery
 * images are held as base64 JPEG text. Submit writes the date, day, note and images onto the
 * period 1 row and opens PreviewaddDLMTeacherActivity.
 */
package app.dlm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;

import app.db.DatabaseHelper;
import android.content.SharedPreferences.Editor;
import android.widget.AdapterView;
import android.widget.Toast;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;
import android.content.Context;
import android.graphics.BitmapFactory;
import androidx.fragment.app.FragmentTransaction;
import app.analytics.DetailsSubmitter;
import app.grade.ElogGradeFragment;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.DatePicker;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.galvivio.velammaldigital.DLM.PreviewaddDLMTeacherActivity;

/**
 * Form state lives in fields of this fragment rather than in locals, because many anonymous
 * listeners read and write it. The spinner callbacks set gradeId, sectionId and the learning-area
 * choices, the date picker sets date and day, and the image picker sets the encoded strings. The
 * save and submit handlers read all of these later when they build their SQL, so whatever one
 * callback last wrote is what a later handler stores, and the order of the user's actions decides
 * the saved values.
 */
public class AddDlmFragment extends Fragment {

    /**
     * dateText shows the chosen date and is checked against the text Select date by the row 1 save
     * and by submit. dayText holds a label of the form Day : Name, and the day field is cut from
     * it, so that prefix has to stay exactly six characters long. gradeNameText shows the saved
     * grade and section only for role 2 and is hidden for the other roles.
     */
    TextView dateText, dayText, gradeNameText;

    // Day of the week (0 = Sunday) for a given day, month (1-12) and year.
    public static int dayOfWeek(int day, int month, int year) {
        int[] t = {0, 3, 2, 5, 0, 3, 5, 1, 4, 6, 2, 4};
        // January and February are treated as the last months of the previous year, so the
        // leap-day terms below do not yet count that year's extra day. The table t is laid out for
        // this shifted calendar and is indexed by month - 1, so month must be 1 to 12.
        if (month < 3)
            year -= 1;
        // year / 4 - year / 100 + year / 400 adds the Gregorian leap days up to the shifted year.
        // For positive years the sum is non-negative, so the remainder is 0 to 6, which onDateSet
        // turns into Sunday through Saturday. A month outside 1 to 12 throws
        // ArrayIndexOutOfBoundsException from t[month - 1].
        return (year + year / 4 - year / 100 + year / 400
                + t[month - 1] + day) % 7;
    }
    /**
     * Each period row N has two text inputs: activitiesNInput (activitiesField7 for row 7) for the
     * learning activities and editHomeConnectN for the home-connect text. editHomeConnect1, 2, 5
     * and 6 and noteInput are declared further down with the other row fields.
     */
    EditText editFirst, editHomeConnect3, editHomeConnect4, editHomeConnect7, editHomeConnect8, attachImageLayout, editEleventh, editFourteenth, editFifteenth, activities1Input, activities2Input, activities3Input, activities4Input, activities5Input, activities6Input, activitiesField7, activities8Input;
    /**
     * period1Spinner to period7Spinner and spinnerPeriod8 pick the learning area of rows 1 to 8,
     * and all of them show the learningAreaNames list. gradeSpinner and sectionSpinner are filled
     * from the server for roles 20 and 4 and hidden for role 2.
     */
    Spinner period1Spinner, period2Spinner, period3Spinner, period4Spinner, period5Spinner, period6Spinner, period7Spinner, spinnerPeriod8, gradeSpinner, sectionSpinner;
    /**
     * The one SQLite handle used by every save, clear and submit handler. openDatabase fills it
     * only when it is null or closed, so later calls reuse the same connection. The handlers call
     * execSQL on it directly, so it must be open before any button is tapped, which initViews or
     * the section callback arranges.
     */
    SQLiteDatabase database;
    DatabaseHelper databaseHelper;
    /**
     * setupViews greys out clearButton1, addPeriodButton and submitButton on each run. Each row's
     * save turns on its own clear button, rows 1 to 7 turn on addPeriodButton, and only
     * saveButton1 turns on submitButton.
     */
    AppCompatButton saveButton2, saveButton3, saveButton4, saveButton5, saveButton6, saveButton7, saveButton8, clearAllButton, clearButton1, clearButton2, clearButton3, clearButton4, clearButton5, clearButton6, clearButton7, clearButton8, submitButton, buttonEleventh;
    ProgressBar progressBar;
    CardView activityCard1, activityCard2, activityCard3, activityCard4, activityCard5, activityCard6,activityCard7,activityCard8;
    TextView imageTag1,imageTag2,imageTag3, removeImageButton1,removeImageButton2,removeImageButton3;
    /**
     * gradeNames, elogLearningAreaNames, elogLearningAreaIds and elogLearningAreaItemIds start as
     * null and are created in initViews before either Retrofit call is made. The callbacks call
     * clear() on them straight away, so initViews has to have run first.
     */
    ArrayList<String> gradeNames = null;
    ArrayList<String> elogLearningAreaNames = null;
    /**
     * learningAreaNames and learningAreaIds are parallel lists. Index i of a period spinner picks
     * the name at i and the id at i, and index 0 is the placeholder with id 0. The two must be
     * filled in the same order and to the same length, or a selection reads the wrong id or runs
     * past the end of the id list.
     */
    ArrayList<String> learningAreaNames = new ArrayList<>();
    ArrayList<Integer> learningAreaIds = new ArrayList<>();
    /**
     * Despite its name this list holds grade ids from the response, parallel to gradeNames, with 0
     * for the Select Grade row.
     */
    ArrayList<Integer> elogLearningAreaIds = null;
    /**
     * Section ids, parallel to elogLearningAreaNames, which holds the section names, with 0 at
     * index 0 for the Select Section row.
     */
    ArrayList<Integer> elogLearningAreaItemIds = null;
    /**
     * learningAreaN holds the name picked in row N's spinner. activitiesEscapedN and
     * homeConnectEscapedN on the next line hold the row's trimmed text with each apostrophe
     * doubled for the SQL literal. date holds the form written to the table and dateDisplay the
     * form shown to the user, and dayLabel is the full Day : Name text from which day is cut.
     */
    String schoolShortname,gradeName,elogGradeName,elogSectionName,learningArea1,learningArea2,learningArea12,learningArea22,learningArea5,learningArea6,learningArea7,learningArea8,activities1,activities2,activities12,activities22,activities5,activities6,activities7,activities8,activitiesEscaped1,activitiesEscaped2,activitiesEscaped3,activitiesEscaped4,activitiesEscaped5,activitiesEscaped6,activitiesEscaped7,activitiesEscaped8,dateDisplay,dayLabel;
    String homeConnectEscaped1,homeConnect1,homeConnect2,homeConnect12,homeConnect22,homeConnect3,homeConnect4,homeConnect,firstHomeConnectText,homeConnectEscaped2,homeConnectEscaped3,homeConnectEscaped4,homeConnectEscaped5,homeConnectEscaped6,homeConnectEscaped7,homeConnectEscaped8;
    Bitmap bitmap1,bitmap2,bitmap3;


    /**
     * saveCountN counts the valid saves of row N since its clear button last reset it: a value of
     * 1 together with no existing row for that period means insert, and any other value means
     * update. lastSavedRow is the picked section's spinner row minus the placeholder row.
     */
    int startOne = 1, startTwo = 1,counterOne=0, saveCount2=0,saveCount8=0,saveCount3=0, saveCount4=0, saveCount5=0, saveCount6=0, saveCount7=0,sizeSeven,gradeLevel, lastSavedRow,areaId2,areaId3,areaId4,areaId5,areaId6;
    /**
     * periodN is set to N by row N's save and clear handlers and is used both as the period column
     * value and in the WHERE period = N clauses. gradeId and sectionId are the values copied into
     * each inserted row, and userId and roleId come from preferences in initViews.
     */
    int period1, period2, period3, period4, period5, period6, period7, period8,gradeId, sectionId,gradeId2,roleId,learningAreaId6,learningAreaId7,learningAreaId8,userId;
    JSONArray jsonArray;
    Cursor cursor = null;
    /**
     * The MyPrefs store, read in initViews for the user, role, syllabus and saved grade and
     * section, and written by the section listeners under the elog_ keys so the next visit can
     * restore the same grade and section.
     */
    SharedPreferences preferences;
    ImageView attachImageView,firstImageView,imagePreview2,imagePreview3,previewImageView;
    LinearLayout attachLayout,imageLayout1,imageLayout2,imageLayout3;
    String valueFortyFive,valueThirtyEight,selectedSubject,date,day,email,md5Password;
    ArrayAdapter<String> gradeAdapter, sectionAdapter;

    private int colorOne;
    private int colorTwo;
    private int colorThree;
    /**
     * URIs of the picked images in slot order, at most three. The picker callback caps it at three
     * and the remove buttons take entries out. The encoded strings below are rebuilt from this
     * list on each pick but are left as they are when an entry is removed.
     */
    private ArrayList<Uri> selectedImageUris;
    /**
     * Full decoded bitmaps of slots 1 to 3, replaced on every pick.
     */
    Bitmap firstBitmap,secondBitmap,thirdBitmap;
    /**
     * Base64 JPEG text for image slots 1 to 3. Submit copies only those whose preview layout is
     * visible into the image1 to image3 columns and writes an empty string for a hidden slot.
     */
    String encodedFirstImage,encodedSecondImage,encodedThirdImage;


    // Collects up to three picked images, stores them as base64 JPEG and shows their previews.
    private ActivityResultLauncher<Intent> imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>()
    {        @Override
    public void onActivityResult(ActivityResult result)
    {
        // Any result code other than RESULT_CANCELED passes this test, RESULT_OK included.
        if(result.getResultCode() == Activity.RESULT_OK || result.getResultCode() != Activity.RESULT_CANCELED)
        {
            Intent i=result.getData();
            if(i != null)
            {
                // A multi-select pick returns its items as ClipData. A single pick may return only
                // getData, which the else branch below handles.
                ClipData clipData;

                Uri uri;
                // checking whether more than one image is selected or not (i.e. works for select single or multiple image from gallery
                if((clipData=i.getClipData()) != null)
                {
                    for(int l=0;l<clipData.getItemCount();l++)
                    {
                        // Checked before adding, so extra items are skipped. Example: with one
                        // image held and five picked, items 0 and 1 are added, bringing the size
                        // to 3, and the loop breaks at item 2.
                        if(selectedImageUris.size() >= 3) break;
                        uri=clipData.getItemAt(l).getUri();
                        Log.d("Uri Selected",uri.toString());

                        try
                        {
                            // The URI is added before decoding. If decoding throws, the catch below
                            // takes it out of the list again.
                            selectedImageUris.add(uri);
                            System.out.println("****"+String.valueOf(selectedImageUris));
                            // Every branch re-decodes and re-encodes all images in the list from
                            // index 0, not just the new one. Only sizes 1, 2 and 3 match. The loop
                            // stops before a fourth URI is appended.
                            if(selectedImageUris.size() == 1)
                            {
                                // MediaStore.Images.Media.getBitmap loads each image at full size
                                // from its URI, and every branch reloads all held images, so one
                                // new pick re-reads the earlier ones too.
                                firstBitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), selectedImageUris.get(0));
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // Quality 20 out of 100 keeps the JPEG, and so the base64 text
                                // stored in a VARCHAR column, small.
                                firstBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                                byte[] imageBytes = baos.toByteArray();
                                // Base64.DEFAULT breaks the output into lines. The text holds only
                                // letters, digits, +, / and = plus those line breaks, and no
                                // apostrophes, so submit can place it between quotes in the SQL
                                // without doubling any character.
                                encodedFirstImage = android.util.Base64.encodeToString(imageBytes, android.util.Base64.DEFAULT);

                                // With one image held, slots 2 and 3 are emptied so no text from
                                // an earlier, longer selection stays in them.
                                encodedSecondImage="";
                                encodedThirdImage="";

                                // These visibilities are what submit reads to decide which encoded
                                // strings to store, which is why each branch sets all three.
                                imageLayout1.setVisibility(View.VISIBLE);
                                imageLayout2.setVisibility(View.GONE);
                                imageLayout3.setVisibility(View.GONE);

                                firstImageView.setImageBitmap(firstBitmap);
                            }
                            else if(selectedImageUris.size() == 2)
                            {
                                // With two held, both are re-read in list order so slot 1 and slot
                                // 2 match indexes 0 and 1.
                                firstBitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), selectedImageUris.get(0));
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                firstBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                                byte[] imageBytes = baos.toByteArray();
                                encodedFirstImage = android.util.Base64.encodeToString(imageBytes, android.util.Base64.DEFAULT);

                                secondBitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), selectedImageUris.get(1));
                                ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                                secondBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos1);
                                byte[] imageBytes2 = baos1.toByteArray();
                                encodedSecondImage = Base64.encodeToString(imageBytes2, Base64.DEFAULT);

                                encodedThirdImage="";

                                imageLayout1.setVisibility(View.VISIBLE);
                                imageLayout2.setVisibility(View.VISIBLE);
                                imageLayout3.setVisibility(View.GONE);

                                firstImageView.setImageBitmap(firstBitmap);
                                imagePreview2.setImageBitmap(secondBitmap);
                            }
                            else if(selectedImageUris.size() == 3)
                            {
                                // With three held, all three slots are rebuilt and shown.
                                firstBitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), selectedImageUris.get(0));
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                firstBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                                byte[] imageBytes = baos.toByteArray();
                                encodedFirstImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                                secondBitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), selectedImageUris.get(1));
                                ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                                secondBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos1);
                                byte[] imageBytes2 = baos1.toByteArray();
                                encodedSecondImage = Base64.encodeToString(imageBytes2, Base64.DEFAULT);
                                thirdBitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), selectedImageUris.get(2));
                                ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                                thirdBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos2);
                                byte[] imageBytes3 = baos2.toByteArray();
                                encodedThirdImage = Base64.encodeToString(imageBytes3, Base64.DEFAULT);

                                imageLayout1.setVisibility(View.VISIBLE);
                                imageLayout2.setVisibility(View.VISIBLE);
                                imageLayout3.setVisibility(View.VISIBLE);

                                firstImageView.setImageBitmap(firstBitmap);
                                imagePreview2.setImageBitmap(secondBitmap);
                                imagePreview3.setImageBitmap(thirdBitmap);
                                // With all three slots full the attach control is hidden, and each
                                // remove button makes it visible again.
                                attachLayout.setVisibility(View.GONE);
                            }
                        }
                        catch(Exception e)
                        {
                            // A failure on one item drops its URI, is logged, and the loop moves on
                            // to the next item.
                            selectedImageUris.remove(selectedImageUris.size() - 1);
                            Log.e("ModelFactory","File select error",e);
                        }
                    }
                }
                else
                {
                    // Single-image pick: the same decode and encode steps run for one URI, with no
                    // cap check first. If the list already held three, the new size of 4 matches
                    // none of the branches, so nothing is decoded for it.
                    if(i.getData() != null)
                    {
                        uri=i.getData();
                        Log.i("ModelFactory","Uri = "+uri.toString());
                        try
                        {
                            selectedImageUris.add(uri);
                            System.out.println("&&&&"+String.valueOf(selectedImageUris));
                            if(selectedImageUris.size() == 1)
                            {
                                firstBitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), selectedImageUris.get(0));
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                firstBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                                byte[] imageBytes = baos.toByteArray();
                                encodedFirstImage = android.util.Base64.encodeToString(imageBytes, android.util.Base64.DEFAULT);

                                encodedSecondImage="";
                                encodedThirdImage="";

                                imageLayout1.setVisibility(View.VISIBLE);
                                imageLayout2.setVisibility(View.GONE);
                                imageLayout3.setVisibility(View.GONE);

                                firstImageView.setImageBitmap(firstBitmap);
                            }
                            else if(selectedImageUris.size() == 2)
                            {
                                firstBitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), selectedImageUris.get(0));
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                firstBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                                byte[] imageBytes = baos.toByteArray();
                                encodedFirstImage = android.util.Base64.encodeToString(imageBytes, android.util.Base64.DEFAULT);

                                secondBitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), selectedImageUris.get(1));
                                ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                                secondBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos1);
                                byte[] imageBytes2 = baos1.toByteArray();
                                encodedSecondImage = Base64.encodeToString(imageBytes2, Base64.DEFAULT);

                                encodedThirdImage="";

                                imageLayout1.setVisibility(View.VISIBLE);
                                imageLayout2.setVisibility(View.VISIBLE);
                                imageLayout3.setVisibility(View.GONE);

                                firstImageView.setImageBitmap(firstBitmap);
                                imagePreview2.setImageBitmap(secondBitmap);
                            }
                            else if(selectedImageUris.size() == 3)
                            {
                                firstBitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), selectedImageUris.get(0));
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                firstBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                                byte[] imageBytes = baos.toByteArray();
                                encodedFirstImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                                secondBitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), selectedImageUris.get(1));
                                ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                                secondBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos1);
                                byte[] imageBytes2 = baos1.toByteArray();
                                encodedSecondImage = Base64.encodeToString(imageBytes2, Base64.DEFAULT);
                                thirdBitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), selectedImageUris.get(2));
                                ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                                thirdBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos2);
                                byte[] imageBytes3 = baos2.toByteArray();
                                encodedThirdImage = Base64.encodeToString(imageBytes3, Base64.DEFAULT);

                                imageLayout1.setVisibility(View.VISIBLE);
                                imageLayout2.setVisibility(View.VISIBLE);
                                imageLayout3.setVisibility(View.VISIBLE);

                                firstImageView.setImageBitmap(firstBitmap);
                                imagePreview2.setImageBitmap(secondBitmap);
                                imagePreview3.setImageBitmap(thirdBitmap);
                                attachLayout.setVisibility(View.GONE);
                            }
                        }
                        catch (Exception e) {
                            // The URI has already been added, so a failed decode takes it out again
                            // to free its slot.
                            selectedImageUris.remove(selectedImageUris.size() - 1);
                            Log.e("ModelFactory","File select error",e);
                        }
                    }
                }

            }

        }
    }
    });
    ArrayList<Integer> integerListFour;
    ArrayList<Integer> integerListFive;
    ArrayList<Integer> integerListSix;
    ArrayList<Integer> integerListSeven;
    ArrayList<Integer> integerListEight;
    ArrayList<Integer> integerListNine;
    ArrayList<String> stringListFour;
    ArrayList<String> stringListFive;
    ArrayList<String> stringListSix;
    ArrayList<String> stringListSeven;
    ArrayList<String> stringListEight;
    ArrayList<String> stringListNine;
    ArrayList<String> stringListTen;
    ArrayList<String> stringListEleven;
    ArrayList<String> stringListTwelve;
    ArrayList<String> stringListThirteen;
    ArrayList<String> stringListFourteen;
    ArrayList<String> stringListFifteen;
    ArrayList<String> stringListSixteen;
    String elogSchoolName;
    String elogApiKey;
    String elogRole ;
    String schoolId;
    String selectedGradeName;
    String selectedSectionId;


    DatabaseHelper dbHelper;
    String selectedTerm;
    /**
     * The most recent grade and section adapters. restoreGradeSelection looks the saved names up
     * in them to find the rows to preselect.
     */
    ArrayAdapter<String> firstAdapter;
    ArrayAdapter<String> secondAdapter;
    String pendingValue;
    /**
     * Chooses the learning-area list: 4 gives the twelve-name list, and any other value, including
     * the 0 default when the preference is missing, gives the five-name list.
     */
    int syllabusId;
    /**
     * Saved grade and section ids read from the elog_ preferences in initViews. For role 2,
     * elogSectionId becomes sectionId, the value later inserted.
     */
    int elogGradeId;
    int elogSectionId;
    String token;
    String schoolName;
    ArrayList<Integer> gradeIds = null;
    ArrayList<String> sectionNames = null;
    ArrayList<Integer> sectionIds = null;
    ImageView dateImage, imagePreview1;
    EditText editHomeConnect1, editHomeConnect2, editHomeConnect5, editHomeConnect6, noteInput;
    AppCompatButton saveButton1, addPeriodButton;
    String learningArea3, learningArea4;
    int learningAreaId1, learningAreaId2, learningAreaId3, learningAreaId4, learningAreaId5;
    String activities3, activities4;
    String homeConnect5, homeConnect6, homeConnect7, homeConnect8;
    int saveCount1 = 0;
    // Number of period rows currently shown
    int periodCount = 1;
    /**
     * Today's year, 0-based month and day, filled just before the date dialog is built so that it
     * opens on the current date.
     */
    private int pickerYear;
    private int pickerMonth;
    private int pickerDay;
    String noteText;
    String imageTagText1, imageTagText2, imageTagText3;
    String extraText;


    /**
     * Fetches grades and sections and wires the two spinners for a user with no saved grade.
     * initViews passes the stored email, md5_password, userid and role values in the schoolYear,
     * term, grade_id and year_id positions. The request runs asynchronously, and the learning
     * areas and setupViews are only set up from inside the section listener. Until a section is
     * picked, the period rows therefore have no listeners.
     */
    private void loadGradeSpinner(final String schoolYear, final String term, final int grade_id, final int year_id) {
        // enqueue sends the request off the main thread. Retrofit on Android delivers onResponse
        // and onFailure back on the main thread, so the callbacks may touch views directly.
        final Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).getHomeworkGradeSubject(schoolYear, term, grade_id, year_id);
        call.enqueue(new Callback<ApiResponse>() {


            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
            {
                if (response.isSuccessful())
                {
                    ApiResponse listResult = response.body();
                    if (listResult != null) {
                        // Only a body whose own status code is 200 is processed. A successful HTTP
                        // response whose body carries another code leaves the spinners as they are
                        // and shows no message.
                        if (listResult.getStatusCode()==200) {
                            int i;
                            // All six lists are emptied first so a repeated call does not append
                            // to an earlier result. The grade list and its id list are then seeded
                            // with the placeholder row at index 0.
                            gradeNames.clear();
                            elogLearningAreaIds.clear();
                            elogLearningAreaNames.clear();
                            elogLearningAreaItemIds.clear();
                            learningAreaNames.clear();
                            learningAreaIds.clear();
                            gradeNames.add(0, "Select Grade");
                            elogLearningAreaIds.add(0, 0);
                            // maps each spinner row to its index in the response list
                            final ArrayList<Integer> gradePosition = new ArrayList<Integer>();
                            gradePosition.clear();
                            // Row 0 is the placeholder, so its entry is a dummy 0. The listener
                            // never uses it as a response index, because it takes the other branch
                            // for id 0.
                            gradePosition.add(0);
                            for (i = 0; i < listResult.getGradeBasedSubjects().size(); i++) {
                                if (listResult.getGradeBasedSubjects().get(i).getGrade() != null && listResult.getGradeBasedSubjects().get(i).getGradeId() != null) {
                                   // Only grades whose id is 13, 14 or 15 are offered, and entries
                                   // with a null grade name or id are skipped entirely. Example:
                                   // if only response entries 2 and 5 qualify, gradeNames becomes
                                   // the placeholder plus those two names, and gradePosition
                                   // becomes 0, 2, 5.
                                   if ((listResult.getGradeBasedSubjects().get(i).getGradeId() == 13) || (listResult.getGradeBasedSubjects().get(i).getGradeId() == 14) || (listResult.getGradeBasedSubjects().get(i).getGradeId() == 15)) {
                                       elogLearningAreaIds.add(listResult.getGradeBasedSubjects().get(i).getGradeId());
                                       gradeNames.add(listResult.getGradeBasedSubjects().get(i).getGrade());
                                       gradePosition.add(i);
                                       // The adapter and listener are rebuilt for each qualifying
                                       // grade. Every adapter wraps the same gradeNames list, so
                                       // the one left after the loop shows every qualifying grade.
                                       firstAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, gradeNames);
                                       gradeSpinner.setAdapter(firstAdapter);
                                       gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                           @Override
                                           public void onItemSelected(AdapterView<?> parent, View view, int posnGrade, long id) {
                                               // ArrayAdapter reports an item's position as its id,
                                               // so id 0 means the Select Grade row.
                                               if (gradeSpinner.getSelectedItemId() != 0) {
                                                   // gradeId here is the field, so the picked grade's
                                                   // id replaces the value read from preferences and is
                                                   // what later inserts write.
                                                   gradeId = elogLearningAreaIds.get(posnGrade);
                                                   elogGradeName = gradeNames.get(posnGrade);
                                                   int j;
                                                   System.out.println("grade" + gradeId + elogGradeName + posnGrade + gradePosition.get(posnGrade));
                                                   sectionSpinner.setEnabled(true);
                                                   // Picking a grade restarts the section and
                                                   // learning-area lists from their placeholders, so
                                                   // entries from the previous grade do not remain.
                                                   elogLearningAreaNames.clear();
                                                   elogLearningAreaItemIds.clear();
                                                   elogLearningAreaNames.add(0, "Select Section");
                                                   elogLearningAreaItemIds.add(0, 0);
                                                   learningAreaNames.clear();
                                                   learningAreaIds.clear();
                                                   learningAreaNames.add("Select Subject");
                                                   learningAreaIds.add(0, 0);
                                                    // gradePosition turns the spinner row back into the
                                                    // response index. With the example above, row 2
                                                    // reads the sections of response entry 5.
                                                    for (j = 0; j < listResult.getGradeBasedSubjects().get((gradePosition.get(posnGrade).intValue())).getSectionDetails().size(); j++)
                                                    {
                                                        if (listResult.getGradeBasedSubjects().get(gradePosition.get(posnGrade)).getSectionDetails().get(j).getSection() !=null && listResult.getGradeBasedSubjects().get(gradePosition.get(posnGrade)).getSectionDetails().get(j).getSectionId() != null)
                                                        {
                                                            elogLearningAreaItemIds.add(listResult.getGradeBasedSubjects().get(gradePosition.get(posnGrade)).getSectionDetails().get(j).getSectionId());
                                                            elogLearningAreaNames.add(listResult.getGradeBasedSubjects().get(gradePosition.get(posnGrade)).getSectionDetails().get(j).getSection());
                                                            // As with grades, the section adapter and listener
                                                            // are reset for each valid section. All of them wrap
                                                            // elogLearningAreaNames, so the final pair covers
                                                            // the full list.
                                                            secondAdapter= new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, elogLearningAreaNames);
                                                            sectionSpinner.setAdapter(secondAdapter);
                                                            sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                                @Override
                                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                                    // Id 0 is the Select Section row. Any other row
                                                                    // fixes the section, saves the choice and rebuilds
                                                                    // the learning areas.
                                                                    if (sectionSpinner.getSelectedItemId() != 0) {
                                                                        sectionId = elogLearningAreaItemIds.get(position);
                                                                        elogSectionName = elogLearningAreaNames.get(position);
                                                                        System.out.println("section" + sectionId + elogSectionName + position);
                                                                        // Row minus one, because row 0 is the placeholder,
                                                                        // so the first real section gives 0.
                                                                        lastSavedRow = sectionSpinner.getSelectedItemPosition() - 1;
                                                                        Editor ed = preferences.edit();
                                                                        ed.putString("elog_gradename", elogGradeName);
                                                                        ed.putString("elog_sectionname", elogSectionName);
                                                                        ed.putInt("elog_gradeid", gradeId);
                                                                        ed.putInt("elog_sectionid", sectionId);
                                                                        // apply queues the write and commit writes it
                                                                        // synchronously, and both carry the same four
                                                                        // values. On the next visit initViews finds
                                                                        // elog_gradename set and goes through
                                                                        // restoreGradeSelection, which preselects these
                                                                        // names.
                                                                        ed.apply();
                                                                        ed.commit();
                                                                        learningAreaNames.clear();
                                                                        learningAreaIds.clear();
                                                                        int gradeId;
                                                                        // this local gradeId hides the field, so the
                                                                        // learning-area list follows syllabusId, not the
                                                                        // grade just picked.
                                                                        gradeId=syllabusId;
                                                                        // The lists were just cleared, so this puts the
                                                                        // placeholder back at index 0. learningAreaIds gets
                                                                        // its matching 0 as the first add in each branch
                                                                        // below.
                                                                        learningAreaNames.add("Select Learning Area");
                                                                        // syllabus 4 gets twelve learning areas; any other
                                                                        // value gets five.
                                                                        if (gradeId == 4) {
                                                                            learningAreaNames.add("English");
                                                                            learningAreaNames.add("Maths");
                                                                            learningAreaNames.add("Rhymes");
                                                                            learningAreaNames.add("Phonics");
                                                                            learningAreaNames.add("Zumba");
                                                                            learningAreaNames.add("Drawing");
                                                                            learningAreaNames.add("Awareness");
                                                                            learningAreaNames.add("Handwriting");
                                                                            learningAreaNames.add("Story");
                                                                            learningAreaNames.add("Wellness");
                                                                            learningAreaNames.add("PET");
                                                                            learningAreaNames.add("Scrap Work");
                                                                            // Ids follow the names above one for one, starting
                                                                            // with 0 for the placeholder, so both lists end with
                                                                            // thirteen entries.
                                                                            learningAreaIds.add(0);
                                                                            learningAreaIds.add(2);
                                                                            learningAreaIds.add(3);
                                                                            learningAreaIds.add(58);
                                                                            learningAreaIds.add(59);
                                                                            learningAreaIds.add(60);
                                                                            learningAreaIds.add(67);
                                                                            learningAreaIds.add(61);
                                                                            learningAreaIds.add(62);
                                                                            learningAreaIds.add(63);
                                                                            learningAreaIds.add(64);
                                                                            learningAreaIds.add(48);
                                                                            learningAreaIds.add(65);
                                                                        } else {
                                                                            learningAreaNames.add("Literacy");
                                                                            learningAreaNames.add("Numeracy");
                                                                            learningAreaNames.add("Circle time");
                                                                            learningAreaNames.add("Skill");
                                                                            learningAreaNames.add("Extended Activities");
                                                                            // Six entries in each list: the placeholder and five
                                                                            // areas.
                                                                            learningAreaIds.add(0);
                                                                            learningAreaIds.add(22);
                                                                            learningAreaIds.add(25);
                                                                            learningAreaIds.add(82);
                                                                            learningAreaIds.add(79);
                                                                            learningAreaIds.add(73);
                                                                        }
                                                                        // The form is prepared only now, after a section is
                                                                        // picked: the database is opened, the table is
                                                                        // ensured and setupViews binds every row. Picking
                                                                        // another section runs setupViews again. That sets
                                                                        // fresh adapters and listeners on the same views,
                                                                        // resets the date to today and greys out clear 1,
                                                                        // add and submit.
                                                                        dbHelper = new DatabaseHelper(getActivity());
                                                                        openDatabase();
                                                                        createTable();
                                                                        setupViews();
                                                                    } else {
                                                                        // The placeholder section was picked. A Select
                                                                        // Subject entry with id 0 is added to the
                                                                        // learning-area lists, and only period1Spinner gets
                                                                        // a fresh adapter over them.
                                                                        learningAreaNames.add("Select Subject");
                                                                        learningAreaIds.add(0);
                                                                        ArrayAdapter<String> commonAdapter = new ArrayAdapter<String>(requireContext(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
                                                                        period1Spinner.setAdapter(commonAdapter);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onNothingSelected(AdapterView<?> parent) {

                                                                }
                                                            });
                                                        }
                                                    }
                                               }
                                               else {
                                                   // placeholder row selected: reset and disable the section spinner
                                                   elogLearningAreaNames.clear();
                                                   elogLearningAreaItemIds.clear();
                                                   elogLearningAreaNames.add(0, "Select Section");
                                                   elogLearningAreaItemIds.add(0, 0);
                                                   secondAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, elogLearningAreaNames);
                                                   sectionSpinner.setAdapter(secondAdapter);
                                                   sectionSpinner.setEnabled(false);
                                                   // Only period1Spinner gets the new adapter. The
                                                   // other period spinners keep whatever setupViews
                                                   // last gave them.
                                                   learningAreaNames.add("Select Subject");
                                                   learningAreaIds.add(0);
                                                   ArrayAdapter<String> commonAdapter = new ArrayAdapter<String>(requireContext(), R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
                                                   period1Spinner.setAdapter(commonAdapter);
                                               }
                                           }

                                           @Override
                                           public void onNothingSelected(AdapterView<?> parent) {

                                           }
                                       });
                                   }
                                }
                            }
                        }
                    } else if (getActivity() == null) {
                        return;
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // For an unsuccessful response Retrofit leaves body() null and puts the
                    // payload in errorBody().
                    ApiResponse listResult = response.body();
                    // For 400, 401 and 204 the error body is parsed as JSON and its status field
                    // is shown. A parse failure or a missing field falls to the catch, which shows
                    // the generic server error instead. Any other failing code reaches the
                    // listResult == null branch and shows the server error.
                    if(response.code()==400 || response.code()==401 || response.code()==204)
                    {
                        try {
                            if (getActivity() != null) {
                                JSONObject obj = new JSONObject(response.errorBody().string());
                                Toast.makeText(getActivity(), obj.getString("status"), Toast.LENGTH_LONG).show();
                            } else {
                                return;
                            }
                        } catch (Exception e) {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                            } else {
                                return;
                            }
                        }
                    } else if(listResult==null)
                    {
                        if(getActivity() != null)
                        {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }else{
                            return;
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                // A failure while ConnectivityReceiver reports a connection is shown as a server
                // error. Otherwise it is shown as a lost internet connection.
                if(ConnectivityReceiver.isConnected())
                {
                    call.cancel();
                    if(getActivity() != null)
                    {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }else{
                        return;
                    }
                }else
                {
                    if(getActivity() != null)
                    {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.internet_disconnected), Toast.LENGTH_SHORT).show();
                    }else{
                        return;
                    }
                }
            }
        });
    }

    /**
     * Same request and grade filtering as loadGradeSpinner, used when a grade name is already
     * saved. It preselects the saved grade and section by name, and its section listener only
     * records a new choice in preferences. It does not rebuild the learning areas or call
     * setupViews, because initViews, running on the same main thread, has done both before this
     * response can be delivered.
     */
    private void restoreGradeSelection(final String schoolYear, final String term, final int grade_id, final int year_id) {
        final Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).getHomeworkGradeSubject(schoolYear, term, grade_id, year_id);
        call.enqueue(new Callback<ApiResponse>() {


            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
            {
                if (response.isSuccessful())
                {
                    ApiResponse listResult = response.body();
                    if (listResult != null) {
                        if (listResult.getStatusCode()==200) {
                            int i;
                            // Unlike loadGradeSpinner, the learning-area lists are left alone
                            // here, since initViews fills them right after starting this call.
                            gradeNames.clear();
                            elogLearningAreaIds.clear();
                            elogLearningAreaNames.clear();
                            elogLearningAreaItemIds.clear();
                            gradeNames.add(0, "Select Grade");
                            elogLearningAreaIds.add(0, 0);
                            // maps each spinner row to its index in the response list
                            final ArrayList<Integer> gradePosition = new ArrayList<Integer>();
                            gradePosition.clear();
                            gradePosition.add(0);
                            for (i = 0; i < listResult.getGradeBasedSubjects().size(); i++) {
                                if (listResult.getGradeBasedSubjects().get(i).getGrade() != null && listResult.getGradeBasedSubjects().get(i).getGradeId() != null) {
                                    if ((listResult.getGradeBasedSubjects().get(i).getGradeId() == 13) || (listResult.getGradeBasedSubjects().get(i).getGradeId() == 14) || (listResult.getGradeBasedSubjects().get(i).getGradeId() == 15)) {
                                        elogLearningAreaIds.add(listResult.getGradeBasedSubjects().get(i).getGradeId());
                                        gradeNames.add(listResult.getGradeBasedSubjects().get(i).getGrade());
                                        gradePosition.add(i);
                                        firstAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, gradeNames);
                                        gradeSpinner.setAdapter(firstAdapter);
                                        // preselect the grade saved earlier
                                        int position=firstAdapter.getPosition(preferences.getString("elog_gradename", ""));
                                        // getPosition looks the saved name up by equality, and a
                                        // saved grade that is no longer in the filtered list
                                        // yields -1. The selection is applied before the listener
                                        // below is attached.
                                        gradeSpinner.setSelection(position);
                                        gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int posnGrade, long id) {
                                                if (gradeSpinner.getSelectedItemId() != 0) {
                                                    gradeId = elogLearningAreaIds.get(posnGrade);
                                                    elogGradeName = gradeNames.get(posnGrade);
                                                    int j;
                                                    System.out.println("grade" + gradeId + elogGradeName + posnGrade + gradePosition.get(posnGrade));
                                                    sectionSpinner.setEnabled(true);
                                                    elogLearningAreaNames.clear();
                                                    elogLearningAreaItemIds.clear();
                                                    elogLearningAreaNames.add(0, "Select Section");
                                                    elogLearningAreaItemIds.add(0, 0);
                                                    // Sections come from the response entry mapped
                                                    // through gradePosition, as in loadGradeSpinner.
                                                    for (j = 0; j < listResult.getGradeBasedSubjects().get((gradePosition.get(posnGrade).intValue())).getSectionDetails().size(); j++) {
                                                        if (listResult.getGradeBasedSubjects().get(gradePosition.get(posnGrade)).getSectionDetails().get(j).getSection() != null && listResult.getGradeBasedSubjects().get(gradePosition.get(posnGrade)).getSectionDetails().get(j).getSectionId() != null) {
                                                            elogLearningAreaItemIds.add(listResult.getGradeBasedSubjects().get(gradePosition.get(posnGrade)).getSectionDetails().get(j).getSectionId());
                                                            elogLearningAreaNames.add(listResult.getGradeBasedSubjects().get(gradePosition.get(posnGrade)).getSectionDetails().get(j).getSection());
                                                            secondAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, elogLearningAreaNames);
                                                            sectionSpinner.setAdapter(secondAdapter);
                                                            // preselect the section saved earlier
                                                            int position=secondAdapter.getPosition(preferences.getString("elog_sectionname", ""));
                                                            // This runs again for each section added, so by the
                                                            // end of the loop the saved name is looked up in the
                                                            // full section list.
                                                            sectionSpinner.setSelection(position);
                                                            sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                                @Override
                                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                                    // Only a real section changes the saved choice.
                                                                    // Picking the placeholder here leaves preferences
                                                                    // and sectionId as they were.
                                                                    if (sectionSpinner.getSelectedItemId() != 0) {
                                                                        sectionId = elogLearningAreaItemIds.get(position);
                                                                        elogSectionName = elogLearningAreaNames.get(position);
                                                                        System.out.println("section" + sectionId + elogSectionName + position);
                                                                        lastSavedRow = sectionSpinner.getSelectedItemPosition() - 1;
                                                                        Editor ed = preferences.edit();
                                                                        ed.putString("elog_gradename", elogGradeName);
                                                                        ed.putString("elog_sectionname", elogSectionName);
                                                                        ed.putInt("elog_gradeid", gradeId);
                                                                        ed.putInt("elog_sectionid", sectionId);
                                                                        ed.apply();
                                                                        ed.commit();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onNothingSelected(AdapterView<?> parent) {

                                                                }
                                                            });
                                                        }

                                                    }
                                                } else {
                                                    // placeholder row selected: reset and disable the section spinner
                                                    elogLearningAreaNames.clear();
                                                    elogLearningAreaItemIds.clear();
                                                    elogLearningAreaNames.add(0, "Select Section");
                                                    elogLearningAreaItemIds.add(0, 0);
                                                    secondAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, elogLearningAreaNames);
                                                    sectionSpinner.setAdapter(secondAdapter);
                                                    // Disabling the section spinner keeps a section from
                                                    // being chosen until a grade is picked again.
                                                    sectionSpinner.setEnabled(false);
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });
                                    }
                                }
                            }
                        }
                    } else if (getActivity() == null) {
                        return;
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    ApiResponse listResult = response.body();
                    if(response.code()==400 || response.code()==401    || response.code()==204)
                    {
                        try {
                            if (getActivity() != null) {
                                JSONObject obj = new JSONObject(response.errorBody().string());
                                Toast.makeText(getActivity(), obj.getString("status"), Toast.LENGTH_LONG).show();
                            } else {
                                return;
                            }
                        } catch (Exception e) {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                            } else {
                                return;
                            }
                        }
                    }
                    else if(listResult==null)
                    {
                        if(getActivity() != null)
                        {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }else{
                            return;
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                if(ConnectivityReceiver.isConnected())
                {
                    call.cancel();
                    if(getActivity() != null)
                    {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }else{
                        return;
                    }
                }else
                {
                    if(getActivity() != null)
                    {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.internet_disconnected), Toast.LENGTH_SHORT).show();
                    }else{
                        return;
                    }
                }
            }
        });
    }

    /**
     * Binds every view, loads the user from preferences and then routes by role before the form is
     * prepared. Role 2 uses the grade and section saved earlier, roles 20 and 4 choose them with
     * the two spinners, and any other role is sent to ElogGradeFragment. The method returns early
     * on each redirect and when no grade is saved, and in those cases it does not reach
     * openDatabase, createTable or setupViews.
     */
    private void initViews(View view) {
        gradeNameText = (TextView) view.findViewById(R.id.gradename_txt);
        dateText = (TextView) view.findViewById(R.id.date_txt);
        dayText = (TextView) view.findViewById(R.id.day_txt);
        dateImage = (ImageView) view.findViewById(R.id.date_img);

        activityCard1 = (CardView) view.findViewById(R.id.card_view1);
        period1Spinner = (Spinner) view.findViewById(R.id.spinner_learning_area1);
        activities1Input = (EditText) view.findViewById(R.id.learning_activity1);
        editHomeConnect1 = (EditText) view.findViewById(R.id.home_connect1);
        saveButton1 = (AppCompatButton) view.findViewById(R.id.btn_save1);
        clearButton1 = (AppCompatButton) view.findViewById(R.id.remove1);

        activityCard2 = (CardView) view.findViewById(R.id.card_view2);
        period2Spinner = (Spinner) view.findViewById(R.id.spinner_learning_area2);
        activities2Input = (EditText) view.findViewById(R.id.learning_activity2);
        editHomeConnect2 = (EditText) view.findViewById(R.id.home_connect2);
        saveButton2 = (AppCompatButton) view.findViewById(R.id.btn_save2);
        clearButton2 = (AppCompatButton) view.findViewById(R.id.remove2);

        activityCard3 = (CardView) view.findViewById(R.id.card_view3);
        period3Spinner = (Spinner) view.findViewById(R.id.spinner_learning_area3);
        activities3Input = (EditText) view.findViewById(R.id.learning_activity3);
        editHomeConnect3 = (EditText) view.findViewById(R.id.home_connect3);
        saveButton3 = (AppCompatButton) view.findViewById(R.id.btn_save3);
        clearButton3 = (AppCompatButton) view.findViewById(R.id.remove3);

        activityCard4 = (CardView) view.findViewById(R.id.card_view4);
        period4Spinner = (Spinner) view.findViewById(R.id.spinner_learning_area4);
        activities4Input = (EditText) view.findViewById(R.id.learning_activity4);
        editHomeConnect4 = (EditText) view.findViewById(R.id.home_connect4);
        saveButton4 = (AppCompatButton) view.findViewById(R.id.btn_save4);
        clearButton4 = (AppCompatButton) view.findViewById(R.id.remove4);

        activityCard5 = (CardView) view.findViewById(R.id.card_view5);
        period5Spinner = (Spinner) view.findViewById(R.id.spinner_learning_area5);
        activities5Input = (EditText) view.findViewById(R.id.learning_activity5);
        editHomeConnect5 = (EditText) view.findViewById(R.id.home_connect5);
        saveButton5 = (AppCompatButton) view.findViewById(R.id.btn_save5);
        clearButton5 = (AppCompatButton) view.findViewById(R.id.remove5);

        activityCard6 = (CardView) view.findViewById(R.id.card_view6);
        period6Spinner = (Spinner) view.findViewById(R.id.spinner_learning_area6);
        activities6Input = (EditText) view.findViewById(R.id.learning_activity6);
        editHomeConnect6 = (EditText) view.findViewById(R.id.home_connect6);
        saveButton6 = (AppCompatButton) view.findViewById(R.id.btn_save6);
        clearButton6 = (AppCompatButton) view.findViewById(R.id.remove6);

        activityCard7 = (CardView) view.findViewById(R.id.card_view7);
        period7Spinner = (Spinner) view.findViewById(R.id.spinner_learning_area7);
        activitiesField7 = (EditText) view.findViewById(R.id.learning_activity7);
        editHomeConnect7 = (EditText) view.findViewById(R.id.home_connect7);
        saveButton7 = (AppCompatButton) view.findViewById(R.id.btn_save7);
        clearButton7 = (AppCompatButton) view.findViewById(R.id.remove7);

        activityCard8 = (CardView) view.findViewById(R.id.card_view8);
        spinnerPeriod8 = (Spinner) view.findViewById(R.id.spinner_learning_area8);
        activities8Input = (EditText) view.findViewById(R.id.learning_activity8);
        editHomeConnect8 = (EditText) view.findViewById(R.id.home_connect8);
        saveButton8 = (AppCompatButton) view.findViewById(R.id.btn_save8);
        clearButton8 = (AppCompatButton) view.findViewById(R.id.remove8);

        noteInput = (EditText) view.findViewById(R.id.ed_note);
        attachLayout = (LinearLayout) view.findViewById(R.id.ll_attach_img);
        attachImageView = (ImageView) view.findViewById(R.id.attach_img);

        imageLayout1 = (LinearLayout) view.findViewById(R.id.ll_img1);
        imagePreview1 = (ImageView) view.findViewById(R.id.dlm_img1);
        imageTag1 = (TextView) view.findViewById(R.id.dlm_image_tag1);
        removeImageButton1 = (TextView) view.findViewById(R.id.removeimg1);

        imageLayout2 = (LinearLayout) view.findViewById(R.id.ll_img2);
        imagePreview2 = (ImageView) view.findViewById(R.id.dlm_img2);
        imageTag2 = (TextView) view.findViewById(R.id.dlm_image_tag2);
        removeImageButton2 = (TextView) view.findViewById(R.id.removeimg2);

        imageLayout3 = (LinearLayout) view.findViewById(R.id.ll_img3);
        imagePreview3 = (ImageView) view.findViewById(R.id.dlm_img3);
        imageTag3 = (TextView) view.findViewById(R.id.dlm_image_tag3);
        removeImageButton3 = (TextView) view.findViewById(R.id.removeimg3);

        submitButton = (AppCompatButton) view.findViewById(R.id.submit_btn);
        addPeriodButton = (AppCompatButton) view.findViewById(R.id.btn_add);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        gradeSpinner = (Spinner) view.findViewById(R.id.spinner_grade);
        sectionSpinner = (Spinner) view.findViewById(R.id.spinner_section);

        // Created here, before either Retrofit call, because the callbacks clear and fill these
        // lists.
        gradeNames = new ArrayList<>();
        elogLearningAreaNames = new ArrayList<>();
        elogLearningAreaIds = new ArrayList<>();
        elogLearningAreaItemIds = new ArrayList<>();
        gradeIds = new ArrayList<>();
        sectionNames = new ArrayList<>();
        sectionIds = new ArrayList<>();

        Context context = getActivity();
        // context is the host activity. onCreateView only runs while the fragment is attached, so
        // it is non-null here.
        preferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userId = preferences.getInt("userid", 0);
        schoolName = preferences.getString("schoolname", "");
        gradeName = preferences.getString("gradename", "");
        gradeId = preferences.getInt("gradeid", 0);
        roleId = preferences.getInt("role", 0);
        // The elog_ values are the grade and section saved by the section listeners. They drive
        // both the role 2 check and the restore path.
        elogGradeId = preferences.getInt("elog_gradeid", 0);
        elogGradeName = preferences.getString("elog_gradename", "");
        elogSectionId = preferences.getInt("elog_sectionid", 0);
        elogSectionName = preferences.getString("elog_sectionname", "");
        syllabusId = preferences.getInt("syllabusid", 0);
        email = preferences.getString("email", "");
        md5Password = preferences.getString("md5_password", "");
        token = preferences.getString("token", "");
        // A new, empty list on each view creation, so images from an earlier view are not carried
        // over.
        selectedImageUris = new ArrayList<>();

        // Sends the user's credentials, ids and the labels DLM and Post DLM through
        // DetailsSubmitter each time the view is built.
        DetailsSubmitter.submitDetails(email, md5Password, userId, roleId, "DLM", "Post DLM", token, "mobile");

        // Role 2 never sees the spinners, because its grade and section come from preferences.
        if (roleId == 2) {
            progressBar.setVisibility(View.INVISIBLE);
            gradeSpinner.setVisibility(View.GONE);
            sectionSpinner.setVisibility(View.GONE);

            // Without a matching grade selection, switch to the grade picker instead
            if (preferences.getInt("elog_gradeid", 0) != preferences.getInt("gradeid", 0)) {
                // The replacement is requested from inside onCreateView. The method returns so
                // that none of the form setup runs for a view that is being swapped out.
                ElogGradeFragment elogGradeFragment = new ElogGradeFragment();
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, elogGradeFragment);
                transaction.commit();
                return;
            }

            // The check above means gradeId, read from gradeid, equals the saved elog_gradeid
            // here, so inserted rows carry the grade shown in this label.
            gradeNameText.setText("GRADE " + elogGradeName + " " + elogSectionName);
            sectionId = elogSectionId;

            // Learning area ids follow the order of the names
            if (syllabusId == 4) {
                learningAreaNames.add("Select Learning Area");
                learningAreaNames.add("English");
                learningAreaNames.add("Maths");
                learningAreaNames.add("Rhymes");
                learningAreaNames.add("Phonics");
                learningAreaNames.add("Zumba");
                learningAreaNames.add("Drawing");
                learningAreaNames.add("Awareness");
                learningAreaNames.add("Handwriting");
                learningAreaNames.add("Story");
                learningAreaNames.add("Wellness");
                learningAreaNames.add("PET");
                learningAreaNames.add("Scrap Work");
                learningAreaIds.add(0);
                learningAreaIds.add(2);
                learningAreaIds.add(3);
                learningAreaIds.add(58);
                learningAreaIds.add(59);
                learningAreaIds.add(60);
                learningAreaIds.add(67);
                learningAreaIds.add(61);
                learningAreaIds.add(62);
                learningAreaIds.add(63);
                learningAreaIds.add(64);
                learningAreaIds.add(48);
                learningAreaIds.add(65);
            } else {
                learningAreaNames.add("Select Learning Area");
                learningAreaNames.add("Literacy");
                learningAreaNames.add("Numeracy");
                learningAreaNames.add("Circle time");
                learningAreaNames.add("Skill");
                learningAreaNames.add("Extended Activities");
                learningAreaIds.add(0);
                learningAreaIds.add(22);
                learningAreaIds.add(25);
                learningAreaIds.add(82);
                learningAreaIds.add(79);
                learningAreaIds.add(73);
            }
            dbHelper = new DatabaseHelper(getActivity());
        } else {
            // Only roles 20 and 4 pick a grade and section on this screen. Role 2 was handled
            // above, and every other role is redirected.
            if (roleId != 20 && roleId != 4) {
                ElogGradeFragment elogGradeFragment = new ElogGradeFragment();
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, elogGradeFragment);
                transaction.commit();
                return;
            }

            // The grade label is hidden because the spinners show the choice instead.
            progressBar.setVisibility(View.INVISIBLE);
            gradeNameText.setVisibility(View.GONE);
            elogGradeName = preferences.getString("elog_gradename", "");
            elogSectionName = preferences.getString("elog_sectionname", "");
            System.out.println("ACOGRADE : " + elogGradeName);
            System.out.println("ACOSECTION : " + elogSectionName);

            // No grade saved yet. The server call fills the spinners, and the form is set up only
            // after a section is picked, from inside the section listener.
            if (elogGradeName.equalsIgnoreCase("")) {
                loadGradeSpinner(email, md5Password, userId, roleId);
                return;
            }

            // Cleared before filling so the lists hold exactly one copy when setupViews binds them
            // below.
            learningAreaNames.clear();
            learningAreaIds.clear();
            // This returns at once. Its response arrives later and only preselects the saved grade
            // and section.
            restoreGradeSelection(email, md5Password, userId, roleId);

            if (syllabusId == 4) {
                learningAreaNames.add("Select Learning Area");
                learningAreaNames.add("English");
                learningAreaNames.add("Maths");
                learningAreaNames.add("Rhymes");
                learningAreaNames.add("Phonics");
                learningAreaNames.add("Zumba");
                learningAreaNames.add("Drawing");
                learningAreaNames.add("Awareness");
                learningAreaNames.add("Handwriting");
                learningAreaNames.add("Story");
                learningAreaNames.add("Wellness");
                learningAreaNames.add("PET");
                learningAreaNames.add("Scrap Work");
                learningAreaIds.add(0);
                learningAreaIds.add(2);
                learningAreaIds.add(3);
                learningAreaIds.add(58);
                learningAreaIds.add(59);
                learningAreaIds.add(60);
                learningAreaIds.add(67);
                learningAreaIds.add(61);
                learningAreaIds.add(62);
                learningAreaIds.add(63);
                learningAreaIds.add(64);
                learningAreaIds.add(48);
                learningAreaIds.add(65);
            } else {
                learningAreaNames.add("Select Learning Area");
                learningAreaNames.add("Literacy");
                learningAreaNames.add("Numeracy");
                learningAreaNames.add("Circle time");
                learningAreaNames.add("Skill");
                learningAreaNames.add("Extended Activities");
                learningAreaIds.add(0);
                learningAreaIds.add(22);
                learningAreaIds.add(25);
                learningAreaIds.add(82);
                learningAreaIds.add(79);
                learningAreaIds.add(73);
            }
            dbHelper = new DatabaseHelper(getActivity());
        }

        // Reached for role 2 and for roles 20 and 4 with a saved grade. openDatabase must come
        // before createTable, which calls execSQL on the handle it opens, and setupViews comes
        // last because its handlers rely on both.
        openDatabase();
        createTable();
        setupViews();
    }

    /**
     * Asks the system for any openable image with multiple selection allowed. The picked items
     * come back to imagePickerLauncher, which adds them to selectedImageUris up to three.
     */
    private void launchImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        imagePickerLauncher.launch(intent);
    }

    /**
     * Opens the database file named by DatabaseHelper.DATABASE_NAME through the host activity, and
     * only when there is no open handle, so repeated calls from the save handlers keep the same
     * connection. getActivity() must be non-null, so this only works while the fragment is
     * attached.
     */
    public void openDatabase(){
        if (database == null || !database.isOpen()) {
            database = getActivity().openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
    }

    /**
     * Declares the add_dlm draft table with one row per period. Each row holds the ids it is filed
     * under, the date and day, the note, the row's learning area and texts, three image and tag
     * pairs, and the period number. IF NOT EXISTS makes the statement a no-op when the table is
     * already there, which is why the save handlers can call it on every save.
     */
    public void createTable() {
        StringBuilder createQuery = new StringBuilder();
        createQuery.append("CREATE TABLE IF NOT EXISTS ").append("add_dlm")
                .append("(").append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
                .append("userid").append(" INTEGER, ")
                .append("roleid").append(" INTEGER, ")
                .append("school_shortname").append(" VARCHAR, ")
                .append("gradeid").append(" INTEGER, ")
                .append("sectionid").append(" INTEGER, ")
                .append("date").append(" VARCHAR, ")
                .append("day").append(" VARCHAR, ")
                .append("note").append(" VARCHAR, ")
                .append("learning_area").append(" VARCHAR, ")
                .append("learning_area_id").append(" INTEGER, ")
                .append("learning_activities").append(" VARCHAR, ")
                .append("home_connect").append(" VARCHAR, ")
                .append("image1").append(" VARCHAR, ")
                .append("imagetag1").append(" VARCHAR, ")
                .append("image2").append(" VARCHAR, ")
                .append("imagetag2").append(" VARCHAR, ")
                .append("image3").append(" VARCHAR, ")
                .append("imagetag3").append(" VARCHAR, ")
                .append("period").append(" INTEGER );");

        // Needs an open handle, so initViews and the section listener call openDatabase first. The
        // save handlers call this before their own openDatabase and rely on the handle opened
        // earlier.
        database.execSQL(createQuery.toString());
    }

    /**
     * Turns base64 text back into a Bitmap. Text that is not valid base64 makes decode throw
     * IllegalArgumentException, which the catch turns into null. Valid base64 that is not an image
     * makes BitmapFactory return null as well, so a caller gets null in both cases.
     */
    public Bitmap decodeBase64Bitmap(String base64String) {
        try {
            byte[] decoded = Base64.decode(base64String, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Resets and wires the whole form. Each call sets the date to today, greys out clear 1, add
     * and submit, gives each of the eight period spinners a fresh adapter over learningAreaNames,
     * and attaches the click handlers. It can run more than once, from initViews and from each
     * section pick. Click and selection listeners replace the earlier ones on the same views,
     * while addTextChangedListener adds each new watcher beside the ones already attached.
     */
    public void setupViews() {
        // Nothing has been saved yet on a fresh form, so clearing row 1, adding periods and
        // submitting start disabled until row 1 is saved.
        clearButton1.setEnabled(false);
        clearButton1.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));

        addPeriodButton.setEnabled(false);
        addPeriodButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));

        submitButton.setEnabled(false);
        submitButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));

        // Date
        Locale inLocale = Locale.getDefault();
        // date is the yyyy-MM-dd value stored in the table, and dateDisplay is the dd-MM-yyyy text
        // shown on screen.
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
        dayLabel = dayText.getText().toString();
        // Day : is six characters, so substring(6) leaves just the name: Day : Friday gives
        // Friday.
        day = dayLabel.substring(6);

        // Opens a date picker that starts on today. The chosen date replaces date, dateDisplay,
        // the shown date and the day label.
        dateImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                pickerYear = cal.get(Calendar.YEAR);
                pickerMonth = cal.get(Calendar.MONTH);
                pickerDay = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are 0-based, hence the + 1. The parts are joined
                        // without zero padding, so month index 2 and day 5 give a date ending in
                        // -3-5, unlike the padded yyyy-MM-dd value set in setupViews.
                        date = year + "-" + ((monthOfYear + 1)) + "-" + dayOfMonth;
                        int month = monthOfYear + 1;
                        // dateDisplay uses slashes while the text view uses dashes. Only date and
                        // day are written to the table.
                        dateDisplay = dayOfMonth + "/" + month + "/" + year;
                        dateText.setText(dayOfMonth + "-" + month + "-" + year);
                        dateText.setTextColor(Color.BLACK);

                        // dayOfWeek expects a 1-based month, so the picker's month is shifted by
                        // one, and its 0 to 6 result picks the label below.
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
                        // The day field is cut from the label just set, the same way as in
                        // setupViews, so the two stay in step.
                        dayLabel = dayText.getText().toString();
                        day = dayLabel.substring(6);
                    }
                }, pickerYear, pickerMonth, pickerDay);
                // The minimum is one second before now and the maximum is now, so the picker only
                // allows today.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        // Each row gets its own adapter over the same learningAreaNames list, so every row offers
        // the same choices with the same ids.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), org.galvivio.velammaldigital.R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        period1Spinner.setAdapter(adapter);
        period1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any selection, including the placeholder at index 0, turns the save button on.
                // The save handler itself refuses index 0.
                saveButton1.setEnabled(true);
                saveButton1.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                // Name and id are read by the same index from the parallel lists. These fields are
                // what the INSERT and UPDATE for period 1 write.
                learningArea1 = learningAreaNames.get(i);
                learningAreaId1 = learningAreaIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Rows 2 to 8 repeat row 1's pattern, each writing its own learningAreaN and
        // learningAreaIdN.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(), org.galvivio.velammaldigital.R.layout.spinner_textview_viewhomework_admin, learningAreaNames);
        period2Spinner.setAdapter(adapter1);
        period2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton2.setEnabled(true);
                saveButton2.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                learningArea2 = learningAreaNames.get(i);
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
                learningArea3 = learningAreaNames.get(i);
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
                learningArea4 = learningAreaNames.get(i);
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
                learningArea5 = learningAreaNames.get(i);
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
                learningArea6 = learningAreaNames.get(i);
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
                learningArea7 = learningAreaNames.get(i);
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
                learningArea8 = learningAreaNames.get(i);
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

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton1.setEnabled(true);
                saveButton1.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                // Editing a row's activities shows the cursor there and hides it in the same row's
                // home-connect field. The save handler hides both once the row is stored.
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

        // The home-connect watchers mirror the activities ones. Any edit re-enables that row's
        // save button, so a stored row can be changed and saved again, and that second save takes
        // the UPDATE path.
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


        // Opens the system picker, whose results come back through imagePickerLauncher.
        attachImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchImagePicker();
            }
        });

        // Removes the first URI for any count from 1 to 3, clears slot 1's preview and tag, and
        // hides slot 1. With an empty list nothing is removed, but slot 1 is still hidden.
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
                // Hiding imageLayout1 is what keeps encodedFirstImage out of the saved row, since
                // submit decides from visibility alone. Example: with three images, removing the
                // first leaves two URIs with slots 2 and 3 visible, so submit stores an empty
                // image1 and keeps image2 and image3.
                imageLayout1.setVisibility(View.GONE);
                attachLayout.setVisibility(View.VISIBLE);
            }
        });

        // With one URI held, that entry goes and slot 1 is cleared. With two or three, the URI at
        // index 1 goes and slot 2 is cleared.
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
                // Slot 2's layout is hidden in every case, so submit leaves encodedSecondImage out
                // of the row.
                imageLayout2.setVisibility(View.GONE);
            }
        });

        // The last URI in the list is removed. Slot 1's preview is cleared when one URI was held,
        // and slot 3's otherwise. Slot 3's layout is hidden in every case.
        removeImageButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedImageUris.size() == 1) {
                    selectedImageUris.remove(0);
                    imagePreview1.setImageResource(0);
                    imageTag1.setText("");
                } else if (selectedImageUris.size() == 2) {
                    selectedImageUris.remove(1);
                    imagePreview3.setImageResource(0);
                    imageTag3.setText("");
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
                // periodCount starts at 1 for the first card, so the first click makes it 2 and
                // shows card 2.
                periodCount++;
                System.out.println("@@@@@@" + periodCount);
                View nextCard = null;
                // Each case also makes the earlier cards visible, so every card up to the new
                // count is shown. Example: at count 4, cards 2 and 3 are set visible and card 4 is
                // the one revealed.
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
                // After revealing a card the button is greyed out until a row save turns it back
                // on, so a new card appears only after a save.
                if (nextCard != null) {
                    nextCard.setVisibility(View.VISIBLE);
                    addPeriodButton.setEnabled(false);
                    addPeriodButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                }
                // Keeps the button gone for any count of 8 or more.
                if (periodCount >= 8) {
                    addPeriodButton.setVisibility(View.GONE);
                }
            }
        });

        // Row 1's save checks the date, both texts and the spinner, flags each problem it finds,
        // and writes period 1 to add_dlm only when all of them pass.
        saveButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activities1 = activities1Input.getText().toString().trim();
                // Apostrophes are doubled so the text can sit inside a single-quoted SQL literal:
                // it's becomes it''s, which SQLite stores as it's. The learning-area name is not
                // doubled, because it comes from the fixed lists, none of which contains an
                // apostrophe.
                activitiesEscaped1 = activities1.replace("'", "''");
                homeConnect1 = editHomeConnect1.getText().toString().trim();
                homeConnectEscaped1 = homeConnect1.replace("'", "''");
                period1 = 1;
                // The checks are separate ifs rather than a chain, so every missing piece is
                // flagged in one tap.
                if (dateText.getText().toString().equalsIgnoreCase("Select date")) {
                    dateText.setTextColor(Color.RED);
                    Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
                }
                if (activitiesEscaped1.isEmpty()) {
                    activities1Input.setError(getString(org.galvivio.velammaldigital.R.string.la_err));
                }
                if (homeConnectEscaped1.isEmpty()) {
                    editHomeConnect1.setError(getString(org.galvivio.velammaldigital.R.string.hc_err));
                }
                // Id 0 is the placeholder row. The message is written into the spinner's shown
                // row, which relies on the row layout being a TextView.
                if (period1Spinner.getSelectedItemId() == 0L) {
                    TextView selectedView = (TextView) period1Spinner.getSelectedView();
                    selectedView.setText("Please select learning area");
                    selectedView.setTextColor(Color.RED);
                }
                // The same four conditions as the checks above, each reversed, and only when all
                // of them hold is anything written.
                if (!dateText.getText().toString().equalsIgnoreCase("Select date")
                        && period1Spinner.getSelectedItemId() != 0L && !activitiesEscaped1.isEmpty() && !homeConnectEscaped1.isEmpty()) {
                    // A new DatabaseHelper is made on every save that passes. createTable() and
                    // openDatabase() run before the statement, so userId, roleId, schoolShortname,
                    // gradeId, sectionId and database must hold their values by the time the SQL
                    // is built.
                    dbHelper = new DatabaseHelper(getActivity());
                    createTable();
                    openDatabase();
                    // Counts valid saves of row 1 since the fragment was created. Clear 1 does not
                    // reset it, so after a clear the next save updates the blanked row instead of
                    // inserting a second one.
                    saveCount1++;
                    // A form that Edit opens starts its counts at 0, so a first save updates the
                    // period's row when the draft already holds one.
                    if (saveCount1 == 1 && DatabaseUtils.queryNumEntries(database, "add_dlm", "period = ?", new String[]{String.valueOf(period1)}) == 0) {
                        // Numbers are quoted too, and SQLite's type affinity stores numeric text
                        // in the INTEGER columns as integers. gradeId, sectionId, date and day are
                        // whatever the fields hold at this moment, and the UPDATE below does not
                        // touch them, so a later change to any of them is not written back to this
                        // row.
                        database.execSQL("INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES('"
                                + userId + "','" + roleId + "','" + schoolShortname + "', '" + gradeId + "','"
                                + sectionId + "','" + date + "','" + day + "','" + learningArea1 + "','"
                                + learningAreaId1 + "','" + activitiesEscaped1 + "','" + homeConnectEscaped1 + "','" + period1 + "');");
                    } else if (saveCount1 >= 1) {
                        // A later save, or a first save when a period 1 row already exists,
                        // changes only the learning area and the two texts. The filing ids, date
                        // and day keep the values they were inserted with.
                        database.execSQL(" UPDATE add_dlm SET learning_area = '" + learningArea1 + "', learning_area_id = '"
                                + learningAreaId1 + "', learning_activities = '" + activitiesEscaped1 + "', home_connect = '"
                                + homeConnectEscaped1 + "' WHERE period = '" + period1 + "'");
                    }
                    // The save button stays grey until a watcher or spinner sees a change. The
                    // row's clear button, add period and submit are turned on.
                    saveButton1.setEnabled(false);
                    saveButton1.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                    addPeriodButton.setEnabled(true);
                    addPeriodButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                    clearButton1.setEnabled(true);
                    clearButton1.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                    // Only row 1's save enables submit, because submit writes the day's date, note
                    // and images onto the period 1 row.
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                    activities1Input.setCursorVisible(false);
                    editHomeConnect1.setCursorVisible(false);
                }
            }
        });

        // Resets row 1's inputs and blanks its stored columns.
        clearButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period1Spinner.setSelection(0);
                activities1Input.getText().clear();
                editHomeConnect1.getText().clear();
                period1 = 1;
                clearButton1.setEnabled(false);
                clearButton1.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                // Period 1's row is blanked rather than deleted, because submit writes its date,
                // note and images with WHERE period = 1 and needs that row to exist. saveCount1 is
                // left as it is, so the next save takes the UPDATE path.
                database.execSQL(" UPDATE add_dlm SET learning_area = '', learning_area_id = '', learning_activities = '', home_connect = '' WHERE period = '"
                        + period1 + "'");
                // Add period and submit go grey, so nothing further can be done until row 1 is
                // saved again.
                addPeriodButton.setEnabled(false);
                addPeriodButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                submitButton.setEnabled(false);
                submitButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
            }
        });

        // Rows 2 to 8 follow row 1's save logic, except that they make no date check and do not
        // touch submit.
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
                // The same reversed checks as the flags above, so a row with any missing piece
                // writes nothing.
                if (period2Spinner.getSelectedItemId() != 0L && !activitiesEscaped2.isEmpty() && !homeConnectEscaped2.isEmpty()) {
                    dbHelper = new DatabaseHelper(getActivity());
                    createTable();
                    openDatabase();
                    saveCount2++;
                    // Inserts on the first save of this row when no period 2 row exists, and
                    // otherwise updates, exactly as row 1 does.
                    if (saveCount2 == 1 && DatabaseUtils.queryNumEntries(database, "add_dlm", "period = ?", new String[]{String.valueOf(period2)}) == 0) {
                        database.execSQL("INSERT INTO add_dlm (userid,roleid,school_shortname,gradeid,sectionid,date,day,learning_area,learning_area_id,learning_activities,home_connect,period ) VALUES('"
                                + userId + "','" + roleId + "','" + schoolShortname + "', '" + gradeId + "','"
                                + sectionId + "','" + date + "','" + day + "','" + learningArea2 + "','"
                                + learningAreaId2 + "','" + activitiesEscaped2 + "','" + homeConnectEscaped2 + "','" + period2 + "');");
                    } else if (saveCount2 >= 1) {
                        database.execSQL(" UPDATE add_dlm SET learning_area = '" + learningArea2 + "', learning_area_id = '"
                                + learningAreaId2 + "', learning_activities = '" + activitiesEscaped2 + "', home_connect = '"
                                + homeConnectEscaped2 + "' WHERE period = '" + period2 + "'");
                    }
                    saveButton2.setEnabled(false);
                    saveButton2.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                    activities2Input.setCursorVisible(false);
                    editHomeConnect2.setCursorVisible(false);
                    // Saving any of rows 1 to 7 lets one more card be added.
                    addPeriodButton.setEnabled(true);
                    addPeriodButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                    clearButton2.setEnabled(true);
                    clearButton2.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape));
                }
            }
        });

        // Unlike clear 1, this deletes the stored row.
        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period2Spinner.setSelection(0);
                activities2Input.getText().clear();
                editHomeConnect2.getText().clear();
                period2 = 2;
                // Resetting the counter to 0 means the next save counts 1. With no period 2 row
                // left after the delete, that save inserts a fresh row.
                saveCount2 = 0;
                clearButton2.setEnabled(false);
                clearButton2.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                database.execSQL(" DELETE FROM add_dlm WHERE period = '" + period2 + "'");
            }
        });

        // Row 3 repeats row 2's save logic for period 3, and rows 4 to 7 do the same for their own
        // periods.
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
                    createTable();
                    openDatabase();
                    saveCount3++;
                    if (saveCount3 == 1 && DatabaseUtils.queryNumEntries(database, "add_dlm", "period = ?", new String[]{String.valueOf(period3)}) == 0) {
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
                saveCount3 = 0;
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
                    createTable();
                    openDatabase();
                    saveCount4++;
                    if (saveCount4 == 1 && DatabaseUtils.queryNumEntries(database, "add_dlm", "period = ?", new String[]{String.valueOf(period4)}) == 0) {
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
                saveCount4 = 0;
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
                    createTable();
                    openDatabase();
                    saveCount5++;
                    if (saveCount5 == 1 && DatabaseUtils.queryNumEntries(database, "add_dlm", "period = ?", new String[]{String.valueOf(period5)}) == 0) {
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
                saveCount5 = 0;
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
                    createTable();
                    openDatabase();
                    saveCount6++;
                    if (saveCount6 == 1 && DatabaseUtils.queryNumEntries(database, "add_dlm", "period = ?", new String[]{String.valueOf(period6)}) == 0) {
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
                saveCount6 = 0;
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
                    createTable();
                    openDatabase();
                    saveCount7++;
                    if (saveCount7 == 1 && DatabaseUtils.queryNumEntries(database, "add_dlm", "period = ?", new String[]{String.valueOf(period7)}) == 0) {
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
                saveCount7 = 0;
                clearButton7.setEnabled(false);
                clearButton7.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                database.execSQL(" DELETE FROM add_dlm WHERE period = '" + period7 + "'");
            }
        });

        // Row 8 is the last card, so its save turns on only its clear button and leaves add period
        // alone, since that button is already hidden at count 8.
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
                    createTable();
                    openDatabase();
                    saveCount8++;
                    if (saveCount8 == 1 && DatabaseUtils.queryNumEntries(database, "add_dlm", "period = ?", new String[]{String.valueOf(period8)}) == 0) {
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
                saveCount8 = 0;
                clearButton8.setEnabled(false);
                clearButton8.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                database.execSQL(" DELETE FROM add_dlm WHERE period = '" + period8 + "'");
            }
        });

        // Stores date, note and images on the first period row, then opens the preview
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The note and tag texts are trimmed and their apostrophes doubled for the SQL
                // literals. The tags are written in every branch below, whether or not images are
                // present.
                noteText = noteInput.getText().toString().trim().replace("'", "''");
                imageTagText1 = imageTag1.getText().toString().trim().replace("'", "''");
                imageTagText2 = imageTag2.getText().toString().trim().replace("'", "''");
                imageTagText3 = imageTag3.getText().toString().trim().replace("'", "''");
                period1 = 1;
                // Without a date the user is told and nothing is written. The else-if is the exact
                // opposite test, so one of the two branches always runs.
                if (dateText.getText().toString().equalsIgnoreCase("Select date")) {
                    dateText.setTextColor(Color.RED);
                    Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
                } else if (!dateText.getText().toString().equalsIgnoreCase("Select date")) {
                    // The eight ifs below cover every VISIBLE or GONE combination of the three
                    // slots, so exactly one UPDATE runs when each layout is one of those two. Each
                    // writes the encoded text for a visible slot and an empty string for a hidden
                    // one. Example: with slots 1 and 3 visible and slot 2 hidden, the fourth block
                    // matches and stores encodedFirstImage, an empty image2 and encodedThirdImage.
                    if (imageLayout1.getVisibility() == View.GONE && imageLayout2.getVisibility() == View.GONE
                            && imageLayout3.getVisibility() == View.GONE) {
                        // No images, so all three image columns are emptied. Every block targets
                        // the period 1 row, so the note, date and images are stored only there.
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
                    // Submit goes grey after the write so that a second tap does not repeat it.
                    // Saving row 1 turns it on again.
                    submitButton.setEnabled(false);
                    submitButton.setBackground(getResources().getDrawable(org.galvivio.velammaldigital.R.drawable.rounded_shape_grey));
                    // No extras are passed. The data the preview needs was just written to
                    // add_dlm.
                    Intent intent = new Intent(getContext(), PreviewaddDLMTeacherActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Creates the form view. The drawer is unlocked, the layout is inflated and initViews binds
     * and sets everything up before the view is returned. When initViews switches to
     * ElogGradeFragment, this view is still returned, and the committed transaction replaces the
     * fragment once it runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NavigationActivity.unlockDrawer();
        View view = inflater.inflate(R.layout.fragment_add_dlm_teacher, container, false);
        initViews(view);
        return view;
    }
}
