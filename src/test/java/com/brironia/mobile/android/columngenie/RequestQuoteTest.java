/*
 * Drives the quote and product-information form under Robolectric, reached from a result row's
 * share menu, and checks what the form shows, what it sends and which dialog answers. Each test
 * opens the form with openForm and fills the eight FIELDS in order with fill. It then picks
 * country and state through the shared picker list and submits; submit returns the latest
 * AlertDialog once the progress HUD is gone. Server effects are checked by remembering the length
 * of AppRunner.serverLog() before a step and searching only the text added after it. One test
 * checks Util.getTodaysDate's format under a shifted default time zone.
 */
package com.brironia.mobile.android.columngenie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.brironia.mobile.android.util.Util;
import com.brironia.mobile.android.views.RequestQuoteFragment;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Request a quote or product information, and remember me, against the stand-in's services. */
@RunWith(RobolectricTestRunner.class)
public class RequestQuoteTest {

	/**
	 * Fields in the order fill assigns values to them. The required-field loop and the remember-me
	 * check both walk this array, so a field added here is expected to block submit when blank and
	 * to come back after reopening.
	 */
	private static final int[] FIELDS = {R.id.editTextQuantity, R.id.editTextFirstName, R.id.editTextLastName, R.id.editTextEmailAddress,
			R.id.editTextOrganiztionName, R.id.editTextAddressLine1, R.id.editTextCity, R.id.editTextPostalCode};

