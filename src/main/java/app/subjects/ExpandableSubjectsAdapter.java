/*
 * Serves an expandable list from three collections that it stores as given, without copying them.
 * A group position indexes both icons and subjectNames, so those two lists must be the same
 * length. Children are found again through the subject name on every call. Group and child ids are
 * plain positions.
 */
package app.subjects;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

import org.galvivio.velammaldigital.R;

/**
 * Subjects as groups (icon and name), their chapters as children. Icons and names are parallel
 * lists by group position; the chapters are looked up by subject name, and a subject without an
 * entry has none.
 */
public class ExpandableSubjectsAdapter extends BaseExpandableListAdapter {

    private final Activity activity;
    private final ArrayList<String> icons;
    private final ArrayList<String> subjectNames;
    private final HashMap<String, ArrayList<String>> chapterTitles;

    public ExpandableSubjectsAdapter(Activity activity, ArrayList<String> icons, ArrayList<String> subjectNames,
                                     HashMap<String, ArrayList<String>> chapterTitles) {
        this.activity = activity;
        this.icons = icons;
        this.subjectNames = subjectNames;
        this.chapterTitles = chapterTitles;
    }

    /**
     * Falls back to a new empty list, so counts and views work for a subject that is missing from
     * the map; two subjects with the same name share one chapter list.
     */
    private ArrayList<String> chapters(int groupPosition) {
        ArrayList<String> chapters = chapterTitles.get(subjectNames.get(groupPosition));
        return chapters == null ? new ArrayList<String>() : chapters;
    }

    @Override
    public int getGroupCount() {
        return subjectNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return chapters(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return subjectNames.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return chapters(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, which fits hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row is reused when one is given; a new row is inflated only when none is.
            view = activity.getLayoutInflater().inflate(R.layout.list_group_subject, parent, false);
        }
        ((TextView) view.findViewById(R.id.subject_name)).setText(subjectNames.get(groupPosition));
        // ic_subject is shown while the icon at the same position loads.
        Glide.with(activity).load(icons.get(groupPosition)).placeholder(R.drawable.ic_subject)
                .into((ImageView) view.findViewById(R.id.subject_icon));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.list_item_chapter, parent, false);
        }
        ((TextView) view.findViewById(R.id.chapter_name)).setText(chapters(groupPosition).get(childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
