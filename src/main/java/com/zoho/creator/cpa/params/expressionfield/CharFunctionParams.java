package com.zoho.creator.cpa.params.expressionfield;

/**
 * Function parameters for functions that operate on characters.
 */
public interface CharFunctionParams extends FunctionParams {
}
