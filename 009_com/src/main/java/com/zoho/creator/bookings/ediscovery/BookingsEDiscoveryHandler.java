package com.zoho.creator.bookings.ediscovery;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.internal.SequenceGeneratorRepository;
import com.adventnet.sas.ds.SASThreadLocal;
import com.zoho.accounts.ediscovery.agent.AbstractEDiscoveryHandler;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.accounts.ediscovery.agent.LegalRequest;
import com.zoho.accounts.ediscovery.common.EDUtil;
import com.zoho.creator.dmo.backup.BackupDataImpl;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * E-discovery handler for the bookings app. Export, import and source cleanup log their failures
 * and rethrow them. Destination revert catches and logs its own failures without rethrowing, so the
 * caller sees normal completion even when it fails.
 */
public class BookingsEDiscoveryHandler extends AbstractEDiscoveryHandler {
	protected static final Logger LOGGER = Logger.getLogger(BookingsEDiscoveryHandler.class.getName());
	String bookingsAppLinkName = "bookings";

	/**
	 * Generates a unique job ID based on the provided e-discovery request. If the
	 * request type is IMPORT, a job ID is generated for the bookings service
	 * development scope. Otherwise, a job ID is generated for the given ZID.
	 * 
	 * @param request The e-discovery request object containing details about the
	 *                job.
	 * @return The generated unique job ID.
	 * @throws Exception If any error occurs during job ID generation.
	 */
	@Override
	public long getJobID(EDiscoveryRequest request) throws Exception {
		// A null request sub-type throws NullPointerException here. In both branches the
		// thread-local domain is set before the generators are initialised and the next value is
		// drawn, so the ID comes from that domain. The domain stays set on the thread after
		// return.
		if (request.getRequestSubType().equals(EDUtil.DCMType.IMPORT)) {
			// Import jobs draw their ID from the bookings developer scope, not from the request's
			// ZID.
			SASThreadLocal.setThreadLocalForDomain(ZohoCreatorPlatformUtil
					.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
			SequenceGeneratorRepository.initGeneratorValues("appcreator");
			Long jobId = (Long) SequenceGeneratorRepository.get("Scheduler_Task_Input.SCHEDULE_ID").nextValue();
			return jobId;
		} else {
			SASThreadLocal.setThreadLocalForDomain(request.getZid());
			SequenceGeneratorRepository.initGeneratorValues("appcreator");
			Long jobId = (Long) SequenceGeneratorRepository.get("Scheduler_Task_Input.SCHEDULE_ID").nextValue();
			return jobId;
		}
	}

	/**
	 * Returns the name of the thread pool used by the application.
	 * 
	 * @return The name of the thread pool.
	 */
	@Override
	protected String getThreadPoolName() {
		return BusinessUtil.getRebrandValForKey("systemschedulethreadpoolname");
	}

	/**
	 * Looks up the bean in the bookings developer scope rather than the client's, and asks it to
	 * add a dataspace for the given ZID and ZUID.
	 */
	private void addBookingsDataspace(String zid, String zuid) throws Exception {
		ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",
				ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
		serviceCreatorBean.addBookingsDataspace(zid, zuid);
	}

	/**
	 * Both zid and zuid must be numeric strings, or Long.parseLong throws NumberFormatException.
	 * The ZID is passed both as the numeric client scope ID and as the string client ID. The user
	 * is looked up by ZUID only to supply its primary email.
	 */
	private String mapBookingsDataspace(String zid, String zuid) throws Exception {
		CreatorUser user = CreatorUser.getUserByZuid(Long.parseLong(zuid));
		ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",
				ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
		Long devAppId = devSCBean.getApplication("bookings").getApplicationId();
		varInput.setAppId(devAppId);
		varInput.setEmail(user.getPrimaryEmail());
		varInput.setDeveloperScope(
				ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
		varInput.setisConfirmedAccount(true);
		varInput.setClientScopeId(Long.parseLong(zid));
		varInput.setClientId(zid);
		String newClientScopeId = ServiceCreatorUtils.mapFreeEDiscoveryDataspace(varInput);
		LOGGER.log(Level.SEVERE, "NEW CLIENTSPACEID :: {0}", new Object[] {newClientScopeId});
		return newClientScopeId;
	}

	@Override
	protected void handleLegalBackup(LegalRequest legalRequest) throws Exception {
	}

	@Override
	protected void handleTakeout(EDiscoveryRequest request) throws Exception {
	}

	@Override
	public void reserveDataSpace(EDiscoveryRequest request) throws Exception {
	}

	@Override
	protected void handleDcmExport(EDiscoveryRequest request) throws Exception {
		try {
			LOGGER.log(Level.SEVERE, "EDISCOVERY_BOOKINGS EXPORT STARTED");
			// The domain is switched to the client's ZID before the backup stream is built, so the
			// export reads from the client's scope.
			SASThreadLocal.setThreadLocalForDomain(request.getZid());
			BookingsBackupAppParams bookingsComputeEvaluator = new BookingsBackupAppParams();
			bookingsComputeEvaluator.setAppLinkName("bookings");
			bookingsComputeEvaluator.setEDiscoveryRequest(request);
			BookingsAppBackupStream bookingsAppBackupStream = new BookingsAppBackupStream(bookingsComputeEvaluator);
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(bookingsAppLinkName);
			bookingsAppBackupStream.setBackupData(BackupDataImpl.getInstance());
			bookingsAppBackupStream.backupData();
			LOGGER.log(Level.SEVERE, "EDISCOVERY_BOOKINGS EXPORT SUCCESSFUL");
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "EDISCOVERY_BOOKINGS EXPORT UNSUCCESSFUL",e);
			throw e;
		}
	}

	@Override
	protected void handleDcmImport(EDiscoveryRequest request) throws Exception {
		try {
			LOGGER.log(Level.SEVERE, "EDISCOVERY_BOOKINGS IMPORT STARTED");
			LOGGER.log(Level.SEVERE, "request.getZid() --> {0}", new Object[] {request.getZid()});
			// The dataspace is added and mapped in the developer scope first, and only then is the
			// thread switched to the ZID for the restore. A non-numeric admin ZUID stops the
			// import here, and the error is logged and rethrown.
			addBookingsDataspace(request.getZid(), request.getAdminZUID());
			mapBookingsDataspace(request.getZid(), request.getAdminZUID());
			SASThreadLocal.setThreadLocalForDomain(request.getZid());
			BookingsRestoreAppParams bookingsEvaluatorParams = new BookingsRestoreAppParams();
			bookingsEvaluatorParams.setAppLinkName("bookings");
			bookingsEvaluatorParams.setEDiscoveryRequest(request);
			BookingsAppRestoreStream bookingsAppRestoreStream = new BookingsAppRestoreStream(bookingsEvaluatorParams);
			bookingsAppRestoreStream.doRestoreData();
			LOGGER.log(Level.SEVERE, "EDISCOVERY_BOOKINGS IMPORT SUCCESSFUL");
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "EDISCOVERY_BOOKINGS IMPORT UNSUCCESSFUL",e);
			throw e;
		}
	}
	
