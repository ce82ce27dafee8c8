package com.brironia.mobile.android.models;

/**
 * One value of a refinement group. Crumbs the server sends are applied filters and show ticked;
 * refine is the prdRefine that toggles the value.
 */
public class BreadCrumbElements {
	private String dimId;
	private String name;
	private String refine;
	private boolean isSelected = true;

	public void setDimId(String dimId) {
		this.dimId = dimId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRefine() {
		return refine;
	}

	public void setRefine(String refine) {
		this.refine = refine;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
