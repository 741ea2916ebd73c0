/*
 * Holds string constants for report kinds, column types and separators, plus two enums that pair
 * an int code with a separator string. Each enum's two fromValue methods scan values() in
 * declaration order and return the first entry whose string or code matches, throwing
 * IllegalArgumentException when nothing matches. The codes are local to each enum: "." is code 2
 * as a ThousandSeperator but code 0 as a DecimalSeperator, so a code must be decoded with the enum
 * it was made from.
 */
package com.zoho.creator.iengine.constants.analytics;

public class ReportsConstants {
	
	/**
	 * The stored string differs from the constant's name, so code that compares against the value
	 * must use "AnalysisView", not "PIVOTCHART".
	 */
	public final static String PIVOTCHART = "AnalysisView";
	
	public final static String PIVOTTABLE = "Pivot";
	
	public final static String DECIMAL_NUMBER = "DECIMAL_NUMBER";
	
	public final static String MULTI_LINE = "MULTI_LINE";
	
	public final static String CURRENCY = "CURRENCY";
	
	public final static String PERCENT = "PERCENT";
	
	public final static String BOOLEAN = "BOOLEAN";
	
	public final static String NUMBER = "NUMBER";
	
	public final static String PLAIN = "PLAIN";
	
	public final static String EMAIL = "EMAIL";
	
	public final static String DATE = "DATE";
	
	public final static String URL = "URL";
	
	/**
	 * An error code string, kept here so that comparisons use one shared spelling.
	 */
	public final static String DUPLICATE_DBNAME_ERROR = "META_DBNAME_DUPLICATE";

	/**
	 * These class-level strings repeat the enum strings, but inside ThousandSeperator the bare
	 * names resolve to the enum constants instead.
	 */
	public final static String NONE="";
	
	public final static String COMMA=",";
	
	public final static String DOT=".";
	
	public final static String SPACE=" ";
	
	public final static String SINGLE_QUOTE="'";
	
	/**
	 * Codes run 0 to 4 in declaration order; for example, fromValue(3) returns SPACE and
	 * SPACE.getStringValue() gives " ".
	 */
	public enum ThousandSeperator
	{
		NONE(0,""),COMMA(1,","),DOT(2,"."),SPACE(3," "),SINGLE_QUOTE(4,"'");
		
	    private int intValue;
	    private String stringValue;
	    ThousandSeperator(int intValue, String stringValue) {
	        this.intValue = intValue;
	        this.stringValue = stringValue;
	    }

	    public int getIntValue() {
	        return intValue;
	    }

	    public String getStringValue() {
	        return stringValue;
	    }
	    
	    /**
	     * Matches by equals on the stored string, so a null value never matches and ends in the
	     * exception.
	     */
	    public static ThousandSeperator fromValue(String value) {
	        for (ThousandSeperator columnType : ThousandSeperator.values()) {
	            if (columnType.stringValue.equals(value)) {
	                return columnType;
	            }
	        }
	        throw new IllegalArgumentException("Invalid ThousandSeperator: " + value);
	    }

	    /**
	     * Any code outside 0 to 4, such as 5 or -1, falls through the loop and throws.
	     */
	    public static ThousandSeperator fromValue(int intVal) {
	        for (ThousandSeperator columnType : ThousandSeperator.values()) {
	            if (columnType.intValue == intVal) {
	                return columnType;
	            }
	        }
	        throw new IllegalArgumentException("Invalid ThousandSeperator: " + intVal);
	    }
	}
	
	public enum DecimalSeperator
	{
		/**
		 * Only these two entries exist, so fromValue("'") or fromValue(2) throws here, although
		 * both are valid as ThousandSeperator input.
		 */
		DOT(0,"."),COMMA(1,",");
		
	    private int intValue;
	    private String stringValue;
	    DecimalSeperator(int intValue, String stringValue) {
	        this.intValue = intValue;
	        this.stringValue = stringValue;
	    }

	    public int getIntValue() {
	        return intValue;
	    }

	    public String getStringValue() {
	        return stringValue;
	    }

	    public static DecimalSeperator fromValue(String value) {
	        for (DecimalSeperator columnType : DecimalSeperator.values()) {
	            if (columnType.stringValue.equals(value)) {
	                return columnType;
	            }
	        }
	        throw new IllegalArgumentException("Invalid DecimalSeperator: " + value);
	    }

	    public static DecimalSeperator fromValue(int intVal) {
	        for (DecimalSeperator columnType : DecimalSeperator.values()) {
	            if (columnType.intValue == intVal) {
	                return columnType;
	            }
	        }
	        throw new IllegalArgumentException("Invalid DecimalSeperator: " + intVal);
	    }
	}
	
}
