/*
 * Shows a list of Dimensions entries, each with a name and a thumbnail downloaded from its URL.
 * The row layout is passed in by the caller, but it must contain the imageViewDimension and
 * textViewName ids. Rows are recycled, so getView sets the image visibility and the text for every
 * position. Ion does the image download asynchronously into the row's image view.
 */
package com.brironia.mobile.android.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.brironia.mobile.android.columngenie.R;
import com.brironia.mobile.android.models.Dimensions;

import java.util.List;

/**
 * An adapter class used to display a list of dimensions to the user
 * <br>Downloads the thumbnail images
 */

public class MainFragmentAdapter extends BaseAdapter {

    private List<Dimensions> listOfDimesions;
    private Activity activity;
    /**
     * Layout resource used for every row; it is inflated only when no recycled view is supplied.
     */
    private int layout;

    /**
     * Constructor
     *
     * @param activity         Instance of Activity
     * @param layout           Layout Resource
     * @param listOfDimensions List of Dimensions
     */
    public MainFragmentAdapter(Activity activity, int layout, List<Dimensions> listOfDimensions) {
        this.activity = activity;
        this.layout = layout;
        this.listOfDimesions = listOfDimensions;
    }

    @Override
    public int getCount() {
        return listOfDimesions != null ? listOfDimesions.size() : 0;
    }

    @Override
    public Dimensions getItem(int position) {
        return listOfDimesions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = ((convertView == null) ? LayoutInflater.from(activity).inflate(layout, viewGroup, false) : convertView);
        ImageView imageViewDimension = ViewHolder.get(view, R.id.imageViewDimension);
        TextView textViewName = ViewHolder.get(view, R.id.textViewName);

        Dimensions dimensions = getItem(position);

        // A null URL hides the thumbnail, so a recycled row does not keep showing an earlier image
        // as if it were its own.
        if (dimensions.getUrl() != null) {
            // Placeholder and error resources of 0 and null animations load the bitmap with no
            // interim image and no fade.
            Ion.with(activity)
                    .load(dimensions.getUrl())
                    .withBitmap()
                    .placeholder(0)
                    .error(0)
                    .animateLoad(null)
                    .animateIn(null)
                    .intoImageView(imageViewDimension);

            imageViewDimension.setVisibility(View.VISIBLE);
        } else {
            imageViewDimension.setVisibility(View.GONE);
        }
        textViewName.setText(dimensions.getName());
        return view;
    }
}
