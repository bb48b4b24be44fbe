/*
 * Shows one picture named by the launching intent in a ScaleImageView sized to the screen, lets
 * the user edit it, and returns the result as a saved PNG. onCreate decodes the picture into
 * OriginalImages, hands it to the view and wires the buttons: undo and redo call the view, draw
 * and zoom set the static drawMode through onClick, and showSlider passes the seek bar value to
 * setBrushSize. saveImage captures the view's bitmap a second later, and saveBitmap writes it,
 * registers it and sets savedImageUri. The screen then finishes with result code 2, while any
 * failure during onCreate closes it at once.
 */
package selrirel.echomirrormagic.activities.echo;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import selrirel.echomirrormagic.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Random;

public class Imageselection extends AppCompatActivity implements View.OnClickListener {

    private ScaleImageView imageview;



    ImageView show;
    /**
     * Static, so the value lasts for the whole process: a new launch of this screen starts in
     * whatever mode was chosen last, because onCreate does not reset it.
     */
    public static boolean drawMode = true;
    private RelativeLayout btndraw;
    private RelativeLayout btnzoom;
    Bitmap OriginalImages;

    private RelativeLayout undo;
    private RelativeLayout redo;
    private ImageButton back;
    Uri savedImageUri;
    /**
     * Static and overwritten with the screen width in pixels on every onCreate.
     */
    static int MAX_IMAGE_DIMENSION;
    private int mImageWidth;
    private int mImageHeight;

    Uri selectedImage=null;
    ProgressDialog progressDialog;

    Bitmap erasedImage;

    ImageButton close;
    SeekBar seekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Below API 16 the window is made fullscreen before the layout is set; the flag is added
        // again further down for every version.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.imageselection);

