package com.brironia.mobile.android.columngenie;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brironia.mobile.android.views.MainActivityFragment;
import com.brironia.mobile.android.widgets.CustomFragmentWithBackMethod;

/**
 * The launcher: hosts every screen in R.id.fragment_container, starting with the home screen.
 */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, new MainActivityFragment(), MainActivityFragment.class.getName())
					.commit();
		}
	} // onCreate /////////////////////////////////

	// The shown screen resets its shared state first; when it agrees, Back goes back as usual
	@Override
	public void onBackPressed() {
		CustomFragmentWithBackMethod fragment = (CustomFragmentWithBackMethod) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (fragment == null || fragment.onBackPressed()) {
			super.onBackPressed();
		}
	} // onBackPressed /////////////////////////////

} // MainActivity class ////////////////////////////////////////////
