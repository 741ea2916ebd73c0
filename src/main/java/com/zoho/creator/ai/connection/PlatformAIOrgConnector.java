/*
 * Builds a PlatformAIOrgIntegrator from a PlatformAIInfo holding the super admin zuid, its service
 * org id and, with the second constructor, a portal id. createOrganisation returns the new portal
 * id parsed from the reply, and updateOrgOwner reports whether the top-level status is "success".
 */
package com.zoho.creator.ai.connection;

import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.platformai.PlatformAIInfo;
import com.zoho.creator.iengine.integrator.platformai.PlatformAIOrgIntegrator;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PlatformAIOrgConnector 
{
	private static Logger logger = Logger.getLogger(PlatformAIOrgConnector.class.getName());
	private static final String SUCCESS = "success";
	private static final String STATUS = "status";
	private static final String PORTAL_ID = "portal_id";
	private static final String DATA = "data";
	
	private PlatformAIOrgIntegrator  platformAIOrgIntegrator;
	
	public PlatformAIOrgConnector() 
	{
		PlatformAIInfo platformAIInfo = new PlatformAIInfo();
		fillInfo(platformAIInfo);
		this.platformAIOrgIntegrator = PlatformAIOrgIntegrator.getInstance(platformAIInfo);
	}

	/**
	 * Shared by both constructors; a failed org id lookup is logged and leaves the org id unset.
	 */
	private void fillInfo(PlatformAIInfo platformAIInfo) 
	{
		Long zuid = AIConnectionUtil.getSuperAdminZuid();
		try {
			platformAIInfo.setServiceOrgId(AIConnectionUtil.getServiceOrgId(zuid));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while getting service Org ID", e);
		}
		platformAIInfo.setZuid(zuid);
	}
	
	public PlatformAIOrgConnector(Long portalId) 
	{
		PlatformAIInfo platformAIInfo = new PlatformAIInfo();
		fillInfo(platformAIInfo);
		// The portal id is sent as its decimal string; a null argument becomes the text "null".
		platformAIInfo.setPortalId(String.valueOf(portalId));
		this.platformAIOrgIntegrator = PlatformAIOrgIntegrator.getInstance(platformAIInfo);
	}

	public Long createOrganisation() throws Exception
	{
		IntegResponseInfo responseInfo = this.platformAIOrgIntegrator.createOrganisation();
		JSONObject response = new JSONObject(responseInfo.getData());
		// data.portal_id comes back as a string and is parsed to a Long.
		return Long.parseLong(response.getJSONObject(DATA).getString(PORTAL_ID));
	}

	public boolean updateOrgOwner(Long portalId, String data) throws Exception 
	{
		IntegResponseInfo responseInfo = this.platformAIOrgIntegrator.updateOrgOwner(data);
		JSONObject response = new JSONObject(responseInfo.getData());
		return response.getString(STATUS).equals(SUCCESS);	
	}
}
