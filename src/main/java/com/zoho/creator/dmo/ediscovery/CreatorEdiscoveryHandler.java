/*
 * Connects the e-discovery agent's hooks to EDiscoveryManager. Each handler logs start and end
 * around one manager call: legal backup, takeout and DCM export all run the account backup, while
 * DCM import runs the restore. Source cleanup, space reservation and destination callback each
 * have their own manager call. invokeCallbackAfterHandle tells the base class which request kinds
 * get no callback after handling. handleLookup reports, for each given id, whether data exists.
 */
package com.zoho.creator.dmo.ediscovery;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.accounts.ediscovery.agent.AbstractEDiscoveryHandler;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.accounts.ediscovery.agent.LegalRequest;
import com.zoho.accounts.ediscovery.common.EDUtil;
import com.zoho.creator.dmo.manager.EDiscoveryManager;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("javadoc")
public class CreatorEdiscoveryHandler extends AbstractEDiscoveryHandler {
	protected static final Logger LOGGER = Logger.getLogger(CreatorEdiscoveryHandler.class.getName());

	@Override
	protected String getThreadPoolName() {
		
		// The pool name comes from a rebrand lookup rather than a fixed string.
		return BusinessUtil.getRebrandValForKey("systemschedulethreadpoolname");
	}

	/**
	 * Re-initiated imports are accepted and do nothing.
	 */
	@Override
	protected void handleImportReInitiate(EDiscoveryRequest request) throws Exception {
	}

	@Override
	protected void handleLegalBackup(LegalRequest request) throws Exception {
		LOGGER.log(Level.SEVERE,"@@@Creator Ediscovery Agent ::: Legal Backup initiated for scope id ::: {0}", new Object[] { request.getZid() });
		// A legal backup runs the same account backup as takeout and DCM export.
		EDiscoveryManager.handleAccountBackup(request);
		LOGGER.log(Level.SEVERE,"@@@Creator Ediscovery Agent ::: Legal Backup completed for scope id ::: {0}", new Object[] { request.getZid() });		
	}

	@Override
	protected void handleTakeout(EDiscoveryRequest request) throws Exception {
		LOGGER.log(Level.SEVERE,"@@@Creator Ediscovery Agent ::: Takeout initiated for scope id ::: {0}", new Object[] { request.getZid() });
		EDiscoveryManager.handleAccountBackup(request);
		LOGGER.log(Level.SEVERE,"@@@Creator Ediscovery Agent ::: Takeout completed for scope id ::: {0}", new Object[] { request.getZid() });		
	}

	@Override
	public void reserveDataSpace(EDiscoveryRequest request) throws Exception {
		LOGGER.log(Level.SEVERE,"@@@Creator Ediscovery Agent ::: Space Reservation initiated for scope id ::: {0}", new Object[] { request.getZid() });
		EDiscoveryManager.reserveDataSpace(request);
		LOGGER.log(Level.SEVERE,"@@@Creator Ediscovery Agent ::: Space Reservation completed for scope id ::: {0}", new Object[] { request.getZid() });		
	}

	@Override
	protected void handleDcmExport(EDiscoveryRequest request) throws Exception {
		LOGGER.log(Level.SEVERE,"@@@Creator Ediscovery Agent ::: Export initiated for scope id ::: {0}", new Object[] { request.getZid() });
		EDiscoveryManager.handleAccountBackup(request);
		LOGGER.log(Level.SEVERE,"@@@Creator Ediscovery Agent ::: Export completed for scope id ::: {0}", new Object[] { request.getZid() });		
		
	}

	@Override
	protected void handleDcmImport(EDiscoveryRequest request) throws Exception {
		LOGGER.log(Level.SEVERE,"@@@Creator Ediscovery Agent ::: Import initiated for scope id ::: {0}", new Object[] { request.getZid() });
		EDiscoveryManager.handleAccountRestore(request);
		LOGGER.log(Level.SEVERE,"@@@Creator Ediscovery Agent ::: Import completed for scope id ::: {0}", new Object[] { request.getZid() });		
	}

