/*
 * Shows the detail screen for the product held in the application's shared records object.
 * initializeProcess binds the views, installs a custom action bar, fills the image, texts and spec
 * list from records, then wires the image tap. Tapping the image opens a zoom view, as a dialog on
 * tablets or as a back-stack fragment elsewhere. The share button's popup either replaces this
 * screen with a request form, hands product text to an email app, or opens the product page in a
 * browser. Records is read again at each of these moments rather than copied, so its contents at
 * that time are what the screen and the actions use.
 */
package com.brironia.mobile.android.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.brironia.mobile.android.adapters.ResultsProductDetailFragmentAdapter;
import com.brironia.mobile.android.columngenie.MainActivity;
import com.brironia.mobile.android.columngenie.MainApplication;
import com.brironia.mobile.android.columngenie.R;
import com.brironia.mobile.android.dialogfragments.ImageZoomDialogFragment;
import com.brironia.mobile.android.util.Util;
import com.brironia.mobile.android.widgets.CustomFragmentWithBackMethod;

public class ResultProductDetailFragment extends CustomFragmentWithBackMethod {
	
	/**
	 * These view references are set by findViewById and stay null until onCreateView has run, so
	 * setData and the click wiring depend on that call having happened first.
	 */
	private ImageView imageViewProductImage;
	private TextView textViewProductTitle,textViewCatalogNumber,textViewDescription;
	private ListView listViewProductDetail;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.results_product_detail_fragment, container, false);
		// Setup needs the inflated view, so it runs after inflate and before the view is handed
		// back to the fragment system.
		initializeProcess(view);
		return view;
	}
	
	
	/*
	 * This method is used for all the process initialization .
	 */
	private void initializeProcess(View view){
		// This order matters: setData and the image listener both read the fields that
		// findViewById assigns.
		findViewById(view);
		addActionBar();
		setData();
		addOnClickListenerForImageViewProductImage();
		
	}
	
	
	/*
	 * This method is used for adding on click listener  for imageview product image
	 */
	private void addOnClickListenerForImageViewProductImage(){
		  // Skips the click wiring when the layout has no product image view.
		  if(imageViewProductImage!=null){
	    	imageViewProductImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tablets get the zoom as a dialog over this screen; other devices swap the
					// whole container content for the zoom fragment.
					if(Util.isTablet()){
						ImageZoomDialogFragment imageZoomDialogFragment = new ImageZoomDialogFragment();
						imageZoomDialogFragment.show(getFragmentManager(), imageZoomDialogFragment.getClass().getName());
					}else{
						FragmentManager fragmentManager = getFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.replace(R.id.fragment_container, new ImageZoomFragment(),ImageZoomFragment.class.getName());
						// Adding to the back stack lets Back reverse the replace and return to
						// this detail screen.
						fragmentTransaction.addToBackStack(getClass().getName());
						fragmentTransaction.commit();	
					}
					
				}
			});
	    	
	       }
	}
	
	
	
	/*
	 * This method is used for showing data in particular imageview and textviews
	 */
	private void setData(){
		// The target size is 100 dp on phones and 200 dp on tablets, converted to pixels below; a
		// tablet therefore asks for 200 by 200 dp.
		int requiredWidth=100, requiredHeight=100;
		if(Util.isTablet()){
			requiredWidth=200; requiredHeight=200;
		}
		requiredWidth=Util.dpToPx(requiredWidth)	;
		requiredHeight=Util.dpToPx(requiredHeight);
		// With no large image URL, no load is started and the image view keeps whatever the layout
		// gives it.
		if(MainApplication.getApplicationObject().records.getPrimaryImageLarge()!=null){
			
			// The bitmap is resized to the computed pixel size, with placeholder, error image and
			// animations given as 0 or null.
			Ion.with(getActivity()).load(MainApplication.getApplicationObject().records.getPrimaryImageLarge())
			.withBitmap()
			.placeholder(0)
			.error(0)
			.animateLoad(null)
			.animateIn(null)
			.resizeWidth(requiredWidth)
			.resizeHeight(requiredHeight)
			.intoImageView(imageViewProductImage);
			

		}
		// The catalog line is the localized label, then " : ", then the product's SAP ID.
		textViewCatalogNumber.setText(getString(R.string.request_quote_fragment_catalog_number)+" : "+ MainApplication.getApplicationObject().records.getProductSAPID());
		// Title and description may carry HTML markup, so they are rendered through Html.fromHtml
		// instead of shown as raw text.
		textViewProductTitle.setText(Html.fromHtml(MainApplication.getApplicationObject().records.getProductTitle()));
		textViewDescription.setText(Html.fromHtml(MainApplication.getApplicationObject().records.getProductDescription()));
		
		// An empty spec key list hides the list with INVISIBLE, so it still takes its layout
		// space; otherwise the adapter receives the key and value lists as two separate arguments.
		if(MainApplication.getApplicationObject().records.getArrayListSpecPropertiesKey().isEmpty()){
			listViewProductDetail.setVisibility(View.INVISIBLE);
		}else{
			ResultsProductDetailFragmentAdapter resultsProductDetailFragmentAdapter = new ResultsProductDetailFragmentAdapter(getActivity(), MainApplication.getApplicationObject().records.getArrayListSpecPropertiesKey(), MainApplication.getApplicationObject().records.getArrayListSpecPropertiesValue());
			listViewProductDetail.setAdapter(resultsProductDetailFragmentAdapter);
		}
		
	}
	
	
	/*
	 * This method is used for adding action bar
	 */
	private void addActionBar(){
		// Inflated with no parent, because setCustomView below attaches it to the action bar.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_results_product_detail_fragment, null);
		// The cast requires the host activity to be MainActivity; any other host throws
		// ClassCastException here.
		final ActionBar actionBar = ((MainActivity)getActivity()).getSupportActionBar();
		// setDisplayOptions with this single flag replaces all other display options, so only the
		// custom view is shown.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.show();
		actionBar.setCustomView(view);
		TextView textViewTitle = view.findViewById(R.id.action_bar_title);
		textViewTitle.setText(getString(R.string.results_product_detail_fragment_title));
		final ImageButton imageButtonShare = view.findViewById(R.id.imageButtonShare);
		imageButtonShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new popup anchored to the share button is built on every tap.
				final PopupMenu popup = new PopupMenu(getActivity(), imageButtonShare);
				popup.getMenuInflater().inflate(R.menu.results_product_detail_fragment_popup_menu, popup.getMenu());
				popup.show();
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Both request entries pass their own menu item id on, so the form opened
						// can tell which of them was chosen.
						switch (item.getItemId()) {
						case R.id.requestQuote:{
							callRequestQuoteFragment(item.getItemId());
						}
							break;
						case R.id.requestProductInformation:{
							callRequestProductInformation(item.getItemId());
						}
							break;
						case R.id.emailProductInformation:{
							callEmailClient();
						}
							break;
						case R.id.viewProductWebsite:{
							redirectToProductWebsite();
						}
							break;

						default:
							break;
						}
						// Returning true marks every click as handled, including ids with no
						// matching case.
						return true;
					}
				});
			
				
				
			}
		});
		
		
		
	}
	
	
	/*
	 * This method is used for calling email client.
	 */
	private void callEmailClient(){
		// The body is built from records as HTML and turned into styled text with Html.fromHtml
		// before it goes into EXTRA_TEXT.
		String simpleHtmlBody = Util.getSimpleHtmlBody(MainApplication.getApplicationObject().records);
		String subject = getString(R.string.email_subject_message);
	
		 Intent email = new Intent(Intent.ACTION_SEND);
         email.putExtra(Intent.EXTRA_SUBJECT, subject);
         email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(simpleHtmlBody));
         // The message/rfc822 type limits the chooser to apps that handle email messages.
         email.setType("message/rfc822");
         startActivity(Intent.createChooser(email, getString(R.string.email_client)));		
	}
	
	/*
	 * This method is used for redirecting to product  webpage
	 */
	private void redirectToProductWebsite(){
		// The product URL comes from records and is opened through an ACTION_VIEW intent, which
		// lets the system choose the browser.
		String finalUrl = Util.getProductUrl(MainApplication.getApplicationObject().records);
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
		startActivity(browserIntent);
	}
	
	
	/*
	 * This method is used for opening request product information screen
	 */
	private void callRequestProductInformation(int clickedMenuItemId){
		// Same as the quote request except for the title string; this fragment must have been
		// given arguments, since "synonym" is copied from them.
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		RequestQuoteFragment requestQuoteFragment = new RequestQuoteFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title",getString(R.string.request_quote_fragment_title2));
		bundle.putInt("type", clickedMenuItemId);
	    bundle.putString("catalogNumber",MainApplication.getApplicationObject().records.getProductSAPID());
	    bundle.putString("productTitle", MainApplication.getApplicationObject().records.getProductTitle());
	    bundle.putString("synonym", getArguments().getString("synonym"));
	    requestQuoteFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.fragment_container, requestQuoteFragment,RequestQuoteFragment.class.getName());
		fragmentTransaction.addToBackStack(getClass().getName());
		fragmentTransaction.commit();	

	}

	
	/*
	 * This method is used for calling request quote screen
	 */
	private void callRequestQuoteFragment(int clickedMenuItemId){
		// Replaces this screen with the request form, passing title, menu id as "type", catalog
		// number, product title and the incoming "synonym" argument.
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		RequestQuoteFragment requestQuoteFragment = new RequestQuoteFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", getString(R.string.request_quote_fragment_title1));
		bundle.putInt("type", clickedMenuItemId);
		bundle.putString("catalogNumber",MainApplication.getApplicationObject().records.getProductSAPID());
		bundle.putString("productTitle", MainApplication.getApplicationObject().records.getProductTitle());
		 bundle.putString("synonym", getArguments().getString("synonym"));
		requestQuoteFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.fragment_container, requestQuoteFragment,RequestQuoteFragment.class.getName());
		// The back stack entry lets Back return from the form to this product detail.
		fragmentTransaction.addToBackStack(getClass().getName());
		fragmentTransaction.commit();
	}
	
	
	/*
	 * This method is used for finding view by id 
	 */
	private void findViewById(View view){
		// Each field takes the matching view from the inflated layout; all five are read later in
		// setData.
		imageViewProductImage = view.findViewById(R.id.imageViewProductImage);
		textViewProductTitle = view.findViewById(R.id.textViewProductTitle);
		textViewCatalogNumber = view.findViewById(R.id.textViewCatalogNumber);
		textViewDescription = view.findViewById(R.id.textViewDescription);
		listViewProductDetail = view.findViewById(R.id.listViewProductDetail);
	}

	@Override
	public boolean onBackPressed() {
		 // Returns true for every back press, without changing any state here.
		 return true;
	}
}
