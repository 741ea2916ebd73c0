/*
 * Runs user-defined Deluge functions on behalf of an HTTP request, and also provides helpers for
 * spaces, domains and package components. executeApiFunction maps a published API endpoint to a
 * function and stores that function's name and namespace in the per-thread AuthUtil state. It then
 * hands over to executeFunction, which checks profile permission, converts request parameters
 * through fillParamDetail and getProperDataTypeValue, runs the script and wraps the result as
 * JSON. executeScript follows a similar path for handler or custom functions called from code,
 * loading function details from the handler tables or from DelugeUtil. Both execution paths set
 * FunctionBeanConfig.CURRENT_APP_LINK_NAME before running, and the other static methods classify
 * spaces by type, map setup names to host names or rewrite stored function content.
 */
package com.zoho.creator.platform.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionContext;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.PlatformFilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.executionlimit.ExecutionLimit;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.service.action.ServiceAction;
import com.zoho.creator.service.util.CommonAppUtil;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.workengine.parser.util.OperatorConstants;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.net.URI;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.dispatcher.Parameter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and one logger, so it keeps no instance state; several methods read or
 * write thread-bound values in AuthUtil.variables and FunctionBeanConfig instead.
 */
public class PlatformUtil {

	private static final Logger LOGGER = Logger.getLogger(PlatformUtil.class.getName());
	
	/**
	 * Entry point for API-style calls. It reads the endpoint and an optional version from the
	 * Struts action parameters and finds the matching Service_API row for the current application.
	 * It then stores the bound function's name and namespace in the thread's application context,
	 * where executeFunction reads them back. Because executeFunction is called with the debugger
	 * flag off, logger output is returned only when isApiFunction is true and the caller's profile
	 * is named Administrator.
	 */
	public static String executeApiFunction(HttpServletRequest request, boolean isApiFunction) throws Exception{
		ActionContext context = ActionContext.getContext();
		Map<String, Parameter> params = context.getParameters();
		
		Long appId= AuthUtil.variables.get().getApplication().getAppId();
		ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(AuthUtil.variables.get().getScope().getScopeId());
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(AuthUtil.variables.get().getApplication().getAppLinkName());
		// Client accounts of a service creator are metered against the SERVICE_API limit. When
		// checkAndIncrementTaskLimit reports the limit reached, an Error JSON is returned and
		// nothing is persisted. Otherwise the updated count is persisted before execution
		// continues.
		if(zcuser.isServiceCreatorClientAccount()){
			ExecutionLimit developerAPILimit = new ExecutionLimit(1);
			boolean isWebhookLimitReached = developerAPILimit.checkAndIncrementTaskLimit(Limit.SERVICE_API.getLimitId());
			if(isWebhookLimitReached){
				LOGGER.log(Level.SEVERE, "User has reached API execution limit");
				return printResponse("Error", "User has reached API execution limit");
			}
			developerAPILimit.persistTaskExecLimit();
		}
	
		LOGGER.log(Level.SEVERE, "[EXECUTE API FUNCTION] - params map - {0}", params);
		String apiEndPoint = params.get("endpoint").getValue();
		// version defaults to "v1" when the servlet request carries no version parameter, so an
		// endpoint published under any other version needs an explicit version value.
		String version;
		if(request.getParameter("version") != null) {
			version = params.get("version").getValue();
		}else {
			version = "v1";
		}
		SelectQuery sq = new SelectQueryImpl(new Table("Service_API"));
		sq.addSelectColumn(new Column(null, "*"));
		// Joins each API row to its version row so the criteria can filter on application, version
		// and end point in one query.
		Join join = new Join("Service_API","Service_API_Version", new String[]{"SERVICE_API_VERSION_ID"},new String[]{"SERVICE_API_VERSION_ID"},1);
		sq.addJoin(join);
		
		sq.setCriteria(CDACriteria.get(new Column("Service_API_Version", "APPLICATION_ID"), appId, 0)
				.and(CDACriteria.get(new Column("Service_API_Version", "VERSION"), version, 0))
				.and(CDACriteria.get(new Column("Service_API", "END_POINT"), apiEndPoint, 0)));
		
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(sq);
		
		// Only the first Service_API row in the result is used.
		Row serviceApiRow = dataObject.getRow("Service_API");
		
		// The API row's FUNCTION_ID selects the Custom_Workflow whose function name and namespace
		// are written into the thread context. executeFunction reads both back from there, so
		// these setters must run before it is called.
		Custom_Workflow cusWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppWorkflowDetails().getFunctionRow((Long) serviceApiRow.get("FUNCTION_ID"));
		AuthUtil.variables.get().getApplication().setFunctionName(cusWorkflowRow.getFunctionName());
		String nameSpace = MetaManagerBeanImpl.getInstance().getApplication(appId).getFunctionNameSpace(cusWorkflowRow.getNamespaceId());
		AuthUtil.variables.get().getApplication().setNamespace(nameSpace);
		
		return executeFunction(request, isApiFunction,Boolean.FALSE);
	}
	
	/**
	 * Overload for direct function calls. It always enables the debugger flag, so logger messages
	 * from the run are included in the response whatever the caller's profile.
	 */
	public static String executeFunction(HttpServletRequest request, boolean isApiFunction) throws Exception{
		return executeFunction(request, isApiFunction, Boolean.TRUE);
	}
	
