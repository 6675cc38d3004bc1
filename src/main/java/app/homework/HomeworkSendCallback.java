/*
 * Handles the reply to a homework-send request that returns a ReportResponse. Failures and error
 * codes end in a toast, as in HomeworkLoadCallback. A 200 reply with results keeps only the result
 * names that contain the fragment's grade id as a whole number. It then schedules one task per
 * section id in fragment.selectedSections, and each task calls fragment.sendHomeworkNotification 5
 * seconds later with this callback's email and passwordHash and the fragment's current fields. A
 * 200 reply with no results does nothing.
 */
package app.homework;

import android.util.Log;
import android.widget.Toast;

import app.model.ReportResponse;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * There is no mode here, so an empty result never resets stored homework.
 */
class HomeworkSendCallback implements Callback<ReportResponse> {
    final HomeworkFragment2 fragment;
    final String email;
    final String passwordHash;

    /**
     * The task runs at 5000 ms and a second task cancels the timer at 5001 ms. A Timer runs its
     * tasks one after another on a single thread, so the cancel waits until the task returns, even
     * if the task takes longer than 1 ms.
     */
    private static void scheduleOnce(TimerTask task) {
        final Timer timer = new Timer();
        timer.schedule(task, 5000);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
            }
        }, 5001);
    }

    HomeworkSendCallback(HomeworkFragment2 fragment, String email, String passwordHash) {
        this.fragment = fragment;
        this.email = email;
        this.passwordHash = passwordHash;
    }

    @Override
    public void onFailure(Call<ReportResponse> call, Throwable th) {
        // While a connection is present, the failure is shown as a server error. Otherwise the
        // device is offline and the toast says so.
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            if (this.fragment.getActivity() == null) {
                return;
            }
            Toast.makeText(this.fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.fragment.getActivity() == null) {
            return;
        }
        Toast.makeText(this.fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
        if (!response.isSuccessful()) {
            // Only codes 400, 401 and 204 expect a JSON body with a "status" text. Other codes
            // show a generic error, and only when response.body() is null.
            if (response.code() != 400 && response.code() != 401 && response.code() != 204) {
                if (response.body() == null && this.fragment.getActivity() != null) {
                    Toast.makeText(this.fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                try {
                    if (this.fragment.getActivity() != null) {
                        // A missing error body, invalid JSON or an absent status key is caught
                        // below and replaced by the generic server_error toast.
                        Toast.makeText(this.fragment.getActivity(), new JSONObject(response.errorBody().string()).getString("status"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception unused) {
                    if (this.fragment.getActivity() == null) {
                        return;
                    }
                    Toast.makeText(this.fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            ReportResponse reportResponse = response.body();
            if (reportResponse == null) {
                if (this.fragment.getActivity() == null) {
                    return;
                }
                Toast.makeText(this.fragment.getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
            } else if (reportResponse.getStatusCode().intValue() == 200 && reportResponse.getResult().size() != 0) {
                String roleIdText = reportResponse.getResult().get(0).getUserRoleId();
                String userIdText = reportResponse.getResult().get(0).getUserId();
                // Only the first result supplies the ids. Text that is not a whole number throws
                // NumberFormatException, which is not caught here. userId goes only to the
                // printout.
                int roleId = Integer.parseInt(roleIdText);
                int userId = Integer.parseInt(userIdText);
                System.out.println("message " + this.fragment.message);
                System.out.println("referencelink " + this.fragment.referenceLink);
                System.out.println("schoolname " + this.fragment.schoolName);
                System.out.println("userid " + userId);
                System.out.println("roleid " + roleId);
                System.out.println("subject " + this.fragment.subjectName + " " + this.fragment.subjectId);
                System.out.println("arrmultiselect_section: " + this.fragment.selectedSections.toString());
                System.out.println("arrmultiselect_section_size: " + this.fragment.sectionSelections.size());
                System.out.println("grade " + this.fragment.gradeName + " " + this.fragment.gradeId);
                System.out.println("homeworkids: " + this.fragment.homeworkIds);
                JSONObject obj = new JSONObject();
                JSONArray topics = new JSONArray();
                // Each name is printed before and after the filter, so the log shows which topics
                // were kept.
                for (int i = 0; i < reportResponse.getResult().size(); i++) {
                    String topicName = reportResponse.getResult().get(i).getName();
                    System.out.println("topicname ------ " + topicName);
                    // The grade id must appear as a whole number, so gradeId 1 does not keep names
                    // containing "10" or "12". Unmatched names are dropped.
                    if (Pattern.compile("(?<!\\d)" + Pattern.quote(String.valueOf(this.fragment.gradeId)) + "(?!\\d)").matcher(topicName).find()) {
                        System.out.println("topicname ::::: " + topicName);
                        try {
                            topics.put(topicName);
                            obj.put("topic", topics);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.e("topic", topics.toString());
                ArrayList sectionIds = new ArrayList();
                sectionIds.clear();
                // A JSONException from get prints its trace and skips that entry. The cast expects
                // Integer values.
                if (this.fragment.selectedSections != null) {
                    for (int i2 = 0; i2 < this.fragment.selectedSections.length(); i2++) {
                        try {
                            sectionIds.add((Integer) this.fragment.selectedSections.get(i2));
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                // Publish to each selected section after a 5 second delay; the last section gets its own task
                for (int i3 = 0; i3 < sectionIds.size(); i3++) {
                    // The last section gets LastHomeworkSendTask. It passes 1 as the final
                    // argument, the same as HomeworkSendTask, so every section's call carries the
                    // same flag.
                    if (i3 == sectionIds.size() - 1) {
                        scheduleOnce(new LastHomeworkSendTask(this, topics, sectionIds, i3, roleId));
                    } else {
                        scheduleOnce(new HomeworkSendTask(this, topics, sectionIds, i3, roleId));
                    }
                }
            }
        }
    }
}
