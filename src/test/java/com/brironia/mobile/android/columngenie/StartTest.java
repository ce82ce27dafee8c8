package com.brironia.mobile.android.columngenie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start parses the countries, applies the saved country and shows home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startUsesSavedCountryAndShowsHome() {
		MainApplication application = MainApplication.getApplicationObject();
		assertEquals("US", application.getCountryDataObject(0).getCountryCode());
		assertNotEquals(0, application.getCountryDataObject(0).getFlagImageResource());

		// A country saved earlier is used by the next start
		application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE).edit().putInt("position", 2).commit();
		application.onCreate();
		assertEquals(2, application.getLatestPositionOfCountryData());
		assertEquals("de", Locale.getDefault().getLanguage());

		MainActivity activity = AppRunner.start();
		assertEquals(activity.getString(R.string.app_name), AppRunner.actionBarTitle(activity));
	}
}
