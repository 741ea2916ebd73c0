/*
 * Defines string constants for analytics reports: two report-type names and a set of field format
 * names. Each format constant's value is the same as its own name.
 */
package com.zoho.creator.iengine.constants.analytics;

public class ReportsConstants {
	/**
	 * These two values differ from their constant names: PIVOTCHART holds AnalysisView and
	 * PIVOTTABLE holds Pivot. Code that compares against them must use the value, not the name.
	 */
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
}
