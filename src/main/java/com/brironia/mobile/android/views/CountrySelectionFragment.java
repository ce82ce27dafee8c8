/*
 * Lets the user pick one country from the list held by MainApplication. previousPosition starts as
 * the application's saved position and tracks the checked row. Each tap unchecks the old
 * CountryData and checks the new one directly on the shared objects, then redraws the list. Only
 * the Done button writes previousPosition back as the application's latest position before
 * triggering the activity's back navigation.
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

import com.brironia.mobile.android.adapters.CountrySelectionAdapter;
import com.brironia.mobile.android.columngenie.MainActivity;
import com.brironia.mobile.android.columngenie.MainApplication;
import com.brironia.mobile.android.columngenie.R;
import com.brironia.mobile.android.widgets.CustomFragmentWithBackMethod;

public class CountrySelectionFragment extends CustomFragmentWithBackMethod {
    private ListView listViewCountrySelection;
    private CountrySelectionAdapter countrySelectionAdapter;
    /**
     * Index of the checked row; it is also passed to the adapter when the adapter is constructed.
     */
    private int previousPosition;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.country_selection_fragment, container, false);
        initializeProcess(view);
        return view;
    }

    private void initializeProcess(View view) {
        // Must be read before setListViewContents, which hands it to the adapter, and before any
        // tap uses it to uncheck the old row.
        previousPosition = MainApplication.getApplicationObject().getLatestPositionOfCountryData();
        addActionBar();
        findViewById(view);
        setListViewContents();
        addItemClickListenerOfListView();
    }

    private void addItemClickListenerOfListView() {
        if (listViewCountrySelection != null) {
            listViewCountrySelection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Unchecking first and then checking means tapping the already checked row
                    // leaves it checked.
                    MainApplication.getApplicationObject().getCountryDataObject(previousPosition).setChecked(false);
                    MainApplication.getApplicationObject().getCountryDataObject(position).setChecked(true);
                    previousPosition = position;
                    // Redraws the rows so the check mark moves.
                    countrySelectionAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Binds only when the application holds a non-empty country list; otherwise the list shows no
     * rows to tap.
     */
    private void setListViewContents() {
        if (MainApplication.getApplicationObject().getListOfCountryData() != null) {
            if (!MainApplication.getApplicationObject().getListOfCountryData().isEmpty()) {
                if (countrySelectionAdapter == null) {
                    countrySelectionAdapter = new CountrySelectionAdapter(MainApplication.getApplicationObject().getListOfCountryData(),
                            getActivity(), previousPosition);
                }
                listViewCountrySelection.setAdapter(countrySelectionAdapter);
            }
        }
    }

    private void findViewById(View view) {
        listViewCountrySelection = view.findViewById(R.id.listViewCountrySelection);
    }

    private void addActionBar() {

        View customActionBarView = LayoutInflater.from(getActivity()).inflate(
                R.layout.custom_actionbar_country_selection_fragment, null);
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(customActionBarView);

        TextView textView = customActionBarView.findViewById(R.id.action_bar_title);
        textView.setText(getActivity().getString(R.string.country_selection_title));

        Button buttonDone = customActionBarView.findViewById(R.id.buttonDone);
        buttonDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selection becomes the application's latest position only here, just before
                // navigating back through the activity.
                MainApplication.getApplicationObject().setLatestPositionOfCountryData(previousPosition);
                getActivity().onBackPressed();
            }
        });

    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
