/*
 * Builds the data model for an admin bar face template. The static factory wraps a caller-supplied
 * map and runs generate(). generateFaceObjects fills that same map with service, logo and edit
 * links, plan and trial state, an environment label, a permission flag and demo user lists, and
 * copies several of these values onto the current request as attributes. It then puts the map,
 * plus translated keys for the request locale, into faceTemplateObject. getMyAppDemoUserList runs
 * a database query over the application's users and turns each row into a JSON object with
 * profile, role, name and email details.
 */
package com.zoho.creator.live.designstudio.generator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.face.common.FaceTemplate;
import com.zoho.creator.designstudio.face.generator.FaceTemplateGenerator;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.Roles;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.live.util.LiveTranslationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.account.AccountPlanMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.zcpi.pricing.constants.PricingConstants;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.json.simple.JSONObject;

public class AdminbarTemplateGenerator extends FaceTemplateGenerator {

	/**
	 * Same map reference that is handed to the superclass, so every entry written here also
	 * appears in the caller's map.
	 */
	private final Map<String, Object> applicationJson;
	
	private AdminbarTemplateGenerator(FaceTemplate face, Map<java.lang.String, Object> applicationJson)
	{
		super(face, applicationJson, new HashMap<String, Object>());
		this.applicationJson = applicationJson;
	}

	/**
	 * Runs generate() before returning, so callers get a populated template, and the map they
	 * passed in has already been modified.
	 */
	public static AdminbarTemplateGenerator createTemplate(FaceTemplate face, Map<java.lang.String, Object> contentJson) throws Exception
	{
		AdminbarTemplateGenerator template = new AdminbarTemplateGenerator(face, contentJson);
		template.generate();
		return template;
	}
	
