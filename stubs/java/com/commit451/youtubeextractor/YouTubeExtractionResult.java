/*
 * Stand-in for the YouTube extractor library's result (com.commit451.youtubeextractor), which no
 * registry serves: the stream URIs that YouTubeExtractor read for one video.
 */
package com.commit451.youtubeextractor;

import android.net.Uri;

public class YouTubeExtractionResult {
    private final Uri sd240VideoUri;
    private final Uri sd360VideoUri;
    private final Uri hd720VideoUri;

    YouTubeExtractionResult(Uri sd240VideoUri, Uri sd360VideoUri, Uri hd720VideoUri) {
        this.sd240VideoUri = sd240VideoUri;
        this.sd360VideoUri = sd360VideoUri;
        this.hd720VideoUri = hd720VideoUri;
    }

    public Uri getSd240VideoUri() {
        return sd240VideoUri;
    }

    public Uri getSd360VideoUri() {
        return sd360VideoUri;
    }

    public Uri getHd720VideoUri() {
        return hd720VideoUri;
    }
}
