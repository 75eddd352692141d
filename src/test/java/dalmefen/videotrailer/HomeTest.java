/*
 * Drives MainActivity section by section. On start it records the display size in static fields
 * and fills the latest list, now-playing row, category grid, genres row and ads pager through the
 * shared MyAdapter singleton. Scrolling the latest list appends pages until none are left. Taps on
 * cards, menu entries, categories, genres and ads start the matching screens with their extras.
 * Bookmark toggling is checked both in the database, read back by storedIds, and in the icon of a
 * freshly bound card; PlayerTest reuses storedIds to read likes from the same table.
 */
package dalmefen.videotrailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.shadows.ShadowToast;

import dalmefen.videotrailer.activity.BookMarkActivity;
import dalmefen.videotrailer.activity.ComTheaterNowActivity;
import dalmefen.videotrailer.activity.DetailCategory;
import dalmefen.videotrailer.activity.DetailPost;
import dalmefen.videotrailer.activity.MainActivity;
import dalmefen.videotrailer.activity.MoreAppActivity;
import dalmefen.videotrailer.activity.MostActivity;
import dalmefen.videotrailer.activity.SearchActivity;
import dalmefen.videotrailer.adapter.MyAdapter;
import dalmefen.videotrailer.helper.DatabaseHelper;
import dalmefen.videotrailer.model.Post;

public class HomeTest extends ServerTest {
    /**
     * The singleton the activity binds its views to, so counts read here are the ones on screen.
     */
    private final MyAdapter adapters = MyAdapter.getInstance();

