/*
 * Picks the cipher datatype once, at class load, according to deployment type.
 */
package com.zoho.creator.cpaimpl.util;

import com.zoho.creator.config.util.PropertiesUtil;

public class EARConstants 
{
	public static final String CIPHER_COLUMN_DATATYPE = PropertiesUtil.ZCProperties.isOnPremiseVersion() ? "SEARCHABLE_CTEXT" : "SEARCHABLE_CTEXT_OEK";
}
