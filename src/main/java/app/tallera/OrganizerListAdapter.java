/*
 * Lists ImageTopic entries, each row showing the topic's date, title, subject and chapter and a
 * nested three-column grid of its files. On bind it copies the topic's image list into a fresh
 * list and, if that list is not empty, hands it to a new ImageGridAdapter, which shows the files
 * and handles taps on them.
 */
package app.tallera;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.galvivio.velammaldigital.R;

import app.model.FileContent;
import app.model.ImageTopic;

public class OrganizerListAdapter extends RecyclerView.Adapter<OrganizerListAdapter.OrganizerViewHolder> {


    public final String prefsName = "MyPrefs";
    List<ImageTopic> organizers;
    /**
     * Replaced with a new list on every bind, so each nested adapter gets its own list rather than
     * one shared by all rows; afterwards the field holds only the files of the row bound last.
     */
    List<FileContent> items = null;
    SharedPreferences prefs;
    int index;
    private Activity activity;

    public OrganizerListAdapter(Activity creativeOrganizerActivity, List<ImageTopic> organizers) {
        this.activity = creativeOrganizerActivity;
        this.organizers = organizers;

    }

    @Override
    public int getItemCount() {
        return organizers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a row's holder, along with its nested grid, is
        // reused only for that same position.
        return position;
    }

    @Override
    public void onBindViewHolder(OrganizerViewHolder holder, final int position) {
        prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        items = new ArrayList<>();
        final String title = organizers.get(position).getTitle();
        final String createdAt = organizers.get(position).getCreatedAt();
        final String subjectName = organizers.get(position).getSubjectName();
        String chapterName = organizers.get(position).getChapterName();

        // Copies the topic's files in list order, so grid cell i shows element i of
        // getImageList(); a topic with no files leaves items empty.
        for (index = 0; index < organizers.get(position).getImageList().size(); index++) {
            items.add(organizers.get(position).getImageList().get(index));
            final String type = organizers.get(position).getImageList().get(index).getFileType();
            final String Content = organizers.get(position).getImageList().get(index).getFileContent();
            String tag = organizers.get(position).getImageList().get(index).getImageTag();
            Integer order = organizers.get(position).getImageList().get(index).getImageOrder();


        }

        TextView mDate = holder.dateText;
        TextView mTitle = holder.titleText;

        TextView mSubject = holder.subjectText;

        TextView mChapter = holder.chapterText;
        RecyclerView imagelist = holder.imageList;
        // A new manager is set on every bind; with a span count of 3, seven files lay out in rows
        // of 3, 3 and 1.
        imagelist.setLayoutManager(new GridLayoutManager(activity, 3));
        mDate.setText(createdAt);
        mTitle.setText(title);
        // String concatenation turns a null subject or chapter name into the text "null" after the
        // label.
        mSubject.setText("Subject : " + subjectName);
        mChapter.setText("Chapter : " + chapterName);

        // With no files, the grid keeps whatever adapter it already had, which thanks to the
        // per-position view types can only come from an earlier bind of this same position.
        if (items.size() != 0) {
            imagelist.setAdapter(new ImageGridAdapter(activity, items));
        }
    }

    @Override
    public OrganizerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewmygraphicorganizer_adapter_items, parent, false);
        return new OrganizerViewHolder(view);
    }

    /**
     * Looks up the row's four text views and nested grid once, when the holder is created, so
     * binds reuse them.
     */
    public static class OrganizerViewHolder extends RecyclerView.ViewHolder {


        TextView dateText;
        TextView titleText;
        TextView subjectText;
        TextView chapterText;
        RecyclerView imageList;


        public OrganizerViewHolder(View itemView) {
            super(itemView);


            dateText = itemView.findViewById(R.id.date_text);
            titleText = itemView.findViewById(R.id.title_txt);
            subjectText = itemView.findViewById(R.id.subject_txt);
            chapterText = itemView.findViewById(R.id.chapter_txt);
            imageList = itemView.findViewById(R.id.gridview_image);

        }

    }
}
