/*
 * Fills rows of a list from Records objects, each row showing an HTML title plus up to five
 * entries from the record's map, in one of two row styles picked by the layout id given to the
 * constructor. getView reuses or inflates the row, then sends it to the table or list fill method.
 * The table style writes values into five fixed slots. The list style starts an Ion image load,
 * hides every key, value and colon view, then reveals and fills one triple per map entry. All
 * views are found through ViewHolder.get on the row view, and in both styles entries past the
 * fifth are not shown.
 */
package com.brironia.mobile.android.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.brironia.mobile.android.columngenie.R;
import com.brironia.mobile.android.models.Records;

import java.util.List;
import java.util.Map;

public class ResultsFragmentAdapter extends BaseAdapter {
	
	/**
	 * Row layout resource id, used for inflating and also as the switch between styles: only
	 * R.layout.results_fragment_table_row gets the table fill, any other id gets the list fill.
	 */
	private int layout;
	private Activity activity;
	/**
	 * May be null; getCount then reports 0, so getView and getItem are not reached for a null
	 * list.
	 */
	private List<Records> listOfRecords;
	
	// Constructors which takes activity, row layout and list of records
	public ResultsFragmentAdapter(Activity activity, int layout, List<Records> listOfRecords) {
		this.activity = activity;
		this.layout = layout;
		this.listOfRecords = listOfRecords;
	} // Construtors /////////////////////////////

	@Override
	public int getCount() {
		// A null list counts as empty rather than throwing.
		return listOfRecords != null ? listOfRecords.size() : 0;
	} // getCount ////////////////////////////////

