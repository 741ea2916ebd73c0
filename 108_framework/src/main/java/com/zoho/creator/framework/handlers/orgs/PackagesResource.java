/*
 * Serves REST requests for packages: listing and searching version history, fetching one package's
 * details, and scheduling a publish to stage. Each read path resolves the logged-in user's ID and
 * admits only account admins or environment developers before deferring to PackageUtil. List and
 * search share one private helper that turns the URI's paging, search and filter values into
 * resource objects and sets total count and has-more on the response representation. The publish
 * path validates the requested apps and checks permissions against the deployable environment. It
 * then locks that environment and the apps' edit mode, and only after that hands the package to
 * the sandbox bean.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
import com.zoho.creator.packages.v2.util.HybridUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackagesResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(PackagesResource.class.getName());

	/**
	 * Lists version history. It uses the same permission gate and helper as search, so both
	 * entries return identical rows for the same URI.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		
		try {
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID)|| EnvironmentPermissionUtil.is_Environment_Developer(loginUserID);
			if(isPermitted) {
				return fetchVersionHistory(restURI);
			}
			else {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			
		}
		catch (ICRESTException ex) {
			// Errors already mapped to REST codes, including the authorization failure above, pass
			// through unchanged after logging. Anything else is turned into GENERAL_ERROR below,
			// so internal exception types are not returned to the client.
			LOGGER.log(Level.SEVERE,"Error Occured",ex);
			throw ex;
		}
		catch (Exception e) {
			LOGGER.log(Level.WARNING, "Exception ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {

		try {
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID)|| EnvironmentPermissionUtil.is_Environment_Developer(loginUserID);
			if(isPermitted) {
				return fetchVersionHistory(restURI);
			}
			else {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			
		}
		catch (ICRESTException ex) {
			LOGGER.log(Level.SEVERE,"Error Occured",ex);
			throw ex;
		}
		catch (Exception e) {
			LOGGER.log(Level.WARNING, "Exception ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {

		try {
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID)|| EnvironmentPermissionUtil.is_Environment_Developer(loginUserID);
			if(isPermitted)
			{
				// The identifier must be a decimal package ID. A non-numeric value throws
				// NumberFormatException, which the generic catch reports as GENERAL_ERROR.
				JSONObject packJson = PackageUtil.getPackageDetails(Long.parseLong(identifier));
				ResourceObject packObj = new DefaultResourceObject(packJson);
				return packObj;
			}
			else {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
		}
		catch(ICRESTException ex) {
			LOGGER.log(Level.SEVERE,"Error Occured",ex);
			throw ex;
		}
		catch(Exception e) {
			LOGGER.log(Level.WARNING,"Error occured while fetching ",e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}

	}

	/**
	 * Schedules a publish to stage. Every check that can reject the request runs before the
	 * environment is locked, so a refused request leaves lock and edit-mode state untouched.
	 */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
		
			JSONObject packageDetails = resourceObject.toJSONObject();
			String sharedBy = String.valueOf(AppCreatorUtil.getZohoSpaceId());	
			// Each appversions entry must be an object carrying applinkname. A missing key or a
			// non-object entry throws and ends as GENERAL_ERROR. Duplicate names are kept as
			// given.
			JSONArray appVersions = packageDetails.getJSONArray("appversions");
			List<String> appsSelectedForPublish = new ArrayList<String>();
			
			for(int i = 0;i<appVersions.length();i++)
			{
				  JSONObject eachVersion = (JSONObject) appVersions.get(i);
				  String prodAppLinkName = eachVersion.getString("applinkname");
				  appsSelectedForPublish.add(prodAppLinkName);
			}
			
			// The helper reports a refusal by returning an exception instead of throwing it. A
			// null result lets publishing continue.
			ICRESTException deploymentsExp = HybridUtil.checkIfStagePublishAllowedIfDeploymentAppPresent(appsSelectedForPublish);
			if(deploymentsExp!=null)
			{
				throw deploymentsExp;
			}
			
			// A platform developer account may publish only one app per request; two or more
			// selected apps are refused with GENERAL_ERROR.
			if(PlatformUtil.isPlatformDeveloperAccount(Long.valueOf(sharedBy))&&appsSelectedForPublish.size()>1)
			{
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			}
			
			String zuid = AppCreatorUtil.getLoginUserZuid();
			Long loginUserID=AppCreatorAuthUtil.getUserID(String.valueOf(zuid));
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			
			MetaManagerBean MMB= MetaManagerBeanImpl.getInstance();
			EnvironmentsMeta envMeta = MMB.getEnvironments();
			Environment environment = envMeta.getDeployableEnvironment();
			Long environmentId = environment.getEnvironmnetID();
			
			// Admins pass outright. Other users need publish access on every selected app in the
			// deployable environment, not just on some of them.
			boolean isOperationPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) 
					||EnvironmentPermissionUtil.has_Publish_Access_For_All_Of_The_Apps_For_Environment(appsSelectedForPublish, loginUserID,environmentId);
			
			if(!isOperationPermitted)
			{
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			
			// The builder checks publish status and the current user's lock state before locking.
			// The same 10800 value is passed to the lock and to the edit-mode TTL of the apps'
			// development counterparts, so both are held for one span.
			EnvironmentLockAPI.getInstance(zuid, scopeId, environment)
			.validatePublishStatus(false)
			.validateLockStatus(EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER)
			.blindlyLockEnvironment(10800);
			
			EnvironmentLockAPI.updateAppEditModeTTL(scopeId, EnvironmentUtil.getDevAppIdsFromProdAppLinkNames(appsSelectedForPublish), Long.valueOf(zuid), 10800,true);
			
					JSONArray mailArrayList = (JSONArray) packageDetails.get("maillist");
					Set<String> mailList = ADLMLogUtil.getEmailIDs(mailArrayList, false);
					SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
					boolean isSuccess = sandboxBean.publishToStage(sharedBy, packageDetails, mailList);
					if (!isSuccess) {
						throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
					} 	
					// A true result means the publish was accepted, so the response reports it as
					// scheduled rather than finished.
					JSONObject resultJSON = new JSONObject().put("status", "scheduled");
					ResourceObject resObj = new DefaultResourceObject(resultJSON);
					WriteResourceObject writeResObj = new WriteResourceObject(uri);
					writeResObj.setResourceObject(resObj);		
					return writeResObj;
		}	
		
		catch (ICRESTException ex) {
			// ICRESTExceptions, including those from the checks above, are rethrown without
			// logging; only unexpected exceptions are logged below.
			throw ex;
		}  
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Error Occured",ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		
	}
	
	
	private List<ResourceObject> fetchVersionHistory(ICRESTUri restURI) throws Exception{
		// Paging, search and filter values come from the request URI. filter_app is a
		// comma-separated list split as-is, so "a, b" keeps the leading space on " b". It is left
		// null when the filter is absent.
		int currentPageNo = restURI.getPage();
		int perPageCnt = restURI.getPerPage();
		String searchPackName = restURI.getSearchValue();
		String sfilterApps = restURI.filter("filter_app");
		List<String> filterApps = null;
		if(sfilterApps != null) {
			filterApps = Arrays.asList(sfilterApps.split(","));
		}
		String filterType = restURI.filter("filter_type");
		
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();

		org.json.JSONObject vhObject = PackageUtil.getVersionHistory(currentPageNo,perPageCnt,filterApps,filterType,searchPackName);
		org.json.JSONArray vhArray = vhObject.getJSONArray("packagesArray");
		if (vhArray != null) {
			for (int i = 0; i < vhArray.length(); i++) {
				ResourceObject envObj = new DefaultResourceObject(vhArray.getJSONObject(i));
				resultObjList.add(envObj);
			}
		}
		int total_count = vhObject.getInt("total_count");
		restURI.getRESTRepresentation().setTotalCount(total_count);
		// Has-more is set only when rows remain past this page. With page 2 and 10 per page, a
		// total of 25 exceeds 20 and sets it, while page 3 (limit 30) does not. It is never set to
		// false here.
		if(total_count>(currentPageNo*perPageCnt))
		{
			restURI.getRESTRepresentation().setHasMore(true);
		}
		return resultObjList;
		
	}

}
