/*
 * Static state and helpers shared across screens: the save folder name, the path of the last saved
 * picture, the gallery path list, the exit screen's last app list, a connectivity check and a
 * recursive image-file scan. Because the fields are static, one screen's writes are seen by every
 * other screen for the life of the process.
 */
package selrirel.echomirrormagic.parser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Values and helpers that several screens share.
 */
public class Globals {

    /** Folder under external storage where the editor saves and My creations reads. */
    public static String Edit_Folder_name = "Echo Mirror Magic";

    /** Path of the last saved picture, which the share screen shows. */
    public static String urlForShareImage;

    /** Paths of the saved pictures, filled by listAllImages. */
    public static ArrayList<String> IMAGE_GALLERY = new ArrayList<>();

    /** The exit screen's last app list. */
    public static ArrayList<AppList> exitAppLists = new ArrayList<>();

    /**
     * True when the active network is connected.
     */
    public static boolean CheckNet(Context context) {
        // A null active network, as when offline, counts as not connected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Adds the paths of the picture files under folder, its sub-folders included, to IMAGE_GALLERY.
     * A missing folder adds nothing.
     */
    public static void listAllImages(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        // Appends without clearing, so a second scan repeats paths unless IMAGE_GALLERY is emptied
        // first; order follows listFiles, which is unsorted.
        for (File file : files) {
            // Lower-casing lets PHOTO.JPG match; other extensions such as .gif or .webp are left
            // out.
            String name = file.getName().toLowerCase();
            // The directory test comes first, so a folder named x.jpg is walked, not listed.
            if (file.isDirectory()) {
                listAllImages(file);
            } else if (name.endsWith(".jpeg") || name.endsWith(".jpg") || name.endsWith(".png")) {
                IMAGE_GALLERY.add(file.getAbsolutePath());
            }
        }
    }
}
