package com.zoho.creator.cpa.params.expressionfield;

/**
 * Function parameters for advanced expression functions.
 */
public interface AdvancedFunctionParams extends FunctionParams {
}
