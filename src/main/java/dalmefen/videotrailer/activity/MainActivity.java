/*
 * Builds the home screen as one ListView whose header holds the ads pager, the menu grid, the
 * now-playing row, the categories grid and the genres row. Each adapter is stored in the holder
 * from MyAdapter.getInstance(). onCreate measures the display, wires every view to its adapter and
 * click handler, then starts four background requests. Each request parses its JSON answer with
 * GetData and passes the result back through runOnUiThread to fill its adapter. A failed request
 * only prints its stack trace and leaves that part empty. width and height are set before the
 * requests start, because getListPost sends them as screen_size.
 */
package dalmefen.videotrailer.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.lucasr.twowayview.TwoWayView;

import dalmefen.videotrailer.R;
import dalmefen.videotrailer.adapter.AdapterCategory;
import dalmefen.videotrailer.adapter.AdapterGenes;
import dalmefen.videotrailer.adapter.AdapterHot;
import dalmefen.videotrailer.adapter.AdapterNav;
import dalmefen.videotrailer.adapter.AdapterTwoWayView;
import dalmefen.videotrailer.adapter.AdapterVpAds;
import dalmefen.videotrailer.adapter.MyAdapter;
import dalmefen.videotrailer.customs.EnScrollListView;
import dalmefen.videotrailer.helper.GetData;
import dalmefen.videotrailer.model.Apps;
import dalmefen.videotrailer.model.Category;
import dalmefen.videotrailer.model.Post;
import dalmefen.videotrailer.staticfinal.LinkData;
import dalmefen.videotrailer.task.CustomHttpClient;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Home screen and launcher. The latest posts fill the list; above them, in its header, sit the ads
 * pager, the menu, the now-playing row, the categories and the genres.
 */
public class MainActivity extends AppCompatActivity {

    // Display size in pixels, read by EnScrollListView and ViewPageAdapter.
    public static int width, height;

    // Screens of the menu entries, in the order of the nav_menu array.
    private static final Class<?>[] NAV_SCREENS = {ComTheaterNowActivity.class, SearchActivity.class,
            BookMarkActivity.class, MoreAppActivity.class};

    // The list the latest-posts adapter wraps; EnScrollListView appends the next pages to it.
    private ArrayList<Post> listPost = new ArrayList<>();

    /**
     * Holder of all the screen's adapters; StartApp reads its adapters after launch to see what
     * the screen lists.
     */
    private MyAdapter myAdapter;

    private ListView lvPost;

    /**
     * Loading row under the list, hidden at first and passed to EnScrollListView together with the
     * list.
     */
    private View footer;

    /**
     * Kept as a field because getAds sets its adapter only when the ads answer arrives.
     */
    private ViewPager vpAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The size is read before anything else, so width and height are ready for getListPost's
        // screen_size and for the other classes that read them.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;
        setContentView(R.layout.activity_main);

        myAdapter = MyAdapter.getInstance();

        lvPost = (ListView) findViewById(R.id.lvPost);
        // lvPost is given as parent only for layout params; attachToRoot is false because
        // addHeaderView attaches it.
        View header = LayoutInflater.from(this).inflate(R.layout.header_main, lvPost, false);
        footer = LayoutInflater.from(this).inflate(R.layout.footer_loading, null, false);
        vpAds = (ViewPager) header.findViewById(R.id.vpAds);
        GridView gvNav = (GridView) header.findViewById(R.id.gvNav);
        TextView tvMore = (TextView) header.findViewById(R.id.tvMore);
        TwoWayView twNow = (TwoWayView) header.findViewById(R.id.twNow);
        GridView gvCategory = (GridView) header.findViewById(R.id.gvCategory);
        TwoWayView twGenres = (TwoWayView) header.findViewById(R.id.twGenres);

        // Neither the header nor the footer is an item, so list positions past the header are
        // posts.
        lvPost.addHeaderView(header, null, false);
        // Header and footer are added before setAdapter, which older Android versions of ListView
        // require.
        lvPost.addFooterView(footer, null, false);
        footer.setVisibility(View.GONE);

        // AdapterHot wraps listPost itself, not a copy, which is what lets EnScrollListView grow
        // the same list later.
        myAdapter.setAdapterHot(new AdapterHot(this, listPost));
        lvPost.setAdapter(myAdapter.getAdapterHot());
        myAdapter.setAdapterNav(new AdapterNav(this));
        gvNav.setAdapter(myAdapter.getAdapterNav());
        myAdapter.setAdapterTwNow(new AdapterTwoWayView(this, new ArrayList<Post>()));
        twNow.setAdapter(myAdapter.getAdapterTwNow());
        // Each category adapter gets its own list, because updateReceiptsList clears the list it
        // wraps before copying.
        myAdapter.setAdapterCategory(new AdapterCategory(this, new ArrayList<Category>()));
        gvCategory.setAdapter(myAdapter.getAdapterCategory());
        myAdapter.setAdapterGenes(new AdapterGenes(this, new ArrayList<Category>()));
        twGenres.setAdapter(myAdapter.getAdapterGenes());

