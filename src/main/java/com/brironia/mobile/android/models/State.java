/*
 * Gson model for one state or region, with a static parseJSON that unwraps a response shaped as
 * regions holding a region array into a list of State. The code is bound from the "@isocode" key,
 * and isSelected stays false unless the JSON has such a key or a caller uses setSelected.
 */
package com.brironia.mobile.android.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class State {

    @SerializedName("@isocode")
    private String isocode;

    private String name;

    private boolean isSelected;

    /**
     * Returns null for null or empty input, when regions is absent, and when regions has no region
     * list.
     */
    public static List<State> parseJSON(String jsonString) {

        if (jsonString != null && !jsonString.isEmpty()) {

            Gson gson = new Gson();
            StateDataSet stateDataSet = gson.fromJson(jsonString, StateDataSet.class);

            return (stateDataSet.getRegions() != null ? stateDataSet.getRegions().getRegion() : null);

        }

        return null;
    }

    public String getIsocode() {
        return isocode;
    }

    public void setIsocode(String isocode) {
        this.isocode = isocode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * These private classes exist only to mirror the two nesting levels of the response for Gson.
     */
    private class StateDataSet {

        private Regions regions;

        private class Regions {

            private List<State> region;

            public List<State> getRegion() {
                return region;
            }

            public void setRegion(List<State> region) {
                this.region = region;
            }

        }

        public Regions getRegions() {
            return regions;
        }

        public void setRegions(Regions regions) {
            this.regions = regions;
        }
    }
}
