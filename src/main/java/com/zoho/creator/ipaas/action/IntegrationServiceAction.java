/*
 * Serves one integration service as JSON. fetch sets a UTF-8 JSON content type, looks up the
 * service for the request's entity reference and prints the service's complete JSON to the
 * response writer; the other executor operations have empty bodies.
 */
package com.zoho.creator.ipaas.action;

import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.ipaas.executor.IntegrationExecutor;
import com.zoho.creator.ipaas.util.Util;

import java.io.PrintWriter;

public class IntegrationServiceAction extends IntegrationExecutor{

	@Override
	public void create() throws Exception {
		
	}

	@Override
	public void edit() throws Exception {
		
	}

	@Override
	public void fetch() throws Exception {
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		PrintWriter out = response.getWriter(); 
		// The flag is fixed to true, so the lookup below always uses the public provision type and
		// never the private one.
		boolean isPublic = true; 
		ZCIntegService integService = ZCIntegService.getInstance(isPublic ? ZCIntegService.ProvisionType.PUBLIC : ZCIntegService.ProvisionType.PRIVATE, getEntityReference());
		out.print(integService.getCompleteJSON());
	}

	@Override
	public void fetchAll() throws Exception {
		
	}

	@Override
	public void delete() throws Exception {
		
	}
}
