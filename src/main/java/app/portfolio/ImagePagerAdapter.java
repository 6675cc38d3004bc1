/*
 * Builds one page per attachment in the list it was given. Each page inflates the pager layout and
 * hides the tag edit box, so the page is read only. It loads an icon or the file's content
 * depending on the type, sets the tag text, and is added to the container. destroyItem removes
 * that same view. The page view itself serves as the key object, which is why isViewFromObject
 * compares by identity.
 */
package app.portfolio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;

import app.model.FileAttachment2;

/**
 * Pages over a development-portfolio post's files, read only: an image shows its bytes, a
 * document its type's icon, as ImageGridAdapter does for the thumbnails; the tag shows below.
 */
public class ImagePagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<FileAttachment2> files;

    public ImagePagerAdapter(Context context, ArrayList<FileAttachment2> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_view_pager, container, false);
        ImageView imageView = view.findViewById(R.id.img_view);
        TextView tagText = view.findViewById(R.id.txt);
        view.findViewById(R.id.imagetag_edittext).setVisibility(View.GONE);
        // The type checks ignore case, so "PDF" and "pdf" both get the pdf icon. Any type not
        // listed, image types included, falls to the last branch and loads the file content's
        // data.
        String fileType = files.get(position).getFileType();
        if (fileType.equalsIgnoreCase("pdf")) {
            Glide.with(context).load(R.drawable.img_pdf).into(imageView);
        } else if (fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx")) {
            Glide.with(context).load(R.drawable.img_doc).into(imageView);
        } else if (fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx")) {
            Glide.with(context).load(R.drawable.img_xls).into(imageView);
        } else if (fileType.equalsIgnoreCase("txt")) {
            Glide.with(context).load(R.drawable.img_txt).into(imageView);
        } else {
            Glide.with(context).load(files.get(position).getFileContent().getData()).into(imageView);
        }
        tagText.setText(files.get(position).getFileTag());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view that instantiateItem returned, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }
}
