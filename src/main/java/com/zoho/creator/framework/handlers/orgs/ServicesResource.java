/*
 * Serves the list of services linked to an org and links or creates them through a REST resource
 * handler. Both methods read the org id from the URI's parent identifier and first check
 * SpaceUtil.isStandAloneC6 for that id. For such an org, fetchAll returns one fixed Creator entry
 * and create refuses the call. Failures other than ICRESTException are logged and rethrown as a
 * GENERAL_ERROR with a fixed message.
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

/**
 * Keeps no state of its own beyond the logger, so each call works only from its URI and request
 * body.
 */
public class ServicesResource extends ICRESTResourceHandler {
	
private static Logger logger = Logger.getLogger(ServicesResource.class.getName());
	
	/**
	 * These keys name the JSON fields built in fetchAll and read from the request body in create;
	 * ADMIN is written as a value, not used as a key.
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
	
	/**
	 * Wraps one JSON object per app account in a DefaultResourceObject; an org with no accounts
	 * yields an empty list rather than an error.
	 */
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {	
		try
		{
			// Long.valueOf throws NumberFormatException for a non-numeric id, and the generic
			// catch below reports that as GENERAL_ERROR.
			String orgId=uri.getParentIdentifier().toString();
			
			// In this case both app_id and zaaid carry the org id itself, so the one entry
			// returned does not come from any stored account.
			if(SpaceUtil.isStandAloneC6(Long.valueOf(orgId))) {
				List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
				org.json.JSONObject serviceJSON = new org.json.JSONObject();	
				serviceJSON.put(APP_ID, orgId);
				serviceJSON.put(DISPLAY_NAME, "Creator");
				serviceJSON.put(APP_NAME, "creator");
				serviceJSON.put(ZAAID, orgId);
				ResourceObject response = new DefaultResourceObject(serviceJSON);
				resultObjList.add(response);
				return resultObjList;
			}
			AppAccountIntegrator appAccountIntegrator = AppAccountIntegrator.getInstance();
			List<AppAccountBean> appAccountList = appAccountIntegrator.fetchAll(orgId);
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			
			for(AppAccountBean appAccount: appAccountList)
			{	
				org.json.JSONObject serviceJSON = new org.json.JSONObject();	
				serviceJSON.put(APP_ID, appAccount.getAppAccountId());
				serviceJSON.put(DISPLAY_NAME, appAccount.getDisplayName());
				serviceJSON.put(APP_NAME, appAccount.getAppName());
				serviceJSON.put(ZAAID, appAccount.getZaaid());
				ResourceObject response = new DefaultResourceObject(serviceJSON);
				resultObjList.add(response);
			}
			
			return resultObjList;
		}
		catch(ICRESTException e)
		{
			logger.log(Level.SEVERE, "ICRESTException thrown- {0}",e);
			throw e;
		}
		catch(Exception e)
		{
			// The original exception is only logged; the caller sees the fixed message.
			logger.log(Level.SEVERE, "Exception thrown- {0}",e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;		
		}
	}

	/**
	 * The request body's zaaid picks the path: if present, the existing account is associated; if
	 * absent, a new one is created. In both paths the current user must be the owner.
	 */
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		
		try
		{
			String orgId=uri.getParentIdentifier().toString();
			
			// This check runs before the owner lookup, so a standalone org fails with custom code
			// 861 whoever calls.
			if(SpaceUtil.isStandAloneC6(Long.valueOf(orgId))) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("861");
				icrestException.setCustomErrorMessage("Feature unavailable in dev setup yet");
				throw icrestException;
			}
			
			//Admin Check
			long loginUserZuid = CreatorIAMUtil.getCurrentUser().getZUID();
			long superAdminZuid = MetaManagerBeanImpl.getInstance().getOwnerZuid();
			
			logger.log(Level.SEVERE, "loginUserZuid - {0}, superAdminZuid - {1}, Result - {2}", new Object[] {loginUserZuid, superAdminZuid, (loginUserZuid!=superAdminZuid)});
			// Both values are primitive longs, so != compares the ids by value.
			if(loginUserZuid!=superAdminZuid) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("602");
				icrestException.setCustomErrorMessage("Logged In User not Admin of the account!");
				throw icrestException;
			}
			
