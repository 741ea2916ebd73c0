/*
 * Serves REST access to deployment packages: listing and searching the paged version history,
 * reading one package's details, and scheduling a publish to stage. The read methods first require
 * the logged-in user to be an account admin or an environment developer, then call PackageUtil,
 * either directly or through fetchVersionHistory, which also sets the total count and has-more
 * flag on the response. Publishing checks per-app publish access, locks the deployable environment
 * and the selected apps, and only then asks the sandbox bean to publish. ICRESTExceptions pass
 * through unchanged, while any other failure is logged and becomes GENERAL_ERROR.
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
import com.zoho.creator.packages.v2.util.PackageUtil;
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
	
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try {
			// The login ZUID is converted to the internal user ID that the permission checks take.
			Long loginUserID=AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.is_Environment_Developer(loginUserID);
			if(!isPermitted)
			{
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			// fetchAll and search run identical code; the search term, filters and paging are all
			// read from the URI inside fetchVersionHistory.
			return fetchVersionHistory(restURI);
			
		}catch(ICRESTException ex){
			LOGGER.log(Level.SEVERE,"Error Occured",ex);
			throw ex;
		}catch(Exception e) {
			LOGGER.log(Level.WARNING,"Exception ",e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}

	}
	
	@Override
	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
		try {
			Long loginUserID=AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.is_Environment_Developer(loginUserID);
			if(!isPermitted)
			{
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			return fetchVersionHistory(restURI);
		}catch(ICRESTException ex){
			LOGGER.log(Level.SEVERE,"Error Occured",ex);
			throw ex;
		}catch(Exception e) {
			LOGGER.log(Level.WARNING,"Exception ",e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}

	}
	
	@Override
	public ResourceObject fetch(ICRESTUri restURI,String identifier) throws ICRESTException{
		try {
			Long loginUserID=AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.is_Environment_Developer(loginUserID);
			if(!isPermitted)
			{
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			// The identifier must be a numeric package ID; a non-numeric value throws
			// NumberFormatException, which the generic catch turns into GENERAL_ERROR.
			JSONObject packJson = PackageUtil.getPackageDetails(Long.parseLong(identifier));
			ResourceObject packObj = new DefaultResourceObject(packJson);
			return packObj;
		}
		catch(ICRESTException ex){
			LOGGER.log(Level.SEVERE,"Error Occured",ex);
			throw ex;
		}
		catch(Exception e){
			LOGGER.log(Level.WARNING,"Error occured while fetching ",e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			JSONObject packageDetails = resourceObject.toJSONObject();
			String sharedBy = (String)uri.getParentIdentifier();
			// Each entry in appversions must carry an applinkname; these names drive both the
			// publish-access check and the app locks below.
			JSONArray appVersions = packageDetails.getJSONArray("appversions");
			List<String> appsSelectedForPublish = new ArrayList<>();
			for(int i = 0 ; i < appVersions.length(); i++) {
				JSONObject eachVersion = (JSONObject) appVersions.get(i);
				String prodAppLinkName = eachVersion.getString("applinkname");
				appsSelectedForPublish.add(prodAppLinkName);
			}
			String zuid = AppCreatorUtil.getLoginUserZuid();
			Long loginUserID=AppCreatorAuthUtil.getUserID(String.valueOf(zuid));
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
			EnvironmentsMeta envMeta = MMB.getEnvironments();
			// Publishing targets the environment the metadata reports as deployable, and its ID
			// scopes the per-app access check.
			Environment environment = envMeta.getDeployableEnvironment();
			Long environmentId = environment.getEnvironmnetID();
			// An account admin may publish any app; anyone else needs publish access to every
			// selected app in that environment, not just some of them.
			boolean isOperationPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) ||
					EnvironmentPermissionUtil.has_Publish_Access_For_All_Of_The_Apps_For_Environment(appsSelectedForPublish, loginUserID, environmentId);
			if(!isOperationPermitted) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			// Checks run in order, publish status first and then lock status against
			// LOCKED_BY_CURR_USER, before the environment is locked; the environment lock and the
			// app edit-mode TTL set next use the same 10800 value, with the selected apps mapped
			// from production link names to their dev app IDs.
			EnvironmentLockAPI.getInstance(zuid, scopeId, environment).
			validatePublishStatus(false).validateLockStatus(EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER).blindlyLockEnvironment(10800);
			//Blindly locking the apps selected for Publish
			EnvironmentLockAPI.updateAppEditModeTTL(scopeId,EnvironmentUtil.getDevAppIdsFromProdAppLinkNames(appsSelectedForPublish),Long.valueOf(zuid),10800,true);
			// maillist must be present as a JSON array; its addresses are gathered into a Set, so
			// a repeated address is kept once.
			JSONArray mailArrayList = (JSONArray)packageDetails.get("maillist");
			Set<String> mailList = ADLMLogUtil.getEmailIDs(mailArrayList, false);
			SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
			// sharedBy comes from the URI's parent identifier, not from the request body.
			boolean isSuccess = sandboxBean.publishToStage(sharedBy, packageDetails, mailList);
			if(!isSuccess) {
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			}
			// On success the caller receives only a status of scheduled, not the package contents.
			JSONObject resultJSON = new JSONObject().put("status", "scheduled");
			ResourceObject resObj = new DefaultResourceObject(resultJSON);
			WriteResourceObject writeResObj = new WriteResourceObject(uri);
			writeResObj.setResourceObject(resObj);
			return writeResObj;
		} catch (ICRESTException ex) {
			// ICRESTExceptions raised above, such as UNAUTHORIZED, are rethrown without logging;
			// only unexpected exceptions are logged here.
			throw ex;
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE,"Error Occured",ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Builds one resource per entry in the packagesArray returned by
	 * PackageUtil.getVersionHistory, passing page, page size, app filter, type filter and search
	 * text straight through.
	 */
	private List<ResourceObject> fetchVersionHistory(ICRESTUri restURI) throws Exception{
		int currentPageNo = restURI.getPage();
		int perPageCnt = restURI.getPerPage();
		String searchPackName=restURI.getSearchValue();
		String sfilterApps = restURI.filter("filter_app");
		List<String> filterApps = null;
		// filter_app is split on commas into a list of apps; when the filter is absent filterApps
		// stays null.
		if(sfilterApps != null) {
			filterApps = Arrays.asList(sfilterApps.split(","));
		}
		String filterType = restURI.filter("filter_type");
		List<ResourceObject> resultObjList = new ArrayList<>();
		JSONObject vhObject = PackageUtil.getVersionHistory(currentPageNo, perPageCnt, filterApps, filterType, searchPackName);
		JSONArray vhArray = vhObject.getJSONArray("packagesArray");
		if(vhArray != null) {
			for(int i = 0;i<vhArray.length();i++) {
				ResourceObject envObj = new DefaultResourceObject(vhArray.getJSONObject(i));
				resultObjList.add(envObj);
			}
		}
		// total_count covers all matches, not just this page, and is reported to the client as the
		// total.
		int total_count = vhObject.getInt("total_count");
		restURI.getRESTRepresentation().setTotalCount(total_count);
		// hasMore is set when matches remain past this page: with page 2 and 10 per page, a total
		// of 25 exceeds 20 so hasMore is true, while a total of 20 leaves it unset.
		if(total_count > currentPageNo*perPageCnt){
			restURI.getRESTRepresentation().setHasMore(true);
		}
		return resultObjList;
	}

}
