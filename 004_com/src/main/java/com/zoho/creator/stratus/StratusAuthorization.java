/*
 * Decides whether a user may download a file, and logs the details when the answer is no.
 * isDownloadAuthorised reads the "module" key from the request JSON and may rewrite "applinkname"
 * for an environment. It then hands off to a forms, reports or pages helper. Each helper writes
 * the caller's identity fields (scope name and id, login zuid, user id, email, org flag) into that
 * same params object, so params is changed in place. It then passes params to the matching
 * File*Authorization check. Two further checks judge connector logo and AI model image downloads
 * from the user's account record alone.
 */
package com.zoho.creator.stratus;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.live.action.FileFormAuthorization;
import com.zoho.creator.live.action.FilePageAuthorization;
import com.zoho.creator.live.action.FileReportAuthorization;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class StratusAuthorization {

  private static final Logger LOGGER = Logger.getLogger(StratusAuthorization.class.getName());

  /**
   * Key names and values read from the request JSON; FORMS, REPORTS and PAGES are the module
   * values that reach a real check, while DASHBOARD is refused outright.
   */
  public static final String MODULE = "module";
  public static final String FORMS = "forms";
  public static final String REPORTS = "reports";
  public static final String PAGES = "pages";
  public static final String DASHBOARD = "dashboard";
  public static final String ENVIRONMENT="environment";
  
  /**
   * Returns false when "module" is absent, when the module is not forms, reports or pages, and
   * when any step throws; the exception is logged, not rethrown. checkappLinkName runs before the
   * switch so every helper sees the environment-adjusted app link name.
   */
  public static boolean isDownloadAuthorised(CreatorUser user, JSONObject params) {

    try {

      if (!params.has(MODULE)) {
        return false;
      }
      checkappLinkName(params);
      String module = params.getString(MODULE);
      switch (module) {
        case FORMS:
          return authoriseForms(user, params);
        case REPORTS:
          return authoriseReports(user, params);
        case PAGES:
          return authorisePages(user, params);
        case DASHBOARD:
          return false;
        default:
          return false;
      }

    }catch(Exception e) {
      LOGGER.log(Level.SEVERE, "Exception while authroising download ::: " + e.getMessage(), e);
    }
    return false;
  }

	/**
	 * Acts only when an "environment" key is present; it then replaces "applinkname" with the
	 * value EnvironmentUtil derives from the current link name and that environment. If
	 * "applinkname" is missing, getString throws and isDownloadAuthorised returns false.
	 */
	private static void checkappLinkName(JSONObject json)
			throws Exception {

		if (json.has(ENVIRONMENT)) {
			String environmentName = json.getString(ENVIRONMENT);
			json.put("applinkname", EnvironmentUtil.getEnvironmentAppLinkName(json.getString("applinkname"),environmentName));
			
		}
	}
  
  /**
   * The scope id here comes from AuthUtil.getScopeId, while the forms and pages paths use
   * AppCreatorUtil.getZuidFromScreenName; the log line below prints the latter. A missing
   * "sharedBy" makes getString throw, which ends in a false result.
   */
  private static boolean authoriseReports(CreatorUser creatorUser, JSONObject params) throws Exception {
    Long zuId = creatorUser.getZUID();
 
    Long loginZuId = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
  
 
    String scopeName = params.getString("sharedBy");
    Long scopeId = AuthUtil.getScopeId(scopeName);
    // isPortal and isOnPremise default to false when absent. If either is true, the login user id
    // is the parsed login-user zuid; otherwise it is looked up from the user's zuid, so a normal
    // request uses the mapped user id.
    Boolean isPortal = params.has("isPortal")?params.getBoolean("isPortal"):false;
    Boolean isOnPremise = params.has("isOnPremise")?params.getBoolean("isOnPremise"):false;
  
  
    if(isPortal || isOnPremise) {
      loginZuId = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
    } else {
      loginZuId = AppCreatorAuthUtil.getUserID("" + zuId);
    }
	  	   
    	  
    	  
    // The report check reads identity from params, so these keys must be set before
    // FileReportAuthorization is built; they overwrite any values the request already carried.
    params.put("scopename", scopeName);
    params.put("scopeId", scopeId);
    params.put("loginZuid", zuId);
    params.put("loginuserid", loginZuId);
    params.put("loginEmailid", creatorUser.getPrimaryEmail());
    params.put("isPortal", isPortal);
    params.put("isOrg", creatorUser.getIsOrgUser());
    
    LOGGER.log(Level.INFO,"STRATUS :: authoriseReports - user :: zuId:{0}, scopeName:{1}, scopeId:{2}, loginZuid:{3}, loginUserId:{4}, loginEmailId:{5}",new Object[]{zuId,scopeName,AppCreatorUtil.getZuidFromScreenName(scopeName),zuId,AppCreatorAuthUtil.getUserID("" + zuId),creatorUser.getPrimaryEmail()});
    // Logs every key of params after the identity fields are added, so the full input handed to
    // the report check can be seen.
    Iterator<String> paramsKeys = params.keys();
    while(paramsKeys.hasNext()) {
      String paramsKey = paramsKeys.next();
      LOGGER.log(Level.INFO,"STRATUS :: authoriseReports - params :: {0} = {1}\n",new Object[]{paramsKey,params.get(paramsKey)});
    }
    
    FileReportAuthorization fileReportAuthorization =  new FileReportAuthorization(null, params, false, false);
    
    return fileReportAuthorization.authorize();
  }

  private static boolean authoriseForms(CreatorUser creatorUser, JSONObject params) throws Exception {
    Long zuId = creatorUser.getZUID();
    

    String scopeName = params.getString("sharedBy");


    // Overwrites any caller-supplied values for these keys, so the form check sees identity taken
    // from creatorUser rather than from the request.
    params.put("scopename", scopeName);
    params.put("scopeId", AppCreatorUtil.getZuidFromScreenName(scopeName));
    params.put("loginZuid", zuId);
    params.put("loginuserid", AppCreatorAuthUtil.getUserID("" + zuId));
    params.put("loginEmailid", creatorUser.getPrimaryEmail());
    params.put("isOrg", creatorUser.getIsOrgUser());
    
    FileFormAuthorization fileFormAuthorization = new FileFormAuthorization(params);
    boolean isAuthorised = fileFormAuthorization.isAuthorize();
    // Details are logged only on denial, and the scope id and user id are recomputed for the
    // message rather than read back from params.
    if(!isAuthorised) {
      LOGGER.log(Level.SEVERE,"STRATUS :: form authorization params  LOGIN_ZUID :: {0}, SCOPENAME :: {1}, SCOPEID :: {2}, LOGIN_USERID :: {3}, LOGIN_EMAILID :: {4}, isOrg :: {5}",new Object[]{zuId,scopeName,AppCreatorUtil.getZuidFromScreenName(scopeName),AppCreatorAuthUtil.getUserID("" + zuId),creatorUser.getPrimaryEmail(),creatorUser.getIsOrgUser()});
    }
    return isAuthorised;
  }

  /**
   * Prepares params exactly as authoriseForms does, but the result comes from
   * FilePageAuthorization.
   */
  private static boolean authorisePages(CreatorUser creatorUser, JSONObject params) throws Exception {
    Long zuId = creatorUser.getZUID();
    String scopeName = params.getString("sharedBy");
    params.put("scopename", scopeName);
    params.put("scopeId", AppCreatorUtil.getZuidFromScreenName(scopeName));
    params.put("loginZuid", zuId);
    params.put("loginuserid", AppCreatorAuthUtil.getUserID("" + zuId));
    params.put("loginEmailid", creatorUser.getPrimaryEmail());
    params.put("isOrg", creatorUser.getIsOrgUser());
    
    
    FilePageAuthorization filePageAuthorization = new FilePageAuthorization(params);
    boolean isAuthorised = filePageAuthorization.isAuthorize();
    if(!isAuthorised) {
      LOGGER.log(Level.SEVERE,"STRATUS :: page authorization params  LOGIN_ZUID :: {0}, SCOPENAME :: {1}, SCOPEID :: {2}, LOGIN_USERID :: {3}, LOGIN_EMAILID :: {4}, isOrg :: {5}",new Object[]{zuId,scopeName,AppCreatorUtil.getZuidFromScreenName(scopeName),AppCreatorAuthUtil.getUserID("" + zuId),creatorUser.getPrimaryEmail(),creatorUser.getIsOrgUser()});
    }
    return isAuthorised;
  }
  
  /**
   * Allows a logo download when the account users record marks this zuid active. A
   * DataAccessException is logged with the zuid and yields false; other exceptions are not caught
   * here.
   */
  public static boolean isValidConnectorLogoDownloadRequest(CreatorUser creatorUser) {

    try {
      return ZCAccountUsers.getInstance().isUserActive(Long.valueOf(creatorUser.getZUID()));
    } catch (DataAccessException dEx) {
       LOGGER.log(Level.SEVERE,"STRATUS :: CUSTOM CONNECTOR LOGO DOWNLOAD REQUEST ASSERTION FAILED : USER ZUID : {0}",Long.valueOf(creatorUser.getZUID()));
       LOGGER.log(Level.SEVERE,"STRATUS :: CUSTOM CONNECTOR LOGO DOWNLOAD REQUEST ASSERTION FAILED : EXCEPTION TRACE : ",dEx);
    }

    return false;
  }

  /**
   * Returns true only for a super admin or an account administrator, checked against the user id
   * mapped from the zuid. Any exception leaves isAuthorised false.
   */
  public static boolean isValidAIModelImageDownloadRequest(CreatorUser creatorUser) {
    boolean isAuthorised = false;
	try {
	    String zuId = ""+creatorUser.getZUID();
	    Long userID = AppCreatorAuthUtil.getUserID(zuId);
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		isAuthorised = (zcAccountUsers.isSuperAdmin(userID) || zcAccountUsers.isAccountAdministrator(userID));
		if(!isAuthorised) {
			LOGGER.log(Level.SEVERE,"STRATUS :: page authorization params  LOGIN_ZUID :: {0}, LOGIN_USERID :: {1}, LOGIN_EMAILID :: {2}, isOrg :: {3}",new Object[]{zuId,AppCreatorAuthUtil.getUserID(zuId),creatorUser.getPrimaryEmail(),creatorUser.getIsOrgUser()});
		}
	} catch (Exception ex) {
		LOGGER.log(Level.SEVERE,"STRATUS :: CUSTOM AI MODEL IMAGE DOWNLOAD REQUEST ASSERTION FAILED : USER ZUID : {0}",Long.valueOf(creatorUser.getZUID()));
		LOGGER.log(Level.SEVERE,"STRATUS :: CUSTOM AI MODEL IMAGE DOWNLOAD REQUEST ASSERTION FAILED : EXCEPTION TRACE : ",ex);
	}
	return isAuthorised;
 }
  
}