	@Override
	protected void generateFaceObjects() throws Exception 
	{
		faceTemplateObject = new HashMap<>();
		Variables variables = AuthUtil.variables.get();
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
		// Takes the application from the thread's auth variables when they are bound, otherwise
		// from the map's "appId" entry.
		Long appId = variables == null ? (Long) applicationJson.get("appId") : variables.getApplication().getAppId();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		
		String scopeId = variables == null ? AppCreatorUtil.getZohoSpaceId().toString() : variables.getScope().getScopeId().toString();
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCAccount zcaccount = mmbi.getAccount();
		AccountPlanMeta zcAccountPlan = zcaccount.getPlanDetails();
		ZCTransactionDetails zcTransObj = zcAccountPlan.getZCTransactionDetailsEntity();
		// The plan name is parsed as an integer, so a non-numeric value throws
		// NumberFormatException and stops generation.
		Integer plan = Integer.parseInt(zcTransObj.getPlanname());
		String appLinkName = app.getApplicationLinkName();
		boolean isExtensionApp = ExtensionUtil.isExtensionTestApp(app.getApplicationId());
		long extensionId = 0;
		if (isExtensionApp)
		{
			extensionId = ExtensionUtil.getExtensionIdFromAppId(app.getApplicationId());
		}
		boolean isCustomSolution = ServiceCreatorUtils.isCustomSolution(app);
		
		// Extension test apps link to the extension builder overview for their extension id; other
		// apps link to the creator server root.
		String serviceURL = isExtensionApp? (request.getScheme() + "://" + DomainUtil.getRebrandDomainForKey("creatorservername") + "/extensionbuilder/" + IAMEncoder.encodeHTML(variables.getScope().getScopeName()) + "/" + extensionId + "/edit#/overview") : request.getScheme() + "://" + DomainUtil.getRebrandDomainForKey("creatorservername");
		if(isCustomSolution) {
			// Custom solutions replace whichever link was chosen, dropping the last four
			// characters of the link name: "salesdemo" (9 chars) becomes "sales". A link name
			// shorter than four characters throws StringIndexOutOfBoundsException.
			serviceURL = request.getScheme() + "://" + DomainUtil.getRebrandDomainForKey("creatorservername") + "/service/" +IAMEncoder.encodeHTML(variables.getScope().getScopeName())+"/"+appLinkName.substring( 0, appLinkName.length()-4 ) +"/summary";
		}
		
		// The logo path resolves against "/creator" on dev setups, and otherwise against scheme
		// plus CSS server plus "/creator".
		String logoBackgroundURL = StaticResourceUtil.getResolvedFilePath("app/images/" + BusinessUtil.getRebrandValForKey("creatorLogoLive"), PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : request.getScheme() + "://" + PropertiesUtil.StaticResource.getCssServer() + "/creator");
		
		applicationJson.put("serviceURL", serviceURL);
		applicationJson.put("logoBackgroundURL", logoBackgroundURL);
		applicationJson.put("isCustomSolution", isCustomSolution);
		boolean isPaidVersion = PricingUtil.isPaidPlan(plan);
		// Only free plans go through this block, split into trial and non-trial cases; paid plans
		// get just the isPaidVersion flag.
		if(!isPaidVersion)
		{
			if (PricingUtil.isTrialPlan(plan))
			{
				long timemill = System.currentTimeMillis();
				// With no next payment date, "now" is used, which yields 0 days left.
				Timestamp trialExtTimestamp = zcTransObj.getNextPaymentDate() != null ? zcTransObj.getNextPaymentDate() : new Timestamp(timemill);
			    // Integer division by 86,400,000 ms truncates toward zero: 36 hours ahead gives 1,
			    // 20 hours gives 0, and a date already past gives a negative count.
			    long trailExpireDays = ((trialExtTimestamp.getTime() - timemill) / (1000 * 60 * 60 * 24));
			    applicationJson.put("trailExpireDays", trailExpireDays);
			    applicationJson.put("trailExpireDate", trialExtTimestamp);
			    applicationJson.put("isEvaluationVersion", true);
			    // The same values go to both the map and the request, so request-scoped consumers
			    // see what the template sees.
			    request.setAttribute("trailExpireDate", trialExtTimestamp);
			    request.setAttribute("trailExpireDays", trailExpireDays);
			    request.setAttribute("isEvaluationVersion", true);
			}
			else 
			{
				String status = zcTransObj.getStatus();
				// A user counts as trial-canceled when the subscription status equals either the
				// trial-cancel or the trial-expired status string.
				boolean isTrailCanceledUser = status.equals(PricingConstants.SubscriptionMode.TRIAL_CANCEL.getStatus()) || status.equals(PricingConstants.SubscriptionMode.TRIAL_EXPIRED.getStatus());
				boolean isFreeDevelopersEdition = PricingUtil.isFreeEdition(plan);
				applicationJson.put("isTrailCanceledUser", isTrailCanceledUser);
				applicationJson.put("isFreeDevelopersEdition", isFreeDevelopersEdition);
				request.setAttribute("isFreeDevelopersEdition", isFreeDevelopersEdition);
				request.setAttribute("isTrailCanceledUser", isTrailCanceledUser);
			}
		}
		request.setAttribute("isPaidVersion", isPaidVersion);
		applicationJson.put("isPaidVersion", isPaidVersion);
		String sharedByDisp = IAMEncoder.encodeHTML(variables.getScope().getScopeName());
		boolean isManagedWorkApp = DeveloperUtil.isManagedWorkApp(scopeId, variables.getApplication().getAppId());
		applicationJson.put("isManagedWorkApp", isManagedWorkApp);
		applicationJson.put("sharedByDisp", sharedByDisp);
		request.setAttribute("sharedByDisp", sharedByDisp);
		request.setAttribute("isManagedWorkApp", isManagedWorkApp);
		// Copies the caller-supplied "isAppMenu" entry onto the request unchanged, null included.
		request.setAttribute("isAppMenu", applicationJson.get("isAppMenu"));
		
		String editURL = "";
		// Managed apps get a relative settings/edit path; all other apps get an absolute URL
		// ending in /edit. Both use the map's "productionAppName" entry.
		if (app.isManagedApp())
		{
			editURL = "/appbuilder/" + IAMEncoder.encodeHTML(variables.getScope().getScopeName()) + "/" + applicationJson.get("productionAppName") + "/settings/edit";
		} 
		else
		{
			editURL = request.getScheme() + "://" + DomainUtil.getRebrandDomainForKey("creatorservername") + "/appbuilder/" + IAMEncoder.encodeHTML(variables.getScope().getScopeName()) + "/" + applicationJson.get("productionAppName") + "/edit";
		}
		applicationJson.put("isManagedApp", app.isManagedApp());
		applicationJson.put("editURL", editURL);
		
		// environmentDispName is set only for environment apps. "development" and "stage" get
		// localized labels from the BuilderMessages bundle; any other name gets an empty string.
		if (EnvironmentUtil.isEnvironmentApp(appId))
		{
			String environmentName = (AuthUtil.variables.get()).getApplication().getEnvironmentName();
			if (environmentName.equals("development"))
			{
				applicationJson.put("environmentDispName", ResourceBundle.getBundle("BuilderMessages", request.getLocale()).getString("zc.builder.environment.development"));
			}
			else if (environmentName.equals("stage"))
			{
				applicationJson.put("environmentDispName", ResourceBundle.getBundle("BuilderMessages", request.getLocale()).getString("zc.builder.environment.stage"));
			}
			else
			{
				applicationJson.put("environmentDispName", "");
			}
		}
		
		boolean isSuperAdmin =  variables.isSuperAdmin();
		boolean isEditSupport = Roles.EDIT_SUPPORT.equals((AuthUtil.variables.get()).getLogin().getLoginEmail());
		// Any one of three grants access: super admin, the edit-support login email, or app
		// maintainer.
		boolean isUserAllowed = isSuperAdmin || isEditSupport || (AuthUtil.variables.get()).isAppMaintainer();
		applicationJson.put("isUserAllowed", isUserAllowed);
		
		List<JSONObject> userListWithoutPortal = new ArrayList<>();
		List<JSONObject> portalUsersList = new ArrayList<JSONObject>();
		// Starts true and stays true only while no listed user matches the login email, so an
		// empty list leaves it true.
		boolean viewAsOwner =  true;
		String email = variables.getLogin().getLoginEmail();
		List<JSONObject> userList = getMyAppDemoUserList(app.getApplicationId(), null, null);
		for (JSONObject user : userList)
		{
			boolean currentUser = email.equals(user.get("email_id").toString());
			// Once false, the flag stays false. Users [a, b] with login b: after a it is true,
			// after b it is false.
			viewAsOwner = (!currentUser && viewAsOwner)  ;
			boolean isPortalUser = user.get("user_type").toString().equals("portal_user");
			user.put("isCurrentUser", currentUser);
			// Names are HTML-encoded in place, so the objects returned by getMyAppDemoUserList are
			// themselves changed.
			user.put("user_name", IAMEncoder.encodeHTML(user.get("user_name").toString()));
			user.put("profile_name", IAMEncoder.encodeHTML(user.get("profile_name").toString()));
			// Portal users go to a separate list and skip role encoding, because their entries
			// carry no role_name.
			if(isPortalUser) {
				portalUsersList.add(user);
			}
			else {
				user.put("role_name", IAMEncoder.encodeHTML(user.get("role_name").toString()));
				userListWithoutPortal.add(user);
			}
		}
		
		applicationJson.put("viewAsOwner", viewAsOwner);
		applicationJson.put("userList", userListWithoutPortal);
		applicationJson.put("portalUsersList", portalUsersList);
		// faceTemplateObject is recreated on each call, so it holds only these two entries.
		faceTemplateObject.put("application", applicationJson);
		faceTemplateObject.put("I18NTranslate", LiveTranslationUtil.getTransaltedKeys(AppCreatorUtil.getLocale(request)));
	}
	
