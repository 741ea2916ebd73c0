/*
 * Reads and changes an application's settings: its display name and link name, its sign-in
 * provider options, and its date and time formats. Each entry point loads the ZCApplication from
 * MetaManagerBeanImpl, copies the values to change into an ApplicationBean, and lets Application
 * build and commit the row. Sign-in choices are kept as numbered application properties.
 * changeSignInOptions writes them, and fetchAppSignInDet reads them back into either a JSONObject
 * or a value-stack map. Renaming has the most follow-up work: after the commit it pushes the new
 * names to the client portal, the shared-app records, the reports database, translations, packages
 * and a Zoho One notification.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.action.ApplicationSettings;
import com.zoho.creator.edit.application.Application;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AppSettingsUtil
{

	/**
	 * Used only to log the Zoho One name-change notification and its failures in renameApp.
	 */
	private static Logger logger  = Logger.getLogger(AppSettingsUtil.class.getName());

	/**
	 * Keys of the JSONObject built by fetchAppSummaryDet.
	 */
	private static final String APP_NAME = "app_name";
	private static final String APP_LINK_NAME = "app_link_name";
	private static final String APP_ID = "app_id";
	
	/**
	 * Keys and values written by fetchAppSignInDet. The values are lowercase forms of the
	 * capitalised provider names stored in property 1201, so Google becomes google and GoogleApps
	 * becomes googleApps.
	 */
	private static final String SIGNIN_USING = "signinUsing";
	private static final String SIGNIN_USING_ZOHO = "zoho";
	private static final String SIGNIN_USING_YAHOO = "yahoo";
	private static final String SIGNIN_USING_GOOGLE = "google";
	private static final String SIGNIN_USING_GAPPS = "googleApps";
	private static final String SHOW_SIGNUP_LINK = "showSignupLink";
	private static final String SHOW_FEDERATED_LOGIN = "showFederatedLogin";
	private static final String DOMAIN_NAME = "domainName";
	
	
	
	/**
	 * Puts the id as a string, the name and the link name into the result. It then passes a null
	 * value stack so that fetchAppSignInDet writes the sign-in fields into the same result.
	 * sharedBy must be a numeric ZUID string, because it is parsed with Long.parseLong further
	 * down.
	 */
	public static JSONObject fetchAppSummaryDet(Long appId,String sharedBy) throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		
		JSONObject result=new JSONObject();
		result.put(APP_ID, String.valueOf(app.getApplicationId()));
		result.put(APP_NAME, app.getApplicationName());
		result.put(APP_LINK_NAME, app.getApplicationLinkName());
		fetchAppSignInDet(app.getApplicationLinkName(),sharedBy,result,null);
		
		return result;
	}
	
	/**
	 * Writes sign-in settings into valueStack when result is null and valueStack is not; otherwise
	 * it writes into result, which must then be non-null. Properties are read for the owner ZUID
	 * in sharedBy and the application's id. A stored provider outside the four known ones is
	 * written as it stands.
	 */
	public static void fetchAppSignInDet(String appLinkName,String sharedBy,JSONObject result,Map<String,Object> valueStack) throws Exception
	{
		boolean isValueStackPopulation = result == null && valueStack != null;
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		
		// sharedBy must parse as a long. The property map is keyed by Integer, so the int literals
		// below are boxed to match.
		Properties applicationProperties = ApplicationProperties.getAppProperties(Long.parseLong(sharedBy), app.getApplicationId());
		
		// 1201: sign-in provider, 1202: Google Apps domain, 1203: federated login, 1204: signup link
		String signinUsing = (String) applicationProperties.get(1201);
		// A missing provider counts as Zoho. The signup link then defaults to true on trial or
		// paid plans, and federated login defaults to false. Each default yields to its stored
		// property, parsed with Boolean.valueOf, so only a case-insensitive true gives true:
		// stored TRUE gives true, and yes gives false.
		if(signinUsing == null || signinUsing.equals("Zoho")) {
			signinUsing = SIGNIN_USING_ZOHO;
			int zc_plan = BusinessUtil.getPlan(); 
			boolean showSignupLink = AccountProfile.isTrialPlan(zc_plan) || AccountProfile.isPaidPlan(zc_plan);
			Boolean showFederatedLogin = Boolean.FALSE;
			if(applicationProperties.containsKey(1204)) {
				showSignupLink = Boolean.valueOf((String)applicationProperties.get(Integer.valueOf(1204)));
			}
			if(isValueStackPopulation) {
				valueStack.put(SHOW_SIGNUP_LINK, showSignupLink);
			}
			else {
				result.put(SHOW_SIGNUP_LINK, showSignupLink);
			}
			if(applicationProperties.containsKey(1203)) {
				showFederatedLogin = Boolean.valueOf((String)applicationProperties.get(Integer.valueOf(1203)));
			}
			if(isValueStackPopulation) {
				valueStack.put(SHOW_FEDERATED_LOGIN, showFederatedLogin);
			}
			else {
				result.put(SHOW_FEDERATED_LOGIN, showFederatedLogin);
			}
		}
		else if(signinUsing.equals("Google")) {
			signinUsing = SIGNIN_USING_GOOGLE;
		}
		else if(signinUsing.equals("GoogleApps")) {
			signinUsing = SIGNIN_USING_GAPPS;
			String domainName = (String) applicationProperties.get(1202);
			// A missing domain is written as an empty string, so the domain key is always present
			// for GoogleApps.
			if(domainName == null) {
				domainName = "";
			}
			if(isValueStackPopulation) {
				valueStack.put(DOMAIN_NAME, domainName);
			}
			else {
				result.put(DOMAIN_NAME, domainName);
			}
		}
		else if(signinUsing.equals("Yahoo")) {
			signinUsing = SIGNIN_USING_YAHOO;
		}
		if(isValueStackPopulation) {
			valueStack.put(SIGNIN_USING, signinUsing);
		}
		else {
			result.put(SIGNIN_USING, signinUsing);
		}
	}
	
	/**
	 * Renames either the link name (isLinkName true) or the display name. The other name is copied
	 * from the current app, so only one of them differs, and the work is delegated to the
	 * bean-based overload. Date format and time zone are carried over unchanged.
	 */
	public static String renameApp(String appName,Long appId,String sharedBy,int appType,boolean isLinkName) throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ApplicationBean appBean = new ApplicationBean();
		appBean.setDateFormat(app.getDateFormat());
		appBean.setTimeZone(app.getTimeZone());
		if(isLinkName){
			appBean.setNewAppLinkName(appName);
			appBean.setAppName(app.getApplicationName());
		}else{
			appBean.setAppName(appName);
			appBean.setNewAppLinkName(app.getApplicationLinkName());
		}
		
		appBean.setAppLinkName(app.getApplicationLinkName());
		appBean.setUpdate(true);
		return  renameApp(app.getApplicationLinkName(),sharedBy,appType,appBean);
	}
	
	/**
	 * Validates and commits a rename, then passes it on to related records. Returns the validation
	 * message when validateAppName gives a non-empty one, and success otherwise. That includes the
	 * case where the bean has no app name, in which nothing is done. Both change flags are
	 * computed against the stored names before anything is written.
	 */
	public static String renameApp(String appLinkName,String sharedBy,int appType,ApplicationBean appBean) throws Exception
    {
    	String loginUserZuid=AppCreatorUtil.getLoginUserZuid();
    	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		String oldAppName = app.getApplicationName();
		String oldAppLinkName = app.getApplicationLinkName();
		
		boolean isAppNameChanged = !oldAppName.equals(appBean.getAppName());
		boolean isAppLinkNameChanged = !oldAppLinkName.equals(appBean.getNewAppLinkName());
		
		if(appBean.getAppName() != null)
    	{
    		appBean.setAppLinkName(oldAppLinkName);
    		appBean.setAppID(app.getApplicationId());
			
    		String appNameValidation = new ApplicationSettings().validateAppName(appBean.getAppName(),oldAppName, isAppLinkNameChanged);
    		if(appNameValidation != null && !appNameValidation.isEmpty()) 
    		{
    			return appNameValidation;
    		}
    		
    		// The requested link name goes through replaceAppName only when it differs from the
    		// current one. An unchanged link name is kept as it is and skips the clash search
    		// below.
    		String newLinkName=isAppLinkNameChanged?ZohoCreatorUtil.replaceAppName(appBean.getNewAppLinkName()):appBean.getNewAppLinkName();
    			
    		if(!appBean.getAppLinkName().equals(newLinkName))
    		{
    			List linknames=AppCreatorUtil.getLinkNames();
	    		int i=1;
	    		// Appends a counter until the name matches no existing link name. Example:
	    		// inventory is taken and contains no 1, so it becomes inventory1. If that is taken
	    		// too, the 1 is replaced by a space, the name goes through removeSpace, and 2 is
	    		// appended. The counter rises only when its digit is found. replace swaps every
	    		// occurrence of that character, not just the one at index.
	    		while(linknames.contains(newLinkName))
	    		{
	    			if(newLinkName.indexOf(String.valueOf(i))!=-1){
			    		int index=newLinkName.indexOf(String.valueOf(i));
			    		i=i+1;
			    		newLinkName=newLinkName.replace(newLinkName.charAt(index), ' ');
			    		newLinkName=ZohoCreatorUtil.removeSpace(newLinkName);
			    		StringBuilder temp=new StringBuilder(newLinkName);
			    		newLinkName=temp.append(i).toString();
	    			}else{
	    				StringBuilder temp=new StringBuilder(newLinkName);
		    			newLinkName=temp.append(i).toString();
	    			}
	    		}
    		}
	    		appBean.setAppType(appType);
	    		appBean.setNewAppLinkName(newLinkName);
	    		appBean.setUpdate(true);
	    		appBean.setOwnerZUID(Long.valueOf(sharedBy));
	    		Application apps=new Application(appBean);
				ZohoCreatorUtil.getPersistence(sharedBy);
				DataObject webAppDobj = DataAccess.constructDataObject();
				// The changed column indices are read from the built row before commitAppToDB. At
				// the end they decide whether page components get a new modified time.
				Row webAppRow =apps.updateAppSettings();
				webAppDobj.addRow(webAppRow);
				List columnIndices = webAppRow.getChangedColumnIndices();
				apps.commitAppToDB();
				if((isAppNameChanged || isAppLinkNameChanged)){
					if(isAppLinkNameChanged){
						// The IAM portal account name is updated from the cached portal entity,
						// while the rebrand keys below are built from the portal row read from the
						// database for the same app.
						Customer_Portals portalObj=app.getCustomerPortalEntity();
						if(portalObj!=null) {
							Long zaid=portalObj.getIamPortalId();
							IAMProxy.getInstance().getClientPortalAPI(zaid.toString()).updateAccountName(zaid.toString(), appBean.getAppName(),appBean.getAppName());
						}
						
						
						DataObject dobj=ClientPortalUtil.getCustomerPortalDobj(appBean.getAppID(),sharedBy);
						String serverName ;
						if(!dobj.isEmpty()) {
							Row row = dobj.getRow("Customer_Portals");
							if(row.get("CUSTOM_DOMAIN")!=null){
								SelectQuery selectQuery = new SelectQueryImpl(new Table("My_Domains"));
						        selectQuery.addSelectColumn(new Column(null, "*"));
						        selectQuery.addJoin(new Join("My_Domains","Customer_Portals",new String[] {"MY_DOMAIN_ID"} ,new String[] {"CUSTOM_DOMAIN"},1));
						        selectQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals","APPLICATION_ID"),appBean.getAppID(),0));
						        
						        DataObject mydomaindobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
						        Row domainRow = mydomaindobj.getRow("My_Domains");
						        String portalDomainName = (String) domainRow.get("DOMAIN_NAME");
						        serverName = "https://" +portalDomainName;
							}
							else{
								String subDomain=MetaManagerBeanImpl.getInstance().getAccount().getClientSubDomain();
								serverName = "https://" +subDomain+ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;
							}
						
						
							JSONObject rebrandValues=new JSONObject();
							
							String portalUrl = serverName+"/portal/"+newLinkName;
							
							Row customerPortalRow=dobj.getRow("Customer_Portals");
							Long clientZAID=(Long) customerPortalRow.get("IAM_PORTAL_ID");//Getting ZAID
		
							rebrandValues.put("LINK_NAME", newLinkName);
							rebrandValues.put("PORTAL_URL", portalUrl);
							CreatorIAMUtil.updateRebrandKeys(clientZAID.toString(),rebrandValues);
							
						}
					}
					
					ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(sharedBy);
					// Runs for a change of either name, passing the committed row and both old
					// names.
					zohoBean.renameSharedApplication(webAppDobj,oldAppName, oldAppLinkName, sharedBy);
					
					// The linked reports database is renamed only when its name differs from the
					// new app name. getZRDatabaseName is given the loaded rows and a second
					// APPLICATION_ID criteria, and the rename happens only if it returns a name
					// other than the current one. The row is then saved and the reports service
					// renamed.
					DataObject appDetailsDOReports=ReportsUtil.getAllZCAppVsRepDBDO(false);
					Row zcAppVsRepDBRow=appDetailsDOReports.getRow("ZCApp_Vs_ReportsDB",ZCCriteria.get(new Column("ZCApp_Vs_ReportsDB", "APPLICATION_ID"), appBean.getAppID(), 0));
					if(zcAppVsRepDBRow!=null){
						Long zrDBID=(Long) zcAppVsRepDBRow.get("DATABASE_ID");
						String zrDBName=(String) zcAppVsRepDBRow.get("DATABASE_NAME");
						if(!zrDBName.equals(appBean.getAppName())){
							Criteria dbNameCri=ZCCriteria.get(new Column("ZCApp_Vs_ReportsDB", "APPLICATION_ID"), appBean.getAppID(),1);
							String newZRDBName=ReportsUtil.getZRDatabaseName(appDetailsDOReports, dbNameCri,appBean.getAppName());
							if(!zrDBName.equals(newZRDBName)){
								zcAppVsRepDBRow.set("DATABASE_NAME", newZRDBName);
								appDetailsDOReports.updateRow(zcAppVsRepDBRow);
								AppCreatorUtil.getPersistence().update(appDetailsDOReports);
								ReportsUtil.renameDBInZohoReports(zrDBID, newZRDBName);
							}
						}
					}
					if(isAppNameChanged){
						
						// Steps for a display-name change only. The translation entry keyed App.
						// plus the app id gets the new name. For developer accounts, only the
						// first package mapped to this app is renamed.
						TranslationUtil.doTranslation(app, new String[]{appBean.getAppName()}, new String[]{"App." + app.getApplicationId()},sharedBy, loginUserZuid);
						
						ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(sharedBy));
						if(zcUser.isCreatorDeveloperAccount() || zcUser.isServiceCreatorDeveloperAccount()){
							ZCAccount zcaccPackages = MetaManagerBeanImpl.getInstance().getAccount();
							if(zcaccPackages != null && zcaccPackages.getAppPackagesMap() != null)
							{
								List<Packages> appPackages = (List) zcaccPackages.getAppPackagesMap().get(app.getApplicationId());
								if(appPackages != null && !appPackages.isEmpty()){
									Long pacakgeId= appPackages.get(0).getPackageId();
									UpdateQuery updateQuery = new UpdateQueryImpl("Packages");
					        		Criteria criteria = ZCCriteria.get(new Column("Packages", "PACKAGE_ID"), pacakgeId, 0);
					        		updateQuery.setCriteria(criteria);
					        		updateQuery.setUpdateColumn("NAME", appBean.getAppName());
					        		ZohoCreatorUtil.getPersistence().update(updateQuery);
								}
							}
						}
						
						// zoho one - send notification to user service for App Name change
                        try {
                            // Any exception here is caught and only logged, so the rename already
                            // committed stands and success is still returned. The notification is
                            // sent only when the app is published as a custom app in the current
                            // Zoho One org.
                            ZohoOneOrg org = ZohoOneUtil.getCurrentZohoOneOrg();
                            if (org != null) {
                            	if (ZohoOneAPIUtil.isCustomAppPublishedInZO(org, appBean.getAppID().toString())) {
                            		logger.log(Level.SEVERE, "APP_EDIT_ZOHO_ONE_NOTIFICATION App Name Change sending notification for appID :: {0} orgID :: {1}", new String[]{ appBean.getAppID().toString(), sharedBy });
                                    JSONObject resourceObject = new JSONObject();
                                    resourceObject.put("custom_action", "edit_display_name");
                                    resourceObject.put("customapp_id", appBean.getAppID());
                                    resourceObject.put("display_name", appBean.getAppName());
                                    ZohoOneAPIUtil.sendServiceNotification(org, Long.parseLong(sharedBy), "creator", ZohoOneUtil.Action.APPACCOUNT.name(), ZohoOneUtil.Operation.UPDATE, resourceObject, null);
                            	}
                            }
                        } catch (Exception exp) {
                        	logger.log(Level.SEVERE, "APP_EDIT_ZOHO_ONE_NOTIFICATION Exception sharedBy {0} :: appID :: {1}", new String[]{ sharedBy, appBean.getAppID().toString() });
                            logger.log(Level.SEVERE, "Exception", exp);
                        }
					}
				}
				// Page components get a new modified time unless the only changed column is index
				// 5. A null index list skips the update.
				if(columnIndices != null && (columnIndices.size()!=1 || !columnIndices.contains(5) )){
    				ZohoCreatorUtil.updateModifiedTimeForPageComp(appBean.getNewAppLinkName());
    			}
    		}
    		return "success";
    }
	
	/**
	 * Converts the booleans to the on/off strings that changeSignInOptions compares against, and
	 * discards the JSON it returns.
	 */
	public static void populateAndChangeSigninOptions(Long sharedBy,Long appId,boolean isOrg,
			boolean showFederatedLogin,boolean showSignupLink,String domainName,String signinUsing) throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ApplicationBean appBean = new ApplicationBean();
		appBean.setShowFederatedLogin(showFederatedLogin ? "on" : "off");
		appBean.setShowSignupLink(showSignupLink ? "on" : "off");
		appBean.setDomainName(domainName);
		appBean.setSigninUsing(signinUsing);
		changeSignInOptions(sharedBy, app.getApplicationLinkName(), isOrg, appBean);
	}
	
	/**
	 * Stores the chosen provider as property 1201 and returns it, with its extra options, under
	 * uppercase keys. Returns an empty object when no provider is set. Options missing from the
	 * bean default to true. Any provider other than Google, GoogleApps or Yahoo, compared
	 * case-insensitively, is stored as Zoho. However, 1203 and 1204 are written only when the bean
	 * itself names Zoho.
	 */
	public static JSONObject changeSignInOptions(Long sharedBy,String appLinkName,boolean isOrg,ApplicationBean appBean) throws Exception {
		JSONObject object = new JSONObject();
		if(appBean.getSigninUsing() != null) {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			appBean.setUpdate(true);
			appBean.setOwnerZUID(sharedBy);
			appBean.setAppLinkName(appLinkName);
			appBean.setAppID(app.getApplicationId());
			new Application(appBean);
			Boolean showSignupLink = true;
			String signinUsingValue = "Zoho";
			String domainName = appBean.getDomainName();
			if(appBean.getShowSignupLink() != null) {
				showSignupLink = "on".equalsIgnoreCase(appBean.getShowSignupLink());
			}
			Boolean showFederatedLogin = true;
			if(appBean.getShowFederatedLogin() != null) {
				showFederatedLogin = "on".equalsIgnoreCase(appBean.getShowFederatedLogin());
			}
			if(appBean.getSigninUsing() != null && appBean.getSigninUsing().equalsIgnoreCase("Zoho")) {
				ApplicationProperties.addOrUpdateAppProperty(sharedBy,app.getApplicationId(),1203,showFederatedLogin.toString());
				ApplicationProperties.addOrUpdateAppProperty(sharedBy,app.getApplicationId(),1204,showSignupLink.toString());
			}
			if("Google".equalsIgnoreCase(appBean.getSigninUsing())) {
				signinUsingValue = "Google";
			}
			else if("GoogleApps".equalsIgnoreCase(appBean.getSigninUsing())) {
				signinUsingValue = "GoogleApps";
				// A null domain leaves the stored 1202 value untouched.
				if( domainName != null) {
					ApplicationProperties.addOrUpdateAppProperty(sharedBy,app.getApplicationId(),1202,domainName);
				}
			}
			else if("Yahoo".equalsIgnoreCase(appBean.getSigninUsing())) {
				signinUsingValue = "Yahoo";
			}
			ApplicationProperties.addOrUpdateAppProperty(sharedBy, app.getApplicationId(),1201,signinUsingValue);
			object.put("SIGNIN_USING", signinUsingValue);
			if(signinUsingValue.equals("Zoho")) {
				object.put("SHOW_FEDERATED_LOGIN", showFederatedLogin);
				object.put("SHOW_SIGNUP_LINK", showSignupLink);
			}
			else if(signinUsingValue.equals("GoogleApps")) {
				object.put("DOMAIN_NAME", domainName);
			}
		}
		return object;
	}
	
	/**
	 * dateTimeDetails must hold timeZone, dateFormat and is24HourFormat; getString and getBoolean
	 * throw when one is missing. Nothing is built or committed unless at least one of the three
	 * differs from the stored values.
	 */
	public static void updateDateTimeSettings(Long appId,Long sharedByZUID,JSONObject dateTimeDetails) throws Exception
    {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
	
		Row row = null;
		String oldTimeZone = app.getTimeZone();
		String oldDateFormat = app.getDateFormat();
		Boolean oldIs24HrFormat = app.is24HourFormat();
		
		String newTimeZone = dateTimeDetails.getString("timeZone");
		String newDateFormat = dateTimeDetails.getString("dateFormat");
		Boolean newIs24HrFormat = dateTimeDetails.getBoolean("is24HourFormat");
		
		ApplicationBean appBean = new ApplicationBean();
		appBean.setUpdate(true);
		appBean.setOwnerZUID(sharedByZUID);
		appBean.setAppLinkName(app.getApplicationLinkName());
		appBean.setAppID(appId);
		
		appBean.setDateFormat(newDateFormat);
		appBean.setTimeZone(newTimeZone);
		appBean.setIs24HrFormat(newIs24HrFormat);
		Application application=new Application(appBean);
		if(!(oldTimeZone.equals(newTimeZone)) || !(oldDateFormat.equals(newDateFormat)) || !(newIs24HrFormat.equals(oldIs24HrFormat)))
		{
				//construct Row
			row=application.updateDateTimeSettings();
			List columnIndices = row.getChangedColumnIndices();
			application.commitAppToDB();
			// Page components are refreshed when the 24-hour flag changed, or when the changed
			// columns are anything other than index 5 alone. Example: a row reporting columns 5
			// and 6 triggers a refresh; one reporting only 5 does not, unless the 24-hour flag
			// changed.
			if((columnIndices != null && (columnIndices.size()!=1 || !columnIndices.contains(5) )) || (!newIs24HrFormat.equals(oldIs24HrFormat))){
				ZohoCreatorUtil.updateModifiedTimeForPageComp(app.getApplicationLinkName());
			}
		}
    }
	
	/**
	 * Returns the same three keys that updateDateTimeSettings reads, so its output can be edited
	 * and passed back.
	 */
	public static JSONObject getDateTimeDetails(Long appId) throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		JSONObject dateTime = new JSONObject();
		dateTime.put("timeZone", app.getTimeZone());
		dateTime.put("dateFormat", app.getDateFormat());
		dateTime.put("is24HourFormat", app.is24HourFormat());

		return dateTime;
	}
}
