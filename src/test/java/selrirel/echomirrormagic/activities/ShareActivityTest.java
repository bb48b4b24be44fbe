/*
 * Robolectric tests of the share screen as a save in the editor opens it. It must show the saved
 * picture named by Globals.urlForShareImage and send it through an ACTION_SEND chooser. Home must
 * close it and then the editor. When online, it must show a dialog of apps listed by a local
 * app-list server. shareAfterSave keeps the editor and its share request in fields, so a test can
 * later hand the share screen's result back to the editor.
 */
package selrirel.echomirrormagic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selrirel.echomirrormagic.Support.appListServer;
import static selrirel.echomirrormagic.Support.editor;
import static selrirel.echomirrormagic.Support.idleUntil;
import static selrirel.echomirrormagic.Support.offline;
import static selrirel.echomirrormagic.Support.shown;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import selrirel.echomirrormagic.R;
import selrirel.echomirrormagic.activities.echo.ImageLayoutFrames;
import selrirel.echomirrormagic.parser.Globals;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private ImageLayoutFrames editor;
    /**
     * The editor's request for the share screen. Its intent builds ShareActivity and is passed
     * back to receiveResult.
     */
    private ShadowActivity.IntentForResult shareRequest;

    /** The share screen as a save in the editor opens it. */
    private ShareActivity shareAfterSave() throws Exception {
        editor = editor();
        editor.findViewById(R.id.save).performClick();
        shareRequest = shadowOf(editor).getNextStartedActivityForResult();
        return Robolectric.buildActivity(ShareActivity.class, shareRequest.intent).setup().get();
    }

    @Test
    public void showsAndSharesTheSavedPicture() throws Exception {
        offline();
        ShareActivity share = shareAfterSave();
        File saved = new File(Globals.urlForShareImage);
        Bitmap shown = shown(share.findViewById(R.id.ivSavedImage));
        // Comparing widths ties the shown bitmap to the saved file without comparing pixels.
        assertEquals(BitmapFactory.decodeFile(saved.getPath()).getWidth(), shown.getWidth());

        share.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT. That intent's stream extra must be
        // the file URI of the saved picture.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void homeClosesTheShareScreenAndThenTheEditor() throws Exception {
        offline();
        ShareActivity share = shareAfterSave();
        share.findViewById(R.id.btnHome).performClick();
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        // Only the result code is passed back: RESULT_OK from the share screen alone must make the
        // editor finish.
        shadowOf(editor).receiveResult(shareRequest.intent, shadowOf(share).getResultCode(), null);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void onlineTheAppDialogListsTheServersAppsAndATapOpensOne() throws Exception {
        HttpServer server = appListServer();
        try {
            // dialapp is static and outlives a test, so it is cleared first; otherwise a dialog
            // left from an earlier test would end the wait below at once.
            ShareActivity.dialapp = null;
            ShareActivity share = shareAfterSave();
            // The dialog appears only after the app list arrives from the server, so the test
            // waits on the field rather than for a fixed time.
            idleUntil(() -> ShareActivity.dialapp != null);
            assertTrue(ShareActivity.dialapp.isShowing());
            // The RecyclerView of app rows is the first child of the dialog's content view.
            RecyclerView apps = (RecyclerView) ((ViewGroup) ShareActivity.dialapp.findViewById(android.R.id.content)).getChildAt(0);
            // Idling lets the RecyclerView lay out its rows before they are counted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, apps.getChildCount());
            assertEquals("Photo Frames", ((TextView) apps.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
            assertEquals("Collage Maker", ((TextView) apps.getChildAt(1).findViewById(R.id.txtName)).getText().toString());

            apps.getChildAt(1).findViewById(R.id.imgLogo).performClick();
            Intent view = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // Tapping the second row's logo opens the store page for that listed package and
            // dismisses the dialog.
            assertEquals("market://details?id=example.collagemaker", view.getDataString());
            assertFalse(ShareActivity.dialapp.isShowing());
        } finally {
            // Stopping with delay 0 closes the server at once, also when an assertion above fails.
            server.stop(0);
        }
    }
}
