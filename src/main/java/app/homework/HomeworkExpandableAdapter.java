/*
 * Backs an expandable list of homework items grouped under grade titles. Each row shows an item's
 * text and attachments, plus the approve, modify and reject controls that the stored role and the
 * item's status allow. A button click copies the item's details into shared fields and sends an
 * update request with status 1, 2 or 3. A 200 reply then enqueues topic lookups, and each lookup
 * feeds one of two notification chains; the callbacks read the shared fields when they run, so
 * they see whatever the latest click or lookup stored. Chains that end in a refresh show a status
 * toast and put a new HomeworkFragment2 into content_frame, which needs the host to be a
 * NavigationActivity. Every Retrofit call here is enqueued with the same reply handling: the
 * status inside the body gates any next step, error bodies are read for a "status" text, and
 * failures choose a message from the connectivity state.
 */
package app.homework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.LDM.Flipbook;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.analytics.AppConstants;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.model.Homework;
import app.model.ReportResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.Glide;

/**
 * Group positions index groupTitles, and child positions index the Homework list that
 * childrenByGroup holds under that title. Every title therefore needs an entry in the map;
 * otherwise getChild and getChildrenCount work on a null list.
 */
public class HomeworkExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Host activity. It inflates rows, shows toasts and dialogs, and opens SharedPreferences. The
     * steps that replace the fragment cast it to NavigationActivity.
     */
    Activity activity;
    /**
     * The order of this list fixes group positions and header order. Each entry is also the key
     * into childrenByGroup, and it becomes gradeSection when a button in that group is clicked.
     */
    ArrayList<String> groupTitles;
    /**
     * Children per group title, read on every adapter call. The adapter keeps no count or position
     * of its own.
     */
    HashMap<String, ArrayList<Homework>> childrenByGroup;
    /**
     * Reloaded from MyPrefs at the start of every getChildView, together with role, userId,
     * syllabusId, currentYear, email, md5Password and schoolName. Handlers and network callbacks
     * use whatever the latest bind stored.
     */
    SharedPreferences preferences;
    int role, userId, syllabusId, currentYear;
    String email, md5Password, rejectComments, schoolName;
    /**
     * Bitmap of the image most recently opened from a row; each image tap replaces it.
     */
    Bitmap previewBitmap;
    /**
     * Snapshot of the clicked homework, with the fields on the next line, written by a button
     * handler just before its request. The callbacks read these fields rather than parameters, so
     * a later click on another row changes what a pending chain sends.
     */
    int gradeId, sectionId, subjectId, homeworkId;
    String subjectName, message, referenceUrl;
    /**
     * File entries sent with an update request; the handlers build a new array before sending.
     */
    JSONArray homeworkFiles = new JSONArray();
    /**
     * Working values for the update handler's attachment loop, kept as fields and overwritten on
     * each pass.
     */
    byte[] fileBytes;
    Uri fileUri;
    String fileType, fileContent, fileUriString, fileName, modifyFileName;
    /**
     * Set to "approved", "modified&approved" or "rejected" by the three sending handlers. Later
     * steps compare it case-insensitively to choose the toast and the notification title.
     */
    String homeworkStatus;
    /**
     * Group title of the clicked row; every notification title built here begins with it.
     */
    String gradeSection;
    /**
     * The topic name, with roleId and ownerUserId on the next line, comes from the first row of a
     * subject lookup. The status message and alert steps read them back when their replies arrive.
     */
    String topicName;
    int roleId, ownerUserId;
    /**
     * The dialog most recently created for an image. An image dialog's close link dismisses
     * whatever this field holds at the moment of the tap.
     */
    AlertDialog imageDialog;

    /**
     * Stores the activity, title list and map as given. Nothing is read from them until the list
     * view asks for groups or rows.
     */
    public HomeworkExpandableAdapter(Activity activity,
                                     ArrayList<String> groupTitles,
                                     HashMap<String, ArrayList<Homework>> childrenByGroup) {
        this.activity = activity;
        this.groupTitles = groupTitles;
        this.childrenByGroup = childrenByGroup;
    }

    /**
     * Sends a homework update through updateHomework; the approve button uses it with status 1. A
     * 200 status in the body starts three follow-up requests for ids 2, 21 and 1. Only the
     * findTopicAndSendHomeworkNotification branch can end in the toast and the fresh HomeworkFragment.
     */
    private void submitHomeworkRequest(String email, String md5Password, int homeworkId, int userId, int status, String chatMessage, String chatRefLink, JSONArray fileArray, String rejectComments) {
        // API CALL
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.updateHomework(email, md5Password, homeworkId, userId, status, chatMessage, chatRefLink, fileArray, rejectComments);
        // Retrofit's enqueue sends the request in the background and later delivers onResponse or
        // onFailure on the main thread. This method therefore returns before any reply arrives.
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                // When isSuccessful() is true and body() yields a body, only a 200 status in that body starts
                // the follow-ups; any other value does nothing.
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        // This is the code inside the body, separate from the HTTP code checked
                        // above. It also shadows the status parameter within this block.
                        int status = apiResponse.getStatusCode();
                        if (status == 200) {
                            System.out.println("school: " + schoolName);
                            System.out.println("gradeid: " + gradeId);
                            System.out.println("sectionid: " + sectionId);
                            System.out.println("subjectid: " + subjectId);
                            System.out.println("homeworkid: " + homeworkId);
                            System.out.println("subject: " + subjectName);
                            System.out.println("message: " + chatMessage);
                            System.out.println("url: " + referenceUrl);
                            System.out.println("hw_status: " + homeworkStatus);
                            System.out.println("gradesec " + gradeSection);
                            // Ids 2 and 21 take the findTopicAndNotifyStatus path and only id 1 takes
                            // findTopicAndSendHomeworkNotification. The test is on the value, not the position, so
                            // reordering the list doesn't change which path an id takes. Only the
                            // findTopicAndSendHomeworkNotification call uses layoutno 0.
                            ArrayList<Integer> listdata = new ArrayList<Integer>();
                            listdata.add(2);
                            listdata.add(21);
                            listdata.add(1);
                            // The loop only enqueues three lookups, and their replies can arrive
                            // in any order. The chain for id 1 may replace the fragment before the
                            // other two chains have finished.
                            for (int i = 0; i < listdata.size(); i++) {
                                System.out.println("listdata+ids: " + listdata.get(i));
                                if (listdata.get(i) == 1) {
                                    findTopicAndSendHomeworkNotification(email, md5Password, gradeId, sectionId, listdata.get(i), "homework", schoolName, "subscribed", currentYear, 0);
                                } else {
                                    findTopicAndNotifyStatus(email, md5Password, listdata.get(i), "homework", schoolName, String.valueOf(gradeId), String.valueOf(sectionId),
                                            String.valueOf(subjectId), "subscribed", currentYear, 1);
                                }
                            }
                        }
                    } else {
                        // A successful reply without a body shows no_data_found. The empty branch
                        // only skips the toast when no activity was given.
                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    try {
                        if (activity != null) {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(activity, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // For any other code nothing is shown while body() still yields a body; only a
                    // null body leads to server_error.
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {

                    } else {

                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            // onFailure receives the Throwable. The message depends only on
            // ConnectivityReceiver.isConnected(): connected shows server_error, disconnected shows
            // internet_disconnected.
            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                //Handle failure
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (activity == null) {

                    } else {
                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (activity == null) {

                    } else {
                        Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }

                }
            }

        });
    }

    /**
     * Decodes base64 text with Android's DEFAULT flags and turns the bytes into a Bitmap. The
     * result is null when the text is not valid base64, because the exception is swallowed. It is
     * also null when BitmapFactory cannot read the bytes as an image.
     */
    public Bitmap decodeBase64Image(String base64String) {
        Bitmap bitmap = null;
        try {
            byte[] decodedBytes = Base64.decode(base64String, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            // Handle decoding error
            String errorMessage = e.getMessage();
        }
        return bitmap;
    }

    /**
     * Finds the group's title, looks that title up in the map and indexes the list it holds.
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.childrenByGroup.get(this.groupTitles.get(groupPosition)).get(childPosititon);
    }

    /**
     * The id is simply the position, consistent with hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Binds one homework to a row. Rows are recycled, so it first resets the edit fields, reject
     * box, extra buttons and file table. It then fills the texts, adds a tappable line per
     * attachment, sets the button row by role and status, and installs fresh listeners. Each
     * listener closes over this homework and these positions, and setOnClickListener replaces
     * whatever an earlier bind left on the same view.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        final Homework homework = (Homework) getChild(groupPosition, childPosition);
        View listItem = convertView;
        // A non-null convertView is a row already used for another child. It is reused, and its
        // state is rebuilt below rather than inflated anew.
        if (listItem == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            listItem = inflater.inflate(R.layout.fragment_teacher_homework_listitems, null);
        }
        // Views are looked up on every bind. The row layout must define all of these ids, since
        // the code below calls methods on each result.
        TextView txtopendate = listItem.findViewById(R.id.txt_opendate);
        TextView txtstatus = listItem.findViewById(R.id.txt_status);
        TextView txtsubject = listItem.findViewById(R.id.txt_subject);
        TextView txtmessage = listItem.findViewById(R.id.txt_message);
        TextView txtreferencelink = listItem.findViewById(R.id.txt_referencelink);
        TextView txtrejectcomm = listItem.findViewById(R.id.txt_rejectcomments);
        TableLayout tblfilelist = listItem.findViewById(R.id.table_filelist);
        EditText edittxtmessage = listItem.findViewById(R.id.edittxt_message);
        EditText edittxtreferencelink = listItem.findViewById(R.id.edittxt_link);
        EditText editrejectcomm = listItem.findViewById(R.id.edittxt_rejectcomments);
        LinearLayout lltriple_button1 = listItem.findViewById(R.id.ll_btns);
        AppCompatButton btn_approve = listItem.findViewById(R.id.btn_approve);
        AppCompatButton btn_modify = listItem.findViewById(R.id.btn_modify);
        AppCompatButton btn_reject = listItem.findViewById(R.id.btn_reject);
        AppCompatButton btn_teacher_modify = listItem.findViewById(R.id.btn_modify_teacher);
        AppCompatButton btn_teacher_update = listItem.findViewById(R.id.btn_update_teacher);
        //get data from Android Shared Preference
        preferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        role = preferences.getInt("role", 0);
        userId = preferences.getInt("userid", 0);
        email = preferences.getString("email", "");
        md5Password = preferences.getString("md5_password", "");
        syllabusId = preferences.getInt("syllabusid", 0);
        schoolName = preferences.getString("schoolname", "");
        currentYear = preferences.getInt("currentyear", 0);
        // A row left in edit or reject mode by modify or reject would otherwise keep its edit
        // fields and extra buttons while showing another homework.
        edittxtmessage.setVisibility(View.GONE);
        edittxtreferencelink.setVisibility(View.GONE);
        editrejectcomm.setVisibility(View.GONE);
        txtrejectcomm.setVisibility(View.GONE);
        btn_teacher_modify.setVisibility(View.GONE);
        btn_teacher_update.setVisibility(View.GONE);
        // Attachment lines are appended below, so clearing first keeps a recycled row from
        // accumulating the previous homework's links.
        tblfilelist.removeAllViews();
        // Dashes become spaces, the words are reversed, and spaces become dashes again, so a value
        // A-B-C shows as C-B-A. Empty pieces vanish: A--B becomes "A  B", reverses to "B A" and
        // shows as B-A.
        txtopendate.setText((reverseWords((homework.getOpenDate().toString().replaceAll("-", " ")))).replaceAll(" ", "-"));
        txtstatus.setText(homework.getStatus());
        txtsubject.setText(homework.getSubject());
        txtmessage.setText(homework.getMessage());
        txtmessage.setVisibility(View.VISIBLE);
        // equalsIgnoreCase is called on the reference URL, so it must not be null. An empty string
        // hides the link line.
        if (homework.getReferenceUrl().equalsIgnoreCase("")) {
            txtreferencelink.setVisibility(View.GONE);
        } else {
            txtreferencelink.setText(homework.getReferenceUrl());
            txtreferencelink.setVisibility(View.VISIBLE);
        }
        // With a null list the table is still emptied above, but its visibility stays as the
        // recycled row had it.
        if (homework.getFileList() != null) {
            if (homework.getFileList().size() == 0) {
                tblfilelist.setVisibility(View.GONE);
            } else {
                tblfilelist.setVisibility(View.VISIBLE);
                // count numbers attachments from 1 in list order and becomes part of the shown
                // name. The ints are appended as text, not added. With userId 12, syllabusId 3 and
                // role 4, a second attachment of type pdf is labelled FILE_12342.pdf.
                int count = 0;
                for (int i = 0; i < homework.getFileList().size(); i++) {
                    count += 1;
                    final String fileType = homework.getFileList().get(i).getFileType();
                    String link = "";
                    // The content string is handed to the downloader when a document is tapped. It
                    // is decoded as base64 for an image and stored as the flipbook link for html.
                    String fileUrl = homework.getFileList().get(i).getFileContent();

                    // Inflate the remedial_video_link_items.xml layout
                    View linkItemView = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);

                    // Find the TextView inside the inflated layout
                    final TextView linkTextView = linkItemView.findViewById(R.id.remedialvideo_link_text);

                    // Set the formatted link text to the TextView
                    if (fileType.equalsIgnoreCase("pdf") || fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx") || fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx") || fileType.equalsIgnoreCase("txt")) {
                        link = "FILE_" + userId + syllabusId + role + count + "." + fileType;
                        linkTextView.setText(link);
                    } else if (fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("gif")) {
                        link = "IMG_" + userId + syllabusId + role + count + "." + fileType;
                        linkTextView.setText(link);
                    }

                    // Add the inflated layout to the file table
                    linkTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    tblfilelist.addView(linkItemView);

                    // The listener captures this pass's fileType and fileUrl, so each line opens
                    // its own attachment even after the loop moves on.
                    linkTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (fileType.equalsIgnoreCase("pdf") || fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx") || fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx") || fileType.equalsIgnoreCase("txt")) {
                                // Documents go to app.analytics.FileDownloader along with the
                                // content string. The object is not kept, so any work it does
                                // starts from its constructor.
                                app.analytics.FileDownloader documentDownloader = new app.analytics.FileDownloader(activity, fileUrl);
                            } else if (fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("gif")) {
                                // A new dialog is built on every tap. In dialog_imagepopup, imgdia
                                // shows the picture and imgclose closes it.
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                LayoutInflater inflater = activity.getLayoutInflater();

                                View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                                builder.setView(dialogView);

                                ImageView imageView = dialogView.findViewById(R.id.imgdia);
                                TextView text_vw = dialogView.findViewById(R.id.imgclose);

                                // The content string is treated as base64 image data. An
                                // unreadable string gives a null bitmap, which is passed on to
                                // Glide as it is.
                                previewBitmap = decodeBase64Image(fileUrl);
                                Glide.with(activity).load(previewBitmap).into(imageView);
                                // The close listener reads imageDialog when tapped, not now.
                                // Assigning the field just after this still lets the listener
                                // dismiss this dialog, provided no other image dialog was created
                                // in between.
                                text_vw.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageDialog.dismiss();
                                    }
                                });

                                imageDialog = builder.create();
                                imageDialog.show();
                                // Taps outside the dialog no longer close it; the close link does.
                                imageDialog.setCanceledOnTouchOutside(false);
                            } else if (fileType.equalsIgnoreCase("html")) {
                                // For html, the content string is saved as flipbook_link before
                                // Flipbook starts, so the value is already in MyPrefs when that
                                // activity is created.
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("flipbook_link", fileUrl);
                                editor.apply();
                                editor.commit();
                                Intent intent1 = new Intent(activity, Flipbook.class);
                                activity.startActivity(intent1);
                            }
                        }
                    });


                }
            }
        }
        // For role 4, a pending item shows all three buttons with approve enabled, and a rejected
        // or approved item hides the row. Any other status leaves the row as inflated or recycled.
        if (role == 4) {
            if (homework.getStatus().equalsIgnoreCase("Pending")) {
                txtstatus.setTextColor(ContextCompat.getColor(activity, R.color.red));
                lltriple_button1.setVisibility(View.VISIBLE);
                btn_approve.setEnabled(true);
                btn_approve.setTextColor(activity.getResources().getColor(R.color.white));
                btn_approve.setBackground(activity.getResources().getDrawable(R.drawable.rounded_shape));
            } else if (homework.getStatus().equalsIgnoreCase("Rejected")) {
                txtstatus.setTextColor(ContextCompat.getColor(activity, R.color.red));
                lltriple_button1.setVisibility(View.GONE);
            } else {
                if (homework.getStatus().equalsIgnoreCase("Approved")) {
                    txtstatus.setTextColor(ContextCompat.getColor(activity, R.color.green));
                    lltriple_button1.setVisibility(View.GONE);
                }
            }
        } else if (role == 5) {
            // For role 5, a pending item gets approve only: modify and reject become INVISIBLE, so
            // they still take their space in the row. For any role other than 4 or 5, this block
            // changes nothing.
            if (homework.getStatus().equalsIgnoreCase("Pending")) {
                txtstatus.setTextColor(ContextCompat.getColor(activity, R.color.red));
                lltriple_button1.setVisibility(View.VISIBLE);
                btn_approve.setVisibility(View.VISIBLE);
                btn_modify.setVisibility(View.INVISIBLE);
                btn_reject.setVisibility(View.INVISIBLE);
                btn_approve.setEnabled(true);
                btn_approve.setTextColor(activity.getResources().getColor(R.color.white));
                btn_approve.setBackground(activity.getResources().getDrawable(R.drawable.rounded_shape));
            } else if (homework.getStatus().equalsIgnoreCase("Rejected")) {
                txtstatus.setTextColor(ContextCompat.getColor(activity, R.color.red));
                lltriple_button1.setVisibility(View.GONE);
            } else if (homework.getStatus().equalsIgnoreCase("Approved")) {
                txtstatus.setTextColor(ContextCompat.getColor(activity, R.color.green));
                lltriple_button1.setVisibility(View.GONE);
            }
        }
        // Approve disables itself first, so a second tap cannot send again. It stays disabled
        // until a later bind of a pending item for role 4 or 5 enables it again.
        btn_approve.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                // The grey background marks the disabled state. A later bind of a pending item for
                // role 4 or 5 restores the normal shape.
                btn_approve.setEnabled(false);
                btn_approve.setTextColor(activity.getResources().getColor(R.color.white));
                btn_approve.setBackground(activity.getResources().getDrawable(R.drawable.rounded_shape_grey));
                System.out.println("approve");
                // These copies feed the callback chain started below, which reads them as each
                // reply arrives.
                gradeId = homework.getGradeId();
                sectionId = homework.getSectionId();
                subjectId = homework.getSubjectId();
                homeworkId = homework.getHomeworkId();
                subjectName = homework.getSubject();
                message = homework.getMessage();
                referenceUrl = homework.getReferenceUrl();
                // This exact text selects the approve toast and the "approved" title further down
                // the chain.
                homeworkStatus = "approved";
                // groupPosition is the one captured at bind time. The group title forms the first
                // part of the notification titles.
                gradeSection = groupTitles.get(groupPosition);
                System.out.println("gradesec " + gradeSection);
                System.out.println("gradeid: " + gradeId);
                System.out.println("sectionid: " + sectionId);
                System.out.println("subjectid: " + subjectId);
                System.out.println("homeworkid: " + homeworkId);
                System.out.println("subject: " + subjectName);
                System.out.println("message: " + message);
                System.out.println("url: " + referenceUrl);
                System.out.println("userid" + userId);
                System.out.println("groupposition " + groupPosition);
                System.out.println("childposition " + childPosition);
                // Both branches that assign give an empty array, so approve sends no file entries
                // when a list is present.
                if (homework.getFileList() == null) {
                    System.out.println("FFFFF");
                } else {
                    if (homework.getFileList().size() == 0) {
                        System.out.println("kkkk");
                        homeworkFiles = new JSONArray();
                    } else {
                        System.out.println("GGGGG");
                        homeworkFiles = new JSONArray();
                    }
                }
                System.out.println("filelength " + homeworkFiles.length());
                // Status 1 marks the approve request. The message and link are sent unchanged, and
                // the reject comment is empty.
                submitHomeworkRequest(email, md5Password, homework.getHomeworkId(), userId, 1, homework.getMessage(), homework.getReferenceUrl(), homeworkFiles, "");
            }
        });
        // Modify switches the row into edit mode without sending anything. The button row and
        // read-only texts hide, and the two edit fields and the update button appear.
        btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lltriple_button1.setVisibility(View.GONE);
                edittxtmessage.setVisibility(View.VISIBLE);
                edittxtreferencelink.setVisibility(View.VISIBLE);
                txtmessage.setVisibility(View.GONE);
                txtreferencelink.setVisibility(View.GONE);
                btn_teacher_update.setVisibility(View.VISIBLE);
                // Enabled and styled again on each modify tap, because an earlier update tap on
                // this view may have disabled it.
                btn_teacher_update.setEnabled(true);
                btn_teacher_update.setTextColor(activity.getResources().getColor(R.color.white));
                btn_teacher_update.setBackground(activity.getResources().getDrawable(R.drawable.rounded_shape));
                // The edit field starts from the shown message, trimmed.
                String msg = txtmessage.getText().toString().trim();
                edittxtmessage.setText(msg);
                String reflink = "";
                // An empty reference URL leaves the link field empty. Otherwise the field copies
                // the shown link text, which the bind set from the same URL.
                if (homework.getReferenceUrl().equalsIgnoreCase("")) {
                    edittxtreferencelink.setText(reflink);
                } else {
                    reflink = txtreferencelink.getText().toString().trim();
                    edittxtreferencelink.setText(reflink);
                }

            }
        });
        // Update sends the edited message and link with the attachments re-encoded, under status
        // 2. Like approve, it disables its button before anything else.
        btn_teacher_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_teacher_update.setEnabled(false);
                btn_teacher_update.setTextColor(activity.getResources().getColor(R.color.white));
                btn_teacher_update.setBackground(activity.getResources().getDrawable(R.drawable.rounded_shape_grey));
                System.out.println("modify");
                System.out.println("homeworkid" + homework.getHomeworkId());
                System.out.println("userid" + userId);
                System.out.println("groupposition " + groupPosition);
                System.out.println("childposition " + childPosition);
                System.out.println("rejectcomments " + rejectComments);
                gradeId = homework.getGradeId();
                sectionId = homework.getSectionId();
                subjectId = homework.getSubjectId();
                homeworkId = homework.getHomeworkId();
                subjectName = homework.getSubject();
                message = homework.getMessage();
                referenceUrl = homework.getReferenceUrl();
                // This text selects the update toast and the "modified and approved" title later
                // in the chain.
                homeworkStatus = "modified&approved";
                gradeSection = groupTitles.get(groupPosition);
                System.out.println("gradesec " + gradeSection);
                System.out.println("gradeid: " + gradeId);
                System.out.println("sectionid: " + sectionId);
                System.out.println("subjectid: " + subjectId);
                System.out.println("homeworkid: " + homeworkId);
                System.out.println("subject: " + subjectName);
                System.out.println("message: " + message);
                System.out.println("url: " + referenceUrl);
                if (homework.getFileList() == null) {
                    System.out.println("FFFFF");
                } else {
                    if (homework.getFileList().size() == 0) {
                        System.out.println("kkkk");
                        homeworkFiles = new JSONArray();
                    } else {
                        System.out.println("GGGGG");
                        JSONObject fileListJson = new JSONObject();
                        homeworkFiles = new JSONArray();
                        // Each attachment becomes one object with fileType and fileContent,
                        // appended to homeworkFiles in list order. Documents are fetched and
                        // re-encoded; images reuse their stored content.
                        for (int j = 0; j < homework.getFileList().size(); j++) {
                            fileType = homework.getFileList().get(j).getFileType();
                            if (fileType.equalsIgnoreCase("pdf") || fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx") || fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx") || fileType.equalsIgnoreCase("txt")) {
                                fileName = homework.getFileList().get(j).getFileContent();
                                System.out.println("MMMMMM");
                                try {
                                    // The lines after this call read the file named by the
                                    // modifyhomeworkfile preference from the Temp folder under
                                    // documentsPath. That name and that file must therefore be in
                                    // place once the call returns.
                                    downloadAttachment(fileName);
                                } catch (ExecutionException | InterruptedException e) {
                                    e.printStackTrace();
                                }
                                System.out.println("vvvvvvvvv");
                                modifyFileName = preferences.getString("modifyhomeworkfile", "");
                                System.out.println("modifyhomeworkfile " + modifyFileName);
                                File file = new File(AppConstants.documentsPath + "/Temp/" + modifyFileName);
                                // Only an existing file is read. Its bytes are base64-encoded with
                                // DEFAULT flags, which wrap the output into lines.
                                if (file.exists()) {
                                    fileUri = Uri.fromFile(new File(String.valueOf(file)));
                                    fileUriString = fileUri.toString();
                                    // try-with-resources closes the stream, which readAllBytes
                                    // leaves open. A read error is logged and the loop goes on to
                                    // the next attachment.
                                    try (InputStream inputStream = activity.getContentResolver().openInputStream(fileUri)) {
                                        fileBytes = readAllBytes(inputStream);
                                        fileContent = Base64.encodeToString(fileBytes, Base64.DEFAULT);
                                        Log.d("!!!", fileContent);
                                    } catch (Exception exp) {
                                        exp.printStackTrace();
                                        Log.d("error", "onActivityResult: " + exp.toString());
                                    }
                                }
                            } else if (fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("gif")) {
                                // Image content is already base64 text, which is how the row
                                // decodes it for display, so it is sent unchanged.
                                fileContent = homework.getFileList().get(j).getFileContent();
                            }
                            try {
                                JSONObject fileJson = new JSONObject();
                                fileJson.put("fileType", fileType);
                                fileJson.put("fileContent", fileContent);
                                homeworkFiles.put(fileJson);
                                fileListJson.put("fileList", homeworkFiles);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                System.out.println("filelength " + homeworkFiles.length());
                // The message and referenceUrl fields take the edited text before the request. The
                // notification chain then carries the new values instead of the ones shown before
                // editing.
                message = edittxtmessage.getText().toString().trim();
                referenceUrl = edittxtreferencelink.getText().toString().trim();
                // Status 2 marks the update request, and the reject comment is empty.
                resubmitHomeworkRequest(email, md5Password, homework.getHomeworkId(), userId, 2, edittxtmessage.getText().toString().trim(), edittxtreferencelink.getText().toString().trim(), homeworkFiles, "");
            }
        });
        // Reject only opens the comment box and relabels btn_teacher_modify as the confirm button.
        // Nothing is sent until that button is tapped.
        btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editrejectcomm.setVisibility(View.VISIBLE);
                lltriple_button1.setVisibility(View.GONE);
                btn_teacher_modify.setVisibility(View.VISIBLE);
                btn_teacher_modify.setEnabled(true);
                btn_teacher_modify.setTextColor(activity.getResources().getColor(R.color.white));
                btn_teacher_modify.setBackground(activity.getResources().getDrawable(R.drawable.rounded_shape));
                btn_teacher_modify.setText(R.string.hw_reject);

            }
        });
        btn_teacher_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment is trimmed first, so an entry of only spaces counts as empty. The
                // error is shown and the button stays enabled for another try.
                rejectComments = editrejectcomm.getText().toString().trim();
                if (rejectComments.equalsIgnoreCase("")) {
                    editrejectcomm.setError("Please enter reject comments");
                } else {
                    // The button is disabled only after the comment passes the check, so a failed
                    // check never leaves it greyed out.
                    btn_teacher_modify.setEnabled(false);
                    btn_teacher_modify.setTextColor(activity.getResources().getColor(R.color.white));
                    btn_teacher_modify.setBackground(activity.getResources().getDrawable(R.drawable.rounded_shape_grey));
                    System.out.println("reject");
                    System.out.println("homeworkid" + homework.getHomeworkId());
                    System.out.println("userid" + userId);
                    System.out.println("message" + homework.getMessage());
                    System.out.println("referenceUrl" + homework.getReferenceUrl());
                    System.out.println("groupposition " + groupPosition);
                    System.out.println("childposition " + childPosition);
                    System.out.println("rejectcomments " + rejectComments);
                    gradeSection = groupTitles.get(groupPosition);
                    System.out.println("gradesec " + gradeSection);
                    gradeId = homework.getGradeId();
                    sectionId = homework.getSectionId();
                    subjectId = homework.getSubjectId();
                    homeworkId = homework.getHomeworkId();
                    subjectName = homework.getSubject();
                    message = homework.getMessage();
                    referenceUrl = homework.getReferenceUrl();
                    // This text selects the reject toast and the "rejected" title further on.
                    homeworkStatus = "rejected";
                    System.out.println("gradeid: " + gradeId);
                    System.out.println("sectionid: " + sectionId);
                    System.out.println("subjectid: " + subjectId);
                    System.out.println("homeworkid: " + homeworkId);
                    System.out.println("subject: " + subjectName);
                    System.out.println("message: " + message);
                    System.out.println("url: " + referenceUrl);
                    // As with approve, both assigning branches give an empty array when a list is
                    // present.
                    if (homework.getFileList() == null) {
                        System.out.println("FFFFF");
                    } else {
                        if (homework.getFileList().size() == 0) {
                            System.out.println("kkkk");
                            homeworkFiles = new JSONArray();
                        } else {
                            System.out.println("GGGGG");
                            homeworkFiles = new JSONArray();
                        }
                    }
                    System.out.println("filelength " + homeworkFiles.length());
                    // Status 3 sends an empty message and link together with the comment.
                    // submitHomeworkRejection starts the reject chain.
                    submitHomeworkRejection(email, md5Password, homework.getHomeworkId(), userId, 3, "", "", homeworkFiles, rejectComments);
                }
            }
        });
        return listItem;
    }

    /**
     * Forwards its arguments by position to sendNotification. Callers fill them with the
     * notification title, message, topic name, reference URL, school name, grade id, section id,
     * owner user id, role id and the "homework" tag, in that order. On success this shows nothing;
     * it ends the sync chain.
     */
    private void sendStatusNotification(String email, String md5Password, String title, String message,
                                        String topic, String url, String school, String gradeIdText, String sectionIdText, String userIdText, String roleIdText, String module) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.sendNotification(email, md5Password, title, message, topic,
                url, school, gradeIdText, sectionIdText, userIdText, roleIdText, module);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                // A reply with a body ends here silently, whatever its status code. Only a missing
                // body, an error body or a failure produces a toast.
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        int status = apiResponse.getStatusCode();
                    } else {
                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    try {
                        if (activity != null) {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(activity, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {

                    } else {

                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                //Handle failure
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (activity == null) {

                    } else {
                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (activity == null) {

                    } else {
                        Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }

                }
            }

        });
    }

    /**
     * Size of the title's list; like getChild, it needs a map entry for every title.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return this.childrenByGroup.get(this.groupTitles.get(groupPosition)).size();
    }

    /**
     * The group object is the title string itself, which getGroupView casts back.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return this.groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groupTitles.size();
    }

    /**
     * Group ids are just positions, like child ids.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * A header reads "Grade " followed by the title. A recycled header view is reused, and only
     * its text is replaced.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String group_title = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.fragment_hw_list_header, null);
        }
        TextView tvListHeaderTitle = convertView.findViewById(R.id.listTitle);
        tvListHeaderTitle.setText("Grade " + group_title);
        return convertView;
    }

    /**
     * Ids come from positions, not from the data, so they are reported as not stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every row reports itself selectable; its buttons handle their own taps.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Builds a FileDownloader for the given content with the host activity and keeps no reference
     * to it. The update handler catches the declared exceptions.
     */
    public void downloadAttachment(String fileName) throws InterruptedException, ExecutionException {
        System.out.println("nnnnnn");
        FileDownloader fileDownloader = new FileDownloader(activity, fileName);
    }

    /**
     * Copies the stream into memory, up to 1024 bytes per read, until read returns -1. A 2500-byte
     * stream might take reads of 1024, 1024 and 452 bytes. The stream is not closed here; the
     * caller owns it.
     */
    public byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int bytesRead;
        byte[] tmp = new byte[1024];

        // read can return fewer bytes than the buffer holds, so only bytesRead bytes are written
        // each time.
        while ((bytesRead = inputStream.read(tmp)) != -1) {
            buffer.write(tmp, 0, bytesRead);
        }

        return buffer.toByteArray();
    }

    // Reverses the order of the space-separated words, skipping empty ones
    public String reverseWords(String text) {
        String result = "";
        // Null or empty input returns the empty result.
        if (text != null && text.length() != 0) {
            // Splitting on single spaces gives empty pieces for repeated spaces, which the loop
            // skips. Trailing empty pieces are already dropped by split.
            String[] words = text.split(" ");
            StringBuilder builder = new StringBuilder();
            for (int i = words.length - 1; i >= 0; i--) {
                if (!words[i].equals("")) {
                    builder.append(words[i]);
                    builder.append(" ");
                }
            }
            // Each kept word is followed by one space, so the last character is cut off. When
            // every piece was empty, as for input of only spaces, the builder stays empty and the
            // result is the empty string.
            if (builder.length() != 0) {
                result = builder.substring(0, builder.length() - 1);
            }
        }
        return result;
    }

    /**
     * Same request and reply handling as submitHomeworkRequest, called only by the update button
     * with status 2. On a 200 body status it enqueues the same three lookups. Ids 2 and 21 go to
     * findTopicAndNotifyStatus, and id 1 goes to findTopicAndSendHomeworkNotification, whose chain
     * ends with the update toast and the refresh.
     */
    private void resubmitHomeworkRequest(String email, String md5Password,
                                         int homeworkId, int userId, int status,
                                         String chatMessage, String chatRefLink, JSONArray fileArray, String rejectComments
    ) {
        // API CALL
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.updateHomework(email, md5Password,
                homeworkId, userId, status, chatMessage, chatRefLink, fileArray, rejectComments);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        int status = apiResponse.getStatusCode();
                        if (status == 200) {
                            System.out.println("school: " + schoolName);
                            System.out.println("gradeid: " + gradeId);
                            System.out.println("sectionid: " + sectionId);
                            System.out.println("subjectid: " + subjectId);
                            System.out.println("homeworkid: " + homeworkId);
                            System.out.println("subject: " + subjectName);
                            System.out.println("message: " + chatMessage);
                            System.out.println("url: " + referenceUrl);
                            System.out.println("hw_status: " + homeworkStatus);
                            System.out.println("gradesec " + gradeSection);
                            ArrayList<Integer> listdata = new ArrayList<Integer>();
                            listdata.add(2);
                            listdata.add(21);
                            listdata.add(1);
                            for (int i = 0; i < listdata.size(); i++) {
                                System.out.println("listdata+ids: " + listdata.get(i));
                                if (listdata.get(i) == 1) {
                                    findTopicAndSendHomeworkNotification(email, md5Password, gradeId, sectionId, listdata.get(i), "homework", schoolName, "subscribed", currentYear, 0);
                                } else {
                                    findTopicAndNotifyStatus(email, md5Password, listdata.get(i), "homework", schoolName, String.valueOf(gradeId), String.valueOf(sectionId),
                                            String.valueOf(subjectId), "subscribed", currentYear, 1);
                                }
                            }
                        }
                    } else {
                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    try {
                        if (activity != null) {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(activity, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {

                    } else {

                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                //Handle failure
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (activity == null) {

                    } else {
                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (activity == null) {

                    } else {
                        Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }

                }
            }

        });
    }
    /**
     * Sends the reject update with status 3. Its follow-ups cover ids 2 and 21 only. Every id but
     * the last goes to findTopicAndNotifyStatus; the last goes to findTopicAndNotifyStatusThenRefresh with layoutno 0,
     * the path that shows the toast and replaces the fragment.
     */
    private void submitHomeworkRejection(String email, String md5Password,
                                         int homeworkId, int userId, int status,
                                         String chatMessage, String chatRefLink, JSONArray fileArray, String rejectComments
    ) {
        // API CALL
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.updateHomework(email, md5Password,
                homeworkId, userId, status, chatMessage, chatRefLink, fileArray, rejectComments);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        int status = apiResponse.getStatusCode();
                        if (status == 200) {
                            System.out.println("school: " + schoolName);
                            System.out.println("gradeid: " + gradeId);
                            System.out.println("sectionid: " + sectionId);
                            System.out.println("subjectid: " + subjectId);
                            System.out.println("homeworkid: " + homeworkId);
                            System.out.println("subject: " + subjectName);
                            System.out.println("message: " + chatMessage);
                            System.out.println("url: " + referenceUrl);
                            System.out.println("hw_status: " + homeworkStatus);
                            System.out.println("gradesec " + gradeSection);
                            ArrayList<Integer> listdata = new ArrayList<Integer>();
                            listdata.add(2);
                            listdata.add(21);
                            for (int i = 0; i < listdata.size(); i++) {
                                System.out.println("listdata+ids: " + listdata.get(i));
                                // The last index gets the refreshing lookup, so with ids 2 and 21
                                // the reject chain refreshes through id 21. Appending another id
                                // would move the refresh to that id.
                                if (i == listdata.size() - 1) {
                                    findTopicAndNotifyStatusThenRefresh(email, md5Password, listdata.get(i), "homework", schoolName, String.valueOf(gradeId), String.valueOf(sectionId),
                                            String.valueOf(subjectId), "subscribed", currentYear, 0);
                                } else {
                                    findTopicAndNotifyStatus(email, md5Password, listdata.get(i), "homework", schoolName, String.valueOf(gradeId), String.valueOf(sectionId),
                                            String.valueOf(subjectId), "subscribed", currentYear, 1);
                                }

                            }
                        }
                    } else {
                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    try {
                        if (activity != null) {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(activity, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {

                    } else {

                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                //Handle failure
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (activity == null) {

                    } else {
                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (activity == null) {

                    } else {
                        Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }

                }
            }

        });
    }
    /**
     * Looks up topics for one user role by grade, section and subject, all sent as text. It is
     * called only for the last id of the reject chain. With no rows and layoutno 0 it toasts and
     * refreshes at once. With rows it stores the first row's role id, user id and name in the
     * shared fields and sends the status alert, whose chain refreshes later.
     */
    private void findTopicAndNotifyStatusThenRefresh(String email, String md5Password, int userRoleId, String module, String school,
                                                     String gradeIdText, String sectionIdText, String subjectIdText,
                                                     String subscription, int currentYear, int layoutno) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ReportResponse> call = apiService.filterTopicsBySubject(email, md5Password, userRoleId, module,
                school, gradeIdText, sectionIdText, subjectIdText, subscription, currentYear);
        call.enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(@NonNull Call<ReportResponse> call, @NonNull Response<ReportResponse> response) {
                if (response.isSuccessful()) {
                    ReportResponse reportApiResponse = response.body();
                    if (reportApiResponse != null) {
                        int status = reportApiResponse.getStatusCode();
                        if (status == 200) {
                            System.out.println("school: " + schoolName);
                            System.out.println("gradeid: " + gradeId);
                            System.out.println("sectionid: " + sectionId);
                            System.out.println("subjectid: " + subjectId);
                            System.out.println("homeworkid: " + homeworkId);
                            System.out.println("subject: " + subjectName);
                            System.out.println("message: " + message);
                            System.out.println("url: " + referenceUrl);
                            System.out.println("hw_status: " + homeworkStatus);
                            System.out.println("gradesec: " + gradeSection);
                            // An empty result leaves no topic to notify. With a layoutno other
                            // than 0, nothing happens at all.
                            if (reportApiResponse.getResult().size() == 0) {
                                if (layoutno == 0) {
                                    if (homeworkStatus.equalsIgnoreCase("rejected")) {
                                        Toast.makeText(activity, R.string.reject_homework, Toast.LENGTH_SHORT).show();
                                    } else if (homeworkStatus.equalsIgnoreCase("approved")) {
                                        Toast.makeText(activity, R.string.approve_homework, Toast.LENGTH_SHORT).show();
                                    } else if (homeworkStatus.equalsIgnoreCase("modified&approved")) {
                                        Toast.makeText(activity, R.string.update_homework, Toast.LENGTH_SHORT).show();
                                    }
                                    // The cast needs the host to be a NavigationActivity with a
                                    // content_frame container. commitAllowingStateLoss lets the
                                    // replacement go through even when the reply arrives after the
                                    // activity has saved its state.
                                    HomeworkFragment2 homeworkFragment = new HomeworkFragment2();
                                    FragmentTransaction fragmentTransaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(R.id.content_frame, homeworkFragment);
                                    fragmentTransaction.commitAllowingStateLoss();
                                }
                            } else {
                                // parseInt needs the row's ids as decimal integer text; anything
                                // else throws NumberFormatException inside the callback. Only row
                                // 0 is used, however many rows come back.
                                roleId = Integer.parseInt(reportApiResponse.getResult().get(0).getUserRoleId());
                                ownerUserId = Integer.parseInt(reportApiResponse.getResult().get(0).getUserId());
                                System.out.println("rid: " + roleId);
                                System.out.println("uid: " + ownerUserId);
                                topicName = reportApiResponse.getResult().get(0).getName();
                                // The status argument repeats homeworkStatus. A value other than
                                // the three known strings sends nothing and ends the chain.
                                if (homeworkStatus.equalsIgnoreCase("rejected")) {
                                    sendHomeworkStatusAlert(email, md5Password, String.valueOf(homeworkId), "rejected", topicName);
                                } else if (homeworkStatus.equalsIgnoreCase("approved")) {
                                    sendHomeworkStatusAlert(email, md5Password, String.valueOf(homeworkId), "approved", topicName);
                                } else if (homeworkStatus.equalsIgnoreCase("modified&approved")) {
                                    sendHomeworkStatusAlert(email, md5Password, String.valueOf(homeworkId), "modified&approved", topicName);
                                }
                            }
                        }
                    } else {
                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    try {
                        if (activity != null) {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(activity, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    ReportResponse reportApiResponse = response.body();
                    if (reportApiResponse != null) {

                    } else {

                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                //Handle failure
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (activity == null) {

                    } else {
                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (activity == null) {

                    } else {
                        Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }
    /**
     * Looks up topics by numeric grade and section. No rows with layoutno 0 shows the status toast
     * and refreshes the screen. Otherwise the first row's grade, section, role and user ids and
     * its topic name feed sendHomeworkNotificationAndRefresh, which refreshes on success.
     */
    private void findTopicAndSendHomeworkNotification(String email, String md5Password, int gradeId, int sectionId, int userRoleId, String module,
                                                      String school, String status, int currentYear, int layoutno) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        // This lookup filters by numeric grade and section plus the subscription status, with no
        // subject, unlike the lookup the other two ids use.
        Call<ReportResponse> call = apiService.filterTopicsBySection(email, md5Password, gradeId, sectionId, userRoleId, module,
                school, status, currentYear);
        call.enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(@NonNull Call<ReportResponse> call, @NonNull Response<ReportResponse> response) {
                if (response.isSuccessful()) {
                    ReportResponse reportApiResponse = response.body();
                    if (reportApiResponse != null) {
                        int status = reportApiResponse.getStatusCode();
                        if (status == 200) {
                            if (reportApiResponse.getResult().size() == 0) {
                                if (layoutno == 0) {
                                    if (homeworkStatus.equalsIgnoreCase("rejected")) {
                                        Toast.makeText(activity, R.string.reject_homework, Toast.LENGTH_SHORT).show();
                                    } else if (homeworkStatus.equalsIgnoreCase("approved")) {
                                        Toast.makeText(activity, R.string.approve_homework, Toast.LENGTH_SHORT).show();
                                    } else if (homeworkStatus.equalsIgnoreCase("modified&approved")) {
                                        Toast.makeText(activity, R.string.update_homework, Toast.LENGTH_SHORT).show();
                                    }
                                    HomeworkFragment2 homeworkFragment = new HomeworkFragment2();
                                    FragmentTransaction fragmentTransaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(R.id.content_frame, homeworkFragment);
                                    fragmentTransaction.commitAllowingStateLoss();
                                }
                            } else {
                                // The values arrive as text and are parsed here, so non-numeric
                                // ids throw NumberFormatException in the callback. The locals
                                // shadow the roleId and ownerUserId fields, and this path leaves
                                // those fields untouched.
                                String gradeid = reportApiResponse.getResult().get(0).getGradeId();
                                String sectionid = reportApiResponse.getResult().get(0).getSectionId();
                                String roleid = reportApiResponse.getResult().get(0).getUserRoleId();
                                String userid = reportApiResponse.getResult().get(0).getUserId();
                                int grade_Id = Integer.parseInt(gradeid);
                                int section_Id = Integer.parseInt(sectionid);
                                int roleId = Integer.parseInt(roleid);
                                int ownerUserId = Integer.parseInt(userid);
                                System.out.println("school: " + schoolName);
                                System.out.println("subjectid: " + subjectId);
                                System.out.println("homeworkid: " + homeworkId);
                                System.out.println("subject: " + subjectName);
                                System.out.println("message: " + message);
                                System.out.println("url: " + referenceUrl);
                                System.out.println("hw_status: " + homeworkStatus);
                                System.out.println("userid " + ownerUserId);
                                System.out.println("gradeid " + grade_Id);
                                System.out.println("sectionid " + section_Id);
                                System.out.println("roleid " + roleId);
                                System.out.println("gradesec " + gradeSection);
                                // The first row's name becomes the only element of the topics
                                // array that is sent.
                                JSONObject jsonObjectpost = new JSONObject();
                                JSONArray topics = new JSONArray();
                                String topic = reportApiResponse.getResult().get(0).getName();
                                try {
                                    topics.put(topic);
                                    jsonObjectpost.put("topic", topics);
                                } catch (JSONException el) {
                                    el.printStackTrace();
                                }
                                Log.e("topic", topics.toString());
                                // alerttoall is passed as false. Grade and section come from the
                                // row. The message, referenceUrl, schoolName, subjectName and
                                // homeworkId values come from the shared fields as they stand when
                                // this reply arrives.
                                sendHomeworkNotificationAndRefresh(email, md5Password, false, topics, message, referenceUrl, schoolName, grade_Id, section_Id, subjectName,
                                        roleId, "homework", String.valueOf(homeworkId));
                            }
                        }
                    } else {
                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    try {
                        if (activity != null) {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(activity, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    ReportResponse reportApiResponse = response.body();
                    if (reportApiResponse != null) {

                    } else {

                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                //Handle failure
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (activity == null) {

                    } else {
                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (activity == null) {

                    } else {
                        Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }
    /**
     * Sends the homework notification through sendHomeworkNotification. On a 200 status it shows
     * the toast for homeworkStatus and creates a new HomeworkFragment for content_frame; this is
     * the last step of the approve and update chains.
     */
    private void sendHomeworkNotificationAndRefresh(String email, String md5Password, boolean alerttoall, JSONArray topics, String smessage, String url,
                                                    String school, int gradeid, int sectionid, String subject, int roleid, String notificationtype, String refid) {
        // API CALL
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.sendHomeworkNotification(email, md5Password, alerttoall, topics, smessage, url, school, gradeid, sectionid,
                subject, roleid, notificationtype, refid);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        int status = apiResponse.getStatusCode();
                        // A homeworkStatus that matches none of the three strings skips the toast,
                        // but the refresh below still happens.
                        if (status == 200) {
                            if (homeworkStatus.equalsIgnoreCase("rejected")) {
                                Toast.makeText(activity, R.string.reject_homework, Toast.LENGTH_SHORT).show();
                            } else if (homeworkStatus.equalsIgnoreCase("approved")) {
                                Toast.makeText(activity, R.string.approve_homework, Toast.LENGTH_SHORT).show();
                            } else if (homeworkStatus.equalsIgnoreCase("modified&approved")) {
                                Toast.makeText(activity, R.string.update_homework, Toast.LENGTH_SHORT).show();
                            }
                            HomeworkFragment2 homeworkFragment = new HomeworkFragment2();
                            FragmentTransaction fragmentTransaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.content_frame, homeworkFragment);
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                    } else {
                        System.out.println("2222");

                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    System.out.println("33333");
                    try {
                        if (activity != null) {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(activity, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    System.out.println("44444");
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {

                    } else {

                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                System.out.println("555");
                // The failure text is logged before the usual connectivity check picks the toast.
                Log.d("failure", String.valueOf(t.getMessage()));
                //Handle failure
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (activity == null) {

                    } else {
                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (activity == null) {

                    } else {
                        Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }

                }
            }

        });
    }
    /**
     * Sends the status notification for the sync path through approveHomeworkNotification. On a
     * 200 status it builds a title from the shared fields and forwards to sendStatusNotification,
     * which shows nothing.
     */
    private void sendHomeworkStatusMessage(String email, String md5Password,
                                           String homeworkIdText, String statusText, String topic) {
        // API CALL
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        // statusText and topic are fixed when the request is sent. The branch below reads
        // homeworkStatus and topicName again when the reply arrives.
        Call<ApiResponse> call = apiService.approveHomeworkNotification(email, md5Password,
                homeworkIdText, statusText, topic);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        int status = apiResponse.getStatusCode();
                        if (status == 200) {
                            System.out.println("school: " + schoolName);
                            System.out.println("gradeid: " + gradeId);
                            System.out.println("sectionid: " + sectionId);
                            System.out.println("subjectid: " + subjectId);
                            System.out.println("homeworkid: " + homeworkId);
                            System.out.println("subject: " + subjectName);
                            System.out.println("message: " + message);
                            System.out.println("url: " + referenceUrl);
                            System.out.println("topicname: " + topicName);
                            System.out.println("rid: " + roleId);
                            System.out.println("uid: " + ownerUserId);
                            System.out.println("hw_status: " + homeworkStatus);
                            System.out.println("gradesec " + gradeSection);
                            if (homeworkStatus.equalsIgnoreCase("rejected")) {
                                // With gradeSection "7 A" and subjectName "Science", the title
                                // reads "7 A Science - Homework has been rejected". The user id
                                // sent is ownerUserId from the lookup row, not the signed-in user.
                                sendStatusNotification(email, md5Password, gradeSection + " " + subjectName + " - Homework has been rejected", message,
                                        topicName, referenceUrl, schoolName, String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(ownerUserId),
                                        String.valueOf(roleId), "homework");
                            } else if (homeworkStatus.equalsIgnoreCase("approved")) {
                                sendStatusNotification(email, md5Password, gradeSection + " " + subjectName + " - Homework has been approved", message,
                                        topicName, referenceUrl, schoolName, String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(ownerUserId),
                                        String.valueOf(roleId), "homework");
                            } else if (homeworkStatus.equalsIgnoreCase("modified&approved")) {
                                sendStatusNotification(email, md5Password, gradeSection + " " + subjectName + " - Homework has been modified and approved", message
                                        , topicName, referenceUrl, schoolName, String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(ownerUserId),
                                        String.valueOf(roleId), "homework");
                            }
                        }
                    } else {
                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    try {
                        if (activity != null) {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(activity, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {

                    } else {

                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                //Handle failure
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (activity == null) {

                    } else {
                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (activity == null) {

                    } else {
                        Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }

                }
            }

        });
    }
    /**
     * Same lookup as findTopicAndNotifyStatusThenRefresh, but with no rows it does nothing, whatever layoutno is.
     * With rows it stores the first row's role id, user id and topic name in the shared fields. It
     * then continues to sendHomeworkStatusMessage, a chain that never refreshes the screen.
     */
    private void findTopicAndNotifyStatus(String email, String md5Password, int userRoleId, String module, String school,
                                          String gradeIdText, String sectionIdText, String subjectIdText,
                                          String subscription, int currentYear, int layoutno) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ReportResponse> call = apiService.filterTopicsBySubject(email, md5Password, userRoleId, module,
                school, gradeIdText, sectionIdText, subjectIdText, subscription, currentYear);
        call.enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(@NonNull Call<ReportResponse> call, @NonNull Response<ReportResponse> response) {
                if (response.isSuccessful()) {
                    ReportResponse reportApiResponse = response.body();
                    if (reportApiResponse != null) {
                        int status = reportApiResponse.getStatusCode();
                        if (status == 200) {
                            System.out.println("school: " + schoolName);
                            System.out.println("gradeid: " + gradeId);
                            System.out.println("sectionid: " + sectionId);
                            System.out.println("subjectid: " + subjectId);
                            System.out.println("homeworkid: " + homeworkId);
                            System.out.println("subject: " + subjectName);
                            System.out.println("message: " + message);
                            System.out.println("url: " + referenceUrl);
                            System.out.println("hw_status: " + homeworkStatus);
                            System.out.println("gradesec: " + gradeSection);
                            if (reportApiResponse.getResult().size() == 0) {

                            } else {
                                String rid = reportApiResponse.getResult().get(0).getUserRoleId();
                                String uid = reportApiResponse.getResult().get(0).getUserId();
                                // findTopicAndNotifyStatusThenRefresh writes the same three fields, so later
                                // steps read the values of whichever lookup set them last.
                                roleId = Integer.parseInt(rid);
                                ownerUserId = Integer.parseInt(uid);
                                System.out.println("rid: " + roleId);
                                System.out.println("uid: " + ownerUserId);
                                topicName = reportApiResponse.getResult().get(0).getName();
                                // The status text passed on matches homeworkStatus. An unknown
                                // value stops this chain without any request.
                                if (homeworkStatus.equalsIgnoreCase("rejected")) {
                                    sendHomeworkStatusMessage(email, md5Password, String.valueOf(homeworkId), "rejected", topicName);
                                } else if (homeworkStatus.equalsIgnoreCase("approved")) {
                                    sendHomeworkStatusMessage(email, md5Password, String.valueOf(homeworkId), "approved", topicName);
                                } else if (homeworkStatus.equalsIgnoreCase("modified&approved")) {
                                    sendHomeworkStatusMessage(email, md5Password, String.valueOf(homeworkId), "modified&approved", topicName);
                                }
                            }
                        }
                    } else {
                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    try {
                        if (activity != null) {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(activity, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    ReportResponse reportApiResponse = response.body();
                    if (reportApiResponse != null) {

                    } else {

                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                //Handle failure
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (activity == null) {

                    } else {
                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (activity == null) {

                    } else {
                        Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }
    /**
     * Same request and positional argument layout as sendStatusNotification. On a 200 status it also
     * shows the toast for homeworkStatus and creates a new HomeworkFragment for content_frame,
     * ending the reject chain.
     */
    private void sendStatusNotificationAndRefresh(String email, String md5Password, String title, String message,
                                                  String topic, String url, String school, String gradeIdText, String sectionIdText, String userIdText, String roleIdText, String module) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.sendNotification(email, md5Password, title, message, topic,
                url, school, gradeIdText, sectionIdText, userIdText, roleIdText, module);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        int status = apiResponse.getStatusCode();
                        if (status == 200) {
                            System.out.println("hw_status: " + homeworkStatus);
                            // The toast comes from homeworkStatus at reply time. The refresh below
                            // happens on any 200 body status.
                            if (homeworkStatus.equalsIgnoreCase("rejected")) {
                                Toast.makeText(activity, R.string.reject_homework, Toast.LENGTH_SHORT).show();
                            } else if (homeworkStatus.equalsIgnoreCase("approved")) {
                                Toast.makeText(activity, R.string.approve_homework, Toast.LENGTH_SHORT).show();
                            } else if (homeworkStatus.equalsIgnoreCase("modified&approved")) {
                                Toast.makeText(activity, R.string.update_homework, Toast.LENGTH_SHORT).show();
                            }
                            // Same replacement as the other refresh steps: a new HomeworkFragment2
                            // in content_frame, committed even after the state has been saved.
                            HomeworkFragment2 homeworkFragment = new HomeworkFragment2();
                            FragmentTransaction fragmentTransaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.content_frame, homeworkFragment);
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                    } else {
                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    try {
                        if (activity != null) {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(activity, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {

                    } else {

                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                //Handle failure
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (activity == null) {

                    } else {
                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (activity == null) {

                    } else {
                        Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }

                }
            }

        });
    }

    /**
     * Counterpart of sendHomeworkStatusMessage for the reload path. It sends the same request and
     * uses the same title format, but forwards to sendStatusNotificationAndRefresh, so its chain
     * ends with the toast and refresh.
     */
    private void sendHomeworkStatusAlert(String email, String md5Password,
                                         String homeworkIdText, String statusText, String topic) {
        // API CALL
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.approveHomeworkNotification(email, md5Password,
                homeworkIdText, statusText, topic);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        int status = apiResponse.getStatusCode();
                        if (status == 200) {
                            System.out.println("school: " + schoolName);
                            System.out.println("gradeid: " + gradeId);
                            System.out.println("sectionid: " + sectionId);
                            System.out.println("subjectid: " + subjectId);
                            System.out.println("homeworkid: " + homeworkId);
                            System.out.println("subject: " + subjectName);
                            System.out.println("message: " + message);
                            System.out.println("url: " + referenceUrl);
                            System.out.println("topicname: " + topicName);
                            System.out.println("rid: " + roleId);
                            System.out.println("uid: " + ownerUserId);
                            System.out.println("hw_status: " + homeworkStatus);
                            System.out.println("gradesec " + gradeSection);
                            // Reached only from findTopicAndNotifyStatusThenRefresh, so these
                            // fields hold the values that lookup stored, unless another lookup has
                            // written them since.
                            if (homeworkStatus.equalsIgnoreCase("rejected")) {
                                sendStatusNotificationAndRefresh(email, md5Password, gradeSection + " " + subjectName + " - Homework has been rejected", message,
                                        topicName, referenceUrl, schoolName, String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(ownerUserId),
                                        String.valueOf(roleId), "homework");
                            } else if (homeworkStatus.equalsIgnoreCase("approved")) {
                                sendStatusNotificationAndRefresh(email, md5Password, gradeSection + " " + subjectName + " - Homework has been approved", message,
                                        topicName, referenceUrl, schoolName, String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(ownerUserId),
                                        String.valueOf(roleId), "homework");
                            } else if (homeworkStatus.equalsIgnoreCase("modified&approved")) {
                                sendStatusNotificationAndRefresh(email, md5Password, gradeSection + " " + subjectName + " - Homework has been modified and approved", message
                                        , topicName, referenceUrl, schoolName, String.valueOf(gradeId), String.valueOf(sectionId), String.valueOf(ownerUserId),
                                        String.valueOf(roleId), "homework");
                            }
                        }
                    } else {
                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    try {
                        if (activity != null) {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(activity, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {

                    } else {

                        if (activity == null) {
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                //Handle failure
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (activity == null) {

                    } else {
                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (activity == null) {

                    } else {
                        Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }

                }
            }

        });
    }
}
