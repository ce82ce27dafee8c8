/*
 * Builds a plain alert from the "title" and "message" strings in its arguments, with an OK button
 * whose null listener only dismisses it.
 */
package com.brironia.mobile.android.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Alert with the "title" and "message" arguments and an OK button.
 */
public class AlertShowDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Arguments are read without a null check, so they must be set before the dialog is shown.
		builder.setTitle(getArguments().getString("title"));
		builder.setMessage(getArguments().getString("message"));
		builder.setPositiveButton(android.R.string.ok, null);
		return builder.create();
	}
}
