/*
 * Publishes the whole DLM when Publish is tapped: it greys out the button, shows the activity's
 * progress bar and posts the adapter's dlmList and dlmImageList with the captured ids, date, day
 * and notes. PublishCallback handles the reply.
 */
package org.galvivio.velammaldigital.DLM;

import android.view.View;

import app.api.ApiClientFactory;
import app.api.ApiService;

import org.galvivio.velammaldigital.R;

class PublishClickListener implements View.OnClickListener {
    final AddDlmAdapter adapter;
    final AddDlmAdapter.ViewHolder holder;
    final int userId,gradeId,sectionId;
    final String date,day,note;
    PublishClickListener(AddDlmAdapter adapter, AddDlmAdapter.ViewHolder holder,int userId,int gradeId,int sectionId,String date,String day,String note) {
        this.adapter = adapter;
        this.holder = holder;
        this.userId = userId;
        this.gradeId = gradeId;
        this.sectionId = sectionId;
        this.date = date;
        this.day = day;
        this.note = note;
    }

    @Override
    public void onClick(View view) {
        holder.pre_publish_bt.setEnabled(false);
        holder.pre_publish_bt.setBackground(adapter.activity.getResources().getDrawable(R.drawable.rounded_shape_grey));
        PreviewaddDLMTeacherActivity.progressBar.setVisibility(View.VISIBLE);
        // The arrays are read at tap time, so they reflect the latest getView; the request's
        // source is the literal mobile.
        ApiClientFactory.createApiService().create(ApiService.class).addDlm(userId, adapter.role, adapter.schoolName, gradeId, sectionId, date, day, note, adapter.dlmList, adapter.dlmImageList, "mobile").enqueue(new PublishCallback(this));
    }
}
