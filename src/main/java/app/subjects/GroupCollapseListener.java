/*
 * Collapse listener that stores the callback and does nothing when a group closes.
 */
package app.subjects;

import android.widget.ExpandableListView;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

  final SubjectsCallback callback;

  GroupCollapseListener(final SubjectsCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onGroupCollapse(int groupPosition) {

  }
}