	/**
	 * Returns one JSON object per matching row of MyAppUsers joined to MyUsers on USER_ID.
	 */
	public static List<JSONObject> getMyAppDemoUserList(Long appId, Integer startIndex, Integer noOfRecords) throws Exception 
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAppResource zcresource = mmb.getApplication(appId).getResource();
		SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
        select.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
        select.addSelectColumn(Column.getColumn("MyAppUsers", "PROFILE_ID"));
        select.addSelectColumn(Column.getColumn("MyAppUsers", "ROLE_ID"));
        select.addJoin(new Join("MyAppUsers","MyUsers", new String[] {"USER_ID"}, new String[] { "USER_ID" }, 2));	
        Criteria appCri = ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"), appId, 0);
        // Application id, role, ZUID and email conditions are all combined with AND, using the
        // comparator codes given.
        Criteria roleCri = ZCCriteria.get(new Column("MyUsers","ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
        Criteria filterCri = ZCCriteria.get(new Column("MyUsers","ZUID"), "-5", 10);
        filterCri = filterCri.and(ZCCriteria.get(new Column("MyUsers","EMAIL_ID"), "demouser_", 10));
        select.setCriteria(appCri.and(roleCri).and(filterCri));
        // Uses the caller's range only when both values are supplied; otherwise it starts at row 1
        // and takes up to 200 rows. Passing null, null here gives that default.
        if(startIndex!=null && noOfRecords!=null)
        	select.setRange(new Range(startIndex,noOfRecords));
        else
        	select.setRange(new Range(1,200));
        List<JSONObject> userList = new ArrayList<JSONObject>();
        // try-with-resources closes the data set even if reading a row throws.
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(select))
        {
	        while(zcDataSet.next())
	        {
	        	Long userId = (Long) zcDataSet.getValue("USER_ID");
	            Long profileId = (Long)zcDataSet.getValue("PROFILE_ID");
	            Long roleId = (Long)zcDataSet.getValue("ROLE_ID");
	            JSONObject appDemoUserJSON = new JSONObject();
	            appDemoUserJSON.put("user_id", userId);
	            // Profile type 1 marks a regular user and adds the role id and name; type 2 marks
	            // a portal user with no role; any other type gets neither user_type nor role
	            // fields.
	            if(zcresource.getProfileEntity(profileId).getType().intValue() == 1)
	            {
	            	appDemoUserJSON.put("user_type", "user");
	            	appDemoUserJSON.put("role_id", roleId);
		            appDemoUserJSON.put("role_name", zcresource.getRoleEntity(roleId).getName());
	            }
	            else if(zcresource.getProfileEntity(profileId).getType().intValue() == 2)
	            {
	            	appDemoUserJSON.put("user_type", "portal_user");
	            }
	            appDemoUserJSON.put("profile_id", profileId);
	            appDemoUserJSON.put("profile_name", zcresource.getProfileEntity(profileId).getName());
	            appDemoUserJSON.put("user_name", ZCAccountUsers.getInstance().getUserName(userId));
	            appDemoUserJSON.put("email_id", ZCAccountUsers.getInstance().getEmailId(userId));
	            // Every entry this query returns is flagged as a demo user.
	            appDemoUserJSON.put("is_demo_user", true);
	            userList.add(appDemoUserJSON);
	        }
        }
        return userList;
	}
	
	@Override
	protected void generateFaceFunctions() {
		// This face defines no functions, so the map is left empty.
		faceFunctions = new HashMap<>();
	}

}
