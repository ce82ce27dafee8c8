package com.brironia.mobile.android.models;

import java.util.List;

/**
 * The "results" object of a browse answer.
 */
public class Results {
	private List<Records> records;
	private LeftNavList leftNavList;

	public List<Records> getRecords() {
		return records;
	}

	public LeftNavList getLeftNavList() {
		return leftNavList;
	}
}
