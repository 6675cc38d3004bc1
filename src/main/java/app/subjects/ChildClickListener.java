/*
 * Handles taps on the subject list that SubjectsCallback builds, reading the fragment's lists and
 * maps through the callback. The group position indexes subjectNames and subjectIds, and the
 * subject name then keys the chapter maps, which the child position indexes. A tap on a chapter
 * derives its numeric id and name and saves them in the shared preferences. It then opens a
 * kindergarten story screen, opens the components screen or requests the chapter's concepts. A
 * long press on a chapter stores it under other keys and offers a practice test or a report.
 */
package app.subjects;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.content.JKGTitleActivity;
import org.galvivio.velammaldigital.content.SKGTitleActivity;
import org.galvivio.velammaldigital.ldmcontent.ComponentsActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.practice.reports.LessonwiseReportActivity;
import org.galvivio.velammaldigital.practice.tests.PracticeTestQuizActivity;

class ChildClickListener implements ExpandableListView.OnChildClickListener, AdapterView.OnItemLongClickListener {

  final SubjectsCallback callback;

  ChildClickListener(final SubjectsCallback callback) {
    this.callback = callback;
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View v,
      int groupPosition, int childPosition, long id) {

    // Joins the subject name and the chapter id with " -> ", as in "Maths -> 12"; the text after
    // the last '>' is the id.
    String chapterId = callback.fragment.subjectNames.get(groupPosition) + " -> " + callback.fragment.chapterIds.get(callback.fragment.subjectNames.get(groupPosition)).get(childPosition);
    callback.fragment.selectedSubjectId = callback.fragment.subjectIds.get(groupPosition);


    String chapterName = callback.fragment.subjectNames.get(groupPosition) + " -> " + callback.fragment.chapterTitles.get(callback.fragment.subjectNames.get(groupPosition)).get(childPosition);


    // For "Maths -> 12" the cut after '>' gives " 12", and removing the spaces leaves "12".
    callback.fragment.chapterIdText = chapterId.substring(chapterId.lastIndexOf(">") + 1);

    callback.fragment.chapterIdText = callback.fragment.chapterIdText.replaceAll(" ", "");

    // Both strings share the "<subject> -> " prefix, so the id string's index also cuts the name.
    callback.fragment.chapterName = chapterName.substring(chapterId.lastIndexOf(">") + 1);


    // parseInt turns "12" into 12; text that is not a whole number throws NumberFormatException.
    callback.fragment.chapterId = Integer.parseInt(callback.fragment.chapterIdText);

    // One editor collects every put, and whichever branch commits writes them all together.
    SharedPreferences.Editor editor = callback.fragment.pref.edit();
    editor.putInt("subjectid", callback.fragment.selectedSubjectId);
    editor.putInt("content_chapterid", callback.fragment.chapterId);
    editor.putString("content_chapter_name", callback.fragment.chapterName);

    // A kindergarten grade's chapter opens its story list, and a chapter under Content (the LDM)
    // opens its components; any other chapter loads its concepts.
    String gradeName = callback.fragment.gradeName;
    if (gradeName.equalsIgnoreCase("JKG") || gradeName.equalsIgnoreCase("SKG")) {
      // The key is "jkg_chaptername" or "skg_chaptername", built from the lowercased grade. This
      // commit also writes the subject and chapter puts above.
      editor.putString(gradeName.toLowerCase() + "_chaptername", callback.fragment.chapterName.trim()).commit();
      callback.fragment.startActivity(new Intent(callback.fragment.getActivity(),
          gradeName.equalsIgnoreCase("JKG") ? JKGTitleActivity.class : SKGTitleActivity.class));
      return false;
    }
    // Reads NavigationActivity's static navigation view, so that view must already be set up; a
    // checked Content item selects this branch.
    if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_content).isChecked()) {
      editor.putString("component_chapter_name", callback.fragment.chapterName.trim()).commit();
      callback.fragment.startActivity(new Intent(callback.fragment.getActivity(), ComponentsActivity.class));
      return false;
    }

    editor.commit();

    // The request runs asynchronously, and its callback hides the progress bar that is shown next.
    callback.fragment.loadConceptTitles(callback.userId, callback.fragment.chapterId);


    callback.fragment.progressBar.setVisibility(View.VISIBLE);

    // Every branch returns false, so the click is reported to the list as not handled.
    return false;
  }

  /**
   * A long press on a chapter offers its practice test and its lesson-wise report, which read the
   * chapter from "subjectid", "chapterid" (as text), "chaptername" and, for the test, the time
   * limit per question from "time" ("0": none).
   */
  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    // The long-click position is a flat index over the visible rows; packing it tells a subject
    // header apart from a chapter.
    long packed = callback.fragment.listView.getExpandableListPosition(position);
    if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
      // A long press on a subject header stays unhandled.
      return false;
    }
    int group = ExpandableListView.getPackedPositionGroup(packed), child = ExpandableListView.getPackedPositionChild(packed);
    String subject = callback.fragment.subjectNames.get(group);
    callback.fragment.pref.edit().putInt("subjectid", callback.fragment.subjectIds.get(group))
        .putString("chapterid", callback.fragment.chapterIds.get(subject).get(child))
        .putString("chaptername", callback.fragment.chapterTitles.get(subject).get(child)).putString("time", "0").commit();
    // Item 0 opens the practice test and item 1 the report; the preferences are committed before
    // the dialog appears.
    new AlertDialog.Builder(callback.fragment.getActivity()).setItems(new String[]{"Practice Test", "Lesson-wise Report"},
        (dialog, which) -> callback.fragment.startActivity(new Intent(callback.fragment.getActivity(),
            which == 0 ? PracticeTestQuizActivity.class : LessonwiseReportActivity.class))).show();
    // Returning true consumes the long press.
    return true;
  }
}
