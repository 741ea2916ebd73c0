/*
 * Holds the fixed list of security XML file names that UrlValidator parses and checks one after
 * another.
 */
package com.zoho.creator.urlgoverning;

import java.util.Arrays;
import java.util.List;

public class UrlGoverningUtil {
	/**
	 * Each name is resolved under the security-files directory passed to UrlValidator.
	 * Arrays.asList gives a fixed-size list, so entries can be changed only here.
	 */
	public static final List<String> SECURITY_FILES  = Arrays.asList("security-adminapi.xml", "security-creatorsixurls.xml",
			"security-integration.xml", "security-zpe.xml", "security.xml", "security-app.xml", "security-api.xml",
			"security-page.xml", "security-authorization.xml", "security-form-live.xml", "security-form-builder.xml",
			"security-report-builder.xml", "security-report-live.xml", "security-userhome.xml", "security-workflow.xml",
			"security-uds.xml", "security-notifications.xml", "security-callback-api.xml");

}
