package com.zoho.creator.cpa.params.expressionfield;

/**
 * The base interface for advanced expression functions param to represent different types of advanced expression 
 *
 */
public interface AdvancedFunctionParams extends FunctionParams {
	
	/**
	 * To get the parameters of the function
	 * @return
	 */
	Object[] getParams();
}
