/*
 * Fetches an app list from the app-list server over HTTP on a background thread, parses the
 * answer's "data" array into AppList objects and hands them to a listener on the main thread. The
 * two public entry points differ only in which callback receives the list and whether the raw JSON
 * is also stored under "exit_json" for later offline use. The server address is read from the
 * system property on every request, so setting it changes the requests that follow.
 */
package selrirel.echomirrormagic.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import selrirel.echomirrormagic.gcm_notification.PreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the app-list server for a list of apps and reads its {"data":[...]} answer. The server's
 * base address is the system property "applist.base.url", this machine's port 8090 when unset.
 */
public class AppListJSONParser {

    public static final String BASE_URL_PROPERTY = "applist.base.url";

    public interface AppListListener {
        /** The share screen's list. */
        void OnAppListReceived(ArrayList<AppList> appMasters);

        /** The exit screen's list. */
        void OnAppListReceivedExit(ArrayList<AppList> appMasters);
    }

    /** Each item of the "data" array as an AppList; an item missing a field is skipped. */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) {
        ArrayList<AppList> appLists = new ArrayList<>();
        // Each item is parsed on its own, so a bad item is logged and dropped while the rest keep
        // their order; an empty array gives an empty list.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject app = jsonArray.getJSONObject(i);
                appLists.add(new AppList(app.getString("app_name"), app.getString("app_image"),
                        app.getString("app_link")));
            } catch (JSONException e) {
                Log.w("AppListJSONParser", "skipped app " + i, e);
            }
        }
        return appLists;
    }

    /** The share screen's request: the list goes to OnAppListReceived. */
    public void SelectAllApps(AppListListener listener, String path) {
        request(listener, path, false);
    }

    /**
     * The exit screen's request: the answer is kept under "exit_json" and the list goes to
     * OnAppListReceivedExit. The listener is the exit screen, whose preferences keep the answer.
     */
    public void SelectAllAppsExit(AppListListener listener, String path) {
        request(listener, path, true);
    }

    /**
     * Fetches the path off the main thread and hands the list on on the main thread. A failed
     * request or an answer without "data" hands on nothing.
     */
    private void request(final AppListListener listener, final String path, final boolean exit) {
        // Created on the caller's thread but bound to the main looper, so the callbacks run on the
        // UI thread whoever calls.
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Network reading and parsing happen on this thread; an HTTP error status, a
                    // timeout, a body that isn't JSON or a missing "data" throws and ends up in
                    // the catch below.
                    final String json = get(System.getProperty(BASE_URL_PROPERTY, "http://localhost:8090") + path);
                    final ArrayList<AppList> appLists = SetAppListPropertiesFromJSONArray(
                            new JSONObject(json).getJSONArray("data"));
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            // The raw answer is stored before the callback, so a listener reading
                            // "exit_json" during it sees the new value; the cast requires an exit
                            // listener to be a Context.
                            if (exit) {
                                PreferencesUtils.getInstance((Context) listener).setPrefString("exit_json", json);
                                listener.OnAppListReceivedExit(appLists);
                            } else {
                                listener.OnAppListReceived(appLists);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Failures are only logged and the listener is never told, so a screen must
                    // not wait on a callback.
                    Log.w("AppListJSONParser", "no app list from " + path, e);
                }
            }
        }).start();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each wait is limited to ten seconds, so an unreachable or silent server fails the
        // request instead of holding the thread indefinitely.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4 KB chunks until end of stream and decodes the whole body as UTF-8 only at
            // the end, so a multi-byte character split across chunks stays intact.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Runs even when reading fails, releasing the connection.
            connection.disconnect();
        }
    }
}
