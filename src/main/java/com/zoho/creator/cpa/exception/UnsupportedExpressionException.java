/*
 * An exception for expressions that cannot yet be parsed. Its message names the expression's
 * simple class and its text. For example, the Integer 5 gives "Expression parsing not supported
 * yet : Integer : 5".
 */
package com.zoho.creator.cpa.exception;

public class UnsupportedExpressionException extends CPARuntimeException 
{
	public UnsupportedExpressionException(Object expr) 
	{
		super(InternalErrorCode.UNSUPPORTED_EXPRESSION_EXCEPTION, "Expression parsing not supported yet : " + 
				expr.getClass().getSimpleName() + " : " + expr);
	}
}
