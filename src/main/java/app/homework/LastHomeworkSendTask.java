/*
 * Sends the homework notification for the last selected section of a HomeworkSendCallback reply.
 */
package app.homework;

import java.util.ArrayList;
import java.util.TimerTask;

import org.json.JSONArray;

class LastHomeworkSendTask extends TimerTask {
    final HomeworkSendCallback callback;
    final JSONArray topics;
    final ArrayList selectedIds;
    final int index;
    final int roleId;

    LastHomeworkSendTask(HomeworkSendCallback callback, JSONArray topics, ArrayList selectedIds, int index, int roleId) {
        this.callback = callback;
        this.topics = topics;
        this.selectedIds = selectedIds;
        this.index = index;
        this.roleId = roleId;
    }

    @Override
    public void run() {
        // HomeworkSendCallback builds this task only for the last position in selectedIds. Unlike
        // LastHomeworkLoadTask it passes 1 as the final argument, so its call matches
        // HomeworkSendTask's.
        this.callback.fragment.sendHomeworkNotification(this.callback.email, this.callback.passwordHash, true, this.topics, this.callback.fragment.message, this.callback.fragment.referenceLink, this.callback.fragment.schoolName, this.callback.fragment.gradeId, ((Integer) this.selectedIds.get(this.index)).intValue(), this.callback.fragment.subjectName, this.roleId, "homework", this.callback.fragment.homeworkIds, 1);
    }
}
