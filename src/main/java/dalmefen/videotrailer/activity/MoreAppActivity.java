/*
 * Shows a list of other apps fetched over HTTP. getApp downloads the listing on a background
 * thread, parses it with GetData.getApps, and on the UI thread keeps only entries whose getAndroid
 * value is non-empty in listAppAndroid, which backs the list adapter. Tapping a row opens that
 * entry's getAndroid string as a URI with ACTION_VIEW.
 */
package dalmefen.videotrailer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import dalmefen.videotrailer.R;
import dalmefen.videotrailer.adapter.AdapterApp;
import dalmefen.videotrailer.helper.GetData;
import dalmefen.videotrailer.model.Apps;
import dalmefen.videotrailer.task.CustomHttpClient;

import java.util.ArrayList;

public class MoreAppActivity extends AppCompatActivity {
    private ListView lvMore;
    private ImageView imgBack;
    /**
     * listApp holds every parsed entry; listAppAndroid holds the filtered ones and is the list the
     * adapter and click handler both index.
     */
    private ArrayList<Apps> listApp = new ArrayList<Apps>();
    private ArrayList<Apps> listAppAndroid = new ArrayList<Apps>();
    private AdapterApp adapterApp;
    private ProgressBar pbLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        lvMore = (ListView) findViewById(R.id.lvMore);
        pbLoad = (ProgressBar) findViewById(R.id.pbLoad);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        getApp();
        lvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row position indexes listAppAndroid, matching the list given to the adapter.
                Uri uri = Uri.parse(listAppAndroid.get(position).getAndroid());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });
    }

    /**
     * The request runs on a new thread to keep network work off the main thread; the parsed
     * results reach the views through runOnUiThread.
     */
    public void getApp() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                CustomHttpClient http = new CustomHttpClient("http://ads.example/api/ad_app?app_code=YOUR_APP_CODE");
                try {
                    final String task = http.request();
                    Log.d("http", http.getUrl());
                    listApp = GetData.getApps(task);
                    MoreAppActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With an empty result nothing happens, so the progress bar stays
                            // visible and the list stays empty.
                            if (listApp.size() > 0) {
                                Log.d("TestSize", "" + listApp.size());
                                for (Apps app : listApp) {
                                    if (app.getAndroid().length() > 0) {
                                        listAppAndroid.add(app);
                                    }
                                }
                                pbLoad.setVisibility(View.GONE);
                                Log.d("TestAppAndroid", "" + listAppAndroid.size());
                                adapterApp = new AdapterApp(MoreAppActivity.this, listAppAndroid);
                                lvMore.setAdapter(adapterApp);


                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
        t.start();
    }

}
