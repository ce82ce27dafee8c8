/*
 * Builds a form that requests a quote or a lead, restores entries saved from an earlier submit,
 * validates input as the user types, and posts the result as a SOAP XML request. onCreateView
 * inflates the layout, then initializeProcess runs setup in a fixed order: it finds the views,
 * builds the action bar and its submit button, restores saved input, loads the localized country
 * list, fills the product and selection labels, attaches listeners and runs one validation pass.
 * The country and state lists live in the shared application object, so this form and the
 * selection fragments read the same lists by index. On submit, escaped field values fill a body
 * template, the envelope header and tail wrap it, Ion sends it, and the input is saved if the user
 * asked for that.
 */
package com.brironia.mobile.android.views;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.brironia.mobile.android.columngenie.MainActivity;
import com.brironia.mobile.android.columngenie.MainApplication;
import com.brironia.mobile.android.columngenie.R;
import com.brironia.mobile.android.constants.Constants;
import com.brironia.mobile.android.dialogfragments.AlertShowDialogFragment;
import com.brironia.mobile.android.models.Country;
import com.brironia.mobile.android.models.RequestQuoteRememberMe;
import com.brironia.mobile.android.models.State;
import com.brironia.mobile.android.util.Util;
import com.brironia.mobile.android.widgets.CustomFragmentWithBackMethod;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Acts as the listener for the country and state selection screens it opens. Those screens report
 * back through selectedCountry and selectedState. The fragment instance and its fields outlive the
 * replaced view, so the chosen positions are still set when onCreateView runs again on return.
 */
public class RequestQuoteFragment extends CustomFragmentWithBackMethod implements RequestQuoteCountrySelectionFragment.CountrySelectionListener, RequestQuoteStateSelectionFragment.StateSelectionListener {

    private EditText editTextQuantity;
    private EditText editTextFirstName;
    private EditText editTextLastName;
    private EditText editTextEmailAddress;
    private EditText editTextPhoneNumber;
    private EditText editTextOrganiztionName;
    private EditText editTextAddressLine1;
    private EditText editTextAddressLine2;
    private EditText editTextCity;
    private EditText editTextPostalCode;
    private EditText editTextComments;

    private CheckBox checkBoxPrivacyPolicy1;
    private CheckBox checkBoxPrivacyPolicy2;

    private Button buttonCountry;
    private Button buttonState;

    private TextView textViewProductTitle;
    private TextView textViewCatalogNumberValue;
    private TextView textViewOptional;

    /**
     * Set by selectedCountry so that the next setData scrolls back to the country button after the
     * user returns from the country list. Once true, it stays true for this fragment instance.
     */
    private boolean scrollToCountryButton;

    private ScrollView scrollView;

    /**
     * Index into the shared country list, where -1 means no country is chosen yet. It is filled
     * from saved input, or by matching the current country data in
     * loadJsonDependUponLanguageSelection. setData and the submit listener index the list with it
     * directly, so it must be a valid index by then.
     */
    private int selectedCountryPosition = -1;
    /**
     * This variable used to store position of selected state;
     * If there is state present then it contains >=0 values;
     * If state not present then this variable will have -1 value set , which means no state;
     */
    private int selectedStatePosition = -1;
    /**
     * Lower-case country code that picks which localized country JSON asset is read. It is
     * restored from saved input before loading, so a saved language wins over the current country
     * data.
     */
    private String countryCodeFromCountryDataClass;
    private Button buttonSubmit;
    /**
     * Mirrors whether the submit button is enabled. Only setEnabledSubmitButton writes it.
     */
    private boolean isValidationsAllDone;
    /**
     * Makes saved input apply once per fragment instance. Without this guard, returning from a
     * selection screen would overwrite the user's edits and the new country or state choice with
     * the saved values.
     */
    private boolean isAllFieldsSettedFromJson;
    private SegmentedGroup segmentedGroup;

    /**
     * Form kind, read from the "type" argument. R.id.requestQuote selects the quote URL, headers,
     * body and tail. Any other value, including the default 0 when the argument is missing,
     * selects the lead versions.
     */
    private int type;
    /**
     * Raw country JSON text. The list is loaded only when this and the shared country list are
     * both null.
     */
    private String countryJSON;
    /**
     * The chosen State object, taken from the shared state list whenever selectedStatePosition is
     * 0 or more. Its name labels the state button and its ISO code goes into the request.
     */
    private State state;

