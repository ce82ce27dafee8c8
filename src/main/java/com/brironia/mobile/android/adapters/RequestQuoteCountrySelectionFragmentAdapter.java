/*
 * Binds one row per entry of the application-wide listOfCountry, reading that list again on every
 * call, so the rows show whatever the shared list holds when they are bound. getView reuses a
 * recycled row when one is passed in and hides its flag image. It fills the name and checkbox
 * through the protected getName and isSelected hooks. The state adapter overrides these hooks,
 * together with getCount and getItem, to show another list in the same row layout.
 */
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
import com.brironia.mobile.android.models.Country;

/**
 * Rows over MainApplication.listOfCountry: the name and a tick for the selected one.
 */
public class RequestQuoteCountrySelectionFragmentAdapter extends BaseAdapter {

    /**
     * Used only as the context for inflating rows.
     */
    private Activity activity;

    public RequestQuoteCountrySelectionFragmentAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception, so the list view can be shown
        // before any countries are set.
        return MainApplication.getApplicationObject().listOfCountry != null ? MainApplication.getApplicationObject().listOfCountry.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null guard, so it relies on the list being non-null
        // whenever a row is bound.
        return MainApplication.getApplicationObject().listOfCountry.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = ((convertView == null) ? LayoutInflater.from(activity).inflate(R.layout.country_selection_row_fragment, viewGroup, false) : convertView);
        // ViewHolder keeps each child lookup in the row's tag, so a recycled row skips
        // findViewById. The flag is hidden again on every bind.
        ViewHolder.get(view, R.id.imageViewCountryFlag).setVisibility(View.GONE);
        TextView textViewCountryName = ViewHolder.get(view, R.id.textViewCountryName);
        CheckBox checkBox = ViewHolder.get(view, R.id.checkBox);

        textViewCountryName.setText(getName(position));
        // The checkbox is set on every bind because a recycled row still holds the ticked state of
        // the row it showed last.
        checkBox.setChecked(isSelected(position));
        return view;
    }

    protected String getName(int position) {
        // Casts to Country, so a subclass whose getItem returns another type must override this
        // method and isSelected as well.
        return ((Country) getItem(position)).getName();
    }

    protected boolean isSelected(int position) {
        return ((Country) getItem(position)).isSelected();
    }
}
