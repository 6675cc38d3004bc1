/*
 * Shows each FileContent as a grid cell by Base64-decoding its content and handing the bytes to
 * Glide, turning a cell a quarter turn when its decoded bitmap is wider than it is tall. Tapping
 * any cell writes the whole list as JSON into the "MyPrefs" shared preferences and then opens the
 * preview activity, which reads it from there. The constructor keeps a reference to the caller's
 * list, so that same list is what gets counted, shown and serialized.
 */
package app.tallera;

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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.showcaseportfolio.tallera.ViewPreviewImageMyTalleRaActivity;

import app.model.FileContent;

import json.ListJsonSerializer;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

    /**
     * Same preferences file name as the pager and organizer adapters use, so all three read and
     * write one store.
     */
    public final String prefsName = "MyPrefs";
    List<FileContent> images;
    SharedPreferences prefs;
    private Activity activity;

    public ImageGridAdapter(Activity activity, List<FileContent> images) {
        this.activity = activity;
        this.images = images;
    }


    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.creativecorner_gridview_list, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Returning the position makes every item its own view type, so RecyclerView reuses a holder
     * only for the same position and onCreateViewHolder runs once per distinct position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // Fetched on each bind and kept in the field that the click listener reads later; every
        // bind returns a handle to the same file.
        prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        final String imagecontent = images.get(position).getFileContent();
        final Integer imgorder = images.get(position).getImageOrder();
        System.out.println("ddd" + imgorder);
        ImageView imageView = holder.imageView;
        // Base64.DEFAULT accepts line breaks in the stored text; malformed input makes decode
        // throw IllegalArgumentException, which nothing here catches.
        byte[] decodedString = Base64.decode(imagecontent, Base64.DEFAULT);
        // The bitmap is decoded only to compare width and height. Glide loads the raw bytes
        // itself. Bytes that do not decode, such as a pdf's, give null and are not turned.
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);


        // A failed decode counts as 0 by 0, so w > h is false and the cell stays unrotated; an 800
        // by 600 bitmap gives 800 > 600 and a 90 degree turn.
        int w = decodedByte == null ? 0 : decodedByte.getWidth();
        int h = decodedByte == null ? 0 : decodedByte.getHeight();

        // Landscape images are rotated to fit the grid cell
        if (w > h) {
            imageView.setRotation(90);
        }
        // Glide loads the byte array into the cell asynchronously, separately from the bitmap
        // decoded above.
        Glide.with(activity).load(decodedString).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SharedPreferences.Editor editor = prefs.edit();
                ListJsonSerializer listJsonSerializer = new ListJsonSerializer();
                // The whole list is serialized, not just the tapped image, and the tapped position
                // is not stored. The preview reads it back from prefs under
                // "view_images_tallera".
                String imageList = listJsonSerializer.toJson(images);
                editor.putString("view_images_tallera", imageList);
                editor.apply();
                editor.commit();
                // The intent carries no extras, so the list reaches the preview only through the
                // preferences entry written just above.
                Intent imageIntent = new Intent(activity, ViewPreviewImageMyTalleRaActivity.class);
                activity.startActivity(imageIntent);
            }
        });
    }

    /**
     * Looks up the cell's ImageView with id grid_image once, when the holder is created.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.grid_image);


        }
    }
}
