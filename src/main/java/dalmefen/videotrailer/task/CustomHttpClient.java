package dalmefen.videotrailer.task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plain GET client for the API. Parameters are URL-encoded and appended to the query, which the
 * URL may already have. request() must run off the UI thread.
 */
public class CustomHttpClient {
    private String url;

    public CustomHttpClient(String url) {
        this.url = url;
    }

    public void addParam(String name, String value) {
        try {
            url += (url.contains("?") ? "&" : "?") + URLEncoder.encode(name, "UTF-8") + "="
                    + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the response body. Throws when the server can't be reached or answers with a status
     * outside 2xx.
     */
    public String request() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
