/*
 * Robolectric tests of the saved-pictures gallery. Pictures written by the editor's save button
 * must appear newest first once READ_EXTERNAL_STORAGE is held. A lasting denial must not be asked
 * again, an empty folder shows the no-image text, and the ad row follows connectivity broadcasts.
 * The before/after pair points external storage at /mnt/sdcard and empties the saved folder, so
 * each test starts without earlier saves. Tests that want the grid filled at once grant the
 * permission through the application shadow before building the activity.
 */
package selrirel.echomirrormagic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selrirel.echomirrormagic.Support.app;
import static selrirel.echomirrormagic.Support.editor;
import static selrirel.echomirrormagic.Support.offline;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.NativeExpressAdView;
import selrirel.echomirrormagic.R;
import selrirel.echomirrormagic.activities.echo.ImageLayoutFrames;
import selrirel.echomirrormagic.parser.Globals;

import java.io.File;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    private static final File SAVED = new File("/mnt/sdcard/" + Globals.Edit_Folder_name);

    @Before
    public void externalStorageAsOnAPhone() {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/mnt/sdcard"));
        // Emptying here as well as in @After means a test starts with no saved pictures even when
        // an earlier run stopped before its cleanup.
        removeSaved();
    }

    @After
    public void removeSaved() {
        File[] files = SAVED.listFiles();
        // listFiles returns null while the folder does not exist yet, so the loop then runs zero
        // times.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    private static void grantStorage() {
        shadowOf((Application) app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Three saves through one editor, expected to be numbered 1 to 3, so the newest is
     * Echo_Mirror_Magic_3.jpeg.
     */
    private static void saveThreePictures() throws Exception {
        ImageLayoutFrames editor = editor();
        for (int i = 0; i < 3; i++) {
            editor.findViewById(R.id.save).performClick();
        }
    }

    /**
     * Passes only for the filled state: grid shown, no-image text gone, three adapter items with
     * item 0 the path of save number 3, and three child views, which shows the adapter is bound to
     * the grid.
     */
    private static void assertNewestOfThreeFirst(MyCreationActivity creations) {
        GridView grid = (GridView) creations.findViewById(R.id.gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.txtNoImageFound).getVisibility());
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(new File(SAVED, "Echo_Mirror_Magic_3.jpeg").getPath(), grid.getAdapter().getItem(0));
        assertEquals(3, grid.getChildCount());
    }

    @Test
    public void showsTheSavedPicturesNewestFirst() throws Exception {
        saveThreePictures();
        // Granted after saving but before building, so the activity already holds the permission
        // during setup.
        grantStorage();
        assertNewestOfThreeFirst(Robolectric.buildActivity(MyCreationActivity.class).setup().get());
    }

    @Test
    public void asksNoMoreOnceDeniedForGoodAndShowsThePicturesOnceGranted() throws Exception {
        saveThreePictures();
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(creations).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Denied with "don't ask again": the system would deny a new request at once.
        creations.onRequestPermissionsResult(5, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The same PermissionsRequest object means the activity made no second request after the
        // denial.
        assertSame(asked, shadowOf(creations).getLastRequestedPermission());

        grantStorage();
        creations.onRequestPermissionsResult(5, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Idling the main looper runs work posted after the grant before the grid is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNewestOfThreeFirst(creations);
    }

    @Test
    public void withNoPicturesShowsNoImageAndBackCloses() {
        grantStorage();
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, creations.findViewById(R.id.txtNoImageFound).getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.gridview).getVisibility());
        creations.findViewById(R.id.ivBack).performClick();
        assertTrue(creations.isFinishing());
    }

    @Test
    public void theAdShowsOnlyWhileOnline() {
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        LinearLayout ad = (LinearLayout) creations.findViewById(R.id.llAdView);
        // The ad row reacts to this broadcast; idling the looper delivers it to the activity's
        // receiver before visibility is read.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ad.getVisibility());
        // Online, the row holds an ad view as its first child.
        assertTrue(ad.getChildAt(0) instanceof NativeExpressAdView);

        offline();
        // After offline(), the same broadcast must hide the row again.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ad.getVisibility());
    }
}
