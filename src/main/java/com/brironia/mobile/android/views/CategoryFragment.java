/*
 * Shows one level of a category tree as a list or grid. On first display it requests the children
 * of the "synonym" argument from the server, parses them into Dimensions and binds them to the
 * view. Tapping an item pushes a new screen onto the back stack with that item's name and synonym
 * as its "title" and "synonym" arguments: a ResultsFragment for a leaf, another CategoryFragment
 * otherwise, so the tree is walked one fragment per level. The list and adapter live on the
 * fragment rather than on the view, so a rebuilt view is bound again without a new request. A
 * progress HUD covers the load, and taps are ignored while it shows.
 */
package com.brironia.mobile.android.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.brironia.mobile.android.adapters.MainFragmentAdapter;
import com.brironia.mobile.android.columngenie.MainActivity;
import com.brironia.mobile.android.columngenie.MainApplication;
import com.brironia.mobile.android.columngenie.R;
import com.brironia.mobile.android.constants.Constants;
import com.brironia.mobile.android.models.CountryData;
import com.brironia.mobile.android.models.Dimensions;
import com.brironia.mobile.android.util.Util;
import com.brironia.mobile.android.widgets.CustomFragmentWithBackMethod;

import java.util.HashMap;
import java.util.List;

public class CategoryFragment extends CustomFragmentWithBackMethod {

    /**
     * Typed as AbsListView, the common parent of ListView and GridView, so either one works with
     * this code.
     */
    private AbsListView listViewOrGridView;

    /**
     * Null until a server response parses. It is kept across view recreation so initializeProcess
     * can skip reloading.
     */
    private List<Dimensions> listOfDimensions;
    private MainFragmentAdapter mainFragmentAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_fragment, container, false);
        initializeProcess(view);
        return view;
    }

    /**
     * The view must be found before the click listener is attached and before setListViewContents
     * binds the adapter. getArguments() must be set, since addActionBar and loadDataFromServer
     * read "title" and "synonym" from it.
     */
    private void initializeProcess(View view) {
        addActionBar();
        findViewById(view);
        addItemClickListenerOfListView();
        // Only an absent or empty list triggers a request; a list kept from an earlier view is
        // reused.
        if (listOfDimensions == null || listOfDimensions.isEmpty()) {
            loadDataFromServer();
        } else {
            setListViewContents();
        }
    }


    private void findViewById(View view) {
        listViewOrGridView = view.findViewById(R.id.listViewOrGridView);
    }

    private void addItemClickListenerOfListView() {
        if (listViewOrGridView != null) {
            listViewOrGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps are ignored while the progress HUD is showing, which is while a load
                    // started here is still running.
                    if (!SVProgressHUD.isShowing(getActivity())) {
                        // The position indexes listOfDimensions directly, which holds because the
                        // adapter was built from this same list.
                        Dimensions dimensions = listOfDimensions.get(position);
                        if (dimensions.isLeaf()) {
                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", dimensions.getName());
                            bundle.putString("synonym", dimensions.getSynonym());
                            Fragment newFragment = new ResultsFragment();
                            newFragment.setArguments(bundle);
                            fragmentTransaction.replace(R.id.fragment_container, newFragment, ResultsFragment.class.getName());
                            // The back stack entry is named after this class, so Back returns to
                            // this level, and its kept list is bound again.
                            fragmentTransaction.addToBackStack(getClass().getName());
                            fragmentTransaction.commit();
                        } else {
                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", dimensions.getName());
                            bundle.putString("synonym", dimensions.getSynonym());
                            Fragment newFragment = new CategoryFragment();
                            newFragment.setArguments(bundle);
                            fragmentTransaction.replace(R.id.fragment_container, newFragment, CategoryFragment.class.getName());
                            fragmentTransaction.addToBackStack(getClass().getName());
                            fragmentTransaction.commit();
                        }
                    }
                }
            });
        }
    }

    private void addActionBar() {

        // The title argument is shown in the custom bar, and the country button is hidden on this
        // screen.
        String title = getArguments().getString("title");

        View customActionBarView = LayoutInflater.from(getActivity()).inflate(
                R.layout.custom_actionbar_main_fragment, null);
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(customActionBarView);
        TextView textViewActionBarTitle = customActionBarView.findViewById(R.id.action_bar_title);
        textViewActionBarTitle.setText(title);
        customActionBarView.findViewById(R.id.imageButtonCountry).setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onBackPressed() {
        // Dismissing SVProcessHUD , if it is still shown;
        SVProgressHUD.dismiss(getActivity());
        return true;
    }


    private void loadDataFromServer() {

        // The HUD is shown before the request, and every path through the callback dismisses it.
        SVProgressHUD.showWithMaskType(getActivity(), SVProgressHUD.SVProgressHUDMaskType.None);

        // Country and language codes are taken from the country currently selected in
        // MainApplication and lowercased.
        CountryData mCountryData = MainApplication.getApplicationObject().getCountryDataObject(MainApplication.getApplicationObject().getLatestPositionOfCountryData());

        String synonym = getArguments().getString("synonym");

        HashMap<String, String> hashMapParameters = new HashMap<>();
        hashMapParameters.put("root", synonym);
        hashMapParameters.put("selectortool", "LC_Column_Selector_Tool");
        hashMapParameters.put("countryCode", mCountryData.getCountryCode().toLowerCase());
        hashMapParameters.put("language", mCountryData.getLanguageCode().toLowerCase());

        // prepareUrl appends the four parameters after the trailing ?, in HashMap iteration order.
        String URL = Util.prepareUrl("http://www.columnselector.example/mobile/selector?", hashMapParameters);

        if (URL != null) {
            if (!URL.isEmpty()) {
                Ion.with(getActivity().getApplicationContext())
                        .load(URL)
                        .setTimeout(Constants.SIXTY_SECONDS)
                        .asString()
                        .withResponse()
                        .setCallback(new FutureCallback<Response<String>>() {
                            @Override
                            public void onCompleted(Exception e, Response<String> result) {
                                // A failed request, a missing response or a missing body each
                                // leave listOfDimensions unchanged and only hide the HUD.
                                if (e != null) {
                                    SVProgressHUD.dismiss(getActivity());
                                    return;
                                }
                                if (result == null) {
                                    SVProgressHUD.dismiss(getActivity());
                                    return;
                                }
                                String json = result.getResult();
                                if (json == null) {
                                    SVProgressHUD.dismiss(getActivity());
                                    return;
                                }
                                // Text that is neither a JSON object nor a JSON array is ignored
                                // and the current list is kept; the HUD is dismissed either way.
                                if (Util.isJSONValid(json)) {
                                    listOfDimensions = Dimensions.parseJSON(json);
                                    setListViewContents();
                                }
                                SVProgressHUD.dismiss(getActivity());
                            }
                        });

            }
        }

    }

    /**
     * This can run from the network callback after the fragment is detached, so it returns early
     * when getActivity() is null. The adapter is created once over the current list and reused, so
     * a rebuilt view receives the same adapter through setAdapter.
     */
    private void setListViewContents() {
        if (getActivity() != null) {
            if (listOfDimensions != null) {
                if (!listOfDimensions.isEmpty()) {
                    if (mainFragmentAdapter == null) {
                        mainFragmentAdapter = new MainFragmentAdapter(getActivity(),
                                R.layout.main_row_fragment, listOfDimensions);
                    }
                    listViewOrGridView.setAdapter(mainFragmentAdapter);
                }
            }
        }
    }
}
