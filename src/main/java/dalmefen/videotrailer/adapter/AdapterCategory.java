/*
 * Binds a list of Category items to rows showing an image, a name and a count, capped at six rows.
 * Each row is inflated fresh in getView, and its image is loaded with Picasso from a fixed host
 * plus the category's avatar path. updateReceiptsList swaps the contents in place and tells the
 * list to redraw.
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
import dalmefen.videotrailer.model.Category;

import java.util.ArrayList;

public class AdapterCategory extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Category> items = new ArrayList<>();
    private Integer[] id;
    private ImageView imgCategory;
    private TextView tvCategory;
    Context mContext;
    private TextView tvNum;
    private String checkPage;

    public AdapterCategory(Context context, ArrayList<Category> list) {
        inflater = LayoutInflater.from(context);
        items = list;
        mContext = context;

    }

    @Override
    public int getCount() {
        // Caps the rows at six: 9 categories give 6 rows, and 4 give 4.
        return (items.size() <= 6) ? items.size() : 6;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so no position can be told apart by its id.
        return 0;
    }


    /**
     * Mutates the list passed to the constructor, which the caller also holds; passing that same
     * list would clear it before the copy and leave it empty.
     */
    public void updateReceiptsList(ArrayList<Category> newlist) {
        items.clear();
        items.addAll(newlist);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so each call inflates a new row.
        View v = inflater.inflate(R.layout.item_category, parent, false);
        Category post = items.get(position);
        imgCategory = (ImageView) v.findViewById(R.id.imgCategory);
        tvCategory = (TextView) v.findViewById(R.id.tvCate);
        tvNum = (TextView) v.findViewById(R.id.tvNum);
        // The avatar is appended to a host prefix; the placeholder shows while loading and also if
        // the load fails.
        Picasso.with(mContext)
                .load("http://www.rank-images.example/"+post.getAvatar().toString()).fit()
                .placeholder(R.drawable.icon_place)
                .error(R.drawable.icon_place)

                .into(imgCategory);

       tvCategory.setText(post.getName());
        tvNum.setText(post.getNum_video());
        return v;
    }
}
