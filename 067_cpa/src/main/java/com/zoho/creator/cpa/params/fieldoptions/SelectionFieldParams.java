/*
 * Abstract base that adds a final cache context to the field parameters. Each subclass chooses it:
 * either a fixed value or one passed in by its callers.
 */
package com.zoho.creator.cpa.params.fieldoptions;

import com.zoho.creator.cpa.util.CPAEnums;

public abstract class SelectionFieldParams extends FieldParams {

    private final CPAEnums.CacheContext cacheContext;
    
    protected SelectionFieldParams(Long formCompId, CPAEnums.CacheContext cacheContext) {
        super(formCompId);
        this.cacheContext = cacheContext;
    }

    public CPAEnums.CacheContext getCacheContext() {
        return cacheContext;
    }
}
