package dalmefen.videotrailer.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import dalmefen.videotrailer.R;

/**
 * Home menu entries, in the order of the nav_menu array: Hot, Search, Bookmarks, More apps.
 */
public class AdapterNav extends ArrayAdapter<String> {

    public AdapterNav(Context context) {
        super(context, R.layout.item_nav, context.getResources().getStringArray(R.array.nav_menu));
    }
}
