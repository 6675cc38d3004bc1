/*
 * Handles the reply to a homework-load request that returns a ReportResponse. Failures and error
 * codes end in a toast. A 200 reply with no results clears the stored homework files and saved hw_
 * preferences when mode is 0, then asks for confirmation. A reply with results turns every result
 * name into a topic and schedules one task per section id in fragment.selectedSections. Each task
 * calls fragment.sendHomeworkNotification after 5 seconds, reading the fragment's fields and this
 * callback's email and passwordHash when it runs.
 */
package app.homework;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.db.DatabaseHelper;
import app.model.ReportResponse;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment supplies every notification value. mode decides what an empty result does: 0 resets
 * the stored homework, and any other value leaves it alone.
 */
class HomeworkLoadCallback implements Callback<ReportResponse> {
    final HomeworkFragment2 fragment;
    final int mode;
    final String email;
    final String passwordHash;

    HomeworkLoadCallback(HomeworkFragment2 fragment, int mode, String email, String passwordHash) {
        this.fragment = fragment;
        this.mode = mode;
        this.email = email;
        this.passwordHash = passwordHash;
    }

    /**
     * Each call makes its own Timer, so every section's task runs on a separate background thread,
     * not the UI thread. The wrapper cancels the timer in finally once the task has run, which
     * ends that thread even when the task throws.
     */
    private static void scheduleOnce(final TimerTask task, long delay) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    timer.cancel();
                }
            }
        }, delay);
    }

    @Override
    public void onFailure(Call<ReportResponse> call, Throwable th) {
        // While the device reports a connection, the failure is shown as a server error. Otherwise
        // the toast says the internet is disconnected.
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
            // A JSON "status" text is read only for 400, 401 and 204. Other codes toast a generic
            // error, and only when response.body() is null.
            if (response.code() != 400 && response.code() != 401 && response.code() != 204) {
                if (response.body() == null && this.fragment.getActivity() != null) {
                    Toast.makeText(this.fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                try {
                    if (this.fragment.getActivity() != null) {
                        // An error body such as {"status":"Invalid user"} shows that text in a
                        // long toast. A missing body, invalid JSON or an absent status key lands
                        // in the catch and shows server_error instead.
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
            } else if (reportResponse.getStatusCode().intValue() == 200) {
                if (reportResponse.getResult().size() == 0) {
                    if (this.mode == 0) {
                        this.fragment.progressBar.setVisibility(View.GONE);
                        this.fragment.dbHelper = new DatabaseHelper(this.fragment.getContext());
                        this.fragment.openDatabase();
                        this.fragment.createFileTable();
                        this.fragment.clearStoredFiles();
                        SharedPreferences.Editor editor = this.fragment.prefs.edit();
                        editor.remove("hw_message");
                        editor.remove("hw_referencelink");
                        editor.remove("hw_startdate");
                        editor.remove("hw_validdate");
                        // apply() queues the write, then commit() writes the same edits
                        // synchronously, so the keys are gone before the dialog appears.
                        editor.apply();
                        editor.commit();
                        this.fragment.showConfirmationDialog();
                    }
                    return;
                }
                // The role and user ids come from the first result only. parseInt throws
                // NumberFormatException on text that is not a whole number, and nothing here
                // catches it. userId is used only in the printout below.
                String roleIdText = reportResponse.getResult().get(0).getUserRoleId();
                String userIdText = reportResponse.getResult().get(0).getUserId();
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
                // Every result name becomes a topic, in result order, with no grade filter. All
                // scheduled tasks share the same JSONArray.
                for (int i = 0; i < reportResponse.getResult().size(); i++) {
                    String topicName = reportResponse.getResult().get(i).getName();
                    try {
                        topics.put(topicName);
                        obj.put("topic", topics);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("topic", topics.toString());
                ArrayList sectionIds = new ArrayList();
                sectionIds.clear();
                // Each selectedSections entry must be an Integer. A JSONException from get is
                // printed and that entry skipped, but the cast is not caught.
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
                    // The last index gets LastHomeworkLoadTask, which passes 0 as the final
                    // argument instead of 1. For sections [4, 7, 9], sections 4 and 7 go out with
                    // 1 and section 9 with 0. All three fire about 5 seconds from now, because
                    // every task has the same delay.
                    if (i3 == sectionIds.size() - 1) {
                        scheduleOnce(new LastHomeworkLoadTask(this, topics, sectionIds, i3, roleId), 5000);
                    } else {
                        scheduleOnce(new HomeworkLoadTask(this, topics, sectionIds, i3, roleId), 5000);
                    }
                }
            }
        }
    }
}
