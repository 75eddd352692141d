/*
 * Fills a view pager for one post, with one page per CustomPagerEnum constant: position 0 shows a
 * header with the post's title, views, like and report buttons above a list of related posts, and
 * position 1 renders the post description as HTML in a WebView. The constructor loads the ids of
 * locally saved posts, and building the related page starts a background fetch whose result is
 * pushed to the related-list adapter kept in the MyAdapter singleton. Tapping a related row hands
 * that post to the PlayNewVideo callback and rebinds the header's like and report buttons to it.
 * The like state is one shared flag that is toggled together with DatabaseHelper inserts and
 * deletes.
 */
package dalmefen.videotrailer.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dalmefen.videotrailer.R;
import dalmefen.videotrailer.activity.MainActivity;
import dalmefen.videotrailer.customs.CustomPagerEnum;
import dalmefen.videotrailer.helper.DatabaseHelper;
import dalmefen.videotrailer.helper.GetData;
import dalmefen.videotrailer.model.Post;
import dalmefen.videotrailer.task.CustomHttpClient;

import java.util.ArrayList;
import java.util.Collections;

public class ViewPageAdapter extends PagerAdapter {
    private Activity mContext;
    private TextView tvTitle;
    private TextView tvView;
    private ListView listviewComment;
    private boolean checkComment = false;
    private Button buttonComment;
    private Button buttonRelate;
    private ImageView imgLike;
    private ListView lvRelated;
    /**
     * Replaced wholesale by each getRelated result; click handlers index into whichever list this
     * field holds at tap time.
     */
    private ArrayList<Post> arrRelated = new ArrayList<>();
    private MyAdapter myAdapter;
    Post post;
    private ImageView imgError;
    private WebView webview;
    private WebSettings ws;
    /**
     * Ids of posts saved in the local database, filled by getAllData and used only to choose the
     * like icon when a post is bound.
     */
    private ArrayList<String> listIdData = new ArrayList<>();
    private String name;
    private String view;
    private String post_id;
    PlayNewVideo playNewVideo;
    /**
     * Whether the post currently bound to the like button is saved; both like listeners share it,
     * so it tracks only the post of the most recently attached listener.
     */
    private boolean checkLike;

    public ViewPageAdapter(Activity context, Post post,PlayNewVideo playNewVideo) {
        this.mContext = context;
        this.post = post;
        this.myAdapter = MyAdapter.getInstance();
        this.playNewVideo=playNewVideo;
        // Runs before any page is built so the saved-id list is ready when the related page picks
        // its initial like icon.
        getAllData();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // The position is used directly as the enum ordinal, so the pager must not ask for a
        // position at or beyond getCount.
        CustomPagerEnum customPagerEnum = CustomPagerEnum.values()[position];
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup layout = (ViewGroup) inflater.inflate(customPagerEnum.getLayoutResId(), collection, false);
        // Only positions 0 and 1 get content bound; any further enum page is inflated and shown
        // without data.
        switch (position) {
            case 0:
                setUpListRelateVideo(layout, post);
                break;
            case 1:
                setUpDetail(layout, post);
                break;
            default:
                break;
        }
        // The view is attached here and also returned as the page key that isViewFromObject
        // compares by identity.
        collection.addView(layout);
        return layout;
    }

