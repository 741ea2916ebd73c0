// Stand-in for the script/workflow engine: ErrorCode (plain replacement written from its callers).
package com.adventnet.workengine.error.errorcode;


public class ErrorCode {
	public static final String ATTACHMENT_IS_NOT_SUPPORTED = "attachment_is_not_supported";

	public static final String CUSTOM = "custom";

	public static final String ERR_INVALID_XML_JSON = "err_invalid_xml_json";
}
