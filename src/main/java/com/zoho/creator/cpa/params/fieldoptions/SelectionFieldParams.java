package com.zoho.creator.cpa.params.fieldoptions;

import com.zoho.creator.cpa.util.CPAEnums;

/**
 * this class will be the base class for all the Selection fields
 */
public abstract class SelectionFieldParams extends FieldParams {

	/**
	 * The context whose cache the options are read through; null when none was given.
	 */
	private final CPAEnums.CacheContext cacheContext;
	
	/**
	 * Without a cache context.
	 */
	protected SelectionFieldParams(Long formCompId) {
		this(formCompId, null);
	}

	protected SelectionFieldParams(Long formCompId, CPAEnums.CacheContext cacheContext) {
		super(formCompId);
		this.cacheContext = cacheContext;
	}

	public CPAEnums.CacheContext getCacheContext() {
		return cacheContext;
	}
}
