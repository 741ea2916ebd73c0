/*
 * Selection-field parameters for filter use. The cache context is fixed to USE_CACHE, so callers
 * pass only the form component id, and the string form also shows the inherited search term,
 * digest and range.
 */
package com.zoho.creator.cpa.params.fieldoptions;

import com.zoho.creator.cpa.util.CPAEnums;

public class FilterSelectionFieldParams extends SelectionFieldParams {

    public FilterSelectionFieldParams(Long formCompId) {
        super(formCompId, CPAEnums.CacheContext.USE_CACHE);
    }

    @Override
    public String toString() {
        return "FilterSelectionFieldParams{" + "formCompId=" + formCompId + ", searchTerm='" + searchTerm + '\'' + ", prevOptionsDigest='" + prevOptionsDigest + '\'' + ", range=" + range + ", cacheContext='" + getCacheContext() + '\'' + '}';
    }
}
