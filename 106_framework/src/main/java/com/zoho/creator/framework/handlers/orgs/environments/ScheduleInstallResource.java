/*
 * Schedules a publish of chosen packages from an environment to production for a later time, and
 * cancels such a schedule. create runs the same checks as an immediate publish: publish access to
 * all apps in the packages, lock checks, and validation of selectedpackagelistcode against the
 * package list. It then passes the packages, code, recipients, time and timezone to SandboxBean.
 * The environment lock it takes is short and is released once scheduling returns. delete looks up
 * a schedule job's packages by its ID and requires publish access to only one of their apps before
 * the bean removes the job.
 */
package com.zoho.creator.framework.handlers.orgs.environments;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI.LockStatus;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ValidateSecurityCode;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleInstallResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(ScheduleInstallResource.class.getName());
	private static final String TIMEZONE = "timezone";

	public WriteResourceObject create(ICRESTUri uri,
			ResourceObject resourceObject) throws ICRESTException {

		try {

			JSONArray packages = (JSONArray) resourceObject
					.get("selectedpackagelist");
			String selectPackagesListCode = (String)resourceObject
					.get("selectedpackagelistcode");
			// An empty list is rejected before any lookup or permission check.
			if(packages.length() <= 0){
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			}
			String loginUserZuidStr = AppCreatorUtil.getLoginUserZuid();
			// The login ZUID is kept as text for the lock API and as a Long for the bean call. A
			// non-numeric value throws and becomes GENERAL_ERROR.
			Long loginUserZuid=Long.valueOf(AppCreatorUtil.getLoginUserZuid());
			List<Long> packageIds = new ArrayList<Long>();
			for(int i=0;i<packages.length();i++){
				packageIds.add(packages.getLong(i));
			}
			EnvironmentsMeta meta = (EnvironmentsMeta) MetaManagerBeanImpl.getInstance().getEnvironments();
	        String envLinkName=(uri.getParentIdentifier()).toString();
	        Environment targetEnvironment = (Environment) meta.getEnvironmentwithEnvironmentLinkName(envLinkName);
	        Long environmentId = targetEnvironment.getEnvironmnetID();
        	Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuidStr));
        	Long scopeId = AppCreatorUtil.getZohoSpaceId();
        	// Admins skip the package check; anyone else needs publish access to all apps in every
        	// listed package.
        	boolean isPermitted=EnvironmentPermissionUtil.is_Account_Admin(loginUserID)||EnvironmentPermissionUtil.has_Publish_Access_For_All_Of_The_Apps_In_Pkgs_For_Environment(packageIds, loginUserID, environmentId);
        	if(!isPermitted){
        		throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
        	}
        	// After checking publish status and the current user's lock, this takes a lock of 300
        	// seconds (five minutes). The lock covers validation and scheduling and is released
        	// explicitly once the job is scheduled.
        	EnvironmentLockAPI.getInstance(loginUserZuidStr, scopeId, targetEnvironment).validatePublishStatus(false).validateLockStatus(LockStatus.LOCKED_BY_CURR_USER).blindlyLockEnvironment((int) TimeUnit.MINUTES.toSeconds(5));
        	// Same key rule as the immediate publish: environment ID 42 gives
        	// "42#selecttedpackagelist", checked against the package array's exact JSON text.
        	String key = environmentId+"#"+"selecttedpackagelist"; 
		    ValidateSecurityCode validate = ValidateSecurityCode.getInstance(packages.toString(), key);
		    validate.setSecurityCode(selectPackagesListCode);
		    boolean isValid = validate.validateFirstLayer();
		    if(!isValid)
		    {
		        	ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
	                icrestException.setCustomErrorCode("559");
	                icrestException.setCustomErrorMessage("Data Tampering Occurred");
	                throw icrestException;
		    }
		    // toString accepts the scheduled value whether it arrives as a string or a number. Its
		    // format, and the timezone's, are left to the bean.
		    String scheduledTime = resourceObject.get("scheduled").toString();
		    String timezone= (String) resourceObject.get(TIMEZONE);
		    JSONArray mailArrayList = (JSONArray) resourceObject.get("maillist");
	        Set<String> mailList = ADLMLogUtil.getEmailIDs(mailArrayList, true);
	        SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
	        // Unlike the immediate publish call, this one also passes the security code along with
	        // the schedule.
	        sandboxBean.schedulePublishToProductionForLater(scopeId,loginUserZuid,packageIds,targetEnvironment,selectPackagesListCode,mailList,scheduledTime,timezone);
	        // A new lock API instance for the same user, scope and environment releases the lock
	        // taken above. This line runs only when scheduling returns without throwing.
	        EnvironmentLockAPI.getInstance(loginUserZuidStr, scopeId, targetEnvironment).unlockEnvironment();
        	JSONObject json = new JSONObject().put("status", "scheduled");
			uri.getRESTRepresentation().setMessage("success");
			ResourceObject response = new DefaultResourceObject(json);
			WriteResourceObject wro = new WriteResourceObject(uri);
			wro.setResourceObject(response);
			return wro;
		} catch (ICRESTException ex) {
			// UNAUTHORIZED, the 559 error and other ICRESTExceptions pass through unlogged.
			// Anything else is logged and becomes GENERAL_ERROR.
			throw ex;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	@Override
	public boolean delete (ICRESTUri restURI, String resourceID) throws ICRESTException {
		try {
			EnvironmentsMeta meta = (EnvironmentsMeta) MetaManagerBeanImpl.getInstance().getEnvironments();
	        String envLinkName=(restURI.getParentIdentifier()).toString();
	        Environment targetEnvironment = (Environment) meta.getEnvironmentwithEnvironmentLinkName(envLinkName);
	        Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			// The resource ID is the schedule job ID. A non-numeric ID throws
			// NumberFormatException and is reported as GENERAL_ERROR.
			long scheduleJobId = Long.parseLong(resourceID);
			List<Long> packageIds = PackageUtil.getPackagesIDsScheduledForPTP(scheduleJobId);
	        // Cancelling needs publish access to any one app in the scheduled packages, a looser
	        // test than the all-apps check in create.
	        boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.has_Publish_Access_For_Any_Of_The_Apps_In_Pkgs_For_Environment(packageIds, loginUserID, targetEnvironment.getEnvironmnetID());
		    if(!isPermitted)
			{
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
	        
	        SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
	        sandboxBean.deletePublishToProductionScheduledForLater(scheduleJobId,targetEnvironment,packageIds);
	        // Returns true whenever the bean call completes; failures show up only as exceptions.
	        return true;
	        
		} catch (ICRESTException e) {
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error Occured", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
}
