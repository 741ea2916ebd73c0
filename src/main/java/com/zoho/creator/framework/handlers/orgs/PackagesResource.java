/*
 * Handles package requests over REST: fetchAll and search list the package version history, fetch
 * returns one package's details, and create publishes selected apps to stage. The three read
 * methods all allow only account admins, admins of any app, or environment developers. fetchAll
 * and search both delegate to fetchVersionHistory, which reads paging, search and filter values
 * from the URI and passes them to PackageUtil. create checks the app list, checks publish rights
 * for the deployable environment, locks that environment, extends the apps' edit mode, and then
 * hands off to SandboxBean.publishToStage.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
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
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;
import com.zoho.creator.service.util.PlatformUtil;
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
     * Lists the version history page for users who pass the shared permission check.
     */
    @Override
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
        try {
            Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
            Boolean isAppAdminInAnyApp = ApplicationAdminProcessorImpl.getInstance().isApplicationAdminForAnyApp(loginUserID);
            // Any one of the three roles is enough, and the checks are made against the internal
            // user id resolved from the login zuid.
            boolean isPermitted = (EnvironmentPermissionUtil.is_Account_Admin(loginUserID)) || (isAppAdminInAnyApp) || (EnvironmentPermissionUtil.is_Environment_Developer(loginUserID));
            if (!isPermitted) {
              throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
            }
            return fetchVersionHistory(restURI);
          }
          catch (ICRESTException ex) {
            LOGGER.log(Level.SEVERE, "Error Occured", ex);
            throw ex;
          }
          catch (Exception e) 
          {
            LOGGER.log(Level.WARNING, "Exception ", e);
          throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    /**
     * Does the same work as fetchAll; the search text reaches PackageUtil because
     * fetchVersionHistory reads it from the URI.
     */
    @Override
	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
		
		try {
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			Boolean isAppAdminInAnyApp = ApplicationAdminProcessorImpl.getInstance().isApplicationAdminForAnyApp(loginUserID);
			boolean isPermitted = (EnvironmentPermissionUtil.is_Account_Admin(loginUserID)) || (isAppAdminInAnyApp) || (EnvironmentPermissionUtil.is_Environment_Developer(loginUserID));
			if (!isPermitted) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			return fetchVersionHistory(restURI);
		} catch (ICRESTException ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw ex;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Exception ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

    @Override
    public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
        try {
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			Boolean isAppAdminInAnyApp = ApplicationAdminProcessorImpl.getInstance().isApplicationAdminForAnyApp(loginUserID);
			boolean isPermitted = (EnvironmentPermissionUtil.is_Account_Admin(loginUserID)) || (isAppAdminInAnyApp) || (EnvironmentPermissionUtil.is_Environment_Developer(loginUserID));
			if (!isPermitted) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			// The identifier must be a numeric package id; non-numeric text fails in
			// Long.parseLong and is answered with GENERAL_ERROR.
			JSONObject packJson = PackageUtil.getPackageDetails(Long.parseLong(identifier));
			ResourceObject packObj = new DefaultResourceObject(packJson);
			return packObj;

		} catch (ICRESTException ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw ex;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Error occured while fetching ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
    }
    
    /**
     * Expects an appversions array whose entries each carry applinkname, and a maillist array. On
     * success it answers with status scheduled.
     */
    @Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			JSONObject packageDetails = resourceObject.toJSONObject();
			String sharedBy = String.valueOf(AppCreatorUtil.getZohoSpaceId());
			JSONArray appVersions = packageDetails.getJSONArray("appversions");
			List<String> appsSelectedForPublish = new ArrayList<String>();
			
			for (int i = 0; i < appVersions.length(); i++) {
				JSONObject eachVersion = (JSONObject) appVersions.get(i);
				String prodAppLinkName = eachVersion.getString("applinkname");
				appsSelectedForPublish.add(prodAppLinkName);
			}

			// This helper returns the error rather than throwing it, so a non-null result means
			// publishing is blocked.
			ICRESTException deploymentsExp = ZipInstallationUtil
					.checkIfStagePublishAllowedIfDeploymentAppPresent(appsSelectedForPublish);
			if (deploymentsExp != null) {
				throw deploymentsExp;
			}

			// Platform developer accounts may publish only one app at a time; for example, two
			// appversions entries end in GENERAL_ERROR.
			if (PlatformUtil.isPlatformDeveloperAccount(Long.valueOf(sharedBy)) && (appsSelectedForPublish.size() > 1)) {
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			}

			String zuid = AppCreatorUtil.getLoginUserZuid();
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(zuid));

			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
			EnvironmentsMeta envMeta = MMB.getEnvironments();
			// Publish rights are checked against the deployable environment's id.
			Environment environment = envMeta.getDeployableEnvironment();
			Long environmentId = environment.getEnvironmnetID();

			// Account admins pass outright; anyone else needs publish access on every selected app
			// in that environment.
			boolean isOperationPermitted = (EnvironmentPermissionUtil.is_Account_Admin(loginUserID)
					|| (EnvironmentPermissionUtil.has_Publish_Access_For_All_Of_The_Apps_For_Environment(
							appsSelectedForPublish, loginUserID, environmentId)));

			if (!isOperationPermitted) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}

			// The lock is validated and taken only after the permission checks pass, and before
			// edit-mode TTLs change or publishing starts.
			EnvironmentLockAPI.getInstance(zuid, scopeId, environment)
					.validate(false, EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER)
					.blindlyLockEnvironment(10800);
			// Dev app ids are derived from the production link names gathered above.
			EnvironmentLockAPI.updateAppEditModeTTL(scopeId,
					EnvironmentUtil.getDevAppIdsFromProdAppLinkNames(appsSelectedForPublish), Long.valueOf(zuid),
					10800, true);

			JSONArray mailArrayList = (JSONArray) packageDetails.get("maillist");
			Set<String> mailList = ADLMLogUtil.getEmailIDs(mailArrayList, false);

			SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
			boolean isSuccess = sandboxBean.publishToStage(sharedBy, packageDetails, mailList);

			// A false result from publishToStage is reported as GENERAL_ERROR.
			if (!isSuccess) {
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			}

			JSONObject resultJSON = new JSONObject().put("status", "scheduled");
			ResourceObject resObj = new DefaultResourceObject(resultJSON);
			WriteResourceObject writeResObj = new WriteResourceObject(uri);
			writeResObj.setResourceObject(resObj);
			return writeResObj;

		} catch (ICRESTException ex) {
			throw ex;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	/**
	 * Builds one page of version history and sets the total count and has-more flag on the
	 * response.
	 */
	private List<ResourceObject> fetchVersionHistory(ICRESTUri restURI) throws Exception {
		int currentPageNo = restURI.getPage();
        int perPageCnt = restURI.getPerPage();
        int startIndex = restURI.getStartIndex();
        String searchPackName = restURI.getSearchValue();
        String sfilterApps = restURI.filter("filter_app");
        List<String> filterApps = null;
        
        if(sfilterApps != null){
        	
        	// A comma-separated filter such as "a,b" becomes the list [a, b].
        	filterApps = Arrays.asList(sfilterApps.split(","));
        	
        }
        String filterType = restURI.filter("filter_type");
        String filterEnv = restURI.filter("filter_env");
	
        List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
        JSONObject vhObject = PackageUtil.getVersionHistory(startIndex,perPageCnt,filterApps,filterType,searchPackName);
        JSONArray vhArray = vhObject.getJSONArray("packagesArray");
        if(vhArray != null) {
  
          for(int i=0;i<vhArray.length();i++) {
            ResourceObject envObj = new DefaultResourceObject(vhArray.getJSONObject(i));
            resultObjList.add(envObj);
          }
        }


        // has-more is set only when more rows lie beyond this page; with total_count 25 and 10 per
        // page, page 2 sets it (25 > 20) and page 3 does not (25 > 30 is false).
        int total_count = vhObject.getInt("total_count");	
        restURI.getRESTRepresentation().setTotalCount(total_count);
        if(total_count>currentPageNo*perPageCnt)
          restURI.getRESTRepresentation().setHasMore(true);
        return resultObjList;
	}
}
