/*
 * Provides an instance for AppStudio project operations whose private constructor resolves the org
 * id through obtainOrgId, creating the org if none exists, before any request is made.
 */
package com.zoho.creator.iengine.integrator.appstudio;

import com.zoho.creator.iengine.resource.appstudio.AppStudioProjectAPI;

import java.util.logging.Logger;

public class AppStudioProjectIntegrator extends AppStudioIntegrator<AppStudioProjectAPI>{
	private static Logger logger = Logger.getLogger(AppStudioProjectIntegrator.class.getName());
	
	private AppStudioProjectIntegrator() throws Exception {
		obtainOrgId();
	}

	public static AppStudioProjectIntegrator getInstance() throws Exception {
		return new AppStudioProjectIntegrator();
	}
}
