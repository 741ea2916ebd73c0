/*
 * Immutable holder for one data context value, which is set once at construction and then read
 * through its getter or shown in its string form.
 */
package com.zoho.creator.cpa.params;

import com.zoho.creator.cpa.util.CPAEnums;

public class QueryParams {

    private final CPAEnums.DataContext dataContext;

    public QueryParams(CPAEnums.DataContext dataContext) {
        this.dataContext = dataContext;
    }

    public CPAEnums.DataContext getDataContext() {
        return dataContext;
    }

    @Override
    public String toString() {
        return "QueryParams{" + "dataContext=" + dataContext + '}';
    }
}
