/*
 * Static helpers for the live application UI. They collect rebranding, theme, language and search
 * settings into property maps and a client JSON object. They build the cookies and JavaScript
 * snippets that move browsers between old and new live hosts, and they read device, locale and
 * aggregate data for reports and forms. Class initialization loads the rebrand properties file,
 * the per-language message maps and the host ignore list, and later lookups read these
 * unmodifiable copies. Many request-time methods read the per-thread AuthUtil.variables, so it
 * must be filled for the current request; getApplicationProperties chains the rebrand, layout and
 * app-setting steps into one map.
 */
package com.zoho.creator.live.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.HttpUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.wel.util.MetadataUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.cache.exception.CacheException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.appcreator.admintools.bean.AdminTools;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cassandra.cql.BetaFeatureUsers;
import com.zoho.creator.cassandra.cql.NewLiveFeaturesCql;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_CSS;
import com.zoho.creator.entitymodel.appcreator.App_Device_Layout_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.application.AppLayoutMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ua.UAApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.creator.signup.util.SignupUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.security.threadlocal.ZSecThreadLocal;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Entities;
import org.jsoup.safety.Cleaner;
import org.jsoup.safety.Whitelist;

public class LiveUtil {

	private static Logger logger=Logger.getLogger(LiveUtil.class.getName());

	public static final String BUILD_LABEL = PropertiesUtil.StaticResource.getBuildNumber();

