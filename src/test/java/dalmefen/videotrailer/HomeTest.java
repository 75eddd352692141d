package dalmefen.videotrailer;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import dalmefen.videotrailer.activity.MainActivity;
import dalmefen.videotrailer.adapter.MyAdapter;

public class HomeTest extends ServerTest {

    @Test
    public void startShowsHomeLists() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyAdapter adapters = MyAdapter.getInstance();
        waitFor(() -> adapters.getAdapterHot().getCount() == 10 && adapters.getAdapterTwNow().getCount() == 10
                && adapters.getAdapterGenes().getCount() == 7 && adapters.getAdapterVpAds() != null);
        assertEquals(6, adapters.getAdapterCategory().getCount());
        ListView lvPost = activity.findViewById(R.id.lvPost);
        assertEquals(12, lvPost.getCount());
    }
}
