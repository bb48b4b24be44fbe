/*
 * Same RecyclerView adapter pattern as the app list, over AppList items, but with a share layout.
 * Each row shows the app name and a Glide-loaded, centre-cropped image with the launcher icon as
 * placeholder. Here the logo image, not a card, takes the tap: it opens the item's URL with
 * ACTION_VIEW and then dismisses the static dialog ShareActivity.dialapp. When no app can handle
 * the URL, a toast is shown instead.
 */
package selrirel.echomirrormagic.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import selrirel.echomirrormagic.R;
import selrirel.echomirrormagic.activities.ShareActivity;
import selrirel.echomirrormagic.parser.AppList;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppListAdapterShare extends RecyclerView.Adapter<AppListAdapterShare.AppListViewHolder> {


    /**
     * Replaced by the constructor with the caller's own list, so changes to that list show here
     * once the adapter is notified.
     */
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;

    public AppListAdapterShare(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new AppListViewHolder(layoutInflater.inflate(R.layout.list_appstore_share, parent, false));
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {

        holder.txtAppName.setText(appLists.get(position).getAppName());
        //Load Image using Glide
        Glide.with(context)
                .load(appLists.get(position).getAppImage())
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.ivApp);
    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {

        TextView txtAppName;
        ImageView ivApp;

        public AppListViewHolder(View itemView) {
            super(itemView);

            // These view IDs differ in case from the other adapter's (txtName and imgLogo here),
            // since they come from the list_appstore_share layout.
            txtAppName = itemView.findViewById(R.id.txtName);

            ivApp = itemView.findViewById(R.id.imgLogo);
            ivApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // The position is read at tap time, so the URL belongs to the item shown
                        // now.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                        // Runs only when startActivity did not throw. On ActivityNotFoundException
                        // the dialog stays open and the toast is shown.
                        ShareActivity.dialapp.dismiss();
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
