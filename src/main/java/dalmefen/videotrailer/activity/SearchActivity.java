/*
 * Searches posts by keyword and shows the results in a list whose AdapterHot is registered with
 * the shared MyAdapter instance. Pressing Enter strips accents from the typed text with RemoveVn,
 * trims it and, if anything is left, fetches results on a background thread. The parsed list
 * replaces the adapter's contents on the UI thread. The delete icon clears the text, or closes the
 * screen when the field is already empty. A tapped row opens DetailPost with that row's post.
 */
package dalmefen.videotrailer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import dalmefen.videotrailer.R;
import dalmefen.videotrailer.adapter.AdapterHot;
import dalmefen.videotrailer.adapter.MyAdapter;
import dalmefen.videotrailer.helper.GetData;
import dalmefen.videotrailer.helper.RemoveVn;
import dalmefen.videotrailer.model.Post;
import dalmefen.videotrailer.task.CustomHttpClient;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {
    private ImageView imgBack;
    private ListView lvSearch;
    private EditText edtSearch;
    private ImageView imgDelete;
    private MyAdapter myAdapter;
    /**
     * Written on the UI thread before the worker starts, then read by the worker to build the
     * query.
     */
    private String inputSearch = "";
    /**
     * Starts as the list the adapter wraps and is replaced by each search's parsed result.
     */
    private ArrayList<Post> listSearch = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        myAdapter = MyAdapter.getInstance();
        imgDelete = (ImageView) findViewById(R.id.imgDelete);
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        lvSearch = (ListView) findViewById(R.id.lvSearch);
        myAdapter.setAdapterSearch(new AdapterHot(getApplication(), listSearch));
        lvSearch.setAdapter(myAdapter.getAdapterSearch());
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(SearchActivity.this, DetailPost.class);
                // getItemAtPosition returns Object, and the cast picks the Serializable overload
                // of putExtra.
                in.putExtra("post", (Serializable) parent.getItemAtPosition(position));
                startActivity(in);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the delete icon therefore leaves the screen, since the first tap
                // emptied the field.
                if (edtSearch.getText().toString().length() == 0) {
                    finish();
                } else {
                    edtSearch.setText("");
                }
            }
        });
        edtSearch.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Reacting only to the down event makes one Enter press start one search rather
                // than two.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    inputSearch = RemoveVn.removeAccent(edtSearch.getText().toString()).trim();
                    // Because the text is trimmed first, input of only spaces shows the toast
                    // instead of sending a request.
                    if (inputSearch.equals("")) {
                        Toast.makeText(getBaseContext(), "Vui lòng nhập từ khóa", Toast.LENGTH_SHORT).show();
                    } else {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Uri.encode keeps spaces and reserved characters in the keyword
                                // from breaking the query string.
                                CustomHttpClient httpClient = new CustomHttpClient("http://www.trailer-api.example/api/search?app_code=YOUR_APP_CODE&content="+Uri.encode(inputSearch));
                                try {
                                    Log.d("httpClientSearch", httpClient.getUrl());
                                    String response = httpClient.request();
                                    // Passing the list to its own removeAll removes every element.
                                    listSearch.removeAll(listSearch);
                                    // After this, listSearch is a different list from the one the
                                    // adapter wraps. The update below copies it, and item clicks
                                    // read the adapter's copy, which is the list on screen.
                                    listSearch = GetData.getListPost(response);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                             // Copies the results into the adapter's list and
                                             // notifies it; this must run on the UI thread because
                                             // it changes what the ListView shows.
                                             myAdapter.getAdapterSearch().updateReceiptsList(listSearch);
                                        }
                                    });

                                    Log.d("listSearch", "" + listSearch.size());

                                } catch (Exception e) {
                                    // A failed request or parse leaves the previous results on
                                    // screen.
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();
                    }
                    // Consuming Enter stops the EditText from also handling the key itself.
                    return true;
                }

                // Every other key, and the Enter key release, fall through to the field's default
                // handling.
                return false;
            }
        });
    }
}
