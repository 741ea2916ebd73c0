/*
 * Adds the build number from PropertiesUtil to an ICRESTUri's REST representation as a custom
 * property keyed build_number.
 */
package com.zoho.creator.framework;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.iam.rest.ICRESTUri;

public class ICRESTCommonUtil {
	private static final String BUILD_NUMBER = "build_number";

	public static void appendBuilderNumber(ICRESTUri restURI) throws Exception {
		restURI.getRESTRepresentation().addCustomProperty(BUILD_NUMBER,
				PropertiesUtil.StaticResource.getBuildNumber());
	}
}
