/*
 * Pages more posts into a ListView as the user scrolls to its end. onScroll uses the item counts
 * and the loading flag to decide whether to fetch. When it does, it disables the list, shows the
 * footer and starts a background thread that requests the next batch after the id of the last
 * post. Back on the UI thread, the results are appended to listPost, the adapter is notified, the
 * list is re-enabled and the footer is hidden.
 */
package dalmefen.videotrailer.customs;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import dalmefen.videotrailer.activity.MainActivity;
import dalmefen.videotrailer.adapter.MyAdapter;
import dalmefen.videotrailer.helper.GetData;
import dalmefen.videotrailer.model.Post;
import dalmefen.videotrailer.staticfinal.LinkData;
import dalmefen.videotrailer.task.CustomHttpClient;

import java.util.ArrayList;

public class EnScrollListView implements AbsListView.OnScrollListener {
    private int visibleThreshold = 0;
    private int currentPage = 0;
    private int previousTotal = 1; // tổng số của mục trước khi tải
    /**
     * Starts true, so the first callback with more than one item clears it (and records
     * previousTotal) before any load can begin.
     */
    private boolean loading = true;
    private int totalItem = 10;

    private int mLastFirstVisibleItem;
    private boolean mIsScrollingUp;

    private ListView lvPost;
    Activity activiy;
    MyAdapter myAdapter;
    ArrayList<Post> listPost;
    ArrayList<Post> arrData = new ArrayList<>();
    private String type;
    String last_id = "";
    View footer;
    private String url;
    BaseAdapter adapter;


    public EnScrollListView(Activity activiy, final ListView lvPost, final ArrayList<Post> listPost, final String type, View footer, BaseAdapter adapter) {
        this.adapter = adapter;
        this.lvPost = lvPost;
        this.activiy = activiy;
        this.listPost = listPost;
        this.type = type;
        this.footer = footer;

    }

    /**
     * Tải thêm bài khi danh sách được cuộn tới cuối.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        myAdapter = MyAdapter.getInstance();
        if (totalItemCount > totalItem) {
            totalItem = totalItemCount -1;
        }
        // Loading clears only once the list has grown past the count recorded at the previous
        // load, so a batch that adds nothing or fails leaves further loads blocked until the total
        // grows.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }


        // With visibleThreshold 0 this fires once the last item is on screen: for 20 items, 6
        // visible and the first visible at 14, 20 - 6 = 14 <= 0 + 14.
        if ((!loading) && (totalItemCount - visibleItemCount) <= (visibleThreshold + firstVisibleItem)) {
            // The request is keyed by the id of the last post; with an empty list last_id keeps
            // its earlier value, which starts as an empty string.
            if (listPost.size()>0) {
                last_id = listPost.get(listPost.size()-1).getId();
                Log.d("listPost",listPost.size()+" "+listPost.get(listPost.size() - 1).getId());
            }


            // The list stays disabled and the footer shown until the UI-thread callback or the
            // error path below restores them.
            lvPost.setEnabled(false);

            footer.setVisibility(View.VISIBLE);

            Thread myThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    CustomHttpClient httpClient = new CustomHttpClient(LinkData.HOST_GET);
                    httpClient.addParam("app_id","YOUR_APP_ID");
                    httpClient.addParam("type","latest");
                    httpClient.addParam("last_id",last_id);
                    httpClient.addParam("page","");
                    httpClient.addParam("limit","10");
                    httpClient.addParam("screen_size",MainActivity.height+"x"+ MainActivity.width);
                    try {
                        String response = httpClient.request();
                        Log.d("ssssss",response);
                        // arrData is cleared and then replaced by the newly parsed list, which the
                        // UI runnable below reads through the field.
                        arrData.removeAll(arrData);
                        arrData = GetData.getListPost(response);
                        Log.d("http",httpClient.getUrl()+" "+arrData.size());
                        activiy.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty batch appends nothing and only shows a toast, so the
                                // item count does not grow.
                                if (arrData.size() > 0) {
                                    listPost.addAll(arrData);
                                    adapter.notifyDataSetChanged();

                                } else {
                                    Toast.makeText(activiy, "Chưa có sách mới hơn được cập nhập!", Toast.LENGTH_SHORT).show();

                                }
                                lvPost.setEnabled(true);

                                footer.setVisibility(View.GONE);
                            }
                        });

                    } catch (Exception e) {
                        activiy.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activiy, "Lỗi dữ liệu,vui lòng tải lại", Toast.LENGTH_SHORT).show();
                                loading = true;
                                lvPost.setEnabled(true);
                                footer.setVisibility(View.GONE);
                            }
                        });
                        e.printStackTrace();
                    }

                }
            });
            myThread.start();

            // Set right after starting the thread so later scroll callbacks cannot start a second
            // request while this one runs.
            loading = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
