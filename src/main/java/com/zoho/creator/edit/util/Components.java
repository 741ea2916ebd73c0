/*
 * Integer codes for four item kinds: application, form, report, page.
 */
package com.zoho.creator.edit.util;

public class Components {
	public static final int APPLICATION = 1;
	public static final int FORM = 2;
	public static final int REPORT = 3;
	public static final int PAGE = 4;
}
