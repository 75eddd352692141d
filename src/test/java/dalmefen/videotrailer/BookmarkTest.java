/*
 * Checks the bookmark screen against the home screen's now-playing row. Bookmark icons tapped on
 * home store posts. The screen reached through menu index 2 lists the stored posts, newest first,
 * and hands a tapped one to the next screen. With nothing stored, it shows tvUnlike and sets no
 * adapter on its list. The post handed on is compared field by field with the one the home adapter
 * shows.
 */
package dalmefen.videotrailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;

import dalmefen.videotrailer.activity.MainActivity;
import dalmefen.videotrailer.adapter.MyAdapter;
import dalmefen.videotrailer.model.Post;

public class BookmarkTest extends ServerTest {

    @Test
    public void bookmarksListNewestFirstAndOpenTheStoredPost() throws Exception {
        MainActivity main = home();
        TwoWayView twNow = main.findViewById(R.id.twNow);
        // Bookmarks the first two now-playing cards in that order; child 0 is post 102, so 102 is
        // stored first.
        twNow.getChildAt(0).findViewById(R.id.imgBookmark).performClick();
        twNow.getChildAt(1).findViewById(R.id.imgBookmark).performClick();
        Activity bookmarks = openFromMenu(main, 2);

        ListView lvBook = bookmarks.findViewById(R.id.lvBook);
        assertEquals(2, lvBook.getCount());
        // Position 1 holds the first post bookmarked, which shows the list runs newest first.
        assertEquals("102", ((Post) lvBook.getItemAtPosition(1)).getId());
        lvBook.performItemClick(null, 0, 0);
        Intent in = shadowOf(bookmarks).getNextStartedActivity();
        Post stored = (Post) in.getSerializableExtra("post");
        // Card 1 was bookmarked last, so it sits at position 0, the row just clicked.
        Post shown = (Post) MyAdapter.getInstance().getAdapterTwNow().getItem(1);
        // Joining every field into one string makes a mismatch show which value differs.
        assertEquals(fields(shown), fields(stored));
    }

    @Test
    public void noBookmarksShowsTvUnlike() throws Exception {
        Activity bookmarks = openFromMenu(home(), 2);
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.tvUnlike).getVisibility());
        assertNull(((ListView) bookmarks.findViewById(R.id.lvBook)).getAdapter());
    }

    private static String fields(Post p) {
        // String.join writes a null field as the text null, so a null and an empty field still
        // compare as different.
        return String.join("|", p.getId(), p.getTitle(), p.getAvatar(), p.getDescreption(), p.getYou_id(), p.getUrl(),
                p.getDate(), p.getDate_create(), p.getDuration(), p.getUser_view(), p.getUser_like(), p.getUser_comment());
    }
}
