/*
 * Robolectric tests for the exit screen's app list: online, offline with a kept answer, and
 * offline with broken kept answers. Each test first resets Globals.exitAppLists, because that
 * static list would otherwise carry one test's apps into the next. The online test starts a local
 * HTTP server serving stubs/applist-server/data, waits until the background fetch stores
 * "exit_json", then checks the grid, the stored JSON and the intent a tap sends.
 */
package selrirel.echomirrormagic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selrirel.echomirrormagic.Support.app;
import static selrirel.echomirrormagic.Support.appListServer;
import static selrirel.echomirrormagic.Support.idleUntil;
import static selrirel.echomirrormagic.Support.offline;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import selrirel.echomirrormagic.R;
import selrirel.echomirrormagic.gcm_notification.PreferencesUtils;
import selrirel.echomirrormagic.parser.Globals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    /**
     * The file the server answers with for the exit list; the tests expect two apps, Photo Frames
     * then Collage Maker.
     */
    private static final String TWO_APPS = "stubs/applist-server/data/app_link/colouring_exit.json";

    @Before
    public void noListYet() {
        Globals.exitAppLists = new ArrayList<>();
    }

    private static RecyclerView shownApps(ExitActivity exit) {
        RecyclerView apps = (RecyclerView) exit.findViewById(R.id.rvApplist);
        // Idling lets the RecyclerView lay out its children, so getChildAt finds them.
        shadowOf(Looper.getMainLooper()).idle();
        return apps;
    }

    private static String name(RecyclerView apps, int position) {
        return ((TextView) apps.getChildAt(position).findViewById(R.id.txtname)).getText().toString();
    }

    @Test
    public void onlineShowsTheServersAppsFourToARowKeepsTheAnswerAndATapOpensAnApp() throws Exception {
        HttpServer server = appListServer();
        try {
            ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
            // The answer is stored just before the callback in the same main-thread task, so once
            // it is non-empty the list has been delivered.
            idleUntil(() -> !PreferencesUtils.getInstance(app()).getPrefString("exit_json").isEmpty());
            RecyclerView apps = shownApps(exit);
            assertEquals(View.VISIBLE, apps.getVisibility());
            assertEquals(4, ((GridLayoutManager) apps.getLayoutManager()).getSpanCount());
            assertEquals("Photo Frames", name(apps, 0));
            assertEquals("Collage Maker", name(apps, 1));
            // Both sides are parsed and written out again, so whitespace in the file doesn't
            // affect the comparison.
            assertEquals(new JSONObject(new String(Files.readAllBytes(new File(TWO_APPS).toPath()))).toString(),
                    new JSONObject(PreferencesUtils.getInstance(app()).getPrefString("exit_json")).toString());

            // cvApp is the tappable card in each cell; Robolectric records the intent it starts
            // instead of opening anything.
            apps.getChildAt(0).findViewById(R.id.cvApp).performClick();
            Intent view = shadowOf(exit).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("market://details?id=example.photoframes", view.getDataString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void offlineShowsTheKeptAnswerWithoutTheServer() throws Exception {
        // With no network there is no request, so the list can only come from the kept
        // "exit_json".
        offline();
        PreferencesUtils.getInstance(app()).setPrefString("exit_json", new String(Files.readAllBytes(new File(TWO_APPS).toPath())));
        RecyclerView apps = shownApps(Robolectric.buildActivity(ExitActivity.class).setup().get());
        assertEquals(2, apps.getChildCount());
        assertEquals("Collage Maker", name(apps, 1));
    }

    @Test
    public void offlineWithAnEmptyOrMalformedAnswerShowsNoAppsAndStillOpens() {
        offline();
        // An empty string, truncated JSON and JSON without "data": each must leave the list hidden
        // and still let No close the screen.
        for (String kept : new String[]{"", "{\"data\":", "{\"apps\":[]}"}) {
            PreferencesUtils.getInstance(app()).setPrefString("exit_json", kept);
            ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
            assertEquals(View.GONE, exit.findViewById(R.id.rvApplist).getVisibility());
            exit.findViewById(R.id.btnNo).performClick();
            assertTrue(exit.isFinishing());
        }
    }
}
