/*
 * Shows a paged list of posts for the type given in the launching intent, with the intent's name
 * as the title, and opens a tapped post in DetailPost. onCreate picks the loader by type: "hot"
 * goes through getListDataHot, and every other type goes through getListData. Each first-page
 * loader fetches on a worker thread, then on the UI thread passes the posts to the shared category
 * adapter and installs a scroll listener. That listener asks for the next page, keyed by the id of
 * the last post held. The "More" loaders append each page to arrCategory, and the loading footer's
 * visibility is the flag that stops the scroll listener from starting a second page request while
 * one runs.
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

public class ComTheaterNowActivity extends AppCompatActivity {

    /**
     * Every post shown so far, in list order. The first-page loaders replace it with the parsed
     * page, the More loaders append to it, and item clicks and paging cursors index into it.
     */
    private ArrayList<Post> arrCategory = new ArrayList<>();
    /**
     * Holds only the latest extra page, parsed on the worker thread and read back on the UI thread
     * to choose between the no-more toast and appending.
     */
    private ArrayList<Post> arrLoad = new ArrayList<>();

    private ListView lvCategory;

    private View footer;

    private int preLast;

    String first_id = "";

    private MyAdapter myAdapter;

    private TextView tvName;

    private ImageView imgBack;

    private String name;

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_theater_now);

        name = getIntent().getStringExtra("name");
        // type must be present, because it is dereferenced below to choose the loader.
        type = getIntent().getStringExtra("type");

        myAdapter = MyAdapter.getInstance();

        tvName = (TextView) findViewById(R.id.tvName);

        tvName.setText(name);

        imgBack = (ImageView) findViewById(R.id.imgBack);

        lvCategory = (ListView) findViewById(R.id.lvPost);

        // Inflated with no parent and added as a footer, so it takes the last list position and
        // getCount is the number of posts plus one. It is not selectable, so a tap on it is no
        // item click.
        footer = LayoutInflater.from(this.getApplication()).inflate(R.layout.footer_loading, null, false);

        lvCategory.addFooterView(footer, null, false);

        // Starts hidden. It is shown only while a next page is loading, and the scroll listeners
        // read that state to decide whether to request another page.
        footer.setVisibility(View.GONE);

        // The adapter starts over the still-empty list and is stored in the shared MyAdapter
        // holder, from which the loaders fetch it again to push new data.
        myAdapter.setAdapterListCategory(new AdapterHot(getApplication(), arrCategory));

        lvCategory.setAdapter(myAdapter.getAdapterListCategory());

        Log.d("type", type);

        // The comparison is exact and case-sensitive, so any other value goes to getListData.
        if(type.equals("hot")) {
            getListDataHot(type, "");
        }
        else
        {
            getListData(type, "");
        }

        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent in = new Intent(getApplication(), DetailPost.class);
                // The footer is the only extra row and is not selectable, so position i is a
                // direct index into arrCategory.
                in.putExtra("post", arrCategory.get(i));

                startActivity(in);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Fetches the first page for a non-hot type. The page size is fixed at 10, and last_id is the
     * paging cursor, which is empty when onCreate calls this method.
     */
    public void getListData (final String type, final String last_id)
    {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                String url = "http://www.trailer-api.example/api/playing?" +
                        "app_code=YOUR_APP_CODE&type=" + type + "&limit=10&last_id="+last_id+"";

                CustomHttpClient httpClient = new CustomHttpClient(url);

                try{
                    Log.d("httpClient", ""+httpClient.getUrl());
                    // The request runs on this worker thread because it blocks on the network. An
                    // exception from it or from parsing lands in the catch below, which posts
                    // nothing to the UI thread. The list then stays empty and no further pages are
                    // ever requested.
                    final String s = httpClient.request();

                    // The field is replaced here, off the UI thread, and the runnable below reads
                    // the field rather than a local copy.
                    arrCategory = GetData.getListPost(s);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty first page leaves the list blank. With no scroll listener
                            // installed, paging never starts.
                            if(arrCategory.size() > 0 )
                            {
                                myAdapter.getAdapterListCategory().updateReceiptsList(arrCategory);

                                lvCategory.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                                        // load the next page once scrolling stops at the end of the list,
                                        // unless the footer shows that one is still loading
                                        int threshold = 1;
                                        int count = lvCategory.getCount();
                                        if (scrollState == SCROLL_STATE_IDLE && footer.getVisibility() == View.GONE) {
                                            if (lvCategory.getLastVisiblePosition() >= count
                                                    - threshold) {
                                                // The cursor is the id of the last post held.
                                                // Example: with 20 posts the count is 21 including
                                                // the footer, so reaching position 20 asks for the
                                                // posts after the twentieth post's id.
                                                getListDataMore(type, arrCategory.get(arrCategory.size() - 1).getId());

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

                    Log.d("sss", ""+arrCategory.size());

                }catch (Exception e)
                {e.printStackTrace();}
            }
        });

        thread.start();
    }

    /**
     * Loads one further page for a non-hot type and appends it. The footer is shown here on the UI
     * thread before the worker starts, so idle scroll events during the request see it visible and
     * start no second request.
     */
    public void getListDataMore (final String type, final String last_id)
    {
        footer.setVisibility(View.VISIBLE);
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                String url = "http://www.trailer-api.example/api/playing?" +
                        "app_code=YOUR_APP_CODE&type=" + type + "&limit=10&last_id="+last_id+"";

                CustomHttpClient httpClient = new CustomHttpClient(url);

                try{
                    Log.d("httpClient", ""+httpClient.getUrl());
                    final String s = httpClient.request();

                    arrLoad = GetData.getListPost(s);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On an empty page a toast is shown and the footer is hidden, so a
                            // later scroll to the end asks again with the same cursor.
                            if(arrLoad.size() == 0)
                            {
                                Toast.makeText(ComTheaterNowActivity.this, "No more new video update", Toast.LENGTH_SHORT).show();
                                footer.setVisibility(View.GONE);
                            }
                            else
                            if(arrLoad.size() > 0 )
                            {
                                // The append runs on the UI thread, the same thread that draws the
                                // list. The last post of this page becomes the next cursor.
                                arrCategory.addAll(arrLoad);

                                myAdapter.getAdapterListCategory().updateReceiptsList(arrCategory);

                                footer.setVisibility(View.GONE);

                            }
                        }
                    });

                    Log.d("sss", ""+arrCategory.size());

                }catch (Exception e)
                {
                    // The footer is hidden on failure too; if it stayed visible, the scroll
                    // listener would block every later page request.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            footer.setVisibility(View.GONE);
                        }
                    });
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }

    /**
     * Same flow as getListData but against a different endpoint, used only for type "hot". Its
     * scroll listener pages through getListDataHotMore, so first and later pages come from the
     * same endpoint.
     */
    public void getListDataHot(final String type, final String last_id)
    {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                String url = "http://www.trailer-api.example/api/menu_tab?" +
                        "app_code=YOUR_APP_CODE&type=" + type + "&limit=10&last_id="+last_id+"";

                CustomHttpClient httpClient = new CustomHttpClient(url);

                try{
                    Log.d("httpClient", ""+httpClient.getUrl());
                    final String s = httpClient.request();

                    arrCategory = GetData.getListPost(s);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(arrCategory.size() > 0 )
                            {
                                myAdapter.getAdapterListCategory().updateReceiptsList(arrCategory);

                                lvCategory.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                                        // Same end-of-list and loading checks as above. With 10 posts plus the
                                        // footer, count is 11 and position 10 triggers the next
                                        // page.
                                        int threshold = 1;
                                        int count = lvCategory.getCount();
                                        if (scrollState == SCROLL_STATE_IDLE && footer.getVisibility() == View.GONE) {
                                            if (lvCategory.getLastVisiblePosition() >= count
                                                    - threshold) {
                                                getListDataHotMore(type, arrCategory.get(arrCategory.size() - 1).getId());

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

                    Log.d("sss", ""+arrCategory.size());

                }catch (Exception e)
                {e.printStackTrace();}
            }
        });

        thread.start();
    }

    /**
     * Hot-type counterpart of getListDataMore, with the same footer handling, append and failure
     * path, against the endpoint that getListDataHot uses.
     */
    public void getListDataHotMore (final String type, final String last_id)
    {
        footer.setVisibility(View.VISIBLE);
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                String url = "http://www.trailer-api.example/api/menu_tab?" +
                        "app_code=YOUR_APP_CODE&type=" + type + "&limit=10&last_id="+last_id+"";

                CustomHttpClient httpClient = new CustomHttpClient(url);

                try{
                    Log.d("httpClient", ""+httpClient.getUrl());
                    final String s = httpClient.request();

                    arrLoad = GetData.getListPost(s);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(arrLoad.size() == 0)
                            {
                                Toast.makeText(ComTheaterNowActivity.this, "No more new video update", Toast.LENGTH_SHORT).show();
                                footer.setVisibility(View.GONE);
                            }
                            else
                            if(arrLoad.size() > 0 )
                            {
                                arrCategory.addAll(arrLoad);

                                myAdapter.getAdapterListCategory().updateReceiptsList(arrCategory);

                                footer.setVisibility(View.GONE);

                            }
                        }
                    });

                    Log.d("sss", ""+arrCategory.size());

                }catch (Exception e)
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
