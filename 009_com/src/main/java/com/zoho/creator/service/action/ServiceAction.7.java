package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.deluge.ZCPScriptProcessor;
import com.zoho.creator.service.deluge.dto.ZCPHelperScriptInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptOutPut;
import com.zoho.creator.service.deluge.helper.ZCPProductionPublishConfig;
import com.zoho.creator.service.deluge.helper.ZCPServiceHelper;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.task.UpgradeToProductionTask;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServicePaymentAPIUtil;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

/**
 * Struts action that is given the servlet request and response through the aware interfaces. It
 * answers with plain status text written to the response.
 */
public class ServiceAction extends ActionSupport implements ServletRequestAware, ServletResponseAware
 {
  protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());
  protected HttpServletRequest request;
  protected HttpServletResponse response;
  
  /** Upgrade development package version to production
   * 
   */
  public void upgradeProduction() {
	  PrintWriter out = null;
	  try {
		  response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
		  response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		  out = response.getWriter();
		 
		  // A missing or non-numeric id throws here, and the catch block answers "error".
		  Long packageId = Long.parseLong(request.getParameter("packageId"));
		  Long productionAppId = Long.parseLong(request.getParameter("clientApplicationId"));
		  Long targetVersionId = Long.parseLong(request.getParameter("versionId"));
		  
		  String sharedBy = getSharedBy();
		  StringBuilder waitingVersionsString = new StringBuilder("");
		  ZohoCreatorBean devZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", sharedBy);
		  
		  ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		  // A package without a first minor version cannot be upgraded; the user is told to move
		  // pricing to stage first.
		  if(zcpackage.getFirstMinorVersion() == null) {
			  out.print("Upgrade pricing to stage in order to upgrade this version");
			  return;
		  }

		  SelectQuery scheduleQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		  scheduleQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
		  scheduleQuery.addSelectColumn(new Column("Scheduler_Task_Input", "TASK_NAME"));
		  // Task name is "UpgradeToProduction_" plus the production app id, the same name the task
		  // is created with below. So only one upgrade can be queued per production app at a time,
		  // and both places must build the name the same way.
		  Criteria scheduleCriteria = CDACriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), "UpgradeToProduction_" + productionAppId, 0);
		  scheduleQuery.setCriteria(scheduleCriteria);
		  DataObject scheduleDobj = ZohoCreatorUtil.getPersistence(sharedBy).get(scheduleQuery);
		  Iterator<Row> scheduleRows = scheduleDobj.getRows("Scheduler_Task_Input");
		  if(scheduleRows.hasNext()) {
			  Long duplicateScheduleId = (Long) scheduleRows.next().get("SCHEDULE_ID");
			  logger.log(Level.SEVERE, "[ZCP][INFO] UPGRADE PRODUCTION - Duplicate Schedule entry found for UpgradeToProduction- {0}", duplicateScheduleId.toString());
			  out.print("Another version is being upgraded to production. Please try again after the upgrade.");
			  return ;
		  }
		  ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
		  ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
		  ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		  Package_Versions targetPackageVersion = zcpackage.getPackageVersionEntity(targetVersionId);
		  // The Bookings gate runs only for Bookings services when the "setup" property is "us".
		  // Any count of violated issues above zero stops the upgrade.
		  if(zcservice.isZohoBookings() && "us".equals(PropertiesUtil.ZCProperties.get("setup"))) {
			 int violated = ServiceCreatorUtils.bookingsViolatedBugs();
			 if(violated > 0) {
				 out.print("Build update has been blocked due to " + violated + " violated issue(s) in Bugbounty");
				 return;
			 }
			 ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			 ZCService ideService = MetaManagerBeanImpl.getInstance().getService(ideApp.getApplicationId());
			 Service_Handler_Functions publishProductionServiceConfig = ideService.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceConfigType.PRODUCTION_PUBLISH.getIntValue());
			 if(publishProductionServiceConfig != null) {
				   ZCPHelperScriptInfo zcpHelperScriptInfo = new ZCPHelperScriptInfo();
				   zcpHelperScriptInfo.setZcpScriptExecutionType(ZCPScriptConstants.ZCPScriptExecutionType.CONFIG_SCRIPT_EXECUTION);
                   zcpHelperScriptInfo.setDevScopeId(Long.parseLong(sharedBy));
                   zcpHelperScriptInfo.setActiveScopeId(Long.parseLong(sharedBy));
                   zcpHelperScriptInfo.setRequest(request);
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

				   ZCPServiceHelper zcpServiceHelper = new ZCPProductionPublishConfig.Builder().withZCPScriptInfo(zcpHelperScriptInfo).withVersionNumber(targetPackageVersion.getVersion()).build();
				   zcpHelperScriptInfo.setZcpServiceHelper(zcpServiceHelper);
				   ZCPScriptOutPut zcpScriptOutPut = ZCPScriptProcessor.getInstance(zcpHelperScriptInfo).execute();
				   
				   // The upgrade is blocked only when the script ran and returned FALSE. A failed
				   // script run or any other output lets the upgrade go on.
				   if(zcpScriptOutPut.getExecutionStatus() && zcpScriptOutPut.getProcessedOutput().equals(Boolean.FALSE))
				   {
					  out.print("Build update has been blocked.\n Logs :: "+zcpScriptOutPut.getLogs());
					  return;
				   }
			  }
		  }
		  Service_Plan freePlan =zcservicePlan.getServicePlan("Free_Plan");
		  
		  Patch targetVersionPatch = zcpackage.getPatchEntity(targetVersionId, zcservice.getApplicationId());
		  
		  Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(zcAccount.getZUID());
		  String latestVersionInProductionString = ServiceCreatorUtils.getLatestVersionByAppId(getSharedBy(), productionAppId);
		  Package_Versions latestVersionInProduction = zcpackage.getPackageVersionEntity(latestVersionInProductionString);
		  // Versions created between the latest production version and the target are upgraded
		  // along with it. Each is marked as initiated below and passed to the task.
		  Iterator<Package_Versions> waitingVersionsItr = zcpackage.getPackageVersionsBetween(latestVersionInProduction.getCreationDate(), targetPackageVersion.getCreationDate());
		  
		  ZCIntegService zcIntegService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOPAYMENT.getServiceLinkName());
		  ConnectionInfo connectionInfo = new ConnectionInfo();
		  connectionInfo.setIntegService(zcIntegService);
		  connectionInfo.setLinkName(Connections.SystemService.ZOHOPAYMENT.getConnectionLinkName());
		  connectionInfo.setSharedBy(AppCreatorUtil.getZohoSpaceId().toString());
		  // The payment connection must exist in the Zoho space before the payment plan is created
		  // below.
		  ConnectionUtil.createIfNotExist(connectionInfo, true);
		  
		  // The free plan gets a zero-priced payment plan only once. Storing its id keeps later
		  // upgrades from creating another.
		  if(freePlan != null && freePlan.getPaymentPlanId() == null) { 
			  Long paymentPlanId = ServicePaymentAPIUtil.createPlan(productionAppId, freePlan.getName(), true, 0, 0.0);
			  
			  UpdateQuery planUQ = new UpdateQueryImpl("Service_Plan");
			  planUQ.setCriteria(CDACriteria.get(new Column("Service_Plan", "SERVICE_PLAN_ID"), freePlan.getServicePlanId(), 0));
			  planUQ.setUpdateColumn("PAYMENT_PLAN_ID", paymentPlanId);
			  ZohoCreatorUtil.getPersistence().update(planUQ);
		  }
		  Long patchId;
		  
		  // An existing patch for this version is reused and set back to Pending; otherwise a new
		  // one is created.
		  if(targetVersionPatch == null)
		  {
			  patchId = PackageUtil.createPatch(userId, productionAppId, null, targetVersionId, (String)null, Long.valueOf(Long.parseLong(getSharedBy())));
		  }
		  else
		  {
			  patchId = targetVersionPatch.getPatchId();
			  devZCBean.updatePatch(patchId, devZCBean.getSuperAdminZuid(), "Pending");
		  }
		  ServiceCreatorUtils.updateServiceStatus(zcservice.getServiceId(), targetPackageVersion.getVersion(), ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE_INITIATED);
		  // The target version comes first, then the iterator's versions, comma separated. For
		  // example, target 1.4 with waiting 1.2 and 1.3 gives "1.4,1.2,1.3".
		  waitingVersionsString.append(targetPackageVersion.getVersion());
		  while(waitingVersionsItr.hasNext()) {
			  Package_Versions version = waitingVersionsItr.next();
			  ServiceCreatorUtils.updateServiceStatus(zcservice.getServiceId(), version.getVersion(), ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE_INITIATED);
			  waitingVersionsString.append(",").append(version.getVersion());
		  }
		  SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		  // The task starts about 500 ms after scheduling.
		  long execTime = System.currentTimeMillis() + 500L;

		  // These three arrays are read by index, so they must keep the same length and order.
		  // Every value is passed as a string.
		  String varName[] = {"DEV_SPACE_ID", "PRODUCTION_APP_ID", "PACKAGE_ID", "VERSION_ID", "IP_ADDRESS", "PATCH_ID", "WAITING_VERSIONS"};
		  String varType[] = {"STRING", "LONG", "LONG", "LONG", "STRING","LONG", "STRING"};
		  Object varValue[] = {sharedBy, productionAppId, packageId, targetVersionId, request.getRemoteAddr(), patchId.toString(), waitingVersionsString};
		  for(int i = 0; i < varName.length; i++) {
			  zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
		  }
		  // The task's transaction may run for up to 1800 seconds.
		  zcSystemSchedule.setTxnTimeOut(1800);
		  zcSystemSchedule.create("UpgradeToProduction_" + productionAppId.toString(), UpgradeToProductionTask.class.getName(), execTime);
		  out.print("success");
		  
	  } catch(Exception e) {
		  // Any failure in the steps above is logged and answered with "error". Steps already
		  // done, such as status updates or plan creation, are not undone.
		  logger.log(Level.SEVERE, "[ZCP] UPGRADE PRODUCTION - ERROR :: " + e.getMessage(), e);
		  out.print("error");
	  }
  }

}
