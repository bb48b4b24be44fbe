/*
 * Eraser canvas for the echo editor: the incoming bitmap is scaled to the screen once, and every
 * touch either erases along a finger path or zooms and pans, depending on the shared
 * Imageselection.drawMode flag. Strokes are stored as paths in fitted-picture coordinates, so the
 * view matrix can change without moving what was erased. The working bitmap erased is rebuilt from
 * fitted by replaying the strokes list, which is how undo and redo work, and a new stroke empties
 * the redo list. Callers read the result with getErasedBitmap, and restoreOriginalSize scales it
 * back to the original's size.
 */
package selrirel.echomirrormagic.activities.echo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

/**
 * The eraser's canvas. It shows the picture fitted to the screen's width (Imageselection's
 * MAX_IMAGE_DIMENSION). In draw mode (Imageselection.drawMode) a finger's stroke erases the
 * picture to transparent along its path; in zoom mode a pinch zooms and a drag pans. Strokes can
 * be undone and redone.
 */
public class ScaleImageView extends View {

    /**
     * One erase gesture: its path and the brush width when it began, both already converted from
     * screen pixels to fitted-picture pixels, so a replay draws the same line at any zoom.
     */
    private static class Stroke {
        final Path path = new Path();
        final float width;

        Stroke(float width) {
            this.width = width;
        }
    }

    /**
     * Apart from being fitted in the constructor, used only for its size, which isFittedToScreen
     * compares and restoreOriginalSize scales back to.
     */
    private final Bitmap original;
    /** The picture as fitted to the screen, without strokes. */
    private final Bitmap fitted;
    /** The fitted picture with the strokes erased; after restoreOriginalSize, at its first size. */
    private Bitmap erased;
    private Canvas erasedCanvas;
    /**
     * The fitted picture's size in its own pixels; onDraw draws erased into this rectangle, so
     * after restoreOriginalSize the larger bitmap is shrunk back to it on screen.
     */
    private final RectF fittedBounds;

    /**
     * Standing strokes, oldest first; undone holds strokes taken back, most recent last, and both
     * work as stacks.
     */
    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private final ArrayList<Stroke> undone = new ArrayList<>();
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Width in screen pixels for new strokes; setBrushSize changes only strokes that begin
     * afterwards.
     */
    private float brushSize = 30;

    /** Zoom and pan, from the fitted picture to the screen. */
    private final Matrix matrix = new Matrix();
    /**
     * Scratch matrix, recomputed from matrix on every erase event to map screen points into
     * picture coordinates.
     */
    private final Matrix inverse = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Previous touch position, updated on every zoom-mode event so a drag moves by the difference
     * between two events.
     */
    private float lastX, lastY;

    public ScaleImageView(Context context, Bitmap bitmap) {
        super(context);
        original = bitmap;
        fitted = Imageselection.scaleToFitWidth(bitmap, Imageselection.MAX_IMAGE_DIMENSION,
                context.getResources().getDisplayMetrics().heightPixels);
        fittedBounds = new RectF(0, 0, fitted.getWidth(), fitted.getHeight());

        // CLEAR turns covered pixels transparent instead of painting a colour; round caps and
        // joins make a single tap a round dot.
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
        // Builds erased and erasedCanvas, which onDraw and eraseAlong both need, so this has to
        // run before the view first draws.
        redraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The zoom and pan matrix maps fitted-picture coordinates to the screen; restore keeps it
        // out of any later drawing on this canvas.
        canvas.concat(matrix);
        canvas.drawBitmap(erased, null, fittedBounds, null);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (Imageselection.drawMode) {
            erase(event);
        } else {
            zoomAndPan(event);
        }
        return true;
    }

    private void erase(MotionEvent event) {
        // Inverting on every event picks up any zoom or pan since the last one: at 2x zoom with no
        // pan, a touch at (100, 60) maps to (50, 30) in the picture.
        matrix.invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The width is converted once per stroke: at 2x zoom a 30 px brush becomes 15
                // picture pixels, so the line still looks 30 px wide. The lineTo to the same point
                // makes a tap erase a dot, and starting a stroke drops all redo history.
                Stroke stroke = new Stroke(inverse.mapRadius(brushSize));
                stroke.path.moveTo(point[0], point[1]);
                stroke.path.lineTo(point[0], point[1]);
                strokes.add(stroke);
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no stroke begun is ignored rather than extending nothing.
                if (strokes.isEmpty()) {
                    return;
                }
                strokes.get(strokes.size() - 1).path.lineTo(point[0], point[1]);
                break;
            // Up, cancel and other actions need no work; the stroke stays as it was drawn.
            default:
                return;
        }
        // Each event draws the whole path so far again; clearing the same pixels twice changes
        // nothing, so the overlap is harmless.
        eraseAlong(strokes.get(strokes.size() - 1));
        invalidate();
    }

    private void zoomAndPan(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Panning only with one finger and no pinch under way keeps a two-finger gesture from also
        // moving the picture.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        // Recorded on every event, down included, so the first move after a touch pans from where
        // the finger landed, not from the previous gesture's end.
        lastX = event.getX();
        lastY = event.getY();
    }

    /** Draws the fitted picture again with every stroke that stands. */
    private void redraw() {
        // A fresh mutable copy each time, so strokes removed by undo vanish; the cost of a rebuild
        // grows with the number of strokes.
        erased = fitted.copy(Bitmap.Config.ARGB_8888, true);
        erasedCanvas = new Canvas(erased);
        for (Stroke stroke : strokes) {
            eraseAlong(stroke);
        }
        invalidate();
    }

    private void eraseAlong(Stroke stroke) {
        eraser.setStrokeWidth(stroke.width);
        erasedCanvas.drawPath(stroke.path, eraser);
    }

    public void setBrushSize(int size) {
        brushSize = size;
    }

    /** Takes back the last stroke. */
    public void reDrawUndo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            redraw();
        }
    }

    /** Puts back the last stroke taken back. */
    public void reDrawRedo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            redraw();
        }
    }

    /** The picture with its strokes erased. */
    public Bitmap getErasedBitmap() {
        return erased;
    }

    /** True when the view works on a copy of the picture resized to fit the screen. */
    public boolean isFittedToScreen() {
        return fitted.getWidth() != original.getWidth() || fitted.getHeight() != original.getHeight();
    }

    /** Brings the erased picture back to the size that came in. */
    public void restoreOriginalSize() {
        // Any undo or redo after this rebuilds erased from fitted at the fitted size, so call it
        // last, just before reading getErasedBitmap.
        erased = Bitmap.createScaledBitmap(erased, original.getWidth(), original.getHeight(), true);
    }
}
