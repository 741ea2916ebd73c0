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

public class ServiceAction extends ActionSupport implements ServletRequestAware,ServletResponseAware
{
	protected static Logger logger					= Logger.getLogger(ServiceAction.class.getName());
	
	protected HttpServletRequest request;
	protected HttpServletResponse response;

	protected String location;

	private String appLinkName;

	protected static final String REDIRECT 			= "redirect";
	protected static final String FORWARD 			= "forward";
	protected static final String SUCCESS 			= "success";
	protected static final String ERROR 			= "error";
	protected static final int REPLACEMENTSPACE		= 1;

	private static ArrayList<String> platformUrls = new ArrayList<String>();

	/**
	 * This returns the shared static list itself, so any change a caller makes is seen by every
	 * instance.
	 */
	public static ArrayList<String> getPlatformUrls() {
		return platformUrls;
	}

	private JSONArray customersJson = new JSONArray();

	public HttpServletRequest getServletRequest(){
		return request;
	}
	public void withServletRequest(HttpServletRequest request){
		this.request=request;
	}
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

	public String getAppLinkName()
	{
		// The bound field takes priority, and the request parameter is used only when the field is
		// null or empty.
		return StringUtils.isEmpty(appLinkName) ? request.getParameter("appLinkName") : appLinkName;
	}
	public void setAppLinkName(String appLinkName)
	{
		this.appLinkName = appLinkName;
	}
	
	

	protected String getParam(String paramName){
		ActionContext ctx = ActionContext.getContext();
		return ctx.getParameters().get(paramName).getValue();
	}	
	
	
	private ValueStack stack = null;
	private HashMap<String, Object> context = null;
	
	static
	{
		platformUrls.add("creatorplatform");
		platformUrls.add("partner");
		platformUrls.add("developer");
		platformUrls.add("creatorplatformstage");
	}
	

	/**
	 * The stack is fetched once per action instance. A single map is pushed on the first call, and
	 * later calls add keys to that same map, so a repeated key replaces the earlier value.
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
	public Long getLoginUserZuid()
	{
		// This throws NumberFormatException when the loginUser attribute is missing or not
		// numeric.
		return new Long(getLoginUser());
	}
	public String getLoginUserDisp()
	{
		return (String)request.getAttribute("loginUserDisp");
	}
	
	public String home()
	{
		try
		{
			String setup = PropertiesUtil.ZCProperties.get("setup");
			addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
			addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));
			addToValueStack("errorBundle", ServiceCreatorException.ErrorCode.getErrorBundle().toString());
			// A missing "setup" property throws here, and home returns ERROR.
			addToValueStack("setup", setup.toUpperCase());
			// The first supported currency for the setup is the default one shown.
			addToValueStack("activeCurrency", ServiceConstants.CurrencyType.getSupportedCurrencyTypesBySetup(setup).get(0));
			return SUCCESS;
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return ERROR;
		}
	}

	public String showServices()
	{
		try
		{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccount zcaccount = mmb.getAccount();
			String[] themeColors = new String[]{"dodger_blue", "blue", "indigo", "violet", "electric_violet" ,"cyan", "light_green", "green", "yellow","orange","deep_orange","pink","red"};

			List<Map<String,Object>> apps = new ArrayList<>();
			// Only apps of the platform service type are listed. A failure while building one
			// app's info is logged, and that app is left out while the others are still shown.
			zcaccount.getProductionApps().forEach(app -> {
				if(!app.getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM)) {
					return;
				}
				try {
					ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
					ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
					Service_Branding appBranding = zcserviceSetting.getServiceBrandingEntity();
					String version = ServiceCreatorUtils.getLatestVersionStr(zcservice.getZCServiceApproval().getServiceApprovalEntities(ServiceCreatorUtils.ServiceStatus.PUBLISHED));
					
					/*
					 * If we find service disabled, execution moves to next app
					 */
							
					if (zcserviceSetting.getAppSettingEntity()!=null && ServiceCreatorUtils.ServiceStatus.INACTIVE.getIntValue()==zcserviceSetting.getAppSettingEntity().getStatus().intValue()){
						return;
					}
					