	@Override
	public Records getItem(int position) {
		// Position must be within 0 to getCount() - 1, otherwise List.get throws.
		return listOfRecords.get(position);
	} // getItem /////////////////////////////////

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	} // getItemId ///////////////////////////////

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		
		// contentView is not scrapped yet, lets create it
		if (contentView == null)
			contentView = LayoutInflater.from(activity).inflate(layout, parent, false);
		
		// Gets Records object from current position
		Records records = getItem(position);
		
		// Inflate each row with content according to layout
		if (layout == R.layout.results_fragment_table_row)
			setDataInTableFormat(contentView, records);
		else
			setDataInListFormat(contentView, records);
			
		// The same view that came in, when recycled, is handed back after being refilled.
		return contentView;
	} // getView /////////////////////////////////
	
	// Inflate each content row result with data in Table row result
	private void setDataInTableFormat(View contentView, Records records) {		
		
		// Get all views 
		TextView textViewProductTitle = ViewHolder.get(contentView, R.id.textViewProductTitle);
		TextView textView1 = ViewHolder.get(contentView, R.id.textView1);
		TextView textView2 = ViewHolder.get(contentView, R.id.textView2);
		TextView textView3 = ViewHolder.get(contentView, R.id.textView3);
		TextView textView4 = ViewHolder.get(contentView, R.id.textView4);
		TextView textView5 = ViewHolder.get(contentView, R.id.textView5);
		
		// All five slots are hidden first because a recycled row may still show an older record's
		// values; a row that held 5 values and is reused for a record with 2 entries would
		// otherwise keep slots 3 to 5 showing. INVISIBLE keeps each slot's space, unlike the GONE
		// used in the list style.
		textView1.setVisibility(LinearLayout.INVISIBLE);
		textView2.setVisibility(LinearLayout.INVISIBLE);
		textView3.setVisibility(LinearLayout.INVISIBLE);
		textView4.setVisibility(LinearLayout.INVISIBLE);
		textView5.setVisibility(LinearLayout.INVISIBLE);
		
		// Set product title
		textViewProductTitle.setText(Html.fromHtml(records.getProductTitle()));
		
		// One-based slot number that follows the iteration order of the map from getLinkedHashMap.
		int count = 1;
		// Loop through all key and value
		for (Map.Entry<String, String> entry : records.getLinkedHashMap().entrySet()) {		
			
			String value = entry.getValue();
			
			if (count == 1) {
				textView1.setVisibility(LinearLayout.VISIBLE);
				textView1.setText(value);				
			} else if (count == 2) {
				textView2.setVisibility(LinearLayout.VISIBLE);
				textView2.setText(value);
			} else if (count == 3) {
				textView3.setVisibility(LinearLayout.VISIBLE);
				textView3.setText(value);				
			} else if (count == 4) {
				textView4.setVisibility(LinearLayout.VISIBLE);
				textView4.setText(value);
			} else if (count == 5) {
				textView5.setVisibility(LinearLayout.VISIBLE);
				textView5.setText(value);
			}
			// The counter keeps rising past 5, and later counts match no branch; with 7 entries,
			// slots 1 to 5 get entries one to five and counts 6 and 7 do nothing.
			count++;
		} // Loop through all key and value ///////////
		
	} // setDataInTableFormat ////////////////////////
	
	// Inflate each content row result with data in list row result
	private void setDataInListFormat(View contentView, Records records) {
		
		// Set primary image of current product
		ImageView imageViewPrimary = ViewHolder.get(contentView, R.id.imageViewPrimary);
		
		// Fetches primary image asynchronously; placeholder and error images are set
		// through the corresponding builder calls.
		if (records.getPrimaryImage() != null) {			
			// The request finishes asynchronously, so the bitmap may land in imageViewPrimary
			// after getView has returned.
			Ion.with(activity)
					  .load(records.getPrimaryImage())
					  .withBitmap()
					  .placeholder(0)
					  .error(0)				  
					  .animateLoad(null)
					  .animateIn(null)
					  .intoImageView(imageViewPrimary);
			
			// Visibility is set in both branches because a recycled row may carry the state left
			// by a record with or without an image.
			imageViewPrimary.setVisibility(ImageView.VISIBLE);
		} else
			imageViewPrimary.setVisibility(ImageView.GONE);
		
		// We iterate through all keys and values of LinkedHashMap of a single Records Object
		
		// First hide all visibility of TextView program wise because 
		// in list before setting recyclable set empty views
		hideAllTextView(contentView);
		
		// One-based index handed to setDataInTextView, which fills only indexes 1 to 5.
		int countOfLoop = 1;
		for (Map.Entry<String, String> entry : records.getLinkedHashMap().entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();

			// Relies on hideAllTextView having run first, since this call only makes views visible
			// and never hides them.
			setDataInTextView(contentView, countOfLoop, key, value);
			countOfLoop++;
		}
		
		// Title is parsed as HTML, so markup in the product title is rendered rather than shown as
		// text.
		TextView textViewProductTitle = ViewHolder.get(contentView, R.id.textViewProductTitle);
		textViewProductTitle.setText(Html.fromHtml(records.getProductTitle()));
	} // setDataInListFormat ////////////////////////
	
	
	// Shows key, value and colon TextViews of the entry at the given index (1 to 5);
	// other indexes are ignored
	private void setDataInTextView(View contentView, int countOfLoop, String key, String value) {
		
		// The cases differ only in view ids; a sixth slot would need a case here, views in
		// hideAllTextView and matching ids in the layout.
		switch (countOfLoop) {
			case 1:
				TextView textViewKey1 = ViewHolder.get(contentView, R.id.textViewKey1);
				TextView textViewValue1 = ViewHolder.get(contentView, R.id.textViewValue1);
				TextView textViewColon1 = ViewHolder.get(contentView, R.id.textViewColon1);
				
				setDataInTextView(textViewKey1, key);
				setDataInTextView(textViewValue1, value);
				// Null makes the colon view visible while keeping the text it already holds.
				setDataInTextView(textViewColon1, null);
				break;
				
			case 2:
				TextView textViewKey2 = ViewHolder.get(contentView, R.id.textViewKey2);
				TextView textViewValue2 = ViewHolder.get(contentView, R.id.textViewValue2);
				TextView textViewColon2 = ViewHolder.get(contentView, R.id.textViewColon2);
				
				setDataInTextView(textViewKey2, key);
				setDataInTextView(textViewValue2, value);
				setDataInTextView(textViewColon2, null);
				break;
				
			case 3:
				TextView textViewKey3 = ViewHolder.get(contentView, R.id.textViewKey3);
				TextView textViewValue3 = ViewHolder.get(contentView, R.id.textViewValue3);
				TextView textViewColon3 = ViewHolder.get(contentView, R.id.textViewColon3);
				
				setDataInTextView(textViewKey3, key);
				setDataInTextView(textViewValue3, value);
				setDataInTextView(textViewColon3, null);
				break;
				
			case 4:
				TextView textViewKey4 = ViewHolder.get(contentView, R.id.textViewKey4);
				TextView textViewValue4 = ViewHolder.get(contentView, R.id.textViewValue4);
				TextView textViewColon4 = ViewHolder.get(contentView, R.id.textViewColon4);
				
				setDataInTextView(textViewKey4, key);
				setDataInTextView(textViewValue4, value);
				setDataInTextView(textViewColon4, null);
				break;
				
			case 5:
				TextView textViewKey5 = ViewHolder.get(contentView, R.id.textViewKey5);
				TextView textViewValue5 = ViewHolder.get(contentView, R.id.textViewValue5);
				TextView textViewColon5 = ViewHolder.get(contentView, R.id.textViewColon5);
				
				setDataInTextView(textViewKey5, key);
				setDataInTextView(textViewValue5, value);
				setDataInTextView(textViewColon5, null);
				break;				
		}
	} // setDataInTextView //////////////////////
	
	// Set data to each TextView for list row result
	private void setDataInTextView(TextView textView, String data) {
		// Visibility is set before the null check, so a null still reveals the view.
		textView.setVisibility(TextView.VISIBLE);
		
		// With null the view keeps its current text; the colon calls depend on this.
		if (data != null)
			textView.setText(Html.fromHtml(data));
	} // setDataInTextView ///////////////////////
	
	// Set all TextView visibility to gone
	private void hideAllTextView(View contentView) {
		// GONE removes the views from layout, so list rows with fewer entries collapse instead of
		// leaving gaps.
		TextView textViewKey1 = ViewHolder.get(contentView, R.id.textViewKey1);
		TextView textViewKey2 = ViewHolder.get(contentView, R.id.textViewKey2);
		TextView textViewKey3 = ViewHolder.get(contentView, R.id.textViewKey3);
		TextView textViewKey4 = ViewHolder.get(contentView, R.id.textViewKey4);
		TextView textViewKey5 = ViewHolder.get(contentView, R.id.textViewKey5);
		
		textViewKey1.setVisibility(TextView.GONE);
		textViewKey2.setVisibility(TextView.GONE);
		textViewKey3.setVisibility(TextView.GONE);
		textViewKey4.setVisibility(TextView.GONE);
		textViewKey5.setVisibility(TextView.GONE);
		
		TextView textViewValue1 = ViewHolder.get(contentView, R.id.textViewValue1);
		TextView textViewValue2 = ViewHolder.get(contentView, R.id.textViewValue2);
		TextView textViewValue3 = ViewHolder.get(contentView, R.id.textViewValue3);
		TextView textViewValue4 = ViewHolder.get(contentView, R.id.textViewValue4);
		TextView textViewValue5 = ViewHolder.get(contentView, R.id.textViewValue5);
		
		textViewValue1.setVisibility(TextView.GONE);
		textViewValue2.setVisibility(TextView.GONE);
		textViewValue3.setVisibility(TextView.GONE);
		textViewValue4.setVisibility(TextView.GONE);
		textViewValue5.setVisibility(TextView.GONE);
		
		TextView textViewColon1 = ViewHolder.get(contentView, R.id.textViewColon1);
		TextView textViewColon2 = ViewHolder.get(contentView, R.id.textViewColon2);
		TextView textViewColon3 = ViewHolder.get(contentView, R.id.textViewColon3);
		TextView textViewColon4 = ViewHolder.get(contentView, R.id.textViewColon4);
		TextView textViewColon5 = ViewHolder.get(contentView, R.id.textViewColon5);
		
		textViewColon1.setVisibility(TextView.GONE);
		textViewColon2.setVisibility(TextView.GONE);
		textViewColon3.setVisibility(TextView.GONE);
		textViewColon4.setVisibility(TextView.GONE);
		textViewColon5.setVisibility(TextView.GONE);
	} // hideAllTextView //////////////////////////

} // ResultsFragmentAdapter class ////////////
