/*
 * Tests DetailPost, the player screen, opened from the home list or built directly with a post
 * extra. It streams the video at 360 by default and switches quality from the current position. It
 * also handles play, pause, seeking, full screen and back, and answers an unknown video with
 * toasts. Its related tab pages more posts, reports, and likes, storing likes in the table
 * storedIds reads; a tapped related post plays in place. Robolectric's shadow video view only
 * records the URI, so the test prepares a MediaPlayer itself and hands it to the screen's
 * listener.
 */
package dalmefen.videotrailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valuepotion.sdk.ValuePotion;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import dalmefen.videotrailer.activity.DetailPost;
import dalmefen.videotrailer.activity.MainActivity;
import dalmefen.videotrailer.customs.MyVideoView;
import dalmefen.videotrailer.model.Post;

public class PlayerTest extends ServerTest {
    /**
     * The text color of the selected quality label; the others are white.
     */
    private static final int RED = Color.parseColor("#f71408");

    /** DetailPost for the first latest post (Iron Harbor, video yt0001), tapped on home. */
    private static DetailPost openFirstPost(MainActivity main) throws Exception {
        ListView lvPost = main.findViewById(R.id.lvPost);
        // The header count is the position of the first post.
        lvPost.performItemClick(null, lvPost.getHeaderViewsCount(), 0);
        return (DetailPost) follow(main).get();
    }

    private static ShadowVideoView video(DetailPost detail) {
        return shadowOf((MyVideoView) detail.findViewById(R.id.videoView));
    }

    private static void waitForStream(DetailPost detail, String stream) {
        // The stream URL is the video id plus the quality file; it is set asynchronously, so the
        // test polls.
        waitFor(() -> ("http://video-host.example/stream/" + stream).equals(video(detail).getVideoURIString()));
    }

    private static ListView relatedList(DetailPost detail) {
        ListView lvRelated = detail.findViewById(R.id.lvRelatedFragment);
        // More than header and footer, so at least one related post has arrived.
        waitFor(() -> lvRelated.getCount() > 2);
        return lvRelated;
    }

    private static int textColor(DetailPost detail, int id) {
        return ((TextView) detail.findViewById(id)).getCurrentTextColor();
    }

    private static int icon(DetailPost detail, int id) {
        // Identifies an icon by the resource Robolectric recorded it was created from.
        return shadowOf(((ImageView) detail.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void plays360ThenQualityButtonsSwitchStreamFromTheSamePosition() throws Exception {
        DetailPost detail = openFirstPost(home());
        waitForStream(detail, "yt0001/360.mp4");
        assertEquals(RED, textColor(detail, R.id.tv360));
        assertEquals(Color.WHITE, textColor(detail, R.id.tv240));

        detail.findViewById(R.id.imgQuality).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.Llayout_qua).getVisibility());
        MyVideoView videoView = detail.findViewById(R.id.videoView);
        // Seeks to 30 s before switching, so the new stream must resume there.
        videoView.seekTo(30000);
        detail.findViewById(R.id.Rlayout_720).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.Llayout_qua).getVisibility());
        assertEquals(RED, textColor(detail, R.id.tv720));
        assertEquals(Color.WHITE, textColor(detail, R.id.tv360));
        waitForStream(detail, "yt0001/720.mp4");

        String stream = "http://video-host.example/stream/yt0001/720.mp4";
        // The shadow video view never prepares on its own, so the 720 stream is registered with a
        // 125 s duration, prepared, and passed to the screen's prepared listener by hand.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(125000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(stream);
        player.prepare();
        video(detail).setDuration(125000);
        video(detail).getOnPreparedListener().onPrepared(player);
        // The listener seeks the new player to the position saved before the switch, 30000 ms.
        waitFor(() -> player.getCurrentPosition() == 30000);
        assertEquals(125000, ((SeekBar) detail.findViewById(R.id.seekBar)).getMax());
        // 125000 ms is 125 s, shown as 02:05 in minutes and seconds.
        assertEquals("02:05", ((TextView) detail.findViewById(R.id.tvSum)).getText().toString());

