/*
 * Decides whether a user may download a file, based on the "module" value in the request params.
 * For forms, reports and pages, the params are filled in place with scope and login details and
 * passed to a module-specific authorizer. A missing module, "dashboard", an unknown module or any
 * exception all yield false.
 */
package com.zoho.creator.stratus;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.action.FileFormAuthorization;
import com.zoho.creator.live.action.FilePageAuthorization;
import com.zoho.creator.live.action.FileReportAuthorization;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class StratusAuthorization {
	private static final Logger LOGGER=Logger.getLogger(StratusAuthorization.class.getName());
	public static final String MODULE = "module";
	public static final String FORMS = "forms";
	public static final String REPORTS = "reports";
	public static final String PAGES = "pages";
	public static final String DASHBOARD = "dashboard";
	
	/**
	 * Access is denied by default: only a successful module authorizer can return true.
	 */
	public static boolean isDownloadAuthorised(CreatorUser creatorUser,JSONObject params){
		try{
			if(!params.has(MODULE)){
				return false;
			}
			String module = params.getString(MODULE);
			switch (module) {
			case FORMS:{
				return authoriseForms(creatorUser, params);
			}
			case REPORTS:{
				return authoriseReports(creatorUser,params);
			}
			case PAGES:{
				return authorisePages(creatorUser, params);
			}
			// Dashboard downloads are always refused.
			case DASHBOARD:{
				return false;
			}
			default:
				return false;
			}
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception while authroising download ::: " + e.getMessage(),e);
		}
		
		return false;
	}

	/**
	 * Unlike forms and pages, reports resolve the scope id through AuthUtil.getScopeId. For portal
	 * or on-premise requests, the login user id is taken from the current login ZUID; otherwise it
	 * is looked up from the user's ZUID. isPortal is written back, so an absent flag becomes an
	 * explicit false.
	 */
	private static boolean authoriseReports(CreatorUser creatorUser, JSONObject params) throws Exception {
		Long zuId = creatorUser.getZUID();
		// getString throws when "sharedBy" is absent, and the caller then returns false.
		String scopeName = params.getString("sharedBy");
		boolean isPortal = params.optBoolean("isPortal");
		params.put("scopename", scopeName);
		params.put("scopeId", AuthUtil.getScopeId(scopeName));
		params.put("loginZuid", zuId);
		params.put("loginuserid", isPortal || params.optBoolean("isOnPremise") ? Long.parseLong(AppCreatorUtil.getLoginUserZuid()) : AppCreatorAuthUtil.getUserID("" + zuId));
		params.put("loginEmailid", creatorUser.getPrimaryEmail());
		params.put("isPortal", isPortal);
		params.put("isOrg", creatorUser.getIsOrgUser());
		return new FileReportAuthorization(null, params, false, false).authorize();
	}

	private static boolean authoriseForms(CreatorUser creatorUser, JSONObject params) throws Exception {
		putScopeAndLogin(creatorUser, params);
		return new FileFormAuthorization(params).isAuthorize();
	}

	private static boolean authorisePages(CreatorUser creatorUser, JSONObject params) throws Exception {
		putScopeAndLogin(creatorUser, params);
		return new FilePageAuthorization(params).isAuthorize();
	}

	/**
	 * Shared by forms and pages. Here the scope id is the ZUID resolved from the sharing screen
	 * name.
	 */
	private static void putScopeAndLogin(CreatorUser creatorUser, JSONObject params) throws Exception {
		Long zuId = creatorUser.getZUID();
		String scopeName = params.getString("sharedBy");
		params.put("scopename", scopeName);
		params.put("scopeId", AppCreatorUtil.getZuidFromScreenName(scopeName));
		params.put("loginZuid", zuId);
		params.put("loginuserid", AppCreatorAuthUtil.getUserID("" + zuId));
		params.put("loginEmailid", creatorUser.getPrimaryEmail());
		params.put("isOrg", creatorUser.getIsOrgUser());
	}

}
