/*
 * Tests the list screens reached from home: the hot and now-playing lists, a genre's
 * DetailCategory and a category's MostActivity. Each shows a first page of ten posts plus a footer
 * row. Scrolled to the end, it appends the page after its last post, and when nothing is left it
 * toasts and hides the footer. A tapped post opens DetailPost with the post extra. The category
 * screen's start, taps and stop are logged to EasyTracker and ValuePotion.
 * pageWhileTheServerIsSilent points requests at a socket that never answers, to check that a
 * pending page is asked for once, its footer ignores taps, and a failure keeps the list.
 */
package dalmefen.videotrailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.valuepotion.sdk.ValuePotion;

import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dalmefen.videotrailer.activity.DetailPost;
import dalmefen.videotrailer.activity.MainActivity;
import dalmefen.videotrailer.model.Post;

/** ComTheaterNowActivity (hot and now playing), DetailCategory and MostActivity, opened from home. */
public class ListScreensTest extends ServerTest {

    /** Scrolls to the end until the list has count rows, footer included. */
    private static void scrollToEnd(ListView list, int count) {
        // Scrolling to the last row, the footer, triggers the request for the next page.
        list.smoothScrollToPosition(list.getCount() - 1);
        // The count includes the footer, so 16 means fifteen posts.
        waitFor(() -> list.getCount() == count);
    }

    private static View footer(ListView list) {
        // Builds the footer from the adapter rather than taking the list's child, so its
        // visibility shows the adapter's state even off screen.
        return list.getAdapter().getView(list.getCount() - 1, null, list);
    }

    private static String postAt(ListView list, int position) {
        return ((Post) list.getItemAtPosition(position)).getId();
    }

    @Test
    public void hotListPagesAfterItsLastPostUntilNoneAreLeft() throws Exception {
        Activity hot = openFromMenu(home(), 0);
        ListView list = hot.findViewById(R.id.lvPost);
        // Ten posts and the footer.
        waitFor(() -> list.getCount() == 11);
        assertEquals("115", postAt(list, 9));
        scrollToEnd(list, 16);
        // Position 10, right after post 115 at position 9, is 117, the first of the second page.
        assertEquals("117", postAt(list, 10));
        list.smoothScrollToPosition(list.getCount() - 1);
        waitFor(() -> "No more new video update".equals(ShadowToast.getTextOfLatestToast()));
        // With nothing left the footer is hidden, not removed, so the count stays at 16.
        assertEquals(View.GONE, footer(list).getVisibility());

        list.performItemClick(null, 0, 0);
        Intent in = shadowOf(hot).getNextStartedActivity();
        assertEquals(DetailPost.class.getName(), in.getComponent().getClassName());
        assertEquals("101", ((Post) in.getSerializableExtra("post")).getId());
    }

