/*
 * Snapshot of the request quote form, written whole to JSON by getJSON and rebuilt by parseJSON.
 * Gson matches JSON keys to the field names exactly as they are spelled here, so renaming any
 * field drops that value from JSON saved before the rename. The getters and setters only copy
 * values in and out.
 */
package com.brironia.mobile.android.models;

import com.google.gson.Gson;

import java.util.List;

/**
 * The request quote form as saved with "remember me", kept as JSON in shared preferences.
 */
public class RequestQuoteRememberMe {

	private String quantity;
	private String firstName;
	private String lastName;
	/**
	 * An int, so a key missing from saved JSON reads back as 0.
	 */
	private int preferedContactMethod;
	private String emailAddress;
	private String phoneNumber;
	private String organiztionName;
	private String addressLine1;
	private String addressLine2;
	/**
	 * A list position points at the same entry only while the list keeps the order it had when
	 * saved. The country code stored beside it does not depend on order.
	 */
	private int selectedPositionOfCountry;
	private String countryCodeFromCountryDataClass;
	private int selecetedPositionOfState;
	/**
	 * The state list is saved with its State objects, so the saved state position can be read
	 * against the same list it was taken from.
	 */
	private List<State> listOfState;
	private String city;
	private String postalCode;
	private String comments;
	private String optInAlerts;

	/**
	 * Null for null or empty data, that is when nothing was saved.
	 */
	public static RequestQuoteRememberMe parseJSON(String data) {
		// Both null and empty mean nothing was saved, and give null instead of a parse.
		if (data == null || data.isEmpty()) {
			return null;
		}
		// Malformed JSON makes Gson throw rather than return null. Fields absent from the JSON
		// keep their Java defaults: null for strings and lists, 0 for ints.
		return new Gson().fromJson(data, RequestQuoteRememberMe.class);
	}

	public String getJSON() {
		// Serializes every non-transient field, including the nested state list. With Gson's
		// default settings, null fields are left out of the output.
		return new Gson().toJson(this);
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public int getPreferedContactMethod() {
		return preferedContactMethod;
	}

	public void setPreferedContactMethod(int preferedContactMethod) {
		this.preferedContactMethod = preferedContactMethod;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getOrganiztionName() {
		return organiztionName;
	}

	public void setOrganiztionName(String organiztionName) {
		this.organiztionName = organiztionName;
	}

	public String getAddressLine1() {
		return addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	public String getAddressLine2() {
		return addressLine2;
	}

	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	public int getSelectedPositionOfCountry() {
		return selectedPositionOfCountry;
	}

	public void setSelectedPositionOfCountry(int selectedPositionOfCountry) {
		this.selectedPositionOfCountry = selectedPositionOfCountry;
	}

	public String getCountryCodeFromCountryDataClass() {
		return countryCodeFromCountryDataClass;
	}

	public void setCountryCodeFromCountryDataClass(String countryCodeFromCountryDataClass) {
		this.countryCodeFromCountryDataClass = countryCodeFromCountryDataClass;
	}

	public int getSelecetedPositionOfState() {
		return selecetedPositionOfState;
	}

	public void setSelecetedPositionOfState(int selecetedPositionOfState) {
		this.selecetedPositionOfState = selecetedPositionOfState;
	}

	public List<State> getListOfState() {
		return listOfState;
	}

	public void setListOfState(List<State> listOfState) {
		this.listOfState = listOfState;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getOptInAlerts() {
		return optInAlerts;
	}

	public void setOptInAlerts(String optInAlerts) {
		this.optInAlerts = optInAlerts;
	}
}
