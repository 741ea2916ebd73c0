package com.zoho.creator.agent;

import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

/**
 * Selects optimal views from a form based on field availability.
 * This class handles view selection by analyzing form views and choosing the best
 * views to query based on required and criteria fields availability.
 */
public class ViewSelector {
    
    private static final Logger LOGGER = Logger.getLogger(ViewSelector.class.getName());
    
    private final ZCForm form;
    private final ZCApplication zcApplication;
    
    /**
     * Result of view selection containing selected view IDs and metadata.
     */
    public static class ViewSelectionResult {
        /**
         * Shares its name with the package-level ViewSelectionResult. Inside ViewSelector the name
         * resolves to this nested type.
         */
        private final List<Long> selectedViewIds;
        private final Set<String> availableFields;
        private final SelectionStrategy strategy;
        
        public enum SelectionStrategy {
            SINGLE_VIEW,           // Single view or fallback view
            NO_CRITERIA_VIEW,      // Found view without criteria containing all fields
            SINGLE_VIEW_WITH_CRITERIA, // Found single view with criteria containing all fields
            EXPLICIT_VIEW          // User specified view
        }
        
        public ViewSelectionResult(List<Long> selectedViewIds, Set<String> availableFields, SelectionStrategy strategy) {
            this.selectedViewIds = selectedViewIds;
            this.availableFields = availableFields;
            this.strategy = strategy;
        }
        
        public List<Long> getSelectedViewIds() {
            return selectedViewIds;
        }
        
        public Set<String> getAvailableFields() {
            return availableFields;
        }
        
        public SelectionStrategy getStrategy() {
            return strategy;
        }
        
        /**
         * Every result built by selectOptimalViews holds exactly one id.
         */
        public boolean isSingleView() {
            return selectedViewIds.size() == 1;
        }
    }
    
    public ViewSelector(ZCForm form, ZCApplication zcApplication) {
        this.form = form;
        this.zcApplication = zcApplication;
    }
    
