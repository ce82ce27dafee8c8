/*
 * Models one country and language choice and builds a list of them from JSON text with Gson.
 * parseJSON reads an object whose countryData array fills CountryDataDataSet. For each entry it
 * then turns the lowercased country code into a drawable name, looks up that drawable's resource
 * id through the application object's context and stores the id in flagImageResource. The
 * remaining fields are plain values, and isChecked is a selection flag that callers set.
 */
package com.brironia.mobile.android.models;

import com.google.gson.Gson;
import com.brironia.mobile.android.columngenie.MainApplication;
import com.brironia.mobile.android.constants.Constants;

import java.util.List;
import java.util.Locale;

/**
 * Class to parse json
 *
 */
public class CountryData {

    /**
     * The %s takes the country code lowercased with Locale.ROOT, so code "US" gives the drawable
     * name flag_large_us.
     */
    private static String fileName = "flag_large_%s";
    private String displayText;
    private int flagImageResource;
    private String languageCode;
    private String languageName;
    private String countryCode;
    private String countryName;
    private boolean isChecked;

    /**
     * Parse Json
     *
     * @param data
     * @return
     */
    public static List<CountryData> parseJSON(String data) {
        // The method returns null when data is null or empty, so callers must allow for a null
        // list.
        List<CountryData> listOfCountryData = null;
        if (data != null && !data.isEmpty()) {
            Gson gson = new Gson();
            CountryDataDataSet countryDataDataSet = gson.fromJson(data, CountryDataDataSet.class);
            listOfCountryData = countryDataDataSet.getCountryData();
            /**
             *    Get flag image resources in flagImageResource
             */
            for (CountryData countryData : listOfCountryData) {
                // Locale.ROOT keeps the lowercasing the same whatever the device locale is, which
                // avoids locale-specific letter mappings.
                String mDrawableName = String.format(fileName, countryData.getCountryCode().toLowerCase(Locale.ROOT));
                // getIdentifier returns 0 when the package has no drawable of that name, so a
                // country without a flag gets 0 in flagImageResource.
                int resID = MainApplication.getApplicationObject().getApplicationContext().getResources().getIdentifier(mDrawableName, Constants.DRAWABLE, MainApplication.getApplicationObject().getApplicationContext().getPackageName());
                countryData.setFlagImageResource(resID);
            }
        }

        return listOfCountryData;
    }

    /**
     * Getter and setter Data
     *
     * @return
     */
    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public int getFlagImageResource() {
        return flagImageResource;
    }

    public void setFlagImageResource(int flagImageResource) {
        this.flagImageResource = flagImageResource;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Class to parse json
     *
     */
    private class CountryDataDataSet {

        private List<CountryData> countryData;

        public List<CountryData> getCountryData() {
            return countryData;
        }
    }
}
