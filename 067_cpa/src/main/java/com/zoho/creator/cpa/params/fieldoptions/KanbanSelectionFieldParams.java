/*
 * Extends the selection-field parameters with a view id, which is fixed at construction, and two
 * optional value arrays, one to include and one to exclude, which are set later through setters.
 * Unlike the filter variant, the caller supplies the cache context and the constructor passes it
 * through.
 */
package com.zoho.creator.cpa.params.fieldoptions;

import com.zoho.creator.cpa.util.CPAEnums;

import java.util.Arrays;

public class KanbanSelectionFieldParams extends SelectionFieldParams {

    /**
     * Both arrays start as null and are stored as given, so the caller's array is shared rather
     * than copied.
     */
    protected Object[] notInValues;
    protected Object[] inValues;
    protected Long viewId;

    public KanbanSelectionFieldParams(Long formCompId, Long viewId, CPAEnums.CacheContext cacheContext) {
        super(formCompId, cacheContext);
        this.viewId = viewId;
    }

    public Object[] getNotInValues() {
        return notInValues;
    }

    public void setNotInValues(Object[] notInValues) {
        this.notInValues = notInValues;
    }

    public Object[] getInValues() {
        return inValues;
    }

    public void setInValues(Object[] inValues) {
        this.inValues = inValues;
    }

    public Long getViewID() {
        return viewId;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each element, or null for an array that was never set.
        return "KanbanSelectionFieldParams{" + "formCompId=" + formCompId + ", searchTerm='" + searchTerm + '\'' + ", prevOptionsDigest='" + prevOptionsDigest + '\'' + ", range=" + range + ", cacheContext='" + getCacheContext() + '\'' + ", viewId=" + viewId + ", notInValues=" + Arrays.toString(notInValues) + ", inValues=" + Arrays.toString(inValues) + '}';
    }
}
