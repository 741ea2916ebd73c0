/*
 * Serves the developer console for platform services as a set of Struts action methods. Each
 * service is a trio of apps that share one base link name: an IDE app ("-ide" suffix), a stage app
 * ("-stage" suffix) and the production app. Each public method reads request parameters and the
 * request attributes sharedBy and loginUser, looks the apps and their service records up through
 * MetaManagerBeanImpl, and then does one of two things: it pushes values into one shared map on
 * the value stack and returns a result name, or it writes text or JSON straight to the response.
 * Most methods resolve the target app through getAppLinkName(), which prefers the injected
 * appLinkName field and falls back to the request parameter. A few read the field directly, so for
 * those the field must be set before the call.
 */
package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.workengine.parser.exception.PopulateException;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.application.ApplicationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.deluge.util.ZCPScriptUtil;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.function.Function;
import org.json.JSONException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.Persistence;
import com.google.common.collect.Iterators;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.packages.util.PackageVersionsConstants;
import java.util.Iterator;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.ServiceTemplateUtil;
import java.time.Duration;
import java.time.LocalDateTime;
import org.apache.commons.collections.IteratorUtils;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.edit.util.DomainVerificationUtil;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.service.util.GeneralSettingsUtil;
import com.zoho.creator.util.CoreUtils;
import java.io.File;
import java.io.OutputStream;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profile_Components;
import com.zoho.creator.entitymodel.appcreator.Service_Live;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.service.util.CustomLayoutUtil;
import java.util.Collection;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.deluge.ZCPScriptProcessor;
import com.zoho.creator.service.deluge.dto.ZCPHelperScriptInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptOutPut;
import com.zoho.creator.service.deluge.helper.ZCPProductionPublishConfig;
import com.zoho.creator.service.deluge.helper.ZCPServiceHelper;
import com.zoho.creator.service.task.UpgradeToProductionTask;
import com.zoho.creator.service.util.ServicePaymentAPIUtil;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import com.zoho.creator.edit.action.ApplicationEditSupport;
import com.zoho.creator.packages.action.PackageAction;
import java.util.Arrays;
import java.util.Optional;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.service.util.ServiceCreatorUtils.ServiceStatus;
import com.zoho.creator.service.util.ServiceCreatorUtils.ServiceType;
import com.zoho.creator.entitymodel.appcreator.Plan_Feature;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.pricing.meta.AddOn;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.service.pricing.ServicePlanInfo;
import com.zoho.creator.service.util.ServicePaymentUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Feature;
import com.zoho.creator.entitymodel.appcreator.Service_Setting;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Service_API;
import com.zoho.creator.entitymodel.appcreator.Service_API_Version;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants.ServiceConfigType;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants.ServiceHandlerType;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.service.deluge.helper.ZCPAPIValidationHandler;
import com.zoho.creator.service.deluge.helper.ZCPPlanHandler;
import com.zoho.creator.service.deluge.helper.ZCPSignupHandler;
import com.zoho.creator.service.deluge.helper.ZCPSubscriptionHandler;
import com.zoho.creator.service.task.SendServiceEmailTask;
import com.zoho.creator.service.task.ServiceTrialPlanDisableTask;

/**
 * The servlet request and response arrive through withServletRequest and withServletResponse
 * before an action method runs; every method here dereferences them, so it cannot run without
 * those two calls.
 */
public class ServiceAction extends ActionSupport implements ServletRequestAware,ServletResponseAware
{
	/**
	 * One logger is shared by every action instance. Failures in this class are logged at SEVERE,
	 * and so are many informational traces such as user ids, schedule ids and script execution
	 * logs.
	 */
	protected static Logger logger					= Logger.getLogger(ServiceAction.class.getName());
	
	/**
	 * Injected per request by withServletRequest and read by almost every method, both for
	 * parameters and for the attributes sharedBy, sharedByDisp, loginUser, loginUserDisp and
	 * MULTIPART_FORM_REQUEST.
	 */
	protected HttpServletRequest request;
	protected HttpServletResponse response;

	protected String location;

	/**
	 * Filled by the framework through setAppLinkName. getAppLinkName() falls back to the request
	 * parameter when this is empty, but editEmailNotifications, changeServiceLiveStatus,
	 * saveCustomLayoutDetails, updatePlan, updatePlanStatus, deleteService and the basic branding
	 * save read the field directly, so they see null unless the setter ran or executeHelperScript
	 * assigned it.
	 */
	private String appLinkName;

	/**
	 * Result names returned by the view methods. SUCCESS and ERROR also double as plain-text
	 * bodies in requestService, updatePreferences and similar methods, so the client compares
	 * against these exact strings.
	 */
	protected static final String REDIRECT 			= "redirect";
	protected static final String FORWARD 			= "forward";
	protected static final String SUCCESS 			= "success";
	protected static final String ERROR 			= "error";
	protected static final int REPLACEMENTSPACE		= 1;

	/**
	 * Filled once by the static block below with four host prefixes. The getter hands out this
	 * same mutable list rather than a copy.
	 */
	private static ArrayList<String> platformUrls = new ArrayList<String>();

	/**
	 * Returns the shared static list itself, so any change a caller makes is seen by every later
	 * caller in the JVM.
	 */
	public static ArrayList<String> getPlatformUrls() {
		return platformUrls;
	}

	/**
	 * Every account row built by showCustomers is appended here as a JSON object. Nothing in this
	 * class clears it, so repeated calls on the same action instance keep adding rows.
	 */
	private JSONArray customersJson = new JSONArray();

	public HttpServletRequest getServletRequest(){
		return request;
	}
	public void withServletRequest(HttpServletRequest request){
		this.request=request;
	}
	/**
	 * Developer space id taken from a request attribute. Many callers pass it to Long.parseLong,
	 * so a missing attribute surfaces as an exception inside those methods' try blocks.
	 */
	public String getSharedBy(){
		return (String) request.getAttribute("sharedBy");
	}
	public HttpServletResponse getServletResponse(){
		return response;
	}
	public void withServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public String getLocation() {
		return location;
	}

	/**
	 * A non-empty injected value wins. Otherwise the raw request parameter is returned, which can
	 * be null when neither is present. Example: field null and parameter "crm-ide" gives
	 * "crm-ide".
	 */
	public String getAppLinkName()
	{
		return StringUtils.isEmpty(appLinkName) ? request.getParameter("appLinkName") : appLinkName;
	}
	public void setAppLinkName(String appLinkName)
	{
		this.appLinkName = appLinkName;
	}
	
	

	/**
	 * Reads from the Struts ActionContext parameter map rather than from the servlet request.
	 * updateEmailNotifications uses it for templateType, subject and message.
	 */
	protected String getParam(String paramName){
		ActionContext ctx = ActionContext.getContext();
		return ctx.getParameters().get(paramName).getValue();
	}	
	
	
	/**
	 * Both are cached for the life of the action instance so that repeated addToValueStack calls
	 * reuse the same stack and the same pushed map.
	 */
	private ValueStack stack = null;
	private HashMap<String, Object> context = null;
	
	/**
	 * Runs once when the class loads and fills platformUrls before any getter call can see the
	 * list.
	 */
	static
	{
		platformUrls.add("creatorplatform");
		platformUrls.add("partner");
		platformUrls.add("developer");
		platformUrls.add("creatorplatformstage");
	}
	

	/**
	 * The first call caches the value stack and pushes one new HashMap onto it. Later calls only
	 * add keys to that same map, so every value a method exposes lives in one object, and a
	 * repeated key such as NoComponents or STATUS overwrites the earlier value.
	 */
	protected void addToValueStack(String beanName, Object obj){
		stack = stack == null ? ActionContext.getContext().getValueStack() : stack;
		if( context == null ){
			context = new HashMap<String, Object>();
			stack.push(context);
		}
		context.put(beanName,obj);
	}
	public String getLoginUser()
	{
		return (String) request.getAttribute("loginUser");
	}
	public String getSharedByDisp()
	{
		return (String)request.getAttribute("sharedByDisp");
	}
	/**
	 * Parses the loginUser attribute. A null or non-numeric attribute throws
	 * NumberFormatException; deleteService relies on this value for every deletion it performs.
	 */
	public Long getLoginUserZuid()
	{
		return new Long(getLoginUser());
	}
	public String getLoginUserDisp()
	{
		return (String)request.getAttribute("loginUserDisp");
	}
	
