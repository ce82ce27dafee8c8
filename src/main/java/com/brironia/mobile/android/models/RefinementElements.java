package com.brironia.mobile.android.models;

/**
 * One value of a refinement group that is not applied yet; refine is the prdRefine that applies it.
 */
public class RefinementElements {
	private String dimId;
	private String name;
	private String refine;

	public String getDimId() {
		return dimId;
	}

	public String getName() {
		return name;
	}

	public String getRefine() {
		return refine;
	}
}
