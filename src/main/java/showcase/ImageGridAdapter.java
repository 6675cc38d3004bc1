/*
 * Shows a list of FileContent items as image cells: pdf items get a fixed icon, and the others are
 * Base64-decoded and loaded through Glide. Tapping any cell saves the whole list as JSON in the
 * MyPrefs preferences, then starts ViewPreviewImageMyAccomplishmentActivity with an Intent that
 * carries no extras.
 */
package showcase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.List;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.showcaseportfolio.accomplishments.ViewPreviewImageMyAccomplishmentActivity;

import app.model.FileContent;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {
    List<FileContent> items;
    private Activity activity;
    SharedPreferences prefs;
    public final String prefsName = "MyPrefs";

    public ImageGridAdapter(Activity activity, List<FileContent> items) {
        this.activity=activity;
        this.items = items;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.creativecorner_gridview_list, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Each position is its own view type, so a holder is never rebound to another item and the
        // rotation set below cannot carry over.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageViewHolder holder, final int position) {
        // Set on each bind, so the click listener below has prefs to edit by the time a cell can
        // be tapped.
        prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String imageFrom = items.get(position).getFileContent();
        Integer imageOrder = items.get(position).getImageOrder();
        System.out.println("ddd"+imageOrder);
        ImageView imageView = holder.imageView;
        // A pdf shows a fixed icon instead of the file.
        if ("pdf".equalsIgnoreCase(items.get(position).getFileType())) {
            Glide.with(activity).load(R.drawable.img_pdf).thumbnail(0.05f).into(imageView);
        } else {
            // Base64.decode throws on malformed input.
            byte[] decodedImage = Base64.decode(imageFrom, Base64.DEFAULT);
            // decodeByteArray returns null for bytes it cannot decode; the null check covers that
            // case, and Glide still gets the raw bytes.
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.length);
            // Landscape bitmaps are turned upright: 800x600 has width greater than height and is
            // rotated 90 degrees, while 600x800 or a square 500x500 stays as it is.
            if (bitmap != null && bitmap.getWidth() > bitmap.getHeight()) {
                imageView.setRotation(90);
            }
            Glide.with(activity)
                    .load(decodedImage)
                    .into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                // The JSON holds every item in this grid, not just the tapped one, and the tapped
                // position itself is not saved.
                editor.putString("view_images_myaccomplishment",new Gson().toJson(items));
                editor.apply();
                editor.commit();
                Intent intent = new Intent(activity,ViewPreviewImageMyAccomplishmentActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;


        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.grid_image);

        }
    }
}