        detail.findViewById(R.id.Rlayout_240).performClick();
        waitForStream(detail, "yt0001/240.mp4");
    }

    @Test
    public void playPauseSeekFullScreenAndBack() throws Exception {
        DetailPost detail = openFirstPost(home());
        waitForStream(detail, "yt0001/360.mp4");
        MyVideoView videoView = detail.findViewById(R.id.videoView);
        // Playback starts on its own, so the first click pauses and shows icon_pause, and the
        // second resumes and shows icon_play.
        detail.findViewById(R.id.imgPlay).performClick();
        assertFalse(videoView.isPlaying());
        assertEquals(R.drawable.icon_pause, icon(detail, R.id.imgPlay));
        detail.findViewById(R.id.imgPlay).performClick();
        assertTrue(videoView.isPlaying());
        assertEquals(R.drawable.icon_play, icon(detail, R.id.imgPlay));
        // Dragging the seek bar seeks the video.
        SeekBar seekBar = detail.findViewById(R.id.seekBar);
        // Calls the listener with fromUser true, as a drag would.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 40000, true);
        assertEquals(40000, videoView.getCurrentPosition());

        // The portrait width is kept to check the sizes after each rotation.
        int width = videoView.getMeasuredWidth();
        detail.findViewById(R.id.imgFull).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        assertEquals(R.drawable.icon_small, icon(detail, R.id.imgFull));
        // In landscape the video's height equals the portrait width, the screen's short side.
        waitFor(() -> videoView.getMeasuredHeight() == width);
        // Back in full screen only returns to the portrait player, by the button or the key.
        detail.findViewById(R.id.imgBack).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        // Back in portrait the height is width × 9 / 16 in integer division; a width of 1080 gives
        // 607.
        waitFor(() -> videoView.getMeasuredHeight() == width * 9 / 16);
        detail.findViewById(R.id.imgFull).performClick();
        // In full screen, back only rotates to portrait, without finishing or broadcasting.
        detail.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        assertFalse(detail.isFinishing());
        assertTrue(shadowOf(detail.getApplication()).getBroadcastIntents().isEmpty());

        // A second back finishes the screen and broadcasts showAdsFull.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertEquals("showAdsFull", shadowOf(detail.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void unknownVideoAndPostToastInsteadOfCrashing() {
        // A post built by hand with an unknown video id, opened directly rather than from home.
        Post post = new Post();
        post.setId("999");
        post.setTitle("Missing");
        post.setYou_id("no-such-video");
        DetailPost detail = Robolectric.buildActivity(DetailPost.class,
                new Intent().putExtra("post", post)).setup().get();
        // The failed lookup on opening is toasted as the text false.
        waitFor(() -> "false".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.Rlayout_240).performClick();
        waitFor(() -> "Video not found".equals(ShadowToast.getTextOfLatestToast()));
        // After the quality switch also fails, the progress bar is hidden rather than left
        // spinning.
        assertEquals(View.GONE, detail.findViewById(R.id.progressBar).getVisibility());

        ListView lvRelated = detail.findViewById(R.id.lvRelatedFragment);
        // Waits for rows in the related tab before tapping the report icon.
        waitFor(() -> lvRelated.getChildCount() > 0);
        detail.findViewById(R.id.imgError).performClick();
        waitFor(() -> "Report false. Please try again!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void relationTabLoadsMoreLikesAndReports() throws Exception {
        MainActivity main = home();
        DetailPost detail = openFirstPost(main);
        ListView lvRelated = relatedList(detail);
        // Header, five related posts of the same category, and the footer.
        assertEquals(7, lvRelated.getCount());
        assertEquals("103", ((Post) lvRelated.getItemAtPosition(1)).getId());
        View footer = lvRelated.getAdapter().getView(lvRelated.getCount() - 1, null, lvRelated);
        // The footer's click loads the next related page, five more rows, bringing the count from
        // 7 to 12.
        footer.performClick();
        waitFor(() -> lvRelated.getCount() == 12);
        // A second click finds nothing left and only toasts.
        footer.performClick();
        waitFor(() -> "No more new related video".equals(ShadowToast.getTextOfLatestToast()));

        detail.findViewById(R.id.imgError).performClick();
        waitFor(() -> "Report done. Thank you very much!".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(R.drawable.icon_unlike, icon(detail, R.id.imgLike));
        // Liking stores the post id 101 and swaps the icon to icon_liked.
        detail.findViewById(R.id.imgLike).performClick();
        assertEquals("[101]", HomeTest.storedIds(detail));
        assertEquals(R.drawable.icon_liked, icon(detail, R.id.imgLike));
        // Opened again, the stored post shows as liked; unliking removes it.
        DetailPost again = openFirstPost(main);
        // Waits for the second screen's related list before reading its like icon.
        relatedList(again);
        assertEquals(R.drawable.icon_liked, icon(again, R.id.imgLike));
        again.findViewById(R.id.imgLike).performClick();
        assertEquals("[]", HomeTest.storedIds(again));
        assertEquals(R.drawable.icon_unlike, icon(again, R.id.imgLike));
    }

    @Test
    public void tappingARelatedPostPlaysItAndShowsItsDetail() throws Exception {
        DetailPost detail = openFirstPost(home());
        WebView webview = detail.findViewById(R.id.webview);
        // The description webview is loaded with HTML holding the post's title.
        assertTrue(shadowOf(webview).getLastLoadDataWithBaseURL().data.contains("Iron Harbor"));
        ListView lvRelated = relatedList(detail);
        waitForStream(detail, "yt0001/360.mp4");

        // Position 1 is the first related post, 103, The Last Convoy.
        lvRelated.performItemClick(null, 1, 0);
        waitForStream(detail, "yt0003/360.mp4");
        assertTrue(shadowOf(webview).getLastLoadDataWithBaseURL().data.contains("The Last Convoy"));
        assertEquals("The Last Convoy", ((TextView) detail.findViewById(R.id.tvTitleRelated)).getText().toString());
        // The tap is logged to ValuePotion with the tapped title.
        assertTrue(ValuePotion.getInstance().log.contains("View video / The Last Convoy /  / 0.0"));
        // The list now holds the posts related to the tapped one.
        waitFor(() -> "101".equals(((Post) lvRelated.getItemAtPosition(1)).getId()));
    }
}
