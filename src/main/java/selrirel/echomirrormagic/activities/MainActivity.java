/*
 * Home screen that routes the user onward: the pick button asks the system picker for any image
 * and passes the chosen URI, as a string extra "image_Uri", to ImageLayoutFrames, while My
 * creations opens directly. Back does not finish at once; it opens ExitActivity for a result, and
 * only a RESULT_OK answer from it finishes this activity.
 */
package selrirel.echomirrormagic.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import selrirel.echomirrormagic.R;
import selrirel.echomirrormagic.activities.echo.ImageLayoutFrames;

/**
 * Home screen: picks a photo for the echo editor, opens My creations, and asks before leaving.
 */
public class MainActivity extends AppCompatActivity {

    /** Counts towards the next interstitial; the exit screen resets it. */
    public static int interAdCount;

    /**
     * The two codes only need to differ so onActivityResult can tell the picker's answer from the
     * exit screen's.
     */
    private static final int REQ_PICK_PHOTO = 10;
    private static final int REQ_EXIT = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btnPickPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                startActivityForResult(pick, REQ_PICK_PHOTO);
            }
        });
        findViewById(R.id.btnMyCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivityForResult(new Intent(this, ExitActivity.class), REQ_EXIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that brings back no data URI, opens nothing.
        if (requestCode == REQ_PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent editor = new Intent(this, ImageLayoutFrames.class);
            editor.putExtra("image_Uri", data.getData().toString());
            startActivity(editor);
        } else if (requestCode == REQ_EXIT && resultCode == RESULT_OK) {
            finish();
        }
    }
}
