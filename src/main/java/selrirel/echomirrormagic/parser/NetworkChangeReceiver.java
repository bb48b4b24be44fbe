/*
 * Broadcast receiver that holds the screen which created it and, on every broadcast, calls that
 * screen's setNetworkdetail if it is one of the three known activity types. It ignores the
 * intent's contents, so the screen checks connectivity for itself.
 */
package selrirel.echomirrormagic.parser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import selrirel.echomirrormagic.activities.ExitActivity;
import selrirel.echomirrormagic.activities.MyCreationActivity;
import selrirel.echomirrormagic.activities.echo.ImageLayoutFrames;

/**
 * Registered by a screen for CONNECTIVITY_ACTION; on each change it has that screen run its
 * setNetworkdetail() again.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private final Context screen;

    public NetworkChangeReceiver(Context screen) {
        this.screen = screen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A screen of any other type makes this do nothing.
        if (screen instanceof ExitActivity) {
            ((ExitActivity) screen).setNetworkdetail();
        } else if (screen instanceof MyCreationActivity) {
            ((MyCreationActivity) screen).setNetworkdetail();
        } else if (screen instanceof ImageLayoutFrames) {
            ((ImageLayoutFrames) screen).setNetworkdetail();
        }
    }
}
