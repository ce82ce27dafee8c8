package com.brironia.mobile.android.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brironia.mobile.android.columngenie.MainApplication;
import com.brironia.mobile.android.columngenie.R;
import com.brironia.mobile.android.models.State;

/**
 * Rows over MainApplication.listOfState (null gives no rows): the name and a tick for the selected one.
 */
public class RequestQuoteStateSelectionFragmentAdapter extends BaseAdapter {

    private Activity activity;

    public RequestQuoteStateSelectionFragmentAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return MainApplication.getApplicationObject().listOfState != null ? MainApplication.getApplicationObject().listOfState.size() : 0;
    }

    @Override
    public State getItem(int position) {
        return MainApplication.getApplicationObject().listOfState.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = ((convertView == null) ? LayoutInflater.from(activity).inflate(R.layout.country_selection_row_fragment, viewGroup, false) : convertView);
        ViewHolder.get(view, R.id.imageViewCountryFlag).setVisibility(View.GONE);
        TextView textViewCountryName = ViewHolder.get(view, R.id.textViewCountryName);
        CheckBox checkBox = ViewHolder.get(view, R.id.checkBox);

        State state = getItem(position);
        textViewCountryName.setText(state.getName());
        checkBox.setChecked(state.isSelected());
        return view;
    }
}
