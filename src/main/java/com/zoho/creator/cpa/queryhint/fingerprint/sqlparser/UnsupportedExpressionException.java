/*
 * Unchecked exception for SQL expressions the parser cannot translate, naming the expression's
 * class and text.
 */
package com.zoho.creator.cpa.queryhint.fingerprint.sqlparser;

public class UnsupportedExpressionException extends RuntimeException {

    public UnsupportedExpressionException(Object expr) {
        super("Expression parsing not supported yet : " + expr.getClass().getSimpleName() +  " : " + expr);
    }
}