	/**
	 * Runs the function named by the namespace and function name held in the thread's application
	 * context, and returns a JSON string. The result is one of three shapes: status success with
	 * an optional returnvalue, status failure with errormessage (a denied permission or a failed
	 * run), or status Error with the exception message from the catch block.
	 */
	public static String executeFunction(HttpServletRequest request, boolean isApiFunction, boolean isDebuggerEnabled) throws Exception{
		String finalOutput = null;
		String namespace = AuthUtil.variables.get().getApplication().getNamespace();
		String functionName = AuthUtil.variables.get().getApplication().getFunctionName();
		String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
		Long sharedBy = AuthUtil.variables.get().getScope().getScopeId();
		String sharedByDisp = AuthUtil.variables.get().getScope().getScopeName();
		
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(AuthUtil.variables.get().getApplication().getAppLinkName());
		String loginUser = "";
		String loginMailId = "";
		String loginUserDisp = "";
		// A useremail parameter replaces the login identity that goes into the system properties
		// with that user's ZUID, email and display name. Without it, the logged-in user's ZUID,
		// email and name are used.
		if(request.getParameter("useremail")!=null)
		{
			loginMailId= request.getParameter("useremail");
			CreatorUser user = CreatorUser.getUserByEmail(loginMailId);
			loginUser = user.getZUID()+"";
			loginUserDisp = user.getDisplayName();
		}
		else
		{
			loginUser = AuthUtil.variables.get().getLogin().getLoginZuid().toString();
			loginMailId = AuthUtil.variables.get().getLogin().getLoginEmail();
			loginUserDisp = AuthUtil.variables.get().getLogin().getLoginName();	
		}
		try{
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			// isBookings is true for a space of type 12, or when the current space id matches the
			// space behind the bookings custom domain. It is passed to the permission check, and
			// fillParamDetail also uses it to decide how MAP parameters are converted.
			boolean isBookings = isBookingsClient(sharedBy) || isBookingsDeveloperScope();
			
			String dateFormat = zcapp.getDateFormat();
			
			String adminMailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
			// Bundles the space owner, login user, super admin email, application link name and
			// remote address for the execution.
			HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(sharedBy, Long.valueOf(loginUser), sharedByDisp, adminMailId , loginUserDisp, loginMailId, appLinkName,request.getRemoteAddr());
			Custom_Workflow cusWorkflowRow= zcapp.getFunctionRow(functionName,namespace);
			Long workflowId = cusWorkflowRow.getFunctionId();
			ZCAppResource zcresource =  MetaManagerBeanImpl.getInstance().getResource(zcapp.getApplicationId());
			Long profileId = zcresource.getProfileId(AuthUtil.variables.get().getLogin().getLoginUserId());
			// Public (not logged in) users fall back to the public profile
			if(profileId == null && AuthUtil.variables.get().getLogin().getLoginZuid() == -100l && zcresource.getProfileEntity("Public",2) != null){
				profileId = zcresource.getProfileEntity("Public", 2).getProfileId();
			}
			// If no profile is found, or the profile does not allow this function id, a failure
			// JSON with Permission Denied is returned before any function details are loaded.
			if(profileId == null || !zcresource.getProfilePermissions(profileId).isFunctionExecutionAllowed(workflowId,isBookings)){
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("status", "failure");
				jsonObj.put("errormessage", "Permission Denied");
				return jsonObj.toString();
			}
			// Details are read from the function's stored file for the space owner; they supply
			// the paramDetail and returnType used further down.
			Hashtable<String, Object> funcDet = DelugeUtil.getUserDefinedFunctionDetailsFromFile(sharedBy, workflowId);
			ZohoOneOrg org = ZohoOneUtil.getCurrentZohoOneOrg();
			// When a ZohoOneOrg is current and the tag is activate_staff, the user named by
			// zo_mailid is activated before the function runs. A known user with a non-zero ZUID
			// is sent by ZUID; otherwise the raw email is sent.
			if(org != null) {
				String notifyTag = request.getParameter("zohoone_service_notification_tag");
				LOGGER.log(Level.SEVERE,"PlatformUtil ::: ZohoOne Service call back activity found {0} {1}",new Object[] {org.toString(),notifyTag});
				if(notifyTag != null) {
					switch(notifyTag) {
					case "activate_staff":
						String emailidTobeActivated = request.getParameter("zo_mailid");
						CreatorUser user = CreatorUser.getUserByEmail(emailidTobeActivated);
						List<Long> zuids = new ArrayList<Long>();
						List<String> emails = new ArrayList<String>();
						if(user != null && user.getZUID() != 0l) {
							zuids.add(user.getZUID());
						} else {
							emails.add(emailidTobeActivated);
						}
						boolean status = ZohoOneAPIUtil.activateUsers(org,zuids, emails, Long.valueOf(AppCreatorUtil.getLoginUserZuid()), AccountsConstants.ServiceOrgType.BOOKINGS.getServiceName(),sharedBy, null);
						LOGGER.log(Level.SEVERE,"PlatformUtil ::: activate_staff {0}#{1}#{2,e}#{3}#{4}#{5,e}#null#status{6}",new Object[] {org.getOrgId(),zuids,emails,Long.valueOf(AppCreatorUtil.getLoginUserZuid()), AccountsConstants.ServiceOrgType.BOOKINGS.getServiceName(),sharedBy,status});
						break;
					default:
						break;
					}
				}
			}
			
			// paramDetail lists the declared parameters in order, and fillParamDetail turns
			// matching request values into typed arguments in that same order.
			List<Map<String, Object>> params=  (List<Map<String, Object>>) funcDet.get("paramDetail");
			
			String returnType = (String) funcDet.get("returnType");
			List<Object> detail = (List<Object>)fillParamDetail(request, params, dateFormat,null,isApiFunction,isBookings);
			Resultant resultant = ExecutionUtil.executeDelugeScriptOnCustomFunction(sharedBy,appLinkName, workflowId, systemProps, detail);
			// Staff removal notifications are sent only after the function has run
			if(org != null) {
				String notifyTag = request.getParameter("zohoone_service_notification_tag");
				if(notifyTag != null) {
					switch(notifyTag) {
					// delete_staff and disable_staff both send a DELETE operation and differ only
					// in the action, MEMBER versus MEMBER_STATUS. Both choose between zuids and
					// emails by the same rule as activate_staff.
					case "delete_staff":
						String emailidTobeDeleted = request.getParameter("zo_mailid");
						CreatorUser user1 = CreatorUser.getUserByEmail(emailidTobeDeleted);
						JSONObject json = new JSONObject();
						if(user1 != null && user1.getZUID() != 0l) {
							json.put("zuids", new JSONArray().put(user1.getZUID()));
						} else {
							json.put("emails", new JSONArray().put(emailidTobeDeleted));
						}
						boolean status1 = ZohoOneAPIUtil.sendServiceNotification(org, sharedBy,"creator", ZohoOneUtil.Action.MEMBER.name(), ZohoOneUtil.Operation.DELETE, json , null);
						LOGGER.log(Level.SEVERE,"PlatformUtil ::: delete_staff {0}#{1}#{2}#{3}#{4}#{5}#status{6}",new Object[] {org.getOrgId(),sharedBy,ZohoOneUtil.Action.MEMBER.name(), ZohoOneUtil.Operation.DELETE, json,status1});
						break;
					case "disable_staff":
						String emailidTobedisbaled = request.getParameter("zo_mailid");
						CreatorUser user2 = CreatorUser.getUserByEmail(emailidTobedisbaled);
						JSONObject json1 = new JSONObject();
						if(user2 != null &&  user2.getZUID() != 0l) {
							json1.put("zuids", new JSONArray().put(user2.getZUID()));
						} else {
							json1.put("emails", new JSONArray().put(emailidTobedisbaled));
						}
						boolean status2 = ZohoOneAPIUtil.sendServiceNotification(org, sharedBy,"creator", ZohoOneUtil.Action.MEMBER_STATUS.name(), ZohoOneUtil.Operation.DELETE, json1, null);
						LOGGER.log(Level.SEVERE,"PlatformUtil ::: disable_staff {0}#{1}#{2}#{3}#{4}#{5}#status{6}",new Object[] {org.getOrgId(),sharedBy,ZohoOneUtil.Action.MEMBER_STATUS.name(), ZohoOneUtil.Operation.DELETE, json1,status2});
						break;
					default:
						break;
					}
				}
			}
			JSONObject jsonObj = new JSONObject();
			String profileName = MetaManagerBeanImpl.getInstance().getResource(zcapp.getApplicationId()).getProfileName(AuthUtil.variables.get().getLogin().getLoginUserId());
			// Logger messages are added when the debugger flag is on, or when an API function is
			// called by a profile whose name equals Administrator, ignoring case.
			boolean isLoggerResponse=(isApiFunction==Boolean.TRUE && profileName.equalsIgnoreCase("Administrator"))|| isDebuggerEnabled;
			if(isLoggerResponse) {
			List<com.zoho.deluge.error.Logger> loggers = resultant.getLoggers();
			if(loggers!= null && loggers.size() > 0 ) {
				JSONArray logMessage = new JSONArray();
				for (int i = 0; i < loggers.size(); i++) {
				   com.zoho.deluge.error.Logger log = loggers.get(i);
				   logMessage.put((Object) log.getMessage());
				}
				LOGGER.log(Level.INFO,"Executing executeFunction :::: logMessage:::{0}", logMessage);
				jsonObj.put("logMessage", logMessage);
				}
				}
			
			// A failed run gives status failure with an error message built from the execution
			// exception; any logMessage array added above stays in the same object.
			if(resultant.isFailure())
			{
				jsonObj.put("status", "failure");
				jsonObj.put("errormessage", ErrorUtil.generateErrorLogMessage(resultant.getExecException()));
			}
			else
			{
				jsonObj.put("status", "success");
				// A MAP return value is parsed from its string form into a JSONObject, any other
				// non-VOID type is put as is, and VOID adds no returnvalue key. For example,
				// returnType "map" with a result whose string form is {"a":1} gives returnvalue as
				// a nested object {"a":1}.
				if(returnType.equalsIgnoreCase("MAP"))
				{
					LOGGER.log(Level.INFO, "Executing executeFunction return value==="+resultant.getResult());

					jsonObj.put("returnvalue", new JSONObject(resultant.getResult().toString()));
				}
				else if(!returnType.equalsIgnoreCase("VOID")){
					LOGGER.log(Level.INFO, "Executing executeFunction return value==="+resultant.getResult());

					jsonObj.put("returnvalue", (Object) resultant.getResult());
				}
			}

			finalOutput = jsonObj.toString();
			LOGGER.log(Level.INFO,"Executing executeFunction :::: finalOutput:::"+finalOutput);
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Executing executeFunction:::Exeception "+e.getMessage(), e);
			return printResponse("Error", e.getMessage());
		}
		return finalOutput;
	}
	


