/*
 * Wraps the list of RefinementElements under a FeatureRefinements group. The list is stored and
 * returned as the same reference.
 */
package com.brironia.mobile.android.models;

import java.util.List;

public class Refinements {
	private List<RefinementElements> refinementElements;

	public List<RefinementElements> getRefinementElements() {
		return refinementElements;
	}

	public void setRefinementElements(List<RefinementElements> refinementElements) {
		this.refinementElements = refinementElements;
	}

}
