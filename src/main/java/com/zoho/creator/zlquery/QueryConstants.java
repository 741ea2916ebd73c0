/*
 * Holds string tokens for building query text: comparison operators, keyword separators and
 * punctuation.
 */
package com.zoho.creator.zlquery;

public class QueryConstants {

    public static final String EQUAL_TO = "=";

    public static final String GREATER_THAN_OR_EQUAL = ">=";

    public static final String LESSER_THAN_OR_EQUAL = "<=";
    
    public static final String GREATER_THAN = ">";

    public static final String LESSER_THAN = "<";

    /**
     * AND, IN and NOT_IN carry spaces on both sides so they can be placed straight between
     * operands, while the symbol operators above carry none.
     */
    public static final String AND = " and ";

    public static final String IN = " in ";

    public static final String NOT_IN = " notin ";

    public static final String OPEN_PARENTHESIS = "(";

    public static final String CLOSE_PARENTHESIS = ")";

    public static final String DOUBLE_QUOTE = "\"";

    public static final String COMMA = ",";
}