	@Override
	protected void handleDcmSourceCleanup(EDiscoveryRequest request) throws Exception {
		LOGGER.log(Level.SEVERE,"@@@Creator Ediscovery Agent ::: Source Account Cleanup initiated for scope id ::: {0}", new Object[] { request.getZid() });
		EDiscoveryManager.handleAccountCleanup(request);
		LOGGER.log(Level.SEVERE,"@@@Creator Ediscovery Agent ::: Source Account Cleanup completed for scope id ::: {0}", new Object[] { request.getZid() });		
	}

	@Override
	protected boolean invokeCallbackAfterHandle(EDiscoveryRequest request) {
		// Returns false only for LEGAL, TAKEOUT, and DCM with sub-type IMPORT or EXPORT. A DCM
		// request of any other sub-type, or any other type, returns true.
		if (request.getRequestType().equals(EDUtil.RequestType.LEGAL) || request.getRequestType().equals(EDUtil.RequestType.TAKEOUT) || (request.getRequestType().equals(EDUtil.RequestType.DCM) && (request.getRequestSubType().equals(EDUtil.DCMType.IMPORT) || request.getRequestSubType().equals(EDUtil.DCMType.EXPORT))))
			return false;
		else {
			return true;
		}
	}

	@Override
	protected JSONObject handleLookup(EDiscoveryRequest request, JSONArray zids) {
		// Every id in zids gets a key in the result. An id that maps to a user whose status is
		// non-zero gets the manager's lookup result. An id that fails with an exception gets
		// data_exists true plus a warning, so a failure is never reported as no data. Any other id
		// gets data_exists false. Example: an id with no matching user gives
		// {"data_exists":false}.
		JSONObject responseJSON = new JSONObject();
		for (Object zid : zids) {
			String spaceId = zid.toString();
			try {
				PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
				// A non-numeric id makes parseLong throw. It lands in the catch and is reported as
				// data_exists true with a warning.
				Long creatorSpaceId = pMbi.getCreatorUserIdByZid(Long.parseLong(spaceId));
				if (Objects.nonNull(creatorSpaceId)) {
					ZIDDetails zidDetails = pMbi.getZIDDetailsByCreatorUserId(creatorSpaceId);
					// A status of 0, or missing details, leaves the id out here, so the check
					// below marks it as data_exists false.
					if (Objects.nonNull(zidDetails)&& zidDetails.getStatus() != 0) {
						responseJSON.put(spaceId, EDiscoveryManager.handleDCMLookup(spaceId));
					}
				}
			}
			catch (Exception e) {
				JSONObject zsoidJSON = new JSONObject();
				zsoidJSON.put("data_exists", true);
				zsoidJSON.put("warning", "Exception Occurred :: " + e.getMessage());
				responseJSON.put(spaceId, zsoidJSON);
				LOGGER.log(Level.SEVERE, "@@@Creator EDiscovery Agent ::: Handle Lookup exception occurred for zsoid ::: {0} Exception ::: {1} ", new Object[] { spaceId, ExceptionUtils.getStackTrace(e) });
			}

			// This runs after both the normal path and the exception path, and only fills ids
			// still missing from the result.
			if (!responseJSON.has(spaceId)) {
				responseJSON.put(spaceId, new JSONObject().put("data_exists", false));
			}
		}
		return responseJSON;
	}

	@Override
	protected void handleDcmDestCallback(EDiscoveryRequest request) throws Exception {
		LOGGER.log(Level.SEVERE,"@@@Creator Ediscovery Agent ::: DcmDestCallback initiated for scope id ::: {0}", new Object[] { request.getZid() });
		// Destination callbacks go to a separate manager method rather than through the backup or
		// restore path.
		EDiscoveryManager.handleDCMDestinationCallback(request);
		LOGGER.log(Level.SEVERE,"@@@Creator Ediscovery Agent ::: DcmDestCallback completed for scope id ::: {0}", new Object[] { request.getZid() });		
	}

}
