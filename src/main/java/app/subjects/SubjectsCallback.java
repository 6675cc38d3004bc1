/*
 * Handles the subjects response for SubjectsFragment and writes the result straight into the
 * fragment's fields. On status 200 it appends each subject's icon, name and id to parallel lists
 * and stores its chapter names and ids in maps keyed by subject name. It then installs a new
 * adapter and attaches the expand, collapse, click and long-click listeners, which reach the
 * fragment through this callback. Status 400, HTTP errors and failed calls hide the progress bar
 * and show a toast while the fragment is attached.
 */
package app.subjects;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

class SubjectsCallback implements Callback<ApiResponse> {


  final int userId;

  final SubjectsFragment fragment;

  SubjectsCallback(final SubjectsFragment fragment, int userId) {
    this.fragment = fragment;
    this.userId = userId;
  }

  @Override
  public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
    if (response.isSuccessful()) {
      ApiResponse result = response.body();
      if (result == null)
        return;

      if (result.getStatusCode() == 200) {
        fragment.progressBar.setVisibility(View.INVISIBLE);

        //Subjects Section

        for (fragment.sectionIndex = 0; fragment.sectionIndex < result.getListData().size(); fragment.sectionIndex++) {


          // The icon goes into sectionTitles at the same index as the name in subjectNames, which
          // the adapter relies on.
          fragment.sectionTitle = result.getListData().get(fragment.sectionIndex).getSubjectIcon();
          fragment.subjectId = result.getListData().get(fragment.sectionIndex).getSubjectId();
          fragment.subjectName = result.getListData().get(fragment.sectionIndex).getSubjectName();
          fragment.subjectNames.add(fragment.subjectName);
          fragment.subjectIds.add(fragment.subjectId);

          fragment.sectionTitles.add(fragment.sectionTitle);

          //Concepts Section
          ArrayList<String> chapterList = new ArrayList<String>();
          // New lists are made for each subject, and the maps hold these same objects, so later
          // adds in the loop show up in the stored entries.
          ArrayList<String> chapterIdsList = new ArrayList<String>();
          for (fragment.chapterIndex = 0; fragment.chapterIndex < result.getListData().get(fragment.sectionIndex).getChapterDetails().size(); fragment.chapterIndex++) {

            chapterList.add(result.getListData().get(fragment.sectionIndex).getChapterDetails().get(fragment.chapterIndex).getChapterName());
            chapterIdsList.add(String.valueOf(result.getListData().get(fragment.sectionIndex).getChapterDetails().get(fragment.chapterIndex).getChapterId()));


            // The entry is written inside the chapter loop, so a subject with no chapters gets no
            // map entry. Two subjects with the same name share the later subject's lists.
            fragment.chapterTitles.put(result.getListData().get(fragment.sectionIndex).getSubjectName(), chapterList);
            fragment.chapterIds.put(result.getListData().get(fragment.sectionIndex).getSubjectName(), chapterIdsList);


          }


        }
        // The adapter is built only while the fragment is attached, but the listeners below are
        // set in either case.
        if (fragment.getActivity() != null) {
          fragment.adapter = new ExpandableSubjectsAdapter(fragment.getActivity(), fragment.sectionTitles, fragment.subjectNames, fragment.chapterTitles);
          fragment.listView.setAdapter(fragment.adapter);

          fragment.adapter.notifyDataSetChanged();
        }

        fragment.listView.setOnGroupExpandListener(new GroupExpandListener(this));

        fragment.listView.setOnGroupCollapseListener(new GroupCollapseListener(this));

        fragment.listView.setOnChildClickListener(new ChildClickListener(this));
        // A separate ChildClickListener instance handles long presses; both instances read the
        // same fragment state.
        fragment.listView.setOnItemLongClickListener(new ChildClickListener(this));
      }

      // This is checked after the 200 branch too; a 400 body shows the server's status text.
      if (response.body().getStatusCode() == 400) {
        fragment.progressBar.setVisibility(View.INVISIBLE);

        if (fragment.getActivity() == null)
          return;

        Toast.makeText(fragment.getActivity(), response.body().getStatus(), Toast.LENGTH_SHORT).show();
      }

    } else {
      fragment.progressBar.setVisibility(View.INVISIBLE);
      // Shows the toast only when the error response has no body.
      if (response.body() != null) return;
      if (fragment.getActivity() == null) return;
      Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onFailure(Call<ApiResponse> call, Throwable t) {
    fragment.progressBar.setVisibility(View.INVISIBLE);
    // A failure while connected is reported as a server error; otherwise it is reported as lost
    // internet.
    if (ConnectivityReceiver.isConnected()) {
      call.cancel();

      if (fragment.getActivity() == null) return;
      Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
    } else {
      if (fragment.getActivity() == null) return;
      Toast.makeText(fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
    }

  }
}
