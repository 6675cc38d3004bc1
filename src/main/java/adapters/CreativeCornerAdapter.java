/*
 * Lists posts as rows, each with a nested RecyclerView. On every bind the nested view gets a new
 * three-column grid and an anonymous adapter over that post's images. The inner adapter decodes
 * each image's Base64 file content into bytes and hands them to Glide. A tap on any image
 * serialises the post's whole image list with Gson into the MyPrefs file before the viewer
 * activity is started.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.List;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.creativecorner.ViewPreviewImageCreativecornerActivity;

import app.model.CreativeImageCategory;
import app.model.ImageFile;

/**
 * One row per creative-corner post: category, description, date and a three-column grid of its
 * images. Tapping an image stores the post's images under "creative_view_images" and opens the
 * viewer.
 */
public class CreativeCornerAdapter extends RecyclerView.Adapter<CreativeCornerAdapter.PostViewHolder> {
    private Activity activity;
    List<CreativeImageCategory> posts;

    public CreativeCornerAdapter(Activity activity, List<CreativeImageCategory> posts) {
        this.activity = activity;
        this.posts = posts;
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewmycreativecorner_adapter_items, parent, false));
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
        final CreativeImageCategory post = posts.get(position);
        holder.categoryText.setText("Category : " + post.getCategoryName());
        holder.titleText.setText(post.getDescriptionText());
        holder.dateText.setText(post.getCreatedAt());
        // A new layout manager and adapter are made on every bind, so a recycled row replaces the
        // previous post's grid instead of showing its images.
        holder.gridView.setLayoutManager(new GridLayoutManager(activity, 3));
        holder.gridView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.creativecorner_gridview_list, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder imageHolder, int index) {
                ImageView imageView = imageHolder.itemView.findViewById(R.id.grid_image);
                // images comes from the final post captured when the outer row was bound, so each
                // inner cell reads the list of its own row's post.
                List<ImageFile> images = post.getImages();
                // getFileContent must be Base64 text. Base64.decode throws
                // IllegalArgumentException on malformed input, and it is not caught here.
                Glide.with(activity).load(Base64.decode(images.get(index).getFileContent(), Base64.DEFAULT)).into(imageView);
                imageView.setOnClickListener(v -> {
                    // commit() writes synchronously, so the JSON is stored before the viewer
                    // starts on the next line. The whole list is stored, not the index of the
                    // tapped image.
                    activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                            .putString("creative_view_images", new Gson().toJson(images)).commit();
                    activity.startActivity(new Intent(activity, ViewPreviewImageCreativecornerActivity.class));
                });
            }

            @Override
            public int getItemCount() {
                // A null image list gives an empty grid, so onBindViewHolder's getImages().get is
                // reached only when the count is above zero.
                return post.getImages() == null ? 0 : post.getImages().size();
            }
        });
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    public static class PostViewHolder extends RecyclerView.ViewHolder {
        TextView categoryText, titleText, dateText;
        RecyclerView gridView;

        public PostViewHolder(View itemView) {
            super(itemView);
            categoryText = itemView.findViewById(R.id.category_txt);
            titleText = itemView.findViewById(R.id.title_txt);
            dateText = itemView.findViewById(R.id.date_text);
            gridView = itemView.findViewById(R.id.gridview_image);
        }
    }
}