    /**
     * Opt-in flag values. They are written into the request and the saved input, and compared
     * against when input is restored.
     */
    private String TRUE = "T";
    private String FALSE = "F";
    /**
     * State position meaning the chosen country has no states. setData shows the "no states found"
     * label for it. validateAllFields blocks only -1, so this value lets submit enable, and the
     * submit listener leaves the state code empty because the value is below 0.
     */
    private int NO_STATE_FOUND = -100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.request_quote_fragment, container, false);
        initializeProcess(view);
        return view;
    }

    /**
     * The order of these calls matters. findViewById runs first because every later step uses the
     * view fields, and addActionBar creates buttonSubmit before anything calls
     * setEnabledSubmitButton. Restoring runs before loading, so the saved language and country
     * position steer the load. Text listeners are attached only after restoring, so the setText
     * calls do not trigger validation field by field; the final validateAllFields sets the button
     * from the complete form.
     */
    private void initializeProcess(View view) {
        findViewById(view);
        addActionBar();
        setAllTextFieldsFromSavedJsonIfExists();
        loadJsonDependUponLanguageSelection();
        setData();
        addOnCheckedChangedListenerForSegmentGroup();
        addOnClickListenerForButtonState();
        addOnClickListenerForButtonCountry();
        addValidationsToAllFields();
        validateAllFields();
    }

    /**
     * Add validations to text fields;
     */
    private void addValidationsToAllFields() {
        textChangeListener(editTextQuantity);
        textChangeListener(editTextFirstName);
        textChangeListener(editTextLastName);
        textChangeListener(editTextEmailAddress);
        textChangeListener(editTextPhoneNumber);
        textChangeListener(editTextOrganiztionName);
        textChangeListener(editTextAddressLine1);
        textChangeListener(editTextAddressLine2);
        textChangeListener(editTextCity);
        textChangeListener(editTextPostalCode);
        textChangeListener(editTextComments);
    }

    /**
     * Each watcher keeps its own EditText through CustomTextWatcher. The shared handler can then
     * tell whether the email field changed before it re-runs full validation.
     */
    private void textChangeListener(EditText editText) {
        editText.addTextChangedListener(new CustomTextWatcher(editText) {
            @Override
            public void onTextChanged(EditText editext, CharSequence s, int start, int before, int count) {
                validateEmailAddress(editext);
                validateAllFields();
            }
        });
    }

    /**
     * This method will validate email address;
     *
     * @param editText edittext in which we have to set red image and
     */
    private void validateEmailAddress(EditText editText) {
        // Only the email field gets a red background. For any other field this method returns
        // without changes.
        if (editText == editTextEmailAddress) {
            // An empty email leaves the background as it was; validateAllFields treats it as a
            // missing field.
            String emailAddress = editText.getText().toString().trim();
            if (!emailAddress.isEmpty()) {
                // If email address is wrong then we have to set red bg and validation will freeze;
                if (!Util.isEmailValid(emailAddress)) {
                    // Submit is disabled immediately. validateAllFields, called right after this,
                    // also rejects the bad address, so the button stays off either way.
                    setDrawableOfEditTextEmailAddress(true);
                    setEnabledSubmitButton(false);
                } else {
                    // Set normal drawable;
                    setDrawableOfEditTextEmailAddress(false);
                }
            }
        }
    }

    /**
     * This method will validate all fields;
     * It will check all fields empty ; If so then it will disable submit button;
     * It will check all field filled with character then it will enable submit bytton;
     * A malformed email address keeps submit disabled too; validateEmailAddress(editText) sets its red background;
     */
    private void validateAllFields() {
        // Checks stop at the first empty required field, or a malformed email, and disable
        // submit.
        String quantity = editTextQuantity.getText().toString().trim();
        // Each required field returns early, so the button state reflects only the first failing
        // field. Example: with quantity "5" and first name empty, the second check disables submit
        // and returns without looking at email or state.
        if (!isFieldValidated(quantity)) {
            setEnabledSubmitButton(false);
            return;
        }
        String firstName = editTextFirstName.getText().toString().trim();
        if (!isFieldValidated(firstName)) {
            setEnabledSubmitButton(false);
            return;
        }
        String lastName = editTextLastName.getText().toString().trim();
        if (!isFieldValidated(lastName)) {
            setEnabledSubmitButton(false);
            return;
        }
        String emailAddress = editTextEmailAddress.getText().toString().trim();
        // Email needs two checks: the trimmed text must be non-empty and it must pass
        // Util.isEmailValid.
        if (!isFieldValidated(emailAddress) || !Util.isEmailValid(emailAddress)) {
            setEnabledSubmitButton(false);
            return;
        }
        // Phone is required only when the telephone option is checked. With email chosen, an empty
        // phone still allows submit.
        if (segmentedGroup.getCheckedRadioButtonId() == R.id.radioButtonTelephone) {
            String phoneNumber = editTextPhoneNumber.getText().toString().trim();
            if (!isFieldValidated(phoneNumber)) {
                setEnabledSubmitButton(false);
                return;
            }
        }
        String organiztionName = editTextOrganiztionName.getText().toString().trim();
        if (!isFieldValidated(organiztionName)) {
            setEnabledSubmitButton(false);
            return;
        }
        String addressLine1 = editTextAddressLine1.getText().toString().trim();
        if (!isFieldValidated(addressLine1)) {
            setEnabledSubmitButton(false);
            return;
        }
        String city = editTextCity.getText().toString().trim();
        if (!isFieldValidated(city)) {
            setEnabledSubmitButton(false);
            return;
        }
        String postalCode = editTextPostalCode.getText().toString().trim();
        if (!isFieldValidated(postalCode)) {
            setEnabledSubmitButton(false);
            return;
        }
        // If there is no state in this country, and selected country has data; then selectedStatePosition value will remain -1;
        // So we have to check selectedStatePosition value; if value is -1; then disable submit button;
        if (selectedStatePosition == -1) {
            setEnabledSubmitButton(false);
            return;
        }
        // Here if all fields validation is done;
        setEnabledSubmitButton(true);
    }

    /**
     * Swaps the email field's background between the invalid and normal drawables.
     */
    private void setDrawableOfEditTextEmailAddress(boolean isError) {
        Drawable drawable;
        int resource;
        if (isError) {
            resource = R.drawable.bg_editext_invalid;
        } else {
            resource = R.drawable.bg_editext;
        }
        // Resources.getDrawable(int, Theme) exists from API 21, so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = getResources().getDrawable(resource, null);
        } else {
            drawable = getResources().getDrawable(resource);
        }
        // View.setBackground exists from API 16; earlier versions only have setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            editTextEmailAddress.setBackground(drawable);
        } else {
            editTextEmailAddress.setBackgroundDrawable(drawable);
        }
    }

    private void setNoStateFoundInButtonState() {
        buttonState.setText(getString(R.string.request_fragment_string_no_states_found));
    }

    /**
     * This method will enable/disable submit button;
     *
     * @param flag true or false
     */
    private void setEnabledSubmitButton(boolean flag) {
        // The button's text color changes along with its enabled state, so a disabled button reads
        // grey whatever the theme does.
        isValidationsAllDone = flag;
        buttonSubmit.setEnabled(flag);
        if (flag) {
            // Set text color here;
            buttonSubmit.setTextColor(Color.WHITE);
        } else {
            // Resources.getColor(int) resolves the grey from resources without a theme.
            buttonSubmit.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * Set all text fields, checkboxes if there is json saved in preferences;
     */
    private void setAllTextFieldsFromSavedJsonIfExists() {
        // Reads the saved JSON from shared preferences. If parseJSON returns null, nothing usable
        // was saved and the fields keep their layout values.
        if (!isAllFieldsSettedFromJson) {
            isAllFieldsSettedFromJson = true;
            String json = Util.getJsonOFRequestQuoteFromSharedPreferences();
            RequestQuoteRememberMe requestQuoteRememberMe = RequestQuoteRememberMe.parseJSON(json);
            if (requestQuoteRememberMe != null) {
                editTextQuantity.setText(requestQuoteRememberMe.getQuantity());
                editTextFirstName.setText(requestQuoteRememberMe.getFirstName());
                editTextLastName.setText(requestQuoteRememberMe.getLastName());
                segmentedGroup.check(requestQuoteRememberMe.getPreferedContactMethod());
                editTextEmailAddress.setText(requestQuoteRememberMe.getEmailAddress());
                editTextPhoneNumber.setText(requestQuoteRememberMe.getPhoneNumber());
                editTextOrganiztionName.setText(requestQuoteRememberMe.getOrganiztionName());
                editTextAddressLine1.setText(requestQuoteRememberMe.getAddressLine1());
                editTextAddressLine2.setText(requestQuoteRememberMe.getAddressLine2());

                // Positions are restored as saved and index the shared lists. A country list
                // loaded later from the same language file must keep the same order for them to
                // point at the same entries.
                selectedCountryPosition = requestQuoteRememberMe.getSelectedPositionOfCountry();
                countryCodeFromCountryDataClass = requestQuoteRememberMe.getCountryCodeFromCountryDataClass();
                selectedStatePosition = requestQuoteRememberMe.getSelecetedPositionOfState();
                // A saved state position of 0 or more also needs the saved state list, so the list
                // is put back into the shared application object before the entry is picked. -1
                // and NO_STATE_FOUND skip this step.
                if (selectedStatePosition >= 0) {
                    MainApplication.getApplicationObject().listOfState = requestQuoteRememberMe.getListOfState();
                    state = MainApplication.getApplicationObject().listOfState.get(selectedStatePosition);
                }

                editTextCity.setText(requestQuoteRememberMe.getCity());
                editTextPostalCode.setText(requestQuoteRememberMe.getPostalCode());
                editTextComments.setText(requestQuoteRememberMe.getComments());
                // The opt-in box is checked only when the stored flag is exactly "T"; any other
                // stored text leaves it unchecked.
                if (requestQuoteRememberMe.getOptInAlerts().equals(TRUE)) {
                    checkBoxPrivacyPolicy1.setChecked(true);
                } else {
                    checkBoxPrivacyPolicy1.setChecked(false);
                }
                // Saved input exists only if this box was checked at submit, so it is checked
                // again to keep saving turned on.
                checkBoxPrivacyPolicy2.setChecked(true);
            }
        }
    }

    private void addOnClickListenerForButtonState() {
        // The click handler is attached only if the layout provides a state button.
        if (buttonState != null) {
            buttonState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while a progress HUD is on screen, for example while the
                    // country list loads or a submit is in flight.
                    if (!SVProgressHUD.isShowing(getActivity())) {
                        RequestQuoteStateSelectionFragment requestQuoteStateSelectionFragment = new RequestQuoteStateSelectionFragment();
                        Bundle bundle = new Bundle();
                        // The current state and country positions are passed so the list can mark
                        // the current choice and use the right country. setTargetFragment lets
                        // that fragment call selectedState on this one.
                        bundle.putInt("selection_position", selectedStatePosition);
                        bundle.putInt("selection_position_of_country", selectedCountryPosition);
                        requestQuoteStateSelectionFragment.setArguments(bundle);
                        requestQuoteStateSelectionFragment.setTargetFragment(RequestQuoteFragment.this, 0);
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // replace with addToBackStack keeps this fragment instance on the back
                        // stack. Popping back recreates its view through onCreateView with its
                        // fields intact.
                        fragmentTransaction.replace(R.id.fragment_container, requestQuoteStateSelectionFragment, RequestQuoteCountrySelectionFragment.class.getName());
                        fragmentTransaction.addToBackStack(this.getClass().getName());
                        fragmentTransaction.commit();
                    }
                }
            });
        }
    }

    private void addOnClickListenerForButtonCountry() {
        if (buttonCountry != null) {
            buttonCountry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SVProgressHUD.isShowing(getActivity())) {
                        RequestQuoteCountrySelectionFragment requestQuoteCountrySelectionFragment = new RequestQuoteCountrySelectionFragment();
                        Bundle bundle = new Bundle();
                        // Only the country position is passed. The result comes back through
                        // selectedCountry on the target fragment.
                        bundle.putInt("selection_position", selectedCountryPosition);
                        requestQuoteCountrySelectionFragment.setArguments(bundle);
                        requestQuoteCountrySelectionFragment.setTargetFragment(RequestQuoteFragment.this, 0);
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_container, requestQuoteCountrySelectionFragment, RequestQuoteCountrySelectionFragment.class.getName());
                        fragmentTransaction.addToBackStack(this.getClass().getName());
                        fragmentTransaction.commit();
                    }
                }
            });
        }
    }

    /**
     * Fills the product labels from the arguments and the selection buttons from the current
     * positions. Both product strings start as "" and are replaced only when arguments exist.
     */
    private void setData() {
        String productTitle = "";
        String catalogNumber = "";
        // Getting data via bundle arguments;
        Bundle bundle = getArguments();
        if (bundle != null) {
            productTitle = bundle.getString("productTitle");
            catalogNumber = bundle.getString("catalogNumber");
        }

        // The product title is rendered as HTML, so markup in the argument shows formatted.
        textViewProductTitle.setText(Html.fromHtml(productTitle));
        textViewCatalogNumberValue.setText(catalogNumber);

        // Marks the chosen country as selected in the shared list and puts its name on the button.
        // This needs selectedCountryPosition to be a valid index at this point.
        Country country = MainApplication.getApplicationObject().listOfCountry.get(selectedCountryPosition);
        country.setSelected(true);
        buttonCountry.setText(country.getName());
        // This scroll happens only after a return from the country list, because only
        // selectedCountry sets the flag.
        if (scrollToCountryButton) {
            scrollView.scrollTo((int) buttonCountry.getX(), (int) buttonCountry.getY());
        }

        // There are three state cases. A real position shows the state name, NO_STATE_FOUND shows
        // the "no states found" text, and -1 leaves the button's layout text. The first two also
        // scroll to the state button.
        if (selectedStatePosition >= 0) {
            buttonState.setText(state.getName());
            scrollView.scrollTo((int) buttonState.getX(), (int) buttonState.getY());
        } else if (selectedStatePosition == NO_STATE_FOUND) {
            // No state list found for the country;
            setNoStateFoundInButtonState();
            scrollView.scrollTo((int) buttonState.getX(), (int) buttonState.getY());
        } else if (selectedStatePosition == -1) {
            // Do nothing ; This is simple state; When we have no country or no state found for selected country;
        }
    }

    /**
     * Loads the country list only when both the raw JSON and the shared list are null.
     * onBackPressed clears the shared list, so the next form reloads it.
     */
    private void loadJsonDependUponLanguageSelection() {
        if (countryJSON == null && MainApplication.getApplicationObject().listOfCountry == null) {
            SVProgressHUD.showWithMaskType(getActivity(), SVProgressHUD.SVProgressHUDMaskType.None);

            // Getting data from assets;
            String filename = "country-en.json";

            // Setting language of json here;
            if (countryCodeFromCountryDataClass == null || countryCodeFromCountryDataClass.isEmpty()) {
                // With no saved code, the code of the current country data entry, lower-cased,
                // chooses the language.
                countryCodeFromCountryDataClass = MainApplication.getApplicationObject().getCountryDataObject(MainApplication.getApplicationObject().getLatestPositionOfCountryData()).getCountryCode().toLowerCase();
            }

            // Each code maps to an asset file: "jp" reads the ja file and "cn" reads the zh file.
            // Any other code, such as "us", falls back to the English file.
            if (countryCodeFromCountryDataClass.equals("de")) {
                filename = "country-de.json";
            } else if (countryCodeFromCountryDataClass.equals("es")) {
                filename = "country-es.json";
            } else if (countryCodeFromCountryDataClass.equals("fr")) {
                filename = "country-fr.json";
            } else if (countryCodeFromCountryDataClass.equals("jp")) {
                filename = "country-ja.json";
            } else if (countryCodeFromCountryDataClass.equals("cn")) {
                filename = "country-zh.json";
            }

            // Getting JSON;
            countryJSON = MainApplication.getApplicationObject().getContentsFromAssetsFile(filename);
            // The parsed list replaces the shared one, so selection fragments that read it later
            // see this language.
            MainApplication.getApplicationObject().listOfCountry = Country.parseJSON(countryJSON);

            // If selectedCountryPosition is -1; Then find country on the basis of current country;
            if (selectedCountryPosition == -1) {
                // With no saved position, the first country whose code equals the current country
                // data code is chosen. This comparison is not lower-cased, and if nothing matches,
                // the position stays -1.
                for (int i = 0; i < MainApplication.getApplicationObject().listOfCountry.size(); i++) {
                    Country country = MainApplication.getApplicationObject().listOfCountry.get(i);
                    if (country.getCode().equals(MainApplication.getApplicationObject().getCountryDataObject(MainApplication.getApplicationObject().getLatestPositionOfCountryData()).getCountryCode())) {
                        selectedCountryPosition = i;
                        break;
                    }
                }
            }

            // The HUD shown above is dismissed within this same call because the asset is read and
            // parsed synchronously.
            SVProgressHUD.dismiss(getActivity());
        }
    }

    @Override
    public void selectedState(int position) {
        // Called by the state list. A position of 0 or more picks the State from the shared list.
        // -1 and NO_STATE_FOUND are only stored, and later code reads state only when the position
        // is 0 or more.
        selectedStatePosition = position;
        if (selectedStatePosition >= 0) {
            state = MainApplication.getApplicationObject().listOfState.get(position);
        }
    }

    @Override
    public void selectedCountry(int position) {
        // Choosing a different country resets the state choice to -1, which keeps submit disabled
        // until a state is picked again. Re-choosing the same country keeps the current state.
        if (selectedCountryPosition != position) {
            // indexOfState -1 , define state is not selected.
            // It also can be possible that there is no state present in selected country(position);
            selectedStatePosition = -1;
            selectedCountryPosition = position;
        }
        // The scroll flag is set even when the same country is chosen again.
        scrollToCountryButton = true;
    }

    private void addActionBar() {
        // Replaces the support action bar's content with a custom view that holds the title and
        // the submit button. The cast requires the host activity to be a MainActivity.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_request_quote_fragment, null);
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.show();
        actionBar.setCustomView(view);

        String title = "";
        // Getting data via bundle arguments;
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
        }
        TextView textViewTitle = view.findViewById(R.id.action_bar_title);
        // The title comes from the "title" argument and is empty when there are no arguments.
        textViewTitle.setText(title);

        buttonSubmit = view.findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(buttonSubmitOnClickListener);
        // Submit starts disabled until validateAllFields finds every required field filled.
        setEnabledSubmitButton(false);
    }

    /**
     * This method will check field validated or not;
     *
     * @param string text of any field
     * @return true if validated/filled, otherwise false;
     */
    private boolean isFieldValidated(String string) {
        // Callers pass trimmed text, so input made only of spaces counts as empty here.
        if (string.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Escapes XML special characters of a value before it is put into the SOAP body;
     */
    private static String escapeXml(String value) {
        // Escapes &, <, >, double quote and apostrophe so user text cannot break the envelope; for
        // example "A&B <x>" becomes "A&amp;B &lt;x&gt;". Null is passed through as null.
        return value == null ? null : TextUtils.htmlEncode(value);
    }


    /**
     * This method will return QUOTE or LEAD url;
     *
     * @return
     */
    private String getPostDataSoapUrl() {
        String requestQuoteSoapSubmitUrl = "https://services.vendor.example:443/QuoteMMWeb/sca/SOAPQuoteExport";
        // Quote requests go to the quote export endpoint; every other type goes to the lead export
        // endpoint.
        if (type == R.id.requestQuote) {
            return requestQuoteSoapSubmitUrl;
        } else {
            String requestSampleSoapSubmitUrl = "https://services.vendor.example:443/LeadMMWeb/sca/SOAPLeadExport";
            return requestSampleSoapSubmitUrl;
        }
    }

    /**
     * This method will provide soap xml request header;
     *
     * @return
     */
    private String getSoapRequestHeader() {
        // Request and Quote header is different;
        if (type == R.id.requestQuote) {
            // Opens the envelope and declares the namespace prefixes that the TFS header and body
            // templates use. ns5 names the quote or lead service, which is why the two strings
            // differ.
            return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns2=\"http://www.vendor.example/wesb/bo/core\" xmlns:ns3=\"http://www.vendor.example/oagis/extensions\" xmlns:ns4=\"http://www.openapplications.org/oagis/9\" xmlns:ns5=\"http://www.vendor.example/wesb/source/service/quote\" xmlns:ns6=\"http://www.vendor.example/wesb/elms/bo/core\"><soapenv:Header/>";
        } else {
            return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns5=\"http://www.vendor.example/wesb/source/service/lead\" xmlns:ns2=\"http://www.vendor.example/wesb/bo/core\" xmlns:ns3=\"http://www.vendor.example/oagis/extensions\" xmlns:ns4=\"http://www.openapplications.org/oagis/9\" xmlns:ns6=\"http://www.vendor.example/wesb/elms/bo/core\"><soapenv:Header/>";
        }
    }

    /**
     * This method will provide tfs header;
     *
     * @return
     */
    private String getTfsHeader() {
        // Request and Quote header is different;
        if (type == R.id.requestQuote) {
            // Opens Body and the create element and holds two placeholders, origin system and
            // timestamp, which submitDataToServer fills in. Only the quote variant sends
            // payloadEncrypted.
            return "<soapenv:Body><ns5:createQuote><createQuote><ns2:TFSHeader><originationSystem>$$ORIGIN_SYSTEM$$</originationSystem><originationTimestamp>$$TODAY$$</originationTimestamp><payloadEncrypted>false</payloadEncrypted></ns2:TFSHeader>";
        } else {
            return "<soapenv:Body><ns5:createLead><createLead><ns2:TFSHeader><originationSystem>$$ORIGIN_SYSTEM$$</originationSystem><originationTimestamp>$$TODAY$$</originationTimestamp></ns2:TFSHeader>";
        }
    }

    /**
     * <p/>
     * This methods will return soap tail;
     *
     * @return
     */
    private String getSoapTail() {
        // Each tail closes, in reverse order, the elements opened by the TFS header and the
        // envelope header. Header plus TFS header plus body plus tail therefore form one
        // well-formed document.
        String tailOfQuote = "</createQuote></ns5:createQuote></soapenv:Body></soapenv:Envelope>";
        String tailOfSample = "</createLead></ns5:createLead></soapenv:Body></soapenv:Envelope>";
        if (type == R.id.requestQuote) {
            return tailOfQuote;
        } else {
            return tailOfSample;
        }
    }

    /**
     * This method will collect request quote and send to server
     *
     * @param soapBody filled soap body
     */
    private void submitDataToServer(String soapBody) {
        // Creating url
        String requestQuoteUrlString = getPostDataSoapUrl();

        // Preparing xml;
        String soapRequestHeader = getSoapRequestHeader();
        // Setting tfs header;
        String tfsHeader = getTfsHeader().replace("$$ORIGIN_SYSTEM$$", "VENDOR.EXAMPLE");
        // This timestamp comes from its own Util.getTodaysDate() call, separate from the one the
        // submit listener used for the body.
        tfsHeader = tfsHeader.replace("$$TODAY$$", Util.getTodaysDate());
        String soapTail = getSoapTail();
        // Example for a quote: the envelope opening, then Body, createQuote and TFSHeader, then
        // <data>…</data>, then the closing createQuote, Body and Envelope tags.
        String finalSoapRequest = soapRequestHeader + tfsHeader + soapBody + soapTail;
        SVProgressHUD.showWithMaskType(getActivity(), SVProgressHUD.SVProgressHUDMaskType.None);
        // The request is built on the application context rather than the activity. The SOAP
        // string is the request body, and the callback receives both the text and the response
        // wrapper.
        Ion.with(getActivity().getApplicationContext())
                .load(requestQuoteUrlString)
                        // Timeout after 1 minute (60000 milliseconds)
                .setTimeout(Constants.SIXTY_SECONDS)
                        // Set the body of the POST
                .setStringBody(finalSoapRequest)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // The reply can arrive after the fragment is detached. In that case
                        // getActivity is null and nothing in the UI is touched, not even the HUD.
                        if (getActivity() != null) {
                            // A transport error, a missing response and a null result all just
                            // close the HUD without showing a message.
                            if (e != null) {
                                // TODO - Handle exception
                                SVProgressHUD.dismiss(getActivity());
                            } else {
                                if (result == null) {
                                    // SERVER ERROR;
                                    SVProgressHUD.dismiss(getActivity());
                                } else {
                                    String response = result.getResult();
                                    if (response == null) {
                                        // Server error;
                                        SVProgressHUD.dismiss(getActivity());
                                    } else {
                                        String message = "";
                                        String title;
                                        int index = response.indexOf("recordId");
                                        // The reply counts as a success when the text "recordId"
                                        // occurs at index 1 or later; the dialog then shows the
                                        // success message under the info title.
                                        if (index > 0) {
                                            message = getString(R.string.sucess_msg);
                                            title = getString(R.string.info);
                                        } else {
                                            // An error reply shows the text between the first
                                            // opening and closing errorMessage tags. Example:
                                            // "<io4:errorMessage>Invalid
                                            // quantity</io4:errorMessage>" gives "Invalid
                                            // quantity". If either tag is missing, the dialog
                                            // shows an empty message under the error title.
                                            int index1 = response.indexOf("<io4:errorMessage>");
                                            int index2 = response.indexOf("</io4:errorMessage>");
                                            if (index1 != -1 && index2 != -1) {
                                                message = response.substring(index1 + "<io4:errorMessage>".length(), index2);
                                            }
                                            title = getString(R.string.error);
                                        }
                                        // The alert dialog receives its title and message through
                                        // arguments, and the HUD is closed after the dialog is
                                        // shown.
                                        AlertShowDialogFragment alertShowDialogFragment = new AlertShowDialogFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("title", title);
                                        bundle.putString("message", message);
                                        alertShowDialogFragment.setArguments(bundle);
                                        alertShowDialogFragment.show(getFragmentManager(), AlertShowDialogFragment.class.getName());

                                        SVProgressHUD.dismiss(getActivity());
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Returns the unfilled body template for the current type; the submit listener replaces every
     * $$NAME$$ token. The quote body has plain $$STATE_CODE$$ slots, while the lead body has one
     * $$STATE_CODE_LINE$$ token that becomes a whole element or nothing.
     */
    private String getSOAPBody() {
        String requestQuoteSoapSubmitBody;
        if (type == R.id.requestQuote) {
            requestQuoteSoapSubmitBody = "<data>" +
                    "<ns3:RFQ>" +
                    "<ns3:RFQHeader><ns3:DocumentID><ns3:ID>$$DOCUMENT_ID$$</ns3:ID></ns3:DocumentID><ns3:DocumentDateTime xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema/\" xsi:type=\"xs:dateTime\">$$TODAY$$</ns3:DocumentDateTime><ns3:Note type=\"QuoteRequestNotes\" languageID=\"EN\"/><ns3:DocumentReference><ns4:ReleaseNumber>$$RELEASE_NUMBER$$</ns4:ReleaseNumber></ns3:DocumentReference><ns3:CustomerParty><ns3:Name sequence=\"0\" sequenceName=\"Title\" languageID=\"EN\"/><ns3:Name sequence=\"0\" sequenceName=\"First\" languageID=\"EN\">$$FIRST_NAME$$</ns3:Name><ns3:Name sequence=\"0\" sequenceName=\"Last\" languageID=\"EN\">$$LAST_NAME$$</ns3:Name><ns3:Name sequence=\"0\" sequenceName=\"Company\" languageID=\"EN\">$$COMPANY_NAME$$</ns3:Name><ns3:Name sequence=\"0\" sequenceName=\"Industry\" languageID=\"EN\"/><ns3:Name sequence=\"0\" sequenceName=\"State\" languageID=\"EN\">$$STATE_CODE$$</ns3:Name><ns3:Name sequence=\"0\" sequenceName=\"PostalCode\" languageID=\"EN\">$$POSTAL_CODE$$</ns3:Name><ns3:Contact><ns3:TelephoneCommunication><ns4:DialNumber languageID=\"EN\">$$PHONE_NUMBER$$</ns4:DialNumber></ns3:TelephoneCommunication><ns3:MobileTelephoneCommunication><ns4:DialNumber languageID=\"EN\"/></ns3:MobileTelephoneCommunication><ns3:FaxTelephoneCommunication><ns4:DialNumber languageID=\"EN\"/></ns3:FaxTelephoneCommunication><ns3:EMailAddressCommunication><ns4:EMailAddressID>$$EMAIL_ID$$</ns4:EMailAddressID><ns4:Preference><ns4:Description type=\"OptInAlerts\">$$OPT_INALERTS$$</ns4:Description></ns4:Preference></ns3:EMailAddressCommunication><ns3:Address><ns3:AddressLine sequence=\"1\">$$ADDRESS_ONE$$</ns3:AddressLine><ns3:AddressLine sequence=\"2\">$$ADDRESS_TWO$$</ns3:AddressLine><ns3:CountrySubDivisionCode name=\"State\">$$STATE_CODE$$</ns3:CountrySubDivisionCode><ns3:CountryCode name=\"CountryAbbreviation\">$$COUNTRY_CODE$$</ns3:CountryCode><ns3:PostalCode>$$POSTAL_CODE$$</ns3:PostalCode> <ns3:Preference> <ns4:Description type=\"CountryName\" languageID=\"EN\">$$COUNTRY_NAME$$</ns4:Description> </ns3:Preference></ns3:Address></ns3:Contact></ns3:CustomerParty><ns3:CatalogReference>" +
                    "<ns3:IssuingParty><ns3:Name sequence=\"0\" languageID=\"EN\">$$ORIGIN_SYSTEM$$</ns3:Name></ns3:IssuingParty></ns3:CatalogReference></ns3:RFQHeader>" +
                    "<ns3:RFQLine><ns3:LineNumber>$$LINE_NUMBER$$</ns3:LineNumber><ns3:Note type=\"FulfillmentNotes\" languageID=\"EN\">$$COMENTS_TEXT$$</ns3:Note><ns3:Item><ns3:SupplierItemID><ns3:ID>$$CATALOG_NUMBER$$</ns3:ID></ns3:SupplierItemID><ns3:Description type=\"ProductTitle\" languageID=\"EN\">$$PRODUCT_TITLE$$</ns3:Description><ns3:Description type=\"ProductCategoryID\" languageID=\"EN\">$$SYNONYM$$</ns3:Description><ns3:Description type=\"ProductCategoryName\" languageID=\"EN\"/><ns3:Classification type=\"ProductLine\"><ns3:Codes><ns3:Code languageID=\"EN\">$$PRODUCT_LINE_CODE$$</ns3:Code></ns3:Codes></ns3:Classification><ns3:Classification><ns3:Type>$$CLASSIFICATION_TYPE$$</ns3:Type></ns3:Classification></ns3:Item><ns3:Quantity>$$QUANTITY$$</ns3:Quantity></ns3:RFQLine>" +
                    "</ns3:RFQ>" +
                    "</data>";
        } else {
            requestQuoteSoapSubmitBody = "<data>" +
                    "<ns3:SalesLead><ns3:SalesLeadHeader><ns3:DocumentID><ns3:ID>$$DOCUMENT_ID$$</ns3:ID></ns3:DocumentID><ns3:Note type=\"Comments\">$$COMENTS_TEXT$$</ns3:Note><ns3:DocumentReference><ns3:ReleaseNumber>$$RELEASE_NUMBER$$</ns3:ReleaseNumber></ns3:DocumentReference><ns3:SourceID>$$ORIGIN_SYSTEM$$</ns3:SourceID><ns3:CustomerParty><ns3:Name sequence=\"0\" sequenceName=\"Title\" languageID=\"EN\"/><ns3:Name sequence=\"0\" sequenceName=\"First\" languageID=\"EN\">$$FIRST_NAME$$</ns3:Name><ns3:Name sequence=\"0\" sequenceName=\"Last\" languageID=\"EN\">$$LAST_NAME$$</ns3:Name><ns3:Name sequence=\"0\" sequenceName=\"Company\" languageID=\"EN\">$$COMPANY_NAME$$</ns3:Name><ns3:Name sequence=\"0\" sequenceName=\"Industry\" languageID=\"EN\"/><ns3:Contact/><ns3:Contact/><ns3:Contact><ns3:EMailAddressCommunication><ns4:EMailAddressID>$$EMAIL_ID$$</ns4:EMailAddressID><ns4:Preference><ns4:Description type=\"OptInAlerts\">$$OPT_INALERTS$$</ns4:Description></ns4:Preference></ns3:EMailAddressCommunication></ns3:Contact><ns3:Contact><ns3:TelephoneCommunication><ns4:DialNumber languageID=\"EN\">$$PHONE_NUMBER$$</ns4:DialNumber></ns3:TelephoneCommunication><ns3:FaxTelephoneCommunication><ns4:DialNumber languageID=\"EN\"/></ns3:FaxTelephoneCommunication></ns3:Contact><ns3:Contact><ns3:Address><ns3:AddressLine sequence=\"1\">$$ADDRESS_ONE$$</ns3:AddressLine><ns3:AddressLine sequence=\"2\">$$ADDRESS_TWO$$</ns3:AddressLine>$$STATE_CODE_LINE$$<ns3:CountryCode name=\"CountryAbbreviation\">$$COUNTRY_CODE$$</ns3:CountryCode><ns3:Preference><ns3:Description type=\"CountryName\" languageID=\"EN\">$$COUNTRY_NAME$$</ns3:Description></ns3:Preference></ns3:Address></ns3:Contact></ns3:CustomerParty><ns3:Type>$$CLASSIFICATION_TYPE$$</ns3:Type></ns3:SalesLeadHeader>" +
                    "<ns3:SalesLeadDetail><ns3:Item><ns3:Classification type=\"ProductLine\"><ns3:Codes><ns3:Code>$$PRODUCT_LINE_CODE$$</ns3:Code></ns3:Codes></ns3:Classification><ns3:SupplierItemID><ns3:ID>$$CATALOG_NUMBER$$</ns3:ID></ns3:SupplierItemID><ns3:Description type=\"ProductTitle\" languageID=\"EN\">$$PRODUCT_TITLE$$</ns3:Description><ns3:Classification type=\"ProductCategory\"><ns3:Description type=\"ProductCategoryID\" languageID=\"EN\">$$SYNONYM$$</ns3:Description></ns3:Classification><ns3:Specification type=\"EventInformation\"><ns3:Property><ns3:NameValue name=\"StartEndDates\"/><ns3:EffectiveTimePeriod><ns4:StartDateTime>$$TODAY$$</ns4:StartDateTime><ns4:EndDateTime>$$TODAY$$</ns4:EndDateTime></ns3:EffectiveTimePeriod></ns3:Property></ns3:Specification></ns3:Item><ns3:Quantity>$$QUANTITY$$</ns3:Quantity></ns3:SalesLeadDetail></ns3:SalesLead>" +
                    "</data>";
        }
        return requestQuoteSoapSubmitBody;
    }

    /**
     * This method will show or hide textViewOptional if any radio button of RadioGroup of segmentGroup will check;
     */
    private void addOnCheckedChangedListenerForSegmentGroup() {
        // Choosing email shows the optional marker, and any other choice hides it. Validation then
        // re-runs because the phone requirement depends on this choice.
        if (segmentedGroup != null) {
            segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {

                        case R.id.radioButtonEmail:
                            // Making textViewOptional visible
                            textViewOptional.setVisibility(View.VISIBLE);
                            break;
                        default:
                            textViewOptional.setVisibility(View.INVISIBLE);
                            break;
                    }
                    validateAllFields();
                }
            });
        }
    }

    /**
     * Besides looking up views, this reads the form type from the arguments, so it must run before
     * anything that checks type.
     */
    private void findViewById(View view) {
        // Getting data via bundle arguments;
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type", 0);
        }
        editTextQuantity = view.findViewById(R.id.editTextQuantity);
        editTextFirstName = view.findViewById(R.id.editTextFirstName);
        editTextLastName = view.findViewById(R.id.editTextLastName);
        editTextEmailAddress = view.findViewById(R.id.editTextEmailAddress);
        editTextPhoneNumber = view.findViewById(R.id.editTextPhoneNumber);
        editTextOrganiztionName = view.findViewById(R.id.editTextOrganiztionName);
        editTextAddressLine1 = view.findViewById(R.id.editTextAddressLine1);
        editTextAddressLine2 = view.findViewById(R.id.editTextAddressLine2);
        editTextCity = view.findViewById(R.id.editTextCity);
        editTextPostalCode = view.findViewById(R.id.editTextPostalCode);
        editTextComments = view.findViewById(R.id.editTextComments);
        checkBoxPrivacyPolicy1 = view.findViewById(R.id.checkBoxPrivacyPolicy1);
        // LinkMovementMethod makes links inside the first checkbox's text clickable.
        checkBoxPrivacyPolicy1.setMovementMethod(LinkMovementMethod.getInstance());
        checkBoxPrivacyPolicy2 = view.findViewById(R.id.checkBoxPrivacyPolicy2);
        scrollView = view.findViewById(R.id.scrollView);
        textViewProductTitle = view.findViewById(R.id.textViewProductTitle);
        textViewCatalogNumberValue = view.findViewById(R.id.textViewCatalogNumberValue);

        segmentedGroup = view.findViewById(R.id.segmentedGroup);
        textViewOptional = view.findViewById(R.id.textViewOptional);

        buttonCountry = view.findViewById(R.id.buttonCountry);
        buttonState = view.findViewById(R.id.buttonState);
    }

    /**
     * OnClickListener of button submit;
     */
    private View.OnClickListener buttonSubmitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Collecting all filds
            String quantity = editTextQuantity.getText().toString().trim();
            String firstName = editTextFirstName.getText().toString().trim();
            String lastName = editTextLastName.getText().toString().trim();
            String emailAddress = editTextEmailAddress.getText().toString().trim();
            String phoneNumber = editTextPhoneNumber.getText().toString().trim();
            String organiztionName = editTextOrganiztionName.getText().toString().trim();
            String addressLine1 = editTextAddressLine1.getText().toString().trim();
            String addressLine2 = editTextAddressLine2.getText().toString().trim();
            String countryName = buttonCountry.getText().toString().trim();
            String city = editTextCity.getText().toString().trim();
            String postalCode = editTextPostalCode.getText().toString().trim();
            String comments = editTextComments.getText().toString().trim();

            String productTitle = textViewProductTitle.getText().toString().trim();
            // The country code comes from the shared list at the chosen position, while the
            // country name is taken from the button label, so both reflect the current selection.
            String countryCode = MainApplication.getApplicationObject().listOfCountry.get(selectedCountryPosition).getCode();
            /**
             * Removing all non digit characters;
             */
            StringBuilder stringBuilderProductLineCode = new StringBuilder();
            // Keeps only the digits of the product line id from the current records. Example:
            // "AB-12x3" gives "123".
            for (int i = 0; i < MainApplication.getApplicationObject().records.getProductLineId().length(); i++) {
                char c = MainApplication.getApplicationObject().records.getProductLineId().charAt(i);
                if (Character.isDigit(c)) {
                    stringBuilderProductLineCode.append(c);
                }
            }
            String productLineCode = stringBuilderProductLineCode.toString();
            String catalogNumber = textViewCatalogNumberValue.getText().toString().trim();
            // The document id and line number are new random strings from Util.getRandomString(11)
            // on each tap, so a resubmit sends different ids.
            String documentId = Util.getRandomString(11);
            String lineNumber = Util.getRandomString(11);
            String synonym = getArguments().getString("synonym");

            String stateCode = "";
            // Only a real state position yields a code; -1 and NO_STATE_FOUND leave it empty.
            if (selectedStatePosition >= 0) {
                stateCode = state.getIsocode();
            }
            String optInAlerts = FALSE;
            // The opt-in flag follows the first checkbox: "T" when it is checked, "F" when it is
            // not.
            if (checkBoxPrivacyPolicy1.isChecked()) {
                optInAlerts = TRUE;
            }
            // This is current date;
            String todayDate = Util.getTodaysDate();
            // Each placeholder is replaced inside a StringBuilder by Util.replaceAll. Values the
            // user typed go through escapeXml, while generated or fixed values such as the date,
            // ids, country code and product line code go in as they are.
            StringBuilder soapBody = new StringBuilder(getSOAPBody());
            Util.replaceAll(soapBody, "$$TODAY$$", todayDate);
            Util.replaceAll(soapBody, "$$FIRST_NAME$$", escapeXml(firstName));
            Util.replaceAll(soapBody, "$$LAST_NAME$$", escapeXml(lastName));
            Util.replaceAll(soapBody, "$$COMPANY_NAME$$", escapeXml(organiztionName));
            Util.replaceAll(soapBody, "$$FIRST_NAME$$", escapeXml(firstName));
            // Only the quote template contains $$LINE_NUMBER$$.
            if (type == R.id.requestQuote) {
                Util.replaceAll(soapBody, "$$LINE_NUMBER$$", lineNumber);
            }
            Util.replaceAll(soapBody, "$$PRODUCT_TITLE$$", escapeXml(productTitle));
            Util.replaceAll(soapBody, "$$SYNONYM$$", escapeXml(synonym));
            Util.replaceAll(soapBody, "$$CATALOG_NUMBER$$", escapeXml(catalogNumber));
            Util.replaceAll(soapBody, "$$POSTAL_CODE$$", escapeXml(postalCode));
            Util.replaceAll(soapBody, "$$EMAIL_ID$$", escapeXml(emailAddress));
            Util.replaceAll(soapBody, "$$OPT_INALERTS$$", optInAlerts);
            Util.replaceAll(soapBody, "$$ADDRESS_ONE$$", escapeXml(addressLine1));
            Util.replaceAll(soapBody, "$$ADDRESS_TWO$$", escapeXml(addressLine2));
            Util.replaceAll(soapBody, "$$PHONE_NUMBER$$", escapeXml(phoneNumber));
            Util.replaceAll(soapBody, "$$COUNTRY_CODE$$", countryCode);
            Util.replaceAll(soapBody, "$$COUNTRY_NAME$$", escapeXml(countryName));
            Util.replaceAll(soapBody, "$$DOCUMENT_ID$$", documentId);
            Util.replaceAll(soapBody, "$$PRODUCT_LINE_CODE$$", productLineCode);
            Util.replaceAll(soapBody, "$$QUANTITY$$", escapeXml(quantity));
            Util.replaceAll(soapBody, "$$ORIGIN_SYSTEM$$", "VENDOR.EXAMPLE");
            Util.replaceAll(soapBody, "$$RELEASE_NUMBER$$", "2");
            Util.replaceAll(soapBody, "$$COMENTS_TEXT$$", escapeXml(comments));
            // Only the lead body has a whole state line; the quote body has plain state code slots;
            if (type != R.id.requestQuote) {
                // With no state, the lead body drops the subdivision element entirely. Example:
                // with state code "CA", the token becomes <ns3:CountrySubDivisionCode
                // name="State">CA</ns3:CountrySubDivisionCode>.
                if (stateCode.isEmpty()) {
                    Util.replaceAll(soapBody, "$$STATE_CODE_LINE$$", "");
                } else {
                    String stateLine = "<ns3:CountrySubDivisionCode name=\"State\">" + escapeXml(stateCode) + "</ns3:CountrySubDivisionCode>";
                    Util.replaceAll(soapBody, "$$STATE_CODE_LINE$$", stateLine);
                }
            } else {
                // In the quote body, both state slots get the escaped code, which is empty when no
                // state was chosen.
                Util.replaceAll(soapBody, "$$STATE_CODE$$", escapeXml(stateCode));
            }
            if (type == R.id.requestQuote) {
                // The classification type is "PQ" for quotes and "P" for leads.
                Util.replaceAll(soapBody, "$$CLASSIFICATION_TYPE$$", "PQ");
            } else {
                Util.replaceAll(soapBody, "$$CLASSIFICATION_TYPE$$", "P");
            }

            // Submit data to server; Upload xml;
            submitDataToServer(soapBody.toString());

            // If checkBoxPrivacyPolicy2 is set the we have to save data ;
            if (checkBoxPrivacyPolicy2.isChecked()) {
                // Input is saved as soon as the request starts, without waiting for the reply, so
                // it is remembered even if the submit fails. The shared state list is saved too,
                // so a saved state position can be resolved on restore without loading states
                // again.
                RequestQuoteRememberMe requestQuoteRememberMe = new RequestQuoteRememberMe();
                requestQuoteRememberMe.setAddressLine1(addressLine1);
                requestQuoteRememberMe.setAddressLine2(addressLine2);
                requestQuoteRememberMe.setCity(city);
                requestQuoteRememberMe.setComments(comments);
                requestQuoteRememberMe.setCountryCodeFromCountryDataClass(countryCodeFromCountryDataClass);
                requestQuoteRememberMe.setEmailAddress(emailAddress);
                requestQuoteRememberMe.setPhoneNumber(phoneNumber);
                requestQuoteRememberMe.setFirstName(firstName);
                requestQuoteRememberMe.setLastName(lastName);

                requestQuoteRememberMe.setOptInAlerts(optInAlerts);
                requestQuoteRememberMe.setSelecetedPositionOfState(selectedStatePosition);
                requestQuoteRememberMe.setSelectedPositionOfCountry(selectedCountryPosition);
                requestQuoteRememberMe.setPostalCode(postalCode);
                requestQuoteRememberMe.setQuantity(quantity);
                requestQuoteRememberMe.setOrganiztionName(organiztionName);
                // The checked radio button id is stored as the contact method, and
                // segmentedGroup.check uses it again on restore.
                requestQuoteRememberMe.setPreferedContactMethod(segmentedGroup.getCheckedRadioButtonId());

                requestQuoteRememberMe.setListOfState(MainApplication.getApplicationObject().listOfState);
                Util.saveJsonOfRequestQuoteInSharedPreferences(requestQuoteRememberMe.getJSON());
            }
        }
    };

    /**
     * This method execute if Back button press
     *
     * @return true or false;
     */
    @Override
    public boolean onBackPressed() {
        // Set objects of list of country and list of state to null;
        MainApplication.getApplicationObject().listOfCountry = null;
        // Clearing both shared lists makes the next form load the country list again, possibly in
        // another language, and drops the states of this country.
        MainApplication.getApplicationObject().listOfState = null;

        // Dismissing SVProcessHUD , if it is still shown;
        SVProgressHUD.dismiss(getActivity());
        return true;
    }


    /**
     * Adapts TextWatcher so the handler also receives the EditText it was registered on. Only
     * onTextChanged is forwarded; the before and after callbacks do nothing.
     */
    private abstract class CustomTextWatcher implements TextWatcher {
        private EditText editText;

        public CustomTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Forwards the change to the abstract overload together with the stored EditText.
            onTextChanged(editText, s, start, before, count);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        public abstract void onTextChanged(EditText editText, CharSequence s, int start, int before, int count);
    }
}
