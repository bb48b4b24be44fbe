/*
 * Shows an exit confirmation screen with Yes and No buttons above a grid of promoted apps. When
 * online it asks AppListJSONParser for the list and shows Globals.exitAppLists at once if that
 * cache has entries. Offline, it builds the list from JSON saved in preferences under "exit_json".
 * The parser answers through OnAppListReceivedExit, which refreshes the cache and the grid. The
 * back key is disabled, so only the two buttons close the screen.
 */
package selrirel.echomirrormagic.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import selrirel.echomirrormagic.R;
import selrirel.echomirrormagic.adapter.AppListAdapter;
import selrirel.echomirrormagic.gcm_notification.PreferencesUtils;
import selrirel.echomirrormagic.parser.AppList;
import selrirel.echomirrormagic.parser.AppListJSONParser;
import selrirel.echomirrormagic.parser.Globals;
import selrirel.echomirrormagic.parser.NetworkChangeReceiver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {


    private TextView no, yes;
    private PreferencesUtils pref;
    private AppListAdapter objAppListAdapter;
    AppListJSONParser objAppListJSONParser ;
    RecyclerView rvApplist;
    GridLayoutManager gridLayoutManager;
    BroadcastReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        objAppListJSONParser = new AppListJSONParser();
        pref=PreferencesUtils.getInstance(this);

        // Any Exception or Error thrown while binding views or loading the list is swallowed, so
        // the screen still opens with whatever was set up before the failure.
        try {
            bindConfirmExit();
            setNetworkdetail();
        }catch (Exception | Error e){

        }

    }
    private void bindConfirmExit() {
        no = (TextView) findViewById(R.id.btnNo);
        yes = (TextView) findViewById(R.id.btnYes);
        rvApplist=(RecyclerView)findViewById(R.id.rvApplist);
        rvApplist.setHasFixedSize(true);
        // Stays hidden until a list reaches setRecyclerView, so an empty or failed load leaves
        // only the buttons visible.
        rvApplist.setVisibility(View.GONE);
        // Four columns, filled row by row downward.
        gridLayoutManager = new GridLayoutManager(ExitActivity.this, 4);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the shared counter in MainActivity and returns RESULT_OK so the caller
                // knows the user confirmed leaving; No finishes without setting a result.
                MainActivity.interAdCount=0;
                setResult(RESULT_OK);
                finish();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    finish();
            }
        });
    }
    private void setRecyclerView(ArrayList<AppList>lstAppLists){
        rvApplist.setVisibility(View.VISIBLE);
        objAppListAdapter=new AppListAdapter(ExitActivity.this,lstAppLists);
        rvApplist.setAdapter(objAppListAdapter);
        rvApplist.setLayoutManager(gridLayoutManager);
    }
    private void requestAppList(){
        objAppListJSONParser.SelectAllAppsExit(this,"/app_link/colouring_exit");
    }

    /**
     * Left empty so the back key does nothing and the user must pick Yes or No.
     */
    @Override
    public void onBackPressed() {

    }
    public void setNetworkdetail(){
        if(isOnline()){
          requestAppList();
            // The request is already under way; a non-empty cache is shown at once, and a later
            // callback may replace it.
            if(Globals.exitAppLists.size()>0){
                setRecyclerView(Globals.exitAppLists);
            }else{
                requestAppList();
            }

        }else{
            // With no connection, falls back to the last saved JSON.
            showMoreApps();
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters) {

    }

    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> appMasters) {
        // A null or empty reply leaves the cache and the current grid as they were; a non-empty
        // one replaces the shared cache for later exits and redraws the grid.
        if(appMasters!=null&&appMasters.size()>0){
            Globals.exitAppLists=appMasters;
            setRecyclerView(appMasters);
        }
    }

    /**
     * True only when an active network is connected or connecting and the Wi-Fi or mobile network
     * also reports that; any other network type counts as offline.
     */
    private boolean isOnline() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobile != null && mobile.isConnectedOrConnecting())
                haveConnectedMobile = true;
            if (wifi != null && wifi.isConnectedOrConnecting())
                haveConnectedWifi = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    private void showMoreApps(){
        JSONArray jArray;
        // An empty or missing stored string skips parsing; bad JSON or a missing "data" array
        // throws JSONException, which is only logged and leaves the grid hidden.
        String strResponse = pref.getPrefString("exit_json");
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject jsnObj= new JSONObject(strResponse);
                jArray = jsnObj.getJSONArray("data");
                if (jArray.length() != 0) {
                    ArrayList<AppList> appList=objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
                    setRecyclerView(appList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is registered on each resume and removed in onPause, so the two calls
        // must stay paired; unregistering a receiver that was never registered throws.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

}
