/*
 * RecyclerView adapter over a list of AppList items: each row shows the app name and its image.
 * Glide loads the image with a centre crop and shows the launcher icon as a placeholder while it
 * loads. Tapping a row's card opens the item's URL with an ACTION_VIEW intent, and a toast is
 * shown when no app can handle it.
 */
package selrirel.echomirrormagic.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import selrirel.echomirrormagic.R;
import selrirel.echomirrormagic.parser.AppList;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppListViewHolder> {

    /**
     * The empty list is replaced by the constructor, which stores the caller's list itself. Later
     * changes to that list therefore appear here once the adapter is notified.
     */
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;

    public AppListAdapter(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new AppListViewHolder(layoutInflater.inflate(R.layout.list_appstore, parent, false));
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {

        holder.txtAppName.setText(appLists.get(position).getAppName());

        //Load the image using Glide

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

    /**
     * An inner, non-static class, so the click handler can read the adapter's context and list.
     */
    class AppListViewHolder extends RecyclerView.ViewHolder {

        CardView cvApp;
        ImageView ivApp;
        TextView txtAppName;

        public AppListViewHolder(View itemView) {
            super(itemView);

            txtAppName = itemView.findViewById(R.id.txtname);

            ivApp = itemView.findViewById(R.id.imglogo);

            cvApp = itemView.findViewById(R.id.cvApp);
            cvApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // The position is read at tap time, so the URL belongs to the item the row
                        // shows now, not the one it held when the holder was created.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
