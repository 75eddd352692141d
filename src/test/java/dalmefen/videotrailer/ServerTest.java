package dalmefen.videotrailer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import dalmefen.videotrailer.activity.MainActivity;
import dalmefen.videotrailer.adapter.MyAdapter;
import stubs.TrailerApiServer;

/**
 * Runs the app under Robolectric against the stand-in API of stubs/, reached through Java's proxy
 * setting as the app's fixed URLs are.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static HttpServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = TrailerApiServer.start(0, Paths.get("stubs/trailer-api.tsv"));
        useProxyPort(server.getAddress().getPort());
    }

    /** As on a phone, where lists keep no selection that would scroll them. */
    @Before
    public void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    protected static void useProxyPort(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the main looper, and its clock, until the app's background work makes done true. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The launcher, once every home section has loaded and the now-playing row shows. */
    protected static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyAdapter adapters = MyAdapter.getInstance();
        TwoWayView twNow = main.findViewById(R.id.twNow);
        waitFor(() -> adapters.getAdapterHot().getCount() > 0 && twNow.getChildCount() > 0
                && adapters.getAdapterGenes().getCount() > 0 && adapters.getAdapterVpAds() != null);
        return main;
    }

    /** Taps the home menu's entry and returns the screen it opens. */
    protected static Activity openFromMenu(MainActivity main, int entry) throws ClassNotFoundException {
        GridView gvNav = main.findViewById(R.id.gvNav);
        gvNav.performItemClick(gvNav.getChildAt(entry), entry, 0);
        return follow(main).get();
    }

    /** Starts the activity that from asked for last, with its intent, as Android would. */
    protected static ActivityController<? extends Activity> follow(Activity from) throws ClassNotFoundException {
        Intent in = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class), in)
                .setup();
    }
}
