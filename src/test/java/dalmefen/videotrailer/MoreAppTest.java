/*
 * Opens menu index 3 and waits until its app list has an adapter. By then the progress bar must be
 * hidden and three apps listed, and tapping one starts an implicit VIEW intent for its market
 * link.
 */
package dalmefen.videotrailer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import dalmefen.videotrailer.model.Apps;

public class MoreAppTest extends ServerTest {

    @Test
    public void listsAppsWithAnAndroidLinkAndOpensTheTappedOne() throws Exception {
        Activity more = openFromMenu(home(), 3);
        ListView lvMore = more.findViewById(R.id.lvMore);
        // Polls until the screen has set its list adapter, since the apps arrive asynchronously.
        waitFor(() -> lvMore.getAdapter() != null);
        assertEquals(View.GONE, more.findViewById(R.id.pbLoad).getVisibility());
        assertEquals(3, lvMore.getCount());
        assertEquals("Popcorn Radio", ((Apps) lvMore.getItemAtPosition(2)).getName());

        lvMore.performItemClick(null, 2, 0);
        Intent in = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, in.getAction());
        assertEquals("market://details?id=example.popcornradio", in.getDataString());
    }
}