    private void setUpListRelateVideo(ViewGroup layout, final Post post) {
        lvRelated = (ListView) layout.findViewById(R.id.lvRelatedFragment);
        View header = LayoutInflater.from(mContext).inflate(R.layout.header_listrelated, null, false);
        tvTitle = (TextView) header.findViewById(R.id.tvTitleRelated);
        tvView = (TextView) header.findViewById(R.id.tvViewRelated);
        imgLike = (ImageView) header.findViewById(R.id.imgLike);
        imgError = (ImageView) header.findViewById(R.id.imgError);
        tvTitle.setText(post.getTitle());
        tvView.setText(post.getUser_view() + " lượt xem");
        // The header is added before setAdapter because on older platform versions a header added
        // afterwards is not shown.
        lvRelated.addHeaderView(header);
        // A new adapter goes into the singleton each time this page is built, so the getRelated
        // callback updates the list that is attached now and not an earlier one.
        myAdapter.setAdapterRelated(new AdapterHot(mContext, arrRelated));
        lvRelated.setAdapter(myAdapter.getAdapterRelated());
        getRelated(post.getId(), "");
        lvRelated.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position 0 is the header view
                if (position <= 0) {
                    return;
                }
                // The header shifts row positions by one: tapping the first related row gives
                // position 1, which reads arrRelated index 0.
                playNewVideo.playNewVideo(arrRelated.get(position - 1));


                // Saved ids are re-read so that saves made since the constructor count. The loop
                // then sets checkLike to whether the tapped post's id is among them; for example,
                // with saved ids [a, b], tapping post b gives true.
                getAllData();
                if (listIdData.size() == 0 || listIdData.equals(null)) {
                    checkLike = false;

                } else {
                    for (int i = 0; i < listIdData.size(); i++) {
                        if (listIdData.get(i).equals(arrRelated.get(position - 1).getId())) {
                            checkLike = true;
                            break;
                        } else {
                            checkLike = false;
                        }
                    }
                }
                if (checkLike) {
                    imgLike.setImageResource(R.drawable.icon_liked);
                } else {
                    imgLike.setImageResource(R.drawable.icon_unlike);
                }
                // Replaces the header's like listener so that later taps toggle the tapped related
                // post instead of the page's own post; position is captured from this click.
                imgLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkLike) {
                            DatabaseHelper myDb = new DatabaseHelper(mContext);
                            myDb.deletePost(arrRelated.get(position - 1).getId());
                            imgLike.setImageResource(R.drawable.icon_unlike);

                            checkLike = false;
                        } else {
                            DatabaseHelper myDb = new DatabaseHelper(mContext);
                            Post related = arrRelated.get(position - 1);
                            // The arguments must follow DatabaseHelper.insertData's parameter
                            // order; the same order is used below for the page's own post.
                            myDb.insertData(related.getId(), related.getTitle(), related.getAvatar(), related.getDescreption(), related.getYou_id(), related.getUrl(), related.getDate(), related.getDate_create(), related.getDuration(), related.getUser_view(), related.getUser_like(), related.getUser_comment());
                            imgLike.setImageResource(R.drawable.icon_liked);

                            checkLike = true;
                        }
                        if (listIdData.size() == 0 || listIdData.equals(null)) {

                        } else {
                            for (int i = 0; i < listIdData.size(); i++) {
                                if (listIdData.get(i).equals(post.getId())) {

                                }
                            }
                        }

                    }
                });
                // The report button is likewise retargeted, so it reports the tapped related post.
                imgError.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sendError(arrRelated.get(position - 1).getId());
                    }
                });
            }
        });

        // Initial like state for the page's own post: true as soon as a saved id matches,
        // otherwise false, including when nothing is saved.
        if (listIdData.size() == 0 || listIdData.equals(null)) {
            checkLike = false;

        } else {
            for (int i = 0; i < listIdData.size(); i++) {
                if (listIdData.get(i).equals(post.getId())) {
                    checkLike = true;
                    break;
                } else {
                    checkLike = false;
                }
            }
        }
        if (checkLike) {
            imgLike.setImageResource(R.drawable.icon_liked);
        } else {
            imgLike.setImageResource(R.drawable.icon_unlike);
        }
        // A saved post is deleted and an unsaved one is inserted with all its fields; the icon and
        // checkLike flip at once without re-reading the database.
        imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLike) {
                    DatabaseHelper myDb = new DatabaseHelper(mContext);
                    myDb.deletePost(post.getId());
                    imgLike.setImageResource(R.drawable.icon_unlike);

                    checkLike = false;
                } else {
                    DatabaseHelper myDb = new DatabaseHelper(mContext);
                    myDb.insertData(post.getId(), post.getTitle(), post.getAvatar(), post.getDescreption(), post.getYou_id(), post.getUrl(), post.getDate(), post.getDate_create(), post.getDuration(), post.getUser_view(), post.getUser_like(), post.getUser_comment());
                    imgLike.setImageResource(R.drawable.icon_liked);

                    checkLike = true;
                }
                if (listIdData.size() == 0 || listIdData.equals(null)) {

                } else {
                    for (int i = 0; i < listIdData.size(); i++) {
                        if (listIdData.get(i).equals(post.getId())) {

                        }
                    }
                }

            } }
        );

        // Sends a report for the page's own post until a related-row tap rebinds this button.
        imgError.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendError(post.getId());

            }
        });
    }

    private void setUpDetail(ViewGroup layout, Post post) {
        // The field always refers to the WebView of the most recently built detail page, which
        // setWebView then loads.
        webview = (WebView) layout.findViewById(R.id.webview);
        setWebView(post.getDescreption());
    }

    private synchronized void requestVideoRelate(String video_id) {

    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes exactly the view that instantiateItem added, since that view is the page object.
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return CustomPagerEnum.values().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same ordinal mapping as instantiateItem, so each page's title comes from its
        // own enum constant's string resource.
        CustomPagerEnum customPagerEnum = CustomPagerEnum.values()[position];
        return mContext.getString(customPagerEnum.getTitleResId());
    }

    /**
     * The network request runs on a new thread, and its parsed result replaces arrRelated. The
     * adapter update is posted to the UI thread and skipped when the result is empty, so earlier
     * rows stay visible. Any exception is printed and swallowed, which leaves the list unchanged.
     * The request asks for at most 5 posts.
     */
    public void getRelated(final String post_id, final String last_id) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://www.related-api.example/api/post_relate?app_code=YOUR_APP_CODE&post_id=" + post_id + "&limit=5&last_id=" + last_id;

                CustomHttpClient httpClient = new CustomHttpClient(url);

                try {
                    Log.d("httpClient", "" + httpClient.getUrl());
                    String s = httpClient.request();
                    arrRelated = GetData.getListPost(s);
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (arrRelated.size() > 0) {
                                myAdapter.getAdapterRelated().updateReceiptsList(arrRelated);
                            }
                        }
                    });
                    Log.d("sss", arrRelated.size() + "");
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        thread.start();
    }

    /**
     * Wraps the description in a full HTML page. The head sets the viewport width from
     * MainActivity.width and a stylesheet that scales images to full width and caps tables at the
     * page width. The body places the content inside a div with 7px side margins.
     */
    public void setWebView(String strContent) {
        String head, content, javascript;
        javascript = "<script type=\"text/javascript\">" +
                "function showAndroidToast(toast) {" +
                "Android.showToast(toast);" +
                "}" +
                "</script>";
        head = "<head>" +
                "<meta name=\"viewport\" content=\"width=" + MainActivity.width + "\"><style type='text/css'>" + "\n" +
                "body {" + "\n" +
                "    font-family: MyFont;" + "\n" +
                "    font-size: medium;" + "\n" +
                "    text-align: justify;" + "\n" +
                "} img{ width: 100%;} div{margin-top: 10px; clear: both;} table{max-width: 100%;}</style>" +
                "</head>";

        content = "<div style='margin-left: 7px; margin-right: 7px;'>" + strContent + "</div>";

        //Important: keep the encoding to UTF-8
        webview.loadDataWithBaseURL("", head + javascript +
                        "<body style='font-family: MyFont; clear: both; margin: 0; padding: 0;'>"
                        + content + "</body>", "text/html",
                "UTF-8", "");
        // The settings are applied after the load call: a default font size of 18 and JavaScript,
        // which the embedded script needs in order to run.
        ws = webview.getSettings();
        ws.setDefaultFontSize(18);
        ws.setJavaScriptEnabled(true);
    }

    /**
     * Walks the cursor from the last row backwards and then reverses the collected list, so
     * listIdData ends in cursor order: rows a, b, c are read as c, b, a and reversed to a, b, c.
     * Column 1 supplies the id compared against post ids. An empty table leaves the list empty
     * because moveToLast returns false, and the cursor and database are closed on each call.
     */
    public void getAllData() {
        DatabaseHelper myDb = new DatabaseHelper(mContext);
        Cursor c = myDb.getAllData();
        // Clears earlier contents so that repeated calls after each related tap do not pile up
        // duplicate ids.
        listIdData.removeAll(listIdData);
        if (c.moveToLast()) {
            do {
                listIdData.add(c.getString(1));
            } while (c.moveToPrevious());
        }
        c.close();
        myDb.close();
        Collections.reverse(listIdData);
    }

    /**
     * Sends one background request carrying the post id; the response is ignored, and failures are
     * only printed.
     */
    public void sendError(final String post_id) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://www.report-api.example/api/report?app_code=YOUR_APP_CODE&post_id=" + post_id;

                CustomHttpClient httpClient = new CustomHttpClient(url);

                try {
                    Log.d("httpClientErorr", "" + httpClient.getUrl());
                    httpClient.request();
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                    Log.d("sss", arrRelated.size() + "");
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        thread.start();
    }
    /**
     * Supplied by the host and called with the tapped related post, so the host can switch
     * playback to it.
     */
    public interface PlayNewVideo {public void playNewVideo(Post post);}
}
