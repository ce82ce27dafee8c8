/*
 * Covers choosing a country from the action bar and the Back path through the screen stack. The
 * checks cover the ticked rows, the refetched home rows, the query, the default Locale, the flag
 * icon and the saved preference. Back is followed by one looper idle through the back helper, so
 * each step's transaction and reload finish before the asserts.
 */
package com.brironia.mobile.android.columngenie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;

import com.brironia.mobile.android.views.CategoryFragment;
import com.brironia.mobile.android.views.CountrySelectionFragment;
import com.brironia.mobile.android.views.MainActivityFragment;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing the country, and Back. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Test
	public void chosenCountryIsAppliedKeptAndFetchedFor() {
		MainActivity activity = AppRunner.start();
		// Home must finish loading before the country picker is opened.
		AppRunner.loaded(activity, R.id.listViewOrGridView);
		activity.getSupportActionBar().getCustomView().findViewById(R.id.imageButtonCountry).performClick();
		AppRunner.waitUntil(() -> AppRunner.shown(activity) instanceof CountrySelectionFragment);
		ListView countries = AppRunner.shown(activity).getView().findViewById(R.id.listViewCountrySelection);
		assertEquals("United States", AppRunner.rows(countries, R.id.textViewCountryName).get(0));
		// With nothing saved, row 0, United States, is the ticked country.
		assertTrue(ticked(countries, 0));

		// The choice is single: tapping row 2 moves the tick away from row 0.
		AppRunner.tap(countries, 2);
		assertFalse(ticked(countries, 0));
		assertTrue(ticked(countries, 2));
		activity.getSupportActionBar().getCustomView().findViewById(R.id.buttonDone).performClick();

		AbsListView home = AppRunner.loaded(activity, R.id.listViewOrGridView);
		assertEquals(MainActivityFragment.class, AppRunner.shown(activity).getClass());
		// The country at position 2 switches content to German, in the rows, in the server query
		// and in the JVM default Locale.
		assertEquals("HPLC-Säulen", AppRunner.rows(home, R.id.textViewName).get(0));
		assertTrue(AppRunner.serverLog().contains("countryCode=de&root=1000157&language=de"));
		assertEquals("de", Locale.getDefault().getLanguage());
		ImageButton flag = activity.getSupportActionBar().getCustomView().findViewById(R.id.imageButtonCountry);
		// The action bar icon is created from that country's large flag resource.
		assertEquals(R.drawable.flag_large_de, shadowOf(flag.getDrawable()).getCreatedFromResId());
		// Only the position is kept, under "position" in preferences named after the package, with
		// 0 as the fallback.
		assertEquals(2, activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getInt("position", 0));
	}

	@Test
	public void backReturnsToEachPreviousScreenAndLeavesFromHome() {
		MainActivity activity = AppRunner.start();
		// Path 0, 0, 0 opens HPLC Columns, then Reversed Phase, then the C18 Columns results.
		AppRunner.openResults(activity, 0, 0, 0);
		// The results screen fills the shared leftNavList.
		assertNotNull(MainApplication.getApplicationObject().leftNavList);

		back(activity);
		assertEquals(CategoryFragment.class, AppRunner.shown(activity).getClass());
		// Back from results resets the shared leftNavList to null.
		assertNull(MainApplication.getApplicationObject().leftNavList);
		// Two more backs pass Reversed Phase, then HPLC Columns, and reach home.
		back(activity);
		back(activity);
		AbsListView home = AppRunner.loaded(activity, R.id.listViewOrGridView);
		assertEquals(Arrays.asList("HPLC Columns", "GC Columns", "Guard Cartridges"), AppRunner.rows(home, R.id.textViewName));
		assertFalse(activity.isFinishing());

		// Back on home has no screen left to pop, so the activity finishes.
		back(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backWhileACategoryLoadsLeavesHomeUsable() {
		MainActivity activity = AppRunner.start();
		AbsListView home = AppRunner.loaded(activity, R.id.listViewOrGridView);
		// The log length is a marker: each new request grows the log past it.
		int requests = AppRunner.serverLog().length();
		// performItemClick is called directly, without tap's looper idle, so the category request
		// is still in flight when Back is pressed.
		home.performItemClick(home.getAdapter().getView(0, null, home), 0, 0);
		// Commits the category transaction now, so Back has it to pop.
		activity.getSupportFragmentManager().executePendingTransactions();
		activity.onBackPressed();
		// Waits until the server has logged the category request, so its answer arrives after the
		// category screen is gone.
		AppRunner.waitUntil(() -> AppRunner.serverLog().length() > requests);

		home = AppRunner.shown(activity).getView().findViewById(R.id.listViewOrGridView);
		AppRunner.tap(home, 0);
		// Home still navigates, so the late answer left it usable.
		assertEquals(CategoryFragment.class, AppRunner.shown(activity).getClass());
	}

	/**
	 * Builds a fresh row from the adapter and reads its checkbox.
	 */
	private static boolean ticked(ListView list, int position) {
		return ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.checkBox)).isChecked();
	}

	private static void back(MainActivity activity) {
		activity.onBackPressed();
		// With a condition that is already true, waitUntil only idles the main looper once for 200
		// ms.
		AppRunner.waitUntil(() -> true);
	}
}
