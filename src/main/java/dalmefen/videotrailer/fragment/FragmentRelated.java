/*
 * Lists posts related to the one shown on the detail screen, and lets the user like it, report it
 * or switch to a related post. newInstance stores the post in the arguments, onCreate reads it
 * back, and onCreateView builds the list: a header holds the title, view count and like and report
 * icons, and a footer loads more. onViewCreated then fetches the first batch. Network calls run on
 * plain threads and post their results to the UI thread, while likes are kept in a local
 * DatabaseHelper database read by getAllData and setImgLike. The host activity must implement
 * PlaynewVideo, and item clicks also expect it to be a DetailPost.
 */
package dalmefen.videotrailer.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dalmefen.videotrailer.R;
import dalmefen.videotrailer.activity.DetailPost;
import dalmefen.videotrailer.adapter.AdapterHot;
import dalmefen.videotrailer.adapter.MyAdapter;
import dalmefen.videotrailer.helper.DatabaseHelper;
import dalmefen.videotrailer.helper.GetData;
import dalmefen.videotrailer.model.Post;
import dalmefen.videotrailer.task.CustomHttpClient;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentRelated extends Fragment {
    private ListView lvRelated;
    /**
     * The post whose title, view count and like state the header shows; item clicks replace it,
     * and report, like and the footer all act on its current value.
     */
    private Post post;
    /**
     * Related posts backing the list; getRelated replaces the whole list while getRelatedMore
     * appends to it.
     */
    private ArrayList<Post> arrRelated = new ArrayList<>();
    private MyAdapter myAdapter;
    private View footer;
    private TextView tvTitle, tvView;
    private String tile, numview;
    private ImageView imgError, imgLike;
    private RelativeLayout Rlayout_bottom;
    private DatabaseHelper myDb;
    /**
     * Holds only the latest batch fetched by getRelatedMore before it is appended to arrRelated.
     */
    private ArrayList<Post> arrRelatedMore = new ArrayList<>();
    private PlaynewVideo playnewVideo;

    /**
     * Implemented by the host activity, which onAttach casts to this type; used to start playback
     * of the related post the user tapped.
     */
    public interface PlaynewVideo {
        void playvideo(Post post);
    }

    /**
     * Values read from the like database by getAllData, which checkPost compares against post ids.
     */
    private ArrayList<String> listIdData = new ArrayList<>();
    /**
     * Whether the current post is stored as liked; setImgLike sets it and the like icon's click
     * handler toggles it.
     */
    private boolean checkLike = false;


    /**
     * Passing the post through the arguments Bundle lets onCreate restore it when the fragment is
     * recreated.
     */
    @Nullable
    public static FragmentRelated newInstance(Post post) {
        FragmentRelated fragmentRelated = new FragmentRelated();
        Bundle args = new Bundle();
        args.putSerializable("post", post);
        fragmentRelated.setArguments(args);
        return fragmentRelated;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            post = (Post) getArguments().getSerializable("post");


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_related, container, false);
        myAdapter = MyAdapter.getInstance();
        //connect link
        lvRelated = (ListView) v.findViewById(R.id.lvRelatedFragment);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_listrelated, null, false);
        footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_related, null, false);

        tvTitle = (TextView) header.findViewById(R.id.tvTitleRelated);
        tvView = (TextView) header.findViewById(R.id.tvViewRelated);
        imgLike = (ImageView) header.findViewById(R.id.imgLike);
        imgError = (ImageView) header.findViewById(R.id.imgError);


        // post must already be set from the arguments here, since the header text and setImgLike
        // read it straight away.
        tvTitle.setText(post.getTitle());
        tvView.setText(post.getUser_view() + " view");

        //add header listview
        lvRelated.addHeaderView(header);

        //add footer listview
        lvRelated.addFooterView(footer);

        //set footer invisible
        footer.setVisibility(View.GONE);


        // The adapter is kept on the MyAdapter singleton so the fetch threads update the same
        // adapter the list uses.
        myAdapter.setAdapterRelated(new AdapterHot(getActivity(), arrRelated));

        lvRelated.setAdapter(myAdapter.getAdapterRelated());


        setImgLike(post);

        lvRelated.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so list position p maps to arrRelated index p - 1:
                // tapping the first related row gives position 1 and index 0.
                if (position > 0) {
                    // post is replaced first so that the header, like icon, report and footer
                    // below act on the tapped post.
                    post = arrRelated.get(position - 1);
                    Log.d("post", post.getId());
                    playnewVideo.playvideo(arrRelated.get(position - 1));

                    // Fetches a fresh related list for the new post, replacing the current rows.
                    getRelated(arrRelated.get(position - 1).getId(), "");
                    String TabOfFragmentB = ((DetailPost) getActivity()).getTabFragmentB();
                    // The detail fragment is looked up by the tag DetailPost reports and is then
                    // handed the tapped post through updateDetail.
                    FragmentDetail fragmentB = (FragmentDetail) getActivity().getSupportFragmentManager().findFragmentByTag(TabOfFragmentB);
                    fragmentB.updateDetail(post);

                    tvTitle.setText(post.getTitle());
                    tvView.setText(post.getUser_view() + " view");
                    setImgLike(post);
                }
            }
        });
        imgError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendError(post.getId());
            }
        });
        imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("post", post.getId());
                // checkLike mirrors whether this post id is stored in the local database, as set
                // by setImgLike. Each click deletes or inserts the post and flips the icon.
                if (checkLike) {
                    myDb = new DatabaseHelper(getActivity());
                    myDb.deletePost(post.getId());
                    imgLike.setImageResource(R.drawable.icon_unlike);
                    checkLike = false;
                } else {
                    //insert data
                    myDb = new DatabaseHelper(getActivity());
                    myDb.insertData(post.getId(), post.getTitle(), post.getAvatar(), post.getDescreption(), post.getYou_id(), post.getUrl(), post.getDate(), post.getDate_create(), post.getDuration(), post.getUser_view(), post.getUser_like(), post.getUser_comment());
                    imgLike.setImageResource(R.drawable.icon_liked);
                    checkLike = true;
                }

            }
        });
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages after the last related post, so arrRelated must be non-empty; getRelated
                // makes the footer visible only when it has at least one result.
                getRelatedMore(post.getId(), arrRelated.get(arrRelated.size() - 1).getId());
            }
        });
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        playnewVideo = (PlaynewVideo) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetches only when the list is empty, so a rebuilt view for an instance that already
        // holds related posts keeps them without a new request.
        if ((arrRelated.equals(null)) || (arrRelated.size() == 0)) {
            getRelated(post.getId(), "");
        }

    }

    /**
     * Requests up to five related posts for post_id after last_id on a background thread, replaces
     * arrRelated with the parsed list and hands it to the shared adapter on the UI thread;
     * exceptions are only printed.
     */
    public void getRelated(final String post_id, final String last_id) {


        Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://api.videotrailer.example/api/post_relate?app_code=YOUR_APP_ID&post_id=" + post_id + "&limit=5&last_id=" + last_id;
                CustomHttpClient httpClient = new CustomHttpClient(url);
                try {
                    Log.d("httpClient", httpClient.getUrl() + "");
                    String response = httpClient.request();
                    arrRelated = GetData.getListPost(response);


                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty result skips the adapter update and leaves the footer as it
                            // was.
                            if (arrRelated.size() > 0) {
                                myAdapter.getAdapterRelated().updateReceiptsList(arrRelated);
                                footer.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    Log.d("sss", arrRelated.size() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        myThread.start();

    }

    /**
     * Sends the same request as getRelated, but with last_id set to the id of the last shown
     * related post; the parsed batch is appended to arrRelated instead of replacing it, and an
     * empty batch shows a toast.
     */
    public void getRelatedMore(final String post_id, final String last_id) {


        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://api.videotrailer.example/api/post_relate?app_code=YOUR_APP_ID&post_id=" + post_id + "&limit=5&last_id=" + last_id;
                CustomHttpClient httpClient = new CustomHttpClient(url);
                try {
                    Log.d("httpClient", httpClient.getUrl() + "");
                    String response = httpClient.request();
                    arrRelatedMore.removeAll(arrRelatedMore);
                    arrRelatedMore = GetData.getListPost(response);


                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (arrRelatedMore.size() > 0) {
                                arrRelated.addAll(arrRelatedMore);
                                myAdapter.getAdapterRelated().updateReceiptsList(arrRelated);

                            } else {
                                Toast.makeText(getActivity(), "No more new related video", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    Log.d("sss", arrRelated.size() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mThread.start();

    }

    /**
     * Calls the report endpoint for post_id on a background thread, then toasts on the UI thread
     * depending on whether the JSON response's success field reads "true"; a failed request or
     * missing field is only printed.
     */
    public void sendError(final String post_id) {
        Log.d("post_id", post_id);
        Thread xThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://api.videotrailer.example/api/report?app_code=YOUR_APP_ID&post_id=" + post_id;
                CustomHttpClient httpClient = new CustomHttpClient(url);
                try {
                    Log.d("httpClientErorr", httpClient.getUrl() + "");
                    String response = httpClient.request();
                    final JSONObject obj = new JSONObject(response);
                    final String success = obj.getString("success");

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (success.equals("true")) {
                                Toast.makeText(getActivity(), "Report done. Thank you very much!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "Report false. Please try again!", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    Log.d("sss", arrRelated.size() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        xThread.start();

    }

    /**
     * Rebuilds listIdData from the database on each call, walking the cursor from the last row to
     * the first and taking column 1 of each row, then closes the cursor and helper.
     */
    public void getAllData() {

        myDb = new DatabaseHelper(getActivity());
        Cursor c = myDb.getAllData();
        listIdData.removeAll(listIdData);
        if (c.moveToLast()) {
            do {
                String po = c.getString(1);
                listIdData.add(po);
            } while (c.moveToPrevious());
        }
        c.close();
        myDb.close();

    }

    /**
     * Refreshes listIdData, then sets checkLike and the icon: liked only when the post's id is
     * among the stored values, unliked when the database is empty or lacks it.
     */
    public void setImgLike(Post post) {
        Log.d("setImgLike", post.getId());
        getAllData();
        if (!((listIdData.size() == 0) || (listIdData.equals(null)))) {
            if (checkPost(post)) {
                checkLike = true;
                imgLike.setImageResource(R.drawable.icon_liked);
            } else {
                checkLike = false;
                imgLike.setImageResource(R.drawable.icon_unlike);
            }
        } else {
            checkLike = false;
            imgLike.setImageResource(R.drawable.icon_unlike);
        }
    }

    /**
     * Linear scan of listIdData comparing each stored value with the post's id.
     */
    public Boolean checkPost(Post post) {
        for (String po : listIdData) {
            if (po.equals(post.getId())) {
                return true;
            }
        }
        return false;
    }
}
