/*
 * Static helpers and Struts action methods for multi-environment services: turning a development
 * app into development, stage and production services, listing plans, checking dataspace limits,
 * reporting customer accounts and signing up clients. The space-limit helpers fill an EnumMap of
 * SpaceLimitInfo counts that the signup paths store in a DataSpaceInfo and that
 * isSpaceCreationAllowed later compares. The action methods read parameters from the injected
 * servlet request and hand their results to the view through addToValueStack, or write JSON to the
 * response. Signup failures are rolled back by reverting the account update or, for a newly
 * created solution space, by deleting that space and closing its service org.
 */
package com.zoho.creator.verticals.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.serviceorg.ServiceOrgUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.live.action.LiveContext;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.ADLMTrackerUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.deluge.util.ZCPScriptUtil;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.solution.util.SolutionClientsUtil;
import com.zoho.creator.solution.util.SolutionsEnvUtil;
import com.zoho.creator.verticals.constants.PlatformService;
import com.zoho.creator.verticals.constants.ZCPServiceType;
import com.zoho.creator.verticals.space.DataSpaceInfo;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONObject;

/**
 * Struts injects the request and response through the two Aware interfaces before an action method
 * runs; getVersion, showServiceCustomers and changePage read these fields, while the static
 * helpers do not.
 */
public class ServiceUtil extends LiveContext implements ServletRequestAware, ServletResponseAware{
	
	private static final Logger LOGGER = Logger.getLogger(ServiceUtil.class.getName());
	
	/**
	 * Set by withServletRequest; read by the action methods for their query parameters.
	 */
	protected HttpServletRequest request;
	/**
	 * Set by withServletResponse; only getVersion writes to it.
	 */
	protected HttpServletResponse response;
	
	/**
	 * Result name returned by the action methods that render a view.
	 */
	protected static final String SUCCESS = "success";
	/**
	 * Sentinel stored as SPACE_LIMIT for services with no cap; isSpaceCreationAllowed lets any
	 * count through when it sees this value.
	 */
	protected static final int UNLIMITED = -1;
	
	public void withServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	@Override
	public void withServletRequest(HttpServletRequest request) {
		this.request = request;
		
	}
	
	/**
	 * Keys of the EnumMap built by fillSpaceLimitInfo; that method fills TOTAL_SPACE,
	 * ALREADY_IN_PROGRESS and SPACE_LIMIT, and leaves AVAILABLE_FREE_SPACE unset.
	 */
	public enum SpaceLimitInfo {
		SPACE_LIMIT, TOTAL_SPACE, AVAILABLE_FREE_SPACE, ALREADY_IN_PROGRESS;
	}

