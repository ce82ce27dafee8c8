/*
 * Shows a single-choice list of the "data" string array with the "selection_position" item
 * preselected, and keeps each tap in selectedPosition. Only OK passes the final position, with the
 * target request code, to the target fragment, which must implement AlertPositiveListener. Cancel
 * reports nothing.
 */
package com.brironia.mobile.android.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Single-choice dialog over the "data" argument, preselecting "selection_position"; OK reports the
 * chosen position to the target fragment.
 */
public class SortDialogRadioFragment extends DialogFragment {

	/**
	 * Starts at the preselected position and then holds the latest tap until OK is pressed.
	 */
	private int selectedPosition;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// getInt gives 0 when the key is absent, so the first item is preselected by default.
		selectedPosition = bundle.getInt("selection_position");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(bundle.getString("title"));
		builder.setSingleChoiceItems(bundle.getStringArray("data"), selectedPosition, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A tap only records the position; nothing is reported until OK.
				selectedPosition = which;
			}
		});
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			// The target fragment is cast without a check, so it must be set and must implement
			// AlertPositiveListener.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((AlertPositiveListener) getTargetFragment()).onPositiveClick(getTargetRequestCode(), selectedPosition);
			}
		});
		// A null listener makes Cancel just dismiss, without calling the target.
		builder.setNegativeButton(android.R.string.cancel, null);
		return builder.create();
	}

	public interface AlertPositiveListener {
		void onPositiveClick(int requestCode, int selectedPosition);
	}
}
