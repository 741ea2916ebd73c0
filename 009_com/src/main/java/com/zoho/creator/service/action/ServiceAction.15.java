package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.task.SendServiceEmailTask;
import com.zoho.creator.service.task.ServiceTrialPlanDisableTask;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import java.io.PrintWriter;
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
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONObject;

/**
 * Struts action for service development; the framework injects request and response through the
 * two Aware interfaces.
 */
public class ServiceAction extends ActionSupport implements ServletRequestAware,ServletResponseAware{
	
	protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());
	
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	private String appLinkName;
	
	
	/* 
	 * Service Development
	 * deleteService is used to delete whole service from Production, Stage and IDE
	 *  
	 * */
	public void deleteService() throws Exception
	{
		// The stage and IDE copies are found by adding "-stage" and "-ide" to this production link
		// name.
		String prodAppName = appLinkName;
		PrintWriter out	= null;
		Map<Long, Long> clientScopes = new HashMap<Long, Long>();
		List<Long> accountIds = new ArrayList<Long>();
		try{
			out							= response.getWriter();
			ZCApplication prodApp		= MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			// Any application that is not a platform service returns without writing anything to
			// the response.
			if(!prodApp.getWebApplicationEntity().getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM))
			{
				return;
			}
			ZCApplication stageApp		= MetaManagerBeanImpl.getInstance().getApplication(prodAppName+"-stage");
			ZCApplication ideApp		= MetaManagerBeanImpl.getInstance().getApplication(prodAppName+"-ide");
			ZCService prodService		= MetaManagerBeanImpl.getInstance().getService(prodApp.getApplicationId());
			ZCService stageService		= MetaManagerBeanImpl.getInstance().getService(stageApp.getApplicationId());
			ZCService ideService		= MetaManagerBeanImpl.getInstance().getService(ideApp.getApplicationId());
			
			String versionStr			= ServiceCreatorUtils.getLatestVersionStr(prodService.getZCServiceApproval().getServiceApprovalEntities(ServiceCreatorUtils.ServiceStatus.PUBLISHED));
			// Only a service that has never been published is deleted
			if(versionStr.equals("0.0")){
			String prodSubDomain  		= prodService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();
			String stageSubDomain  		= stageService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();
			String ideSubDomain  		= ideService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();
			// Each login URL is the environment's subdomain followed by the rebranded platform
			// live URL, and matching custom domain rows for all three environments are removed.
			String prodAppStageLoginURL = prodSubDomain+BusinessUtil.getRebrandValForKey("platformliveurl");
			String stageAppStageLoginURL = stageSubDomain+BusinessUtil.getRebrandValForKey("platformliveurl");
			String ideAppStageLoginURL  = ideSubDomain+BusinessUtil.getRebrandValForKey("platformliveurl");
			
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			Column idColumn = new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID");
			ZohoCreatorUtil.getPersistence("public").delete(CDACriteria.get(idColumn, zcaidSurrogateKey, 0)
					.and(CDACriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), new String[]{prodAppStageLoginURL, stageAppStageLoginURL, ideAppStageLoginURL}, 8)));
			
			PackageUtil.deleteDeveloperApplication(ideApp.getApplicationId(), ideApp.getApplicationLinkName(), getSharedBy(), getLoginUserZuid().toString());
			ZCServiceClients zcserviceClients = MetaManagerBeanImpl.getInstance().getZCServiceClients(stageService.getServiceId());
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			// Reads from index 0 up to the total account count, so every stage service account
			// comes back in one pass.
			Iterator<Service_Account> stageAccounts = zcserviceClients.getServiceAccountEntities(0,devSCBean.getTotalServiceAccountCount(stageService.getServiceId()),null);
			while(stageAccounts.hasNext()) {
				Service_Account stageAccount = stageAccounts.next();
				Long zaid = stageAccount.getAccountIdBean().getScopeZaid();
				logger.log(Level.SEVERE,"SERVICE_ACCOUNT deletion for client scope :: {0}", new Object[]{zaid});
				accountIds.add(stageAccount.getAccountId());
				// Keyed by scope zaid, so two accounts with the same scope keep only the last
				// client application id, while accountIds keeps every account.
				clientScopes.put(zaid, stageAccount.getClientApplicationId());
			}
			ZohoCreatorBean adminScopeBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
			DeleteAppParams appParams = new DeleteAppParams();
			appParams.setAppId(stageApp.getApplicationId().longValue());
			appParams.setLinkName(stageApp.getApplicationLinkName());
			appParams.setAppOwnerZuid(getSharedBy());
			appParams.setLoginZuid(getLoginUserZuid().toString());
			appParams.setUpdateRecordCount(Boolean.TRUE);
			// The stage app is deleted in the admin scope first, then its client copies, then
			// production.
			adminScopeBean.doDelete(appParams);
			for (Map.Entry<Long,Long> entry : clientScopes.entrySet()) {
				// The bean is looked up per client scope so that each delete runs inside that
				// client's scope, using the stage link name.
				ZohoCreatorBean clientScopeBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",entry.getKey().toString());
				appParams = new DeleteAppParams();
				appParams.setAppId(entry.getValue());
				appParams.setLinkName(prodAppName+"-stage");
				appParams.setAppOwnerZuid(entry.getKey().toString());
				appParams.setLoginZuid(clientScopeBean.getAccount().getZUID().toString());
				appParams.setUpdateRecordCount(Boolean.TRUE);
				clientScopeBean.doDelete(appParams);
				// Scheduled service email and trial plan disable tasks for this client scope are
				// removed along with its copy.
				ServiceCreatorUtils.removeScheduleFromDb(new String[] {SendServiceEmailTask.class.getSimpleName(),ServiceTrialPlanDisableTask.class.getSimpleName()}, entry.getKey().toString());
			}
			appParams = new DeleteAppParams();
			appParams.setAppId(prodApp.getApplicationId().longValue());
			appParams.setLinkName(prodApp.getApplicationLinkName());
			appParams.setAppOwnerZuid(getSharedBy());
			appParams.setLoginZuid(getLoginUserZuid().toString());
			appParams.setUpdateRecordCount(Boolean.TRUE);
			adminScopeBean.doDelete(appParams);
			// Account rows are removed only after every application that used them has been
			// deleted.
			Object[] clientAccountIds = accountIds.toArray();
			Column accountIdCol = new Column("Account", "ACCOUNT_ID");
			ZohoCreatorUtil.getPersistence().delete(CDACriteria.get(accountIdCol,clientAccountIds,8));
			EnvironmentUtil.deleteAllAppEnvironments(prodApp.getApplicationId());
			out.print("success");
			}
			}catch(Exception e){
			// Writes "error" and rethrows, so the caller sees the failure as well as the response
			// text.
			logger.log(Level.SEVERE,"Error while deleting application with the link name :: {0}",new String[]{prodAppName});
			logger.log(Level.SEVERE,"[ZCP] DELETE SERVICE - ERROR while deleting developer application",e);
			out.print("error");
			throw e;
		}
	}
	
	/**
	 * Writes a JSON object holding a single "showAlert" boolean for the production application.
	 * Failures in the lookups before the try block propagate to the caller.
	 */
	public void showComponentAlert() throws Exception {
		boolean showAlert = false;
		PrintWriter out = response.getWriter();
		JSONObject responseJson = new JSONObject();
		ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		Long applicationId			= productionApp.getApplicationId();
		Long packageId				= DeveloperUtil.getApplicationPackageId(applicationId);
		ZCPackage zcPakcage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		Long lastPublishedVersionId = ServiceCreatorUtils.getLatestPublishedMajorVersion(packageId, ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION,applicationId));
		try{
			// The check runs only for spaces listed in IS_PUBLISH_RESTRICTIONS_REQUIRED and only
			// when a published major version exists, since -1 means none.
			if(ServiceCreatorUtils.IS_PUBLISH_RESTRICTIONS_REQUIRED.contains(AppCreatorUtil.getZohoSpaceId().toString()) && lastPublishedVersionId != -1) {
				Timestamp lastPublishedVersionDate = zcPakcage.getPackageVersionEntity(lastPublishedVersionId).getCreationDate();
				int unpublishedComponentCount = ServiceCreatorUtils.getUnpublishedComponentsCount(applicationId, lastPublishedVersionDate);
				// Components changed after the last published version's creation date are counted,
				// and the alert shows at 4 or more.
				showAlert = (unpublishedComponentCount > 0) && (unpublishedComponentCount >= 4);
			}
		}catch(Exception e){
			// Any failure while counting hides the alert instead of failing the request.
			showAlert = false;
			logger.log(Level.SEVERE,"Error while checking unpublished Components :: ");
		}
		
		responseJson.put("showAlert", showAlert);
		out.print(responseJson.toString());
	}
}
