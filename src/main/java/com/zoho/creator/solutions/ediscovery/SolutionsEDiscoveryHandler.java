/*
 * Acts as the eDiscovery agent hook for solutions accounts, extending AbstractEDiscoveryHandler
 * and overriding its per-request callbacks. Each working hook logs start and end at SEVERE level
 * and hands the request to either EDiscoveryManager or SolutionsEDiscoveryManager. A DCM import
 * runs the solution import first and the account restore second. Lookup answers with fixed
 * estimates instead of measured values. The base class asks invokeCallbackAfterHandle whether to
 * call back after a request type finishes.
 */
package com.zoho.creator.solutions.ediscovery;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.accounts.ediscovery.agent.AbstractEDiscoveryHandler;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.accounts.ediscovery.agent.LegalRequest;
import com.zoho.accounts.ediscovery.common.EDUtil;
import com.zoho.creator.dmo.ediscovery.CreatorEdiscoveryHandler;
import com.zoho.creator.dmo.manager.EDiscoveryManager;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SolutionsEDiscoveryHandler extends AbstractEDiscoveryHandler
{
	/**
	 * The logger takes CreatorEdiscoveryHandler's class name, so these records go through that
	 * logger's level and handlers rather than one named for this class.
	 */
	protected static final Logger LOGGER = Logger.getLogger(CreatorEdiscoveryHandler.class.getName());
	@Override
	protected String getThreadPoolName()
	{
		// The pool name is looked up by key on each call, not cached here.
		return BusinessUtil.getRebrandValForKey("systemschedulethreadpoolname");
	}
	/**
	 * Re-initiated imports are accepted and ignored; the method returns without doing any work or
	 * throwing.
	 */
	@Override
	protected void handleImportReInitiate(EDiscoveryRequest eDiscoveryRequest) throws Exception 
	{
	}
	@Override
	protected void handleLegalBackup(LegalRequest eDiscoveryRequest) throws Exception
	{
		// The id goes through String.valueOf so MessageFormat inserts it as text; a numeric
		// argument would be printed with grouping, e.g. 1234567 as "1,234,567".
		LOGGER.log(Level.SEVERE, "[SOLUTIONS_EDISCOVERY] LEGAL BACKUP STARTED FOR ZID :: {0}", String.valueOf(eDiscoveryRequest.getZid()));
		// Legal backup uses the same account backup call as DCM export below.
		EDiscoveryManager.handleAccountBackup(eDiscoveryRequest);
		LOGGER.log(Level.SEVERE, "[SOLUTIONS_EDISCOVERY] LEGAL BACKUP COMPLETED FOR ZID :: {0}", String.valueOf(eDiscoveryRequest.getZid()));
	}
	/**
	 * Takeout requests are accepted and ignored here.
	 */
	@Override
	protected void handleTakeout(EDiscoveryRequest eDiscoveryRequest) throws Exception 
	{
	}
	@Override
	public void reserveDataSpace(EDiscoveryRequest eDiscoveryRequest) throws Exception
	{
		LOGGER.log(Level.SEVERE, "[SOLUTIONS_EDISCOVERY] SPACE RESERVATION STARTED FOR ZID :: {0}", String.valueOf(eDiscoveryRequest.getZid()));
		SolutionsEDiscoveryManager.reserveDataSpace(eDiscoveryRequest);
		LOGGER.log(Level.SEVERE, "[SOLUTIONS_EDISCOVERY] SPACE RESERVATION COMPLETED FOR ZID :: {0}", String.valueOf(eDiscoveryRequest.getZid()));
	}
	@Override
	protected void handleDcmExport(EDiscoveryRequest eDiscoveryRequest) throws Exception 
	{
		LOGGER.log(Level.SEVERE, "[SOLUTIONS_EDISCOVERY] EXPORT STARTED FOR ZID :: {0}", String.valueOf(eDiscoveryRequest.getZid()));
		EDiscoveryManager.handleAccountBackup(eDiscoveryRequest);
		LOGGER.log(Level.SEVERE, "[SOLUTIONS_EDISCOVERY] EXPORT COMPLETED FOR ZID :: {0}", String.valueOf(eDiscoveryRequest.getZid()));
		
	}
	@Override
	protected void handleDcmImport(EDiscoveryRequest eDiscoveryRequest) throws Exception 
	{
		LOGGER.log(Level.SEVERE, "[SOLUTIONS_EDISCOVERY] IMPORT STARTED FOR ZID :: {0}", String.valueOf(eDiscoveryRequest.getZid()));
		// Runs before the account restore; if it throws, the restore is skipped and the exception
		// reaches the caller without the completion log.
		SolutionsEDiscoveryManager.importSolution(eDiscoveryRequest.getServiceName(), eDiscoveryRequest.getZid(), eDiscoveryRequest.getAdminZUID());
		EDiscoveryManager.handleAccountRestore(eDiscoveryRequest);
		LOGGER.log(Level.SEVERE, "[SOLUTIONS_EDISCOVERY] IMPORT COMPLETED FOR ZID :: {0}", String.valueOf(eDiscoveryRequest.getZid()));
	}

	@Override
	protected void handleDcmSourceCleanup(EDiscoveryRequest eDiscoveryRequest) throws Exception 
	{
		LOGGER.log(Level.SEVERE, "[SOLUTIONS_EDISCOVERY] SOURCE DC ACCOUNT CLEANUP STARTED FOR CLIENT ZID :: {0}", String.valueOf(eDiscoveryRequest.getZid()));
		// Source cleanup and destination revert both call the same cleanup routine.
		SolutionsEDiscoveryManager.handleDCMAccountCleanup(eDiscoveryRequest); 
		LOGGER.log(Level.SEVERE, "[SOLUTIONS_EDISCOVERY] SOURCE DC ACCOUNT CLEANUP COMPLETED FOR CLIENT ZID :: {0}", String.valueOf(eDiscoveryRequest.getZid()));
	}
	/**
	 * Only the first id in the array is read and any others are ignored. For ["123"] the result is
	 * {"123": {data_exists: true, data_size: "< 5MB", ...}}. If the array is empty or its first
	 * entry is not a String, the exception is logged and an empty object is returned.
	 */
	@Override
	protected JSONObject handleLookup(EDiscoveryRequest eDiscoveryRequest, JSONArray array_of_ZIDs) 
	{
		JSONObject migrationInfo = new JSONObject();
		JSONObject migrationResult = new JSONObject();
		try
		{
			String zid = (String) array_of_ZIDs.get(0);
			LOGGER.log(Level.SEVERE, "[SOLUTIONS_EDISCOVERY] HANDLE LOOKUP STARTED");
			migrationInfo.put("data_exists", true);
			migrationInfo.put("data_size", "< 5MB");
			migrationInfo.put("migration_time", "< 10Mn");
			migrationInfo.put("limitations", "Portal users will not be migrated");
			migrationResult.put(zid, migrationInfo);
			LOGGER.log(Level.SEVERE, "[SOLUTIONS_EDISCOVERY] HANDLE LOOKUP SUCCESSFUL");
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "[SOLUTIONS_EDISCOVERY] HANDLE LOOKUP UNSUCCESSFUL", e);
		}
		return migrationResult;
	}
	@Override
	protected void handleDcmDestCallback(EDiscoveryRequest eDiscoveryRequest) throws Exception
	{
		LOGGER.log(Level.SEVERE, "[SOLUTIONS_EDISCOVERY] DESTINATION DC ACCOUNT CALLBACK STARTED FOR CLIENT ZID :: {0}", String.valueOf(eDiscoveryRequest.getZid()));
		SolutionsEDiscoveryManager.handleDcmDestCallback(eDiscoveryRequest);
		LOGGER.log(Level.SEVERE, "[SOLUTIONS_EDISCOVERY] DESTINATION DC ACCOUNT CALLBACK ENDED FOR CLIENT ZID :: {0}", String.valueOf(eDiscoveryRequest.getZid()));
	}
	@Override
	protected void handleDcmDestinationRevert(EDiscoveryRequest eDiscoveryRequest) throws Exception 
	{
		LOGGER.log(Level.SEVERE, "[SOLUTIONS_EDISCOVERY] DESTINATION DC ACCOUNT REVERT STARTED FOR CLIENT ZID :: {0}", String.valueOf(eDiscoveryRequest.getZid()));
		SolutionsEDiscoveryManager.handleDCMAccountCleanup(eDiscoveryRequest);
		LOGGER.log(Level.SEVERE, "[SOLUTIONS_EDISCOVERY] DESTINATION DC ACCOUNT REVERT COMPLETED FOR CLIENT ZID :: {0}", String.valueOf(eDiscoveryRequest.getZid()));
	}
	@Override
	protected boolean invokeCallbackAfterHandle(EDiscoveryRequest eDiscoveryRequest) {
		
		// Request type is tested first, so the subtype is read only for DCM. LEGAL and TAKEOUT
		// give false, DCM with IMPORT or EXPORT gives false, and any other type or DCM subtype
		// gives true.
		if ( eDiscoveryRequest.getRequestType().equals(EDUtil.RequestType.LEGAL) || eDiscoveryRequest.getRequestType().equals(EDUtil.RequestType.TAKEOUT) || ( eDiscoveryRequest.getRequestType().equals(EDUtil.RequestType.DCM) && ( eDiscoveryRequest.getRequestSubType().equals(EDUtil.DCMType.IMPORT) || eDiscoveryRequest.getRequestSubType().equals(EDUtil.DCMType.EXPORT) ) ) ) 
		{
			return false;
		}
		return true;
	}
	@Override
	protected void handleDcmImportCallback(EDiscoveryRequest eDiscoveryRequest) throws Exception {
		LOGGER.log(Level.SEVERE, "[SOLUTIONS_EDISCOVERY] IMPORT CALLBACK STARTED FOR CLIENT ZID :: {0}", String.valueOf(eDiscoveryRequest.getZid()));
		// Delegates the import callback to the solutions manager, unlike the import itself, which
		// also calls EDiscoveryManager.
		SolutionsEDiscoveryManager.handleDcmImportCallback(eDiscoveryRequest);
		LOGGER.log(Level.SEVERE, "[SOLUTIONS_EDISCOVERY] IMPORT CALLBACK COMPLETED FOR CLIENT ZID :: {0}", String.valueOf(eDiscoveryRequest.getZid()));
	}
}
