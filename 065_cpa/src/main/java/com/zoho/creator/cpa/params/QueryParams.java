package com.zoho.creator.cpa.params;

import com.zoho.creator.cpa.util.CPAEnums;

/**
 * This class is used to specify the parameters to be applied while executing getAll() of data section. Supported parameters are Data Context.
 * <p>
 * To define all the properties to be applied while executing the request.
 * </p>
 */
public class QueryParams {

	private final CPAEnums.DataContext dataContext;

	/**
	 * The data context is stored as given. Null is accepted here and returned unchanged by
	 * getDataContext.
	 */
	public QueryParams(CPAEnums.DataContext dataContext) {
		super();
		this.dataContext = dataContext;
	}

	/**
	 * To get data context to be applied while executing the request.
	 * 
	 * @return Returns the data context
	 */
	public CPAEnums.DataContext getDataContext() {
		return dataContext;
	}

}