    @Test
    public void nowPlayingListReadsThePlayingPostsOfItsType() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.tvMore).performClick();
        Activity now = follow(main).get();
        ListView list = now.findViewById(R.id.lvPost);
        waitFor(() -> list.getCount() == 11);
        // The now-playing list starts from 102, not from 101 as the hot list does, so it reads its
        // own type.
        assertEquals("102", postAt(list, 0));
        scrollToEnd(list, 16);
        assertEquals("126", postAt(list, 14));
    }

    @Test
    public void categoryPostsAreTrackedWhenTappedAndPaged() throws Exception {
        MainActivity main = home();
        TwoWayView twGenres = main.findViewById(R.id.twGenres);
        twGenres.performItemClick(twGenres.getChildAt(0), 0, 0);
        EasyTracker tracker = EasyTracker.getInstance(main);
        // Clears the tracker log before the screen is created, so it holds only this screen's
        // events, starting with its start.
        tracker.log.clear();
        ActivityController<? extends Activity> controller = follow(main);
        Activity category = controller.get();
        assertEquals("[start DetailCategory]", tracker.log.toString());
        ListView list = category.findViewById(R.id.lvRelated);
        waitFor(() -> list.getCount() == 11);
        // This genre has one post past the first page, so the list grows from 11 to 12.
        scrollToEnd(list, 12);

        // Position 1 is the second post, The Last Convoy (103). The two trackers record this tap
        // with different texts and values, so each is matched exactly.
        list.performItemClick(null, 1, 0);
        assertTrue(ValuePotion.getInstance().log.contains("View video / click list cateogry / The Last Convoy / 0.0"));
        assertEquals("send {category=View video, action=click list category, label=The Last Convoy, value=null}",
                tracker.log.get(1));
        Intent in = shadowOf(category).getNextStartedActivity();
        assertEquals("103", ((Post) in.getSerializableExtra("post")).getId());
        // Pausing and then stopping the activity logs the stop as the third entry.
        controller.pause().stop();
        assertEquals("stop DetailCategory", tracker.log.get(2));
    }

    @Test
    public void mostActivityPagesTheCategoryItWasOpenedFor() throws Exception {
        MainActivity main = home();
        GridView gvCategory = main.findViewById(R.id.gvCategory);
        gvCategory.performItemClick(gvCategory.getChildAt(0), 0, 0);
        Activity most = follow(main).get();
        ListView list = most.findViewById(R.id.lvRelated);
        waitFor(() -> list.getCount() == 11);
        scrollToEnd(list, 12);
        // Position 10 is the first post of the next page for the category it was opened with.
        assertEquals("121", postAt(list, 10));
    }

    /** A touch on the middle of a row, as a finger's tap. */
    private static void tap(ListView list, View row) {
        // x is the list's horizontal centre and y the row's vertical centre; getTop is relative to
        // the list, as dispatchTouchEvent expects.
        float x = list.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at one point make a tap, not a scroll or long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * While a next page hangs on a server that answers nothing, stopping at the end again asks for
     * no second page and a tap on the loading footer opens nothing; when the server then fails, the
     * footer hides and the list keeps its posts.
     */
    private static void pageWhileTheServerIsSilent(Activity screen, ListView list) throws Exception {
        // Waits for the first page before redirecting, so only the next page's request reaches the
        // silent socket.
        waitFor(() -> list.getCount() == 11);
        // Port 0 lets the system pick a free port.
        ServerSocket silent = new ServerSocket(0);
        List<Socket> held = new CopyOnWriteArrayList<>();
        List<String> asked = new CopyOnWriteArrayList<>();
        // Accepts connections on a background thread and keeps every socket open without
        // answering, so requests hang; closing the server socket makes accept throw, which ends
        // the loop.
        new Thread(() -> {
            try {
                while (true) {
                    Socket socket = silent.accept();
                    held.add(socket);
                    // Only the API's requests count; the images of the rows ask here too.
                    String request = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                    // Concatenating with "" turns a null line, from a connection closed before
                    // sending, into "null" rather than throwing.
                    if (("" + request).contains("/api/")) {
                        asked.add(request);
                    }
                }
            } catch (IOException closed) {
                // the test is done with it
            }
        }).start();
        // Sends requests to the silent socket's port until the finally block restores the test
        // server's port.
        useProxyPort(silent.getLocalPort());
        try {
            list.smoothScrollToPosition(list.getCount() - 1);
            // The first scroll to the end sends exactly one API request and shows the footer while
            // it waits.
            waitFor(() -> asked.size() == 1 && footer(list).getVisibility() == View.VISIBLE);
            list.smoothScrollToPosition(0);
            waitFor(() -> list.getFirstVisiblePosition() == 0);
            // Leaving the end and coming back must not send a second request while the first still
            // hangs.
            list.smoothScrollToPosition(list.getCount() - 1);
            waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
            tap(list, footer(list));
            // Runs the main looper a second ahead and sleeps, so a stray request or activity start
            // has time to show up before the checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(300);
            assertEquals(1, asked.size());
            assertNull(shadowOf(screen).getNextStartedActivity());
            // Closing the server socket first ends the accept loop, so the error answers go only
            // to requests already held.
            silent.close();
            for (Socket socket : held) {
                // A 500 with an empty body makes each held request fail.
                socket.getOutputStream().write("HTTP/1.1 500 Server Error\r\nContent-Length: 0\r\n\r\n".getBytes());
                socket.close();
            }
            waitFor(() -> footer(list).getVisibility() == View.GONE);
        } finally {
            silent.close();
            // Restores the test server's port even when an assertion failed, so later checks reach
            // it.
            useProxyPort(server.getAddress().getPort());
        }
        // The failed page adds nothing, and the screen stays open.
        assertEquals(11, list.getCount());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void aHangingNextPageIsAskedOnceItsFooterOpensNothingAndAFailureKeepsTheList() throws Exception {
        Activity hot = openFromMenu(home(), 0);
        pageWhileTheServerIsSilent(hot, hot.findViewById(R.id.lvPost));

        // The hot list, a category's MostActivity and a genre's DetailCategory each pass the same
        // check; one home activity serves the last two.
        MainActivity main = home();
        GridView gvCategory = main.findViewById(R.id.gvCategory);
        gvCategory.performItemClick(gvCategory.getChildAt(0), 0, 0);
        Activity most = follow(main).get();
        pageWhileTheServerIsSilent(most, most.findViewById(R.id.lvRelated));

        TwoWayView twGenres = main.findViewById(R.id.twGenres);
        twGenres.performItemClick(twGenres.getChildAt(0), 0, 0);
        Activity category = follow(main).get();
        pageWhileTheServerIsSilent(category, category.findViewById(R.id.lvRelated));
    }
}
