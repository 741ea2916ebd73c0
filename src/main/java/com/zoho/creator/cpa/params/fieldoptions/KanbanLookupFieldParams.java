/*
 * Lookup-field parameters for a kanban view. The view id is fixed at construction alongside the
 * form component id and formatter. Optional include and exclude value arrays are set later through
 * setters.
 */
package com.zoho.creator.cpa.params.fieldoptions;

import com.zoho.creator.cpa.formatter.DataFormatter;

import java.util.Arrays;

public class KanbanLookupFieldParams extends LookupFieldParams {

    /**
     * Both arrays start as null and are stored as given, so the caller's array is shared rather
     * than copied.
     */
    protected Object[] notInValues;
    protected Object[] inValues;
    protected Long viewId;

    public KanbanLookupFieldParams(Long formCompId, DataFormatter formatter, Long viewId) {
        super(formCompId, formatter);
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
        return "KanbanLookupFieldParams{" + "formCompId=" + formCompId + ", searchTerm='" + searchTerm + '\'' + ", prevOptionsDigest='" + prevOptionsDigest + '\'' + ", range=" + range + ", refFormCompId=" + getReferenceFormCompId() + ", valueMap=" + getValueMap() + ", dataFormatter=" + getDataFormatter() + ", viewId=" + viewId + ", notInValues=" + Arrays.toString(notInValues) + ", inValues=" + Arrays.toString(inValues) + '}';
    }
}
