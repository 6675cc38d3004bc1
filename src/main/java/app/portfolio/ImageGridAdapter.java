/*
 * Shows FileAttachment2 entries as thumbnails in the same image_grid_horizontal cell that
 * HorizontalImageAdapter uses. The same fileType checks as GridImageAdapter pick a document icon,
 * and any other type loads the raw bytes. Unlike GridImageAdapter, it sets no click handling and
 * loads every image through a 5 percent thumbnail first.
 */
package app.portfolio;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;

import app.model.FileAttachment2;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageGridViewHolder> {

    Context context;
    ArrayList<FileAttachment2> files;
    SharedPreferences prefs;

    public static class ImageGridViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;

        public ImageGridViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.imgview);
        }
    }

    public ImageGridAdapter(Context context, ArrayList<FileAttachment2> file){
        this.context = context;
        this.files = file;
    }
    @Override
    public int getItemCount() {
        // files must be non-null; unlike FensaRioAdapter, there is no null check here.
        return files.size();
    }

    @Override
    public void onBindViewHolder(ImageGridViewHolder holder, int position) {
        //Getting the Shared Preferences
        prefs = this.context.getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        // The bytes are read even when fileType selects an icon, so getFileContent must be
        // non-null for every file.
        byte[] filecontent = files.get(position).getFileContent().getData();
        String fileType = files.get(position).getFileType();

        if ( fileType.equalsIgnoreCase("pdf")) {
            Glide.with(context).load(R.drawable.img_pdf).thumbnail(0.05f).into(holder.imageView);
        } else if (fileType.equalsIgnoreCase("doc")||fileType.equalsIgnoreCase("docx")) {
            Glide.with(context).load(R.drawable.img_doc).thumbnail(0.05f).into(holder.imageView);
        }
        else if (fileType.equalsIgnoreCase("xls")||fileType.equalsIgnoreCase("xlsx")) {
            Glide.with(context).load(R.drawable.img_xls).thumbnail(0.05f).into(holder.imageView);
        }
        else if (fileType.equalsIgnoreCase("txt")) {
            Glide.with(context).load(R.drawable.img_txt).thumbnail(0.05f).into(holder.imageView);
        }
        else {
            // Any type other than the listed document types is decoded from the raw bytes, for
            // example "png" or "jpeg".
            Glide.with(context).load(filecontent).thumbnail(0.05f).into(holder.imageView);
        }

    }

    @Override
    public ImageGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_grid_horizontal, parent, false);
        ImageGridViewHolder imageView = new ImageGridViewHolder(v);

        return imageView;
    }
}
