/*
 * Decides whether Stratus file download requests may proceed and returns an AuthorizationResult of
 * ALLOW or DENY. isDownloadAuthorised parses the extra params string into a JSONObject and
 * resolves the environment-specific app link name. It then dispatches on the "module" value to the
 * form, report, page or bulk-form check. The form, report and page checks write login and scope
 * keys into that same JSONObject before handing it to the live-action authorisers. Separate
 * account-level checks cover connector logos, account media and AI model images, and isFieldFile
 * confirms that a file key belongs to a field's AR models. The public checks log the failures they
 * catch and answer DENY.
 */
package com.zoho.creator.stratus;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.file.stratus.restapi.request.RESTAPIRequest;
import com.zoho.commons.file.stratus.restapi.request.ZServicePrincipalRESTAPIRequest;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.live.action.FileFormAuthorization;
import com.zoho.creator.live.action.FilePageAuthorization;
import com.zoho.creator.live.action.FileReportAuthorization;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.zos.sdk.application.rest.AuthorizationResult;
import com.zoho.zos.sdk.application.rest.ResultType;
import com.zoho.zos.sdk.application.rest.principal.PrincipalType;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class StratusAuthorization {
  private static final Logger LOGGER = Logger.getLogger(StratusAuthorization.class.getName());

  /**
   * Keys and module values read from the params JSON: MODULE is the key whose value selects the
   * branch in isDownloadAuthorised, and ENVIRONMENT is the key checkappLinkName looks for.
   */
  public static final String MODULE = "module";
  public static final String FORMS = "forms";
  public static final String REPORTS = "reports";
  public static final String PAGES = "pages";
  public static final String DASHBOARD = "dashboard";
  public static final String ENVIRONMENT = "environment";
  public static final String BULK_FORM_READ = "bulk_form_read";

    /**
     * Entry point for module-scoped downloads. Any exception is logged and answered with DENY,
     * including a null params that fails at isBlank and a missing required key in a branch.
     */
    public static AuthorizationResult isDownloadAuthorised(RESTAPIRequest request, CreatorUser user,
            String params) {
    try {
      // A blank string becomes an empty object, and validateJsonParam also returns an empty object
      // for unparseable input, so both reach the no-module DENY below.
      JSONObject paramsJson = params.isBlank() ? new JSONObject() : validateJsonParam(params);
      if(paramsJson.has(MODULE)) {
        // Must run before the branch authorisers so that each of them reads the
        // environment-specific applinkname.
        checkappLinkName(paramsJson);
        String module = paramsJson.getString(MODULE);
        switch (module) {
          case FORMS -> {
            return AuthorizationResult.builder()
                            .withResultType(authoriseForms(user, paramsJson) ? ResultType.ALLOW : ResultType.DENY).build();
          }
          case REPORTS -> {
            return authoriseReports(request, user, paramsJson);
          }
          case PAGES -> {
            return AuthorizationResult.builder()
                            .withResultType(authorisePages(user, paramsJson) ? ResultType.ALLOW : ResultType.DENY).build();
          }
          // No principal type is passed, so authoriseBulkFormRead takes the zuid and email from
          // user.
          case BULK_FORM_READ -> {
            return  authoriseBulkFormRead(user, paramsJson, null);
          }
          // Dashboard downloads get the same outright DENY as an unknown module.
          case DASHBOARD -> {
            return AuthorizationResult.builder().withResultType(ResultType.DENY).build();
          }
          default -> {
            return AuthorizationResult.builder().withResultType(ResultType.DENY).build();
          }
        }
      } else {
        return AuthorizationResult.builder().withResultType(ResultType.DENY).build();
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception while authroising download ::: " + e.getMessage(), e);
      return AuthorizationResult.builder().withResultType(ResultType.DENY).build();
    }
  }

  /**
   * Resolves the login identity: for a Z_SERVICE principal it comes from loginZuid and
   * loginEmailid in params, and that user is also made the current IAM user; otherwise it comes
   * from user.
   */
  private static AuthorizationResult authoriseBulkFormRead(CreatorUser user, JSONObject params,
          PrincipalType principalType) {
    Long zuId           = null;
    String loginEmailID = null;
    if(principalType == PrincipalType.Z_SERVICE) {
      zuId = params.getLong("loginZuid");
      loginEmailID = params.getString("loginEmailid");

      CreatorUser clientUser = CreatorIAMUtil.getUserByZuid(zuId);
      CreatorIAMUtil.setCurrentUser(clientUser);
    } else {
      zuId = user.getZuid();
      loginEmailID = user.getPrimaryEmail();
    }

    LOGGER.log(Level.INFO, "STRATUS :: authoriseBulkFormRead - params :: {0}", new Object[]{params});

    boolean isAuthorized = true;

    if(isAuthorized) {
      return AuthorizationResult.builder().withResultType(ResultType.ALLOW).build();
    }
    return AuthorizationResult.builder().withResultType(ResultType.DENY).build();
  }

  /**
   * True when fileKey is a thumbnail, model or marker file of an AR model offered by the field that
   * params name ("base.field" for a field reached through a lookup).
   */
  public static boolean isFieldFile(String params, String fileKey) throws Exception {
    // If params could not be parsed, the object is empty and the getString calls below throw
    // JSONException.
    JSONObject paramsJson = validateJsonParam(params);
    checkappLinkName(paramsJson);
    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(paramsJson.getString("applinkname"));
    // formlinkname takes precedence; without it the view's base form is used, so one of the two
    // keys must be present.
    ZCForm form = paramsJson.has("formlinkname") ? app.getForm(paramsJson.getString("formlinkname"))
        : app.getView(paramsJson.getString("viewlinkname")).getBaseForm();
    // Example: "order.model" finds field order in the form, then field model in the form that
    // order references; any segments after the second are ignored.
    String[] fieldNames = paramsJson.getString("fieldlinkname").split("\\.");
    ZCFormField field = form.getFormField(fieldNames[0]);
    if (fieldNames.length > 1) {
      field = field.getRefForm().getFormField(fieldNames[1]);
    }
    // Each AR set meta object carries an ar_models array; the first set whose model file keys
    // contain fileKey returns true.
    for (Object arSet : ARUtil.getARFieldMeta(field)) {
      if (ARUtil.getFileKeysFromModelArray(((JSONObject) arSet).getJSONArray("ar_models")).contains(fileKey)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Rewrites applinkname in place with the environment's link name when environment is present,
   * and applinkname must then exist or getString throws. Callers depend on this mutation, since
   * nothing is returned.
   */
  private static void checkappLinkName(JSONObject json) throws Exception {
    if (json.has(ENVIRONMENT)) {
      String environmentName = json.getString(ENVIRONMENT);
      json.put("applinkname",
          EnvironmentUtil.getEnvironmentAppLinkName(json.getString("applinkname"), environmentName));
    }
  }

  /**
   * The identity comes from loginZuid and loginEmailid in params when the request is a
   * ZServicePrincipalRESTAPIRequest, and that user also becomes the current IAM user. A null
   * request takes the creatorUser path.
   */
  private static AuthorizationResult authoriseReports(RESTAPIRequest restapiRequest,CreatorUser creatorUser,JSONObject params) throws Exception{
    Long zuId = null;
    String loginEmailID = null;
    if(restapiRequest instanceof ZServicePrincipalRESTAPIRequest) {
      zuId = params.getLong("loginZuid");
      loginEmailID = params.getString("loginEmailid");

      CreatorUser clientUser = CreatorIAMUtil.getUserByZuid(zuId);
      CreatorIAMUtil.setCurrentUser(clientUser);
    } else {
      zuId = creatorUser.getZuid();
      loginEmailID = creatorUser.getPrimaryEmail();
    }
    HttpServletRequest currentRequest = SecurityUtil.getCurrentRequest();

    // optString returns "" when scopename is absent, so sharedBy is then required; it is copied
    // back so that FileReportAuthorization reads a single key.
    String scopeName = params.optString("scopename");
    if(scopeName.equals("")) {
      scopeName = params.getString("sharedBy");
      params.put("scopename",scopeName);
    }

    // isOrg is taken from the space that owns scopeName, not from the login user as in
    // authoriseForms and authorisePages. It is stored both on the servlet request and in params.
    ZCUsers zcUsers = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(SpaceUtil.getZidFromScreenName(scopeName));

    currentRequest.setAttribute("isOrg", zcUsers.getIsOrg());
    params.put("isOrg", zcUsers.getIsOrg());

    // scopeId here comes from AuthUtil.getScopeId, whereas the form and page checks use the zuid
    // resolved from the screen name.
    Long scopeId = AuthUtil.getScopeId(scopeName);

    // These puts overwrite any caller-supplied values, so the authoriser sees the resolved
    // identity; isPortal is normalised to a boolean that is false when the key is absent.
    params.put("scopeId",scopeId);
    params.put("loginZuid",zuId);
    params.put("loginuserid",AppCreatorAuthUtil.getUserID(""+zuId));
    params.put("loginEmailid",loginEmailID);
    params.put("isPortal",params.optBoolean("isPortal"));

    LOGGER.log(Level.INFO, "STRATUS :: authoriseReports - user :: zuId:{0}, scopeName:{1}, scopeId:{2}, loginZuid:{3}, loginUserId:{4}, loginEmailId:{5}",
            new Object[]{zuId, scopeName, AppCreatorUtil.getZuidFromScreenName(scopeName), zuId, AppCreatorAuthUtil.getUserID("" + zuId), loginEmailID});

    // Logs every param at INFO, including the resolved identity keys.
    Iterator<String> paramsKeys = params.keys();
    while (paramsKeys.hasNext()) {
      String paramsKey = paramsKeys.next();
      LOGGER.log(Level.INFO, "STRATUS :: authoriseReports - params :: {0} = {1}\n", new Object[]{paramsKey, params.get(paramsKey)});
    }

    FileReportAuthorization fileReportAuthorization = new FileReportAuthorization(null, params, false, false);
    boolean isAuthorized = fileReportAuthorization.authorize();

    if(isAuthorized) {
      // A non-empty filepath makes the allowed response an attachment, with headers from
      // getReportsFileCustomHeaders and a private cache lifetime of 86400 seconds (one day). Both
      // ALLOW results permit the resource domain.
      if (!params.optString("filepath").isEmpty()){
        return AuthorizationResult.builder().withCustomHeaders(getReportsFileCustomHeaders(params.getString("filepath")))
                .withCacheControl("private,max-age=" + 86400).withResultType(ResultType.ALLOW).allowResourceDomain(true).build();
      }
      return AuthorizationResult.builder().withResultType(ResultType.ALLOW).allowResourceDomain(true).build();
    }
    return AuthorizationResult.builder().withResultType(ResultType.DENY).build();
  }

  /**
   * Fills the scope and login keys from sharedBy and creatorUser, overwriting any caller values,
   * then asks FileFormAuthorization. sharedBy is required: getString throws without it, and
   * isDownloadAuthorised turns that into DENY.
   */
  private static boolean authoriseForms(CreatorUser creatorUser, JSONObject params) throws Exception{
    Long zuId = creatorUser.getZuid();
    String scopeName = params.getString("sharedBy");
    params.put("scopename", scopeName);
    params.put("scopeId", AppCreatorUtil.getZuidFromScreenName(scopeName));
    params.put("loginZuid", zuId);
    params.put("loginuserid", AppCreatorAuthUtil.getUserID("" + zuId));
    params.put("loginEmailid", creatorUser.getPrimaryEmail());
    params.put("isOrg", creatorUser.isOrgUser());
    FileFormAuthorization fileFormAuthorization = new FileFormAuthorization(params);
    boolean isAuthorised = fileFormAuthorization.isAuthorize();
    // Only denials are logged, at SEVERE, with the values just put into params.
    if (!isAuthorised) {
      LOGGER.log(
          Level.SEVERE,
          "STRATUS :: form authorization params  LOGIN_ZUID :: {0}, SCOPENAME :: {1}, SCOPEID :: {2}, LOGIN_USERID :: {3}, LOGIN_EMAILID :: {4}, isOrg :: {5}",
          new Object[] { zuId, scopeName, AppCreatorUtil.getZuidFromScreenName(scopeName),
              AppCreatorAuthUtil.getUserID("" + zuId), creatorUser.getPrimaryEmail(),
              creatorUser.isOrgUser() });
    }
    return isAuthorised;
  }

  /**
   * Follows the same steps as authoriseForms, but the decision comes from FilePageAuthorization.
   */
  private static boolean authorisePages(CreatorUser creatorUser, JSONObject params) throws Exception{
    Long zuId = creatorUser.getZuid();
    String scopeName = params.getString("sharedBy");
    params.put("scopename", scopeName);
    params.put("scopeId", AppCreatorUtil.getZuidFromScreenName(scopeName));
    params.put("loginZuid", zuId);
    params.put("loginuserid", AppCreatorAuthUtil.getUserID("" + zuId));
    params.put("loginEmailid", creatorUser.getPrimaryEmail());
    params.put("isOrg", creatorUser.isOrgUser());
    FilePageAuthorization filePageAuthorization = new FilePageAuthorization(params);
    boolean isAuthorised = filePageAuthorization.isAuthorize();
    if (!isAuthorised) {
      LOGGER.log(
          Level.SEVERE,
          "STRATUS :: page authorization params  LOGIN_ZUID :: {0}, SCOPENAME :: {1}, SCOPEID :: {2}, LOGIN_USERID :: {3}, LOGIN_EMAILID :: {4}, isOrg :: {5}",
          new Object[] { zuId, scopeName, AppCreatorUtil.getZuidFromScreenName(scopeName),
              AppCreatorAuthUtil.getUserID("" + zuId), creatorUser.getPrimaryEmail(),
              creatorUser.isOrgUser() });
    }
    return isAuthorised;
  }

  /**
   * ALLOW when the user is active as an account user or as a customer. Only DataAccessException is
   * turned into DENY; other exceptions propagate.
   */
  public static AuthorizationResult isValidConnectorLogoDownloadRequest(CreatorUser creatorUser) {
    try {
      return AuthorizationResult.builder()
                                .withResultType(
                                    isActiveUserOrCustomer(creatorUser).booleanValue() ? ResultType.ALLOW : ResultType.DENY)
                                .build();
    } catch (DataAccessException dEx) {
      LOGGER.log(Level.SEVERE, "STRATUS :: CUSTOM CONNECTOR LOGO DOWNLOAD REQUEST ASSERTION FAILED : USER ZUID : {0}", creatorUser.getZuid());
      LOGGER.log(Level.SEVERE, "STRATUS :: CUSTOM CONNECTOR LOGO DOWNLOAD REQUEST ASSERTION FAILED : EXCEPTION TRACE : ", dEx);
      return AuthorizationResult.builder().withResultType(ResultType.DENY).build();
    }
  }

  /**
   * isCustomerActive is consulted only when isUserActive is false, through short-circuit
   * evaluation.
   */
  public static Boolean isActiveUserOrCustomer(CreatorUser creatorUser)
      throws DataAccessException {
    ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
    long zuid = creatorUser.getZuid();
    return accountUsers.isUserActive(zuid) || accountUsers.isCustomerActive(zuid);
  }

  /**
   * Unlike isActiveUserOrCustomer, an active customer alone does not pass.
   */
  public static Boolean isAccountUserActive(CreatorUser creatorUser)
      throws DataAccessException {
    return ZCAccountUsers.getInstance().isUserActive(creatorUser.getZuid());
  }

  /**
   * On the normal path allowResourceDomain(true) is set whether the result is ALLOW or DENY; the
   * DataAccessException path denies without it.
   */
  public static AuthorizationResult isValidAccountLevelMediaDownloadRequest(CreatorUser creatorUser) {
    try {
      return AuthorizationResult.builder()
                                .withResultType(
                                    isAccountUserActive(creatorUser).booleanValue() ? ResultType.ALLOW : ResultType.DENY)
                                .allowResourceDomain(true).build();
    } catch (DataAccessException dEx) {
      LOGGER.log(Level.SEVERE, "STRATUS :: ACCOUNT MEDIA DOWNLOAD REQUEST FAILED FOR USER : {0}", creatorUser.getZuid());
      LOGGER.log(Level.SEVERE, "STRATUS :: ACCOUNT MEDIA DOWNLOAD REQUEST FAILED : EXCEPTION TRACE : ", dEx);
      return AuthorizationResult.builder().withResultType(ResultType.DENY).build();
    }
  }

  /**
   * Checks if the request is a valid AI Model Image download request
   * 
   * @param creatorUser - CreatorUser object of the requesting user
   * @return AuthorizationResult - Returns AuthorizationResult with Success or Failure
   */
  public static AuthorizationResult isValidAIModelImageDownloadRequest(CreatorUser creatorUser) {
    // Starts false, so any exception caught below leaves the answer at DENY.
    boolean isAuthorised = false;
    try {
      String zuId = "" + creatorUser.getZuid();
      Long userID = AppCreatorAuthUtil.getUserID(zuId);
      ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
      // The role checks use the Creator user id looked up from the zuid, not the zuid itself.
      isAuthorised = zcAccountUsers.isSuperAdmin(userID) || zcAccountUsers.isAccountAdministrator(userID);
      if (!isAuthorised) {
        LOGGER.log(Level.SEVERE,
                "STRATUS :: page authorization params  LOGIN_ZUID :: {0}, LOGIN_USERID :: {1}, LOGIN_EMAILID :: {2}, isOrg :: {3}",
                new Object[]{zuId, AppCreatorAuthUtil.getUserID(zuId), creatorUser.getPrimaryEmail(), creatorUser.isOrgUser()});
      }
    } catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "STRATUS :: CUSTOM AI MODEL IMAGE DOWNLOAD REQUEST ASSERTION FAILED : USER ZUID : {0}",
              creatorUser.getZuid());
      LOGGER.log(Level.SEVERE, "STRATUS :: CUSTOM AI MODEL IMAGE DOWNLOAD REQUEST ASSERTION FAILED : EXCEPTION TRACE : ", ex);
    }
    return AuthorizationResult.builder()
            .withResultType(isAuthorised ? ResultType.ALLOW : ResultType.DENY).build();
  }

  /**
   * Tries the string as raw JSON first, so a value like {"module":"forms"} parses directly. On
   * failure it treats the string as URL-safe Base64 of URL-encoded JSON. A second failure yields
   * an empty object rather than an exception, so callers see missing keys instead.
   */
  private static JSONObject validateJsonParam(String params) {
    JSONObject paramsJson = null;
    try{
      paramsJson = new JSONObject(params);
    } catch (JSONException jsonException) {
      try {
        paramsJson = new JSONObject(URLDecoder.decode(new String(Base64.getUrlDecoder().decode(params)),
                StandardCharsets.UTF_8.name()));
      } catch (Exception exception) {
        paramsJson = new JSONObject();
      }
    }
    return paramsJson;
  }

  /**
   * Builds attachment headers for report files. The download name is the text after the first
   * underscore: "12_sales report.csv" becomes sales%20report.csv, because URLEncoder's + is
   * rewritten to %20 for the filename* form. Without an underscore, indexOf gives -1 and the whole
   * path is used. An encoding failure is logged and the headers already put are still returned.
   */
  private static Map<String, String> getReportsFileCustomHeaders(String filePath) {
    Map<String, String> customParams = new HashMap<String, String>();
    try {
      customParams.put("Access-Control-Expose-Headers", "Content-Disposition");
      customParams.put("X-Content-Type-Options", "nosniff");
      customParams.put("Access-Control-Allow-Credentials", "true");
      customParams.put("Content-Disposition", "attachment;filename*=UTF-8''" + URLEncoder.encode(filePath.substring(filePath.indexOf('_') + 1), StandardCharsets.UTF_8.name()).replace("+", "%20"));
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Stratus : Exception while setting custom Headers", e);
    }
    return customParams;
  }
}
