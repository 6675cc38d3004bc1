/*
 * Builds each ViewPager page on demand from image_view_pager. It fills the image and tag views
 * from the two lists at the same position, and removes the page view when the pager discards it.
 * The images list sets the count, so tags must be at least as long or instantiateItem throws.
 */
package app.adapter;

import android.content.Context;
import android.util.Base64;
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

/**
 * Pages over posted images: each page shows one Base64 image and its tag, read only.
 */
public class ImagePagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<String> images;
    ArrayList<String> tags;

    public ImagePagerAdapter(Context context, ArrayList<String> images, ArrayList<String> tags) {
        this.context = context;
        this.images = images;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return images.size();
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
        // The layout's tag edit box is hidden, so the page shows the tag only as read-only text.
        view.findViewById(R.id.imagetag_edittext).setVisibility(View.GONE);
        Glide.with(context).load(Base64.decode(images.get(position), Base64.DEFAULT)).into(imageView);
        tagText.setText(tags.get(position));
        // The inflated view is added to the container and also returned as the page key, which
        // isViewFromObject compares by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the view returned by instantiateItem, so removing it detaches exactly that
        // page.
        container.removeView((View) object);
    }
}
