/*
 * Holds the list of BreadCrumbElements for one FeatureRefinements entry. The setter stores the
 * list by reference, and it stays null until set.
 */
package com.brironia.mobile.android.models;

import java.util.List;

public class BreadCrumbs {

	private List<BreadCrumbElements> breadCrumbElements;

	public List<BreadCrumbElements> getBreadCrumbElements() {
		return breadCrumbElements;
	}

	public void setBreadCrumbElements(
			List<BreadCrumbElements> breadCrumbElements) {
		this.breadCrumbElements = breadCrumbElements;
	}
}
