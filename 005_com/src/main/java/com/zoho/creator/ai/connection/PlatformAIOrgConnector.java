/*
 * Wraps a platform AI organisation integrator built from a PlatformAIInfo that is filled with the
 * super-admin ZUID and service org ID, plus a portal ID when the second constructor is used.
 * createOrganisation parses the new portal ID from the response's portal_id string. updateOrgOwner
 * reports whether the response status equals success.
 */
package com.zoho.creator.ai.connection;

import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.platformai.PlatformAIInfo;
import com.zoho.creator.iengine.integrator.platformai.PlatformAIOrgIntegrator;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PlatformAIOrgConnector {

	private static Logger logger = Logger.getLogger(PlatformAIOrgConnector.class.getName());

	private static final String SUCCESS = "success";
	private static final String STATUS = "status";
	private static final String PORTAL_ID = "portal_id";

	private PlatformAIOrgIntegrator platformAIOrgIntegrator;

	public PlatformAIOrgConnector() {
		PlatformAIInfo platformAIInfo = new PlatformAIInfo();
		fillInfo(platformAIInfo);
		platformAIOrgIntegrator = PlatformAIOrgIntegrator.getInstance(platformAIInfo);
	}

	/**
	 * Errors from the org ID lookup are logged and swallowed, leaving the org ID unset while the
	 * ZUID is still recorded.
	 */
	private void fillInfo(PlatformAIInfo platformAIInfo) {
		Long zuid = AIConnectionUtil.getSuperAdminZuid();
		try {
			platformAIInfo.setServiceOrgId(AIConnectionUtil.getServiceOrgId(zuid));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while getting service Org ID", e);
		}
		platformAIInfo.setZuid(zuid);
	}

	public PlatformAIOrgConnector(Long portalId) {
		PlatformAIInfo platformAIInfo = new PlatformAIInfo();
		fillInfo(platformAIInfo);
		// Set before getInstance, so the info handed to the integrator already carries the portal.
		platformAIInfo.setPortalId(portalId);
		platformAIOrgIntegrator = PlatformAIOrgIntegrator.getInstance(platformAIInfo);
	}

	public Long createOrganisation() throws Exception {
		IntegResponseInfo responseInfo = platformAIOrgIntegrator.createOrganisation();
		JSONObject response = new JSONObject(responseInfo.getData());
		// A non-numeric portal_id throws NumberFormatException.
		return Long.parseLong(response.getString(PORTAL_ID));
	}

	public boolean updateOrgOwner(Long portalId, String data) throws Exception {
		IntegResponseInfo responseInfo = platformAIOrgIntegrator.updateOrgOwner(data);
		JSONObject response = new JSONObject(responseInfo.getData());
		return response.getString(STATUS).equals(SUCCESS);
	}

}
