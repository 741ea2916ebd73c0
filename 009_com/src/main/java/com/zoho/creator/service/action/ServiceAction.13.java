package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_API;
import com.zoho.creator.entitymodel.appcreator.Service_API_Version;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Struts action behind the service API console. The request and response come in through
 * ServletRequestAware and ServletResponseAware. Each action works on the application named by the
 * app link name and writes its result straight to the response.
 */
public class ServiceAction extends ActionSupport implements ServletRequestAware,ServletResponseAware{
	protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());

	protected HttpServletRequest request;
	
	protected HttpServletResponse response;
	
	private String appLinkName;

	/**
	 * The numeric keys are the values held in the METHOD column of Service_API rows. Renumbering
	 * them changes how existing rows are read.
	 */
	public enum ApiMethodType {
		POST(1, "POST"),
		GET(2, "GET"),
		PUT(3, "PUT"),
		DELETE(4, "DELETE");

		private int typeKey;
		private String typeValue;

		ApiMethodType(int typeKey, String typeValue) {
			this.typeKey = typeKey;
			this.typeValue = typeValue;
		}

		/**
		 * Returns the method name stored for the given key.
		 */
		public static String fromKey(int key) {
			// Linear scan over the constants. A key with no match throws IllegalArgumentException
			// instead of returning null.
			for (ApiMethodType val : values()) {
				if (val.typeKey == key) {
					return val.typeValue;
				}
			}
			throw new IllegalArgumentException("Invalid extensionStatus: " + key);
		}
	}

	/**
	 * The numeric keys are the values held in the RESPONSE_FORMAT column.
	 */
	public enum responseFormatType {
		JSON(1, "json"),
		XML(2, "xml");

		private int typeKey;
		private String typeValue;

		responseFormatType(int typeKey, String typeValue) {
			this.typeKey = typeKey;
			this.typeValue = typeValue;
		}

		/**
		 * Returns the response format name stored for the given key.
		 */
		public static String fromKey(int key) {
			for (responseFormatType val : values()) {
				if (val.typeKey == key) {
					return val.typeValue;
				}
			}
			throw new IllegalArgumentException("Invalid extensionStatus: " + key);
		}
	}

	/**
	 * Marks the IDE, stage and production services as inactive, replaces their branding
	 * domains with a dummy value and removes the custom domain mappings.
	 */
	public void makeInactive(){
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			Long zcaidSurrogateKey=PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			
			String ideAppLinkName = getAppLinkName();

			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(ideAppLinkName);

			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(ideApp.getApplicationId());

			// Host names are the branding subdomain plus this suffix. The suffix depends on
			// whether the service is a Zoho service, and showApiDetails builds its domain the same
			// way.
			String domainSuffix = ( (zcservice.isZohoService() == true) ? (BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")) : (BusinessUtil.getRebrandValForKey("platformliveurl")) );

			List<Long> serviceAppIds = new ArrayList<>();

			// One application each for IDE, stage and production. The three service ids and domain
			// sets below come from these three ids.
			serviceAppIds.add(ideApp.getApplicationId());
			serviceAppIds.add(ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.STAGE, ideApp.getApplicationId()));
			serviceAppIds.add(ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION, ideApp.getApplicationId()));

			List<Long> serviceIds = new ArrayList<>();

			// A set, so a domain shared by several services is deleted and invalidated only once.
			// It can also hold null for unset domains.
			Set<String> domainNames = new HashSet<>();

			for(Long appId : serviceAppIds){

				ZCService service = MetaManagerBeanImpl.getInstance().getService(appId);

				serviceIds.add(service.getServiceId());
				// Domain names are gathered before the branding update below overwrites these
				// columns with "dummy". That way the old names are still at hand for the mapping
				// deletion and cache invalidation.
				domainNames.add(service.getZCServiceSettings().getServiceBrandingEntity().getSubdomain() + domainSuffix);
				domainNames.add(service.getZCServiceSettings().getServiceBrandingEntity().getCustomDomain());
				domainNames.add(service.getZCServiceSettings().getServiceBrandingEntity().getCustomerPortalDomain());
			}

			// Both updates are keyed on the same three service ids, so status and branding change
			// together for IDE, stage and production.
			UpdateQuery updQry = new UpdateQueryImpl("Service_Setting");
			updQry.setCriteria(new Criteria(new Column("Service_Setting","SERVICE_ID"),serviceIds.toArray(),8));
			updQry.setUpdateColumn( "STATUS", ServiceCreatorUtils.ServiceStatus.INACTIVE.getIntValue() );
			ZohoCreatorUtil.getPersistence().update(updQry);

			UpdateQuery updQry2 = new UpdateQueryImpl("Service_Branding");
			updQry2.setCriteria(new Criteria(new Column("Service_Branding","SERVICE_ID"),serviceIds.toArray(),8));
			
			updQry2.setUpdateColumn("SUBDOMAIN", "dummy");
			updQry2.setUpdateColumn("CUSTOM_DOMAIN", "dummy");
			updQry2.setUpdateColumn("CUSTOMER_PORTAL_DOMAIN", "dummy");
			ServiceCreatorUtils.addTrackingDetails(false, false, updQry2);
			ZohoCreatorUtil.getPersistence().update(updQry2);

			// Unset custom or portal domains come through as null and are dropped here. They never
			// reach the delete criteria or the cache invalidation.
			List<String> domainUrls = domainNames.stream().filter(e -> e != null).collect(Collectors.toList());
			// The deletion is limited to mappings of the current account, even when another
			// account lists the same URL.
			Criteria criteria = CDACriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(CDACriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), domainUrls.toArray(), 8));
			ZohoCreatorUtil.getPersistence("Public").delete(criteria);

			// Runs after the rows are deleted, so a lookup by domain name cannot repopulate the
			// cache from the removed mapping.
			for(String domainName:domainUrls)
			{
				PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(domainName);
            }

			// Reply is the plain-text word "success" or "error", not JSON like the other actions.
			out.print("success");
		} catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] SERVICE INACTIVE - ERROR :: " + e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * Builds the API console data: every API of the service, the application's functions, and the
	 * service's public domain. Any failure writes an error JSON but still returns "success".
	 */
	public String showApiDetails(){
		try{
	
			String appLinkName = getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);

			ZCService service = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			
			Iterator<Service_API> apiRows = service.getZCServiceAPI().getServiceAPIList();
			
			JSONArray apiArray = new JSONArray();
			while(apiRows.hasNext()){
				Service_API apiRow = apiRows.next();
				JSONObject apiJson = new JSONObject();
				
				apiJson.put("apiId", apiRow.get("SERVICE_API_ID").toString());
				// An unknown METHOD or RESPONSE_FORMAT key throws here. That aborts the whole
				// listing through the catch below.
				apiJson.put("method", ApiMethodType.fromKey((int)apiRow.get("METHOD")));
				apiJson.put("responseFomat", (responseFormatType.fromKey((int)apiRow.get("RESPONSE_FORMAT"))));
				apiJson.put("endPoint", (String) apiRow.get("END_POINT"));
				
				Service_API_Version apiVersionRow = service.getZCServiceAPI().getServiceAPIVersion(apiRow.getServiceApiVersionId());
				apiJson.put("version", (String)apiVersionRow.get("VERSION"));
				
				DataObject funcDataObject = DelugeUtil.getUserDefinedFunctionDetails((Long)apiRow.get("FUNCTION_ID"));
				Row funcRow = funcDataObject.getRow("Custom_Workflow");
				
				apiJson.put("functionName", (String)funcRow.get("FUNCTION_NAME"));
				apiJson.put("functionId", funcRow.get("FUNCTION_ID").toString());
				// The namespace key is present only for functions that belong to a namespace.
				if(funcRow.get("NAMESPACE_ID") != null){
					Row namespaceRow = funcDataObject.getRow("NameSpace");
					apiJson.put("namespace",(String) namespaceRow.get("NAMESPACE"));
				}
				// Functions without a parameter list get no paramList key at all, rather than an
				// empty array.
				if(funcRow.get("PARAM_LIST_ID") != null){
					Iterator<Row> paramlistRows = funcDataObject.getRows("ParameterListValue");
					JSONArray paramArray = new JSONArray();
					while(paramlistRows.hasNext()){
						Row paramlistRow = paramlistRows.next();
						Criteria paramCrit = CDACriteria.get(new Column("Parameter","PARAM_ID"), paramlistRow.get("PARAM_ID"), 0);
						Row paramRow = funcDataObject.getRow("Parameter", paramCrit);
						
						JSONObject paramJson = new JSONObject();
						new HashMap<>();
						paramJson.put("paramId", paramRow.get("PARAM_ID").toString());
						paramJson.put("paramName", paramRow.get("PARAM_NAME"));
						paramJson.put("paramDatatype", paramRow.get("PARAM_TYPE").toString().toLowerCase());
						paramArray.put(paramJson);
					}
					apiJson.put("paramList",paramArray);
				}
				apiArray.put(apiJson);
			}
			
			
			// Second pass over the service's APIs, collecting the function id bound to each one
			// for the criteria below.
			Iterator<Service_API> serviceApis = service.getZCServiceAPI().getServiceAPIList();
			
			List<Long> functionsIds= new ArrayList<Long>();
			Long functionId;
			while(serviceApis.hasNext())
			{
				Service_API r=serviceApis.next();
				functionId = ((Long)r.get("FUNCTION_ID")).longValue();
				functionsIds.add(functionId);
			}
			// Functions of the application that are not yet bound to any API
			SelectQuery functionQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
			functionQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
			functionQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
			functionQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
			functionQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
			functionQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
			functionQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE_ID"));
			functionQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE"));

			Join join1 = new Join("Custom_Workflow", "NameSpace", new String[] {"NAMESPACE_ID"}, new String[] {"NAMESPACE_ID"}, 1);
			Join join2 = new Join("Custom_Workflow", "Application_Functions", new String[] {"FUNCTION_ID"}, new String[] {"FUNCTION_ID"}, 1);

			functionQuery.addJoin(join1);
			functionQuery.addJoin(join2);
			// Restricted to functions linked to this application through Application_Functions.
			functionQuery.setCriteria(CDACriteria.get(new Column("Application_Functions", "APPLICATION_ID"), zcapp.getApplicationId(), 0).and(CDACriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionsIds.toArray(), 9)));
			DataObject dataObject = PopulationUtil.getPersistence().get(functionQuery);

			Iterator<Row> appFunctions = dataObject.getRows("Custom_Workflow");
			JSONArray functionArray = new JSONArray();
			while(appFunctions.hasNext()){
				JSONObject functionJson = new JSONObject();
				Row customWorkFlowRow = appFunctions.next();
				Long functionId1 = (Long) customWorkFlowRow.get("FUNCTION_ID");
				Long namespaceId = (Long)customWorkFlowRow.get("NAMESPACE_ID");
				String functionName ;
				// Namespaced functions are shown qualified. For example, namespace "util" with
				// function "sum" becomes "util.sum".
				if(namespaceId != null)
				{
					Criteria crit2 = CDACriteria.get(new Column("NameSpace", "NAMESPACE_ID"), namespaceId, 0);
					Row namespaceRow = dataObject.getRow("NameSpace",crit2);
					functionName = (String)namespaceRow.get("NAMESPACE") + "." + (String)customWorkFlowRow.get("FUNCTION_NAME");
				}
				else
				{
					functionName = (String) customWorkFlowRow.get("FUNCTION_NAME");
				}
				
				functionJson.put("functionId", functionId1.toString());
				functionJson.put("functionName", functionName);
				functionArray.put(functionJson);

			}
			
			
			JSONObject apiConsoleInfo = new JSONObject();
			apiConsoleInfo.put("API", apiArray);
			apiConsoleInfo.put("FUNCTION", functionArray);
			apiConsoleInfo.put("AppLinkName", appLinkName);
			String subdomain = service.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();
			
			boolean isZohoService = service.isZohoService();
			
		
			apiConsoleInfo.put("DOMAINNAME", request.getScheme()+"://"+subdomain.substring(0, subdomain.indexOf("-ide")) + ((isZohoService == true) ? (BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")) : (BusinessUtil.getRebrandValForKey("platformliveurl"))));
			
			addToValueStack("APICONSOLE", apiConsoleInfo);
		} catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] SHOW APIS - ERROR :: " + e.getMessage(), e);
			printErrorResponse(e,"error");
		}
		return "success";
	}
	
	public void getFunctionParams(){
		PrintWriter out = null;
		JSONArray paramArray = new JSONArray();
		try{
			// A missing or non-numeric functionId makes Long.parseLong throw. It ends in the
			// generic error response.
			String functionId = request.getParameter("functionId");
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// A function id not linked to this application is answered with an error, so details
			// of other applications' functions are not returned.
			if(!isApplicationFunction(zcapp.getApplicationId(), Long.parseLong(functionId))){
				printResponse("error", "Unable to fetch function parameters.");
				return;
			}
			DataObject funcDataObject = DelugeUtil.getUserDefinedFunctionDetails(Long.parseLong(functionId));
			Row funcRow = funcDataObject.getRow("Custom_Workflow");
			if(funcRow.get("PARAM_LIST_ID") != null){
				Iterator<Row> paramlistRows = funcDataObject.getRows("ParameterListValue");
				while(paramlistRows.hasNext()){
					Row paramlistRow = paramlistRows.next();
					Criteria paramCrit = CDACriteria.get(new Column("Parameter","PARAM_ID"), paramlistRow.get("PARAM_ID"), 0);
					Row paramRow = funcDataObject.getRow("Parameter", paramCrit);
						JSONObject paramJson = new JSONObject();
						// Parameter names and types are HTML-encoded before they are put into the
						// reply.
						paramJson.put("paramName", IAMEncoder.encodeHTML((String)paramRow.get("PARAM_NAME")));
						paramJson.put("paramDatatype", IAMEncoder.encodeHTML(paramRow.get("PARAM_TYPE").toString().toLowerCase()));
						paramArray.put(paramJson);
				}
				printResponse("success", paramArray);
			}
		} catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] FETCHING FUNCTION PARAMS - ERROR :: " + e.getMessage(), e);
			printResponse("error", "Unable to fetch function parameters.");
		}
	}

	/**
	 * True only when one Application_Functions row links both the given application and function.
	 */
	private boolean isApplicationFunction(long applicationId, long functionId) throws Exception {
		SelectQuery appFunctionQuery = new SelectQueryImpl(new Table("Application_Functions"));
		appFunctionQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
		appFunctionQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
		appFunctionQuery.setCriteria(CDACriteria.get(new Column("Application_Functions", "APPLICATION_ID"), applicationId, 0).and(CDACriteria.get(new Column("Application_Functions", "FUNCTION_ID"), functionId, 0)));
		DataObject appFunctionObject = PopulationUtil.getPersistence().get(appFunctionQuery);
		return appFunctionObject.getRow("Application_Functions") != null;
	}

	public void createAPI(){
		try{
			
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			long applicationId = zcapp.getApplicationId();
			
			String endPoint = request.getParameter("endPoint");
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			
			// A null id means creation failed without an exception. ServiceCreatorException
			// messages are passed on to the client as they are.
			Long serviceAPIId = serviceCreatorBean.createApi(applicationId, request.getParameter("version"), Long.parseLong(request.getParameter("functionId")), request.getParameter("method"), request.getParameter("responseFormat"), endPoint);
			if(serviceAPIId != null)
			{
				// Records the new API as ADDED for package tracking, only after an id was
				// returned.
				AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(( PackageConstants.PackageComponentType.API ), serviceAPIId, ( PackageConstants.PackageComponentStatus.ADDED ).getStringValue());
				printResponse("success", "API action created successfully", serviceAPIId);
				logger.log(Level.SEVERE, "API with endpoint {0} has been created for service {1}" ,new Object[]{endPoint, applicationId});
			}
			else
			{
				logger.log(Level.SEVERE, "Something has gone wrong while creating api for {0} with endpoint {1} ", new Object[]{applicationId, endPoint});
				printResponse("error", "Error while performing this action");
			}
				
			
		} catch(ServiceCreatorException se){
			printResponse("error", se.getMessage());
		} catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] CREATE API - ERROR :: " + e.getMessage(), e);
			printResponse("error", "Error while performing API creation.");
		}
	}
	
	public void updateAPI(){
		try{
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			
			long applicationId = zcapp.getApplicationId();
			Long serviceApiId = Long.parseLong(request.getParameter("apiId"));
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			// Absent parameters pass null. functionId is parsed only when present, so a missing
			// one stays null rather than throwing.
			serviceCreatorBean.updateAPI(
					applicationId, serviceApiId, 
					request.getParameter("version"), 
					(request.getParameter("functionId") != null ? Long.valueOf(Long.parseLong(request.getParameter("functionId"))) : null),
					request.getParameter("method"),
					request.getParameter("responseFormat"),
					request.getParameter("endPoint")
					);
			// Marked MODIFIED only after updateAPI returned without throwing.
			AppUpdateManager.getInstance((zcapp.getApplicationId())).updateModifiedTime(( PackageConstants.PackageComponentType.API ), serviceApiId, ( PackageConstants.PackageComponentStatus.MODIFIED ).getStringValue());
			printResponse("success", "API details has been updated successfully");
			logger.log(Level.SEVERE, "API {0} has been updated for service {1}" ,new Object[]{serviceApiId,appLinkName});
		} catch(ServiceCreatorException s){
			printResponse("error", s.getMessage());
		} catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] UPDATE API - ERROR :: " + e.getMessage(), e);
			printResponse("error", "Error while updating API.");
		}
	}
	
	public void deleteAPI(){
		try{
			Long serviceApiId = Long.parseLong(request.getParameter("apiId"));
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCService service = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			// Endpoint and version are read before deleteApi runs. They become the display details
			// of the DELETED entry recorded afterwards.
			Service_API serviceApiRow = service.getZCServiceAPI().getServiceAPI(serviceApiId);
			Long serviceApiVersionId = (Long) serviceApiRow.get("SERVICE_API_VERSION_ID");
			Service_API_Version serviceApiVersionRow = service.getZCServiceAPI().getServiceAPIVersion(serviceApiVersionId);
			JSONObject json = new JSONObject();
			json.put("displayName", (String)serviceApiRow.get("END_POINT") );
			json.put("version" , (String) serviceApiVersionRow.get("VERSION"));
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			serviceCreatorBean.deleteApi(zcapp.getApplicationId(), serviceApiId);
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.API, serviceApiId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, json.toString());
			logger.log(Level.SEVERE, "API {0} has been deleted for service {1}", new Object[]{serviceApiId,appLinkName});
			printResponse("success", "API has been deleted successfully");
		} catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] DELETE API - ERROR :: " + e.getMessage(), e);
			printResponse("error", "Error while performing API deletion.");
		}
	}
	
	/**
	 * Writes {responseMessage, responseStatus, respData?} as JavaScript-encoded JSON. respData is
	 * left out when null.
	 */
	public void printResponse(String status, Object msgStr)
	{
		printResponse(status,msgStr,null);
	}
	private void printResponse(String status, Object msgStr,Object respData)
	{
		try
		{
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			JSONObject resultObject = new JSONObject();
			resultObject.put("responseMessage", msgStr);
			// Any status other than "success" is reported as "error".
			resultObject.put("responseStatus", (status == "success" ? "success" : "error"));
			if(respData != null)
			{
				resultObject.put("respData", respData);
			}
			out.print(IAMEncoder.encodeJavaScript(resultObject));
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "[ZCP] PRINT RESPONSE - ERROR while print response :: "+ ex.getMessage(), ex);
		}
	}
	
	/**
	 * Uses its own keys, "message" and "status", with status always "failure". The exception
	 * itself is only logged, never sent.
	 */
	private void printErrorResponse(Exception e,String msgStr)
	{
		try
		{
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			JSONObject resultObject = new JSONObject();
			resultObject.put("message", msgStr);
			resultObject.put("status", "failure");
			out.print(resultObject);
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, e.getMessage(), ex);
		}
	}
}
