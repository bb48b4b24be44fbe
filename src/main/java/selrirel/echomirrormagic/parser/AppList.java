/*
 * Immutable value for one app in the more-apps lists, built by AppListJSONParser from each item's
 * app_name, app_image and app_link fields.
 */
package selrirel.echomirrormagic.parser;

/**
 * One app of the app-list server's "data" array: its name, its icon's URL and its link.
 */
public class AppList {

    private final String appName;
    private final String appImage;
    private final String appUrl;

    public AppList(String appName, String appImage, String appUrl) {
        this.appName = appName;
        this.appImage = appImage;
        this.appUrl = appUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppImage() {
        return appImage;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
