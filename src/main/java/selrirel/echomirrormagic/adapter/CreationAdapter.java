/*
 * Adapter for the My creations grid: it holds a list of file paths and gives each position a
 * center-cropped ImageView that Glide fills from the file. Views are recycled through convertView,
 * so only a cell's first use sets its height and scale type.
 */
package selrirel.echomirrormagic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * My creations' grid: one square cell per saved picture, loaded by Glide.
 */
public class CreationAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> paths;

    public CreationAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public String getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            // 110 dp in pixels, so a density-2 screen gets cells 220 px high; the width fills the
            // grid column.
            int side = (int) (110 * context.getResources().getDisplayMetrics().density);
            cell = new ImageView(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Loading into a recycled cell replaces any request Glide still had on it, so fast
        // scrolling doesn't leave an older picture in the cell.
        Glide.with(context)
                .load(new File(paths.get(position)))
                .centerCrop()
                .into(cell);
        return cell;
    }
}
