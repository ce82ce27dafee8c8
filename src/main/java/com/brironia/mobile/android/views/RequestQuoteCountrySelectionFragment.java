/*
 * Lets the user pick one country from the shared MainApplication.listOfCountry, where each entry
 * carries its own selected flag. The starting index arrives as the "selection_position" argument.
 * Each tap moves the flag from the old index to the new one and redraws the list. Done reports the
 * chosen index to the target fragment, which must implement CountrySelectionListener for the cast
 * to succeed, and then hands back navigation to the activity.
 */
package com.brironia.mobile.android.views;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brironia.mobile.android.adapters.RequestQuoteCountrySelectionFragmentAdapter;
import com.brironia.mobile.android.columngenie.MainActivity;
import com.brironia.mobile.android.columngenie.MainApplication;
import com.brironia.mobile.android.columngenie.R;
import com.brironia.mobile.android.widgets.CustomFragmentWithBackMethod;

public class RequestQuoteCountrySelectionFragment extends CustomFragmentWithBackMethod {

	private ListView listViewCountrySelection;
	private Button doneButton;
	/**
	 * This is the index of the country that is flagged now. It is 0 when there are no arguments or
	 * the key is absent.
	 */
	private int previousPosition;
	private RequestQuoteCountrySelectionFragmentAdapter requestQuoteCountrySelectionFragmentAdapter;

	public RequestQuoteCountrySelectionFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.country_selection_fragment, container, false);
		initializeProcess(view);
		return view;
	}

	private void initializeProcess(View view) {
		findViewById(view);
		addActionBar();
		// The adapter is set before the listener, which calls notifyDataSetChanged on it.
		setListViewContents();
		addItemClickListenerOfListView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void findViewById(View view) {
		listViewCountrySelection = view.findViewById(R.id.listViewCountrySelection);
		Bundle bundle = getArguments();
		if (bundle != null) {
			previousPosition = bundle.getInt("selection_position");
		}
	}

	private void setListViewContents() {
		if (listViewCountrySelection != null) {
			requestQuoteCountrySelectionFragmentAdapter = new RequestQuoteCountrySelectionFragmentAdapter(getActivity());
			listViewCountrySelection.setAdapter(requestQuoteCountrySelectionFragmentAdapter);
		}
	}

	private void addItemClickListenerOfListView() {
		listViewCountrySelection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The old flag is cleared before the new one is set, so tapping the flagged row
				// leaves it selected. For example, with previousPosition 2 and a tap on row 5,
				// entry 2 becomes false, entry 5 becomes true, and previousPosition becomes 5.
				MainApplication.getApplicationObject().listOfCountry.get(previousPosition).setSelected(false);
				MainApplication.getApplicationObject().listOfCountry.get(position).setSelected(true);

				previousPosition = position;
				requestQuoteCountrySelectionFragmentAdapter.notifyDataSetChanged();
			}
		});
	}

	private void addActionBar() {
		View actionBar = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_country_selection_fragment, null);
		ActionBar mActionBar = ((MainActivity) getActivity()).getSupportActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setCustomView(actionBar);

		TextView textViewTitle = actionBar.findViewById(R.id.action_bar_title);
		textViewTitle.setText(getActivity().getString(R.string.country_selection_title));

		doneButton = actionBar.findViewById(R.id.buttonDone);

		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The target fragment is the one that set itself as target when opening this
				// screen, and it receives the index before the activity handles back.
				if (getTargetFragment() != null) {
					((CountrySelectionListener) getTargetFragment()).selectedCountry(previousPosition);
				}
				getActivity().onBackPressed();
			}
		});

	}

	@Override
	public boolean onBackPressed() {
		return true;
	}

	/**
	 * Implemented by the fragment that opens this screen, so that it receives the chosen index
	 * from Done.
	 */
	public static interface CountrySelectionListener {

		public void selectedCountry(int selectedPosition);
	}
}
