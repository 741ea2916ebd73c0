package com.zoho.creator.service.action;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.deluge.ZCPScriptProcessor;
import com.zoho.creator.service.deluge.dto.ZCPHelperScriptInfo;
import com.zoho.creator.service.deluge.helper.ZCPAPIValidationHandler;
import com.zoho.creator.service.deluge.helper.ZCPPlanHandler;
import com.zoho.creator.service.deluge.helper.ZCPProductionPublishConfig;
import com.zoho.creator.service.deluge.helper.ZCPServiceHelper;
import com.zoho.creator.service.deluge.helper.ZCPSignupHandler;
import com.zoho.creator.service.deluge.helper.ZCPSubscriptionHandler;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.deluge.util.ZCPScriptUtil;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.task.SendServiceEmailTask;
import com.zoho.creator.service.task.ServiceTrialPlanDisableTask;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.workengine.parser.exception.PopulateException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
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
import org.json.JSONObject;

/**
 * Struts action for the service builder. The request and response are injected through the servlet
 * Aware interfaces before any action method runs.
 */
@SuppressWarnings ( "deprecation" )
public class ServiceAction extends ActionSupport implements ServletRequestAware, ServletResponseAware
{

	protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());

	protected HttpServletRequest request;
	
	protected HttpServletResponse response;
	
	private String appLinkName;

	/**
	 * Loads the script of the handler function of the requested type and puts it,
	 * along with the function id, on the value stack.
	 */
	public String getHelper()
	{
		try
		{
			// A missing or non-numeric "helperType", or an unknown app, ends in the catch and
			// returns null.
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
			// The script is rendered with a tab indent from the file referenced by the handler's
			// Custom_Workflow row.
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
			// Handler types are checked before config types, so a value in both lists is always
			// treated as a handler.
			if(ZCPScriptConstants.ServiceHandlerType.getIntValuesList().contains(type)) {
				ZCPScriptConstants.ServiceHandlerType handlerType = ZCPScriptConstants.ServiceHandlerType.fromValue(type);
				// Payment upgrade, payment downgrade and API validation handlers may be saved only
				// when isZohoBookings() is true. For other services the plain Exception becomes a
				// failure response.
				if(!service.isZohoBookings()) {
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
				// Boolean.parseBoolean yields false for a missing or non-"true" property, so
				// config edits are frozen unless property 1613 is exactly "true", ignoring case.
				boolean isProductionPublishConfigEditAllowed = Boolean.parseBoolean(ApplicationProperties.getAppProperty(null, appId, 1613));
				if(!isProductionPublishConfigEditAllowed) {
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SERVICE_CONFIG_FREEZE_ERROR);
				}
				ZCPScriptConstants.ServiceConfigType serviceConfigType = ZCPScriptConstants.ServiceConfigType.fromValue(type);
				wfBean = ZCPScriptUtil.updateServiceConfig(appLinkName, appId, getSharedBy(), serviceConfigType, script, functionId);
			}
			String accessInfo = null;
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
			// Service errors carry no script position, so the line number is reported as 0.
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
		if(status.equals("success")) {
			// functionid is added only on success. status, errorMessage and lineNumber are always
			// present, and lineNumber is -1 when nothing failed.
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
		try {
			appLinkName = getAppLinkName();
			String sharedBy = getSharedBy();
			String devScreenName = SpaceUtil.getScreenNameFromZid(sharedBy);
			String devEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			int scriptTypeIntValue = Integer.parseInt(request.getParameter("scriptType"));
			ZCApplication zcApp =  MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcService =  MetaManagerBeanImpl.getInstance().getService(zcApp.getApplicationId());

			ZCPHelperScriptInfo zcpHelperScriptInfo = new ZCPHelperScriptInfo();
			// The developer's sharedBy id serves as the dev, active, admin and client scope, while
			// the login identity is the account super admin. The script therefore runs in the
			// developer's own space.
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
				zcpHelperScriptInfo.setZcpScriptExecutionType(ZCPScriptConstants.ZCPScriptExecutionType.HANDLER_SCRIPT_EXECUTION_BY_DEV);
				ZCPScriptConstants.ServiceHandlerType serviceHandlerType = ZCPScriptConstants.ServiceHandlerType.fromValue(scriptTypeIntValue);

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
		// SUCCESS is returned even when execution fails. The failure only reaches the log.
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
		String prodAppName = request.getParameter("appLinkName"); 
		PrintWriter out = null;
		Map<Long, Long> clientScopes = new HashMap<Long, Long>();
		List<Long> accountIds = new ArrayList<Long>();
		try
		{
			out = response.getWriter();
			// The app is looked up by the action's appLinkName field, not the "appLinkName"
			// request parameter read above.
			ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(this.appLinkName);
			if(!productionApp.getWebApplicationEntity().getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM))
			{
				return;
			}
			prodAppName = productionApp.getApplicationLinkName();
			// Stage and IDE apps are found by suffixing the production link name, so "shop" gives
			// "shop-stage" and "shop-ide". All three must exist or the lookups below fail and the
			// catch prints "error".
			ZCApplication stageApp = MetaManagerBeanImpl.getInstance().getApplication(prodAppName +"-stage");
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(prodAppName + "-ide");
			ZCService productionService = MetaManagerBeanImpl.getInstance().getService(productionApp.getApplicationId());
			ZCService stageService = MetaManagerBeanImpl.getInstance().getService(stageApp.getApplicationId());
			ZCService ideService = MetaManagerBeanImpl.getInstance().getService(ideApp.getApplicationId());
			
			// Deletion goes ahead only when the latest published version string is "0.0".
			// Otherwise, and for apps that are not platform services, the method returns without
			// writing anything to the response.
			if(!ServiceCreatorUtils.getLatestVersionStr(productionService.getZCServiceApproval().getServiceApprovalEntities(ServiceCreatorUtils.ServiceStatus.PUBLISHED)).equals("0.0")) {
				return;
			}
			String productionDomain = productionService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain()+ BusinessUtil.getRebrandValForKey("platformliveurl");
			String stageDomain = stageService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain()+ BusinessUtil.getRebrandValForKey("platformliveurl");
			String ideDomain = ideService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain()+ BusinessUtil.getRebrandValForKey("platformliveurl");
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			// The domain rows for production, stage and IDE are matched in one criterion together
			// with the current account id. Each domain is the branding subdomain plus the rebrand
			// value for "platformliveurl".
			PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().delete(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), new String[]{productionDomain,stageDomain, ideDomain}, 8)));
			
			//delete IDE entry	
			PackageUtil.deleteDeveloperApplication(ideApp.getApplicationId(), ideApp.getApplicationLinkName(), getSharedBy(), getLoginUserZuid().toString());
			
			ZCServiceClients zcserviceClients = MetaManagerBeanImpl.getInstance().getZCServiceClients(stageService.getServiceId());
			// Client accounts must be collected here, before the stage app is deleted, because
			// they are read through the stage service's clients.
			Iterator<Service_Account> stageAccounts = zcserviceClients.getAllServiceAccountEntities(null);
			while(stageAccounts.hasNext())
			{
				Service_Account stageAccount = (Service_Account)stageAccounts.next();
				Long zaid = stageAccount.getAccountIdBean().getScopeZaid();
				logger.log(Level.SEVERE,"SERVICE_ACCOUNT deletion for client scope :: {0}",new Object[]{zaid});
				accountIds.add(stageAccount.getAccountId());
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

			// Each client scope holds its own copy of the stage app, named prodAppName + "-stage".
			// It is deleted as that scope's super admin, and the scope's email and trial-disable
			// schedules go with it.
			for (Map.Entry<Long, Long> entry : clientScopes.entrySet()) {
				ZohoCreatorBean clientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", entry.getKey().toString());
				DeleteAppParams params=new DeleteAppParams();	
				params.setAppId(entry.getValue());
				params.setLinkName(prodAppName + "-stage");
				params.setAppOwnerZuid(entry.getKey().toString());
				params.setLoginZuid(clientBean.getSuperAdminZuid().toString());
				logger.log(Level.INFO, "client zuid :: {0} ",new Object[]{clientBean.getSuperAdminZuid().toString()});
				params.setUpdateRecordCount(true);
				CleanupManager.doAppDeletion(params);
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
			// Account rows are removed only after every client copy and the production app are
			// gone. The ids come from the stage accounts gathered above.
			ZohoCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Account", "ACCOUNT_ID"), clientAccountIds, 8));
			
			EnvironmentUtil.deleteAllAppEnvironments(productionApp.getApplicationId());
			
		    out.print("success");
		}
		catch(Exception e) 
		{
			// prodAppName still holds the request parameter if the failure happened before it was
			// replaced by the production link name.
			logger.log(Level.SEVERE,"Error while deleting application with the link name :: {0}", new String[]{prodAppName});
			logger.log(Level.SEVERE, "[ZCP] DELETE SERVICE - ERROR while deleting developer application", e);
			out.print("error");
			// "error" is written for the client, and the exception is still rethrown to the
			// framework.
			throw e;
		}
     }
	
	public void showComponentAlert() throws Exception 
	{
		boolean showAlert = false;
		PrintWriter out = response.getWriter();
		JSONObject responseJson=new JSONObject();
		// These lookups sit outside the try, so their failures propagate to the caller. Only
		// failures inside the try yield showAlert false.
		Long applicationId = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId();
		Long packageId =  DeveloperUtil.getApplicationPackageId(applicationId);
		ZCPackage zcPakcage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		Long lastPublishedVersionId = ServiceCreatorUtils.getLatestPublishedMajorVersion(packageId, ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION,applicationId));
		try 
		{
			String userSpaceId = AppCreatorUtil.getZohoSpaceId().toString();
			// The alert applies only when platform restrictions are on for the current space and a
			// major version has been published (id greater than 0).
			if(ServiceCreatorUtils.isPlatformRestrictionsRequired(userSpaceId) && lastPublishedVersionId > 0) 
			{
				Timestamp lastPublishedVersionDate = zcPakcage.getPackageVersionEntity(lastPublishedVersionId).getCreationDate();	
				int unpublishedComponentCount = ServiceCreatorUtils.getUnpublishedComponentsCount(applicationId , lastPublishedVersionDate);
				// With 11 unpublished components no alert is shown; 12 or more shows it.
				showAlert = (unpublishedComponentCount > 0 && unpublishedComponentCount >= 12);
			}
		}
		catch (Exception e)
		{
			showAlert = false;
			logger.log(Level.SEVERE, "Error while checking unpublished Components :: ");
		}
		
		responseJson.put("showAlert",showAlert);
		out.print(responseJson.toString());
	}

}
