/*
 * Supports platform service apps in several ways: it lists paid plans for each production app,
 * reads and adjusts per-app dataspace properties, checks whether new client spaces fit under a
 * limit, and serves request handlers that list a service's customers or report an app's latest
 * version. On the space-limit path, fillSpaceLimitInfo gathers counts into an EnumMap,
 * verticalClientSignup stores that map on a DataSpaceInfo before handing it to the service creator
 * bean, and isSpaceCreationAllowed compares the same entries. The instance methods need the
 * request and response injected through withServletRequest and withServletResponse first; they
 * either publish results with addToValueStack or write JSON to the response. Most failures are
 * logged and turned into defaults such as false, 0 or an empty collection, but signup rethrows.
 */
package com.zoho.creator.verticals.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.live.action.LiveContext;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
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

public class ServiceUtil extends LiveContext implements ServletRequestAware, ServletResponseAware {

	
	private static final Logger LOGGER = Logger.getLogger(ServiceUtil.class.getName());
	/**
	 * Stays null until withServletRequest runs, and getVersion, showServiceCustomers and
	 * changePage all dereference it.
	 */
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	protected static final String SUCCESS = "success";
	/**
	 * Sentinel stored as SPACE_LIMIT by fillSpaceLimitInfo; when the limit equals it,
	 * isSpaceCreationAllowed allows creation whatever the counts are.
	 */
	protected static final int UNLIMITED = -1;	
	
	@Override
	public void withServletResponse(HttpServletResponse response) {
		this.response = response;
	}
	
	@Override
	public void withServletRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	/**
	 * fillSpaceLimitInfo fills TOTAL_SPACE, ALREADY_IN_PROGRESS and SPACE_LIMIT, and
	 * isSpaceCreationAllowed reads those three.
	 */
	public static enum SpaceLimitInfo{
		SPACE_LIMIT, TOTAL_SPACE, AVAILABLE_FREE_SPACE, ALREADY_IN_PROGRESS
	}
	
	/**
	 * Resolves the service for the application id and compares its platform service type with the
	 * creator-solutions type; any failure, such as no service for the id, is logged and answered
	 * as false.
	 */
	public static boolean isCreatorSolution(long applicationId) {
		try {
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(applicationId);
			PlatformService platformService = zcservice.getPlatformService();
			return platformService.getZcpServiceType() == ZCPServiceType.CREATOR_SOLUTIONS_ZOHO_SERVICE;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[SERVICE UTIL] ERROR WHILE CHECKING IS CREATOR_SOLUTION :: ", e.getMessage());
		}
		return false;
	}
	
	public static JSONObject getPlans() throws Exception {
	    // Keeps only production apps whose service equals the platform service-type constant and
	    // collects their link names; the casts assume every element is a WebApplication.
	    List<String> appLinkNames = MetaManagerBeanImpl.getInstance().getAccount().getProductionApps().stream()
	                                .filter(webApp -> ((WebApplication) webApp).getService().equals(com.zoho.creator.edit.util.ServiceUtil.SERVICE_TYPE_PLATFORM))
	                                .map(webApp -> ((WebApplication) webApp).getLinkName())
	                                .collect(Collectors.toList());
	    return getPlanListForApplication(appLinkNames);
	}

