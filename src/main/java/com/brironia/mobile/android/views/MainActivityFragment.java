/*
 * Shows the product dimensions fetched for the currently chosen country and leads from them to
 * deeper screens. When its view is built, it wires the list and the custom action bar, then either
 * requests the list over HTTP or reuses the one it already holds, depending on the country
 * positions kept in MainApplication. A progress HUD is shown while the request runs, and both tap
 * handlers do nothing while it is showing. Tapping a non-leaf item opens CategoryFragment, and the
 * flag button opens CountrySelectionFragment; both are added to the back stack. Pressing back
 * clears the stored previous country, so the next build of this view fetches again.
 */
package com.brironia.mobile.android.views;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.brironia.mobile.android.adapters.MainFragmentAdapter;
import com.brironia.mobile.android.columngenie.MainActivity;
import com.brironia.mobile.android.columngenie.MainApplication;
import com.brironia.mobile.android.columngenie.R;
import com.brironia.mobile.android.constants.Constants;
import com.brironia.mobile.android.models.CountryData;
import com.brironia.mobile.android.models.Dimensions;
import com.brironia.mobile.android.util.Util;
import com.brironia.mobile.android.widgets.CustomFragmentWithBackMethod;

import java.util.HashMap;
import java.util.List;

public class MainActivityFragment extends CustomFragmentWithBackMethod {

	private MainFragmentAdapter mainFragmentAdapter;
	private AbsListView listViewOrGridView;
	/**
	 * Stays null until a valid JSON response is parsed, and it survives view recreation. Its
	 * indexes match the adapter rows, so the click listener reads the tapped item by position.
	 */
	private List<Dimensions> listOfDimensions;

