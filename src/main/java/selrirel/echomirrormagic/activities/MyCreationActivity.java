/*
 * Shows the images saved in one folder on external storage as a grid in descending sort order.
 * bindView loads the folder into the shared Globals.IMAGE_GALLERY list and shows a placeholder
 * image instead of the grid when that list is empty. On Android 6.0 and later it first asks for
 * storage read permission and runs again once that is granted. setNetworkdetail places one native
 * ad in llAdView while online and hides that container offline. A network receiver is registered
 * in onResume and removed in onPause.
 */
package selrirel.echomirrormagic.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import selrirel.echomirrormagic.R;
import selrirel.echomirrormagic.adapter.CreationAdapter;
import selrirel.echomirrormagic.parser.Globals;
import selrirel.echomirrormagic.parser.NetworkChangeReceiver;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.util.Collections;

public class MyCreationActivity extends AppCompatActivity {
    private GridView Grid_Gallery;
    private ImageView txtNoImageFound;
    private CreationAdapter galleryAdapter;
    BroadcastReceiver mNetworkBroadcastReceiver;
    /**
     * Set once the ad is requested, so later calls only toggle the container's visibility instead
     * of loading another ad.
     */
    private boolean isNativeAdLoaded;
    /**
     * Identifies the storage permission request so onRequestPermissionsResult can match the answer
     * to it.
     */
    private static final int MY_REQUEST_CODE = 5;
    private LinearLayout llAdView;
    private ImageView bback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        isNativeAdLoaded=false;

        // Exceptions and Errors from binding are swallowed, leaving the screen partly set up
        // rather than crashing it.
        try {
            bindView();
        }catch (Exception | Error e){

        }
    }

    public void setNetworkdetail() {
        if(Globals.CheckNet(MyCreationActivity.this)){
            llAdView.setVisibility(View.VISIBLE);
            if(!isNativeAdLoaded){
                showADmobBigNativeAd(MyCreationActivity.this,llAdView);
                isNativeAdLoaded=true;
            }

        }else{
            llAdView.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }
    /**
     * Creates a 360 by 132 native express ad with the unit id from resources and starts loading
     * it. It then replaces whatever the container held with the new view.
     */
    public void showADmobBigNativeAd(Context context , LinearLayout linearLayout){
        NativeExpressAdView adViewadmob = new NativeExpressAdView(context);
        adViewadmob.setAdSize(new AdSize(360, 132));
        adViewadmob.setAdUnitId(context.getString(R.string.admob_nativesmedium));
        AdRequest adRequest = new AdRequest.Builder().build();
        adViewadmob.loadAd(adRequest);
        if (linearLayout != null)
            linearLayout.removeAllViews();

        linearLayout.addView(adViewadmob);
    }
    private void bindView() {
        llAdView=(LinearLayout) findViewById(R.id.llAdView);
        txtNoImageFound = (ImageView) findViewById(R.id.txtNoImageFound);
        Grid_Gallery = (GridView) findViewById(R.id.gridview);
        try {
            // If permission has not been granted yet, no scan happens here, so the emptiness check
            // below sees whatever Globals.IMAGE_GALLERY already held; a later grant runs bindView
            // again.
            getImages();

            if(Globals.IMAGE_GALLERY.size()<=0) {
                txtNoImageFound.setVisibility(View.VISIBLE);
                Grid_Gallery.setVisibility(View.GONE);
            }else {
                txtNoImageFound.setVisibility(View.GONE);
                Grid_Gallery.setVisibility(View.VISIBLE);
            }
            bback=(ImageView)findViewById(R.id.ivBack);

            bback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // Sorting in natural order and then reversing gives descending order: elements ordered
            // A < B < C are shown as C, B, A.
            Collections.sort(Globals.IMAGE_GALLERY);
            Collections.reverse(Globals.IMAGE_GALLERY);
            galleryAdapter = new CreationAdapter(this, Globals.IMAGE_GALLERY);
            Grid_Gallery.setAdapter(galleryAdapter);
        }catch (Exception | Error e){

        }

    }
    /**
     * Below Android 6.0 the install-time permission is enough, so the folder is read at once. From
     * 6.0 on, a missing permission triggers a request, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void getImages() {
// Check for SDK Version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                fetchImage();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
            }
        } else {
            fetchImage();
        }
    }
    private void fetchImage(){

        try {
            // Clears the shared list, then passes listAllImages a path built from the fixed
            // /mnt/sdcard/ prefix and Globals.Edit_Folder_name.
            Globals.IMAGE_GALLERY.clear();
            Globals.listAllImages(new File("/mnt/sdcard/" + Globals.Edit_Folder_name + "/"));
        }catch (Exception | Error e){

        }

    }
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only MY_REQUEST_CODE is handled; any other code passes through with no action.
        switch (requestCode) {
            case MY_REQUEST_CODE:

                // A grant reruns bindView, which calls getImages again, reads the folder this time
                // and fills the grid.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    bindView();

                } else {

                    // A denial issues the same request again for as long as the permission is
                    // still missing, unless the user chose not to be asked again.
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
                    }


                }

                break;
        }
    }
}