        // Shared by the list and the now-playing row. On lvPost getItemAtPosition counts the
        // header, so position 1 is the first post. The Post goes out as the serializable "post"
        // extra.
        AdapterView.OnItemClickListener openPost = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(MainActivity.this, DetailPost.class);
                in.putExtra("post", (Serializable) parent.getItemAtPosition(position));
                startActivity(in);
            }
        };
        lvPost.setOnItemClickListener(openPost);
        twNow.setOnItemClickListener(openPost);

        gvNav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes NAV_SCREENS, so the menu array and NAV_SCREENS must keep the
                // same length and order.
                Intent in = new Intent(MainActivity.this, NAV_SCREENS[position]);
                // Only the first entry passes extras: its label as "name" and type "hot". tvMore
                // opens the same screen with type "now".
                if (position == 0) {
                    in.putExtra("name", (String) parent.getItemAtPosition(position));
                    in.putExtra("type", "hot");
                }
                startActivity(in);
            }
        });

        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(MainActivity.this, ComTheaterNowActivity.class);
                in.putExtra("name", getString(R.string.now_playing));
                in.putExtra("type", "now");
                startActivity(in);
            }
        });

        // Both get the tapped Category's id and name; the grid opens MostActivity and the genres
        // row opens DetailCategory.
        gvCategory.setOnItemClickListener(openCategory(MostActivity.class));
        twGenres.setOnItemClickListener(openCategory(DetailCategory.class));

        // Each request runs on its own thread, so they may finish in any order; each touches only
        // its own adapter.
        getListPost();
        getListNow();
        getListCategory();
        getAds();
    }

    /**
     * Builds a listener that opens screen with the tapped Category's id and name as category_id
     * and category_name.
     */
    private AdapterView.OnItemClickListener openCategory(final Class<?> screen) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Category category = (Category) parent.getItemAtPosition(position);
                Intent in = new Intent(MainActivity.this, screen);
                in.putExtra("category_id", category.getId());
                in.putExtra("category_name", category.getName());
                startActivity(in);
            }
        };
    }

    /**
     * First page of the latest posts. Later pages come from EnScrollListView, which is set as the
     * scroll listener once this page has posts.
     */
    public void getListPost() {
        // A new thread, because request() blocks on the network.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CustomHttpClient httpClient = new CustomHttpClient(LinkData.HOST_GET);
                httpClient.addParam("app_id", "YOUR_APP_ID");
                httpClient.addParam("type", "latest");
                httpClient.addParam("last_id", "");
                httpClient.addParam("page", "");
                httpClient.addParam("limit", "10");
                // Height comes first: a portrait display of 1080 by 1920 pixels sends "1920x1080".
                httpClient.addParam("screen_size", height + "x" + width);
                try {
                    final ArrayList<Post> arr = GetData.getListPost(httpClient.request());
                    // Adapters and views may only be changed on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty first page sets no scroll listener, so no later pages are
                            // ever asked for.
                            if (arr.size() > 0) {
                                // updateReceiptsList fills listPost with arr, so EnScrollListView
                                // starts from these posts.
                                myAdapter.getAdapterHot().updateReceiptsList(arr);
                                lvPost.setOnScrollListener(new EnScrollListView(MainActivity.this, lvPost, listPost,
                                        "latest", footer, myAdapter.getAdapterHot()));
                            }
                        }
                    });
                } catch (Exception e) {
                    // On a network or JSON failure the list stays empty and has no scroll
                    // listener.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void getListNow() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Everything, including limit=10, is already in the URL, so addParam is not
                // needed.
                CustomHttpClient httpClient = new CustomHttpClient("http://www.trailer-api.example/api/playing?" +
                        "app_code=YOUR_APP_CODE&type=now&limit=10&last_id=");
                try {
                    final ArrayList<Post> arr = GetData.getListPost(httpClient.request());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // No size check here; an empty answer just leaves the row empty.
                            myAdapter.getAdapterTwNow().updateReceiptsList(arr);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * One category list feeds both the categories grid (at most six) and the genres row (all).
     */
    public void getListCategory() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CustomHttpClient httpClient = new CustomHttpClient("http://www.trailer-api.example/api/category?" +
                        "app_code=YOUR_APP_CODE");
                try {
                    final ArrayList<Category> arr = GetData.getListCategory(httpClient.request());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each adapter copies arr into its own list from onCreate, so the two
                            // never share one list.
                            myAdapter.getAdapterCategory().updateReceiptsList(arr);
                            myAdapter.getAdapterGenes().updateReceiptsList(arr);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void getAds() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CustomHttpClient httpClient = new CustomHttpClient("http://ads.example/api/ad_app?app_code=YOUR_APP_CODE");
                try {
                    final ArrayList<Apps> arr = GetData.getApps(httpClient.request());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A new adapter is made per answer, so vpAds has no adapter until the
                            // ads arrive; StartApp waits for getAdapterVpAds() to be non-null.
                            myAdapter.setAdapterVpAds(new AdapterVpAds(MainActivity.this, arr));
                            vpAds.setAdapter(myAdapter.getAdapterVpAds());
                        }
                    });
                } catch (Exception e) {
                    // On failure vpAds keeps no adapter and the pager shows nothing.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