	public MainActivityFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.main_fragment, container, false);
		// This must run after inflation because every step looks up views inside the inflated
		// layout.
		initializeProcess(view);
		return view;
	}

	private void initializeProcess(View view) {
		findViewById(view);
		// Must come after findViewById, since the listener is attached only when the list view was
		// found.
		addItemClickListenerOfListView();
		addActionBar();
		// The list is fetched when the country changed since the last load or no list has come
		// yet. Returning here from the back stack reuses this same instance, so listOfDimensions
		// is still filled and is shown without a request.
		if (MainApplication.getApplicationObject().getLatestPositionOfCountryData() != MainApplication.getApplicationObject().getPreviousPositionOfCountryData() || listOfDimensions == null) {
			// Record the country before fetching so that, once the list has come, returning here
			// does not fetch it again.
			MainApplication.getApplicationObject().setPreviousPositionOfCountryData(MainApplication.getApplicationObject().getLatestPositionOfCountryData()); 
			loadDataFromServer();
		} else {
			setListViewContents();
		}
	}

	private void addItemClickListenerOfListView() {
		if (listViewOrGridView != null) {
			listViewOrGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A showing HUD means a request is still running, so taps are ignored until it
					// finishes.
					if (!SVProgressHUD.isShowing(getActivity())) {// Check the loading is in progress or not
						Dimensions dimensions = listOfDimensions.get(position);
						// Tapping a leaf item does nothing here.
						if (!dimensions.isLeaf()) {//means this is node only not a leaf.
							FragmentManager fragmentManager = getFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

							final Bundle bundle = new Bundle();
							// The tapped item's name and synonym are the only arguments the
							// category screen receives.
							bundle.putString("title", dimensions.getName());
							bundle.putString("synonym", dimensions.getSynonym());

							CategoryFragment categoryFragment = new CategoryFragment();
							categoryFragment.setArguments(bundle);

							fragmentTransaction.replace(R.id.fragment_container, categoryFragment, CategoryFragment.class.getName());
							// Pressing back on the category screen pops this transaction and
							// returns to this fragment.
							fragmentTransaction.addToBackStack(getClass().getName());
							fragmentTransaction.commit();
						}
					}
				}
			});
		}
	}

	private void setListViewContents() {
		// The activity check covers a response that arrives after the fragment has detached. An
		// empty or missing list leaves whatever adapter was set before.
		if (getActivity() != null && listOfDimensions != null && !listOfDimensions.isEmpty()) {
			mainFragmentAdapter = new MainFragmentAdapter(getActivity(), R.layout.main_row_fragment, listOfDimensions);
			listViewOrGridView.setAdapter(mainFragmentAdapter);
		}
	}

	private void findViewById(View view) {
		listViewOrGridView = view.findViewById(R.id.listViewOrGridView);
	}

	private void addActionBar() {
		// It is inflated with no parent and replaces the action bar's custom view each time this
		// view is built.
		View actionBar = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_main_fragment, null);
		ActionBar mActionBar = ((MainActivity) getActivity()).getSupportActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.show();
		mActionBar.setCustomView(actionBar);

		TextView textViewTitle = actionBar.findViewById(R.id.action_bar_title);
		textViewTitle.setText(getString(R.string.app_name));

		ImageButton imageButtonCountry = actionBar.findViewById(R.id.imageButtonCountry);
		// The flag comes from the latest country position, the same position loadDataFromServer
		// uses for its query.
		CountryData countryData = MainApplication.getApplicationObject().getCountryDataObject(MainApplication.getApplicationObject().getLatestPositionOfCountryData());
		imageButtonCountry.setImageResource(countryData.getFlagImageResource());

		imageButtonCountry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The country picker cannot be opened while a load is in progress.
				if (!SVProgressHUD.isShowing(getActivity())) {
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

					CountrySelectionFragment countrySelectionFragment = new CountrySelectionFragment();
					fragmentTransaction.replace(R.id.fragment_container, countrySelectionFragment, CountrySelectionFragment.class.getName());
					fragmentTransaction.addToBackStack(getClass().getName());
					fragmentTransaction.commit();
				}
			}
		});

	}

	private void loadDataFromServer() {
		// Each branch of the callback below dismisses this HUD, whether the request succeeds or
		// fails.
		SVProgressHUD.showWithMaskType(getActivity(), SVProgressHUD.SVProgressHUDMaskType.None);

		CountryData countryData = MainApplication.getApplicationObject().getCountryDataObject(MainApplication.getApplicationObject().getLatestPositionOfCountryData());
		HashMap<String, String> hashMapParameters = new HashMap<String, String>();
		hashMapParameters.put("root", "1000157");
		hashMapParameters.put("selectortool", "LC_Column_Selector_Tool");
		// Both codes are lowercased before they go into the query, so "US" is sent as "us".
		hashMapParameters.put("countryCode", countryData.getCountryCode().toLowerCase());
		hashMapParameters.put("language", countryData.getLanguageCode().toLowerCase());

		String URL = Util.prepareUrl("http://www.columnselector.example/mobile/selector?", hashMapParameters);
		// If Util.prepareUrl returns null or an empty string, no request is made.
		if (URL != null && !URL.isEmpty()) {
			System.out.println("URL==" + URL);
			// The request gives up after Constants.SIXTY_SECONDS and delivers either an exception
			// or the response to onCompleted.
			Ion.with(getActivity().getApplicationContext()).load(URL).setTimeout(Constants.SIXTY_SECONDS).asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
				@Override
				public void onCompleted(Exception e, Response<String> result) {
					// Every failure path only dismisses the HUD and leaves listOfDimensions and
					// the adapter as they were.
					if (e != null) {// Means there is error
						SVProgressHUD.dismiss(getActivity());
						return;
					} else if (result == null) {
						SVProgressHUD.dismiss(getActivity());
						return;
					} else {
						String response = result.getResult();
						if (response == null) {
							SVProgressHUD.dismiss(getActivity());
							return;
						}
						// A body that is not valid JSON is ignored, but the HUD is still dismissed
						// below.
						if (Util.isJSONValid(response)) {
							listOfDimensions = Dimensions.parseJSON(response);
							setListViewContents();
						}
						SVProgressHUD.dismiss(getActivity());
					}
				}
			});

		}

	}

	@Override
	public boolean onBackPressed() {
		// Setting -1 makes the previous and latest positions differ, as long as the latest is not
		// -1. The next initializeProcess then fetches again.
		MainApplication.getApplicationObject().setPreviousPositionOfCountryData(-1);// This is for the country selection.
		return true;
	}
}
