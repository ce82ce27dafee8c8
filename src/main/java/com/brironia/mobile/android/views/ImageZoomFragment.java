/*
 * Shows the large primary image of the record held in MainApplication.records inside a PhotoView,
 * which provides pinch zoom, under a custom action bar titled with the product image string.
 */
package com.brironia.mobile.android.views;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.brironia.mobile.android.columngenie.MainActivity;
import com.brironia.mobile.android.columngenie.MainApplication;
import com.brironia.mobile.android.columngenie.R;
import com.brironia.mobile.android.widgets.CustomFragmentWithBackMethod;

import uk.co.senab.photoview.PhotoView;

public class ImageZoomFragment extends CustomFragmentWithBackMethod {
    private PhotoView photoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_zoom_fragment, container, false);
        initializeProcess(view);
        return view;
    }

    /**
     * findViewById must run before setData, which loads the image into photoView.
     */
    private void initializeProcess(View view) {
        findViewById(view);
        addActionBar();
        setData();
    }

    private void findViewById(View view) {
        photoView = view.findViewById(R.id.iv_photo);
    }

    private void addActionBar() {


        View customActionBarView = LayoutInflater.from(getActivity()).inflate(
                R.layout.custom_actionbar_main_fragment, null);
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // show() makes the bar visible even if an earlier screen hid it.
        actionBar.show();
        actionBar.setCustomView(customActionBarView);
        TextView textViewActionBarTitle = customActionBarView.findViewById(R.id.action_bar_title);
        textViewActionBarTitle.setText(getString(R.string.product_image));

        // The country button is hidden, as on the category screen.
        ImageButton imageButton = customActionBarView.findViewById(R.id.imageButtonCountry);
        imageButton.setVisibility(View.INVISIBLE);

    }

    /**
     * Ion loads the image asynchronously from the application-wide record's large image URL and
     * places the bitmap in photoView, with null passed for both the load and fade-in animations.
     */
    private void setData() {

        Ion.with(getActivity())
                .load(MainApplication.getApplicationObject().records.getPrimaryImageLarge())
                .withBitmap()
                .placeholder(0)
                .error(0)
                .animateLoad(null)
                .animateIn(null)
                .intoImageView(photoView);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
