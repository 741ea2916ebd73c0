/*
 * Runs portal-level Apptics actions only when the Apptics system integration is enabled. Each
 * method checks that flag, builds a parameter map and hands it to an AppticsPortalIntegrator
 * obtained with getInstance(false). When the flag is off, the method logs and returns false
 * without calling out. Any exception is logged and rethrown. portalId is only carried through its
 * getter and setter, and neither action reads it.
 */
package com.zoho.creator.integration.apptics.action;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.integrator.apptics.AppticsPortalIntegrator;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppticsPortal {

	private static final Logger LOGGER = Logger.getLogger(AppticsPortal.class.getName());
	private Long portalId;

	public Long getPortalId() {
		return portalId;
	}

	public void setPortalId(Long portalId) {
		this.portalId = portalId;
	}

	public static AppticsPortal getInstance() throws Exception {
		return new AppticsPortal();
	}

	public Boolean deletePortal() throws Exception {
		// Stays false when the integration is disabled, so a false result alone does not tell the
		// caller whether a delete was attempted.
		Boolean isDeleted = false;
		try {
			if (SystemIntegrationUtil.isSystemIntegrationEnabled(Connections.SystemService.APPTICS)) {
				AppticsPortalIntegrator store = AppticsPortalIntegrator.getInstance(false);
				Map<String, Object> params = new HashMap<>();
				params.put("status", Boolean.FALSE.toString());
				// The org id comes from the same integrator instance that then performs the
				// delete.
				params.put("zsoid", store.obtainOrgId());
				isDeleted = store.deletePortal(params);
			} else {
				LOGGER.log(Level.SEVERE, "System Integration for Apptics is not enabled. Skipping delete portal.");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error deleting portal", e);
			throw e;
		}
		return isDeleted;
	}

	public Boolean updatePortalSuperAdmin(String zuid) throws Exception {
		Boolean isUpdated = false;
		try {
			if (SystemIntegrationUtil.isSystemIntegrationEnabled(Connections.SystemService.APPTICS)) {
				Map<String, Object> params = new HashMap<>();
				params.put("zuid", zuid);
				isUpdated = AppticsPortalIntegrator.getInstance(false).updatePortalAdmin(params);
			} else {
				LOGGER.log(Level.SEVERE, "System Integration for Apptics is not enabled. Skipping update portal admin.");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error updating portal admin", e);
			throw e;
		}
		return isUpdated;
	}
}
