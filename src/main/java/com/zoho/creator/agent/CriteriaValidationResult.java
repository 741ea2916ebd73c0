/*
 * Holds the outcome of building view criteria: criteria keyed by view ID, split into complete and
 * partial maps, plus error and missing-field lists and per-view metadata. addViewMetadata records
 * metadata and marks views without criteria as unrestricted, and the unrestricted queries match
 * that set against the keys of the complete map. Maps and lists passed to the constructors are
 * stored as given, so both sides share later changes.
 */
package com.zoho.creator.agent;

import com.adventnet.ds.query.Criteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CriteriaValidationResult {
    /**
     * These defaults apply only to fields a constructor does not set. A constructor given null
     * stores null, which is why the has, count and unrestricted methods check the maps for null.
     */
    private List<String> errors = new ArrayList<>();
    private Map<Long, Criteria> completeViewCriteriaMap = new HashMap<>();
    private Map<Long, Criteria> partialViewCriteriaMap = new HashMap<>();
    private List<String> missingFields = new ArrayList<>();

    // Views without criteria, and metadata per view ID
    private Set<Long> unrestrictedViewIds = new HashSet<>();
    private Map<Long, ViewMetadata> viewMetadataMap = new HashMap<>();

    /**
     * This form leaves the partial map and missingFields empty.
     */
    public CriteriaValidationResult(Map<Long, Criteria> criteriaMap, List<String> errors) {
        this.completeViewCriteriaMap = criteriaMap;
        this.errors = errors;
    }

    public CriteriaValidationResult(Map<Long, Criteria> completeViewCriteriaMap,
                                     Map<Long, Criteria> partialViewCriteriaMap,
                                     List<String> errors) {
        this.completeViewCriteriaMap = completeViewCriteriaMap;
        this.partialViewCriteriaMap = partialViewCriteriaMap;
        this.errors = errors;
    }

    public CriteriaValidationResult(Map<Long, Criteria> completeViewCriteriaMap,
                                     Map<Long, Criteria> partialViewCriteriaMap,
                                     List<String> errors,
                                     List<String> missingFields) {
        this.completeViewCriteriaMap = completeViewCriteriaMap;
        this.partialViewCriteriaMap = partialViewCriteriaMap;
        this.errors = errors;
        this.missingFields = missingFields;
    }

    public List<String> getErrors() {
        return errors ;
    }

    /**
     * @deprecated Use getCompleteViewCriteriaMap() instead.
     */
    @Deprecated
    public Map<Long, Criteria> getCriteriaMap() {
        return this.completeViewCriteriaMap ;
    }

    public Map<Long, Criteria> getCompleteViewCriteriaMap() {
        return this.completeViewCriteriaMap ;
    }

    public Map<Long, Criteria> getPartialViewCriteriaMap() {
        return this.partialViewCriteriaMap ;
    }

    public boolean hasCompleteViews() {
        return completeViewCriteriaMap != null && !completeViewCriteriaMap.isEmpty();
    }

    public boolean hasPartialViews() {
        return partialViewCriteriaMap != null && !partialViewCriteriaMap.isEmpty();
    }

    public List<String> getMissingFields() {
        return missingFields ;
    }

    /**
     * A null list is ignored, and entries are appended, duplicates included.
     */
    public void addMissingFields(List<String> fields) {
        if (fields != null) {
            this.missingFields.addAll(fields);
        }
    }

    /**
     * Add view metadata and track if it has criteria.
     * Views without criteria are recorded as unrestricted.
     */
    public void addViewMetadata(Long viewId, String linkName, String displayName, boolean hasCriteria) {
        // A repeated view ID replaces the earlier metadata. Once an ID is marked unrestricted it
        // stays marked, even if it is added again with criteria.
        viewMetadataMap.put(viewId, new ViewMetadata(viewId, linkName, displayName, hasCriteria));
        if (!hasCriteria) {
            unrestrictedViewIds.add(viewId);
        }
    }

    /**
     * Check if there's a view with no criteria among complete views.
     */
    public boolean hasUnrestrictedCompleteView() {
        if (completeViewCriteriaMap == null || completeViewCriteriaMap.isEmpty()) {
            return false;
        }
        for (Long viewId : completeViewCriteriaMap.keySet()) {
            if (unrestrictedViewIds.contains(viewId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get the first view with unrestricted criteria from complete views.
     * Returns null if none found.
     */
    public Long getFirstUnrestrictedCompleteViewId() {
        if (completeViewCriteriaMap == null || completeViewCriteriaMap.isEmpty()) {
            return null;
        }
        // "First" follows the key order of the map in use, which for a HashMap is not insertion
        // order.
        for (Long viewId : completeViewCriteriaMap.keySet()) {
            if (unrestrictedViewIds.contains(viewId)) {
                return viewId;
            }
        }
        return null;
    }

    /**
     * Get view metadata by view ID.
     */
    public ViewMetadata getViewMetadata(Long viewId) {
        return viewMetadataMap.get(viewId);
    }

    /**
     * Get all complete view metadata as a list.
     */
    public List<ViewMetadata> getCompleteViewMetadataList() {
        // Complete views without recorded metadata are left out, so the list can be shorter than
        // getCompleteViewCount.
        List<ViewMetadata> result = new ArrayList<>();
        if (completeViewCriteriaMap != null) {
            for (Long viewId : completeViewCriteriaMap.keySet()) {
                ViewMetadata metadata = viewMetadataMap.get(viewId);
                if (metadata != null) {
                    result.add(metadata);
                }
            }
        }
        return result;
    }

    public int getCompleteViewCount() {
        return completeViewCriteriaMap != null ? completeViewCriteriaMap.size() : 0;
    }

    /**
     * Metadata for a view including whether it has criteria.
     */
    public static class ViewMetadata {
        /**
         * All fields are final, so each metadata entry stays as it was recorded.
         */
        private final Long viewId;
        private final String linkName;
        private final String displayName;
        private final boolean hasCriteria;

        public ViewMetadata(Long viewId, String linkName, String displayName, boolean hasCriteria) {
            this.viewId = viewId;
            this.linkName = linkName;
            this.displayName = displayName;
            this.hasCriteria = hasCriteria;
        }

        public Long getViewId() { return viewId; }
        public String getLinkName() { return linkName; }
        public String getDisplayName() { return displayName; }
        public boolean hasCriteria() { return hasCriteria; }
    }
}
