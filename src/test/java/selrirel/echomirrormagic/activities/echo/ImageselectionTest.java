/*
 * Robolectric tests of the eraser screen that the editor opens on its crop. Draw mode erases a
 * band along a stroke, while zoom mode leaves the picture alone. Undo and redo replay strokes, and
 * the brush size bar widens the band. A save answers with result code 2 and the erased picture,
 * which the editor then shows, while a save that cannot be written keeps the screen open. The
 * eraser() helper keeps the editor and the intent it started, so results can be sent back to the
 * editor.
 */
package selrirel.echomirrormagic.activities.echo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selrirel.echomirrormagic.Support.editor;
import static selrirel.echomirrormagic.Support.shown;
import static selrirel.echomirrormagic.Support.touch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import selrirel.echomirrormagic.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageselectionTest {

    private ImageLayoutFrames editor;
    private Intent eraserIntent;

    /** The eraser as the editor opens it: on the 160 x 70 crop, fitted to the 320 px screen. */
    private Imageselection eraser() throws Exception {
        editor = editor();
        editor.findViewById(R.id.eraser).performClick();
        eraserIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(Imageselection.class, eraserIntent).setup().get();
    }

    /**
     * The drawing canvas is the first child of paintlayout; tests read its erased bitmap directly.
     */
    private static ScaleImageView canvas(Imageselection eraser) {
        return (ScaleImageView) ((RelativeLayout) eraser.findViewById(R.id.paintlayout)).getChildAt(0);
    }

    /**
     * A horizontal stroke from x 20 to x 200 at height y, sent straight to the canvas as down,
     * move and up.
     */
    private static void stroke(View view, float y) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, y));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, y));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200, y));
    }

    @Test
    public void opensOnTheCropAndDrawModeErasesWhereZoomModeDoesNot() throws Exception {
        Imageselection eraser = eraser();
        Bitmap crop = BitmapFactory.decodeFile(Uri.parse(eraserIntent.getStringExtra("image_Uri")).getPath());
        assertEquals(160, crop.getWidth());
        assertEquals(70, crop.getHeight());
        ScaleImageView canvas = canvas(eraser);

        eraser.findViewById(R.id.draw).performClick();
        stroke(canvas, 40);
        // In the erased bitmap, the default band around a stroke at y 40 clears rows 40 and 50 at
        // column 100 but not row 60.
        assertEquals(0, Color.alpha(canvas.getErasedBitmap().getPixel(100, 40)));
        assertEquals(0, Color.alpha(canvas.getErasedBitmap().getPixel(100, 50)));
        assertEquals(255, Color.alpha(canvas.getErasedBitmap().getPixel(100, 60)));

        eraser.findViewById(R.id.zoom).performClick();
        // In zoom mode a stroke at y 60 must leave row 60 opaque, the row the draw stroke did not
        // reach.
        stroke(canvas, 60);
        assertEquals(255, Color.alpha(canvas.getErasedBitmap().getPixel(100, 60)));
    }

    @Test
    public void undoRestoresAStrokeAndRedoErasesItAgain() throws Exception {
        Imageselection eraser = eraser();
        eraser.findViewById(R.id.draw).performClick();
        ScaleImageView canvas = canvas(eraser);
        stroke(canvas, 40);
        eraser.findViewById(R.id.undo).performClick();
        // Undo must bring back the pixel the stroke cleared, and redo must clear it again.
        assertEquals(255, Color.alpha(canvas.getErasedBitmap().getPixel(100, 40)));
        eraser.findViewById(R.id.redo).performClick();
        assertEquals(0, Color.alpha(canvas.getErasedBitmap().getPixel(100, 40)));
    }

    @Test
    public void aLargerBrushErasesAWiderBand() throws Exception {
        Imageselection eraser = eraser();
        eraser.findViewById(R.id.draw).performClick();
        eraser.findViewById(R.id.brush).performClick();
        ((SeekBar) eraser.findViewById(R.id.seek)).setProgress(80);
        ScaleImageView canvas = canvas(eraser);
        stroke(canvas, 40);
        // With the bar at 80, the band from the same stroke at y 40 now reaches row 75 but still
        // not row 85.
        assertEquals(0, Color.alpha(canvas.getErasedBitmap().getPixel(100, 75)));
        assertEquals(255, Color.alpha(canvas.getErasedBitmap().getPixel(100, 85)));
    }

    @Test
    public void saveAnswersTheErasedPictureAtItsSizeAndTheFramesShowIt() throws Exception {
        Imageselection eraser = eraser();
        eraser.findViewById(R.id.draw).performClick();
        stroke(canvas(eraser), 40);
        eraser.findViewById(R.id.saveErased).performClick();
        // Idling for a second lets the work the save posts on the main looper run before the
        // result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(eraser.isFinishing());
        // The eraser answers with result code 2, which the test hands back unchanged to the
        // editor.
        assertEquals(2, shadowOf(eraser).getResultCode());
        Intent answer = shadowOf(eraser).getResultIntent();
        Bitmap erased = BitmapFactory.decodeFile(Uri.parse(answer.getStringExtra("erase_image")).getPath());
        assertEquals(160, erased.getWidth());
        assertEquals(70, erased.getHeight());
        // The saved file keeps the crop's own 160 x 70 size, and the stroke's transparent pixels
        // survive saving.
        assertEquals(0, Color.alpha(erased.getPixel(50, 20)));

        shadowOf(editor).receiveResult(eraserIntent, 2, answer);
        assertEquals(0, Color.alpha(shown(editor.findViewById(R.id.imagef1_1)).getPixel(50, 20)));
        // Frame one shows the erased pixel at (50, 20). The mirrored imagef9_4 shows it at column
        // 159 - 50 = 109, while its (50, 60) stays opaque.
        assertEquals(0, Color.alpha(shown(editor.findViewById(R.id.imagef9_4)).getPixel(109, 20)));
        assertEquals(255, Color.alpha(shown(editor.findViewById(R.id.imagef9_4)).getPixel(50, 60)));
    }

    @Test
    public void aSaveThatCannotBeWrittenStaysOnTheScreenAndSaysSo() throws Exception {
        Imageselection eraser = eraser();
        // A file where the Temp1 folder goes: the picture cannot be written there.
        new File(Environment.getExternalStorageDirectory(), "Temp1").createNewFile();
        eraser.findViewById(R.id.saveErased).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(eraser.isFinishing());
        // progressDialog is read directly: a failed save must dismiss it as well as leave the
        // screen open.
        assertFalse(eraser.progressDialog.isShowing());
        assertEquals("The picture could not be saved.", ShadowToast.getTextOfLatestToast());
    }
}
