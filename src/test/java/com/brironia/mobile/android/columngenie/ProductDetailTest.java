/*
 * Opens C18 Columns under the default country and checks the product detail screen: its texts, its
 * striped spec list and its image download. It also checks image zoom on phone and tablet layouts,
 * and each of the four share menu items. openResults clears Ion's caches first, so
 * assertImageLoaded can require the image request as the last line in the server log. Share
 * actions are checked through the next activity the shadow started, or through the fragment shown.
 */
package com.brironia.mobile.android.columngenie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.brironia.mobile.android.dialogfragments.ImageZoomDialogFragment;
import com.brironia.mobile.android.views.ImageZoomFragment;
import com.brironia.mobile.android.views.RequestQuoteFragment;
import com.brironia.mobile.android.views.ResultProductDetailFragment;
import com.brironia.mobile.android.views.ResultsFragment;
import com.koushikdutta.ion.Ion;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Product detail, image zoom and the share menu, on the stand-in's C18 Columns. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

	@Test
	public void tappedRowShowsItsProductWithImageAndStripedSpecs() {
		MainActivity activity = AppRunner.start();
		// Row 1 of the results is the 150 mm column.
		View detail = openProduct(activity, openResults(activity), 1);
		assertEquals("Aquila C18 HPLC Column, 150 x 4.6 mm, 3 µm", text(detail, R.id.textViewProductTitle));
		assertEquals("Catalog Number : C18-1001", text(detail, R.id.textViewCatalogNumber));
		assertEquals("Aquila C18 reversed-phase column, 120 Å pores, end-capped.", text(detail, R.id.textViewDescription));
		ListView specs = detail.findViewById(R.id.listViewProductDetail);
		assertEquals(Arrays.asList("Length (Metric)", "Diameter (Metric)", "Particle Size", "Pore Size", "Stationary Phase", "USP Type", "Endcapped", "Carbon Load"),
				AppRunner.rows(specs, R.id.textViewLeft));
		assertEquals(Arrays.asList("150 mm", "4.6 mm", "3 µm", "120 Å", "C18", "L1", "Yes", "17%"), AppRunner.rows(specs, R.id.textViewRight));
		// Spec rows alternate backgrounds: even positions are white, odd ones light grey.
		assertEquals(0xFFFFFFFF, ((ColorDrawable) specs.getAdapter().getView(0, null, specs).getBackground()).getColor());
		assertEquals(0xFFEEEEEE, ((ColorDrawable) specs.getAdapter().getView(1, null, specs).getBackground()).getColor());
		assertImageLoaded(detail.findViewById(R.id.imageViewProductImage));
	}

	@Test
	@Config(qualifiers = "large")
	public void tableRowsOpenTheirProductAndTheHeaderNothing() {
		MainActivity activity = AppRunner.start();
		ListView results = openResults(activity);
		// Switches the results to the table view.
		AppRunner.shown(activity).getView().findViewById(R.id.radioButtonTable).performClick();
		// Row 0 of the table is its header, so tapping it leaves the results shown.
		AppRunner.tap(results, 0);
		assertSame(ResultsFragment.class, AppRunner.shown(activity).getClass());
		// The header shifts positions by one, so table row 2 opens C18-1001, which is list row 1.
		assertEquals("Catalog Number : C18-1001", text(openProduct(activity, results, 2), R.id.textViewCatalogNumber));
	}

	@Test
	public void imageZoomsFullScreenOnPhoneAndBackReturns() {
		MainActivity activity = AppRunner.start();
		// Row 0 of the results is C18-1003.
		openProduct(activity, openResults(activity), 0).findViewById(R.id.imageViewProductImage).performClick();
		// On a phone the zoom replaces the screen with a fragment.
		AppRunner.waitUntil(() -> AppRunner.shown(activity) instanceof ImageZoomFragment);
		assertImageLoaded(AppRunner.shown(activity).getView().findViewById(R.id.iv_photo));
		activity.onBackPressed();
		AppRunner.waitUntil(() -> AppRunner.shown(activity) instanceof ResultProductDetailFragment);
		// Back restores the detail of the same product.
		assertEquals("Catalog Number : C18-1003", text(AppRunner.shown(activity).getView(), R.id.textViewCatalogNumber));
	}

	@Test
	@Config(qualifiers = "large")
	public void imageZoomsInDialogOnTablet() {
		MainActivity activity = AppRunner.start();
		openProduct(activity, openResults(activity), 0).findViewById(R.id.imageViewProductImage).performClick();
		AppRunner.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag(ImageZoomDialogFragment.class.getName()) instanceof ImageZoomDialogFragment);
		assertSame(ResultProductDetailFragment.class, AppRunner.shown(activity).getClass());
		assertImageLoaded(ShadowDialog.getLatestDialog().findViewById(R.id.iv_photo));
	}

	@Test
	public void shareMenuMailsOpensWebsiteAndRequestsQuoteOrInformation() {
		MainActivity activity = AppRunner.start();
		openProduct(activity, openResults(activity), 0);

		// The email goes through a chooser, whose wrapped intent is read from EXTRA_INTENT.
		Intent chooser = share(activity, R.id.emailProductInformation);
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		String body = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		// The body lists the title, the catalog number and each spec as "name : value".
		assertTrue(body, body.contains("Aquila C18 HPLC Column, 100 x 4.6 mm, 3 µm") && body.contains("Catalog Number : C18-1003") && body.contains("Carbon Load : 12%"));

		Intent browser = share(activity, R.id.viewProductWebsite);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The product page path ends with the language and the lower-cased catalog number.
		assertTrue(browser.getDataString(), browser.getDataString().endsWith(".com/en/product/c18-1003.html"));

		// The quote request starts no activity and shows the request form fragment instead.
		share(activity, R.id.requestQuote);
		assertRequestForm(activity, R.string.request_quote_fragment_title1);
		// Goes back to the detail so the share button is there for the next item.
		activity.onBackPressed();
		AppRunner.waitUntil(() -> AppRunner.shown(activity) instanceof ResultProductDetailFragment);
		share(activity, R.id.requestProductInformation);
		// A product information request uses the same form under another title.
		assertRequestForm(activity, R.string.request_quote_fragment_title2);
	}

	/** Opens C18 Columns, with Ion's caches emptied so that each test's image comes from the stand-in. */
	private static ListView openResults(MainActivity activity) {
		// Clears both Ion's in-memory bitmap cache and its response cache, so neither can serve
		// the image.
		Ion.getDefault(activity).getBitmapCache().clear();
		Ion.getDefault(activity).getCache().clear();
		return AppRunner.openResults(activity, 0, 0, 0);
	}

	private static View openProduct(MainActivity activity, ListView results, int row) {
		AppRunner.tap(results, row);
		// Waits for the detail transaction and its load.
		AppRunner.waitUntil(() -> AppRunner.shown(activity) instanceof ResultProductDetailFragment);
		return AppRunner.shown(activity).getView();
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Draws the view as the screen would (Ion downloads then) and waits for the product's large image. */
	private static void assertImageLoaded(ImageView view) {
		// The canvas size does not matter; only the draw call is needed.
		view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		// A positive intrinsic width means a bitmap has been set on the view.
		AppRunner.waitUntil(() -> view.getDrawable().getIntrinsicWidth() > 0);
		// The last logged request must be the 250 by 250 rendition, so the image came from the
		// server and not from a cache.
		assertTrue(AppRunner.serverLog().trim().endsWith("GET /content/dam/catalog/products/Aquila%20C18.png/jcr:content/renditions/cq5dam.thumbnail.250.250.png"));
	}

	/** Taps the share button, picks item id of its four and returns the intent it started, if any. */
	private static Intent share(MainActivity activity, int id) {
		activity.getSupportActionBar().getCustomView().findViewById(R.id.imageButtonShare).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		Menu menu = popup.getMenu();
		// The menu must hold exactly four items.
		assertEquals(4, menu.size());
		// Calls the popup's listener directly with the chosen item.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(id));
		AppRunner.waitUntil(() -> true);
		// Returns null when the item started no activity, as for the request form items.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertRequestForm(MainActivity activity, int title) {
		// assertSame on the classes requires the exact class, not a subclass.
		assertSame(RequestQuoteFragment.class, AppRunner.shown(activity).getClass());
		assertEquals(activity.getString(title), AppRunner.actionBarTitle(activity));
		View form = AppRunner.shown(activity).getView();
		assertEquals("Aquila C18 HPLC Column, 100 x 4.6 mm, 3 µm", text(form, R.id.textViewProductTitle));
		// The form shows the bare catalog number, without the "Catalog Number : " prefix the
		// detail screen uses.
		assertEquals("C18-1003", text(form, R.id.textViewCatalogNumberValue));
	}
}
