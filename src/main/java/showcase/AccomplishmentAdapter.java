/*
 * Binds a list of ImageGallery entries into rows that each show a date, a title and a three-column
 * grid of that entry's images. Binding copies the entry's image list into a fresh list and hands
 * it to a new ImageGridAdapter for the row's nested RecyclerView. Entries with no images get no
 * new adapter. Each position is reported as its own view type.
 */
package showcase;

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
import app.model.ImageGallery;

public class AccomplishmentAdapter extends RecyclerView.Adapter<AccomplishmentAdapter.AccomplishmentViewHolder> {
    /**
     * The constructor keeps the caller's list itself, so size and order come straight from it, and
     * a change to it shows only after a notify call.
     */
    List<ImageGallery> accomplishments;
    /**
     * Loop counter kept as a field, so it is shared across binds and ends equal to the last bound
     * entry's image count.
     */
    int index;
    private Activity activity;
    SharedPreferences prefs;
    public final String prefsName = "MyPrefs";
    List<FileContent> pictures = null ;
    public AccomplishmentAdapter(Activity activity, List<ImageGallery> accomplishments) {
        this.activity=activity;
        this.accomplishments = accomplishments;
    }


    @Override
    public int getItemCount() {
        return accomplishments.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Returning the position makes each row a distinct view type, so RecyclerView reuses a
        // holder only for the same position and one entry's grid never appears in another row.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final  AccomplishmentAdapter.AccomplishmentViewHolder holder, final int position) {
        prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A new list per bind, so each row's grid adapter gets its own pictures and later binds
        // leave earlier rows unchanged.
        pictures = new ArrayList<>();
        String title = accomplishments.get(position).getTitle();
        String date = accomplishments.get(position).getCreatedAt();
        for (index = 0; index < accomplishments.get(position).getImageList().size(); index++) {
            pictures.add(accomplishments.get(position).getImageList().get(index));
            String filetype = (accomplishments.get(position).getImageList().get(index).getFileType());
            String filecontent = (accomplishments.get(position).getImageList().get(index).getFileContent());
            String imagetag = (accomplishments.get(position).getImageList().get(index).getImageTag());
            Integer imageorder = (accomplishments.get(position).getImageList().get(index).getImageOrder());
        }

        TextView dateText = holder.dateText;
        TextView titleText = holder.titleText;
        RecyclerView gridView = holder.gridView;
        // A new three-column GridLayoutManager on each bind; for example, 7 images lay out as rows
        // of 3, 3 and 1.
        gridView.setLayoutManager(new GridLayoutManager(activity,3));
        dateText.setText(date);
        titleText.setText(title);

        // With no images the grid keeps whatever adapter it had, or none; with one view type per
        // position, that can only be this row's own earlier adapter.
        if(pictures.size() != 0){
            ImageGridAdapter imageGridAdapter = new ImageGridAdapter(activity, pictures);
            gridView.setAdapter(imageGridAdapter);
        }

    }





    @Override
    public AccomplishmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewmyaccomplishment_adapter_items, parent, false);
        return new AccomplishmentViewHolder(view);
    }

    public static class AccomplishmentViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        TextView titleText;
        RecyclerView gridView;

        public AccomplishmentViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.date_text);
            titleText = itemView.findViewById(R.id.title_txt);
            gridView = itemView.findViewById(R.id.gridview_image);
        }
    }
}
