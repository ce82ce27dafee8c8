package com.brironia.mobile.android.columngenie;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.adobe.mobile.Config;
import com.crashlytics.android.Crashlytics;
import com.brironia.mobile.android.models.Country;
import com.brironia.mobile.android.models.CountryData;
import com.brironia.mobile.android.models.LeftNavList;
import com.brironia.mobile.android.models.Records;
import com.brironia.mobile.android.models.State;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

/**
 * Single instance reachable through getApplicationObject, which returns null until onCreate has
 * run.
 */
public class MainApplication extends Application {

	private static MainApplication mainApplication = null;
	
	// Parsed data from CountriesInfo.json file
	// WARNING : Some where in program we must ensure that 
	// 		listOfCountryData must contains some element
	private List<CountryData> listOfCountryData = null;
	
	// Two integer to hold previous and latest positon of listOfCountryData
	private int previousPositionOfCountryData = -1;
	/**
	 * Previous position stays -1 until it is set; the latest position comes from preferences,
	 * defaulting to 0.
	 */
	private int latestPositionOfCountryData;
	
	// Left nav options
	public LeftNavList leftNavList;
	
	public List<State> listOfState;
	public List<Country> listOfCountry;
	
	public Records records;
	public boolean isPostionZeroExpanded;
	
	public String lastDimId = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		Config.setContext(this.getApplicationContext());
		
		// Registering Fabric
		Fabric.with(this, new Crashlytics());
		
		// The country JSON must be parsed before the saved position is applied, because the setter
		// calls setLocale, which indexes listOfCountryData; an empty list or a stored position
		// past its end throws at startup.
		mainApplication = this;
		
		// Load all data from assets folder and store in model class
		loadDataFromAssetsFolderAndStoreInModelClass("CountriesInfo.json");
		
		// Load required data from sharedpreference
		loadDataFromSharedPreference();
	} // onCreate /////////////////////////////////

	// Load required data from sharedpreference
	private void loadDataFromSharedPreference() {
		// Set last saved position to latestPositionOfCountryData and in setter we will setlocale
		setLatestPositionOfCountryData(getPositionOfCountryDataFromSharedPreference());
	} // loadDataFromSharedPreference //////////////////

	public static MainApplication getApplicationObject() {
		return mainApplication;
	} // getApplicationObject /////////////////////////
	
	public List<CountryData> getListOfCountryData() {
		return listOfCountryData;
	} // getListOfCountryData //////////////////////////
	
	public CountryData getCountryDataObject(int position) {
		return listOfCountryData.get(position);
	} // getCountryDataObject ///////////////////

	// Save user selected position of CountryData
	private void savePositionOfCountryData(int position) {		
		// Stored in a preferences file named after the package under key "position".
		SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		
		editor.putInt("position", position);
		// commit writes synchronously on the calling thread.
		editor.commit();
	} // savePositionOfCountryData ///////////////////////

	// Get saved position of CountryData
	private int getPositionOfCountryDataFromSharedPreference() {
		// With nothing saved yet, the first country entry, position 0, is used.
		return getApplicationContext().getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt("position", 0);
	} // getPositionOfCountryDataFromSharedPreference /////////////////////////

	private void loadDataFromAssetsFolderAndStoreInModelClass(String fileNameCountriesInfoJson) {		
		
		String jsonContent = getContentsFromAssetsFile(fileNameCountriesInfoJson);
		
		// Parse json
		listOfCountryData = CountryData.parseJSON(jsonContent);
	} // loadDataFromAssetsFolderAndStoreInModelClass //////////////////

	// Get contents from assets folder file
	public String getContentsFromAssetsFile(String fileName) {
		// On any IOException the caller gets an empty string, not an exception.
		String contents = "";
		try {
			InputStream input = getAssets().open(fileName);
		
			// Read text file and put them in array of byte
			int size = input.available();
			byte[] buffer = new byte[size];
			input.read(buffer);
			input.close();
			
			// byte to string
			contents = new String(buffer);
		} catch (IOException e) {
			
		}
		
		return contents;
	} // getContentsFromAssetsFile ////////////////////////

	public int getPreviousPositionOfCountryData() {
		return previousPositionOfCountryData;
	}

	public int getLatestPositionOfCountryData() {
		return latestPositionOfCountryData;
	}

	/**
	 * Besides storing the value, this applies that country's locale and persists the position, so
	 * every call also rewrites preferences.
	 */
	public void setLatestPositionOfCountryData(int latestPositionOfCountryData) {
		this.latestPositionOfCountryData = latestPositionOfCountryData;
		
		setLocale(latestPositionOfCountryData);
		savePositionOfCountryData(latestPositionOfCountryData);
	}

	public void setPreviousPositionOfCountryData(int previousPositionOfCountryData) {
		this.previousPositionOfCountryData = previousPositionOfCountryData;
	}
	
	public void setLocale(int position) {
		CountryData countryData = getCountryDataObject(position);
		// Only the lowercased language code is used, with no country part: "EN" becomes "en".
		Locale locale = new Locale(countryData.getLanguageCode().toLowerCase());
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());	
	}

} // MainApplication class ////////////////////////////////////////////
