/*
 * Robolectric tests of the home screen. Picking a photo must start the echo editor with the
 * photo's URI in the image_Uri string extra. Back must open the exit screen. There Yes finishes
 * home and resets the static interAdCount, while No keeps home open. Each step clicks, reads the
 * intent the shadow recorded, then answers it with receiveResult.
 */
package selrirel.echomirrormagic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import selrirel.echomirrormagic.R;
import selrirel.echomirrormagic.activities.echo.ImageLayoutFrames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static selrirel.echomirrormagic.Support.app;
import static selrirel.echomirrormagic.Support.picture;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void pickedPhotoOpensTheEchoEditor() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnPickPhoto).performClick();
        // The pick request is taken from the shadow's queue. Its intent goes back unchanged to
        // receiveResult, which uses it to find the matching request code.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri photo = picture(app().getCacheDir(), "photo.png", 40, 30);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageLayoutFrames.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo.toString(), editor.getStringExtra("image_Uri"));
    }

    @Test
    public void backLeavesOnYesAndStaysOnNo() {
        // A nonzero start lets the Yes path show that leaving sets the count back to 0.
        MainActivity.interAdCount = 3;
        assertTrue(answerExit(R.id.btnYes).isFinishing());
        assertEquals(0, MainActivity.interAdCount);
        assertFalse(answerExit(R.id.btnNo).isFinishing());
    }

    /**
     * Opens a fresh home screen and presses Back. It builds the exit screen from the intent home
     * started, clicks the given button, then relays the exit screen's own result code and intent
     * to home, which decides from them whether to finish.
     */
    private static MainActivity answerExit(int button) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivityForResult().intent;
        ExitActivity screen = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        screen.findViewById(button).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(home).receiveResult(exit, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return home;
    }
}
