package com.zoho.creator.cpa.params.expressionfield;

/**
 * All the parameters needed to evaluate an expression function.
 */
public interface FunctionParams {
}
