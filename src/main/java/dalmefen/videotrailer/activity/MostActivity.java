/*
 * Shows a paged list of posts for one category whose name and id arrive as intent extras. onCreate
 * builds an AdapterHot over arrCategory, registers it with the MyAdapter instance and starts
 * getListCategory, which fetches and parses the first page on a background thread and applies it
 * on the UI thread. A first page with posts also installs a scroll listener, and that listener
 * calls getListCategoryMore when scrolling stops at the bottom, using the last loaded post's id as
 * the cursor. The footer's visibility works as a loading flag shared by the listener and
 * getListCategoryMore, so only one further-page request runs at a time.
 */
package dalmefen.videotrailer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dalmefen.videotrailer.R;
import dalmefen.videotrailer.adapter.AdapterHot;
import dalmefen.videotrailer.adapter.MyAdapter;
import dalmefen.videotrailer.helper.GetData;
import dalmefen.videotrailer.model.Post;
import dalmefen.videotrailer.task.CustomHttpClient;

import java.util.ArrayList;

public class MostActivity extends AppCompatActivity {
    /**
     * Posts currently shown; replaced by the first parsed page, then grown by each further page,
     * and read by item clicks and the paging cursor.
     */
    private ArrayList<Post> arrCategory = new ArrayList<>();
    /**
     * Holds only the most recent further page before it is appended to arrCategory.
     */
    private ArrayList<Post> arrLoad = new ArrayList<>();
    private ListView lvCategory;
    private int preLast;
    private ImageView imgBack;
    String first_id = "";
    private String category_id;
    private View footer;
    private String category_name;
    private TextView tvName;
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_most);
        category_name = getIntent().getStringExtra("category_name");
        category_id = getIntent().getStringExtra("category_id");
        // The adapter is stored on this shared instance, and every later update reads it back
        // through getAdapterListCategory instead of a field here.
        myAdapter=MyAdapter.getInstance();
        tvName = (TextView) findViewById(R.id.tvName);
        tvName.setText(category_name);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        lvCategory = (ListView) findViewById(R.id.lvRelated);
        // The footer is added before setAdapter, which older platform versions require for footer
        // views. It stays hidden until a further page is being fetched, and is not selectable, so a
        // tap on it is no item click.
        footer = LayoutInflater.from(getApplication()).inflate(R.layout.footer_loading, null, false);
        lvCategory.addFooterView(footer, null, false);
        footer.setVisibility(View.GONE);
        myAdapter.setAdapterListCategory(new AdapterHot(getApplication(),arrCategory));
        // Set after the footer is added, so the footer sits at the position just past the last
        // post.
        lvCategory.setAdapter(myAdapter.getAdapterListCategory());
        // first_id is empty, so the first request sends an empty last_id.
        getListCategory(category_id, first_id);
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(getApplication(), DetailPost.class);
                // Positions map straight onto arrCategory because the footer is added as not
                // selectable and never reaches this listener.
                in.putExtra("post", arrCategory.get(position));
                startActivity(in);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs the request and parsing off the UI thread and posts list changes back with
     * runOnUiThread; a thrown exception only prints its stack trace, leaving the list empty and
     * paging off.
     */
    public void getListCategory(final String category_id, final String last_id) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Pages hold at most 10 posts, and last_id is the paging cursor; the first page
                // uses a different endpoint from further pages.
                String url ="http://www.trailer-api.example/api/menu_tab?app_code=YOUR_APP_CODE&category_id=" + category_id + "&limit=10&last_id=" + last_id;
                CustomHttpClient httpClient = new CustomHttpClient(url);
                try {
                    Log.d("httpClient", "" + httpClient.getUrl());
                    String response = httpClient.request();
                    // arrCategory now refers to the parsed list, not the one the adapter was built
                    // with. updateReceiptsList clears the adapter's list and copies this one in,
                    // which works because the two are distinct objects.
                    arrCategory = GetData.getListPost(response);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty first page installs no scroll listener, so no further page
                            // is ever requested.
                            if (arrCategory.size() > 0) {
                                myAdapter.getAdapterListCategory().updateReceiptsList(arrCategory);
                                lvCategory.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                                        // getCount includes the footer, so lastItem is the
                                        // footer's position. For example, 10 posts plus the footer
                                        // give a count of 11 and a lastItem of 10. A shown footer
                                        // means a further page is still loading.
                                        final int lastItem = lvCategory.getCount() - 1;
                                        // Requests only once the scroll has come to rest, and not
                                        // while an earlier further-page request still has the
                                        // footer shown.
                                        if (scrollState == SCROLL_STATE_IDLE && footer.getVisibility() == View.GONE) {
                                            if (lvCategory.getLastVisiblePosition() >= lastItem) {
                                                // The id of the last loaded post is the cursor:
                                                // after a first page of 10 posts, the 10th post's id
                                                // is sent.
                                                getListCategoryMore(category_id, arrCategory.get(arrCategory.size() - 1).getId());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                    }
                                });
                            }
                        }
                    });
                    Log.d("sss", "" + arrCategory.size());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Called from the scroll listener on the UI thread, so the footer can be shown here directly.
     * It stays visible until the response or failure is handled, which blocks a second request.
     */
    public void getListCategoryMore(final String category_id, final String last_id) {
        footer.setVisibility(View.VISIBLE);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://www.trailer-api.example/api/post_category?app_code=YOUR_APP_CODE&category_id=" + category_id + "&limit=10&last_id=" + last_id;
                CustomHttpClient httpClient = new CustomHttpClient(url);
                try {
                    Log.d("httpClient", "" + httpClient.getUrl());
                    String response = httpClient.request();
                    // Parsed on the worker thread; only the UI-thread block below touches
                    // arrCategory and the adapter.
                    arrLoad = GetData.getListPost(response);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty page hides the footer but keeps the listener, so a later
                            // scroll to the bottom asks again with the same last_id.
                            if (arrLoad.size() == 0) {
                                Toast.makeText(MostActivity.this, "No more new video update", Toast.LENGTH_SHORT).show();
                                footer.setVisibility(View.GONE);
                            } else if (arrLoad.size() > 0) {
                                // The new posts are appended to the full list, and the whole list
                                // is copied into the adapter, which keeps the earlier rows in
                                // place.
                                arrCategory.addAll(arrLoad);
                                myAdapter.getAdapterListCategory().updateReceiptsList(arrCategory);
                                footer.setVisibility(View.GONE);
                            }
                        }
                    });
                    Log.d("sss", "" + arrCategory.size());

                } catch (Exception e) {
                    // Views may only be touched on the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Without this, the footer would stay visible after a failed request
                            // and the scroll listener would never request again.
                            footer.setVisibility(View.GONE);
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

}
