/*
 * Stand-in for the YouTube extractor library (com.commit451.youtubeextractor), which no registry
 * serves. Through Retrofit it asks the video host (VIDEO_HOST, reached here through Java's proxy
 * setting, so the stand-in server of stubs/ answers) for a video id, and reads the 240p, 360p and
 * 720p stream URLs from its JSON answer. As Retrofit does, an error status (the answer to an unknown
 * id) reaches Callback.onResponse with no body; an unreadable answer or no server at all reach
 * Callback.onFailure. Callbacks come on the main thread, as on a device.
 */
package com.commit451.youtubeextractor;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class YouTubeExtractor {
    static final String VIDEO_HOST = "http://video-host.example/";

    interface VideoHost {
        @GET("video_info")
        Call<YouTubeExtractionResult> videoInfo(@Query("video_id") String videoId);
    }

    private final VideoHost videoHost;

    private YouTubeExtractor(VideoHost videoHost) {
        this.videoHost = videoHost;
    }

    public static YouTubeExtractor create() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(VIDEO_HOST)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        mainHandler.post(runnable);
                    }
                })
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                            Retrofit retrofit) {
                        return new Converter<ResponseBody, YouTubeExtractionResult>() {
                            @Override
                            public YouTubeExtractionResult convert(ResponseBody body) throws IOException {
                                try {
                                    JSONObject streams = new JSONObject(body.string());
                                    return new YouTubeExtractionResult(Uri.parse(streams.getString("sd240")),
                                            Uri.parse(streams.getString("sd360")), Uri.parse(streams.getString("hd720")));
                                } catch (JSONException e) {
                                    throw new IOException(e);
                                }
                            }
                        };
                    }
                })
                .build();
        return new YouTubeExtractor(retrofit.create(VideoHost.class));
    }

    public Call<YouTubeExtractionResult> extract(String videoId) {
        return videoHost.videoInfo(videoId);
    }
}
