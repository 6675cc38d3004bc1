/*
 * Shows a list of records, one card per SubjectImageRecord, with its date, description, subject,
 * chapter and category, and a nested three-column grid of the record's files. Each bind copies the
 * record's image list into the artCorners field and hands that list to a new ImageGridAdapter.
 * That adapter decodes and displays the files and opens the preview screen on a tap. The activity
 * passed in serves both for preferences and as the context of the nested grid.
 */
package app.fensario.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.galvivio.velammaldigital.R;

import app.model.FileContent;
import app.model.SubjectImageRecord;

public class CreativeCornerAdapter extends RecyclerView.Adapter<CreativeCornerAdapter.CreativeItemViewHolder> {
    private Activity activity;
    /**
     * Backing list; its size is the item count, and each position reads the record at the same
     * index.
     */
    List<SubjectImageRecord> categories;
    /**
     * Rebuilt as a new list on every bind, so each nested grid adapter keeps its own list and
     * shares none with other cards.
     */
    List<FileContent> artCorners = null;
    SharedPreferences preferences;
    public final String prefsName = "MyPrefs";
    int index;

    public static class CreativeItemViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView titleText;
        TextView subjectText;
        TextView chapterText;
        TextView categoryText;
        RecyclerView gridView;
        public CreativeItemViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.date_text);
            titleText = itemView.findViewById(R.id.title_txt);
            subjectText = itemView.findViewById(R.id.subject_txt);
            chapterText = itemView.findViewById(R.id.chapter_txt);
            categoryText = itemView.findViewById(R.id.category_txt);
            gridView = itemView.findViewById(R.id.gridview_image);
        }
    }

    public CreativeCornerAdapter(Activity activity, List<SubjectImageRecord> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Returning the position makes every position its own view type, so a holder created for one
     * card is only reused for that same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public CreativeItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewmyartcorner_adapter_items, parent, false);

        CreativeItemViewHolder itemViewHolder =  new CreativeItemViewHolder(view);

        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CreativeItemViewHolder holder, final int position) {
        preferences = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        artCorners = new ArrayList<>();

        String text = categories.get(position).getDescriptionText();
        String date = categories.get(position).getCreatedAt();
        String subject = categories.get(position).getSubjectName();
        String chapter = categories.get(position).getChapterName();
        String category = categories.get(position).getCategoryName();
        TextView dateText = holder.dateText;
        TextView titleText = holder.titleText;
        TextView subjectText = holder.subjectText;
        TextView chapterText = holder.chapterText;
        TextView categoryText = holder.categoryText;
        RecyclerView gridView = holder.gridView;

        // A new three-column GridLayoutManager is set on every bind; for example, a record with
        // five files fills one row of three and a second row of two.
        gridView.setLayoutManager(new GridLayoutManager(activity,3));

        for(index = 0; index < categories.get(position).getImageList().size(); index++) {
            artCorners.add(categories.get(position).getImageList().get(index));
            String type = categories.get(position).getImageList().get(index).getFileType();
            String content = categories.get(position).getImageList().get(index).getFileContent();
            String tag = categories.get(position).getImageList().get(index).getImageTag();
            Integer order = categories.get(position).getImageList().get(index).getImageOrder();
        }

        dateText.setText(date);
        titleText.setText(text);
        subjectText.setText("Subject : "+subject);
        chapterText.setText("Chapter : "+chapter);
        categoryText.setText("Category : "+category);

        // With no files the grid gets no adapter, so an ImageGridAdapter is only built for a
        // non-empty list.
        if(artCorners.size() != 0) {
            ImageGridAdapter adapter = new ImageGridAdapter(activity,artCorners);
            gridView.setAdapter(adapter);
        }

    }
}
