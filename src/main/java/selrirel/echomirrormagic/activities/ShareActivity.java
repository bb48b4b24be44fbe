/*
 * Displays the picture whose path is in Globals.urlForShareImage and lets the user share it or go
 * home. Share sends that same file as a JPEG stream through a system chooser; Home returns
 * RESULT_OK so the caller can close itself as well. When the network check passes, it asks
 * AppListJSONParser for the share list. The parser calls OnAppListReceived back on the main
 * thread, where a horizontal list of apps is built inside a dialog kept in the static dialapp.
 */
package selrirel.echomirrormagic.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import selrirel.echomirrormagic.R;
import selrirel.echomirrormagic.adapter.AppListAdapterShare;
import selrirel.echomirrormagic.parser.AppList;
import selrirel.echomirrormagic.parser.AppListJSONParser;
import selrirel.echomirrormagic.parser.Globals;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the picture just saved (Globals.urlForShareImage) and shares it. Home answers RESULT_OK,
 * which closes the editor too; Back leaves without a result. When online, the app-list server's
 * apps are offered in dialapp.
 */
public class ShareActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {

    /**
     * Static, so it outlives this activity and holds the last dialog built; this class assigns it
     * only when a non-empty list arrives.
     */
    public static Dialog dialapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // Captured as final so the share button sends exactly the file shown; decodeFile gives
        // null for a missing or unreadable file, which leaves the image view empty.
        final File picture = new File(Globals.urlForShareImage);
        ((ImageView) findViewById(R.id.ivSavedImage)).setImageBitmap(BitmapFactory.decodeFile(picture.getPath()));

        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
                startActivity(Intent.createChooser(share, "Share image"));
            }
        });
        findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // Offline, no request is made and no dialog appears; a failed request likewise calls
        // nothing back.
        if (Globals.CheckNet(this)) {
            new AppListJSONParser().SelectAllApps(this, "/app_link/colouring_share");
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters) {
        // The callback can arrive after the user has left, so no dialog is built on a finishing
        // activity, nor for an empty list.
        if (appMasters.isEmpty() || isFinishing()) {
            return;
        }
        RecyclerView rvApps = new RecyclerView(this);
        rvApps.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvApps.setAdapter(new AppListAdapterShare(this, appMasters));
        dialapp = new Dialog(this);
        dialapp.setTitle("More apps");
        dialapp.setContentView(rvApps);
        dialapp.show();
    }

    /**
     * Only the exit screen's request reaches this callback, so the share screen ignores it.
     */
    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> appMasters) {
    }
}
