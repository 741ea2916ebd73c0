// Stand-in for the maker's request-security layer: reads the URL rules of one security XML file.
package com.adventnet.iam.security;

import java.io.File;

public class RuleSetParser {
	public static void initSecurityRules(SecurityFilterProperties properties, File file) throws Exception {
		SecurityFilterProperties.readRules(properties, file);
	}
}
