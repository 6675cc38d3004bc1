/*
 * Shows horizontal thumbnails from two parallel lists, urls and extensions, taken by index. The
 * same extension rules as GridImageAdapter pick a document icon, and anything else is loaded from
 * the parsed URI. thumbnail(0.05f) makes Glide first show a copy at 5 percent of full size.
 */
package app.portfolio;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;

public class HorizontalImageAdapter extends RecyclerView.Adapter<HorizontalImageAdapter.HorizontalImageViewHolder> {
    Context context;
    ArrayList<String> urls;
    /**
     * Must hold at least as many entries as urls, because the count comes from urls and each bind
     * reads extensions at the same index.
     */
    ArrayList<String> extensions;
    SharedPreferences prefs;

    public static class HorizontalImageViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;

        public HorizontalImageViewHolder(View itemView){
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.imgview);
        }
    }

    public HorizontalImageAdapter(Context context, ArrayList<String> imageUrl,ArrayList<String> extension){
        this.context = context;
        this.urls = imageUrl;
        this.extensions = extension;
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public void onBindViewHolder(HorizontalImageViewHolder holder,int position) {
        //Getting the Shared Preferences
        prefs = this.context.getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);

        String url = urls.get(position);
        String extension = extensions.get(position);

        // Only used when the extension matches none of the document types below.
        Uri myUri = Uri.parse(url);


        // The match ignores case. For example, "XLSX" shows img_xls and "jpg" loads the URI.
        if (extensions.get(position).equalsIgnoreCase("pdf")) {
            Glide.with(context).load(R.drawable.img_pdf).thumbnail(0.05f).into(holder.imageView);
        } else if (extensions.get(position).equalsIgnoreCase("doc")||extensions.get(position).equalsIgnoreCase("docx")) {
            Glide.with(context).load(R.drawable.img_doc).thumbnail(0.05f).into(holder.imageView);
        }
        else if (extensions.get(position).equalsIgnoreCase("xls")||extensions.get(position).equalsIgnoreCase("xlsx")) {
            Glide.with(context).load(R.drawable.img_xls).thumbnail(0.05f).into(holder.imageView);
        }
        else if (extensions.get(position).equalsIgnoreCase("txt")) {
            Glide.with(context).load(R.drawable.img_txt).thumbnail(0.05f).into(holder.imageView);
        }
        else {
            Glide.with(context).load(myUri).thumbnail(0.05f).into(holder.imageView);
        }


    }

    @Override
    public HorizontalImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_grid_horizontal, parent, false);
        HorizontalImageViewHolder imageView = new HorizontalImageViewHolder(v);

        return imageView;
    }
}
