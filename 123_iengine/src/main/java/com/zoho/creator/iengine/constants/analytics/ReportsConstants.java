/*
 * Holds string constants for report types, field formats and separators, plus two enums. The enums
 * map separator choices between stored int codes and their characters.
 */
package com.zoho.creator.iengine.constants.analytics;

public class ReportsConstants {
	
	public static final String PIVOTCHART = "AnalysisView";
	public static final String PIVOTTABLE = "Pivot";
	
	public static final String DECIMAL_NUMBER = "DECIMAL_NUMBER";
	public static final String MULTI_LINE = "MULTI_LINE";
	public static final String CURRENCY = "CURRENCY";
	public static final String PERCENT = "PERCENT";
	public static final String BOOLEAN = "BOOLEAN";
	public static final String NUMBER = "NUMBER";
	public static final String PLAIN = "PLAIN";
	public static final String EMAIL = "EMAIL";
	public static final String DATE = "DATE";
	public static final String URL = "URL";
	public static final String DUPLICATE_DBNAME_ERROR = "META_DBNAME_DUPLICATE";
	
	public static final String NONE = ""; 
	public static final String COMMA = ",";
	public static final String DOT = ".";
	public static final String SPACE = " ";
	public static final String SINGLE_QUOTE = "'";
	
	/**
	 * Codes run from 0 (NONE) to 4 (SINGLE_QUOTE); the same character has a different code here
	 * than in DecimalSeperator, for example DOT is 2 here and 0 there.
	 */
	public enum ThousandSeperator {
		NONE(0,""),
		COMMA(1,","),
		DOT(2,"."),
		SPACE(3," "),
		SINGLE_QUOTE(4,"'");
		
		private int intValue = 0;
		private String stringValue = null;
		ThousandSeperator(int intValue , String stringValue){
			this.intValue = intValue;
			this.stringValue = stringValue;
		}
		
		public int getIntValue() {
			return this.intValue;
		}
		
		public String getStringValue() {
			return this.stringValue;
		}
		
		/**
		 * Matches the character exactly; a null or unknown string throws IllegalArgumentException
		 * instead of returning null.
		 */
		public static ThousandSeperator fromValue(String  value) {
			for(ThousandSeperator columnType : ThousandSeperator.values()) {
				if(columnType.stringValue.equals(value)) {
					return columnType;
				}
			}
			throw new IllegalArgumentException("Invalid ThousandSeperator: " + value);
		}
		
		/**
		 * For example, 1 gives COMMA and 5 throws IllegalArgumentException.
		 */
		public static ThousandSeperator fromValue(int intVal) {
			for(ThousandSeperator columnType : ThousandSeperator.values()) {
				if(columnType.intValue == intVal) {
					return columnType;
				}
			}
			throw new IllegalArgumentException("Invalid ThousandSeperator: " + intVal);
		}
	}
	
	/**
	 * Only two choices exist, with DOT as code 0 and COMMA as code 1.
	 */
	public enum DecimalSeperator {
		DOT(0,"."),
		COMMA(1,",");
		
		private int intValue = 0;
		private String stringValue = null;
		DecimalSeperator(int intValue , String stringValue){
			this.intValue = intValue;
			this.stringValue = stringValue;
		}
		
		public int getIntValue() {
			return this.intValue;
		}
		
		public String getStringValue() {
			return this.stringValue;
		}
		
		public static DecimalSeperator fromValue(String  value) {
			for(DecimalSeperator columnType : DecimalSeperator.values()) {
				if(columnType.stringValue.equals(value)) {
					return columnType;
				}
			}
			throw new IllegalArgumentException("Invalid DecimalSeperator: " + value);
		}
		
		/**
		 * Any code other than 0 or 1 throws IllegalArgumentException.
		 */
		public static DecimalSeperator fromValue(int intVal) {
			for(DecimalSeperator columnType : DecimalSeperator.values()) {
				if(columnType.intValue == intVal) {
					return columnType;
				}
			}
			throw new IllegalArgumentException("Invalid DecimalSeperator: " + intVal);
		}
	}
	
}
