/*
 * Serves the API calls that install an app into an account and that report install progress. add
 * reads install_type from the request body and dispatches to one of three paths: a gallery install
 * through a local data service on premise, a gallery install through PackageUtil in the cloud, or
 * a marketplace install that builds an AppInstallBean for a CustomAppBean. get either reports
 * marketplace app versions for a list of client scopes or checks a gallery app's install status.
 * Failures from the helpers are logged and turned into APIV2Exception codes, so callers only see
 * API error codes.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.creator.api.marketplace.galleryapp.GalleryAppInstallationException;
import com.zoho.creator.api.marketplace.galleryapp.GalleryAppUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.customapps.bean.AppInstallBean;
import com.zoho.creator.customapps.bean.CustomAppBean;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.devzone.util.DevZoneUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.ApiConstants;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.util.IntegrationServiceAgentTypeHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AppInstallAPI extends ApiExecutor {
  
  /**
   * Guard used by both the gallery install and the gallery status check, so an unknown name fails
   * with NO_SUCH_GALLERY_APP before any installation work starts.
   */
  private void checkIsValidAppUniqueName(String appUniqueName) throws APIV2Exception {
    if (! ApiConstants.GalleryAppConstants.GalleryApp.isValidAppUniqueName(appUniqueName)) {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_SUCH_GALLERY_APP);
    }
  }

  /**
   * Returns the installed app's link name only on premise; the cloud path returns null, which add
   * treats as "install submitted" and answers without a result object.
   */
  private String installGalleryApp (String appUniqueName) throws Exception {
    checkIsValidAppUniqueName(appUniqueName);
    if (ZohoCreatorUtil.IS_ONPREMISE) {
      // On premise the login user's own ZUID both gates creation and is passed on as the
      // installing user.
      long loginZUID = CreatorIAMUtil.getCurrentZuid();
      if (! GalleryAppUtil.isLoginUserAllowedToCreateC5App(loginZUID)) {
        throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_APP_CREATION_PERMISSION);
      }
      return installOPGalleryApp(appUniqueName, loginZUID);
    }
    else {
      installCloudGalleryApp(appUniqueName);
      return null;
    }
  }

  private void installCloudGalleryApp(String appUniqueName) throws APIV2Exception {
    JSONObject appInstallResultObj;
    try {
      // getInstallationDetails runs inside this try, so its bare Exception is also turned into
      // APP_INSTALLATION_ERROR here.
      appInstallResultObj = PackageUtil.installGalleryApp(appUniqueName, getSharedByDisp(), getInstallationDetails(appUniqueName));
    }
    catch (Exception e) {
      logger.log(Level.SEVERE, "Error while installing gallery application.", e);
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_INSTALLATION_ERROR);
    }
    logger.log(Level.INFO, "appInstallResultObj : {0}", new Object[]{appInstallResultObj});
    // optString yields an empty string when status is absent, so a result with no status counts as
    // a failed install just like any non-success value.
    if (! "success".equals(appInstallResultObj.optString("status"))) {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_INSTALLATION_ERROR);
    }
  }

  private String installOPGalleryApp (String appUniqueName, long loginZUID) throws APIV2Exception {
    try {
      String appUrl = GalleryAppUtil.installAppUsingDS(appUniqueName, loginZUID);
      return getAppLinkNameFromUrl(appUrl);
    }
    catch (GalleryAppInstallationException e) {
      logger.log(Level.SEVERE, "Exception ::: ", e);
      // Only the duplicate-name case gets its own error code; every other
      // GalleryAppInstallationException becomes the generic installation error.
      if (GalleryAppInstallationException.ErrorCase.APPNAME_ALREADY_EXIST.equals(e.getErrorCase())) {
        throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GALLERY_APP_ALREADY_EXISTS);
      }
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_INSTALLATION_ERROR);
    }
    catch (Exception e) {
      logger.log(Level.SEVERE, "Error while installing gallery application.", e);
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_INSTALLATION_ERROR);
    }
  }

  /**
   * Shared by the cloud install and the status check, and used by both as the description of the
   * app to install or look up.
   */
  private JSONObject getInstallationDetails(String appUniqueName) throws Exception {
    JSONObject installationDetails = DashboardUtil.InstallationDetails.getAccSpecificDetails(appUniqueName, request.getLocale(), getSharedByDisp());
    // The details call reports problems through an errorMessage key rather than an exception; the
    // message is logged and a bare Exception is thrown for the caller's catch block to map to an
    // API error code.
    if (installationDetails.has("errorMessage")) {
      logger.log(Level.SEVERE, "Error while getting installation details :: {0}", new Object[]{installationDetails.getString("errorMessage")});
      throw new Exception();
    }
    return installationDetails;
  }

  /**
   * Installs a marketplace app into the current account and returns the new app's id, looked up
   * from the installed link name under getSharedBy().
   */
  private Long installMarketPlaceApp (long devScopeId, String prodAppLinkName, Map<String, Object> handlerParams) throws Exception {
    boolean isAllowedAgentType = new IntegrationServiceAgentTypeHandler.InstallAppApi().hasInstallAppPermission;
    // Both the agent-type permission and public sharing on the developer scope named in the
    // request must hold; either failing gives NO_APP_CREATION_PERMISSION.
    if (!isAllowedAgentType || !DevZoneUtil.isPublicShareEnabled(String.valueOf(devScopeId))) {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_APP_CREATION_PERMISSION);
    }
    if (PlatformUtil.isC6DeveloperZoneAccount()) {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DEV_ZONE_APP_CREATION_RESTRICTED);
    }
    try {
      Long loginUserZUID = CreatorIAMUtil.getCurrentZuid();
      CustomAppBean clientCustomAppBean = CustomAppBeanUtil.getCustomAppBean(getSharedBy());
      // executeHandler is true exactly when handlerParams is non-null, that is, when the request
      // carried custom_details.
      AppInstallBean appInstallBean = new AppInstallBean.Builder()
          .devSpaceId(devScopeId)
          .prodAppLinkName(prodAppLinkName)
          .loginUserZUID(loginUserZUID)
          .executeHandler(handlerParams != null)
          .handlerParams(handlerParams)
          .build();
      String installedAppLinkName = clientCustomAppBean.installAppInClient(appInstallBean);
      return AppCreatorUtil.getAppId(installedAppLinkName, getSharedBy());
    }
    catch (Exception e) {
      logger.log(Level.SEVERE, "Error while installing marketplace application.", e);
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_INSTALLATION_ERROR);
    }
  }

  @Override
  public JSONObject add(ApiRequestParser reqProcessor) throws Exception 
  {
    // Permission and the app-count limit are checked before the body is read, so a request over
    // the limit fails with APP_LIMIT_ERR whatever its install_type.
    ApiUtil.checkForAppCreationPermission(getSharedBy(), true);
    if (AccountProfile.isLimitReached(Limit.APPS)) {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_LIMIT_ERR);
    }
    JSONObject dataObj = (JSONObject) reqProcessor.getData();
    JSONObject responseObj = new JSONObject();
    // getString throws if install_type is missing; any value other than the two cases falls to
    // default and yields APP_INSTALLATION_ERROR.
    switch (dataObj.getString("install_type")) {
      case "gallery_app":
        // The double-brace set lists the keys the request data must carry for this install type.
        ApiUtil.checkJsonObjHasKeys(dataObj, new HashSet<String>() {{ add("app_unique_name"); }});
        String appLinkName = installGalleryApp(dataObj.getString("app_unique_name"));
        // A non-blank link name only comes from the on-premise path; the response is then returned
        // at once with result and code 3000 and no status field.
        if (StringUtils.isNotBlank(appLinkName)) {
          JSONObject responseResult = new JSONObject();
          responseResult.put("app_link_name", appLinkName);
          responseResult.put("app_installation_status", "completed");
          responseObj.put("result", responseResult);
          responseObj.put("code", 3000);
          return responseObj;
        }
        break;
      case "marketplace_app": 
        ApiUtil.checkJsonObjHasKeys(dataObj, new HashSet<String>() {{ add("dev_scope_id"); add("app_link_name"); }});
        // For a C6 developer zone account the roles swap: dev_scope_id names the client scope to
        // install into, and this account becomes the developer space; nothing is returned in data.
        if (PlatformUtil.isC6DeveloperZoneAccount()) {
          Map<String, Object> handlerParams = null;
          if (dataObj.has("custom_details")) {
            // toMap turns the nested custom_details object into plain maps and lists for the
            // install handler.
            handlerParams = dataObj.getJSONObject("custom_details").toMap();
          }
          createMarketPlaceApp(dataObj.getLong("dev_scope_id"), dataObj.getString("app_link_name"), handlerParams);
          break;
        }
        Map<String, Object> handlerParams = null;
        if (dataObj.has("custom_details")) {
          handlerParams = dataObj.getJSONObject("custom_details").toMap();
        }
        Long applicationId = installMarketPlaceApp(dataObj.getLong("dev_scope_id"), dataObj.getString("app_link_name"), handlerParams);
        JSONObject dataJson = new JSONObject();
        dataJson.put("application_id", applicationId);
        responseObj.put("data", dataJson);
        break;
      default:
        throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_INSTALLATION_ERROR);
    }
    // Reached by the cloud gallery path and both marketplace paths; only the non-C6 marketplace
    // path also adds data.application_id.
    responseObj.put("code", 3000);
    responseObj.put("status", "success");
    return responseObj;
  }
  
  /**
   * Installs the developer account's app into a client scope on that client's behalf, using the
   * client's super admin as the installing user.
   */
  private void createMarketPlaceApp(long clientScopeId, String prodAppLinkName, Map<String, Object> handlerParams) throws Exception {
    boolean isAllowedAgentType = new IntegrationServiceAgentTypeHandler.InstallAppApi().hasInstallAppPermission;
    // Unlike installMarketPlaceApp, public sharing is checked on the current account, which acts
    // as the developer here.
    if (!isAllowedAgentType || !DevZoneUtil.isPublicShareEnabled(getSharedBy())) {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_APP_CREATION_PERMISSION);
    }
    // The client must survive the marketplace-installed-clients filter; an empty result means it
    // does not and the install is refused.
    if (MarketplaceAppsUtil.filterMarketplaceAppInstalledClients(List.of(clientScopeId)).isEmpty()) {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_APP_CREATION_PERMISSION);
    }
    try {
      // The super admin ZUID is read through MangoBean keyed by the client scope id as a string,
      // then cast to Long.
      Long superAdminZuid = (Long) MangoBean.newBiter(""+clientScopeId).sourBite(() -> ZCAccountUsers.getInstance().getSuperAdminZuid());
      CustomAppBean clientCustomAppBean = CustomAppBeanUtil.getCustomAppBean("" + clientScopeId);
      AppInstallBean appInstallBean = new AppInstallBean.Builder()
            .devSpaceId(Long.parseLong(getSharedBy()))
            .prodAppLinkName(prodAppLinkName)
            .loginUserZUID(superAdminZuid)
            .executeHandler(handlerParams != null)
            .handlerParams(handlerParams)
            .addAppProperty(1651, String.valueOf(true))
            .build();
        clientCustomAppBean.installAppInClient(appInstallBean);
    } catch (Exception e) {
      logger.log(Level.SEVERE, "Error while installing marketplace application.", e);
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_INSTALLATION_ERROR);
    }
  }
  
  /**
   * update, delete, options and head all return null; only add and get do work in this class.
   */
  @Override
  public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
    return null;
  }
  
  @Override
  public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
    return null;
  }
  
  @Override
  public JSONObject get(ApiRequestParser reqProcessor) throws Exception 
  {
    // A missing apiType attribute is treated as an empty string, so the request falls through to
    // the gallery status check.
    String apiType = request.getAttribute("apiType") != null ? request.getAttribute("apiType").toString() : "";
    if (apiType.equals("status")) {
      String scopeIds = request.getParameter("scope_ids");
      // Assumes the appLinkName attribute is set; calling toString on a missing one throws
      // NullPointerException.
      String appLinkName = request.getAttribute("appLinkName").toString();
      long productionAppId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
      // Versions are read against the development copy of the named production app.
      long developmentAppId = EnvironmentUtil.getDevelopmentAppID(productionAppId);
      // The parameter is trimmed and split on commas with surrounding spaces, so " 1, 2 ,3" gives
      // [1, 2, 3]; a non-numeric entry throws NumberFormatException, and an absent parameter gives
      // an empty list.
      List<Long> scopeIdList = scopeIds != null ? Arrays.stream(scopeIds.trim().split("\\s*,\\s*")).map(Long::parseLong).collect(Collectors.toList()) : new ArrayList<>();
      JSONObject responseJson = new JSONObject();
      List<JSONObject> statusJson = MarketplaceAppsUtil.getVersionForClients(developmentAppId, scopeIdList);
      responseJson.put("data", statusJson);
      return responseJson;
    }
    String appUniqueName = request.getParameter("app_unique_name");
    // Validation and the permission check run before installation details are fetched, matching
    // add's gallery path.
    checkIsValidAppUniqueName(appUniqueName);
    ApiUtil.checkForAppCreationPermission(getSharedBy(), true);
    JSONObject appIsInstalledResultObj;
    try {
      appIsInstalledResultObj = PackageUtil.isAppInstalled(getSharedByDisp(), getInstallationDetails(appUniqueName));
    }
    catch (Exception e) {
      logger.log(Level.SEVERE, "Error while checking if gallery application is installed.", e);
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_IS_INSTALLED_ERROR);
    }
    logger.log(Level.INFO, "appIsInstalledResultObj : {0}", new Object[]{appIsInstalledResultObj});
    JSONObject responseResult = new JSONObject();
    // Branch order matters: an error flag wins, then a present appUrl means completed even if
    // patchStatus or isPackageInstalled are also present.
    if (appIsInstalledResultObj.optBoolean("isError")) {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GALLERY_APP_NOT_INSTALLED);
    }
    else if (appIsInstalledResultObj.has("appUrl")) {
      responseResult.put("app_installation_status", "completed");
      responseResult.put("app_link_name", getAppLinkNameFromUrl(appIsInstalledResultObj.getString("appUrl")));
    }
    else if (appIsInstalledResultObj.has("patchStatus") && appIsInstalledResultObj.isNull("patchStatus")) {
      responseResult.put("app_installation_status", "not-found");
    }
    else if (appIsInstalledResultObj.has("isPackageInstalled") && !appIsInstalledResultObj.getBoolean("isPackageInstalled")) {
      responseResult.put("app_installation_status", "in-progress");
    }
    else {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_IS_INSTALLED_ERROR);
    }
    JSONObject responseObj = new JSONObject();
    responseObj.put("code", 3000);
    responseObj.put("result", responseResult);
    return responseObj;
  }

  // Splits on single slashes only, so a "//" (e.g. after the scheme) is not a split point
  private String getAppLinkNameFromUrl(String appUrl) {
    String[] appUrlArr = appUrl.split("(?<!/)/(?!/)");
    return appUrlArr[appUrlArr.length-1];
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
