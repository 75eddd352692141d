/*
 * Shows the bookmarked posts stored in the local database as a list, newest first, and opens a
 * tapped post in DetailPost. onCreate fills listPost through getAllData before building the
 * adapter over that same list. When there are no rows, an empty-state text is shown instead of
 * attaching the adapter.
 */
package dalmefen.videotrailer.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dalmefen.videotrailer.R;
import dalmefen.videotrailer.adapter.AdapterHot;
import dalmefen.videotrailer.adapter.MyAdapter;
import dalmefen.videotrailer.helper.DatabaseHelper;
import dalmefen.videotrailer.model.Post;

import java.util.ArrayList;

public class BookMarkActivity extends AppCompatActivity {

    private ArrayList<Post> listPost = new ArrayList<>();

    private Post post;

    private MyAdapter myAdapter;

    private DatabaseHelper myDb;

    private ImageView imgBack;

    private TextView tvUnlike;

    private ListView listBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_mark);

        // Must run before the adapter is built and before the size check below, since both rely on
        // listPost already holding the database rows.
        getAllData();

        myAdapter = MyAdapter.getInstance();

        imgBack = (ImageView) findViewById(R.id.imgBack);

        tvUnlike = (TextView) findViewById(R.id.tvUnlike);

        listBook = (ListView) findViewById(R.id.lvBook);

        myAdapter.setAdapterBookMark(new AdapterHot(BookMarkActivity.this, listPost));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if(listPost.size() == 0 || listPost.equals(null))
        {
            tvUnlike.setVisibility(View.VISIBLE);
        }
        else
        {
            // The adapter is attached only when bookmarks exist, so with none the list has no rows
            // and the click listener below never fires.
            listBook.setAdapter(myAdapter.getAdapterBookMark());
        }

        listBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent in = new Intent(getApplication(), DetailPost.class);
                // Position i is a direct index into listPost because this list has no header or
                // footer views.
                in.putExtra("post", listPost.get(i));
                startActivity(in);
            }
        });
    }

    public void getAllData()
    {
        myDb = new DatabaseHelper(BookMarkActivity.this);

        Cursor c = myDb.getAllData();

        // Empties the list in place instead of replacing it, so the list object that the adapter
        // is later given stays the same one.
        listPost.removeAll(listPost);

        // newest bookmarks first
        if(c.moveToLast())
        {
            do {
                Post s = new Post();
                // Columns are read by position from 1 to 12 and column 0 is skipped, so this order
                // must match the column order of the cursor the helper returns.
                s.setId(c.getString(1));
                s.setTitle(c.getString(2));
                s.setAvatar(c.getString(3));
                s.setDescreption(c.getString(4));
                s.setYou_id(c.getString(5));
                s.setUrl(c.getString(6));
                s.setDate(c.getString(7));
                s.setDate_create(c.getString(8));
                s.setDuration(c.getString(9));
                s.setUser_view(c.getString(10));
                s.setUser_like(c.getString(11));
                s.setUser_comment(c.getString(12));
                listPost.add(s);
            } while (c.moveToPrevious());
        }

        // The cursor has been read in full before it and the helper are closed.
        c.close();
        myDb.close();

    }


}
