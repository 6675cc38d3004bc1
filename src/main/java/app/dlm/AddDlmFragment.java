package app.dlm;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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

/**
 * Form state for an entry screen with eight period and activity slots, grade and section pickers,
 * and up to three image attachments. Most fields are filled in by code elsewhere in the class.
 */
public class AddDlmFragment extends Fragment {

    TextView dateText, dayText, gradeNameText;

    // Day of the week (0 = Sunday) for a given day, month (1-12) and year.
    public static int dayOfWeek(int day, int month, int year) {
        // Indexed by month - 1, so month must be 1-12 or the lookup throws
        // ArrayIndexOutOfBoundsException.
        int[] t = {0, 3, 2, 5, 0, 3, 5, 1, 4, 6, 2, 4};
        // January and February count as months of the previous year, so a leap day falls at the
        // end of the counted year. For example, day 10, month 2, year 100 is computed with year
        // 99.
        if (month < 3)
            year -= 1;
        // Adds leap-year corrections (every 4th year, minus every 100th, plus every 400th) to the
        // month offset and day. The result is reduced mod 7 to 0-6.
        return (year + year / 4 - year / 100 + year / 400
                + t[month - 1] + day) % 7;
    }
    EditText editFirst, editHomeConnect3, editHomeConnect4, editHomeConnect7, editHomeConnect8, attachImageLayout, editEleventh, editFourteenth, editFifteenth, activities1Input, activities2Input, activities3Input, activities4Input, activities5Input, activities6Input, activitiesField7, activities8Input;
    Spinner period1Spinner, period2Spinner, period3Spinner, period4Spinner, period5Spinner, period6Spinner, period7Spinner, spinnerPeriod8, gradeSpinner, sectionSpinner;
    SQLiteDatabase database;
    DatabaseHelper databaseHelper;
    AppCompatButton saveButton2, saveButton3, saveButton4, saveButton5, saveButton6, saveButton7, saveButton8, clearAllButton, clearButton1, clearButton2, clearButton3, clearButton4, clearButton5, clearButton6, clearButton7, clearButton8, submitButton, buttonEleventh;
    ProgressBar progressBar;
    CardView activityCard1, activityCard2, activityCard3, activityCard4, activityCard5, activityCard6,activityCard7,activityCard8;
    TextView imageTag1,imageTag2,imageTag3, removeImageButton1,removeImageButton2,removeImageButton3;
    ArrayList<String> gradeNames = null;
    ArrayList<String> elogLearningAreaNames = null;
    ArrayList<String> learningAreaNames = new ArrayList<>();
    ArrayList<Integer> learningAreaIds = new ArrayList<>();
    ArrayList<Integer> elogLearningAreaIds = null;
    ArrayList<Integer> elogLearningAreaItemIds = null;
    String schoolShortname,gradeName,elogGradeName,elogSectionName,learningArea1,learningArea2,learningArea12,learningArea22,learningArea5,learningArea6,learningArea7,learningArea8,activities1,activities2,activities12,activities22,activities5,activities6,activities7,activities8,activitiesEscaped1,activitiesEscaped2,activitiesEscaped3,activitiesEscaped4,activitiesEscaped5,activitiesEscaped6,activitiesEscaped7,activitiesEscaped8,dateDisplay,dayLabel;
    String homeConnectEscaped1,homeConnect1,homeConnect2,homeConnect12,homeConnect22,homeConnect3,homeConnect4,homeConnect,firstHomeConnectText,homeConnectEscaped2,homeConnectEscaped3,homeConnectEscaped4,homeConnectEscaped5,homeConnectEscaped6,homeConnectEscaped7,homeConnectEscaped8;
    Bitmap bitmap1,bitmap2,bitmap3;


    int startOne = 1, startTwo = 1,counterOne=0, saveCount2=0,saveCount8=0,saveCount3=0, saveCount4=0, saveCount5=0, saveCount6=0, saveCount7=0,sizeSeven,gradeLevel, lastSavedRow,areaId2,areaId3,areaId4,areaId5,areaId6;
    int period1, period2, period3, period4, period5, period6, period7, period8,gradeId, sectionId,gradeId2,roleId,learningAreaId6,learningAreaId7,learningAreaId8,userId;
    JSONArray jsonArray;
    Cursor cursor = null;
    SharedPreferences preferences;
    ImageView attachImageView,firstImageView,imagePreview2,imagePreview3,previewImageView;
    LinearLayout attachLayout,imageLayout1,imageLayout2,imageLayout3;
    String valueFortyFive,valueThirtyEight,selectedSubject,date,day,email,md5Password;
    ArrayAdapter<String> gradeAdapter, sectionAdapter;

    private int colorOne;
    private int colorTwo;
    private int colorThree;
    /**
     * Picked images in the order they were chosen. List position decides which preview slot and
     * which encoded string an image fills.
     */
    private ArrayList<Uri> selectedImageUris;
    Bitmap firstBitmap,secondBitmap,thirdBitmap;
    String encodedFirstImage,encodedSecondImage,encodedThirdImage;


