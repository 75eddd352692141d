/*
 * Exercises the data layer without any screen. CustomHttpClient builds its query string, and
 * request throws IOException on an error status. GetData fills fields missing from the JSON with
 * empty strings.
 */
package dalmefen.videotrailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.io.IOException;

import dalmefen.videotrailer.helper.GetData;
import dalmefen.videotrailer.model.Post;
import dalmefen.videotrailer.staticfinal.LinkData;
import dalmefen.videotrailer.task.CustomHttpClient;

public class DataLayerTest extends ServerTest {

    @Test
    public void addParamEncodesItsValueAndJoinsAnExistingQuery() {
        CustomHttpClient search = new CustomHttpClient("http://www.trailer-api.example/api/search?app_code=A");
        // The value is UTF-8 percent-encoded with spaces as '+', and joined with '&' because the
        // URL already holds a '?'.
        search.addParam("content", "đêm & trăng");
        assertEquals("http://www.trailer-api.example/api/search?app_code=A&content=%C4%91%C3%AAm+%26+tr%C4%83ng",
                search.getUrl());
        CustomHttpClient latest = new CustomHttpClient(LinkData.HOST_GET);
        latest.addParam("type", "latest");
        // An empty value still adds its key, followed by a bare '='.
        latest.addParam("last_id", "");
        assertEquals(LinkData.HOST_GET + "?type=latest&last_id=", latest.getUrl());
    }

    @Test
    public void requestFailsOnAnErrorStatus() {
        // The path answers with an error status, so request must throw instead of returning a
        // body.
        assertThrows(IOException.class, () -> new CustomHttpClient("http://www.trailer-api.example/api/none").request());
    }

    @Test
    public void postFieldsLeftOutOfTheAnswerReadAsEmpty() throws Exception {
        Post post = GetData.getListPost("[{\"id\": \"7\", \"title\": \"Seven\"}]").get(0);
        assertEquals("Seven", post.getTitle());
        // Neither key appears in the JSON, yet both getters return empty text rather than null.
        assertEquals("", post.getStart_datetime());
        assertEquals("", post.getAvatar());
    }
}
