/*
 * Reuses the country row binding for the application-wide listOfState by replacing the four
 * list-access methods. The parent's getView then calls the getName and isSelected overrides, which
 * cast to State.
 */
package com.brironia.mobile.android.adapters;

import android.app.Activity;

import com.brironia.mobile.android.columngenie.MainApplication;
import com.brironia.mobile.android.models.State;

/**
 * Rows over MainApplication.listOfState (null gives no rows): the name and a tick for the selected one.
 */
public class RequestQuoteStateSelectionFragmentAdapter extends RequestQuoteCountrySelectionFragmentAdapter {

    public RequestQuoteStateSelectionFragmentAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getCount() {
        // Same null guard as the parent, so an unset state list shows no rows.
        return MainApplication.getApplicationObject().listOfState != null ? MainApplication.getApplicationObject().listOfState.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return MainApplication.getApplicationObject().listOfState.get(position);
    }

    @Override
    protected String getName(int position) {
        // Must be overridden together with getItem, because the parent's cast to Country would
        // fail on a State.
        return ((State) getItem(position)).getName();
    }

    @Override
    protected boolean isSelected(int position) {
        return ((State) getItem(position)).isSelected();
    }
}
