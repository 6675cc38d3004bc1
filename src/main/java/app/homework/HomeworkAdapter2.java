/*
 * Binds homework items grouped by grade to an expandable list, shows each item's status, reference
 * link and attached files, and opens documents, images or flipbooks on tap. getChildView reloads
 * role, user id, login values, school and year from the MyPrefs preferences into fields on every
 * bind. For roles 2 and 21 it attaches HomeworkEditClickListener, whose submit listener copies the
 * edited values into more adapter fields and calls updateHomework. A 200 reply to the update
 * starts sendHomeworkTopics and sendHomeworkUpdate, and each passes the topic names it collects to
 * sendHomeworkNotification. All these callbacks read the shared fields when their replies arrive,
 * not when the requests were made.
 */
package app.homework;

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

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentTransaction;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.LDM.Flipbook;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.model.Homework;
import app.model.ReportResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeworkAdapter2 extends BaseExpandableListAdapter {
    Activity activity;
    /**
     * Holds the most recent image popup; a popup's close button dismisses whatever dialog this
     * field holds at the moment it is tapped.
     */
    AlertDialog imageDialog;
    /**
     * Rebuilt by HomeworkSubmitClickListener on each submit as an array of {fileType, fileContent}
     * objects and passed to updateHomework.
     */
    JSONArray fileArray;
    /**
     * fileBytes through fileUrl are scratch values that HomeworkSubmitClickListener writes while
     * it walks an item's file list; each pass overwrites them, so after a submit they hold the
     * last file's values.
     */
    byte[] fileBytes;
    String fileContent;
    String fileName;
    String fileType;
    Uri fileUri;
    String fileUriString;
    String fileUrl;
    /**
     * Group keys in display order; each key must also be a key of topicsByGrade, or getChild and
     * getChildrenCount throw a NullPointerException on the missing list.
     */
    ArrayList<String> grades;
    String gradeName;
    /**
     * homeworkId, grade, message, referenceLink, sectionId, subjectId and subject describe the
     * item submitted last; they are set just before updateHomework and read later by the topic
     * callbacks.
     */
    int homeworkId;
    int grade;
    String md5Password;
    String message;
    String referenceLink;
    /**
     * email, md5Password, role, currentYear, schoolName, syllabusId and userId are reloaded from
     * MyPrefs on every getChildView call and supply the login and filter values for all requests.
     */
    String email;
    int role;
    int currentYear;
    String schoolName;
    int sectionId;
    int subjectId;
    String subject;
    int syllabusId;
    /**
     * Maps each grade key to its homework items; a child position indexes into the list stored for
     * the group's key.
     */
    HashMap<String, ArrayList<Homework>> topicsByGrade;
    /**
     * Bitmap of the image opened last in a popup, replaced on each image tap.
     */
    Bitmap popupBitmap;
    int userId;
    /**
     * Set in getChildView; HomeworkSubmitClickListener reads modifyhomeworkfile through it, which
     * works because a row is bound before its buttons can be tapped.
     */
    SharedPreferences prefs;

    /**
     * Keeps the given list and map themselves rather than copies, so changes made to them are what
     * the next getGroupCount, getChild or similar call reads.
     */
    public HomeworkAdapter2(Activity activity, ArrayList<String> grades, HashMap<String, ArrayList<Homework>> topicsByGrade) {
        this.activity = activity;
        this.grades = grades;
        this.topicsByGrade = topicsByGrade;
    }

    /**
     * Requests topics for role roleId with the given filters. A 200 reply with results keeps only the
     * names containing the grade number and posts the notification with forUpdate 1, so nothing is
     * shown on success. The first result's user role id becomes the roleId that is posted.
     */
    private void sendHomeworkTopics(String mail, String password, int roleId, String module, String schoolName, String filterBy, String status, int yearId, int type) {
        // A service is created for each request rather than kept in a field.
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        // updateHomework calls this with roleId 4, module "homework", filterBy "" and status
        // "subscribed".
        apiService.filterTopicsBySectionIds(mail, password, roleId, module, schoolName, filterBy, status, yearId)
                .enqueue(new Callback<ReportResponse>() {
                    @Override
                    public void onFailure(Call<ReportResponse> call, Throwable th) {
                        // A failure while the device reports a connection counts as a server error
                        // and the call is cancelled; otherwise the user is told the internet is
                        // disconnected. Both toasts are skipped when activity is null.
                        if (ConnectivityReceiver.isConnected()) {
                            call.cancel();
                            if (activity == null) {
                                return;
                            }
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (activity == null) {
                            return;
                        }
                        Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                        // Only a 2xx reply with a body, status code 200 and at least one result
                        // goes on to the notification; a body with another status code or an empty
                        // result list ends silently.
                        if (response.isSuccessful()) {
                            ReportResponse response2 = response.body();
                            if (response2 != null) {
                                if (response2.getStatusCode() == 200 && response2.getResult().size() != 0) {
                                    // Both ids arrive as strings; Integer.parseInt throws
                                    // NumberFormatException if either is not a decimal integer,
                                    // which ends the callback with that exception.
                                    final String userRoleId = response2.getResult().get(0).getUserRoleId();
                                    final String userId = response2.getResult().get(0).getUserId();
                                    int roleId = Integer.parseInt(userRoleId);
                                    int userId2 = Integer.parseInt(userId);
                                    System.out.println("message " + message);
                                    System.out.println("referencelink " + referenceLink);
                                    System.out.println("schoolname " + HomeworkAdapter2.this.schoolName);
                                    System.out.println("userid " + userId2);
                                    System.out.println("roleid " + roleId);
                                    System.out.println("subject " + subject + " " + subjectId);
                                    System.out.println("sectionid: " + sectionId);
                                    System.out.println("grade  " + grade);
                                    System.out.println("homeworkids: " + homeworkId);
                                    JSONObject jsonObject = new JSONObject();
                                    JSONArray names = new JSONArray();
                                    String topicName = "";
                                    for (int index = 0; index < response2.getResult().size(); index++) {
                                        topicName = response2.getResult().get(index).getName();
                                        System.out.println("topicname ------ " + topicName);
                                        // only topics of the selected grade
                                        if (Pattern.compile("(?<!\\d)" + grade + "(?!\\d)").matcher(topicName).find()) {
                                            System.out.println("topicname ::::: " + topicName);
                                            try {
                                                names.put(topicName);
                                                jsonObject.put("topic", names);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // names is empty when no topic mentions the grade; the
                                    // notification is still sent in that case.
                                    Log.e("topic", names.toString());
                                    // grade, sectionId, subject, homeworkId, message and
                                    // referenceLink are adapter fields that
                                    // HomeworkSubmitClickListener set before calling
                                    // updateHomework. They hold whatever was stored last when
                                    // this reply arrives.
                                    sendHomeworkNotification(mail, password, true, names, message, referenceLink, HomeworkAdapter2.this.schoolName, grade, sectionId, subject, roleId, "homework", String.valueOf(homeworkId), 1);
                                }
                                return;
                            }
                            // A 2xx reply without a body shows no_data_found.
                            if (activity == null) {
                                return;
                            }
                            Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // For 400, 401 and 204 the body from response.errorBody().string() is parsed as JSON
                        // and its "status" string is shown. If parsing fails, control falls
                        // through to the generic server-error toast.
                        if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                            try {
                                if (activity != null) {
                                    JSONObject jsonArray = new JSONObject(response.errorBody().string());
                                    Toast.makeText(activity, jsonArray.getString("status"), Toast.LENGTH_LONG).show();
                                }
                                return;
                            } catch (Exception e) {
                                if (activity == null) {
                                    return;
                                }
                            }
                        } else if (response.body() != null || activity == null) {
                            return;
                        }
                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Requests topics for roleId by school and filter, then posts every returned topic name, with
     * no grade filter, under the first result's role id. updateHomework calls it with roleId 5,
     * filterBy "subscribed" and forUpdate 0. As in sendHomeworkTopics, grade, sectionId,
     * homeworkId and the text fields are read when the reply arrives.
     */
    private void sendHomeworkUpdate(String mail, String password, int roleId, String schoolName, String filterBy, String module, int yearId, int forUpdate) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        apiService.filterTopicsBySchool(mail, password, roleId, schoolName, filterBy, module, yearId)
                .enqueue(new Callback<ReportResponse>() {
                    @Override
                    public void onFailure(Call<ReportResponse> call, Throwable t) {
                        // Same failure handling as the other requests: cancel and server_error
                        // when connected, internet_disconnected otherwise.
                        if (ConnectivityReceiver.isConnected()) {
                            call.cancel();
                            if (activity == null) {
                                return;
                            }
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (activity == null) {
                            return;
                        }
                        Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                        if (response.isSuccessful()) {
                            ReportResponse response2 = response.body();
                            // A 2xx reply without a body shows no_data_found; a body whose status
                            // code is not 200 ends silently.
                            if (response2 == null) {
                                if (activity == null) {
                                    return;
                                }
                                Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (response2.getStatusCode() != 200) {
                                return;
                            }
                            // With no topics there is nothing to post. So for forUpdate 0 this
                            // branch shows the update toast and navigates itself, which
                            // sendHomeworkNotification would otherwise do.
                            if (response2.getResult().size() == 0) {
                                if (forUpdate == 0) {
                                    // The cast below needs activity to be a NavigationActivity;
                                    // any other Activity throws ClassCastException.
                                    Toast.makeText(activity, R.string.update_homework, Toast.LENGTH_SHORT).show();
                                    ViewHomeworkFragment viewHomeworkFragment = new ViewHomeworkFragment();
                                    FragmentTransaction fragmentTransaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(R.id.content_frame, viewHomeworkFragment);
                                    // commitAllowingStateLoss lets the replace go through even
                                    // after the activity has saved its state, which can happen
                                    // because this runs whenever the network reply arrives.
                                    fragmentTransaction.commitAllowingStateLoss();
                                    return;
                                }
                                return;
                            }
                            // Role and user ids come from the first result only; parseInt throws
                            // NumberFormatException on a non-numeric id. roleId2, not the roleId
                            // argument, is what gets posted.
                            final String userRoleId = response2.getResult().get(0).getUserRoleId();
                            final String userId = response2.getResult().get(0).getUserId();
                            int roleId2 = Integer.parseInt(userRoleId);
                            int userId2 = Integer.parseInt(userId);
                            System.out.println("message " + message);
                            System.out.println("referencelink " + referenceLink);
                            System.out.println("schoolname " + HomeworkAdapter2.this.schoolName);
                            System.out.println("userid " + userId2);
                            System.out.println("roleid " + roleId2);
                            System.out.println("subject " + subject + " " + subjectId);
                            System.out.println("arrmultiselect_section: " + sectionId);
                            System.out.println("grade " + grade);
                            System.out.println("homeworkids: " + homeworkId);
                            JSONObject jsonObject = new JSONObject();
                            JSONArray topicArray = new JSONArray();
                            // Every result name is added, so topicArray holds one entry per
                            // result, duplicates included.
                            for (int i = 0; i < response2.getResult().size(); i++) {
                                String topicName = response2.getResult().get(i).getName();
                                try {
                                    topicArray.put(topicName);
                                    jsonObject.put("topic", topicArray);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            Log.e("topic", topicArray.toString());
                            // The notification is sent with forUpdate 0 whatever this method's
                            // forUpdate was, so its 200 reply shows update_homework and opens
                            // ViewHomeworkFragment.
                            sendHomeworkNotification(mail, password, true, topicArray, message, referenceLink, HomeworkAdapter2.this.schoolName, grade, sectionId, subject, roleId2, "homework", String.valueOf(homeworkId), 0);
                            return;
                        }
                        // For 400, 401 and 204 the "status" string from the JSON error body is
                        // shown; if that parse fails, or for any other code, server_error is shown
                        // when activity is set.
                        if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                            try {
                                if (activity != null) {
                                    JSONObject jsonArray = new JSONObject(response.errorBody().string());
                                    Toast.makeText(activity, jsonArray.getString("status"), Toast.LENGTH_LONG).show();
                                }
                                return;
                            } catch (Exception e) {
                                if (activity == null) {
                                    return;
                                }
                            }
                        } else if (response.body() != null || activity == null) {
                            return;
                        }
                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Posts the homework notification for the given topics and role. Only forUpdate changes the
     * reply handling: with 0, a 200 reply shows update_homework and replaces content_frame with
     * ViewHomeworkFragment; with any other value it ends silently. Each of the two topic requests
     * calls this at most once, so one update can lead to two notifications.
     */
    private void sendHomeworkNotification(final String mail, final String password, boolean notify, JSONArray topic, final String description, final String referenceLink, final String schoolName, final int grade, int sectionId, final String subject, final int roleId, String module, String moduleId, final int forUpdate) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        apiService.sendHomeworkNotification(mail, password, notify, topic, description, referenceLink, schoolName, grade, sectionId, subject, roleId, module, moduleId)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        System.out.println("555");
                        Log.d("failure", String.valueOf(t.getMessage()));
                        // The failure message is logged first, then the same connected or
                        // disconnected toast as the other requests.
                        if (ConnectivityReceiver.isConnected()) {
                            call.cancel();
                            if (activity == null) {
                                return;
                            }
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (activity == null) {
                            return;
                        }
                        Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.isSuccessful()) {
                            ApiResponse apiResponse = response.body();
                            if (apiResponse != null) {
                                // A 200 reply with forUpdate other than 0, and any other status
                                // code, both end here without a toast.
                                if (apiResponse.getStatusCode() == 200) {
                                    System.out.println("1111");
                                    if (forUpdate == 0) {
                                        // As in sendHomeworkUpdate, the cast below requires
                                        // activity to be a NavigationActivity.
                                        Toast.makeText(activity, R.string.update_homework, Toast.LENGTH_SHORT).show();
                                        ViewHomeworkFragment viewHomeworkFragmnt = new ViewHomeworkFragment();
                                        FragmentTransaction fragmentTransaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                                        fragmentTransaction.replace(R.id.content_frame, viewHomeworkFragmnt);
                                        fragmentTransaction.commitAllowingStateLoss();
                                        return;
                                    }
                                }
                                return;
                            }
                            // A 2xx reply without a body shows no_data_found.
                            System.out.println("2222");
                            if (activity == null) {
                                return;
                            }
                            Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                            System.out.println("33333");
                            try {
                                if (activity != null) {
                                    JSONObject jsonArray = new JSONObject(response.errorBody().string());
                                    Toast.makeText(activity, jsonArray.getString("status"), Toast.LENGTH_LONG).show();
                                }
                                return;
                            } catch (Exception e) {
                                if (activity == null) {
                                    return;
                                }
                            }
                        } else {
                            System.out.println("44444");
                            // Unsuccessful codes other than 400, 401 and 204 leave body() null, so
                            // server_error is shown when activity is set.
                            if (response.body() != null || activity == null) {
                                return;
                            }
                        }
                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Saves the edited homework (homeworkId, message, reference link and fileArray). On a reply with
     * status code 200 it sends two notifications. Role 4 goes through sendHomeworkTopics, which
     * filters by grade and does not navigate. Role 5 goes through sendHomeworkUpdate, which takes
     * all topics with forUpdate 0 and navigates. The two calls run independently, so their replies
     * can arrive in either order.
     */
    final void updateHomework(final String mail, final String password, int homeworkId, int userId, int status, String message, String referenceLnk, JSONArray fileArray, String rejectComments) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        // The edited message and link go into this request here, and later into the notifications
        // through the message and referenceLink fields.
        apiService.updateHomework(mail, password, homeworkId, userId, status, message, referenceLnk, fileArray, rejectComments)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        if (ConnectivityReceiver.isConnected()) {
                            call.cancel();
                            if (activity == null) {
                                return;
                            }
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (activity == null) {
                            return;
                        }
                        Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.isSuccessful()) {
                            ApiResponse apiResponse = response.body();
                            if (apiResponse != null) {
                                // schoolName and currentYear below are the fields loaded from
                                // MyPrefs in getChildView, not values carried by this reply.
                                if (apiResponse.getStatusCode() == 200) {
                                    // notify role 4 with grade topics, then role 5 with all topics
                                    ArrayList<Integer> listdata = new ArrayList<>();
                                    listdata.add(4);
                                    listdata.add(5);
                                    // The loop tests for the last index first. With the list [4,
                                    // 5], index 0 is not last and holds 4, so sendHomeworkTopics
                                    // runs; index 1 is last and holds 5, so sendHomeworkUpdate
                                    // runs. Any other value in either slot sends nothing.
                                    for (int i3 = 0; i3 < listdata.size(); i3++) {
                                        if (i3 == listdata.size() - 1) {
                                            if (listdata.get(i3) == 5) {
                                                System.out.println("listdata+ids: " + listdata.get(i3));
                                                sendHomeworkUpdate(mail, password, listdata.get(i3), schoolName, "subscribed", "homework", currentYear, 0);
                                            }
                                        } else if (listdata.get(i3) == 4) {
                                            System.out.println("listdata+ids: " + listdata.get(i3));
                                            sendHomeworkTopics(mail, password, listdata.get(i3), "homework", schoolName, "", "subscribed", currentYear, 1);
                                        }
                                    }
                                }
                                // A 2xx body whose status code is not 200 ends here with no toast.
                                return;
                            }
                            if (activity == null) {
                                return;
                            }
                            Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Same error-body handling as the topic requests: the "status" string for
                        // 400, 401 and 204, otherwise server_error.
                        if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                            try {
                                if (activity != null) {
                                    JSONObject jsonArray = new JSONObject(response.errorBody().string());
                                    Toast.makeText(activity, jsonArray.getString("status"), Toast.LENGTH_LONG).show();
                                }
                                return;
                            } catch (Exception e) {
                                if (activity == null) {
                                    return;
                                }
                            }
                        } else {
                            if (response.body() != null || activity == null) {
                                return;
                            }
                        }
                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Decodes Base64 text with DEFAULT flags into a Bitmap. Returns null when Base64.decode
     * rejects the text with IllegalArgumentException, and BitmapFactory itself returns null when
     * the bytes are not a decodable image.
     */
    public Bitmap decodeBitmap(String data) {
        try {
            byte[] imageByteArray = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Builds a FileDownloader for the activity and URL and keeps no reference to it, so any effect
     * starts in its constructor. HomeworkSubmitClickListener calls this and then looks for the
     * downloaded file straight away.
     */
    public void downloadFile(String fileUrl) throws InterruptedException, ExecutionException {

        System.out.println("nnnnnn");
        new FileDownloader(activity, fileUrl);

    }

    /**
     * Looks up the group's grade key in topicsByGrade, then the item at childPosition; positions
     * must stay within getGroupCount and getChildrenCount.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return topicsByGrade.get(grades.get(groupPosition)).get(childPosition);
    }

    /**
     * Child ids are positions within a group, so they repeat across groups and change when items
     * move; hasStableIds returns false to match.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Builds one homework row. It reuses convertView when given, hides every optional control,
     * fills date, status, subject and message, applies the role rules, then lists the attached
     * files. Each call also reloads the MyPrefs fields that the edit, submit and update paths read
     * later.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Homework child = (Homework) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_teacher_homework_listitems, null);
        }

        final TextView dateTxt = convertView.findViewById(R.id.txt_opendate);
        final TextView statusTextTxt = convertView.findViewById(R.id.txt_status);
        final TextView subject = convertView.findViewById(R.id.txt_subject);
        final TextView description = convertView.findViewById(R.id.txt_message);//message-->desc
        final TextView reference = convertView.findViewById(R.id.txt_referencelink);
        final TextView displayComment = convertView.findViewById(R.id.txt_rejectcomments);
        final TableLayout tableview = convertView.findViewById(R.id.table_filelist);
        final EditText description_details = convertView.findViewById(R.id.edittxt_message); //EDIT desc
        final EditText reference_details = convertView.findViewById(R.id.edittxt_link);
        final EditText rejectComments = convertView.findViewById(R.id.edittxt_rejectcomments);
        final LinearLayout changeLayout = convertView.findViewById(R.id.ll_btns);//update button layout
        final AppCompatButton modifyBtn = convertView.findViewById(R.id.btn_modify_teacher);
        final AppCompatButton updateBtn = convertView.findViewById(R.id.btn_update_teacher);

        prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        role = prefs.getInt("role", 0);
        userId = prefs.getInt("userid", 0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        syllabusId = prefs.getInt("syllabusid", 0);
        schoolName = prefs.getString("schoolname", "");
        currentYear = prefs.getInt("currentyear", 0);

        // A recycled row may still show another item's edit fields, buttons or reject comment, so
        // these are hidden first and shown again only by the rules below.
        changeLayout.setVisibility(View.GONE);
        description_details.setVisibility(View.GONE);
        reference_details.setVisibility(View.GONE);
        rejectComments.setVisibility(View.GONE);
        displayComment.setVisibility(View.GONE);
        modifyBtn.setVisibility(View.GONE);
        updateBtn.setVisibility(View.GONE);

        // Clears file rows left from the item this view showed before; without it, file rows would
        // pile up on each rebind.
        tableview.removeAllViews();
        // Dashes become spaces, reverseWords reverses the parts, and spaces become dashes again,
        // so "A-B-C" is shown as "C-B-A". Empty parts are dropped, so "A--B" gives "B-A".
        String openDate = reverseWords(child.getOpenDate().toString().replaceAll("-", " ")).replaceAll(" ", "-");
        dateTxt.setText(openDate);
        statusTextTxt.setText(child.getStatus());
        subject.setText(child.getSubject());
        description.setText(child.getMessage());

        // Roles 2 and 21 can edit. A Pending item shows the modify button, a Rejected one shows
        // its reject comment when present, and an Approved one shows neither button.
        if (role == 2 || role == 21) {
            // getReferenceUrl, getStatus and getRejectComment must not be null here, because
            // equalsIgnoreCase is called on them.
            if (child.getReferenceUrl().equalsIgnoreCase("")) {
                reference.setVisibility(View.GONE);
            } else {
                reference.setVisibility(View.VISIBLE);
                reference.setText(child.getReferenceUrl());
            }
            if (child.getStatus().equalsIgnoreCase("Pending")) {
                int color = androidx.core.content.ContextCompat.getColor(activity, R.color.red);
                statusTextTxt.setTextColor(color);
                modifyBtn.setVisibility(View.VISIBLE);
                updateBtn.setVisibility(View.GONE);
            } else if (child.getStatus().equalsIgnoreCase("Rejected")) {
                int color = androidx.core.content.ContextCompat.getColor(activity, R.color.red);
                statusTextTxt.setTextColor(color);
                modifyBtn.setVisibility(View.GONE);
                updateBtn.setVisibility(View.GONE);
                if (child.getRejectComment().equalsIgnoreCase("")) {
                    displayComment.setVisibility(View.GONE);
                } else {
                    displayComment.setVisibility(View.VISIBLE);
                    displayComment.setText(activity.getResources().getString(R.string.comments_reject) + " " + child.getRejectComment());
                }
            } else if (child.getStatus().equalsIgnoreCase("Approved")) {
                int color = androidx.core.content.ContextCompat.getColor(activity, R.color.green);
                statusTextTxt.setTextColor(color);
                modifyBtn.setVisibility(View.GONE);
                updateBtn.setVisibility(View.GONE);
            }
            // The edit listener is attached for every status in these roles, but the modify button
            // is visible only for Pending items.
            modifyBtn.setOnClickListener(new HomeworkEditClickListener(this, description_details, reference_details, description, reference, modifyBtn, updateBtn, child, groupPosition, childPosition));
        } else if (role == 4 || role == 5 || role == 3 || role == 6 || role == 7 || role == 8 || role == 9 || role == 10 || role == 11) {
            if (child.getReferenceUrl().equalsIgnoreCase("")) {
                reference.setVisibility(View.GONE);
            } else {
                reference.setVisibility(View.VISIBLE);
                reference.setText(child.getReferenceUrl());
            }
            modifyBtn.setVisibility(View.GONE);
            updateBtn.setVisibility(View.GONE);
            if (child.getStatus().equalsIgnoreCase("Pending")) {
                int color = androidx.core.content.ContextCompat.getColor(activity, R.color.red);
                statusTextTxt.setTextColor(color);
            } else if (child.getStatus().equalsIgnoreCase("Rejected")) {
                int color = androidx.core.content.ContextCompat.getColor(activity, R.color.red);
                statusTextTxt.setTextColor(color);
                if (child.getRejectComment().equalsIgnoreCase("")) {
                    displayComment.setVisibility(View.GONE);
                } else {
                    displayComment.setVisibility(View.VISIBLE);
                    displayComment.setText(activity.getResources().getString(R.string.comments_reject) + " " + child.getRejectComment());
                }
            } else if (child.getStatus().equalsIgnoreCase("Approved")) {
                int color = androidx.core.content.ContextCompat.getColor(activity, R.color.green);
                statusTextTxt.setTextColor(color);
            }
        }

        // An empty file list hides the table; otherwise one row is inflated and added per file.
        if (child.getFileList() != null) {
            if (child.getFileList().size() == 0) {
                tableview.setVisibility(View.GONE);
            } else {
                tableview.setVisibility(View.VISIBLE);
                // k numbers the files from 1 and goes into each display name. userId 12,
                // syllabusId 3, role 2 and a first file of type pdf give "FILE_12321.pdf", since
                // the numbers are joined with no separator.
                int k = 0;
                for (int i = 0; i < child.getFileList().size(); i++) {
                    k += 1;

                    // fileType and fileContent are final locals of each pass, so each row's click
                    // listener keeps its own file's values.
                    final String fileType = child.getFileList().get(i).getFileType();

                    final String fileContent = child.getFileList().get(i).getFileContent();

                    View viewlogs = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                    TextView fileColumn = viewlogs.findViewById(R.id.remedialvideo_link_text);

                    if (fileType.equalsIgnoreCase("pdf") || fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx") || fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx") || fileType.equalsIgnoreCase("txt")) {
                        String fileNM = "FILE_" + userId + syllabusId + role + k + "." + fileType;
                        fileColumn.setText(fileNM);

                    } else if (fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("gif")) {
                        String fileNM = "IMG_" + userId + syllabusId + role + k + "." + fileType;
                        fileColumn.setText(fileNM);
                    }

                    fileColumn.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.blue));
                    tableview.addView(viewlogs);


                    // Taps are dispatched on fileType. Documents are passed to
                    // app.analytics.FileDownloader with fileContent, images are decoded from
                    // Base64 into a popup, and html content opens Flipbook.
                    fileColumn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (fileType.equalsIgnoreCase("pdf") || fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx") || fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx") || fileType.equalsIgnoreCase("txt")) {

                                System.out.println("FFFFFFFFFFFFFF");
                                // For documents, fileContent is the value handed to the
                                // downloader; HomeworkSubmitClickListener treats the same value as
                                // the file URL.
                                new app.analytics.FileDownloader(activity, fileContent);

                            } else if (fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("gif")) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                final View view = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                final ImageView image = view.findViewById(R.id.imgdia);
                                TextView closebtn = view.findViewById(R.id.imgclose);

                                // fileContent is decoded as Base64; if decoding fails, popupBitmap
                                // is null and Glide is given null to load.
                                popupBitmap = decodeBitmap(fileContent);
                                com.bumptech.glide.Glide.with(activity).load(popupBitmap).into(image);


                                // imageDialog is read only when the close button is tapped, and by
                                // then the assignment below has run.
                                closebtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        imageDialog.dismiss();
                                    }
                                });
                                builder.setView(view);
                                imageDialog = builder.create();
                                imageDialog.show();
                                // Outside taps cannot close the popup, so only the close button or
                                // Back dismisses it.
                                imageDialog.setCanceledOnTouchOutside(false);
                            } else if (fileType.equalsIgnoreCase("html")) {
                                // The content is stored under flipbook_link before Flipbook
                                // starts; commit writes synchronously, so the value is saved by
                                // the time startActivity runs.
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("flipbook_link", fileContent);
                                editor.apply();
                                editor.commit();
                                Intent in = new Intent(activity, Flipbook.class);
                                activity.startActivity(in);
                            }
                        }
                    });
                }
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return topicsByGrade.get(grades.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return grades.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return grades.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Headers reuse convertView when given and show the grade key after "Grade ", so a key "5"
     * reads "Grade 5".
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_hw_list_header, null);
        }
        TextView headerTxt = convertView.findViewById(R.id.listTitle);
        headerTxt.setText("Grade " + headerTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * Copies the stream one byte at a time until read returns -1; an empty stream gives an empty
     * array.
     */
    public byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i = is.read();
        while (i != -1) {
            bo.write(i);
            i = is.read();
        }
        return bo.toByteArray();
    }

    /**
     * Reverses the order of space-separated words, dropping empty words and joining the rest with
     * single spaces, so "a  b c" becomes "c b a". Null or empty input returns "".
     */
    public String reverseWords(String str) {
        String result = "";

        if (str != null && str.length() != 0) {
            // Splitting on a single space turns each run of extra spaces into empty tokens, which
            // the loop below skips.
            String[] s = str.split(" ");         //Split by " "

            StringBuilder sb = new StringBuilder();

            for (int i = s.length - 1; i >= 0; i--) {
                if (!s[i].equals("")) {
                    sb.append(s[i]).append(" ");
                }
            }

            if (sb.length() != 0) {
                // Cuts the space appended after the last word; sb stays empty when the input held
                // only spaces, so result stays "".
                result = sb.substring(0, sb.length() - 1);   //Remove last space
            }
        }

        return result;
    }
}
