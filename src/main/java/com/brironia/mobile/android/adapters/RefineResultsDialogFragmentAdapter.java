/*
 * Backs the expandable list in the refine-results dialog with refinement data kept on the
 * application object. Group 0 is a summary of the filters now applied: its children are the
 * refinements that have data in the filter result, and each child lists its breadcrumb elements
 * with a remove button. Every other group is a refinement whose children are check boxes, one per
 * breadcrumb element. Removing a filter, ticking a box or clearing all filters calls reloadData,
 * which asks ResultsFragment to fetch results again. Expanding a group collapses the other
 * refinement groups, and the application's lastDimId and isPostionZeroExpanded fields record what
 * is open.
 */
package com.brironia.mobile.android.adapters;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brironia.mobile.android.columngenie.MainActivity;
import com.brironia.mobile.android.columngenie.MainApplication;
import com.brironia.mobile.android.columngenie.R;
import com.brironia.mobile.android.dialogfragments.RefineResultsDialogFragment;
import com.brironia.mobile.android.models.BreadCrumbElements;
import com.brironia.mobile.android.models.FeatureRefinements;
import com.brironia.mobile.android.util.Util;
import com.brironia.mobile.android.views.ResultsFragment;

/**
 * An adapter class that loads the refinement data into an expandable list view.
 * <br>Represents the elements to be loaded inside a group, this adapter loads the elements based on group position
 */

public class RefineResultsDialogFragmentAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    private ExpandableListView expandableListView;
    /**
     * Type value returned for group 0 and its children, so getGroupView and getChildView choose
     * the summary layouts for it.
     */
    private static int FILTER_GROUP = -100;


    /**
     * Constructor
     *
     * @param activity     Calling Activity
     * @param expandedList expandableListView
     */
    public RefineResultsDialogFragmentAdapter(Activity activity, ExpandableListView expandedList) {
        this.activity = activity;
        this.expandableListView = expandedList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Group 0's children are the refinements flagged as having data in the filter result, in
        // list order. childPosition is zero-based, so toIndex is the 1-based count to stop at. For
        // example, if only refinements 1, 3 and 4 are flagged, childPosition 1 gives toIndex 2,
        // and the loop returns refinement 3.
        if (groupPosition == 0) {
            int toIndex = childPosition + 1;
            int count = 0;
            for (int i = 0; i < MainApplication.getApplicationObject().leftNavList.getFeatureRefinements().size(); i++) {
                FeatureRefinements featureRefinements = MainApplication.getApplicationObject().leftNavList.getFeatureRefinements().get(i);
                if (featureRefinements.isDataAvialableInFilterResult()) {
                    count++;
                    if (count == toIndex) {
                        return featureRefinements;
                    }
                }
            }
        }
        // For other groups the child is the breadcrumb element at childPosition in that group's
        // refinement. Group 0 also reaches this line when fewer flagged refinements exist than the
        // position needs.
        return MainApplication.getApplicationObject().leftNavList.getFeatureRefinements().get(groupPosition).getBreadCrumbs().getBreadCrumbElements().get(childPosition);
    }


    /**
     * Expands a group and closes all other groups
     *
     * @param groupPosition position of a group
     */
    @Override
    public void onGroupExpanded(int groupPosition) {

        // Group 0 is kept open on its own; its state is recorded so that other code can read
        // isPostionZeroExpanded.
        if (groupPosition == 0) {
            MainApplication.getApplicationObject().isPostionZeroExpanded = true;
            expandableListView.expandGroup(groupPosition);
        } else {

            int positionToInflate = -1;
            FeatureRefinements selectedGroup = getGroup(groupPosition);

            // Starts at 1 so the summary group is never collapsed. Each group whose dimId differs
            // from the selected group's is collapsed. lastDimId is cleared here and then set again
            // below when a match is found.
            for (int iterator = 1; iterator < MainApplication.getApplicationObject().leftNavList.getFeatureRefinements().size(); iterator++) {

                FeatureRefinements actualGroup = MainApplication.getApplicationObject().leftNavList.getFeatureRefinements().get(iterator);

                if (actualGroup.getDimId() != null && selectedGroup != null && actualGroup.getDimId().equals(selectedGroup.getDimId())) {
                    positionToInflate = iterator;
                } else {
                    expandableListView.collapseGroup(iterator);
                    MainApplication.getApplicationObject().lastDimId = null;
                }
            }

            // The last index whose dimId matches is expanded, and its dimId is stored as the open
            // group. If no match is found, lastDimId stays null.
            if (positionToInflate != -1) {
                expandableListView.expandGroup(positionToInflate);
                MainApplication.getApplicationObject().lastDimId = MainApplication.getApplicationObject().leftNavList.getFeatureRefinements().get(positionToInflate).getDimId();
            }
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

        super.onGroupCollapsed(groupPosition);

        if (groupPosition == 0) {
            MainApplication.getApplicationObject().isPostionZeroExpanded = false;
        } else {
            MainApplication.getApplicationObject().lastDimId = null;
        }
    }

    /**
     * Returns the first group index whose dimId equals the given one, or -1 for a null dimId or no
     * match. getGroup maps -1 to null.
     */
    public int getGroupPosition(String dimId) {
        int positionToInflate = -1;
        if (dimId != null) {
            for (int i = 0; i < MainApplication.getApplicationObject().leftNavList.getFeatureRefinements().size(); i++) {
                FeatureRefinements featureRefinements = MainApplication.getApplicationObject().leftNavList.getFeatureRefinements().get(i);
                if (featureRefinements.getDimId() != null && featureRefinements.getDimId().equals(dimId)) {
                    positionToInflate = i;
                    break;
                }
            }
        }
        return positionToInflate;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Only group 0's children differ; the rest use the base class type.
        return groupPosition == 0 ? FILTER_GROUP : super.getChildType(groupPosition, childPosition);
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (getChildType(groupPosition, childPosition) == FILTER_GROUP) {

            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.refine_result_dialog_fragment_child_first, parent, false);
            }
            LinearLayout relativeLayout = ViewHolder.get(convertView, R.id.relativeLayout);

            TextView textViewHeaderName = ViewHolder.get(convertView, R.id.textViewHeaderName);

            FeatureRefinements featureRefinements = (FeatureRefinements) getChild(groupPosition, childPosition);

            textViewHeaderName.setText(featureRefinements.getDisplayName());

            // One row is inflated per breadcrumb element of this refinement and added to the
            // container, each with its own remove button.
            for (int iterator = 0; iterator < featureRefinements.getTotalNoOfBreadCrumsElements(); iterator++) {

                View myView = LayoutInflater.from(activity).inflate(R.layout.refine_results_dialog_fragment_data_for_filter_results, parent, false);
                textViewHeaderName = myView.findViewById(R.id.textViewHeaderName);
                BreadCrumbElements breadCrumbElements = featureRefinements.getBreadCrumbs().getBreadCrumbElements().get(iterator);
                textViewHeaderName.setText(breadCrumbElements.getName());

                ImageButton imageButtonRemove = myView.findViewById(R.id.imageButtonRemove);

                // The loop index is handed to ViewClickListener's constructor because an anonymous
                // class cannot capture the changing loop variable. Each button therefore remembers
                // which element it removes.
                imageButtonRemove.setOnClickListener(new ViewClickListener(groupPosition, childPosition, iterator) {

                    @Override
                    public void onClick(View view, int groupPosition, int childPosition, int selectedPosition) {

                        // The refinement is looked up again at click time from the stored
                        // positions, not captured from the moment of drawing.
                        FeatureRefinements featureRefinements = (FeatureRefinements) getChild(groupPosition, childPosition);

                        BreadCrumbElements breadCrumbElements = featureRefinements.getBreadCrumbs().getBreadCrumbElements().get(selectedPosition);

                        // Reloading with the element's refine value drops that filter.
                        reloadData(breadCrumbElements.getRefine());
                    }
                });

                relativeLayout.addView(myView);
            }

        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.refine_results_dialog_fragment_child, parent, false);
            }

            CheckBox checkBox = ViewHolder.get(convertView, R.id.checkBox);

            BreadCrumbElements breadCrumbElements = (BreadCrumbElements) getChild(groupPosition, childPosition);
            // The box is reset from the model on every bind, because a recycled view can carry
            // another row's state.
            checkBox.setChecked(breadCrumbElements.isSelected());
            checkBox.setText(Html.fromHtml(breadCrumbElements.getName()));

            // A click first stores the box's new state on the element, then reloads with that
            // element's refine value.
            checkBox.setOnClickListener(new ViewClickListener(groupPosition, childPosition, 0) {
                @Override
                public void onClick(View view, int groupPosition, int childPosition, int selectedPosition) {
                    BreadCrumbElements breadCrumbElements = (BreadCrumbElements) getChild(groupPosition, childPosition);
                    breadCrumbElements.setIsSelected(((CheckBox) view).isChecked());
                    reloadData(breadCrumbElements.getRefine());
                }
            });

        }
        return convertView;
    }

    /**
     * On phones, the dialog's progress bar is shown while data reloads; on tablets this step is
     * skipped. A null refine (from Clear Filters) makes ResultsFragment load with empty key and
     * value. Otherwise the value is sent under the "prdRefine" key.
     */
    private void reloadData(String refine) {

        FragmentManager fragmentManager = ((MainActivity) activity).getSupportFragmentManager();

        if (!Util.isTablet()) {
            RefineResultsDialogFragment refineResultsDialogFragment = (RefineResultsDialogFragment) fragmentManager.findFragmentByTag(RefineResultsDialogFragment.class.getName());
            refineResultsDialogFragment.showprogressBar();
        }

        ResultsFragment resultsFragment = (ResultsFragment) fragmentManager.findFragmentByTag(ResultsFragment.class.getName());

        if (refine != null) {
            resultsFragment.loadDataFromServer("prdRefine", refine);
        } else {
            resultsFragment.loadDataFromServer("", "");
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int noOfChildren;

        // Counted the same way getChild searches, so every child position in 0..count-1 resolves
        // to a flagged refinement.
        if (groupPosition == 0) {
            noOfChildren = 0;
            for (FeatureRefinements featureRefinements : MainApplication.getApplicationObject().leftNavList.getFeatureRefinements()) {
                if (featureRefinements.isDataAvialableInFilterResult()) {
                    noOfChildren++;
                }
            }
        } else {
            FeatureRefinements featureRefinements = MainApplication.getApplicationObject().leftNavList.getFeatureRefinements().get(groupPosition);
            noOfChildren = featureRefinements.getBreadCrumbs().getBreadCrumbElements().size();
        }

        return noOfChildren;
    }

    @Override
    public FeatureRefinements getGroup(int groupPosition) {
        // A position of -1 yields null instead of an index error; onGroupExpanded checks for this.
        return groupPosition == -1 ? null : MainApplication.getApplicationObject().leftNavList.getFeatureRefinements().get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return MainApplication.getApplicationObject().leftNavList.getFeatureRefinements().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        if (getGroupType(groupPosition) == FILTER_GROUP) {

            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.refine_result_dialog_fragment_group_first, viewGroup, false);
            }
            TextView textViewNoOfFilters = ViewHolder.get(view, R.id.textViewNoOfFilters);

            // The header shows the total number of breadcrumb elements across all flagged
            // refinements. For example, flagged refinements with 2 and 3 elements give "(5)".
            int count = 0;

            for (FeatureRefinements featureRefinements : MainApplication.getApplicationObject().leftNavList.getFeatureRefinements()) {
                if (featureRefinements.isDataAvialableInFilterResult()) {
                    count = count + featureRefinements.getTotalNoOfBreadCrumsElements();
                }
            }

            textViewNoOfFilters.setText(activity.getString(R.string.refine_results_dialog_fragment_group_first_textViewNoOfFilters) + " (" + count + ")");

            Button buttonClearFilters = ViewHolder.get(view, R.id.buttonClearFilters);
            buttonClearFilters.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The count is taken again at click time, since the filters may have changed
                    // after the header was drawn. Nothing reloads when no filters are applied, but
                    // lastDimId is cleared either way.
                    int count = 0;

                    for (FeatureRefinements featureRefinements : MainApplication.getApplicationObject().leftNavList.getFeatureRefinements()) {
                        if (featureRefinements.isDataAvialableInFilterResult()) {
                            count = count + featureRefinements.getTotalNoOfBreadCrumsElements();
                        }
                    }

                    MainApplication.getApplicationObject().lastDimId = null;

                    if (count != 0) {
                        reloadData(null);
                    }
                }
            });
        } else {
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.refine_results_dialog_fragment_group, viewGroup, false);
            }

            FeatureRefinements featureRefinements = getGroup(groupPosition);

            TextView textViewDisplayName = ViewHolder.get(view, R.id.textViewDisplayName);
            textViewDisplayName.setText(featureRefinements.getDisplayName());
        }
        return view;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return groupPosition == 0 ? FILTER_GROUP : super.getGroupType(groupPosition);
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Stores the row's positions at bind time so the click handler receives them as arguments. The
     * plain onClick passes them on to the abstract four-argument onClick.
     */
    private abstract class ViewClickListener implements View.OnClickListener {

        private int groupPosition;
        private int childPosition;
        private int selectedPosition;

        public ViewClickListener(int groupPosition, int childPosition, int selectedPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.selectedPosition = selectedPosition;
        }

        @Override
        public void onClick(View v) {
            onClick(v, groupPosition, childPosition, selectedPosition);
        }

        public abstract void onClick(View view, int groupPosition, int childPosition, int selectedPosition);
    }
}
