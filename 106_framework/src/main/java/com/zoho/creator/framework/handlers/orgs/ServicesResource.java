/*
 * Exposes the services attached to an organisation, whose id is the URI's parent identifier, as a
 * REST resource. fetchAll lists them. For accounts that either SpaceUtil check accepts, it returns
 * one entry built from the org id; for all others it maps each app account the integrator returns
 * to one entry. create attaches a service, and only the account owner may call it. A request
 * carrying a zaaid links that existing account; without one, a new app account is created. Both
 * paths then push admins to the service. Failures are turned into ICRESTExceptions with custom
 * codes and messages.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.framework.util.UsersResourceUtil;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.integrator.directory.AppAccountIntegrator;
import com.zoho.creator.iengine.integrator.directory.AppAccountMigrateIntegrator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ServicesResource extends ICRESTResourceHandler {
	
	private static Logger logger = Logger.getLogger(ServicesResource.class.getName());
	/**
	 * JSON keys shared by the listed entries and the fields read from the incoming resource
	 * object; ADMIN is used as the zarid value when a new app account is created.
	 */
	private static final String APP_ID = "app_id";
	private static final String DISPLAY_NAME = "display_name";
	private static final String APP_NAME = "app_name";
	private static final String ZAAID = "zaaid";
	private static final String ADMIN = "admin";
	private static final String ADMIN_ZUID = "admin_zuid";
	
	public static final String CREATOR_SERVICE = "creator";
	public static final String FLOW_SERVICE = "flow";
	public static final String ANALYTICS_SERVICE = "reports";
	
	public List<ResourceObject> fetchAll(ICRESTUri iCRESTUri) throws ICRESTException {
		try {
			// A non-numeric parent identifier makes Long.valueOf throw NumberFormatException,
			// which the generic catch turns into GENERAL_ERROR.
			String orgId = iCRESTUri.getParentIdentifier().toString();
			
			// These accounts get a single entry whose app_id and zaaid both equal the org id. For
			// example, org 123 yields
			// {"app_id":"123","display_name":"Creator","app_name":"creator","zaaid":"123"}.
			if(SpaceUtil.isStandAloneC6(Long.valueOf(orgId)) || SpaceUtil.isZohoOneAssociatedC6Account(Long.valueOf(orgId))) {
				
				List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
				
				JSONObject serviceJSON = new JSONObject();
				serviceJSON.put(APP_ID, orgId);
				serviceJSON.put(DISPLAY_NAME, "Creator");
				serviceJSON.put(APP_NAME, "creator");
				serviceJSON.put(ZAAID, orgId);
							
				ResourceObject response = new DefaultResourceObject(serviceJSON);
				resultObjList.add(response);
				
				return resultObjList;
				
			} else {
				
				AppAccountIntegrator appAccountIntegrator = AppAccountIntegrator.getInstance();
				// Each app account becomes one entry in list order, so an org with no app accounts
				// returns an empty list rather than an error.
				List<AppAccountBean> appAccountList = appAccountIntegrator.fetchAll(orgId);
				List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
				
				for(AppAccountBean appAccount : appAccountList) {
					JSONObject serviceJSON = new JSONObject();
					
					serviceJSON.put(APP_ID, appAccount.getAppAccountId());
					serviceJSON.put(DISPLAY_NAME, appAccount.getDisplayName());
					serviceJSON.put(APP_NAME, appAccount.getAppName());
					serviceJSON.put(ZAAID, appAccount.getZaaid());
								
					ResourceObject response = new DefaultResourceObject(serviceJSON);
					resultObjList.add(response);
				}
				return resultObjList;
			}
		} catch (ICRESTException e) {
			// REST exceptions pass through unchanged, so their error codes reach the caller.
			logger.log(Level.SEVERE, "ICRESTException thrown- {0}", e);
			throw e;
		} catch (Exception e) {
			// Any other failure reaches the caller only as GENERAL_ERROR with a generic message;
			// the cause is kept in the log.
			logger.log(Level.SEVERE, "Exception thrown- {0}", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
	}
	
	public WriteResourceObject create(ICRESTUri iCRESTUri, ResourceObject resourceObject) throws ICRESTException {
		
		try {
			String orgId = iCRESTUri.getParentIdentifier().toString();
			// Standalone accounts are rejected with code 861 before the owner check runs.
			if(SpaceUtil.isStandAloneC6(Long.valueOf(orgId))) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("861");
				icrestException.setCustomErrorMessage("Feature unavailable in dev setup yet");
				throw icrestException;
			}
			// Only the account owner may associate a service. Any other logged-in user gets code
			// 602, so both association paths below run for the owner alone.
			long loginUserZuid = CreatorIAMUtil.getCurrentUser().getZUID();
			long superAdminZuid = MetaManagerBeanImpl.getInstance().getOwnerZuid();
			logger.log(Level.SEVERE, "loginUserZuid - {0}, superAdminZuid - {1}, Result - {2}", new Object[] {loginUserZuid, superAdminZuid, loginUserZuid != superAdminZuid});
			if (loginUserZuid != superAdminZuid) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("602");
				icrestException.setCustomErrorMessage("Logged In User not Admin of the account!");
				throw icrestException;
			}
			
			//If zaaid already exists
			Long zaaid = resourceObject.has(ZAAID) ? resourceObject.getLong(ZAAID) : null;
			String appName = (String) resourceObject.get(APP_NAME);
			// The presence of a zaaid in the request picks the path: link an existing account, or
			// create a new one.
			if (zaaid != null) {
				AppAccountBean appAcccBean = new AppAccountBean();
				appAcccBean.setOrgId(orgId);
				appAcccBean.setZaaid(String.valueOf(zaaid));
				appAcccBean.setAppName(appName);
				// The existing-account path also requires admin_zuid in the request; a missing
				// value fails and ends as GENERAL_ERROR.
				appAcccBean.setAdminZuid(String.valueOf(resourceObject.getLong(ADMIN_ZUID)));
				appAcccBean.setZuid(String.valueOf(loginUserZuid));
				// If associateService returns false, neither branch returns, and control falls
				// through to the final return null.
				boolean success = new AppAccountMigrateIntegrator(appAcccBean).associateService();
				if(success) {
					// App accounts are re-fetched after association and looked up by app_name, so
					// the admin update uses the freshly linked account.
					Map<String, AppAccountBean> appAccounts = ZohoOneAPIUtil.getAppAccounts(orgId);
					UsersResource.updateAdminstoServices(orgId, appAccounts.get(appName));
					UsersResourceUtil.processChildServiceUsersOnAssociation(orgId, (String)resourceObject.get(APP_NAME));
					WriteResourceObject wro = new WriteResourceObject(iCRESTUri,orgId);
					wro.addCustomProperty("message", "Space Associated Successfully!");
					return wro;
				}
			}
			else {
				//Creating a new zaaid
				AppAccountBean appAccountBean = new AppAccountBean();
							
				appAccountBean.setOrgId(orgId);
				appAccountBean.setAppName(appName);
				appAccountBean.setZuid(String.valueOf(loginUserZuid));
				appAccountBean.setZarid(ADMIN);
				
				JSONObject responseJson;
				// createOrg sends the new account request, and its response JSON is copied into
				// the reply below.
				responseJson = AppAccountIntegrator.getInstance(appAccountBean).createOrg().getCreateResponseJSON();
				WriteResourceObject wro = new WriteResourceObject(iCRESTUri,orgId);
				wro.addCustomProperty("message", "Space Associated Successfully!");
				
				// Every key of the create response is added to the reply. The zaaid is also stored
				// on the bean, although the admin update below reads the re-fetched account
				// instead.
				for(int i=0 ; i<responseJson.names().length() ; i++){
					String keyName = (String) responseJson.names().get(i);
					
					if(keyName.equals(ZAAID)){
						appAccountBean.setZaaid(String.valueOf(responseJson.get(keyName)));
					}
					
					wro.addCustomProperty(keyName, responseJson.get(keyName));
				}
				
				Map<String, AppAccountBean> appAccounts = ZohoOneAPIUtil.getAppAccounts(orgId);
				UsersResource.updateAdminstoServices(orgId, appAccounts.get(appName));
				logger.log(Level.SEVERE, "New App Account Creation occured in Space Association");
				
				return wro;
				
			}
		} catch (ResourceException re) {
			logger.log(Level.SEVERE, "Exception occured in Space Association :: ICRESTException thrown- ", re);
			// A ResourceException with code "409" becomes code 547, "Account already associated!";
			// any other code becomes GENERAL_ERROR.
			if(re.getErrorCode().equals("409")) {
				ICRESTException accountExistsExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				accountExistsExp.setCustomErrorMessage("Account already associated!");
				accountExistsExp.setCustomErrorCode("547");
				throw accountExistsExp;
			}
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		} catch (ICRESTException e) {
			logger.log(Level.SEVERE, "Exception occured in Space Association :: ICRESTException thrown- ", e);
			throw e;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occured in Space Association :: Exception thrown- ", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
		// Reached only when associating an existing zaaid returns false, so the caller receives
		// null instead of a reply.
		return null; 
	}
}
