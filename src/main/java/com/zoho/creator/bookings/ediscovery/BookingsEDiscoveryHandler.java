/*
 * Handles e-discovery requests for the bookings service by handing each one to a service creator
 * bean looked up by bean name and scope ID. Legal backup, export and import set the current app
 * link name before the bean lookup. Import first adds and maps a bookings dataspace for the
 * request's ZID and admin user, then runs the import. Source cleanup and destination revert both
 * delete the platform client for the ZID under the bookings developer scope. Each of these
 * handlers logs its start and outcome and rethrows any failure wrapped in a RuntimeException;
 * lookup instead returns a fixed migration estimate.
 */
package com.zoho.creator.bookings.ediscovery;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.ediscovery.agent.AbstractEDiscoveryHandler;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.accounts.ediscovery.agent.LegalRequest;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookingsEDiscoveryHandler extends AbstractEDiscoveryHandler{

	protected static final Logger LOGGER = Logger.getLogger(BookingsEDiscoveryHandler.class.getName());
			
	/**
	 * Takes the thread pool name from the rebrand setting instead of a fixed name.
	 */
	@Override
    protected String getThreadPoolName(){
        return BusinessUtil.getRebrandValForKey("systemschedulethreadpoolname");
    }

	@Override
	protected void handleImportReInitiate(EDiscoveryRequest ediscoveryRequest) throws Exception {
		
	}
	
	@Override
	protected void handleLegalBackup(LegalRequest legalRequest) throws Exception {
		try {
			LOGGER.log(Level.SEVERE, "[EDISCOVERY] LEGAL BACKUP STARTED FOR ZID :: {0}", legalRequest.getZid());
			// Only the exact service name checked here selects 'bookings'. Any other name falls
			// through to 'procurement'. A null service name throws here and is reported by the
			// catch below.
			String appLinkName = legalRequest.getServiceName().equals("ZohoBookings") ? "bookings" : "procurement";
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
			// The bean is looked up with the request's ZID as the scope, and the chosen link name
			// is passed on to the legal export.
			ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBeanST", legalRequest.getZid());
			devSCBean.handleEDiscoveryLegalExport(legalRequest, appLinkName);
			LOGGER.log(Level.SEVERE, "[EDISCOVERY] LEGAL BACKUP SUCCESSFUL FOR ZID :: {0}", legalRequest.getZid());
		} 
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[EDISCOVERY] LEGAL BACKUP UNSUCCESSFUL FOR ZID :: {0}", legalRequest.getZid());
			LOGGER.log(Level.SEVERE, "[EDISCOVERY] LEGAL BACKUP UNSUCCESSFUL", ex);
			// Checked and unchecked failures alike are rethrown as a RuntimeException after both
			// log lines, keeping the original exception as the cause.
			throw new RuntimeException(ex);
		}	
	}
	
	@Override
	protected void handleTakeout(EDiscoveryRequest ediscoveryRequest) throws Exception {
		
	}
	
	@Override
	public void reserveDataSpace(EDiscoveryRequest ediscoveryRequest) throws Exception {
		
	}
	
	@Override
	protected void handleDcmExport(EDiscoveryRequest ediscoveryRequest) throws Exception {
		try {
			LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] EXPORT STARTED FOR ZID :: {0}", ediscoveryRequest.getZid());
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("bookings");
			// Export uses the 'ServiceCreatorBeanST' bean for the ZID, while import below uses
			// 'ServiceCreatorBean'.
			ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBeanST", ediscoveryRequest.getZid());
			devSCBean.handleEDiscoveryExport(ediscoveryRequest);
			LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] EXPORT SUCCESSFUL FOR ZID :: {0}", ediscoveryRequest.getZid());
		} 
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] EXPORT UNSUCCESSFUL FOR ZID :: {0}", ediscoveryRequest.getZid());
			LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] EXPORT UNSUCCESSFUL", ex);
			throw new RuntimeException(ex);
		}	
	}
	
	@Override
	protected void handleDcmImport(EDiscoveryRequest ediscoveryRequest) throws Exception {
		try {
			LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] IMPORT STARTED FOR ZID :: {0}", ediscoveryRequest.getZid());
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("bookings");
			// The dataspace is added, then mapped, then imported. A failure in any step skips the
			// later ones and is rethrown.
			addBookingsDataspace(ediscoveryRequest.getZid(), ediscoveryRequest.getAdminZUID());
			mapBookingsDataspace(ediscoveryRequest.getZid(), ediscoveryRequest.getAdminZUID());
			ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", ediscoveryRequest.getZid());
			devSCBean.handleEDiscoveryImport(ediscoveryRequest);
			LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] IMPORT SUCCESSFUL FOR ZID :: {0}", ediscoveryRequest.getZid());
		} 
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] IMPORT UNSUCCESSFUL FOR ZID :: {0}", ediscoveryRequest.getZid());
			LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] IMPORT UNSUCCESSFUL", ex);
			throw new RuntimeException(ex);
		}	
	}
	
	@Override
	protected void handleDcmSourceCleanup(EDiscoveryRequest ediscoveryRequest) throws Exception {
		try {
			LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] SOURCE CLEANUP STARTED FOR ZID :: {0}", ediscoveryRequest.getZid());
			// The developer scope ID is resolved from the bookings service URL, made of 'bookings'
			// plus the rebranded domain suffix. The client for the request's ZID is then deleted
			// under that scope.
			ServiceCreatorUtils.deletePlatformClient(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString(), "bookings", ediscoveryRequest.getZid(), true);
			LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] SOURCE CLEANUP SUCCESSFUL FOR ZID :: {0}", ediscoveryRequest.getZid());
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] SOURCE CLEANUP UNSUCCESSFUL FOR ZID :: {0}", ediscoveryRequest.getZid());
			LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] SOURCE CLEANUP UNSUCCESSFUL", ex);
			throw new RuntimeException(ex);
		}	
	}
	
	@Override
	protected void handleDcmDestinationRevert(EDiscoveryRequest ediscoveryRequest) throws Exception {
		try {
			LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] DESTINATION REVERT STARTED FOR ZID :: {0}", ediscoveryRequest.getZid());
			// Makes the same deletion call, with the same arguments, as source cleanup.
			ServiceCreatorUtils.deletePlatformClient(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString(), "bookings", ediscoveryRequest.getZid(), true);
			LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] DESTINATION REVERT SUCCESSFUL FOR ZID :: {0}", ediscoveryRequest.getZid());
		} 
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] DESTINATION REVERT UNSUCCESSFUL FOR ZID :: {0}", ediscoveryRequest.getZid());
			LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] DESTINATION REVERT UNSUCCESSFUL", ex);
			throw new RuntimeException(ex);
		}	
	}
	
	/**
	 * Returns a JSON object keyed by the first ZID in the array, holding fixed estimates and a
	 * note on portal users; any further ZIDs are ignored. An empty array or a first entry that is
	 * not a string raises an exception, which is logged and swallowed, so the result is an empty
	 * object.
	 */
	@Override
	protected JSONObject handleLookup(EDiscoveryRequest ediscoveryRequest, JSONArray array_of_ZIDs){
		JSONObject migrationInfo = new JSONObject();
		JSONObject migrationResult = new JSONObject();
		try {
			String zid = (String) array_of_ZIDs.get(0);
			LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] HANDLE LOOKUP STARTED");
			migrationInfo.put("data_exists", true);
			migrationInfo.put("data_size", "< 5MB");
			migrationInfo.put("migration_time", "< 10Mn");
			migrationInfo.put("limitations", "Portal users will not be migrated");
			migrationResult.put(zid, migrationInfo);
			LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] HANDLE LOOKUP SUCCESSFUL");
		} 
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] HANDLE LOOKUP UNSUCCESSFUL", ex);
		}
		return migrationResult;
	}
	
	/**
	 * Looks up the bean for the bookings developer scope rather than for the request's ZID, and
	 * has it add a dataspace for the given ZID and user.
	 */
	private void addBookingsDataspace(String zid, String zuid) throws Exception {
		ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
		serviceCreatorBean.addBookingsDataspace(zid, zuid);
	}
	
	/**
	 * Builds signup variables from the admin user's primary email, the bookings application ID in
	 * the developer scope, and the ZID used as both client scope ID and client ID. It then maps
	 * the dataspace and returns the new client scope ID. Both zuid and zid must parse as longs, or
	 * a NumberFormatException is thrown.
	 */
	private String mapBookingsDataspace(String zid, String zuid) throws Exception {
		CreatorUser user = CreatorIAMUtil.getUserByZuid(Long.parseLong(zuid));
		ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
		ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBeanST", ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
		Long devAppId = devSCBean.getApplication("bookings").getApplicationId();
		varInput.setAppId(devAppId);
		varInput.setEmail(user.getPrimaryEmail());
		varInput.setDeveloperScope(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
		varInput.setisConfirmedAccount(true);
		varInput.setClientScopeId(Long.parseLong(zid));
		varInput.setClientId(zid);
		String newClientScopeId = ServiceCreatorUtils.mapEDiscoveryDataspace(varInput);
		LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] NEW ZID :: {0}", newClientScopeId);
		return newClientScopeId;
	}
}
