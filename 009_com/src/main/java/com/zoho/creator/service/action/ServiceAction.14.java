package com.zoho.creator.service.action;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.deluge.ZCPScriptProcessor;
import com.zoho.creator.service.deluge.dto.ZCPHelperScriptInfo;
import com.zoho.creator.service.deluge.helper.ZCPPlanHandler;
import com.zoho.creator.service.deluge.helper.ZCPProductionPublishConfig;
import com.zoho.creator.service.deluge.helper.ZCPServiceHelper;
import com.zoho.creator.service.deluge.helper.ZCPSignupHandler;
import com.zoho.creator.service.deluge.helper.ZCPSubscriptionHandler;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants.ServiceConfigType;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants.ServiceHandlerType;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants.ZCPScriptExecutionType;
import com.zoho.creator.service.deluge.util.ZCPScriptUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.workengine.parser.exception.PopulateException;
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
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONObject;

/**
 * Struts action behind the service helper editor, which lists, fetches, saves and test-runs the
 * handler and config scripts of a service application. The servlet request and response are
 * injected through the Aware interfaces before any action method runs.
 */
public class ServiceAction extends ActionSupport implements ServletRequestAware,ServletResponseAware
{
	protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());
	
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	
	private String appLinkName;

	public String showHelpers()
	{
		try
		{
			String appLinkName = getAppLinkName();
			
			ZCApplication zcapp= MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			
			String type = request.getParameter("type");
			
			if(type != null && type.equals("handlers"))
			{
				List<HashMap<String, Object>> handlerArray = new ArrayList<HashMap<String, Object>>();
				
				ServiceHandlerType[] serviceHandlerTypes = ServiceHandlerType.values();
				
				for (int i = 0; i < serviceHandlerTypes.length; i++) 
				{
					ServiceHandlerType handler = serviceHandlerTypes[i];
					Service_Handler_Functions handlerFunction = zcservice.getZCServiceHandlers().getServiceHandlerFunction(handler.getIntValue());
					
					// Hides PAYMENT_UPGRADE and PAYMENT_DOWNGRADE from non-Bookings services and
					// PAYMENT_PLAN_CHANGE from Bookings services. Every other handler type is
					// listed for both.
					if(!((!zcservice.isZohoBookings()) && (handler.equals(ServiceHandlerType.PAYMENT_DOWNGRADE) || handler.equals(ServiceHandlerType.PAYMENT_UPGRADE))) 
							&& !(zcservice.isZohoBookings() && handler.equals(ServiceHandlerType.PAYMENT_PLAN_CHANGE)))
					{
						HashMap<String, Object> map = new HashMap<String, Object>();
						
						// A non-Bookings service may have no plan change function yet. It is
						// created on first listing, bound to the first package mapped to the
						// application, and the new id is returned in place of a stored one.
						if(handlerFunction == null && !zcservice.isZohoBookings() && handler.equals(ServiceHandlerType.PAYMENT_PLAN_CHANGE))
						{
							Long packageId = ((Packages) ((List) MetaManagerBeanImpl.getInstance().getAccount().getAppPackagesMap().get(zcapp.getApplicationId())).get(0)).getPackageId();
							Long handlerId = ZCPScriptUtil.createHandlerFunction(appLinkName, zcapp.getApplicationId() , getSharedBy(), handler, packageId);
							
							map.put("functionId", handlerId);  // No I18N
							
							map.put("type", handler.getIntValue());
							// Shown with a space, matching the renaming of "planchange" in the
							// branch below.
							map.put("name", "plan change");  // No I18N
							map.put("description", handler.getDescription());
							handlerArray.add(map);
						}
						else
						{
							String handlerName = ServiceHandlerType.fromValue(handlerFunction.getType()).getStringValue();
							map.put("functionId", handlerFunction.getFunctionId());  // No I18N
							map.put("type", handlerFunction.getType());
							map.put("name",handlerName.equals("planchange") ? "plan change" : handlerName);  // No I18N
							map.put("description", handler.getDescription());
							handlerArray.add(map);
						}
					}
				}

				addToValueStack("HANDLERS",handlerArray);  // No I18N
			}
			else if(type != null && type.equals("configs") && zcservice.isZohoBookings())
			{
				Service_Handler_Functions productionPublishConfig = zcservice.getZCServiceHandlers().getServiceHandlerFunction(ServiceConfigType.PRODUCTION_PUBLISH.getIntValue());
				
				if(productionPublishConfig == null)
				{
					ZCPScriptUtil.createServiceConfig(zcapp.getApplicationLinkName(), zcapp.getApplicationId(), getSharedBy(), ServiceConfigType.PRODUCTION_PUBLISH);
					// Reloaded after creating the config so the loop below sees the new
					// PRODUCTION_PUBLISH function.
					zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
				}
				
				List<Map<String, Object>> configArray = new ArrayList<Map<String,Object>>();
				
				for(ServiceConfigType serviceConfigType : ServiceConfigType.values())
				{
					Service_Handler_Functions serviceConfig = zcservice.getZCServiceHandlers().getServiceHandlerFunction(serviceConfigType.getIntValue());
					
					Map<String, Object> configMap = new HashMap<String, Object>();
					
					configMap.put("functionId", serviceConfig.getFunctionId());
					configMap.put("type", serviceConfig.getType());
					configMap.put("name", serviceConfigType.getStringValue());
					configMap.put("description", serviceConfigType.getDescription());
					
					configArray.add(configMap); 
				}
				
				addToValueStack("CONFIGS", configArray);
			}
			
			// Pushed for every request, including an absent or unrecognised type, so the view can
			// always tell the service kind.
			addToValueStack("ISBOOKINGS", zcservice.isZohoBookings());
			addToValueStack("TYPE", type);
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE,"[ZCP] SHOW SIGNUP HANDLER - ERROR :: "+ex.getMessage(),ex); // No I18N
			// Returning null makes Struts render no result, so a failure shows no page. The cause
			// is only in the log.
			return null;
		}
		return "success";
	}

	/**
	 * Loads the stored script of one helper, named by the helperType parameter, and exposes its
	 * text and function id to the view.
	 */
	public String getHelper()
	{
		try
		{
			String appLinkName = getAppLinkName();
			
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
			
			int helperType = Integer.parseInt(request.getParameter("helperType"));
			
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
			
			Service_Handler_Functions helper = zcservice.getZCServiceHandlers().getServiceHandlerFunction(helperType);
			
			Long functionId = helper.getFunctionId();
 
			SelectQuery customWorkflow = new SelectQueryImpl(new Table("Custom_Workflow"));
			customWorkflow.addSelectColumn(new Column(null,"*"));
			customWorkflow.setCriteria(new Criteria(new Column("Custom_Workflow","FUNCTION_ID"),functionId,0));

			DataObject dob = PopulationUtil.getPersistence().get(customWorkflow);
			
			if(functionId == null)
			{
				return null;
			}

			// The script is regenerated from the workflow's FILE_ID and indented with tabs for the
			// editor.
			String funcStr = FilePopulationUtil.generateScript((Long) dob.getRow("Custom_Workflow").get("FILE_ID"), Long.valueOf(request.getAttribute("sharedBy") + ""), Long.valueOf(appId), "\t", false); // No I18N

			addToValueStack("functionStr",funcStr);  // No I18N
			addToValueStack("functionId",functionId+"");  // No I18N
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE,"[ZCP] FETCHING HANDLER FUNCTION - ERROR :: "+ex.getMessage(),ex);
			return null;
		}
		return "success";
	}

	/**
	 * Saves edited helper script and writes a JSON reply directly to the response. No Struts
	 * result is used. The reply always carries status, errorMessage and lineNumber. lineNumber
	 * stays -1 unless a failure supplies one.
	 */
	public void populateHelperFunction() throws Exception
	{
		String script = request.getParameter("script");  
		int type = Integer.parseInt(request.getParameter("helperType"));
		Long functionId = Long.valueOf(request.getParameter("functionId"));  
		String appLinkName = getAppLinkName();
		MetaManagerBean meta = MetaManagerBeanImpl.getInstance();
		Long appId = meta.getApplication(appLinkName).getApplicationId();
		ZCService service = meta.getService(appId);
		
		JSONObject jsonResp = new JSONObject();
		WorkflowBean wfBean = null;
		String status = "success";
		String statusMessage = "";
		int errLineNO = -1;
		
		try
		{
			// Handler types are checked first. A type outside the handler list is taken as a
			// config type, and only for Bookings services.
			if (ServiceHandlerType.getIntValuesList().contains(type))
			{
				ServiceHandlerType handlerType = ServiceHandlerType.fromValue(type);
				
				if(!service.isZohoBookings() && (handlerType == ServiceHandlerType.PAYMENT_DOWNGRADE || handlerType == ServiceHandlerType.PAYMENT_UPGRADE))
				{
					// Rejected the same way showHelpers hides these types. The empty exception
					// turns into a "failure" status below.
					throw new Exception();
				}
				
				wfBean = ZCPScriptUtil.updateHandlerFunction(appLinkName, appId, getSharedBy(), handlerType, script, functionId);
			}
			else if(service.isZohoBookings()) // Bookings
			{
				ServiceConfigType serviceConfigType = ServiceConfigType.fromValue(type);
				wfBean = ZCPScriptUtil.updateServiceConfig(appLinkName, appId, getSharedBy(), serviceConfigType, script, functionId);
			}

			String accessInfo = null;
			// Access or permission problems found while saving are returned as accessInfo. They do
			// not change the status.
			if (wfBean.getFuncionErrorInfo() != null)
			{
				accessInfo = wfBean.getFuncionErrorInfo();
			}

			jsonResp.put("accessInfo", accessInfo);
			JSONObject functionDetails = new JSONObject();
			functionDetails.put("functionid", functionId);
			jsonResp.put("functionDetails", functionDetails);
		} 
		catch(PopulateException pex)
		{
			statusMessage = pex.getMessage();
			status = "failure";
			errLineNO = pex.getLineNumber();
		}
		catch (Exception e)
		{
			statusMessage = e.getMessage();
			status = "failure";
			errLineNO = ConstrainedPopulation.getLineColNO(e);
		} 
		catch (Error e)
		{
			statusMessage = e.getMessage();
			status = "failure";
			errLineNO = ConstrainedPopulation.getLineColNO(e);
		}

		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		if (status.equals("success"))
		{
			// Set only on success. A failed save echoes the id only inside functionDetails, and
			// only when the save itself returned.
			jsonResp.put("functionid", functionId.toString());
		}

		jsonResp.put("errorMessage", statusMessage);
		jsonResp.put("status", status);
		jsonResp.put("lineNumber", errLineNO); // No I18N
		PrintWriter out = response.getWriter();
		out.print(jsonResp);
		out.close();
	}
	
	
	/**
	 * Test-runs a helper script as the developer. The sharedBy id is used as the dev, active,
	 * client and admin scope, while the login user is the account's super admin.
	 */
	public String executeHelperScript() throws Exception {
		try {
			appLinkName = getAppLinkName();	
			
			String devScopeId = getSharedBy();
			String devScreenName = SpaceUtil.getScreenNameFromZid(devScopeId);
			String devEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			
			int scriptTypeIntValue = Integer.parseInt(request.getParameter("scriptType"));
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcService = MetaManagerBeanImpl.getInstance().getService(zcApp.getApplicationId());
			ZCPHelperScriptInfo zcpHelperScriptInfo = new ZCPHelperScriptInfo();
			zcpHelperScriptInfo.setDevScopeId(Long.parseLong(devScopeId));
			zcpHelperScriptInfo.setActiveScopeId(Long.parseLong(devScopeId));
			zcpHelperScriptInfo.setClientScopeId(devScopeId);
			zcpHelperScriptInfo.setRequest(request);
			zcpHelperScriptInfo.setService(zcService);
			zcpHelperScriptInfo.setActiveApplication(zcApp); //Active Application
			zcpHelperScriptInfo.setServiceType(ServiceCreatorUtils.ServiceType.DEVELOPMENT);
			zcpHelperScriptInfo.setAdminZUID(Long.parseLong(devScopeId));
			zcpHelperScriptInfo.setSharedByDisp(SpaceUtil.getScreenNameFromZid(devScopeId));
			zcpHelperScriptInfo.setAdminMail(devEmail);
			zcpHelperScriptInfo.setLoginUserDisp(devScreenName);
			zcpHelperScriptInfo.setLoginUserZUID(ZCAccountUsers.getInstance().getSuperAdminZuid());
			zcpHelperScriptInfo.setLoginMail(devEmail);
			zcpHelperScriptInfo.setWorkflowId(Long.valueOf(request.getParameter("functionid")));
			
			
			
			ZCPServiceHelper zcpServiceHelper = null;
			
			if(ServiceHandlerType.getIntValuesList().contains(scriptTypeIntValue))
			{
				// Handler scripts run as a developer-triggered handler execution. Config scripts
				// below run as a config test execution.
				zcpHelperScriptInfo.setZcpScriptExecutionType(ZCPScriptExecutionType.HANDLER_SCRIPT_EXECUTION_BY_DEV);
				
				ServiceHandlerType serviceHandlerType = ServiceHandlerType.fromValue(scriptTypeIntValue);
				
				switch (serviceHandlerType) 
				{
					case SIGNUP_HANDLER :
							zcpServiceHelper = new ZCPSignupHandler.Builder()
															.withZCPScriptInfo(zcpHelperScriptInfo)
															.build();
						break;
					// Upgrade and downgrade share one builder, which is told the direction by the
					// handler type.
					case PAYMENT_UPGRADE : 
					case PAYMENT_DOWNGRADE :
						
							zcpServiceHelper = new ZCPSubscriptionHandler.Builder(serviceHandlerType)
																		.withZCPScriptInfo(zcpHelperScriptInfo)
																		.build();
						break;
					case PAYMENT_PLAN_CHANGE :
							zcpServiceHelper = new ZCPPlanHandler.Builder()
																.withZCPScriptInfo(zcpHelperScriptInfo)
																.build();
						break;
					default:
						// Any handler type without a helper builder ends up in the catch below and
						// is only logged.
						throw new IllegalArgumentException();
				}
			}
			else if(zcService.isZohoBookings())
			{
				zcpHelperScriptInfo.setZcpScriptExecutionType(ZCPScriptExecutionType.CONFIG_SCRIPT_TEST_EXECUTION);
				ZCPScriptConstants.ServiceConfigType serviceConfigType = ZCPScriptConstants.ServiceConfigType.fromValue(scriptTypeIntValue);
				
				switch(serviceConfigType)
				{
					case PRODUCTION_PUBLISH :
											zcpServiceHelper = new ZCPProductionPublishConfig.Builder()
																							.withZCPScriptInfo(zcpHelperScriptInfo)
																							.build();
						break;
					default:
						throw new IllegalArgumentException();
				}
			}
			
			zcpHelperScriptInfo.setZcpServiceHelper(zcpServiceHelper);
			
			ZCPScriptProcessor.getInstance(zcpHelperScriptInfo).execute();
		}
		catch (Exception e) {
			// Failures are logged only. The action still returns "success", so the caller sees no
			// error from this method.
			logger.log(Level.SEVERE, "[ZCP] EXECUTE HANDLER SCRIPT ERROR",e);  // No I18N
		}
		return "success";
	}

}
