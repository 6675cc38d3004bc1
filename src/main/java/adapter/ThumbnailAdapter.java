/*
 * Shows each string in the list as a thumbnail that Glide loads from the parsed URI, using the
 * image_grid_horizontal layout. The list passed in sets both the count and the image bound at each
 * position.
 */
package adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;

/**
 * The thumbnail strip of a preview screen: one small image per staged file URI.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
    Context context;
    ArrayList<String> uris;

    public ThumbnailAdapter(Context context, ArrayList<String> uris) {
        this.context = context;
        this.uris = uris;
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_grid_horizontal, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        // thumbnail(0.05f) makes Glide first show a load at 5% of the target size, which the
        // full-size load then replaces.
        Glide.with(context).load(Uri.parse(uris.get(position))).thumbnail(0.05f).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    /**
     * Holds the single ImageView, found once per inflated row and reused on every rebind.
     */
    public static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgview);
        }
    }
}
