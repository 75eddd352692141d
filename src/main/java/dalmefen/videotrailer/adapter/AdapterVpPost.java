package dalmefen.videotrailer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import dalmefen.videotrailer.fragment.FragmentDetail;
import dalmefen.videotrailer.fragment.FragmentRelated;
import dalmefen.videotrailer.model.Post;

import java.util.ArrayList;

/**
 * Supplies the two pages of a post's screen: page 0 is the related list and page 1 is the detail
 * view, both built for the Post passed to the constructor. getCount, getItem and getPageTitle
 * share the same position order, so the titles array must stay in step with the switch.
 */
public class AdapterVpPost extends FragmentPagerAdapter {
    /**
     * Keeps the pager to positions 0 and 1, the only cases getItem handles.
     */
    private static int NUM_ITEMS = 2;
    /**
     * Indexed by position in the same order as the switch in getItem.
     */
    String[] titles = {"Relation", "Detail"};
    ArrayList<String> arrValue;
    Post post;
    String produc_hot;
    String produc_new;

    public AdapterVpPost(FragmentManager fragmentManager, Post post) {
        super(fragmentManager);
        this.post = post;
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = FragmentRelated.newInstance(post);
                break;
            case 1:
                fragment = FragmentDetail.newInstance(post);
                break;
        }
        // A position other than 0 or 1 would return null; getCount keeps the pager from asking for
        // one.
        return fragment;
    }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


}
