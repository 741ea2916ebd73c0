/*
 * Carries the outcome of choosing a view for a form: one of four statuses, the chosen view's id
 * and link name when one was picked, the candidate views when there is a list to show, and the
 * form link name. Instances come only from the static factories, each of which fixes which fields
 * are filled. They are then read through getters or turned into JSON for a response.
 */
package com.zoho.creator.agent;

import java.util.List;

import com.zoho.creator.agent.CriteriaValidationResult.ViewMetadata;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewSelectionResult {

    public enum Status {
        VIEW_SELECTED, NEEDS_USER_SELECTION, LLM_SELECTED, NO_ELIGIBLE_VIEWS
    }

    private final Status status;
    private final Long selectedViewId;
    private final String selectedViewLinkName;
    private final List<ViewMetadata> eligibleViews;
    private final String formLinkName;

    /**
     * Private so every instance comes from a factory; the eligible view list is kept as passed,
     * not copied.
     */
    private ViewSelectionResult(Status status, Long viewId, String viewLinkName,
            List<ViewMetadata> eligibleViews, String formLinkName) {
        this.status = status;
        this.selectedViewId = viewId;
        this.selectedViewLinkName = viewLinkName;
        this.eligibleViews = eligibleViews;
        this.formLinkName = formLinkName;
    }

    public static ViewSelectionResult viewSelected(Long viewId, String viewLinkName, String formLinkName) {
        return new ViewSelectionResult(Status.VIEW_SELECTED, viewId, viewLinkName, null, formLinkName);
    }

    public static ViewSelectionResult needsUserSelection(List<ViewMetadata> eligibleViews, String formLinkName) {
        return new ViewSelectionResult(Status.NEEDS_USER_SELECTION, null, null, eligibleViews, formLinkName);
    }

    /**
     * Unlike viewSelected, this keeps both the picked view and the full candidate list, so toJson
     * reports both.
     */
    public static ViewSelectionResult llmSelected(Long viewId, String viewLinkName,
            List<ViewMetadata> allEligibleViews, String formLinkName) {
        return new ViewSelectionResult(Status.LLM_SELECTED, viewId, viewLinkName, allEligibleViews, formLinkName);
    }

    public static ViewSelectionResult noEligibleViews(String formLinkName) {
        return new ViewSelectionResult(Status.NO_ELIGIBLE_VIEWS, null, null, null, formLinkName);
    }

    public Status getStatus() {
        return status;
    }

    public Long getSelectedViewId() {
        return selectedViewId;
    }

    public String getSelectedViewLinkName() {
        return selectedViewLinkName;
    }

    public List<ViewMetadata> getEligibleViews() {
        return eligibleViews;
    }

    public String getFormLinkName() {
        return formLinkName;
    }

    public boolean isViewSelected() {
        return status == Status.VIEW_SELECTED;
    }

    public boolean needsUserSelection() {
        return status == Status.NEEDS_USER_SELECTION;
    }

    public boolean isLLMSelected() {
        return status == Status.LLM_SELECTED;
    }

    public boolean hasNoEligibleViews() {
        return status == Status.NO_ELIGIBLE_VIEWS;
    }

    /**
     * Returns an empty array when no list was set; each view becomes an object with its id, link
     * name, display name and whether it has criteria.
     */
    public JSONArray getEligibleViewsAsJson() {
        JSONArray viewsArray = new JSONArray();
        if (eligibleViews != null) {
            for (ViewMetadata view : eligibleViews) {
                JSONObject viewObj = new JSONObject();
                viewObj.put("view_id", view.getViewId());
                viewObj.put("link_name", view.getLinkName());
                viewObj.put("display_name", view.getDisplayName());
                viewObj.put("has_criteria", view.hasCriteria());
                viewsArray.put(viewObj);
            }
        }
        return viewsArray;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("status", status.name());
        json.put("form_link_name", formLinkName);

        // Keys are added only when set, so noEligibleViews("orders") yields just status
        // NO_ELIGIBLE_VIEWS and form_link_name orders.
        if (selectedViewId != null) {
            json.put("selected_view_id", selectedViewId);
            json.put("selected_view_link_name", selectedViewLinkName);
        }

        // An empty candidate list is treated like a missing one, so neither eligible_views nor
        // eligible_view_count appears.
        if (eligibleViews != null && !eligibleViews.isEmpty()) {
            json.put("eligible_views", getEligibleViewsAsJson());
            json.put("eligible_view_count", eligibleViews.size());
        }

        return json;
    }
}
