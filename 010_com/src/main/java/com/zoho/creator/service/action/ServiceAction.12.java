package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.entitymodel.appcreator.Service_API;
import com.zoho.creator.entitymodel.appcreator.Service_API_Version;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants.ServiceConfigType;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants.ServiceHandlerType;
import com.zoho.creator.service.deluge.util.ZCPScriptUtil;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.util.ServiceConstants;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Struts action behind a service application's API console and handler pages. Every response is
 * written as JSON through printResponse or printErrorResponse, or pushed to the value stack for a
 * view.
 */
public class ServiceAction extends ActionSupport implements ServletRequestAware, ServletResponseAware
{
	protected static Logger logger =Logger.getLogger(ServiceAction.class.getName());
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	private String appLinkName;

	/**
	 * Pushes one JSON object to the value stack under "APICONSOLE". It holds every API of the
	 * service, the functions those APIs use, and the service's public domain. On any failure an
	 * error JSON is written instead and "success" is still returned.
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
				apiJson.put("method",ServiceConstants.ApiMethodType.fromKey((Integer) apiRow.get("METHOD")).getTypeValue());
				// The key is spelled "responseFomat", and readers of this JSON must use the same
				// spelling.
				apiJson.put("responseFomat",ServiceConstants.responseFormatType.fromKey((Integer) apiRow.get("RESPONSE_FORMAT")));
				apiJson.put("endPoint", (String) apiRow.get("END_POINT") );
				// Each API points to a version row by id, and its VERSION text is shown next to
				// the endpoint.
				Service_API_Version apiVersionRow = service.getZCServiceAPI().getServiceAPIVersion(apiRow.getServiceApiVersionId());
				apiJson.put("version", (String) apiVersionRow.get("VERSION"));
				DataObject funcDataObject = DelugeUtil.getUserDefinedFunctionDetails((Long)apiRow.get("FUNCTION_ID"));
				Row funcRow = funcDataObject.getRow("Custom_Workflow");
				apiJson.put("functionName",(String) funcRow.get("FUNCTION_NAME"));
				apiJson.put("functionId",funcRow.get("FUNCTION_ID").toString());
				// The NameSpace row is only read when the function has a NAMESPACE_ID.
				if(funcRow.get("NAMESPACE_ID") != null)
				{
					Row namespaceRow = funcDataObject.getRow("NameSpace");
					apiJson.put("namespace",(String)namespaceRow.get("NAMESPACE"));
				}
				if(funcRow.get("PARAM_LIST_ID") != null)
				{
					Iterator<Row> paramlistRows = funcDataObject.getRows("ParameterListValue");
					JSONArray paramArray = new JSONArray();
					while(paramlistRows.hasNext())
					{
						Row paramlistRow = paramlistRows.next();
						// Each ParameterListValue row links to a Parameter row by PARAM_ID. That
						// row is looked up in the same DataObject, so parameters keep the order of
						// getRows.
						Criteria paramCrit = ZCCriteria.get(new Column("Parameter","PARAM_ID"),paramlistRow.get("PARAM_ID"),0);
						Row paramRow = funcDataObject.getRow("Parameter", paramCrit);
						JSONObject paramJson = new JSONObject();
						Map<String,String> valueMap = new HashMap<>();
						paramJson.put("paramId", paramRow.get("PARAM_ID").toString());
						paramJson.put("paramName",(String) paramRow.get("PARAM_NAME"));
						// The datatype is lowercased, so a PARAM_TYPE of "STRING" is sent as
						// "string".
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
			// A fresh iterator is needed because the first loop consumed the earlier one. The ids
			// collected here, duplicates included, limit the query below to functions already
			// bound to an API.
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
			// Rows must belong to this application and have a FUNCTION_ID among the ids collected
			// above.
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
				// Namespaced functions are shown as "namespace.function", so namespace "util" with
				// function "sendMail" gives "util.sendMail".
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
	 * Writes the parameter names and types of the function given by the "functionId" request
	 * parameter. A missing or non-numeric id fails in parseLong and yields the error response.
	 * When the function has no parameter list, no response is written at all.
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
					// Name and type are HTML-encoded here, unlike the same values in
					// showApiDetails.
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
	 * Creates an API from request parameters. A missing "functionId" fails in parseLong and gets
	 * the generic error message.
	 */
	public void createAPI() {
		try
		{
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			long applicationId=zcapp.getApplicationId();
			String endPoint = request.getParameter("endPoint");
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			Long serviceAPIId = serviceCreatorBean.createApi(applicationId,request.getParameter("version"),Long.parseLong(request.getParameter("functionId")),request.getParameter("method"),request.getParameter("responseFormat"),endPoint);
			// A null id means creation failed without an exception. The package modified time is
			// recorded as ADDED only for a created API.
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
			// The ServiceCreatorException message is sent to the client unchanged. All other
			// exceptions get a fixed message.
			printResponse("error",se.getMessage());
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[ZCP] CREATE API - ERROR :: "+e.getMessage(), e);
			printResponse("error","Error while performing API creation.");
		}	
	}	