	/**
	 * Builds the two-key JSON with status and errormessage that is used for early exits and
	 * exceptions.
	 */
	private static String printResponse(String status, String errorMessage) throws JSONException {
		String output = "";
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("status", status);
		jsonObj.put("errormessage", errorMessage);
		output = jsonObj.toString();
		return output;
	}
	
	/**
	 * Registers a handler function as a unique component of a package, or changes its type. If the
	 * application has no unique component for this id and type, a Unique_Components row and a
	 * Package_Components row linking it to packageId are added together. Otherwise every
	 * Unique_Components row with that COMPONENT_ID gets the new TYPE and a fresh MODIFIED_DATE.
	 */
	public static void updateHandlerForDSimport(Long appId, PackageConstants.PackageComponentType componentType, Long packageId, Long loginUserId, long handlerFunctionId) throws Exception {
		DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
		ZCUniqueComponents zcUniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(appId);
		boolean hasUniqueComponent = zcUniqueComponents.hasUniqueComponent(handlerFunctionId, componentType.getIntValue());
		if (!hasUniqueComponent) {

			Row uniqueComponentRow = new Row("Unique_Components");
			uniqueComponentRow.set("COMPONENT_ID", handlerFunctionId);
			uniqueComponentRow.set("TYPE", componentType.getIntValue());
			uniqueComponentRow.set("APPLICATION_ID", appId);
			uniqueComponentRow.set("STATUS","Released");
			uniqueComponentRow.set("ADDED_DATE", new Timestamp(System.currentTimeMillis()));
			uniqueComponentRow.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
			dobj.addRow(uniqueComponentRow);
			
			Row packageComponentRow = new Row("Package_Components");
			packageComponentRow.set("PACKAGE_ID", packageId);
			// The package row takes UNIQUE_COMPONENT_ID from the unsaved unique component row.
			// Both rows sit in the same DataObject and are written by the single add call below.
			packageComponentRow.set("UNIQUE_COMPONENT_ID",uniqueComponentRow.get("UNIQUE_COMPONENT_ID"));
			packageComponentRow.set("ADDED_BY", loginUserId);
			packageComponentRow.set("STATUS", PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			packageComponentRow.set("ADDED_DATE", new Timestamp(System.currentTimeMillis()));
			dobj.addRow(packageComponentRow);
			ZohoCreatorUtil.getPersistence().add(dobj);
			
		} else {
			
			UpdateQuery updateQuery = new UpdateQueryImpl("Unique_Components");
			updateQuery.setCriteria(new Criteria(new Column("Unique_Components", "COMPONENT_ID"), handlerFunctionId,0));
			updateQuery.setUpdateColumn("TYPE", componentType.getIntValue());
			updateQuery.setUpdateColumn("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}
	}

	/**
	 * Delegates to the ServiceCreatorBean looked up for the sharedBy space, passing an empty map
	 * as the last argument.
	 */
	public static void runSignupHandler(Long appId, String sharedBy, Long loginUserZuid, Long workflowId, String customerEmail) throws Exception {
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", sharedBy);
		devSCBean.runSignupHandler(appId, sharedBy, loginUserZuid, workflowId, customerEmail, new HashMap<>());
	}

	/**
	 * Shorthand for executeScript with isHandlerScript true and isExecuteCustomFunction false.
	 * Details therefore come from the service handler tables, and arguments come from
	 * fillParamDetail.
	 */
	public static HashMap<String, Object> executeHandlerScript(HttpServletRequest request, Long appId, Long workflowId, String sharedBy, Long loginUserZuid, String adminMailId, String loginMailId, HashMap<String, Object> paramValueMap) throws Exception {
		return executeScript(request, appId, workflowId, sharedBy, loginUserZuid, adminMailId, loginMailId, paramValueMap, true, false);
	}

	/**
	 * Runs a function outside the API path and returns a map holding Resultant and
	 * FunctionDetails. The source of function details is picked in order: the handler tables when
	 * isHandlerScript is true, otherwise DelugeUtil. For custom function calls, the common DB flag
	 * is turned off around the DelugeUtil lookup. On any exception the error is logged and the map
	 * comes back without those keys, so callers must check for them.
	 */
	public static HashMap<String, Object> executeScript(HttpServletRequest request, Long appId, Long workflowId, String sharedBy, Long loginUserZuid, String adminMailId, String loginMailId,
																		  HashMap<String, Object> paramValueMap, Boolean isHandlerScript, Boolean isExecuteCustomFunction) throws Exception {
		HashMap<String, Object> response =  new HashMap<String, Object>();
		try {
			response = new HashMap<String, Object>();
			String loginUser = loginUserZuid.toString();
			CreatorUser user = CreatorUser.getUserByZuid(loginUserZuid);
			String sharedByDisp = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(sharedBy));
			String loginUserDisp = null;
			if(user != null){
				// For custom function calls, the space owner's screen name, when found, is used as
				// the login display name; otherwise the user's login name is used. The display
				// name stays null when no user exists for the ZUID.
				loginUserDisp = isExecuteCustomFunction && sharedByDisp != null ? sharedByDisp : user.getLoginName();
			}
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", sharedBy);
			ZCApplication zcapp = zcBean.getApplication(appId);
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(zcapp.getApplicationLinkName());
			boolean isBookings = isBookingsClient(Long.parseLong(sharedBy)) || isBookingsDeveloperScope();
			LOGGER.log(Level.SEVERE, "[ZCP]EXECUTE SCRIPT - IS BOOKINGS :: {0}", isBookings);
			HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(Long.valueOf(sharedBy), Long.valueOf(loginUser), sharedByDisp, adminMailId , loginUserDisp, loginMailId, zcapp.getApplicationLinkName(),request.getRemoteAddr());
			Hashtable<String,Object> funcDet = null;
			if(isHandlerScript == true){
				Criteria funcCri = CDACriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), workflowId, 0);
				funcDet = getServiceHandlerFunctionDetailsFromFile(Long.valueOf(sharedBy), appId, funcCri, true, false);
			}else if(isExecuteCustomFunction){
				// commonDBFlag is false during this lookup and is set to true once it returns.
				CommonAppUtil.commonDBFlag.set(false);
				funcDet = DelugeUtil.getUserDefinedFunctionDetailsFromFile(Long.valueOf(sharedBy), workflowId);
				CommonAppUtil.commonDBFlag.set(true);
			}else{
				funcDet = DelugeUtil.getUserDefinedFunctionDetailsFromFile(Long.valueOf(sharedBy), workflowId);
			}

			LOGGER.log(Level.INFO, "funcDet == " + " {0}", funcDet);
			String returnType = (String) funcDet.get("returnType");
			List<Map<String, Object>> params=  (List<Map<String, Object>>) funcDet.get("paramDetail");
			List<Object> detail = new ArrayList<Object>();
			// Custom function calls pass the paramValueMap values straight through, in the map's
			// iteration order and with no type conversion. Other calls match values to parameters
			// by name through fillParamDetail.
			if(isExecuteCustomFunction){
				for(String key : paramValueMap.keySet()){
					detail.add(paramValueMap.get(key));
				}
			}else{
				detail = (List<Object>) fillParamDetail(request, params, zcapp.getDateFormat(),paramValueMap,Boolean.FALSE,isBookings);
			}
			LOGGER.log(Level.INFO, "systemProps == " + " {0}", systemProps);
			LOGGER.log(Level.INFO, "detail == " + " {0}", detail);
			ExecutionReferencer referencer = ExecutionUtil.getReferencerBasedApp(sharedBy+"", zcapp.getApplicationLinkName(), systemProps);
			// The referencer is given the declared return type and the function id before the
			// script runs.
			referencer.getWfResult().setReturnType(returnType);
			referencer.getWfResult().setCallFunctionId(workflowId);
			String script = (String) funcDet.get("executeContent");
			// In the common DB flow, an empty executeContent is filled in by CommonAppUtil and
			// then read again before execution.
			if(PlatformFilePopulationUtil.isCommonDBFlow() && script.isEmpty()){
				CommonAppUtil.fillExecuteScript(funcDet);
				script = (String) funcDet.get("executeContent");
			}
			LOGGER.log(Level.INFO, "referencer == " + " {0}", referencer);
			LOGGER.log(Level.INFO, "script == " + " {0}", script);
			Resultant resultant = ExecutionUtil.executeCustomWorkflow(referencer, script, detail);
			// doAllSyncronization runs right after execution and before the resultant is placed in
			// the response.
			ExecutionUtil.doAllSyncronization(resultant);
			response.put("Resultant", resultant);
			response.put("FunctionDetails", funcDet);
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return response;
	}
	
	
	
	/**
	 * Loads a service handler function's metadata by joining WebApplication,
	 * Service_Handler_Functions, Custom_Workflow, NameSpace and Workflow_Files. The query is
	 * filtered by the excludable-app criteria, the optional application id and the caller's
	 * criteria. The returned table always holds isHandler; the other keys are filled only when a
	 * WebApplication row matches, and parameter keys only when the function has a parameter list.
	 * Any exception is logged and null is returned instead of the table.
	 */
	public static Hashtable<String,Object> getServiceHandlerFunctionDetailsFromFile(Long sharedBy,Long currentAppID,Criteria funcCriteria, boolean needScript, boolean showHeader) {
    	Hashtable<String,Object> functionDetail =  new Hashtable<String,Object>();
    	functionDetail.put("isHandler", true);
    	try{
    		SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
    		Criteria crit = AppCreatorUtil.filterBasicExcludableAppsCriteria();
    		if(currentAppID != null ){
    			crit = crit.and(CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"),currentAppID, 0));
    		}
    		crit = crit.and(funcCriteria);
    		sq.addSelectColumn(new Column(null, "*"));
    		Join j1 = new Join(new Table("WebApplication"), new Table("Service_Handler_Functions"), new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"}, 1);
    		Join j2 = new Join(new Table("Service_Handler_Functions"), new Table("Custom_Workflow"), new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"}, 1);
    		Join j3 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[]{"NAMESPACE_ID"}, new String[]{"NAMESPACE_ID"}, 1);
    		Join workflowJoin = new Join(new Table("Custom_Workflow"), new Table("Workflow_Files"), new String[]{"FILE_ID"}, new String[]{"WORKFLOW_ID"}, 1);
    		
    		sq.addJoin(j1);
    		sq.addJoin(j2);
    		sq.addJoin(j3);
            sq.addJoin(workflowJoin);
            sq.setCriteria(crit);
    		DataObject dataObject = PopulationUtil.getPersistence(sharedBy).get(sq);
    		if(dataObject.containsTable("WebApplication")){
    			Row applicationRow = dataObject.getRow("WebApplication");
    			Long appID = (Long) applicationRow.get("APPLICATION_ID");
    			// With no application id given, the application of the matched row becomes the
    			// current one; that id is also used for the script lookup at the end.
    			currentAppID = currentAppID == null ? appID : currentAppID;
    			String appLinkName = (String) applicationRow.get("LINK_NAME");
    			// workflowName is built from a prefix, an optional namespace and the function
    			// name. The prefix is thisapp when the row belongs to the current application, and
    			// the owning app's link name otherwise. For example, namespace util and function
    			// sum in the same app give thisapp.util.sum.
    			String completeFunctionName = "thisapp";
    			if(currentAppID!= null && !currentAppID.equals(appID)){
    				completeFunctionName = appLinkName;
    			}
    			functionDetail.put("appID", appID);
    			functionDetail.put("appLinkName", appLinkName);
    			
    			String path= "";
	    		if(dataObject.getRow("NameSpace") != null) {
	    			path = (String) dataObject.getRow("NameSpace").get("NAMESPACE");
	    			completeFunctionName += "." + path;
	    		}
	    		
	    		Row customWorkflow = dataObject.getRow("Custom_Workflow");
	    		Row workflowFileRow = dataObject.getRow("Workflow_Files");
    			
    			String workflowName  = (String) customWorkflow.get("FUNCTION_NAME");
    			// FILE_ID and WORKFLOW_ID come from the Workflow_Files row joined on the
    			// function's FILE_ID, and are stored as fileID and WFFILE_ID.
    			Long fileID = (Long)workflowFileRow.get("FILE_ID");
    			Long workflowID = (Long)workflowFileRow.get("WORKFLOW_ID");
    			completeFunctionName += "." + workflowName;
    			
	    		functionDetail.put("functionID", (Long)customWorkflow.get("FUNCTION_ID"));
	    		functionDetail.put("functionName", workflowName);
	    		functionDetail.put("nameSpace", path);
	    		functionDetail.put("fileID", fileID);
	    		functionDetail.put("WFFILE_ID", workflowID);
    			functionDetail.put("workflowName", completeFunctionName);
    			functionDetail.put("returnType",(String) customWorkflow.get("RETURNTYPE"));
    			
	    		if(customWorkflow.get("PARAM_LIST_ID")!=null){
					// Parameters are read in ascending SEQUENCE_NO order, each joined to its
					// Parameter row.
					SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
					paramQry.addSelectColumn(new Column(null, "*"));
					paramQry.addJoin(new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[]{"PARAM_ID"}, new String[]{"PARAM_ID"}, 2));
					paramQry.setCriteria(CDACriteria.get(new Column("ParameterListValue", "PARAM_LIST_ID"),customWorkflow.get("PARAM_LIST_ID"), 0));
					paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"), true));
					
					dataObject = PopulationUtil.getPersistence(sharedBy).get(paramQry);
					Iterator paramsRow = dataObject.getRows("ParameterListValue");
					Hashtable<Integer, String> argTypes = new Hashtable<Integer, String>();
					List<Map<String, Object>> paramDetails = new ArrayList<Map<String, Object>>();
					
					while(paramsRow.hasNext()){
						Map<String, Object> paramDetail = new HashMap<String, Object>();
						Row eachParamList = (Row) paramsRow.next();
						Row eachParamDetRow = dataObject.getRow("Parameter", CDACriteria.get(new Column("Parameter", "PARAM_ID"),eachParamList.get("PARAM_ID"), 0));
						String paramName = (String) eachParamDetRow.get("PARAM_NAME");
						String typeStr = (String) eachParamDetRow.get("PARAM_TYPE");
						// A type name that is not a Deluge type is treated as NVIEW. A parameter
						// tied to a form takes the form's link name as its type string and records
						// nviewID.
						DataTypes.DelugeType paramType = OperatorConstants.isDelugeType(typeStr.toUpperCase()) ? DataTypes.DelugeType.fromStringType(typeStr) : DataTypes.DelugeType.NVIEW;
						String paramTypeStr = paramType.getTypeAsString();
						if(eachParamDetRow.get("NVIEW_ID")!=null){
							Long formID = (Long) eachParamDetRow.get("NVIEW_ID");
							ZCForm  form = BeanCreationUtil.getForm(formID);
							paramDetail.put("nviewID", formID);
							paramTypeStr = form.getLinkName();
						}
						// argTypes is keyed from zero, so SEQUENCE_NO 1 lands at index 0.
						// paramDetail keeps the raw PARAM_TYPE rather than the mapped type string.
						argTypes.put(Integer.valueOf(eachParamList.get("SEQUENCE_NO").toString()) - 1, paramTypeStr);
						paramDetail.put("paramName", paramName);
						paramDetail.put("paramType", typeStr);
						paramDetails.add(paramDetail);
					}
					functionDetail.put("params", argTypes);
					functionDetail.put("paramDetail", paramDetails);
				}
    		}
    		// Script content is added for currentAppID, which is still null when no id was passed
    		// and no row matched.
    		if(needScript){
    			DelugeUtil.getScriptContentOfFile(sharedBy, currentAppID, functionDetail, showHeader);
	    	}
			return functionDetail;
    	}catch(Exception ex){
    		LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
    		return null;
    	}
    }
	
	
	/**
	 * Builds the ordered argument list for a function from its declared parameters. Each value is
	 * read from the request under its key, and if absent from paramValueMap. Parameters with no
	 * value are skipped, except for API functions, where a null value is still converted and
	 * added. A null params list yields an empty list.
	 */
	private static Object fillParamDetail(HttpServletRequest request,  List<Map<String, Object>> params,String dateFormat,Map<String, Object> paramValueMap,boolean isApiFunction,boolean isZohoBookings) throws Exception {
		List<Object> argVals = new ArrayList<Object>();
		if(params!=null) {
		for(int argInd = 0; argInd < params.size(); argInd++){
			Map<String, Object> paramDetail = params.get(argInd);
			String type =  (String) paramDetail.get("paramType");
			String formName = (String) paramDetail.get("nviewName");
			
			String paramName = (String) paramDetail.get("paramName");
			// API calls use the raw parameter name, while other calls add the prefix args-; for
			// example, parameter count on a non-API call is read from args-count. The
			// name-formName key built from nviewName applies only when the name is exactly this
			// after that step, which can happen only for API calls.
			paramName = isApiFunction ? paramName:"args-"+paramName;
			String key = paramName.equals("this") ? paramName+"-"+formName : paramName;

			Object value = request.getParameter(key);
			
			if(value == null && paramValueMap != null){
				value = paramValueMap.get(key);
			}
			
			LOGGER.log(Level.INFO, "[FILLPARAMDETAIL] - key - {0}, value - {1}", new Object[] {key, value});
			if((isApiFunction && value == null) || (value != null)){
				// A parameter tied to a form is converted as NVIEW, whatever type it declares.
				if(paramDetail.containsKey("nviewID") && paramDetail.get("nviewID") != null){
					type = "NVIEW";
				}
				// Outside bookings calls, a MAP parameter takes the object stored in paramValueMap
				// under the key rather than the request string.
				if(!isZohoBookings && type.equals("MAP")) {
					argVals.add(paramValueMap.get(key));
				}else {
					Object properValue = getProperDataTypeValue(key, value, type ,dateFormat,paramDetail.get("nviewID"));
					LOGGER.log(Level.INFO, "[FILLPARAMDETAIL] - getProperDataTypeValue - {0}", new Object[] {properValue});
					argVals.add(properValue);
				}
					
			}
		}
	}
		return argVals; 
	}
	
	/**
	 * Converts a request value into the Java object for a declared Deluge type. STRING returns the
	 * string form. BIGINT, DECIMAL, DATE and TIMESTAMP return null for null or blank input and
	 * throw a type-mismatch error when parsing fails. A type matching none of the branches falls
	 * through to null.
	 */
	public static Object getProperDataTypeValue(String name, Object value,String datatype, String dateFormat,Object nViewId) throws Exception
	{
		String stringValue = value != null ? value.toString() : null;
		if(datatype.equals("STRING"))
		{
			return stringValue;
		}
		else if(datatype.equals("BIGINT"))
		{
			if(stringValue!=null && !stringValue.trim().equals(""))
			{
				Long longVal=null;
				try
				{
					longVal = Long.valueOf(stringValue);
					return longVal;
				}
                
                catch(Exception e)
				{
					throw new Exception("Value given for the variable '"+name+"' does not match it's type");
				}
			}

		}
		else if(datatype.equals("DECIMAL"))
		{
			if(stringValue!=null && !stringValue.trim().equals(""))
			{
				Double doubleVal=null;
				try
				{
					doubleVal = Double.valueOf(stringValue);
					return doubleVal;
				}
                
                catch(Exception e)
				{
					throw new Exception("Value given for the variable '"+name+"' does not match it's type");
				}
			}
			
		}
		else if(datatype.equals("TIMESTAMP") || datatype.equals("DATE"))
		{
			if(stringValue!=null && !stringValue.trim().equals(""))
			{
				Timestamp time = null;
				try
				{
					// The value is first parsed as a date in the application's date format; the
					// check below replaces that result when a time part is present.
					time = DateTimeUtil.getDateObject(stringValue, dateFormat);
					// A value with a time part is parsed as date and time
					if(stringValue.indexOf(":")!= -1)
					{
						time = DateTimeUtil.getDateAndTimeObject(stringValue, dateFormat);
					}
					return time;
				}
                catch (Exception e)
                {
					throw new Exception("Value given for the variable '"+name+"' does not match it's type");
				}
			}
			
		}
		else if(datatype.equals("BOOLEAN"))
		{
			Boolean bool = null;
			try
			{
					// Boolean.valueOf does not throw: "true" in any letter case gives true, and
					// anything else, including null, gives false.
					bool = Boolean.valueOf(stringValue);
					return bool;
			}
            catch (Exception e)
			{
                throw new Exception("Value given for the variable '"+name+"' does not match it's type");
			}
		}		
		else if (datatype.toUpperCase().contains("LIST")){
			try {
				List listValue = stringToList(stringValue);
				return listValue;
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception", e);
				throw new Exception("Error setting value for the variable:"+name + "\n "+ IAMEncoder.encodeHTML(e.getMessage()));
			}
		}
		else if (datatype.toUpperCase().contains("MAP")){
			try {
				// A value that is already a Map is cast to HashMap and returned; a string is
				// parsed as JSON by stringToMap. Error text is passed through
				// IAMEncoder.encodeHTML before it goes into the thrown message.
				return value instanceof Map ? (HashMap)value : stringToMap(stringValue);
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception", e);
				LOGGER.log(Level.SEVERE,"[ZCP] PLATFORM UTIL - ERROR -> MAP :: {0}", stringValue);
				throw new Exception("Error setting value for the variable:"+name + "\n "+IAMEncoder.encodeHTML(e.getMessage()));
			}
		}
		else if(datatype.equals("NVIEW")){
			if(stringValue!=null && !stringValue.trim().equals("")){
				try{
					// Comma separated record ids of the form
					String[] recIds = stringValue.split(",");
					Long[] recordIds = new Long[recIds.length];
					for(int i = 0; i < recIds.length; i++){
						// Each piece must be all digits after trimming, and one bad id fails the
						// whole value. For example, "12, 7" gives ids 12 and 7, while "12,x"
						// raises an error naming the variable.
						if(recIds[i].trim().matches("\\d+")){
							recordIds[i] = Long.parseLong(recIds[i].trim());
						}else{
							throw new Exception("Error setting value for the variable:"+name);
						}
					}
					// The ids are resolved against the form given by nViewId, and the primary keys
					// of the resulting entity set are returned.
					return ExecutionUtil.getEntitySetBasedRecordLinkID(Long.valueOf(nViewId.toString()), recordIds).getPKs();
				}
				catch(Exception e1){
					LOGGER.log(Level.SEVERE, "Exception", e1);
					throw new Exception("Error setting value for the variable:"+name + "\n "+IAMEncoder.encodeHTML(e1.getMessage()));
				}
			}
		}
		return null;

	}
	
	/**
	 * Splits on commas with no trimming. Arrays.asList returns a fixed-size list, so adding to or
	 * removing from it throws UnsupportedOperationException.
	 */
	public static List stringToList (String value) throws Exception{
		return  Arrays.asList(value.split(","));
	}

	/**
	 * Parses a JSON object string and keeps each top-level value as its toString form, so numbers
	 * and nested objects become strings. For example, {"n":5,"m":{"a":1}} maps n to "5" and m to
	 * the nested object's JSON text.
	 */
	public static HashMap stringToMap(String strValue) throws Exception{

		HashMap returnMap = new HashMap();
		JSONObject jsonobject = new JSONObject(strValue);
		Iterator<String> iterator = jsonobject.keys();
		while(iterator.hasNext()) {
			String key = iterator.next();
			String value = jsonobject.get(key).toString();
			returnMap.put(key,value);
		}
		return returnMap;
	}
	
	/**
	 * Rewrites the stored script of the ConnectInvokeUrl function in the Connection namespace of a
	 * client application. Every literal occurrence of oldEmail is replaced with newEmail, the
	 * script is saved back through ConstrainedPopulation as an update, and the function is marked
	 * modified for package tracking. Errors are logged and not rethrown.
	 */
	public static void changeEmailInConnectInvokeUrl(String oldEmail , String newEmail , String clientScope , Long appId) throws Exception
	{
		try
		{
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", clientScope);
			ZCApplication zcapp = zcBean.getApplication(appId);
			CreatorRequest populateRequest= new CreatorRequest(SecurityUtil.getCurrentRequest().getRemoteAddr(), AppCreatorUtil.getLoginUserZuid());
			Custom_Workflow cusWorkflowRow= zcapp.getFunctionRow("ConnectInvokeUrl","Connection");
            Hashtable<String, Object> functionDetails= DelugeUtil.getUserDefinedFunctionDetailsFromFile(Long.valueOf(Long.parseLong(clientScope)), cusWorkflowRow.getFunctionId());
			String oldContent = (String) functionDetails.get("content");
			String newContent = oldContent.replace(oldEmail, newEmail);
			
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setScript(newContent);
			wfBean.setAppLinkName(zcapp.getApplicationLinkName());
			wfBean.setAppID(appId);
			wfBean.setLoginZUID(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			wfBean.setOwnerZUID(Long.parseLong(clientScope));
			
			Long functionid =  cusWorkflowRow.getFunctionId();
			wfBean.setFunctionID(functionid);
			wfBean.setUpdate(true);
		    ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
		    
		    AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.FUNCTION, functionid,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),cusWorkflowRow.getFunctionId());
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error in changeEmailInConnectInvokeUrl",e);
		}
	}
	
	/**
	 * Returns true when either AppCreatorUtil.getZohoSpaceId() or the developer scope id equals
	 * the ZUID behind the bookings custom domain. Any exception, including a domain with no
	 * details, gives false.
	 */
	public static boolean isZohoBookingsService() {
		try {
			ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"));
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(zidDetails.getZid());
			Long bookingsDevScope =zcuser.getZuid();
			if(AppCreatorUtil.getZohoSpaceId().equals(bookingsDevScope) || AuthUtil.getDeveloperScopeId().equals(bookingsDevScope)) {
				return true;
			}
			return false;
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Exception occured in isZohobookingsService check",e);
			return false;
		}
		
	}
	
	/**
	 * Compares only the space id, not the developer scope, and returns false when the bookings
	 * domain has no details. Unlike isZohoBookingsService, any other exception propagates to the
	 * caller.
	 */
	public static boolean isBookingsDeveloperScope() throws Exception {
				ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"));
				if(zidDetails == null) {
					return false;
				}
				ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(zidDetails.getZid());
				Long bookingsDevScope =zcuser.getZuid();
				return AppCreatorUtil.getZohoSpaceId().equals(bookingsDevScope);
	}
	
	public static boolean isC6DeveloperZoneAccount(Long spaceId) {
		return com.zoho.creator.devzone.util.DevZoneWorkspaceUtil.isC6DevZoneAccount(spaceId);
	}

	public static boolean isPlatformDeveloperAccount(Long spaceId) throws Exception {
		int spaceType = SpaceUtil.getSpaceType(spaceId);
		return (spaceType == 8);
	}
	
	/**
	 * Accepts space types 10, 11 and 12. isPlatformClient accepts only 10 and 11, and
	 * isBookingsClient tests type 12 alone.
	 */
	public static boolean isPlatformClientAccount(Long spaceId) throws Exception {
		int spaceType = SpaceUtil.getSpaceType(spaceId);
		return (spaceType == 10 || spaceType == 11 || spaceType == 12);
	}
	
	public static boolean isPlatformClient(Long spaceId) throws Exception {
		int spaceType = SpaceUtil.getSpaceType(spaceId);
		return (spaceType == 10 || spaceType == 11);
	}
	
	public static boolean isBookingsClient(Long spaceId) throws Exception {
		int spaceType = SpaceUtil.getSpaceType(spaceId);
		return spaceType == 12;
	}
	
	/**
	 * Looks up details for the current request's host and tests whether their type is 12. A host
	 * with no details, or any exception, gives false.
	 */
	public static boolean isZohoBookingsClient() {
		try {
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
	        ZIDDetails zidDetailsForPortalDomain = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(request.getServerName());
	        if(zidDetailsForPortalDomain == null) {
		    	return false;
		    }
		    return zidDetailsForPortalDomain.getType().intValue() == 12;
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Exception occured in isZohoBookingsClient ",e);
			return false;
		}
	}
	
	/**
	 * Returns true when the text between the first and second @ of the login email is in
	 * ZOHO_INTERNAL_EMAIL_DOMAINS. A null email or one without @ throws inside the try and gives
	 * false.
	 */
	public static boolean isInternalEmailAccount() {
		try {
			String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
				if(!ServiceConstants.ZOHO_INTERNAL_EMAIL_DOMAINS.contains(loginUserEmail.split("@")[1])) {
					return false;
				}
				return true;
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE,"[ZCP] VALIDATE LOGIN EMAILID IN UPGRADE PRODUCTION - ERROR :: ",e);
			return false;
		}
	}
	