    @Test
    public void startStoresDisplaySizeAndFillsEverySection() {
        MainActivity main = home();
        // The static width and height must match the display metrics of the resources.
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, MainActivity.width);
        assertEquals(main.getResources().getDisplayMetrics().heightPixels, MainActivity.height);
        assertEquals(10, adapters.getAdapterHot().getCount());
        assertEquals(10, adapters.getAdapterTwNow().getCount());
        // Seven categories: the grid shows six with counts, the genres row all of them.
        assertEquals(6, adapters.getAdapterCategory().getCount());
        assertEquals(7, adapters.getAdapterGenes().getCount());
        TwoWayView twGenres = main.findViewById(R.id.twGenres);
        // The first genre card shows its video count, with the suffix ' video', in its duration
        // view.
        assertEquals("11 video", ((TextView) twGenres.getChildAt(0).findViewById(R.id.tvDuration)).getText().toString());
        assertEquals(5, adapters.getAdapterVpAds().getCount());
        TwoWayView twNow = main.findViewById(R.id.twNow);
        assertEquals("2016-06-02", ((TextView) twNow.getChildAt(0).findViewById(R.id.tvDateStart)).getText().toString());
        // Its poster is the stand-in's orange.png, in place of icon_place.
        ImageView imgList = twNow.getChildAt(0).findViewById(R.id.imgList);
        // The poster loads asynchronously, so the test polls until the drawable is a bitmap whose
        // pixel at (1, 1) is that orange.
        waitFor(() -> imgList.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) imgList.getDrawable()).getBitmap().getPixel(1, 1) == Color.rgb(239, 108, 0));
    }

    @Test
    public void latestListAppendsThePageAfterItsLastPostAtTheEnd() throws Exception {
        MainActivity main = home();
        ListView lvPost = main.findViewById(R.id.lvPost);
        // Scrolling to the last row asks for the page after the last post: 10 rows grow to 20,
        // then to 26.
        lvPost.smoothScrollToPosition(lvPost.getCount() - 1);
        waitFor(() -> adapters.getAdapterHot().getCount() == 20);
        // Item 10, the first of the second page, is 111, so new posts are appended after the first
        // ten, not put in front.
        assertEquals("111", ((Post) adapters.getAdapterHot().getItem(10)).getId());
        lvPost.smoothScrollToPosition(lvPost.getCount() - 1);
        waitFor(() -> adapters.getAdapterHot().getCount() == 26);
        lvPost.smoothScrollToPosition(lvPost.getCount() - 1);
        // The third request finds nothing newer, so only the toast appears and the count stays at
        // 26.
        waitFor(() -> "Chưa có sách mới hơn được cập nhập!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(26, adapters.getAdapterHot().getCount());

        // Positions given to performItemClick count the header views, so header count + 1 is the
        // second post, 102.
        lvPost.performItemClick(null, lvPost.getHeaderViewsCount() + 1, 0);
        DetailPost detail = (DetailPost) follow(main).get();
        assertEquals("102", ((Post) detail.getIntent().getSerializableExtra("post")).getId());
    }

    /** The first card's bookmark icon when the card is bound again, as when scrolled back into view. */
    private int reboundBookmark(TwoWayView twNow) {
        // getView with a null convertView builds the row afresh, so its icon comes from the
        // adapter's state and not from the clicked view.
        ImageView imgBookmark = adapters.getAdapterTwNow().getView(0, null, twNow).findViewById(R.id.imgBookmark);
        return shadowOf(imgBookmark.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void nowPlayingCardTogglesItsBookmarkAndOpensPostAndMore() {
        MainActivity main = home();
        TwoWayView twNow = main.findViewById(R.id.twNow);
        ImageView imgBookmark = twNow.getChildAt(0).findViewById(R.id.imgBookmark);
        // One click stores the post id and flips the icon both on the visible card and on a newly
        // bound one; the second click deletes the row and restores icon_mark.
        imgBookmark.performClick();
        assertEquals("[102]", storedIds(main));
        assertEquals(R.drawable.icon_marked, shadowOf(imgBookmark.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_marked, reboundBookmark(twNow));
        imgBookmark.performClick();
        assertEquals("[]", storedIds(main));
        assertEquals(R.drawable.icon_mark, shadowOf(imgBookmark.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_mark, reboundBookmark(twNow));

        // Tapping the card starts DetailPost with the post as a Serializable extra named post.
        twNow.performItemClick(twNow.getChildAt(0), 0, 0);
        Intent in = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailPost.class.getName(), in.getComponent().getClassName());
        assertEquals("102", ((Post) in.getSerializableExtra("post")).getId());

        // tvMore opens the now-playing list, passing its title and type as extras.
        main.findViewById(R.id.tvMore).performClick();
        in = shadowOf(main).getNextStartedActivity();
        assertEquals(ComTheaterNowActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("Now playing", in.getStringExtra("name"));
        assertEquals("now", in.getStringExtra("type"));
    }

    @Test
    public void menuEntriesOpenHotSearchBookmarksAndMoreApps() {
        MainActivity main = home();
        GridView gvNav = main.findViewById(R.id.gvNav);
        // This order matches the menu grid's positions, which openFromMenu indices elsewhere
        // follow: 0 hot, 1 search, 2 bookmarks, 3 more apps.
        Class<?>[] screens = {ComTheaterNowActivity.class, SearchActivity.class, BookMarkActivity.class,
                MoreAppActivity.class};
        for (int i = 0; i < screens.length; i++) {
            gvNav.performItemClick(gvNav.getChildAt(i), i, 0);
            Intent in = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), in.getComponent().getClassName());
            // Only the hot entry is checked for extras, the type and title of the list it opens.
            if (i == 0) {
                assertEquals("hot", in.getStringExtra("type"));
                assertEquals("Hot", in.getStringExtra("name"));
            }
        }
    }

    @Test
    public void categoriesOpenMostActivityAndGenresOpenDetailCategory() {
        MainActivity main = home();
        GridView gvCategory = main.findViewById(R.id.gvCategory);
        // The grid's second cell is Comedy, id 2; category ids travel as strings.
        gvCategory.performItemClick(gvCategory.getChildAt(1), 1, 0);
        Intent in = shadowOf(main).getNextStartedActivity();
        assertEquals(MostActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("2", in.getStringExtra("category_id"));
        assertEquals("Comedy", in.getStringExtra("category_name"));

        TwoWayView twGenres = main.findViewById(R.id.twGenres);
        // A genre card opens DetailCategory rather than MostActivity, with the same two extras.
        twGenres.performItemClick(twGenres.getChildAt(0), 0, 0);
        in = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailCategory.class.getName(), in.getComponent().getClassName());
        assertEquals("1", in.getStringExtra("category_id"));
        assertEquals("Action", in.getStringExtra("category_name"));
    }

    @Test
    public void adsPageOpensItsAppsAndroidLink() {
        MainActivity main = home();
        ViewPager vpAds = main.findViewById(R.id.vpAds);
        // The pager adds its pages after layout, so the test waits for a child before clicking.
        waitFor(() -> vpAds.getChildCount() > 0);
        vpAds.getChildAt(0).performClick();
        Intent in = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, in.getAction());
        assertEquals("market://details?id=example.moviequiz", in.getDataString());
        // No component is set: the market link is an implicit intent for whatever handles that
        // scheme.
        assertTrue(in.getComponent() == null);
    }

    /**
     * Reads every stored row and joins column 1, the post id, as "[a, b]", or "[]" when nothing is
     * stored. The cursor and the helper are closed before returning, so repeated calls leave no
     * database open.
     */
    static String storedIds(android.content.Context context) {
        DatabaseHelper db = new DatabaseHelper(context);
        Cursor c = db.getAllData();
        StringBuilder ids = new StringBuilder();
        while (c.moveToNext()) {
            // Puts the separator before every id but the first.
            ids.append(ids.length() > 0 ? ", " : "").append(c.getString(1));
        }
        c.close();
        db.close();
        return "[" + ids + "]";
    }
}
