/*
 * Shows a note's attachments as grid tiles. A case-insensitive check on fileType picks a fixed
 * icon for pdf, doc/docx, xls/xlsx and txt, and any other type loads the stored bytes as an image
 * with Glide. Tapping any tile writes the whole attachment list to preferences as JSON, then
 * starts the preview activity.
 */
package app.portfolio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.vepo.developmentportfolio.ViewPreviewImageDevelopmentPortfolioActivity;

import app.model.FileAttachment2;
import json.ListJsonSerializer;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.GridImageViewHolder> {
    SharedPreferences prefs;

    private Activity activity;
    /**
     * The list passed in is held as is. FensaRioAdapter gives each instance its own list.
     */
    List<FileAttachment2> images;

    public static class GridImageViewHolder extends RecyclerView.ViewHolder{
        ImageView gridImage;

        public GridImageViewHolder(View itemView) {
            super(itemView);
            gridImage = (ImageView)itemView.findViewById(R.id.grid_image);
        }
    }

    public GridImageAdapter(Activity activity, List<FileAttachment2> images){
        this.activity = activity;
        this.images = images;

    }


    @Override
    public GridImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.creativecorner_gridview_list, parent, false);
        GridImageViewHolder gridImageViewHolder = new GridImageViewHolder(v);

        return gridImageViewHolder;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type. RecyclerView reuses holders only within a type, so a
        // holder is only ever reused for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(final GridImageViewHolder holder,final int position) {
        //Getting the Shared Preferences
        prefs = this.activity.getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        // The bytes are read for every type, even when an icon is shown instead.
        byte[] filecontent = images.get(position).getFileContent().getData();
       String fileType = images.get(position).getFileType();

        // For example, "PDF" gives img_pdf, "docx" gives img_doc and "png" loads filecontent.
        if ( fileType.equalsIgnoreCase("pdf")) {
            Glide.with(activity).load(R.drawable.img_pdf).into(holder.gridImage);
        } else if (fileType.equalsIgnoreCase("doc")||fileType.equalsIgnoreCase("docx")) {
            Glide.with(activity).load(R.drawable.img_doc).into(holder.gridImage);
        }
        else if (fileType.equalsIgnoreCase("xls")||fileType.equalsIgnoreCase("xlsx")) {
            Glide.with(activity).load(R.drawable.img_xls).into(holder.gridImage);
        }
        else if (fileType.equalsIgnoreCase("txt")) {
            Glide.with(activity).load(R.drawable.img_txt).into(holder.gridImage);
        }
        else {
            Glide.with(activity).load(filecontent).into(holder.gridImage);
        }

        holder.gridImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                ListJsonSerializer serializer = new ListJsonSerializer();
                // The full list is stored, not just the tapped file; the tapped position is not
                // saved.
                editor.putString("view_images_developmentportfolio", serializer.serialize(images));
                editor.apply();
                editor.commit();

                // Started only after the list has been written to preferences.
                Intent intent = new Intent(activity, ViewPreviewImageDevelopmentPortfolioActivity.class);
                activity.startActivity(intent);
            }
        });


    }
}
