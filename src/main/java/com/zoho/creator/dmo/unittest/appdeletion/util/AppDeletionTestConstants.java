/*
 * Holds the bean name, scope ID and app name used by the app-deletion tests; the scope ID is read
 * from unit-test properties when the class loads.
 */
package com.zoho.creator.dmo.unittest.appdeletion.util;

import com.zoho.creator.config.util.PropertiesUtil;

public class AppDeletionTestConstants {
	
	public static final String APP_DELETION_TEST_BEAN_RT = "AppDeletionTestBean-RT";
	
	public static final String APP_DELETION_TEST_SCOPE_ID = PropertiesUtil.CPAUnitTestProperties.get("appDeletionTestScopeId");
	
	public static final String APP_DELETION_TEST_APP_NAME = "all-comp-app";
}
