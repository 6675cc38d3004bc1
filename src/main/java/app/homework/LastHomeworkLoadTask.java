/*
 * Sends the homework notification for the last selected section of a HomeworkLoadCallback reply.
 */
package app.homework;

import java.util.ArrayList;
import java.util.TimerTask;

import org.json.JSONArray;

class LastHomeworkLoadTask extends TimerTask {
    final HomeworkLoadCallback callback;
    final JSONArray topics;
    final ArrayList selectedIds;
    final int index;
    final int roleId;

    LastHomeworkLoadTask(HomeworkLoadCallback callback, JSONArray topics, ArrayList selectedIds, int index, int roleId) {
        this.callback = callback;
        this.topics = topics;
        this.selectedIds = selectedIds;
        this.index = index;
        this.roleId = roleId;
    }

    @Override
    public void run() {
        // The call matches HomeworkLoadTask's except for the final argument, 0. Among the tasks
        // here, this is the only one that passes 0. HomeworkLoadCallback builds it only for the
        // last position in selectedIds.
        this.callback.fragment.sendHomeworkNotification(this.callback.email, this.callback.passwordHash, true, this.topics, this.callback.fragment.message, this.callback.fragment.referenceLink, this.callback.fragment.schoolName, this.callback.fragment.gradeId, ((Integer) this.selectedIds.get(this.index)).intValue(), this.callback.fragment.subjectName, this.roleId, "homework", this.callback.fragment.homeworkIds, 0);
    }
}