	/**
	 * Maps the request host to a public bookings host. One fixed host maps to the .com host, and a
	 * host containing zohoapis whose URI contains bookings is mapped by the setup property. Any
	 * other host, or a setup not listed, is returned unchanged; for example, setup in on such an
	 * API host gives bookings.zoho.in.
	 */
	public static String getServerName(HttpServletRequest request) {
		String serverName = request.getServerName();
		String requestURL = request.getRequestURI();
		String setup = PropertiesUtil.ZCProperties.get("setup");
		 if(serverName.equals("staging-host.example")) {
		    	serverName = "bookings.zoho.com";
		    } else if(serverName.contains("zohoapis") && requestURL.contains("bookings")) {
		    	switch(setup) {
		    	case "us" : serverName = "bookings.zoho.com";
		    	break;
		    	case "in" : serverName = "bookings.zoho.in";
		    	break;
		    	case "eu" : serverName = "bookings.zoho.eu";
		    	break;
		    	case "au" : serverName = "bookings.zoho.com.au";
		    	break;
		    	case "cn" : serverName = "bookings.zoho.com.cn";
		    	break;
		    	
		    	}
		    }
		 return serverName;	
	}
	
	/**
	 * Derives the domain suffix from the setup name: in and eu stay as they are, us gives com, and
	 * au and cn get a com. prefix. Any other setup gives an empty string; for example, au gives
	 * com.au.
	 */
	public static String getDomain() {
		String setup = DataModelConstants.ZC_SETUPNAME;
		String domain = "";
		switch(setup) {
			case "in":
			case "eu":
				domain = setup;	break;
			case "us":
				domain = "com"; break;
			case "au":
				domain = "com."+ setup; break;
			case "cn":
				domain = "com."+ setup; break;
			default:
		}
		return domain;
	}
	
