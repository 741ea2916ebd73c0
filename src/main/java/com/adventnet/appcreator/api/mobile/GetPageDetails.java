/*
 * Answers a mobile client with an XML document that lists an application's sections, icon
 * mappings, offline flag and language settings. The execute method first turns away clients whose
 * agent is not supported, or whose app version is not allowed, with a Success="no" response
 * carrying code 4150. Next it checks that the login user is active and builds a map of section
 * icons from the app's theme. It then chooses a device layout, with fallbacks, and builds the
 * section list by one of three routes: org profile lookup, app owner or developer, or shared-app
 * access. All output goes into one StringBuffer that is printed once at the end, and any exception
 * inside the try block swaps it for an empty failure response.
 */
package com.adventnet.appcreator.api.mobile;

import com.adventnet.appcreator.util.AppCreatorMobileUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.themes.CustomThemeUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless Struts action: its only field is the static logger and every request value lives in
 * locals of execute, so one instance can serve requests at the same time.
 */
public class GetPageDetails extends Action
{
    private static final Logger LOGGER = Logger.getLogger(GetPageDetails.class.getName());

	/**
	 * Always returns null, so Struts performs no forward and the body is written straight to the
	 * response writer. It reads the parameters applinkname, action, appowner, newicons,
	 * isRTLRequired and zc_locale. It also reads the request attributes device_type, isPortal,
	 * isOrg, sharedByEmailID, loginUserEmailID, loginUserLanguage and sharedBy, which must already
	 * be set on the request when this action runs.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
        Integer zc_os =1;
        Integer zc_deviceType = 2;
        String appLinkName = request.getParameter("applinkname");
        // The device_type attribute replaces the starting value of 2, and a missing attribute
        // gives 1. A non-numeric value throws here, outside the try block, so it bypasses the
        // failure-response handling.
        zc_deviceType = request.getAttribute("device_type")!=null?Integer.parseInt(request.getAttribute("device_type").toString()):1;
        String action = request.getParameter("action");
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        // The content type and encoding are set before getWriter is called, because the servlet
        // API ignores a character encoding set after the writer has been obtained.
        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_XML_UTF8);
        response.setCharacterEncoding("UTF-8");
        response.setHeader("Content-disposition" ,"attachment;filename=\"iPhonePageDetails.xml\"");
        PrintWriter pw = response.getWriter();
        // Clients that isWorkAppMobileApp matches from the AGENT-TYPE header get a fixed failure
        // message before any app lookup takes place.
        if(DataModelConstants.isWorkAppMobileApp(request.getHeader("AGENT-TYPE"))) {
            StringBuffer sectionXML = new StringBuffer("<Response Type=\"XML\" Success=\"no\">");
            sectionXML.append("<code>" + 4150 + "</code>");
            sectionXML.append("<error>" + "BackToWork app is not supported any more. To continue using it, download and install "+DataModelConstants.PRODUCT_NAME+" mobile app." + "</error>");
            sectionXML.append("</Response>");
            pw.println(sectionXML.toString());
            return null;
        }
        // The device info header is parsed into a map, and the emptiness check keeps an empty map
        // from being read for the codesignedapp flag.
        HashMap<String,String> device_info = AppCreatorUtil.getDeviceInfo(request.getHeader("zc_device_info"));
        // isPortal defaults to false when the attribute is absent; a value that is not a Boolean
        // throws ClassCastException.
        boolean isPortal = request.getAttribute("isPortal")!=null?(boolean)request.getAttribute("isPortal"):false;
        boolean isCodeSignedApp = device_info.isEmpty()?false:Boolean.parseBoolean(device_info.get("codesignedapp"));
        // Only clients that count as the mobile app and whose version is not allowed for the
        // current token type take this branch; every other client continues to the normal
        // response.
        if(DataModelConstants.isCreatorMobileApp(request.getHeader("AGENT-TYPE"), request.getHeader("User-Agent"),isPortal,isCodeSignedApp, device_info) && !ApiUtil.isAllowedVersionApp(device_info,IAMUtil.getCurrentTokenType())) {
            StringBuffer sectionXML = new StringBuffer("<Response Type=\"XML\" Success=\"no\">");
            sectionXML.append("<code>" + 4150 + "</code>");
            // For code-signed builds, the message depends on whether the caller can re-sign the
            // app: an admin, an app developer, or a user whose profile is marked as developer.
            if(isCodeSignedApp) {
                boolean isAdminOrDeveloper = false;
                try {
                    ZCApplication app = mmbi.getApplication(appLinkName);
                    isAdminOrDeveloper = baseContext.isAdminRole() || baseContext.isApplicationDeveloper(app.getApplicationId());
                    if(!isAdminOrDeveloper){
                        // The profile lookup runs only when both role checks fail. A null profile
                        // leaves the flag false, as does any exception in the block, so the caller
                        // then sees the message telling them to contact the owner.
                        Long profileId = mmbi.getResource(app.getApplicationId()).getProfileId(baseContext.getLoginUserId());
                        if(profileId!=null){
                            isAdminOrDeveloper = mmbi.getResource(app.getApplicationId()).isProfileDeveloper(profileId);
                        }
                    }
                }
                catch(Exception e) {
                    LOGGER.log(Level.SEVERE, "error while checking admin or developer permission for code signed creator app");
                }
                if(isAdminOrDeveloper) {
                    sectionXML.append("<error>" + "This application is outdated. Please re-codesign to obtain the latest version of the application to experience an overall performance and security enhancement." + "</error>"); 
                }
                else {
                    sectionXML.append("<error>" + "This application is outdated and is not accessible anymore. Please contact the application owner." + "</error>");
                }
            }
            else {
                // The os entry must be present and numeric, otherwise parseInt throws outside the
                // try block. For os values other than 1 or 2 the response carries code 4150 with
                // no error text.
                int os = Integer.parseInt(device_info.get("os"));
                if(os==1 || os==2) {
                    sectionXML.append("<error>" + "We recommend you to update to the new version now to experience an overall performance and security enhancement." + "</error>");
                }
            }
            sectionXML.append("</Response>");
            pw.println(sectionXML.toString());
            LOGGER.log(Level.SEVERE, "v1 app mobile deprecated error thrown");
            return null ;
        }
        // Success response started optimistically; the inactive and exception paths below replace
        // this buffer entirely.
        StringBuffer sectionXML = new StringBuffer("<Response Type=\"XML\" Success=\"yes\">");
        String loginUser = baseContext.getLoginUserZuid();
        // appOwnerName starts as the sharedBy value, and later theme and offline lookups pass it
        // to Long.parseLong, so it must hold a numeric id.
        String appOwnerName = baseContext.getSharedBy();
        try 
        {
            // Admin logins count as active without a lookup. Other users need a MyUsers record
            // whose status is exactly "Active", and a missing record counts as inactive.
            boolean isActive = baseContext.isAdminLogin();
            if(!baseContext.isAdminLogin())
            {
                MyUsers myuser = ZCAccountUsers.getInstance().getMyUserEntity(baseContext.getLoginUserId());
                isActive = (myuser!=null && "Active".equals(myuser.getStatus()));
            }
            LOGGER.log(Level.SEVERE, "isActive :: " + isActive);
            if(isActive)
            {
            	// The license flag is added only when action equals "license", compared without
            	// regard to case.
            	if("license".equalsIgnoreCase(action))
                	sectionXML.append("<license_enabled>true</license_enabled>"); 
                String sharedByEmailID = (String)request.getAttribute("sharedByEmailID");
                String loginUserEmailID = (String)request.getAttribute("loginUserEmailID");
                if(request.getParameter("appowner")!=null){
                    // The appowner screen name is swapped for its zuid. String concatenation turns
                    // a null result into the text "null", which the later parseLong calls reject,
                    // so the request ends in the failure response.
                    appOwnerName = ""+AppCreatorUtil.getZuidFromScreenName(request.getParameter("appowner"));
                }
                ZCApplication app = mmbi.getApplication(appLinkName);
                // A missing isOrg attribute means the non-org path is taken.
                boolean isOrg = ((Boolean)request.getAttribute("isOrg")==null)?false:(Boolean)request.getAttribute("isOrg");
                LOGGER.log(Level.SEVERE, "isOrg :: " + isOrg);

                if(ZohoCreatorUtil.isCreator5App(app))
                {
                    // The theme layout block goes before Sections and uses the device type as
                    // requested, before the fallback below changes it, with zc_os fixed at 1.
                    sectionXML.append(ZohoCreatorUtil.getDeviceThemeLayoutDetails(app.getApplicationId(),zc_deviceType,zc_os));
                }
                
                sectionXML.append("<Sections>");
                // Section icons from the app's custom theme, keyed by component id
                HashMap<Long,Object> iconMapping = new HashMap<Long,Object>();
                // Apps with no used theme entity leave iconMapping empty, so sections are emitted
                // without icons.
                App_Themes customTheam = app.getUsedThemeEntity();
                if(customTheam!=null)
                {
                    JSONObject sectionIcon = CustomThemeUtil.getOrMigrateGetAppthemeConfig(Long.parseLong(appOwnerName),0L,app.getUsedThemeEntity());
                    boolean isMigrationComplete = false;
                    isMigrationComplete = sectionIcon.has("isNucleoMigrated")?sectionIcon.getBoolean("isNucleoMigrated"):false;
                    boolean isnewicons = Boolean.parseBoolean(request.getParameter("newicons"));
                    // Two value formats end up in iconMapping: migrated themes requested with
                    // newicons store JSON objects holding iconName and fileType, and all other
                    // cases store plain icon-name strings. The section builders therefore receive
                    // either kind.
                    if(isMigrationComplete && isnewicons)
                    {
                        String iconType = "iconType";
                        String device = "icon";
                        if(ZohoCreatorUtil.isCreator5App(app))
                        {
                            // Device type 2 selects the mobile keys, 3 the tablet keys, and
                            // anything else the generic keys; for example, type 3 reads
                            // "tabletIcon" and "tabletIconType".
                            device = zc_deviceType==2?"mobileIcon":zc_deviceType==3?"tabletIcon":"icon";
                            iconType = zc_deviceType==2?"mobileIconType":zc_deviceType==3?"tabletIconType":"iconType";
                        }
                        JSONArray sectionIconMappings = sectionIcon.has("ICONS")?sectionIcon.getJSONArray("ICONS"):new JSONArray();
                        for(int i =0;i<sectionIconMappings.length();i++)
                        {
                            JSONObject sectionIconMapping = sectionIconMappings.getJSONObject(i);
                            // A missing or empty id becomes the key 0.
                            Long componentID = sectionIconMapping.has("id") && !"".equalsIgnoreCase(String.valueOf(sectionIconMapping.get("id")))?Long.parseLong(sectionIconMapping.get("id").toString()):0L;
                            // Falls back from the device-specific icon to the generic "icon" and
                            // then to an empty name.
                            String iconName = sectionIconMapping.has(device)?String.valueOf(sectionIconMapping.get(device)):sectionIconMapping.has("icon")?String.valueOf(sectionIconMapping.get("icon")):"";
                            Integer type = sectionIconMapping.has("type") && !"".equalsIgnoreCase(sectionIconMapping.get("type").toString())?Integer.parseInt(sectionIconMapping.get("type").toString()):-1;
                            // Entries of type 0 are keyed by sectionid instead of id; for example,
                            // {"id":"","type":"0","sectionid":"55"} is stored under 55.
                            if(type==0 && sectionIconMapping.has("sectionid") && !"".equalsIgnoreCase(String.valueOf(sectionIconMapping.get("sectionid"))))
                            {
                                componentID = Long.parseLong(sectionIconMapping.get("sectionid").toString());
                            }
                            JSONObject iconobj = new JSONObject();
                            iconobj.put("iconName",iconName);
                            // get throws JSONException when neither the device-specific nor the
                            // generic iconType key exists in the theme config, and the outer catch
                            // then returns the failure response.
                            iconobj.put("fileType",sectionIcon.has(iconType)?sectionIcon.get(iconType):sectionIcon.get("iconType"));
                            // Unlike the plain-name branch, entries with key 0 or an empty name
                            // are still stored. A later entry with the same key overwrites an
                            // earlier one.
                            iconMapping.put(componentID,iconobj);
                        }
                    }
                    else
                    {
                        JSONArray sectionIconList = sectionIcon.has("ICONS")?sectionIcon.getJSONArray("ICONS"):new JSONArray();
                        for(int i=0;i<sectionIconList.length();i++)
                        {
                            JSONObject eachIcon = (JSONObject)sectionIconList.get(i);
                            // The icon value is cast to String, so a non-string value throws
                            // ClassCastException.
                            String iconname=eachIcon.has("icon")?(String)eachIcon.get("icon"):"";
                            Long componentID = eachIcon.has("id") && !"".equalsIgnoreCase(eachIcon.get("id").toString())?Long.parseLong(eachIcon.get("id").toString()):0L;
                            Integer type = eachIcon.has("type") && !"".equalsIgnoreCase(eachIcon.get("type").toString())?Integer.parseInt(eachIcon.get("type").toString()):-1;
                            String sectionid = eachIcon.has("sectionid")?eachIcon.get("sectionid").toString():"";
                            if(type==0 &&!"".equalsIgnoreCase(sectionid))
                            {
                                componentID = Long.parseLong(sectionid);
                            }
                            // Entries with no component id or no icon name are skipped here.
                            if(componentID!=0L && !"".equalsIgnoreCase(iconname))
                            {
                                iconMapping.put(componentID,iconname);
                            }
                        }
                    }
                }

                CreatorFiveMigrationBean migrationBean = CreatorFiveMigration.getInstance(appOwnerName.toString());
                // The migration runs on every request, before the section layout for the device is
                // checked.
                migrationBean.runMigrationForApp(app.getApplicationId());
                if(ZohoCreatorUtil.isCreator5App(app))
                {
                    LOGGER.log(Level.SEVERE,"C5 app in GetPageDetails.java");
                    // When the requested device has no section layout, phone and tablet swap and
                    // any other type becomes 1; if that one is also missing, 1 is used. Example:
                    // tablet 3 missing and phone 2 present gives 2, and both missing gives 1.
                    if(app.getApplicationSectionEntity(zc_deviceType) == null)                    {
                    	switch (zc_deviceType) {
						case 2:
							zc_deviceType = 3;
                        	break;
						case 3:
							zc_deviceType = 2;
                            break;
						default:
							zc_deviceType = 1;
                            break;
						}
                        
                    	if(app.getApplicationSectionEntity(zc_deviceType) == null) {
                    		zc_deviceType = 1;
                    	}
                    }
                }
                else
                {
                    LOGGER.log(Level.SEVERE,"C4 app in GetPageDetails.java");
                    // Apps that are not creator5 apps always use the generic device type 1.
                    zc_deviceType = 1;
                }
                
                // Org profile resolution goes in order: the login user's own profile, then the
                // profile of the user's app group, then the profile of the user id that
                // getUserIdFromZuid returns for -101L. The last step applies only when that user
                // is present in the app and the super admin email shares a domain with the login
                // email.
                if(isOrg){

                    ZCAppResource  resource = mmbi.getResource(app.getApplicationId());
                    Long profileId = resource.getProfileId(baseContext.getLoginUserId());

                    if(profileId == null)
                    {
                        Long groupId = ShareUtil.getCurrentUserGroupId(app.getApplicationId());
                        if(resource.isMyAppGroupExists(groupId))
                        {
                            MyAppGroup appGroup = resource.getMyAppGroupEntity(groupId);
                            profileId = appGroup!=null?appGroup.getProfileId():profileId; 
                        }
                        if(profileId == null)
                        {
                            Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(-101L);
                            String adminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
                            if(resource.isUserPresent(userId) && ShareUtil.isSameDomain(adminEmail,loginUserEmailID))
                            {
                                profileId = resource.getProfileId(userId);
                            }
                        }
                    }
                    
                    LOGGER.log(Level.SEVERE,"profileId::loginuserid "+profileId+"::"+baseContext.getLoginUserId());
                    // With a resolved profile, sections come from app metadata for that profile.
                    // Without one, the shared-app view is used and only sections that have at
                    // least one component are emitted.
                    if(profileId!=null){
                        sectionXML.append(AppCreatorMobileUtil.getSectionDetailString(app,profileId,loginUser, isPortal,iconMapping,zc_deviceType));
                    }
                    else 
                    {
                        // When the attribute is missing, the sharer email is taken from the
                        // owner's details so that the same-domain check has a value to compare.
                        sharedByEmailID = sharedByEmailID==null?(String)OrgUtil.getAppOwnerDetails(appLinkName).get("emailId"):sharedByEmailID;
                        DataObject pageCompDO = AppCreatorMobileUtil.getSharedAppDetails(appLinkName,loginUserEmailID,false,appOwnerName,com.adventnet.appcreator.util.ShareUtil.isSameDomain(loginUserEmailID,sharedByEmailID),false,zc_deviceType);
                        Iterator<Row> itr = pageCompDO.getRows("Application_Section");
                        while(itr.hasNext()){
                            Row appPage = itr.next();
                            if(pageCompDO.getRows("Section_Components", appPage).hasNext()){
                                sectionXML.append(AppCreatorMobileUtil.getSectionDetailString(pageCompDO, appPage, loginUser,app,iconMapping,zc_deviceType));
                            }
                        }
                    }

                }else{
                    DataObject pageCompDO = null;
                    // The owner check compares the login zuid with the owner string without regard
                    // to case, and app developers are treated as owners.
                    Boolean isAppOwner = appOwnerName.equalsIgnoreCase(loginUser);
                    if(!isAppOwner){
                        isAppOwner=baseContext.isApplicationDeveloper(app.getApplicationId());
                    }


                    if(isAppOwner){
                        // Owners read the full section details, while everyone else gets the
                        // shared view, with isPortal passed through. On this path every section is
                        // emitted, including those with no components.
                        pageCompDO = AppCreatorMobileUtil.getSectionCompDetails(appLinkName,appOwnerName,zc_deviceType);
                    }
                    else{
                        pageCompDO = AppCreatorMobileUtil.getSharedAppDetails(appLinkName,loginUserEmailID,false,appOwnerName,com.adventnet.appcreator.util.ShareUtil.isSameDomain(loginUserEmailID,sharedByEmailID),isPortal,zc_deviceType);
                    }
                    Iterator<Row> itr = pageCompDO.getRows("Application_Section");
                    while(itr.hasNext()){
                        Row appPage = itr.next();
                        sectionXML.append(AppCreatorMobileUtil.getSectionDetailString(pageCompDO, appPage, loginUser,app,iconMapping,zc_deviceType));
                    }
                }
                sectionXML.append("</Sections>");
                sectionXML.append("<Features>");
                // The offline flag is looked up per owner and app, and parsing appOwnerName here
                // throws if it is not numeric.
                sectionXML.append("<offline>"+FeatureStatusUtil.isOfflineEnabled(Long.valueOf(Long.parseLong(appOwnerName)),app.getApplicationId())+"</offline>");
                sectionXML.append("</Features>");
                // The Languages block appears only when the app has translations and the plan
                // enables multi-language.
                if(app.hasLanguageTranslation()&& ZCPlanMeta.getInstance().isFeatureEnabled(Feature.MULTI_LANGUAGE))
                {
                    String language = app.getLangaugeWithLogin();
                    // With isRTLRequired, each language is written as a Value element holding a
                    // Name and an isRTL flag; without it, plain Value text is written. Type 1
                    // means browser, 2 user, 3 userchoice, and 4 a single fixed language.
                    if(Boolean.parseBoolean(request.getParameter("isRTLRequired")))
                    {
                    	Long appID = app.getApplicationId();
                        int direction = 0;
                        boolean isRTL = false;
                        if("browser".equals(language))
                        {
                            // The zc_locale parameter takes precedence over the request's Locale
                            // language.
                            String zc_locale = request.getParameter("zc_locale")!=null?request.getParameter("zc_locale"):request.getLocale().getLanguage();
                            direction = LiveUtil.getAppDirection(zc_locale,appID);
                            // Only a direction of 1 counts as right-to-left; any other value gives
                            // false.
                            isRTL = direction == 1;
                            // The locale may come from the request, so escape it before writing it into the XML
                            String escapedLocale = zc_locale == null ? null : zc_locale.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                            sectionXML.append("<Languages Type=\"1\">").append("<Value>").append("<Name>" + escapedLocale + "</Name>").append("<isRTL>" + isRTL +"</isRTL>").append("</Value>").append("</Languages>");
                        }
                        else if("user".equals(language))
                        {
                            // The login user's language is read from the loginUserLanguage request
                            // attribute.
                            direction = LiveUtil.getAppDirection((String)request.getAttribute("loginUserLanguage"),appID);
                            isRTL = direction == 1;
                            sectionXML.append("<Languages Type=\"2\">").append("<Value>").append("<Name>"+((String)request.getAttribute("loginUserLanguage"))+"</Name>").append("<isRTL>" + isRTL +"</isRTL>").append("</Value>").append("</Languages>");
                        }
                        else if("userchoice".equals(language))
                        {
                            // Only languages whose status is true are listed.
                            Iterator<Application_Languages> languageList = app.getApplicationLanguageEntities();
                            sectionXML.append("<Languages Type=\"3\">");
                            while(languageList.hasNext())
                            {
                                Application_Languages lang = languageList.next();
                                if(lang.getStatus())
                                {
                                    String appLanguage = lang.getLanguage();
                                    direction = LiveUtil.getAppDirection(appLanguage,appID);
                                    isRTL = direction == 1;
                                    sectionXML.append("<Value>").append("<Name>"+appLanguage+"</Name>").append("<isRTL>" + isRTL +"</isRTL>").append("</Value>");
                                }
                            }
                            // The sharedBy request attribute must be a numeric string, because it
                            // is parsed as the owner id used for the default-language property
                            // lookup.
                            String defaultLang = ApplicationProperties.getAppProperty(Long.parseLong((String)request.getAttribute("sharedBy")), app.getApplicationId(),10051);
                            sectionXML.append("<Default_Choice>"+defaultLang+"</Default_Choice>");
                            sectionXML.append("</Languages>");
                        }
                        else
                        {
                            direction = LiveUtil.getAppDirection(language,appID);
                            isRTL = direction == 1;
                            sectionXML.append("<Languages Type=\"4\">").append("<Value>").append("<Name>"+language+"</Name>").append("<isRTL>" + isRTL +"</isRTL>").append("</Value>").append("</Languages>");
                        }
                    }
                    else 
                    {
                        // In non-RTL mode the browser setting writes an empty Type 1 element with
                        // no values.
                        if("browser".equals(language))
                        {
                            sectionXML.append("<Languages Type=\"1\">");
                            sectionXML.append("</Languages>");
                        }
                        else if("user".equals(language))
                        {
                            sectionXML.append("<Languages Type=\"2\">");
                            sectionXML.append("<Value>"+((String)request.getAttribute("loginUserLanguage"))+"</Value>");
                            sectionXML.append("</Languages>");
                        }
                        else if("userchoice".equals(language))
                        {
                            Iterator<Application_Languages> languageList = app.getApplicationLanguageEntities();
                            sectionXML.append("<Languages Type=\"3\">");
                            while(languageList.hasNext())
                            {
                                Application_Languages lang = languageList.next();
                                if(lang.getStatus())
                                {
                                    String appLanguage = lang.getLanguage();
                                    sectionXML.append("<Value>"+appLanguage+"</Value>");
                                }
                            }
                            String defaultLang = ApplicationProperties.getAppProperty(Long.parseLong((String)request.getAttribute("sharedBy")), app.getApplicationId(),10051);
                            sectionXML.append("<Default_Choice>"+defaultLang+"</Default_Choice>");
                            sectionXML.append("</Languages>");
                        }
                        else
                        {
                            sectionXML.append("<Languages Type=\"4\">");
                            sectionXML.append("<Value>"+language+"</Value>");
                            sectionXML.append("</Languages>");
                        }
                    }
                }
                // The closing tag is appended only on the success path; the inactive and exception
                // paths build their own complete responses.
                sectionXML.append("</Response>");
            } 
            else 
            {
            	// Replacing the buffer also discards anything appended earlier, such as the
            	// license flag.
            	sectionXML = new StringBuffer("<Response Type=\"XML\" Success=\"no\">");
                sectionXML.append("<error>" + "You have been marked inactive by the administrator of this application. To get access to this form, contact the administrator of this application" + "</error>");
                sectionXML.append("</Response>");
            }
        }
        catch (Exception e) 
        {
        	// Any exception in the try block discards the partial output and sends a failure
        	// response with no code or error text.
        	sectionXML= new StringBuffer("<Response Type=\"XML\" Success=\"no\">");
            sectionXML.append("</Response>");
            LOGGER.log(Level.SEVERE, "Exception in GetPageDetails.java" + e.getMessage(),e);
        }
        // Single write for every path that reaches the try block; the early returns above have
        // already written their own responses.
        pw.println(sectionXML.toString());
        return null ;
	}
}
