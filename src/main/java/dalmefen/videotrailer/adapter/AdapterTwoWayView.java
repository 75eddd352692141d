/*
 * Binds Post items to rows with an image, a title, a start date and a bookmark icon that toggles
 * whether the post is stored through DatabaseHelper. listIdData caches the ids of stored posts:
 * getAllData fills it from the database in the constructor and around each toggle, and checkPost
 * searches it. Because of this cache, row binding needs no database query, and a tap compares
 * against freshly read data before inserting or deleting the post.
 */
package dalmefen.videotrailer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import dalmefen.videotrailer.R;
import dalmefen.videotrailer.helper.DatabaseHelper;
import dalmefen.videotrailer.model.Post;

import java.util.ArrayList;

public class AdapterTwoWayView extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Post> items = new ArrayList<>();
    /**
     * Ids of posts currently stored in the database, newest first, as read by getAllData.
     */
    private ArrayList<String> listIdData = new ArrayList<>();
    private Integer[] id;
    Context mContext;
    private String checkPage;

    public AdapterTwoWayView(Context context, ArrayList<Post> list) {
        inflater = LayoutInflater.from(context);
        items = list;
        mContext = context;
        // Loads the stored ids before any row is bound, so the first getView calls can already
        // show which posts are marked.
        getAllData();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void updateReceiptsList(ArrayList<Post> newlist) {
        items.clear();
        items.addAll(newlist);
        AdapterTwoWayView.this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Post post = items.get(i);
        View v = inflater.inflate(R.layout.item_twowayview2, viewGroup, false);
        ImageView imgTw = (ImageView) v.findViewById(R.id.imgList);
        final ImageView imgBookmark = (ImageView) v.findViewById(R.id.imgBookmark);
        TextView tvNameTw = (TextView) v.findViewById(R.id.tvDes);
        TextView tvDateStart = (TextView) v.findViewById(R.id.tvDateStart);
        // Uses the cached ids, so the icon reflects the database as of the last getAllData call.
        if (checkPost(post)) {
            imgBookmark.setImageResource(R.drawable.icon_marked);
        } else {
            imgBookmark.setImageResource(R.drawable.icon_mark);
        }
        Picasso.with(mContext)
                .load(post.getAvatar().toString())

                .placeholder(R.drawable.icon_place)
                .error(R.drawable.icon_place)

                .into(imgTw);
        tvNameTw.setText(post.getTitle());
        // An empty start date leaves the date text unset; a non-empty one must have at least ten
        // characters for the substring to work.
        if (post.getStart_datetime().length() > 0) {
            String output = post.getStart_datetime().substring(0, 10);
            tvDateStart.setText(output);
        }
        imgBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cache is reloaded before each toggle, and again after it, so a row bound
                // later shows the new state.
                getAllData();

                Log.d("Click", "" + checkPost(post));
                // A post already stored is removed and shown unmarked; otherwise all its fields
                // are inserted and it is shown marked.
                if (checkPost(post)) {
                    imgBookmark.setImageResource(R.drawable.icon_mark);
                    DatabaseHelper myDb = new DatabaseHelper(mContext);
                    myDb.deletePost(post.getId());
                } else {
                    DatabaseHelper myDb = new DatabaseHelper(mContext);
                    myDb.insertData(post.getId(), post.getTitle(), post.getAvatar(), post.getDescreption(), post.getYou_id(),
                            post.getUrl(), post.getDate(), post.getDate_create(), post.getDuration(), post.getUser_view(),
                            post.getUser_like(), post.getUser_comment());
                    imgBookmark.setImageResource(R.drawable.icon_marked);
                }
                getAllData();
            }
        });
        return v;
    }

    /**
     * Opens a new DatabaseHelper, reads every stored row into listIdData, then closes the cursor
     * and the helper.
     */
    public void getAllData() {
        DatabaseHelper myDb = new DatabaseHelper(mContext);
        Cursor cursor = myDb.getAllData();


        // Passing the list to its own removeAll removes every element, so the cache is rebuilt
        // from scratch rather than appended to.
        listIdData.removeAll(listIdData);

        // Collect the stored post ids, newest first
        if (cursor.moveToLast()) {
            do {
                // Column 1 holds the post id that checkPost compares with post.getId().
                String postId = cursor.getString(1);
                listIdData.add(postId);
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        myDb.close();
    }

    /**
     * Scans the cached ids and stops at the first match; an empty cache gives false.
     */
    public Boolean checkPost(Post post) {
        Boolean a = false;
        for (String item : listIdData) {
            if (item.equals(post.getId())) {
                a = true;
                break;
            } else {
                a = false;
            }
        }

        return a;

    }

}
