/*
 * Supplies the ad pages of the home ViewPager. instantiateItem builds a center-cropped ImageView
 * for the app at a position, loads its image with Picasso, adds the view to the pager and returns
 * that view as the page's key. destroyItem removes the view again. isViewFromObject compares by
 * identity, because each page's view is also its key.
 */
package dalmefen.videotrailer.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import dalmefen.videotrailer.R;
import dalmefen.videotrailer.model.Apps;

import java.util.ArrayList;

/**
 * Home ads pager: one page per app with its image; a tap opens the app's Android link.
 */
public class AdapterVpAds extends PagerAdapter {
    private Context mContext;
    private ArrayList<Apps> items;

    public AdapterVpAds(Context context, ArrayList<Apps> list) {
        mContext = context;
        items = list;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // Final so the click listener can read it after this method returns.
        final Apps app = items.get(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.with(mContext)
                .load(app.getImage())
                .placeholder(R.drawable.icon_place)
                .error(R.drawable.icon_place)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An app without an Android link has nothing to open.
                if (app.getAndroid().length() > 0) {
                    // ACTION_VIEW on the link lets the system pick an installed app that handles
                    // it.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAndroid())));
                }
            }
        });
        // The pager does not add the page itself, so the view is added here before it is returned.
        collection.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
