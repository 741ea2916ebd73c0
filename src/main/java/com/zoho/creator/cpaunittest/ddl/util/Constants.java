/*
 * Holds integer component-type codes grouped in ComponentType, plus the string constants TEXT and
 * FORM_PICKLIST_OPTION_ZC_MODULE, for the DDL tests in this package.
 */
package com.zoho.creator.cpaunittest.ddl.util;

public class Constants {
	
	
	public static class ComponentType {
		public static final int SINGLE_LINE = 1;
		
		public static final int NUMBER = 5;
		public static final int PHONE_NUMBER = 8;
		public static final int SS_LOOKUP = 12;
		public static final int MS_LOOKUP = 13;
		public static final int DROPDOWN = 29;
		public static final int MULTI_SELECT = 13;
		public static final int USERS = 30;
		public static final int LINK_FIELD = 39;
		
	}

	public static final String TEXT = "TEXT";
	
	public static final String FORM_PICKLIST_OPTION_ZC_MODULE = "_Form_Picklist_Option";
	
}
