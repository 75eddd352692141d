/*
 * Shows a paged list of posts in one category, named and identified by the launching intent's
 * extras, and opens a tapped post in DetailPost after sending a view event to two analytics
 * libraries. onCreate builds the list with a hidden loading footer and calls getListCategory. That
 * method fetches the first page on a worker thread, then on the UI thread pushes it to the shared
 * adapter and installs a scroll listener, which calls getListCategoryMore with the last post's id
 * to append later pages. onStart and onStop report the activity to EasyTracker. RemoteDataTask and
 * its inner LoadMoreDataTask follow the same first-page and next-page pattern using AsyncTask.
 */
package dalmefen.videotrailer.activity;

import android.content.Intent;
import android.os.AsyncTask;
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

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.valuepotion.sdk.ValuePotion;

import dalmefen.videotrailer.R;
import dalmefen.videotrailer.adapter.AdapterHot;
import dalmefen.videotrailer.adapter.MyAdapter;
import dalmefen.videotrailer.helper.GetData;
import dalmefen.videotrailer.model.Post;
import dalmefen.videotrailer.staticfinal.LinkData;
import dalmefen.videotrailer.task.CustomHttpClient;

import java.util.ArrayList;

public class DetailCategory extends AppCompatActivity {

    /**
     * Obtained in onCreate and used for item-click events. onStart and onStop look the tracker up
     * again by context instead of using this field.
     */
    private EasyTracker easyTracker = null;

    /**
     * Every post shown so far, in list order. getListCategory replaces it with the first page, the
     * next-page paths append to it, and item clicks and paging cursors index into it.
     */
    private ArrayList<Post> arrCategory = new ArrayList<>();
    /**
     * Holds just the latest extra page from getListCategoryMore, read on the UI thread to choose
     * between the no-more toast and appending.
     */
    private ArrayList<Post> arrLoad = new ArrayList<>();

    private ListView lvCategory;

    private View footer;

    private int preLast;

    String first_id = "";

    private MyAdapter myAdapter;

    private TextView tvCate;

    private ImageView imgBack;

