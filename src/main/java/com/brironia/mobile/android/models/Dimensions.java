/*
 * Models one navigation dimension, holding a name, an id, a synonym, a leaf flag and an image url,
 * and builds a list of them from JSON with Gson. parseJSON expects an object with
 * results.dimensions and then rewrites each url in place. A real path is escaped through Util and
 * placed into Constants.IMAGE_URL at thumbnail size. A url that is null, or is the text "null",
 * becomes null.
 */
package com.brironia.mobile.android.models;

import com.google.gson.Gson;
import com.brironia.mobile.android.constants.Constants;
import com.brironia.mobile.android.util.Util;

import java.util.List;

/**
 * Class to parse json
 * 
 */
public class Dimensions {

	private String url;
	private String name;
	private String dimID;
	private String synonym;
	private boolean leaf;
	/**
	 * Parse Json
	 * @param data
	 * @return
	 */
	public static List<Dimensions> parseJSON(String data) {
		Gson gson = new Gson();
		DimensionDataSet dataSet = gson.fromJson(data, DimensionDataSet.class);
		List<Dimensions> listOfDimensions = dataSet.getDimensions();
		for(Dimensions dimensions : listOfDimensions){
			String finalURl = null;
			// Both a missing url and the literal text "null" fall through with finalURl left null.
			if(dimensions.getUrl() != null && !dimensions.getUrl().equals("null")){
				String urlValue = Util.stringByAddingPercentEscapesUsingDefaultEncoding(dimensions.getUrl());
				// Fills the escaped path and 56 for both numbers, giving a thumbnail rendition
				// URL.
				finalURl = String.format(Constants.IMAGE_URL, urlValue, Constants.THUMBNAIL_IMAGE_PARAMETER, Constants.THUMBNAIL_IMAGE_PARAMETER);
			}
			// The url is set even when finalURl is null, so a "null" string from the JSON becomes
			// a real null reference.
			dimensions.setUrl(finalURl);
		}
		return listOfDimensions;
	}

	/**
	 * Getter and setter Data
	 * @return
	 */

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean isLeaf) {
		this.leaf = isLeaf;
	}

	public String getDimID() {
		return dimID;
	}

	public void setDimID(String dimID) {
		this.dimID = dimID;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSynonym() {
		return synonym;
	}

	public void setSynonym(String synonym) {
		this.synonym = synonym;
	}
	 /**
     * Class to parse json
     *  
     */
	private class DimensionDataSet {

		/**
		 * The results field mirrors the JSON key, and the nested Result class holds the dimensions
		 * array under it.
		 */
		private Result results;
		public List<Dimensions> getDimensions() {
			return results.getDimensions();
		}
	        class Result{
				private List<Dimensions> dimensions;

				public List<Dimensions> getDimensions() {
					return dimensions;
			}
		}
	}
}
