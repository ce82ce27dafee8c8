/*
 * A plain holder for one refinement group: its display name and dimId, the BreadCrumbs and
 * Refinements beneath it, a flag for whether the filter result had data for it, and a breadcrumb
 * element count. Setters store values exactly as given. Nothing here links
 * totalNoOfBreadCrumsElements to the size of the breadCrumbs list.
 */
package com.brironia.mobile.android.models;

public class FeatureRefinements {
	private String displayName;
	private String dimId;
	private BreadCrumbs breadCrumbs;
	private Refinements refinements;
	private boolean isDataAvialableInFilterResult;
	private int totalNoOfBreadCrumsElements;
	
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getDimId() {
		return dimId;
	}
	public void setDimId(String dimId) {
		this.dimId = dimId;
	}
	public BreadCrumbs getBreadCrumbs() {
		return breadCrumbs;
	}
	public void setBreadCrumbs(BreadCrumbs breadCrumbs) {
		this.breadCrumbs = breadCrumbs;
	}
	public Refinements getRefinements() {
		return refinements;
	}
	public void setRefinements(Refinements refinements) {
		this.refinements = refinements;
	}
	public boolean isDataAvialableInFilterResult() {
		return isDataAvialableInFilterResult;
	}
	/**
	 * The setter name carries an "Is" that the getter isDataAvialableInFilterResult does not, so
	 * tools that pair accessors by name may not match the two.
	 */
	public void setIsDataAvialableInFilterResult(boolean isDataAvialableInFilterResult) {
		this.isDataAvialableInFilterResult = isDataAvialableInFilterResult;
	}
	public int getTotalNoOfBreadCrumsElements() {
		return totalNoOfBreadCrumsElements;
	}
	public void setTotalNoOfBreadCrumsElements(int totalNoOfBreadCrumsElements) {
		this.totalNoOfBreadCrumsElements = totalNoOfBreadCrumsElements;
	}
}