	/**
	 * Returns a JSON object keyed by app link name, each value being a list of LINK_NAME and
	 * DISPLAY_NAME maps in plan sequence order. An app whose lookups throw is logged and left out,
	 * so the result can hold fewer keys than the input list.
	 */
	private static JSONObject getPlanListForApplication(List<String> appLinkNames) {
		JSONObject planMap = new JSONObject();

		for (String appLinkName : appLinkNames) {
			try {
			    List<Map<String,String>> planNames = new ArrayList<>();
				Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
				Long serviceId = MetaManagerBeanImpl.getInstance().getService(appId).getServiceId();
				ZCServicePlan zcServicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(serviceId);
				Iterator<Service_Plan> servicePlans = zcServicePlan.getServicePlansBySeqOrder();
				while (servicePlans.hasNext()) {
				    Map<String, String> planDetails = new HashMap<>();
				    Service_Plan servicePlan = servicePlans.next();
				    // The plan linked as Free_Plan is skipped, so an app offering only that plan
				    // maps to an empty list.
				    if(servicePlan.getLinkName().equals("Free_Plan")) {
				        continue;
				    }
				    planDetails.put("LINK_NAME", servicePlan.getLinkName());
				    planDetails.put("DISPLAY_NAME",servicePlan.getName());
					planNames.add(planDetails);
				}
				planMap.put(appLinkName, planNames);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception occurred while fetching Plans for application :: {0}, ErrorMessage :: {1}",
						new Object[] { appLinkName, e });
			}
		}
		return planMap;
	}
	
	/**
	 * Reads app property 1615 and parses it as an int; an absent property yields 0, and a
	 * non-numeric one throws NumberFormatException, which is caught, so 0 is returned there too.
	 */
	public static int getMaximumFreeSpaceCount(Long devSpaceId,Long appId) {
		int spaceLimit = 0;
		try {
			spaceLimit = (int) Optional
					.ofNullable(ApplicationProperties.getAppProperty(devSpaceId, appId, 1615))
					.map(Integer::parseInt)
					.orElse(spaceLimit);
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching PLATFORM_DATASPACE_LIMIT",e);
		}
		return spaceLimit;
	}

	/**
	 * Same pattern for property 1616, but the fallback is 40 when the property is absent or cannot
	 * be parsed.
	 */
	public static int getCriticalPercent(Long devSpaceId,Long appId) {
		int criticalPercent = 40;
		try {
			criticalPercent = (int) Optional.ofNullable(ApplicationProperties.getAppProperty(devSpaceId, appId,1616)).map(Integer::parseInt).orElse(criticalPercent);
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while fetching PLATFORM_DATASPACE_CRITICAL_PERCENT",e);
		}
		return criticalPercent;
	}
	
	/**
	 * Property 1606 is what fillSpaceLimitInfo reports as ALREADY_IN_PROGRESS; absent or
	 * unparsable values give 0, so a read failure never blocks the map from being filled.
	 */
	public static int getPlatformFreeDataspaceToBeCreated(Long devSpaceId,Long appId) {
		int freeDataspaceToBeCreated = 0;
		try {
			freeDataspaceToBeCreated = (int) Optional.ofNullable(ApplicationProperties.getAppProperty(devSpaceId, appId,1606)).map(Integer::parseInt).orElse(freeDataspaceToBeCreated);
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while fetching PLATFORM_FREE_DATASPACE_TO_BE_CREATED",e);
		}
		return freeDataspaceToBeCreated;
	}

	/**
	 * Changes property 1606 by spaceCount through the bean registered as ServiceCreatorBeanNS,
	 * which is the value the getter above reads. Failures are only logged, so callers get no
	 * signal that the count stayed unchanged.
	 */
	public static void updateFreeDataSpaceToBeCreated(String devSpaceId, Long appId, int spaceCount) {
		try {
			ServiceCreatorBean serviceCreator = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBeanNS");
			serviceCreator.incrementOrDecrementAppProperty(devSpaceId,appId,1606,spaceCount);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while updating PLATFORM_FREE_DATASPACE_TO_BE_CREATED",e);
		}
	}

	/**
	 * If the map lacks any of the three entries, get returns null and intValue throws
	 * NullPointerException; that is caught and answered as false, so creation is refused.
	 */
	public static boolean isSpaceCreationAllowed(DataSpaceInfo dataSpaceInfo, int numberOfSpaceToCreate) {
		EnumMap<SpaceLimitInfo, Integer> spaceInfo = dataSpaceInfo.getSpaceLimitInfo();
		try {
			return isSpaceCreationAllowed(spaceInfo.get(SpaceLimitInfo.TOTAL_SPACE).intValue(),
					spaceInfo.get(SpaceLimitInfo.ALREADY_IN_PROGRESS).intValue(), spaceInfo.get(SpaceLimitInfo.SPACE_LIMIT).intValue(),
					numberOfSpaceToCreate);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Unable to validate space limit", e);
		}
		return false;
	}

	private static boolean isSpaceCreationAllowed(int totalSpace, int alreadyInProgress, int spaceLimit,
			int numberOfSpacesToCreate) {
		// Strictly below the limit: with 8 existing, 1 in progress and 1 requested, a limit of 10
		// gives 10 < 10, false, while a limit of 11 allows it; a limit of -1 always allows.
		return (totalSpace + alreadyInProgress + numberOfSpacesToCreate) < spaceLimit || spaceLimit == UNLIMITED;
	}
	
	/**
	 * Entries are put in order, so an exception from the account count leaves the map empty, and
	 * one from the production limit leaves SPACE_LIMIT absent; the partial map is still returned.
	 */
	public static EnumMap<SpaceLimitInfo, Integer> fillSpaceLimitInfo(ZCService zcService, Long devSpaceId, Long appId) {
		EnumMap<SpaceLimitInfo, Integer> spaceInfo = new EnumMap<>(SpaceLimitInfo.class);
		try {
			spaceInfo.put(SpaceLimitInfo.TOTAL_SPACE, ServiceCreatorUtils.getTotalServiceAccountCount(zcService.getServiceId()));
			spaceInfo.put(SpaceLimitInfo.ALREADY_IN_PROGRESS, getPlatformFreeDataspaceToBeCreated(devSpaceId, appId));
			// Services for which isZohoService() is true get UNLIMITED; others use the production
			// space limit looked up with the dev space id as a string.
			spaceInfo.put(SpaceLimitInfo.SPACE_LIMIT, zcService.isZohoService() ? UNLIMITED
					: ServiceCreatorUtils.getProductionSpaceLimit(devSpaceId.toString(), appId));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while getting space limit info :: ", e);
		}
		return spaceInfo;
	}

	/**
	 * Writes {"result": version} on success or {"result": "error"} on any failure, sent as UTF-8
	 * text/html.
	 */
	public void getVersion() {
		PrintWriter out = null;
		JSONObject json = new JSONObject();
		String appLinkName = request.getParameter("appLinkName");
		// A serviceType of "2" switches to the stage app, whose link name is the given name plus
		// "-stage".
		appLinkName = request.getParameter("serviceType").equals("2") ? (appLinkName + "-stage") : appLinkName;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			// The dev scope is resolved from a service URL formed by appending the rebrand value
			// for customerportaldomainpattern to the link name.
			Long devScopeId = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl(
					appLinkName + BusinessUtil.getRebrandValForKey("customerportaldomainpattern"));
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",
					devScopeId.toString());
			ZCApplication zcApp = devSCBean.getApplication(appLinkName);
			Long appId = zcApp.getApplicationId();
			String versionToPublish = devSCBean.getLatestVersionNo(appId);
			json.put("result", versionToPublish);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[SERVICE UTIL] ERROR WHILE FETCHING APP VERSION :: ", e);
			json.put("result", "error");
		}
		// Printed after the try so the error JSON also reaches the client.
		out.println(json);
	}

	/**
	 * Loads the first page: account id 0, ten rows, NEXT fetch type and no email filter. Any
	 * environmentType other than "Production" selects the stage app.
	 */
	public String showServiceCustomers() {
		String appLinkName = request.getParameter("appLinkName");
		ServiceCreatorUtils.ServiceType serviceType = request.getParameter("environmentType").equals("Production") ? ServiceCreatorUtils.ServiceType.PRODUCTION : ServiceCreatorUtils.ServiceType.STAGE;
		List<Map<String,Object>> customers = showCustomers(appLinkName,serviceType,0,10,ServiceConstants.FetchType.NEXT.getIntValue(), null);
		addToValueStack("environment", request.getParameter("environmentType"));
		addToValueStack("CUSTOMERS", customers);
		// This is the size of the current page only; the overall count is pushed by showCustomers
		// as totalAccountCount.
		addToValueStack("totalRows", customers.size());
		addToValueStack("appLinkName", appLinkName);
		return SUCCESS;
	}
	
	/**
	 * Pages through customers using fetchType, noOfObjects and accountId parsed from the request;
	 * a missing or non-numeric value throws before showCustomers runs.
	 */
	public String changePage() {
		String appLinkName = request.getParameter("appLinkName");
		ServiceCreatorUtils.ServiceType serviceType = request.getParameter("environmentType").equals("Production") ? ServiceCreatorUtils.ServiceType.PRODUCTION : ServiceCreatorUtils.ServiceType.STAGE;
		int fetchType = Integer.parseInt(request.getParameter("fetchType"));
		int noOfObjects = Integer.parseInt(request.getParameter("noOfObjects"));
		long accountId = Long.parseLong(request.getParameter("accountId"));
		String searchQuery = request.getParameter("searchQuery");
		Criteria emailCriteria = null;
		// An empty searchQuery means no filter; otherwise a criteria on Account.SUPER_ADMIN_EMAIL
		// is built with comparator argument 0 and used both for the page and for the total count.
		if(!searchQuery.equals("")) {
			emailCriteria = ZCCriteria.get(Column.getColumn("Account", "SUPER_ADMIN_EMAIL"), searchQuery, 0);
		}
		List<Map<String,Object>> customers = showCustomers(appLinkName,serviceType, accountId, noOfObjects, fetchType, emailCriteria);
		addToValueStack("environment", request.getParameter("environmentType"));
		addToValueStack("CUSTOMERS", customers);
		addToValueStack("totalRows", customers.size());
		addToValueStack("appLinkName", appLinkName);
		return SUCCESS;
	}
	
	/**
	 * Resolves the current user's dev space, then the app (with "-stage" appended for STAGE), its
	 * service and a page of service accounts. For each account it switches to that client's scope
	 * to read the installed version and status. An exception stops the loop and returns the rows
	 * gathered so far, and then minAccountId and maxAccountId are not pushed.
	 */
	public List<Map<String,Object>> showCustomers(String appLinkName, ServiceCreatorUtils.ServiceType serviceType, long accountId, int noOfObjects, int fetchType, Criteria emailCriteria) {
		List<Map<String,Object>> customers = new ArrayList<>();
		try {
			String devScope = SpaceUtil.getSpaceIdForAdminZuid(CreatorIAMUtil.getCurrentZuid()).toString();
			String stageAppLinkName = appLinkName + "-stage";
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", devScope);
			ZCApplication zcApp = zcBean.getApplication(serviceType.equals(ServiceCreatorUtils.ServiceType.STAGE) ? stageAppLinkName : appLinkName);
			Long appId = zcApp.getApplicationId();
			ZCService zcService = zcBean.getService(appId);
			Long serviceId = zcService.getServiceId();
			ServiceCreatorBean scBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devScope);
			ZCServiceClients zcserviceClients = scBean.getZCServiceClients(serviceId);
			Iterator<Service_Account> serviceAccountItr = zcserviceClients.getServiceAccountEntities(accountId, noOfObjects, emailCriteria, fetchType);
			long totalAccountCount = scBean.getTotalServiceAccountCount(serviceId, emailCriteria);
			addToValueStack("totalAccountCount", totalAccountCount);
			// Starting at the extremes lets the first account set both bounds; an empty page
			// pushes Long.MAX_VALUE and Long.MIN_VALUE as they are.
			long minAccountId = Long.MAX_VALUE;
			long maxAccountId = Long.MIN_VALUE;
			while (serviceAccountItr.hasNext()) {
				Map<String, Object> customerMap = new HashMap<>();
				Service_Account serviceAccount = serviceAccountItr.next();			
				Account account = (Account) serviceAccount.getAccountIdBean();
				String clientScope = account.get("SCOPE_ZAID").toString();
				Long clientAccountID = (Long) account.get("ACCOUNT_ID");
				customerMap.put("accountname",account.get("NAME"));
				customerMap.put("createdtime",account.get("CREATION_DATE"));
				customerMap.put("clientScope", clientScope);
				customerMap.put("accountCreationTime", serviceAccount.getAccountCreationDate() == null ? "" : serviceAccount.getAccountCreationDate());
				customerMap.put("email", account.getSuperAdminEmail());
				if (minAccountId > clientAccountID) {
					minAccountId = clientAccountID;
				}
				if (maxAccountId < clientAccountID) {
					maxAccountId = clientAccountID;
				}
				ZohoCreatorBean clientZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", clientScope);
				// The client copy is looked up by the plain link name, even when the stage app was
				// listed.
				ZCApplication clientApp = clientZCBean.getApplication(appLinkName);
				Long clientAppId = clientApp.getApplicationId();
				ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientScope);
				DataObject installAppProgress = clientSCBean.getInstallationAppProgressDataObject(clientAppId);
				// With no installation-progress row, the client gets its latest version and the
				// PUBLISHED status; otherwise VERSION_NO and STATUS come from the
				// Installation_App_Progress row.
				if(installAppProgress.isEmpty()) {
					customerMap.put("version", clientSCBean.getLatestVersionNo(clientAppId));
					customerMap.put("log", EnvironmentUtil.ProgressInfo.PUBLISHED.getSimplifiedStatus());
				} else {
					Row row = installAppProgress.getRow("Installation_App_Progress");
					customerMap.put("version", row.getString("VERSION_NO"));
					customerMap.put("log", EnvironmentUtil.ProgressInfo.getProgressInfo(row.getInt("STATUS")).getSimplifiedStatus());
				}
				customers.add(customerMap);
			}
			addToValueStack("minAccountId", minAccountId);
			addToValueStack("maxAccountId", maxAccountId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching Creator One Clients for appLinkName :: {0}", appLinkName);
			LOGGER.log(Level.SEVERE, "Exception occurred:: ",e);
		}
		return customers;
	}

	/**
	 * Fills a DataSpaceInfo with the dev space, app, service, client email, service type and space
	 * limits, then delegates signup to the dev space's ServiceCreatorBean. A
	 * ServiceCreatorException is rethrown unchanged with no revert. Any other exception, including
	 * a devScopeId that does not parse as a long, first calls revertUpdateAccount and then is
	 * rethrown.
	 */
	public static void verticalClientSignup(String devScopeId, long devAppId, String clientEmail, ServiceCreatorUtils.ServiceType serviceType) throws Exception {
		LOGGER.log(Level.SEVERE,"Client sign up params:: devScopeId:: {0}, devAppId:: {1}, clientEmail:: {2}, serviceType:: {3}", new Object[] {devScopeId, devAppId, clientEmail, serviceType });
		DataSpaceInfo dataSpaceInfo = new DataSpaceInfo();
		try {
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",devScopeId);
			dataSpaceInfo.setDevSpaceId(devScopeId.toString());
			dataSpaceInfo.setDevAppId(devAppId);
			dataSpaceInfo.setZCService(MetaManagerBeanImpl.getInstance().getService(devAppId));
			dataSpaceInfo.setClientEmail(clientEmail);
			dataSpaceInfo.setServiceType(serviceType);
			dataSpaceInfo.setSpaceLimitInfo(fillSpaceLimitInfo(MetaManagerBeanImpl.getInstance().getService(devAppId),Long.parseLong(devScopeId),devAppId));
			serviceCreatorBean.verticalClientSignup(dataSpaceInfo);
			LOGGER.log(Level.SEVERE, "Client Sign Up Completed Successfully :: ");
		} catch (ServiceCreatorException sce) {
			LOGGER.log(Level.SEVERE, "[SCE] Error occurred while Sign up ::",sce);
			throw sce;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Client Sign Up Exception :: ", e);
			// A client scope id of 0 is passed to the revert as null.
			String clientSpaceId = dataSpaceInfo.getClientScopeId() == 0 ? null : String.valueOf(dataSpaceInfo.getClientScopeId());
			ServiceCreatorUtils.revertUpdateAccount(clientSpaceId, devScopeId);
			throw e;
		}
	}
}