    // Collects up to three picked images, stores them as base64 JPEG and shows their previews.
    private ActivityResultLauncher<Intent> imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>()
    {        @Override
    public void onActivityResult(ActivityResult result)
    {
        // Accepts every result code except RESULT_CANCELED, so custom result codes are processed
        // too.
        if(result.getResultCode() == Activity.RESULT_OK || result.getResultCode() != Activity.RESULT_CANCELED)
        {
            Intent i=result.getData();
            if(i != null)
            {
                ClipData clipData;

                Uri uri;
                // checking whether more than one image is selected or not (i.e. works for select single or multiple image from gallery
                if((clipData=i.getClipData()) != null)
                {
                    // Each picked item is appended on its own, and the size checks below run after
                    // every append.
                    for(int l=0;l<clipData.getItemCount();l++)
                    {
                        uri=clipData.getItemAt(l).getUri();
                        Log.d("Uri Selected",uri.toString());

                        try
                        {
                            // The URI is added before decoding. If decoding throws, the URI stays
                            // in the list and still counts toward the slot total for later items.
                            selectedImageUris.add(uri);
                            System.out.println("****"+String.valueOf(selectedImageUris));
                            // Every branch re-decodes and re-encodes all images in the list from
                            // index 0, not just the new one. Only sizes 1, 2 and 3 match. A fourth
                            // or later URI is appended but changes no image, string or preview.
                            if(selectedImageUris.size() == 1)
                            {
                                firstBitmap = MediaStore.Images.Media.getBitmap(t().getContentResolver(), selectedImageUris.get(0));
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // JPEG quality 20 keeps the base64 payload small at the cost of
                                // visible compression.
                                firstBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                                byte[] imageBytes = baos.toByteArray();
                                // Base64.DEFAULT inserts line breaks into the output. Anything
                                // that reads these strings must accept wrapped base64.
                                encodedFirstImage = android.util.Base64.encodeToString(imageBytes, android.util.Base64.DEFAULT);

                                // Slots beyond the current count are reset to empty strings, so
                                // unused slots hold "" rather than null or an older image.
                                encodedSecondImage="";
                                encodedThirdImage="";

                                // Preview rows are shown only for filled slots, matching the
                                // encoded strings above.
                                imageLayout1.setVisibility(View.VISIBLE);
                                imageLayout2.setVisibility(View.GONE);
                                imageLayout3.setVisibility(View.GONE);

                                firstImageView.setImageBitmap(firstBitmap);
                            }
                            else if(selectedImageUris.size() == 2)
                            {
                                firstBitmap = MediaStore.Images.Media.getBitmap(t().getContentResolver(), selectedImageUris.get(0));
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                firstBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                                byte[] imageBytes = baos.toByteArray();
                                encodedFirstImage = android.util.Base64.encodeToString(imageBytes, android.util.Base64.DEFAULT);

                                secondBitmap = MediaStore.Images.Media.getBitmap(t().getContentResolver(), selectedImageUris.get(1));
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
                                firstBitmap = MediaStore.Images.Media.getBitmap(t().getContentResolver(), selectedImageUris.get(0));
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                firstBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                                byte[] imageBytes = baos.toByteArray();
                                encodedFirstImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                                secondBitmap = MediaStore.Images.Media.getBitmap(t().getContentResolver(), selectedImageUris.get(1));
                                ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                                secondBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos1);
                                byte[] imageBytes2 = baos1.toByteArray();
                                encodedSecondImage = Base64.encodeToString(imageBytes2, Base64.DEFAULT);
                                thirdBitmap = MediaStore.Images.Media.getBitmap(t().getContentResolver(), selectedImageUris.get(2));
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
                                // The attach control is hidden only once three images are held.
                                // Nothing here shows it again.
                                attachLayout.setVisibility(View.GONE);
                            }
                        }
                        catch(Exception e)
                        {
                            // A failure on one item is logged and the loop moves on to the next
                            // item.
                            Log.e("ModelFactory","File select error",e);
                        }
                    }
                }
                else
                {
                    // A result with neither ClipData nor a data URI is ignored.
                    if(i.getData() != null)
                    {
                        uri=i.getData();
                        Log.i("ModelFactory","Uri = "+uri.toString());
                        try
                        {
                            // Same accumulation as the ClipData branch: a single pick is appended
                            // to images from earlier picks rather than replacing them.
                            selectedImageUris.add(uri);
                            System.out.println("&&&&"+String.valueOf(selectedImageUris));
                            // Mirrors the ClipData branch slot for slot. Any change to encoding or
                            // layout handling has to be made in both.
                            if(selectedImageUris.size() == 1)
                            {
                                firstBitmap = MediaStore.Images.Media.getBitmap(t().getContentResolver(), selectedImageUris.get(0));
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
                                firstBitmap = MediaStore.Images.Media.getBitmap(t().getContentResolver(), selectedImageUris.get(0));
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                firstBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                                byte[] imageBytes = baos.toByteArray();
                                encodedFirstImage = android.util.Base64.encodeToString(imageBytes, android.util.Base64.DEFAULT);

                                secondBitmap = MediaStore.Images.Media.getBitmap(t().getContentResolver(), selectedImageUris.get(1));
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
                                firstBitmap = MediaStore.Images.Media.getBitmap(t().getContentResolver(), selectedImageUris.get(0));
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                firstBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                                byte[] imageBytes = baos.toByteArray();
                                encodedFirstImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                                secondBitmap = MediaStore.Images.Media.getBitmap(t().getContentResolver(), selectedImageUris.get(1));
                                ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                                secondBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos1);
                                byte[] imageBytes2 = baos1.toByteArray();
                                encodedSecondImage = Base64.encodeToString(imageBytes2, Base64.DEFAULT);
                                thirdBitmap = MediaStore.Images.Media.getBitmap(t().getContentResolver(), selectedImageUris.get(2));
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
                                // Reached only when this pick is the third image overall, whether
                                // it came from one pick or several.
                                attachLayout.setVisibility(View.GONE);
                            }
                        }
                        catch (Exception e) {
                            // The URI has already been added, so a failed decode still uses up one
                            // of the three slots.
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

}
