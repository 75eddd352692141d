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
import dalmefen.videotrailer.model.Post;

import java.util.ArrayList;

/**
 * Binds Post items to rows showing a thumbnail, title, duration and view count. MostActivity and
 * SearchActivity both use it, keeping the adapter on the shared MyAdapter instance.
 * updateReceiptsList clears the list given to the constructor and refills it from the argument, so
 * callers must pass a different list object. getView inflates a fresh row each time and loads the
 * avatar with Picasso.
 */
public class AdapterHot extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Post> items = new ArrayList<>();
    private Integer[] id;
    private ImageView imgCategory;
    private TextView tvName;
    Context mContext;
    private TextView tvDuration;
    private TextView tvDes;
    private TextView tvView;
    private String checkPage;

    public AdapterHot(Context context, ArrayList<Post> list) {
        inflater = LayoutInflater.from(context);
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
        // All rows share id 0; the activities look up posts by position instead.
        return 0;
    }


    /**
     * Because items is the constructor's list, clearing it also empties the caller's original
     * list, which is why both activities pass a separately parsed list.
     */
    public void updateReceiptsList(ArrayList<Post> newlist) {
        items.clear();
        items.addAll(newlist);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new row is inflated for each call.
        View v = inflater.inflate(R.layout.item_hot, parent, false);
        Post post = items.get(position);
        imgCategory = (ImageView) v.findViewById(R.id.imgAvatar);
        tvName = (TextView) v.findViewById(R.id.tvName);
        tvDes = (TextView) v.findViewById(R.id.tvDes);
        tvDuration = (TextView) v.findViewById(R.id.tvDuration);
        tvView = (TextView) v.findViewById(R.id.tvView);
        // The avatar is used as a complete image address; the placeholder covers both loading and
        // failure.
        Picasso.with(mContext)
                .load(post.getAvatar().toString()).fit()
                .placeholder(R.drawable.icon_place)
                .error(R.drawable.icon_place)

                .into(imgCategory);

        tvName.setText(post.getTitle());
        tvDuration.setText(post.getDuration());
        // Appends the suffix, so a user_view of 250 reads "250 views".
        tvView.setText(post.getUser_view() + " views");
        return v;
    }
}
