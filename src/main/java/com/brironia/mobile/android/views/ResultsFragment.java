/*
 * Shows product search results from a browse endpoint in a paging list, with sorting, filtering,
 * emailing and, on tablets, a switch between row and table layouts. onCreateView finds the views
 * and attaches listeners through initializeProcess, then fetches data or re-renders data it
 * already holds. loadDataFromServer clears resultData, shows the progress HUD and requests the URL
 * through Ion; the callback parses the JSON, renders it with setContents, refreshes an open refine
 * dialog and dismisses the HUD. Sorting, paging and filtering all reuse loadDataFromServer,
 * relying on fields kept between calls: key/value, rppValue, selectedPositionOfSortBy,
 * scrollPosition and currentLayout. Most handlers do nothing while the HUD is showing.
 */
package com.brironia.mobile.android.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.brironia.mobile.android.adapters.RefineResultsDialogFragmentAdapter;
import com.brironia.mobile.android.adapters.ResultsFragmentAdapter;
import com.brironia.mobile.android.columngenie.MainActivity;
import com.brironia.mobile.android.columngenie.MainApplication;
import com.brironia.mobile.android.columngenie.R;
import com.brironia.mobile.android.constants.Constants;
import com.brironia.mobile.android.dialogfragments.RefineResultsDialogFragment;
import com.brironia.mobile.android.dialogfragments.SortDialogRadioFragment;
import com.brironia.mobile.android.models.CountryData;
import com.brironia.mobile.android.models.Records;
import com.brironia.mobile.android.models.ResultData;
import com.brironia.mobile.android.util.Util;
import com.brironia.mobile.android.widgets.CustomFragmentWithBackMethod;
import com.brironia.mobile.android.widgets.LoadMoreListView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Receives the sort dialog's choice through AlertPositiveListener.onPositiveClick, because it sets
 * itself as that dialog's target fragment.
 */
public class ResultsFragment extends CustomFragmentWithBackMethod implements SortDialogRadioFragment.AlertPositiveListener {

	private LoadMoreListView listViewResults;
	private TextView textViewCountResults;
	private ImageButton imageButtonEmail;
	private Button buttonSort;
	private Button buttonFilterResults;
	private TextView textViewError;
	private ExpandableListView expandableListView;
	private RefineResultsDialogFragmentAdapter refineResultsDialogFragmentAdapter;
	private ResultsFragmentAdapter resultsFragmentAdapter;
	/**
	 * Index into R.array.sortByArray. Its parity picks the order: even gives "asc" and odd gives
	 * "dsc", so 3 requests descending. The sort field itself is always productTitle.
	 */
	private int selectedPositionOfSortBy = 0;
	private ResultData resultData;
	/**
	 * key and value form an optional extra query parameter. They are kept so that sort and paging
	 * reloads repeat the same filter.
	 */
	private String key;
	private String value;
	
	/**
	 * Passed to setTargetFragment; onPositiveClick ignores any other request code.
	 */
	private static int SORT_BY_REQUEST_CODE = 1;
	
