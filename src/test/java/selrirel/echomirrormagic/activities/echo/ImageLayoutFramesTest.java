/*
 * Robolectric tests of the echo editor that Support.editor() opens on a test picture. They cover
 * the crop it places in the frames, the frame strip, flip, and backgrounds from drawables or the
 * gallery. They also cover pinch and drag on the frame layout, numbered saves that open the share
 * screen, closing on an unreadable picture, the one-time zoom hint and the static
 * createTrimmedBitmap. Pixel checks read the bitmaps the image views draw, through Support.shown,
 * so they test what the user sees.
 */
package selrirel.echomirrormagic.activities.echo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selrirel.echomirrormagic.Support.app;
import static selrirel.echomirrormagic.Support.editor;
import static selrirel.echomirrormagic.Support.picture;
import static selrirel.echomirrormagic.Support.shown;
import static selrirel.echomirrormagic.Support.touch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import selrirel.echomirrormagic.R;
import selrirel.echomirrormagic.activities.ShareActivity;
import selrirel.echomirrormagic.parser.Globals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageLayoutFramesTest {

    /**
     * Ids of the twelve frame containers. After a strip tap, exactly one of them must be visible.
     */
    private static final int[] FRAMES = {R.id.First_Frame, R.id.Second_Frame, R.id.Third_Frame, R.id.Fourth_Frame,
            R.id.Five_Frame, R.id.Sixth_Frame, R.id.Seven_Frame, R.id.Eight_Frame, R.id.Nine_Frame, R.id.Ten_Frame,
            R.id.Leven_Frame, R.id.Twelve_Frame};

    @Test
    public void opensWithTheCropInFrameOne() throws Exception {
        Bitmap crop = shown(editor().findViewById(R.id.imagef1_1));
        // 80 % by 70 % of the 200 x 100 picture, drawn at 90 %: red up to column 90.
        assertEquals(160, crop.getWidth());
        assertEquals(70, crop.getHeight());
        // Column 85 lies before the red edge at 90 and column 95 after it, so the pair pins the
        // edge between them.
        assertEquals(Color.RED, crop.getPixel(85, 35));
        assertEquals(Color.BLUE, crop.getPixel(95, 35));
    }

    @Test
    public void mirrorShowsTheStripAndAFrameTapLeavesThatFrameAlone() throws Exception {
        ImageLayoutFrames editor = editor();
        editor.findViewById(R.id.mirror).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.Frames_Scroll).getVisibility());
        // frame5 is a strip button. Tapping it must show Five_Frame and hide the other eleven with
        // INVISIBLE, not GONE.
        editor.findViewById(R.id.frame5).performClick();
        for (int frame : FRAMES) {
            assertEquals(frame == R.id.Five_Frame ? View.VISIBLE : View.INVISIBLE,
                    editor.findViewById(frame).getVisibility());
        }
    }

    @Test
    public void flipMirrorsThePictureAndFramesNineAndTenKeepTheirMirroredHalves() throws Exception {
        ImageLayoutFrames editor = editor();
        // Before the flip, frame nine's fourth image already starts blue at column 5. After it,
        // frame one and imagef9_1 start blue while imagef9_4 turns red, so each mirrored half
        // stays opposite its partner.
        assertEquals(Color.BLUE, shown(editor.findViewById(R.id.imagef9_4)).getPixel(5, 35));
        editor.findViewById(R.id.flip).performClick();
        assertEquals(Color.BLUE, shown(editor.findViewById(R.id.imagef1_1)).getPixel(5, 35));
        assertEquals(Color.BLUE, shown(editor.findViewById(R.id.imagef9_1)).getPixel(5, 35));
        assertEquals(Color.RED, shown(editor.findViewById(R.id.imagef9_4)).getPixel(5, 35));
    }

    @Test
    public void backgroundsComeFromTheStripOrFromALandscapeGalleryPicture() throws Exception {
        ImageLayoutFrames editor = editor();
        View background = editor.findViewById(R.id.background);
        editor.findViewById(R.id.backgrond_button).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.backgrounds).getVisibility());
        editor.findViewById(R.id.backgrond3).performClick();
        // getCreatedFromResId tells which drawable resource the background ImageView now holds.
        assertEquals(R.drawable.backgrounds3, shadowOf(((android.widget.ImageView) background).getDrawable()).getCreatedFromResId());

        editor.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The gallery pick for a background uses request code 20; receiveResult finds that code
        // again from the intent.
        assertEquals(20, pick.requestCode);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(picture(app().getCacheDir(), "wide.png", 900, 300)));
        // 312 x 102 is what the editor makes of the accepted 900 x 300 picture. The tall pick
        // below must leave the width as it is.
        assertEquals(312, shown(background).getWidth());
        assertEquals(102, shown(background).getHeight());

        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(picture(app().getCacheDir(), "tall.png", 30, 90)));
        assertEquals(312, shown(background).getWidth());
        // The 30 x 90 picture is refused with a toast, and its text is compared character for
        // character.
        assertEquals("Incompatable Image !!! Width should be greater that height.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pinchZoomsAndDragPansTheFrames() throws Exception {
        ImageLayoutFrames editor = editor();
        View frames = editor.findViewById(R.id.ZoomPan_Layout);
        // The first pinch ends with the first finger (pointer index 0) lifting first, the second
        // with the second finger (index 1). Neither the pinch nor the finger left after it pans;
        // each drag adds its own delta.
        for (int lifted = 0; lifted <= 1; lifted++) {
            editor.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, 100));
            // The pointer index 1 shifted into the action marks the second finger going down, at x
            // 280.
            editor.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 100, 280, 100));
            for (int spread = 20; spread <= 60; spread += 20) {
                // The fingers spread from 240 px apart to 360 (from -20 to 340). The test only
                // requires that this leaves a scale above 1.
                editor.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40 - spread, 100, 280 + spread, 100));
            }
            editor.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (lifted << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -20, 100, 340, 100));
            // The remaining finger moves 10 px (340 to 350, or -20 to -10). The translation check
            // below shows that this move is ignored.
            editor.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, lifted == 0 ? 350 : -10, 100));
            editor.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, lifted == 0 ? 350 : -10, 100));
            assertTrue(frames.getScaleX() > 1);
            // 30 * lifted is the translation left by the previous round's drag: 0 in round one, 30
            // in round two.
            assertEquals(30 * lifted, frames.getTranslationX(), 0);

            editor.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
            // A fresh one-finger drag of 30 by 20 px adds exactly its delta to the translation.
            editor.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 120));
            assertEquals(30 * (lifted + 1), frames.getTranslationX(), 0);
            assertEquals(20 * (lifted + 1), frames.getTranslationY(), 0);
        }
    }

    @Test
    public void eachSaveWritesTheNextNumberedPictureAndOpensTheShareScreen() throws Exception {
        ImageLayoutFrames editor = editor();
        // Saves go to the editor folder under external storage and are numbered from 1 within a
        // test.
        File folder = new File(Environment.getExternalStorageDirectory(), Globals.Edit_Folder_name);
        for (int n = 1; n <= 2; n++) {
            editor.findViewById(R.id.save).performClick();
            File saved = new File(folder, "Echo_Mirror_Magic_" + n + ".jpeg");
            // urlForShareImage must name the newest file, the one the share screen then reads.
            assertEquals(saved.getPath(), Globals.urlForShareImage);
            assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
            assertEquals(ShareActivity.class.getName(),
                    shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
        }
    }

    @Test
    public void theEditorAndTheEraserCloseOnAPictureThatCannotBeOpened() throws Exception {
        File note = new File(app().getCacheDir(), "note.txt");
        Files.write(note.toPath(), "not a picture".getBytes());
        // A text file passed as image_Uri cannot be decoded as a picture.
        Intent open = new Intent().putExtra("image_Uri", Uri.fromFile(note).toString());
        // Both the editor and the eraser must finish during setup rather than fail.
        assertTrue(Robolectric.buildActivity(ImageLayoutFrames.class, open).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(Imageselection.class, open).setup().get().isFinishing());
        // Only the latest toast is read; it comes from the eraser, which is built last.
        assertEquals("The picture could not be opened.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theZoomHintShowsOnTheFirstLaunchOnly() throws Exception {
        assertEquals(View.VISIBLE, editor().findViewById(R.id.close_zoom_pan).getVisibility());
        // A second editor no longer shows the hint, so whatever records the first launch outlives
        // the activity.
        assertEquals(View.GONE, editor().findViewById(R.id.close_zoom_pan).getVisibility());
    }

    @Test
    public void trimKeepsExactlyTheBoxOfTheContent() {
        // A new ARGB_8888 bitmap is fully transparent, so only the two set pixels count as
        // content.
        Bitmap picture = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        picture.setPixel(2, 3, Color.RED);
        picture.setPixel(6, 5, Color.BLUE);
        Bitmap trimmed = ImageLayoutFrames.createTrimmedBitmap(picture);
        // (2,3) and (6,5) bound the content: width 6 - 2 + 1 = 5 and height 5 - 3 + 1 = 3, with
        // the two pixels landing at the new corners (0,0) and (4,2).
        assertEquals(5, trimmed.getWidth());
        assertEquals(3, trimmed.getHeight());
        assertEquals(Color.RED, trimmed.getPixel(0, 0));
        assertEquals(Color.BLUE, trimmed.getPixel(4, 2));
    }
}