	/**
	 * Gives true only when the app's service has the CREATOR_SOLUTIONS_ZOHO_SERVICE platform type;
	 * any failure while looking up the service or its platform service is logged and reported as
	 * false.
	 */
	public static boolean isCreatorSolution(long applicationId) {
		try {
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(applicationId);
			PlatformService platformService = zcservice.getPlatformService();
			return (platformService.getZcpServiceType() == ZCPServiceType.CREATOR_SOLUTIONS_ZOHO_SERVICE);
		} 
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[SERVICE UTIL] ERROR WHILE CHECKING IS CREATOR_SOLUTION :: ", e);
			return false;
		}
	}
	
	/**
	 * Runs createService as one unit of work, passing TransactionType._REQUIRES to the biter, so
	 * the three service records and any handler functions are created under that transaction
	 * setting together.
	 */
	public static void makeAppIntoSolution(long developmentAppId, String subDomain, boolean isZohoService, boolean isImport) throws Exception {
		
		MangoBean.newBiter(TransactionType._REQUIRES).sourBite((LuckyLambdas.ThrowingRunnable) () ->{ createService(developmentAppId, subDomain, isZohoService, isImport); });
	}
	
	private static void createService(long developmentAppId,String subDomain,boolean isZohoService, boolean isImport) throws Exception{

		// Environments are chained, so the stage app is the one after development and production
		// is the one after stage; a development app without both successors cannot be turned into
		// a solution.
		long stageAppId = EnvironmentUtil.getNextEnvironmentApp(developmentAppId);
		long productionAppId = EnvironmentUtil.getNextEnvironmentApp(stageAppId);
	
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication developmentApp = mmb.getApplication(developmentAppId);
		ZCApplication stageApp = mmb.getApplication(stageAppId);
		ZCApplication productionApp = mmb.getApplication(productionAppId);
		
		// Development and stage names are built from the development app's name plus the
		// environment label, but production keeps its own app name unchanged.
		String developmentAppName = developmentApp.getApplicationName() + " " + EnvironmentUtil.EnvironmentType.DEVELOPMENT.getStringValue();
		String stageAppName = developmentApp.getApplicationName() + " " + EnvironmentUtil.EnvironmentType.STAGE.getStringValue();
		String productionAppName = productionApp.getApplicationName();
		// For subDomain "acme", development gets "acme-" plus the development link name and stage
		// gets "acme-" plus the stage link name, while production takes "acme" as it is.
		String developmentSubDomain = subDomain+"-"+EnvironmentUtil.EnvironmentType.DEVELOPMENT.getDefaultEnvLinkName();
		String stageSubDomain = subDomain+"-"+EnvironmentUtil.EnvironmentType.STAGE.getDefaultEnvLinkName();
		String currentScope = AppCreatorUtil.getZohoSpaceId().toString();
		
		// The eighth argument is false only for development and true for stage and production.
		ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.DEVELOPMENT, developmentAppName, developmentAppId, developmentApp.getApplicationLinkName(), developmentSubDomain, isZohoService, currentScope, false, isImport);
		ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.STAGE, stageAppName, stageAppId, stageApp.getApplicationLinkName(), stageSubDomain, isZohoService, currentScope, true, isImport);
		ServiceCreatorUtils.createService(ServiceCreatorUtils.ServiceType.PRODUCTION, productionAppName, productionAppId, productionApp.getApplicationLinkName(), subDomain, isZohoService, currentScope, true, isImport);
		// Bookings handling needs isZohoService to be true and the subdomain to start with one of
		// the two listed prefixes; the flag decides which handlers are skipped below.
		boolean isBookings = isZohoService && (subDomain.startsWith("bookings") || subDomain.startsWith("prebookings"));
		ZCPScriptConstants.ServiceHandlerType[] serviceHandlerTypes = ZCPScriptConstants.ServiceHandlerType.values();
		// Holds one entry per handler type in enum order, with 0 for a skipped handler, so each
		// position lines up with ServiceHandlerType.values().
		ArrayList<Long> handlerFunctionIDs = new ArrayList<Long>();
		for(int i=0;i<serviceHandlerTypes.length;i++){
			ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[i];
			if(ServiceCreatorUtils.skipUpGradeAndDownGradeandApiValidationHandler(isBookings, handler)) {
				handlerFunctionIDs.add(0L);
				continue;
			}
			
			// Reuses the development service's existing function for this handler type when one is
			// registered.
			Service_Handler_Functions handlerFunction = MetaManagerBeanImpl.getInstance().getService(developmentAppId).getZCServiceHandlers().getServiceHandlerFunction(handler.getIntValue());
			if(handlerFunction!=null) {
				handlerFunctionIDs.add(handlerFunction.getFunctionId());
			}
			else {
				Long handlerFunctionID = ZCPScriptUtil.createHandlerFunction(developmentApp.getApplicationLinkName(), developmentAppId, currentScope,handler,null);
				handlerFunctionIDs.add(handlerFunctionID);
				ADLMTrackerUtil.addPublishedCompRow(handlerFunctionID, developmentAppId, PackageConstants.CreatorComponentType.HANDLER.getIntValue(), handler.getComponentType().getStringValue(), handler.getStringValue());
			}
		}
		
		return;
	}
	
	/**
	 * Only production apps whose service equals SERVICE_TYPE_PLATFORM, defined in the other
	 * ServiceUtil under edit.util, are passed on for plan listing.
	 */
	public static JSONObject getPlans() throws Exception {
		List<String> appLinkNames = MetaManagerBeanImpl.getInstance().getAccount().getProductionApps().stream().filter(webApp ->webApp.getService().equals(com.zoho.creator.edit.util.ServiceUtil.SERVICE_TYPE_PLATFORM)).map(webApp -> webApp.getLinkName()).collect(Collectors.toList());
		return getPlanListForApplication(appLinkNames);
	}

	/**
	 * Builds a JSON object keyed by app link name, each value being a list of maps with LINK_NAME
	 * and DISPLAY_NAME in the plans' sequence order.
	 */
	private static JSONObject getPlanListForApplication(List<String> appLinkNames) {
		JSONObject planMap = new JSONObject();
		for(String appLinkName : appLinkNames) {
			try {
			List<Map<String, String>> planNames = new ArrayList<Map<String, String>>();
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
			Long serviceId = MetaManagerBeanImpl.getInstance().getService(appId).getServiceId();
			ZCServicePlan zcServicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(serviceId);
			Iterator<Service_Plan> servicePlans = zcServicePlan.getServicePlansBySeqOrder();
			while(servicePlans.hasNext()) {
				Map<String, String> planDetails = new HashMap<String, String>();
				Service_Plan servicePlan = servicePlans.next();
				// The plan whose link name is "Free_Plan" is left out of the list.
				if(servicePlan.getLinkName().equals("Free_Plan")) {
					continue;
				}
				planDetails.put("LINK_NAME", servicePlan.getLinkName());
				planDetails.put("DISPLAY_NAME", servicePlan.getName());
				planNames.add(planDetails);
				}
				// The put happens only after all plans are read, so an app whose lookup fails
				// partway is logged and missing from the result rather than present with a partial
				// list.
				planMap.put(appLinkName, planNames);
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception occurred while fetching Plans for application :: {0}, ErrorMessage :: {1}", new Object[] {appLinkName, e});
			}
		}
		return planMap;
	}
	/**
	 * Reads app property 1615 for the given space and app; a missing property keeps the default 0,
	 * and a value that Integer.parseInt rejects is logged and also gives 0, because the assignment
	 * never happens.
	 */
	public static int getMaximumFreeSpaceCount(Long devSpaceId, Long appId) {
		int spaceLimit = 0;
		try {
			spaceLimit = Optional.ofNullable(ApplicationProperties.getAppProperty(devSpaceId, appId, 1615)).map(Integer::parseInt).orElse(spaceLimit);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching PLATFORM_DATASPACE_LIMIT", e);
		}
		return spaceLimit;
	}
	
	/**
	 * Same pattern as getMaximumFreeSpaceCount with property 1616, but the fallback is 40 when the
	 * property is missing or cannot be parsed.
	 */
	public static int getCriticalPercent(Long devSpaceId, Long appId) {
		int criticalPercent =40;
		try {
			criticalPercent = Optional.ofNullable(ApplicationProperties.getAppProperty(devSpaceId, appId, 1616)).map(Integer::parseInt).orElse(criticalPercent);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching PLATFORM_DATASPACE_CRITICAL_PERCENT", e);
		}
		return criticalPercent;
	}

	/**
	 * Reads property 1606, the same key that updateFreeDataSpaceToBeCreated adjusts;
	 * fillSpaceLimitInfo stores this value as ALREADY_IN_PROGRESS, with 0 as the fallback.
	 */
	public static int getPlatformFreeDataspaceToBeCreated(Long devSpaceId, Long appId) {
		int freeDataspaceToBeCreated = 0;
		try {
			freeDataspaceToBeCreated = Optional.ofNullable(ApplicationProperties.getAppProperty(devSpaceId, appId, 1606)).map(Integer::parseInt).orElse(freeDataspaceToBeCreated);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching PLATFORM_FREE_DATASPACE_TO_BE_CREATED", e);
		}
		return freeDataspaceToBeCreated;
	}

	/**
	 * Adjusts property 1606 by spaceCount through the ServiceCreatorBeanNS bean; failures are only
	 * logged, so the caller is never told that the count was not changed.
	 */
	public static void updateFreeDataSpaceToBeCreated(String devSpaceId,Long appId, int spaceCount) {
		try {
			ServiceCreatorBean serviceCreator = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanNS");
			serviceCreator.incrementOrDecrementAppProperty(devSpaceId, appId, 1606, spaceCount);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while updating PLATFORM_FREE_DATASPACE_TO_BE_CREATED", e);
		}
	}

	/**
	 * Delegates to isSpaceCreationAllowed with the same arguments.
	 */
	public static boolean isBelowSpaceLimit(DataSpaceInfo dataSpaceInfo, int numberOfSpaceToCreate) {
		return isSpaceCreationAllowed(dataSpaceInfo, numberOfSpaceToCreate);
	}

	/**
	 * Each map entry is unboxed for the private overload; if fillSpaceLimitInfo could not fill a
	 * key, unboxing throws, the exception is logged and creation is refused.
	 */
	public static boolean isSpaceCreationAllowed(DataSpaceInfo dataSpaceInfo, int numberOfSpaceToCreate) {
		EnumMap<SpaceLimitInfo, Integer> spaceInfo = dataSpaceInfo.getSpaceLimitInfo();
		try {
			return isSpaceCreationAllowed(spaceInfo.get(SpaceLimitInfo.TOTAL_SPACE), spaceInfo.get(SpaceLimitInfo.ALREADY_IN_PROGRESS), spaceInfo.get(SpaceLimitInfo.SPACE_LIMIT), numberOfSpaceToCreate);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Unable to validate space limit", e);
		}
		return false;
	}

	/**
	 * The check is strict: with 8 existing, 1 in progress, 1 to create and a limit of 10, the sum
	 * 10 is not below 10 and creation is refused, while a limit of -1 allows any count.
	 */
	private static boolean isSpaceCreationAllowed(int totalSpace, int alreadyInProgress, int spaceLimit, int numberOfSpacesToCreate) {
		return ((totalSpace + alreadyInProgress + numberOfSpacesToCreate) < spaceLimit) || (spaceLimit ==UNLIMITED);
	}

	/**
	 * Entries are put in order, so an exception partway leaves the later keys missing and the map
	 * is still returned.
	 */
	public static EnumMap<SpaceLimitInfo, Integer> fillSpaceLimitInfo(ZCService zcService,  Long devSpaceId, Long appId) {
		EnumMap<SpaceLimitInfo, Integer> spaceInfo = new EnumMap<SpaceLimitInfo, Integer>(SpaceLimitInfo.class);
		try {
			spaceInfo.put(SpaceLimitInfo.TOTAL_SPACE, ServiceCreatorUtils.getTotalServiceAccountCount(zcService.getServiceId()));
			spaceInfo.put(SpaceLimitInfo.ALREADY_IN_PROGRESS, getPlatformFreeDataspaceToBeCreated(devSpaceId, appId));
			// When isZohoService() is true the limit is UNLIMITED; otherwise the production space
			// limit for this development space and app is used.
			spaceInfo.put(SpaceLimitInfo.SPACE_LIMIT, zcService.isZohoService() ? UNLIMITED : Integer.valueOf(ServiceCreatorUtils.getProductionSpaceLimit(devSpaceId.toString(), appId)));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while getting space limit info :: ", e);
		}

		return spaceInfo;
	}
	
	public void getVersion() {
		PrintWriter out=null;
		JSONObject json = new JSONObject();
		// A serviceType parameter of "2" selects the stage app, whose link name is the given name
		// with "-stage" appended.
		String appLinkName = request.getParameter("appLinkName");
		appLinkName = request.getParameter("serviceType").equals("2") ? appLinkName+"-stage" : appLinkName;
		try {	
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			
			// The development scope is found from the service URL, built from the app link name
			// plus the rebrand value for customerportaldomainpattern.
			Long devScopeId = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl(appLinkName+BusinessUtil.getRebrandValForKey("customerportaldomainpattern"));
			ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean",devScopeId.toString());
			ZCApplication zcApp = devSCBean.getApplication(appLinkName);
			Long appId = zcApp.getApplicationId();
			// The latest version number of the app in that development scope is returned as
			// {"result": version}; any failure above gives {"result": "error"} instead.
			String versionToPublish = devSCBean.getLatestVersionNo(appId);
			json.put("result", versionToPublish);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[SERVICE UTIL] ERROR WHILE FETCHING APP VERSION :: ", e);
			json.put("result", "error");
			
		}
		out.println(json);
	}
	
	/**
	 * Loads the first page of customers: accountId 0, 10 rows, FetchType.NEXT and no email filter;
	 * "Production" selects the production service and any other environmentType value selects
	 * stage.
	 */
	public String showServiceCustomers(){
		String appLinkName = request.getParameter("appLinkName");
		ServiceCreatorUtils.ServiceType serviceType = request.getParameter("environmentType").equals("Production") ? ServiceCreatorUtils.ServiceType.PRODUCTION : ServiceCreatorUtils.ServiceType.STAGE;
		List<Map<String,Object>> customers = showCustomers(appLinkName, serviceType, 0, 10, ServiceConstants.FetchType.NEXT.getIntValue(),null);
		addToValueStack("environment",request.getParameter("environmentType"));
		addToValueStack("CUSTOMERS", customers);
		addToValueStack("totalRows", customers.size());
		addToValueStack("appLinkName", appLinkName);
		
		return SUCCESS;
	}
	
	public String changePage(){
		
		String appLinkName = request.getParameter("appLinkName");
		ServiceCreatorUtils.ServiceType serviceType = request.getParameter("environmentType").equals("Production") ? ServiceCreatorUtils.ServiceType.PRODUCTION : ServiceCreatorUtils.ServiceType.STAGE;
		// fetchType, noOfObjects and accountId are parsed directly, so a missing or non-numeric
		// value throws NumberFormatException out of the action.
		int fetchType = Integer.parseInt(request.getParameter("fetchType"));
		int noOfObjects = Integer.parseInt(request.getParameter("noOfObjects"));
		long accountId = Long.parseLong(request.getParameter("accountId"));
		String searchQuery = request.getParameter("searchQuery");
		Criteria emailCriteria=null;
		// An empty searchQuery means no filter; otherwise the search text is matched against
		// Account.SUPER_ADMIN_EMAIL using comparator 0.
		if(!searchQuery.equals("")) {
			emailCriteria = ZCCriteria.get(Column.getColumn("Account", "SUPER_ADMIN_EMAIL"), searchQuery, 0);
		}
		List<Map<String,Object>> customers = showCustomers(appLinkName, serviceType, accountId, noOfObjects, fetchType,emailCriteria);
		addToValueStack("environment",request.getParameter("environmentType"));
		addToValueStack("CUSTOMERS", customers);
		addToValueStack("totalRows", customers.size());
		addToValueStack("appLinkName", appLinkName);
		return SUCCESS;
	}
	
	/**
	 * Returns one map per service account for the page selected by accountId, noOfObjects,
	 * fetchType and the optional email criteria, and also pushes the total count and the page's
	 * account-ID range to the value stack.
	 */
	public List<Map<String,Object>> showCustomers(String appLinkName,ServiceCreatorUtils.ServiceType serviceType,long accountId,int noOfObjects, int fetchType,Criteria emailCriteria){
		List<Map<String,Object>> customers =  new ArrayList<Map<String,Object>>();
		try{
			// The development scope is the admin space of the current user, not a value taken from
			// the request.
			String devScope = SpaceUtil.getSpaceIdForAdminZuid(CreatorIAMUtil.getCurrentZuid()).toString();
			String stageAppLinkName = appLinkName+"-stage";
			
			ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",devScope);
			// Stage services are found under the link name with "-stage" appended, while
			// production uses the given link name.
			ZCApplication zcApp = zcBean.getApplication(serviceType.equals(ServiceCreatorUtils.ServiceType.STAGE) ? stageAppLinkName : appLinkName);
			Long appId = zcApp.getApplicationId();
			ZCService zcService = zcBean.getService(appId);
			Long serviceId = zcService.getServiceId();
			
			ServiceCreatorBean scBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean",devScope);
			ZCServiceClients zcserviceClients = scBean.getZCServiceClients(serviceId);
			Iterator<Service_Account> serviceAccountItr = zcserviceClients.getServiceAccountEntities(accountId, noOfObjects,emailCriteria,fetchType);
			// Counts with the same email criteria as the page, so the total reflects the filtered
			// set.
			long totalAccountCount = scBean.getTotalServiceAccountCount(serviceId,emailCriteria);
			addToValueStack("totalAccountCount", totalAccountCount);
			// Start at the extremes so the first account sets both bounds; an empty page leaves
			// them at Long.MAX_VALUE and Long.MIN_VALUE.
			long minAccountId = Long.MAX_VALUE;
			long maxAccountId = Long.MIN_VALUE;
			while(serviceAccountItr.hasNext()){
				Map<String,Object> customerMap = new HashMap<String,Object>();
				Service_Account serviceAccount = serviceAccountItr.next();
				Account account = serviceAccount.getAccountIdBean();
				String clientScope = account.get("SCOPE_ZAID").toString();
				Long clientAccountID = (Long)account.get("ACCOUNT_ID");
				customerMap.put("accountname", account.get("NAME"));
				customerMap.put("createdtime", account.get("CREATION_DATE"));
				customerMap.put("clientScope", clientScope);
				customerMap.put("accountCreationTime", serviceAccount.getAccountCreationDate() == null? "":serviceAccount.getAccountCreationDate());
				customerMap.put("email", account.getSuperAdminEmail());

				if(minAccountId>clientAccountID) {
					minAccountId= clientAccountID;
				}
				if(maxAccountId<clientAccountID) {
					maxAccountId= clientAccountID;
				}
				
				ZohoCreatorBean clientZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",clientScope);
				// In the client's own scope the installed app is looked up by the given link name,
				// even when the stage service is being listed.
				ZCApplication clientApp = clientZCBean.getApplication(appLinkName);
				Long clientAppId = clientApp.getApplicationId();
				ServiceCreatorBean clientSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean",clientScope);
				DataObject installAppProgress = clientSCBean.getInstallationAppProgressDataObject(clientAppId);
				// With no installation progress row the client is shown its latest version as
				// PUBLISHED; otherwise the version and status come from the
				// Installation_App_Progress row.
				if(installAppProgress.isEmpty()){
					customerMap.put("version", clientSCBean.getLatestVersionNo(clientAppId));
					customerMap.put("log", EnvironmentUtil.ProgressInfo.PUBLISHED.getSimplifiedStatus());
				}
				else{
					Row row = installAppProgress.getRow("Installation_App_Progress");
					customerMap.put("version", row.getString("VERSION_NO"));
					customerMap.put("log", EnvironmentUtil.ProgressInfo.getProgressInfo(row.getInt("STATUS")).getSimplifiedStatus());
				}
				customers.add(customerMap);
			}
			addToValueStack("minAccountId", minAccountId);
			addToValueStack("maxAccountId", maxAccountId);
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception while fetching Creator One Clients for appLinkName :: {0}", appLinkName);
			LOGGER.log(Level.SEVERE,"Exception occurred:: ",e);
		}
		
		return customers;
	}
	/**
	 * Same as the five-argument form with no service plan.
	 */
	public static long verticalClientSignup(String devScopeId, long devAppId, String clientEmail, ServiceCreatorUtils.ServiceType serviceType) throws Exception {
		return verticalClientSignup(devScopeId, devAppId, clientEmail, serviceType, null);
	}
	
	public static long verticalClientSignup(String devScopeId, long devAppId, String clientEmail, ServiceCreatorUtils.ServiceType serviceType, Long servicePlanId) throws Exception{
		LOGGER.log(Level.SEVERE,
				"Client sign up params:: devScopeId:: {0}, devAppId:: {1}, clientEmail:: {2}, serviceType:: {3}, sevicePlanId:: {4}",
				new Object[] { devScopeId, devAppId, clientEmail, serviceType, servicePlanId });
		// The space-limit info is captured here, before the signup bean runs, and travels with the
		// DataSpaceInfo.
		DataSpaceInfo dataSpaceInfo = constructDataSpaceInfo(devScopeId, devAppId, clientEmail, serviceType);
		dataSpaceInfo.setServicePlanId(servicePlanId);
		return verticalClientSignup(dataSpaceInfo, devScopeId);
	}

	/**
	 * Looks the service up twice from the same development app ID, once to store it and once to
	 * compute the space-limit info.
	 */
	private static DataSpaceInfo constructDataSpaceInfo(String devScopeId, long devAppId, String clientEmail, ServiceCreatorUtils.ServiceType serviceType) throws Exception {
		DataSpaceInfo dataSpaceInfo = new DataSpaceInfo();
		dataSpaceInfo.setDevSpaceId(devScopeId.toString());
		dataSpaceInfo.setDevAppId(devAppId);
		dataSpaceInfo.setZCService(MetaManagerBeanImpl.getInstance().getService(devAppId));
		dataSpaceInfo.setClientEmail(clientEmail);
		dataSpaceInfo.setServiceType(serviceType);
		dataSpaceInfo.setSpaceLimitInfo(fillSpaceLimitInfo(MetaManagerBeanImpl.getInstance().getService(devAppId), Long.parseLong(devScopeId), devAppId));
		return dataSpaceInfo;
	}

	/**
	 * Returns the client scope ID that the signup bean stores in dataSpaceInfo.
	 */
	private static long verticalClientSignup(DataSpaceInfo dataSpaceInfo, String devScopeId) throws Exception {
		try {
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devScopeId);
			serviceCreatorBean.verticalClientSignup(dataSpaceInfo);
			LOGGER.log(Level.SEVERE, "Client Sign Up Completed Successfully :: ");
			return dataSpaceInfo.getClientScopeId();
		}
		catch (ServiceCreatorException sce) {
			LOGGER.log(Level.SEVERE, "[SCE] Error occurred while Sign up ::", sce);
			throw sce;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Client Sign Up Exception :: ", e);
			// A client scope ID of 0 means none was assigned, so null is passed to the revert
			// instead of "0".
			String clientSpaceId = dataSpaceInfo.getClientScopeId() == 0 ? null : String.valueOf(dataSpaceInfo.getClientScopeId());
			ServiceCreatorUtils.revertUpdateAccount(clientSpaceId, devScopeId);
			throw e;
		}
	}

	/**
	 * When isAddAndMapSpace is true a client space is created first from the request's remote
	 * address, and its ID is preset in the DataSpaceInfo for the signup.
	 */
	public static long customSolutionsClientSignup(String devScopeId, long targetAppId, String clientEmail, boolean isAddAndMapSpace) throws Exception {
		LOGGER.log(Level.SEVERE, "Custom Solution client sign up params:: devScopeId:: {0}, targetAppId:: {1}, clientEmail:: {2}, isAddAndMapSpace:: {3}",
				new Object[] { devScopeId, targetAppId, clientEmail, isAddAndMapSpace });
		
		ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devScopeId);
		DataSpaceInfo dataSpaceInfo = new DataSpaceInfo();
		if (isAddAndMapSpace) {
			ZCApplication sourceApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppId);
			long clientSpaceId = serviceCreatorBean.createSolutionClientSpace(devScopeId, sourceApp.getApplicationLinkName(), SecurityUtil.getCurrentRequest().getRemoteAddr());
			dataSpaceInfo.setClientScopeId(clientSpaceId);
		}
		ZCService zcService = MetaManagerBeanImpl.getInstance().getService(targetAppId);
		dataSpaceInfo.setDevSpaceId(devScopeId);
		dataSpaceInfo.setDevAppId(targetAppId);
		dataSpaceInfo.setZCService(zcService);
		dataSpaceInfo.setClientEmail(clientEmail);
		// The service type is taken from the target app's environment rather than passed in by the
		// caller.
		dataSpaceInfo.setServiceType(SolutionsEnvUtil.getServiceTypeFromAppId(targetAppId));
		dataSpaceInfo.setSpaceLimitInfo(fillSpaceLimitInfo(MetaManagerBeanImpl.getInstance().getService(targetAppId), Long.parseLong(devScopeId), targetAppId));
		try {
			return verticalClientSignup(dataSpaceInfo, devScopeId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while signing up custom solution client :: ", e);
			// Only a space created by this call is cleaned up: it is marked deleted, its account
			// row removed and its service org closed through the org type of the target service,
			// before the exception is rethrown.
			if (isAddAndMapSpace) {
				SolutionClientsUtil.markSpaceAsDeletedNT(dataSpaceInfo.getClientScopeId());
				SolutionClientsUtil.deleteAccountRowNT(dataSpaceInfo.getClientScopeId());
				ServiceOrgUtil.getInstance(zcService.getPlatformService().getServiceOrgType()).closeServiceOrg(dataSpaceInfo.getClientScopeId());
			}
			throw e;
		}
	}
}
