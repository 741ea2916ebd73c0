package com.zoho.creator.edit.action;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.AppSettingsUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.logging.Level;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONObject;

public class ApplicationSettings extends ApplicationEditBean
{
	/**
	 * The lookup lists below are built on first use and kept for the life of this instance. A
	 * value of null means not built yet.
	 */
	ArrayList<String> gmtList = null;

	ArrayList<String> dateFormatList = null;

	Map<String, Map> timeZones = null;

	List<Map> dateFormat = null;

	String userTimeZone = null;

	String userDateFormat = null;

	Map<Long, String> developerMap = null;

	String developer = null;

	Boolean allowAddDeveloper = Boolean.TRUE;

	private void loadAppSettings(com.zoho.creator.metaobject.ZCApplication app) throws NumberFormatException, Exception
    {
    	boolean isPublic = false;
		boolean newSecLevel = false;
		Boolean allowViewSaveStrip = false;
		Boolean isViewBeta = false;
		Boolean isDeveloper = false;
		
		if(app.getIsAppPublic())
		{
			isPublic = app.getIsAppPublic();
		}
		int getSecLevel = app.getSecLevel();
		if(getSecLevel == 3)
		{
			newSecLevel = true;
		}

		Boolean isAllowToEdit = AppCreatorUtil.checkEditModePermission(getLoginUser(), app.getApplicationId(), false);
		try
		{
			Map<String, Object> valueStackMap = new HashMap<String, Object>();
			AppSettingsUtil.fetchAppSignInDet(this.getAppLinkName(), this.getSharedBy(), null, valueStackMap);
			this.addToValueStack(valueStackMap);
			// property 11: save strip setting ("2" enables it)
			String allowsaveval = ApplicationProperties.getAppProperty(this.getSharedByZUID(), app.getApplicationId(), 11);
			isViewBeta = BusinessUtil.setViewBetaStatus(this.request, this.getSharedBy(), this.getSharedBy());
			if (allowsaveval != null)
			{
				// A stored value wins, and any value other than "2" turns the strip off. The
				// view-beta status is used only when the property is absent.
				allowViewSaveStrip = ("2".equals(allowsaveval)) ? true : false;
			}
			else
			{
				if (isViewBeta)
				{
					allowViewSaveStrip = true;
				}
			}
			if (!getSharedByDisp().equals(getLoginUserDisp()))
			{
				isDeveloper = true;
			}
		}
		catch(DataAccessException e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		// These three calls fill the fields pushed below (userTimeZone, gmtList, timeZones,
		// userDateFormat, dateFormat, dateFormatList, developerMap, developer), so they must run
		// before the pushes.
		this.initTimeZones(app.getTimeZone());
   		this.dateFormat(app.getDateFormat());
   		developerList();
   		// property 14: login user time zone
   		String loginUserTimezone = ApplicationProperties.getAppProperty(Long.parseLong(this.getSharedBy()),app.getApplicationId(),14 );
   		
   		this.addToValueStack("isDeveloper", isDeveloper);
   		this.addToValueStack("sharedByDisp", getSharedByDisp());
   		this.addToValueStack("isAppPublic", isPublic);
   		this.addToValueStack("newSecLevel", newSecLevel);
   		this.addToValueStack("allowViewSaveStrip", allowViewSaveStrip);
   		this.addToValueStack("isViewBeta", isViewBeta);
   		this.addToValueStack("userTimeZone", userTimeZone);
   		this.addToValueStack("gmtList",gmtList);
   		this.addToValueStack("timeZones",timeZones);
   		this.addToValueStack("isZoholics2019",Boolean.valueOf(FeatureUtil.isFeatureEnabled(2019)));
   		this.addToValueStack("userDateFormat",userDateFormat);
   		this.addToValueStack("is24HrFormat", Boolean.valueOf(app.is24HourFormat()));
   		this.addToValueStack("dateFormat",dateFormat);
   		this.addToValueStack("dateFormatList",dateFormatList);
   		this.addToValueStack("devloperList",developerMap);
   		this.addToValueStack("developer",developer);
   		this.addToValueStack("allowAddDeveloper",allowAddDeveloper);
   		this.addToValueStack("isAllowToEdit",isAllowToEdit);
   		this.addToValueStack("loginUserTimezone",loginUserTimezone);
   		// A missing isOrg attribute counts as false.
   		boolean isOrg = request.getAttribute("isOrg") == null?false:(Boolean)request.getAttribute("isOrg");
		if(isOrg)
		{
			Long userId = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getApplicationOwner().getUserId();
			Persistence persistence = ZohoCreatorUtil.getPersistence();
			SelectQuery wsQuery = new SelectQueryImpl(new Table("MyUsers"));
			wsQuery.addSelectColumn(new Column("MyUsers", "*"));
			wsQuery.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), userId, 0));
	 		DataObject MYUsersDO = persistence.get(wsQuery);
	 		Row myUserRow = MYUsersDO.getRow("MyUsers");
			String appowner =  (String) myUserRow.get("EMAIL_ID");
			String appOwnername =  (String) myUserRow.get("USER_NAME");
			this.addToValueStack("appowner",appowner);
			this.addToValueStack("appAdminName",appOwnername);
			List<HashMap> adminUsers = OrgUtil.getAdminList(app.getApplicationId());
			this.addToValueStack("ADMINUSERS",adminUsers);
			