	/**
	 * Results-per-page sent as "rpp". Load-more raises it by 10 and requests the whole list again,
	 * rather than fetching a next page.
	 */
	private String rppValue = "10";
	/**
	 * Row to scroll back to after a reload, set to the previous page size before each load-more.
	 */
	private int scrollPosition;
	private View tableHeader;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;
	private SegmentedGroup segmentedGroup;
	/**
	 * Row layout given to ResultsFragmentAdapter. When it is the table layout, the list also has
	 * tableHeader at position 0.
	 */
	private int currentLayout = R.layout.results_row_fragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.results_fragment, container, false);
		
		initializeProcess(view);
		
		return view;
	}

	private void initializeProcess(View view) {
		findViewById(view);
		addActionBar();
		addItemClickListenerOfListView();
		addOnClickListenerOfButtonSort();
		addOnClickListenerOfButtonFilterResults();
		addOnCheckedChangedListenerForSegmentGroup();
		
		// Restores the default row layout if the field was ever left at 0, since the adapter needs
		// a real layout id.
		if(currentLayout == 0) {
			currentLayout = R.layout.results_row_fragment;
		}
		
		// If this instance already holds results, for example on returning from the detail screen
		// through the back stack, they are shown again without a network call.
		if(resultData == null) {
			loadDataFromServer(key, value);
		} else {
			setContents();
		}
	}
	 
	private void addOnCheckedChangedListenerForSegmentGroup() {
		if(segmentedGroup != null) {
			segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Ignores layout switches until results with records exist and no request is
					// in flight.
					if(resultData != null && resultData.getResults() != null && !resultData.getResults().getRecords().isEmpty()) {
						if(!SVProgressHUD.isShowing(getActivity())) {
							if(checkedId == R.id.radioButtonTable) {
								currentLayout = R.layout.results_fragment_table_row;
								// Adding the header shifts every list position by one, which the
								// item click listener makes up for.
								listViewResults.addHeaderView(tableHeader);
								setValuesInHeader();
							} else {
								currentLayout = R.layout.results_row_fragment;
								listViewResults.removeHeaderView(tableHeader);
							}
							
							if(listViewResults != null) {
								// A new adapter is needed because the row layout id is fixed when
								// the adapter is built.
								resultsFragmentAdapter = new ResultsFragmentAdapter(getActivity(), currentLayout, resultData.getResults().getRecords());
								listViewResults.setAdapter(resultsFragmentAdapter);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Labels the table header with the column names, taken as the keys of the first record's
	 * LinkedHashMap in insertion order. All five labels are hidden first, and then one is shown
	 * per key. With three keys, textView1 to textView3 are shown and textView4 and textView5 stay
	 * hidden; keys beyond the fifth are skipped.
	 */
	private void setValuesInHeader() {
		if(resultData != null && resultData.getResults() != null && !resultData.getResults().getRecords().isEmpty()) {
			textView1.setVisibility(View.INVISIBLE);
			textView2.setVisibility(View.INVISIBLE);
			textView3.setVisibility(View.INVISIBLE);
			textView4.setVisibility(View.INVISIBLE);
			textView5.setVisibility(View.INVISIBLE);
			
			Records records = resultData.getResults().getRecords().get(0);
			int count = 1;
			String key;
			for(Map.Entry<String, String> entry: records.getLinkedHashMap().entrySet()) {
				key = entry.getKey();
				if(count == 1) {
					textView1.setVisibility(View.VISIBLE);
					textView1.setText(key);
				} else if(count == 2) {
					textView2.setVisibility(View.VISIBLE);
					textView2.setText(key);
				} else if(count == 3) {
					textView3.setVisibility(View.VISIBLE);
					textView3.setText(key);
				} else if(count == 4) {
					textView4.setVisibility(View.VISIBLE);
					textView4.setText(key);
				} else if(count == 5) {
					textView5.setVisibility(View.VISIBLE);
					textView5.setText(key);
				}
				count ++;
			}
		}
	}

	private void addOnClickListenerOfButtonSort() {
		if(buttonSort != null && !SVProgressHUD.isShowing(getActivity())) {
			buttonSort.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(resultData != null) {
						FragmentManager fragmentManager = getFragmentManager();
						SortDialogRadioFragment alert = new SortDialogRadioFragment();
						// The target fragment lets the dialog report the chosen position back to
						// onPositiveClick with SORT_BY_REQUEST_CODE.
						alert.setTargetFragment(ResultsFragment.this, SORT_BY_REQUEST_CODE); 
						Bundle bundle = new Bundle();
						// The current index is passed so that the dialog opens with the active
						// sort preselected.
						bundle.putInt("selection_position", selectedPositionOfSortBy);
						bundle.putString("title", getResources().getString(R.string.sort));
						bundle.putStringArray("data", getResources().getStringArray(R.array.sortByArray));
						alert.setArguments(bundle);
						alert.show(fragmentManager, SortDialogRadioFragment.class.getName());
					}
				}
			});
		}
	}

	/**
	 * Method to get the callback if SORT BY is selected
	 * 
	 * It will load data from server
	 * 
	 * @param selectedPosition
	 */
	@Override
	public void onPositiveClick(int requestCode, int selectedPosition) {
		if(requestCode == SORT_BY_REQUEST_CODE) {
			selectedPositionOfSortBy = selectedPosition;
			// Reloads with the stored filter and keeps the current rppValue, so the number of
			// loaded rows stays the same under the new order.
			loadDataFromServer(key, value);
		}
	}
	
	private void addOnClickListenerOfButtonFilterResults() {
		if(buttonFilterResults != null && !SVProgressHUD.isShowing(getActivity())) {
			buttonFilterResults.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(resultData != null) {
						FragmentManager fragmentManager = getFragmentManager();
						RefineResultsDialogFragment refineResultsDialogFragment = new RefineResultsDialogFragment();
						refineResultsDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
						refineResultsDialogFragment.show(fragmentManager, RefineResultsDialogFragment.class.getName());
						
					}
				}
			});
		}
	}

	/**
	 * Callers such as the sort and paging handlers pass the stored key and value so the current
	 * filter is kept. Clearing resultData first makes every handler that checks it do nothing
	 * until a response has been parsed.
	 */
	public void loadDataFromServer(String key, String value) {
		resultData = null;
		this.key = key;
		this.value = value;
		
		SVProgressHUD.showWithMaskType(getActivity(), SVProgressHUD.SVProgressHUDMaskType.None);
		
		// Country and language codes come from the application's latest country selection and are
		// sent in lower case.
		CountryData countryData = MainApplication.getApplicationObject().getCountryDataObject(MainApplication.getApplicationObject().getLatestPositionOfCountryData());
		// getArguments() must be non-null here, and "synonym" is sent as the search term.
		String synonym = getArguments().getString("synonym");
		
		HashMap<String, String> hashMapParameters = new HashMap<String, String>();
		
		hashMapParameters.put("rpp", rppValue);
		hashMapParameters.put("selectortool", "LC_Column_Selector_Tool");
		hashMapParameters.put("synonym", synonym);
		hashMapParameters.put("countryCode", countryData.getCountryCode().toLowerCase());
		hashMapParameters.put("language", countryData.getLanguageCode().toLowerCase());
		hashMapParameters.put("showitems", "true");
		
		// For example, selectedPositionOfSortBy 0 or 2 sends "asc", and 1 sends "dsc".
		if(selectedPositionOfSortBy%2 == 0) {
			hashMapParameters.put("sortByOrder", "asc");
		} else {
			hashMapParameters.put("sortByOrder", "dsc");
		}
		
		hashMapParameters.put("sortBy", "productTitle");
		
		String URL = Util.prepareUrl("http://www.shop.example/mobile/browse?", hashMapParameters);
		if(URL != null && !URL.isEmpty()) {
			if(this.key != null && this.value != null && !this.key.isEmpty() && !this.value.isEmpty()) {
				// The filter is added only when both key and value are non-empty, as key=value
				// after the query built by Util.prepareUrl.
				URL = URL + "&" + this.key + "=" + this.value;
			}
			System.out.println("url==" + URL);
			Ion.with(getActivity().getApplicationContext()).load(URL)
			.setTimeout(Constants.SIXTY_SECONDS).asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
				
				@Override
				public void onCompleted(Exception exception, Response<String> response) {
					// On a request failure, a null response or a null body, the HUD is dismissed
					// and the list's load-more state is completed. setContents is not called, so
					// the previous views stay on screen while resultData stays null.
					if(exception != null) {
						SVProgressHUD.dismiss(getActivity());
						listViewResults.onLoadMoreComplete();
					} else {
						if(response == null) {
							SVProgressHUD.dismiss(getActivity());
							listViewResults.onLoadMoreComplete();
						} else {
							String json = response.getResult();
							if(json == null) {
								SVProgressHUD.dismiss(getActivity());
								listViewResults.onLoadMoreComplete();
							} else {
								// Invalid JSON or a JSONException leaves resultData null from the
								// reset above, and setContents then shows the error text.
								if(Util.isJSONValid(json)) {
									try {
										resultData = ResultData.parseJSON(json);
									} catch (JSONException e) {
									}
								}
								setContents();
								// After a filter reload, a refine dialog that is still open (found
								// by its class-name tag) rebuilds its list to match the new
								// results.
								if(ResultsFragment.this.key != null && ResultsFragment.this.value != null && getFragmentManager() != null) {
									FragmentManager fragmentManager = getFragmentManager();
									RefineResultsDialogFragment refineResultsDialogFragment = (RefineResultsDialogFragment) fragmentManager.findFragmentByTag(RefineResultsDialogFragment.class.getName());
									if(refineResultsDialogFragment != null) {
										refineResultsDialogFragment.reinitializeExpandableListView();
									}
								}
								SVProgressHUD.dismiss(getActivity());
								// Completes the load-more so the list can trigger paging again.
								listViewResults.onLoadMoreComplete();
							}
						}
					}
				}
			});
		}
	}

	private void addActionBar() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_results_fragment, null);
		// The hosting activity must be a MainActivity, since its support action bar is replaced
		// with a custom title bar.
		ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.show();
		actionBar.setCustomView(view);
		
		String title = "";
		Bundle bundle = getArguments();
		if(bundle != null) {
			title = bundle.getString("title");
		}
		
		TextView textViewTitle = view.findViewById(R.id.action_bar_title);
		textViewTitle.setText(title);
		
		// The email button lives in the action bar view, not in the fragment layout, so it is
		// found here.
		imageButtonEmail = view.findViewById(R.id.imageButtonEmail);
		imageButtonEmail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Emails only when records exist and no request is in flight. The body is HTML
				// built by Util.getSimpleHtmlBody and converted with Html.fromHtml.
				if(resultData != null && resultData.getResults() != null && !resultData.getResults().getRecords().isEmpty()) {
					if(!SVProgressHUD.isShowing(getContext())) {
						String message = Util.getSimpleHtmlBody(resultData.getResults().getRecords());
						String subject = getString(R.string.email_subject_message);
						Intent email = new Intent(Intent.ACTION_SEND);
						email.putExtra(Intent.EXTRA_SUBJECT, subject);
						email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message));
						
						//need this to prompts email client only
						email.setType("message/rfc822");
						
						startActivity(Intent.createChooser(email, getString(R.string.email_client)));
					}
				}
			}
		});
		
	}
	
	/**
	 * Builds an HTML email body with one block per record: title, catalog number, a table of
	 * specifications and a product link. The style sheet alternates row backgrounds by odd and
	 * even rows. It needs resultData with results to be present.
	 */
	private String getBody() {
		StringBuilder body = new StringBuilder();
		body.append("<html><body><style>.TFTable tr{background:#FFFFFF;} .TFTable tr:nth-child(odd){background:#FFFFFF;} .TFTable tr:nth-child(even){background:#F2F2F2;}</style>" + getString(R.string.email_content_header_message) + "<BR><BR>");
		
		String tableFormat = "<b>%s</b><BR>Catalog Number: <b>%s</b><BR><table border=1 bordercolor=#d3d3d3 cellspacing=0 cellpadding=0 class=TFTable>%s</table><BR><a href=%s>%s</a><BR><BR><BR>";
		
		for(Records records : resultData.getResults().getRecords()) {
			body.append(String.format(tableFormat, records.getProductTitle(), records.getProductSAPID(), getPrepareSpecificationText(records), getProductStringUrl(records.getProductPageUrl()), getString(R.string.product_url_link_text)));
		}
		
		body.append("</body></html>");
		
		return body.toString();
	}
	
	/**
	 * Puts the record's page path into the fixed product page URL pattern.
	 */
	private String getProductStringUrl(String partOfUrl) {
		return String.format("https://www.shop.example/en/product/%s.html", partOfUrl);
	}

	/**
	 * Pairs spec keys and values by index into table rows. The value list must hold at least as
	 * many entries as the key list, or get(i) throws IndexOutOfBoundsException.
	 */
	private String getPrepareSpecificationText(Records records) {
		StringBuilder stringBuilder = new StringBuilder();
		String format = "<tr><td>%s</td><td>%s</td></tr>";
		
		List<String> arrayListSpecPropertiesKey = records.getArrayListSpecPropertiesKey();
		List<String> arrayListSpecPropertiesValue = records.getArrayListSpecPropertiesValue();
		
		for(int i=0; i<arrayListSpecPropertiesKey.size(); i++) {
			stringBuilder.append(String.format(format, arrayListSpecPropertiesKey.get(i), arrayListSpecPropertiesValue.get(i)));
		}
		
		return stringBuilder.toString();
	}

	private void setContents() {
		// Skips rendering when the fragment is no longer attached, which can happen when a network
		// callback arrives late.
		if(getActivity() != null) {
			if(resultData != null && resultData.getResults() != null && !resultData.getResults().getRecords().isEmpty()) {
				// Tablets show the refine list inline with the layout switch, while phones show a
				// filter button that opens the refine dialog.
				if(Util.isTablet()) {
					segmentedGroup.setVisibility(View.VISIBLE);
					
					refineResultsDialogFragmentAdapter = new RefineResultsDialogFragmentAdapter(getActivity(), expandableListView); 
					
					expandableListView.setAdapter(refineResultsDialogFragmentAdapter);
					// Reopens the refine groups saved in application state: group 0 if flagged,
					// and the group for lastDimId.
					if(MainApplication.getApplicationObject().isPostionZeroExpanded) {
						refineResultsDialogFragmentAdapter.onGroupExpanded(0);
					}
					refineResultsDialogFragmentAdapter.onGroupExpanded(refineResultsDialogFragmentAdapter.getGroupPosition(MainApplication.getApplicationObject().lastDimId));
				} else {
					buttonFilterResults.setVisibility(View.VISIBLE);
				}
				textViewCountResults.setVisibility(View.VISIBLE);
				imageButtonEmail.setVisibility(View.VISIBLE);
				listViewResults.setVisibility(View.VISIBLE);
				buttonSort.setVisibility(View.VISIBLE);
				textViewError.setVisibility(View.INVISIBLE);
				
				// Shows the server's total record count, not the number of rows loaded so far.
				textViewCountResults.setText(resultData.getNoOfRecords() + " " + getString(R.string.results_fragment_string_results));
				
				resultsFragmentAdapter = new ResultsFragmentAdapter(getActivity(), currentLayout, resultData.getResults().getRecords());
				listViewResults.setAdapter(resultsFragmentAdapter);
				
				// The selection is delayed 100 ms so it runs after the list has taken the new
				// adapter. After the first load-more, this scrolls to row 10, where the new rows
				// start.
				new Handler().postDelayed(new Runnable() {
					 
					@Override
					public void run() {
						listViewResults.setSelection(scrollPosition);
					}
				}, 100);
			} else {
				if(Util.isTablet()) {
					segmentedGroup.setVisibility(View.INVISIBLE);
				} else {
					buttonFilterResults.setVisibility(View.INVISIBLE);
				}
				textViewCountResults.setVisibility(View.INVISIBLE);
				imageButtonEmail.setVisibility(View.INVISIBLE);
				listViewResults.setVisibility(View.INVISIBLE);
				buttonSort.setVisibility(View.INVISIBLE);
				textViewError.setVisibility(View.VISIBLE);
			}
		}
		
	}

	/**
	 * Tablet-only views, namely the expandable list, segmented group and table header, stay null
	 * on phones, and buttonFilterResults stays null on tablets. Every later use of them is behind
	 * a Util.isTablet check.
	 */
	private void findViewById(View view) {
		listViewResults = view.findViewById(R.id.listViewResults);
		textViewCountResults = view.findViewById(R.id.textViewCountResults);
		buttonSort = view.findViewById(R.id.buttonSort);
		textViewError = view.findViewById(R.id.textViewError);
		textViewError.setVisibility(View.INVISIBLE);
		
		if(Util.isTablet()) {
			expandableListView = view.findViewById(R.id.expandableListView);
			segmentedGroup = view.findViewById(R.id.segmentedGroup);
			
			// The header is inflated once and reused each time the table layout is added or
			// removed.
			tableHeader = LayoutInflater.from(getActivity()).inflate(R.layout.results_fragments_table_header, null, false);
			textView1 = tableHeader.findViewById(R.id.textView1);
			textView2 = tableHeader.findViewById(R.id.textView2);
			textView3 = tableHeader.findViewById(R.id.textView3);
			textView4 = tableHeader.findViewById(R.id.textView4);
			textView5 = tableHeader.findViewById(R.id.textView5);
		} else {
			buttonFilterResults = view.findViewById(R.id.buttonFilterResults);
		}
		
	}

	private void addItemClickListenerOfListView() {
		if(listViewResults != null) {
			listViewResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(!SVProgressHUD.isShowing(getActivity()) && resultData != null) {
						// In table layout, position 0 is the header and is ignored. Other
						// positions are shifted down, so a tap on position 3 opens record 2.
						if(currentLayout == R.layout.results_fragment_table_row) {
							if(position == 0) {
								return;
							} else {
								--position;
							}
						}
						// The chosen record is handed to the detail screen through the application
						// object rather than through arguments.
						MainApplication.getApplicationObject().records = resultData.getResults().getRecords().get(position);
						
						ResultProductDetailFragment fragmentResultProductDetail = new ResultProductDetailFragment();
						fragmentResultProductDetail.setArguments(getArguments());
						
						FragmentManager fragmentManager = getFragmentManager();
						
				        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				        fragmentTransaction.replace(R.id.fragment_container, fragmentResultProductDetail, ResultProductDetailFragment.class.getName());
				        // Adding to the back stack keeps this instance alive, so going back reuses
				        // its resultData.
				        fragmentTransaction.addToBackStack(getClass().getName());
				        fragmentTransaction.commit();
					}
				}
			});
			
			listViewResults.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
				
				@Override
				public void onLoadMore() {
					// While a request is in flight the call is ignored; that request's callback
					// completes the load-more.
					if(!SVProgressHUD.isShowing(getActivity())) {
						if(resultData != null) {
							// noOfRecords must be numeric text. For example, with 25 records and
							// rpp 10, scrollPosition becomes 10 and rpp becomes 20, then rpp
							// becomes 30; at 30, which is at least 25, paging stops.
							int no_of_records = Integer.parseInt(resultData.getNoOfRecords());
							int rppInt = Integer.parseInt(rppValue);
							if(rppInt < no_of_records) {
								scrollPosition = rppInt;
								rppValue = String.valueOf(rppInt + 10);
								loadDataFromServer(key, value);
							} else {
								listViewResults.onLoadMoreComplete();
							}
						} else {
							listViewResults.onLoadMoreComplete();
						}
					}
				}
			});
		}
	}

	/**
	 * Method to get call setting its default value at this point
	 * 
	 * @see com.brironia.mobile.android.widgets.CustomFragmentWithBackMethod#onBackPressed()
	 */
	@Override
	public boolean onBackPressed() {
		//Setting tablet default values for expandable list view
		MainApplication.getApplicationObject().leftNavList = null;
		
		//Setting default value for ResultProductDetailFragment to null
		MainApplication.getApplicationObject().records = null;
		
		// Clearing the remembered refine group and the group-0 flag makes the next results screen
		// start with its refine list collapsed.
		MainApplication.getApplicationObject().lastDimId = null;
		
		MainApplication.getApplicationObject().isPostionZeroExpanded = false; 
		
		// Dismissing SVProcessHUD , if it is still shown;
		SVProgressHUD.dismiss(getActivity());
		
		return true;
	}
}
