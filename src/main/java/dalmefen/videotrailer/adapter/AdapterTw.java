/*
 * Binds Post items to simple rows with an avatar image and a title. getView inflates a fresh row
 * for each position and loads the avatar with Picasso. updateReceiptsList empties the
 * constructor's list, refills it from the argument and notifies the list.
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
import dalmefen.videotrailer.model.Post;

import java.util.ArrayList;

public class AdapterTw extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Post> items = new ArrayList<>();
    private Integer[] id;
    private ImageView imgAvatar;
    private TextView tvName;
    private ImageView imgBookmark;
    Context mContext;

    public AdapterTw(Context context, ArrayList<Post> list) {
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
        // Every row's id is 0.
        return 0;
    }


    /**
     * The clear and refill act on the caller's own list, so the argument must be a different list
     * object or the result is empty.
     */
    public void updateReceiptsList(ArrayList<Post> newlist) {
        items.clear();
        items.addAll(newlist);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No row recycling: convertView is not used.
        View v = inflater.inflate(R.layout.item_tw, parent, false);
        Post post = items.get(position);
        imgAvatar = (ImageView) v.findViewById(R.id.imgAvatar);
        imgBookmark = (ImageView) v.findViewById(R.id.imgBookmark);
        tvName = (TextView) v.findViewById(R.id.tvName);
        // The avatar is loaded as a full image address, with the placeholder drawable used while
        // loading and on error.
        Picasso.with(mContext)
                .load(post.getAvatar().toString()).fit()
                .placeholder(R.drawable.icon_place)
                .error(R.drawable.icon_place)

                .into(imgAvatar);

        tvName.setText(post.getTitle());

        return v;
    }
}