	/**
	 * Prepares the console home page. It pushes CSRF parameter data, the error bundle, the setup
	 * name and the first supported currency, and returns ERROR if any of these lookups throws.
	 */
	public String home()
	{
		try
		{
			// The setup property drives both the upper-cased SETUP value and the currency list. A
			// missing property makes toUpperCase throw, which the catch turns into ERROR.
			String setup = PropertiesUtil.ZCProperties.get("setup");
			addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
			addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));
			addToValueStack("errorBundle", ServiceCreatorException.ErrorCode.getErrorBundle().toString());
			addToValueStack("setup", setup.toUpperCase());
			// Only the first currency supported for this setup becomes activeCurrency; an empty
			// list throws and the page gets ERROR.
			addToValueStack("activeCurrency", ServiceConstants.CurrencyType.getSupportedCurrencyTypesBySetup(setup).get(0));
			return SUCCESS;
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return ERROR;
		}
	}

	/**
	 * Lists the developer's platform services as cards. Each production app of the account whose
	 * service type is platform becomes one map in APPS. Account-level values such as client
	 * existence, CSRF data and developer and support URLs are pushed after the loop.
	 */
	public String showServices()
	{
		try
		{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccount zcaccount = mmb.getAccount();
			// Thirteen colour names, but the index below is always a remainder of 7, so only the
			// first seven entries (dodger_blue to light_green) can be picked.
			String[] themeColors = new String[]{"dodger_blue", "blue", "indigo", "violet", "electric_violet" ,"cyan", "light_green", "green", "yellow","orange","deep_orange","pink","red"};

			List<Map<String,Object>> apps = new ArrayList<>();
			// Inside this lambda, return acts as continue: it skips apps of other service types
			// and inactive services without stopping the forEach.
			zcaccount.getProductionApps().forEach(app -> {
				if(!app.getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM)) {
					return;
				}
				// Each app is built in its own try, so one app whose service data cannot be read
				// is logged and left out while the rest of the list still renders.
				try {
					ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
					ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
					Service_Branding appBranding = zcserviceSetting.getServiceBrandingEntity();
					// Latest version among PUBLISHED approval entries. The string "0.0" is the
					// marker for never published, tested below to decide the publish flag.
					String version = ServiceCreatorUtils.getLatestVersionStr(zcservice.getZCServiceApproval().getServiceApprovalEntities(ServiceCreatorUtils.ServiceStatus.PUBLISHED));
					
					/*
					 * If we find service disabled, execution moves to next app
					 */
							
					if (zcserviceSetting.getAppSettingEntity()!=null && ServiceCreatorUtils.ServiceStatus.INACTIVE.getIntValue()==zcserviceSetting.getAppSettingEntity().getStatus().intValue()){
						return;
					}
					
					Map<String,Object> appInfo = new HashMap<>();
					// Two numbered app properties of the developer space. isPublished below is
					// true whenever the first has any value, and HASLOGO whenever the second does.
					String domainName = ApplicationProperties.getAppProperty(Long.parseLong(getSharedBy()),app.getApplicationId(), 518);
					String appLogoPath = ApplicationProperties.getAppProperty(Long.parseLong(getSharedBy()),app.getApplicationId(), 519);

					// Built without a scheme, unlike domainurl further down, which prefixes
					// request.getScheme().
					String appurl = request.getServerName()+"/"+getSharedByDisp()+"/"+app.getLinkName()+"/edit";

					appInfo.put("appurl",appurl);
					appInfo.put("isPublished", domainName!=null);
					appInfo.put("linkName",app.getLinkName());
					appInfo.put("applicationName",app.getApplicationName());
					// The name is JavaScript-encoded here so the view can embed it in script;
					// applicationName keeps the raw text.
					appInfo.put("applicationNameEncoded",IAMEncoder.encodeJavaScript(app.getApplicationName()));
					appInfo.put("creationDate",app.getCreationDate());
					appInfo.put("applicationId",app.getApplicationId());
					appInfo.put("HASLOGO",appLogoPath!=null);

					// With no published version the card gets publish=false and no version key;
					// otherwise both publish=true and the version string are set.
					if(version.equals("0.0"))
					{
						appInfo.put("publish",false);
					}
					else
					{
						appInfo.put("publish",true);
						appInfo.put("version",version);
					}
					
					// When a branding logo exists, APPID and MODIFIED_TIME are added so the view
					// can request the logo; otherwise only branding="false" is stored.
					if(appBranding.getLogo()!=null){
						appInfo.put("branding","true");
						appInfo.put("APPID",app.getApplicationId());
						appInfo.put("MODIFIED_TIME",appBranding.getModifiedTime());
					}
					else {
						appInfo.put("branding","false");
					}

					// Pick a theme colour from the sum of the name's character codes
					String applicationName = app.getApplicationName();
					Integer asciiCode = 0;
					for (int index = 0; index < applicationName.length();index++) {
						asciiCode += (applicationName.charAt(index));
					}
					// Example: for "Ab" the sum is 65 + 98 = 163, and 163 % 7 = 2, which selects
					// "indigo".
					asciiCode %= 7;
					appInfo.put("appColor", themeColors[asciiCode]);
					
					// The icon takes the first letters of the first two space-separated words, or
					// else the first two characters of a one-word name. "Sales Tracker" gives
					// "ST", "Inventory" gives "IN", and "X" gives "X". split(" +") treats runs of
					// spaces as one separator.
					String appIconName = applicationName.substring(0, 1);
					if(applicationName.split(" +").length>1)
					{
						appIconName += applicationName.split(" +")[1].substring(0,1);
					}
					else if(applicationName.split(" +").length==1)
					{
						if(applicationName.length()!=1)
							appIconName = applicationName.substring(0, 2);
						else
							appIconName = applicationName;
					}
					
					appInfo.put("appIconName", appIconName.toUpperCase());

					// A service hosted on the creator suffix domain (isZohoService) and a platform
					// service use different suffixes, so "crm" becomes crm plus the
					// creatorsuffixdomainname value in one case and crm plus the platformliveurl
					// value in the other.
					String subdomain = zcserviceSetting.getServiceBrandingEntity().getSubdomain();
					boolean isZohoService = zcservice.isZohoService();
					String domain=subdomain+(isZohoService?BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"):BusinessUtil.getRebrandValForKey("platformliveurl"));
					appInfo.put("domainurl",request.getScheme()+"://"+domain);
					appInfo.put("domainname",domain);
					
					apps.add(appInfo);
				} catch (Exception e) {
					logger.log(Level.SEVERE, "[ZCP] SHOWSERVICE - ERROR :: while getting appInfo ::"+" "+e.getMessage(),e);
				}
			});

			// Pushed so the page can show options that exist only when test features are enabled
			// for this setup.
			boolean isZohoServiceEnabled = PlatformUtil.isTestFeaturesEnabledForSetup();
			
			addToValueStack("isZohoServiceEnabled", isZohoServiceEnabled);
			
			addToValueStack("isPlatform", DataModelConstants.IS_PLATFORM_SERVER);
			addToValueStack("APPS",apps);

			addToValueStack("sharedBy",getSharedBy());
			addToValueStack("sharedByDisp",getSharedByDisp());
			addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
			addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));

			// True as soon as the account has at least one active client; only the presence of a
			// client is checked, not the count.
			addToValueStack("clientsAdded", zcaccount.getActiveClients().hasNext());
			addToValueStack("ISCREATOR5ACCOUNT", ZohoCreatorUtil.isAccountCreator5());
			// The developer URL is always built for the "us" region, whatever the request's own
			// host is.
			addToValueStack("developerUrl",request.getScheme()+"://"+PlatformUtil.getDeveloperDomainUrl("us"));
			addToValueStack("supportEmailId",BusinessUtil.getRebrandValForKey("supportEmailId"));
			return SUCCESS;
		}
		catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] SHOWSERVICE - ERROR :: "+e.getMessage(),e);
			return ERROR;
        }
	}

	/**
	 * Raises a service request by mail for the logged-in user and writes SUCCESS or ERROR as plain
	 * text. Dev and local setups are refused, and so is a user whose zuid is 0.
	 */
	public void requestService()
	{
		PrintWriter out = null;
		// Early returns and exceptions only set this flag; the finally block below writes the
		// single ERROR body, so no path writes both SUCCESS and ERROR.
		boolean isError = false;
		CreatorUser loginUser = null;
		try
		{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();

			// In dev or local setups the request is refused without sending any mail.
			if("dev".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) || "local".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME))
			{
				isError = true;
				return;
			}
			loginUser = CreatorIAMUtil.getUserByZuid(CreatorIAMUtil.getCurrentZuid());
			logger.log(Level.SEVERE,"[Creator Platform] - requestService user - {0}",new Object[]{Long.valueOf(loginUser.getZuid())});
			// A zuid of 0 is treated as no valid logged-in user, and the request stops before the
			// mail is built.
			if(loginUser.getZuid() == 0)
			{
				isError = true;
				return;
			}

			// The mail body carries the user's primary email, zuid, platform developer screen name
			// and setup, one per line.
			String msg = "A new service request raised in Creator Platform. "+"\n" +
					"\nEmailId = "+loginUser.getPrimaryEmail()+
					"\nZUID = "+ loginUser.getZuid()+
					"\nspaceName = "+ServiceCreatorUtils.getPlatformDeveloperScreenName(loginUser.getZuid())+
					"\nsetup = "+PropertiesUtil.ZCProperties.get("setup");
			// Sent to the rebranded platform mailbox with a subject that names the setup.
			SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, BusinessUtil.getRebrandValForKey("platformMailId"), "[Platform Service Request] - Setup - "+PropertiesUtil.ZCProperties.get("setup"), msg,
					null, null, null, "Service request", null, "", "",false);
			out.print(SUCCESS);
		}
		catch (Exception e)
		{
			isError = true;
            logger.log(Level.SEVERE, "[ZCP] REQUEST SERVICE - ERROR :: "+e.getMessage(),e);
        }
		finally
		{
			if(isError)
				out.print(ERROR);
		}
	}
	
	
	
	
	/**
	 * Imports a service from an uploaded script. The first uploaded file is read as UTF-8 and
	 * handed to ServiceCreatorBean.importService, which creates the production, stage and IDE
	 * apps, and their link names are then normalised. Any failure deletes whichever of the three
	 * apps were already created. A JSON object with status and either link names or error details
	 * is always written.
	 */
	public void importService() throws Exception {
		JSONObject responseJson = new JSONObject();
		// Starts empty so the catch block can tell which apps exist: only keys that importService
		// returned are rolled back.
		Map<String, Long> appIds =  new HashMap<String, Long>();
        try {
			// This endpoint treats zohoService as true only for the literal "yes";
			// doImportConfiguration checks for "true" instead.
			boolean isZohoService = request.getParameter("zohoService") != null && "yes".equals(request.getParameter("zohoService"));
            // A missing subdomain parameter throws here, before any app exists, so the catch
            // writes only the error fields and deletes nothing.
            String subdomain = request.getParameter("subdomain").toLowerCase();
            String serverName = request.getServerName();
			
            // The host the request came in on must have solutions enabled for the developer;
            // otherwise a SOLUTION_NOT_ENABLED error is reported.
            if(!PlatformUtil.isSolutionEnabledForDeveloper(serverName)) {
                throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SOLUTION_NOT_ENABLED);
            }
            // The subdomain is checked for availability against the same isZohoService flag that
            // later decides the domain suffix.
            if(!ServiceCreatorUtils.isDomainAvailable(subdomain, isZohoService)) {
                throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.DOMAIN_NAME_UNAVAILABLE);
            }
            
            // Only the first uploaded file is read as the import script; any other files in the
            // list are ignored.
            List<UploadedFileItem> uploadedFilesList  = (List<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
			String script;
			// try-with-resources closes the uploaded file stream even when decoding fails.
			try (FileInputStream scriptStream = new FileInputStream(uploadedFilesList.get(0).getUploadedFile())) {
				script = IOUtils.toString(scriptStream, StandardCharsets.UTF_8);
			}
			// The WorkflowBean marks the run as a platform data-script import carried out by the
			// logged-in user in the sharedBy space, with the client IP recorded.
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setLoginZUID(Long.valueOf(getLoginUser()));
			wfBean.setOwnerZUID(Long.valueOf(getSharedBy()));
			wfBean.setFromAppImportDs(Boolean.TRUE);
			wfBean.setScript(script);
			wfBean.setIpAddress(request.getRemoteAddr());
			wfBean.setDsCompatiblityFlag(Boolean.TRUE);
			wfBean.setRequestType(PopulateData.ActionContext.IMPORT_DS);
			wfBean.setFromServiceType(ServiceUtil.SERVICE_TYPE_PLATFORM);
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
            // The returned map is read with the keys productionAppId, stageAppId and ideAppId; the
            // same keys drive the rollback below.
            appIds = serviceCreatorBean.importService(wfBean);
			
			/*
			 * Set the link names of the development, stage and production apps.
			 */
            ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appIds.get("productionAppId"));
            // All three link names derive from the production app's link name. For "crm" the IDE
            // becomes "crm-ide" and the stage "crm-stage", while production keeps "crm" but is
            // re-registered with the PRODUCTION type.
            ServiceCreatorUtils.updateAppLinkName(appIds.get("ideAppId"), zcapp.getApplicationLinkName()+"-ide", null, ServiceCreatorUtils.ServiceType.DEVELOPMENT, false);
			ServiceCreatorUtils.updateAppLinkName(appIds.get("stageAppId"), zcapp.getApplicationLinkName()+"-stage", null, ServiceCreatorUtils.ServiceType.STAGE, false);
            ServiceCreatorUtils.updateAppLinkName(appIds.get("productionAppId"), zcapp.getApplicationLinkName(), null, ServiceCreatorUtils.ServiceType.PRODUCTION, false);
            // The link names written back here are the ones the client passes to
            // doImportConfiguration, which resolves the apps from them.
            responseJson.put("status", "success");
            responseJson.put("productionAppLinkName", zcapp.getApplicationLinkName());
            responseJson.put("isZohoService", isZohoService);
            responseJson.put("sharedBy", getSharedBy());
			responseJson.put("stageAppLinkName", zcapp.getApplicationLinkName()+"-stage");
            responseJson.put("ideAppLinkName", zcapp.getApplicationLinkName()+"-ide");
        } catch (Exception e) {
            try {
                // Rollback order is production, stage, IDE. Each deletion first reads the app's
                // current link name, so an app that cannot be found makes the cleanup jump to the
                // inner catch.
                if(appIds.containsKey("productionAppId") && appIds.get("productionAppId") != null) {
                    DeleteAppParams params =  new DeleteAppParams();
                    params.setAppId(appIds.get("productionAppId"));
                    params.setLinkName(MetaManagerBeanImpl.getInstance().getApplication(appIds.get("productionAppId")).getApplicationLinkName());
                    params.setAppOwnerZuid(getSharedBy());
                    params.setLoginZuid(getLoginUser());
                    params.setUpdateRecordCount(Boolean.TRUE);
                    CleanupManager.doAppDeletion(params);
                }
                if(appIds.containsKey("stageAppId") && appIds.get("stageAppId") != null) {
                    DeleteAppParams params =  new DeleteAppParams();
                    params.setAppId(appIds.get("stageAppId"));
                    params.setLinkName(MetaManagerBeanImpl.getInstance().getApplication(appIds.get("stageAppId")).getApplicationLinkName());
                    params.setAppOwnerZuid(getSharedBy());
                    params.setLoginZuid(getLoginUser());
                    params.setUpdateRecordCount(Boolean.TRUE);
                    CleanupManager.doAppDeletion(params);
                }
                if(appIds.containsKey("ideAppId") && appIds.get("ideAppId") != null) {
                    DeleteAppParams params =  new DeleteAppParams();
                    params.setAppId(appIds.get("ideAppId"));
                    params.setLinkName(MetaManagerBeanImpl.getInstance().getApplication(appIds.get("ideAppId")).getApplicationLinkName());
                    params.setAppOwnerZuid(getSharedBy());
                    params.setLoginZuid(getLoginUser());
                    params.setUpdateRecordCount(Boolean.TRUE);
                    CleanupManager.doAppDeletion(params);
                }
                responseJson.put("status", "error");
                // A message containing the #platformImportRestriction marker maps to the
                // restricted-components error id. Service, application and populate exceptions
                // return their message with HTML stripped by Jsoup. Anything else gets the general
                // error id.
                if (e.getMessage() != null && e.getMessage().contains("#platformImportRestriction")) {
                    responseJson.put("errorId", ServiceCreatorException.ErrorCode.PLATFORM_RESTRICTED_COMPONENTS.getErrorId());
                } else if(e instanceof ServiceCreatorException || e instanceof ApplicationException || e instanceof PopulateException) {
                    responseJson.put("errorMessage", Jsoup.parse(e.getMessage()).text());
                } else {
                    responseJson.put("errorId", ServiceCreatorException.ErrorCode.GENERAL_ERROR.getErrorId());
                }
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Error while trying to delete the applications :: ProductionAppId :: {0} :: StageAppId :: {1} :: IdeAppId :: {2}", new Object[] { appIds.get("productionAppId"), appIds.get("stageAppId"), appIds.get("ideAppId") });
                logger.log(Level.SEVERE, "[ZCP] IMPORT SERVICE - ERROR :: while trying to delete application during import configuration", ex);
            }
            logger.log(Level.SEVERE, "Error while configuring import application :: ProductionAppId :: {0} :: StageAppId :: {1} :: IdeAppId :: {2}", new Object[] { appIds.get("productionAppId"), appIds.get("stageAppId"), appIds.get("ideAppId") });
            logger.log(Level.SEVERE, "[ZCP] IMPORT SERVICE - ERROR :: while trying to configure application during import", e);
        }
		// Reached after success and after handled failures alike, so the response is always the
		// single JSON object built above.
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		response.getWriter().print(responseJson);
	}
    
	/**
	 * Second step of an import. It takes the three link names returned by importService, creates
	 * the service records for IDE, stage and production, links stage and production to the IDE as
	 * sandboxes, creates the environment and a hidden package, sets up handler functions and
	 * profiles, builds an initial "0.0" package version, and records that version as installed in
	 * stage and production. It writes JSON with a callback URL, or deletes the apps and writes
	 * "error".
	 */
	public void doImportConfiguration()
	{
		PrintWriter out = null;
		String productionAppLinkName = null;
		String stageAppLinkName = null;
		String ideAppLinkName = null;
		Long ideAppId = null;
		Long stageAppId = null;
		Long productionAppId = null;
		try
		{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			// This endpoint treats zohoService as true only for the literal "true", unlike
			// importService and createService, which expect "yes".
			boolean isZohoService = request.getParameter("zohoService") != null && "true".equals(request.getParameter("zohoService"));
			String subdomain = request.getParameter("subdomain").toLowerCase();
			String sharedBy = getSharedBy();
			// The isZohoBookingsService case (an isZohoService service with subdomain "bookings")
			// changes which handler types are skipped below.
			boolean isZohoBookingsService = isZohoService && subdomain.equals("bookings");
			productionAppLinkName = request.getParameter("productionAppLinkName");
			stageAppLinkName = request.getParameter("stageAppLinkName");
			ideAppLinkName = request.getParameter("ideAppLinkName");
			
			String serverName = request.getServerName();
			if(!PlatformUtil.isSolutionEnabledForDeveloper(serverName))
			{
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SOLUTION_NOT_ENABLED);
			}

			// Ids are resolved one at a time. If a later lookup fails, the catch block deletes the
			// apps whose ids were already filled in.
			productionAppId = MetaManagerBeanImpl.getInstance().getApplication(productionAppLinkName).getApplicationId();
			stageAppId = MetaManagerBeanImpl.getInstance().getApplication(stageAppLinkName).getApplicationId();
			ideAppId = MetaManagerBeanImpl.getInstance().getApplication(ideAppLinkName).getApplicationId();

			ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
			ZCApplication stageApp = MetaManagerBeanImpl.getInstance().getApplication(stageAppId);
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(ideAppId);

			
			ZCPScriptConstants.ServiceHandlerType[] serviceHandlerTypes = ZCPScriptConstants.ServiceHandlerType.values();
			Service_Handler_Functions handlerFunction;

			// Creating applications

			boolean handlerCheck = false;
			// The IDE service is created first, always with handlerCheck false. Its handler
			// records are then read to decide how stage and production are set up.
			ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.DEVELOPMENT, ideApp.getApplicationName(), ideAppId, productionAppLinkName + "-ide", subdomain + "-ide", isZohoService, sharedBy, handlerCheck, true);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(ideAppId);
			// handlerCheck becomes true when the imported IDE has no PAYMENT_UPGRADE handler,
			// meaning every handler must be created fresh. When one exists, the existing handler
			// functions are reused instead.
			handlerFunction = zcservice.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceHandlerType.PAYMENT_UPGRADE.getIntValue());
			handlerCheck = (handlerFunction == null);
			ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.STAGE, stageApp.getApplicationName(), stageAppId, productionAppLinkName + "-stage", subdomain + "-stage", isZohoService, sharedBy, handlerCheck, true);
			ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.PRODUCTION, productionApp.getApplicationName(), productionAppId, productionAppLinkName, subdomain, isZohoService, sharedBy, handlerCheck, true);
			// The logged-in user's internal user id is used as the creator of the sandbox entries,
			// environment, package, profiles and version.
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			// Both stage and production are registered as sandboxes of the IDE app; later lookups
			// such as SandboxUtil.getProductionAppId depend on these rows.
			ServiceCreatorUtils.makeSandboxEntry(ServiceCreatorUtils.ServiceType.PRODUCTION, productionAppId, ideAppId, loginUserId);
			ServiceCreatorUtils.makeSandboxEntry(ServiceCreatorUtils.ServiceType.STAGE, stageAppId, ideAppId, loginUserId);

			String appName = MetaManagerBeanImpl.getInstance().getApplication(productionAppLinkName).getApplicationName();
			EnvironmentUtil.createServiceEnvironment(ideAppId, stageAppId, productionAppId, appName, loginUserId);
			// One hidden SERVICE-type package, owned by the IDE app, carries every component that
			// later versions ship to stage and production.
			Long packageId = PackageUtil.createPackage(productionApp.getApplicationName() + " Package", PackageConstants.PackageType.SERVICE.getIntValue(), 1, "Hidden Package for Service", loginUserId, "Active", ideAppId);

			// Holds one entry per ServiceHandlerType, in enum order. Skipped handlers get a 0L
			// placeholder so that index i here always matches serviceHandlerTypes[i] when the
			// version JSON is built below.
			ArrayList<Long> handlerFunctionIDs = new ArrayList<Long>();

			// Creating and Adding Handler functions for the Application.
			ZCPScriptConstants.ServiceHandlerType handler;
			Long handlerFunctionID;
			if(handlerCheck)
			{
				for(int i = 0; i < serviceHandlerTypes.length; i++)
				{
					handler = serviceHandlerTypes[i];
					// Some handler types are not created for the isZohoBookingsService case; the
					// placeholder keeps the positions aligned.
					if(ServiceCreatorUtils.skipUpGradeAndDownGradeandApiValidationHandler(isZohoBookingsService, handler))
					{
						handlerFunctionIDs.add(0L);
					}
					else
					{
						handlerFunctionID = ZCPScriptUtil.createHandlerFunction(productionAppLinkName + "-ide", ideAppId, sharedBy, handler, packageId);
						handlerFunctionIDs.add(handlerFunctionID);
					}
				}
			}
			else
			{
				for(int i=0; i < serviceHandlerTypes.length; i++)
				{
					handler = serviceHandlerTypes[i];
					if(ServiceCreatorUtils.skipUpGradeAndDownGradeandApiValidationHandler(isZohoBookingsService, handler))
					{
						handlerFunctionIDs.add(0L);
					}
					else
					{
						// On the reuse path the signup handler is still created fresh. Every other
						// handler keeps its existing function id, which updateHandlerForDSimport
						// attaches to the new package.
						handlerFunction = zcservice.getZCServiceHandlers().getServiceHandlerFunction(handler.getIntValue());
						if(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.equals(handler))
						{
							handlerFunctionID = ZCPScriptUtil.createHandlerFunction(productionAppLinkName + "-ide", ideAppId, sharedBy, handler, packageId);
							handlerFunctionIDs.add(handlerFunctionID);
						}
						else
						{
							handlerFunctionIDs.add(handlerFunction.getFunctionId());
							PlatformUtil.updateHandlerForDSimport(ideAppId, handler.getComponentType(), packageId, loginUserId, handlerFunction.getFunctionId());
						}
					}
				}
			}

			// Metadata of the whole IDE app, keyed by "<component type>#<id>". The full object
			// goes into the package, while only selected keys go into the initial version.
			JSONObject patchJson = PackageUtil.getAppMetaInfo(ideApp, false);
			// Example key: with SECTIONORDER type value T and IDE app id 42, the key is "T#42".
			// The initial version starts with only this section-order entry.
			String patchJsonKey = PackageConstants.PackageComponentType.SECTIONORDER.getIntValue() + "#" + ideAppId;
			JSONObject dummyVersionJson = new JSONObject().put(patchJsonKey, patchJson.getJSONObject(patchJsonKey));
			// The same status object (ADDED, included by the IDE app's section order) is reused as
			// the value of every component entry added below.
			JSONObject componentJson = new JSONObject();
			componentJson.put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue());
			componentJson.put("includedByType", PackageConstants.PackageComponentType.SECTIONORDER.getIntValue());
			componentJson.put("includedBy", ideApp.getApplicationId());
			// Handler entries go into the initial version only when they were just created. Signup
			// maps to SIGNUP_HANDLER, plan change to PLAN_HANDLER, API validation to
			// API_VALIDATION_HANDLER, and every other handler type to PAYMENT_HANDLER. Each key is
			// "<type>#<function id>".
			if(handlerCheck)
			{
				for(int i=0; i<serviceHandlerTypes.length; i++)
				{
					handler = serviceHandlerTypes[i];
					if(!ServiceCreatorUtils.skipUpGradeAndDownGradeandApiValidationHandler(isZohoBookingsService, handler))
					{
						if (handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue())
						{
							dummyVersionJson.put(PackageConstants.PackageComponentType.SIGNUP_HANDLER.getIntValue() + "#" + handlerFunctionIDs.get(i), componentJson);
						}
						else if(handler.getIntValue() == ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE.getIntValue())
						{
							dummyVersionJson.put(PackageConstants.PackageComponentType.PLAN_HANDLER.getIntValue() + "#" + handlerFunctionIDs.get(i), componentJson);
						}
						else if(handler.getIntValue()==ZCPScriptConstants.ServiceHandlerType.API_VALIDATION_HANDLER.getIntValue())
						{
							dummyVersionJson.put(PackageConstants.PackageComponentType.API_VALIDATION_HANDLER.getIntValue()+"#"+handlerFunctionIDs.get(i),componentJson);//No I18N
						}
						else
						{
							dummyVersionJson.put(PackageConstants.PackageComponentType.PAYMENT_HANDLER.getIntValue() + "#" + handlerFunctionIDs.get(i), componentJson);
						}
					}
				}
			}

			// Looks for profiles named "Write" and "Read" of type 1. A missing one is created and
			// also added to patchJson, so it joins the package; existing or new, both always go
			// into the initial version JSON.
			ZCAppResource resource = ideApp.getResource();
			Long profileID = 0L;
			Profiles writeProf = resource.getProfileEntity("Write", 1);
			Profiles readProf = resource.getProfileEntity("Read", 1);
			if(writeProf == null)
			{
				int type = 1;
				String description = "This profile will have write permission for all components";
				profileID = Long.parseLong(ServiceCreatorUtils.addProfile(ideAppId, "Write", description, type));
				patchJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue() + "#" + profileID, componentJson);
			}
			else
			{
				profileID = writeProf.getProfileId();
			}
			dummyVersionJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue() + "#" + profileID, componentJson);

			if(readProf == null)
			{
				int type = 1;
				String description = "This profile will have read permission for all components";
				profileID = Long.parseLong(ServiceCreatorUtils.addProfile(ideAppId, "Read", description, type));
				patchJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue() + "#" + profileID, componentJson);
			}
			else 
			{
				profileID = readProf.getProfileId();	
			}
			dummyVersionJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue() + "#" + profileID, componentJson);


			// Registers every component in patchJson, including newly created profiles, with the
			// hidden package before a version is cut from it.
			PackageUtil.addComponentsToPackage(packageId, patchJson, ideApp.getApplicationId(), loginUserId);
			// Creates version "0.0" from the reduced version JSON; its id is what the
			// Installed_Packages rows below point at.
			Long packageVersionId = PackageUtil.createVersionForSchedule(dummyVersionJson, ideApp, packageId, "0.0", getSharedBy(), loginUserId, "Initial Version", "Initial version for Development");

			// Builds one Installed_Packages row per app from values captured when the package and
			// version were created, so stage and production record the same package version.
			Function<Long, Row> createInstalledPackageRow = (appId) -> {
				Row installedPackageRow = new Row("Installed_Packages");// No I18N
				installedPackageRow.set("APPLICATION_ID", appId); //No I18N
				installedPackageRow.set("DEVELOPER_ACCOUNT", sharedBy); //No I18N
				installedPackageRow.set("INSTALLED_BY", loginUserId); //No I18N
				installedPackageRow.set("PACKAGE_ID", packageId); //No I18N
				installedPackageRow.set("PACKAGE_VERSION_ID", packageVersionId); //No I18N
				installedPackageRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis())); //No I18N
				return installedPackageRow;
			};

			// Both rows go in one add call. The IDE app gets no installed-package row because it
			// owns the package.
			DataObject dobj = DataAccess.constructDataObject();
			dobj.addRow(createInstalledPackageRow.apply(productionAppId));
			dobj.addRow(createInstalledPackageRow.apply(stageAppId));
			DataAccess.add(dobj);

			JSONObject responseJson = new JSONObject();
			responseJson.put("status", "success");
			// The callback always points at the creatorplatform host under the creator suffix
			// domain, at this service's summary page.
			responseJson.put("callbackurl", "https://creatorplatform" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") + "/service/" + getSharedByDisp() + "/" + productionApp.getApplicationLinkName() + "/summary");
			out.print(responseJson.toString());
		}
		catch(Exception e)
		{
			// Cleanup runs in its own try so that a failed deletion is logged without hiding the
			// original error, which is logged afterwards.
			try
			{
				AppCreatorUtil.getZohoCreatorBean();
				if(productionAppId != null)
				{
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(productionAppId);
					params.setLinkName(MetaManagerBeanImpl.getInstance().getApplication(productionAppId).getApplicationLinkName());
					params.setAppOwnerZuid(getSharedBy());
					params.setLoginZuid(getLoginUser());
					params.setUpdateRecordCount(Boolean.TRUE);
					CleanupManager.doAppDeletion(params);
				}
				if(stageAppId != null)
				{
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(stageAppId);
					params.setLinkName(MetaManagerBeanImpl.getInstance().getApplication(stageAppId).getApplicationLinkName());
					params.setAppOwnerZuid(getSharedBy());
					params.setLoginZuid(getLoginUser());
					params.setUpdateRecordCount(Boolean.TRUE);
					CleanupManager.doAppDeletion(params);
				}
				if(ideAppId != null)
				{
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(ideAppId);
					params.setLinkName(MetaManagerBeanImpl.getInstance().getApplication(ideAppId).getApplicationLinkName());
					params.setAppOwnerZuid(getSharedBy());
					params.setLoginZuid(getLoginUser());
					params.setUpdateRecordCount(Boolean.TRUE);
					CleanupManager.doAppDeletion(params);
				}
			}
			catch(Exception ex)
			{
				logger.log(Level.SEVERE, "Error while trying to delete the applications :: ProductionAppId :: {0} :: StageAppId :: {1} :: IdeAppId :: {2}", new Object[]{productionAppId, stageAppId, ideAppId});
				logger.log(Level.SEVERE, "[ZCP] IMPORT SERVICE CONFIGURATION - ERROR :: while trying to delete application during import configuration", ex);
			}
			logger.log(Level.SEVERE, "Error while configuring import application :: ProductionAppId :: {0} :: StageAppId :: {1} :: IdeAppId :: {2}", new Object[]{productionAppId, stageAppId, ideAppId});
			logger.log(Level.SEVERE, "[ZCP] IMPORT SERVICE CONFIGURATION - ERROR :: while trying to configure application during import", e);
			out.print("error");
		}
	}
	
	/**
	 * Creates a new service from a name and subdomain. Checks run in order: solutions enabled for
	 * this host, subdomain available, app name valid. The service is then created through
	 * ServiceCreatorBean, and a JSON object with status and either appLinkName or error details is
	 * written.
	 */
	public void createService() throws IOException
	{
		JSONObject responseJson = new JSONObject();
		try
		{
			String appName = request.getParameter("appName");
			// Here zohoService counts as true only for the literal "yes", the same as in
			// importService.
			boolean isZohoService = request.getParameter("zohoService") != null && "yes".equals(request.getParameter("zohoService"));
			String subdomain = request.getParameter("subdomain").toLowerCase();
			
			String serverName = request.getServerName();
			if(!PlatformUtil.isSolutionEnabledForDeveloper(serverName))
			{
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SOLUTION_NOT_ENABLED);
			}
			
			/*
			 * If subdomain name exists throw subdomain unavailable error.
			 */
			if(!ServiceCreatorUtils.isDomainAvailable(subdomain, isZohoService))
			{
				// An unavailable subdomain fails before any app is created, so no rollback is
				// needed in this method.
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.DOMAIN_NAME_UNAVAILABLE);
			}
			
			/*
			 * If the app name is invalid, respond with the validation message.
			 */
			String errorMsg = ApplicationUtil.isValidApplication(appName, AppCreatorUtil.getZohoSpaceId().toString());
			if(StringUtils.isNotBlank(errorMsg))
			{
				// A name error writes its own JSON and returns early, bypassing the shared write
				// at the end of the method; the HTML in the message is stripped by Jsoup.
				responseJson.put("status", "error");
				responseJson.put("errorMessage", Jsoup.parse(errorMsg).text());
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
				response.getWriter().print(responseJson);
				return;
			}
			
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean");
			// ServiceCreatorBean creates the service and returns the production app id; its link
			// name is what the client uses to open the new service.
			Long productionAppId = serviceCreatorBean.createService(appName, getSharedBy(), subdomain, isZohoService, null);
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
			responseJson.put("status", "success");
			responseJson.put("appLinkName", zcapp.getApplicationLinkName());
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[ZCP] CREATE SERVICE - ERROR :: "+e.getMessage(), e);
			try
			{
				responseJson.put("status", "error");
				// Service, application and populate exceptions pass their message through
				// unchanged; any other exception is reported only as the general error id.
				if(e instanceof ServiceCreatorException || e instanceof ApplicationException || e instanceof PopulateException)
				{
					responseJson.put("errorMessage", e.getMessage());
				}
				else
				{
					responseJson.put("errorId", ServiceCreatorException.ErrorCode.GENERAL_ERROR.getErrorId());
				}
			}
			catch (JSONException e1)
			{
				logger.log(Level.SEVERE, "[ZCP] CREATE SERVICE - ERROR WHILE RECORDING RECORDING MESSAGE:: "+e1.getMessage(), e1);
			}
		}
		// Reached for success and for handled exceptions, so these paths always produce one JSON
		// body.
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		response.getWriter().print(responseJson);
	}
	
	/**
	 * Builds the summary page for a service. The link name is the production app's, and the IDE
	 * app is found by appending "-ide". Service flags, URLs, CSRF data and whether the IDE app has
	 * any components are pushed. SUCCESS is returned even when a lookup fails, leaving whatever
	 * was pushed before the error.
	 */
	public String showSummary()
	{
		try
		{
			ZCApplication zcappProd = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()+"-ide");
			// The ISSERVICE flag is true only when the production app's web application entity has
			// the platform service type.
			boolean isService =  zcappProd.getWebApplicationEntity().getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcappProd.getApplicationId());
			boolean isZohoService = zcservice.isZohoService();
			String setup = PropertiesUtil.ZCProperties.get("setup");
			
			addToValueStack("isZohoService", isZohoService);
			addToValueStack("isZohoBookings", zcservice.isZohoBookings());
			addToValueStack("APPLINKNAME", getAppLinkName());
			// The IDE app's name carries a four-character suffix that is stripped for display
			addToValueStack("SERVICENAME",ideApp.getApplicationName().substring(0, ideApp.getApplicationName().length()-4));
			addToValueStack("ISSERVICE", isService);
			addToValueStack("ISPACKAGEAPPSUMMARY", true);
			String devzoneurl = "developer";
			// The back link always targets the "developer" host under the creator suffix domain,
			// with the services anchor.
			addToValueStack("DEVELOPERBACKPAGE",request.getScheme() + "://"+devzoneurl+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")+"/creator/home#services");
			addToValueStack("ISCUSTOMLAYOUT", zcservice.isZohoBookings());
			addToValueStack("ISADMINCONSOLE", false);
			addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
			addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));
			addToValueStack("errorBundle", ServiceCreatorException.ErrorCode.getErrorBundle().toString());
			addToValueStack("setup", setup.toUpperCase());
			addToValueStack("activeCurrency", ServiceConstants.CurrencyType.getSupportedCurrencyTypesBySetup(setup).get(0));
			// NoComponents is true only when the IDE app has no forms, no views or reports, no
			// HTML pages and no pages; any single component makes it false.
			if(ideApp.getFormEntitiesList().isEmpty() && ideApp.getViewsAndReportsPageComps().isEmpty() && ideApp.getHtmlPageEntitiesList().isEmpty() && ideApp.getZCPageEntitiesList().isEmpty())
			{
				addToValueStack("NoComponents", true);
			}
			else
			{
				addToValueStack("NoComponents", false);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[ZCP] SHOW SUMMARY - ERROR :: "+e.getMessage(), e);
		}
		return SUCCESS;
	}

	/*
	 * Gathers review, publishing, branding and version data for the service
	 * and pushes it onto the value stack.
	 */
	public String showServiceDetails() {
		// Here the link name is the IDE app's; production and stage ids are derived from it
		// through ServiceCreatorUtils.getAppId. Any exception ends the page with "error".
		try {
			MetaManagerBean mmBean = MetaManagerBeanImpl.getInstance();
			ZCApplication ideApp = mmBean.getApplication(getAppLinkName());
			Long productionAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION, ideApp.getApplicationId());
			ZCApplication productionApp = mmBean.getApplication(productionAppId);
			Long stageAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.STAGE, ideApp.getApplicationId());
			// Review status is a numbered app property of the stage app. ISREVIEWSUCCESS compares
			// it with "101", and isBlocked compares it with "102".
			String reviewStatus = ApplicationProperties.getAppProperty(null, stageAppId, 1607);
			boolean isReviewScuuess = reviewStatus != null ? reviewStatus.equals(String.valueOf(101)) : false;
			addToValueStack("REVIEWSTATUS", reviewStatus);
			// These codes are pushed so the view can compare REVIEWSTATUS against them;
			// sendForReview writes "104" into the same property.
			addToValueStack("REVIEW_REQUIRE_CHANGES", 103);
			addToValueStack("REVIEW_SENT", 104);
			addToValueStack("REVIEW_ACCOUNT_ERROR", 105);
			addToValueStack("ISREVIEWSUCCESS", isReviewScuuess);
			addToValueStack("ISBLOCKED", isBlocked(reviewStatus));
			addToValueStack("PARTNEREMAILID",ServiceConstants.PARTNER_SUPPORT_EMAILID);
			addToValueStack("PRODUCTIONAPPID", productionAppId);		
			addToValueStack("APPID", ideApp.getApplicationId());
			// Drops the last four characters of the IDE app's name; the same cut is applied to the
			// link name when building BUILDSERVICEURL.
			addToValueStack("APPNAME", ideApp.getApplicationName().substring(0, ideApp.getApplicationName().length() - 4));
			addToValueStack("STAGE_UPGRADE", ServiceCreatorUtils.ServiceStatus.STAGE_UPGRADE.getStringValue());
			addToValueStack("PRODUCTION_UPGRADE", ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getStringValue());
			addToValueStack("CLIENT_UPGRADE", ServiceCreatorUtils.ServiceStatus.CLIENT_UPGRADE.getStringValue());
			addToValueStack("PUBLISHED", ServiceCreatorUtils.ServiceStatus.PUBLISHED.getStringValue());
			addToValueStack("REVIEWMAIL", ServiceCreatorUtils.ServiceStatus.REVIEWMAIL.getStringValue());
			addToValueStack("REVIEWING", ServiceCreatorUtils.ServiceStatus.REVIEWING.getStringValue());
			addToValueStack("REVIEWSUCCESS", ServiceCreatorUtils.ServiceStatus.REVIEWSUCCESS.getStringValue());
			addToValueStack("REVIEWFAILED", ServiceCreatorUtils.ServiceStatus.REVIEWFAILED.getStringValue());
			addToValueStack("REQUIRE_CHANGES", ServiceCreatorUtils.ServiceStatus.REQUIRE_CHANGES.getStringValue());
			// Example: link name "crm-ide" becomes "crm", giving a path of
			// /appbuilder/ide/<sharedByDisp>/crm/edit on the request's own host.
			addToValueStack("BUILDSERVICEURL", request.getScheme() + "://" + request.getServerName() + "/appbuilder/ide/" + getSharedByDisp() + "/" + getAppLinkName().substring(0, getAppLinkName().length() - 4) + "/edit");
			addToValueStack("SANDBOXURL", request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/appbuilder/ide/" + getSharedByDisp() + "/" + productionApp.getApplicationLinkName() + "/edit");
			addToValueStack("APPLINKNAME", getAppLinkName());
			addToValueStack("DEVELOPERSCOPE", Long.parseLong(getSharedBy()));
	        ZCAccount zcaccount= mmBean.getAccount();
			// The first package mapped to the IDE app is taken as the service package; an app with
			// no mapped package throws here and the page shows "error".
			Long packageId = zcaccount.getAppPackagesMap().get(ideApp.getApplicationId()).get(0).getPackageId();
			ZCPackage zcpackage= mmBean.getPackage(packageId);		
	        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST");
			ZCClientApplication zcclientapp=zohoCreatorBean.getClientApplication(productionApp.getApplicationId());
			ZCService productionService = mmBean.getService(productionApp.getApplicationId());
			ZCService zcservice = mmBean.getService(ideApp.getApplicationId());
			Service_Branding appBranding = zcservice.getZCServiceSettings().getServiceBrandingEntity();
			boolean hasAppLogo = false;
			if(appBranding!=null){
				hasAppLogo = appBranding.getLogo()!=null;
				addToValueStack("hasAppLogo", hasAppLogo);
				addToValueStack("hasFavIcon", appBranding.getFavicon()!=null);
				addToValueStack("MODIFIED_TIME", appBranding.getModifiedTime());
			}
			// The colour and initials are computed only when no branding logo exists. The colour
			// comes from the sum of the production app name's character codes modulo 7, and the
			// initials from the first two words, split on single spaces.
			if(!hasAppLogo){
				String[] themeColors = {"dodger_blue", "blue", "indigo", "violet", "electric_violet", "cyan", "light_green", "green", "yellow", "orange", "deep_orange", "pink", "red"};
				Integer asciiCode = 0;
				for(int index = 0; index < productionApp.getApplicationName().length(); index++)
				{
					asciiCode += (int)productionApp.getApplicationName().charAt(index);
				}
				asciiCode = asciiCode % 7;
				addToValueStack("APPCOLOR", themeColors[asciiCode]);
				String appIconName = productionApp.getApplicationName().substring(0, 1);
				if(productionApp.getApplicationName().split(" ").length > 1){
					appIconName = appIconName + productionApp.getApplicationName().split(" ")[1].substring(0, 1);
				}else if(productionApp.getApplicationName().split(" ").length == 1){
					if(productionApp.getApplicationName().length()==1){
						appIconName =  productionApp.getApplicationName();
					}else{
						appIconName =  productionApp.getApplicationName().substring(0, 2);
					}
				}
				addToValueStack("APPICONNAME", appIconName.toUpperCase());	
			}
			List<Map<String,Object>> versionList = new ArrayList<Map<String,Object>>();
			Iterator<Package_Versions> versions = zcpackage.getPackageVersions();
			// Stays 0 when the production app has no installed package. A value of 0 makes
			// PUBLISHEDVERSION read "Not yet published"; otherwise the version string is parsed as
			// a float, so "2.10" is shown as 2.1.
			float installedVersionId = 0;
			if(zcclientapp.getInstalledPackages().hasNext()){
				installedVersionId = Float.parseFloat(zcpackage.getPackageVersionEntity(zcclientapp.getInstalledPackages().next().getPackageVersionId()).getVersion());
			}
			boolean isPublished =  false;
			Persistence servicePers = AppCreatorUtil.getPersistence(); 
			// Fetches the approval row of the production service that is in REVIEWMAIL status.
			// getRow returns only the first such row, and its VERSION is compared with each listed
			// version below.
			SelectQuery serviceQuery = new SelectQueryImpl(new Table("Service_Approval"));
			serviceQuery.addSelectColumn(new Column(null, "*"));
			Criteria criteria1 = new Criteria(new Column("Service_Approval", "STATUS"),ServiceCreatorUtils.ServiceStatus.REVIEWMAIL.getIntValue(),0);
			criteria1 = criteria1.and(new Criteria(new Column("Service_Approval", "SERVICE_ID"),productionService.getServiceId(),0));
			serviceQuery.setCriteria(criteria1);
			DataObject serviceDobj = servicePers.get(serviceQuery);
			Row serviceRow = serviceDobj.getRow("Service_Approval");
			boolean noVersion = serviceRow != null;
	        // Loop state carried across versions: flag marks that an upgrade-to-clients version
	        // was seen, clientInitiate and showStatus latch to false once set, message and
	        // versionNumber feed the review text, and versionCount enforces the cap at the end of
	        // the loop.
	        boolean flag = false;
	        boolean clientInitiate = true;
	        boolean showStatus = true;
	        String versionNumber = "";
	        String message = "";
	        String reviewVersionUpdate = ""; 
	        int versionCount = 0;
			while(versions.hasNext()){
				versionCount = versionCount+1;
				Package_Versions version=versions.next();
				Patch currentVersionPatch = zcpackage.getPatchEntity(version.getPackageVersionId(), productionService.getApplicationId());
		        Map<String, Object> versionMap=new HashMap<String, Object>();
		        versionMap.put("versionId",version.getPackageVersionId());
		        versionMap.put("name",version.getName());
		        versionMap.put("version",version.getVersion());
		        versionMap.put("date", version.getCreationDate());
		        versionMap.put("description",version.getDescription());
		        // Recorded before showStatus is updated further down, so the version that flips
		        // the flag still shows true and only later versions show false.
		        versionMap.put("showUpgradeProduction", showStatus);
		        String status = productionService.getZCServiceApproval().getServiceApprovalStatus(version.getVersion()).getStringValue();
		        // Example: with a review-mail row at VERSION "2.0", version "2.1" gets check=false
		        // and version "1.5" gets check=true. Without such a row every version gets true.
		        boolean check;
		        if(noVersion && Float.parseFloat(String.valueOf(serviceRow.get("VERSION"))) < Float.parseFloat(version.getVersion())){
		        	check = false;
		        }else{
		        	check = true;
		        }
                // This chain depends on iteration order. Every version met after the first
                // "Published" one is relabelled "Deprecated", and flag is set only by the first
                // upgrade-to-clients or production-upgrade status that precedes a published one.
                if(isPublished){
                	status = "Deprecated";
                }else if(status.equals("Published")){
                	isPublished = true;
                }else if(flag){
                    // clientInitiate is never reset, so once it turns false every later version
                    // map, deprecated ones included, also carries false.
                    clientInitiate = false;
                }else if(status.equals("Upgrade to clients initiated")|| status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getStringValue())){
                	flag = true;
                }
                // A patch in "Error" state overrides the status unless the version is already in
                // production-upgrade-initiated, production-upgrade, client-upgrade or published
                // status. An explicit PRODUCTION_UPGRADE_FAILED status is relabelled the same way.
                if((currentVersionPatch!=null
						&& currentVersionPatch.getStatus().equals("Error")
                		&& !status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE_INITIATED.getStringValue())
						&& !status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getStringValue())
						&& !status.equals(ServiceCreatorUtils.ServiceStatus.CLIENT_UPGRADE.getStringValue())
						&& !status.equals(ServiceCreatorUtils.ServiceStatus.PUBLISHED.getStringValue())
						)
					|| status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE_FAILED.getStringValue())){
                	status = "Upgrade to production failed";
                }
                // showStatus turns false at the first stage-upgrade, review-mail or
                // require-changes version, but only while the review has not succeeded; once false
                // it stays false for the rest of the loop.
                if(((status.equals(ServiceCreatorUtils.ServiceStatus.STAGE_UPGRADE.getStringValue()))||(status.equals(ServiceCreatorUtils.ServiceStatus.REVIEWMAIL.getStringValue()))||(status.equals(ServiceCreatorUtils.ServiceStatus.REQUIRE_CHANGES.getStringValue()))) && showStatus && !isReviewScuuess){
                	showStatus = false;
                }
               // A client upgrade with no scheduled migration or publish task left is marked as published
               if(productionService.getZCServiceApproval().getServiceApprovalStatus(version.getVersion()) == ServiceCreatorUtils.ServiceStatus.CLIENT_UPGRADE ){
                	// Looks for a patch-migration task (any TASK_NAME matching the PatchMigration*
                	// pattern) or the space's PublishToClients task whose definition input APPID
                	// equals the production app id. If any exists, the client upgrade is still
                	// running.
                	SelectQuery schedulerTaskSelect = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
                	schedulerTaskSelect.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
                	schedulerTaskSelect.addSelectColumn(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"));
                	schedulerTaskSelect.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"));
                	schedulerTaskSelect.addJoin(new Join("Scheduler_Task_Input", "Scheduler_Def_Task_Input",new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, 2));
                	Criteria schDefTaskCrit = ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"),productionApp.getApplicationId(),0).and(new Column("Scheduler_Def_Task_Input","VARIABLE_NAME"),"APPID",0);
                	Criteria taskNameCrit = ZCCriteria.get(new Column("Scheduler_Task_Input","TASK_NAME"),"PatchMigration*", 2).or(new Column("Scheduler_Task_Input","TASK_NAME"),"PublishToClients_"+zcaccount.getZohoSpaceId(),0);	
                	schedulerTaskSelect.setCriteria(schDefTaskCrit.and(taskNameCrit));
                	DataObject schedulerTaskDobj = DataAccess.get(schedulerTaskSelect);
                	Boolean isUpdateInProgress = schedulerTaskDobj.containsTable("Scheduler_Task_Input");
                	
                	// With no such task left, the approval row is moved to PUBLISHED in the
                	// database. The status already computed for this request is not changed, so
                	// the page shows the new state only on the next load.
                	if(!isUpdateInProgress){
                	UpdateQuery updateQuery = new UpdateQueryImpl("Service_Approval");
    				Criteria criteria = new Criteria(new Column("Service_Approval","SERVICE_ID") ,productionService.getServiceId(),0) ;
    				criteria = criteria.and(new Criteria(new Column("Service_Approval","VERSION") ,version.getVersion(),0));
    				updateQuery.setCriteria(criteria);
    				updateQuery.setUpdateColumn("STATUS", ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue());
    				ZohoCreatorUtil.getPersistence().update(updateQuery);
    				logger.log(Level.SEVERE, "[ZCP] SHOW SERVICE DETAILS - INFO CLIENT UPDATE PUBLISHED VERSION :: {0}" ,new Object[] { version.getVersion()});
                	}
                }
                versionMap.put("clientInitiate", clientInitiate);
				versionMap.put("check", check);   
                versionMap.put("status", status);
                versionMap.put("versionType", version.getVersionType().intValue());
                // Remembers the first version in require-changes or production-upgrade status, but
                // only while the stage review property equals "103"; it is pushed as
                // REVIEWVERSION.
                if(reviewVersionUpdate.equals("") && (status.equals(ServiceCreatorUtils.ServiceStatus.REQUIRE_CHANGES.getStringValue())||status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getStringValue()))  && String.valueOf(103).equals(reviewStatus)){
                	reviewVersionUpdate = version.getVersion();
                }
				// A REVIEWING version shows the text built from the previously iterated
				// non-reviewing version. Example: if the entry before was 2.0 with REVIEWSUCCESS
				// status, this one shows "Reviewed in V2.0"; with no earlier entry the text is
				// empty.
				if(status.equals(ServiceCreatorUtils.ServiceStatus.REVIEWING.getStringValue())){
					versionMap.put("reviewStatus", message+versionNumber);
				}else{
					if(	status.equals(ServiceCreatorUtils.ServiceStatus.REVIEWSUCCESS.getStringValue())||
						status.equals(ServiceCreatorUtils.ServiceStatus.REVIEWFAILED.getStringValue()) ||
						status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getStringValue())	){
						message = "Reviewed in V";
					}else{
						message =  "Will be reviewed in V";	
					}
					versionNumber = version.getVersion();
				}
		        versionList.add(versionMap);
		        // Only services with isZohoBookings() true are capped; their list stops after 30
		        // versions.
		        if(versionCount == 30 && productionService.isZohoBookings()){
		        	break;
		        }
			}
			if(ideApp.getFormEntitiesList().isEmpty() && ideApp.getViewsAndReportsPageComps().isEmpty() && ideApp.getHtmlPageEntitiesList().isEmpty() && ideApp.getZCPageEntitiesList().isEmpty()){
				addToValueStack("NoComponents", true);
			}
			else{
				addToValueStack("NoComponents", false);
			}
			String subdomain = zcservice.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();
			 boolean isZohoService = zcservice.isZohoService();
	         String isPlatformCurrentUser = ApplicationProperties.getAppProperty(null, stageAppId,1612);
	         boolean isCurrentPublishedUser = (isPlatformCurrentUser == null) ? false : Boolean.parseBoolean(isPlatformCurrentUser);
	         addToValueStack("ISCURRENTPUBLISHEDUSER", isCurrentPublishedUser);
	         // Example: subdomain "crm-ide" gives "crm" plus the suffix chosen by isZohoService.
	         // The subdomain must contain "-ide", or substring is called with -1.
	         addToValueStack("DOMAINNAME", request.getScheme() + "://" + subdomain.substring(0,subdomain.indexOf("-ide")) + ((isZohoService) ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl")));
			addToValueStack("PACKAGEID", packageId);
			addToValueStack("VERSIONS",versionList);
			addToValueStack("HASVERSIONS",(versionList.size()>0));
			addToValueStack("ISPUBLISHED", zcclientapp.getInstalledPackages().hasNext());
			// STATUS is the ServiceStatus matching the IDE service setting's integer status.
			addToValueStack("STATUS", ServiceCreatorUtils.ServiceStatus.fromValue(zcservice.getZCServiceSettings().getAppSettingEntity().getStatus().intValue()));
			addToValueStack("PUBLISHEDVERSION", ((installedVersionId == 0)?"Not yet published ":"Version : "+installedVersionId));
			addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
			addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));
			addToValueStack("isZohoService", isZohoService);
			addToValueStack("REVIEWVERSION", reviewVersionUpdate); 
			
			// When platform restrictions apply to this space, the page also gets the number of
			// default-type versions created since the last published one, the number of
			// unpublished components, and a predicted runtime for a major update.
			if(ServiceCreatorUtils.isPlatformRestrictionsRequired(AppCreatorUtil.getZohoSpaceId().toString())){
				String lastPublishedVersionStr =  ServiceCreatorUtils.getLatestVersionStr(productionService.getZCServiceApproval().getServiceApprovalEntities(ServiceCreatorUtils.ServiceStatus.PUBLISHED));
				Package_Versions lastPublishedPackageVersion = zcpackage.getPackageVersionEntity(lastPublishedVersionStr);
				Iterator<Package_Versions> betweenVersions = zcpackage.getPackageVersions(PackageVersionsConstants.PackageVersionsType.DEFAULT.typeVal, lastPublishedPackageVersion.getCreationDate(), new Timestamp(System.currentTimeMillis()));
				addToValueStack("UNPUBLISHEDVERSIONSCOUNT", Iterators.size(betweenVersions));
				addToValueStack("UNPUBLISHEDCOMPSCOUNT" , ServiceCreatorUtils.getUnpublishedComponentsCount(ideApp.getApplicationId(), lastPublishedPackageVersion.getCreationDate())); 
				addToValueStack("PREDICTEDRUNTIME", ServiceCreatorUtils.getPredictedRuntimeForMajorUpdate(productionService.getServiceId(), ideApp.getApplicationId()));
				addToValueStack("ISBPUBLISHRESTRICTIONSREQUIRED",true);
			}
			
			return "success";
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SHOW SERVICE DETAILS - ERROR :: "+ e.getMessage(), e);			
			return "error";
		}
	}

	/**
	 * Deletes one client account of a service's stage or production environment. It writes
	 * "success" or a numeric error id. After the client is deleted, a notification mail is sent
	 * and one replacement data space is scheduled.
	 */
	public void deletePlatformAccount() 
	{
		PrintWriter out = null;
		try 
		{
			out = response.getWriter();
			
			String ideAppLinkName = getAppLinkName();
			String clientScopeId = request.getParameter("clientScopeId");
			boolean isProduction = Boolean.parseBoolean(request.getParameter("isProduction"));
			ZCApplication ideZCApp = MetaManagerBeanImpl.getInstance().getApplication(ideAppLinkName);
			// isProduction=true targets the production sandbox; any other value, including a
			// missing parameter, targets stage.
			ServiceCreatorUtils.ServiceType serviceType = isProduction ? ServiceCreatorUtils.ServiceType.PRODUCTION : ServiceCreatorUtils.ServiceType.STAGE; 
			
			Long appId = SandboxUtil.getAppId(ideZCApp.getApplicationId(), serviceType);
			// the IDE link name ends with "-ide"; strip it to get the production or stage link name
			String appLinkName = serviceType.equals(ServiceCreatorUtils.ServiceType.STAGE) ? (ideAppLinkName.substring(0, ideAppLinkName.length() - 4)+"-stage"): ideAppLinkName.substring(0, ideAppLinkName.length() - 4);
			
			// The service, app and client records of the chosen environment are loaded together;
			// the production checks below read this client data.
			ZCService zcService = MetaManagerBeanImpl.getInstance().getService(appId);
			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appId);
			ZCServiceClients zcserviceClients=MetaManagerBeanImpl.getInstance().getZCServiceClients(zcService.getServiceId());
			// The checks below apply to production only; stage client accounts can be deleted
			// without them.
			if(serviceType.equals(ServiceCreatorUtils.ServiceType.PRODUCTION))
			{
				if( zcService.isZohoBookings() )
				{
					// Production accounts of services where isZohoBookings() is true are never
					// deleted through this path.
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.UNSUPPORTED_SERVICE_TYPE);
				}
				Long serviceAccountId = zcserviceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(clientScopeId)).getServiceAccountId();
				
				List<Subscriptions> subscriptionList = IteratorUtils.toList(zcserviceClients.getSubscriptionEntities(serviceAccountId));
				// A single subscription is treated as an active trial and blocks deletion.
				if( subscriptionList.size() == 1 )
				{
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.ACTIVE_TRIAL_SUBSCRIPTION);
				}
				
				// The first subscription in the list is treated as the active one; its plan
				// decides whether payments could exist.
				Subscriptions activeSubscription = subscriptionList.get(0);
				ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcService.getServiceId());
				Service_Plan activeServicePlan = zcservicePlan.getServicePlan(activeSubscription.getServicePlanId());
				
				// More than two subscriptions, or an active plan other than Free_Plan, counts as
				// payment history. Together with the check above, only exactly two subscriptions
				// with the active one on Free_Plan get past this point.
				if( subscriptionList.size() > 2 || !activeServicePlan.getLinkName().equals("Free_Plan") )
				{
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.PAYMET_HISTORY_EXISTS);
				}
				
				LocalDateTime trialExpiredDate = activeSubscription.getCreationDate().toLocalDateTime();
				long numOfDaysFromTrialExpiry = Duration.between(trialExpiredDate, LocalDateTime.now()).toDays();
				// Example: an active subscription created 10 days ago gives 10 < 15 and is
				// rejected; at 15 or more whole days deletion goes ahead.
				if( numOfDaysFromTrialExpiry < 15 )
				{
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.DELETION_RESTRICTION_PERIOD);
				}
			}
			
			// Name and admin email are read before deletion because the client record is gone once
			// deletePlatformClient runs.
			Account clientAccount = zcserviceClients.getAccountEntityByScopeZaid(Long.parseLong(clientScopeId));
			String userName = clientAccount.getName();
			String clientEmail = clientAccount.getSuperAdminEmail();
			
			// The client is removed from the environment's link name, for example "crm-stage" for
			// stage or "crm" for production.
			ServiceCreatorUtils.deletePlatformClient(getSharedBy(), appLinkName, clientScopeId);
			
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			String devScreenName = devSCBean.getScreenName(devSCBean.getSuperAdminEmail());
			
			EmailTemplate emailTemplate = new EmailTemplate(ServiceConstants.EmailTemplateType.ACCOUNT_DELETION, zcService, this.getSharedBy());
			emailTemplate.setReceiver(clientEmail);
			
			ServiceTemplateUtil.sendPlatformAccoundDeletionMail(zcService, zcApplication, emailTemplate, userName, devScreenName);
			// "success" is written before the replacement space is scheduled, so a scheduling
			// failure below is only logged and does not change the response.
			out.print("success");
			
			try 
			{
				// Schedules exactly one new data space for the environment, replacing the one just
				// freed.
				ServiceCreatorUtils.initDataSpaceCreationSchedules(1, getSharedBy(), appId,request.getRemoteAddr());
			} 
			catch (Exception e) 
			{
				logger.log(Level.SEVERE,"[ZCP] DELETE PLATFORM ACCOUNT - ERROR IN CREATING REPLACMENT SPACE",e);
			}
		}
		catch (ServiceCreatorException e) 
		{
			// Validation failures write the error code's numeric id; the log line records the
			// developer space and the code name.
			out.print(e.getErrorCode().getErrorId());
			logger.log(Level.SEVERE, "[ZCP] DELETE PLATFORM ACCOUNT - SUSPECTED REQUEST FORGING BY DEVELOPER :: {0}, ERROR TYPE :: {1}",new Object[]{ getSharedBy() , e.getErrorCode().name() });
		}
		catch(Exception e) 
		{
			out.print(ServiceCreatorException.ErrorCode.GENERAL_ERROR.getErrorId());
			logger.log(Level.SEVERE, "[ZCP] DELETE PLATFORM ACCOUNT - ERROR",e);
		}
	}
	/**
	 * Builds the environments table in the order production, stage, development. Each row has a
	 * name, type, URL, installed version and account count; the development row uses "-"
	 * placeholders. The link name is the IDE app's, and stage is found by replacing its last four
	 * characters with "-stage".
	 */
	public String showEnvironments()
	{
		try
		{
			String appLinkName = getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			Long productionAppId = SandboxUtil.getProductionAppId(zcapp.getApplicationId());
			ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionApp.getApplicationId());
			ZCServiceSettings zcserviceSetting=zcservice.getZCServiceSettings();
			String subdomain = zcserviceSetting.getServiceBrandingEntity().getSubdomain();
			boolean isZohoService = zcservice.isZohoService();
			List<Map<String,Object>> environments = new ArrayList<Map<String,Object>>();
			Map<String,Object> environmentMap = new HashMap<String,Object>();
			environmentMap.put("name",productionApp.getApplicationName());
			environmentMap.put("type","Production");
			// A configured custom domain takes precedence over the generated subdomain URL for the
			// production row.
			if(zcserviceSetting.getServiceBrandingEntity().getCustomDomain() !=null ){
				environmentMap.put("url", (request.getScheme() + "://" + zcserviceSetting.getServiceBrandingEntity().getCustomDomain()));
			}
			else{
			environmentMap.put("url", (request.getScheme() + "://" + subdomain + (isZohoService ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl"))));
			}
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
			ZCClientApplication productionApp1 = zohoCreatorBean.getClientApplication(productionAppId);
			// Without an installed package the version column shows "-". Otherwise the version
			// string is parsed as a float, so "1.10" is displayed as 1.1.
			if(productionApp1.getInstalledPackages().hasNext()){
				ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
				Long packageId=((Packages)((List)zcaccount.getAppPackagesMap().get(zcapp.getApplicationId())).get(0)).getPackageId();
				ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
				Long versionId=((Installed_Packages)productionApp1.getInstalledPackages().next()).getPackageVersionId();
				environmentMap.put("version",Float.parseFloat(zcpackage.getPackageVersionEntity(versionId).getVersion()));
				environmentMap.put("date", zcpackage.getPackageVersionEntity(versionId).getCreationDate());
			}
			else{
				environmentMap.put("version", "-");
			}
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			environmentMap.put("accounts", "View Clients");
			environmentMap.put("id","zcp-client");
			// The production count is the number of used service accounts of the production
			// service; stage gets its own count below.
			environmentMap.put("count", devSCBean.getUsedServiceAccountCount(zcservice.getServiceId()));
			environments.add(environmentMap);
			Map<String,Object> environmentMap3 = new HashMap<String,Object>();
			environmentMap3.put("name",MetaManagerBeanImpl.getInstance().getApplication(productionApp.getApplicationLinkName()+ "-stage").getApplicationName());
			environmentMap3.put("type","Stage");
			// The stage URL inserts "-stage" between the production subdomain and the suffix, for
			// example crm-stage plus the suffix.
			environmentMap3.put("url", (request.getScheme() + "://" + subdomain + (isZohoService ? ("-stage"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")) : ("-stage"+BusinessUtil.getRebrandValForKey("platformliveurl")))));
			ZCApplication zcappStage = MetaManagerBeanImpl.getInstance().getApplication(appLinkName.substring(0, appLinkName.length() - 4) + "-stage");
			ZCService zcserviceStage = MetaManagerBeanImpl.getInstance().getService(zcappStage.getApplicationId());
			ZCClientApplication stageApp1 = zohoCreatorBean.getClientApplication(zcappStage.getApplicationId());
			if(stageApp1.getInstalledPackages().hasNext()){
				// The package id used for the stage row is read from this separate
				// installed-packages iterator.
				Iterator<Installed_Packages> stageInstaledPackages = ZCClientApplication.getInstance(zcappStage.getApplicationId()).getInstalledPackages();
				Long packageId=0l;
				// the last installed package is taken
				while (stageInstaledPackages.hasNext()){
					packageId=stageInstaledPackages.next().getPackageId();
				}         
				
				ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
				Long versionId=((Installed_Packages)stageApp1.getInstalledPackages().next()).getPackageVersionId();
				environmentMap3.put("version",Float.parseFloat(zcpackage.getPackageVersionEntity(versionId).getVersion()));
				environmentMap3.put("date", zcpackage.getPackageVersionEntity(versionId).getCreationDate());
			}
			else{
				environmentMap3.put("version", "-");
			}
			environmentMap3.put("id","zcp-stage");
			environmentMap3.put("count", devSCBean.getUsedServiceAccountCount(zcserviceStage.getServiceId()));
			environmentMap3.put("accounts", "View Accounts");
			environments.add(environmentMap3);
			Map<String,Object> environmentMap2 = new HashMap<String,Object>();
			environmentMap2.put("name", zcapp.getApplicationName());
			environmentMap2.put("type", "Development");
			environmentMap2.put("version", "-");
			environmentMap2.put("count", "-");
			environmentMap2.put("date", "-");
			environmentMap2.put("accounts", "");
			environmentMap2.put("id", "");
			// The development row links to the IDE app on the creator live domain, while clientUrl
			// uses the "-ide" subdomain form.
			environmentMap2.put("url", (request.getScheme() + "://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN + "/" + getSharedByDisp() +"/"+appLinkName+"/#Form"));
			environmentMap2.put("clientUrl", (request.getScheme() + "://" + subdomain + (isZohoService ? "-ide"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : "-ide"+BusinessUtil.getRebrandValForKey("platformliveurl"))));
			environments.add(environmentMap2);
			addToValueStack("ENVIRONMENTS", environments);
			return "success";
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE,"[ZCP] SHOW ENVIRONMENTS - ERROR :: " + e.getMessage(), e);
			return "error";
		}
	}
	
	/**
	 * Chooses a branding sub-page from the type parameter: logo, customDomain, contactInfo,
	 * portalcustomdomain or basic. Each branch pushes its own values and returns a result name of
	 * the same name. A missing or unknown type returns "error", as does any exception.
	 */
	public String showBranding()
	{
		String templateType = "error";
		try
		{
			String type = request.getParameter("type");
			String appLinkName = getAppLinkName();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp =  mmb.getApplication(appLinkName);
			String appName = zcapp.getApplicationName();
			Long appId = zcapp.getApplicationId();
			ZCService zcservice =mmb.getService(appId);
			ZCServiceSettings zcserviceSetting=zcservice.getZCServiceSettings();
			Service_Branding appBranding =zcserviceSetting.getServiceBrandingEntity();
			// The logo page needs only flags for the existing logo and favicon plus the branding
			// modified time, which the view appends to the image request.
			if("logo".equals(type))
			{
				boolean hasAppLogo = false;
				boolean hasFavIcon = false;
				if(appBranding != null)
				{
					if(appBranding.getLogo() != null)
					{
						hasAppLogo = true;
					}
					
					if(appBranding.getFavicon() !=null)
					{
						hasFavIcon = true;
					}
					addToValueStack("MODIFIED_TIME",appBranding.getModifiedTime());
				}
				addToValueStack("hasAppLogo", hasAppLogo);
				addToValueStack("hasFavIcon", hasFavIcon);
				addToValueStack("APPNAME", appName);
				addToValueStack("appLinkName",appLinkName);
				addToValueStack("APPID",appId);
				templateType = "logo";
			}
			else if("customDomain".equals(type))
			{
				// This branch runs only when the IDE service has its own custom domain. The
				// production domain is compared with it to decide the verified flag and which
				// values are pushed.
				if(appBranding != null && appBranding.getCustomDomain()!=null)
				{
					addToValueStack("IDE_CUSTOM_DOMAIN",appBranding.getCustomDomain());
					// Example: "crm-ide" becomes "crm", the production link name used to load the
					// production service's branding.
					String productionAppLinkName = appLinkName.substring(0,appLinkName.lastIndexOf("-ide"));
					
					Long productionAppId = mmb.getApplication(productionAppLinkName).getApplicationId();
					ZCService productionService = mmb.getService(productionAppId);
					String productionCustomDomain = productionService.getZCServiceSettings().getServiceBrandingEntity().getCustomDomain();
					
					PublicUserMetaManagerBean publicMeta = PublicUserMetaManagerBeanImpl.getInstance();
					ZIDDetails zidDetails = publicMeta.getZIDDetailsByCustomDomain(productionCustomDomain);
					
					// When production has a custom domain, the verified status is looked up only
					// if it equals the IDE's domain; a different production domain forces both
					// flags to false.
					if(productionCustomDomain!=null)
					{
						addToValueStack("PRODUCTION_CUSTOM_DOMAIN",true);
						addToValueStack("CUSTOM_DOMAIN",productionCustomDomain);
						if(productionCustomDomain.equals(appBranding.getCustomDomain()))
						{
							addToValueStack("isVerifiedDomain",(zidDetails == null ? false : zidDetails.isZCCustomDomainVerified(productionCustomDomain)));
						}
						else
						{
							addToValueStack("PRODUCTION_CUSTOM_DOMAIN",false);
							addToValueStack("isVerifiedDomain",false);
						}

						// The verification code is a numbered app property of the IDE app;
						// saveBranding regenerates it on every domain save.
						addToValueStack("DOMAIN_VERIFICATION_CODE",ApplicationProperties.getAppProperty(null, appId, 605));
						addToValueStack("CNAME",ClientPortalUtil.CNAME_FOR_CREATOR_PLATFORM);
						addToValueStack("DOMAIN",productionCustomDomain);
						return "customDomain";
					}
					addToValueStack("PRODUCTION_CUSTOM_DOMAIN",false);
					addToValueStack("isVerifiedDomain", (zidDetails == null ? false : zidDetails.isZCCustomDomainVerified(productionCustomDomain)));
					addToValueStack("DOMAIN_VERIFICATION_CODE",ApplicationProperties.getAppProperty(null, appId, 605));
					addToValueStack("CNAME",ClientPortalUtil.CNAME_FOR_CREATOR_PLATFORM);
					// Default host shown for the service: the IDE subdomain up to "-ide" plus the
					// suffix chosen by isZohoService.
					addToValueStack("CUSTOM_DOMAIN",zcserviceSetting.getServiceBrandingEntity().getSubdomain().substring(0,zcserviceSetting.getServiceBrandingEntity().getSubdomain().indexOf("-ide")) + (zcservice.isZohoService() ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl")));
					addToValueStack("DOMAIN",zcserviceSetting.getServiceBrandingEntity().getCustomDomain());
					return "customDomain";
				}
				// With no IDE custom domain only the default host is pushed, so the view shows an
				// empty custom-domain form.
				addToValueStack("CUSTOM_DOMAIN",zcserviceSetting.getServiceBrandingEntity().getSubdomain().substring(0,zcserviceSetting.getServiceBrandingEntity().getSubdomain().indexOf("-ide")) + (zcservice.isZohoService() ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl")));
				return "customDomain";
			}
			else if("contactInfo".equals(type))
			{
				if(appBranding != null && appBranding.getEmailId()!=null)
				{
					addToValueStack("EMAIL_ID",appBranding.getEmailId());
				}
				return "contactInfo";
			}
			else if("portalcustomdomain".equals(type))
			{
				if(appBranding != null && appBranding.getCustomerPortalDomain()!=null)
				{
					addToValueStack("CUSTOM_PORTAL_DOMAIN",appBranding.getCustomerPortalDomain());
				}
				return "portalcustomdomain";
			}
			else if("basic".equals(type))
			{
				// This branch reads branding without a null check, so a service with no branding
				// record ends in "error".
				String termsUrl = appBranding.getTermsUrl();
				String policyUrl = appBranding.getPolicyUrl();
				addToValueStack("TERMSURL",termsUrl != null ? termsUrl: "");
				addToValueStack("POLICYURL",policyUrl != null ? policyUrl: "");
				// The service name is cut before its last " IDE", so "Orders IDE" becomes
				// "Orders". A 50-character name without " IDE" gets "..." appended.
				addToValueStack("SERVICENAME",appName.lastIndexOf(" IDE") ==-1 && appName.length() == 50 ? appName.substring(0 ,50)+"..." : appName.substring(0 ,appName.lastIndexOf(" IDE")));
				return "basic";
			}
		}
		catch (Exception e2) 
		{
			logger.log(Level.SEVERE,"[ZCP] SHOW BRANDING - ERROR ::" + e2.getMessage(), e2);
			templateType = "error";
		}
		return templateType;
	}

	/**
	 * This method is used to update the branding of the service like logo or domain name
	 */
	@SuppressWarnings("unchecked")
	public void saveBranding() {
		// Saves one kind of branding chosen by brandingType. Logo uploads write nothing to the
		// response; the other kinds write "Saved", a domain message or "error". Every successful
		// change bumps the matching package component's modified time so that it is picked up by
		// the next version.
		PrintWriter pw = null;
		try {
			pw = response.getWriter();
			String type = request.getParameter("brandingType");
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId();
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
			if ("logo".equals(type)) {
				if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
					// Only files from the appLogo and favIcon form fields are stored; files from
					// any other field are ignored.
					ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
					ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(getSharedBy());
					String appLogoUploadedFileName = null;
					String faveIconUploadedFileName = null;

					for (int i = 0; i < filesList.size(); i++) {
						File myFile = filesList.get(i).getUploadedFile();
						String fieldName = filesList.get(i).getFieldName();
						if (myFile != null) {
							String fileName = myFile.getName();
							if ("appLogo".equals(fieldName)) {
								appLogoUploadedFileName = bean.UploadFileToStore(getSharedByDisp(), myFile, fileName);
							} else if ("favIcon".equals(fieldName)) {
								faveIconUploadedFileName = bean.UploadFileToStore(getSharedByDisp(), myFile, fileName);
							}
						}
					}
					// If neither file was uploaded, nothing is saved and no modified time changes.
					if (appLogoUploadedFileName == null && faveIconUploadedFileName == null) {
						return;
					}
					
					// A null argument is passed for whichever of logo and favicon was not
					// uploaded.
					GeneralSettingsUtil.updateGeneralSettings(zcservice.getServiceId(), appLogoUploadedFileName, faveIconUploadedFileName, null);
					AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.LOGO.getIntValue(), zcservice.getServiceId(), Boolean.TRUE);
				}
				return;
			} else if ("customDomain".equals(type) || "portalcustomdomain".equals(type)) {
				// Lower-cased before both checks, so "Shop.Example.com" and "shop.example.com" are
				// treated as the same domain; a missing domainName parameter throws here.
				String customDomain = request.getParameter("domainName").toLowerCase();
				// Domains under the platform's own live suffix are refused with a fixed message
				// before the availability check.
				if(StringUtils.isNotEmpty(customDomain) && customDomain.endsWith(BusinessUtil.getRebrandValForKey("platformliveurl"))) {
					pw.write("Oops, you're late. We've already bought this domain. Please try with a domain you own.");
					return;
				}
				// An empty domain is treated like an unavailable one: the else branch writes the
				// already-registered message.
				if (StringUtils.isNotEmpty(customDomain) && ClientPortalUtil.isDomainAvailable(customDomain)) {
					UpdateQuery updateAppBranding = new UpdateQueryImpl("Service_Branding");
					Criteria criteria = new Criteria(new Column("Service_Branding", "SERVICE_ID"), zcservice.getServiceId(), 0);
					updateAppBranding.setCriteria(criteria);
					// The same update path stores either the service's custom domain or its
					// customer portal domain, depending on the branding type.
					updateAppBranding.setUpdateColumn("customDomain".equals(type)?"CUSTOM_DOMAIN":"CUSTOMER_PORTAL_DOMAIN", customDomain);
					ServiceCreatorUtils.addTrackingDetails(false, false, updateAppBranding);
					ZohoCreatorUtil.getPersistence().update(updateAppBranding);
					pw.write("Saved");
					// Saving a domain always generates a new verification code, so a code issued
					// for an earlier domain no longer matches.
					ApplicationProperties.addOrUpdateAppProperty(null, appId, 605, DomainVerificationUtil.getDomainVerificationCode(7));
					AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.CUSTOMDOMAIN.getIntValue(), zcservice.getServiceId(), Boolean.TRUE);
				} else {
					pw.write("This domain has already been registered with us. Please try with another domain.");
				}
				return;
			} else if ("contactInfo".equals(type)) {
				// The email is stored exactly as sent; no format check happens in this method.
				String emailId = request.getParameter("emailId");
				UpdateQuery updateAppBranding = new UpdateQueryImpl("Service_Branding");
				Criteria criteria = new Criteria(new Column("Service_Branding", "SERVICE_ID"), zcservice.getServiceId(), 0);
				updateAppBranding.setCriteria(criteria);
				updateAppBranding.setUpdateColumn("EMAIL_ID", emailId);
				ServiceCreatorUtils.addTrackingDetails(false, false, updateAppBranding);
				ZohoCreatorUtil.getPersistence().update(updateAppBranding);
				AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.CONTACTINFO.getIntValue(), zcservice.getServiceId(), Boolean.TRUE);
				pw.write("Saved");
				return;
			} else if ("basic".equals(type)) {
				Map<String, Object> basicMap = new HashMap<>();
				// Reads the injected appLinkName field, not getAppLinkName(), so the map gets
				// whatever the setter received.
				basicMap.put("appLinkName", appLinkName);
				if (request.getParameter("serviceName") != null) {
					basicMap.put("serviceName", request.getParameter("serviceName"));
				}
				if((StringUtils.isNotEmpty(request.getParameter("policyUrl")) && !isHttpUrl(request.getParameter("policyUrl"))) || 
						(StringUtils.isNotEmpty(request.getParameter("termsUrl")) && !isHttpUrl(request.getParameter("termsUrl"))))
				{
					pw.write("error");
					return;
				}
				// An empty or missing URL is stored as null, which clears any previous value.
				if (StringUtils.isNotEmpty(request.getParameter("termsUrl"))) {
					basicMap.put("termsUrl", request.getParameter("termsUrl"));
				}else{
					basicMap.put("termsUrl", null);
				}
				if (StringUtils.isNotEmpty(request.getParameter("policyUrl"))) {
					basicMap.put("policyUrl", request.getParameter("policyUrl"));
				}else{
					basicMap.put("policyUrl", null);
				}
				ServiceCreatorUtils.updateBasicSettings(basicMap);
				pw.write("Saved");
				return;
			} else {
				pw.write("error");
				return;
			}
		} catch (Exception dae) {
			logger.log(Level.SEVERE, "[ZCP] SAVE BRANDING - ERROR :: "+dae.getMessage(), dae);
			pw.write("error");
		}
	}
	
	
	private static boolean isHttpUrl(String url) {
		return url.startsWith("https://") || url.startsWith("http://");
	}

	/**
	 * Streams a service's logo or favicon selected by the type parameter for the given appId. When
	 * the app has no sandbox app id, access is checked first: anonymous callers must arrive on the
	 * service's custom domain, and logged-in callers must belong to the sharedBy developer space.
	 * Denied requests are forwarded to the service error page.
	 */
	public void showLogo() {

		try {

			String type = request.getParameter("type");
			Long appId = Long.parseLong(request.getParameter("appId"));
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
			ZCServiceSettings zcserviceSetting=zcservice.getZCServiceSettings();
			// The access check below runs only when getSandboxAppId returns null for this app;
			// otherwise the file is served without it.
			Long sanboxAppId = SandboxUtil.getSandboxAppId(appId);
			if (sanboxAppId == null) 
			{
				boolean accessDenied = false;
				if(CreatorIAMUtil.getCurrentUser() == null) {
					if(!request.getServerName().equals(zcserviceSetting.getServiceBrandingEntity().getCustomDomain())) {
						accessDenied = true;
					}
				} else {
					// A logged-in user passes only if the zuid resolved from their platform
					// developer screen name equals the sharedBy space id.
					if(!String.valueOf(AppCreatorUtil.getZuidFromScreenName(ServiceCreatorUtils.getPlatformDeveloperScreenName(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid())))).equals(getSharedBy())) {
						accessDenied = true;
					}
				}
				if(accessDenied)
				{
					// The error page receives the service's contact email and an accessDenied flag
					// as request attributes before the forward.
					request.setAttribute("contactEmailId", zcserviceSetting.getServiceBrandingEntity().getEmailId());
					request.setAttribute("accessDenied", true);
					ServletContext context = request.getSession().getServletContext();
					RequestDispatcher disp = context.getRequestDispatcher("/service/jsp/serviceError.jsp");
					disp.forward(request, response);
					return;
				}
			}
			// Stays empty when no branding exists or the type is neither appLogo nor favIcon, and
			// the document store is then asked for just "/".
			String filePath = "";
			if(zcserviceSetting.getServiceBrandingEntity() != null){
				if(zcserviceSetting.getServiceBrandingEntity().getLogo()!=null && "appLogo".equals(type)) {
					filePath = zcserviceSetting.getServiceBrandingEntity().getLogo();
				}
				if(zcserviceSetting.getServiceBrandingEntity().getFavicon() != null && "favIcon".equals(type)) {
					filePath = zcserviceSetting.getServiceBrandingEntity().getFavicon(); 
				}
			}
			byte[] bytes = null;
			bytes = AppCreatorUtil.getDocumentContent(getSharedBy(), getSharedByDisp(), "/" + filePath, false);
			if (bytes != null) {
				response.setContentLength(bytes.length);
				response.setContentType("application/octect");
				// Example: stored path "123_my logo.png" gives "my logo.png", and each run of
				// characters outside letters, digits, underscore and dot becomes one underscore,
				// giving "my_logo.png".
				String fName = filePath.substring(filePath.indexOf("_") + 1);
				String pattern = "[^a-zA-Z0-9_.]{1,}";
				fName=fName.replaceAll(pattern, "_");
			    // One day is 60 * 60 * 24 = 86400 seconds. Cache-Control gets max-age=86400, and
			    // Expires is set to now plus 86,400,000 ms.
			    final long CACHE_DURATION_IN_SECOND = 60 * 60 * 24;
		        long now = System.currentTimeMillis();
				response.setHeader("Content-disposition", "attachment;filename=" + fName);
				response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
				response.setHeader("Pragma", "public"); 
				response.setHeader("Cache-Control", "public,max-age=" + (CACHE_DURATION_IN_SECOND));
			    response.setDateHeader("Expires", now + (CACHE_DURATION_IN_SECOND*1000)); 
				OutputStream outi = response.getOutputStream();
				outi.write(bytes);
				outi.close();
			}

		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SHOW LOGO - ERROR :: "+e.getMessage(), e);
		}

	}

	/**
	 * This method is used to verify the custom domain
	 */
	public void verifyServiceDomain() throws IOException
	{
		// Checks the service's custom domain against its stored verification code and writes
		// "true", "false" or "error".
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		try
		{
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId();
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
			Service_Branding serviceBranding = zcservice.getZCServiceSettings().getServiceBrandingEntity();
			String domainName=serviceBranding.getCustomDomain();
			String verificationCode = ApplicationProperties.getAppProperty(null, appId, 605);
			// When the domainAutoVerified rebrand flag is true, the ownership check is skipped
			// entirely.
			boolean isVerifiedSuccessfully=Boolean.parseBoolean(BusinessUtil.getRebrandValForKey("domainAutoVerified")) || DomainVerificationUtil.verifyDomainOwnership(domainName, verificationCode);
			if(isVerifiedSuccessfully)
			{
				Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
				// A successful check rotates the code, so the same code cannot verify the domain
				// again.
				ApplicationProperties.addOrUpdateAppProperty(null, appId, 605, DomainVerificationUtil.getDomainVerificationCode(7));
				// Marks this account's row for the domain as verified in the public database.
				UpdateQuery updateQuery = new UpdateQueryImpl("ZCCustomDomain_Urls");
				updateQuery.setCriteria(ZCCriteria.get(new Column("ZCCustomDomain_Urls","ZC_ACCOUNT_ID"),zcaidSurrogateKey, 0)
						.and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), domainName, 0)));
				updateQuery.setUpdateColumn("IS_VERIFIED", true);
				PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(updateQuery);
				DataObject portalObj = ClientPortalUtil.getCustomerPortalDobj(getAppLinkName(), null);
				Row row = portalObj.getRow("Customer_Portals");
				// The customer portal's IAM portal id is the scope that gets the domain as a
				// trusted domain.
				Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
				CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), domainName);
				// Cached lookups keyed by the domain and by the space's creator user id are
				// invalidated so that later requests see the verified state.
				PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForCustomDomain(domainName);
				Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
				PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(spaceIdCreatorUserId);
				// A mail to the platform team requests SSL for the newly verified domain, naming
				// the domain and the developer space.
				String msg = "A new service custom domain SSL request raised. \n\nCustom Domain = " + domainName + "\nDeveloperSpace = " + getSharedBy();
				SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, ServiceConstants.ZCP_TEAM_EMAILID, "Platform Service Domain SSL request", msg, null, null, null, "SSL request", null, "", "", false);
			}
			out.print(isVerifiedSuccessfully);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[ZCP] VERIFY SERVICE CUSTOM DOMAIN - ERROR :: ",e);
			out.print("error");
		}
	}


	/**
	 * Lists the email templates that apply to the service. Each entry is an array of pretty name,
	 * description and value.
	 */
	public String showEmailNotification() {
		try {
			boolean isPortal = Boolean.parseBoolean(request.getParameter("isPortal"));
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId();
			ZCService zcService = MetaManagerBeanImpl.getInstance().getService(appId);
			// The isPortal flag only matters for isZohoService services; for any other service it
			// is forced to false before the list is chosen.
			if(!zcService.isZohoService()){
				isPortal = false;
			}
			List<String[]> emailTemplates = new ArrayList<>();
			for (ServiceConstants.EmailTemplateType emiTemplate : ServiceConstants.EmailTemplateType.getEmailTemplateList(zcService.isZohoService(),isPortal)) {
				String[] emailTemplateDetail = new String[3];
				emailTemplateDetail[0] = emiTemplate.getPrettyName();
				emailTemplateDetail[1] = emiTemplate.getDescription();
				emailTemplateDetail[2] = emiTemplate.getStringValue();
				emailTemplates.add(emailTemplateDetail);
			}

			addToValueStack("EMAIL_TEMPLATES", emailTemplates);
			return "success";
		} catch ( Exception ex) {
			logger.log(Level.SEVERE, "[ZCP] SHOW EMAIL NOTIFICATION - ERROR :: "+ex.getMessage(), ex);
			return "error";
		}
	}

	/**
	 * Loads one email template for editing. It reads the injected appLinkName field directly and
	 * returns "error" on any failure.
	 */
	public String editEmailNotifications() {
		try {
			String templateType = request.getParameter("templateType");
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
			ServiceConstants.EmailTemplateType emailTemplateType = ServiceConstants.EmailTemplateType.fromValue(templateType);
			addToValueStack("EMAIL_TEMPLATE", new EmailTemplate(emailTemplateType, MetaManagerBeanImpl.getInstance().getService(appId), getSharedBy()));
			return "success";
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] EDIT EMAIL NOTIFICATIONS - ERROR :: "+e.getMessage(), e);
		}
		return "error";
	}

	/**
	 * Saves a template's subject and message and writes "success" or "error". A null id from the
	 * save, or any exception, falls through to the single "error" write at the end.
	 */
	public void updateEmailNotifications() {
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId();
			ZCService zCService = MetaManagerBeanImpl.getInstance().getService(appId);
			ServiceConstants.EmailTemplateType emailTemplateType = ServiceConstants.EmailTemplateType.fromValue(getParam("templateType"));
			// isZohoService services cannot customise the reset-password template; the attempt is
			// reported as a general error.
			if(zCService.isZohoService() && emailTemplateType == ServiceConstants.EmailTemplateType.RESET_PASSWORD){
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.GENERAL_ERROR);
			}
			EmailTemplate emailTemplate = new EmailTemplate(emailTemplateType, zCService, getSharedBy());
			emailTemplate.setSubject(getParam("subject"));
			emailTemplate.setMessage(getParam("message"));
			Long serviceTemplateId = ServiceCreatorUtils.updateEmailNotifications(emailTemplate, getSharedBy());
			// Only a saved template id bumps the EMAILTEMPLATE modified time, so an unsaved
			// template does not mark the package changed.
			if (serviceTemplateId != null) {
				AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.EMAILTEMPLATE.getIntValue(), serviceTemplateId, Boolean.TRUE);
				out.print("success");
				return;
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] UPDATE EMAIL NOTIFICATIONS - ERROR :: "+e.getMessage(), e);
		}
		out.print("error");
	}
	
	/**
	 * Lists the profiles of one type for the permissions page. Type 1 (user profiles) is the
	 * default; type=customers selects type 2 and also switches the result to
	 * customerportalpermission.
	 */
	public String showPermissions() {
		try {
			String appLinkName = getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCAppResource zcresource =  zcapp.getResource();
			// hasCompnents is set to true exactly when the app has no forms, views, reports, HTML
			// pages or pages; the profile list is built only in the opposite case.
			if (zcapp.getFormEntitiesList().isEmpty() && zcapp.getViewsAndReportsPageComps().isEmpty() && zcapp.getHtmlPageEntitiesList().isEmpty() && zcapp.getZCPageEntitiesList().isEmpty()){
				addToValueStack("hasCompnents", true);
			}else {
				Integer type = 1;
				if(request.getParameter("type") != null && "customers".equals(request.getParameter("type"))) {
					type = 2;
				}
				List<Map<String, String>> profileList = new ArrayList<>();
				Iterator<Profiles> profiles = zcresource.getProfileEntities();
				boolean hasPublicProfile = false;
				while(profiles.hasNext()) {
					Map < String, String > profileMap = new HashMap<>();
					Profiles profile = profiles.next();
					// Profiles of other types are skipped, so the list holds only the requested
					// type.
					if(!profile.getType().equals(type)){
						continue;
					}
					if(profile.getType().equals(3)) {
						hasPublicProfile = true;
					}
					// A profile counts as predefined only by its name being in the predefined set.
					Boolean isPredefined = ProfileConstants.preDefinedProfiles.contains(profile.getName());
					profileMap.put("name", profile.getName());
					// Type 1 is labelled "Users", 2 "Customer Portal", and anything else "Public".
					profileMap.put("type", profile.getType().equals(1) ? "Users": (profile.getType().equals(2) ? "Customer Portal" : "Public"));
					profileMap.put("profileId", profile.getProfileId().toString());
					// Descriptions are stored as bytes and decoded here with UTF support.
					profileMap.put("description", AppScriptUtil.byteToStringUTFSupport(profile.getDescription()));
					profileMap.put("isPredefined", isPredefined.toString());
					profileList.add(profileMap);
				}
				addToValueStack("HASPUBLICPROFILE", hasPublicProfile);
				addToValueStack("PROFILES", profileList);
				addToValueStack("PROFILETYPE", type);
				addToValueStack("hasCompnents", false);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,"[ZCP] SHOW PERMISSIONS - ERROR :: " + e.getMessage(), e);
			return "error";
		}
		// The result is chosen after the try, so an exception returns "error" before either result
		// name is reached.
		if(request.getParameter("type") != null && "customers".equals(request.getParameter("type"))) {
			addToValueStack("ISCUSTOMERPORTAL", true);
			return "customerportalpermission";
		}
		addToValueStack("ISCUSTOMERPORTAL", false);
		return "success";
	}

	/**
	 * Adds a custom profile and writes its new id, "exists" or "error". profileType "users" maps
	 * to type 1; any other value, including a missing one, maps to type 2.
	 */
	public void addProfile() throws IOException {
		String appLinkName=getAppLinkName();
		String profileName=request.getParameter("profileName");
		String description=request.getParameter("description");
		String type=request.getParameter("profileType");
		PrintWriter out = null;
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		out=response.getWriter();
		try {
			// 1 = user profile, 2 = customer profile
			int profileType="users".equals(type)?1:2;
			// Names are checked case-insensitively against the profiles of the same type only, so
			// "Sales" as a user profile does not block "sales" as a customer profile.
			ZCApplication application=MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			Long appId=application.getApplicationId();
			ZCAppResource zcresource=application.getResource();
			List<Profiles> existingProfiles=profileType==1?zcresource.getUserProfileEntitiesList():zcresource.getCustomerProfileEntitiesList();
			if(existingProfiles.stream().anyMatch(profile->profile.getName().equalsIgnoreCase(profileName))) {
				out.print("exists");
				return;
			}
			Long loginUserId=ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			// The value is System.currentTimeMillis(), so both datetime columns get milliseconds.
			Long currentTimeSec=System.currentTimeMillis();
			Row row=new Row("Profiles");
			row.set("APPLICATION_ID",appId);
			row.set("NAME",profileName);
			row.set("DESCRIPTION",description);
			row.set("TYPE",profileType);
			// New profiles start with the CUSTOM_PROFILE permission bits stored as a hex string.
			row.set("PERMISSIONS", Integer.toHexString(ProfileConstants.CUSTOM_PROFILE));
			row.set("CREATED_BY",loginUserId);
			row.set("MODIFIED_BY",loginUserId);
			row.set("CREATED_DATETIME",currentTimeSec);
			row.set("MODIFIED_DATETIME",currentTimeSec);
			DataObject dobj = DataAccess.constructDataObject();
			dobj.addRow(row);
			ZohoCreatorUtil.getPersistence().add(dobj);
			// The id used for the modified-time entry and the response is read from the row after
			// the add call.
			AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, (Long)row.get("PROFILE_ID"),PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			out.print(row.get("PROFILE_ID"));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] ADD PROFILE - ERROR :: "+e.getMessage(), e);
			out.write("error");
		}
	}
	
	/**
	 * Builds the permission editor for one profile. Three JSON objects keyed by component id are
	 * filled: forms with create, import, export, viewall and modifyall; views and reports with
	 * view, edit and delete; pages with a single "access". Lists of the app's modules and
	 * per-report custom actions and functions are pushed as well.
	 */
	@SuppressWarnings("unchecked")
	public String editProfilePermissions() {
		try {
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			ZCApplication app=mmb.getApplication(getAppLinkName());
			List<Form> forms=app.getFormEntitiesList();
			Long profileId=Long.parseLong(request.getParameter("profileId"));
			ZCAppResource res = app.getResource();
			ZCPermission profile=res.getProfilePermissions(profileId);
			Iterator<Profile_Components> comps=profile.getProfileComponentEntities();
			JSONObject formPerm = new JSONObject();
			JSONObject reportPerm = new JSONObject();
			JSONObject pagePerm = new JSONObject();
			while(comps.hasNext()) {
				Profile_Components comp=comps.next();
				JSONArray permissionArray = new JSONArray();
				// Each profile component is classified by the app's component details, and only
				// the flags set in the profile are added to its array.
				if(app.getAppComponentsDetails().isForm(comp.getPageComponentId())) {
					if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.ADD_RECORD)) {
						permissionArray.put("create");
					}
					if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.IMPORT_RECORDS)){
						permissionArray.put("import");
					}
					if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.EXPORT_RECORDS)) {
						permissionArray.put("export");
					}
					if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.VIEW_ALL_RECORD)) {
						permissionArray.put("viewall");
					}
					if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.MODIFY_ALL_RECORD)) {
						permissionArray.put("modifyall");
					}
					formPerm.put(String.valueOf(comp.getPageComponentId()),permissionArray);
				}else if(app.getAppComponentsDetails().isView(comp.getPageComponentId()) || app.getAppComponentsDetails().isReport(comp.getPageComponentId())) {
					// Views and reports are added only while the profile has a component row for
					// them.
					if(profile.isProfileComponentExist(comp.getPageComponentId())) {
						if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.ACCESS_RECORD)) {
							permissionArray.put("view");
						}
						if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.EDIT_RECORD)) {
							permissionArray.put("edit");
						}
						if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.DELETE_RECORD)) {
							permissionArray.put("delete");
						}
						reportPerm.put(String.valueOf(comp.getPageComponentId()),permissionArray);
					}
				}else if(app.getAppComponentsDetails().isHtmlPage(comp.getPageComponentId())|| app.getAppComponentsDetails().isNewHtmlView(comp.getPageComponentId()) || app.getAppComponentsDetails().isNewPage(comp.getPageComponentId())) { 
					// HTML pages, new HTML views and new pages carry no finer permission, so the
					// mere presence of a component row means "access".
					pagePerm.put(String.valueOf(comp.getPageComponentId()),new JSONArray().put("access"));
				}
			}
			addToValueStack("formPermissions",formPerm);
			addToValueStack("reportPermissions",reportPerm);
			addToValueStack("pagePermissions",pagePerm);
			addToValueStack("MODULES",forms);
			addToValueStack("viewAndReports",app.getViewsAndReportsPageComps());
			addToValueStack("MODULES_HTML",app.getHtmlPageEntitiesList());
			addToValueStack("MODULES_ZCPAGE",app.getZCPageEntitiesList());
			// Only forms whose view-and-report collection is non-null are put into the map.
			Map<Long, Collection<Page_Component>> formIdVsReports = new HashMap<>();
			for(Form form : forms) {
				Collection<Page_Component> viewAndReports = app.getViewsAndReports(form.getFormId());
				if(viewAndReports != null){
					formIdVsReports.put(form.getFormId(),viewAndReports);
				}
			}
			addToValueStack("formIdVsReports",formIdVsReports);
			addToValueStack("reportsIdVsCustomAction", ServiceCreatorUtils.getCustomActionsPermissions(appLinkName, profileId));
			addToValueStack("functionList",ServiceCreatorUtils.getFunctionPermissions(appLinkName,profileId));
			return SUCCESS;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] EDIT PROFILE PERMISSIONS - ERROR :: "+e.getMessage(), e);
			return ERROR;
		}
	}
	
	/**
	 * Replaces a profile's permissions from the permissionJson parameter. It has three parts:
	 * component permissions, custom action permissions and function permissions. For each part,
	 * the existing rows of the listed ids are deleted, and all new rows are then added in one add
	 * call.
	 */
	public void updateProfilePermissions() {
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out=response.getWriter();
			ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long profileId=Long.parseLong(request.getParameter("profileId"));
			JSONObject permissionObj = new JSONObject(request.getParameter("permissionJson"));
			JSONObject formReportPagePermissionJson=permissionObj.getJSONObject("formReportPagePermissions");
			// JSON keys are component ids as strings; a non-numeric key throws and the response is
			// "error".
			Iterator<?> compIdkeys=formReportPagePermissionJson.keys();
			List<Long> compIds=new ArrayList<Long>();
			while(compIdkeys.hasNext()) {
				compIds.add(Long.parseLong((String)compIdkeys.next()));
			}
			DataObject dobj = DataAccess.constructDataObject();
			for(Long compId : compIds) {
				String key = String.valueOf(compId);
				JSONArray permArr = formReportPagePermissionJson.getJSONArray(key); 
				// The permission string is hex. For forms, ALL_FIELDS_VISIBILITY is OR-ed in after
				// parsing it as base 16.
				String permission = ServiceCreatorUtils.getPermissions(permArr);
				if(app.getAppComponentsDetails().isForm(compId)) {
					// forms always keep all fields visible
					permission = Integer.toHexString(Integer.parseInt(permission, 16) | ProfileConstants.ALL_FIELDS_VISIBILITY);
				}
				// A permission of "0" adds no row, so that component loses its entry once the
				// delete below removes the old one.
				if(!permission.equals("0")){
					Row componentRow = new Row("Profile_Components");
					componentRow.set("PROFILE_ID", profileId);
					componentRow.set("PAGE_COMPONENT_ID", compId);
					componentRow.set("PERMISSIONS", permission);
					dobj.addRow(componentRow);
				}
			}
			// existing rows of the given components are replaced by the new ones
			Criteria criteria = new Criteria(new Column("Profile_Components","PROFILE_ID"),profileId,0);
			// Deletes only the rows for this profile and the component ids present in the request;
			// components not listed keep their current rows.
			criteria = criteria.and(new Criteria(new Column("Profile_Components","PAGE_COMPONENT_ID"),compIds.toArray(),8));
			ZohoCreatorUtil.getPersistence().delete(criteria);
			
			JSONObject customActionPermJson=permissionObj.getJSONObject("CustomActionPermissions");
			Iterator<?> customActionFunctionIdkeys=customActionPermJson.keys();
			List<Long> functionIds=new ArrayList<Long>();
			while(customActionFunctionIdkeys.hasNext()) {
				functionIds.add(Long.parseLong((String)customActionFunctionIdkeys.next()));
			}
			// Custom action rows are cleared for the listed function ids before new ones are
			// built.
			Criteria customActionCriteria = new Criteria(new Column("Profile_Action","PROFILE_ID"),profileId,0).and(new Criteria(new Column("Profile_Action","FUNCTION_ID"),functionIds.toArray(),8));
			ZohoCreatorUtil.getPersistence().delete(customActionCriteria);
			for(Long functionId : functionIds) {
				JSONArray permArr = customActionPermJson.getJSONArray(String.valueOf(functionId));
				// Stored as the string "1" when the first array entry is "access" and "0"
				// otherwise, including for an empty array. Function permissions below use the same
				// rule but store an int.
				String permission = permArr.length() == 0 ? "0" : (permArr.get(0).toString().equals("access")) ? "1" : "0";
				Row row = new Row("Profile_Action");
				row.set("PROFILE_ID", profileId);
				row.set("FUNCTION_ID", functionId);
				row.set("PERMISSIONS", permission);
				dobj.addRow(row);
			}
			JSONObject functionPermJson=permissionObj.getJSONObject("FunctionPermissions");
			Iterator<?> functionIdkeys=functionPermJson.keys();
			List<Long> fIds=new ArrayList<Long>();
			while(functionIdkeys.hasNext()) {
				fIds.add(Long.parseLong((String)functionIdkeys.next()));
			}
			Criteria functionPermCriteria = new Criteria(new Column("Profile_Function","PROFILE_ID"),profileId,0).and(new Criteria(new Column("Profile_Function","FUNCTION_ID"),fIds.toArray(),8));
			ZohoCreatorUtil.getPersistence().delete(functionPermCriteria);
			for(Long functionId : fIds) {
				JSONArray permArr = functionPermJson.getJSONArray(String.valueOf(functionId));
				int permission = permArr.length() == 0 ? 0 : (permArr.get(0).toString().equals("access")) ? 1 : 0;
				Row row = new Row("Profile_Function");
				row.set("PROFILE_ID", profileId);
				row.set("FUNCTION_ID", functionId);
				row.set("PERMISSIONS", permission);
				dobj.addRow(row);
			}
			// All new component, action and function rows go in with this single add, after the
			// three deletes above.
			ZohoCreatorUtil.getPersistence().add(dobj);
			AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, profileId,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
			out.print(SUCCESS);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] UPDATE PROFILE PERMISSIONS - ERROR :: "+e.getMessage(), e);
			out.print("error");
		}
	}
	
	/**
	 * Loads the preferences page: plans, user profiles, default profile, self registration and,
	 * when set, the default plan id as a string.
	 */
	public String showPreferences() {
		try {
			ZCApplication zcapp= MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
        	ZCAppResource zcresource = zcapp.getResource();
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
			addToValueStack("PLANS", IteratorUtils.toList(zcservicePlan.getServicePlans()));
			addToValueStack("PROFILES", zcresource.getUserProfileEntitiesList());
			addToValueStack("defaultProfileId", zcserviceSetting.getAppSettingEntity().getDefaultProfileId());
			addToValueStack("selfRegistration", zcserviceSetting.getAppSettingEntity().getSelfRegistration());
			addToValueStack("isZohoService", zcservice.isZohoService());
			if(zcserviceSetting.getAppSettingEntity().getDefaultPlanId() != null) {
				addToValueStack("defaultPlanId", zcserviceSetting.getAppSettingEntity().getDefaultPlanId().toString());
			}
			return SUCCESS;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SHOW PREFERENCES - ERROR",e);
			return ERROR;
		}
	}

	/**
	 * Saves preferences from whichever of pageVisibility, defaultProfile, defaultPlan and
	 * enableSelfRegistration are present. Absent parameters are left out of the map passed to
	 * updatePrefernce.
	 */
	public void updatePreferences() {
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out=response.getWriter();
			String appLinkName = getAppLinkName();
			Map<String, Object> preferenceMap = new HashMap<>();
			preferenceMap.put("appLinkName", appLinkName);
			if(request.getParameter("pageVisibility") != null) {
				preferenceMap.put("pageVisibility", request.getParameter("pageVisibility"));
			}
			if(request.getParameter("defaultProfile") != null) {
				preferenceMap.put("defaultProfile", request.getParameter("defaultProfile"));
			}
			if(request.getParameter("defaultPlan") != null) {
				preferenceMap.put("defaultPlan", request.getParameter("defaultPlan"));
			}
			if(request.getParameter("enableSelfRegistration") != null) {
				preferenceMap.put("enableSelfRegistration", request.getParameter("enableSelfRegistration"));
			}
			ServiceCreatorUtils.updatePrefernce(preferenceMap);
			out.print(SUCCESS);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] UPDATE PREFERENCES - ERROR :: "+e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * Loads the layout page. If the service has no Service_Live row yet, one is created under the
	 * production app's name; otherwise the stored live name is shown. Always returns SUCCESS.
	 */
	public String layoutSetting() {
		try {
			ZCApplication zcapp= MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			Long productionAppId = SandboxUtil.getProductionAppId(zcapp.getApplicationId());
			ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
			Service_Live serviceLive = zcservice.getZCServiceLive().getServiceLiveEntity();
			String appName=productionApp.getApplicationName();
			// Creating the row here means later status and detail updates always have a
			// Service_Live record to change.
			if(serviceLive == null) {
				CustomLayoutUtil.addServiceLive(zcservice.getServiceId(), appName, 1, true, null, null);
			}else {
				appName = serviceLive.getLiveAppName();
			}
			addToValueStack("SERVICELIVEAPPNAME",appName);
			addToValueStack("STATICINDEXURL", ApplicationProperties.getAppProperty(null,zcapp.getApplicationId(),1610));
		}catch(Exception e) {
			logger.log(Level.SEVERE, "[ZCP] LAYOUT SETTING - ERROR :: "+e.getMessage(), e);
		}
		return SUCCESS;
	}
	
	/**
	 * Turns the service live state on or off and writes nothing on success. Only the literal
	 * "active" counts as on, and a missing status parameter throws. The link name comes from the
	 * injected field.
	 */
	public void changeServiceLiveStatus() {
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out=response.getWriter();
			ZCApplication zcapp= MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			boolean status = request.getParameter("status").equals("active") ? true : false;
			CustomLayoutUtil.updateServiceLive(zcservice.getServiceId(), null, null, status, null, null);
			// The entity is read after the update to get the id used for the CUSTOMLAYOUTSETTINGS
			// modified time.
			Service_Live serviceLive = zcservice.getZCServiceLive().getServiceLiveEntity();
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.CUSTOMLAYOUTSETTINGS.getIntValue()),serviceLive.getServiceLiveId(), true);
		}catch(Exception e) {
			logger.log(Level.SEVERE, "[ZCP] CHANGE SERVICE LIVE STATUS - ERROR :: "+e.getMessage(), e);
			out.print("error");
		}
	}
	
	/**
	 * Saves the live app name and static index URL of the custom layout, then bumps the
	 * CUSTOMLAYOUTSETTINGS modified time. The link name comes from the injected field.
	 */
	public void saveCustomLayoutDetails() {
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out=response.getWriter();
			String indexstaticurl=request.getParameter("indexstaticurl");
			ZCApplication zcapp= MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			CustomLayoutUtil.updateServiceLive(zcservice.getServiceId(),request.getParameter("liveAppName"),null,null,zcapp.getApplicationId(),indexstaticurl);
			Service_Live serviceLive = zcservice.getZCServiceLive().getServiceLiveEntity();
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.CUSTOMLAYOUTSETTINGS.getIntValue()),serviceLive.getServiceLiveId(), true);
			out.print(SUCCESS);
		}catch(Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SAVE CUSTOM LAYOUT DETAILS - ERROR :: "+e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * True only for the review status "102"; null and every other value give false.
	 */
	public boolean isBlocked(String reviewStatus) {
		return reviewStatus != null && reviewStatus.equals(String.valueOf(102));
	}

	/**
	 * Schedules an upgrade of a package version to the production app and writes "success",
	 * "error" or a message. It refuses when pricing was never moved to stage or when another
	 * upgrade task exists. For isZohoBookings() services moving to a major version above 1, it
	 * first runs the production-publish config script, which can block the build. It then prepares
	 * the payment plan and patch, marks versions as upgrade-initiated and creates the scheduled
	 * task.
	 */
	public void upgradeProduction()
	{
		PrintWriter out = null;
		try
		{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			Long packageId = Long.parseLong(request.getParameter("packageId"));
			Long productionAppId = Long.parseLong(request.getParameter("clientApplicationId"));
			Long targetVersionId = Long.parseLong(request.getParameter("versionId"));
			String sharedBy = this.getSharedBy();

			StringBuilder waitingVersionsString = new StringBuilder("");
			ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", sharedBy);
			ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);

			//Upgrade pricing configuration from setup before upgrading to production
			if(zcpackage.getFirstMinorVersion() == null){
				// Without a first minor version the upgrade is refused with a message.
				out.print("Upgrade pricing to stage in order to upgrade this version");
				return;
			}

			SelectQuery scheduleQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
			scheduleQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
			scheduleQuery.addSelectColumn(new Column("Scheduler_Task_Input", "TASK_NAME"));
			// The task name is unique per production app, so the presence of any such task means
			// an upgrade is already scheduled or running.
			Criteria scheduleCriteria = ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), "UpgradeToProduction_" + productionAppId, 0);
			scheduleQuery.setCriteria(scheduleCriteria);

			DataObject scheduleDobj = ZohoCreatorUtil.getPersistence(sharedBy).get(scheduleQuery);
			Iterator<Row> scheduleRows = scheduleDobj.getRows("Scheduler_Task_Input");
			if (scheduleRows.hasNext()) {
				Long duplicateScheduleId = (Long) scheduleRows.next().get("SCHEDULE_ID");
				logger.log(Level.SEVERE, "[ZCP][INFO] UPGRADE PRODUCTION - Duplicate Schedule entry found for UpgradeToProduction- {0}", duplicateScheduleId.toString());
				out.print("Another version is being upgraded to production. Please try again after the upgrade.");
				return;
			}

			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
			Long adminZuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();	
			logger.log(Level.INFO,"Admin Zuid :: {0} ",new Object[]{adminZuid});

			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Package_Versions targetPackageVersion = zcpackage.getPackageVersionEntity(targetVersionId);

			// Example: version "2.3" gives 2 and runs the config check; "1.9" gives 1 and skips
			// it.
			if (zcservice.isZohoBookings() && Double.valueOf(targetPackageVersion.getVersion()).intValue() > 1) {

				//Fetching application and service of development
				ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
				ZCService ideService = MetaManagerBeanImpl.getInstance().getService(ideApp.getApplicationId());

				// check and keep an execution sequence for build update  
				Service_Handler_Functions publishProductionServiceConfig = ideService.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceConfigType.PRODUCTION_PUBLISH.getIntValue());
				// The config check runs only when the IDE service has a PRODUCTION_PUBLISH config
				// function.
				if (publishProductionServiceConfig != null) {
					ZCUniqueComponents zcUniqueComponents        = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId()) ;
					// The custom layout component's package component id names the zip entry that
					// holds its JSON.
					Long               customLayOutUniqueComponentId = ((Unique_Components) zcUniqueComponents.getUniqueComponentsEntities(PackageConstants.PackageComponentType.CUSTOMLAYOUTSETTINGS.getIntValue()).next()).getUniqueComponentId();
					Long               customLayOutPackageComponentId = zcpackage.getPackageComponentId(customLayOutUniqueComponentId);

					JSONObject emberCustomLayoutIndexJSON = null; 
					long fileReadingTimeStart = System.currentTimeMillis();
					// Both the package file stream and the zip stream are closed by
					// try-with-resources.
					try (InputStream packageFileInputStream = CreatorFileAPI.getInstance(sharedBy).getFile(targetPackageVersion.getFilePath())) {
						try (ZipInputStream zis = new ZipInputStream(packageFileInputStream)) {
							ZipEntry       entry = null;

							while ((entry = zis.getNextEntry()) != null)
							{       
								String name = entry.getName();
								BufferedReader br = new BufferedReader(new InputStreamReader(zis));
								// Example: component id 9876 matches the entry "9876.ds". Its
								// whole text is read line by line, each line followed by a
								// newline, and parsed as JSON.
								if(name.equals(customLayOutPackageComponentId.toString()+ ".ds")) {
									StringBuffer nb = new StringBuffer();
									String ss = null;
									while ((ss = br.readLine()) != null) {
										nb.append(ss);                  
										nb.append("\n");
									}
									emberCustomLayoutIndexJSON = new JSONObject(nb.toString());
									break;
								}
							}
						}
					}
					logger.log(Level.SEVERE, "[ZCP] UPGRADE PRODUCTION TOTAL TIME TAKEN FOR VERSION FILE READ  :: {0}", System.currentTimeMillis() - fileReadingTimeStart);

					// The script runs as the developer's super admin in the IDE service's
					// development context, with the config function as the workflow.
					ZCPHelperScriptInfo zcpHelperScriptInfo = new ZCPHelperScriptInfo();
					zcpHelperScriptInfo.setZcpScriptExecutionType(ZCPScriptConstants.ZCPScriptExecutionType.CONFIG_SCRIPT_EXECUTION);
					zcpHelperScriptInfo.setDevScopeId(Long.parseLong(sharedBy));
					zcpHelperScriptInfo.setActiveScopeId(Long.parseLong(sharedBy));
					zcpHelperScriptInfo.setRequest(this.request);
					zcpHelperScriptInfo.setService(ideService);
					zcpHelperScriptInfo.setActiveApplication(ideApp);
					zcpHelperScriptInfo.setServiceType(ServiceCreatorUtils.ServiceType.DEVELOPMENT);
					zcpHelperScriptInfo.setAdminZUID(Long.parseLong(sharedBy));
					zcpHelperScriptInfo.setSharedByDisp(SpaceUtil.getScreenNameFromZid(sharedBy));
					zcpHelperScriptInfo.setAdminMail(ZCAccountUsers.getInstance().getSuperAdminEmail());
					zcpHelperScriptInfo.setLoginUserDisp(SpaceUtil.getScreenNameFromZid(sharedBy));
					zcpHelperScriptInfo.setLoginUserZUID(ZCAccountUsers.getInstance().getSuperAdminZuid());
					zcpHelperScriptInfo.setLoginMail(ZCAccountUsers.getInstance().getSuperAdminEmail());
					zcpHelperScriptInfo.setWorkflowId(publishProductionServiceConfig.getFunctionId());
					// When no matching zip entry exists, the JSON stays null and this call throws,
					// so the response is "error".
					ZCPServiceHelper zcpServiceHelper = new ZCPProductionPublishConfig.Builder().withZCPScriptInfo(zcpHelperScriptInfo).withVersionNumber(targetPackageVersion.getVersion())
							.withCustomLayoutURL(emberCustomLayoutIndexJSON.getString("staticindexurl")).withSetup(DataModelConstants.ZC_SETUPNAME).build();
					zcpHelperScriptInfo.setZcpServiceHelper(zcpServiceHelper);
					ZCPScriptOutPut zcpScriptOutPut = ZCPScriptProcessor.getInstance(zcpHelperScriptInfo).execute();
					logger.log(Level.SEVERE, "[ZCP][UPGRADE_PRODUCTION_CONFIGURATION] EXECUTION LOGS :: {0}", zcpScriptOutPut.getLogs());

					// Only a successful execution whose processed output equals false blocks the
					// upgrade; the script logs are returned to the caller.
					if (zcpScriptOutPut.getExecutionStatus() && zcpScriptOutPut.getProcessedOutput().equals(false)) {
						out.print("Build update has been blocked.\n Logs :: " + zcpScriptOutPut.getLogs());
						return;
					}
				}
			}

			Service_Plan freePlan = zcservicePlan.getServicePlan("Free_Plan");
			Patch targetVersionPatch = zcpackage.getPatchEntity(targetVersionId, zcservice.getApplicationId());
			Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(adminZuid);
			logger.log(Level.INFO,"AdminZuid :: {0} ",new Object[]{adminZuid});
			String latestVersionInProductionString = ServiceCreatorUtils.getLatestVersionByAppId(this.getSharedBy(), productionAppId);
			Package_Versions latestVersionInProduction =  zcpackage.getPackageVersionEntity(latestVersionInProductionString);
			// Versions created between the one currently in production and the target are
			// collected so they can be marked together with the target.
			Iterator<Package_Versions>waitingVersionsItr = zcpackage.getPackageVersionsBetween(latestVersionInProduction.getCreationDate(), targetPackageVersion.getCreationDate());

			// Outside the dev setup, the payment connection is created if missing, and a Free_Plan
			// without a payment plan id gets one created with price 0.0, which is then stored on
			// the plan.
			if(!"dev".equals(PropertiesUtil.ZCProperties.get("setup")))
			{
				ZCIntegService  zcIntegService      = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOPAYMENT.getServiceLinkName());
				ConnectionInfo  connectionInfo    = new ConnectionInfo();
				connectionInfo.setIntegService(zcIntegService);
				connectionInfo.setLinkName(Connections.SystemService.ZOHOPAYMENT.getConnectionLinkName());
				connectionInfo.setSharedBy(AppCreatorUtil.getZohoSpaceId().toString());
				ConnectionUtil.createIfNotExist(connectionInfo, true);
				if(freePlan != null && freePlan.getPaymentPlanId()==null)
				{
					Long paymentPlanId						= ServicePaymentAPIUtil.createPlan(productionAppId, freePlan.getName(), true, 0, 0.0d);
					UpdateQuery planUQ						= new UpdateQueryImpl("Service_Plan");
					planUQ.setCriteria(ZCCriteria.get(new Column("Service_Plan", "SERVICE_PLAN_ID"), freePlan.getServicePlanId(), 0));
					planUQ.setUpdateColumn("PAYMENT_PLAN_ID",paymentPlanId);
					ZohoCreatorUtil.getPersistence().update(planUQ);
				}
			}

			Long patchId;
			// A new patch is created for the target version when none exists; an existing one is
			// reset to "Pending" so the task can run it again.
			if (targetVersionPatch == null) {
				patchId = PackageUtil.createPatch(userId, productionAppId, null, targetVersionId, (String) null,Long.valueOf(Long.parseLong(this.getSharedBy())));
			}
			else {
				patchId = targetVersionPatch.getPatchId();
				devZCBean.updatePatch(patchId,devZCBean.getSuperAdminZuid() ,"Pending");
			}

			// The target and every waiting version move to PRODUCTION_UPGRADE_INITIATED. Example:
			// target 2.3 with waiting 2.1 and 2.2 gives "2.3,2.1,2.2", in iterator order after the
			// target.
			ServiceCreatorUtils.updateServiceStatus(zcservice.getServiceId(), targetPackageVersion.getVersion(), ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE_INITIATED);
			waitingVersionsString.append(targetPackageVersion.getVersion());
			while(waitingVersionsItr.hasNext()){
				Package_Versions version = waitingVersionsItr.next();
				ServiceCreatorUtils.updateServiceStatus(zcservice.getServiceId(), version.getVersion(), ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE_INITIATED);
				waitingVersionsString.append(",").append(version.getVersion());
			}

			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			// The task is set to run 500 ms after scheduling.
			long execTime = System.currentTimeMillis()+500;
			// varName, varType and varValue are parallel arrays: entry i of each describes one
			// task input, so the three must be kept the same length and order.
			String varName[] = {"DEV_SPACE_ID","PRODUCTION_APP_ID","PACKAGE_ID","VERSION_ID","IP_ADDRESS", "PATCH_ID","WAITING_VERSIONS"};
			String varType[] = {"STRING","LONG","LONG","LONG","STRING", "LONG", "STRING"}; //No I18N
			Object varValue[] = {sharedBy, productionAppId, packageId, targetVersionId, request.getRemoteAddr(), patchId.toString(), waitingVersionsString};
			for (int i = 0 ; i < varName.length ; i++) {
				zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
			}
			zcSystemSchedule.setTxnTimeOut(1800);// 30 mins
			// The task name matches the lookup at the top of this method, which is how a second
			// request detects this schedule.
			zcSystemSchedule.create("UpgradeToProduction_"+productionAppId.toString(), UpgradeToProductionTask.class.getName(), execTime);

			out.print("success");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[ZCP] UPGRADE PRODUCTION - ERROR :: " + e.getMessage(),e);
			out.print("error");
		}
	}

	/**
	 * Sends a stage version for review and writes a JSON status. The stage service must have more
	 * than one plan. The review details are mailed to the review mailbox, and only if that send
	 * succeeds is the developer notified and the review state recorded. Recording the state means
	 * preparing the review account, setting the approval row to REVIEWMAIL, and storing the review
	 * versions and status "104" on the stage app.
	 */
	public void sendForReview()  throws Exception
	{
		PrintWriter out = null;
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		JSONObject respObj = new JSONObject();
		try {
			out = response.getWriter();
			String description = request.getParameter("description");
			String version = request.getParameter("version");
			String appLinkname = request.getParameter("appLinkName");
			int noOfClient = Integer.parseInt(request.getParameter("noOfClient"));	
			MetaManagerBean mmBean = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmBean.getApplication(appLinkname);
			ZCService zcservice = mmBean.getService(zcapp.getApplicationId());
			String appLinknameStage = request.getParameter("appLinkName") + "-stage";
			ZCApplication zcappStage = mmBean.getApplication(appLinknameStage);	
			ZCService stageZcService = mmBean.getService(zcappStage.getApplicationId());
			ZCServicePlan zcserviceStagePlan = mmBean.getZCServicePlan(stageZcService.getServiceId());
			// The review cannot start while the stage service has one plan or none.
			boolean hasPlan = IteratorUtils.toList(zcserviceStagePlan.getServicePlans()).size() > 1;

			if(!hasPlan) {
				respObj.put("reason", "Upgrade pricing to stage in order to upgrade this version");
				respObj.put("status", "failed");
				out.print(respObj);
				return;
			} 
			
			// The package installed in the stage app is the one whose versions are reviewed.
			Installed_Packages installedPackage =  mmBean.getAccount().getInstalledPackageEntityByAppId(zcappStage.getApplicationId());
			ZCPackage zcpackage = mmBean.getPackage(installedPackage.getPackageId());
			String subdomain = zcservice.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();
			String serviceDomain = request.getScheme()+"://"+ subdomain + (zcservice.isZohoService()? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl"));
			String platformUrl = request.getScheme()+"://"+ request.getServerName()+"/service/"+getSharedByDisp()+"/"+appLinkname+"/summary";
			CreatorUser loginUser = CreatorIAMUtil.getUserByZuid(CreatorIAMUtil.getCurrentZuid());
			
			String stageSubDomain = stageZcService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();
			
			String emailId = ServiceCreatorUtils.getReviewEmailId();
			JSONObject data = new JSONObject();
			// Every value in the mailed payload is URL-encoded, apart from Expected_Clients, which
			// is sent as a number.
			data.put("Service_Domain", new JSONObject().put("url", IAMEncoder.encodeURL(serviceDomain)));
			data.put("Platform_URL", new JSONObject().put("url", IAMEncoder.encodeURL(platformUrl)));
			data.put("Stage_Url", new JSONObject().put("url", IAMEncoder.encodeURL(request.getScheme()+"://"+ stageSubDomain + (stageZcService.isZohoService()? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl"))))); 			
			data.put("Email", IAMEncoder.encodeURL(loginUser.getPrimaryEmail()));
			data.put("Service_Name", IAMEncoder.encodeURL(zcapp.getApplicationName()));
			data.put("Service_Description", IAMEncoder.encodeURL(description));
			data.put("Version", IAMEncoder.encodeURL(version));
			data.put("Scope_ID", IAMEncoder.encodeURL(getSharedBy()));
			data.put("Expected_Clients", noOfClient);
			data.put("Review_Account", IAMEncoder.encodeURL(emailId));
			
            // The boolean result of this send decides whether the review state is recorded at all.
            boolean responseString = SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, ServiceConstants.REVIEW_CREATOR_APP_EMAIL_ID, 
					"Review Details Sync to Creator", "<pre>"+data.toString()+"</pre>", ServiceConstants.REVIEW_EMAILID, null, null, "SSL request", null, "", "", false);
			
			logger.log(Level.INFO,"[ZCP][INFO] PRODUCTIONREVIEW - add api response:::: {0}",new Object[]{responseString});
			if(responseString) {
				// In the local setup the review email is used as the sender; elsewhere the partner
				// support address is.
				String emailId1 = PropertiesUtil.ZCProperties.get("setup").equals("local") ? emailId :ServiceConstants.PARTNER_SUPPORT_EMAILID ;
				SendMailUtil.sendUserNotificationMails(emailId1, loginUser.getPrimaryEmail(), "Review - V " + version + " - " + zcapp.getApplicationName(), 
                        "Hi " + loginUser.getDisplayName() +",\n" + "You have submitted version " + version + " of your solution " +zcapp.getApplicationName() +" for review. We will analyse and get back to you as soon as possible.\n" +
                         "Regards,\n" + "Zoho Creator Developer Platform Team.", null, null, null, "SSL request", null, "", "", false);
				// With an empty review email id, only the success response is written; no review
				// account work or state change happens.
				if(!emailId.isEmpty()) {
					JSONObject proJson = new JSONObject();
					String clientInstalledMajorVersion = "0.0";
					proJson.put("Review_Sent", version);
					// app property 1611 holds the review versions as JSON
					String versionProperty = ApplicationProperties.getAppProperty(null,zcappStage.getApplicationId(),
							1611);
					// Without a stored value, Review_Success starts at "0.0" and the previous
					// major version stays "0.0".
					if (versionProperty == null)  {
						proJson.put("Review_Success", "0.0");
					}
					else {
						JSONObject jsonObject = new JSONObject(versionProperty);
						// Example: a stored Review_Sent of "2.3" gives the previous major "2.0";
						// Review_Success is carried over unchanged.
						clientInstalledMajorVersion = jsonObject.get("Review_Sent").toString().split("\\.")[0] + ".0";
						proJson.put("Review_Success", jsonObject.get("Review_Success"));
					}
					boolean reviewAccount = true;
					long clientZAID = 0;
					ZCServiceClients zcserviceClients = mmBean.getZCServiceClients(stageZcService.getServiceId());
					Account account = zcserviceClients.getAccountEntityByAdminEmail(emailId);
					// An existing stage account whose admin is the review email is reused as the
					// review client; otherwise a review space is created below.
					if (account != null) {
						clientZAID = account.getScopeZaid();
						reviewAccount = false;
					}
					logger.log(Level.SEVERE, "ServiceConstants.REVIEW_EMAILID:::::: {0,e} reviewAccount::: {1}", new Object[]{ServiceConstants.REVIEW_EMAILID, reviewAccount});
					if (reviewAccount) {
						// For a new review account, space creation is scheduled and edit support
						// is enabled on both the app and its sandbox app.
						ServiceCreatorUtils.reviewSpaceCreationSchedules(getSharedBy(), zcappStage.getApplicationId(), request.getRemoteAddr());
						ApplicationEditSupport.appEditSupport(getSharedBy(), "enable", zcapp.getApplicationId());
						ApplicationEditSupport.appEditSupport(getSharedBy(), "enable", SandboxUtil.getSandboxAppId(zcapp.getApplicationId()));
					} 
					else {	
						// Example: with previous major "2.0", version "2.5" gives "2.0" and
						// nothing is published, while "3.1" gives "3.0" and is published to the
						// review client.
						if (!clientInstalledMajorVersion.equals(version.split("\\.")[0] + ".0")) {
							Long versionId = null;
							Package_Versions reviewPackageVersion = zcpackage.getPackageVersionEntity(version);
							// A config-only version is published through the latest major version
							// created before it.
							if(reviewPackageVersion.getVersionType().equals(PackageVersionsConstants.PackageVersionsType.PRODUCT_ENV_CONFIG_VERSION.typeVal)) {
								Package_Versions packageVersions = zcpackage.getLatestMajorVersion(reviewPackageVersion.getCreationDate());
								if(packageVersions!=null) {
									versionId = packageVersions.getPackageVersionId();
								}
							}else {
								versionId = reviewPackageVersion.getPackageVersionId();
							}
							SelectQuery query = new SelectQueryImpl(new Table("Patch"));
							query.addSelectColumn( new Column(null, "*"));
							Criteria criteria= ZCCriteria.get(new Column("Patch", "CLIENT_ID"), clientZAID, 0);
							criteria=criteria.and(ZCCriteria.get(new Column("Patch", "PACKAGE_VERSION_ID"), versionId, 0));
							criteria=criteria.and(ZCCriteria.get(new Column("Patch", "STATUS"), "Deployed" ,0));
							query.setCriteria(criteria);
							Persistence userPersistence = AppCreatorUtil.getPersistence();
							DataObject dobj = userPersistence.get(query);
							
							// The version is published only if the review client has no deployed
							// patch for it yet.
							if(dobj.isEmpty())
							{
								PackageAction packageAction = new PackageAction();
								packageAction.clientPublish(clientZAID, Long.parseLong(getSharedBy()), zcappStage.getApplicationId(), Long.toString(versionId), request.getRemoteAddr());
							}
						}
					}
					// The approval row of this version on the service moves to REVIEWMAIL, the
					// state showServiceDetails compares other versions against.
					UpdateQuery updateQuery = new UpdateQueryImpl("Service_Approval");
					Criteria criteria = ZCCriteria.get(new Column("Service_Approval", "SERVICE_ID"), zcservice.getServiceId() ,0).and(
							ZCCriteria.get(new Column("Service_Approval", "VERSION"), version ,0));
				    updateQuery.setCriteria(criteria);
				    updateQuery.setUpdateColumn("STATUS", ServiceCreatorUtils.ServiceStatus.REVIEWMAIL.getIntValue());
					ZohoCreatorUtil.getPersistence().update(updateQuery);
					
					// The review versions JSON replaces the stored property, and the review status
					// becomes "104", the REVIEW_SENT code the details page shows.
					ApplicationProperties.addOrUpdateAppProperty(null,zcappStage.getApplicationId(), 1611, proJson.toString());
					ApplicationProperties.addOrUpdateAppProperty(null,zcappStage.getApplicationId(), 1607, String.valueOf(104));
				}

				respObj.put("status", "success");
				out.print(respObj);
			}
			else {
				// When the review mail fails, the developer gets an error mail and the response
				// reports failure.
				logger.log(Level.SEVERE, "[ZCP][INFO] PRODUCTIONREVIEW - ERROR :: add api failed:::::: else");
		        SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, loginUser.getPrimaryEmail(), "Creator Platform Review Error", 
                        "Error while submit review for Custom Solution", null, null, null, "SSL request", null, "", "", false);
				respObj.put("reason", "error");
				respObj.put("status", "failed");
				out.print(respObj);
			}
		
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[ZCP] PRODUCTIONREVIEW - ERROR :: Upgrade production review exception::::::", e );
			respObj.put("status", "failed");
			out.print(respObj);
		}
	}

	/**
	 * Pushes one list holding the production and then the stage service info maps for the IDE app.
	 */
	public String showServiceInfo() {
		try{
			String idAppLinkName = getAppLinkName();
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(idAppLinkName);
			Map<String, Object> productionServiceInfoMap = ServiceCreatorUtils
					.getServiceInfo(ServiceCreatorUtils.ServiceType.PRODUCTION, ideApp.getApplicationId());
			Map<String, Object> stageServiceInfoMap = ServiceCreatorUtils.getServiceInfo(ServiceCreatorUtils.ServiceType.STAGE,
					ideApp.getApplicationId());
			addToValueStack("serviceInfoList", Arrays.asList(productionServiceInfoMap, stageServiceInfoMap));
			return SUCCESS;
		}catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SHOW SERVICE INFO - ERROR :: " + e.getMessage(), e);
			return ERROR;
		}
	}

	/**
	 * Schedules extra data spaces for a stage or production app and writes a message. More than 10
	 * spaces, the IDE app itself, or an in-progress count above 0 are refused, in that order.
	 */
	public void addDataspaces() {
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			String idAppLinkName = getAppLinkName();
			Long appId = Long.parseLong(request.getParameter("environment"));
			int dataspaces = Integer.parseInt(request.getParameter("dataspaces"));
			// app property 1606 counts the space creations still in progress
			int inProgressCount = Optional
					.ofNullable(ApplicationProperties.getAppProperty(Long.parseLong(getSharedBy()), appId,
							1606))
					.map(Integer::parseInt).orElse(0);
			// Example: dataspaces=11 is refused; 10 passes this check.
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(idAppLinkName);
			if (dataspaces > 10) {
				out.print("Cannot add more than 10 spaces");
				return;
			}
			if (appId.equals(ideApp.getApplicationId())) {
				out.print("Cannot add space for IDE application");
				return;
			}
			if (inProgressCount > 0) {
				out.print("Space creation already in progress");
				return;
			}
			ServiceCreatorUtils.initDataSpaceCreationSchedules(dataspaces, getSharedBy(), appId,
					request.getRemoteAddr());
			out.print("Account creation initiated");
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] ADD DATASPACES - ERROR :: scheduling dataspace creation", e);
			out.print("Account creation failed");
		}
	}
	/**
	 * Loads the first page of customer accounts (10 accounts starting from id 0) for production
	 * when environmentType is exactly "Production", otherwise for stage. The total pushed counts
	 * used accounts plus one when a review account exists. Always returns SUCCESS.
	 */
	public String showServiceCustomers()
	{
		try {
			String serviceType = request.getParameter("environmentType"); 
			ServiceCreatorUtils.ServiceType environment = serviceType != null && serviceType.equals("Production") ? ServiceCreatorUtils.ServiceType.PRODUCTION : ServiceCreatorUtils.ServiceType.STAGE;
			List<Map<String, Object>> customers = showCustomers(environment, 0L, 10, ServiceConstants.FetchType.NEXT.getIntValue());
			addToValueStack("CUSTOMERS", customers);
			addToValueStack("environment", environment);
			addToValueStack("isProduction",serviceType != null && serviceType.equals("Production"));
			addToValueStack("totalNoOfData", customers.size());
			
			String idAppLinkName = getAppLinkName();
			MetaManagerBean mBean = MetaManagerBeanImpl.getInstance();
			ZCApplication ideApp = mBean.getApplication(idAppLinkName);
			Long serviceTypeAppId = ServiceCreatorUtils.getAppId(environment, ideApp.getApplicationId()); 
			ZCService zcservice = mBean.getService(serviceTypeAppId);
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			ZCServiceClients zcserviceClients = mBean.getZCServiceClients(zcservice.getServiceId());
			String emailId = ServiceCreatorUtils.getReviewEmailId();
			Account account = zcserviceClients.getAccountEntityByAdminEmail(emailId);
			addToValueStack("totalAccountCount", devSCBean.getUsedServiceAccountCount(zcservice.getServiceId()) + (account == null ? 0 : 1));

			// The remaining-users count is computed only for production under platform
			// restrictions; its own failure is logged without affecting the page.
			if("Production".equals(serviceType) && ServiceCreatorUtils.isPlatformRestrictionsRequired(AppCreatorUtil.getZohoSpaceId().toString())) {
				try {
					addToValueStack("remainingUsersCount", ServiceCreatorUtils.getRemainingUnpublishedClientCount(serviceTypeAppId, ideApp.getApplicationId()));
				} catch (Exception e) {
					logger.log(Level.SEVERE, "[ZCP] ERROR WHILE FETCHING REMAINING USERS FOR BOOKINGS", e);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] ERROR WHILE FETCHING ACCOUNTS", e);
		}
		return SUCCESS;
			
	}
	/**
	 * Fetches another page of accounts from accountId in the fetchType direction. Here the
	 * environment value must be the upper-case "PRODUCTION" to select production.
	 */
	public String fetchAccounts() {
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			long accountId = Long.parseLong(request.getParameter("accountId"));
			int noOfObjects = Integer.parseInt(request.getParameter("noOfObjects"));
			String serviceType = request.getParameter("environment");
			int fetchType = Integer.parseInt(request.getParameter("fetchType"));
			String appLinkName = getAppLinkName();
			MetaManagerBean mBean = MetaManagerBeanImpl.getInstance();
			ZCApplication ideApp = mBean.getApplication(appLinkName);
			ServiceCreatorUtils.ServiceType serviceTypeVar = serviceType != null && serviceType.equals("PRODUCTION") ? ServiceCreatorUtils.ServiceType.PRODUCTION : ServiceCreatorUtils.ServiceType.STAGE;
			Long serviceTypeAppId = ServiceCreatorUtils.getAppId(serviceTypeVar, ideApp.getApplicationId()); 
			mBean.getService(serviceTypeAppId).getServiceId();
			List<Map<String, Object>> customers = showCustomers(serviceTypeVar, accountId, noOfObjects,fetchType);
			addToValueStack("CUSTOMERS", customers);
			addToValueStack("totalNoOfData", customers.size());
			addToValueStack("environment", serviceType);
			addToValueStack("isProduction",serviceType != null && serviceType.equals("PRODUCTION"));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] fetchAccounts - ERROR :: ", e);
		}
		return SUCCESS;

	}

	/**
	 * Collects the customer accounts of the service of the given type, with their plan and
	 * installed version details, and pushes related values onto the value stack.
	 */
	public List<Map<String, Object>> showCustomers(ServiceType serviceType, long accountId, int noOfObjects, int fetchType) {
		// Flow: resolve the environment's service, find the version each account should have, page
		// through the service accounts, then build one map per account from its latest
		// subscription and its installed package. Value-stack entries such as paging bounds,
		// free-account flag and service info are pushed along the way. Any exception returns an
		// empty list.
		try {
			String idAppLinkName = getAppLinkName();
			MetaManagerBean mBean = MetaManagerBeanImpl.getInstance();
			ZCApplication ideApp = mBean.getApplication(idAppLinkName);
			Long serviceTypeAppId = ServiceCreatorUtils.getAppId(serviceType, ideApp.getApplicationId());
			Long serviceTypeAppProduction = ServiceCreatorUtils.getAppId(ServiceType.PRODUCTION,
					ideApp.getApplicationId());
			ZCService zcservice = mBean.getService(serviceTypeAppId);
			ZCServicePlan zcservicePlan = mBean.getZCServicePlan(zcservice.getServiceId());
			ZCService zcserviceProduction = mBean.getService(serviceTypeAppProduction);
			// For production the reference version is the latest PUBLISHED one. For stage it is
			// taken from the production service's approval entries for the stage type.
			String currentPublishedVersion = serviceType.equals(ServiceType.PRODUCTION)
					? ServiceCreatorUtils.getLatestVersionStr(
							zcservice.getZCServiceApproval().getServiceApprovalEntities(ServiceStatus.PUBLISHED))
					: ServiceCreatorUtils
							.getLatestVersionStr(zcserviceProduction.getZCServiceApproval().getServiceApprovalEntities(), serviceType);
			ZCServiceClients zcserviceClients = mBean.getZCServiceClients(zcservice.getServiceId());
			Criteria crit = ZCCriteria.get(new Column("Account", "LINK_NAME"),
					new String[] { "zcp_link", "zcp_link_del" }, 9);
			Iterator<Service_Account> serviceAccountItr = zcserviceClients.getServiceAccountEntities(accountId,
					noOfObjects, crit, fetchType);
			List<Map<String, Object>> customers = new ArrayList<Map<String, Object>>();
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			// isAccountPresent is true when the service still has free accounts to assign.
			int freeSpace = devSCBean.getFreeServiceAccountCount(zcservice.getServiceId());
			addToValueStack("isAccountPresent", freeSpace > 0);
			Persistence pers = ZohoCreatorUtil.getPersistence();
			// Lists the environment app's installed packages with their DEFAULT-type versions,
			// newest first. For production, only versions whose approval for this service is in
			// production-upgrade, client-upgrade or published status are kept.
			SelectQuery prodVerQuery = new SelectQueryImpl(new Table("Installed_Packages"));
			prodVerQuery.addJoin(new Join("Installed_Packages", "Package_Versions", new String[] { "PACKAGE_ID" },
					new String[] { "PACKAGE_ID" }, 2));
			prodVerQuery.addSelectColumn(new Column("Package_Versions", "PACKAGE_VERSION_ID"));
			prodVerQuery.addSelectColumn(new Column("Package_Versions", "PACKAGE_ID"));
			prodVerQuery.addSelectColumn(new Column("Package_Versions", "VERSION"));
			prodVerQuery.addSortColumn(new SortColumn(new Column("Package_Versions", "CREATION_DATE"), false));
			prodVerQuery.addSelectColumn(new Column("Installed_Packages", "APPLICATION_ID"));
			prodVerQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_ID"));
			prodVerQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_VERSION_ID"));
			prodVerQuery.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
			Criteria prodVerCrit = ZCCriteria
					.get(Column.getColumn("Installed_Packages", "APPLICATION_ID"), serviceTypeAppId, 0)
					.and(new Criteria(Column.getColumn("Package_Versions", "VERSION_TYPE"),
							PackageVersionsConstants.PackageVersionsType.DEFAULT.typeVal, 0));
			if (serviceType.equals(ServiceType.PRODUCTION)) {
				prodVerQuery.addJoin(new Join("Package_Versions", "Service_Approval", new String[] { "VERSION" },
						new String[] { "VERSION" }, 1));
				prodVerQuery.addSelectColumn(new Column("Service_Approval", "SERVICE_APPROVAL_ID"));
				prodVerQuery.addSelectColumn(new Column("Service_Approval", "VERSION"));
				prodVerCrit = prodVerCrit.and(ZCCriteria
						.get(Column.getColumn("Service_Approval", "STATUS"),
								new Integer[] { ServiceStatus.PRODUCTION_UPGRADE.getIntValue(),
										ServiceStatus.CLIENT_UPGRADE.getIntValue(),
										ServiceStatus.PUBLISHED.getIntValue() },
								8)
						.and(ZCCriteria.get(Column.getColumn("Service_Approval", "SERVICE_ID"), zcservice.getServiceId(), 0)));
			}
			prodVerQuery.setCriteria(prodVerCrit);
			DataObject prodVerDo = pers.get(prodVerQuery);
			// Without such versions the method returns early with an empty list; only
			// isAccountPresent has been pushed.
			if (prodVerDo.isEmpty()) {
				return new ArrayList<Map<String, Object>>();
			}
			// The newest version row is preferred, through the installed row that points at it. If
			// no installed row points at it, that newest version's own ids are used; this becomes
			// the target each account is compared with.
			Row defaultVersionTypeRow = prodVerDo.getFirstRow("Package_Versions");
			Row prodVerRow = prodVerDo.getRow("Installed_Packages",
					new Criteria(Column.getColumn("Installed_Packages", "PACKAGE_VERSION_ID"),
							defaultVersionTypeRow.get("PACKAGE_VERSION_ID"), 0));
			Long serviceTypeVerId = 0L;
			Long productionPackageId = 0L;
			String currentProductionVersion = "";
			if (prodVerRow != null) {
				serviceTypeVerId = (Long) prodVerRow.get("PACKAGE_VERSION_ID");
				productionPackageId = (Long) prodVerRow.get("PACKAGE_ID");
			} else {
				serviceTypeVerId = (Long) defaultVersionTypeRow.get("PACKAGE_VERSION_ID");
				productionPackageId = (Long) defaultVersionTypeRow.get("PACKAGE_ID");
			}
			ZCPackage productionZCpackage = mBean.getPackage(productionPackageId);
			currentProductionVersion = productionZCpackage.getPackageVersionEntity(serviceTypeVerId).getVersion();
			// A service version in CLIENT_UPGRADE status turns into the message "Update <version>
			// initiated", for example "Update 2.1 initiated", used for accounts that are still
			// migrating.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Service_Approval"));
			Criteria criteria = new Criteria(new Column("Service_Approval", "SERVICE_ID"), zcservice.getServiceId(), 0);
			criteria = criteria.and(new Criteria(new Column("Service_Approval", "STATUS"),
					Integer.valueOf(ServiceStatus.CLIENT_UPGRADE.getIntValue()), 0));
			selectQuery.setCriteria(criteria);
			selectQuery.addSelectColumn(new Column("Service_Approval", "SERVICE_APPROVAL_ID"));
			selectQuery.addSelectColumn(new Column("Service_Approval", "VERSION"));
			DataObject doj = pers.get(selectQuery);
			Row serviceApprovalRow = doj.getRow("Service_Approval");
			String updateMsg = serviceApprovalRow != null
					? "Update " + ((String) serviceApprovalRow.get("VERSION")) + " initiated"
					: null;
			Map<String, Object> reviewMap = new HashMap();
			// Seeded with the extreme longs so the first account sets both bounds; with no
			// accounts the pushed bounds stay at Long.MAX_VALUE and Long.MIN_VALUE.
			long minAccountId = Long.MAX_VALUE;
			long maxAccountId = Long.MIN_VALUE;
			while (serviceAccountItr.hasNext()) {
				Map<String, Object> customerMap = new HashMap<String, Object>();
				Service_Account serviceAccount = serviceAccountItr.next();
				Account account = serviceAccount.getAccountIdBean();
				Long clientAccountID = (Long) account.get("ACCOUNT_ID");
				customerMap.put("accountname", account.get("NAME"));
				customerMap.put("createdtime", account.get("CREATION_DATE"));
				customerMap.put("clientScope", account.get("SCOPE_ZAID"));
				customerMap.put("accountID", clientAccountID);
				customerMap.put("serviceAccountId", serviceAccount.getServiceAccountId());
				customerMap.put("linkname", account.getLinkName());
				customerMap.put("accountCreationTime",
						(serviceAccount.getAccountCreationDate() == null) ? "" : serviceAccount.getAccountCreationDate());
				// Only on stage is the review email account relabelled "Review Account"; on
				// production it shows the real admin email.
				customerMap.put("superadmin",
						account.getSuperAdminEmail().equals(ServiceCreatorUtils.getReviewEmailId())
								&& serviceType.equals(ServiceType.STAGE)
										? "Review Account"
										: account.getSuperAdminEmail());
				if (minAccountId > clientAccountID) {
					minAccountId = clientAccountID;
				}
				if (maxAccountId < clientAccountID) {
					maxAccountId = clientAccountID;
				}
				// The subscriptions of this account are sorted newest first, so the first
				// Subscriptions row read below is the latest one.
				SelectQuery serviceplanquery = new SelectQueryImpl(Table.getTable("Subscriptions"));
				Join serviceplan = new Join("Subscriptions", "Service_Plan", new String[] { "SERVICE_PLAN_ID" },
						new String[] { "SERVICE_PLAN_ID" }, 1);
				serviceplanquery.addSelectColumn(new Column("Subscriptions", "IS_TRAIL"));
				serviceplanquery.addSelectColumn(new Column("Subscriptions", "CREATION_DATE"));
				serviceplanquery.addSelectColumn(new Column("Subscriptions", "SERVICE_PLAN_ID"));
				serviceplanquery.addSelectColumn(new Column("Subscriptions", "SUBSCRIPTION_ID"));
				serviceplanquery.addSelectColumn(new Column("Service_Plan", "NAME"));
				serviceplanquery.addSelectColumn(new Column("Service_Plan", "LINK_NAME"));
				serviceplanquery.addSelectColumn(new Column("Service_Plan", "SERVICE_PLAN_ID"));
				Criteria serviceplancriteria = new Criteria(
						Column.getColumn("Subscriptions", "SERVICE_ACCOUNT_ID"),
						serviceAccount.getServiceAccountId(), 0);
				serviceplanquery.addJoin(serviceplan);
				serviceplanquery.setCriteria(serviceplancriteria);
				SortColumn planCreationSort = new SortColumn("Subscriptions", "CREATION_DATE", false);
				serviceplanquery.addSortColumn(planCreationSort);
				DataObject serviceplanobj = pers.get(serviceplanquery);
				
				if (!serviceplanobj.isEmpty()) {
					Row serviceplanrow = serviceplanobj.getRow("Service_Plan");
					Row subscriptionRow = serviceplanobj.getRow("Subscriptions");
					String planName = serviceplanrow.get("NAME").toString();
					String planLinkName = serviceplanrow.get("LINK_NAME").toString();
					// A trial on a paid plan gets " Trial" appended, so "Gold" becomes "Gold
					// Trial". Free_Plan never gets the suffix.
					if(subscriptionRow != null && (Boolean) subscriptionRow.get("IS_TRAIL") && !planLinkName.equals("Free_Plan")) {
						planName +=" Trial";
					}
					
					// Stage accounts are always deletable. A production account of a
					// non-isZohoService service becomes deletable with exactly two subscriptions,
					// the latest on Free_Plan. Its label then uses the earlier plan, for example
					// "Gold Trial Expired ", and the days since the latest subscription are
					// reported; -1 means not computed.
					boolean isDeletable = serviceType.equals(ServiceType.STAGE);
					long numOfDaysFromTrialExpiry = -1;
					if(!zcservice.isZohoService() && serviceplanobj.size("Subscriptions")==2 && planLinkName.equals("Free_Plan")) {
						isDeletable = true;
						LocalDateTime trialExpiredDate = ((Timestamp)subscriptionRow.get("CREATION_DATE")).toLocalDateTime();
						numOfDaysFromTrialExpiry = Duration.between(trialExpiredDate,LocalDateTime.now()).toDays();
						Row penultimateSubRow = (Row) IteratorUtils.toList(serviceplanobj.getRows("Subscriptions")).get(1);
						Long penultimatePlanId = (Long)penultimateSubRow.get("SERVICE_PLAN_ID");
						planName = zcservicePlan.getServicePlan(penultimatePlanId).getName()+" Trial Expired ";
					}
					customerMap.put("planname", planName);
					customerMap.put("isDeletable", isDeletable);
					customerMap.put("numOfDaysFromTrialExpiry", numOfDaysFromTrialExpiry);
				}
				
				// The installed package is read from the client's own scope persistence, keyed by
				// the client application id.
				SelectQuery query = new SelectQueryImpl(Table.getTable("Installed_Packages"));
				query.addSelectColumn(new Column("Installed_Packages", "PACKAGE_ID"));
				query.addSelectColumn(new Column("Installed_Packages", "PACKAGE_VERSION_ID"));
				query.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
				Criteria critera = new Criteria(
						Column.getColumn("Installed_Packages", "APPLICATION_ID"),
						serviceAccount.getClientApplicationId(), 0);
				query.setCriteria(critera);
				DataObject dob = AppCreatorUtil.getPersistence(String.valueOf((Object) account.get("SCOPE_ZAID"))).get(query);
				Row package_Row = dob.getRow("Installed_Packages");
				Map<String, Object> log = new HashMap<String, Object>();
				JSONObject jsonLog = new JSONObject();
				if (package_Row != null) {
					Long packageId = (Long) package_Row.get("PACKAGE_ID");
					Long packageVersionId = (Long) package_Row.get("PACKAGE_VERSION_ID");
					ZCPackage zcpackage = mBean.getPackage(packageId);
					String version = zcpackage.getPackageVersionEntity(packageVersionId).getVersion();
					customerMap.put("serviceTypeAppId", String.valueOf(serviceTypeAppId));
					customerMap.put("clientZAID", String.valueOf((Object) account.get("SCOPE_ZAID")));
					customerMap.put("serviceTypeVerId", serviceTypeVerId);
					// An account on exactly the target version shows "Installed Successfully".
					// Otherwise a running PatchMigration task shows the update message, an
					// existing patch for the target shows "Error occurred" with rerun, and no
					// patch shows "New version available".
					boolean isPerfectInstall = packageVersionId.equals(customerMap.get("serviceTypeVerId"));
					String patchLog = "Installed Successfully";
					String buttonText = "";
					if (!isPerfectInstall) {
						SelectQuery schedulerQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
						schedulerQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
						schedulerQuery.setCriteria(ZCCriteria.get(
								new Column("Scheduler_Task_Input", "TASK_NAME"),
								"PatchMigration_" + String.valueOf((Object) account.get("SCOPE_ZAID")), 0));
						DataObject scheduleDobj = pers.get(schedulerQuery);
						Boolean isUpdateInProgress = scheduleDobj.getRow("Scheduler_Task_Input") != null;
						if (isUpdateInProgress) {
							patchLog = updateMsg == null
									? ("Update " + zcpackage.getPackageVersionEntity(serviceTypeVerId).getVersion()
											+ " initiated")
									: updateMsg;
						} else {
							SelectQuery patchQuery = new SelectQueryImpl(new Table("Patch"));
							patchQuery.addSelectColumn(new Column("Patch", "STATUS"));
							patchQuery.addSelectColumn(new Column("Patch", "PATCH_ID"));
							Criteria patchCrit = ZCCriteria.get(new Column("Patch", "CLIENT_ID"),
									String.valueOf((Object) account.get("SCOPE_ZAID")), 0);
							Criteria packageCrit = new Criteria(new Column("Patch", "PACKAGE_VERSION_ID"),
									serviceTypeVerId, 0);
							patchQuery.setCriteria(patchCrit.and(packageCrit));
							DataObject patchDobj = pers.get(patchQuery);
							Iterator patchRows = patchDobj.getRows("Patch");
							if (patchRows.hasNext()) {
								patchLog = "Error occurred";
								buttonText = "rerun";
							} else {
								patchLog = "New version available";
								buttonText = "newVersion";
							}
						}
					}
					log.put("log", patchLog);
					log.put("buttonText", buttonText);
					jsonLog.put("log", patchLog);
					jsonLog.put("buttonText", buttonText);
					// A successful install displays the environment's current published version;
					// any other state displays the version actually installed.
					version = patchLog.equals("Installed Successfully") ? currentPublishedVersion : version;
					customerMap.put("version", version);
					customerMap.put("log", log);
					customerMap.put("jsonLog", jsonLog);
				}
				// The review account's map is held back and appended at the end of the list; if
				// several matched, only the last is kept.
				if (customerMap.get("superadmin").equals("Review Account"))
					reviewMap = customerMap;
				else
					customers.add(customerMap);
				// Every account, the review one included, is also appended to customersJson.
				JSONObject json = new JSONObject(customerMap);
				customersJson.put(json);
			}
			addToValueStack("minAccountId", minAccountId);
			addToValueStack("maxAccountId", maxAccountId);
			if (!reviewMap.isEmpty())
				customers.add(reviewMap);
			if (serviceType.equals(ServiceType.PRODUCTION)) {
				Map<String, Object> productionServiceInfoMap = ServiceCreatorUtils.getServiceInfo(ServiceType.PRODUCTION,
						ideApp.getApplicationId());
				addToValueStack("serviceInfoList", productionServiceInfoMap);
			} else {
				Map<String, Object> stageServiceInfoMap = ServiceCreatorUtils.getServiceInfo(ServiceType.STAGE,
						ideApp.getApplicationId());
				addToValueStack("serviceInfoList", stageServiceInfoMap);
			}
			addToValueStack("isZohoService", zcservice.isZohoService());
			return customers;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] FETCHING SERVICE CUSTOMER LIST - ERROR :: ", e);
		}
		return new ArrayList<Map<String, Object>>();
	}

	/**
	 * Adds a customer to a stage or production app and writes a JSON status. The IDE app is
	 * refused. For services that are not isZohoService, production additions need a published user
	 * or a successful review, and the service needs more than one plan. isZohoService services
	 * instead need the email to resolve to an IAM user.
	 */
	public void addCustomer() {

		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication ideApp = mmb.getApplication(getAppLinkName());
			Long appId = Long.parseLong(request.getParameter("environment"));
			String devSpaceId = getSharedBy();
			if (ideApp.getApplicationId().equals(appId)) {
				// A plain Exception is thrown so the response carries the generic "Error occured"
				// message.
				throw new Exception();
			}
			JSONObject resultObject = new JSONObject();
			Long stageAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.STAGE, ideApp.getApplicationId());
			String reviewStatus = ApplicationProperties.getAppProperty(null, stageAppId, 1607);
			String isPlatformCurrentUser = ApplicationProperties.getAppProperty(null, stageAppId, 1612);
			boolean isCurrentPublishedUser = isPlatformCurrentUser == null ? false : Boolean.parseBoolean(isPlatformCurrentUser);
			ZCService zcservice = mmb.getService(appId);
			ZCServicePlan zcservicePlan = mmb.getZCServicePlan(zcservice.getServiceId());
			if (!zcservice.isZohoService()) {
				// Example: on production with no published-user flag, a review status of null or
				// "104" is blocked, while "101" is allowed.
				if (ServiceCreatorUtils.getServiceType(appId, devSpaceId).getValue() == ServiceCreatorUtils.ServiceType.PRODUCTION.getValue() && !isCurrentPublishedUser
						&& (reviewStatus == null || reviewStatus != null && !reviewStatus.equals(String.valueOf(101)))) {
					resultObject.put("message", "Blocked");
					resultObject.put("status", "failure");
					out.print(resultObject);
					return;
				}
				boolean hasPlan = IteratorUtils.toList(zcservicePlan.getServicePlans()).size() > 1;
				if (!hasPlan) {
					// With one plan or none the addition fails with MOVE_CONFIG_CHANGES, whose
					// message is returned.
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.MOVE_CONFIG_CHANGES);
				}
			} else {
				CreatorUser user = CreatorIAMUtil.getIAMUserObject(request.getParameter("email"));
				if (user == null) {
					resultObject.put("message", "Cannot add user, invalid emailId");
					resultObject.put("status", "failure");
					out.print(resultObject);
					return;
				}
			}
			// isNewDataSpace and the client id to map (parameter cilentIdtobeMapped) are passed
			// through unchanged.
			ServiceCreatorUtils.addCustomer(appId, request.getParameter("email"), request.getRemoteAddr(), devSpaceId, request.getParameter("cilentIdtobeMapped"),
					Boolean.parseBoolean(request.getParameter("isNewDataSpace")));
			resultObject.put("message", "Customer added successfully");
			resultObject.put("status", "success");
			out.print(resultObject);
		} catch (ServiceCreatorException se) {
			printErrorResponse(se, se.getMessage());
		} catch (Exception e) {
			printErrorResponse(e, "Error occured");
			logger.log(Level.SEVERE, "[ZCP] ADD CUSTOMER - ERROR :: ", e);
		}
	}

	/**
	 * Saves the plan order JSON and bumps the PLANORDER modified time. An empty or missing
	 * planOrder still writes "success" without changing anything.
	 */
	public void updatePlanOrder() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			JSONObject planOrderObj = null;
			String planOrder = request.getParameter("planOrder");
			if (StringUtils.isNotEmpty(planOrder)) {
				planOrderObj = new JSONObject(planOrder);

				String appLinkName = getAppLinkName();
				ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
				ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
				ServicePaymentUtil.updatePlanOrder(zcservice.getServiceId(), planOrderObj);

				AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PLANORDER, zcservice.getServiceId(),
						PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			}
			out.print("success");

		} catch (Exception ex) {
			logger.log(Level.SEVERE, "[ZCP] UPDATE PLANORDER - ERROR :: " + ex.getMessage(), ex);
			out.print("error");
		}
	}

	/**
	 * Returns zohoServices or nonZohoServices, so each service kind gets its own plans view.
	 */
	public String showPlans() {
		try {
			String appLinkName = getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			ZCServicePlan zcServicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			addToValueStack("PLANS", ServiceCreatorUtils.getPlansList(zcServicePlan));
			if (zcservice.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId() != null) {
				addToValueStack("DEFAULTPLANID", zcservice.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId().toString());
			}
			return zcservice.isZohoService() ? "zohoServices" : "nonZohoServices";
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP]SHOW PLANS - ERROR", e);
			return ERROR;
		}
	}

	/**
	 * isZohoService services get all their features and limits. Other services get the user limit
	 * id and the limit details of the basic, premium and ultimate platform editions. The result
	 * name follows the same split.
	 */
	public String showAddPlan() {
		boolean isZohoService;
		try {
			String appLinkName = getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			isZohoService = zcservice.isZohoService();
			if (isZohoService) {
				addToValueStack("FEATURES", IteratorUtils.toList(zcservicePlan.getServiceFeatures()));
				addToValueStack("LIMITS", IteratorUtils.toList(zcservicePlan.getServiceLimits()));
			} else {
				addToValueStack("USERLIMITID", zcservicePlan.getServiceLimit("User Limit").getServiceLimitId());
				addToValueStack("BASICLIMITMAP", ServicePaymentUtil.getLimitDetails(CreatorPlan.PLATFORM_BASIC_EDITION));
				addToValueStack("PREMIMUMLIMITMAP", ServicePaymentUtil.getLimitDetails(CreatorPlan.PLATFORM_PREMIUM_EDITION));
				addToValueStack("ULTIMATELIMITMAP", ServicePaymentUtil.getLimitDetails(CreatorPlan.PLATFORM_ULTIMATE_EDITION));
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] GET PLAN SCREEN - ERROR", e);
			return ERROR;
		}
		return isZohoService ? "zohoServices" : "nonZohoServices";
	}

	@SuppressWarnings("unchecked")
	public void addPlan() {
		PrintWriter out = null;
		try {

			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();

			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long applicationId = zcapp.getApplicationId();

			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(applicationId);
			zcservice.getZCServiceSettings();
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			String planName = request.getParameter("planName");
			Double markupPrice = Double.parseDouble(request.getParameter("markupPrice"));
			// Validation of the name and markup runs before any plan data is built.
			ServicePaymentUtil.validatePlan(applicationId, markupPrice, planName);

			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");

			boolean isZohoService = zcservice.isZohoService();
			String creatorBasePlan = request.getParameter("creatorBasePlan");
			ServiceConstants.CreatorBasePlanType creatorBasePlanType = isZohoService ? ServiceConstants.CreatorBasePlanType.PLATFORM_EDITION : ServiceConstants.CreatorBasePlanType.fromValue(creatorBasePlan);
			// For services that are not isZohoService, the base plan type's int value is added to
			// the markup. Example: markup 5 on a base type of 20 gives a premium of 25.
			// isZohoService services keep the markup as the premium.
			Double premium = isZohoService ? markupPrice : markupPrice + creatorBasePlanType.getIntValue();
			Double preciseAnnualDiscount = null;
			if (request.getParameter("annualDiscount") != null) {
				preciseAnnualDiscount = Double.parseDouble(request.getParameter("annualDiscount"));
			}
			List<Service_Plan> servicePlanList = IteratorUtils.toList(zcservicePlan.getServicePlans());
			// A service that is not isZohoService qualifies with exactly one existing plan; an
			// isZohoService service qualifies with none.
			boolean isDefaultPlan = servicePlanList.size() == 1 && !isZohoService || isZohoService && servicePlanList.isEmpty(); // The first added plan becomes the default plan
			String planLinkName = ServiceCreatorUtils.getPlanLinkName(zcservicePlan, planName);
			JSONObject userAddon = new JSONObject();
			userAddon.put("name", AddOn.USERS.getDisplayName());
			userAddon.put("price", premium);
			JSONArray addonArray = new JSONArray().put(userAddon);

			ServicePlanInfo servicePlanInfo = new ServicePlanInfo().setApplicationId(applicationId).setServiceId(zcservice.getServiceId())
					.setServiceType(ServiceCreatorUtils.ServiceType.DEVELOPMENT).setZohoService(isZohoService).setName(planName).setLinkName(planLinkName)
					.setDescription(new JSONArray(request.getParameter("descriptions"))).setPreciseAnnualDiscount(preciseAnnualDiscount)
					.setCreatorBasePlanType(creatorBasePlanType).setStatus(ServiceConstants.PlanStatus.ENABLED).setDefaultPlan(isDefaultPlan)
					.setSequenceNumber(ServiceCreatorUtils.getLastPlanSequenceNumber(zcservice.getServiceId()) + 1)
					.setLimits(new JSONArray(request.getParameter("limits"))).setPremium(premium).setAddons(addonArray)
					.setDevScopeId(Long.parseLong(getSharedBy()));
			if (isZohoService) {
				servicePlanInfo.setFeatureIds(request.getParameter("featureIds")).setPaymentPlanId(Long.parseLong(request.getParameter("paymentPlanId")));
			}
			serviceCreatorBean.addServicePlan(servicePlanInfo);

			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PLAN, servicePlanInfo.getServicePlanId(),
					PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			if (servicePlanInfo.getDefaultPlan()) {
				Map<String, Object> preferenceMap = new HashMap<String, Object>();
				preferenceMap.put("appLinkName", zcapp.getApplicationLinkName());
				preferenceMap.put("defaultPlan", servicePlanInfo.getServicePlanId().toString());
				ServiceCreatorUtils.updatePrefernce(preferenceMap);
			}
			out.print("success");
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] ADD PLAN - ERROR", e);
			out.print(ServiceCreatorException.getErrorCodeFromException(e));
		}
	}

	/**
	 * Loads a plan for editing. Both service kinds get price, discount and status. The final
	 * annual price is (premium - discount) * 12, or premium * 12 without a discount, rounded to
	 * cents. isZohoService services also get setup fee, features and all limits; other services
	 * get the user limit, base plan details and whether production already has the plan.
	 */
	public String showEditPlan() {
		boolean isZohoService;
		try {
			String appLinkName = getAppLinkName();
			MetaManagerBean mmBean = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmBean.getApplication(appLinkName);
			ZCService zcservice = mmBean.getService(zcapp.getApplicationId());
			ZCServicePlan zcservicePlan = mmBean.getZCServicePlan(zcservice.getServiceId());
			ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
			isZohoService = zcservice.isZohoService();
			addToValueStack("isNotZohoService", !isZohoService);
			Long servicePlanId = Long.parseLong(request.getParameter("servicePlanId"));
			Service_Plan serviceplan = zcservicePlan.getServicePlan(servicePlanId);

			addToValueStack("NAME", serviceplan.getName());
			Double premium = serviceplan.getPremium();
			addToValueStack("PREMIUM", premium);
			addToValueStack("COMMISSION", serviceplan.getCommission());
			addToValueStack("HASANNUALDISCOUNT", serviceplan.getPreciseAnnualDiscount() != null);
			addToValueStack("ANNUALDISCOUNT", serviceplan.getPreciseAnnualDiscount());
			addToValueStack("SERVICEPLANID", servicePlanId);
			addToValueStack("STATUS", serviceplan.getStatus());
			Double finalAnnualPrice = premium * 12;
			if (serviceplan.getPreciseAnnualDiscount() != null) {
				finalAnnualPrice = (premium - serviceplan.getPreciseAnnualDiscount()) * 12;
			}
			// Example: premium 25 with discount 2.5 gives 22.5 * 12 = 270.0; premium 9.99 without
			// discount gives 119.88 after rounding to two decimals.
			addToValueStack("FINALANNUALPRICE", (Math.round(finalAnnualPrice * 100) / 100.0f));
			Boolean isDefaultPlan = servicePlanId.equals(zcserviceSetting.getAppSettingEntity().getDefaultPlanId());
			addToValueStack("ISDEFAULTPLAN", isDefaultPlan);
			String desc = "";
			if (serviceplan.getDescription() != null) {
				JSONArray descJsonArray = new JSONArray(serviceplan.getDescription());
				for (int i = 0; i < descJsonArray.length(); i++) {
					// Each description entry is followed by a newline, so ["A","B"] becomes
					// "A\nB\n".
					desc += descJsonArray.get(i) + "\n";
				}
			}
			addToValueStack("DESCRIPTION", desc);
			if (isZohoService) {
				addToValueStack("HASSETUPFEE", serviceplan.getSetupFee() != null);
				addToValueStack("SETUPFEE", serviceplan.getSetupFee());
				addToValueStack("SETUPFEETITLE", (serviceplan.getSetupFeeTitle() != null) ? serviceplan.getSetupFeeTitle() : "Setup Fee");
				addToValueStack("FEATURES", IteratorUtils.toList(zcservicePlan.getServiceFeatures()));

				List<Long> planFeatureIdsList = new ArrayList<Long>();
				Iterator planFeature = zcservicePlan.getPlanFeatures(servicePlanId);
				while (planFeature.hasNext()) {
					planFeatureIdsList.add(((Plan_Feature) planFeature.next()).getServiceFeatureId());
				}
				addToValueStack("PLANFEATUREIDSLIST", planFeatureIdsList);

				List<HashMap<String, Object>> planLimitsList = new ArrayList<HashMap<String, Object>>();
				Iterator<Service_Limit> serviceLimitsIter = zcservicePlan.getServiceLimits();

				while (serviceLimitsIter.hasNext()) {
					Service_Limit serviceLimit = serviceLimitsIter.next();
					Plan_Limit planLimit = zcservicePlan.getPlanLimit(servicePlanId, serviceLimit.getServiceLimitId());
					HashMap<String, Object> limitMap = new HashMap<String, Object>();
					limitMap.put("name", zcservicePlan.getServiceLimit(serviceLimit.getServiceLimitId()).getName());
					limitMap.put("id", serviceLimit.getServiceLimitId());
					if (planLimit != null) {
						limitMap.put("min", planLimit.getMinCount());
						limitMap.put("max", planLimit.getMaxCount());
						limitMap.put("freq", planLimit.getFrequency());
					} else {
						// A limit with no plan row is shown as min 0, max -1 and frequency 1.
						limitMap.put("min", 0);
						limitMap.put("max", -1);
						limitMap.put("freq", 1);
					}
					planLimitsList.add(limitMap);
				}
				addToValueStack("PLANLIMITSLIST", planLimitsList);
			} else {
				Service_Limit userLimit = zcservicePlan.getServiceLimit("User Limit");
				Plan_Limit planLimit = zcservicePlan.getPlanLimit(servicePlanId, userLimit.getServiceLimitId());
				HashMap<String, Object> limitMap = new HashMap<String, Object>();
				limitMap.put("name", zcservicePlan.getServiceLimit(userLimit.getServiceLimitId()).getName());
				limitMap.put("id", userLimit.getServiceLimitId());
				if (planLimit != null) {
					limitMap.put("min", planLimit.getMinCount());
					limitMap.put("type", planLimit.getType());
				}
				addToValueStack("USERLIMIT", limitMap);
				// Plans without a stored base plan id are treated as the basic platform edition.
				Integer creatorBasePlanId = serviceplan.getCreatorBasePlanId() == null ? CreatorPlan.PLATFORM_BASIC_EDITION.getPlanNo() : serviceplan.getCreatorBasePlanId().intValue();
				CreatorPlan creatorPlan = CreatorPlan.getPlanDetails(creatorBasePlanId);
				ServiceConstants.CreatorBasePlanType creatorBasePlanType = ServiceConstants.CreatorBasePlanType.fromValue(creatorPlan);
				String creatorBasePlan = creatorBasePlanType.getStringValue();
				Integer creatorBasePlanAmount = creatorBasePlanType.getIntValue();
				addToValueStack("BASICLIMITMAP", ServicePaymentUtil.getLimitDetails(CreatorPlan.PLATFORM_BASIC_EDITION));
				addToValueStack("PREMIMUMLIMITMAP", ServicePaymentUtil.getLimitDetails(CreatorPlan.PLATFORM_PREMIUM_EDITION));
				addToValueStack("ULTIMATELIMITMAP", ServicePaymentUtil.getLimitDetails(CreatorPlan.PLATFORM_ULTIMATE_EDITION));
				addToValueStack("CREATORBASEPLAN", creatorBasePlan);
				addToValueStack("CREATORBASEPLANAMOUNT", creatorBasePlanAmount);
				ZCService productionService = MetaManagerBeanImpl.getInstance().getService(SandboxUtil.getProductionAppId(zcapp.getApplicationId()));
				ZCServicePlan productionServicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(productionService.getServiceId());
				// Plans are matched across environments by link name, so ISPUBLISHED is true once
				// production has a plan with the same link name.
				Boolean isPublished = (productionServicePlan.getServicePlan(serviceplan.getLinkName()) != null);
				addToValueStack("ISPUBLISHED", isPublished);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] EDIT PLAN - ERROR", e);
			return ERROR;
		}
		return isZohoService ? "zohoServices" : "nonZohoServices";
	}

	/**
	 * Deletes a plan and writes "success" or a numeric error id. Checks run in order: not the
	 * default plan, production copy disabled, stage copy disabled, no stage accounts on it, no
	 * production accounts on it. The stage and production copies are found by the plan's link
	 * name.
	 */
	public void deletePlan(){
		PrintWriter out = null;
		try{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			Long servicePlanId =  Long.parseLong(request.getParameter("servicePlanId"));
			String appLinkName = getAppLinkName();
			MetaManagerBean mmBean = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApplication = mmBean.getApplication(appLinkName);
			ZCApplication stageApplication = mmBean.getApplication(SandboxUtil.getAppId(zcApplication.getApplicationId(), ServiceCreatorUtils.ServiceType.STAGE));
			ZCService zcService = mmBean.getService(zcApplication.getApplicationId());
			ZCServicePlan zcservicePlan = mmBean.getZCServicePlan(zcService.getServiceId());
			ZCService stageService = mmBean.getService(stageApplication.getApplicationId());
			ZCServicePlan zcserviceStagePlan = mmBean.getZCServicePlan(stageService.getServiceId());
			ZCService productionService = mmBean.getService(SandboxUtil.getProductionAppId(zcApplication.getApplicationId()));
			ZCServicePlan zcserviceProPlan = mmBean.getZCServicePlan(productionService.getServiceId());
			Service_Plan servicePlan = zcservicePlan.getServicePlan(servicePlanId);
			String planLinkName = servicePlan.getLinkName();
			String planName = servicePlan.getName();
			Service_Plan stagePlan = zcserviceStagePlan.getServicePlan(planLinkName) != null ? zcserviceStagePlan.getServicePlan(planLinkName) : null;
			Service_Plan productionPlan = zcserviceProPlan.getServicePlan(planLinkName) != null ? zcserviceProPlan.getServicePlan(planLinkName) : null;
			
			//Check for default plan
			if(zcService.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId().equals(servicePlanId)){
				// The default plan must be changed in preferences before it can be deleted.
				throw (new ServiceCreatorException(ServiceCreatorException.ErrorCode.DEFAULT_PLAN_DELETION_ERROR));
			}
			//Check whether plan disabled for deletion.
			if(productionPlan != null && !productionPlan.getStatus().equals(ServiceConstants.PlanStatus.DISABLED.getIntValue()) ){
				throw (new ServiceCreatorException(ServiceCreatorException.ErrorCode.ENABLED_PRODUCTION_PLAN_ERROR));
			}
			if(stagePlan != null && !stagePlan.getStatus().equals(ServiceConstants.PlanStatus.DISABLED.getIntValue()) ){
				throw (new ServiceCreatorException(ServiceCreatorException.ErrorCode.ENABLED_STAGE_PLAN_ERROR));
			}
			//Check whether users are there in this plan.
			
			if(stagePlan != null && ServicePaymentUtil.isPlanAssociatedWithUsers(stageService,stagePlan.getServicePlanId())){
				throw (new ServiceCreatorException(ServiceCreatorException.ErrorCode.PLAN_LINKED_STAGE_ACCOUNT));
			}
			if(productionPlan != null && ServicePaymentUtil.isPlanAssociatedWithUsers(productionService,productionPlan.getServicePlanId()) ){
				throw (new ServiceCreatorException(ServiceCreatorException.ErrorCode.PLAN_LINKED_ACCOUNT_ERROR));
			}
			else{
			ServicePaymentUtil.deleteServicePlan(servicePlanId);
			ZCApplication zcapp = mmBean.getApplication(appLinkName);
			JSONObject moreInfo = new JSONObject().put("linkName", planLinkName).put("displayName", planName);
			// The link and display names go into moreInfo because the plan row no longer exists
			// when the package later reads this change.
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PLAN, servicePlanId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString());
			out.print("success");
			}
		}
		catch(Exception e ){
			logger.log(Level.SEVERE, "[ZCP] DELETE PLAN - ERROR", e);
			int errorId =  e instanceof ServiceCreatorException ? (((ServiceCreatorException) e).getErrorCode()).getErrorId()  : (ServiceCreatorException.ErrorCode.GENERAL_ERROR).getErrorId();
			out.print(errorId);
		}
	}
	
	/**
	 * Updates a plan and writes "success" or "error". The link name, payment plan id, status and
	 * sequence number are kept from the stored plan; name, description, fees, limits and premium
	 * come from the request. The link name is read from the injected field.
	 */
	public void updatePlan(){
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			Long servicePlanId =  Long.parseLong(request.getParameter("servicePlanId"));
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			ZCServicePlan zcServicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Plan servicePlan = zcServicePlan.getServicePlan(servicePlanId);
			boolean isZohoService = zcservice.isZohoService();
			String planName = request.getParameter("planName");
			ServiceConstants.CreatorBasePlanType creatorBasePlanType = isZohoService ? ServiceConstants.CreatorBasePlanType.PLATFORM_EDITION : ServiceConstants.CreatorBasePlanType.fromValue(request.getParameter("creatorBasePlan"));
			// Premium is the markup plus the base plan type's int value. For isZohoService
			// services the base type is always PLATFORM_EDITION.
			Double premium = Double.valueOf(request.getParameter("markupPrice")) + creatorBasePlanType.getIntValue();
			Double preciseAnnualDiscount = request.getParameter("annualDiscount") != null ? Double.valueOf(Double.parseDouble(request.getParameter("annualDiscount"))) : null;
			// Setup fee and annual discount are optional; missing parameters are stored as null.
			Integer setupFee = request.getParameter("setupFee") != null ? Integer.valueOf(Integer.parseInt(request.getParameter("setupFee"))) : null;
			JSONArray limits = new JSONArray(request.getParameter("limits"));
			
			JSONObject userAddon = new JSONObject();
			userAddon.put("name", AddOn.USERS.getDisplayName());
			userAddon.put("price", premium);
			JSONArray addonArray = new JSONArray().put(userAddon);
			
			
			ServicePlanInfo servicePlanInfo = new ServicePlanInfo();
			servicePlanInfo.setServiceId(zcservice.getServiceId())
									 .setApplicationId(zcapp.getApplicationId())
									 .setServicePlanId(servicePlan.getServicePlanId())
									 .setZohoService(isZohoService)
									 .setServiceType(ServiceCreatorUtils.ServiceType.DEVELOPMENT)
									 .setName(planName)
									 .setLinkName(servicePlan.getLinkName())
									 .setDescription(new JSONArray(request.getParameter("descriptions")))
									 .setSetupFee(setupFee)
									 .setSetupFeeTitle(request.getParameter("setupValueTitle"))
									 .setPremium(premium)
									 .setPreciseAnnualDiscount(preciseAnnualDiscount)
									 .setPaymentPlanId(servicePlan.getPaymentPlanId())
									 .setStatus(ServiceConstants.PlanStatus.fromValue(servicePlan.getStatus()))
									 .setCreatorBasePlanType(creatorBasePlanType)
									 .setSequenceNumber(servicePlan.getSequenceNumber())
									 .setLimits(limits)
									 .setAddons(addonArray)
									 .setDevScopeId(Long.parseLong(getSharedBy()));
			if (isZohoService) {
				servicePlanInfo.setFeatureIds(request.getParameter("featureIds"));
			}
			serviceCreatorBean.updateServicePlan(servicePlanInfo);
			AppUpdateManager.getInstance(servicePlanInfo.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PLAN, servicePlanInfo.getServicePlanId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
			out.print("success");
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] UPDATE PLAN - ERROR :: " + e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * Changes a plan's status and writes "success" or an error code. An unknown plan id is a
	 * general error, and disabling the default plan is refused.
	 */
	public void updatePlanStatus(){
		PrintWriter out = null;
		try{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			Service_Setting serviceSetting = zcservice.getZCServiceSettings().getAppSettingEntity();
			Long servicePlanId =  Long.parseLong(request.getParameter("servicePlanId"));
			ZCServicePlan zcServicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Plan servicePlan = zcServicePlan.getServicePlan(servicePlanId);
			if (servicePlan == null) {
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.GENERAL_ERROR);
			}
			int newStatus = Integer.parseInt(request.getParameter("status"));
			// Comparing the boxed DISABLED value with equals against the int status autoboxes the
			// int, so 2 matches a DISABLED value of 2.
			if (ServiceConstants.PlanStatus.DISABLED.getIntValue().equals(newStatus) && serviceSetting.getDefaultPlanId().equals(servicePlanId)) {
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.DEFAULT_PLAN_DISABLE_ERROR);
			}
			UpdateQuery planUQ = new UpdateQueryImpl("Service_Plan");
			planUQ.setCriteria(ZCCriteria.get(new Column("Service_Plan", "SERVICE_PLAN_ID"), servicePlan.getServicePlanId(), 0));
			planUQ.setUpdateColumn("STATUS", newStatus);
			ServiceCreatorUtils.addTrackingDetails(false, false, planUQ);
			ZohoCreatorUtil.getPersistence().update(planUQ);
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PLAN, servicePlanId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
			out.print("success");	
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] UPDATE PLAN STATUS - ERROR :: ", e);
			out.print(ServiceCreatorException.getErrorCodeFromException(e));
		}
	}
	
	/**
	 * Pushes every feature of the service for the features list page.
	 */
	public String showFeatures(){
		try{
			String appLinkName = getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			addToValueStack("FEATURES",IteratorUtils.toList(zcservicePlan.getServiceFeatures()));
			return "success";
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"[ZCP] FETCHING FEATURES - ERROR",e);
			return "error";
		}
	}
	
	/**
	 * Loads one feature's name, code and description for editing.
	 */
	public String showEditFeature(){
		try{
			String appLinkName = getAppLinkName();
			Long serviceFeatureId = Long.parseLong(request.getParameter("serviceFeatureId"));
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Feature serviceFeature = zcservicePlan.getServiceFeature(serviceFeatureId);
			addToValueStack("NAME", serviceFeature.getName());
			addToValueStack("FEATURECODE", serviceFeature.getFeatureCode());
			addToValueStack("DESCRIPTION", serviceFeature.getDescription());
			addToValueStack("SERVICEFEATUREID", serviceFeatureId);
			return "success";
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] SHOW EDIT FEATURE - ERROR :: " + e.getMessage(), e);
			return "error";
		}
	}
	
	/**
	 * Adds a feature with a numeric code and bumps the FEATURE modified time with the new id.
	 */
	public void addFeature(){
		PrintWriter out = null;
		try{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			String appLinkName = getAppLinkName();
			String name = request.getParameter("name");
			Long code = Long.parseLong(request.getParameter("code"));
			String description = request.getParameter("description");
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			Long featureId = ServiceCreatorUtils.addFeature(zcapp.getApplicationId(),name,code,description);
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.FEATURE, featureId, PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			out.print("success");
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"[ZCP] ADD FEATURE - ERROR :: "+e.getMessage(),e);
			out.print("error");
		}
	}
	
	/**
	 * Updates a feature's name, code and description, then bumps its FEATURE modified time.
	 */
	public void updateFeature(){
		PrintWriter out = null;
		try{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			String appLinkName = getAppLinkName();
			String featureName = request.getParameter("name");
			Long featureCode = Long.parseLong(request.getParameter("code"));
			String description = request.getParameter("description");
			Long serviceFeatureId = Long.parseLong(request.getParameter("serviceFeatureId"));
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Feature serviceFeature = zcservicePlan.getServiceFeature(serviceFeatureId);
			ServiceCreatorUtils.updateFeature(serviceFeature,featureName,featureCode,description, zcapp.getApplicationId());
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.FEATURE, serviceFeatureId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
			out.print("success");
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"[ZCP] UPDATE FEATURE - ERROR :: "+e.getMessage(),e);
			out.print("error");
		}
	}
	
	/**
	 * Reads the feature's name before deleting it so that the DELETED entry still has a display
	 * name.
	 */
	public void deleteFeature(){
		PrintWriter out = null;
		try{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			String appLinkName = getAppLinkName();
			Long serviceFeatureId = Long.parseLong(request.getParameter("serviceFeatureId"));
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			JSONObject moreInfo = new JSONObject();
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Feature serviceFeature = zcservicePlan.getServiceFeature(serviceFeatureId);
			moreInfo.put("displayName", serviceFeature.getName());
			ServiceCreatorUtils.deleteFeature(serviceFeature);
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.FEATURE, serviceFeatureId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString());
			out.print("success");
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"[ZCP] DELETE FEATURE - ERROR :: "+e.getMessage(),e);
			out.print("error");
		}
	}
	
	/**
	 * basedon must match a LimitType value; the new limit's id is used for the LIMIT modified
	 * time.
	 */
	public void addLimit(){
		PrintWriter out = null;
		try{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			String appLinkName = getAppLinkName();
			String name = request.getParameter("name");
			Integer basedon = Integer.parseInt(request.getParameter("basedon"));
			String description = request.getParameter("description");
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			Long serviceLimitId = ServicePaymentUtil.addServiceLimit(zcservice.getServiceId(),ServiceCreatorUtils.LimitType.fromValue(basedon.intValue()),name,description);
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.LIMIT, serviceLimitId, PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			out.print("success");
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"[ZCP] ADD LIMIT - ERROR :: "+e.getMessage(),e);
			out.print("error");
		}
	}

	/**
	 * Builds the API console. For each service API it collects method, response format, endpoint,
	 * version, bound function, namespace and parameters. It also lists the app's functions,
	 * filtered against the function ids gathered from the APIs, and the service's public domain.
	 * On failure an error JSON is written to the response and the method still returns success.
	 */
	public String showApiDetails()
	{
		try
		{
			String appLinkName = getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService service = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			Iterator<Service_API> apiRows  = service.getZCServiceAPI().getServiceAPIList();	
			JSONArray apiArray = new JSONArray();
			while(apiRows.hasNext())
			{
				Service_API apiRow = apiRows.next();
				JSONObject apiJson = new JSONObject();
				apiJson.put("apiId",apiRow.get("SERVICE_API_ID").toString());
				// Stored integer codes for method and response format are turned into their
				// display values through ServiceConstants lookups.
				apiJson.put("method",ServiceConstants.ApiMethodType.fromKey((Integer) apiRow.get("METHOD")).getTypeValue());
				apiJson.put("responseFomat",ServiceConstants.responseFormatType.fromKey((Integer) apiRow.get("RESPONSE_FORMAT")));
				apiJson.put("endPoint", (String) apiRow.get("END_POINT") );
				Service_API_Version apiVersionRow = service.getZCServiceAPI().getServiceAPIVersion(apiRow.getServiceApiVersionId());
				apiJson.put("version", (String) apiVersionRow.get("VERSION"));
				DataObject funcDataObject = DelugeUtil.getUserDefinedFunctionDetails((Long)apiRow.get("FUNCTION_ID"));
				Row funcRow = funcDataObject.getRow("Custom_Workflow");
				apiJson.put("functionName",(String) funcRow.get("FUNCTION_NAME"));
				apiJson.put("functionId",funcRow.get("FUNCTION_ID").toString());
				if(funcRow.get("NAMESPACE_ID") != null)
				{
					Row namespaceRow = funcDataObject.getRow("NameSpace");
					apiJson.put("namespace",(String)namespaceRow.get("NAMESPACE"));
				}
				// Parameters come from the function's parameter list rows, each joined to its
				// Parameter row through PARAM_ID; type names are lower-cased.
				if(funcRow.get("PARAM_LIST_ID") != null)
				{
					Iterator<Row> paramlistRows = funcDataObject.getRows("ParameterListValue");
					JSONArray paramArray = new JSONArray();
					while(paramlistRows.hasNext())
					{
						Row paramlistRow = paramlistRows.next();
						Criteria paramCrit = ZCCriteria.get(new Column("Parameter","PARAM_ID"),paramlistRow.get("PARAM_ID"),0);
						Row paramRow = funcDataObject.getRow("Parameter", paramCrit);
						JSONObject paramJson = new JSONObject();
						Map<String,String> valueMap = new HashMap<>();
						paramJson.put("paramId", paramRow.get("PARAM_ID").toString());
						paramJson.put("paramName",(String) paramRow.get("PARAM_NAME"));
						paramJson.put("paramDatatype",paramRow.get("PARAM_TYPE").toString().toLowerCase());
						paramArray.put(paramJson);
					}
					apiJson.put("paramList", paramArray);
				}
				apiArray.put(apiJson);
			}
			/*To get APPLICATION FUNCTIONS*/
			Iterator<Service_API> serviceApis = service.getZCServiceAPI().getServiceAPIList();
			List<Long> functionsIds = new ArrayList<>();
			while(serviceApis.hasNext()){
				Service_API r = serviceApis.next();
				Long functionId = (Long) r.get("FUNCTION_ID");
				functionsIds.add(functionId);
			}
			SelectQuery functionQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
			functionQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
			functionQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
			functionQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
			functionQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
			functionQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
			functionQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE_ID"));
			functionQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE"));
			Join join1 = new Join("Custom_Workflow", "NameSpace", new String[]{"NAMESPACE_ID"}, new String[]{ "NAMESPACE_ID" }, 1);
			Join join2 = new Join("Custom_Workflow", "Application_Functions", new String[]{"FUNCTION_ID"}, new String[]{ "FUNCTION_ID" }, 1);
			functionQuery.addJoin(join1);
			functionQuery.addJoin(join2);
			functionQuery.setCriteria(ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"),zcapp.getApplicationId(),0).and(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"),functionsIds.toArray(),9)));
			DataObject dataObject = PopulationUtil.getPersistence().get(functionQuery);
			Iterator<Row> appFunctions = dataObject.getRows("Custom_Workflow"); 
			JSONArray functionArray = new JSONArray();
			while(appFunctions.hasNext()){
				JSONObject functionJson = new JSONObject();
				Row customWorkFlowRow = appFunctions.next();
				Long functionId = (Long) customWorkFlowRow.get("FUNCTION_ID");
				Long namespaceId = (Long) customWorkFlowRow.get("NAMESPACE_ID");
				String functionName;
				// A function inside a namespace is shown as "namespace.name", for example
				// "util.sendMail"; without one it is just the name.
				if(namespaceId != null){
					Criteria crit2 = ZCCriteria.get(new Column("NameSpace", "NAMESPACE_ID"),namespaceId,0);
					Row namespaceRow = dataObject.getRow("NameSpace", crit2);
					functionName = (String) namespaceRow.get("NAMESPACE") + "." + (String) customWorkFlowRow.get("FUNCTION_NAME");
				}else{
					functionName = (String) customWorkFlowRow.get("FUNCTION_NAME");
				}
				functionJson.put("functionId", functionId.toString());
				functionJson.put("functionName", functionName);
				functionArray.put(functionJson);
			}
			JSONObject apiConsoleInfo = new JSONObject();
			apiConsoleInfo.put("API",apiArray);
			apiConsoleInfo.put("FUNCTION",functionArray);
			apiConsoleInfo.put("AppLinkName",appLinkName);
			String subdomain = service.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();
			boolean isZohoService = service.isZohoService();
			// Example: subdomain "crm-ide" gives the scheme plus "crm" plus the suffix chosen by
			// isZohoService.
			apiConsoleInfo.put("DOMAINNAME",request.getScheme()+"://"+subdomain.substring(0, subdomain.indexOf("-ide"))+((isZohoService) ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl")));
			addToValueStack("APICONSOLE", apiConsoleInfo);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[ZCP] SHOW APIS - ERROR :: "+e.getMessage(), e);
			printErrorResponse(e, "error");
		}
		return "success";
	}

	/**
	 * Writes a function's parameters as JSON, with names and types HTML-encoded. Nothing at all is
	 * written when the function has no parameter list.
	 */
	public void getFunctionParams(){
		PrintWriter out = null;
		JSONArray paramArray =  new JSONArray();
		try {
			String functionId = request.getParameter("functionId");
			DataObject funcDataObject = DelugeUtil.getUserDefinedFunctionDetails(Long.parseLong(functionId));
			Row funcRow = funcDataObject.getRow("Custom_Workflow");
			if(funcRow.get("PARAM_LIST_ID") != null)
			{
				Iterator<Row> paramlistRows = funcDataObject.getRows("ParameterListValue");
				while(paramlistRows.hasNext())
				{
					Row paramlistRow = paramlistRows.next();
					Criteria paramCrit = ZCCriteria.get(new Column("Parameter","PARAM_ID"),paramlistRow.get("PARAM_ID"),0);
					Row paramRow = funcDataObject.getRow("Parameter", paramCrit);
					JSONObject paramJson = new JSONObject();
					paramJson.put("paramName",IAMEncoder.encodeHTML((String) paramRow.get("PARAM_NAME")));
					paramJson.put("paramDatatype",IAMEncoder.encodeHTML(paramRow.get("PARAM_TYPE").toString().toLowerCase()));
					paramArray.put(paramJson);
				}
				printResponse("success", paramArray);
			}
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, "[ZCP] FETCHING FUNCTION PARAMS - ERROR :: "+e.getMessage(), e);
			printResponse("error", "Unable to fetch function parameters.");
		}
	}

	/**
	 * Creates an API and writes a JSON response. A null id from the bean reports an error, a
	 * ServiceCreatorException returns its own message, and anything else returns a generic
	 * message.
	 */
	public void createAPI() {
		try
		{
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			long applicationId=zcapp.getApplicationId();
			String endPoint = request.getParameter("endPoint");
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			Long serviceAPIId = serviceCreatorBean.createApi(applicationId,request.getParameter("version"),Long.parseLong(request.getParameter("functionId")),request.getParameter("method"),request.getParameter("responseFormat"),endPoint);
			if(serviceAPIId != null) {
				AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.API,serviceAPIId,PackageConstants.PackageComponentStatus.ADDED.getStringValue());
				printResponse("success","API action created successfully",serviceAPIId);
				logger.log(Level.SEVERE,"API with endpoint {0} has been created for service {1}",new Object[] {endPoint, applicationId});
			}
			else {
				logger.log(Level.SEVERE, "Something has gone wrong while creating api for {0} with endpoint {1} ", new Object[] {applicationId, endPoint});
				printResponse("error", "Error while performing this action");
			}
		}
		catch(ServiceCreatorException se)
		{
			printResponse("error",se.getMessage());
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[ZCP] CREATE API - ERROR :: "+e.getMessage(), e);
			printResponse("error","Error while performing API creation.");
		}	
	}	

	/**
	 * Updates an API; functionId is optional and passed as null when missing. The log line uses
	 * the injected appLinkName field.
	 */
	public void updateAPI() {
		try
		{
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			long applicationId=zcapp.getApplicationId();
			Long serviceApiId =  Long.parseLong(request.getParameter("apiId"));
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			serviceCreatorBean.updateAPI(applicationId,serviceApiId,request.getParameter("version"),(request.getParameter("functionId") != null) ? Long.parseLong(request.getParameter("functionId")) : null,request.getParameter("method"),request.getParameter("responseFormat"),request.getParameter("endPoint"));
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.API,serviceApiId,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
			printResponse("success","API details has been updated successfully");
			logger.log(Level.SEVERE,"API {0} has been updated for service {1}",new Object[] {serviceApiId, appLinkName});
		}
		catch(ServiceCreatorException se)
		{
			printResponse("error",se.getMessage());
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[ZCP] UPDATE API - ERROR :: "+e.getMessage(), e);
			printResponse("error", "Error while updating API.");
		}	
	}		

	/**
	 * Endpoint and version are read before deletion so that the DELETED entry carries its display
	 * name and version.
	 */
	public void deleteAPI() {
		try
		{
			Long serviceApiId =   Long.parseLong(request.getParameter("apiId"));
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCService service = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			Service_API serviceApiRow = service.getZCServiceAPI().getServiceAPI(serviceApiId);
			Long serviceApiVersionId = (Long) serviceApiRow.get("SERVICE_API_VERSION_ID");
			Service_API_Version serviceApiVersionRow = service.getZCServiceAPI().getServiceAPIVersion(serviceApiVersionId);
					JSONObject json = new JSONObject();
					json.put("displayName",(String) serviceApiRow.get("END_POINT"));
					json.put("version",(String) serviceApiVersionRow.get("VERSION"));
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			serviceCreatorBean.deleteApi(zcapp.getApplicationId(), serviceApiId);
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.API,serviceApiId,PackageConstants.PackageComponentStatus.DELETED.getStringValue(),null,json.toString());
			logger.log(Level.SEVERE,"API {0} has been deleted for service {1}",new Object[] {serviceApiId, appLinkName});
			printResponse("success","API has been deleted successfully");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[ZCP] DELETE API - ERROR :: "+e.getMessage(), e);
			printResponse("error", "Error while performing API deletion.");
		}	
	}

	/**
	 * Two-argument form without response data.
	 */
	public void printResponse(String status, Object msgStr) {
		printResponse(status, msgStr, null);
	}
	/**
	 * Writes responseMessage and responseStatus, plus respData when given. Any status other than
	 * success is written as error, and the whole JSON is JavaScript-encoded before printing.
	 */
	private void printResponse(String status, Object msgStr,Object respData) {
		try {
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			JSONObject resultObject = new JSONObject();
			resultObject.put("responseMessage", msgStr);
			resultObject.put("responseStatus", (status == "success") ? "success" : "error");
			if(respData != null){
				resultObject.put("respData", respData);
			}
			out.print(IAMEncoder.encodeJavaScript(resultObject));
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "[ZCP] PRINT RESPONSE - ERROR while print response :: " + ex.getMessage(), ex);
		}
	}


	/**
	 * Writes the message and status keys with status failure, a different shape from
	 * printResponse. The exception argument is used only in the log.
	 */
	private void printErrorResponse(Exception e, String msgStr) {
		try {
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			JSONObject resultObject = new JSONObject();
			resultObject.put("message", msgStr);
			resultObject.put("status", "failure");
			out.print(resultObject);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, e.getMessage(), ex);
		}
	}

	/**
	 * Shows the service's handler functions or, for Bookings services, its config functions.
	 */
	public String showHelpers(){
		// Handlers branch, for each ServiceHandlerType: on isZohoBookings() services a missing API
		// validation handler is created and listed. Other services skip the upgrade, downgrade and
		// API validation handlers, and get a missing plan-change handler created. isZohoBookings()
		// services skip plan change. Every remaining type lists its existing function. The configs
		// branch runs only for isZohoBookings() services. Failures return null.
		try {
			String appLinkName = getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			String type = request.getParameter("type");
				if(type != null && type.equals("handlers")){
				List<HashMap<String,Object>> handlerArray = new ArrayList<HashMap<String,Object>>();
				ServiceHandlerType[] serviceHandlerTypes = ZCPScriptConstants.ServiceHandlerType.values();
				for(int i = 0;i<serviceHandlerTypes.length;i++) {
					ServiceHandlerType handler =	serviceHandlerTypes[i];
					Service_Handler_Functions handlerFunction = zcservice.getZCServiceHandlers().getServiceHandlerFunction(handler.getIntValue());
					HashMap<String,Object> map = new HashMap<String,Object>();
					if(handlerFunction == null && zcservice.isZohoBookings() && handler.equals(ServiceHandlerType.API_VALIDATION_HANDLER)){
						logger.log(Level.SEVERE, "[ZCP] Creation of Api Validation Handler :: {0}", new Object[] { handler.getIntValue() });
						// New handlers are attached to the first package mapped to this app.
						Long packageId = ((Packages) ((List<?>) MetaManagerBeanImpl.getInstance().getAccount().getAppPackagesMap().get(zcapp.getApplicationId())).get(0)).getPackageId();
						Long handlerId = 	ZCPScriptUtil.createHandlerFunction (appLinkName, zcapp.getApplicationId(), getSharedBy(), handler, packageId);
						map.put("functionId", handlerId);
						map.put("type", handler.getIntValue());
						map.put("name",handler.getStringValue() );
						map.put("description", handler.getDescription());
						handlerArray.add(map);
						logger.log(Level.SEVERE, "[ZCP] Api Validation Handler created handlerId: {0} packageId : {1}", new Object[] { handlerId, packageId });
					}

					else if(!zcservice.isZohoBookings() && (handler.equals(ServiceHandlerType.PAYMENT_DOWNGRADE) || handler.equals(ServiceHandlerType.PAYMENT_UPGRADE) || handler.equals(ServiceHandlerType.API_VALIDATION_HANDLER))){
					}
					else if(zcservice.isZohoBookings() && handler.equals(ServiceHandlerType.PAYMENT_PLAN_CHANGE)){
					}
					else {
						if(handlerFunction == null && (!zcservice.isZohoBookings()) && handler.equals(ServiceHandlerType.PAYMENT_PLAN_CHANGE)){
							Long packageId = ((Packages) ((List<?>) MetaManagerBeanImpl.getInstance().getAccount().getAppPackagesMap().get(zcapp.getApplicationId())).get(0)).getPackageId();
							Long handlerId = 	ZCPScriptUtil.createHandlerFunction (appLinkName, zcapp.getApplicationId(), getSharedBy(), handler, packageId);
							map.put("functionId", handlerId);
							map.put("type", handler.getIntValue());
							map.put("name", "plan change");
							map.put("description", handler.getDescription());
							handlerArray.add(map);
						}
						else{
							String handlerName = ZCPScriptConstants.ServiceHandlerType.fromValue(handlerFunction.getType()).getStringValue();
							map.put("functionId", handlerFunction.getFunctionId());
							map.put("type", handlerFunction.getType());
							// The stored name "planchange" is displayed as "plan change", matching
							// the label used for a freshly created plan-change handler.
							map.put("name", handlerName.equals("planchange") ? "plan change" : handlerName );
							map.put("description", handler.getDescription());
							handlerArray.add(map);
						}
					}
				}
				addToValueStack("HANDLERS", handlerArray);
			}else if(type != null && type.equals("configs") && zcservice.isZohoBookings()){
				List<Map<String, Object>> configArray = new ArrayList<>();
				ServiceConfigType[] serviceConfigTypes = ZCPScriptConstants.ServiceConfigType.values();
				for(ServiceConfigType serviceConfigType : serviceConfigTypes){
					// Every config type is read from the same handler records, keyed by the config
					// type's int value.
					Service_Handler_Functions 	serviceConfig = zcservice.getZCServiceHandlers().getServiceHandlerFunction(serviceConfigType.getIntValue());
					Map<String,Object> configMap = new HashMap<>();
					configMap.put("functionId",serviceConfig.getFunctionId());
					configMap.put("type", serviceConfig.getType());
					configMap.put("name",serviceConfigType.getStringValue());
					configMap.put("description", serviceConfigType.getDescription());
					configArray.add(configMap);
				}
				addToValueStack("CONFIGS", configArray);
			}
			addToValueStack("ISBOOKINGS",zcservice.isZohoBookings());
			addToValueStack("TYPE", type);
			return SUCCESS;
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, "[ZCP] SHOW SIGNUP HANDLER - ERROR :: " + ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * Loads the script of the handler function of the requested type and puts it,
	 * along with the function id, on the value stack.
	 */
	public String getHelper()
	{
		// Looks up the helper function for helperType and regenerates its script text from the
		// stored file with tab indentation. Failures return null.
		try
		{
			String appLinkName = getAppLinkName();
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
			int helperType = Integer.parseInt(request.getParameter("helperType"));
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId.longValue());
			Service_Handler_Functions helper = zcservice.getZCServiceHandlers().getServiceHandlerFunction(helperType);
			Long functionId = helper.getFunctionId();

			SelectQuery customWorkflow = new SelectQueryImpl(new Table("Custom_Workflow"));
			customWorkflow.addSelectColumn(new Column(null, "*"));
			customWorkflow.setCriteria(new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionId, 0));
			DataObject dob = PopulationUtil.getPersistence().get(customWorkflow);
			if(functionId == null)
			{
				return null;
			}
			// The script is generated for the sharedBy space and this app from the function's
			// FILE_ID.
			String funcStr = FilePopulationUtil.generateScript((Long) dob.getRow("Custom_Workflow").get("FILE_ID"), Long.valueOf("" + request.getAttribute("sharedBy")), Long.valueOf(appId.longValue()), "\t", false);
			addToValueStack("functionStr", funcStr);
			addToValueStack("functionId", "" + functionId);
			return "success";
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "[ZCP] FETCHING HANDLER FUNCTION - ERROR :: " + ex.getMessage(), ex);
			return null;
		}
	}
	
	public void populateHelperFunction()  throws Exception
	{
		// Saves a handler or config script and writes JSON with status, errorMessage and
		// lineNumber, plus function ids on success. Handler types go through
		// updateHandlerFunction. Any other type is treated as a service config, allowed only for
		// isZohoBookings() services whose app property 1613 is "true".
		String script = request.getParameter("script");
		int type = Integer.parseInt(request.getParameter("helperType"));
		Long functionId = Long.valueOf(request.getParameter("functionId"));

		String appLinkName = getAppLinkName();
		MetaManagerBean meta =  MetaManagerBeanImpl.getInstance();
		Long appId = meta.getApplication(appLinkName).getApplicationId();
		ZCService service = meta.getService(appId);

		JSONObject jsonResp = new JSONObject(); 
		WorkflowBean wfBean = null;
		String status="success", statusMessage = "";
		int errLineNO = -1;
		try {
			if(ZCPScriptConstants.ServiceHandlerType.getIntValuesList().contains(type)) {
				ZCPScriptConstants.ServiceHandlerType handlerType = ZCPScriptConstants.ServiceHandlerType.fromValue(type);
				if(!service.isZohoBookings()) {
					// Services where isZohoBookings() is false cannot save upgrade, downgrade or
					// API validation handlers; the attempt is reported as a failure.
					if(handlerType == ZCPScriptConstants.ServiceHandlerType.PAYMENT_DOWNGRADE ||
							handlerType == ZCPScriptConstants.ServiceHandlerType.PAYMENT_UPGRADE ||
							handlerType == ZCPScriptConstants.ServiceHandlerType.API_VALIDATION_HANDLER) {
						throw new Exception();
					}
				}
				wfBean = ZCPScriptUtil.updateHandlerFunction(appLinkName, appId, getSharedBy(), handlerType, script, functionId);
			}
			//For service configs
			else if(service.isZohoBookings()) {
				boolean isProductionPublishConfigEditAllowed = Boolean.parseBoolean(ApplicationProperties.getAppProperty(null, appId, 1613));
				if(!isProductionPublishConfigEditAllowed) {
					// A frozen config is reported with SERVICE_CONFIG_FREEZE_ERROR and line number
					// 0.
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SERVICE_CONFIG_FREEZE_ERROR);
				}
				ZCPScriptConstants.ServiceConfigType serviceConfigType = ZCPScriptConstants.ServiceConfigType.fromValue(type);
				wfBean = ZCPScriptUtil.updateServiceConfig(appLinkName, appId, getSharedBy(), serviceConfigType, script, functionId);
			}
			String accessInfo = null;
			// Function error info from the populate step is returned as accessInfo, even when the
			// save succeeded.
			if(wfBean.getFuncionErrorInfo() != null) {
				accessInfo = wfBean.getFuncionErrorInfo();
			} 
			jsonResp.put("accessInfo", accessInfo);
			JSONObject functionDetails = new JSONObject();
			functionDetails.put("functionid", functionId);
			jsonResp.put("functionDetails", functionDetails);
		}
		catch(PopulateException pex) {
			statusMessage = pex.getMessage();
			status = "failure";
			errLineNO = pex.getLineNumber();
		}
		catch(ServiceCreatorException serviceCreatorException) {
			statusMessage = serviceCreatorException.getErrorCode().getMessage();
			status = "failure";
			errLineNO = 0;
		}
		catch(Exception e) {
			statusMessage = e.getMessage();
			status = "failure";
			errLineNO = ConstrainedPopulation.getLineColNO(e);

		}
		catch(Error e) {
			statusMessage = e.getMessage();
			status = "failure";
			errLineNO = ConstrainedPopulation.getLineColNO(e);

		}

		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		// functionid is added only on success, while errorMessage, status and lineNumber are
		// always present.
		if(status.equals("success")) {
			jsonResp.put("functionid", functionId.toString()); 
		}
		jsonResp.put("errorMessage", statusMessage);
		jsonResp.put("status", status);
		jsonResp.put("lineNumber", errLineNO);

		PrintWriter out = response.getWriter();
		out.print(jsonResp);
		out.close();

	}

	/**
	 * This method is used to execute handler script
	 * 
	 * @throws Exception
	 */
	public String executeHelperScript() throws Exception 
	{
		// Runs a handler or config script as a developer test in the development context, as the
		// space's super admin. The helper is chosen by script type: signup, subscription for
		// upgrade and downgrade, plan, API validation, or, for isZohoBookings() services, the
		// production-publish config. Output is not written here, and SUCCESS is always returned.
		try {
			// The resolved link name is stored in the field, so later field reads in this action
			// see it.
			appLinkName = getAppLinkName();
			String sharedBy = getSharedBy();
			String devScreenName = SpaceUtil.getScreenNameFromZid(sharedBy);
			String devEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			int scriptTypeIntValue = Integer.parseInt(request.getParameter("scriptType"));
			ZCApplication zcApp =  MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcService =  MetaManagerBeanImpl.getInstance().getService(zcApp.getApplicationId());

			ZCPHelperScriptInfo zcpHelperScriptInfo = new ZCPHelperScriptInfo();
			zcpHelperScriptInfo.setDevScopeId(Long.parseLong(sharedBy));
			zcpHelperScriptInfo.setActiveScopeId(Long.parseLong(sharedBy));
			zcpHelperScriptInfo.setClientScopeId(sharedBy);
			zcpHelperScriptInfo.setRequest(request);
			zcpHelperScriptInfo.setService(zcService);
			zcpHelperScriptInfo.setActiveApplication(zcApp);
			zcpHelperScriptInfo.setServiceType(ServiceCreatorUtils.ServiceType.DEVELOPMENT);
			zcpHelperScriptInfo.setAdminZUID(Long.parseLong(sharedBy));				
			zcpHelperScriptInfo.setSharedByDisp(SpaceUtil.getScreenNameFromZid(sharedBy));
			zcpHelperScriptInfo.setAdminMail(devEmail);
			zcpHelperScriptInfo.setLoginUserDisp(devScreenName);
			zcpHelperScriptInfo.setLoginUserZUID(ZCAccountUsers.getInstance().getSuperAdminZuid());
			zcpHelperScriptInfo.setLoginMail(devEmail);
			zcpHelperScriptInfo.setWorkflowId(Long.valueOf(request.getParameter("functionid")));
			ZCPServiceHelper zcpServiceHelper = null;

			//For handler scripts
			if(ZCPScriptConstants.ServiceHandlerType.getIntValuesList().contains(scriptTypeIntValue)) {
				// Handler types run with the HANDLER_SCRIPT_EXECUTION_BY_DEV mode.
				zcpHelperScriptInfo.setZcpScriptExecutionType(ZCPScriptConstants.ZCPScriptExecutionType.HANDLER_SCRIPT_EXECUTION_BY_DEV);
				ZCPScriptConstants.ServiceHandlerType serviceHandlerType = ZCPScriptConstants.ServiceHandlerType.fromValue(scriptTypeIntValue);

				// Upgrade and downgrade share one subscription helper, built with the specific
				// handler type.
				switch(serviceHandlerType) {
					case SIGNUP_HANDLER :
						zcpServiceHelper = new ZCPSignupHandler.Builder().withZCPScriptInfo(zcpHelperScriptInfo).build();
						break;
					case PAYMENT_UPGRADE :
					case PAYMENT_DOWNGRADE :
						zcpServiceHelper = new ZCPSubscriptionHandler.Builder(serviceHandlerType).withZCPScriptInfo(zcpHelperScriptInfo).build();
						break;
					case PAYMENT_PLAN_CHANGE :
						zcpServiceHelper = new ZCPPlanHandler.Builder().withZCPScriptInfo(zcpHelperScriptInfo).build();
						break;
					case API_VALIDATION_HANDLER :
						zcpServiceHelper = new ZCPAPIValidationHandler.Builder().withZCPScriptInfo(zcpHelperScriptInfo).build();
						break;
					default :
						throw new IllegalArgumentException();
				}
			}
			//For service configs
			else if(zcService.isZohoBookings()) {
				// Config scripts run in CONFIG_SCRIPT_TEST_EXECUTION mode, unlike the
				// CONFIG_SCRIPT_EXECUTION mode used by upgradeProduction.
				zcpHelperScriptInfo.setZcpScriptExecutionType(ZCPScriptConstants.ZCPScriptExecutionType.CONFIG_SCRIPT_TEST_EXECUTION);
				ZCPScriptConstants.ServiceConfigType serviceConfigType = ZCPScriptConstants.ServiceConfigType.fromValue(scriptTypeIntValue);

				switch(serviceConfigType) {
					case PRODUCTION_PUBLISH :
						zcpServiceHelper = new ZCPProductionPublishConfig.Builder().withZCPScriptInfo(zcpHelperScriptInfo).build();
						break;
					default :
						throw new IllegalArgumentException();
				}
			}
			zcpHelperScriptInfo.setZcpServiceHelper(zcpServiceHelper);
			ZCPScriptProcessor.getInstance(zcpHelperScriptInfo).execute();
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "[ZCP] EXECUTE HANDLER SCRIPT ERROR", e);
		}
		return SUCCESS;
	}

	/**
	 * This method deletes all details related with the complete service 
	 * registered for the given service application(i.e. deletes dev specific,
	 *  stage specific and production specific entities along with the public 
	 *  domain registration details)
	 * for a developer account
	 * 
	 */
	public void deleteService() throws Exception
	{
		// The link name comes from the injected field and must be the production app's.
		// Non-platform apps and services with any published version return without writing
		// anything. On success the order is: public domain rows, IDE app, stage app, each client's
		// stage copy and scheduled tasks, production app, client Account rows, environments.
		String prodAppName = request.getParameter("appLinkName"); 
		PrintWriter out = null;
		Map<Long, Long> clientScopes = new HashMap<Long, Long>();
		List<Long> accountIds = new ArrayList<Long>();
		try
		{
			out = response.getWriter();
			ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(this.appLinkName);
			if(!productionApp.getWebApplicationEntity().getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM))
			{
				return;
			}
			prodAppName = productionApp.getApplicationLinkName();
			ZCApplication stageApp = MetaManagerBeanImpl.getInstance().getApplication(prodAppName +"-stage");
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(prodAppName + "-ide");
			ZCService productionService = MetaManagerBeanImpl.getInstance().getService(productionApp.getApplicationId());
			ZCService stageService = MetaManagerBeanImpl.getInstance().getService(stageApp.getApplicationId());
			ZCService ideService = MetaManagerBeanImpl.getInstance().getService(ideApp.getApplicationId());
			
			// Deletion proceeds only while the latest published version is "0.0", meaning nothing
			// was ever published.
			if(!ServiceCreatorUtils.getLatestVersionStr(productionService.getZCServiceApproval().getServiceApprovalEntities(ServiceCreatorUtils.ServiceStatus.PUBLISHED)).equals("0.0")) {
				return;
			}
			// All three domain strings use the platform live suffix, and only these exact hosts
			// are removed from this account's custom domain rows.
			String productionDomain = productionService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain()+ BusinessUtil.getRebrandValForKey("platformliveurl");
			String stageDomain = stageService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain()+ BusinessUtil.getRebrandValForKey("platformliveurl");
			String ideDomain = ideService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain()+ BusinessUtil.getRebrandValForKey("platformliveurl");
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().delete(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), new String[]{productionDomain,stageDomain, ideDomain}, 8)));
			
			//delete IDE entry	
			PackageUtil.deleteDeveloperApplication(ideApp.getApplicationId(), ideApp.getApplicationLinkName(), getSharedBy(), getLoginUserZuid().toString());
			
			// Stage accounts are read while the stage service still exists, because the stage app
			// is deleted right after.
			ZCServiceClients zcserviceClients = MetaManagerBeanImpl.getInstance().getZCServiceClients(stageService.getServiceId());
			Iterator<Service_Account> stageAccounts = zcserviceClients.getAllServiceAccountEntities(null);
			while(stageAccounts.hasNext())
			{
				Service_Account stageAccount = (Service_Account)stageAccounts.next();
				Long zaid = stageAccount.getAccountIdBean().getScopeZaid();
				logger.log(Level.SEVERE,"SERVICE_ACCOUNT deletion for client scope :: {0}",new Object[]{zaid});
				accountIds.add(stageAccount.getAccountId());
				// Keyed by the client's scope id, with the client application id as value; a scope
				// seen twice keeps its last application id.
				clientScopes.put(zaid,stageAccount.getClientApplicationId());
			}
		
			ZohoCreatorBean zohoBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
			DeleteAppParams stageParams=new DeleteAppParams();	
			stageParams.setAppId(new Long(stageApp.getApplicationId().longValue()));
			stageParams.setLinkName(stageApp.getApplicationLinkName());
			stageParams.setAppOwnerZuid(getSharedBy());
			stageParams.setLoginZuid(getLoginUserZuid().toString());
			stageParams.setUpdateRecordCount(true);
			CleanupManager.doAppDeletion(stageParams);

			for (Map.Entry<Long, Long> entry : clientScopes.entrySet()) {
				// Each client's copy is deleted in the client's own scope, as that scope's super
				// admin, under the "-stage" link name.
				ZohoCreatorBean clientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", entry.getKey().toString());
				DeleteAppParams params=new DeleteAppParams();	
				params.setAppId(entry.getValue());
				params.setLinkName(prodAppName + "-stage");
				params.setAppOwnerZuid(entry.getKey().toString());
				params.setLoginZuid(clientBean.getSuperAdminZuid().toString());
				logger.log(Level.INFO, "client zuid :: {0} ",new Object[]{clientBean.getSuperAdminZuid().toString()});
				params.setUpdateRecordCount(true);
				CleanupManager.doAppDeletion(params);
				// Pending service mail and trial-disable schedules of the client scope are removed
				// along with its app.
				ServiceCreatorUtils.removeScheduleFromDb(new String[]{SendServiceEmailTask.class.getSimpleName(),ServiceTrialPlanDisableTask.class.getSimpleName()},entry.getKey().toString());
			}
			DeleteAppParams prodParams=new DeleteAppParams();	
			prodParams.setAppId(new Long(productionApp.getApplicationId().longValue()));
			prodParams.setLinkName(productionApp.getApplicationLinkName());
			prodParams.setAppOwnerZuid(getSharedBy());
			prodParams.setLoginZuid(getLoginUserZuid().toString());
			prodParams.setUpdateRecordCount(true);
			CleanupManager.doAppDeletion(prodParams);
			Object[] clientAccountIds = accountIds.toArray();
			// Account rows of every collected stage client are deleted in one criteria delete.
			ZohoCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Account", "ACCOUNT_ID"), clientAccountIds, 8));
			
			EnvironmentUtil.deleteAllAppEnvironments(productionApp.getApplicationId());
			
		    out.print("success");
		}
		catch(Exception e) 
		{
			// The error is logged, "error" written, and the exception rethrown so the caller also
			// sees the failure.
			logger.log(Level.SEVERE,"Error while deleting application with the link name :: {0}", new String[]{prodAppName});
			logger.log(Level.SEVERE, "[ZCP] DELETE SERVICE - ERROR while deleting developer application", e);
			out.print("error");
			throw e;
		}
     }
	
	/**
	 * Writes {"showAlert": true|false}. The alert is shown only when platform restrictions apply,
	 * a major version has been published (id greater than 0), and at least 12 components are
	 * unpublished since it. Example: 12 gives true and 11 gives false.
	 */
	public void showComponentAlert() throws Exception 
	{
		boolean showAlert = false;
		PrintWriter out = response.getWriter();
		JSONObject responseJson=new JSONObject();
		// These lookups run before the try, so a failure here propagates out of the method instead
		// of being turned into showAlert=false.
		Long applicationId = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId();
		Long packageId =  DeveloperUtil.getApplicationPackageId(applicationId);
		ZCPackage zcPakcage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		Long lastPublishedVersionId = ServiceCreatorUtils.getLatestPublishedMajorVersion(packageId, ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION,applicationId));
		try 
		{
			String userSpaceId = AppCreatorUtil.getZohoSpaceId().toString();
			if(ServiceCreatorUtils.isPlatformRestrictionsRequired(userSpaceId) && lastPublishedVersionId > 0) 
			{
				Timestamp lastPublishedVersionDate = zcPakcage.getPackageVersionEntity(lastPublishedVersionId).getCreationDate();	
				int unpublishedComponentCount = ServiceCreatorUtils.getUnpublishedComponentsCount(applicationId , lastPublishedVersionDate);
				showAlert = (unpublishedComponentCount > 0 && unpublishedComponentCount >= 12);
			}
		}
		catch (Exception e)
		{
			// Any failure in the check hides the alert instead of failing the request.
			showAlert = false;
			logger.log(Level.SEVERE, "Error while checking unpublished Components :: ");
		}
		
		responseJson.put("showAlert",showAlert);
		out.print(responseJson.toString());
	}
}
