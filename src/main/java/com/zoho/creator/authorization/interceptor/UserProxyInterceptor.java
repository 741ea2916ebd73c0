/*
 * Intercepts action calls and, for apps where isIdeApp or isStageApp holds in a qualifying
 * account, replaces the current user with a demo-user proxy before the action runs. Portal and
 * custom-domain requests pass straight through. Otherwise the owning scope (sharedBy) and app link
 * name come from mobile or V2 request attributes, from decoded params of the /uds download
 * endpoint or file-preview calls, or from the action config. Org membership of the current user,
 * or an internal PDF export or demo download with no user, unlocks reading a demo id or name. That
 * is matched against the scope's MyUsers table and the first row becomes the current user. Every
 * path ends by invoking the action.
 */
package com.zoho.creator.authorization.interceptor;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.fileviewer.FileViewerUtil;
import com.zoho.creator.live.report.MediaUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.struts2.ServletActionContext;
import org.json.JSONObject;

public class UserProxyInterceptor implements Interceptor {
	private static final Logger LOGGER = Logger.getLogger(UserProxyInterceptor.class.getName());
	@Override
	public void destroy() {
	}
	@Override
	public void init() {
	}
	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		LOGGER.log(Level.INFO,"UserProxyInterceptor");
		HttpServletRequest req = ServletActionContext.getRequest();
		String serverName = PlatformUtil.getServerName(req);
		String customerPortalUrl = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
		// A customer portal is detected only when the rebrand pattern is non-blank and the server
		// name ends with it.
		boolean isCustomerPortal = (StringUtils.isNotBlank(customerPortalUrl) && serverName.endsWith(customerPortalUrl));
		boolean isCustomDomain = DomainUtil.isPortalDomain(serverName);
		JSONObject authParams=null;
		if(isCustomerPortal || isCustomDomain){
			return invocation.invoke(); 
		}
		Long demoUserId = null;
		String demoUserName = null;
		String sharedBy = null ;
		String appLinkName = null;
		Boolean isDemoUserIscDownloadCall = false;
		String apiGroup = (String)req.getAttribute("apiGroup");
		Boolean isMobileAgent = ApiUtil.isMobileAgent(req.getHeader("AGENT-TYPE"));
		Boolean isV2Request = com.zoho.creator.api.ApiUtil.isNewV2Request(apiGroup);
		// True only when the action config param zcExportType equals "html-pdf".
		boolean isPDFInternalCall = invocation.getProxy().getConfig().getParams().get("zcExportType") != null && "html-pdf".equals(invocation.getProxy().getConfig().getParams().get("zcExportType"));
		boolean isUds = req.getRequestURI().equals("/uds/udserver/uds");
		boolean isPreview = req.getRequestURI().contains("/getFileViewerDetails");
		boolean isAuthorizePreview = req.getRequestURI().contains("/zviewerauthorize") || req.getRequestURI().contains("/getPreviewStatus");
		// Mobile and V2 requests take precedence even when the URI also matches the download or
		// preview checks.
		if(isMobileAgent || isV2Request){
			sharedBy = (String)req.getAttribute("sharedBy");
			appLinkName = req.getAttribute("appLinkName") != null ? (String)req.getAttribute("appLinkName") : null;
			// Falls back to the action config param when the request attribute is absent.
			appLinkName = appLinkName == null ? (String) invocation.getProxy().getConfig().getParams().get("appLinkName") : appLinkName;
		}else if(isUds || isPreview || isAuthorizePreview){
			// For /uds, the download params are Base64 URL-decoded to JSON, whose "x-cli-msg"
			// value is Base64 URL-decoded again and URL-decoded as UTF-8 to give authParams;
			// preview calls use FileViewerUtil.getCustomParams instead.
			authParams = isUds ? new JSONObject(URLDecoder.decode(new String(Base64.getUrlDecoder().decode(new JSONObject(new String( Base64.getUrlDecoder().decode(MediaUtil.getDowloadParamsFromUDReq(req)))).getString("x-cli-msg"))), StandardCharsets.UTF_8.name())) :  FileViewerUtil.getCustomParams(req);
			boolean isDemoUser = false;
			// Scope and app are taken from authParams only when the loginZuid belongs to a demo
			// user; otherwise sharedBy stays null and no proxy is set.
			if(ShareSettingsUtil.isDemoUser(ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(authParams.getString("loginZuid"))))){
				sharedBy = authParams.getString("scopename");
				appLinkName = authParams.getString("applinkname");
				isDemoUser = true;
			}
			// Non-/uds calls get 0 here, so only /uds can mark a demo download.
			long paramsZuid = isUds ? new JSONObject(new String( Base64.getUrlDecoder().decode(MediaUtil.getDowloadParamsFromUDReq(req)))).getLong("zuid") : 0;
			if(isUds && (paramsZuid == 1 || paramsZuid == -1) && isDemoUser){
				isDemoUserIscDownloadCall = true;
			}
		}else{
			ActionConfig actionConfig = invocation.getProxy().getConfig();
			appLinkName = (String) req.getAttribute("appLinkName");
			sharedBy = (String) actionConfig.getParams().get("scopeName");
		}
		boolean isMember = false;
		// Without both a scope and an app, the user is left unchanged.
		if (sharedBy != null && appLinkName != null){
			// A screen name is converted to its numeric zid, while a numeric string is kept as
			// given.
			sharedBy = (NumberUtils.isNumber(sharedBy)) ? sharedBy : String.valueOf(SpaceUtil.getZidFromScreenName(sharedBy));
			if (SpaceUtil.isC6Account(Long.valueOf(sharedBy))){
				CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
				if (creatorUser != null) {
					LOGGER.log(Level.SEVERE, " User Proxy Interceptor Scope Header -- {0} {1} {2}", new Object[]{creatorUser.getPrimaryEmail(),sharedBy,req.getRequestURI()});
					
					PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
					Long creatorUserId = pmmb.getCreatorUserIdByZid(Long.valueOf(sharedBy));
					if (creatorUserId != null){
						ZIDDetails spaceDetails = pmmb.getZIDDetailsByCreatorUserId(creatorUserId);
						// Membership is checked only when the scope's user id maps to ZIDDetails
						// flagged as a space; otherwise isMember stays false.
						if (spaceDetails != null && spaceDetails.isSpaceId()) {
							isMember = IAMProxy.getInstance().getServiceOrgAPI().isMember(AccountsConstants.ServiceOrgType.CREATOR.getType(), Long.valueOf(sharedBy), creatorUser.getZuid());
						}
						
					}
					
				}
				// With no logged-in user, only an internal PDF export or a demo download call
				// counts as a member.
				if(creatorUser == null && (isPDFInternalCall || isDemoUserIscDownloadCall)){
					isMember = true;
				}
				if (isMember) { 
					ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",sharedBy); //No I18N
					try {
						ZCApplication app = zcBean.getApplication(appLinkName);
						// Demo ids are gathered only for IDE or stage apps; other apps leave both
						// demo fields null and the user unchanged.
						if((zcBean.isIdeApp(appLinkName) || zcBean.isStageApp(appLinkName))){
							if (isMobileAgent){
								// A non-numeric header makes Long.valueOf throw
								// NumberFormatException, which escapes intercept because only
								// MissingMetaObjectException is caught.
								demoUserId = req.getHeader("demo_user_id") != null ? Long.valueOf(req.getHeader("demo_user_id")) : null; //No I18N
							}else if (isV2Request){
								demoUserName = req.getHeader("demo_user_name") != null ? req.getHeader("demo_user_name") : null; //No I18N
							}else if(isPDFInternalCall) {
								LOGGER.log(Level.INFO, "DEMO USER ID - isPDFInternalCall ::: {0} :: demo_user_id {1} ::", new Object[]{isPDFInternalCall, req.getParameter("demo_user_id")}); //No I18N
								demoUserId = req.getParameter("demo_user_id") != null ? Long.valueOf(req.getParameter("demo_user_id")): null;
							}else if(isUds || isAuthorizePreview){
								demoUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(authParams.getString("loginZuid")));
							}else {
								Cookie[] cookies = req.getCookies();
								Cookie cookie = null;
								if (cookies != null) {
									// The loop does not stop at a match, so if the app-id cookie
									// name repeats, the last value wins.
									for (int i = 0; i < cookies.length; i++) {
										if (cookies[i].getName().equals(app.getApplicationId().toString())) {
											cookie = cookies[i];
											demoUserId = Long.parseLong(cookie.getValue());
										}
									}
								}						
							}
						}
					} catch (MissingMetaObjectException ex) {
						LOGGER.log(Level.SEVERE, "EXCEPTION - App not found ",ex);
					}
				}
			}
			else{
				// Accounts failing the isC6Account check proceed with no proxy.
				LOGGER.log(Level.SEVERE, "Not a C6 Account - Demo User Proxy Not Allowed {0}", sharedBy);
				return invocation.invoke(); 
			}
		}
		if(demoUserId != null || demoUserName != null){
			SelectQuery selQuery = new SelectQueryImpl(new Table("MyUsers"));
			selQuery.addSelectColumn(new Column(null, "*"));
			// 10: starts with, 11: ends with, 0: equal
			Criteria demoUserCriteria = ZCCriteria.get(new Column("MyUsers","EMAIL_ID"), "demouser_", 10);
			demoUserCriteria = demoUserCriteria.and(ZCCriteria.get(new Column("MyUsers","EMAIL_ID"), "@zohocreator.com", 11));
			// The id is preferred over the name when both are set.
			if(demoUserId != null){
				demoUserCriteria = demoUserCriteria.and(ZCCriteria.get(new Column("MyUsers","USER_ID"), demoUserId, 0));
			}else if(demoUserName != null){
				demoUserCriteria = demoUserCriteria.and(ZCCriteria.get(new Column("MyUsers","USER_NAME"), demoUserName, 0));
			}
			selQuery.setCriteria(demoUserCriteria);
			// The lookup runs against the scope's own persistence, so ids are matched within that
			// scope only.
			DataObject dobj = AppCreatorUtil.getReadPersistence(sharedBy).get(selQuery);
			if(dobj != null && !dobj.isEmpty()){
				// Only the first matching row is used if several match.
				Row r = dobj.getFirstRow("MyUsers");
				if(r != null){
					Long zuid = (Long) r.get("ZUID");
					String userName = (String) r.get("USER_NAME");
					String emailId  = (String) r.get("EMAIL_ID"); 
					CreatorUser creatorUser = CreatorUser.getProxyInstance(zuid,emailId,userName);
					// Set before the action is invoked, so the action runs with the proxy as
					// current user.
					CreatorIAMUtil.setCurrentUser(creatorUser);
				}
			}
		}
		return invocation.invoke();
	}
}