					Map<String,Object> appInfo = new HashMap<>();
					String domainName = ApplicationProperties.getAppProperty(Long.parseLong(getSharedBy()),app.getApplicationId(), 518);
					String appLogoPath = ApplicationProperties.getAppProperty(Long.parseLong(getSharedBy()),app.getApplicationId(), 519);

					String appurl = request.getServerName()+"/"+getSharedByDisp()+"/"+app.getLinkName()+"/edit";

					appInfo.put("appurl",appurl);
					// An app counts as published when property 518 is present, and it has a logo
					// when property 519 is present.
					appInfo.put("isPublished", domainName!=null);
					appInfo.put("linkName",app.getLinkName());
					appInfo.put("applicationName",app.getApplicationName());
					appInfo.put("applicationNameEncoded",IAMEncoder.encodeJavaScript(app.getApplicationName()));
					appInfo.put("creationDate",app.getCreationDate());
					appInfo.put("applicationId",app.getApplicationId());
					appInfo.put("HASLOGO",appLogoPath!=null);

					// A latest published version of "0.0" is treated as never published, so no
					// version is exposed.
					if(version.equals("0.0"))
					{
						appInfo.put("publish",false);
					}
					else
					{
						appInfo.put("publish",true);
						appInfo.put("version",version);
					}
					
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
					// Reducing modulo 7 keeps the index in 0..6, so only the first seven colours
					// in themeColors are ever chosen. For example, "AB" sums to 65 + 66 = 131, and
					// 131 % 7 = 5 gives "cyan". The same name always gets the same colour.
					asciiCode %= 7;
					appInfo.put("appColor", themeColors[asciiCode]);
					
					// The icon is two upper-cased letters: the initials of the first two
					// space-separated words ("Sales Tracker" gives "ST"), or the first two
					// characters of a single word ("inventory" gives "IN"). A one-character name
					// is used as it is. An empty name throws here, and the per-app catch then
					// leaves that app out.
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

