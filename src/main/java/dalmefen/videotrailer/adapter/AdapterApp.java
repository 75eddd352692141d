/*
 * Shows one row per Apps entry of the list it wraps, with the app's image loaded by Picasso and
 * its name. getCount and getItem read that same list.
 */
package dalmefen.videotrailer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import dalmefen.videotrailer.R;
import dalmefen.videotrailer.model.Apps;

import java.util.ArrayList;

/**
 * Rows of the more-apps list: the app's image and name.
 */
public class AdapterApp extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Apps> items = new ArrayList<>();
    Context mContext;

    public AdapterApp(Context context, ArrayList<Apps> list) {
        inflater = LayoutInflater.from(context);
        // The caller's list is wrapped, not copied, and replaces the empty list the field starts
        // with.
        items = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call; convertView is not reused.
        View v = inflater.inflate(R.layout.item_app, parent, false);
        Apps app = items.get(position);
        ImageView imgApp = (ImageView) v.findViewById(R.id.imgApp);
        TextView tvName = (TextView) v.findViewById(R.id.tvName);
        // fit() scales the image to the ImageView's measured size; icon_place shows while loading
        // and when loading fails.
        Picasso.with(mContext)
                .load(app.getImage()).fit()
                .placeholder(R.drawable.icon_place)
                .error(R.drawable.icon_place)
                .into(imgApp);
        tvName.setText(app.getName());
        return v;
    }
}
