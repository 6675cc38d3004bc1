/*
 * Sends one section's homework notification when its timer fires, for every section except the
 * last in a HomeworkLoadCallback reply.
 */
package app.homework;

import java.util.ArrayList;
import java.util.TimerTask;

import org.json.JSONArray;

class HomeworkLoadTask extends TimerTask {
    final HomeworkLoadCallback callback;
    final JSONArray topics;
    final ArrayList selectedIds;
    final int index;
    final int roleId;

    HomeworkLoadTask(HomeworkLoadCallback callback, JSONArray topics, ArrayList selectedIds, int index, int roleId) {
        this.callback = callback;
        this.topics = topics;
        this.selectedIds = selectedIds;
        this.index = index;
        this.roleId = roleId;
    }

    @Override
    public void run() {
        // Message, link, school, grade, subject and homework ids are read from the fragment now,
        // not when the task was scheduled, so edits made during the 5 second delay are sent. The
        // final argument is 1.
        this.callback.fragment.sendHomeworkNotification(this.callback.email, this.callback.passwordHash, true, this.topics, this.callback.fragment.message, this.callback.fragment.referenceLink, this.callback.fragment.schoolName, this.callback.fragment.gradeId, ((Integer) this.selectedIds.get(this.index)).intValue(), this.callback.fragment.subjectName, this.roleId, "homework", this.callback.fragment.homeworkIds, 1);
    }
}
