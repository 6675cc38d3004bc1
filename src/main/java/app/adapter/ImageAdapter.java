/*
 * Shows each Base64 string in the list as a thumbnail, decoded to bytes and loaded by Glide into
 * the image_grid_horizontal layout. The list passed in sets the count.
 */
package app.adapter;

import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;

/**
 * The thumbnail strip under a viewer's pager: one small image per Base64 content.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    Context context;
    ArrayList<String> images;

    public ImageAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_grid_horizontal, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // The string is decoded before Glide is called, so invalid Base64 throws
        // IllegalArgumentException here. thumbnail(0.05f) requests a preview at 5% size first.
        Glide.with(context).load(Base64.decode(images.get(position), Base64.DEFAULT)).thumbnail(0.05f).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Holds the single ImageView, found once per inflated row and reused on every rebind.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgview);
        }
    }
}
