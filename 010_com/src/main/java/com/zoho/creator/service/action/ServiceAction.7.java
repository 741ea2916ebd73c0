package com.zoho.creator.service.action;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageConstants;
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

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONObject;

/**
 * Struts action for service upgrades; request and response are set through the ServletRequestAware
 * and ServletResponseAware setters before the action method runs.
 */
public class ServiceAction extends ActionSupport implements ServletRequestAware,ServletResponseAware 
{	
	protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());
	protected HttpServletRequest request;
	protected HttpServletResponse response;

	/**
	 * Replies with plain text: "success", "error" or a message. Missing or non-numeric ids fail in
	 * parseLong and end in "error". Order matters: the pricing check and the duplicate-schedule
	 * check run before any status, patch or payment plan is written.
	 */
	public void upgradeProduction()
	{
		PrintWriter out = null;
		try
		{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			Long packageId = Long.parseLong(request.getParameter("packageId"));
			Long productionAppId = Long.parseLong(request.getParameter("clientApplicationId"));
			Long targetVersionId = Long.parseLong(request.getParameter("versionId"));
			String sharedBy = this.getSharedBy();

			StringBuilder waitingVersionsString = new StringBuilder("");
			ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", sharedBy);
			ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);

			//Upgrade pricing configuration from setup before upgrading to production
			if(zcpackage.getFirstMinorVersion() == null){
				out.print("Upgrade pricing to stage in order to upgrade this version");
				return;
			}

			SelectQuery scheduleQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
			scheduleQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
			scheduleQuery.addSelectColumn(new Column("Scheduler_Task_Input", "TASK_NAME"));
			// Must match the task name created at the end, so that only one upgrade per production
			// app is scheduled at a time.
			Criteria scheduleCriteria = ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), "UpgradeToProduction_" + productionAppId, 0);
			scheduleQuery.setCriteria(scheduleCriteria);

			DataObject scheduleDobj = ZohoCreatorUtil.getPersistence(sharedBy).get(scheduleQuery);
			Iterator<Row> scheduleRows = scheduleDobj.getRows("Scheduler_Task_Input");
			// Any existing row means an upgrade for this production app is still pending or
			// running.
			if (scheduleRows.hasNext()) {
				Long duplicateScheduleId = (Long) scheduleRows.next().get("SCHEDULE_ID");
				logger.log(Level.SEVERE, "[ZCP][INFO] UPGRADE PRODUCTION - Duplicate Schedule entry found for UpgradeToProduction- {0}", duplicateScheduleId.toString());
				out.print("Another version is being upgraded to production. Please try again after the upgrade.");
				return;
			}

			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
			Long adminZuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();	
			logger.log(Level.INFO,"Admin Zuid :: {0} ",new Object[]{adminZuid});

			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Package_Versions targetPackageVersion = zcpackage.getPackageVersionEntity(targetVersionId);

			// Runs only for Bookings services whose major version is above 1. The version string
			// is parsed as a double and truncated: "1.9" gives 1 and skips the block, "2.0" gives
			// 2.
			if (zcservice.isZohoBookings() && Double.valueOf(targetPackageVersion.getVersion()).intValue() > 1) {

				//Fetching application and service of development
				ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
				ZCService ideService = MetaManagerBeanImpl.getInstance().getService(ideApp.getApplicationId());

				// check and keep an execution sequence for build update  
				Service_Handler_Functions publishProductionServiceConfig = ideService.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceConfigType.PRODUCTION_PUBLISH.getIntValue());
				if (publishProductionServiceConfig != null) {
					ZCUniqueComponents zcUniqueComponents        = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId()) ;
					// Takes the first custom layout settings component; next() throws if there is
					// none, which ends in "error".
					Long               customLayOutUniqueComponentId = ((Unique_Components) zcUniqueComponents.getUniqueComponentsEntities(PackageConstants.PackageComponentType.CUSTOMLAYOUTSETTINGS.getIntValue()).next()).getUniqueComponentId();
					Long               customLayOutPackageComponentId = zcpackage.getPackageComponentId(customLayOutUniqueComponentId);

					JSONObject emberCustomLayoutIndexJSON = null; 
					long fileReadingTimeStart = System.currentTimeMillis();
					try (InputStream packageFileInputStream = CreatorFileAPI.getInstance(sharedBy).getFile(targetPackageVersion.getFilePath())) {
						try (ZipInputStream zis = new ZipInputStream(packageFileInputStream)) {
							ZipEntry       entry = null;

							// Looks for the entry named after the package component id, e.g. id
							// 4521 gives "4521.ds", and stops at the first match.
							while ((entry = zis.getNextEntry()) != null)
							{       
								String name = entry.getName();
								// Closing this reader would also close zis, so it stays open for
								// the next entry and is closed with the enclosing try.
								BufferedReader br = new BufferedReader(new InputStreamReader(zis));
								if(name.equals(customLayOutPackageComponentId.toString()+ ".ds")) {
									StringBuffer nb = new StringBuffer();
									String ss = null;
									while ((ss = br.readLine()) != null) {
										nb.append(ss);                  
										nb.append("\n");
									}
									emberCustomLayoutIndexJSON = new JSONObject(nb.toString());
									break;
								}
							}
						}
					}
					logger.log(Level.SEVERE, "[ZCP] UPGRADE PRODUCTION TOTAL TIME TAKEN FOR VERSION FILE READ  :: {0}", System.currentTimeMillis() - fileReadingTimeStart);

					ZCPHelperScriptInfo zcpHelperScriptInfo = new ZCPHelperScriptInfo();
					zcpHelperScriptInfo.setZcpScriptExecutionType(ZCPScriptConstants.ZCPScriptExecutionType.CONFIG_SCRIPT_EXECUTION);
					zcpHelperScriptInfo.setDevScopeId(Long.parseLong(sharedBy));
					zcpHelperScriptInfo.setActiveScopeId(Long.parseLong(sharedBy));
					zcpHelperScriptInfo.setRequest(this.request);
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
					// If no entry matched, the JSON is still null here and the call throws, which
					// ends in "error".
					ZCPServiceHelper zcpServiceHelper = new ZCPProductionPublishConfig.Builder().withZCPScriptInfo(zcpHelperScriptInfo).withVersionNumber(targetPackageVersion.getVersion())
							.withCustomLayoutURL(emberCustomLayoutIndexJSON.getString("staticindexurl")).withSetup(DataModelConstants.ZC_SETUPNAME).build();
					zcpHelperScriptInfo.setZcpServiceHelper(zcpServiceHelper);
					ZCPScriptOutPut zcpScriptOutPut = ZCPScriptProcessor.getInstance(zcpHelperScriptInfo).execute();
					logger.log(Level.SEVERE, "[ZCP][UPGRADE_PRODUCTION_CONFIGURATION] EXECUTION LOGS :: {0}", zcpScriptOutPut.getLogs());

					// The upgrade is blocked only when the script ran and returned false. A failed
					// execution does not block it.
					if (zcpScriptOutPut.getExecutionStatus() && zcpScriptOutPut.getProcessedOutput().equals(false)) {
						out.print("Build update has been blocked.\n Logs :: " + zcpScriptOutPut.getLogs());
						return;
					}
				}
			}

			Service_Plan freePlan = zcservicePlan.getServicePlan("Free_Plan");
			Patch targetVersionPatch = zcpackage.getPatchEntity(targetVersionId, zcservice.getApplicationId());
			Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(adminZuid);
			logger.log(Level.INFO,"AdminZuid :: {0} ",new Object[]{adminZuid});
			String latestVersionInProductionString = ServiceCreatorUtils.getLatestVersionByAppId(this.getSharedBy(), productionAppId);
			Package_Versions latestVersionInProduction =  zcpackage.getPackageVersionEntity(latestVersionInProductionString);
			// The versions created between the one now in production and the target are marked
			// along with the target and passed to the task.
			Iterator<Package_Versions>waitingVersionsItr = zcpackage.getPackageVersionsBetween(latestVersionInProduction.getCreationDate(), targetPackageVersion.getCreationDate());

			// Outside the dev setup, the payment connection must exist and the free plan needs a
			// payment plan id before the upgrade.
			if(!"dev".equals(PropertiesUtil.ZCProperties.get("setup")))
			{
				ZCIntegService  zcIntegService      = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOPAYMENT.getServiceLinkName());
				ConnectionInfo  connectionInfo    = new ConnectionInfo();
				connectionInfo.setIntegService(zcIntegService);
				connectionInfo.setLinkName(Connections.SystemService.ZOHOPAYMENT.getConnectionLinkName());
				connectionInfo.setSharedBy(AppCreatorUtil.getZohoSpaceId().toString());
				ConnectionUtil.createIfNotExist(connectionInfo, true);
				if(freePlan != null && freePlan.getPaymentPlanId()==null)
				{
					// The free plan is registered at a price of 0.0, and its id is stored so that
					// this runs only once per plan.
					Long paymentPlanId						= ServicePaymentAPIUtil.createPlan(productionAppId, freePlan.getName(), true, 0, 0.0d);
					UpdateQuery planUQ						= new UpdateQueryImpl("Service_Plan");
					planUQ.setCriteria(ZCCriteria.get(new Column("Service_Plan", "SERVICE_PLAN_ID"), freePlan.getServicePlanId(), 0));
					planUQ.setUpdateColumn("PAYMENT_PLAN_ID",paymentPlanId);
					ZohoCreatorUtil.getPersistence().update(planUQ);
				}
			}

			Long patchId;
			// A patch that already exists for the target version is reused and reset to Pending
			// instead of creating a second one.
			if (targetVersionPatch == null) {
				patchId = PackageUtil.createPatch(userId, productionAppId, null, targetVersionId, (String) null,Long.valueOf(Long.parseLong(this.getSharedBy())));
			}
			else {
				patchId = targetVersionPatch.getPatchId();
				devZCBean.updatePatch(patchId,devZCBean.getSuperAdminZuid() ,"Pending");
			}

			ServiceCreatorUtils.updateServiceStatus(zcservice.getServiceId(), targetPackageVersion.getVersion(), ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE_INITIATED);
			// The target comes first, then the waiting versions in iterator order, e.g.
			// "3.0,2.1,2.2".
			waitingVersionsString.append(targetPackageVersion.getVersion());
			while(waitingVersionsItr.hasNext()){
				Package_Versions version = waitingVersionsItr.next();
				ServiceCreatorUtils.updateServiceStatus(zcservice.getServiceId(), version.getVersion(), ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE_INITIATED);
				waitingVersionsString.append(",").append(version.getVersion());
			}

			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			// The task starts about 500 ms after it is scheduled.
			long execTime = System.currentTimeMillis()+500;
			String varName[] = {"DEV_SPACE_ID","PRODUCTION_APP_ID","PACKAGE_ID","VERSION_ID","IP_ADDRESS", "PATCH_ID","WAITING_VERSIONS"};
			// Names, types and values are matched by index, so all three arrays must keep the same
			// order and length.
			String varType[] = {"STRING","LONG","LONG","LONG","STRING", "LONG", "STRING"}; //No I18N
			Object varValue[] = {sharedBy, productionAppId, packageId, targetVersionId, request.getRemoteAddr(), patchId.toString(), waitingVersionsString};
			for (int i = 0 ; i < varName.length ; i++) {
				// Every value is passed as a string; the declared type tells the task how to read
				// it back.
				zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
			}
			// The timeout is in seconds: 1800 s = 30 minutes.
			zcSystemSchedule.setTxnTimeOut(1800);// 30 mins
			// This name is the one the duplicate check looks up, so a second request fails until
			// this task's entry is gone.
			zcSystemSchedule.create("UpgradeToProduction_"+productionAppId.toString(), UpgradeToProductionTask.class.getName(), execTime);

			out.print("success");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[ZCP] UPGRADE PRODUCTION - ERROR :: " + e.getMessage(),e);
			out.print("error");
		}
	}

}
