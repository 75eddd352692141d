/*
 * Launches MainActivity under Robolectric and polls with the inherited waitFor until the adapters
 * are filled. It then waits one more second. Next it prints each home section by walking its
 * adapter. Finally it draws the decor view into a PNG. It reads the adapters through MyAdapter,
 * where MainActivity stores them.
 */
package dalmefen.videotrailer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Adapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.Function;

import dalmefen.videotrailer.activity.MainActivity;
import dalmefen.videotrailer.adapter.MyAdapter;
import dalmefen.videotrailer.model.Apps;
import dalmefen.videotrailer.model.Category;
import dalmefen.videotrailer.model.Post;

/**
 * The README's start, not a test (the test run leaves it out): with the stand-in API of stubs/
 * behind Java's proxy setting, it launches MainActivity under Robolectric, lets its requests
 * finish, prints what the home screen lists and draws the screen into target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1240dp")
public class StartApp extends ServerTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final MyAdapter adapters = MyAdapter.getInstance();
        // Categories need no check, because getListCategory fills the categories and genres
        // adapters in the same UI step.
        waitFor(() -> adapters.getAdapterHot().getCount() > 0 && adapters.getAdapterTwNow().getCount() > 0
                && adapters.getAdapterGenes().getCount() > 0 && adapters.getAdapterVpAds() != null);
        // This second wait only lets time pass so the screen can settle before it is drawn.
        long shown = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > shown);

        print("Ads", adapters.getAdapterVpAds().getCount() + " pages");
        print("Menu", list(adapters.getAdapterNav(), item -> (String) item));
        print("Now playing", list(adapters.getAdapterTwNow(),
                item -> ((Post) item).getTitle() + " (" + ((Post) item).getStart_datetime().substring(0, 10) + ")"));
        print("Categories", list(adapters.getAdapterCategory(),
                item -> ((Category) item).getName() + " " + ((Category) item).getNum_video()));
        print("Genres", list(adapters.getAdapterGenes(),
                item -> ((Category) item).getName() + " " + ((Category) item).getNum_video() + " video"));
        print("Latest", list(adapters.getAdapterHot(), item -> ((Post) item).getTitle()));

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the screen qualifiers in
        // @Config.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen drawn into target/home.png");
    }

    /**
     * Puts each item on its own indented line: two posts A and B give "\n  A\n  B", and an empty
     * adapter gives "".
     */
    private static String list(Adapter adapter, Function<Object, String> label) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.append("\n  ").append(label.apply(adapter.getItem(i)));
        }
        return out.toString();
    }

    private static void print(String section, String content) {
        System.out.println(section + ": " + content);
    }
}
