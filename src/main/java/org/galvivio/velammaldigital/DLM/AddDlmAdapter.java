/*
 * Shows a teacher's DLM preview as one list row per period and publishes it. getView reads the
 * signed-in user's details from the MyPrefs shared preferences, rebuilds the dlmList and
 * dlmImageList JSON arrays from the constructor's lists, and binds the row. Notes, up to three
 * Base64 images and the Edit and Publish buttons appear only on the last row. Publish goes through
 * PublishClickListener and PublishCallback, which call back into sendDlmSubscription, subscribeDlm
 * and sendDlmWithImages; these look up recipients and call publishDlm once per distinct user id. A
 * publishDlm call given navigate 0 that gets status 200 clears the local add_dlm table and returns
 * to NavigationActivity after three seconds.
 */
package org.galvivio.velammaldigital.DLM;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.analytics.FormSubmitter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import app.model.ApiResponse;
import app.model.ReportResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * BaseAdapter over parallel lists indexed by period. Besides binding rows it holds the state the
 * publish classes read: the preference-derived credentials and ids, role, currentYear and the two
 * JSON arrays built in getView.
 */
public class AddDlmAdapter extends BaseAdapter {
    final Activity activity;
    /**
     * The lists below are parallel. Per-period values (periodIds, learingAreaIds, learnActs,
     * homeConnectList) are read at the row's position. User, grade, section, date, day, notes and
     * the image lists are only ever read at index 0, so each must hold at least one element.
     */
    ArrayList<Integer> dlmIds;
    ArrayList<Integer> gradeIds;
    ArrayList<String> learnActs;
    ArrayList<Integer> learingAreaIds;
    ArrayList<String> titles;
    ArrayList<Integer> userIds;
    ArrayList<String> dates;
    ArrayList<String> days;
    ArrayList<Integer> periodIds;
    ArrayList<String> homeConnectList;
    ArrayList<String> notesList;
    ArrayList<Integer> sectionIds;
    ArrayList<String> topicList;
    /**
     * Set by openDatabase; clearDlmTable and createDlmTable dereference it, so openDatabase has to
     * run first.
     */
    SQLiteDatabase database;
    /**
     * Assigned a new DatabaseHelper just before each openDatabase call in the publish-completion
     * paths.
     */
    DatabaseHelper loadingDialog;
    /**
     * Re-read on every getView call. email, password, gradeId, gradeName, sectionId, sectionName,
     * schoolName, role and currentYear are overwritten from it each time, and the network
     * callbacks read these fields when they run.
     */
    SharedPreferences myPrefs;
    /**
     * Rebuilt from all periods on every getView and sent by PublishClickListener; it stays null
     * until a row has been bound.
     */
    JSONArray dlmList;
    /**
     * Either an empty array, when all three image strings are empty, or exactly three image
     * entries; rebuilt on every getView and sent by PublishClickListener.
     */
    JSONArray dlmImageList;
    /**
     * Decides which follow-up lookups PublishCallback starts after a successful addDlm; it is 0
     * when the preference is absent.
     */
    int role;
    /**
     * Preference values, defaulting to 0. getView shadows them with locals taken from index 0 of
     * the constructor lists, while subscribeDlm and sendDlmWithImages send these field values as
     * strings.
     */
    int gradeId;
    int sectionId;
    String gradeName;
    String sectionName;
    String schoolName,email,password;
    int currentYear;
    /**
     * A field rather than a local, so an id outside the mapping in getView keeps the previous
     * row's name; it is null before any id has matched.
     */
    String learnAreaName;
    /**
     * Loop counter shared by both JSON loops in getView.
     */
    int pos;
    /**
     * Each holds the last bitmap decoded for its image slot; reassigned on each bind of the last
     * row and on each popup.
     */
    Bitmap bitmap1;
    Bitmap bitmap2;
    Bitmap bitmap3;
    ArrayList<String> imageList1;
    ArrayList<String> imageList2;
    ArrayList<String> imageList3;
    ArrayList<String> imageListTag1;
    ArrayList<String> imageListTag2;
    ArrayList<String> imageListTag3;
    /**
     * One field shared by all three popups; each popup's close label dismisses whichever dialog
     * was created last.
     */
    AlertDialog alertdialog;
    /**
     * Stores the list references as given. The parameter sunId becomes titles, selDate becomes
     * dates, dayDate becomes days and image2 becomes imageList2.
     */
    public AddDlmAdapter(Activity activity, ArrayList<Integer> userIds, ArrayList<Integer> dlmId, ArrayList<Integer> gradeIds, ArrayList<Integer> sectionIds, ArrayList<Integer> periodIds,
                         ArrayList<Integer> learingAreaIds, ArrayList<String> sunId, ArrayList<String> selDate, ArrayList<String> dayDate, ArrayList<String> topicList, ArrayList<String> learActList,
                         ArrayList<String> homeConnectList, ArrayList<String> notesList, ArrayList<String> imageList1, ArrayList<String> image2,
                         ArrayList<String> imageList3, ArrayList<String> imageListTag1, ArrayList<String> imageListTag2, ArrayList<String> imageListTag3) {
        this.activity = activity;
        this.userIds = userIds;
        this.dlmIds = dlmId;
        this.gradeIds = gradeIds;
        this.sectionIds = sectionIds;
        this.periodIds = periodIds;
        this.learingAreaIds = learingAreaIds;
        this.titles = sunId;
        this.dates = selDate;
        this.days = dayDate;
        this.topicList = topicList;
        this.learnActs = learActList;
        this.homeConnectList = homeConnectList;
        this.notesList = notesList;
        this.imageList1 = imageList1;
        this.imageList2 = image2;
        this.imageList3 = imageList3;
        this.imageListTag1 = imageListTag1;
        this.imageListTag2 = imageListTag2;
        this.imageListTag3 = imageListTag3;
    }

