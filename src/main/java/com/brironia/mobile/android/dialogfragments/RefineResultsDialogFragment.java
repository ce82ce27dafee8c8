/*
 * A dialog that shows refinement groups in an ExpandableListView with a progress bar above it.
 * onCreateDialog inflates the layout, hides the bar, finds the list and calls
 * reinitializeExpandableListView. That method builds a fresh adapter, expands group 0 when the
 * application flag isPostionZeroExpanded is set, expands the group that matches lastDimId and
 * hides the bar. showprogressBar and hideProgressBar are public so that callers can toggle the bar
 * around work.
 */
package com.brironia.mobile.android.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.brironia.mobile.android.adapters.RefineResultsDialogFragmentAdapter;
import com.brironia.mobile.android.columngenie.MainApplication;
import com.brironia.mobile.android.columngenie.R;

public class RefineResultsDialogFragment extends DialogFragment {
	private ProgressBar progressBar;
	private ExpandableListView expandableListView;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.refine_results_dialog_fragment, null);
		progressBar=view.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.INVISIBLE);
		expandableListView=view.findViewById(R.id.expandableListView);
		// expandableListView must already be found here, because the adapter is built with it and
		// set on it.
		reinitializeExpandableListView();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);
		return builder.create();
	}

	/**
	 * Set Adapter
	 */
	public void reinitializeExpandableListView() {
		// Each call builds a new adapter, so which groups open is taken from the values on the
		// application object rather than from any earlier adapter.
		RefineResultsDialogFragmentAdapter refineResultsDialogFragmentAdapter = new RefineResultsDialogFragmentAdapter(getActivity(), expandableListView);
		expandableListView.setAdapter(refineResultsDialogFragmentAdapter);
		//Expand the first group if it is marked as expanded
		if (MainApplication.getApplicationObject().isPostionZeroExpanded) {
			refineResultsDialogFragmentAdapter.onGroupExpanded(0);
		}
		// getGroupPosition turns lastDimId into a group index, and that index is passed straight
		// to onGroupExpanded.
		refineResultsDialogFragmentAdapter.onGroupExpanded(refineResultsDialogFragmentAdapter.getGroupPosition(MainApplication.getApplicationObject().lastDimId)); 
		hideProgressBar();

	}
	
	/**
	 * Hide progress bar
	 */
	public void hideProgressBar(){
		progressBar.setVisibility(View.INVISIBLE);
	}
	/**
	 * Both toggles rely on onCreateDialog having assigned progressBar first.
	 */
	public void showprogressBar(){
		progressBar.setVisibility(View.VISIBLE);
	}
}
