/*
 * Loads a picture from the URI in the starting intent, crops it onto a smaller transparent canvas
 * and writes a temporary PNG copy of it. The cropped picture and a mirrored copy then fill image
 * views spread over twelve frame layouts, of which one is shown at a time, with fixed fade levels
 * on some copies. Buttons switch frames and backgrounds, flip both bitmaps together, or send the
 * temp copy to an eraser screen whose result replaces the picture. A pinch scales one layout and a
 * one-finger drag moves it while zoomed. Saving renders the root view, trims fully transparent
 * borders, writes a numbered JPEG to external storage, then opens the share screen and shows an
 * interstitial ad if one has loaded.
 */
package selrirel.echomirrormagic.activities.echo;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import selrirel.echomirrormagic.R;
import selrirel.echomirrormagic.activities.ShareActivity;
import selrirel.echomirrormagic.parser.Globals;
import selrirel.echomirrormagic.parser.NetworkChangeReceiver;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * finalImage and flipedBitmap must stay mirror images of each other, because SetImage shows both
 * side by side in frames 9 and 10; every path that changes one rebuilds or flips the other.
 */
public class ImageLayoutFrames extends AppCompatActivity {

    /**
     * The twelve frame containers; initializeViews and OnClickFrames leave exactly one of them
     * VISIBLE.
     */
    RelativeLayout frame1, frame2, frame3, frame4, frame5, frame6, frame7, frame8, frame9, frame10, frame11, frame12;
    /**
     * The layout that the pinch and drag handlers scale, pivot and translate.
     */
    RelativeLayout ZoomPan_Layout;

    /**
     * Views bound by initializeViews; SetImage gives each one either finalImage or flipedBitmap.
     */
    ImageView imageF9_1,imageF9_2,imageF9_3,imageF9_4,imageF9_5,imageF9_6,imageF10_1,imageF10_2,imageF10_3,imageF10_4,imageF10_5,imageF10_6,imageF11_1,imageF11_2,imageF11_3,
            imageF11_4,imageF11_5,imageF11_6,imageF11_7,imageF11_8,imageF11_9,imageF12_1,imageF12_2,imageF12_3,imageF12_4,imageF12_5,imageF12_6,imageF12_7,imageF12_8,imageF12_9,
            imageF1_1, imageF1_2, imageF1_3, imageF1_4, imageF1_5, imageF1_6, imageF2_1, imageF2_2, imageF2_3, imageF2_4, imageF2_5, imageF2_6, imageF3_1, imageF3_2,
            imageF3_3, imageF3_4, imageF3_5, imageF4_1, imageF4_2, imageF4_3, imageF4_4, imageF4_5, imageF5_1, imageF5_2, imageF5_3, imageF5_4, imageF5_5,
            imageF5_6, imageF5_7, imageF5_8, imageF5_9, imageF6_1, imageF6_2, imageF6_3, imageF7_1, imageF7_2, imageF7_3,
            background_1, imageF8_1, imageF8_2, imageF8_3, imageF8_4, imageF8_5, imageF8_6, imageF8_7, imageF8_8, imageF8_9;
    /**
     * OriginalImage is the decoded input, finalImage the cropped or erased picture on show,
     * flipedBitmap its horizontal mirror.
     */
    Bitmap finalImage, flipedBitmap, OriginalImage;
    /**
     * Pixel size of OriginalImage, read by cropBitmap1; both stay 0 if decoding gave no bitmap.
     */
    int width, height;
    LinearLayout save, eraser, flip, mirror, background_button;
    /**
     * copyed_Image is the file URI of the temp PNG from saveBitmap and is what the eraser screen
     * receives.
     */
    Uri image, copyed_Image, To_Share_Image;
    /**
     * Request code of the eraser screen, checked in onActivityResult together with result code 2.
     */
    public static int Request_Code = 200;
    /**
     * At most one of these two pickers is visible, since each button hides the other before
     * toggling its own.
     */
    HorizontalScrollView Frames_Scroll, background_scroll;
    /**
     * Screen size in pixels, the bound a gallery background is shrunk to fit.
     */
    int D_width, D_height;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * 1.0 means unzoomed; onTouchEvent only pans while scale differs from 1.
     */
    private float scale = 1.0f;
    /**
     * True from the start of a pinch until the pointer-up that follows onScaleEnd; while set,
     * single-finger moves do not pan.
     */
    private boolean isScaling;
    /**
     * Raised by onScaleEnd so that onTouchEvent clears isScaling on the next pointer-up.
     */
    private boolean endScalingNextUp;
    /**
     * Raw finger position minus the pan at ACTION_DOWN; null means no drag is in progress.
     */
    private PointF touchPoint;
    /**
     * Current translation of ZoomPan_Layout in pixels, created by reset.
     */
    private PointF pan;
    /**
     * Save counter read from and written to the "fileCount" preference.
     */
    private Integer fileCount;
    private boolean zoomHintShown;
    /**
     * Stays null unless setNetworkdetail found a connection, so showAdmobInterstitial checks it.
     */
    private InterstitialAd mInterstitialAdMob;
    BroadcastReceiver mNetworkBroadcastReceiver;
    /**
     * Request code of the share screen; a RESULT_OK from it finishes this activity too.
     */
    private static final int REQ_SHARE = 222;

