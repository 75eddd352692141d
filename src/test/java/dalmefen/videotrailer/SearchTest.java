/*
 * Drives the search screen, menu index 1. Enter in the text field searches the keyword, and a
 * listed result opens DetailPost. A blank keyword only toasts and leaves the list empty. The
 * delete icon first clears the text and then, with the field empty, closes the screen. RemoveVn is
 * checked on its own.
 */
package dalmefen.videotrailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import dalmefen.videotrailer.helper.RemoveVn;
import dalmefen.videotrailer.model.Post;

public class SearchTest extends ServerTest {

    private static Activity openSearch() throws Exception {
        return openFromMenu(home(), 1);
    }

    private static void typeAndEnter(Activity search, String text) {
        EditText edtSearch = search.findViewById(R.id.edtSearch);
        edtSearch.setText(text);
        // Only a key-down of Enter is sent; the screen acts on that without a key-up.
        edtSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void enterSearchesTheKeywordWithoutAccentsAndOpensAResult() throws Exception {
        Activity search = openSearch();
        ListView lvSearch = search.findViewById(R.id.lvSearch);
        // The keyword carries spaces around it and accents; exactly one post matches.
        typeAndEnter(search, "  Đêm trăng ");
        waitFor(() -> lvSearch.getCount() == 1);
        Post found = (Post) lvSearch.getItemAtPosition(0);
        assertEquals("Đêm Trăng Máu", found.getTitle());
        typeAndEnter(search, "convoy");
        // A second search replaces the results; the answer arrives asynchronously, so the test
        // polls.
        waitFor(() -> "103".equals(((Post) lvSearch.getItemAtPosition(0)).getId()));

        lvSearch.performItemClick(null, 0, 0);
        Intent in = shadowOf(search).getNextStartedActivity();
        assertEquals("103", ((Post) in.getSerializableExtra("post")).getId());
    }

    @Test
    public void blankKeywordToastsAndSendsNothing() throws Exception {
        Activity search = openSearch();
        typeAndEnter(search, "   ");
        // Checked at once with no wait, since no request is made for a blank keyword.
        assertEquals("Vui lòng nhập từ khóa", ShadowToast.getTextOfLatestToast());
        ListView lvSearch = search.findViewById(R.id.lvSearch);
        assertEquals(0, lvSearch.getCount());
    }

    @Test
    public void deleteClearsTheTextThenClosesTheScreen() throws Exception {
        Activity search = openSearch();
        EditText edtSearch = search.findViewById(R.id.edtSearch);
        edtSearch.setText("trailer");
        // The first tap clears non-empty text and keeps the screen; with the field empty, the next
        // tap finishes it.
        search.findViewById(R.id.imgDelete).performClick();
        assertEquals("", edtSearch.getText().toString());
        assertFalse(search.isFinishing());
        search.findViewById(R.id.imgDelete).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void removeAccentStripsVietnameseMarksOnly() {
        // Marks are dropped and Đ becomes D, but Ü, punctuation and digits stay as they are.
        assertEquals("Da Nang, Hue, Tuong Ly, Ky uc; Über 100%",
                RemoveVn.removeAccent("Đà Nẵng, Huế, Tưởng Lý, Ký ức; Über 100%"));
    }
}
