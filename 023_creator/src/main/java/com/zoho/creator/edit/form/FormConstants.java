/*
 * Shared constants for form editing: number separator format codes with sample output, duration
 * formats, change-confirmation choices, column names, limits, and a table of which field types may
 * be converted into which. The conversion table is filled once in a static block when the class
 * loads.
 */
package com.zoho.creator.edit.form;

import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class FormConstants {
	public static final String RELREFCOLUMNNAMEPREFIX = "ref_";
	public static final String DEFAULTSTR = "default";
	
	public static final String RECORD_LINK_ID = "RECORD_LINK_ID";
	
	public static final int DEFAULTFORMAT = 0;
	/**
	 * Each code from 1 to 5 pairs with the SEPARATORFORMAT* sample below that shows 1234567.89 in
	 * that style; for example, code 2 groups the digits as 12,34,567.89.
	 */
	public static final int COMMADOTWESTERN = 1;
	public static final int COMMADOTINDIAN = 2;
	public static final int SPACECOMMA = 3;
	public static final int DOTCOMMA = 4;
	public static final int QUOTEDOT = 5;
	
	//number separator format samples based on type code
	public static final String SEPARATORFORMATSAMPLE = "1234567.89";
	public static final String SEPARATORFORMATCOMMADOTWESTERN = "1,234,567.89";
	public static final String SEPARATORFORMATCOMMADOTINDIAN = "12,34,567.89";
	public static final String SEPARATORFORMATSPACECOMMA = "1 234 567,89";
	public static final String SEPARATORFORMATDOTCOMMA = "1.234.567,89";
	public static final String SEPARATORFORMATQUOTEDOT = "1'234'567.89";
	
	
	public static final int FORMULADISPLAYCHARTYPE = 1;
	
	
	//Ques values displaytype
	public static final String PLAINTEXT = "plaintext";
	public static final String HTML = "html";
	
	//duration field custom format
	public static final int HH_MM = 6;
	public static final int HH_MM_SS = 7;
	public static final String HH_MM_FORMAT = "hh:mm";
	public static final String HH_MM_SS_FORMAT = "hh:mm:ss";


	public static final int ASK_USER_FOR_CHANGE = 0;
	public static final int CHANGE = 1;
	public static final int NOCHANGE = 2;
	
	
	public static final String LIST_ISINITIAL_COLUMNNAME = "IS_INITIAL_VALUE";
	public static  final String SEQUENCE_NUMBER = "SEQUENCE_NUMBER";
	public static final Integer MAXCHAR_LIMIT = 255;
	public static final Integer MAXDIGIT_LIMIT = 19;
	
	public static final String FORMCOMPONENTID = "FormComponentId";
	public static final String RECORDLINKID = "RECORD_LINK_ID";
	

	public enum CPA_Constraints {
		UNIQUE, INDEX, NOT_NULL, MASTER;
	}


	/**
	 * Matches the whole name only: "alt_12" matches, while "alt_", "alt_1a" and "x_alt_1" do not.
	 */
	public static final Pattern ALT_TABLE_NAME_PATTERN = Pattern.compile("^alt_[0-9]+$");
	// source field type -> field types it may be changed to
	public static Multimap<Integer,Integer> allowedFieldTypeChanges = LinkedListMultimap.create();

	static {
		// LinkedListMultimap keeps insertion order per key, so get(1) returns [3, 24]. Changes are
		// one-way unless listed both ways: 4 may become 1 but not back, and 1 may become 3 or 24,
		// while 3 and 24 convert into each other. Types 5, 19, 7 and 6 are each listed as
		// convertible to the other three.
		allowedFieldTypeChanges.put(4, 1);
		allowedFieldTypeChanges.put(1, 3);
		allowedFieldTypeChanges.put(1, 24);
		allowedFieldTypeChanges.put(3, 24);
		allowedFieldTypeChanges.put(24, 3);

		allowedFieldTypeChanges.put(5, 19);
		allowedFieldTypeChanges.put(5, 7);
		allowedFieldTypeChanges.put(5, 6);
		allowedFieldTypeChanges.put(19, 7);
		allowedFieldTypeChanges.put(19, 6);
		allowedFieldTypeChanges.put(19, 5);
		allowedFieldTypeChanges.put(7, 19);
		allowedFieldTypeChanges.put(7, 6);
		allowedFieldTypeChanges.put(7, 5);
		allowedFieldTypeChanges.put(6, 19);
		allowedFieldTypeChanges.put(6, 7);
		allowedFieldTypeChanges.put(6, 5);
	}

	
	/**
	 * Arrays.asList gives fixed-size lists, so add or remove on these throws
	 * UnsupportedOperationException.
	 */
	public static final List<String> GEO_FIELDS_LIST	=	Arrays.asList("Added_Location","Modified_Location");
	public static final List<String> IP_FIELDS_LIST		=	Arrays.asList("Added_User_IP_Address","Modified_User_IP_Address");
	
	public static final int FORM_ERROR_MSG_MAX_LENGTH = 255;
}