			Long zaaid = null;
			
			if(resourceObject.has(ZAAID))
			{
				zaaid = Long.valueOf(resourceObject.getLong(ZAAID));
			}
			
			// appName fills the bean and is also the key used to pick this service's account out
			// of the org's account map afterwards.
			String appName = (String) resourceObject.get(APP_NAME);	
			if(zaaid != null){
				AppAccountBean appAcccBean = new AppAccountBean();
				appAcccBean.setOrgId(orgId);
				appAcccBean.setZaaid(String.valueOf(zaaid));
				appAcccBean.setAppName(appName);
				// admin_zuid is read only on this path, so a create without zaaid does not need
				// it.
				appAcccBean.setAdminZuid(String.valueOf(resourceObject.getLong(ADMIN_ZUID)));  //admin zuid
				appAcccBean.setZuid(String.valueOf(loginUserZuid)); //login user zuid
				
				AppAccountMigrateIntegrator integrator = new AppAccountMigrateIntegrator(appAcccBean);
				boolean success = integrator.associateService();
				
				// When associateService returns false, no branch returns here and control falls to
				// the final return null.
				if(success) {
					Map<String,AppAccountBean> appAccounts = ZohoOneAPIUtil.getAppAccounts(orgId);
					// The org's accounts are fetched again after the association, so the lookup by
					// appName can find the account just linked.
					UsersResource.updateAdminstoServices(orgId, appAccounts.get(appName));
					UsersResourceUtil.processChildServiceUsersOnAssociation(orgId, (String)resourceObject.get(APP_NAME));
					WriteResourceObject wro = new WriteResourceObject(uri, orgId);
					wro.addCustomProperty("message", "Space Associated Successfully!");
					return wro;
				}
			}
			else {				
				
				AppAccountBean appAccountBean = new AppAccountBean();
				appAccountBean.setOrgId(orgId);
				appAccountBean.setAppName(appName);
				appAccountBean.setZuid(String.valueOf(loginUserZuid)); //login user zuid
				// On the create path the zarid is always the constant admin value.
				appAccountBean.setZarid(ADMIN);
				
				JSONObject responseJson = AppAccountIntegrator.getInstance(appAccountBean).createOrg().getCreateResponseJSON();
				WriteResourceObject wro = new WriteResourceObject(uri, orgId);
				wro.addCustomProperty("message", "Space Associated Successfully!");

				// Every key of the create response is copied onto the reply, and zaaid is also
				// kept on the bean. With org.json, names() returns null for an empty object, which
				// would fail here and end in GENERAL_ERROR.
				for(int i=0;i<responseJson.names().length();i++) {
					String keyName = (String) responseJson.names().get(i);
					if(keyName.equals("zaaid")) {
						appAccountBean.setZaaid(String.valueOf(responseJson.get(keyName)));
					}
					wro.addCustomProperty(keyName, responseJson.get(keyName));
				}

				Map<String,AppAccountBean> appAccounts = ZohoOneAPIUtil.getAppAccounts(orgId);
				UsersResource.updateAdminstoServices(orgId, appAccounts.get(appName));
				logger.log(Level.SEVERE,"New App Account Creation occured in Space Association");
				return wro;
			}
			
		}
		catch(ResourceException re)
		{	
			logger.log(Level.SEVERE, "Exception occured in Space Association :: ICRESTException thrown- ",re);
			// Only error code 409 becomes the account-exists error with custom code 547; any other
			// ResourceException becomes GENERAL_ERROR.
			if(re.getErrorCode().equals("409")) {
				ICRESTException accountExistsExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				accountExistsExp.setCustomErrorMessage("Account already associated!");
				accountExistsExp.setCustomErrorCode("547");
				throw accountExistsExp;
			}
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;			
		}
		catch(ICRESTException e)
		{
			logger.log(Level.SEVERE, "Exception occured in Space Association :: ICRESTException thrown- ",e);
			throw e;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception occured in Space Association :: Exception thrown- ",e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
		
		// Reached only when zaaid was given and associateService returned false, so the caller
		// gets null rather than an exception.
		return null;
	}

}
