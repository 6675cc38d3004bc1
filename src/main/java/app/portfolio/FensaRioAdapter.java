/*
 * Lists ConceptNote entries in a RecyclerView, with a load-more spinner. The showLoadMore flag
 * turns the last position into a progress row (view type 0). Every other position is a note card
 * (type 1) that shows its fields and a three-column grid of attachments through GridImageAdapter.
 * addLoadMore sets the flag and removeLastItem clears it. The items list never gets an extra
 * entry, so the spinner takes the place of the last note while the flag is set.
 */
package app.portfolio;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;

import app.model.ConceptNote;
import app.model.FileAttachment2;

public class FensaRioAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Activity activity;
    /**
     * When true, the last position is drawn as the progress row instead of a note.
     */
    private boolean showLoadMore = false;
    int role ;
    ArrayList<ConceptNote> items;
    SharedPreferences prefs;
    /**
     * Replaced with a new list on each bind, so each GridImageAdapter keeps its own list and later
     * binds do not change it.
     */
    ArrayList<FileAttachment2> images = null;

    public FensaRioAdapter(Activity activity, ArrayList<ConceptNote> items){
        this.activity = activity;
        this.items = items;
    }
    /**
     * Only clears the load-more flag and notifies that the last position changed, so it is drawn
     * as a note again; items itself is not changed. On an empty list, index -1 is read and get
     * throws.
     */
    public void removeLastItem() {
        showLoadMore = false;
        System.out.println("REMOVING"+items.size());

        final int lastItemIndex = items.size() - 1;

        final ConceptNote lastItem = getItem(lastItemIndex);

        if (lastItem != null) {
            System.out.println("MMMMM");
            notifyItemChanged(lastItemIndex);
        }
        else {
            System.out.println("NNNNNNN");

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no binds happen.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 5 items and showLoadMore set, position 4 is type 0 and positions 0 to
        // 3 are type 1. With the flag clear, all 5 are type 1.
        return (position == items.size() - 1 && showLoadMore) ? 0 : 1;
    }

    // Makes the last position show the load-more progress item
    public void addLoadMore() {
        // No notify call is made here. The spinner appears only when the last position is next
        // bound.
        showLoadMore = true;

        System.out.println("EEEEE"+ items.size());

        System.out.println("YYYYYYY"+items.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder viewHolder = null;
        View v;

        // getItemViewType returns only 0 or 1, so the null holder is never returned.
        switch (viewType) {
            case 0:
                v = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new ProgressViewHolder(v);
                break;
            case 1:
                v = inflater.inflate(R.layout.viewmyartcorner_adapter_items, parent, false);
                viewHolder = new FensaRioViewHolder(v);
                break;
        }
        return viewHolder;
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.loadmore_progress);
        }
    }

    public class FensaRioViewHolder extends RecyclerView.ViewHolder {
        TextView dateText,titleText,subjectText,chapterText,conceptText,categoryText,createdByText;

        RecyclerView imagesGrid;


        public FensaRioViewHolder(View v) {
            super(v);
            dateText = (TextView) v.findViewById(R.id.date_text);
            titleText = (TextView) v.findViewById(R.id.title_txt);
            subjectText = (TextView) v.findViewById(R.id.subject_txt);
            chapterText = (TextView) v.findViewById(R.id.chapter_txt);
            conceptText = (TextView) v.findViewById(R.id.concept_txt);
            categoryText = (TextView) v.findViewById(R.id.category_txt);
            createdByText = (TextView) v.findViewById(R.id.createdby_txt);
            imagesGrid = (RecyclerView)v.findViewById(R.id.gridview_image);

        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        //Getting the Shared Preferences
        prefs = activity.getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        // Preferences and role are read again on every bind.
        role = prefs.getInt("role",0);
        images = new ArrayList<>();
        // The note at the position is read even for the progress row, so its getFileList must be
        // non-null there too.
        String title = items.get(position).getTitle();
        String date = items.get(position).getCreatedAt();
        String subject = items.get(position).getSubjectName();
        String chapter = items.get(position).getChapterName();
        String concept = items.get(position).getConceptName();
        String category = items.get(position).getCategoryName();
        String created = items.get(position).getCreatedBy();
        // Copies the note's attachments into the new images list handed to the grid.
        for(int i=0;i<items.get(position).getFileList().size();i++){
            images.add(items.get(position).getFileList().get(i));
        }

        switch (getItemViewType(position)) {
            case 0:
                System.out.println("BBBBBB");
                ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
                progressViewHolder.progressBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                System.out.println("AAAAA");
                FensaRioViewHolder fensaRioViewHolder = (FensaRioViewHolder) holder;
                fensaRioViewHolder.titleText.setText(title);
                fensaRioViewHolder.dateText.setText(date);
                fensaRioViewHolder.subjectText.setText("Subject : "+subject);
                fensaRioViewHolder.chapterText.setText("Chapter : "+chapter);
                fensaRioViewHolder.conceptText.setText("Concept : "+concept);
                fensaRioViewHolder.categoryText.setText("Category : "+category);

                fensaRioViewHolder.createdByText.setText("Created By : "+created);

                // Each bind gives the grid a new three-column layout manager.
                GridLayoutManager gridLayoutManager1 = new GridLayoutManager(activity, 3);
                fensaRioViewHolder.imagesGrid.setLayoutManager(gridLayoutManager1);

                // With no files, the grid's adapter is cleared, so a recycled row shows no other note's files.
                if(images.size() != 0) {
                    GridImageAdapter gridImageAdapter = new GridImageAdapter(activity, images);
                    fensaRioViewHolder.imagesGrid.setAdapter(gridImageAdapter);
                } else {
                    fensaRioViewHolder.imagesGrid.setAdapter(null);
                }
                System.out.println("ID    ======   "+items.get(position).getSubjectName() + "       " +position);


        }
    }
    /**
     * Plain list access, so an index outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public ConceptNote getItem(int position) {
        return items.get(position);
    }
}