    /**
     * Select optimal views based on required and criteria fields.
     * Strategy: Prefer the first view without criteria that contains all required fields,
     * then the first view with criteria that contains them, then the first accessible view.
     *
     * @param requiredFields Fields needed for the query
     * @param criteriaFields Fields needed for filtering
     * @return ViewSelectionResult containing selected view IDs and strategy
     */
    public ViewSelectionResult selectOptimalViews(Set<String> requiredFields, Set<String> criteriaFields) throws Exception {
        List<Long> viewList = form.getViewIdsList();
        
        // An empty view list fails before any view is loaded.
        if (viewList.isEmpty()) {
            throw new Exception("No views found for form: " + form.getLinkName());
        }
        
        // Single view - use it directly
        if (viewList.size() == 1) {
            // With one view there is no field check: it is returned even if it lacks requested
            // fields, and a failure loading it propagates instead of being logged.
            Long viewId = viewList.get(0);
            ZCView view = form.getView(viewId);
            Set<String> fields = extractFieldsFromSingleView(view);
            LOGGER.log(Level.INFO, "Using single available view: {0}", view.getDisplayName());
            
            return new ViewSelectionResult(
                Collections.singletonList(viewId),
                fields,
                ViewSelectionResult.SelectionStrategy.SINGLE_VIEW
            );
        }
        
        // Multiple views - find one that contains all required fields
        // Prefer views without criteria, but accept views with criteria that include all fields
        ZCView bestNoCriteriaView = null;
        ZCView bestWithCriteriaView = null;
        
        // The order of getViewIdsList decides preference. The first matching view without criteria
        // ends the scan. The first matching view with criteria is kept while the scan goes on
        // looking for one without.
        for (Long viewId : viewList) {
            try {
                ZCView view = form.getView(viewId);
                Set<String> viewFields = extractFieldsFromSingleView(view);
                
                // Check if this view contains ALL required and criteria fields
                if (!containsAllFields(viewFields, requiredFields, criteriaFields)) {
                    LOGGER.log(Level.FINE, "View {0} does not contain all required fields, skipping", view.getDisplayName());
                    continue;
                }
                
                boolean hasCriteria = hasViewCriteria(view);
                
                if (!hasCriteria && bestNoCriteriaView == null) {
                    // Found a view without criteria that has all fields - perfect!
                    bestNoCriteriaView = view;
                    LOGGER.log(Level.INFO, "Found no-criteria view with all fields: {0}", view.getDisplayName());
                    break; // Let's stop. We found the perfect view!
                } else if (hasCriteria && bestWithCriteriaView == null) {
                    // Found a view with criteria that has all fields - backup option
                    bestWithCriteriaView = view;
                    LOGGER.log(Level.INFO, "Found view with criteria containing all fields: {0}", view.getDisplayName());
                }
                
                // If we found a no-criteria view, we're done
                if (bestNoCriteriaView != null) {
                    break;
                }
            } catch (Exception e) {
                // A view that fails to load is skipped so the remaining views still get checked.
                LOGGER.log(Level.WARNING, "Error accessing view: " + viewId, e);
            }
        }
        
        // Priority 1: Use no-criteria view if found
        if (bestNoCriteriaView != null) {
            Set<String> fields = extractFieldsFromSingleView(bestNoCriteriaView);
            LOGGER.log(Level.INFO, "Selected no-criteria view: {0}", bestNoCriteriaView.getDisplayName());
            return new ViewSelectionResult(
                Collections.singletonList(bestNoCriteriaView.getViewId()),
                fields,
                ViewSelectionResult.SelectionStrategy.NO_CRITERIA_VIEW
            );
        }
        
        // Priority 2: Use criteria view if found
        if (bestWithCriteriaView != null) {
            Set<String> fields = extractFieldsFromSingleView(bestWithCriteriaView);
            LOGGER.log(Level.INFO, "Selected view with criteria: {0}", bestWithCriteriaView.getDisplayName());
            return new ViewSelectionResult(
                Collections.singletonList(bestWithCriteriaView.getViewId()),
                fields,
                ViewSelectionResult.SelectionStrategy.SINGLE_VIEW_WITH_CRITERIA
            );
        }
        
        // Priority 3: Fallback to first accessible view
        for (Long viewId : viewList) {
            try {
                ZCView view = form.getView(viewId);
                Set<String> fields = extractFieldsFromSingleView(view);
                LOGGER.log(Level.INFO, "Using first accessible view as fallback: {0}", view.getDisplayName());
                return new ViewSelectionResult(
                    Collections.singletonList(viewId),
                    fields,
                    ViewSelectionResult.SelectionStrategy.SINGLE_VIEW
                );
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "Error accessing view: " + viewId, e);
            }
        }
        