    /**
     * The row count is the number of periods, so every per-position list must be at least this
     * long.
     */
    @Override
    public int getCount() {
        return this.periodIds.size();
    }

    @Override
    public Object getItem(int position) {
        return this.periodIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row and also refreshes the shared publish state: the preference fields, dlmList
     * and dlmImageList are rebuilt on every call, whatever the position. Per-row values come from
     * position and shared values from index 0. Click listeners are attached again on each bind
     * because holders are reused across positions.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        myPrefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        email = myPrefs.getString("email", "");
        password = myPrefs.getString("md5_password", "");
        gradeId = myPrefs.getInt("elog_gradeid", 0);
        gradeName = myPrefs.getString("elog_gradename", "");
        sectionId = myPrefs.getInt("elog_sectionid", 0);
        sectionName = myPrefs.getString("elog_sectionname", "");
        schoolName = myPrefs.getString("schoolname", "");
        role = myPrefs.getInt("role", 0);
        currentYear = myPrefs.getInt("currentyear", 0);
        // Index 0 supplies the values common to the whole DLM; they are captured into
        // PublishClickListener at the end of this method.
        int userId = userIds.get(0);
        int gradeId = gradeIds.get(0);
        int sectionId = sectionIds.get(0);
        String selectDate = dates.get(0);
        String selDay = days.get(0);
        // Per-period values; a position past the end of any of these lists throws
        // IndexOutOfBoundsException.
        int id = periodIds.get(position);
        int learningAreaId = learingAreaIds.get(position);
        String learnAct = learnActs.get(position);
        String learnActTitle = homeConnectList.get(position);
        String notes = notesList.get(0);
        String imageListOne = imageList1.get(0);
        String imageListTwo = imageList2.get(0);
        String imageListThree = imageList3.get(0);
        String imageTagOne = imageListTag1.get(0);
        String imageTagTwo = imageListTag2.get(0);
        String imageTagThree = imageListTag3.get(0);
        JSONObject dlmObject = new JSONObject();
        // Each call replaces the array, so the field always describes every period and not just
        // this row.
        dlmList = new JSONArray();
        try {

            // One object per period in list order; for example two periods with areas 2 and 3 give
            // [{learning_areas:2,...},{learning_areas:3,...}].
            for (pos = 0; pos < periodIds.size(); pos++) {
                JSONObject periodObject = new JSONObject();
                periodObject.put("learning_areas", learingAreaIds.get(pos));
                periodObject.put("learning_activities", learnActs.get(pos));
                periodObject.put("home_connect", homeConnectList.get(pos));
                dlmList.put(pos, periodObject);
            }

            dlmObject.put("dlmlist", dlmList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ViewHolder holder;
        // Inflates and looks up views only for a fresh row; a recycled view supplies the holder
        // stored in its tag.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.preview_teacher_add_dlm_items, parent, false);
            holder = new ViewHolder();
            holder.txt_subject = (TextView) view.findViewById(R.id.txt_subject);
            holder.txt_period = (TextView) view.findViewById(R.id.txt_period);
            holder.txt_learmAct = (TextView) view.findViewById(R.id.txt_learn_act);
            holder.txt_home_connect = (TextView) view.findViewById(R.id.txt_home_connect);
            holder.txt_dlmNotes = (TextView) view.findViewById(R.id.txt_note);
            holder.pre_publish_bt = (AppCompatButton) view.findViewById(R.id.submit_btn);
            holder.pre_edit_bt = (AppCompatButton) view.findViewById(R.id.edit_btn);
            holder.ll_bt_rel = (LinearLayout) view.findViewById(R.id.ll_btns);
            holder.ll_root_rel = (LinearLayout) view.findViewById(R.id.ll_root);
            holder.ll_image_1 = (LinearLayout) view.findViewById(R.id.ll_img1);
            holder.ll_image_2 = (LinearLayout) view.findViewById(R.id.ll_img2);
            holder.ll_image_3 = (LinearLayout) view.findViewById(R.id.ll_img3);
            holder.dlm_image1 = (ImageView) view.findViewById(R.id.dlm_img1);
            holder.dlm_image2 = (ImageView) view.findViewById(R.id.dlm_img2);
            holder.dlm_image3 = (ImageView) view.findViewById(R.id.dlm_img3);
            holder.dlm_image_tag_one = (TextView) view.findViewById(R.id.dlm_image_tag1);
            holder.dlm_image_tag_two = (TextView) view.findViewById(R.id.dlm_image_tag2);
            holder.dlm_image_tag_three = (TextView) view.findViewById(R.id.dlm_image_tag3);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Maps a learning area id to its label, so 58 gives Rhymes and 82 gives Circle time; an id
        // not listed leaves learnAreaName unchanged.
        if (learningAreaId == 2) {
            learnAreaName = "English";
        } else if (learningAreaId == 3) {
            learnAreaName = "Maths";
        } else if (learningAreaId == 58) {
            learnAreaName = "Rhymes";
        } else if (learningAreaId == 59) {
            learnAreaName = "Phonics";
        } else if (learningAreaId == 60) {
            learnAreaName = "Zumba";
        } else if (learningAreaId == 67) {
            learnAreaName = "Drawing";
        } else if (learningAreaId == 61) {
            learnAreaName = "Awareness";
        } else if (learningAreaId == 62) {
            learnAreaName = "Handwriting";
        } else if (learningAreaId == 63) {
            learnAreaName = "Story";
        } else if (learningAreaId == 64) {
            learnAreaName = "Wellness";
        } else if (learningAreaId == 48) {
            learnAreaName = "PET";
        } else if (learningAreaId == 65) {
            learnAreaName = "Scrap Work";
        } else if (learningAreaId == 22) {
            learnAreaName = "Literacy";
        } else if (learningAreaId == 25) {
            learnAreaName = "Numeracy";
        } else if (learningAreaId == 68) {
            learnAreaName = "Knowledge and Understanding of the world";
        } else if (learningAreaId == 69) {
            learnAreaName = "Personal Social and Emotional";
        } else if (learningAreaId == 70) {
            learnAreaName = "Creative Development";
        } else if (learningAreaId == 71) {
            learnAreaName = "Physical Development";
        } else if (learningAreaId == 72) {
            learnAreaName = "Values";
        } else if (learningAreaId == 73) {
            learnAreaName = "Extended Activities";
        } else if (learningAreaId == 82) {
            learnAreaName = "Circle time";
        } else if (learningAreaId == 79) {
            learnAreaName = "Skill";
        }

        // Periods are shown counting from one, so position 0 is labelled Period : 1.
        int positionOne = position + 1;
        holder.txt_period.setText("Period : " + positionOne);
        holder.txt_subject.setText("Learning Area : " + learnAreaName);
        holder.txt_learmAct.setText(learnAct);
        holder.txt_home_connect.setText(learnActTitle);
        // Only the last row shows the buttons, notes and images; with four periods count is 3, so
        // only position 3 shows them.
        int count = getCount() - 1;
        if (position == count) {
            holder.ll_bt_rel.setVisibility(View.VISIBLE);
            // Notes that are empty or a single space hide the note line.
            if (notes.isEmpty() || notes.equalsIgnoreCase(" ")) {
                holder.txt_dlmNotes.setVisibility(View.GONE);
            } else {
                holder.txt_dlmNotes.setVisibility(View.VISIBLE);
                holder.txt_dlmNotes.setText("Note to Parents : " + notes);
            }
            // An empty Base64 string hides the slot. Otherwise the string is decoded and shown,
            // and a tag of a single space hides the tag label.
            if (imageListOne.equalsIgnoreCase("")) {
                holder.ll_image_1.setVisibility(View.GONE);
            } else {
                holder.ll_image_1.setVisibility(View.VISIBLE);
                bitmap1 = decodeImage(imageListOne);
                holder.dlm_image1.setImageBitmap(bitmap1);
                if (!imageTagOne.equalsIgnoreCase(" ")) {
                    holder.dlm_image_tag_one.setText(imageTagOne);
                } else {
                    holder.dlm_image_tag_one.setVisibility(View.GONE);
                }
            }
            if (imageListTwo.equalsIgnoreCase("")) {
                holder.ll_image_2.setVisibility(View.GONE);
            } else {
                holder.ll_image_2.setVisibility(View.VISIBLE);
                bitmap2 = decodeImage(imageListTwo);
                holder.dlm_image2.setImageBitmap(bitmap2);
                if (!imageTagTwo.equalsIgnoreCase(" ")) {
                    holder.dlm_image_tag_two.setText(imageTagTwo);
                } else {
                    holder.dlm_image_tag_two.setVisibility(View.GONE);
                }
            }
            if (imageListThree.equalsIgnoreCase("")) {
                holder.ll_image_3.setVisibility(View.GONE);
            } else {
                holder.ll_image_3.setVisibility(View.VISIBLE);
                bitmap3 = decodeImage(imageListThree);
                holder.dlm_image3.setImageBitmap(bitmap3);
                if (!imageTagThree.equalsIgnoreCase(" ")) {
                    holder.dlm_image_tag_three.setText(imageTagThree);
                } else {
                    holder.dlm_image_tag_three.setVisibility(View.GONE);
                }
            }
        } else {
            // Other rows hide everything reserved for the last row, which also resets visibility
            // on a recycled view that was last bound as the last row.
            holder.txt_dlmNotes.setVisibility(View.GONE);
            holder.ll_bt_rel.setVisibility(View.GONE);
            holder.ll_image_1.setVisibility(View.GONE);
            holder.ll_image_2.setVisibility(View.GONE);
            holder.ll_image_3.setVisibility(View.GONE);
        }
        // With no images the request carries an empty dlmimglist array.
        if (imageListOne.isEmpty() && imageListTwo.isEmpty() && imageListThree.isEmpty()) {
            System.out.println("QQQQQQQQQQQQQQQQQQQQQQQQQQQQQ");
            JSONObject imageObject = new JSONObject();
            dlmImageList = new JSONArray();
            try {
                imageObject.put("dlmimglist", dlmImageList);
                System.out.println("%%%%" + dlmImageList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With at least one image all three slots are sent in order, empty ones included; if
            // only the second image is set, entries 0 and 2 carry an empty dlmimgencode.
            ArrayList<String> imageLists = new ArrayList<>();
            imageLists.add(imageListOne);
            imageLists.add(imageListTwo);
            imageLists.add(imageListThree);
            ArrayList<String> imageTags = new ArrayList<>();
            imageTags.add(imageTagOne);
            imageTags.add(imageTagTwo);
            imageTags.add(imageTagThree);
            JSONObject imageObject = new JSONObject();
            dlmImageList = new JSONArray();
            try {
                // Always three entries, one per image slot; pos is the same field the period loop
                // used.
                for (pos = 0; pos <= 2; pos++) {
                    JSONObject imageEntry = new JSONObject();
                    imageEntry.put("dlmimgencode", imageLists.get(pos));
                    imageEntry.put("dlmimgtag", imageTags.get(pos));
                    dlmImageList.put(pos, imageEntry);
                }
                imageObject.put("dlmimglist", dlmImageList);
                System.out.println("%%%%" + dlmImageList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Final copies of holder so the anonymous listeners below can use it.
        final ViewHolder finalHolder = holder;

        final ViewHolder holder1 = holder;
        // Tapping an image decodes the index-0 string again and shows it in a popup inflated from
        // dialog_imagepopup.
        holder.dlm_image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, (ViewGroup) null);
                // The popup's views are stored on the row holder, replacing any earlier popup's
                // references.
                holder1.dialogImage = (ImageView) inflate.findViewById(R.id.imgdia);
                holder1.imgclose = (TextView) inflate.findViewById(R.id.imgclose);
                bitmap1 = decodeImage(imageListOne);
                holder1.dialogImage.setImageBitmap(bitmap1);
                holder1.imgclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertdialog.dismiss();
                    }
                });
                builder.setView(inflate);
                // Created before the close label can be tapped, so that label dismisses this
                // dialog unless another popup has replaced the field in the meantime.
                alertdialog = builder.create();
                alertdialog.show();
                // Set after show, so taps outside the popup do not close it; only the close label
                // does.
                alertdialog.setCanceledOnTouchOutside(false);

            }
        });
        // Same popup flow for the second image slot.
        holder.dlm_image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, (ViewGroup) null);
                holder1.dialogImage = (ImageView) inflate.findViewById(R.id.imgdia);
                holder1.imgclose = (TextView) inflate.findViewById(R.id.imgclose);
                bitmap2 = decodeImage(imageListTwo);
                holder1.dialogImage.setImageBitmap(bitmap2);
                holder1.imgclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertdialog.dismiss();
                    }
                });
                builder.setView(inflate);
                alertdialog = builder.create();
                alertdialog.show();
                alertdialog.setCanceledOnTouchOutside(false);

            }
        });
        // Same popup flow for the third image slot.
        holder.dlm_image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, (ViewGroup) null);
                holder1.dialogImage = (ImageView) inflate.findViewById(R.id.imgdia);
                holder1.imgclose = (TextView) inflate.findViewById(R.id.imgclose);
                bitmap3 = decodeImage(imageListThree);
                holder1.dialogImage.setImageBitmap(bitmap3);
                holder1.imgclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertdialog.dismiss();
                    }
                });
                builder.setView(inflate);
                alertdialog = builder.create();
                alertdialog.show();
                alertdialog.setCanceledOnTouchOutside(false);

            }
        });

        // Edit greys out and disables its own button, then starts NavigationActivity with an extra
        // that routes back to the add-DLM screen.
        holder.pre_edit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("$$$$$$$4");
                finalHolder.pre_edit_bt.setEnabled(false);
                finalHolder.pre_edit_bt.setBackground(activity.getResources().getDrawable(R.drawable.rounded_shape_grey));
                Intent intent = new Intent(activity, NavigationActivity.class);
                intent.putExtra("adddlmteacherfragment", "back_to_adddlm_teacher");
                activity.startActivity(intent);
            }
        });
        // Publish captures the index-0 user, grade, section, date, day and notes; role, schoolName
        // and the JSON arrays are read from the adapter only when it is tapped.
        holder.pre_publish_bt.setOnClickListener(new PublishClickListener( this, holder, userId, gradeId, sectionId, selectDate, selDay, notes));
        return view;
    }
    /**
     * Deletes every row of add_dlm; it needs openDatabase first and an existing table, which
     * createDlmTable ensures.
     */
    public void clearDlmTable() {
        this.database.execSQL("DELETE FROM " + "add_dlm" + "");
    }
    /**
     * Opens or creates the database named by DatabaseHelper.DATABASE_NAME in private mode (0),
     * with no cursor factory.
     */
    public void openDatabase() {
        this.database = this.activity.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, 0, (SQLiteDatabase.CursorFactory) null);

    }
    /**
     * Because of IF NOT EXISTS, repeat calls do nothing; the publish paths call it before
     * clearDlmTable so the DELETE always finds a table.
     */
    public void createDlmTable() {
        this.database.execSQL("CREATE TABLE IF NOT EXISTS " + "add_dlm" + "(" + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + "userid" + " INTEGER, " + "roleid" + " INTEGER, " + "school_shortname" + " VARCHAR, " + "gradeid" + " INTEGER, " + "sectionid" + " INTEGER, " + "date" + " VARCHAR, " + "day" + " VARCHAR, " + "note" + " VARCHAR, " + "learning_area" + " VARCHAR, " + "learning_area_id" + " INTEGER, " + "learning_activities" + " VARCHAR, " + "home_connect" + " VARCHAR, " + "image1" + " VARCHAR, " + "imagetag1" + " VARCHAR, " + "image2" + " VARCHAR, " + "imagetag2" + " VARCHAR, " + "image3" + " VARCHAR, " + "imagetag3" + " VARCHAR, " + "period" + " INTEGER );");

    }
    
    /**
     * Turns a Base64 image string into a Bitmap. Malformed Base64 makes Base64.decode throw, and
     * the catch returns null; bytes that are not an image make decodeByteArray return null.
     * Setting a null bitmap clears the ImageView.
     */
    public Bitmap decodeImage(String str) {
        try {
            byte[] decode = Base64.decode(str, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Looks up recipients for a grade and section under the given role id and notifies each
     * distinct user through publishDlm. Whatever value navigate has, the last recipient's
     * publishDlm call is passed 0.
     */
    final void sendDlmSubscription(final String userName, final String password, int gradeId, int sectionId, int moduleId, final String moduleName, final String schoolName, String subscribedStatus, int currentYear, final int navigate) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ReportResponse> call;
        call = apiService.filterTopicsBySection(userName, password, gradeId, sectionId, moduleId, moduleName, schoolName, subscribedStatus, currentYear);
        call.enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                // Error handling shared by all three lookups. Codes 400, 401 and 204 show the
                // status field of the JSON error body. Other failures return without a message
                // when a body is present and otherwise show server_error, as does an error body
                // that fails to parse.
                if (!response.isSuccessful()) {
                    if (response.code() != 400 && response.code() != 401 && response.code() != 204) {
                        if (response.body() != null) {
                            return;
                        }
                    } else {
                        try {
                            JSONObject errorObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(activity, errorObject.getString("status"), Toast.LENGTH_LONG).show();
                            return;
                        } catch (Exception ignored) {
                        }
                    }
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A successful response with no body shows no_data_found.
                ReportResponse responseBody = response.body();
                if (responseBody == null) {
                    Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    return;
                }
                int value = responseBody.getStatusCode();
                // Continues only on status 200 with at least one result; an empty result ends here
                // without a message.
                if (value == 200 && responseBody.getResult().size() != 0) {
                    // These strings come from the first result, not from the method parameters,
                    // and become the grade and section sent with every notification.
                    String gradeId = responseBody.getResult().get(0).getGradeId();
                    String sectionId = responseBody.getResult().get(0).getSectionId();
                    String userRoleId = responseBody.getResult().get(0).getUserRoleId();
                    String userId = responseBody.getResult().get(0).getUserId();
                    System.out.println("module dlm");
                    String topicName = responseBody.getResult().get(0).getName();
                    System.out.println("topicname " + topicName);

                    // Called once per lookup with the grade and section names and the first
                    // result's name as the topic.
                    FormSubmitter.submitForm(userName, password, gradeName + " " + sectionName + " DLM - Brightpath Learning", "Please check today's DLM", topicName, "");
                    // Removes duplicate recipients, so user ids 7, 7 and 9 give two notifications.
                    // HashSet iteration order is unspecified, so which id comes last and gets
                    // navigate 0 does not follow the result order.
                    HashSet<String> hashSet = new HashSet<String>();
                    for (int b = 0; b < responseBody.getResult().size(); b++) {
                        String userId2 = responseBody.getResult().get(b).getUserId();
                        if (!hashSet.contains(userId2)) {
                            hashSet.add(userId2);
                            System.out.println("userIds_hashset" + hashSet);
                        }
                    }
                    String[] userIdArray = hashSet.toArray(new String[0]);
                    for (int c = 0; c < userIdArray.length; c++) {
                        // only the last notification finishes the publish flow
                        if (c == userIdArray.length - 1) {
                            publishDlm(userName, password, gradeName + " " + sectionName + " DLM - Brightpath Learning", "Please check today's DLM", topicName, "", AddDlmAdapter.this.schoolName, gradeId, sectionId, userIdArray[c], userRoleId, "dlm", 0);
                        } else {
                            publishDlm(userName, password, gradeName + " " + sectionName + " DLM - Brightpath Learning", "Please check today's DLM", topicName, "", AddDlmAdapter.this.schoolName, gradeId, sectionId, userIdArray[c], userRoleId, "dlm", 1);
                        }
                    }
                }
            }

            // Network failure: when ConnectivityReceiver reports a connection the call is
            // cancelled and server_error shown, otherwise internet_disconnected.
            @Override
            public void onFailure(Call call, Throwable th) {
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Same lookup-and-notify flow as sendDlmSubscription, but filtered by school and role id. An
     * empty result with navigate 0 still completes publishing, and notifications carry the
     * adapter's gradeId and sectionId fields.
     */
    final void subscribeDlm(final String userName, final String password, int roleId, final String schoolName, String subscribedStatus, String moduleName, int currentYear, final int navigate) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ReportResponse> call;

        call = apiService.filterTopicsBySchool(userName, password, roleId, schoolName, subscribedStatus, moduleName, currentYear);

        call.enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                if (!response.isSuccessful()) {
                    if (response.code() != 400 && response.code() != 401 && response.code() != 204) {
                        if (response.body() != null) {
                            return;
                        }
                    } else {
                        try {
                            JSONObject errorObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(activity, errorObject.getString("status"), Toast.LENGTH_LONG).show();
                            return;
                        } catch (Exception ignored) {
                        }
                    }
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                ReportResponse responseBody = response.body();
                if (responseBody == null) {
                    Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    return;
                }
                int value = responseBody.getStatusCode();
                if (value == 200) {
                    if (responseBody.getResult().size() == 0) {
                        // no recipients: the last call still finishes the publish flow
                        if (navigate == 0) {
                            if (PreviewaddDLMTeacherActivity.progressBar != null)
                                PreviewaddDLMTeacherActivity.progressBar.setVisibility(View.INVISIBLE);
                            // The same completion steps as publishDlm: hide the progress bar, open
                            // the database, make sure add_dlm exists and empty it, confirm, then
                            // navigate.
                            loadingDialog = new DatabaseHelper(activity);
                            openDatabase();
                            createDlmTable();
                            clearDlmTable();
                            if (activity != null) {
                                Toast.makeText(activity, "Published Successfully", Toast.LENGTH_SHORT).show();
                            }
                            // Timer runs the task on its own background thread 3000 ms later, and
                            // startActivity is called from that thread.
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(activity, NavigationActivity.class);
                                    intent.putExtra("adddlmteacherfragment", "back_to_adddlm_teacher");
                                    activity.startActivity(intent);
                                }
                            }, 3000);
                        }
                        return;
                    }
                    String userRoleId = responseBody.getResult().get(0).getUserRoleId();
                    String userId = responseBody.getResult().get(0).getUserId();

                    System.out.println("schoolname " + AddDlmAdapter.this.schoolName);
                    System.out.println("module DLM");
                    String topicName = responseBody.getResult().get(0).getName();
                    System.out.println("topicname " + topicName);
                    FormSubmitter.submitForm(userName, password, gradeName + " " + sectionName + " DLM - Brightpath Learning", "Please check today's DLM", topicName, "");

                    HashSet<String> hashSet = new HashSet<String>();
                    for (int b = 0; b < responseBody.getResult().size(); b++) {
                        String userId2 = responseBody.getResult().get(b).getUserId();
                        if (!hashSet.contains(userId2)) {
                            hashSet.add(userId2);
                            System.out.println("userIds_hashset" + hashSet);
                        }
                    }
                    String[] userIdArray = hashSet.toArray(new String[0]);
                    for (int c = 0; c < userIdArray.length; c++) {
                        // The last distinct recipient gets navigate 0; earlier ones get 1.
                        if (c == userIdArray.length - 1) {
                            publishDlm(userName, password, gradeName + " " + sectionName + " DLM - Brightpath Learning", "Please check today's DLM", topicName, "", AddDlmAdapter.this.schoolName, String.valueOf(gradeId), String.valueOf(sectionId), userIdArray[c], userRoleId, "dlm", 0);
                        } else {
                            publishDlm(userName, password, gradeName + " " + sectionName + " DLM - Brightpath Learning", "Please check today's DLM", topicName, "", AddDlmAdapter.this.schoolName, String.valueOf(gradeId), String.valueOf(sectionId), userIdArray[c], userRoleId, "dlm", 1);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable th) {
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Third lookup variant, queried with the given grade, section and tag strings; PublishCallback
     * passes a null tag. Notifications use the adapter's gradeId and sectionId fields. A null body
     * shows no_data_found, and a non-200 or empty result ends without a message.
     */
    final void sendDlmWithImages(final String userName, final String password, int roleId, String moduleName, String schoolName, String grade, String section, String tag, String subscribedStatus, int currentYear, int navigate) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);

        apiService.filterTopicsBySubject(userName, password, roleId, moduleName, schoolName, grade, section, tag, subscribedStatus, currentYear).enqueue(new Callback<ReportResponse>() {

            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                if (!response.isSuccessful()) {
                    if (response.code() != 400 && response.code() != 401 && response.code() != 204) {
                        if (response.body() != null) {
                            return;
                        }
                    } else {
                        try {
                            JSONObject errorObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(activity, errorObject.getString("status"), Toast.LENGTH_LONG).show();
                            return;
                        } catch (Exception ignored) {
                        }
                    }
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                ReportResponse responseBody = response.body();
                if (responseBody == null) {
                    Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                } else if (responseBody.getStatusCode() == 200 && responseBody.getResult().size() != 0) {
                    String userRoleId = responseBody.getResult().get(0).getUserRoleId();
                    String userId = responseBody.getResult().get(0).getUserId();
                    System.out.println("schoolname " + AddDlmAdapter.this.schoolName);
                    System.out.println("module dlm");
                    String topicName = responseBody.getResult().get(0).getName();
                    System.out.println("topicname " + topicName);
                    FormSubmitter.submitForm(userName, password, gradeName + " " + sectionName + " DLM - Brightpath Learning", "Please check today's DLM", topicName, "");

                    HashSet<String> hashSet = new HashSet<>();
                    for (int i = 0; i < responseBody.getResult().size(); i++) {
                        String userId2 = responseBody.getResult().get(i).getUserId();
                        if (!hashSet.contains(userId2)) {
                            hashSet.add(userId2);
                            System.out.println("userIds_hashset" + hashSet);
                        }
                    }
                    String[] userIdArray = hashSet.toArray(new String[0]);
                    for (int i2 = 0; i2 < userIdArray.length; i2++ )
                    { if (i2 == userIdArray.length - 1) {
                        publishDlm(userName, password, gradeName + " " + sectionName + " DLM - Brightpath Learning", "Please check today's DLM", topicName, "", AddDlmAdapter.this.schoolName, String.valueOf(gradeId), String.valueOf(sectionId), userIdArray[i2], userRoleId, "dlm", 0);

                    } else {

                        publishDlm(userName, password, gradeName + " " + sectionName + " DLM - Brightpath Learning", "Please check today's DLM", topicName, "", AddDlmAdapter.this.schoolName, String.valueOf(gradeId), String.valueOf(sectionId), userIdArray[i2], userRoleId, "dlm", 1);
                    }

                    }


                }
            }

            @Override
            public void onFailure(Call call, Throwable th) {
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends one notification, passing the arguments positionally to sendNotification. Callers'
     * grade, section, user id, user role id and the literal dlm therefore fill the grade, subject,
     * startDate, endDate and rating parameters. With navigate 1 only errors are reported.
     */
    private void publishDlm(String email, String password, String title, String message, String messageId, String category, String source, String grade, String subject, String startDate, String endDate, String rating,  int navigate) {
        ApiClientFactory.createApiService().create(ApiService.class).sendNotification(email,password,title,message,messageId,category,source,grade,subject,startDate,endDate,rating).enqueue(new Callback<ApiResponse>() {


            @Override
            public void onFailure(Call call, Throwable th) {
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse body = response.body();
                    if (body == null) {
                        Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (body.getStatusCode().intValue() == 200 && navigate == 0) {
                        if (PreviewaddDLMTeacherActivity.progressBar != null)
                            PreviewaddDLMTeacherActivity.progressBar.setVisibility(View.INVISIBLE);
                        loadingDialog = new DatabaseHelper(activity);
                        openDatabase();
                        createDlmTable();
                        clearDlmTable();
                        if(activity!=null){
                        Toast.makeText(activity, "Published Successfully", Toast.LENGTH_SHORT).show();
                    }
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(activity, NavigationActivity.class);

                                intent.putExtra("adddlmteacherfragment", "back_to_adddlm_teacher");
                                activity.startActivity(intent);

                            }
                        }, 3000);


                    }


                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    // Codes 400, 401 and 204 show the error body's status text; if parsing fails,
                    // control falls through to server_error.
                    try {

                        JSONObject errorObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(activity, errorObject.getString("status"), Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception unused) {
                    }
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    // Other failures show no message when a body exists and otherwise show
                    // server_error.
                    ApiResponse result = response.body();
                    if (result != null) {

                        return;
                    }
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();

                }
            }
        });
    }
    /**
     * Per-row view references kept in the row's tag; dialogImage and imgclose are set only when an
     * image popup opens.
     */
    class ViewHolder {
        AppCompatButton pre_edit_bt;
        AppCompatButton pre_publish_bt;
        ImageView dialogImage;
        TextView imgclose;
        LinearLayout ll_bt_rel;
        LinearLayout ll_image_1;
        LinearLayout ll_image_2;
        LinearLayout ll_image_3;
        ImageView dlm_image1;
        ImageView dlm_image2;
        ImageView dlm_image3;
        TextView dlm_image_tag_one;
        TextView dlm_image_tag_two;
        TextView dlm_image_tag_three;
        LinearLayout ll_root_rel;
        TextView txt_dlmNotes;
        TextView txt_home_connect;
        TextView txt_learmAct;
        TextView txt_period;
        TextView txt_subject;

        private ViewHolder() {
        }
    }
}