	@Override
	protected void handleDcmSourceCleanup(EDiscoveryRequest request) throws Exception {
		try {
			LOGGER.log(Level.SEVERE, "EDISCOVERY_BOOKINGS SOURCE CLEANUP STARTED");
			// The domain is the bookings developer scope, not the client's ZID. The platform
			// client for this ZID under the bookings link name is deleted from there.
			SASThreadLocal.setThreadLocalForDomain(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
			ServiceCreatorUtils.deletePlatformClient(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString(), bookingsAppLinkName, request.getZid());
			LOGGER.log(Level.SEVERE, "EDISCOVERY_BOOKINGS SOURCE CLEANUP SUCCESSFUL");
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "EDISCOVERY_BOOKINGS SOURCE CLEANUP UNSUCCESSFUL",e);
			throw e;
		}
	}
	
	@Override
	protected void handleDcmDestinationRevert(EDiscoveryRequest request) throws Exception {
		try {
			LOGGER.log(Level.SEVERE, "EDISCOVERY_BOOKINGS DESTINATION REVERT STARTED");
			// This is the same deletion as source cleanup: reverting the destination removes the
			// platform client for the request's ZID.
			SASThreadLocal.setThreadLocalForDomain(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
			ServiceCreatorUtils.deletePlatformClient(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString(), bookingsAppLinkName, request.getZid());
			LOGGER.log(Level.SEVERE, "EDISCOVERY_BOOKINGS DESTINATION REVERT SUCCESSFUL");
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "EDISCOVERY_BOOKINGS DESTINATION REVERT UNSUCCESSFUL",e);
		}
	}
	
	/**
	 * Returns fixed migration details keyed by the first ZID in the given array.
	 *
	 * @param request
	 * @param array_of_ZIDs
	 */
	@Override
	protected JSONObject handleLookup(EDiscoveryRequest request, JSONArray array_of_ZIDs) {
		JSONObject migrationInfo = new JSONObject();
		JSONObject migrationResult = new JSONObject();
		try {
			// Only the first ZID gets an entry and any others are ignored. An empty array or a
			// non-string element throws, the error is caught, and an empty object is returned. The
			// values below are fixed and do not depend on the ZID's data.
			String zid=(String) array_of_ZIDs.get(0);
			LOGGER.log(Level.SEVERE, "EDISCOVERY_BOOKINGS HANDLE LOOKUP STARTED");
			migrationInfo.put("data_exists", true);
			migrationInfo.put("data_size", "< 5MB");
			migrationInfo.put("migration_time", "< 10Mn");
			migrationInfo.put("limitations", "Portal users will not be migrated");
			migrationResult.put(zid,migrationInfo);
			LOGGER.log(Level.SEVERE, "EDISCOVERY_BOOKINGS HANDLE LOOKUP SUCCESSFUL");
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "EDISCOVERY_BOOKINGS HANDLE LOOKUP UNSUCCESSFUL",e);
		}
		return migrationResult;
	}

	/**
	 * Re-initiation of an import is not handled; this method does nothing.
	 *
	 * @param request the E-Discovery request object
	 * @throws Exception if an unexpected error occurs
	 */
	@Override
	protected void handleImportReInitiate(EDiscoveryRequest request) throws Exception {
	}
}
