/*
 * Carries option-loading flags for a form selection field, layered on the form component id and
 * optional cache context that SelectionFieldParams holds. Each of the three boolean switches moves
 * only one way: default-options-only and sequence-number fetching can be switched on, and field
 * properties switched off, with no way back. toString reports the inherited search, digest, range
 * and cache values together with these flags.
 */
package com.zoho.creator.cpa.params.fieldoptions;

import com.zoho.creator.cpa.util.CPAEnums;

public class FormSelectionFieldParams extends SelectionFieldParams {

    private boolean fetchDefaultOptionsOnly = false;
    private boolean useFieldProperties = true;
    private boolean fetchSeqNo = false;
    /**
     * Holds -1 until setLoadedOptionsCount assigns a count, and the setter accepts any int.
     */
    private int loadedOptionsCount = -1;

    public FormSelectionFieldParams(Long formCompId) {
        super(formCompId);
    }

    public FormSelectionFieldParams(Long formCompId, CPAEnums.CacheContext cacheContext) {
        super(formCompId, cacheContext);
    }

    public boolean canFetchDefaultOptionsOnly() {
        return fetchDefaultOptionsOnly;
    }

    public void fetchDefaultOptionsOnly() {
        fetchDefaultOptionsOnly = true;
    }

    public boolean canUseFieldProperties() {
        return useFieldProperties;
    }

    public void setNotToUseFieldProperties() {
        useFieldProperties = false;
    }

    public boolean needToFetchSeqNo() {
        return fetchSeqNo;
    }

    public void fetchSeqNo() {
        fetchSeqNo = true;
    }

    public int getLoadedOptionsCount() {
        return loadedOptionsCount;
    }

    public void setLoadedOptionsCount(int loadedOptionsCount) {
        this.loadedOptionsCount = loadedOptionsCount;
    }

    @Override
    public String toString() {
        // Reads the inherited fields directly but takes the cache context through its getter.
        return "FormSelectionFieldParams{" + "formCompId=" + formCompId + ", searchTerm='" + searchTerm + '\'' + ", prevOptionsDigest='" + prevOptionsDigest + '\'' + ", range=" + range + ", cacheContext='" + getCacheContext() + '\'' + ", fetchDefaultOptionsOnly=" + fetchDefaultOptionsOnly + ", useFieldProperties=" + useFieldProperties + ", fetchSeqNo=" + fetchSeqNo + ", loadedOptionsCount=" + loadedOptionsCount + "}";
    }
}
