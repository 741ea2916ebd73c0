/*
 * Holds a single constant: the fixed list of twenty security XML file names, in declaration order.
 */
package com.zoho.creator.urlgoverning;

import java.util.Arrays;
import java.util.List;

public class UrlGoverningUtil {
	/**
	 * Arrays.asList makes the list fixed-size, so adding or removing an entry throws, while set
	 * can still replace one.
	 */
	public static final List<String> SECURITY_FILES = Arrays.asList("security-adminapi.xml", "security-creatorsixurls.xml", "security-integration.xml",
	"security-zpe.xml", "security.xml", "security-app.xml", "security-api.xml", "security-page.xml", "security-authorization.xml", "security-form-live.xml",
	"security-form-builder.xml", "security-report-builder.xml", "security-report-live.xml", "security-userhome.xml", "security-workflow.xml",
	"security-uds.xml","security-download.xml","security-notifications.xml","security-callback-api.xml", "security-barcode.xml");
	
}