        try {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

            int width = displayMetrics.widthPixels;


            MAX_IMAGE_DIMENSION= width;


            seekBar = (SeekBar) findViewById(R.id.seek);
            seekBar.setVisibility(View.INVISIBLE);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            btndraw = (RelativeLayout) findViewById(R.id.draw);
            btnzoom = (RelativeLayout) findViewById(R.id.zoom);

            undo = (RelativeLayout) findViewById(R.id.undo);
            back=(ImageButton)findViewById(R.id.back);
            redo=(RelativeLayout) findViewById(R.id.redo);

            undo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    imageview.reDrawUndo();
                }

            });

            redo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    imageview.reDrawRedo();

                }

            });

            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    onBackPressed();

                }

            });


            btndraw.setOnClickListener(this);
            btnzoom.setOnClickListener(this);

            // The launching intent must carry "image_Uri" as a string. Without it the parse
            // throws, and the outer catch closes the screen.
            selectedImage = Uri.parse(getIntent().getStringExtra("image_Uri"));


            // try-with-resources closes the stream after decoding, also when decoding throws.
            try (InputStream is = getContentResolver().openInputStream(selectedImage)) {

                // decodeStream returns null for data it cannot decode. The next lines then throw,
                // and the outer catch closes the screen.
                OriginalImages = BitmapFactory.decodeStream(is);

                mImageWidth = OriginalImages.getWidth();
                mImageHeight = OriginalImages.getHeight();
            } catch (FileNotFoundException e) {
                // Only printed: OriginalImages then stays null, so its first use below throws and
                // the outer catch closes the screen.
                e.printStackTrace();

            }

            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.paintlayout);


            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            close = (ImageButton) findViewById(R.id.close);
            LinearLayout adlayout=(LinearLayout)findViewById(R.id.adLayout);

            int D_width = displayMetrics.widthPixels;
            // Height left for the picture is the screen height minus 120 dp. For example, 1920 px
            // at density 3 gives 1920 - 360 = 1560 px.
            int D_height = displayMetrics.heightPixels - (int) (120 * displayMetrics.density); // 120dp in pixels

            System.out.print("I_width"+mImageWidth+"I_height"+OriginalImages.getHeight());


            System.out.println("^^^^^^^^^^^^^^^^^"+scaleToFitWidth(OriginalImages, D_width,D_height));
            relativeLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                public boolean onPreDraw() {

                    // The listener removes itself first so that it runs only once. Returning true
                    // lets this frame draw, and requestLayout applies the new size.
                    relativeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    relativeLayout.getLayoutParams().width = D_width;
                    relativeLayout.getLayoutParams().height = D_height;
                    relativeLayout.requestLayout();

                    return true;
                }

            });

            // The view is inserted at index 0, below the layout's other children. saveImage's
            // fallback relies on this index to find it.
            imageview = new ScaleImageView(this, OriginalImages);
            relativeLayout.addView(imageview, 0);

            imageview.setBackgroundColor(Color.TRANSPARENT);




        }catch (Exception |Error e){
            // Without a picture there is nothing to erase: say so and go back.
            Toast.makeText(this, "The picture could not be opened.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    @Override
    public void onClick(View view) {
        try{
            // A view that is neither button leaves drawMode unchanged.
            if (btndraw.equals(view)) {
                drawMode = true;
            } else if (btnzoom.equals(view)) {
                drawMode = false;
            }
        }catch (Exception |Error e){}
    }

    /**
     * Portrait bitmaps (taller than wide) are scaled to the given height with the aspect kept:
     * 1000x2000 with height 1600 gives factor 0.8 and 800x1600. All others, square included, are
     * scaled to the given width: 2000x1000 with width 1080 gives 1080x540. If the first branch
     * throws, the width rule is used.
     */
    public static Bitmap scaleToFitWidth(Bitmap b, int width, int height)
    {
        try{
            float factor = height / (float) b.getHeight();
            if(b.getHeight() > b.getWidth()){

                return Bitmap.createScaledBitmap(b, (int) (b.getWidth() * factor), height, true);
            }
        }catch(Exception e){}
        return Bitmap.createScaledBitmap(b, width, (int) (b.getHeight() * (width / (float) b.getWidth())), true);
    }




    /**
     * Writes the bitmap as PNG to Temp1/Temp1_N.png on external storage, registers it with
     * MediaStore and keeps its file URI in savedImageUri. N is random in 0..999, so an earlier
     * file with the same N is overwritten. A null or recycled bitmap, or a write that fails, is
     * ignored and leaves savedImageUri unchanged.
     */
    public void saveBitmap(Bitmap sourceBitmap) {
        try{ if (sourceBitmap == null || sourceBitmap.isRecycled()) {

            return;
        }

            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard.getAbsolutePath() + "/Temp1");
            // The result of mkdirs is not checked. If the folder still does not exist, the stream
            // constructor throws and the method returns.
            dir.mkdirs();
            FileOutputStream out = null;
            int rnd = new Random().nextInt(1000);
            File outFile = new File(dir, String.format("%s_%d.png", "Temp1", rnd));

            try {
                out = new FileOutputStream(outFile);


                // PNG is lossless, so the quality value 100 has no effect on the output.
                boolean written = sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                if (!written) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            } catch (Throwable t) {
                t.printStackTrace();
            }








            ContentValues values = new ContentValues(3);
            values.put(Images.Media.MIME_TYPE, "image/png");
            // DATA holds the absolute path, so the MediaStore row points at the file that was just
            // written.
            values.put(Images.Media.DATA, outFile.getAbsolutePath());
            // The URI is set before insert, so it is kept even if the insert throws and the outer
            // catch swallows the error.
            savedImageUri = Uri.fromFile(outFile.getAbsoluteFile());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
        }catch (Exception |Error e){}
    }

    public void saveImage(View v) {

        // When the view works on a copy fitted to the screen, it resizes its bitmap before it is
        // captured.
        try{if (imageview.isFittedToScreen()) {
            imageview.restoreOriginalSize();
        }

        // The dialog stays up until the delayed task dismisses it, on either the success path or
        // the failure path.
        progressDialog = ProgressDialog.show(Imageselection.this, "Please Wait", "Image is saving");

        final Handler handler = new Handler();
        // The Handler is bound to the thread that called saveImage, so the task runs there 1000 ms
        // later while the dialog is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                erasedImage = imageview.getErasedBitmap();

                if (erasedImage == null) {
                    // Child 0 is the ScaleImageView added in onCreate; its drawing cache is a
                    // bitmap of what the view shows now.
                    View v = ((RelativeLayout) findViewById(R.id.paintlayout)).getChildAt(0);
                    v.setDrawingCacheEnabled(true);
                    erasedImage = v.getDrawingCache();
                }
                saveBitmap(erasedImage);
                // saveBitmap leaves savedImageUri null when nothing was written: stay, so the
                // user can try again.
                if (savedImageUri == null) {
                    progressDialog.dismiss();
                    Toast.makeText(Imageselection.this, "The picture could not be saved.", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent();

                // The caller reads the saved path from "erase_image".
                intent.putExtra("erase_image", savedImageUri.toString());
                // The caller receives result code 2 together with the path extra.
                setResult(2, intent);
                progressDialog.dismiss();
                finish();
            }
        }, 1000);}
        catch (Exception |Error e){}
    }


    public void showSlider(View view) {

        // Toggles the slider. Each time it is shown, its range is reset to 0..100, its position to
        // 30, and a fresh listener is attached.
        if(seekBar.getVisibility()==View.VISIBLE)
        {
            seekBar.setVisibility(View.INVISIBLE);
        }
        else
        {
            seekBar.setVisibility(View.VISIBLE);

            seekBar.setMax(100);
            seekBar.setProgress(30);

            seekBar.setVisibility(View.VISIBLE);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {

                    // The raw progress, from 0 to 100, is used as the brush size.
                    imageview.setBrushSize(progress);

                    System.out.println(".....333......."+progress);
                }
            });

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
