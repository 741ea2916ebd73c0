package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.edit.application.DashboardApp;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDashboardApps;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.tempuserdetails.TempAppUserDetails;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZohoCreatorUtil
{

	private static Logger out = Logger.getLogger(ZohoCreatorUtil.class.getName());
	
	/**
	 * Returns the device's config rows with their sections, or null on any error, so callers must
	 * check for null.
	 */
	public static DataObject getDeviceSectionDO(Long appID, int device)
	{
		try
		{
			Persistence pers = AppCreatorUtil.getPersistence();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			Criteria cr = new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), appID, 0);
			cr = cr.and(new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), Integer.valueOf(device), 0));
			selectQuery.setCriteria(cr);
			selectQuery.addJoin(new Join("App_Device_Config", "Application_Section", new String[]
					{ "APP_DEVICE_CONFIG_ID" }, new String[]
					{ "APP_DEVICE_CONFIG_ID" }, 1));
			DataObject dobj = pers.get(selectQuery);
			return dobj;
		}
		catch (Exception e)
		{
			out.log(Level.SEVERE, "getAppSectionDO() caused exception " + e.getMessage(), e);
			return null;
		}
	}

	public static DataObject getApplicationSectionDO(Long appID) throws DataAccessException
	{
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), appID, 0));
		selectQuery.addJoin(new Join("App_Device_Config", "Application_Section", new String[]
				{ "APP_DEVICE_CONFIG_ID" }, new String[]
				{ "APP_DEVICE_CONFIG_ID" }, 1));
		DataObject dobj = pers.get(selectQuery);
		return dobj;
	}

	/**
	 * Same as getApplicationSectionDO, with each section's components also joined in.
	 */
	public static DataObject getAppSectionDO(Long appID) throws DataAccessException
	{
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), appID, 0));
		selectQuery.addJoin(new Join("App_Device_Config", "Application_Section", new String[]
				{ "APP_DEVICE_CONFIG_ID" }, new String[]
				{ "APP_DEVICE_CONFIG_ID" }, 1));
		selectQuery.addJoin(new Join("Application_Section", "Section_Components", new String[]
				{ "SECTION_ID" }, new String[]
				{ "SECTION_ID" }, 1));
		DataObject dobj = pers.get(selectQuery);
		return dobj;
	}

	/**
	 * Only the device rows that are missing are created: type 1 through the web populator, 2
	 * through phone and 3 through tablet. All of them are persisted in one update before the theme
	 * config is filled from the same DataObject.
	 */
	public static DataObject addDeviceConfiguration(Long appId) throws DataAccessException{
		DataObject appDeviceCofigDO = getAppDeviceConfigDO(appId); 
		
		Criteria cr = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), Integer.valueOf(1), 0);
		if(appDeviceCofigDO.getRow("App_Device_Config",cr) == null){
			populateWebAppDeviceConfig(appId,appDeviceCofigDO);
		}
		cr = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), Integer.valueOf(2), 0);
		if(appDeviceCofigDO.getRow("App_Device_Config",cr) == null){
			populatePhoneAppDeviceConfig(appId,appDeviceCofigDO);
		}
		cr = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), Integer.valueOf(3), 0);
		if(appDeviceCofigDO.getRow("App_Device_Config",cr) == null){
			populateTabletAppDeviceConfig(appId,appDeviceCofigDO);
		}
		AppCreatorUtil.getPersistence().update(appDeviceCofigDO);
		populateMappThemeConfig(appDeviceCofigDO, appId);
		return appDeviceCofigDO;
	}
	
	public static void generateCreator5ForApplication(Long appId, Long sharedBy){
		try {
			// These three properties are written for every app. The two below are only written
			// when isCreator5App holds. A failure part-way leaves the earlier writes in place.
			ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 561, Boolean.TRUE.toString());
			ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 562, Boolean.TRUE.toString());
			ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 563, Boolean.TRUE.toString());
			if (!isCreator5App(appId)) {
				return;
			}
			ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 500, String.valueOf(Boolean.TRUE));
			ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 555, Boolean.TRUE.toString());
		} catch (Exception ex) {
			out.log(Level.SEVERE, "Exception when creating application via C5 - " + ex.getMessage(), ex);
		}
	}
	/**
	 * expDate is read as a count of milliseconds and cut to whole days toward zero, so
	 * 1,209,600,000 gives 14 days and anything under one full day, in either direction, gives 0
	 * and the "today" message. Non-numeric input throws NumberFormatException.
	 */
	public static HashMap getIosExpiryDetails(String expDate) throws ParseException{
		Long militime = Long.parseLong(expDate);
        int days = (int)(militime/(24*60*60*1000));
        HashMap expMap=new HashMap();
        expMap.put("needUpdate", false);
        expMap.put("msg", "");
        Boolean needUpdate=false;
        String msg="";
	  	if(days<=14 && days>0){
	  		needUpdate = true;
        	// Within the 14-day window, 7 to 14 days are shown in whole weeks (10 days gives "1
        	// week(s)") and 1 to 6 days are shown in days. Above 14 days the map keeps needUpdate
        	// false and an empty msg.
        	if(days/7!=0){
        		msg = "Your certificate will expire in "+(days/7)+" week(s). Please code sign your app with new certificate.";
        	}
       	 	else
       	 		msg = "Your certificate will expire in "+days+" day(s). Please code sign your app with new certificate.";
        }
		else if(days==0){
			needUpdate = true;
			msg = "Your certificate will expire today. Please code sign your app with new certificate.";
		}
		else if(days<0){
			needUpdate = true;
			msg = "Your certificate got expired. Please code sign your app with new certificate.";
		}
		expMap.put("needUpdate", needUpdate);
		expMap.put("msg", msg);
		return expMap;
	}
	
	public static String[] getApplicationUsers(String appLinkName) throws Exception{
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appLinkName);
		Long appId = app.getApplicationId();

		return (String[])TempAppUserDetails.getAppUserEmailIds(appId).toArray(new String[0]);
    }
	private static boolean isGAppsDomain(String domainName) throws DataAccessException,IAMException{
		Map domainMap = ZohoCreatorUtil.getDomainMap(domainName);
    	if(domainMap != null && 
    			Integer.parseInt( (String) domainMap.get("status") ) == (GAppsIntegrationUtil.INSTALLED)){
    		return true;
    	}
    	return false;
	}
	public static JSONArray getAdminOrDevApps(String scopeId, Long loginUserZuid)
	{
		JSONArray adminAppsJSON = new JSONArray();
		try{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil
					.lookup("ZohoCreatorBeanST", scopeId);
			boolean isSuperAdmin = zohoCreatorBean.isSuperAdmin(loginUserZuid);
			Long loginUserId = zohoCreatorBean.getUserIdforAppListing(loginUserZuid);
			if(loginUserId != null){
				Long scopeID = Long.valueOf(scopeId);
				
				Iterator<ApplicationInfo> adminApps = null;
				ZCDashboardApps ownAccApps = zohoCreatorBean.getZCDashboardApps();
				if(isSuperAdmin){
					adminApps = ownAccApps.getPersonalApps(loginUserId);
				}
				else{
					HashMap<Long, Map<String, String>> appDetails = null;
					PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
					// Per-user app details are only fetched for org accounts. Otherwise null is
					// passed to getSharedApps.
					boolean isOrg = pMmbi.getZCUsersByZuid(scopeID).getIsOrg();
					if(isOrg){
						appDetails = zohoCreatorBean.getAppDetailsForUserId(loginUserId);
					}
					adminApps = ownAccApps.getSharedApps(loginUserId, appDetails);
				}
				ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
				while (adminApps.hasNext()){
					ApplicationInfo app = adminApps.next();
					boolean isAppAdmin = app.isApplicationOwner() || app.isAdministrator();
					boolean isAppDeveloper = app.isDeveloper();
					// Super admins get every personal app. Other users get shared apps, and only
					// those they own, administer or develop are kept.
					if(!isSuperAdmin && !isAppAdmin && !isAppDeveloper){
						continue;
					}
					JSONObject appDetails = new JSONObject();
					appDetails.put("time_zone", app.getAppTimeZone());
					appDetails.put("link_name", app.getAppLinkName());
					appDetails.put("date_format", app.getAppDateFormat());
					appDetails.put("application_name", app.getAppName());
					appDetails.put("creation_date",app.getCreationDate());
					appDetails.put("application_id", app.getAppId());
					appDetails.put("is_app_admin", isAppAdmin);
					appDetails.put("is_account_admin", isSuperAdmin);
					appDetails.put("is_app_developer", isAppDeveloper);
					appDetails.put("is_app_owner", app.isApplicationOwner());
					if(app.getAppOwnerID() != null) {
						appDetails.put("primary_contact_zuid", accountUsers.getMyUserEntity(app.getAppOwnerID()).getZuid());
					}
					adminAppsJSON.put(appDetails);
				}
			}
		}catch (Exception exep) {
			out.log(Level.SEVERE,
					"[DASHBOARD_APPLISTING] :: (Personal Apps)Fetching Personal Applications for API :: ",
					exep);
		}
		return adminAppsJSON;
	}

	public static List<Object> getDashboardApps(HttpServletRequest request,  Long loginUserZuid, Boolean isMobApi)
	{
		return new ArrayList<Object>();
	}
	
	private static List<JSONObject> getJSONforAppDetails(Iterator<DashboardApp> appDetails,int applicationType,
			String appOwnerName,HttpServletRequest request,List<Long> appIdsList,Boolean isMobApi,String liveServer){
		String appName = null;
		String languageWithLogin = null;
		String language = null;
		Locale locale = request.getLocale();
		List<JSONObject> appDetailsJSON = new ArrayList<JSONObject>();
		Boolean isAppAccessible = false;
		while (appDetails.hasNext())
		{
			JSONObject appJSON = new JSONObject();
			int appType = applicationType;
			DashboardApp appDetail = appDetails.next();
			try{
				isAppAccessible = true;
				if(isAppAccessible || isMobApi ){
					// appIdsList is shared with the caller and updated here, so an app already
					// emitted by an earlier call or iteration is skipped. The id is added before
					// the JSON is built, so an app whose JSON fails is not retried later.
					if(!appIdsList.contains(appDetail.getApplicationId())){
						appIdsList.add(appDetail.getApplicationId());
						appName = appDetail.getAppName();
						if(appType == 1){
							languageWithLogin = appDetail.getLanguageWithLogin();
							if(languageWithLogin != null){
								if("browser".equals(languageWithLogin)){
									languageWithLogin = locale.getLanguage();
								}
								else if("user".equals(languageWithLogin)){
									languageWithLogin = (String)request.getAttribute("loginUserLanguage");
								}
							}
							else{
								languageWithLogin = locale.getLanguage();
							}
							language = appDetail.getLanguage();
							// Translation state is held statically in TranslationUtil. It has to
							// be loaded before getRebrandValue below reads it, and it is only
							// loaded for type-1 apps whose language is set and enabled.
							if( (language != null) && (appDetail.getLangStatus()) ){
								Long fileId = appDetail.getLangFileId();
								if(fileId != null){
									try{
										String templatecontent = TemplatesUtil.getInstance().getFileContent(fileId);
										JSONObject translationProperties = new JSONObject(templatecontent);
										TranslationUtil.setTraslationProperties(translationProperties);
										TranslationUtil.setTraslationStatus(true);
									}
									catch(Exception exception){
										out.log(Level.SEVERE, "[DASHBOARD_APPLISTING] ::  Exception in getting Translation file from ZFS : File ID - " + 
									fileId+" App Name - "+appDetail.getAppName() + " App ID - "+appDetail.getApplicationId()+ " Owner Name -"+appOwnerName , exception);
									}
								}
							}
							appName = TranslationUtil.getRebrandValue((new StringBuilder("App.")).append(appDetail.getApplicationId()).toString(), appDetail.getAppName());
						}
						boolean isDeveloper = appDetail.getIsDeveloper();
						if (appType == 1 && !isDeveloper)
						{
							appJSON.put("status", appDetail.getAppStatus());
							appJSON.put("isadvanceshare", appDetail.getIsAdvancedShare());
							appJSON.put("isAppOwner", true);
						} else if (appType == 2)
						{
							appJSON.put("SHAREDBY_DISP_NAME", appOwnerName);
						}
						if (appType == 3)
						{
							appJSON.put("SHAREDBY_DISP_NAME", appOwnerName);
							appJSON.put("GROUP_ID", appDetail.getGroupId());
						}
						// Developer, primary-contact and administrator apps are promoted to type
						// 1. APPTYPE is written after this, so it carries the promoted value and
						// not the incoming applicationType.
						if(isDeveloper)
						{
							appType = 1;
							appJSON.put("ISDEVAPP", true);
							appJSON.put("status", appDetail.getAppStatus());
						}
						boolean isPrimaryContact = appDetail.getIsPrimaryContact();
						boolean isAdminstrator = appDetail.getIsAdministrator();
						if(isPrimaryContact || isAdminstrator)
						{
							appType = 1;
							appJSON.put("status", appDetail.getAppStatus());
							appJSON.put("isAppOwner", isPrimaryContact);
						}
						// The name is HTML-encoded first and then JavaScript-encoded, for a value
						// placed inside a script string that later ends up in markup.
						appJSON.put("encodedAppName", IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(appName)));
						appJSON.put("APPLICATION_NAME", appName);
						appJSON.put("LINK_NAME", appDetail.getAppLinkName());
						appJSON.put("CREATION_DATE", appDetail.getCreationDate());
						appJSON.put("applicationId",appDetail.getApplicationId()+"");
						appJSON.put("OWNER_NAME", appOwnerName);
						appJSON.put("APPTYPE", appType);
						appJSON.put("LIVE_URL", liveServer);
						appJSON.put("hasManagedComponents",appDetail.getHasManagedComponents());
						String appIconType = appDetail.getAppIconType();
						// Apps without a stored icon type get a generated text icon of type "3",
						// and its colour is derived from the icon text.
						if(appIconType == null){
							String iconName = getAlphabetIcon(appDetail.getAppName());
							String iconTheme = getDefaultIconColor(iconName);
							appJSON.put("APP_ICON_NAME", iconName);
							appJSON.put("APP_ICON_TYPE", "3");
							appJSON.put("APP_ICON_THEME", iconTheme);
						}
						else{
							appJSON.put("APP_ICON_NAME", appDetail.getAppIconName());
							appJSON.put("APP_ICON_TYPE", appDetail.getAppIconType());
							appJSON.put("APP_ICON_THEME", appDetail.getAppIconTheme());
						}
						appDetailsJSON.add(appJSON);
					}

				}
			}
			catch(Exception exep){
				out.log(Level.SEVERE, "[DASHBOARD_APPLISTING] ::  Exception in Preparing JSON for the Application : " + appDetail.getAppName()+
						"-"+appDetail.getApplicationId()+ " Owner Name :" + appOwnerName, exep);
			}
		}
		return appDetailsJSON;
	}
	/**
	 * Builds a map from workspace scope id to the set of the user's personal group ids shared into
	 * it. If anything fails, whatever was collected so far is returned.
	 */
	public static Map<Long,Set<Long>> getGroupAppIds(Long loginUserZuid){

		Map<Long, Set<Long>> zohoGroupApps = new HashMap<Long,Set<Long>>();
		try
		{
			Iterator<Group> groups = IAMProxy.getInstance().getUserAPI().getUserPersonalGroupsIterator(loginUserZuid);
			while (groups.hasNext())
			{
				Long zohoGroupId = groups.next().getZGID();
				SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();

				Set<Long> groupList = sharedWorkSpaceApi.getWorkspacesForGroup(zohoGroupId);
				Iterator<Long> i = groupList.iterator();
				while (i.hasNext())
				{
					Long scopeId = i.next();
					// The set held in the map is changed in place.
					if (zohoGroupApps.containsKey(scopeId))
					{
						Set<Long> groupIds = (Set<Long>)zohoGroupApps.get(scopeId);
						groupIds.add(zohoGroupId);
						zohoGroupApps.put(scopeId, groupIds);
					} else
					{
						Set<Long> groupIds = new HashSet<Long>();
						groupIds.add(zohoGroupId);
						zohoGroupApps.put(scopeId, groupIds);
					}
				}
			}
		}catch(Exception exep){
			out.log(Level.SEVERE, "[DASHBOARD_APPLISTING] ::  Exception In Fetching Group Ids For ZUID : " + getLoginUserZuid(), exep);
		}
		return zohoGroupApps;
	}

	public static String getAlphabetIcon(String appName)
	{
		String alphabetIcon = "APP";
		// Everything but letters and whitespace is dropped before the words are counted, so "my
		// sales-app 2" becomes "my salesapp" and yields "MS". A name with no letters, such as
		// "123", gives the fallback "APP". A null name throws.
		appName = appName.replaceAll("[^\\s\\p{L}]+", "");
		appName = appName.replaceAll("\\s+", " ").trim();
		if(appName.equals("")){
			return alphabetIcon;
		}
		String[] appLetters = Arrays.stream(appName.split(" "))
				.map(letter -> letter.substring(0,1).toUpperCase())
				.toArray(String[]::new);
		// A single word gives its first three letters in upper case ("inventory" gives "INV").
		// Several words give their initials, and only the first three of those are kept.
		if(appLetters.length == 1){
			alphabetIcon = appName.substring(0,appName.length() > 3 ? 3 : appName.length()).toUpperCase();
		}
		else{
			String appLettersJoined = String.join("",appLetters);
			alphabetIcon = appLettersJoined.substring(0,appLettersJoined.length() > 3 ? 3 : appLettersJoined.length());
		}
		return alphabetIcon;
	}

	public static String getDefaultIconColor(String alphabetIcon){

		// The list must keep nine entries to match the modulus below. Adding a colour without
		// changing the modulus leaves it never chosen, and removing one can push the index out of
		// bounds.
		String[] themeColors = {"blue","darkgrey","red","green","yellow","turquoise","amethyst","rose","lightred"};
		int asciiCode = 0;
		for(int index=0; index < alphabetIcon.length(); index++)
		{
			asciiCode = asciiCode + (int)alphabetIcon.charAt(index);
		}
		// This is the sum of the character codes modulo 9, so the same icon text always gets the
		// same colour. For example "APP" is 65+80+80=225, 225%9=0, which gives "blue", and "MS" is
		// 77+83=160, 160%9=7, which gives "rose".
		asciiCode = asciiCode%9;
		return themeColors[asciiCode];
	}
	public static String getBrowseOptionFromHex(String browseOpt) {

		String browseStr = "";
		// The flags are parsed as a decimal integer and then tested bit by bit. "5" sets bits 1
		// and 4 and gives "local_drive, zoho_docs, ", trailing separator included. Bits above 32
		// are ignored.
		int browseOptInt = Integer.parseInt(browseOpt);

		browseStr = (browseOptInt & 1) == 1 ? appendString(browseStr,"local_drive") : browseStr;

		browseStr = (browseOptInt & 2) == 2 ? appendString(browseStr,"google_docs") : browseStr;

		browseStr = (browseOptInt & 4) == 4 ? appendString(browseStr,"zoho_docs") : browseStr;
		
		browseStr = (browseOptInt & 8) == 8 ? appendString(browseStr,"one_drive") : browseStr;
		
		browseStr = (browseOptInt & 0x10) == 16 ? appendString(browseStr,"dropbox") : browseStr;
		  
		browseStr = (browseOptInt & 0x20) == 32 ? appendString(browseStr,"box") : browseStr;

		return browseStr;

	}
	
	public static String appendString(String mainStr, String toAppendStr){
		// Null or empty values are skipped. Every appended value is followed by ", ", so the
		// result always ends with the separator when it is not empty.
		if(toAppendStr != null && !toAppendStr.equals("")){
			mainStr += toAppendStr+", ";
		}
		return mainStr;
	}
	
	public static void scheduleCancelEditPermissions(Long appId,String sharedBy,long expiryTime){
		try{
			// The user's ZUID is captured now, at scheduling time, and passed to the task that
			// runs at expiryTime. A scheduling failure is only logged.
			String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			zcSystemSchedule.addScheduleInput("APPID","LONG",String.valueOf(appId));
			zcSystemSchedule.addScheduleInput("LOGINUSERZUID","STRING",loginUserZuid);
			zcSystemSchedule.addScheduleInput("SHAREDBY","STRING",sharedBy);
			zcSystemSchedule.create("CancelEditSupportPermissionTask","com.zoho.creator.task.CancelEditSupportPermissionTask",expiryTime);

		} catch (Exception ex){
			out.log(Level.SEVERE,"Exception occured on running CancelEditSupportSchedule"+ex.getMessage(),ex);
		}
	}

	public static List<Object> getGalleryApps() throws JSONException
	{
		List<Object> galleryAppsJSON = new ArrayList<Object>();
		// This string fixes the display order of the gallery. Each number becomes the constant
		// name "APP"+number, and valueOf throws IllegalArgumentException when no such constant
		// exists, which stops the whole listing.
		String galleryAppSequence = "15,2,3,9,1,5,8,4,14,16,7,6,10,12,11,13,17,18,19,20,21,22,23,24,25";
		for (String appSequenceNo : galleryAppSequence.split(","))
		{
			JSONObject appJSON = new JSONObject();
			appSequenceNo = "APP" + appSequenceNo;
			galleryApplications appDetails = galleryApplications.valueOf(appSequenceNo);
			appJSON.put("applicationName", appDetails.getApplicationName());
			appJSON.put("classname", appDetails.getClassName());
			appJSON.put("installlink", appDetails.getInstallLink());
			appJSON.put("iconname", appDetails.getIconName());
			appJSON.put("iconcolor", appDetails.getIconColor());
			galleryAppsJSON.add(appJSON);
		}
		return galleryAppsJSON;
	}
}
