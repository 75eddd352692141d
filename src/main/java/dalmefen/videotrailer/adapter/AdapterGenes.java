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
import dalmefen.videotrailer.model.Category;

import java.util.ArrayList;

/**
 * Binds Category items to genre rows that show an image, a name and a video count, with no cap on
 * the row count. getView inflates a new row for each call and loads the avatar with Picasso from a
 * fixed host plus the avatar path. updateReceiptsList replaces the contents of the constructor's
 * list in place and notifies the list.
 */
public class AdapterGenes extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Category> items = new ArrayList<>();
    private Integer[] id;
    private ImageView imgCategory;
    private TextView tvName;
    Context mContext;
    private TextView tvDuration;
    private TextView tvDes;
    private TextView tvView;
    private String checkPage;

    public AdapterGenes(Context context, ArrayList<Category> list) {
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
        // Each row's id is 0; nothing shown here uses the ids.
        return 0;
    }


    /**
     * Clears and refills the list shared with the caller, so a caller passing that same list would
     * end up with an empty list.
     */
    public void updateReceiptsList(ArrayList<Category> newlist) {
        items.clear();
        items.addAll(newlist);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No view recycling: convertView is ignored and a row is inflated every time.
        View v = inflater.inflate(R.layout.item_genres, parent, false);
        Category post = items.get(position);
        imgCategory = (ImageView) v.findViewById(R.id.imgAvatar);
        tvName = (TextView) v.findViewById(R.id.tvName);
        tvDuration = (TextView) v.findViewById(R.id.tvDuration);
        // Picasso shows the placeholder while the image loads and again if the load fails.
        Picasso.with(mContext)
                .load("http://www.trailer-api.example/"+post.getAvatar().toString()).fit()
                .placeholder(R.drawable.icon_place)
                .error(R.drawable.icon_place)

                .into(imgCategory);

        tvName.setText(post.getName());
        // Appends the suffix, so a count of 12 reads "12 video".
        tvDuration.setText(post.getNum_video()+" video");
        return v;
    }
}
