/*
 * Wraps the list of FeatureRefinements groups. The getter returns the same list reference the
 * setter stored.
 */
package com.brironia.mobile.android.models;

import java.util.List;

public class LeftNavList {
	private List<FeatureRefinements> featureRefinements;

	public List<FeatureRefinements> getFeatureRefinements() {
		return featureRefinements;
	}

	public void setFeatureRefinements(
			List<FeatureRefinements> featureRefinements) {
		this.featureRefinements = featureRefinements;
	}
}
