package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The page jobs. With the licence refusing there is no account, so no application or page: their
 * stack stops first.
 */
class PagesAndDesignStudioJobsTest
{
	@Test
	void pageBuilderActionsStopWithoutTheSignUpAtTheEditStacksAccountLookUp() throws Exception
	{
		// They extend the builder's ApplicationEditBean and take the edit stack, which reads the account row the sign-up makes.
		for(String path : List.of("/PagesEdit!getWidgetConfiguration.action?widgetId=5&appLinkName=no_such_app&pageLinkName=home", "/PageIntegEdit!getConnections.action?serviceId=5"))
		{
			String report = TestServer.failure(TestServer.get(path));
			assertTrue(report.contains("No ZC_Account row") && report.contains("edit.interceptor.ZuidInterceptor.intercept"), report);
		}
	}
}