        // Reached only when every view failed to load.
        throw new Exception("No accessible views found for form: " + form.getLinkName());
    }
    
    /**
     * Convenience method to select views using a JSON array of fields.
     * 
     * @param requestedFields JSONArray of required fields
     * @param criteria criteria string
     * @return ViewSelectionResult containing selected view IDs and strategy
     */
    public ViewSelectionResult selectOptimalViews(JSONArray requestedFields, String criteria) throws Exception {
        Set<String> requiredFields = new HashSet<>();
        if (requestedFields != null) {
            for (int i = 0; i < requestedFields.length(); i++) {
                // org.json getString throws for entries that are not strings, so one bad element
                // fails the whole selection.
                requiredFields.add(requestedFields.getString(i));
            }
        }
        
        Set<String> criteriaFields = new HashSet<>();
        // Blank criteria add no fields, so only requested fields limit the choice.
        if (criteria != null && !criteria.trim().isEmpty()) {
            criteriaFields = extractFieldsFromCriteriaString(criteria);
        }
        
        return selectOptimalViews(requiredFields, criteriaFields);
    }
    
    /**
     * Check if a view has criteria (other than internal default criteria).
     */
    private boolean hasViewCriteria(ZCView view) {
        try {
            // A failure reading the base criteria counts as "no criteria", which ranks that view
            // in the preferred group.
            Criteria viewCriteria = ViewUtil.getBaseCriteria(zcApplication, view);
            return viewCriteria != null && !isDefaultCriteria(viewCriteria);
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Check if the criteria is the default internal criteria.
     */
    private boolean isDefaultCriteria(Criteria criteria) {
        String criteriaString = criteria.toString();
        // Matches on the rendered criteria text. Any criteria containing both "RECORD_LINK_ID" and
        // "> 0" counts as default.
        return criteriaString.contains("RECORD_LINK_ID") && criteriaString.contains("> 0");
    }
    
    /**
     * Extract available fields from a single view.
     */
    private Set<String> extractFieldsFromSingleView(ZCView view) throws Exception {
        // Insertion order follows the view's field map, and repeated names collapse into one
        // entry.
        Set<String> fields = new LinkedHashSet<>();
        
        Map<Long, ZCViewField> viewFieldsMap = view.getViewFieldsMap();
        for (ZCViewField viewField : viewFieldsMap.values()) {
            ZCFormField formField = viewField.getFormField();
            // View columns with no backing form field contribute no name.
            if (formField == null) {
                continue;
            }
            
            String fieldName = formField.getLabelName();
            
            // Subform columns become "Subform.Field" and lookups become "Lookup.DisplayField". For
            // example, lookup "Customer" showing "Name" yields "Customer.Name".
            if (!viewField.isInLocalSubView() && viewField.getMappingSelectField() != null && viewField.getMappingSelectField().isSubForm()) {
                // Subform field
                String subformFieldName = viewField.getMappingSelectField().getLabelName() + "." + fieldName;
                fields.add(subformFieldName);
            } else if (formField.isLookupField()) {
                // Lookup field - get the display field name
                String relatedField = formField.getCombinedLookupFormFields().next().getLabelName();
                fields.add(fieldName + "." + relatedField);
            } else {
                // Regular field
                fields.add(fieldName);
            }
        }
        
        return fields;
    }
    
    /**
     * Check if a view contains all required and criteria fields.
     */
    private boolean containsAllFields(Set<String> viewFields, Set<String> requiredFields, Set<String> criteriaFields) {
        // Empty required and criteria sets let every view match.
        for (String reqField : requiredFields) {
            if (!isFieldInViewFields(reqField, viewFields)) {
                return false;
            }
        }
        
        for (String criteriaField : criteriaFields) {
            if (!isFieldInViewFields(criteriaField, viewFields)) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Check if a field is in the view fields, considering lookup field paths.
     */
    private boolean isFieldInViewFields(String fieldName, Set<String> viewFields) {
        // Direct match
        if (viewFields.contains(fieldName)) {
            return true;
        }
        
        // For simple field names, check if their lookup subfields exist in the view
        if (!fieldName.contains(".")) {
            try {
                ZCFormField formField = form.getFormField(fieldName);
                if (formField != null && formField.isLookupField()) {
                    // Check if any lookup subfield path exists in view
                    String prefix = fieldName + ".";
                    for (String viewField : viewFields) {
                        if (viewField.startsWith(prefix)) {
                            return true;
                        }
                    }
                    return false;
                }
                return false; // Regular field not shown in this view
            } catch (Exception e) {
                // A failed field lookup counts the field as absent, which rules the view out.
                return false;
            }
        }
        
        return false;
    }
    
    /**
     * Extract field names from a criteria string.
     * This is a simple parser for extracting field names from criteria strings.
     */
    private Set<String> extractFieldsFromCriteriaString(String criteria) {
        Set<String> fields = new HashSet<>();
        
        // Split by OR conditions
        String[] orConditions = criteria.split("\\|\\|");
        for (String orCondition : orConditions) {
            // Split each OR condition by AND
            String[] andConditions = orCondition.split("&&");
            for (String condition : andConditions) {
                // Extract field name from condition like "fieldName == value"
                String fieldName = extractFieldNameFromCondition(condition.trim());
                if (fieldName != null) {
                    fields.add(fieldName);
                }
            }
        }
        
        return fields;
    }
    
    /**
     * Extract field name from a single criteria condition.
     */
    private String extractFieldNameFromCondition(String condition) {
        // Common patterns: fieldName==value, fieldName!=value, fieldName>value, etc.
        String[] operators = {"==", "!=", ">=", "<=", ">", "<", "contains", "starts_with", "ends_with", " in "};
        
        for (String operator : operators) {
            if (condition.contains(operator)) {
                String[] parts = condition.split(operator, 2);
                if (parts.length >= 1) {
                    return parts[0].trim();
                }
            }
        }
        
        return null;
    }
}
