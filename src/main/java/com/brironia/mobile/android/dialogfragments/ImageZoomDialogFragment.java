/*
 * Shows the large image of the product currently held in the application object's records, inside
 * an alert dialog titled with the product_image string. onCreateDialog inflates the layout, finds
 * the PhotoView and starts an Ion bitmap load into it, then builds the dialog. The image therefore
 * comes from whatever records holds when the dialog is created.
 */
package com.brironia.mobile.android.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.koushikdutta.ion.Ion;
import com.brironia.mobile.android.columngenie.MainApplication;
import com.brironia.mobile.android.columngenie.R;

import uk.co.senab.photoview.PhotoView;

public class ImageZoomDialogFragment extends DialogFragment {
	private PhotoView photoView;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The root is null because the builder attaches this view to the dialog through setView.
		View view = getActivity().getLayoutInflater().inflate(R.layout.image_zoom_fragment, null);
		initializeProcess(view);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.product_image));
		builder.setView(view);
		return builder.create();
	}
	/**
	 * Initialize process
	 * @param view
	 */
	private void initializeProcess(View view) {
		// photoView must be assigned before setData runs, because the Ion load targets it.
		findViewById(view);
		setData();
	}
	/**
	 * View and set Id
	 * @param view
	 */
	private void findViewById(View view) {
		photoView = view.findViewById(R.id.iv_photo);
		
	}
	/**
	 * Set data
	 */
	private void setData() {
		//Load the large product image into the image view with Ion
		Ion.with(getActivity())
		.load(MainApplication.getApplicationObject().records.getPrimaryImageLarge()).
		withBitmap().placeholder(0).error(0).animateLoad(null).animateIn(null).
		intoImageView(photoView);
	}
}
