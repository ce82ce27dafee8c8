/*
 * Lets the user pick one state of a chosen country, using the shared MainApplication.listOfState.
 * On first opening, marked by a "selection_position" of -1, it fetches the states over HTTP and
 * stores them in that shared list; otherwise it shows the cached list at once. Done starts
 * disabled and is enabled once a state is tapped, a cached selection exists, or no state list is
 * available. Done reports the selected index to the target fragment through
 * StateSelectionListener. Back reports only the NO_STATE_FOUND case. A progress HUD covers the
 * request, and both taps and Done are ignored while it shows.
 */
package com.brironia.mobile.android.views;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.brironia.mobile.android.adapters.RequestQuoteStateSelectionFragmentAdapter;
import com.brironia.mobile.android.columngenie.MainActivity;
import com.brironia.mobile.android.columngenie.MainApplication;
import com.brironia.mobile.android.columngenie.R;
import com.brironia.mobile.android.constants.Constants;
import com.brironia.mobile.android.models.Country;
import com.brironia.mobile.android.models.CountryData;
import com.brironia.mobile.android.models.State;
import com.brironia.mobile.android.util.Util;
import com.brironia.mobile.android.widgets.CustomFragmentWithBackMethod;

public class RequestQuoteStateSelectionFragment extends CustomFragmentWithBackMethod {

	private ListView listViewStateSelection;
	private Button doneButton;
	/**
	 * previousPosition is the selected state index, or -1 when nothing is selected yet.
	 * selectedPositionOfCountry indexes MainApplication.listOfCountry.
	 */
	private int previousPosition, selectedPositionOfCountry;
	private RequestQuoteStateSelectionFragmentAdapter requestQuoteStateSelectionFragmentAdapter;
	/**
	 * This sentinel differs from -1 and from any list index, so the target can tell that no state
	 * list exists.
	 */
	private int NO_STATE_FOUND = -100;

	public RequestQuoteStateSelectionFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.country_selection_fragment, container, false);
		initializeProcess(view);
		return view;
	}

	private void initializeProcess(View view) {
		findViewById(view);
		// Must run before anything that calls setEnabledDoneButton, because doneButton is assigned
		// inside addActionBar.
		addActionBar();
		addItemClickListenerOfListView();
		if (previousPosition == -1) {//means first time opening otherwise it is in cached means the country not changed
			loadDataFromServer();
		} else {
			// A cached list means a selection already exists, so Done can be used straight away.
			setEnabledDoneButton(true);
			setListViewContents();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void loadDataFromServer() {
		SVProgressHUD.showWithMaskType(getActivity(), SVProgressHUD.SVProgressHUDMaskType.None);
		String cookie = "";
		Country country = MainApplication.getApplicationObject().listOfCountry.get(selectedPositionOfCountry);
		CountryData countryData = MainApplication.getApplicationObject().getCountryDataObject(MainApplication.getApplicationObject().getLatestPositionOfCountryData());
		// The host segment comes from the language code of the latest country data, not from the
		// chosen country; the chosen country's code goes into the query instead. For example, "JA"
		// becomes "ja" and then "jp", while other codes such as "de" stay as they are.
		String countryCode = countryData.getLanguageCode().toLowerCase();
		if (countryCode.equals("en")) {
			countryCode = "com";
			// Only the English branch gives the cookie a locale value.
			cookie = "locale=en_US";
		} else if (countryCode.equals("ja")) {
			countryCode = "jp";
		} else if (countryCode.equals("zh")) {
			countryCode = "cn";
		}
		String URL = String.format("https://www.%s.quotes.example/content/servlets/integrationservice/rest/state?countryCode=%s", countryCode, country.getCode());

		System.out.println("URL==" + URL);

		Ion.with(getActivity().getApplicationContext()).load(URL).setTimeout(Constants.SIXTY_SECONDS).setHeader("Cookie", cookie).asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
			@Override
			public void onCompleted(Exception e, Response<String> result) {
				// On any failure the HUD is dismissed, listOfState keeps its old value, and Done
				// stays disabled.
				if (e != null) {
					SVProgressHUD.dismiss(getActivity());
					return;
				}
				if (result == null) {
					SVProgressHUD.dismiss(getActivity());
					return;
				}
				String response = result.getResult();
				if (response == null) {
					SVProgressHUD.dismiss(getActivity());
					return;
				}
				if (Util.isJSONValid(response)) {
					// This replaces the shared list for every screen that reads listOfState.
					MainApplication.getApplicationObject().listOfState = State.parseJSON(response);
					// setListViewContents also handles a null list, by setting the sentinel.
					setListViewContents();
				}
				SVProgressHUD.dismiss(getActivity());

			}
		});
	}

	private void findViewById(View view) {
		// The layout is shared with the country screen, so the list keeps the country list's id.
		listViewStateSelection = view.findViewById(R.id.listViewCountrySelection);
		Bundle bundle = getArguments();
		if (bundle != null) {
			previousPosition = bundle.getInt("selection_position");
			// Both arguments read as 0 when the key is absent.
			selectedPositionOfCountry = bundle.getInt("selection_position_of_country");
		}
	}

	private void setListViewContents() {
		if (getActivity() != null && listViewStateSelection != null) {
			if (MainApplication.getApplicationObject().listOfState == null) {
				// onBackPressed and Done report this sentinel to the target.
				previousPosition = NO_STATE_FOUND;
				setEnabledDoneButton(true);//Means you can also just go back
			}
			// The adapter is set even when listOfState is null.
			requestQuoteStateSelectionFragmentAdapter = new RequestQuoteStateSelectionFragmentAdapter(getActivity());
			listViewStateSelection.setAdapter(requestQuoteStateSelectionFragmentAdapter);
		}
	}

	private void addItemClickListenerOfListView() {
		listViewStateSelection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!SVProgressHUD.isShowing(getActivity())) {
					// -1 means nothing is flagged yet, so there is nothing to clear. For example,
					// with previousPosition 3 and a tap on row 1, entry 3 is cleared, entry 1 is
					// set, and previousPosition becomes 1.
					if(previousPosition!=-1) {
						MainApplication.getApplicationObject().listOfState.get(previousPosition).setSelected(false);
					}
					State state = MainApplication.getApplicationObject().listOfState.get(position);
					state.setSelected(true);

					previousPosition = position;
					setEnabledDoneButton(true);
					requestQuoteStateSelectionFragmentAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void setEnabledDoneButton(boolean enabled) {
		doneButton.setEnabled(enabled);
		if (enabled) {
			doneButton.setTextColor(Color.WHITE);
		} else {
			// A disabled Done gets the gray colour from resources, and an enabled one gets white.
			doneButton.setTextColor(getResources().getColor(R.color.gray));
		}
	}

	private void addActionBar() {
		View actionBar = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_country_selection_fragment, null);
		ActionBar mActionBar = ((MainActivity) getActivity()).getSupportActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setCustomView(actionBar);

		TextView textViewTitle = actionBar.findViewById(R.id.action_bar_title);
		textViewTitle.setText(getActivity().getString(R.string.request_quote_fragment_state));

		doneButton = actionBar.findViewById(R.id.buttonDone);
		// Done stays disabled until a state is chosen or the list turns out to be missing.
		setEnabledDoneButton(false);

		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Done is ignored while states are still loading.
				if (!SVProgressHUD.isShowing(getActivity())) {
					if (getTargetFragment() != null) {
						((StateSelectionListener) getTargetFragment()).selectedState(previousPosition);
					}
					getActivity().onBackPressed();
				}
			}
		});
	}

	@Override
	public boolean onBackPressed() {
		// Back reports to the target only when no state list exists; any other selection is
		// reported only through Done.
		if (previousPosition == NO_STATE_FOUND && getTargetFragment() != null) {
			((StateSelectionListener) getTargetFragment()).selectedState(previousPosition);
		}
		// Dismissing SVProcessHUD , if it is still shown;
		SVProgressHUD.dismiss(getActivity());
		return true;
	}

	/**
	 * Implemented by the fragment that opens this screen, so that it receives the chosen index or
	 * NO_STATE_FOUND.
	 */
	public static interface StateSelectionListener {

		public void selectedState(int selectedPosition);
	}
}
