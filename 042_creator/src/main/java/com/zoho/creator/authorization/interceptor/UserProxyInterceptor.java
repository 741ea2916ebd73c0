/*
 * Lets a member of a space's service org act as a demo user of one of its apps before the Struts
 * action runs. Portal hosts pass straight through. For other hosts it resolves the owner id and
 * app link name from the request or the action config, and checks that the owner passes
 * isC6Account. It also checks that the current user is a member of the owner's Creator service
 * org. Then, for IDE or stage apps only, it reads a demo user id or name from a header or cookie,
 * and a matching MyUsers row from the owner's data replaces the current CreatorUser. Every path
 * ends in invocation.invoke().
 */
package com.zoho.creator.authorization.interceptor;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts2.ServletActionContext;

@SuppressWarnings("serial")
public class UserProxyInterceptor implements Interceptor {

	private static final Logger LOGGER=Logger.getLogger(UserProxyInterceptor.class.getName());

	@Override
	public String intercept(ActionInvocation invocation)throws Exception {
		LOGGER.log(Level.INFO, "UserProxyInterceptor");
		HttpServletRequest request=ServletActionContext.getRequest();
		String serverName = PlatformUtil.getServerName(request);
		String customerPortalUrl = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
	    // The blank check is needed because endsWith with an empty pattern is true for every host,
	    // so every request would be taken as a portal request and skip the proxy.
	    boolean isCustomerPortal = StringUtils.isNotBlank(customerPortalUrl) && serverName.endsWith(customerPortalUrl);
	    boolean isCustomDomain = DomainUtil.isPortalDomain(serverName);
	    if(isCustomerPortal || isCustomDomain) {
	    	//portal request
	    	return invocation.invoke();
	    }
		Long demoUserId=null;
		String demoUserName=null;
		String sharedBy=null;
		String appLinkName=null;
		Boolean isMobileAgent = ApiUtil.isMobileAgent(request.getHeader("AGENT-TYPE"));
		Boolean isV2Request = com.zoho.creator.api.ApiUtil.isV2Request(request.getRequestURI());
		// Web requests take the owner from the action's scopeName parameter. Mobile-agent and V2
		// API requests take it from the sharedBy request attribute, and take the app link name
		// from the attribute, falling back to the action's appLinkName parameter.
		if(!isMobileAgent && !isV2Request){
			ActionConfig actionConfig=invocation.getProxy().getConfig();
			appLinkName=(String) request.getAttribute("appLinkName");
			sharedBy=(String)actionConfig.getParams().get("scopeName");
		}else{
			sharedBy=(String)request.getAttribute("sharedBy");
			if(request.getAttribute("appLinkName")!=null){
				appLinkName=((String)request.getAttribute("appLinkName"));
			}
			appLinkName=appLinkName==null?(String)invocation.getProxy().getConfig().getParams().get("appLinkName"):appLinkName;
		}
		boolean isMember=false;
		if(sharedBy != null && appLinkName != null){
			// A numeric owner is kept as given, e.g. "4001" stays "4001". Anything else is treated
			// as a screen name and replaced by its zid, so the Long.valueOf calls below can parse
			// it.
			sharedBy=NumberUtils.isNumber(sharedBy)?sharedBy:String.valueOf(SpaceUtil.getZidFromScreenName(sharedBy));
			if(!SpaceUtil.isC6Account(Long.valueOf(sharedBy))){
				LOGGER.log(Level.SEVERE, "Not a C6 Account - Demo User Proxy Not Allowed {0}",sharedBy);
				return invocation.invoke();
			}
			// isMember stays false, so no demo user is set, when there is no current user, when
			// the owner zid has no Creator user id, or when its ZIDDetails is missing or is not a
			// space id.
			CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
			if(creatorUser != null){
				LOGGER.log(Level.SEVERE, " User Proxy Interceptor Scope Header -- {0} {1} {2}",new Object[]{creatorUser.getPrimaryEmail(),sharedBy,request.getRequestURI()});
				PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
				Long creatorUserId = pmmb.getCreatorUserIdByZid(Long.valueOf(sharedBy));
				if(creatorUserId != null){
					ZIDDetails spaceDetails = pmmb.getZIDDetailsByCreatorUserID(creatorUserId);
					if(spaceDetails != null && spaceDetails.isSpaceId()){
						isMember=IAMProxy.getInstance().getServiceOrgAPI().isMember(AccountsConstants.ServiceOrgType.CREATOR.getType(),Long.valueOf(sharedBy),creatorUser.getZUID());
					}
				}
			}
			if(isMember){
				ZohoCreatorBean zcBean=(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",sharedBy);
				// If the app link name is not found, MissingMetaObjectException is logged below
				// and the request continues as the signed-in user.
				try{
					ZCApplication app=zcBean.getApplication(appLinkName);
					// The demo user's source depends on the client: mobile agents send
					// demo_user_id, V2 requests send demo_user_name, and browser requests send a
					// cookie named after the application id.
					if(zcBean.isIdeApp(appLinkName) || zcBean.isStageApp(appLinkName)){
						if(isMobileAgent){
							demoUserId=request.getHeader("demo_user_id")!=null?Long.valueOf(request.getHeader("demo_user_id")):null;
						}else if(isV2Request){
							demoUserName=	request.getHeader("demo_user_name")!=null?request.getHeader("demo_user_name"):null;
						}else{
							// If several cookies are named after the app id, the last one wins. A
							// non-numeric value throws NumberFormatException, which the
							// MissingMetaObjectException handler does not catch.
							Cookie[] cookies=request.getCookies();
							Cookie cookie=null;
							if(cookies!=null){
								for(int i=0;i<cookies.length;i++){
									if(cookies[i].getName().equals(app.getApplicationId().toString())){
										cookie=cookies[i];
										demoUserId=Long.parseLong(cookie.getValue());
									}
								}
							}
						}
					}
				}catch(MissingMetaObjectException ex){
					LOGGER.log(Level.SEVERE, "EXCEPTION - App not found ",ex);
				}
			}
		}

		// Both values are only set inside the member branch above, so by now sharedBy is a numeric
		// owner id whose persistence is queried.
		if(demoUserId !=null || demoUserName != null){
			SelectQuery selQuery = new SelectQueryImpl(new Table("MyUsers")); // No I18N
			selQuery.addSelectColumn(new Column(null, "*"));
			// Both EMAIL_ID conditions hold the lookup to rows whose email carries the demouser_
			// marker and the demo-user domain value.
			Criteria demoUserCriteria = CDACriteria.get(new Column("MyUsers", "EMAIL_ID"), "demouser_", 10);// No I18N
			demoUserCriteria=demoUserCriteria.and(CDACriteria.get(new Column("MyUsers", "EMAIL_ID"), "@demo-users.example", 11));// No I18N
			// Only one identity condition is added. A mobile request takes the mobile branch even
			// if it is also V2, so at most one of the two values is set.
			if(demoUserId != null){
				demoUserCriteria=demoUserCriteria.and(CDACriteria.get(new Column("MyUsers", "USER_ID"),demoUserId,0));// No I18N
			}else if(demoUserName != null){
				demoUserCriteria=demoUserCriteria.and(CDACriteria.get(new Column("MyUsers", "USER_NAME"),demoUserName,0));// No I18N
			}
			selQuery.setCriteria(demoUserCriteria);

			DataObject dobj=AppCreatorUtil.getReadPersistence(sharedBy).get(selQuery);
			if(dobj != null && !dobj.isEmpty()){
				// Only the first matching row is used; with no row the current user is left
				// unchanged.
				Row r = dobj.getFirstRow("MyUsers");// No I18N
				if(r != null){
					Long zuid = (Long) r.get("ZUID");// No I18N
					String userName = (String) r.get("USER_NAME");// No I18N
					String emailId = (String) r.get("EMAIL_ID");// No I18N
					CreatorUser user = new CreatorUser();
					user.setZUID(zuid);
					user.setDisplayName(userName);
					user.setEmail(emailId);
					user.setUserStatus(1);
					// From here the rest of the action chain sees this demo user as the current
					// user instead of the signed-in member.
					CreatorIAMUtil.setCurrentUser(user);
				}

			}
		}
		return invocation.invoke();
	}

	@Override
	public void init() {

	}

	@Override
	public void destroy() {

	}

}
