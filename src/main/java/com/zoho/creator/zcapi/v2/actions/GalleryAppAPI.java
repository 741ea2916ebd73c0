/*
 * Installs an application from the gallery into the requesting account and reports the progress of
 * that installation. add and get both validate the app unique name, then confirm the current user
 * may create applications in the account, before fetching account-specific installation details.
 * The account is identified by getSharedBy (a numeric id string) and getSharedByDisp (its display
 * name). add additionally enforces the account's app limit and calls PackageUtil to install. get
 * asks PackageUtil whether the package is installed and turns the answer into an "in-progress" or
 * "completed" status.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.ApiConstants;

import java.util.logging.Level;

import org.json.JSONObject;

public class GalleryAppAPI extends ApiExecutor {

	/**
	 * Display name of the account admin (the "shared by" user), from the request's base context.
	 */
	public String getSharedByDisp() {
		return getBaseContext().getSharedByDisp();
	}

    /**
     * Any name not accepted by GalleryApp.isValidAppUniqueName is reported as NO_SUCH_GALLERY_APP,
     * before any permission or installation work is done.
     */
    private void checkIsValidAppUniqueName(String appUniqueName) throws APIV2Exception {
        if (!ApiConstants.GalleryAppConstants.GalleryApp.isValidAppUniqueName(appUniqueName)) {
            throw new APIV2Exception(ApiV2ErrorCodes.NO_SUCH_GALLERY_APP);
        }
    }

    private void checkForAppCreationPermission() throws Exception {
        CreatorUser user = CreatorIAMUtil.getCurrentUser();
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
        // Both checks must pass: the account bean's check by the user's primary email and the
        // ZohoOne check by the user's zuid and the account id, which getSharedBy must supply as a
        // numeric string.
        boolean isCreateAppPermitted = zohoCreatorBean.isCreateAppPermitted(user.getPrimaryEmail()) && ZohoOneCreatorUtil.canCreateCreatorApplication(user.getZuid(), Long.parseLong(getSharedBy()));
        if (!isCreateAppPermitted) {
            throw new APIV2Exception(ApiV2ErrorCodes.NO_APP_CREATION_PERMISSION);
        }
    }

    private JSONObject getInstallationDetails(String appUniqueName) throws Exception{
        JSONObject installationDetails = DashboardUtil.InstallationDetails.getAccSpecificDetails(appUniqueName, request.getLocale(), getSharedByDisp());
        // An "errorMessage" key signals failure; the plain Exception thrown here is caught by the
        // try blocks in add and get and becomes APP_INSTALLATION_ERROR or APP_IS_INSTALLED_ERROR
        // respectively.
        if (installationDetails.has("errorMessage")) {
            logger.log(Level.SEVERE, "Error while getting installation details :: {0}", new Object[] { installationDetails.getString("errorMessage") });
            throw new Exception();
        }
        return installationDetails;
    }

    @Override
    public JSONObject add(ApiRequestParser reqProcessor) throws Exception {

        JSONObject data = (JSONObject) reqProcessor.getData();
        String appUniqueName = data.getString("app_unique_name");

        checkIsValidAppUniqueName(appUniqueName);
        checkForAppCreationPermission();

        // isAppLimitReached returns something with isEmpty(); a non-empty result is treated as the
        // limit being reached.
        boolean isAppLimitReached = !DashboardApiUtil.isAppLimitReached(request, getSharedBy(), false).isEmpty();
        if (isAppLimitReached) {
            throw new APIV2Exception(ApiV2ErrorCodes.APP_LIMIT_ERR);
        }

        JSONObject appInstallResultObj;
        // Fetching installation details runs inside this try, so a failure there is logged and
        // reported the same way as a failed install.
        try {
            appInstallResultObj = PackageUtil.installGalleryApp(appUniqueName, getSharedByDisp(), getInstallationDetails(appUniqueName));
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error while installing gallery application.", e);
            throw new APIV2Exception(ApiV2ErrorCodes.APP_INSTALLATION_ERROR);
        }

        JSONObject responseObj = new JSONObject();
        // A result without a "status" key counts as a failure just like a status other than
        // "success".
        if (! (appInstallResultObj.has("status") && "success".equals(appInstallResultObj.getString("status")) ) ) {
            throw new APIV2Exception(ApiV2ErrorCodes.APP_INSTALLATION_ERROR);
        }
        responseObj.put("code", 3000);
        responseObj.put("status", "success");
        return responseObj;
    }

    @Override
    public JSONObject update(ApiRequestParser apiRequestProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject delete(ApiRequestParser apiRequestProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject get(ApiRequestParser apiRequestProcessor) throws Exception {

        // Unlike add, the name comes from a query parameter rather than the request body.
        String appUniqueName = request.getParameter("app_unique_name");
        checkIsValidAppUniqueName(appUniqueName);
        checkForAppCreationPermission();

        JSONObject appIsInstalledResultObj;
        try {
            appIsInstalledResultObj = PackageUtil.isAppInstalled(getSharedByDisp(), getInstallationDetails(appUniqueName));
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error while checking if gallery application is installed.", e);
            throw new APIV2Exception(ApiV2ErrorCodes.APP_IS_INSTALLED_ERROR);
        }

        JSONObject responseObj = new JSONObject();
        // A result carrying both "isPackageInstalled" and "isError" describes an installation not
        // yet finished: isError true gives GALLERY_APP_NOT_INSTALLED, false gives "in-progress";
        // the isPackageInstalled value itself is not read.
        if (appIsInstalledResultObj.has("isPackageInstalled") && appIsInstalledResultObj.has("isError")) {
            if (appIsInstalledResultObj.getBoolean("isError")) {
                throw new APIV2Exception(ApiV2ErrorCodes.GALLERY_APP_NOT_INSTALLED);
            }
            responseObj.put("code", 3000);
            JSONObject resultObj = new JSONObject();
            resultObj.put("app_installation_status", "in-progress");
            responseObj.put("result", resultObj);
        } else if (appIsInstalledResultObj.has("appUrl")) {
            // split on single slashes only, so the scheme's "//" stays intact
            String[] appUrl = appIsInstalledResultObj.getString("appUrl").split("(?<!/)/(?!/)");
            responseObj.put("code", 3000);
            JSONObject resultObj = new JSONObject();
            resultObj.put("app_installation_status", "completed");
            resultObj.put("app_link_name", appUrl[appUrl.length-1]);
            responseObj.put("result", resultObj);
        } else {
            // A result with neither the in-progress keys nor "appUrl" is reported as a failed
            // installation check.
            throw new APIV2Exception(ApiV2ErrorCodes.APP_IS_INSTALLED_ERROR);
        }
        return responseObj;
    }

    @Override
    public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
        return null;
    }
}
