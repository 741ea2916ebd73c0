/*
 * Handles a create request that publishes a chosen list of packages from an environment to
 * production at once. The environment comes from the URI's parent identifier and the package IDs
 * come from selectedpackagelist. The caller must be an account admin or hold publish access to
 * every app in those packages. The code then chains lock checks on the environment, checks
 * selectedpackagelistcode against the package list, and hands the packages and mail recipients to
 * the SandboxBean publish call. Success replies with status scheduled; every other outcome ends in
 * an ICRESTException.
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

public class InstallResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(InstallResource.class.getName());

	public WriteResourceObject create(ICRESTUri uri,
			ResourceObject resourceObject) throws ICRESTException {

		try {

			
			// A value that is not a JSONArray fails this cast and is reported as GENERAL_ERROR by
			// the generic catch. An empty array skips the whole block and reaches the
			// GENERAL_ERROR throw at the end.
			JSONArray packages = (JSONArray) resourceObject
					.get("selectedpackagelist");
			String packagesCode = (String) resourceObject.get("selectedpackagelistcode");
			if(packages.length()>0){
				List<Long> packageIds = new ArrayList<Long>();
				// getLong converts each element, so a non-numeric entry throws and becomes
				// GENERAL_ERROR.
				for(int i=0;i<packages.length();i++){
					packageIds.add(packages.getLong(i));
				}
				
				EnvironmentsMeta meta = (EnvironmentsMeta) MetaManagerBeanImpl.getInstance().getEnvironments();
		        String envLinkName=(uri.getParentIdentifier()).toString();
		        Environment targetEnvironment = (Environment) meta.getEnvironmentwithEnvironmentLinkName(envLinkName);
		        Long environmentId = targetEnvironment.getEnvironmnetID();
    			String zuid = AppCreatorUtil.getLoginUserZuid();
	        	Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(zuid));
	        	Long scopeId = AppCreatorUtil.getZohoSpaceId();
	        	// The admin check runs first, so the per-package check runs only for non-admins. A
	        	// non-admin needs publish access to all apps in all listed packages, not just one.
	        	boolean isPermitted=EnvironmentPermissionUtil.is_Account_Admin(loginUserID)||EnvironmentPermissionUtil.has_Publish_Access_For_All_Of_The_Apps_In_Pkgs_For_Environment(packageIds, loginUserID, environmentId);
	        	if(!isPermitted){
	        		throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
	        	}
	        	// The chain checks publish status and requires that any lock be held by the
	        	// current user. It then locks the environment for 10800 seconds (3 × 3600, three
	        	// hours). This happens before the security code is checked below.
	        	EnvironmentLockAPI.getInstance(zuid, scopeId, targetEnvironment).validatePublishStatus(false).validateLockStatus(LockStatus.LOCKED_BY_CURR_USER).blindlyLockEnvironment((int) TimeUnit.HOURS.toSeconds(3));
	        	
	        	// The key ties the code to this environment: for environment ID 42 it is
	        	// "42#selecttedpackagelist". The check runs against packages.toString(), the exact
	        	// JSON text of the array.
	        	String key = targetEnvironment.getEnvironmnetID()+"#"+"selecttedpackagelist"; 
		        ValidateSecurityCode validate = ValidateSecurityCode.getInstance(packages.toString(), key);
		        validate.setSecurityCode(packagesCode);
		        boolean isValid = validate.validateFirstLayer();
		        // A failed check is reported as GENERAL_ERROR with custom code 559, so clients can
		        // tell it apart from a plain failure.
		        if(!isValid)
		        {
		        	ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
	                icrestException.setCustomErrorCode("559");
	                icrestException.setCustomErrorMessage("Data Tampering Occurred");
	                throw icrestException;
		        }
		        JSONArray mailArrayList = (JSONArray) resourceObject.get("maillist");
		        Set<String> mailList = ADLMLogUtil.getEmailIDs(mailArrayList, true);
		        
		        SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
		        boolean isSuccess = sandboxBean.publishToProduction(scopeId,Long.valueOf(zuid),packageIds,targetEnvironment,mailList);
		        // A false result does not return a failure body; it falls through to the
		        // GENERAL_ERROR throw below.
		        if(isSuccess){
		        	JSONObject json = new JSONObject().put("status", "scheduled");
					uri.getRESTRepresentation().setMessage("success");
					ResourceObject response = new DefaultResourceObject(json);
					WriteResourceObject wro = new WriteResourceObject(uri);
					wro.setResourceObject(response);
					return wro;
		        }
			}
		    
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		} catch (ICRESTException ex) {
			// ICRESTExceptions, including UNAUTHORIZED and the 559 error, pass through unchanged
			// and unlogged. Only other exceptions are logged and mapped to GENERAL_ERROR.
			throw ex;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
