/*
 * Keeps the subject list to one open group by its own actions: expanding a different group
 * collapses the one expanded before. For example, expanding 2 and then 5 collapses group 2.
 */
package app.subjects;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

  int lastExpandedGroup;

  final SubjectsCallback callback;

  GroupExpandListener(final SubjectsCallback callback) {
    this.callback = callback;
    // -1 means no group has been expanded yet.
    lastExpandedGroup = -1;
  }

  @Override
  public void onGroupExpand(int groupPosition) {
    if (groupPosition != lastExpandedGroup) {
      this.callback.fragment.listView.collapseGroup(lastExpandedGroup);
    }
    lastExpandedGroup = groupPosition;
  }
}