	/**
	 * Returns true only when the URL's host exactly equals a platform URL plus the rebranded
	 * suffix domain. A malformed URL throws URISyntaxException, and a URL with no host never
	 * matches.
	 */
	public static boolean domainCheck(String url) throws Exception {
		 URI uri = new URI(url);
		 String domain = uri.getHost();
		 ArrayList<String> platformUrls = ServiceAction.getPlatformUrls();
		 for(String mainUrl : platformUrls) {
			if((mainUrl+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).equals(domain)) {
				 return true;
			 }
		 }
		 return false;
	}
	
	/**
	 * Test features are on only for setups named dev or local; a missing setup property gives
	 * false.
	 */
	public static boolean isTestFeaturesEnabledForSetup(){
		String setup = PropertiesUtil.ZCProperties.get("setup");
		return "dev".equals(setup) || "local".equals(setup);
	}
	
	/**
	 * cn and au give developer.zoho.com plus the setup, eu and in give developer.zoho plus the
	 * setup, and any other or empty setup gives developer.zoho.com.
	 */
	public static String getDeveloperDomainUrl(String setup) {
		 return StringUtils.isNotEmpty(setup) ? 
				((setup.equals("cn") || setup.equals("au")) ? "developer.zoho.com." + setup : (setup.equals("eu") || setup.equals("in") ? "developer.zoho." + setup : "developer.zoho.com")) : "developer.zoho.com" ;
	}
	
	 /**
	  * Builds the request scheme plus a host. A setup containing local uses developer plus the
	  * rebranded suffix, production uses the host from getDeveloperDomainUrl, and other setups
	  * keep serverName. An empty setup also falls back to serverName, so with production on and
	  * setup eu the host part is developer.zoho.eu.
	  */
	 public static String getRedirectionUrl(HttpServletRequest request,String serverName, String setup) {
		 String developerHomeURL = getDeveloperDomainUrl(setup);
		 String domainURL = StringUtils.isNotEmpty(setup)  ? (setup.contains("local") ? ("developer" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")) :
			 (PropertiesUtil.SASProperties.isProduction() ? developerHomeURL : serverName)) : "" ;
		 return StringUtils.isNotEmpty(domainURL) ? (request.getScheme() + "://" + domainURL) : (request.getScheme() + "://" + serverName);
		}
}