	@Test
	public void quoteWithChosenStateIsRecorded() {
		MainActivity activity = openForm(R.id.requestQuote);
		assertEquals("Request a quote", AppRunner.actionBarTitle(activity));
		assertEquals("C18-1003", text(activity, R.id.textViewCatalogNumberValue));
		assertEquals("Aquila C18 HPLC Column, 100 x 4.6 mm, 3 µm", text(activity, R.id.textViewProductTitle));
		assertEquals("United States", text(activity, R.id.buttonCountry));
		fill(activity, "2", "Ann", "Lee", "ann@lab.example", "Lab", "1 Main St", "Springfield", "12345");
		// Offset into the log, so only requests made by the steps below are matched and not those
		// from opening the app.
		int logged = AppRunner.serverLog().length();
		// Row 1 of the United States state list, which the next assertions expect to be California
		// and to have been fetched for country code US.
		chooseState(activity, 1);
		assertTrue(AppRunner.serverLog().substring(logged).contains("GET /content/servlets/integrationservice/rest/state?countryCode=US"));
		assertEquals("California", text(activity, R.id.buttonState));

		AlertDialog dialog = submit(activity);
		// (?s) lets .* cross line breaks, and the trailing \n makes state=CA the end of the
		// recorded line; \d+ accepts any quote number.
		assertTrue(AppRunner.serverLog().substring(logged).matches("(?s).*recorded quote Q-\\d+: catalog=C18-1003, quantity=2, country=US, state=CA\n.*"));
		// Title and message come from string resources, so the success case is checked against
		// those and not against literal text.
		assertEquals(activity.getString(R.string.info), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.sucess_msg), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void timestampIsOnTheTwentyFourHourClock() {
		TimeZone zone = TimeZone.getDefault();
		try { // a zone where it is about three in the afternoon now
			// The offset puts local time at 15:xx; for example, at 20:xx UTC the offset is -5. If
			// the UTC hour rolls over before getTodaysDate runs, local time reads 16, which the
			// pattern also allows. A 12-hour clock would print 03 or 04 and fail.
			TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(15 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
			String today = Util.getTodaysDate();
			assertTrue(today, today.matches("\\d{4}-\\d\\d-\\d\\dT1[56]:\\d\\d:\\d\\d"));
		} finally {
			// The default zone is JVM-wide, so it is restored even when the assertion fails, or
			// later tests would run in the shifted zone.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void refusedLeadShowsServerMessage() {
		MainActivity activity = openForm(R.id.requestProductInformation);
		assertEquals("Request product information", AppRunner.actionBarTitle(activity));
		// Quantity 0 passes the form's own checks and enables submit, but the server refuses it,
		// as the end of this test expects.
		fill(activity, "0", "Ann", "Lee", "ann@lab.example", "Lab", "1 Main St", "Paris", "75001");
		// A state is chosen while the country is still United States, so submit can be enabled
		// before the country changes.
		chooseState(activity, 0);
		assertTrue(submitButton(activity).isEnabled());

		// Another country drops the state; France has none
		chooseCountry(activity, 3);
		assertEquals("France", text(activity, R.id.buttonCountry));
		assertEquals("State", text(activity, R.id.buttonState));
		// Changing country resets the state button to its placeholder, and that disables submit
		// again.
		assertFalse(submitButton(activity).isEnabled());
		int logged = AppRunner.serverLog().length();
		// -1 because France's list has no rows; chooseState then expects Done to be enabled
		// without a tick.
		chooseState(activity, -1);
		assertTrue(AppRunner.serverLog().substring(logged).contains("rest/state?countryCode=FR"));
		assertEquals("No states found", text(activity, R.id.buttonState));

		AlertDialog dialog = submit(activity);
		// The refusal reason logged by the server reappears verbatim as the dialog message, under
		// the error title.
		assertTrue(AppRunner.serverLog().substring(logged).contains("POST /LeadMMWeb/sca/SOAPLeadExport\nrefused lead: quantity must be a whole number above 0\n"));
		assertEquals(activity.getString(R.string.error), shadowOf(dialog).getTitle().toString());
		assertEquals("quantity must be a whole number above 0", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void rememberMeRestoresTheForm() {
		MainActivity activity = openForm(R.id.requestQuote);
		fill(activity, "3", "Ann", "Lee", "ann@lab.example", "Lab", "1 Main St", "Munich", "80331");
		// Choosing telephone contact makes the phone number required, as the last test shows.
		check(activity, R.id.radioButtonTelephone);
		((TextView) activity.findViewById(R.id.editTextPhoneNumber)).setText("555 0100");
		// Row 2 of the country list and row 1 of its states, which later assertions expect to read
		// Germany and Bayern.
		chooseCountry(activity, 2);
		chooseState(activity, 1);
		check(activity, R.id.checkBoxPrivacyPolicy1);
		check(activity, R.id.checkBoxPrivacyPolicy2);
		// The success dialog is dismissed with its positive button before leaving, so it does not
		// cover the detail screen.
		click(submit(activity).getButton(AlertDialog.BUTTON_POSITIVE));

		// Back to the detail screen. Idling lets the fragment pop before the share button is
		// looked up again; the reopened form must then be filled from what was remembered.
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		pick(activity, R.id.requestQuote);
		for (int id : FIELDS) {
			assertFalse(text(activity, id).isEmpty());
		}
		assertEquals("Munich", text(activity, R.id.editTextCity));
		assertEquals("555 0100", text(activity, R.id.editTextPhoneNumber));
		assertTrue(((CompoundButton) activity.findViewById(R.id.radioButtonTelephone)).isChecked());
		assertEquals("Germany", text(activity, R.id.buttonCountry));
		assertEquals("Bayern", text(activity, R.id.buttonState));
		assertTrue(((CheckBox) activity.findViewById(R.id.checkBoxPrivacyPolicy1)).isChecked());
		assertTrue(((CheckBox) activity.findViewById(R.id.checkBoxPrivacyPolicy2)).isChecked());
		int logged = AppRunner.serverLog().length();
		// The restored form is submitted unchanged; submit itself asserts the button is enabled,
		// so the restored values must pass validation too.
		submit(activity);
		assertTrue(AppRunner.serverLog().substring(logged).contains("quantity=3, country=DE, state=BY"));
	}

	@Test
	public void submitNeedsEveryRequiredFieldAValidEmailAndThePhoneForTelephone() {
		MainActivity activity = openForm(R.id.requestQuote);
		fill(activity, "1", "Ann", "Lee", "ann@lab.example", "Lab", "1 Main St", "Springfield", "12345");
		// Every text field is filled, but no state has been chosen yet.
		assertFalse(submitButton(activity).isEnabled()); // no state yet
		chooseState(activity, 0);
		Button submit = submitButton(activity);
		assertTrue(submit.isEnabled());
		// Each required field is blanked one at a time. A single space must count as empty, so the
		// form's check trims the text. Restoring the value must re-enable submit before the next
		// field is tried.
		for (int id : FIELDS) {
			TextView field = activity.findViewById(id);
			String value = field.getText().toString();
			field.setText(" ");
			assertFalse(submit.isEnabled());
			field.setText(value);
			assertTrue(submit.isEnabled());
		}

		TextView email = activity.findViewById(R.id.editTextEmailAddress);
		// An address without a dot after the @ counts as invalid and swaps the field's background
		// drawable.
		email.setText("ann@lab");
		assertEquals(R.drawable.bg_editext_invalid, shadowOf(email.getBackground()).getCreatedFromResId());
		assertFalse(submit.isEnabled());
		((TextView) activity.findViewById(R.id.editTextCity)).setText("Salem");
		assertFalse(submit.isEnabled());
		email.setText("ann@lab.example");
		assertTrue(submit.isEnabled());
		assertEquals(R.drawable.bg_editext, shadowOf(email.getBackground()).getCreatedFromResId());

		// Telephone contact adds the phone number as a required field until it is filled.
		check(activity, R.id.radioButtonTelephone);
		assertFalse(submit.isEnabled());
		((TextView) activity.findViewById(R.id.editTextPhoneNumber)).setText("555 0100");
		assertTrue(submit.isEnabled());
	}

	// --- helpers ---

	/** Starts the app, opens the first C18 column and picks menuItem from its share menu. */
	private static MainActivity openForm(int menuItem) {
		// Opens results through list positions 0, 0, 0 and taps row 0 to reach a product's detail
		// screen.
		MainActivity activity = AppRunner.start();
		AppRunner.tap(AppRunner.openResults(activity, 0, 0, 0), 0);
		pick(activity, menuItem);
		return activity;
	}

	/** Taps the detail screen's share button and menuItem in its menu. */
	private static void pick(MainActivity activity, int menuItem) {
		click(actionBarView(activity, R.id.imageButtonShare));
		// The latest popup is the one the share click just showed. Its listener is called directly
		// with the chosen item, and idling runs the posted fragment change before checking that
		// the form is shown.
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(menuItem));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RequestQuoteFragment.class, AppRunner.shown(activity).getClass());
	}

	/**
	 * Idles after the click, so handlers the click posts have run before the next assertion.
	 */
	private static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Values are matched to FIELDS by index, so at most eight may be passed and they must follow
	 * that order.
	 */
	private static void fill(MainActivity activity, String... values) {
		for (int i = 0; i < values.length; i++) {
			((TextView) activity.findViewById(FIELDS[i])).setText(values[i]);
		}
	}

	private static void check(MainActivity activity, int id) {
		((CompoundButton) activity.findViewById(id)).setChecked(true);
		// Idles so listeners posted by the check change have run, for example the revalidation of
		// submit.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the country picker, ticks row and taps Done. */
	private static void chooseCountry(MainActivity activity, int row) {
		// The country and state pickers use the same list view id, listViewCountrySelection.
		click(activity.findViewById(R.id.buttonCountry));
		AppRunner.tap(AppRunner.loaded(activity, R.id.listViewCountrySelection), row);
		click(actionBarView(activity, R.id.buttonDone));
	}

	/** Opens the state picker, waits for its list, ticks row (none: -1) and taps Done. */
	private static void chooseState(MainActivity activity, int row) {
		click(activity.findViewById(R.id.buttonState));
		AbsListView list = AppRunner.loaded(activity, R.id.listViewCountrySelection);
		View done = actionBarView(activity, R.id.buttonDone);
		// Done must still be disabled when a row is expected to be ticked, and already enabled in
		// the -1 case, where the list offers nothing.
		assertEquals(row < 0, done.isEnabled());
		if (row >= 0) {
			AppRunner.tap(list, row);
		}
		click(done);
	}

	private static View actionBarView(MainActivity activity, int id) {
		// Done, submit and share live in the action bar's custom view, not in the fragment's
		// layout.
		return activity.getSupportActionBar().getCustomView().findViewById(id);
	}

	private static Button submitButton(MainActivity activity) {
		return (Button) actionBarView(activity, R.id.buttonSubmit);
	}

	private static AlertDialog submit(MainActivity activity) {
		Button submit = submitButton(activity);
		// Fails here if the form is incomplete, instead of clicking a disabled button that does
		// nothing.
		assertTrue(submit.isEnabled());
		click(submit);
		// The HUD hides once the request has been answered, so the dialog read next is the
		// answer's and not an earlier one.
		AppRunner.waitUntil(() -> !SVProgressHUD.isShowing(activity));
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
