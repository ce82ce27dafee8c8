/*
 * Drives the home and category screens through AppRunner against the local catalog server. It
 * checks the rows shown, the query strings in the server log, and which fragment is shown after
 * each tap. Each test builds a fresh activity, while the server process is shared across the JVM.
 */
package com.brironia.mobile.android.columngenie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;

import com.bigkoo.svprogresshud.SVProgressHUD;

import com.brironia.mobile.android.views.CategoryFragment;
import com.brironia.mobile.android.views.CountrySelectionFragment;
import com.brironia.mobile.android.views.MainActivityFragment;
import com.brironia.mobile.android.views.ResultsFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home categories and category browsing, against the stand-in's catalog. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@Test
	public void homeListsTopCategoriesAndOpensOnlyNonLeaves() {
		MainActivity activity = AppRunner.start();
		AbsListView list = AppRunner.loaded(activity, R.id.listViewOrGridView);
		assertEquals(Arrays.asList("HPLC Columns", "GC Columns", "Guard Cartridges"), AppRunner.rows(list, R.id.textViewName));
		// With no country chosen, the home request carries country us, language en and the fixed
		// root.
		assertTrue(AppRunner.serverLog().contains("countryCode=us&root=1000157&language=en"));

		// Tapping a leaf keeps home shown, so only rows with children navigate.
		AppRunner.tap(list, 2); // a leaf
		assertEquals(MainActivityFragment.class, AppRunner.shown(activity).getClass());

		AppRunner.tap(list, 0);
		assertEquals(CategoryFragment.class, AppRunner.shown(activity).getClass());
		// The category screen titles the action bar with the name of the tapped row.
		assertEquals("HPLC Columns", AppRunner.actionBarTitle(activity));
	}

	@Test
	public void homeAsksAgainWhenShownAfterAFailedLoad() {
		// The server is stopped before the activity is built, so the first home request fails as
		// it would with no network.
		AppRunner.stopServer();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The progress HUD also closes after a failed request, so this wait ends on failure too.
		AppRunner.waitUntil(() -> !SVProgressHUD.isShowing(activity));
		// A failed load leaves home with no rows.
		assertTrue(AppRunner.rows(AppRunner.loaded(activity, R.id.listViewOrGridView), R.id.textViewName).isEmpty());

		AppRunner.startServer();
		activity.getSupportActionBar().getCustomView().findViewById(R.id.imageButtonCountry).performClick();
		AppRunner.waitUntil(() -> AppRunner.shown(activity) instanceof CountrySelectionFragment);
		// Done with the country unchanged returns to home, which asks again and now succeeds
		// because the server was restarted.
		activity.getSupportActionBar().getCustomView().findViewById(R.id.buttonDone).performClick(); // the same country
		AbsListView list = AppRunner.loaded(activity, R.id.listViewOrGridView);
		assertEquals(Arrays.asList("HPLC Columns", "GC Columns", "Guard Cartridges"), AppRunner.rows(list, R.id.textViewName));
	}

	@Test
	public void categoryListsChildrenAndOpensSubCategoryOrResults() {
		MainActivity activity = AppRunner.start();
		AppRunner.tap(AppRunner.loaded(activity, R.id.listViewOrGridView), 0);
		AbsListView list = AppRunner.loaded(activity, R.id.listViewOrGridView);
		// The children of HPLC Columns.
		assertEquals(Arrays.asList("Reversed Phase", "Chiral Columns"), AppRunner.rows(list, R.id.textViewName));

		AppRunner.tap(list, 0);
		list = AppRunner.loaded(activity, R.id.listViewOrGridView);
		assertEquals(CategoryFragment.class, AppRunner.shown(activity).getClass());
		assertEquals(Arrays.asList("C18 Columns", "C8 Columns"), AppRunner.rows(list, R.id.textViewName));
		// The sub-category request uses the tapped child's identifier as root.
		assertTrue(AppRunner.serverLog().contains("root=reversed-phase"));

		// C18 Columns has no children in this catalog, so tapping it opens results instead of
		// another category.
		AppRunner.tap(list, 0);
		assertSame(ResultsFragment.class, AppRunner.shown(activity).getClass());
	}
}
