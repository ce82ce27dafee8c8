/*
 * Supplies a list view with one row per country, each row showing a flag, a name and a check box.
 * The constructor uses the given position to set the checked flag on every country before any row
 * is drawn. getView copies that flag into the row's check box. The check box swallows its touches,
 * so a row's checked state can only come from its CountryData.
 */
package com.brironia.mobile.android.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brironia.mobile.android.columngenie.R;
import com.brironia.mobile.android.models.CountryData;

import java.util.List;

/**
 * An adapter class used by a listView to display a list of countries
 */

public class CountrySelectionAdapter extends BaseAdapter {

    /**
     * Rows are drawn straight from these objects, and the constructor overwrites their checked
     * flags.
     */
    private List<CountryData> listOfCountryData;
    private Activity activity;
    /**
     * Index of the single country marked checked; a negative or out-of-range value leaves every
     * country unchecked.
     */
    private int previousPosition;

    /**
     * Constructor
     *
     * @param listOfCountryData list of countries data to be displayed
     * @param activity          instance of invoking activity
     * @param previousPosition  position of the country to be shown as checked
     */
    public CountrySelectionAdapter(List<CountryData> listOfCountryData, Activity activity, int previousPosition) {
        this.listOfCountryData = listOfCountryData;
        this.activity = activity;
        this.previousPosition = previousPosition;
        setThePreChosenCheckBox();
    }

    /**
     * Walks every country and sets the flag to (i == previousPosition). Each country is written,
     * so a flag left from earlier use is cleared; with previousPosition 2, only item 2 ends up
     * checked.
     */
    private void setThePreChosenCheckBox() {
        for (int i = 0; i < getCount(); i++) {
            CountryData countryData = getItem(i);
            if (previousPosition == i) {
                countryData.setChecked(true);
            } else {
                countryData.setChecked(false);
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks getItem for a row.
        return listOfCountryData != null ? listOfCountryData.size() : 0;
    }

    @Override
    public CountryData getItem(int position) {
        return listOfCountryData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // Recycled rows are reused as they are, so every widget below must be reset for each
        // position.
        View view = ((convertView == null) ? LayoutInflater.from(activity).inflate(R.layout.country_selection_row_fragment, viewGroup, false) : convertView);

        ImageView imageViewFlag = ViewHolder.get(view, R.id.imageViewCountryFlag);
        TextView textViewCountryName = ViewHolder.get(view, R.id.textViewCountryName);
        CheckBox checkBox = ViewHolder.get(view, R.id.checkBox);

        CountryData countryData = getItem(position);

        // A flag resource of 0 means there is no image; the view is hidden rather than left
        // showing a recycled row's flag.
        if (countryData.getFlagImageResource() == 0) {
            imageViewFlag.setVisibility(View.GONE);
        } else {
            imageViewFlag.setImageResource(countryData.getFlagImageResource());
            imageViewFlag.setVisibility(View.VISIBLE);
        }

        textViewCountryName.setText(countryData.getCountryName());

        // The box mirrors the model flag that the constructor set.
        checkBox.setChecked(countryData.isChecked());

        // Consume touches so the checkbox cannot be toggled directly
        checkBox.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return view;
    }
}
