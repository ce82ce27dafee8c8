/*
 * Holds one product record: identifiers, title, description, image links at two sizes, a page
 * link, spec properties and SKU differentiators. Three collections are created empty with each
 * object and have getters but no setters, so callers fill them through the returned references.
 * Two of them are lists of spec property keys and values, and the third is an insertion-ordered
 * map. ImageZoomDialogFragment reads primaryImageLarge from the application's records object.
 */
package com.brironia.mobile.android.models;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Records {
	private String productSAPID;
	private String productTitle;
	private String productDescription;
	private String primaryImage;
	private String productPageUrl;
	private SpecProperties specProperties;
	/**
	 * Nothing in this class keeps the key and value lists the same length. Code that treats index
	 * i of each list as a pair must add to both.
	 */
	private List<String> arrayListSpecPropertiesKey = new ArrayList<String>();
	private List<String> arrayListSpecPropertiesValue = new ArrayList<String>();
	/**
	 * LinkedHashMap iterates in insertion order. Putting an existing key replaces its value but
	 * keeps that key's original position.
	 */
	private LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
	private String primaryImageLarge;
	private String productLineId;
	/**
	 * The array is stored and returned as the same reference, so changes made through the getter's
	 * result show up here.
	 */
	private String[] skuDifferentiator;

	public List<String> getArrayListSpecPropertiesKey() {
		return arrayListSpecPropertiesKey;
	}

	public List<String> getArrayListSpecPropertiesValue() {
		return arrayListSpecPropertiesValue;
	}

	public LinkedHashMap<String, String> getLinkedHashMap() {
		return linkedHashMap;
	}

	/**
	 * ImageZoomDialogFragment loads this link into its PhotoView.
	 */
	public String getPrimaryImageLarge() {
		return primaryImageLarge;
	}

	public void setPrimaryImageLarge(String primaryImageLarge) {
		this.primaryImageLarge = primaryImageLarge;
	}

	public String[] getSkuDifferentiator() {
		return skuDifferentiator;
	}

	public void setSkuDifferentiator(String[] skuDifferentiator) {
		this.skuDifferentiator = skuDifferentiator;
	}

	public String getProductSAPID() {
		return productSAPID;
	}

	public void setProductSAPID(String productSAPID) {
		this.productSAPID = productSAPID;
	}

	public String getProductTitle() {
		return productTitle;
	}

	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}

	public String getPrimaryImage() {
		return primaryImage;
	}

	public void setPrimaryImage(String primaryImage) {
		this.primaryImage = primaryImage;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public String getProductPageUrl() {
		return productPageUrl;
	}

	public void setProductPageUrl(String productPageUrl) {
		this.productPageUrl = productPageUrl;
	}

	public SpecProperties getSpecProperties() {
		return specProperties;
	}

	public void setSpecProperties(SpecProperties specProperties) {
		this.specProperties = specProperties;
	}

	public String getProductLineId() {
		return productLineId;
	}

	public void setProductLineId(String productLineId) {
		this.productLineId = productLineId;
	}

}