					String subdomain = zcserviceSetting.getServiceBrandingEntity().getSubdomain();
					boolean isZohoService = zcservice.isZohoService();
					// Zoho services get the creator domain suffix and all other services get the
					// platform live URL, both appended to the branding subdomain.
					String domain=subdomain+(isZohoService?BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"):BusinessUtil.getRebrandValForKey("platformliveurl"));
					appInfo.put("domainurl",request.getScheme()+"://"+domain);
					appInfo.put("domainname",domain);
					
					apps.add(appInfo);
				} catch (Exception e) {
					logger.log(Level.SEVERE, "[ZCP] SHOWSERVICE - ERROR :: while getting appInfo ::"+" "+e.getMessage(),e);
				}
			});

			boolean isZohoServiceEnabled = PlatformUtil.isTestFeaturesEnabledForSetup();
			
			addToValueStack("isZohoServiceEnabled", isZohoServiceEnabled);
			
			addToValueStack("isPlatform", DataModelConstants.IS_PLATFORM_SERVER);
			addToValueStack("APPS",apps);

			addToValueStack("sharedBy",getSharedBy());
			addToValueStack("sharedByDisp",getSharedByDisp());
			addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
			addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));

			addToValueStack("clientsAdded", zcaccount.getActiveClients().hasNext());
			addToValueStack("ISCREATOR5ACCOUNT", ZohoCreatorUtil.isAccountCreator5());
			addToValueStack("developerUrl",request.getScheme()+"://"+PlatformUtil.getDeveloperDomainUrl("us"));
			addToValueStack("supportEmailId",BusinessUtil.getRebrandValForKey("supportEmailId"));
			return SUCCESS;
		}
		catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] SHOWSERVICE - ERROR :: "+e.getMessage(),e);
			return ERROR;
        }
	}

	public void requestService()
	{
		PrintWriter out = null;
		boolean isError = false;
		CreatorUser loginUser = null;
		try
		{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();

			// Service requests are refused on dev and local setups, and no mail is sent.
			if("dev".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) || "local".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME))
			{
				isError = true;
				return;
			}
			loginUser = CreatorIAMUtil.getUserByZuid(CreatorIAMUtil.getCurrentZuid());
			logger.log(Level.SEVERE,"[Creator Platform] - requestService user - {0}",new Object[]{Long.valueOf(loginUser.getZuid())});
			if(loginUser.getZuid() == 0)
			{
				isError = true;
				return;
			}

			String msg = "A new service request raised in Creator Platform. "+"\n" +
					"\nEmailId = "+loginUser.getPrimaryEmail()+
					"\nZUID = "+ loginUser.getZuid()+
					"\nspaceName = "+ServiceCreatorUtils.getPlatformDeveloperScreenName(loginUser.getZuid())+
					"\nsetup = "+PropertiesUtil.ZCProperties.get("setup");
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
			// Every early return above sets isError, so this block writes "error" for dev/local
			// setups, for a zero ZUID and for any exception. "success" is written only after the
			// mail is sent.
			if(isError)
				out.print(ERROR);
		}
	}
	
	
	
	
	public void importService() throws Exception {
		JSONObject responseJson = new JSONObject();
		Map<String, Long> appIds =  new HashMap<String, Long>();
        try {
			// Only the exact value "yes" marks a Zoho service. A missing value or any other value
			// means a platform service.
			boolean isZohoService = request.getParameter("zohoService") != null && "yes".equals(request.getParameter("zohoService"));
            // The subdomain is lower-cased before the availability check. A missing parameter
            // throws here and ends up as the general error response.
            String subdomain = request.getParameter("subdomain").toLowerCase();
            String serverName = request.getServerName();
			
            if(!PlatformUtil.isSolutionEnabledForDeveloper(serverName)) {
                throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SOLUTION_NOT_ENABLED);
            }
            if(!ServiceCreatorUtils.isDomainAvailable(subdomain, isZohoService)) {
                throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.DOMAIN_NAME_UNAVAILABLE);
            }
            
            List<UploadedFileItem> uploadedFilesList  = (List<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
			String script = IOUtils.toString(new FileInputStream(uploadedFilesList.get(0).getUploadedFile()), StandardCharsets.UTF_8);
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
            appIds = serviceCreatorBean.importService(wfBean);
			
			/*
			 * Set the link names of the development, stage and production apps.
			 */
            ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appIds.get("productionAppId"));
            ServiceCreatorUtils.updateAppLinkName(appIds.get("ideAppId"), zcapp.getApplicationLinkName()+"-ide", null, ServiceCreatorUtils.ServiceType.DEVELOPMENT, false);
			ServiceCreatorUtils.updateAppLinkName(appIds.get("stageAppId"), zcapp.getApplicationLinkName()+"-stage", null, ServiceCreatorUtils.ServiceType.STAGE, false);
            ServiceCreatorUtils.updateAppLinkName(appIds.get("productionAppId"), zcapp.getApplicationLinkName(), null, ServiceCreatorUtils.ServiceType.PRODUCTION, false);
            responseJson.put("status", "success");
            responseJson.put("productionAppLinkName", zcapp.getApplicationLinkName());
            responseJson.put("isZohoService", isZohoService);
            responseJson.put("sharedBy", getSharedBy());
			responseJson.put("stageAppLinkName", zcapp.getApplicationLinkName()+"-stage");
            responseJson.put("ideAppLinkName", zcapp.getApplicationLinkName()+"-ide");
        } catch (Exception e) {
            // Rollback only deletes apps whose ids came back from importService. If importService
            // itself threw, appIds is still the empty map and nothing is deleted.
            try {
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
                // If any deletion above throws, execution jumps to the inner catch, so the status
                // and error keys are never set and the response body is written without them.
                responseJson.put("status", "error");
                // The import-restriction marker is checked before the exception type, so it wins
                // even when the exception is one of the types listed below.
                if (e.getMessage() != null && e.getMessage().contains("#platformImportRestriction")) {
                    responseJson.put("errorId", ServiceCreatorException.ErrorCode.PLATFORM_RESTRICTED_COMPONENTS.getErrorId());
                } else if(e instanceof ServiceCreatorException || e instanceof ApplicationException || e instanceof PopulateException) {
                    // Only the text of the message is sent back, with any HTML markup removed by
                    // Jsoup.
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
		// This runs on both success and failure, so the client always gets a JSON body, whose
		// status field is either "success" or "error".
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		response.getWriter().print(responseJson);
	}
    
}
