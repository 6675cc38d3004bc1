/*
 * Sends one section's homework notification when its timer fires, for every section except the
 * last in a HomeworkSendCallback reply.
 */
package app.homework;

import java.util.ArrayList;
import java.util.TimerTask;

import org.json.JSONArray;

class HomeworkSendTask extends TimerTask {
    final HomeworkSendCallback callback;
    final JSONArray topics;
    final ArrayList selectedIds;
    final int index;
    final int roleId;

    HomeworkSendTask(HomeworkSendCallback callback, JSONArray topics, ArrayList selectedIds, int index, int roleId) {
        this.callback = callback;
        this.topics = topics;
        this.selectedIds = selectedIds;
        this.index = index;
        this.roleId = roleId;
    }

    @Override
    public void run() {
        // Fragment fields are read when the task runs, 5 seconds after scheduling. The section id
        // is the element at index in selectedIds, and the final argument is 1.
        this.callback.fragment.sendHomeworkNotification(this.callback.email, this.callback.passwordHash, true, this.topics, this.callback.fragment.message, this.callback.fragment.referenceLink, this.callback.fragment.schoolName, this.callback.fragment.gradeId, ((Integer) this.selectedIds.get(this.index)).intValue(), this.callback.fragment.subjectName, this.roleId, "homework", this.callback.fragment.homeworkIds, 1);
    }
}