    /**
     * Builds an interstitial for the ad unit in R.string.inter_google but does not load it; the
     * caller assigns it to mInterstitialAdMob and then calls loadAdmobAd.
     */
    public InterstitialAd showAdmobFullAd() {


        final InterstitialAd interstitial = new InterstitialAd(ImageLayoutFrames.this);
        interstitial.setAdUnitId(getString(R.string.inter_google));

        // Only onAdClosed does anything: it loads a new ad so one can be ready for the next save.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }


        });
        return interstitial;
    }

    /**
     * Needs mInterstitialAdMob to be non-null; it is called only after setNetworkdetail assigns
     * it, or from the listener of that same ad.
     */
    public void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * If the ad is missing or still loading, nothing is shown and nothing waits for it.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null) {

            if (mInterstitialAdMob.isLoaded()) {
                mInterstitialAdMob.show();

            }
        }
    }

    /**
     * The ad is created and loaded only when Globals.CheckNet reports a connection; otherwise
     * mInterstitialAdMob keeps its old value.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            mInterstitialAdMob = showAdmobFullAd();
            loadAdmobAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on each resume and is paired with the unregister in onPause, so
        // no two are registered at once.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the instance registered in the last onResume.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    /**
     * Order matters: views are bound before SetImage, finalImage is cropped before saveBitmap and
     * flip, and the gesture detector exists before reset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 16 the window is made fullscreen before setContentView; the flag is added
        // again below for every version.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_image_layout_frames);
        // Everything below runs in one try. A failure at any step, such as a picture that cannot
        // be opened, closes the screen with a message.
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setNetworkdetail();
            Frames_Scroll = (HorizontalScrollView) findViewById(R.id.Frames_Scroll);
            // Both pickers start hidden; the mirror and background buttons toggle them.
            Frames_Scroll.setVisibility(View.INVISIBLE);
            // Binds every frame and image view; SetImage further down would fail on unbound views.
            initializeViews();
            background_scroll = (HorizontalScrollView) findViewById(R.id.backgrounds);
            background_scroll.setVisibility(View.INVISIBLE);
            // The starting activity must supply "image_Uri". Without it Uri.parse gets null and
            // setup fails here.
            image = Uri.parse(getIntent().getStringExtra("image_Uri"));
            InputStream is = null;
            try {
                is = getContentResolver().openInputStream(image);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // If the stream could not be opened it stays null and may decode to no bitmap; the
            // width read below then fails silently, width and height stay 0, and cropBitmap1
            // throws when it creates a 0 by 0 bitmap, which ends in the message below.
            OriginalImage = BitmapFactory.decodeStream(is);
            if (is != null) {
                is.close();
            }
            try {
                width = OriginalImage.getWidth();
                height = OriginalImage.getHeight();
            } catch (Exception e) {
            }
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            D_width = displayMetrics.widthPixels;
            D_height = displayMetrics.heightPixels;
            // For example a 1000 by 800 input becomes an 800 by 560 finalImage; saveBitmap then
            // stores it and sets copyed_Image, which the eraser button needs.
            finalImage = cropBitmap1();
            saveBitmap(finalImage);
            save = (LinearLayout) findViewById(R.id.save);
            eraser = (LinearLayout) findViewById(R.id.eraser);
            flip = (LinearLayout) findViewById(R.id.flip);
            mirror = (LinearLayout) findViewById(R.id.mirror);
            background_button = (LinearLayout) findViewById(R.id.backgrond_button);


            ZoomPan_Layout = (RelativeLayout) findViewById(R.id.ZoomPan_Layout);
            ImageButton close_zoom_pan = (ImageButton) findViewById(R.id.close_zoom_pan);
            // The close button shows only while the "CloseView2" preference is false, and the flag
            // is stored as true at once, so the button appears on one launch only.
            zoomHintShown = SharedPreference.getPreferenceBoolean(this, "CloseView2", false);
            if (!zoomHintShown) {
                SharedPreference.setPreferenceBoolean(getApplicationContext(), "CloseView2", true);
                close_zoom_pan.setVisibility(View.VISIBLE);
            } else {
                close_zoom_pan.setVisibility(View.GONE);
            }


            // Hides the button for this screen only; the stored flag already keeps it hidden next
            // time.
            close_zoom_pan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close_zoom_pan.setVisibility(View.INVISIBLE);
                }
            });

            // The mirror is derived once here from the cropped picture; SetImage needs both
            // bitmaps.
            flipedBitmap = flip(finalImage);
            SetImage();

            // Save failures are swallowed, so a failed save shows no message and leaves the screen
            // as it was.
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        saveImage();
                    } catch (Exception e) {
                    }
                }
            });

            eraser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent passUriImage = new Intent(ImageLayoutFrames.this, Imageselection.class);
                    // Sends the temp PNG path; the eraser replies with result code 2 and an
                    // "erase_image" URI that onActivityResult loads.
                    passUriImage.putExtra("image_Uri", copyed_Image.toString());
                    startActivityForResult(passUriImage, Request_Code);
                }
            });
            mirror.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        background_scroll.setVisibility(View.INVISIBLE);
                        if (Frames_Scroll.getVisibility() == View.INVISIBLE) {
                            Frames_Scroll.setVisibility(View.VISIBLE);
                        } else
                            Frames_Scroll.setVisibility(View.INVISIBLE);
                    } catch (Exception | Error e) {
                    }
                }
            });
            background_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Frames_Scroll.setVisibility(View.INVISIBLE);
                    if (background_scroll.getVisibility() == View.INVISIBLE) {
                        background_scroll.setVisibility(View.VISIBLE);
                    } else
                        background_scroll.setVisibility(View.INVISIBLE);
                }
            });
            // Flipping both bitmaps keeps them mirrors of each other; two taps bring both back to
            // their first orientation.
            flip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        finalImage = flip(finalImage);
                        flipedBitmap = flip(flipedBitmap);
                        SetImage();
                    } catch (Exception | Error e) {
                    }
                }
            });
            // Must exist before any touch reaches onTouchEvent, which passes every event to it.
            scaleGestureDetector = new ScaleGestureDetector(this, new ZoomGestureListener());
            // Starts unzoomed with no translation and the pivot at the layout's top-left corner.
            reset();
        } catch (Exception | Error e) {
            Toast.makeText(this, "The picture could not be opened.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Consumes every touch. Raw screen coordinates are used, so moving the layout does not shift
     * the coordinates that the drag is measured in.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so onScaleBegin and onScaleEnd update the flags before this
        // event is judged below.
        scaleGestureDetector.onTouchEvent(event);
        float X_val = event.getRawX();
        float Y_val = event.getRawY();
        System.out.println("X_val" + X_val + "Y_val" + Y_val);

        // A drag pans only while zoomed in or out and not during a pinch; at scale 1 touches move
        // nothing.
        if (scale != 1 && !isScaling) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Measured from the current translation, so each drag adds to it: dragging 50 px
                // right and then, after a new down, 20 px left leaves a translation of 30.
                touchPoint = new PointF(X_val - pan.x, Y_val - pan.y);
                System.out.println("X_val_sca" + X_val + "Y_val_sca" + Y_val);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE && touchPoint != null) {
                pan.x = X_val - touchPoint.x;
                pan.y = Y_val - touchPoint.y;
                System.out.println("X_val_pan" + X_val + "Y_val_pan" + Y_val);
                panView();
            }
        }

        // onScaleEnd, called by the detector during this same event, raises endScalingNextUp; the
        // pointer-up that ends the pinch then leaves scaling mode.
        if (isScaling && endScalingNextUp && event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            endScalingNextUp = false;
            isScaling = false;
            // The finger left on the screen starts no drag until it comes down again.
            touchPoint = null;
        }
        return true;
    }

    /**
     * The pivot is the point that stays fixed while scaling; onScaleBegin places it at the pinch
     * focus.
     */
    private void setPivot(float X, float Y) {
        ZoomPan_Layout.setPivotX(X);
        ZoomPan_Layout.setPivotY(Y);
    }

    /**
     * Scales both axes the same, so the aspect ratio never changes.
     */
    private void scaleView() {
        ZoomPan_Layout.setScaleX(scale);
        ZoomPan_Layout.setScaleY(scale);
    }

    /**
     * Applies pan as an absolute translation, replacing any earlier one.
     */
    private void panView() {
        ZoomPan_Layout.setTranslationX(pan.x);
        ZoomPan_Layout.setTranslationY(pan.y);
    }

    /**
     * Sets scale to 1 and pan to zero, so onTouchEvent does not pan until a pinch changes scale.
     */
    private void reset() {
        setPivot(0, 0);
        scale = 1;
        scaleView();
        pan = new PointF(0, 0);
        panView();
        isScaling = false;
    }


    /**
     * Render, trim, write, then share: saveImages sets Globals.urlForShareImage before the share
     * screen starts, and any failure earlier in the chain leaves the share screen unopened.
     */
    public void saveImage() {

        try {
            View rootView = findViewById(R.id.rootRelative);
            // Draws the whole root view at its current size, with whichever frame and background
            // are visible.
            Bitmap picture = getMainFrameBitmap(rootView);

            // A root with no pixel that differs from Color.TRANSPARENT gives a negative crop size,
            // and that exception ends the save here.
            picture = createTrimmedBitmap(picture);
            saveImages(picture);
            startActivityForResult(new Intent(this, ShareActivity.class), REQ_SHARE);
            // The ad is shown right after the share screen is started, only if one has finished
            // loading.
            showAdmobInterstitial();

        } catch (Exception e) {
        }
    }

    /**
     * Writes bmp as a JPEG at quality 100 into Globals.Edit_Folder_name under external storage,
     * named from a counter that rises on each call.
     */
    private void saveImages(Bitmap bmp) {
        // The result of mkdirs is not checked; if the folder cannot be made, the stream below
        // fails and the save stops.
        File filepath = Environment.getExternalStorageDirectory();
        File dir = new File(filepath.getAbsolutePath() + "/"
                + Globals.Edit_Folder_name);
        dir.mkdirs();
        // The counter is raised and stored before the write, so a failed write still uses up a
        // number. For example a stored 4 gives Echo_Mirror_Magic_5.jpeg and stores 5.
        fileCount = SharedPreference.getPreferenceCount(this, "fileCount", 0);
        fileCount++;
        SharedPreference.setPreferenceCount(this, "fileCount", fileCount);
        fileCount = SharedPreference.getPreferenceCount(this, "fileCount", 0);

        String fname = "Echo_Mirror_Magic_" + fileCount + ".jpeg";
        File file = new File(dir, fname);
        // A file URI and a plain path to the same file; the URI is used only for the log line.
        String _uri = "file://" + filepath.getAbsolutePath() + "/"+ Globals.Edit_Folder_name
                + "/"
                + fname;
        String path = filepath.getAbsolutePath() + "/"
                + Globals.Edit_Folder_name
                + "/"
                + fname;

        // This is set before the file is written, so it holds the path even if compress fails.
        // A stream that fails ends the save before the share screen opens.
        Globals.urlForShareImage = path;

        Log.d("cache uri=", _uri);
        try {
            OutputStream fOut = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // Asks the media scanner to index the new file so other apps can see it.
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(path))));
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown unchecked so that saveImage stops before opening the share screen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The view must already be laid out; a width or height of 0 makes createBitmap throw.
     */
    private Bitmap getMainFrameBitmap(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        // Bind a canvas to it
        Canvas c = new Canvas(b);
        // Render view on canvas
        v.draw(c);
        return b;
    }

    /**
     * Finds the bounding box of every pixel that differs from Color.TRANSPARENT and crops to it.
     * For example, in a 10 by 8 bitmap with content only in x 2..6 and y 1..5, left is 2, right 3,
     * top 1 and bottom 2, giving a 5 by 5 crop at (2, 1).
     */
    public static Bitmap createTrimmedBitmap(Bitmap bmp) {

        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();


        // smallX and smallY are 0, so left and top end up as the smallest content x and y; right
        // and bottom are distances from the last column and row.
        int smallX = 0;
        int largeX = imgWidth - 1;
        int smallY = 0;
        int largeY = imgHeight - 1;

        // Starting at the full size means that if no pixel has content, left plus right is twice
        // the width and the crop size below is negative.
        int left = imgWidth;
        int right = imgWidth;
        int top = imgHeight;
        int bottom = imgHeight;

        // Reads every pixel once with getPixel, so the cost grows with width times height.
        for (int i = 0; i < imgWidth; i++) {
            for (int j = 0; j < imgHeight; j++) {
                // Color.TRANSPARENT is 0, so only pixels whose four channels are all zero count as
                // empty.
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    if ((i - smallX) < left)
                        left = (i - smallX);
                    if ((largeX - i) < right)
                        right = (largeX - i);
                    if ((j - smallY) < top)
                        top = (j - smallY);
                    if ((largeY - j) < bottom)
                        bottom = (largeY - j);
                }
            }
        }

        Log.d("gfg", "left:" + left + " right:" + right + " top:" + top + " bottom:" + bottom);
        bmp = Bitmap.createBitmap(bmp, left, top, imgWidth - left - right, imgHeight - top - bottom);

        return bmp;
    }

    /**
     * Opens an image picker under request code 20; onActivityResult uses the chosen picture as the
     * background.
     */
    public void openGallery(View view) {
        Intent imagePickerIntent = new Intent(Intent.ACTION_PICK);
        imagePickerIntent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()), "image/*");
        startActivityForResult(imagePickerIntent, 20);
    }

    /**
     * Fills every image view again from the current bitmaps and reapplies the same fixed alphas,
     * so calling it twice gives the same result.
     */
    public void SetImage() {
        imageF1_1.setImageBitmap(finalImage);
        imageF1_2.setImageBitmap(finalImage);
        imageF1_3.setImageBitmap(finalImage);
        imageF1_4.setImageBitmap(finalImage);
        imageF1_5.setImageBitmap(finalImage);
        imageF1_6.setImageBitmap(finalImage);
        imageF2_1.setImageBitmap(finalImage);
        imageF2_2.setImageBitmap(finalImage);
        imageF2_3.setImageBitmap(finalImage);
        imageF2_4.setImageBitmap(finalImage);
        imageF2_5.setImageBitmap(finalImage);
        imageF2_6.setImageBitmap(finalImage);
        imageF3_1.setImageBitmap(finalImage);
        imageF3_2.setImageBitmap(finalImage);
        imageF3_3.setImageBitmap(finalImage);
        imageF3_4.setImageBitmap(finalImage);
        imageF3_5.setImageBitmap(finalImage);
        imageF4_1.setImageBitmap(finalImage);
        imageF4_2.setImageBitmap(finalImage);
        imageF4_3.setImageBitmap(finalImage);
        imageF4_4.setImageBitmap(finalImage);
        imageF4_5.setImageBitmap(finalImage);
        imageF5_1.setImageBitmap(finalImage);
        imageF5_2.setImageBitmap(finalImage);
        imageF5_3.setImageBitmap(finalImage);
        imageF5_4.setImageBitmap(finalImage);
        imageF5_5.setImageBitmap(finalImage);
        imageF5_6.setImageBitmap(finalImage);
        imageF5_7.setImageBitmap(finalImage);
        imageF5_8.setImageBitmap(finalImage);
        imageF5_9.setImageBitmap(finalImage);
        imageF6_1.setImageBitmap(finalImage);
        imageF6_2.setImageBitmap(finalImage);
        imageF6_3.setImageBitmap(finalImage);
        imageF7_1.setImageBitmap(finalImage);
        imageF7_2.setImageBitmap(finalImage);
        imageF7_3.setImageBitmap(finalImage);
        imageF8_1.setImageBitmap(finalImage);
        imageF8_2.setImageBitmap(finalImage);
        imageF8_3.setImageBitmap(finalImage);
        imageF8_4.setImageBitmap(finalImage);
        imageF8_5.setImageBitmap(finalImage);
        imageF8_6.setImageBitmap(finalImage);
        imageF8_7.setImageBitmap(finalImage);
        imageF8_8.setImageBitmap(finalImage);
        imageF8_9.setImageBitmap(finalImage);
        imageF9_1.setImageBitmap(finalImage);
        imageF9_2.setImageBitmap(finalImage);
        imageF9_3.setImageBitmap(finalImage);
        // In frames 9 and 10 the first three views show the picture and the last three its mirror.
        imageF9_4.setImageBitmap(flipedBitmap);
        imageF9_5.setImageBitmap(flipedBitmap);
        imageF9_6.setImageBitmap(flipedBitmap);
        imageF10_1.setImageBitmap(finalImage);
        imageF10_2.setImageBitmap(finalImage);
        imageF10_3.setImageBitmap(finalImage);
        imageF10_4.setImageBitmap(flipedBitmap);
        imageF10_5.setImageBitmap(flipedBitmap);
        imageF10_6.setImageBitmap(flipedBitmap);
        imageF11_1.setImageBitmap(finalImage);
        imageF11_2.setImageBitmap(finalImage);
        imageF11_3.setImageBitmap(finalImage);
        imageF11_4.setImageBitmap(finalImage);
        imageF11_5.setImageBitmap(finalImage);
        imageF11_6.setImageBitmap(finalImage);
        imageF11_7.setImageBitmap(finalImage);
        imageF11_8.setImageBitmap(finalImage);
        imageF11_9.setImageBitmap(finalImage);
        imageF12_1.setImageBitmap(finalImage);
        imageF12_2.setImageBitmap(finalImage);
        imageF12_3.setImageBitmap(finalImage);
        imageF12_4.setImageBitmap(finalImage);
        imageF12_5.setImageBitmap(finalImage);
        imageF12_6.setImageBitmap(finalImage);
        imageF12_7.setImageBitmap(finalImage);
        imageF12_8.setImageBitmap(finalImage);
        imageF12_9.setImageBitmap(finalImage);


        // ImageView.setAlpha(int) takes 0 to 255; 240 is about 94% opaque and 100 about 39%. The
        // first view of a frame keeps full opacity while later copies fade.
        imageF1_2.setAlpha(240);
        imageF1_3.setAlpha(210);
        imageF1_4.setAlpha(167);
        imageF1_5.setAlpha(127);
        imageF1_6.setAlpha(100);

        imageF2_2.setAlpha(240);
        imageF2_3.setAlpha(210);
        imageF2_4.setAlpha(167);
        imageF2_5.setAlpha(127);
        // Both of the last two copies in frame 2 share 127.
        imageF2_6.setAlpha(127);

        imageF3_2.setAlpha(240);
        imageF3_3.setAlpha(210);
        imageF3_4.setAlpha(127);
        imageF3_5.setAlpha(100);

        imageF4_2.setAlpha(240);
        imageF4_3.setAlpha(210);
        imageF4_4.setAlpha(127);
        imageF4_5.setAlpha(100);

        // Frame 5 fades the other way: its first view is the faintest and its views 8 and 9 keep
        // their default opacity.
        imageF5_1.setAlpha(127);
        imageF5_2.setAlpha(180);
        imageF5_3.setAlpha(180);
        imageF5_4.setAlpha(210);
        imageF5_5.setAlpha(210);
        imageF5_6.setAlpha(240);
        imageF5_7.setAlpha(240);

        // Frames 6, 7 and 8 to 12 have no levels set apart from these, so their other views stay
        // at default opacity.
        imageF8_4.setAlpha(220);
        imageF8_5.setAlpha(220);
        imageF8_6.setAlpha(180);
        imageF8_7.setAlpha(180);
        imageF8_8.setAlpha(127);
        imageF8_9.setAlpha(127);

    }

    /**
     * Every lookup must find its view; a null here fails in setVisibility or in SetImage, and
     * onCreate's catch then closes the screen.
     */
    public void initializeViews() {
        frame1 = (RelativeLayout) findViewById(R.id.First_Frame);
        frame2 = (RelativeLayout) findViewById(R.id.Second_Frame);
        frame3 = (RelativeLayout) findViewById(R.id.Third_Frame);
        frame4 = (RelativeLayout) findViewById(R.id.Fourth_Frame);
        frame5 = (RelativeLayout) findViewById(R.id.Five_Frame);
        frame6 = (RelativeLayout) findViewById(R.id.Sixth_Frame);
        frame7 = (RelativeLayout) findViewById(R.id.Seven_Frame);
        frame8 = (RelativeLayout) findViewById(R.id.Eight_Frame);
        frame9 = (RelativeLayout) findViewById(R.id.Nine_Frame);
        frame10 = (RelativeLayout) findViewById(R.id.Ten_Frame);
        frame11 = (RelativeLayout) findViewById(R.id.Leven_Frame);
        frame12 = (RelativeLayout) findViewById(R.id.Twelve_Frame);

        // Frame 1 and backgrounds1 are the starting state, the same as the first options in
        // OnClickFrames and SetBackground.
        frame1.setVisibility(View.VISIBLE);
        frame2.setVisibility(View.INVISIBLE);
        frame3.setVisibility(View.INVISIBLE);
        frame4.setVisibility(View.INVISIBLE);
        frame5.setVisibility(View.INVISIBLE);
        frame6.setVisibility(View.INVISIBLE);
        frame7.setVisibility(View.INVISIBLE);
        frame8.setVisibility(View.INVISIBLE);
        frame9.setVisibility(View.INVISIBLE);
        frame10.setVisibility(View.INVISIBLE);
        frame11.setVisibility(View.INVISIBLE);
        frame12.setVisibility(View.INVISIBLE);

        background_1 = (ImageView) findViewById(R.id.background);
        background_1.setImageResource(R.drawable.backgrounds1);

        imageF1_1 = (ImageView) findViewById(R.id.imagef1_1);
        imageF1_2 = (ImageView) findViewById(R.id.imagef1_2);
        imageF1_3 = (ImageView) findViewById(R.id.imagef1_3);
        imageF1_4 = (ImageView) findViewById(R.id.imagef1_4);
        imageF1_5 = (ImageView) findViewById(R.id.imagef1_5);
        imageF1_6 = (ImageView) findViewById(R.id.imagef1_6);

        imageF2_1 = (ImageView) findViewById(R.id.imagef2_1);
        imageF2_2 = (ImageView) findViewById(R.id.imagef2_2);
        imageF2_3 = (ImageView) findViewById(R.id.imagef2_3);
        imageF2_4 = (ImageView) findViewById(R.id.imagef2_4);
        imageF2_5 = (ImageView) findViewById(R.id.imagef2_5);
        imageF2_6 = (ImageView) findViewById(R.id.imagef2_6);

        imageF3_1 = (ImageView) findViewById(R.id.imagef3_1);
        imageF3_2 = (ImageView) findViewById(R.id.imagef3_2);
        imageF3_3 = (ImageView) findViewById(R.id.imagef3_3);
        imageF3_4 = (ImageView) findViewById(R.id.imagef3_4);
        imageF3_5 = (ImageView) findViewById(R.id.imagef3_5);


        imageF4_1 = (ImageView) findViewById(R.id.imagef4_1);
        imageF4_2 = (ImageView) findViewById(R.id.imagef4_2);
        imageF4_3 = (ImageView) findViewById(R.id.imagef4_3);
        imageF4_4 = (ImageView) findViewById(R.id.imagef4_4);
        imageF4_5 = (ImageView) findViewById(R.id.imagef4_5);


        imageF5_1 = (ImageView) findViewById(R.id.imagef5_1);
        imageF5_2 = (ImageView) findViewById(R.id.imagef5_2);
        imageF5_3 = (ImageView) findViewById(R.id.imagef5_3);
        imageF5_4 = (ImageView) findViewById(R.id.imagef5_4);
        imageF5_5 = (ImageView) findViewById(R.id.imagef5_5);
        imageF5_6 = (ImageView) findViewById(R.id.imagef5_6);
        imageF5_7 = (ImageView) findViewById(R.id.imagef5_7);
        imageF5_8 = (ImageView) findViewById(R.id.imagef5_8);
        imageF5_9 = (ImageView) findViewById(R.id.imagef5_9);

        imageF6_1 = (ImageView) findViewById(R.id.imagef6_1);
        imageF6_2 = (ImageView) findViewById(R.id.imagef6_2);
        imageF6_3 = (ImageView) findViewById(R.id.imagef6_3);


        imageF7_1 = (ImageView) findViewById(R.id.imagef7_1);
        imageF7_2 = (ImageView) findViewById(R.id.imagef7_2);
        imageF7_3 = (ImageView) findViewById(R.id.imagef7_3);

        imageF8_1 = (ImageView) findViewById(R.id.imagef8_1);
        imageF8_2 = (ImageView) findViewById(R.id.imagef8_2);
        imageF8_3 = (ImageView) findViewById(R.id.imagef8_3);
        imageF8_4 = (ImageView) findViewById(R.id.imagef8_4);
        imageF8_5 = (ImageView) findViewById(R.id.imagef8_5);
        imageF8_6 = (ImageView) findViewById(R.id.imagef8_6);
        imageF8_7 = (ImageView) findViewById(R.id.imagef8_7);
        imageF8_8 = (ImageView) findViewById(R.id.imagef8_8);
        imageF8_9 = (ImageView) findViewById(R.id.imagef8_9);

        imageF9_1 = (ImageView) findViewById(R.id.imagef9_1);
        imageF9_2 = (ImageView) findViewById(R.id.imagef9_2);
        imageF9_3 = (ImageView) findViewById(R.id.imagef9_3);
        imageF9_4 = (ImageView) findViewById(R.id.imagef9_4);
        imageF9_5 = (ImageView) findViewById(R.id.imagef9_5);
        imageF9_6 = (ImageView) findViewById(R.id.imagef9_6);

        imageF10_1 = (ImageView) findViewById(R.id.imagef10_1);
        imageF10_2 = (ImageView) findViewById(R.id.imagef10_2);
        imageF10_3 = (ImageView) findViewById(R.id.imagef10_3);
        imageF10_4 = (ImageView) findViewById(R.id.imagef10_4);
        imageF10_5 = (ImageView) findViewById(R.id.imagef10_5);
        imageF10_6 = (ImageView) findViewById(R.id.imagef10_6);

        imageF11_1 = (ImageView) findViewById(R.id.imagef11_1);
        imageF11_2 = (ImageView) findViewById(R.id.imagef11_2);
        imageF11_3 = (ImageView) findViewById(R.id.imagef11_3);
        imageF11_4 = (ImageView) findViewById(R.id.imagef11_4);
        imageF11_5 = (ImageView) findViewById(R.id.imagef11_5);
        imageF11_6 = (ImageView) findViewById(R.id.imagef11_6);
        imageF11_7 = (ImageView) findViewById(R.id.imagef11_7);
        imageF11_8 = (ImageView) findViewById(R.id.imagef11_8);
        imageF11_9 = (ImageView) findViewById(R.id.imagef11_9);

        imageF12_1 = (ImageView) findViewById(R.id.imagef12_1);
        imageF12_2 = (ImageView) findViewById(R.id.imagef12_2);
        imageF12_3 = (ImageView) findViewById(R.id.imagef12_3);
        imageF12_4 = (ImageView) findViewById(R.id.imagef12_4);
        imageF12_5 = (ImageView) findViewById(R.id.imagef12_5);
        imageF12_6 = (ImageView) findViewById(R.id.imagef12_6);
        imageF12_7 = (ImageView) findViewById(R.id.imagef12_7);
        imageF12_8 = (ImageView) findViewById(R.id.imagef12_8);
        imageF12_9 = (ImageView) findViewById(R.id.imagef12_9);

    }

    /**
     * First deletes every file in the Temp folder, so only the copy written now remains there.
     * Then it writes sourceBitmap as a lossless PNG named Temp_N.png, with N from 0 to 999, and
     * registers it with MediaStore.
     */
    public void saveBitmap(Bitmap sourceBitmap) {
        FileOutputStream fileOutputStream = null;
        File folder = new File(Environment.getExternalStorageDirectory() + "/Temp");
        if (folder.isDirectory()) {
            String[] children = folder.list();
            for (String child : children) {
                new File(folder, child).delete();
            }
        }
        // copyed_Image is assigned only inside this branch; a null or recycled bitmap writes
        // nothing.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            File storagePath = new File(Environment.getExternalStorageDirectory() + "/Temp");

            // Create temp directory
            if (!storagePath.exists()) {
                storagePath.mkdirs();
            }

            // Save input bitmap to file
            int randNumber = new Random().nextInt(1000);
            // For example a random 37 gives Temp_37.png.
            File imageFile = new File(storagePath, String.format("%s_%d.png", "Temp", randNumber));
            // The folder was just emptied, so a clash is unlikely; an existing file is deleted and
            // created again empty before the write.
            if (imageFile.exists() && imageFile.delete()) {
                try {
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A failure while writing is ignored; the finally block below still records the path
            // and inserts the MediaStore row.
            try {
                fileOutputStream = new FileOutputStream(imageFile);
                sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (Exception e) {
            } finally {
                // The row holds only the MIME type and the file path; copyed_Image is set from the
                // same file either way.
                ContentValues values = new ContentValues(3);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
                copyed_Image = Uri.fromFile(imageFile.getAbsoluteFile());
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                System.out.println("" + "imageFile" + imageFile);
            }
        }
    }

    /**
     * Maps each of the eleven background buttons to its drawable; any other view id leaves the
     * background unchanged.
     */
    public void SetBackground(View view) {
        switch (view.getId()) {
            case R.id.backgrond1:
                background_1.setImageResource(R.drawable.backgrounds1);
                break;
            case R.id.backgrond2:
                background_1.setImageResource(R.drawable.backgrounds2);
                break;
            case R.id.backgrond3:
                background_1.setImageResource(R.drawable.backgrounds3);
                break;
            case R.id.backgrond4:
                background_1.setImageResource(R.drawable.backgrounds4);
                break;
            case R.id.backgrond5:
                background_1.setImageResource(R.drawable.backgrounds5);
                break;
            case R.id.backgrond6:
                background_1.setImageResource(R.drawable.backgrounds6);
                break;
            case R.id.backgrond7:
                background_1.setImageResource(R.drawable.backgrounds7);
                break;
            case R.id.backgrond8:
                background_1.setImageResource(R.drawable.backgrounds8);
                break;
            case R.id.backgrond9:
                background_1.setImageResource(R.drawable.backgrounds9);
                break;
            case R.id.backgrond10:
                background_1.setImageResource(R.drawable.backgrounds10);
                break;
            case R.id.backgrond11:
                background_1.setImageResource(R.drawable.backgrounds11);
                break;
            default:
                break;
        }
    }

    /**
     * Returns a new bitmap of the same size, mirrored left to right, and leaves the input as it
     * was.
     */
    public Bitmap flip(Bitmap bitmap) {
        Matrix m = new Matrix();
        // A horizontal scale of -1 mirrors about x = 0; createBitmap moves the result back into
        // positive coordinates.
        m.preScale(-1, 1);
        Bitmap dst = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
        // The copy is tagged with DENSITY_DEFAULT, which is 160, whatever the source density was.
        dst.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return dst;
    }

    /**
     * Handles three requests: the eraser result replaces the picture, a gallery pick becomes the
     * background, and an OK from the share screen closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Request_Code) {
            // The eraser signals success with the custom code 2, not RESULT_OK; any other code
            // keeps the current picture.
            if (resultCode == 2) {
                image = Uri.parse(data.getStringExtra("erase_image"));
                InputStream is = null;
                try {
                    is = getContentResolver().openInputStream(image);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The erased image replaces finalImage directly with no crop; the mirror is
                // rebuilt from it next so the two stay in step.
                finalImage = BitmapFactory.decodeStream(is);
                try {
                    is.close();
                } catch (Exception e) {
                }
                flipedBitmap = flip(finalImage);
                SetImage();
                // The Temp1 folder is emptied once the erased image has been read.
                File folder = new File(Environment.getExternalStorageDirectory() + "/Temp1");
                if (folder.isDirectory()) {
                    String[] children = folder.list();
                    for (String child : children) {
                        new File(folder, child).delete();
                    }
                }
            }
        } else if (requestCode == 20 && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            Bitmap myImage = null;
            // If opening or decoding fails, both stay 0, the width test below fails, and the toast
            // is shown.
            int b_width = 0, b_height = 0;
            try {
                InputStream in = getContentResolver().openInputStream(selectedImage);
                myImage = BitmapFactory.decodeStream(in);
                in.close();
                b_width = myImage.getWidth();
                b_height = myImage.getHeight();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Only landscape pictures are used; a square or portrait one only gets the toast.
            if (b_width > b_height) {

                // Shrinks both sides by 10% per pass, truncating, until both fit the screen. For
                // example 2000 by 1000 on a 1080 by 1920 screen goes 1800x900, 1620x810, 1458x729,
                // 1312x656, 1180x590, 1062x531 and stops.
                while (true) {
                    if (b_width <= D_width && b_height <= D_height)
                        break;
                    b_width = (int) (b_width * 0.90);
                    b_height = (int) (b_height * 0.90);
                }

                // The background is scaled to that fitted size, keeping its aspect ratio.
                background_1.setImageBitmap(Bitmap.createScaledBitmap(myImage, b_width, b_height, true));

            } else
                Toast.makeText(this, "Incompatable Image !!! Width should be greater that height.", Toast.LENGTH_SHORT).show();
        } else if (resultCode == RESULT_OK && requestCode == REQ_SHARE) {
            // The share screen reported OK, so this screen passes RESULT_OK back to its own caller
            // and closes.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Makes a transparent canvas 80% as wide and 70% as high as the original and draws the whole
     * original scaled into a 90% by 90% rectangle at the top-left. For 1000 by 800 the canvas is
     * 800 by 560 and the drawing is 900 by 720, so its right 100 columns and bottom 160 rows fall
     * outside and are lost.
     */
    private Bitmap cropBitmap1() {
        Bitmap bmOverlay = Bitmap.createBitmap((int) (width * 0.80), (int) (height * 0.70), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bmOverlay);
        Rect rectangle = new Rect(0, 0, (int) (width * 0.90), (int) (height * 0.90));
        canvas.drawBitmap(OriginalImage, null, rectangle, paint);
        return bmOverlay;
    }


    /**
     * Each frame button shows its own layout and hides the other eleven; an id with no case
     * changes nothing.
     */
    public void OnClickFrames(View view) {
        switch (view.getId()) {
            case R.id.frame1:
                frame1.setVisibility(View.VISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;
            case R.id.frame2:
                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.VISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;
            case R.id.frame3:
                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.VISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;
            case R.id.frame4:
                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.VISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;
            case R.id.frame5:
                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.VISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;
            case R.id.frame6:
                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.VISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;
            case R.id.frame7:
                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.VISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;
            case R.id.frame8:
                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.VISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;
            case R.id.frame9:
                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.VISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;
            case R.id.frame10:
                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.VISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;
            case R.id.frame11:
                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.VISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;
            case R.id.frame12:
                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Scales by a fixed step per callback rather than by the gesture's factor, so the zoom speed
     * does not depend on how fast the fingers move.
     */
    private class ZoomGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        /**
         * Each onScale callback moves scale by this fixed step whatever the gesture's factor. For
         * example, ten shrinking callbacks take 1.0 to 0.8. Shrinking stops before scale reaches 0.
         */
        private static final float SCALE_SPEED = 0.02f;

        /**
         * Only raises a flag; onTouchEvent clears isScaling at the next pointer-up.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            endScalingNextUp = true;
        }

        /**
         * Puts the pivot at the focus point between the fingers so the zoom centres there, and
         * enters scaling mode, which blocks panning.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            setPivot(detector.getFocusX(), detector.getFocusY());
            isScaling = true;
            endScalingNextUp = false;
            return true;
        }

        /**
         * Sets the scaling flags again on every callback in case a pointer-up in between cleared
         * them.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            isScaling = true;
            endScalingNextUp = false;

            // A factor of exactly 1 changes nothing. Growth has no upper limit; shrinking stops
            // once scale is 0.04 or less, which in float arithmetic leaves about 0.02 to 0.04.
            if (detector.getScaleFactor() < 1 && scale > 2 * SCALE_SPEED) {
                scale -= SCALE_SPEED;
            } else if (detector.getScaleFactor() > 1) {
                scale += SCALE_SPEED;

            }

            scaleView();
            return true;
        }
    }
}
