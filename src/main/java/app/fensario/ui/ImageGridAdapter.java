/*
 * Fills a grid with files stored as Base64 text: each cell decodes its FileContent, shows the
 * bytes with Glide and turns landscape images a quarter turn. A tap on any cell saves the whole
 * list as JSON in the shared preferences and starts ViewPreviewImageMyFensaRioActivity, which
 * reads the list from there. The list is the one CreativeCornerAdapter builds for a card.
 */
package app.fensario.ui;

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

import java.util.List;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.showcaseportfolio.fensario.ViewPreviewImageMyFensaRioActivity;

import json.ListJsonSerializer;
import app.model.FileContent;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {
    private Activity activity;
    /**
     * Each cell shows the entry at its position, while a tap saves the whole list.
     */
    List<FileContent> artCorners;
    SharedPreferences preferences;
    public final String prefsName = "MyPrefs";


    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.grid_image);
        }
    }

    public ImageGridAdapter(Activity activity,  List<FileContent> artCorners) {
        this.activity = activity;
        this.artCorners = artCorners;
    }


    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.creativecorner_gridview_list, parent, false);

        ImageViewHolder imageViewHolder = new ImageViewHolder(view);
        return imageViewHolder;
    }

    @Override
    public int getItemCount() {
        return artCorners.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder reused for a position keeps the
        // rotation set for that same file.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, final int position) {

        // Assigned before the click listener below is created, so the listener's edit call has a
        // preferences object to use.
        preferences = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        String fileContent = artCorners.get(position).getFileContent();
        Integer imageOrder = artCorners.get(position).getImageOrder();

        System.out.println("ddd"+imageOrder);
        ImageView imageView = holder.imageView;
        // Flag 0 is Base64.DEFAULT; input that is not valid Base64 makes decode throw
        // IllegalArgumentException.
        byte[] decodeByte = Base64.decode(fileContent, 0);

        // This decode only reads the image size. decodeByteArray returns null for bytes it cannot
        // decode, such as a pdf's, and that item is not turned.
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodeByte, 0, decodeByte.length);
        int width = bitmap == null ? 0 : bitmap.getWidth();
        int height=bitmap == null ? 0 : bitmap.getHeight();
        // Wider than tall means turned: an 800 by 600 image is rotated 90 degrees, while a 600 by
        // 800 one or a square one is left as it is.
        if(width>height)
            imageView.setRotation(90); //rotated your ImageView by 90degree

        // Glide decodes the bytes again for display, separately from the size check above.
        Glide.with(activity).load(decodeByte).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor edit = preferences.edit();
                ListJsonSerializer<FileContent> listJsonSerializerObj = new ListJsonSerializer<>();
                // Serializes the entire list, so the preview gets every file of this card in its
                // stored order.
                String serializedObjectList = listJsonSerializerObj.serialize(artCorners);
                edit.putString("view_images_fensario", serializedObjectList);
                edit.apply();
                edit.commit();

                // The intent carries no extras, so the list reaches the preview only through the
                // "view_images_fensario" preference.
                Intent intent = new Intent(activity, ViewPreviewImageMyFensaRioActivity.class);
                activity.startActivity(intent);
            }
        });


    }
}
