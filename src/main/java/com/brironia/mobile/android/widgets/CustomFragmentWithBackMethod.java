package com.brironia.mobile.android.widgets;

import android.support.v4.app.Fragment;

/**
 * Base of every screen; MainActivity asks the shown screen before going back.
 */
public abstract class CustomFragmentWithBackMethod extends Fragment {

	/**
	 * Resets the screen's shared state; true lets the activity go back as usual.
	 */
	public abstract boolean onBackPressed();
}