    private String category_name;
    private String category_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_category);

        easyTracker = EasyTracker.getInstance(DetailCategory.this);

        category_name = getIntent().getStringExtra("category_name");
        // Sent with every request from getListCategory and getListCategoryMore as the category
        // filter, and also read by RemoteDataTask through this field.
        category_id = getIntent().getStringExtra("category_id");

        myAdapter = MyAdapter.getInstance();

        tvCate = (TextView) findViewById(R.id.tvCate);

        tvCate.setText(category_name);

        imgBack = (ImageView) findViewById(R.id.imgBack);

        lvCategory = (ListView) findViewById(R.id.lvRelated);

        footer = LayoutInflater.from(this.getApplication()).inflate(R.layout.footer_loading, null, false);

        // Added as a footer, so getCount is the number of posts plus one and the footer takes the
        // last position. It is not selectable, so a tap on it is no item click.
        lvCategory.addFooterView(footer, null, false);

        // Stays hidden until a next page is requested; while it is visible, the scroll listeners
        // start no further request.
        footer.setVisibility(View.GONE);

        myAdapter.setAdapterListCategory(new AdapterHot(getApplication(), arrCategory));

        lvCategory.setAdapter(myAdapter.getAdapterListCategory());

        // An empty last_id asks for the first page.
        getListCategory(category_id, "");

        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The same title goes to both analytics calls before the detail screen opens.
                // Position i indexes arrCategory directly because the footer is the only extra row
                // and is not clickable.
                ValuePotion.getInstance().trackEvent("View video", "click list cateogry", arrCategory.get(i).getTitle(), 0);

                easyTracker.send(MapBuilder.createEvent("View video", "click list category", arrCategory.get(i).getTitle(), null).build());

                Intent in = new Intent(getApplication(), DetailPost.class);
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
     * The page size is fixed at 10 and last_id is the paging cursor. The request runs off the UI
     * thread, and its result is applied in a runnable posted back to the UI thread.
     */
    public void getListCategory (final String category_id, final String last_id)
    {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                String url = "http://www.trailer-api.example/api/post_category?" +
                        "app_code=YOUR_APP_CODE&category_id=" + category_id + "&limit=10&last_id="+last_id+"";

                CustomHttpClient httpClient = new CustomHttpClient(url);

                try{
                    Log.d("httpClient", ""+httpClient.getUrl());
                    final String s = httpClient.request();

                    // On an exception this line is not reached and nothing is posted to the UI
                    // thread, so no scroll listener is installed and paging does not start.
                    arrCategory = GetData.getListPost(s);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With an empty first page the listener is not installed, so no
                            // further page is ever requested.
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
                                                // Example: with 30 posts the count is 31 including
                                                // the footer, so reaching position 30 requests the
                                                // posts after the thirtieth post's id.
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

                    Log.d("sss", ""+arrCategory.size());

                }catch (Exception e)
                {e.printStackTrace();}
            }
        });

        thread.start();
    }

    /**
     * The footer is made visible here, on the UI thread and before the worker starts. That is what
     * stops the scroll listener from starting a second request while this one runs.
     */
    public void getListCategoryMore (final String category_id, final String last_id)
    {
        footer.setVisibility(View.VISIBLE);
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                String url = "http://www.trailer-api.example/api/post_category?" +
                        "app_code=YOUR_APP_CODE&category_id=" + category_id + "&limit=10&last_id="+last_id+"";

                CustomHttpClient httpClient = new CustomHttpClient(url);

                try{
                    Log.d("httpClient", ""+httpClient.getUrl());
                    final String s = httpClient.request();

                    arrLoad = GetData.getListPost(s);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On an empty page the list is left as it is and only the footer is
                            // hidden, so a later scroll to the end retries with the same cursor.
                            if(arrLoad.size() == 0)
                            {

                                Toast.makeText(DetailCategory.this, "No more new video update", Toast.LENGTH_SHORT).show();

                                footer.setVisibility(View.GONE);
                            }
                            else
                            if(arrLoad.size() > 0 )
                            {
                                // The append runs on the UI thread, and the last post of this page
                                // becomes the next cursor.
                                arrCategory.addAll(arrLoad);

                                myAdapter.getAdapterListCategory().updateReceiptsList(arrCategory);

                                footer.setVisibility(View.GONE);

                            }
                        }
                    });

                    Log.d("sss", ""+arrCategory.size());

                }catch (Exception e)
                {
                    // The footer must be hidden on failure, or the scroll listener would see it
                    // visible and never request another page.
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

    @Override
    protected void onStart() {
        super.onStart();

        // activityStart here and activityStop in onStop are tied to the lifecycle, so the tracker
        // sees when this screen is visible.
        EasyTracker.getInstance(this).activityStart(DetailCategory.this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        EasyTracker.getInstance(this).activityStop(DetailCategory.this);
    }

    /**
     * AsyncTask form of the first-page load. doInBackground builds its query with addParam and
     * fetches, and onPostExecute then runs on the UI thread to append the posts and install the
     * scroll listener.
     */
    private class RemoteDataTask extends AsyncTask<ArrayList<Post>, Void, ArrayList<Post>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Post> doInBackground(ArrayList<Post>... params) {
            ArrayList<Post> listLoad = new ArrayList<>();

            CustomHttpClient httpClient = new CustomHttpClient(LinkData.HOST_CATEGORY);
            httpClient.addParam("app_code", "YOUR_APP_CODE");
            httpClient.addParam("category_id", category_id);
            httpClient.addParam("last_id", "");
            httpClient.addParam("limit", "10");

            try {
                Log.d("httpClient", "" + httpClient.getUrl());
                String s = httpClient.request();

                Log.d("str", s);

                // On an exception listLoad stays the empty list created above, so onPostExecute
                // receives an empty result and skips paging.
                listLoad = GetData.getListPost(s);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return listLoad;
        }

        @Override
        protected void onPostExecute(ArrayList<Post> result) {
            Log.d("result", ""+result.size());

            if(result.size() > 0 )
            {
                // Appends to arrCategory in place instead of replacing the field, then tells the
                // adapter to redraw.
                arrCategory.addAll(result);
                myAdapter.getAdapterListCategory().notifyDataSetChanged();

                lvCategory.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        int threshold = 1;
                        int count = lvCategory.getCount();
                        if (scrollState == SCROLL_STATE_IDLE && footer.getVisibility() == View.GONE) {
                            if (lvCategory.getLastVisiblePosition() >= count
                                    - threshold) {
                                // Every idle stop at the end of the list starts a new task, unless
                                // the footer shows one running. The cursor id is read when the task runs.
                                new LoadMoreDataTask().execute(new ArrayList[0]);
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
            }

        }

        /**
         * Next-page task. onPreExecute shows the footer on the UI thread before the request, which
         * blocks further triggers from the scroll listener. onPostExecute hides the footer again
         * whether or not posts arrived.
         */
        private class LoadMoreDataTask extends AsyncTask<ArrayList<Post>, Void, ArrayList<Post>>
        {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                footer.setVisibility(View.VISIBLE);
            }

            @Override
            protected ArrayList<Post> doInBackground(ArrayList<Post>... params) {

                ArrayList<Post> listLoad = new ArrayList<>();

                CustomHttpClient httpClient = new CustomHttpClient(LinkData.HOST_CATEGORY);
                httpClient.addParam("app_code", "YOUR_APP_CODE");
                httpClient.addParam("type", "latest");
                // The cursor is read from the last post in arrCategory on the background thread,
                // while appends happen in onPostExecute on the UI thread.
                httpClient.addParam("last_id", arrCategory.get(arrCategory.size()-1).getId());
                httpClient.addParam("limit", "10");

                try {
                    Log.d("httpClient", "" + httpClient.getUrl());
                    String s = httpClient.request();

                    listLoad = GetData.getListPost(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return listLoad;
            }

            @Override
            protected void onPostExecute(ArrayList<Post> result) {

                Log.d("result", ""+result.size());

                if(result.size() > 0 )
                {
                    arrCategory.addAll(result);

                    myAdapter.getAdapterListCategory().notifyDataSetChanged();

                }
                // The footer is hidden in every case, including an empty or failed fetch, so the
                // next idle stop at the end can try again.
                footer.setVisibility(View.GONE);
            }
        }

    }

}
