/*
 * Exercises a leaf category's results screen under Robolectric: row contents and thumbnails,
 * paging by scrolling to the last row, and sorting. It also covers the filter dialog on phones,
 * the side panel on large screens, and the email share. Tests open results through
 * AppRunner.openResults and, after any action that sends a request, call loaded, which lets posted
 * work run and then waits for the progress HUD to hide. Requests are checked in
 * AppRunner.serverLog(), often only in the text added after a remembered length. Helpers read
 * views by id: entries and cells for list and table rows, boxes and active for the two kinds of
 * filter entry.
 */
package com.brironia.mobile.android.columngenie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.brironia.mobile.android.views.CategoryFragment;
import com.brironia.mobile.android.views.ResultsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The results screen of a leaf category, against the stand-in's catalog. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

	/**
	 * Title of the first row in ascending title order; the sort test expects it back on top after
	 * sorting ascending again.
	 */
	private static final String FIRST = "Aquila C18 HPLC Column, 100 x 4.6 mm, 3 µm";

	@Test
	public void listShowsCountRowsAndThumbnailsOrTheErrorText() {
		MainActivity activity = AppRunner.start();
		ListView list = AppRunner.openResults(activity, 0, 0, 0);
		// The count shows all 25 matches while only the first 10 rows are loaded.
		assertEquals("25 results", text(view(activity, R.id.textViewCountResults)));
		assertEquals(10, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(FIRST, text(row.findViewById(R.id.textViewProductTitle)));
		// Up to five key and value pairs per row, with hidden slots skipped.
		assertEquals(Arrays.asList("Catalog Number: C18-1003", "Length (Metric): 100 mm", "Diameter (Metric): 4.6 mm", "Particle Size: 3 µm", "Pore Size: 100 Å"), entries(row));
		// Drawing the list into a bitmap makes the rows ask for their thumbnails; the wait ends
		// when the 56-pixel rendition request reaches the server.
		list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
		AppRunner.waitUntil(() -> AppRunner.serverLog().contains("/products/Aquila%20C18.png/jcr:content/renditions/cq5dam.thumbnail.56.56.png"));

		// Two backs leave the results and the category screen below them.
		activity.onBackPressed();
		activity.onBackPressed();
		// Position 1 alone opens a leaf without products; it shows the error text and leaves the
		// list invisible.
		list = AppRunner.openResults(activity, 1); // Chiral Columns: a leaf without products
		assertEquals(View.VISIBLE, view(activity, R.id.textViewError).getVisibility());
		assertEquals(View.INVISIBLE, list.getVisibility());
	}

	@Test
	public void loadMoreAsksTenMoreUntilAllAreShown() {
		MainActivity activity = AppRunner.start();
		ListView list = AppRunner.openResults(activity, 0, 0, 0);
		int from = AppRunner.serverLog().length();
		// Each scroll to the last row asks for 10 more: 10, then 20, then 25. The third scroll
		// stays at 25 and sends nothing.
		for (int rows : new int[] {20, 25, 25}) {
			list.setSelection(list.getAdapter().getCount() - 1);
			loaded(activity);
			assertEquals(rows, list.getAdapter().getCount());
		}
		String log = AppRunner.serverLog().substring(from);
		// The row count is resent grown by ten each time, not as an offset.
		assertTrue(log.contains("rpp=20") && log.contains("rpp=30"));
		// Splitting on "/browse" gives one more piece than there are occurrences, so this counts
		// two requests.
		assertEquals(2, log.split("/browse").length - 1); // none once all 25 are shown
	}

	@Test
	public void rowsLeftByAFailedLoadMoreOpenNothing() {
		MainActivity activity = AppRunner.start();
		ListView list = AppRunner.openResults(activity, 0, 0, 0);
		// With the server gone, the load-more request fails.
		AppRunner.stopServer();
		list.setSelection(list.getAdapter().getCount() - 1);
		loaded(activity);
		// The failed load leaves the count at 10, and tapping a row does not leave the results
		// screen.
		assertEquals(10, list.getAdapter().getCount());
		AppRunner.tap(list, 0);
		assertEquals(ResultsFragment.class, AppRunner.shown(activity).getClass());
	}

	@Test
	public void sortReloadsInDescendingTitleOrderAndBack() {
		MainActivity activity = AppRunner.start();
		ListView list = AppRunner.openResults(activity, 0, 0, 0);
		// sort returns the row preselected before the choice: 0 for the initial ascending order,
		// then 1 after choosing descending.
		assertEquals(0, sort(activity, 1));
		assertEquals("Lyra C18 HPLC Column, 50 x 4.6 mm, 5 µm", titles(list).get(0));
		assertTrue(AppRunner.serverLog().contains("sortByOrder=dsc"));
		assertEquals(1, sort(activity, 0));
		assertEquals(FIRST, titles(list).get(0));
	}

	@Test
	public void filterDialogTicksRemovesAndClearsFilters() {
		MainActivity activity = AppRunner.start();
		ListView list = AppRunner.openResults(activity, 0, 0, 0);
		view(activity, R.id.buttonFilterResults).performClick();
		// Idling lets the dialog show before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ExpandableListView filters = ShadowDialog.getLatestDialog().findViewById(R.id.expandableListView);
		// Group 0 heads the active filters and shows their count.
		assertEquals("Filters (0)", text(filters.getChildAt(0).findViewById(R.id.textViewNoOfFilters)));
		// The first three values of the first filter group, in the order the server offers them.
		assertEquals(Arrays.asList("Carbon Load: 9%", "Carbon Load: 12%", "Carbon Load: 17%"), new ArrayList<>(boxes(filters).keySet()).subList(0, 3));

		tick(activity, filters, "Length (Metric): 50 mm");
		assertEquals("10 results", text(view(activity, R.id.textViewCountResults)));
		tick(activity, filters, "Endcapped: Yes");
		assertEquals("6 results", text(view(activity, R.id.textViewCountResults)));
		assertEquals("Aquila C18 HPLC Column, 50 x 2.1 mm, 3 µm", titles(list).get(0));
		// The same dialog view reflects the groups of the reloaded answer.
		assertEquals("Filters (2)", text(filters.getChildAt(0).findViewById(R.id.textViewNoOfFilters))); // the dialog shows the new groups
		assertTrue(boxes(filters).get("Length (Metric): 50 mm").isChecked());
		// Once 50 mm is ticked, the other lengths are no longer offered.
		assertFalse(boxes(filters).containsKey("Length (Metric): 100 mm"));

		Map<String, View> active = active(filters);
		// Active filters list Endcapped before Length, although Length was ticked first.
		assertEquals(Arrays.asList("Endcapped: Yes", "Length (Metric): 50 mm"), new ArrayList<>(active.keySet()));
		// Removing Length through its button leaves Endcapped alone, which matches 15 results.
		active.get("Length (Metric): 50 mm").performClick();
		loaded(activity);
		assertEquals("15 results", text(view(activity, R.id.textViewCountResults)));
		// Ticking an already ticked box removes that filter.
		tick(activity, filters, "Endcapped: Yes"); // unticks
		assertEquals("25 results", text(view(activity, R.id.textViewCountResults)));

		tick(activity, filters, "Pore Size: 100 Å");
		// The clear button sits on group 0's header, taken here from a freshly created group view.
		filters.getExpandableListAdapter().getGroupView(0, false, null, filters).findViewById(R.id.buttonClearFilters).performClick();
		loaded(activity);
		assertEquals("25 results", text(view(activity, R.id.textViewCountResults)));
		assertTrue(active(filters).isEmpty());
	}

	@Test
	@Config(qualifiers = "large")
	public void tabletFiltersBesideTheResultsAndSwitchesToTable() {
		MainActivity activity = AppRunner.start();
		ListView list = AppRunner.openResults(activity, 0, 0, 0);
		ExpandableListView filters = view(activity, R.id.expandableListView);
		tick(activity, filters, "Length (Metric): 50 mm");
		assertEquals("10 results", text(view(activity, R.id.textViewCountResults)));
		assertEquals("Filters (1)", text(filters.getChildAt(0).findViewById(R.id.textViewNoOfFilters)));

		// Table mode adds one header view, so adapter position 0 is the header and the first
		// product moves to position 1.
		view(activity, R.id.radioButtonTable).performClick();
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals(Arrays.asList("Catalog Number", "Length (Metric)", "Diameter (Metric)", "Particle Size", "Pore Size"), cells(list.getAdapter().getView(0, null, list)));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Aquila C18 HPLC Column, 50 x 2.1 mm, 3 µm", text(row.findViewById(R.id.textViewProductTitle)));
		assertEquals(Arrays.asList("C18-1005", "50 mm", "2.1 mm", "3 µm", "120 Å"), cells(row));

		view(activity, R.id.radioButtonList).performClick();
		// Back in list mode the header is removed, and position 0 is a product again.
		assertEquals(0, list.getHeaderViewsCount());
		assertEquals("Catalog Number: C18-1005", entries(list.getAdapter().getView(0, null, list)).get(0));
	}

	@Test
	@Config(qualifiers = "large")
	public void leavingWhileAFilterLoadsIsSafe() {
		MainActivity activity = AppRunner.start();
		AppRunner.openResults(activity, 0, 0, 0);
		int logged = AppRunner.serverLog().length();
		// The filter is ticked without waiting for its answer, so the request is still open when
		// the screen is left.
		boxes(view(activity, R.id.expandableListView)).get("Length (Metric): 50 mm").performClick();
		activity.onBackPressed();
		assertEquals(CategoryFragment.class, AppRunner.shown(activity).getClass());
		// Waits until the filtered request has reached the server.
		AppRunner.waitUntil(() -> AppRunner.serverLog().substring(logged).contains("prdRefine="));
		// Waits a second more so the answer arrives after the results screen is gone; the test
		// passes if that delivery throws nothing.
		long answered = System.currentTimeMillis() + 1000;
		AppRunner.waitUntil(() -> System.currentTimeMillis() > answered); // the answer reaches the fragment that was left
	}

	@Test
	public void emailSendsTheLoadedRecords() {
		MainActivity activity = AppRunner.start();
		ListView list = AppRunner.openResults(activity, 0, 0, 0);
		activity.getSupportActionBar().getCustomView().findViewById(R.id.imageButtonEmail).performClick();
		// The email button starts a chooser that wraps an ACTION_SEND intent of type
		// message/rfc822.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertEquals(activity.getString(R.string.email_subject_message), email.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body must name every loaded title.
		String text = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		for (String title : titles(list)) {
			assertTrue(title, text.contains(title));
		}
		// Spec lines in the body use "key : value", with a space on each side of the colon.
		assertTrue(text.contains("Carbon Load : 12%"));
		assertFalse(text.contains("Cygnus")); // not loaded yet
	}

	/** Lets a posted click or layout run, then waits for the answer it asked for. */
	private static void loaded(MainActivity activity) {
		// The first wait has a condition that is already true, so it only gives queued work a
		// turn; without it the HUD might not be showing yet when the second wait checks it.
		AppRunner.waitUntil(() -> true);
		AppRunner.waitUntil(() -> !SVProgressHUD.isShowing(activity));
	}

	private static <T extends View> T view(MainActivity activity, int id) {
		// Reads from whichever fragment is shown now, so lookups follow navigation.
		return AppRunner.shown(activity).getView().findViewById(id);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static List<String> titles(ListView list) {
		return AppRunner.rows(list, R.id.textViewProductTitle);
	}

	/** The shown "key: value" entries of a list row. */
	private static List<String> entries(View row) {
		List<String> entries = new ArrayList<>();
		int[][] ids = {{R.id.textViewKey1, R.id.textViewValue1}, {R.id.textViewKey2, R.id.textViewValue2}, {R.id.textViewKey3, R.id.textViewValue3},
				{R.id.textViewKey4, R.id.textViewValue4}, {R.id.textViewKey5, R.id.textViewValue5}};
		for (int[] id : ids) {
			if (row.findViewById(id[0]).getVisibility() == View.VISIBLE) {
				entries.add(text(row.findViewById(id[0])) + ": " + text(row.findViewById(id[1])));
			}
		}
		return entries;
	}

	/** The shown cells of a table row or header. */
	private static List<String> cells(View row) {
		List<String> cells = new ArrayList<>();
		for (int id : new int[] {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5}) {
			if (row.findViewById(id).getVisibility() == View.VISIBLE) {
				cells.add(text(row.findViewById(id)));
			}
		}
		return cells;
	}

	/** The check box of each value, as "group: value", in the groups after the first. */
	private static Map<String, CheckBox> boxes(ExpandableListView list) {
		Map<String, CheckBox> boxes = new LinkedHashMap<>();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Group 0 lists active filters, so value boxes start at group 1. Each key joins the group
		// header's text with the box text.
		for (int group = 1; group < adapter.getGroupCount(); group++) {
			for (int child = 0; child < adapter.getChildrenCount(group); child++) {
				CheckBox box = adapter.getChildView(group, child, false, null, list).findViewById(R.id.checkBox);
				boxes.put(text(adapter.getGroupView(group, false, null, list)) + ": " + box.getText(), box);
			}
		}
		return boxes;
	}

	/** The remove button of each active filter the first group lists, as "group: value". */
	private static Map<String, View> active(ExpandableListView list) {
		Map<String, View> active = new LinkedHashMap<>();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int child = 0; child < adapter.getChildrenCount(0); child++) {
			ViewGroup filter = (ViewGroup) adapter.getChildView(0, child, false, null, list);
			// Child 0 of each active filter view is its group heading; its values start at index
			// 1.
			for (int i = 1; i < filter.getChildCount(); i++) {
				View row = filter.getChildAt(i);
				active.put(text(filter.findViewById(R.id.textViewHeaderName)) + ": " + text(row.findViewById(R.id.textViewHeaderName)), row.findViewById(R.id.imageButtonRemove));
			}
		}
		return active;
	}

	private static void tick(MainActivity activity, ExpandableListView list, String value) {
		boxes(list).get(value).performClick();
		loaded(activity);
	}

	/** Chooses the entry at position in the sort dialog and OK; returns the preselected one. */
	private static int sort(MainActivity activity, int position) {
		view(activity, R.id.buttonSort).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Checks that the dialog lists R.array.sortByArray in resource order at the chosen
		// position.
		assertEquals(Arrays.asList(activity.getResources().getStringArray(R.array.sortByArray)).get(position), dialog.getListView().getAdapter().getItem(position));
		// Read before the tap, so it reflects the sort already in force.
		int preselected = dialog.getListView().getCheckedItemPosition();
		AppRunner.tap(dialog.getListView(), position);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		loaded(activity);
		return preselected;
	}
}
