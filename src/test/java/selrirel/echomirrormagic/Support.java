/*
 * Static helpers the Robolectric tests share: writing test pictures, opening the echo editor as
 * the home screen does, reading an ImageView's bitmap, forcing offline, starting a local app-list
 * server and pointing the parser at it, running the main looper until a condition holds, and
 * building multi-finger MotionEvents with advancing times.
 */
package selrirel.echomirrormagic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import applist.AppListServer;
import com.sun.net.httpserver.HttpServer;
import selrirel.echomirrormagic.activities.echo.ImageLayoutFrames;
import selrirel.echomirrormagic.parser.AppListJSONParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: pictures they make, the app-list stand-in, touches and waiting. */
public final class Support {

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A PNG written to dir, red on its left half and blue on its right. */
    public static Uri picture(File dir, String name, int width, int height) throws Exception {
        // For a width of 200, columns 0 to 99 end up red and 100 to 199 blue, so a test can tell
        // which side a pixel came from.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        canvas.drawRect(0, 0, width / 2, height, red);
        // Creates the folder when needed; the returned file URI, as a string, is what the editor's
        // "image_Uri" extra takes.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The echo editor opened, as the home screen opens it, on a 200 x 100 picture. */
    public static ImageLayoutFrames editor() throws Exception {
        // Uses the same extra name MainActivity sends, so the editor starts along the same path as
        // in the app.
        Intent open = new Intent(app(), ImageLayoutFrames.class)
                .putExtra("image_Uri", picture(app().getCacheDir(), "photo.png", 200, 100).toString());
        return Robolectric.buildActivity(ImageLayoutFrames.class, open).setup().get();
    }

    public static Bitmap shown(View image) {
        // The casts expect an ImageView showing a BitmapDrawable; anything else throws
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    public static void offline() {
        // With no active network, Globals.CheckNet returns false, so screens skip their requests.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The app-list stand-in serving stubs/applist-server/data, set as the app's server. */
    public static HttpServer appListServer() throws Exception {
        // Port 0 lets the system pick a free port, which is then written into the parser's
        // base-URL property; the property stays set for later tests in the same JVM until changed.
        HttpServer server = AppListServer.start(new File("stubs/applist-server/data"), 0);
        System.setProperty(AppListJSONParser.BASE_URL_PROPERTY, "http://localhost:" + server.getAddress().getPort());
        return server;
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about ten seconds; it returns quietly on timeout, so callers
        // assert afterwards. Idling each round runs the callbacks the parser's thread posted to
        // the main looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Shared clock that puts each event 20 ms after the previous one, so successive events never
     * share a time.
     */
    private static long time;

    /** A touch with a finger at each (x, y) pair given. */
    public static MotionEvent touch(int action, float... xy) {
        // Pairs become pointers in order: touch(ACTION_MOVE, 10, 20, 30, 40) puts finger 0 at (10,
        // 20) and finger 1 at (30, 40); an odd trailing value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        time += 20;
        return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
