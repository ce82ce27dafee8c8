/*
 * Holds one country that Gson reads from a JSON array of objects with code and name. isSelected
 * starts false and is set afterwards to mark the chosen row.
 */
package com.brironia.mobile.android.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One entry of assets/country-xx.json, a top-level array of {"code", "name"}.
 */
public class Country {

	private String code;
	private String name;
	private boolean isSelected;

	public static List<Country> parseJSON(String data) {
		// The anonymous TypeToken subclass keeps the generic List<Country> type, which erasure
		// would otherwise lose, so Gson builds Country elements rather than maps.
		return new Gson().fromJson(data, new TypeToken<List<Country>>() {}.getType());
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