	public static final Boolean IS_DEVELOPMENT_SETUP = PropertiesUtil.StaticResource.getIsDevSetup();
	public static final Boolean C6_SIGN_UP_ENABLED = SignupUtil.isC6SignupEnabledSetup();
	/**
	 * Configuration directory path with a trailing separator; the properties file path below is
	 * built by appending the file name to it.
	 */
	public static final String REBRAND_URL = ConfigUtil.getCreatorConfDir() + File.separator;
	public static final String ZOHOPROPERTIES_FILE_PATH =  REBRAND_URL + "zohocreator.properties";
	/**
	 * Filled by the static block and then replaced with an unmodifiable view. If loading fails,
	 * the replacement never happens and this stays a modifiable map that may be empty or partly
	 * filled.
	 */
	private static Map<String, String> defaultZohoProps = new LinkedHashMap<>();
	/**
	 * Starts as a mutable LinkedList so the static block can append hosts, and is then swapped for
	 * an unmodifiable view. Hosts in it are skipped by both the old-live snippet and the
	 * redirect-cookie logic.
	 */
	public static List<String> ignoreListForNewLiveRediction = new LinkedList<>();
	/**
	 * Message map built once at class load from the es_419 bundle under the context's classes
	 * directory. The double-brace anonymous HashMap fills itself in its instance initializer
	 * before Collections.unmodifiableMap wraps it.
	 */
	private static final Map<String, String> APPMESSAGERESOURCES_SPANISH = Collections.unmodifiableMap(new HashMap<String, String>() {
	{
    	// Declared outside the try so the finally block can close it whether or not loading
    	// succeeded.
    	FileInputStream fileInputStream=null;
    		try {
				Properties pro=new Properties();
				File file=new File(ConfigUtil.getContextHome() + File.separator + "classes" + File.separator + "AppMessageResources_es_419.properties");
				// A missing file is not an error: the map simply stays empty.
				if(file.exists()){
					fileInputStream=new FileInputStream(file);
					pro.load(fileInputStream);
					putAll((Map)pro);
				}
			} catch (Exception e) {
				// Any read failure is rethrown unchecked. Because this runs during static
				// initialization, it surfaces as ExceptionInInitializerError and leaves LiveUtil
				// unusable.
				throw new RuntimeException(e);
			}
			finally{
				try{
					if(fileInputStream!=null){
						fileInputStream.close();
					}
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
    	}
    });
	/**
	 * Same loading pattern as the Spanish map, reading the Japanese bundle.
	 */
	private static final Map<String, String> APPMESSAGERESOURCES_JAPANESE = Collections.unmodifiableMap(new HashMap<String, String>() {
	{
    	FileInputStream fileInputStream=null;
    		try {
				Properties pro=new Properties();
				File file=new File(ConfigUtil.getContextHome() + File.separator + "classes" + File.separator + "AppMessageResources_ja.properties");
				if(file.exists()){
					fileInputStream=new FileInputStream(file);
					pro.load(fileInputStream);
					putAll((Map)pro);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			finally{
				try{
					if(fileInputStream!=null){
						fileInputStream.close();
					}
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
    	}
    });
	/**
	 * Same loading pattern, reading the zh_CN bundle.
	 */
	private static final Map<String, String> APPMESSAGERESOURCES_CHINESE = Collections.unmodifiableMap(new HashMap<String, String>() {
	{
    	FileInputStream fileInputStream=null;
    		try {
				Properties pro=new Properties();
				File file=new File(ConfigUtil.getContextHome() + File.separator + "classes" + File.separator + "AppMessageResources_zh_CN.properties");
				if(file.exists()){
					fileInputStream=new FileInputStream(file);
					pro.load(fileInputStream);
					putAll((Map)pro);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			finally{
				try{
					if(fileInputStream!=null){
						fileInputStream.close();
					}
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
    	}
    });
	/**
	 * Same loading pattern, reading the French bundle.
	 */
	private static final Map<String, String> APPMESSAGERESOURCES_FRENCH = Collections.unmodifiableMap(new HashMap<String, String>() {
	{
    	FileInputStream fileInputStream=null;
    		try {
				Properties pro=new Properties();
				File file=new File(ConfigUtil.getContextHome() + File.separator + "classes" + File.separator + "AppMessageResources_fr.properties");
				if(file.exists()){
					fileInputStream=new FileInputStream(file);
					pro.load(fileInputStream);
					putAll((Map)pro);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			finally{
				try{
					if(fileInputStream!=null){
						fileInputStream.close();
					}
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
    	}
    });
	/**
	 * Same loading pattern, reading the base bundle, which has no locale suffix; the Languages
	 * enum maps it to code "en".
	 */
	private static final Map<String, String> APPMESSAGERESOURCES_ENGLISH = Collections.unmodifiableMap(new HashMap<String, String>() {
	{
    	FileInputStream fileInputStream=null;
    		try {
				Properties pro=new Properties();
				File file=new File(ConfigUtil.getContextHome() + File.separator + "classes" + File.separator + "AppMessageResources.properties");
				if(file.exists()){
					fileInputStream=new FileInputStream(file);
					pro.load(fileInputStream);
					putAll((Map)pro);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			finally{
				try{
					if(fileInputStream!=null){
						fileInputStream.close();
					}
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
    	}
    });
	/**
	 * Same loading pattern, reading the pt_BR bundle; the Languages enum maps it to code "pt".
	 */
	private static final Map<String, String> APPMESSAGERESOURCES_PORTUGUESE = Collections.unmodifiableMap(new HashMap<String, String>() {
	{
    	FileInputStream fileInputStream=null;
    		try {
				Properties pro=new Properties();
				File file=new File(ConfigUtil.getContextHome() + File.separator + "classes" + File.separator + "AppMessageResources_pt_BR.properties");
				if(file.exists()){
					fileInputStream=new FileInputStream(file);
					pro.load(fileInputStream);
					putAll((Map)pro);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			finally{
				try{
					if(fileInputStream!=null){
						fileInputStream.close();
					}
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
    	}
    });
	/**
	 * Same loading pattern, reading the Arabic bundle.
	 */
	private static final Map<String, String> APPMESSAGERESOURCES_ARABIC = Collections.unmodifiableMap(new HashMap<String, String>() {
	{
    	FileInputStream fileInputStream=null;
    		try {
				Properties pro=new Properties();
				File file=new File(ConfigUtil.getContextHome() + File.separator + "classes" + File.separator + "AppMessageResources_ar.properties");
				if(file.exists()){
					fileInputStream=new FileInputStream(file);
					pro.load(fileInputStream);
					putAll((Map)pro);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			finally{
				try{
					if(fileInputStream!=null){
						fileInputStream.close();
					}
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
    	}
    });
	/**
	 * Same loading pattern, reading the German bundle.
	 */
	private static final Map<String, String> APPMESSAGERESOURCES_GERMAN = Collections.unmodifiableMap(new HashMap<String, String>() {
	{
    	FileInputStream fileInputStream=null;
    		try {
				Properties pro=new Properties();
				File file=new File(ConfigUtil.getContextHome() + File.separator + "classes" + File.separator + "AppMessageResources_de.properties");
				if(file.exists()){
					fileInputStream=new FileInputStream(file);
					pro.load(fileInputStream);
					putAll((Map)pro);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			finally{
				try{
					if(fileInputStream!=null){
						fileInputStream.close();
					}
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
    	}
    });

	/**
	 * Per-thread flag that starts as FALSE for every thread; ZSecThreadLocal supplies the
	 * thread-local wrapper.
	 */
	public static ThreadLocal<Boolean> checkC5AccountProperty = ZSecThreadLocal.withInitial(() -> Boolean.FALSE);

	/**
	 * Feature keys passed to NewLiveFeaturesCql to record or query whether a one-time tutorial or
	 * help card has been seen by a scope.
	 */
	public static final int NEW_LIVE_FIRST_TIME_TUTORIAL = 1;
	public static final int NEW_SIGNNUP_ONE_STEP_HELP_CARD_FOR_NEW_LIVE = 2;
	public static final int NEW_C6_DASHBOARD_FIRST_TIME_TUTORIAL = 3;

	/**
	 * The old-live cookie is used on the main server host and the public-portal cookie on the
	 * other hosts; checkAndSetCookie and the JS snippets pick between them.
	 */
	public static final String OLDLIVE_REDIRECT_COOKIE_NAME = "ZCNEWLIVEUI";
	public static final String REDIRECT_COOKIE_NAME = "ZCNEWUIPUBLICPORTAL";
	/**
	 * Request parameter whose value lists colon-separated parameter names that getOriginalURI
	 * removes from the query string.
	 */
	public static final String ZC_ADDEDPARAMS = "ZC-AddedParams";

	public static final int REDIRECT_DO_NOTHING = 0;
	public static final int REDIRECT_GO_TO_NEW = 1;
	public static final int REDIRECT_GO_TO_OLD = 2;
	public static final int REDIRECT_RELOAD_TO_OLD_PORTAL = 3;

	public static final String ZC_REDIRECTION_FLAG = "zcRedirectionFlag";
	public static final String COOKIE_DEFAULT_PATH = "/";

	public static final String TRUE_STRING = Boolean.toString(true);
	public static final String FALSE_STRING = Boolean.toString(false);

	/**
	 * Ports that getServerPrefix leaves out of a development URL; any other port is appended
	 * explicitly.
	 */
	private static final List<Integer> LOCALPORTS = Arrays.asList(80, 8000, 8080, 9080, 9081);
	/**
	 * Language codes checked with an exact, case-sensitive contains, so "AR" does not count as
	 * right-to-left.
	 */
	public static final List<String> RTL_LANGUAGES = Arrays.asList("ar", "ur", "az", "iw", "yi", "fa");
	
	/**
	 * Runs once at class load, after the field initializers above. It loads the rebrand properties
	 * and builds the host ignore list from three rebrand keys.
	 */
	static
	{
		try
		{
			Properties temp = new Properties();
			// Any failure here, including a missing file, is caught below and only logged, so
			// getRebrandValForKey then returns null for every key.
			temp.load(new FileInputStream(new File(ZOHOPROPERTIES_FILE_PATH)));
			defaultZohoProps.putAll((Map)temp);
			// Read-only mode forces these two flags off before the map is frozen, overriding
			// whatever the file says.
			if(ConfigUtil.getIsReadOnlyMode())
			{
				defaultZohoProps.put("enableMarketplace", "false");
				defaultZohoProps.put("isEnableEmailData", "false");
			}
			// From here on the map cannot be changed, so later callers cannot alter shared
			// configuration.
			defaultZohoProps =  Collections.unmodifiableMap(defaultZohoProps);
		} 
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		
		// Each of the three rebrand keys holds a comma-separated host list; a missing key adds
		// nothing.
		String domainValue = "";
		
		domainValue = BusinessUtil.getRebrandValForKey("domain.layout1");
		if (domainValue != null) ignoreListForNewLiveRediction.addAll(Arrays.asList(domainValue.split(",")));
		
		domainValue = BusinessUtil.getRebrandValForKey("domain.layout2");
		if (domainValue != null) ignoreListForNewLiveRediction.addAll(Arrays.asList(domainValue.split(",")));
		
		domainValue = BusinessUtil.getRebrandValForKey("domain.layout3");
		if (domainValue != null) ignoreListForNewLiveRediction.addAll(Arrays.asList(domainValue.split(",")));
		
		// Frozen so that request threads share a read-only list.
		ignoreListForNewLiveRediction = Collections.unmodifiableList(ignoreListForNewLiveRediction);
		// The list is logged at SEVERE so that it appears regardless of the configured log level.
		logger.log(Level.SEVERE, "The domains to ignore for new live redirection are ");
		for(String s : ignoreListForNewLiveRediction) 
		{
			logger.log(Level.SEVERE,s);
		}
	}

	/**
	 * Returns null when the key is absent or when the properties file failed to load.
	 */
	public static String getRebrandValForKey(String key)
	{
		return defaultZohoProps.get(key);
	}

	public static String getServerPrefix(HttpServletRequest request) 
	{
		if (IS_DEVELOPMENT_SETUP && !PropertiesUtil.CreatorTempProperties.useDomainForNewLive() && !ZohoCreatorUtil.IS_ONPREMISE)
		{
			int port = request.getServerPort();
			String serverPort = "";
			if(( LOCALPORTS != null )  && !(LOCALPORTS.contains(port)))
			{
				serverPort = ":" + String.valueOf(request.getServerPort());
			}
			return request.getScheme() + "://" + AppCreatorUtil.getServerPrefix(request,false) + serverPort ;
		}
		else
		{
			return AppCreatorUtil.getServerPrefix(request,true) ;
		}
	}

	public static String getUrlPrefix(HttpServletRequest request) 
	{
		return (request == null) ? "http://" : request.getScheme() + "://";
	}

	/**
	 * Case-insensitive: "TRUE" and "true" give TRUE. Null, "false", the literal "null" and any
	 * other text all give FALSE, which makes it safe for String.valueOf(row value) results.
	 */
	public static Boolean stringToBoolean(String s) 
	{
		if(s == null)
		{
			return Boolean.FALSE;
		}
		else if(s.equalsIgnoreCase("true"))
		{
			return Boolean.TRUE;
		}
		else if(s.equalsIgnoreCase("false")) 
		{
			return Boolean.FALSE;
		}
		return Boolean.FALSE;
	}

	/**
	 * Parses the string as an HTML body and keeps only the tags jsoup's simpleText whitelist
	 * allows; all other markup is dropped and its text is kept.
	 */
	public static String stripHtmlTags(String s)
	{
		Document doc = Jsoup.parse(s);
		doc = (new Cleaner(Whitelist.simpleText())).clean(doc);
		// XHTML escape mode limits named entities in the output to the small XHTML set.
		doc.outputSettings().escapeMode(Entities.EscapeMode.xhtml);
		s = doc.body().html();
		return s;
	}

	/**
	 * Returns the branding map for the live header: favicon, logo, image and sign-out links, bar
	 * visibility and company name. Rebranding values come from the owner's UserSettings row when
	 * the owner's plan enables REBRANDING, and fall back to server defaults otherwise.
	 * Platform-client scopes and C6 accounts then override some entries.
	 */
	public static Map<String, Object> getRebrandProperties(HttpServletRequest request, String rebrandingOwner) throws Exception
	{
		Boolean isRebrandingAllowed = Boolean.FALSE;
		String serverPrefix = getServerPrefix(request);
		String creatorURL = getUrlPrefix(request) + getRebrandValForKey("creatorservername");
		
		// The owner string "-100" and null both disable rebranding. An empty string checks the
		// current plan meta, and any other value checks that owner's plan.
		if (rebrandingOwner != null && !rebrandingOwner.equals(String.valueOf(-100L))) 
		{
			isRebrandingAllowed = StringUtils.isEmpty(rebrandingOwner) ? ZCPlanMeta.getInstance().isFeatureEnabled(Feature.REBRANDING) :
				UpdatePlanImpl.getInstance(rebrandingOwner).isFeatureEnabled(Feature.REBRANDING);
		}

		Variables variables = AuthUtil.variables.get();

		String favIcon 		   = null, 
			   logo            = null,
			   signoutUrl      = null, 
			   imageUrl        = null, 
			   companyName     = null;

		Boolean hideTopBar    = null;
		Boolean hideBottomBar = null;
		Row userSettingsRow   = null;

		// The UserSettings query runs against the owner's cached persistence, so it reads that
		// owner's settings rather than the caller's.
		if (isRebrandingAllowed) 
		{
			SelectQuery userSettQuery = new SelectQueryImpl(new Table("UserSettings"));
			userSettQuery.addSelectColumn(new Column(null, "*"));
			userSettQuery.setCriteria(new Criteria(new Column("UserSettings", "USER_ID"), -1, 1));

			userSettingsRow = ZohoCreatorUtil.getCachedPer(rebrandingOwner).
				get(userSettQuery).getRow("UserSettings");
		}

		if (isRebrandingAllowed && userSettingsRow != null) 
		{
			// String.valueOf turns a null column into the text "null", which is why each fallback
			// below rejects "null" as well as empty values.
			favIcon = String.valueOf(userSettingsRow.get("FAV_ICON"));
			logo = String.valueOf(userSettingsRow.get("LOGO"));
			signoutUrl = String.valueOf(userSettingsRow.get("SIGNOUT_URL"));
			imageUrl = String.valueOf(userSettingsRow.get("IMAGE_URL"));
			hideTopBar = stringToBoolean(String.valueOf(userSettingsRow.get("IS_TOPBAR")));
			hideBottomBar = stringToBoolean(String.valueOf(userSettingsRow.get("IS_BOTTOMBAR")));
			companyName = String.valueOf(userSettingsRow.get("COMPANY_NAME"));
		}

		// A stored favicon becomes a download path under the owner, e.g. owner 42 and file f.ico
		// give /zohocreator/downloadFavIcon/42/f.ico; otherwise the default favicon path is used.
		favIcon =  (StringUtils.isNotEmpty(favIcon)) && !favIcon.equalsIgnoreCase("null") ? ("/zohocreator/downloadFavIcon/" + rebrandingOwner + "/" + favIcon) : ZohoCreatorUtil.getFavIconPath(request);
		// The logo always comes from the company-logo URL helper, whatever was read from the row;
		// rebrandingOwner must parse as a long here or NumberFormatException is thrown.
		logo =  ZohoCreatorUtil.getCompanyLogoUrl(request, Long.parseLong(rebrandingOwner));
		imageUrl =  (StringUtils.isNotEmpty(imageUrl)) && !imageUrl.equalsIgnoreCase("null") ? imageUrl : serverPrefix ;
		signoutUrl =  (StringUtils.isNotEmpty(signoutUrl)) && !signoutUrl.equalsIgnoreCase("null") ? signoutUrl : serverPrefix ;
		hideTopBar = hideTopBar!= null ? hideTopBar : Boolean.FALSE;
		hideBottomBar = hideBottomBar != null ? hideBottomBar : Boolean.FALSE;
		// With no usable company name, a localized default message is looked up from the request
		// locale.
		companyName = (StringUtils.isNotEmpty(companyName)) && !companyName.equalsIgnoreCase("null") ? companyName : getMessage(request.getLocale(),"zc.createapp.zohocreator");

		logger.log(Level.SEVERE, "C6 portal url check scopeid :: {0}, appLinkName {1} ", new Object[]{AuthUtil.getScopeId(), AuthUtil.getAppLinkName()});

		// Only platform requests check whether the scope is a service platform client account; all
		// other requests skip that lookup.
		boolean isPlatformClient = AuthUtil.isPlatform() ? ZohoCreatorPlatformUtil.isServiceCreatorPlatformClientAccount(variables.getScope().getScopeId()) : false;

		// For platform clients the logo and favicon point at the service showLogo endpoint for the
		// current app, and the company name becomes the application name held by the developer
		// scope's bean.
		if (isPlatformClient)
		{
			ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",
				AuthUtil.getDeveloperScopeId().toString());

			String appId = variables.getApplication().getAppId().toString();
			String scopeName = variables.getScope().getScopeName();

			logo      =	 "/service/app/v1/" + scopeName + "/"+ AuthUtil.getAppLinkName() +"/showLogo?appId=" + appId + "&type=appLogo&sharedByDisp=" + ZohoCreatorUtil.getScreenNameFromZuid(AuthUtil.getDeveloperScopeId());
			favIcon   =	 "/service/app/v1/" + scopeName + "/"+ AuthUtil.getAppLinkName() +"/showLogo?appId=" + appId + "&type=favIconLive&sharedByDisp=" + ZohoCreatorUtil.getScreenNameFromZuid(AuthUtil.getDeveloperScopeId());
			companyName  = devZCBean.getApplicationName(AuthUtil.getAppLinkName());
		}
		else if(SpaceUtil.isC6Account(AuthUtil.getScopeId()))
		{
			// C6 accounts: customer portals take the portal favicon, while other scopes take the
			// bundle organization's favicon if it exists.
			if (variables.isCustomerPortal())
			{
				favIcon = com.zoho.creator.edit.util.ClientPortalUtil.getFaviconUrl(request, AuthUtil.getScopeId().toString(), AuthUtil.getAppLinkName());

			}
			else
			{
				Long orgId = SpaceUtil.getBundleOrgId(AuthUtil.getScopeId());
				// Stand-alone C6 scopes keep the favicon chosen earlier.
				if(!SpaceUtil.isStandAloneC6(AuthUtil.getScopeId()))
				{
					boolean faviconExists = IAMProxy.getInstance().getServiceOrgAPI().isServiceOrgFaviconExist(AccountsConstants.OrgType.ZBSMSORG.getType(), orgId);
					if(faviconExists)
					{
						// The nocache timestamp makes each URL unique, so browsers do not reuse a
						// cached favicon.
						favIcon = IAMProxy.getContactsServerURL(SecurityUtil.getCurrentRequest().isSecure()) + "/file?ot=" + AccountsConstants.OrgType.ZBSMSORG.getType() + "&ID=" + orgId + "&t=serviceorg&fs=favicon&nocache="+System.currentTimeMillis();
					}
				}
			}
			// Company name comes from the organization's display_name, or is empty when no
			// organization is found.
			ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), AuthUtil.getScopeId());
			companyName =  (zoOrg != null) ? (String) zoOrg.getProperty("display_name") : "";
		}

		// These keys are what the live templates read; renaming one breaks the page that uses it.
		Map<String, Object> rebrandProperties = new HashMap<>();
		rebrandProperties.put("favIcon", favIcon);		
		rebrandProperties.put("logoliveSRC", logo);
		rebrandProperties.put("logoImageURL", imageUrl);
		rebrandProperties.put("signOutURL", signoutUrl);
		rebrandProperties.put("hideTopBar", hideTopBar);
		rebrandProperties.put("hideBottomBar", hideBottomBar);
		rebrandProperties.put("companyName", companyName);

		return rebrandProperties;
	}

	/**
	 * Adds theme and icon settings to properties and sets three request attributes: the default
	 * theme file, custom font and RTL file. Failures inside each try block are logged and leave
	 * the keys from that block unset, except GRIDTHEMECOLORS, which always ends up present.
	 */
	public static Map<String, Object> addLayoutProperties(Map<String, Object> properties, HttpServletRequest request, Long sharedByZuid, ZCApplication app)
	{
		logger.log(Level.SEVERE, "DEFAULT THEME FILE LOADED :: " + getDefaultThemeFileName(app, sharedByZuid));
		// getDefaultThemeFileName runs again here, so the logged name and the attribute come from
		// separate lookups.
		request.setAttribute("defaultThemeFileName",getDefaultThemeFileName(app, sharedByZuid));
		try
		{
			// If font lookup fails, the customFontName attribute is simply not set.
			request.setAttribute("customFontName", CustomThemeUtil.getCustomFonts(app, 1));
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while getting custom font :: "+e.getMessage(), e);
		}
		request.setAttribute("rtlFileName",getRtlFileName(app, sharedByZuid));

		// THEME_7 is treated as the grid theme; section display and grid colors depend on it.
		DefaultThemes selectedTheme = getDefaultTheme(app, sharedByZuid);
		boolean isGridTheme = DefaultThemes.THEME_7.equals(selectedTheme);

		try
		{
			Boolean isIconsUsed = false;
			String defaultIconType = "fa";

			// A used custom theme entity means the Design Studio theme drives the icons and
			// section settings.
			if(app.getUsedThemeEntity() != null)
			{
				// The icon and section-icon configs are corrected before the theme config is read,
				// so the read sees the corrected values.
				CustomThemeUtil.correctIconConfig(sharedByZuid, 0L, app);
				CustomThemeUtil.correctSectionIdIconConfig(sharedByZuid, 0L, app);
				JSONObject config = CustomThemeUtil.getOrMigrateGetAppthemeConfig(sharedByZuid, 0L, app.getUsedThemeEntity());
				JSONArray iconsMeta = CustomThemeUtil.computeCustomThemeIconsJSON(config);
				JSONArray webIconsMeta = new JSONArray();
				// Only element 1 of the computed icon metadata is copied; org.json pads the unused
				// slot 0.
				webIconsMeta.put(1, iconsMeta.get(1));

				properties.put("customThemeMeta", webIconsMeta);
				// Uses the theme config's iconType, or "fa" when the config has none.
				String iconType = config.has("iconType") ? config.get("iconType").toString(): defaultIconType;
				properties.put("iconType", iconType);
				// For C5 apps, config details are merged into the map and replace any keys already
				// present.
				if(ZohoCreatorUtil.isCreator5App(app) && app.getUsedThemeEntity()!=null)
				{
					properties.putAll(CustomThemeUtil.getConfigDetails(sharedByZuid, 0L, app.getUsedThemeEntity()));
				}
				boolean themeShowSections = false;
				int themeSectionAlign = 1;

				// Section display settings are read only for the grid theme; other themes keep
				// false and alignment 1.
				if(isGridTheme)
				{
					themeShowSections = config.has("THEMESHOWSECTIONS") ? config.getBoolean("THEMESHOWSECTIONS") : false;
					themeSectionAlign = config.has("THEMESECTIONALIGN") ? config.getInt("THEMESECTIONALIGN") : 1;
				}
				properties.put("APPTHEMESHOWSECTIONS", themeShowSections);
				properties.put("APPTHEMESECTIONALIGN", themeSectionAlign);
				isIconsUsed = Boolean.TRUE;
			}
			else
			{
				// Without a custom theme, icons default to "zc-li-outline" and are marked unused
				// unless a grid preset applies below.
				defaultIconType = "zc-li-outline";
				properties.put("iconType", defaultIconType);

				isIconsUsed = Boolean.FALSE;
				//Scenario where customer is not using our Design Studio but uses grid theme preset.
				if(isGridTheme && app.getThemes().hasNext())
				{
					isIconsUsed = Boolean.TRUE;
					// Only the first entry of the app's theme iterator is used for the grid
					// preset.
					App_Themes themeEntity = app.getThemes().next();
					boolean themeShowSections = false;
					int themeSectionAlign = 1;

					JSONObject config = CustomThemeUtil.getOrMigrateGetAppthemeConfig(sharedByZuid, 1L, themeEntity);
					CustomThemeUtil.getLiveLayoutProperties(properties, config, defaultIconType, app);

					themeShowSections = config.has("THEMESHOWSECTIONS") ? config.getBoolean("THEMESHOWSECTIONS") : false;
					themeSectionAlign = config.has("THEMESECTIONALIGN") ? config.getInt("THEMESECTIONALIGN") : 1;

					properties.put("APPTHEMESHOWSECTIONS", themeShowSections);
					properties.put("APPTHEMESECTIONALIGN", themeSectionAlign);
				}
			}

			// Both flags are written only when the block above completes without an exception.
			properties.put("isGridTheme", isGridTheme);
			properties.put("isIconsUsed", isIconsUsed);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		try
		{
			// Non-grid themes get an empty map. An exception also stores an empty map, so
			// templates can rely on the key being present.
			properties.put("GRIDTHEMECOLORS", DefaultThemes.THEME_7.equals(selectedTheme) ? CustomThemeUtil.getGridThemeColorForComponents(app) : Collections.emptyMap());
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while computing grid theme colors :: "+e.getMessage(), e);
			properties.put("GRIDTHEMECOLORS", Collections.emptyMap());
		}

		return properties;
	}

	/**
	 * Adds language choices, the selected language and search settings to properties. A language
	 * menu is offered only when the app's language mode is "userchoice" and the app has language
	 * entries.
	 */
	public static Map<String, Object> addAppSettingProperties(Map<String, Object> properties, HttpServletRequest request, ZCApplication app) throws Exception
	{
		String selectedlanguage = app.getLangaugeWithLogin();
		Map<String, String> languages = Collections.emptyMap();
		Boolean hasUserChoice = Boolean.FALSE;
		String defaultLangVal = "";
		if(selectedlanguage.equals("userchoice"))
		{
			Iterator<Application_Languages> languageIterator = app.getApplicationLanguageEntities();
			if(languageIterator.hasNext())
			{
				hasUserChoice = true;
				// A LinkedHashMap keeps "default" first, followed by languages in entity order.
				languages = new LinkedHashMap<String , String>(0);
				Application_Properties property = app.getApplicationProperty(10051);
				defaultLangVal = (property != null)? property.getValue(): null ;
				languages.put("default", "Default");
				while(languageIterator.hasNext())
				{
					Application_Languages lang = languageIterator.next();
					// Inactive languages are skipped. The display name comes from a rebrand
					// override, or else from the standard language map.
					if(lang.getStatus())
					{
						languages.put(lang.getLanguage(), TranslationUtil.getRebrandValue("Languages List."+lang.getLanguage(), TranslationUtil.getLanguageMap().get(lang.getLanguage())));
					}
				}
			}
		}
		// The map holds "default" plus active languages, so it is published only when at least one
		// language is active.
		if(languages.size() > 1)
		{
			properties.put("languagesMap", languages);
		}
		properties.put("hasUserChoice", hasUserChoice);
		properties.put("multiLanguageSupported", ZCPlanMeta.getInstance().isFeatureEnabled(Feature.MULTI_LANGUAGE));
		Variables variables = AuthUtil.variables.get();
		String appid = app.getApplicationId().toString();
		String user = variables.getLogin().getLoginName();
		// The cookie name is per app and per login, e.g. app 123 and login "u" give
		// zc_123_u_language.
		String userLang = AppScriptUtil.getCookieValue(request, "zc_"+appid+"_"+user+"_language");
		// With no cookie value, the app's default language property is used, or else "default".
		if(userLang.equals(""))
		{
			if(defaultLangVal != "" && defaultLangVal != null)
			{
				userLang = defaultLangVal;
			}
			else
			{
				userLang = "default";
			}
		}
		properties.put("selectedLanguage", userLang);
		// Search needs both the global search feature and the app not hiding its search box; only
		// then is the searchable form list fetched.
		boolean isSearchEnabled = FeatureStatusUtil.isSearchFeatureEnabled() && !app.isHideSearchBox();
		properties.put("ISSEARCHENABLED", isSearchEnabled);

		if(isSearchEnabled)
		{
			UAApplication uaApp = UAApplication.getInstance(app.getApplicationId());
			Iterator<Page_Component> searchableFormList = uaApp.getSearchableForms();
			properties.put("SEARCHABLEFORMLIST", searchableFormList);
		}

		return properties;
	}

	/**
	 * Builds the full live property map in order: rebranding for the current scope, layout, then
	 * app settings. Later steps add to the same map, so a later key with the same name replaces an
	 * earlier one.
	 */
	public static Map<String, Object> getApplicationProperties(HttpServletRequest request, ZCApplication app) throws Exception
	{
		Map<String, Object> properties = getRebrandProperties(request, AuthUtil.getScopeId().toString());
		properties = addLayoutProperties(properties, request, AuthUtil.getScopeId(), app);
		properties = addAppSettingProperties(properties, request, app);
		request.setAttribute("isNewLiveEnabledForUsers",FeatureStatusUtil.isNewLiveEnabledForSharedUsers());
		request.setAttribute("isNewSignupUser",FeatureUtil.isEntryAvailable(505));
		return properties;
	}

	/**
	 * Builds the JSON the live client bootstraps from: app names, theme and logo settings,
	 * one-time feature flags, pages with their components, request echo values, payment-callback
	 * details and custom CSS.
	 */
	public static JSONObject getApplicationClientJSON(HttpServletRequest request, ZCApplication app) throws Exception
	{
		JSONObject applicationJSON = new JSONObject();
		// The scope id is read once here and used by the feature-flag lookups below.
		Long scopeId = AuthUtil.variables.get().getScope().getScopeId();

		applicationJSON.put("APPLINKNAME", app.getApplicationLinkName());
		applicationJSON.put("APPDISPLAYNAME", app.getApplicationName());

		JSONObject layoutAndColor = CustomThemeUtil.getLayoutAndColorDataForDevice(app.getApplicationId(), 1);
		// An empty layout record adds no theme keys at all.
		if(layoutAndColor.length() != 0)
		{
			applicationJSON.put("APPTHEME", layoutAndColor.get("layoutType"));
			// colorType 2 sends custom colors; any other value sends the preset color number
			// instead.
			if(layoutAndColor.getInt("colorType") == 2)
			{
				applicationJSON.put("CUSTOMCOLORS", layoutAndColor.get("customColors"));
			}
			else
			{
				applicationJSON.put("APPTHEMECOLOR", layoutAndColor.optInt("presetColor"));
			}
		}
		applicationJSON.put("CUSTOMFONTNAME", CustomThemeUtil.getCustomFonts(app, 1));
		JSONObject logoData = CustomThemeUtil.getAppLogoDetails(app, 1);
		if(logoData.length() != 0)
		{
			applicationJSON.put("LOGOPREFERENCE", logoData.get("logoPreference"));
			applicationJSON.put("LOGOPLACEMENT", logoData.get("logoPlacement"));
		}
		applicationJSON.put("CUSTOMTHEME", app.getUsedThemeEntity() != null);

		// Application property 302 defaults to "1" when it is absent or has no value.
		Application_Properties property = app.getApplicationProperty(302);
		String appViewChoice = (property != null)? property.getValue(): null ;
		appViewChoice = (appViewChoice == null) ? "1" : appViewChoice;
		applicationJSON.put("APPVIEWOPTION", appViewChoice);

		// The wt=_proceed parameter records the signup help card as seen for the scope before its
		// status is read below.
		if(request.getParameter("wt") != null && request.getParameter("wt").equals("_proceed"))
		{
			NewLiveFeaturesCql.addFeatureEntry(AuthUtil.variables.get().getScope().getScopeId(),NEW_SIGNNUP_ONE_STEP_HELP_CARD_FOR_NEW_LIVE,Boolean.TRUE);
		}

		JSONObject newLiveFeatures = new JSONObject();
		try
		{
			Variables variables = AuthUtil.variables.get();
			// Both flags are false on development setups and for non-admins; lookup errors leave
			// FEATURES with whatever was set before the failure.
			newLiveFeatures.put("showFirstTimeTutorial", !IS_DEVELOPMENT_SETUP && variables.isAdmin() && showFirstTimeTutorial(scopeId));
			newLiveFeatures.put("showSignupHelpCard", !IS_DEVELOPMENT_SETUP && variables.isAdmin() && !NewLiveFeaturesCql.getFeatureStatus(scopeId,NEW_SIGNNUP_ONE_STEP_HELP_CARD_FOR_NEW_LIVE));					
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}

		applicationJSON.put("FEATURES", newLiveFeatures);

		// The COMPONENTS request attribute must already hold an ordered map of page name to
		// component map; if it is missing, the loop below throws.
		LinkedHashMap<String,LinkedHashMap<String, String>> pagesMap = (LinkedHashMap<String,LinkedHashMap<String, String>>) request.getAttribute("COMPONENTS");
		JSONObject appPagesJSON = new JSONObject();
		for(String pageName : pagesMap.keySet())
		{
			JSONObject pageJSON = new JSONObject();
			// Each page name must match a web section of the app, since its link name, display
			// name and hidden flag are read directly.
			Application_Section section = app.getApplicationSectionWebEntity(pageName);
			pageJSON.put("PAGELINKNAME", section.getSectionLinkName());
			pageJSON.put("PAGEDISPLAYNAME", section.getSectionName());
			pageJSON.put("PAGEISHIDDEN", section.getIsHidden());

			LinkedHashMap<String, String> componentsMap = (LinkedHashMap<String, String>) pagesMap.get(pageName);
			JSONArray componentsArray = new JSONArray();
			// Components keep the attribute map's order; each is resolved to its name and display
			// name.
			for(String componentName : componentsMap.keySet())
			{
				JSONObject componentJSON = new JSONObject();
				Page_Component pageComp = app.getPageComponentEntity(componentName);
				componentJSON.put("COMPLINKNAME", pageComp.getComponentName());
				componentJSON.put("COMPDISPLAYNAME", pageComp.getDisplayName());
				componentsArray.put(componentJSON);
			}
			pageJSON.put("COMPONENTS", componentsArray);
			appPagesJSON.put(pageName, pageJSON);
		}

		applicationJSON.put("APPPAGES", appPagesJSON);

		JSONArray pagesList = new JSONArray();
		try
		{
			// The pages list is separate from APPPAGES; if reading it fails, the array stays empty
			// or partly filled.
			List<Page_Component> pageComps = app.getPagesList();
			for(Page_Component pc : pageComps)
			{
				pagesList.put(pc.getComponentName());
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}

		applicationJSON.put("PAGESLIST", pagesList);

		if(request.getParameter("componentName") != null)
		{
			applicationJSON.put("componentName", request.getParameter("componentName"));
		}
		if(request.getParameter("componentType") != null)
		{
			applicationJSON.put("componentType", request.getParameter("componentType"));
		}

		// A missing paymentCallback parameter parses as false, so no payment keys are added.
		Boolean isPaymentCallback = Boolean.parseBoolean(request.getParameter("paymentCallback"));
		applicationJSON.put("isPaymentCallback", isPaymentCallback);
		if(isPaymentCallback)
		{
			applicationJSON.put("transactionId", request.getParameter("transactionId"));
			applicationJSON.put("recLinkId", request.getParameter("recLinkId"));
			applicationJSON.put("returnType", request.getParameter("returnType"));

			if(request.getParameter("zc_SuccMsg") != null)
			{
				applicationJSON.put("zc_SuccMsg", request.getParameter("zc_SuccMsg"));
			}
			if(request.getParameter("zc_NextUrl") != null)
			{
				applicationJSON.put("zc_NextUrl", request.getParameter("zc_NextUrl"));
			}
			if(request.getParameter("zc_OpenUrlIn") != null)
			{
				applicationJSON.put("zc_OpenUrlIn", request.getParameter("zc_OpenUrlIn"));
			}
		}

		applicationJSON.put("ISPREVIEWACTION", AuthUtil.variables.get().isPreviewAction());

		// Feature 533 controls both whether the CSS editor is shown and whether custom CSS is
		// read.
		boolean isCustomLogoEnabledInLive = FeatureUtil.isFeatureEnabled(533) ;
		applicationJSON.put("SHOWCUSTOMCSSEDITOR", isCustomLogoEnabledInLive);

		boolean isCustomCSSEnabled = false;
		if(isCustomLogoEnabledInLive)
		{
			// Custom CSS is looked up for device config 1 and included only when that device's CSS
			// entity exists and is enabled.
			Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1);
			AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId()).getAppLayoutDetails();
			App_Device_CSS appDeviceCss = appLayoutMeta.getAppDeviceCssEntity(deviceConfigId);
			if(appDeviceCss != null && appDeviceCss.getIsEnabled())
			{
				isCustomCSSEnabled = true;
				// The stored CSS is XML-escaped, so it is unescaped before it is sent to the
				// client.
				applicationJSON.put("CUSTOMCSS", StringEscapeUtils.unescapeXml(appLayoutMeta.getAppDeviceCssContent(deviceConfigId)));
			}
		}

		applicationJSON.put("ISCUSTOMCSSENABLED", isCustomCSSEnabled);
		return applicationJSON;
	}

	/**
	 * Layout themes keyed by integer, each holding a comma-separated list of color-variant file
	 * names. A color code is a 1-based index into that list.
	 */
	public enum DefaultThemes
	{
		NULL_THEME(0,"common"),
		THEME_1(1,"theme1.1,theme1.2,theme1.3,theme1.4,theme1.5,theme1.6,theme1.7,theme1.8"),
		THEME_2(2,"theme2.1,theme2.2,theme2.3,theme2.4,theme2.5,theme2.6"),
		THEME_3(3,"theme3.1,theme3.2,theme3.3,theme3.4,theme3.5,theme3.6,theme3.7"),
		THEME_4(4,"theme4.1,theme4.2,theme4.3,theme4.4,theme4.5,theme4.6"),
		THEME_5(5,"theme5.1,theme5.2,theme5.3,theme5.4,theme5.5,theme5.6,theme5.7,theme5.8,theme5.9"),
		THEME_6(6,"theme6.1,theme6.2,theme6.3,theme6.4,theme6.5,theme6.6,theme6.7"),
		THEME_7(7,"theme7.1,theme7.2,theme7.3,theme7.4,theme7.5"),
		THEME_8(8,"theme8.1,theme8.2,theme8.3,theme8.4,theme8.5,theme8.6,theme8.7,theme8.8,theme8.9,theme8.10"),
		THEME_9(9,"theme9.1,theme9.2,theme9.3,theme9.4,theme9.5,theme9.6,theme9.7,theme9.8,theme9.9,theme9.10"),
		THEME_10(10,"theme10.1,theme10.2");

		/**
		 * key is public and is read directly by getRtlFileName and other callers.
		 */
		public int key;
		private String value;

		private DefaultThemes(int key,String value)
		{
			this.key = key;
			this.value = value;
		}
		/**
		 * colorcode is 1-based, e.g. THEME_2 with 3 gives "theme2.3". A code of 0 or one beyond
		 * the list size throws IndexOutOfBoundsException.
		 */
		public String getFileName(int colorcode)
		{
			List<String> myList = Arrays.asList(this.value.split(","));
			return myList.get(colorcode - 1);
		}
		/**
		 * Key 0 returns null rather than NULL_THEME; other unknown keys throw
		 * IllegalArgumentException.
		 */
		public static DefaultThemes getTheme(int key)
		{
			if(key == 0) {return null;}
			for (DefaultThemes d : values())
			{
				if (d.key == key)
				{
					return d;
				}
			}
			throw new IllegalArgumentException("Invalid Theme key: " + key);
		}
		/**
		 * Checks that colorcode lies in 1..variant count, e.g. THEME_10 accepts 1 and 2 but
		 * rejects 3. An unknown theme key throws rather than returning false.
		 */
		public static boolean isValidThemeColorCode(int themekey,int colorcode)
		{
			for(DefaultThemes color : values())
			{
				if(themekey == color.key)
				{
					List<String> list = Arrays.asList(color.value.split(","));
					if(colorcode <= list.size() && colorcode > 0)
					{
						return true;
					}
					return false;
				}
			}
			throw new IllegalArgumentException("Invalid Theme key: " + themekey);
		}
	}

	/**
	 * Maps a language code to the message map loaded at class init, e.g. "es" gives the es_419 map
	 * and "pt" the pt_BR map.
	 */
	public enum Languages
	{
		FRENCH("fr",APPMESSAGERESOURCES_FRENCH),
		GERMAN("de",APPMESSAGERESOURCES_GERMAN), JAPANESE("ja",APPMESSAGERESOURCES_JAPANESE),
		PORTUGUESE("pt",APPMESSAGERESOURCES_PORTUGUESE), SPANISH("es",APPMESSAGERESOURCES_SPANISH),
		CHINESE("zh",APPMESSAGERESOURCES_CHINESE), ENGLISH("en",APPMESSAGERESOURCES_ENGLISH),
		ARABIC("ar",APPMESSAGERESOURCES_ARABIC) ;

		String languageCode;
		Map<String, String> propertyFile;
		private Languages(String languageCode,  Map<String, String> propertyFile)
		{
			this.languageCode = languageCode;
			this.propertyFile = propertyFile ;
		}

		/**
		 * Exact, case-sensitive match on the code; any code not listed, including "en-US", throws
		 * IllegalArgumentException.
		 */
		public static Map<String, String> getPropertyMap(String languageCode)
		{
			for (Languages l : values())
			{
				if (l.languageCode.equals(languageCode))
				{
					return l.propertyFile;
				}
			}
			throw new IllegalArgumentException("Invalid languageCode: " + languageCode);
		}
	}

	/**
	 * Resolves the layout theme for the app's device config 1. A null app or a DataAccessException
	 * falls back to THEME_1.
	 */
	public static DefaultThemes getDefaultTheme(ZCApplication app, Long scopeId)
	{
		if(app != null)
		{
			// Preview requests read persistence directly, so unsaved or just-changed values are
			// seen rather than the app's loaded layout meta.
			boolean isPreview = AuthUtil.variables.get() != null ? AuthUtil.variables.get().isPreviewAction() : false; 

			try
			{
				Long deviceId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1);
				// Preview: the device palette row wins; without it, NEW_THEME_TYPE from the app's
				// WebApplication row is used.
				if(isPreview)
				{
					SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Layout_Color_Palette"));
					selectQuery.addSelectColumn(new Column(null, "*"));
					selectQuery.setCriteria(new Criteria(new Column("App_Device_Layout_Color_Palette","APP_DEVICE_CONFIG_ID"),deviceId,0));
					DataObject themeObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
					Row row = themeObject.getRow("App_Device_Layout_Color_Palette");
					if(row != null)
					{
						int currentNewThemeKey = (int) row.get("LAYOUT_TYPE");
						return DefaultThemes.getTheme(currentNewThemeKey);
					}
					selectQuery = new SelectQueryImpl(new Table("WebApplication"));
					selectQuery.addSelectColumn(new Column(null, "*"));
					selectQuery.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"),app.getApplicationId(),0));
					themeObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
					row  = themeObject.getRow("WebApplication");
					int currentNewThemeKey = (int) row.get("NEW_THEME_TYPE");
					return DefaultThemes.getTheme(currentNewThemeKey);
				}
				else
				{
					// Live: the palette entity from the app's layout meta wins; otherwise the
					// app's stored new theme type is used.
					int currentNewThemeKey ;
					App_Device_Layout_Color_Palette appDeviceLayoutColorPalette = app.getAppLayoutDetails().getAppDeviceLayoutColorPaletteEntity(deviceId); 
					if(appDeviceLayoutColorPalette != null)
					{
						currentNewThemeKey = appDeviceLayoutColorPalette.getLayoutType();
					}
					else
					{
						// A stored type of 0 means no theme has been chosen, so one is derived
						// from the old layout and persisted.
						currentNewThemeKey = app.getNewDefaultThemeType();
						if(currentNewThemeKey == DefaultThemes.NULL_THEME.key) //Assigning a theme from the old layout for apps that don't have one
						{
							currentNewThemeKey = assignNewLiveTheme(app, scopeId);
						}
					}
					return DefaultThemes.getTheme(currentNewThemeKey);
				}
			}
			catch(DataAccessException e)
			{
				logger.log(Level.SEVERE, "Exception While fetching WEBAPPLICATION entry from DB :: "+e.getMessage(), e);
			}
		}
		return DefaultThemes.THEME_1;
	}

	/**
	 * Returns the CSS file name for the theme and preset color, e.g. THEME_3 with preset 2 gives
	 * "theme3.2". Mobile and tablet requests always get "theme1.1".
	 */
	public static String getDefaultThemeFileName(ZCApplication app, Long scopeId)
	{
		int colorCode = 1;
		try
		{
			if(isMobileOrTablet(AuthUtil.variables.get().getRequest()))
			{
				return DefaultThemes.THEME_1.getFileName(colorCode);
			}

			JSONObject jsonObject = CustomThemeUtil.getLayoutAndColorDataForDevice(app.getApplicationId(), 1);
			// Without a presetColor, and also when reading the layout fails, color code 1 is used.
			colorCode = jsonObject.has("presetColor") ? jsonObject.getInt("presetColor") : 1;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception While getting THEMECOLORCODE from file :: "+e.getMessage(), e);
		}

		return getDefaultTheme(app, scopeId).getFileName(colorCode);
	}

	/**
	 * Right-to-left applies only to C5 apps whose stored direction is 1.
	 */
	public static boolean applyRTL()
	{
		if(!ZohoCreatorUtil.isCreator5App(AuthUtil.variables.get().getApplication().getAppLinkName()))
		{
			return false;
		}
		int appDirection = AuthUtil.variables.get().getApplication().getDirection();
		return appDirection == 1 ? true : false;
	}

	/**
	 * Only codes in RTL_LANGUAGES are looked up; others return 0. The direction comes from the
	 * app's entity for that language, and a missing entity or a lookup failure also gives 0.
	 */
	public static int getAppDirection(String language, Long appId) throws Exception
	{
		int direction = 0;
		if(RTL_LANGUAGES.contains(language))
		{
			try
			{
				Application_Languages languages = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationLanguageEntity(language);
				direction = (languages != null) ? languages.getDirection().intValue() : 0;
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Exception in getting Direction::"+e.getMessage(),e);
			}    	       	    	   
		}

		return direction;
	}

	public static boolean isRTLSupported(String language) {
		return RTL_LANGUAGES.contains(language);
	}

	public static boolean isRtlNewSignUp() 
	{
		return FeatureUtil.isFeatureEnabled(522);
	}

	/**
	 * Builds the RTL stylesheet name from the theme key and preset color, e.g. theme 3 with preset
	 * 2 gives "rtl_theme3.2"; a missing preset gives color 1.
	 */
	public static String getRtlFileName(ZCApplication app, Long scopeId)
	{
		int colorCode = 1;
		try
		{
			JSONObject jsonObject = CustomThemeUtil.getLayoutAndColorDataForDevice(app.getApplicationId(), 1);
			colorCode = jsonObject.has("presetColor") ? jsonObject.getInt("presetColor") : colorCode;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception While getting THEMECOLORCODE from file :: "+e.getMessage(), e);
		}

		return "rtl_theme"+getDefaultTheme(app, scopeId).key+"."+colorCode;
	}

	/**
	 * Maps the old layout type to a new theme, stores it, and returns its key. A failure to store
	 * is logged, but the key is still returned.
	 */
	private static int assignNewLiveTheme(ZCApplication app, Long scopeId)
	{
		long appId = app.getApplicationId();
		DefaultThemes newTheme = DefaultThemes.THEME_1;
		WebApplication webApp = app.getWebApplicationEntity();
		Integer oldLayout = (webApp == null) ? 0 : webApp.getLayoutType();

		// Old layouts 1, 3, 5 and 6 map to THEME_1, and 2 and 4 map to THEME_6; any other value,
		// including a missing WebApplication entity, keeps THEME_1.
		switch (oldLayout)
		{
		case 1:
		case 3:
		case 5:
		case 6:
			newTheme = DefaultThemes.THEME_1;
			break;
		case 2:
		case 4:
			newTheme = DefaultThemes.THEME_6;
			break;

		default:
			break;
		}

		try
		{
			setDefaultTheme(newTheme.key,appId, scopeId);
		}
		catch(DataAccessException | CacheException e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}

		return newTheme.key;
	}

	/**
	 * Writes NEW_THEME_TYPE on the app's WebApplication row through the scope's persistence. It
	 * reads the row, sets the column, marks it updated on the data object, then persists the
	 * object.
	 */
	public static void setDefaultTheme(Integer key,long appId, Long scopeId) throws DataAccessException, CacheException 
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.setCriteria(
				new Criteria(new Column("WebApplication", "APPLICATION_ID"), Long.valueOf(appId),
						0));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Persistence persistence = ZohoCreatorUtil.getPersistence(String.valueOf(scopeId));
		DataObject dob = persistence.get(selectQuery);
		Row webappRow = dob.getRow("WebApplication");
		webappRow.set("NEW_THEME_TYPE", Integer.valueOf(key));
		dob.updateRow(webappRow);
		persistence.update(dob);	
	}

	/**
	 * Null and 0 are invalid. Keys 1 to 10 are valid, and any other number is logged and reported
	 * invalid instead of throwing.
	 */
	public static final boolean isValidThemeNumber(Integer i)
	{
		boolean isValid = false;
		if(i==null || i.equals(0))
		{
			return isValid;
		}
		try 	 
		{
			DefaultThemes.getTheme(i);
			isValid = true;
		}
		catch(IllegalArgumentException e)
		{
			logger.log(Level.SEVERE, System.lineSeparator() + "Exception while checking isValidThemeNumber :: " + System.lineSeparator() + e.getMessage(), e);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return isValid;
	}

	/**
	 * How a component is rendered: full app, permalink or embed, with stored codes 1 to 3.
	 */
	public enum RenderType
	{
		APP(1),PERMA(2),EMBED(3);

		int intVal;
		public static RenderType fromInt(int value)
		{
			for (RenderType type : RenderType.values())
			{
				if (type.intVal == value)
				{
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid RenderType: " + value);
		}
		public int getIntVal()
		{
			return intVal;
		}

		private RenderType(int intVal)
		{
			this.intVal = intVal;
		}
	}

	public enum Operation 
	{
		ADD,
		EDIT,
		BULKEDIT;
	}

	/**
	 * Response format, looked up by code 1 to 4 or by short name such as "json"; unknown values
	 * throw IllegalArgumentException.
	 */
	public enum ResponseType
	{
		HTML(1,"html"),JSONAPI(2,"json"),XMLAPI(3,"xml"),CLIENTJSON(4,"clientjson");
		int intVal;
		String name;
		public static ResponseType fromInt(int value)
		{
			for (ResponseType type : ResponseType.values())
			{
				if (type.intVal == value)
				{
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid ResponseType: " + value);
		}

		public static ResponseType fromName(String name)
		{
			for (ResponseType type : ResponseType.values())
			{
				if (type.name.equals(name))
				{
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid ResponseType: " + name);
		}
		private ResponseType(int intVal,String name)
		{
			this.intVal = intVal;
			this.name = name;
		}
	}

	/**
	 * Form access contexts with their numeric codes; each also carries the Operation it implies,
	 * e.g. LOOKUP_ADD is an ADD and BLUEPRINT_DURING_EDIT is an EDIT.
	 */
	public enum AccessType
	{
		LIVE_FORM(1, Operation.ADD),
		VIEW_ADD(2, Operation.ADD),
		VIEW_EDIT(3, Operation.EDIT),
		BULK_EDIT(4, Operation.BULKEDIT),
		LOOKUP_ADD(5, Operation.ADD),
		EXT_LOOKUP_ADD(6 , Operation.ADD),
		BLUEPRINT_DURING_ADD(7, Operation.ADD),
		BLUEPRINT_DURING_EDIT(8, Operation.EDIT);

		int intVal;
		Operation operation;
		public static AccessType fromInt(int value)
		{
			for (AccessType type : AccessType.values())
			{
				if (type.intVal == value)
				{
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid AccessType: " + value);
		}
		public int getIntVal()
		{
			return intVal;
		}
		public Operation getOperation() 
		{
			return this.operation;
		}
		private AccessType(int intVal , Operation operation)
		{
			this.intVal = intVal;
			this.operation = operation;
		}
	}

	/**
	 * Source of a choice field's options, with stored codes 1 to 6.
	 */
	public enum SelectType
	{
		USER_DEFINED(1),PRE_DEFINED(2),IMPORT_LIST(3),RELATED_FORM(4),EXTERNAL_MODULE(5),INLINE_USER_DEFINED(6);
		int intVal;
		/**
		 * Declared non-static, so it has to be called on a constant, although its result does not
		 * depend on which one.
		 */
		public SelectType fromIntValue(int value)
		{
			for (SelectType type : SelectType.values())
			{
				if (type.intVal == value)
				{
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid SelectType: " + value);
		}

		public int getIntVal()
		{
			return intVal;
		}

		private SelectType(int intVal)
		{
			this.intVal = intVal;
		}
	}

	/**
	 * Choice-field display styles with their stored codes; unknown codes throw.
	 */
	public enum DisplayType
	{
		POPUP_SINGLE(95),PICK_LIST(100),RADIO(101),LIST(102),CHECK_BOXES(103),INLINE_PICK_LIST(1100),INLINE_RADIO(1101);
		int intVal;
		public static DisplayType fromIntValue(int value)
		{
			for (DisplayType type : DisplayType.values())
			{
				if (type.intVal == value)
				{
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid DisplayType: " + value);
		}
		public int getIntVal()
		{
			return intVal;
		}
		private DisplayType(int intVal)
		{
			this.intVal = intVal;
		}
	}

	/**
	 * Maps a column count of 1 to 3 to the CSS class for choice layout.
	 */
	public enum ChoiceColumns
	{
		ONE(1,"oneColumns"),TWO(2,"twoColumns"),THREE(3,"threeColumns");
		String className;
		int intVal;
		/**
		 * Unlike the other lookups, an unknown count returns null instead of throwing.
		 */
		public static String getClassName(int intVal)
		{
			for(ChoiceColumns column : ChoiceColumns.values())
			{
				if(column.intVal == intVal)
				{
					return column.className;
				}
			}
			return null;
		}
		private ChoiceColumns(int intVal,String className)
		{
			this.className = className;
			this.intVal = intVal;
		}
	}

	/**
	 * Field component types with their stored codes; getDelugeType and the aggregate code compare
	 * against these same numbers.
	 */
	public enum FieldCons
	{
		NONE(0),
		SINGLE_LINE(1),
		PASSWORD(2),
		MULTI_LINE(3),
		EMAIL_ADDRESS(4),
		NUMBER(5),
		CURRENCY(6),
		PERCENTAGE(7),
		PHONE_NUMBER(8),
		CHECK_BOX(9),
		DATE(10),
		TIME(11),
		SINGLE_SELECT(12),
		MULTI_SELECT(13),
		PLAIN_TEXT(14),
		SCRIPT(15),
		FLOAT(16),
		FROMTO(17),
		FILE_UPLOAD(18),
		DECIMAL(19),
		IMAGE(20),
		URL(21),
		DATE_TIME(22),
		SUB_FORM(23),
		RICH_TEXT_AREA(24),
		EXTERNAL_FIELD(25),
		EXTERNAL_LINK_FIELD(26),
		INLINE_SINGLE_SELECT(29),
		SYSTEM_LOOKUP(30),
		AUTO_NUMBER(31),
		LOOKUP(32),
		NAME(33),
		ADDRESS(34),
		SECTION(35),
		SIGNATURE(36),
		INTEGRATION(37),
		/**
		 * AUDIO and VIDEO are declared out of numeric order; fromIntValue scans every constant, so
		 * declaration order does not matter.
		 */
		AUDIO(137),
		VIDEO(138),
		RECORD_STATUS(38),
		LINK_FIELD(39),
		ANNOTATION(40);
		private final int compType;

		public static FieldCons fromIntValue(int value)
		{
			for (FieldCons field : FieldCons.values())
			{
				if (field.compType == value)
				{
					return field;
				}
			}
			throw new IllegalArgumentException("Invalid ComponentType: " + value);
		}

		public int getCompType()
		{
			return compType;
		}
		private FieldCons(int compType)
		{
			this.compType = compType;
		}
	}

	/**
	 * Search modes by stored code; both 1 and 2 count as enabled, and only 2 counts as advanced.
	 */
	public enum SearchTypes
	{
		ADVANCED_SEARCH(2),ENABLE_SEARCH(1),DISABLE_SEARCH(0),AUTO_SEARCH(-1);
		int intVal;
		public static boolean isSearchEnable(int value)
		{
			return ENABLE_SEARCH.intVal == value || ADVANCED_SEARCH.intVal == value;
		}
		public static boolean isAdvancedSearchEnable(int value)
		{
			return ADVANCED_SEARCH.intVal == value;
		}
		public static SearchTypes fromIntValue(int value)
		{
			for (SearchTypes type : SearchTypes.values())
			{
				if (type.intVal == value)
				{
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid SearchTypes: " + value);
		}
		public int getIntVal()
		{
			return intVal;
		}
		/**
		 * getName lower-cases the constant name, e.g. "advanced_search"; getPropertyFromName
		 * upper-cases its input, so the pair round-trips.
		 */
		public String getName()
		{
			return name().toLowerCase();
		}
		public static SearchTypes getPropertyFromName(String name)
		{
			return valueOf(name.toUpperCase());
		}
		private SearchTypes(int intVal)
		{
			this.intVal = intVal;
		}
	}
	/**
	 * Rich text editor toolbar groups keyed by option number; each value is a JSON array literal
	 * of tool names.
	 */
	public enum RTTools
	{
		BOLD(1,"['bold','italic','underline']"),
		STRIKE_THROUGH(2,"['strikethrough']"),
		FONT_FAMILY(3,"['fontfamily']"),
		FONT_SIZE(4,"['fontsize']"),
		INDENT(5,"['outdent','indent']"),
		FONT_COLOR(6,"['fontcolor']"),
		BACKGROUND_COLOR(7,"['bgcolor']"),
		REMOVE_FORMATTING(8,"['removeformat']"),
		ALIGNMENT(9,"['justifyleft','justifyright','justifyfull','justifycenter']"),
		LINK(10,"['link']"),
		INSERT_TABLE(11,"['table']"),
		INSERT_RULER(12,"['inserthorizontalrule']"),
		BULLET(13,"['insertunorderedlist','insertorderedlist']"),
		SCRIPT_TEXT(14,"['subscript','superscript']"),
		INSERT_CODE(15,"['code']"),
		INSERT_HTML(16,"['insertHTML']"),
		INSERT_QUOTE(17,"['quote']");

		private int intVal;
		private String tools;
		/**
		 * Output follows enum order, not the order of options, e.g. [10, 1] gives
		 * [["bold","italic","underline"],["link"]]. Numbers with no constant are ignored.
		 */
		public static JSONArray getTools(List<Integer> options) throws JSONException
		{
			JSONArray toolsArray = new JSONArray();
			for(RTTools tool : RTTools.values())
			{
				if(options.contains(tool.intVal))
				{
					toolsArray.put(new JSONArray(tool.tools));
				}
			}
			return toolsArray;
		}

		private RTTools(int intVal,String tools)
		{
			this.intVal = intVal;
			this.tools = tools;
		}
	}
	/**
	 * Editor font sizes keyed by options 200 to 206; each is a JSON object with the displayed size
	 * and a data attribute.
	 */
	public enum RTFontSize
	{
		FONT_SIZE_1(200,"{\"htm\":\"8\" ,\"datAttr\":\"1\"}"),
		FONT_SIZE_2(201,"{\"htm\":\"10\",\"datAttr\":\"2\"}"),
		FONT_SIZE_3(202,"{\"htm\":\"12\",\"datAttr\":\"3\"}"),
		FONT_SIZE_4(203,"{\"htm\":\"14\",\"datAttr\":\"4\"}"),
		FONT_SIZE_5(204,"{\"htm\":\"18\",\"datAttr\":\"5\"}"),
		FONT_SIZE_6(205,"{\"htm\":\"24\",\"datAttr\":\"6\"}"),
		FONT_SIZE_7(206,"{\"htm\":\"36\",\"datAttr\":\"7\"}");

		private int intVal;
		private String size;
		/**
		 * Selected sizes come out in enum order, e.g. [203] gives [{"htm":"14","datAttr":"4"}].
		 */
		public static JSONArray getFontSize(List<Integer> options) throws JSONException
		{
			JSONArray fontSizeArray = new JSONArray();
			for(RTFontSize size : RTFontSize.values())
			{
				if(options.contains(size.intVal))
				{
					fontSizeArray.put(new JSONObject(size.size));
				}
			}
			return fontSizeArray;
		}

		private RTFontSize(int intVal,String size)
		{
			this.intVal = intVal;
			this.size = size;
		}
	}

	/**
	 * Editor font families keyed by options 100 to 112; each JSON object pairs a label with a CSS
	 * font-family value.
	 */
	public enum RTFontFamily
	{
		FONT_SERIF(100, "{\"htm\":\"Serif\",\"ff\":\"serif\"}"),
		FONT_ARIMO(101, "{\"htm\":\"Arimo\",\"ff\":\"Arimo\"}"),
		FONT_PT_MONO(102, "{\"htm\":\"PtMono\",\"ff\":\"'Ptmono'\"}"),
		FONT_HEURISTICA(103, "{\"htm\":\"Heuristica\",\"ff\":\"Heuristica\"}"),
		FONT_OPENSANS(104, "{\"htm\":\"OpenSans\",\"ff\":\"OpenSans\"}"),
		FONT_TINOS(105, "{\"htm\":\"Tinos\",\"ff\":\"'Tinos'\"}"),
		FONT_LATO(106, "{\"htm\":\"Lato\",\"ff\":\"'Lato'\"}"),
		FONT_DEJAVUSANS(107, "{\"htm\":\"DejaVuSans\",\"ff\":\"DejaVuSans\"}"),
		FONT_COMIC_NEUE(108, "{\"htm\":\"ComicNeue\",\"ff\":\"ComicNeue\"}"),
		FONT_EBGARMOND (109, "{\"htm\":\"EBGaramond\",\"ff\":\"EBGaramond\"}"),
		FONT_ROBOTO_CONDENSED (110, "{\"htm\":\"RobotoCondensed\",\"ff\":\"RobotoCondensed\"}"),
		FONT_ARCHIVO_BLACK(111, "{\"htm\":\"ArchivoBlack\" ,\"ff\":\"'ArchivoBlack'\"}"),
		FONT_CARLITO(112, "{\"htm\":\"Carlito\",\"ff\":\"Carlito\"} ");

		private int intVal;
		private String familyName;
		public static JSONArray getFontFamily(List<Integer> options) throws JSONException
		{
			JSONArray fontFamilyArray = new JSONArray();
			for(RTFontFamily family : RTFontFamily.values())
			{
				if(options.contains(family.intVal))
				{
					fontFamilyArray.put(new JSONObject(family.familyName));
				}
			}
			return fontFamilyArray;
		}

		private RTFontFamily(int intVal,String familyName)
		{
			this.intVal = intVal;
			this.familyName = familyName;
		}
	}
	/**
	 * Form label alignment code 1 to 3 mapped to its CSS class; unknown codes throw.
	 */
	public enum FormLabelAlign
	{
		LEFT(1,"label-left"),
		RIGHT(2,"label-right"),
		TOP(3,"label-top");

		private int intVal;
		private String className;
		public static String getLabelClass(int intVal) 
		{
			for(FormLabelAlign align : FormLabelAlign.values())
			{
				if(align.intVal == intVal) {return align.className;}
			}
			throw new IllegalArgumentException("Invalid Label alignment: " + intVal);
		}
		private FormLabelAlign(int intVal,String className) 
		{
			this.intVal = intVal;
			this.className = className;
		}

	}

	/**
	 * Maps a form field to its script data type name. Codes follow FieldCons: NUMBER, CURRENCY and
	 * PERCENTAGE are numeric, CHECK_BOX is BOOLEAN, DATE and DATE_TIME are TIMESTAMP, and any
	 * other type is STRING.
	 */
	public static String getDelugeType(ZCFormField field) throws Exception
	{
		int fieldType = field.getComponentType().toValue();
		String tableName = field.getForm().getTableName();
		String columnName = field.getColumnName();
		// Single and multi select fields take their type from the referenced form's column, so the
		// table and column are switched first.
		if(fieldType == 12 || fieldType == 13)
		{
			tableName =  field.getRefFormTableName();
			columnName = field.getRefFieldColumnName();
		}
		switch (fieldType) 
		{
		case 5:
			// A NUMBER field with display type 5 is BIGINT; other number displays are DECIMAL.
			return field.getDisplayType() == 5 
			? "BIGINT" 
					: "DECIMAL";
		case 6:
		case 7:
		{
			return "DECIMAL";
		}	
		case 9:
		{
			return "BOOLEAN";
		}	
		case 10:
		case 22:
		{
			return "TIMESTAMP";	
		}
		case 12:
		{
			return MetadataUtil.getColumnDataType(tableName, columnName);
		}	
		case 13:
		{
			// Multi select wraps the referenced column's type as a list type.
			return WELUtil.getListTypeFromElement(MetadataUtil.getColumnDataType(tableName, columnName));
		}
		default:
		{
			return "STRING";
		}
		}

	}
	/**
	 * A null request yields English; otherwise the request's preferred locale is returned.
	 */
	public static Locale getLocale(HttpServletRequest request)
	{
		if(request == null)
		{
			return new Locale("en");
		}
		return request.getLocale();
	}

	/**
	 * Looks up key in AppMessageResources, falling back to MessageResources, and then substitutes
	 * positional placeholders. If neither bundle loads, the key itself is returned.
	 */
	public static String getMessage(Locale locale, String key, String[] arguments)
	{
		String toRet = key;
		ResourceBundle rb = null;
		try
		{
			rb = ResourceBundle.getBundle("AppMessageResources", locale);    	
		}
		catch (MissingResourceException e)
		{
			logger.log(Level.INFO, e.getMessage());
			try
			{
				rb = ResourceBundle.getBundle("MessageResources", locale);    	
			}
			catch (MissingResourceException ex)
			{
				logger.log(Level.INFO, ex.getMessage());
			}
		}
		if(rb != null)
		{
			// A key missing from the bundle that was found throws MissingResourceException; it is
			// not caught here.
			toRet = rb.getString(key);    		
		}

		if(arguments != null)
		{
			// Replaces "{i}" with arguments[i], e.g. "Hi {0}" with ["x"] gives "Hi x". Null
			// arguments leave their placeholder in place.
			for (int i = 0; i < arguments.length; i++)
			{
				if(arguments[i] != null)
				{
					toRet = toRet.replace("{"+i+"}",arguments[i]);
				}
			}
		}
		return toRet;
	}

	/**
	 * Converts a Java-style date pattern into the calendar widget's tokens. When dateFormat is
	 * null, the app's date format is used, and "" is returned if that is unavailable too.
	 */
	public static String getClientDateFormat(Long applicationId,String dateFormat) {

		if(dateFormat == null) 
		{
			try {
				dateFormat = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getDateFormat();
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}

		if(dateFormat == null)
			return "";

		StringBuffer calDateFormat = new StringBuffer();
		int l = dateFormat.length();
		for (int i = 0; i < l; i++) {
			char dateFormatStr = dateFormat.charAt(i);
			// "dd" becomes "DD" and a single "d" becomes "D".
			if (dateFormatStr == 'd') {
				if (i + 1 < l && dateFormat.charAt(i + 1) == 'd') {
					calDateFormat.append("DD");
					i++;
				} else {
					calDateFormat.append("D");
				}
			} else if (dateFormatStr == 'E') {
				// Each E character appends "ddd".
				calDateFormat.append("ddd");
			} else if (dateFormatStr == 'M') {
				// Looks ahead for the month run: "MMMM" stays MMMM, "MMM" stays MMM and "MM" stays
				// MM. For example, "MM/dd/yyyy" becomes "MM/DD/YYYY".
				if (i + 3 < l && dateFormat.charAt(i + 3) == 'M') {
					calDateFormat.append("MMMM");
					i += 3;
				} else if (i + 2 < l && dateFormat.charAt(i + 2) == 'M') {
					calDateFormat.append("MMM");
					i += 2;
				} else if (dateFormat.charAt(i + 1) == 'M') {
					calDateFormat.append("MM");
					i++;
				}
			} else if (dateFormatStr == 'y') {
				// "yyyy" becomes "YYYY" and "yy" becomes "YY".
				if (i + 3 < l && dateFormat.charAt(i + 3) == 'y') {
					calDateFormat.append("YYYY");
					i += 3;
				} else if (dateFormat.charAt(i + 1) == 'y') {
					calDateFormat.append("YY");
					i++;
				}
			} else {
				// Separators and other characters are copied unchanged.
				calDateFormat.append(dateFormat.charAt(i));
			}
		}
		// Traced example: "dd-MMM-yyyy" gives "DD-MMM-YYYY".
		return calDateFormat.toString();
	}

	/**
	 * The zone's current offset in minutes with the sign of getAppTimeZoneOffset (the browser's
	 * getTimezoneOffset): GMT+05:30 gives -330.
	 */
	public static int getTimeZoneOffset(TimeZone tz){
		int offsetInMillis = tz.getOffset(System.currentTimeMillis());
		return (offsetInMillis/(60 * 1000)) * -1;
	}

	/**
	 * Same sign convention as getTimeZoneOffset, but for the app's configured zone, e.g. GMT+05:30
	 * gives -330. The value stays -1 when the app or its zone cannot be read.
	 */
	public static int getAppTimeZoneOffset(Long appId){

		String appTimeZone = "";
		int offsetInMins = -1;
		try
		{
			appTimeZone = MetaManagerBeanImpl.getInstance().getApplication(appId).getTimeZone();
			TimeZone tz = TimeZone.getTimeZone(appTimeZone);
			int offsetInMillis = tz.getOffset(System.currentTimeMillis());  
			offsetInMins = (offsetInMillis/(60 * 1000)) * -1;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return offsetInMins;
	}




	public static String getMessage(Locale locale, String key)
	{
		return getMessage(locale, key, null);
	}

	/**
	 * Switches the account between new and old live by updating the usage-mode row. When feature
	 * entry 505 exists, that feature gets 3 or 0; otherwise, if new live is enabled for the zuid,
	 * feature 501 gets 3 or 2.
	 */
	public static void switchLiveMode(boolean isNewLive, String zuid) throws DataAccessException
	{
		int mode = isNewLive ? 3 : 2;
		if(FeatureUtil.isEntryAvailable(505))
		{
			UpdateQuery updateQuery = new UpdateQueryImpl("ZC_Feature_UsageMode");
			updateQuery.setUpdateColumn("USAGE_MODE", isNewLive ? 3 : 0);
			updateQuery.setCriteria(new Criteria(new Column("ZC_Feature_UsageMode","FEATURE_ID"),505,0));
			ZohoCreatorUtil.getPersistence(zuid).update(updateQuery);
		}
		else if(FeatureStatusUtil.isNewLiveEnabled(zuid))
		{
			UpdateQuery updateQuery = new UpdateQueryImpl("ZC_Feature_UsageMode");
			updateQuery.setUpdateColumn("USAGE_MODE", mode);
			updateQuery.setCriteria(new Criteria(new Column("ZC_Feature_UsageMode","FEATURE_ID"),501,0));
			ZohoCreatorUtil.getPersistence(zuid).update(updateQuery);
		}
	}

	/**
	 * Stores 1 or 0 in user property 504 through the AdminTools bean for the zuid. Failures are
	 * logged here rather than thrown.
	 */
	public static void switchLiveModeForUsers(boolean enable, String zuid, String userName) throws DataAccessException
	{
		try
		{
			int mode = enable ? 1 : 0;
			((AdminTools)BeanUtil.lookup("AdminTools", zuid)).updateUserProperty(userName,504,mode);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Joins with sep between items, e.g. ["a","b","c"] with "," gives "a,b,c"; an empty list gives
	 * "".
	 */
	public static String convertListToString(List<String> valList, String sep)
	{
		String val = "";
		for(int i=0,len = valList.size();i<len;i++)
		{
			val = val + (i > 0 ? sep+valList.get(i) : valList.get(i));
		}
		return val;
	}

	/**
	 * Pulls the login zuid, login name, scope and creator user from the request's variables and
	 * delegates to the full overload.
	 */
	public static String getAppLanguage(HttpServletRequest request,Variables variables, ZCApplication app)
	{
		String language = null;
		CreatorUser user = variables.getLogin().getIAMUser() != null ? CreatorUser.getUserByZuid(variables.getLogin().getIAMUser().getZuid()) : null;
		language = getAppLanguage(request,app,variables.getLogin().getLoginZuid(),variables.getLogin().getLoginName(),user,variables.getScope().getScopeId());
		return language;
	}

	/**
	 * Resolves the UI language from the app's language mode and, when the language is active,
	 * loads its translation file. Returns null for "default"; any exception is logged and the
	 * value reached so far is returned.
	 */
	public static String getAppLanguage(HttpServletRequest request,ZCApplication app, Long loginUserZuid, String appOwner, CreatorUser user, Long scopeId)
	{
		Cookie[] cookies;
		Boolean cookieExists = false;
		String language = null;
		try
		{
			if(app != null)
			{
				language = app.getLangaugeWithLogin();
				// Anonymous users (zuid -100) cannot have a user or chosen language, so they fall
				// back to the browser locale.
				if(("user".equals(language) || "userchoice".equals(language)) && (Long.valueOf(-100L).equals(loginUserZuid)))
				{
					language = "browser";
				}
				if("browser".equals(language))
				{
					language = request.getLocale().getLanguage();
					// The locale's "in" is mapped to "id", and an explicit zc_locale parameter
					// overrides the browser.
					language = language.equals("in") ? "id" : language;
					if(request.getParameter("zc_locale") != null)
					{
						language = request.getParameter("zc_locale");
					}
				}
				else if("user".equals(language))
				{
					language = user != null ? user.getLanguage() :"en";
				}
				else if("userchoice".equals(language))
				{

					// For "userchoice", the first cookie with the translation cookie name decides,
					// provided its value is non-empty.
					String translationCookieName = TranslationUtil.getTranslationCookieName(app.getApplicationId().toString(),appOwner);
					cookies = request.getCookies() == null ? new Cookie[0] : request.getCookies() ;
					for(Cookie cookie: cookies)
					{
						if(cookie.getName().equals(translationCookieName)) 
						{ 
							if(!cookie.getValue().isEmpty())
							{
								cookieExists = true;
								language = cookie.getValue();
							}
							break; 
						}
					}
					// Without a usable cookie, app property 10051 supplies the language, which may
					// be null.
					if(!cookieExists)
					{
						Application_Properties property = app.getApplicationProperty(10051);
						language = (property != null)? property.getValue(): null ;
					}
					// Non-desktop devices can override the language with the zc_language
					// parameter.
					if((getDeviceType(request) != 1) && request.getParameter("zc_language") != null)
					{
						language = request.getParameter("zc_language");
					}

				}
				// Translations are loaded only for a concrete language that is active or counts as
				// a C5 default. A missing file id still marks translation as on.
				if(!"userchoice".equals(language) && (app.isLanguageActive(language) || TranslationUtil.isC5DefaultLanguage(language,app)))
				{
					Long fileId = app.getTranslationFileId(language);
					if(fileId != null)
					{
						TranslationUtil.setTraslationProperties(new JSONObject(ZohoCreatorUtil.getZFSFileContent(String.valueOf(scopeId),fileId,true)));
					}
					TranslationUtil.setTraslationStatus(Boolean.TRUE);
				}
				// "default" is reported as null, so callers use the app's base language.
				if("default".equals(language))
				{
					language = null;
				}    			
			}
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return language;
	}

	/**
	 * FreeMarker directive that writes the HTML-encoded translation for the key parameter and then
	 * renders any nested body. The locale comes from the locale parameter or else the current
	 * request.
	 */
	public static TemplateDirectiveModel getFTLTranslator() 
	{
		return new TemplateDirectiveModel()
		{
			@Override
			public void execute(Environment env, Map map, TemplateModel[] models, TemplateDirectiveBody body) throws TemplateException, IOException
			{
				String name = String.valueOf(map.get("key"));
				String type = String.valueOf(map.get("type"));
				Locale locale = null;
				if(map.get("locale") != null)
				{
					locale = new Locale(String.valueOf(map.get("locale")));
				}
				else
				{
					locale = AuthUtil.variables.get().getRequest().getLocale();
				}
				if(locale == null) locale = Locale.ENGLISH;
				if(type == null) type = "Miscellaneous";

				Writer out = env.getOut();
				out.write(getTranslatedValue(name, type, locale, true));
				if(body != null) body.render(out);
			}
		};
	}

	/**
	 * Looks up "type.key" in the app's translations with key as the fallback text, e.g. type
	 * Miscellaneous and key save give "Miscellaneous.save". A null locale takes the request's
	 * locale, and encodeHtml escapes the result for HTML output.
	 */
	public static String getTranslatedValue(String key, String type, Locale locale,boolean encodeHtml) 
	{
		Locale l = locale;
		Variables variables = AuthUtil.variables.get();
		if(l == null)
		{
			l = variables.getRequest().getLocale();
		}
		String s = TranslationUtil.getValue(type+"."+key, key, variables.getApplication().getLanguage(),l);

		if(encodeHtml)
		{
			s = IAMEncoder.encodeHTML(s);
		}

		return s;
	}

	/**
	 * True until the first-time tutorial feature is recorded for the zuid; a lookup failure hides
	 * the tutorial.
	 */
	public static boolean showFirstTimeTutorial(Long zuid)
	{
		try
		{
			return !NewLiveFeaturesCql.getFeatureStatus(zuid,NEW_LIVE_FIRST_TIME_TUTORIAL);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}

		return false;
	}

	/**
	 * Scope "-100" is never enabled; other scopes are enabled when any of features 500, 504 or 505
	 * is on.
	 */
	public static final boolean isNewLiveEnabledForSharedUsers(String scopeId)
	{
		boolean enabled = false;
		if(!"-100".equals(scopeId))
		{
			ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(scopeId);
			enabled =  bean.getIsFeatureEnabled(500) || bean.getIsFeatureEnabled(504) || bean.getIsFeatureEnabled(505);
		}
		return enabled;
	}
	/**
	 * A host counts as custom when it is not a creator domain, the app live domain or the
	 * configured live server, and does not end with the customer-portal domain pattern.
	 */
	private static boolean isCustomDomain(HttpServletRequest request)
	{
		String serverName = request.getServerName();
		return !PropertiesUtil.ZCProperties.isCreatorDomain(serverName) && !serverName.equals(DataModelConstants.CREATOR_APP_LIVEDOMAIN) && 
				!serverName.equals(getRebrandValForKey("creatorliveserver")) && !serverName.endsWith(getRebrandValForKey("customerportaldomainpattern"));
	}
	/**
	 * Returns false when no user record exists for the zuid or when the lookup throws.
	 */
	public static boolean isConnectHiddenAccount(Long scopeId)
	{
		try
		{
			PublicUserMetaManagerBean bean = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers users = bean.getZCUsersByZuid(scopeId);
			if(users == null)
			{
				return false;
			}
			return users.isAccountUsedByConnect();
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Builds inline JavaScript that reads a redirect cookie and, when it is 'true', either moves
	 * to the new-live host or reloads the page. Hosts on the ignore list get an empty snippet. The
	 * script calls getCookie, which the page has to provide.
	 */
	public static String getOldLiveRedirectJSSnippet() throws DataAccessException
	{
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();

		if(ignoreListForNewLiveRediction.contains(request.getServerName())) return "";

		String newLivePublicServer = DataModelConstants.CREATOR_NEWLIVE_PUBLIC_DOMAIN;

		String customerPortalUrl = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
		// A host matching the portal pattern counts as a portal only if it is not already a
		// new-live domain.
		boolean isPortal = (customerPortalUrl != null && !customerPortalUrl.equals("") && request.getServerName().endsWith(customerPortalUrl)) && !DomainUtil.isNewLiveDomain(request.getServerName());
		boolean isPublicServer = request.getServerName().equals(DataModelConstants.CREATOR_PUBLIC_DOMAIN);
		boolean isDeprecatedPublicServer = request.getServerName().equals(BusinessUtil.getRebrandValForKey("deprecatedpublicserver"));
		String snippet = "";
		String actionLine = "";
		String cookieName = "";
		// Portals, the deprecated public server and custom domains just reload under the
		// public-portal cookie; other hosts rewrite the host.
		if(!isPortal && !isDeprecatedPublicServer && !isCustomDomain(request))
		{
			if(isPublicServer)
			{
				actionLine = "location.href = location.href.replace(location.host, \""+DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN+"\");";
				cookieName = "ZCNEWUIPUBLICPORTAL";
			}
			else
			{
				// Besides swapping the host, mobile paths are mapped to their embed forms, e.g.
				// /form-mobile/ becomes /form-embed/.
				actionLine = "location.href = location.href.replace(location.host, \""+DataModelConstants.CREATOR_APP_LIVEDOMAIN+"\").replace('/mobile/', '/').replace('/form-mobile/', '/form-embed/').replace('/view-mobile/', '/view-embed/');";
				cookieName = "ZCNEWLIVEUI";
			}
		}
		else
		{
			actionLine = "window.location.reload();";
			cookieName = "ZCNEWUIPUBLICPORTAL";
		}

		// Set when the page is rendered for PDF, so the automatic public-domain redirect is
		// suppressed.
		boolean isPDF = request.getAttribute("isForPDF") != null && Boolean.parseBoolean(String.valueOf(request.getAttribute("isForPDF")));
		// Server-side booleans are concatenated into the script as true or false literals. The
		// first branch redirects public-domain visitors with no cookie whenever a new-live public
		// server is configured.
		snippet = "var c = getCookie('" + cookieName + "');" +
		(
			StringUtils.isNotEmpty(newLivePublicServer) ? "if(c == '' && " + FeatureStatusUtil.isNewLiveEnabledForSharedUsers() + " && location.host === '"+DataModelConstants.CREATOR_PUBLIC_DOMAIN+"' && "+!isPDF+") {" +
			"location.href = location.href.replace(location.host, \""+newLivePublicServer+"\");}" : ""
		)
		+	"if(c != null && c != undefined && c == 'true'){"+actionLine+"}";
		logger.log(Level.FINEST, "for uri-{0} the snippet is-{1}.",new Object[] {request.getRequestURL(),snippet});
		return snippet;
	}

	/**
	 * Inverse of the old-live snippet: a 'false' public-portal cookie triggers a reload on public,
	 * portal or custom hosts. On any other host the action is empty, and a missing zccpn cookie on
	 * the new public domain moves the page to the new-live public server.
	 */
	public static String getNewLiveRedirectJSSnippet()
	{
		Variables variables = AuthUtil.variables.get();
		String snippet = "";
		String actionLine = "";
		boolean isCreatorAppPublicDomain = DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN.equalsIgnoreCase(variables.getDomainName());
		if(!isCreatorAppPublicDomain && (variables.isPublicDomain() || variables.isCustomerPortal() || isCustomDomain(variables.getRequest())))
		{
			actionLine = "window.location.reload();";
		}
		snippet = "var c = getCookie('ZCNEWUIPUBLICPORTAL'); var csrfcookies = getCookie('zccpn');"+
		"if(c != null && c != undefined && c == 'false'){"+actionLine+"}"+
		"if(csrfcookies == '' && location.host === '"+DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN+"') {" +
		"location.href = location.href.replace(location.host, \""+DataModelConstants.CREATOR_NEWLIVE_PUBLIC_DOMAIN+"\");}";
		return snippet;
	}

	/**
	 * Keeps the redirect cookie in step with whether new live is enabled for the scope's shared
	 * users. It writes Set-Cookie headers as a side effect and returns false on every path.
	 */
	public static boolean checkAndSetCookie(HttpServletRequest request,HttpServletResponse response, String scopeId,boolean isPortal)
	{
		String creatorServerName = BusinessUtil.getRebrandValForKey("creatorservername");
		String requestServerName = request.getServerName();
		boolean isCreatorMainDomain = creatorServerName.equalsIgnoreCase(requestServerName);
		if(isCreatorMainDomain)
		{
			Cookie c = ZohoCreatorUtil.getCookie(request, "ZCNEWUIPUBLICPORTAL");
			// On the main server host, a public-portal cookie still holding "true" is cleared by
			// resending it with an empty value.
			if((c != null) && c.getValue().equalsIgnoreCase(TRUE_STRING))
			{
				logger.severe("Rewriting value of stale cookie ZCNEWUIPUBLICPORTAL :: LiveUtil ");
				c.setValue("");
				c.setPath(c.getPath());
				response.addCookie(c);
			}
		}
		// Ignored hosts and app domains get no redirect cookie.
		if(ignoreListForNewLiveRediction.contains(requestServerName)) return false;
		if(DomainUtil.isCreatorAppDomain(requestServerName)) return false;
		boolean hasCookie = false;
		Cookie redirectCookie = null;
		// The main host uses the old-live cookie and every other host uses the public-portal
		// cookie.
		String cookieName = isCreatorMainDomain ? OLDLIVE_REDIRECT_COOKIE_NAME : REDIRECT_COOKIE_NAME;
		redirectCookie = ZohoCreatorUtil.getCookie(request, cookieName);
		hasCookie = (redirectCookie != null);
		boolean isNewLiveEnabledForUsers = isNewLiveEnabledForSharedUsers(scopeId);
		if(!hasCookie)
		{
			logger.log(Level.FINEST, "The uri-{0} doesn't have cookie",request.getRequestURL());
			// The request attribute stops a second Set-Cookie within the same request when this is
			// called more than once.
			if(request.getAttribute("isNewLiveCookieSet") == null || Boolean.valueOf(request.getAttribute("isNewLiveCookieSet").equals(Boolean.FALSE)))
			{
				response.addHeader("Set-Cookie",ZohoCreatorUtil.createCookieHeader(cookieName,isNewLiveEnabledForUsers ? TRUE_STRING : FALSE_STRING , null, "/", "None"));
				request.setAttribute("isNewLiveCookieSet",Boolean.TRUE);
				logger.log(Level.FINEST, "for uri-{0} cookie has been set with value-{1}.",new Object[] {request.getRequestURL(),Boolean.valueOf(isNewLiveEnabledForUsers)});
			}
		}
		else
		{
			logger.log(Level.FINEST, "The uri-{0} have cookie",request.getRequestURL());
			// An existing cookie is rewritten only when its non-empty value disagrees with the
			// current setting; an empty value is left as it is.
			if (redirectCookie != null && StringUtils.isNotEmpty(redirectCookie.getValue()) && Boolean.parseBoolean(redirectCookie.getValue()) != isNewLiveEnabledForUsers) 
			{
				response.addHeader("Set-Cookie",ZohoCreatorUtil.createCookieHeader(cookieName,isNewLiveEnabledForUsers ? TRUE_STRING : FALSE_STRING , null, "/", "None"));
				logger.log(Level.FINEST, "for uri-{0} cookie has been set with value-{1}.",new Object[] {request.getRequestURL(),Boolean.valueOf(isNewLiveEnabledForUsers)});
			}
		}
		return false;
	}

	/**
	 * Rebuilds the request path plus query string minus system parameters, using the request's
	 * variables or the current request when the argument is null. For example, /app/x/y/ with
	 * query a=1 gives /x/y?a=1.
	 */
	public static String getOriginalURI(HttpServletRequest request)
	{
		HttpServletRequest originalRequest = request;
		Variables variables = AuthUtil.variables.get();
		if(originalRequest == null)
		{
			originalRequest = variables.getRequest() != null ? variables.getRequest() : CreatorIAMUtil.getCurrentRequest();
		}

		// Only the first "/app/" segment is removed.
		StringBuffer serviceURL = new StringBuffer(originalRequest.getRequestURI().replaceFirst("/app/", "/"));

		boolean infoLoggable = logger.isLoggable(Level.INFO);

		String queryString =  originalRequest.getQueryString();
		if(StringUtils.isNotEmpty(queryString))
		{
			// Each name listed in the added-params parameter, plus that parameter itself, is
			// removed from the query.
			List<String> addedParams = getSystemQueryParams(originalRequest);

			for(String s: addedParams)
			{
				if(StringUtils.isNotEmpty(s))
				{
					queryString = AppCreatorUtil.excludeQueryParams(s, queryString);
					if(infoLoggable)
						logger.log(Level.INFO, "Query String is "+ System.lineSeparator() +queryString);
				}
			}
			// zc_ReWriteLine is removed too, unless the request itself listed it.
			if(!addedParams.contains("zc_ReWriteLine"))
			{
				queryString = AppCreatorUtil.excludeQueryParams("zc_ReWriteLine", queryString);
			}
		}

		if(StringUtils.isNotEmpty(queryString)){
			// A trailing slash is dropped before "?" is appended.
			if(serviceURL.length() == serviceURL.lastIndexOf("/")+1)
			{
				serviceURL = new StringBuffer(serviceURL.substring(0, serviceURL.length() - 1));
			}

			serviceURL.append(queryString.startsWith("?") ? "" : "?").append(queryString);
		}
		if(infoLoggable)
		{
			logger.log(Level.INFO,System.lineSeparator()+" The service URL is "+System.lineSeparator()+serviceURL);
		}
		return serviceURL.toString();
	}
	/**
	 * Splits the added-params value on ':', e.g. "a:b" gives [a, b, ZC-AddedParams]. A missing or
	 * empty value gives an empty list.
	 */
	public static final List<String> getSystemQueryParams(HttpServletRequest request)
	{
		List<String> systemParams = new LinkedList<String>();
		if(StringUtils.isNotEmpty(request.getParameter(ZC_ADDEDPARAMS)))
		{
			String[] paramNames = request.getParameter(ZC_ADDEDPARAMS).split(":");
			if(paramNames != null && paramNames.length > 0)
			{
				for(int i = 0,length = paramNames.length; i< length; i++)
				{
					systemParams.add(paramNames[i]);
				}
			}
			systemParams.add(ZC_ADDEDPARAMS);
		}
		return systemParams;
	}
	/**
	 * Draws maxlen characters from digest with SecureRandom; a null digest uses the 36 upper-case
	 * letters and digits. maxlen 0 gives "".
	 */
	public static String getRandomString(int maxlen,String digest) 
	{
		if(digest == null) {digest = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";}
		SecureRandom rnd = new SecureRandom();
		int len = digest.length();
		StringBuilder sb = new StringBuilder(maxlen);
		for(int i=0;i<maxlen;i++)
			sb.append(digest.charAt(rnd.nextInt(len)));
		return sb.toString();

	}

	/**
	 * Asks the configured validation service about the URL and returns false only when the
	 * response ends with BLOCK_URL. An empty URL, a missing validateUrl setting or a null response
	 * all return true.
	 */
	public static boolean isSafeUrl(String url) 
	{
		if(StringUtils.isNotEmpty(url))
		{
			String validateUrl = BusinessUtil.getRebrandValForKey("validateUrl");
			if(validateUrl != null)
			{
				String encodedUrl;
				try
				{
					// The URL is percent-encoded as UTF-8 so it can travel as a single query
					// parameter.
					encodedUrl = URLEncoder.encode(url, "UTF-8");
				}
				catch(UnsupportedEncodingException e)
				{
					throw new IllegalStateException(e);
				}
				String params = "servicename=zsecurity&checkurl="+encodedUrl;
				String checkUrl = validateUrl + params;
				logger.log(Level.INFO,"The request URI being sent to AntiSamy is ::: "+checkUrl);
				String responseContent = HttpUtil.getContent(checkUrl, "GET", params);
				if(responseContent != null)
				{
					if(responseContent.endsWith("BLOCK_URL"))
					{
						logger.log(Level.SEVERE, "The provided URL is blocked.. URL :: "+url);
						return false;
					}
					return true;
				}
				else
				{
					logger.log(Level.SEVERE, "AntiSpam URL returned null response for the url ::: "+url);
				}
			}
			else
			{
				logger.log(Level.WARNING, "validateUrl entry not present in properties file..");
			}

		}
		else
		{
			logger.log(Level.SEVERE, "url value is empty !! ");
		}
		return true;
	}

	/**
	 * Builds the criteria that filters a grouping field by one value. Lookup fields compare on the
	 * referenced form's column, and other fields compare on their own form's column.
	 */
	public static Criteria getCountCriteria(ZCFormField groupingField,
			String val) throws Exception {
		Criteria filterCrit = null;
		if(groupingField.isLookupField()){
			String tableName = groupingField.getRefFormTableName();
			filterCrit = new Criteria(new Column(tableName,groupingField.getRefFormField().getColumnName()) 
			,val, 0);
		}else{
			String tableName = groupingField.getForm().getTableName();
			filterCrit = new Criteria(new Column(tableName,groupingField.getColumnName()) 
			,val, 0);
		}
		return filterCrit;
	}

	/**
	 * Detects phones from the user agent: "mobile" counts only when the request is not an iPad,
	 * and any iPhone counts. It also stores an isOpera request attribute as a side effect.
	 */
	public static boolean isMobile(HttpServletRequest request)
	{
		boolean isMobile = false;
		boolean isOpera = false;
		
		String userAgent = request.getHeader("user-agent");
		if(userAgent!=null){ 
			userAgent = userAgent.toLowerCase();
			isMobile = (((userAgent.indexOf("symbian") != -1) || (userAgent.indexOf("mobile") != -1 && !AppCreatorUtil.isIpad(request)) || (userAgent.indexOf("nokia") != -1)
					|| (userAgent.indexOf("android") !=-1) || (userAgent.indexOf("webos") != -1) || (userAgent.indexOf("ipod")!= -1)
					|| (userAgent.indexOf("blackberry") != -1) || (userAgent.indexOf("iemobile") != -1)));
			isOpera = ( userAgent.indexOf("opera") != -1 );
		}	
		if(AppCreatorUtil.isIphone(request))
		{
			isMobile = true;
		}
		request.setAttribute("isOpera", isOpera);
		return isMobile;

	}
	/**
	 * Android agents without "mobile", any agent containing "tablet", and iPads count as tablets.
	 */
	public static final boolean isTablet(HttpServletRequest request){
		boolean isTablet = false;

		String userAgent = request.getHeader("user-agent");
		boolean isAndroidTablet = false;
		if(userAgent!=null){ 
			userAgent = userAgent.toLowerCase();
			isAndroidTablet = ( userAgent.indexOf("android") != -1 && userAgent.indexOf("mobile") == -1) || (userAgent.indexOf("tablet") != -1 ) ;
		}
		if(isAndroidTablet || AppCreatorUtil.isIpad(request))
		{
			isTablet = true;
		}
		return isTablet;
	}

	/**
	 * Returns 1 for desktop requests, 3 for tablets and 2 for other mobile or iPad requests;
	 * errors leave 1.
	 */
	public static final int getDeviceType(HttpServletRequest request){
		int deviceType = 1;
		try
		{
			if(isMobileOrTablet(request))
			{
				if(isTablet(request))
				{
					deviceType = 3;
				}
				else
				{
					deviceType = 2;
				}
			}
		}catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception {0}", e.getMessage());
		}

		return deviceType;
	}


	/**
	 * True only for mobile or iPad requests when PWA is enabled, or when feature 507 is on and the
	 * scope's beta user list is empty or contains loginZuid. Exceptions give false.
	 */
	public static final boolean isMobileOrTablet(HttpServletRequest request, String scopeId, String loginZuid)
	{
		boolean status = false;
		try
		{
			if(isMobile(request) || AppCreatorUtil.isIpad(request))
			{
				if(BusinessUtil.isCreatorPWAEnabled())
				{
					status =  true;
				} 
				else if(FeatureUtil.isFeatureEnabled(507)) 
				{

					Map<String, String> userEntries = BetaFeatureUsers.getData(Long.valueOf(scopeId));
					if(userEntries.isEmpty())
					{
						status = true;
					}
					else if(userEntries.containsKey(loginZuid))
					{
						status = true;
					}
				}

			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			status = false;
		}
		return status;
	}

	/**
	 * Uses the current scope id and login zuid from the request variables.
	 */
	public static final boolean isMobileOrTablet(HttpServletRequest request)
	{	
		return isMobileOrTablet(request, ""+AuthUtil.getScopeId(), ""+AuthUtil.variables.get().getLogin().getLoginZuid());
	}

	/**
	 * Checks the user agent, case-insensitively, for the creator Android or iOS app markers.
	 */
	public static final boolean isPortalMobileRequest(HttpServletRequest request)
	{

		return isPortalMobileRequestFromAndroid(request) || isPortalMobileRequestFromIOS(request);
	}

	public static final boolean isPortalMobileRequestFromAndroid(HttpServletRequest request)
	{
		String userAgent = request.getHeader("User-Agent");
		if(userAgent!=null)
		{ 
			userAgent =userAgent.toUpperCase(); 
			return ( userAgent.indexOf("CREATORMOBILEANDROID") != -1);
		}
		return false;
	}

	public static final boolean isPortalMobileRequestFromIOS(HttpServletRequest request)
	{
		String userAgent = request.getHeader("User-Agent");
		if(userAgent!=null)
		{ 
			userAgent =userAgent.toUpperCase(); 
			return ( userAgent.indexOf("CREATORMOBILEIOS") != -1);
		}
		return false;
	}
	  /**
	   * Preview reads FORM_ALIGNMENT from the database so unsaved designer changes show. A read
	   * failure falls back to left alignment, and live requests use the form's stored alignment.
	   */
	  public static int getFormAlignment(ZCForm form)
	  {
	    boolean isPreview= AuthUtil.variables.get()!=null ? AuthUtil.variables.get().isPreviewAction():false; 
	    if(isPreview)
	    {
	      try
	      {
	        SelectQuery selQuery = new SelectQueryImpl(new Table("Form"));
	        selQuery.addSelectColumn(new Column(null, "*"));
	        selQuery.setCriteria(new Criteria(new Column("Form", "FORM_ID"),form.getFormId(), 0));
	        DataObject dObj = ZohoCreatorUtil.getPersistence().get(selQuery);
	        Row formRow=dObj.getRow("Form");
	        int alignmentVal = (int) formRow.get("FORM_ALIGNMENT");
	        return alignmentVal;

	      }
	      catch (DataAccessException e)
	      {
	        logger.log(Level.SEVERE, "Exception while fetching FORM entry from DB :: "+e.getMessage(), e);
	        return ZCDBForm.FormAlignment.FORM_ALIGNMENT_LEFT.getIntValue();
	      }
	    }
	    return form.getAlignment().getIntValue();
	  }
	  
	/**
	 * Runs a COUNT aggregate on the field's form under crit. Every operation string, including
	 * unknown ones, maps to COUNT, and it returns the first row's value or 0 when there are no
	 * rows.
	 */
	public static int getTotalRecords(ZCFormField formField,Criteria crit,String operation) throws Exception
	{

		AggregateField.Operation op = null;

		switch(operation){
		case "count":
			op = AggregateField.Operation.COUNT;break;
		default: op = AggregateField.Operation.COUNT;break;
		}

		AggregateQuery aq = AggregateQuery.getInstance(formField.getFormId());
		aq.setCriteria(crit);
		aq.addAggregateField(AggregateField.getInstance(null,op));
		QueryManager qMgr = QueryManager.getInstance();
		AggregateSet aggregateSet = qMgr.getAggregateSet(aq);
		for( Iterator it = aggregateSet.iterator(); it.hasNext();) {
			AggregateRow row = (AggregateRow)it.next();
			// Aggregate values are 1-based, so index 1 is the single COUNT column.
			return Integer.parseInt(row.getValue(1).toString());
		}
		return 0;
	}
	
	/**
	 * Collects view fields that have sum, min, max or average enabled into aggregateFields, keyed
	 * by script field name. getAggregateColumnData later consumes these property maps.
	 */
	public static void fillAggregateColumns(ViewAttribute viewAttr,ZCView parentView,ZCView view,LinkedHashMap<String, LinkedHashMap> aggregateFields) throws Exception
	{
		Integer deviceType = viewAttr.getAttrVal("deviceType") != null ? Integer.parseInt(viewAttr.getAttrVal("deviceType").toString()) : 1;
		// Template types pair with devices: desktop uses 1 or 2, phone 3 or 4 and tablet 5 or 6,
		// with the higher number when a summary is shown.
		Integer templateType = viewAttr.getZc_Summary() ? 2 : 1;
		if(deviceType.equals(2))
		{
			deviceType = 2;
			templateType = viewAttr.getZc_Summary() ? 4 : 3;
		}
		else if(deviceType.equals(3))
		{
			deviceType = 3;
			templateType = viewAttr.getZc_Summary() ? 6 : 5;
		}
		Iterator<ZCViewField> iter = parentView.getReportTemplate(deviceType, templateType).getViewFieldsBasedOnLayout().iterator();
		// Linked views read their own template instead of the parent's.
		if(viewAttr.isLinkedView())
		{
			iter = view.getReportTemplate(deviceType, templateType).getViewFieldsBasedOnLayout().iterator();
		}
		while(iter.hasNext())
		{
			ZCViewField viewField = iter.next();
			// Custom actions and encrypted fields are never aggregated.
			if(!viewField.isCustomAction() && !viewField.getFormField().isEncrypted() && (viewField.isSumEnabled() || viewField.isMinEnabled() || viewField.isMaxEnabled() || viewField.isAverageEnabled()))
			{
				LinkedHashMap<String,Object> prop = new LinkedHashMap<>();

				prop.put("SUM", viewField.isSumEnabled());
				prop.put("MAX", viewField.isMaxEnabled());
				prop.put("MIN", viewField.isMinEnabled());
				prop.put("AVG", viewField.isAverageEnabled());
				prop.put("FORM_COMPONENT_ID",viewField.getFormField().getFormComponentId());
				prop.put("COL_NAME",AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("ReportField."+viewField.getViewComponentId(),viewField.getDisplayName())));
				prop.put("SUMVAL","");
				prop.put("MINVAL","");
				prop.put("MAXVAL","");
				prop.put("AVGVAL","");
				prop.put("COMPONENT_TYPE",viewField.getFormField().getComponentType().getIntValue());
				prop.put("DISPLAY_TYPE",viewField.getFormField().getDisplayType());
				prop.put("SIZE","");
				prop.put("LENGTH","");
				prop.put("TYPE","");
				// Currency fields also record the currency symbol type and number format, which
				// getAggregateColumnData needs for component type 6.
				if(viewField.getFormField().getComponentType() == ZCDBFormField.ComponentType.CURRENCY)
				{
					prop.put("TYPE",ZCDBFormField.CurrencyTypes.fromIntValue(viewField.getFormField().getFormCurrencyEntity().getCurrencyType()).getScriptValue());
					prop.put("CURRENCY_FORMAT",viewField.getFormField().getFormNumberFieldEntity().getFormat());
				}
				prop.put("DECIMAL_LENGTH",viewField.getFormField().getDecimalLength());
				// Formula fields that return DOUBLE take their decimal length from the formula
				// instead of the field setting.
				if(viewField.getFormField().getComponentType() == ZCDBFormField.ComponentType.SCRIPT && "DOUBLE".equalsIgnoreCase(viewField.getFormField().getExpDataType()))
				{
					prop.put("DECIMAL_LENGTH",ViewUtil.getFormulaFieldDecimalLength(viewField.getFormField()));
				}
				// Two fields with the same script name keep only the later entry.
				aggregateFields.put(viewField.getFormField().getDelugeName(),prop);
			}
		}
	}

	/**
	 * Runs one aggregate query covering all enabled MIN, MAX, SUM and AVG columns, then formats
	 * each value into aggrData's colAggrData array. The property maps in columnProps gain *_IDX
	 * keys as a side effect.
	 */
	public static JSONObject getAggregateColumnData(LinkedHashMap<String, LinkedHashMap> columnProps,JSONObject aggrData,Long formId,com.zoho.creator.live.report.data.Criteria criteria,ViewAttribute viewAttr)
	{
		AggregateQuery aggrQuery = AggregateQuery.getInstance(formId);
		AggregateSet aggrSet=null;
		AggregateRow row = null;
		try
		{
			for(Map.Entry<String, LinkedHashMap> entry: columnProps.entrySet())
			{
				LinkedHashMap<String, Object> colProp = entry.getValue();
				Long formCompId = Long.parseLong(colProp.get("FORM_COMPONENT_ID").toString());
				if((boolean)colProp.get("MIN"))
				{
					AggregateField aggField =   com.zoho.creator.cpa.field.AggregateField.getInstance(FormField.getInstance(formCompId),AggregateField.Operation.MIN);
					aggrQuery.addAggregateField(aggField);
					// Each index is the field count after adding, so it is the 1-based result
					// position. For example, column A with MIN and SUM gets 1 and 2, and column B
					// with MAX then gets 3.
					colProp.put("MIN_IDX", aggrQuery.getAggregateFields().size());
				}
				if((boolean)colProp.get("MAX"))
				{
					AggregateField aggField =   com.zoho.creator.cpa.field.AggregateField.getInstance(FormField.getInstance(formCompId),AggregateField.Operation.MAX);
					aggrQuery.addAggregateField(aggField);
					colProp.put("MAX_IDX", aggrQuery.getAggregateFields().size());
				}
				if((boolean)colProp.get("SUM"))
				{
					AggregateField aggField =   com.zoho.creator.cpa.field.AggregateField.getInstance(FormField.getInstance(formCompId),AggregateField.Operation.SUM);
					aggrQuery.addAggregateField(aggField);
					colProp.put("SUM_IDX", aggrQuery.getAggregateFields().size());
				}
				if((boolean)colProp.get("AVG"))
				{
					AggregateField aggField =   com.zoho.creator.cpa.field.AggregateField.getInstance(FormField.getInstance(formCompId),AggregateField.Operation.AVG);
					aggrQuery.addAggregateField(aggField);
					colProp.put("AVG_IDX", aggrQuery.getAggregateFields().size());
				}
			}
			// With no aggregates enabled, no query runs, row stays null, and each column reports
			// only COL_NAME.
			if(aggrQuery.getAggregateFields().size() > 0){
				QueryManager qMgr = QueryManager.getInstance();
				if(criteria != null){
					// Report criteria, when given, narrow the rows being aggregated.
					criteria.filter(aggrQuery);
				}

				aggrSet = qMgr.getAggregateSet(aggrQuery);
				row = (AggregateRow) aggrSet.iterator().next();
			}
			JSONArray aggrColData = new JSONArray();
			for(Map.Entry<String, LinkedHashMap> entry: columnProps.entrySet())
			{
				LinkedHashMap<String, Object> colProp = entry.getValue();
				Integer decimalLength = Integer.parseInt(colProp.get("DECIMAL_LENGTH").toString());
				Locale locale = viewAttr.getLocale();
				int currencyFormat = 0;
				boolean needCurrencyFormat = false;
				// Currency fields (FieldCons 6) with a non-zero format use symbol formatting;
				// other values use locale formatting with the stored decimal length.
				if((int)colProp.get("COMPONENT_TYPE") == 6)
				{
					currencyFormat = Integer.parseInt(colProp.get("CURRENCY_FORMAT").toString());
					needCurrencyFormat = currencyFormat != 0;
				}
				JSONObject colData = new JSONObject();
				if((boolean)colProp.get("MIN"))
				{
					if(row != null)
					{
						Object minValue = row.getValue(Integer.parseInt(colProp.get("MIN_IDX").toString()));
						String minValStr = minValue != null ? minValue.toString() : "";
						minValStr = needCurrencyFormat ? ZohoCreatorUtil.getFormattedCurrencyWithSymbol(minValStr, currencyFormat, colProp.get("TYPE").toString(),decimalLength) : AppCreatorUtil.currencyFormatByLocale(locale, minValStr,decimalLength,colProp.get("TYPE").toString());
						colData.put("MIN", minValStr);
					}
				}
				if((boolean)colProp.get("MAX"))
				{
					if(row != null)
					{
						Object maxValue = row.getValue(Integer.parseInt(colProp.get("MAX_IDX").toString()));
						String maxValStr = maxValue != null ? maxValue.toString() : "";
						maxValStr = needCurrencyFormat ? ZohoCreatorUtil.getFormattedCurrencyWithSymbol(maxValStr, currencyFormat, colProp.get("TYPE").toString(),decimalLength) : AppCreatorUtil.currencyFormatByLocale(locale, maxValStr,decimalLength, colProp.get("TYPE").toString());
						colData.put("MAX", maxValStr);
					}
				}
				if((boolean)colProp.get("SUM"))
				{
					if(row != null)
					{
						Object sumValue = row.getValue(Integer.parseInt(colProp.get("SUM_IDX").toString()));
						String sumValStr = sumValue != null ? sumValue.toString() : "";
						sumValStr = needCurrencyFormat ? ZohoCreatorUtil.getFormattedCurrencyWithSymbol(sumValStr, currencyFormat, colProp.get("TYPE").toString(),decimalLength) : AppCreatorUtil.currencyFormatByLocale(locale, sumValStr,decimalLength,colProp.get("TYPE").toString());
						colData.put("SUM", sumValStr);
					}
				}
				if((boolean)colProp.get("AVG"))
				{
					if(row != null)
					{
						Object avgValue = row.getValue(Integer.parseInt(colProp.get("AVG_IDX").toString()));
						String avgValStr = avgValue != null ? avgValue.toString() : "";
						avgValStr = needCurrencyFormat ? ZohoCreatorUtil.getFormattedCurrencyWithSymbol(avgValStr, currencyFormat, colProp.get("TYPE").toString(),decimalLength) : AppCreatorUtil.currencyFormatByLocale(locale, avgValStr,decimalLength,colProp.get("TYPE").toString());
						colData.put("AVG", avgValStr);
					}
				}
				colData.put("COL_NAME", colProp.get("COL_NAME").toString());
				aggrColData.put(colData);
			}
			aggrData.put("colAggrData", aggrColData);

			return aggrData;
		}
		catch (Exception e) {
			// On failure, aggrData is returned without colAggrData, or with whatever it already
			// held.
			logger.log(Level.SEVERE, "\n\nQuery Prepare Exception "+e);
		}
		return aggrData;
	}
	/**
	 * Finds the current user's profile in the application: first a direct assignment, then for
	 * permission-model apps the user's group profile. After that it tries the user entry for zuid
	 * -101 when the login email shares the super admin's domain. Returns null if none applies or
	 * on error.
	 */
	public static Long getAssociatedProfileID(Long applicationID) {

		Long profileID = null; 
		try 
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAppResource resource = mmb.getResource(applicationID);


			Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
			profileID =resource.getProfileId(userId);

			if(profileID == null && mmb.getApplication(applicationID).isPermissionModelApp())
			{
				Long groupId = ShareUtil.getCurrentUserGroupId(applicationID);
				if(resource.isMyAppGroupExists(groupId))
				{
					profileID = resource.getMyAppGroupEntity(groupId).getProfileId();
				}
				else
				{
					Long domainUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-101L);
					String adminEmail =ZCAccountUsers.getInstance().getSuperAdminEmail();
					String loginEmail = AppCreatorUtil.getLoginUserEmail();
					if(resource.isUserPresent(domainUserId) && ShareUtil.isSameDomain(adminEmail,loginEmail))
					{
						profileID = resource.getProfileId(domainUserId);
					}
				}
			}
		} 

		catch (Exception e) {
			logger.log(Level.SEVERE,"Exception while getting profileID ",e);
		}

		return profileID;

	}
	
	/**
	 * For each occurrence of the old-live or public domain in content, logs up to 100 characters
	 * that follow it, e.g. two occurrences give two log lines.
	 */
	public static void addLoggerOfOldLiveUrlUsage(String content,boolean isNewLive) {
		try {
			String[] loggedDomain  = content.split(DataModelConstants.CREATOR_OLDLIVEDOMAIN);
			String[] publicDomain = content.split(DataModelConstants.CREATOR_PUBLIC_DOMAIN);
			if(loggedDomain.length > 1) {
				for(int indx=1;indx<loggedDomain.length; indx++  ) {
					logger.log(Level.SEVERE, "isNewLive-{0}. Url usage check for oldLive url-{1}{2}" ,new Object[]{isNewLive,DataModelConstants.CREATOR_OLDLIVEDOMAIN,loggedDomain[indx].substring(0, Math.min(100, loggedDomain[indx].length()))  });
				}
			}
			if(publicDomain.length > 1) {
				for(int indx=1;indx<publicDomain.length; indx++  ) {
					logger.log(Level.SEVERE, "isNewLive-{0}. Url usage check for public url-{1}{2}" ,new Object[]{isNewLive,DataModelConstants.CREATOR_PUBLIC_DOMAIN,publicDomain[indx].substring(0, Math.min(100, publicDomain[indx].length()))  });
				}
			}

		}catch(Exception e ) {
			logger.log(Level.SEVERE, "Exception while executing logAnalysis:" , e);
		}


	}
	/**
	 * On app-domain requests only, rewrites domain references in content. When new live is enabled
	 * it rewrites just the new-live domain; otherwise old-live and public URLs for the current
	 * scope, matched by scope name or id, are moved as well. The result is then logged.
	 */
	public static String replaceWithCreatorAppDomain(String content) throws Exception
	{
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
		if(StringUtils.isNotBlank(content) && request != null && DomainUtil.isCreatorAppDomain(request.getServerName()))
		{
			if(FeatureStatusUtil.isNewLiveEnabledForSharedUsers() )
			{
				content = content.replaceAll(DataModelConstants.CREATOR_NEWLIVEDOMAIN, DataModelConstants.CREATOR_APP_LIVEDOMAIN);//Replacing other type of new Live domain to customer domain 
				addLoggerOfOldLiveUrlUsage(content,true);
			}
			else
			{
				// Without a scope, the scoped replacements cannot be built, so content is returned
				// unchanged.
				if(AuthUtil.variables.get()==null|| AuthUtil.variables.get().getScope()==null)
				{
					return content;
				}
				Variables.Scope scopeDetails = AuthUtil.variables.get().getScope();
				content = content.replaceAll(DataModelConstants.CREATOR_NEWLIVEDOMAIN, DataModelConstants.CREATOR_APP_LIVEDOMAIN)//Replacing other type of new Live domain to customer domain 
				.replaceAll(DataModelConstants.CREATOR_OLDLIVEDOMAIN+"/"+scopeDetails.getScopeName(), DataModelConstants.CREATOR_APP_LIVEDOMAIN+"/"+scopeDetails.getScopeName())
				.replaceAll(DataModelConstants.CREATOR_OLDLIVEDOMAIN+"/"+scopeDetails.getScopeId(), DataModelConstants.CREATOR_APP_LIVEDOMAIN+"/"+scopeDetails.getScopeId())
				.replaceAll(DataModelConstants.CREATOR_PUBLIC_DOMAIN+"/"+scopeDetails.getScopeName(), DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN+"/"+scopeDetails.getScopeName())
				.replaceAll(DataModelConstants.CREATOR_PUBLIC_DOMAIN+"/"+scopeDetails.getScopeId(), DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN+"/"+scopeDetails.getScopeId());
				addLoggerOfOldLiveUrlUsage(content,false);
			}
		}
		return content;

	}

	/**
	 * Returns the current app's environment fragment joined to the given app name, or "" when
	 * there is no current application.
	 */
	public static String getEnvironmentUrlFragment(String productionAppName)
	{
		if (AuthUtil.variables.get() != null && AuthUtil.variables.get().getApplication() != null)
		{
			String envUrl = AuthUtil.variables.get().getApplication().getEnvironmentUrlFragment();
			return (envUrl + "/" + productionAppName);
		}
		return "";
	}

	/**
	 * Same as above, but uses the current app's own production name.
	 */
	public static String getAppEnvironmentUrlFragment()
	{
		if (AuthUtil.variables.get() != null && AuthUtil.variables.get().getApplication() != null)
		{
			String envUrl = AuthUtil.variables.get().getApplication().getEnvironmentUrlFragment();
			String productionAppName = AuthUtil.variables.get().getApplication().getProductionAppName();
			return (envUrl + "/" + productionAppName);
		}
		return "";
	}

	public static String getEnvironmentUrlFragment()
	{
		if (AuthUtil.variables.get() != null && AuthUtil.variables.get().getApplication() != null)
		{
			return AuthUtil.variables.get().getApplication().getEnvironmentUrlFragment();
		}
		return "";
	}

	/**
	 * Returns the current application's production app name, or "" when there is no current
	 * application.
	 */
	public static String getEnvironmentAppName(String appName)
	{
		if (AuthUtil.variables.get() != null && AuthUtil.variables.get().getApplication() != null)
		{
			return AuthUtil.variables.get().getApplication().getProductionAppName();
		}
		return "";
	}

}
