// Stand-in for the script/workflow engine: DatatypeFactoryImpl (plain replacement written from its callers).
package com.zoho.deluge.v1.core.datatype;


public class DatatypeFactoryImpl {
	public static final String DATE_TIMEZONE_NULL_DATATYPE_FACTORY = "date_timezone_null_datatype_factory";
}
