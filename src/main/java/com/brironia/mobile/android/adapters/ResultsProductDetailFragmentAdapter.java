/*
 * Shows specification rows from two parallel string lists, with the key on the left and the value
 * on the right, both rendered as HTML. The row count comes from the key list alone, so the value
 * list must be at least as long or getView throws. Row backgrounds alternate between two colors by
 * position.
 */
package com.brironia.mobile.android.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brironia.mobile.android.columngenie.R;

import java.util.List;

public class ResultsProductDetailFragmentAdapter extends BaseAdapter {
	
	private Activity activity;
	
	/**
	 * Keys and values are matched by index: key i is shown beside value i.
	 */
	private List<String> arrayListSpecPropertiesKey;
	private List<String> arrayListSpecPropertiesValue;
	
	// Constructor which takes activity and the lists of keys and values which will be set in ListView
	public ResultsProductDetailFragmentAdapter(Activity activity, List<String> arrayListSpecPropertiesKey, List<String> arrayListSpecPropertiesValue) {
		this.activity = activity;
		this.arrayListSpecPropertiesKey = arrayListSpecPropertiesKey;
		this.arrayListSpecPropertiesValue = arrayListSpecPropertiesValue;		
	} // Constructor ///////////////////////////////

	@Override
	public int getCount() {
		// A null key list counts as empty.
		return arrayListSpecPropertiesKey != null ? arrayListSpecPropertiesKey.size() : 0;
	} // getCount ////////////////////////////////

	@Override
	public String getItem(int position) {
		// Always an empty string; getView reads the two lists directly instead of calling this.
		return "";
	} // getItem //////////////////////////////////

	@Override
	public long getItemId(int position) {
		return 0;
	} // getItemId ///////////////////////////////

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		
		// contentView is not scrapped yet, lets create it
		if (contentView == null)
			contentView = LayoutInflater.from(activity).inflate(R.layout.results_product_detail_row_fragment, parent, false);
		
		TextView textViewLeft = ViewHolder.get(contentView, R.id.textViewLeft);
		TextView textViewRight = ViewHolder.get(contentView, R.id.textViewRight);
		
		String keyForCurrentPosition = arrayListSpecPropertiesKey.get(position);
		// Throws if the value list is shorter than the key list.
		String valueForCurrentPosition = arrayListSpecPropertiesValue.get(position);
		
		textViewLeft.setText(Html.fromHtml(keyForCurrentPosition));
		textViewRight.setText(Html.fromHtml(valueForCurrentPosition));
		
		// Alternative view by background color
		if (position % 2 == 0)
			contentView.setBackgroundColor(activity.getResources().getColor(R.color.result_product_detail_fragment_listViewProductDetail_alternative_color1));
		else
			contentView.setBackgroundColor(activity.getResources().getColor(R.color.result_product_detail_fragment_listViewProductDetail_alternative_color2));		
		
		return contentView;
	} // getView /////////////////////////////////
	
	

} // ResultsProductDetailFragmentAdapter class ///////////////
