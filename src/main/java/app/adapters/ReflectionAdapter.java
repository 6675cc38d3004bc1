/*
 * Displays a list of SubjectInfo entries in a RecyclerView, one row per entry, showing its date,
 * subject, chapter, a single numbered line from getOneThing, and two nested lists built from
 * getThreeThings and getTwoThings. Each bind builds fresh string lists from the entry and gives
 * each non-empty list to a new StringListAdapter on one of the row's two nested RecyclerViews. The
 * list, adapter and layout-manager fields are overwritten on every bind, so they hold only the
 * values of the row bound most recently.
 */
package app.adapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.galvivio.velammaldigital.R;

import app.model.ContentInfo;
import app.model.SubjectInfo;
import app.model.Content;

public class ReflectionAdapter extends RecyclerView.Adapter<ReflectionAdapter.ReflectionViewHolder> {

    RecyclerView.Adapter thingsAdapter;
    RecyclerView.Adapter otherThingsAdapter;
    private RecyclerView.LayoutManager thingsLayoutManager;
    private RecyclerView.LayoutManager otherLayoutManager;
    public final String PREFS_NAME = "MyPrefs";
    List<ContentInfo> thingItems = null;
    List<Content> otherItems = null;
    ArrayList<String> thingTexts = null;
    ArrayList<String> otherTexts = null;
    List<SubjectInfo> entries;
    int thingIndex,otherIndex;
    private Activity activity;
    SharedPreferences prefs;

    /**
     * The entries list is kept by reference, so getItemCount and onBindViewHolder always read its
     * current contents.
     */
    public ReflectionAdapter(Activity activity , List<SubjectInfo> entries) {
        this.activity = activity;
        this.entries = entries;
    }

    @Override
    public ReflectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewmyreflection_adapter_items, parent, false);
        return new ReflectionViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so the recycled-view pool never hands a holder built
        // for one position to a different position.
        return position;
    }

    @Override
    public void onBindViewHolder(ReflectionViewHolder holder, int position) {
        prefs = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);

        TextView dateText = holder.dateText;
        TextView subjectText = holder.subjectText;
        TextView chapterText = holder.chapterText;
        TextView oneText = holder.oneText;
        RecyclerView thingsRecycler = holder.thingsRecycler;
        RecyclerView otherThingsRecycler = holder.otherThingsRecycler;

        thingsRecycler.setHasFixedSize(true);

        // Each bind creates a new LinearLayoutManager, because a layout manager can be attached to
        // only one RecyclerView at a time.
        thingsLayoutManager = new LinearLayoutManager(activity);
        thingsRecycler.setLayoutManager(thingsLayoutManager);

        thingsRecycler.setHasFixedSize(true);
        thingsRecycler.setItemAnimator(new DefaultItemAnimator());

        otherLayoutManager = new LinearLayoutManager(activity);
        otherThingsRecycler.setLayoutManager(otherLayoutManager);

        otherThingsRecycler.setHasFixedSize(true);
        otherThingsRecycler.setItemAnimator(new DefaultItemAnimator());

        // These lists are recreated on every bind so that texts collected for an earlier row
        // cannot leak into this one.
        thingItems = new ArrayList<>();
        otherItems = new ArrayList<>();
        otherTexts = new ArrayList<>();
        thingTexts = new ArrayList<>();

        String date = entries.get(position).getCreatedAt();
        String subject = entries.get(position).getSubjectName();
        String chapter = entries.get(position).getChapterName();
        String one = entries.get(position).getOneThing();
        dateText.setText(date);
        // The labels are added here; date is shown exactly as getCreatedAt returns it.
        subjectText.setText("Subject : " + subject);
        chapterText.setText("Chapter : " + chapter);
        oneText.setText("1. " + one);


        // Collects getContent of each getThreeThings item in order; for two items "a" and "b",
        // thingTexts becomes ["a", "b"], shown by StringListAdapter as "1. a" and "2. b".
        for (thingIndex = 0; thingIndex < entries.get(position).getThreeThings().size(); thingIndex++) {
            String threeThings = entries.get(position).getThreeThings().get(thingIndex).getContent();
            thingTexts.add(threeThings);
        }
        // An adapter is attached only when at least one text was collected; with an empty list the
        // nested recycler's adapter is left as it was.
        if (thingTexts.size() != 0) {
            thingsAdapter = new StringListAdapter(activity,thingTexts);
            thingsRecycler.setAdapter(thingsAdapter);
            thingsAdapter.notifyDataSetChanged();}
        // Same collection as above for getTwoThings, feeding the second nested list.
        for (otherIndex = 0; otherIndex < entries.get(position).getTwoThings().size(); otherIndex++) {
            String othersThing = entries.get(position).getTwoThings().get(otherIndex).getContent();
            otherTexts.add(othersThing);
        }

        if (otherTexts.size() != 0) {
            otherThingsAdapter = new StringListAdapter(activity,otherTexts);
            otherThingsRecycler.setAdapter(otherThingsAdapter);
            otherThingsAdapter.notifyDataSetChanged();}

    }

    @Override
    public int getItemCount() {
        // The row count follows the size of entries.
        return entries.size();
    }

    /**
     * Looks up the row's four TextViews and two nested RecyclerViews once by ID, so each bind
     * reads them from fields.
     */
    public static class ReflectionViewHolder extends RecyclerView.ViewHolder {
        TextView dateText,subjectText,chapterText,oneText;
        RecyclerView thingsRecycler,otherThingsRecycler;

        public ReflectionViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.date_text);
            subjectText = itemView.findViewById(R.id.subject_txt);
            chapterText = itemView.findViewById(R.id.chapter_txt);
            oneText = itemView.findViewById(R.id.one_txt);
            thingsRecycler = itemView.findViewById(R.id.threething_recyler_view);
            otherThingsRecycler = itemView.findViewById(R.id.twothing_recyler_view);

        }
    }
}