	public void updateAPI() {
		try
		{
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			long applicationId=zcapp.getApplicationId();
			Long serviceApiId =  Long.parseLong(request.getParameter("apiId"));
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			// "functionId" is optional and passed as null when absent. The other parameters go
			// through unchanged, so any of them may be null.
			serviceCreatorBean.updateAPI(applicationId,serviceApiId,request.getParameter("version"),(request.getParameter("functionId") != null) ? Long.parseLong(request.getParameter("functionId")) : null,request.getParameter("method"),request.getParameter("responseFormat"),request.getParameter("endPoint"));
			// This runs only when updateAPI returned without throwing, and records the change as
			// MODIFIED.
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
	 * Deletes an API by "apiId". No ServiceCreatorException is singled out here, so every failure
	 * gets the same fixed message.
	 */
	public void deleteAPI() {
		try
		{
			Long serviceApiId =   Long.parseLong(request.getParameter("apiId"));
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCService service = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			Service_API serviceApiRow = service.getZCServiceAPI().getServiceAPI(serviceApiId);
			// Endpoint and version are read before deleteApi so that the DELETED record passed to
			// updateModifiedTime can still name the API.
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
	 * The two-argument form sends no "respData" member.
	 */
	public void printResponse(String status, Object msgStr) {
		printResponse(status, msgStr, null);
	}
	private void printResponse(String status, Object msgStr,Object respData) {
		try {
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			JSONObject resultObject = new JSONObject();
			resultObject.put("responseMessage", msgStr);
			// Only the literal "success" passed by these callers is reported as success. Any other
			// status becomes "error".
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
	 * Uses the keys "message" and "status" with the value "failure", a different shape from
	 * printResponse, and prints the object without encoding.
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
			// The original exception's message is logged together with the exception thrown while
			// writing.
			logger.log(Level.SEVERE, e.getMessage(), ex);
		}
	}

	/**
	 * Shows the service's handler functions or, for Bookings services, its config functions.
	 */
	public String showHelpers(){
		// "type" selects the list: "handlers" builds HANDLERS, and "configs" builds CONFIGS only
		// for Bookings services. Any other value builds neither, but ISBOOKINGS and TYPE are
		// always pushed.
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
					// Bookings services never list PAYMENT_PLAN_CHANGE. Other services never list
					// PAYMENT_DOWNGRADE, PAYMENT_UPGRADE or API_VALIDATION_HANDLER.
					Service_Handler_Functions handlerFunction = zcservice.getZCServiceHandlers().getServiceHandlerFunction(handler.getIntValue());
					HashMap<String,Object> map = new HashMap<String,Object>();
					// A Bookings service without an API validation handler gets one created on
					// first view.
					if(handlerFunction == null && zcservice.isZohoBookings() && handler.equals(ServiceHandlerType.API_VALIDATION_HANDLER)){
						logger.log(Level.SEVERE, "[ZCP] Creation of Api Validation Handler :: {0}", new Object[] { handler.getIntValue() });
						// The handler is created under the first package in the application's
						// package list. A missing list throws and ends the request.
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
						// Non-Bookings services get a missing plan-change handler created and
						// listed as "plan change".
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
							// Every other listed handler type must already have a stored function.
							// Otherwise getType on null throws and the whole request returns null.
							String handlerName = ZCPScriptConstants.ServiceHandlerType.fromValue(handlerFunction.getType()).getStringValue();
							map.put("functionId", handlerFunction.getFunctionId());
							map.put("type", handlerFunction.getType());
							// "planchange" is shown as "plan change", the same label used for
							// newly created plan-change handlers.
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
					Service_Handler_Functions 	serviceConfig = zcservice.getZCServiceHandlers().getServiceHandlerFunction(serviceConfigType.getIntValue());
					Map<String,Object> configMap = new HashMap<>();
					// Each config type must have a stored function, or this throws and the request
					// returns null.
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
	
	
}