			String loginuserEmailId   =  (String) request.getAttribute("loginUserEmail");
			// isAppowner is pushed only when it is true. Otherwise the key is absent.
			if(appowner.equals(loginuserEmailId)){
				this.addToValueStack("isAppowner",true);
			}
			
			Long applicationId = app.getApplicationId();
			String orgDeveloperEmail = OrgUtil.getOrgDeveloperEmail(applicationId);
			this.addToValueStack("orgDeveloperEmail",orgDeveloperEmail);

			// Settings are hidden only when the login email equals the org developer email.
			this.addToValueStack("showDeveloperSettings",!orgDeveloperEmail.equals(loginuserEmailId));
	   		try
	   		{
	   			Properties applicationProperties = ApplicationProperties.getAppProperties(Long.parseLong(this.getSharedBy()),app.getApplicationId());
	   			// properties 1205 / 1206: default profile and role ids
	   			String profileId = (String) applicationProperties.get(1205);
				String roleId = (String) applicationProperties.get(1206);
				ZCResource zcresource = null;
				Profiles profile = null;
				Roles role = null;
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				zcresource  = mmb.getResource(applicationId);
				 // Stored ids are used only when both are present. If either is missing, the
				 // profile named "User" and the role named "CEO" are used. If anything here
				 // throws, PROFILE and ROLE are not pushed.
				 if(profileId != null && roleId != null) {
					 profile = zcresource.getProfileEntity(Long.valueOf(Long.parseLong(profileId)));
					 role = zcresource.getRoleEntity(Long.valueOf(Long.parseLong(roleId)));
				 } else {
					 profile = zcresource.getProfileEntity("User");
					 role = zcresource.getRoleEntity("CEO");
				 }
				 this.addToValueStack("PROFILE",profile);
				 this.addToValueStack("ROLE",role);
	   		}catch(Exception e)
	   		{
	   			logger.log(Level.SEVERE,e.getMessage(),e);
	   		}
		}
   		String timeZone = app.getTimeZone();
   		TimeZone timeZoneDetails = TimeZone.getTimeZone(timeZone);
		// TimeZone.getTimeZone falls back to GMT for an unknown ID. The short standard-time name
		// is shown, ignoring daylight time.
		String displayTimeZone = timeZoneDetails.getDisplayName(false, TimeZone.SHORT, ZohoCreatorUtil.getLocale(request));
		String newIconName = "";
		List<String> iconDetails = new ArrayList<String>();
		iconDetails = ZohoCreatorUtil.getAppIconDetails(app);
		// The details list needs at least three entries. Entry 0 is the icon type, entry 2 is the
		// theme, and entry 1 is combined with the type to form the shown icon name.
		newIconName = ZohoCreatorUtil.getNewIconName(iconDetails.get(1), iconDetails.get(0));
   		this.addToValueStack("iconType", iconDetails.get(0));
   		this.addToValueStack("iconName", newIconName);
   		this.addToValueStack("iconTheme", iconDetails.get(2));
   		this.addToValueStack("defAlphaIcon", ZohoCreatorUtil.getAlphabetIcon(app.getApplicationName()));
		this.addToValueStack("timeZone", timeZone);
		this.addToValueStack("displayTimeZone", displayTimeZone);
		this.addToValueStack("applicationName", app.getApplicationName());
		this.addToValueStack("applicationLinkName", app.getApplicationLinkName());
		this.addToValueStack("applicationId", app.getApplicationId());
    }

	private void initTimeZones(String dispTimeZone) {

	userTimeZone = "America/Los_Angeles";

	if(timeZones == null)
	{
		timeZones = new HashMap<String, Map>();

		gmtList = new ArrayList<String>();
	    
		String[] timeZoneList = TimeZone.getAvailableIDs();
		String timeZoneVal = "";
		TimeZone displayTZone = null;
		String displayTZ ="";
		String gmtDiff = "";
		Map<String,String> groupMap = null;

		// group the available time zones by their GMT offset
		for(int i = 0; i < timeZoneList.length; i++)
	    {				    	
	    	timeZoneVal = timeZoneList[i];			    
	    	displayTZone = TimeZone.getTimeZone(timeZoneVal);
	    	displayTZ = displayTZone.getDisplayName(ZohoCreatorUtil.getLocale(request));
	    	gmtDiff = DateTimeUtil.getGMTDiffernce(displayTZone);
	    	if(!(gmtList.contains(gmtDiff)))
	    	{
	    		gmtList.add(gmtDiff);
	    		groupMap = new HashMap<String,String>();
	    		timeZones.put(gmtDiff, groupMap);
	    		// The passed zone replaces the default only while the table is first built. On a
	    		// later call with timeZones already set, userTimeZone stays at the default.
	    		if(!userTimeZone.equals(dispTimeZone))
   	            {
   	      		  userTimeZone = dispTimeZone;
   	            } 
	    	}
	    	groupMap = timeZones.get(gmtDiff);
	    	// Each offset group maps a zone ID to "<display name> (<ID>)". gmtList keeps the
	    	// offsets in the order getAvailableIDs first yields them.
	    	groupMap.put(timeZoneVal,displayTZ+" ("+timeZoneVal+")");
	    }
	   }
   }
	
	
	private void dateFormat(String dispDateFormat) {
		
		userDateFormat = "dd-MMM-yyyy";

		if(dateFormatList==null)
		{
			dateFormatList = new ArrayList<String>();

			dateFormat = new ArrayList<Map>();

		     String[] dispDateFormatArray = DateTimeUtil.getDisplayDateFormatList();
		     ArrayList<String> dispDateFormatList = new ArrayList<String>();
		     Calendar cal = Calendar.getInstance();
		     cal.clear();
		     // cal.clear() zeroes the time fields, so every pattern is shown for the same date.
		     // For example, "dd-MMM-yyyy" becomes "dd-MMM-yyyy (15-Aug-1947)" in an English
		     // locale.
		     cal.set(Calendar.YEAR, 1947);
		     cal.set(Calendar.MONTH, Calendar.AUGUST);
		     cal.set(Calendar.DAY_OF_MONTH, 15);
			 for(int i =0; i <dispDateFormatArray.length; i++)
			 {
	            if(dispDateFormatArray[i] == "")
	            {
	                 dispDateFormatList.add("");
	            }
	            else
	            {
	                 SimpleDateFormat df = new SimpleDateFormat(dispDateFormatArray[i],ZohoCreatorUtil.getLocale(request));
	                 df.setLenient(false);			                    
	                 dispDateFormatList.add(dispDateFormatArray[i]+" ("+df.format(cal.getTime())+")");	                 
	            }			    			   
			}	
			
			// an empty entry starts a new group of date formats
			int index = -1;
			for(int i =0; i <dispDateFormatList.size(); i++)
			{
			 	if(dispDateFormatList.get(i).equals("")){
					 dateFormatList.add("");	
					 dateFormat.add(new HashMap());		
					 index++;
			 	}
			 	else{
			 		// As with time zones, the passed format replaces the default only on the call
			 		// that builds the lists. Later calls leave the default.
			 		if(!userDateFormat.equals(dispDateFormat))
                    {
                        userDateFormat = dispDateFormat;
                    } 
					 Map groupMap = dateFormat.get(index);
					 groupMap.put(dispDateFormatArray[i],dispDateFormatList.get(i));
			 }
			 
		
		}		
	 }
	}
	
	
	private void developerList() throws Exception {

		// A missing loginUser attribute is queried as an empty ZUID.
		String loginUser =  request.getAttribute("loginUser") != null ? (String)request.getAttribute("loginUser") : "";
		
		developerMap = new HashMap<Long,String>();
		
		List devList = new ArrayList();
		String appOwner = null;
		String devpList = "None";
		
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		SelectQuery wsQuery = new SelectQueryImpl(new Table("MyUsers"));
		wsQuery.addSelectColumn(new Column("MyUsers", "*"));
		wsQuery.setCriteria(new Criteria(new Column("MyUsers", "ZUID"), loginUser, 0));
 		DataObject MYUsersDO = persistence.get(wsQuery);
 		Row myUserRow = MYUsersDO.getRow("MyUsers");
		int role = (Integer)myUserRow.get("ROLE");
		// Only roles 1 and 2 load developers. For any other role developerMap stays empty and
		// developer keeps its earlier value, null on a new instance.
		if(role == Integer.parseInt("1") || role == Integer.parseInt("2")) 
		{
			devList = BusinessUtil.getDevelopersList(loginUser,false);
			appOwner =  BusinessUtil.getAppOwner(getAppLinkName());
		}
		
		if((role == Integer.parseInt("1") || role == Integer.parseInt("2")) && devList.size() > 0) 
		{
			Long loginUserID = AppCreatorAuthUtil.getUserID(loginUser);
			
			// The login user always comes first, labelled "None", and is the selected developer
			// unless a row matches the app owner.
			developerMap.put(loginUserID, devpList);
			developer = loginUserID.toString();
    		for(int i=0;i<devList.size();i++)
    		{
    			List rowList = (List)devList.get(i);
    			devpList = (String)rowList.get(0) + "["+ (String)rowList.get(2) +"]";
    			// Column 0 is compared with the app owner, column 1 is the Long user id, and
    			// column 2 is shown in brackets. For example, a row ("dev1", 42, "x") gives 42 ->
    			// "dev1[x]".
    			if(((String)rowList.get(0)).equals(appOwner)) {
    				developer = ((rowList.get(1)).toString());
    			}
    	        developerMap.put((Long)rowList.get(1), devpList);
    		}
		}
	}

	public void saveAppIconDetails() {

		PrintWriter out = null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();

			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
			ApplicationBean appBean = new ApplicationBean();
			BeanUtils.populate(appBean, request.getParameterMap());
			if (appBean.getAppIconType() != null) {
				// properties 16 / 15 / 17: icon name, icon type, icon theme
				ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")),
						app.getApplicationId(), 16, appBean.getAppIconName());
				ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")),
						app.getApplicationId(), 15, appBean.getAppIconType());
				ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")),
						app.getApplicationId(), 17, appBean.getAppIconTheme());
				out.print("success:" + app.getApplicationLinkName());
				return;
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		// "error" is written when no icon type was sent or when any step above threw.
		out.print("error");
	}

	public void saveSettings()
	{
		PrintWriter out = null;
		try
		{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
			
			ApplicationBean appBean = new ApplicationBean();
			BeanUtils.populate(appBean, request.getParameterMap());
			
			String oldAppName = app.getApplicationName();
			String oldAppLinkname = app.getApplicationLinkName();
			List<Boolean> cmSettings  = new ArrayList<>();
			List<String> absoluteIPs  = new ArrayList<>();

			String[] propName = null;
			String[] propValue = null;
			boolean isOrg = request.getAttribute("isOrg") == null?false:(Boolean)request.getAttribute("isOrg");
			
			appBean.setFeatureProperty(app.getFeatureProperty());

			// The icon, sign-in and org branches are checked in this order. The first two end the
			// request, while the org branch falls through to the rename below.
			if (appBean.getAppIconType() != null) {
				String appIconName = appBean.getAppIconName();
				// icon type 3 is an alphabet icon: letters only, at most three of them
				if (Integer.parseInt(appBean.getAppIconType())==3)
				{
					// A name with anything but letters ends the request with no response text. A
					// longer name is cut to three letters, so "ABCDE" is stored as "ABC".
					if(!appIconName.matches("^[a-zA-Z]+$"))
					{
						return;
					}
					appIconName=appIconName.length()>3?appIconName.substring (0,3):appIconName;
				}
				ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")),
						app.getApplicationId(), 16, appIconName);
				ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")),
						app.getApplicationId(), 15, appBean.getAppIconType());
				ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")),
						app.getApplicationId(), 17, appBean.getAppIconTheme());
				out.print("success:" + app.getApplicationLinkName());
				return;
			}
			else if(appBean.getSigninUsing() != null)
			{
				out.print(AppSettingsUtil.changeSignInOptions(getSharedByZUID(), getAppLinkName(), isOrg, appBean));
				return;
			}
			else if(isOrg){
					Long profileId = appBean.getDefaultProfile();
					if(profileId!=null)
					{
						ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")), app.getApplicationId(),1205,profileId.toString());
					}
					Long roleId = appBean.getDefaultRole();
					if(roleId!=null)
					{
						ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")), app.getApplicationId(),1206,roleId.toString());
					}	
			}
			// A missing name keeps the current one, so renameApp still runs on requests that
			// change only org defaults.
			if(appBean.getAppName() == null)
			{
				appBean.setAppName(oldAppName);
			}

			String result = AppSettingsUtil.renameApp(this.getAppLinkName(), getSharedBy(),1,appBean);
			// Any result other than "success" is passed to the client as it is.
			if(!result.equals("success"))
			{
				out.print(result);
				return;
			}
			out.print("success:"+appBean.getNewAppLinkName());
		
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	public void saveDateTimeSettings()
	{

		PrintWriter out = null; 
		try
		{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
			
			String timeZone = request.getParameter("timeZone") == null ? null : request.getParameter("timeZone");
			String dateFormat = request.getParameter("dateFormat") == null ? null : request.getParameter("dateFormat");
			Boolean is24HrFormat = request.getParameter("is24HrFormat") == null ? null : request.getParameter("is24HrFormat").equals("1");
			// Without timeZone nothing is saved and nothing is written to the response.
			if(timeZone == null)
			{
				return;
			}
			JSONObject dateTime = new JSONObject();
			dateTime.put("timeZone", timeZone);
			dateTime.put("dateFormat", dateFormat);
			// org.json drops a key whose value is null, so a request without dateFormat or
			// is24HrFormat sends a JSON object without that key.
			dateTime.put("is24HourFormat", is24HrFormat);
			AppSettingsUtil.updateDateTimeSettings(app.getApplicationId(), getSharedByZUID(), dateTime);
			TimeZone timeZoneDetails = TimeZone.getTimeZone(timeZone);
			String displayTimeZone = timeZoneDetails.getDisplayName(false, TimeZone.SHORT, ZohoCreatorUtil.getLocale(request));
			// The zone name and date format are echoed into a text/html response, so they are
			// escaped first.
			out.print("DisplayTimeZone:" + escapeHtml(displayTimeZone) + ";DateFormat:" + escapeHtml(dateFormat) + ";is24HrFormat:" + is24HrFormat);


			// This runs after the reply is written, so a failure here is only logged and the
			// client still sees the values above.
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId()))
			{
				AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes.DATETIMESETTINGS, app.getApplicationId());
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	private static String escapeHtml(String value)
	{
		if(value == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for(int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
}
