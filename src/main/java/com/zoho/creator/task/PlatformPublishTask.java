/*
 * Runs one scheduled package publish. It reads its settings from the schedule's key/value inputs
 * and parses the patch JSON from a zip file. It then asks the developer space's bean to publish
 * into the client application. On the platform, it also schedules a PatchMigrationTask for each
 * client account not yet on the published version, and may start data-space creation. Depending on
 * its inputs, it can schedule a PublishPackageTask for the production app or reschedule itself to
 * apply a second, configuration-only patch. Failures send a status message and are rethrown.
 * Cleanup always resets app property 607 and deletes the schedule's stored inputs.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.util.PackageVersionsConstants;
import com.zoho.creator.packages.util.PackageVersionsUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A system task whose execute is called with the schedule whose stored inputs drive one publish
 * run.
 */
public class PlatformPublishTask extends ZCSystemTask{
	
	/**
	 * Every message this task writes goes out at SEVERE, including ones tagged [INFO].
	 */
	private static Logger logger = Logger.getLogger(PlatformPublishTask.class.getName());

	/**
	 * Parses inputs, publishes, then fans out follow-up schedules. It returns early only if the
	 * patch zip cannot be read, and rethrows any other failure.
	 */
	public void execute(SystemScheduler zcSystemSchedule) {
		
		// Declared outside the try so the catch can log these values and the finally can use
		// packageId for cleanup.
		String sharedBy = null;
		Long packageId = null;
		String clientSpaceId = null;
		String ipAddress = null;
		String version = null;
		Long clientApplicationId = null;
		String packageVersionName = null;
		String packageVersionDescription = null;
		String patchJsonZipFilePath = null;
		String configPatchJsonZipFilePath = null;
		String clientApplicationName = null;
		boolean isDScompatibilityUserOption = false, isAllComponentsSelected = false;
		boolean isInterDCSync = false;
		String wmsTracking = null;
		try{
			// Each row is a map with KEY and VALUE. Keys not matched below are ignored, and a
			// repeated key keeps its last value.
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if(varName.equals("SHAREDBY")){
					sharedBy = varValue;
				}
				else if(varName.equals("PACKAGEID")){
					// A null or non-numeric value throws NumberFormatException, which goes to the
					// outer catch. packageId then stays null, so the finally recovers it with
					// getPackageId.
					packageId = Long.parseLong(varValue);
				}
				else if(varName.equals("CLIENTSPACEID")){
					clientSpaceId = varValue;
				}
				else if(varName.equals("IPADDRESS")){
					ipAddress = varValue;
				}
				else if(varName.equals("VERSION")){
					version = varValue;
				}
				else if(varName.equals("CLIENTAPPLICATIONID")){
					// Unlike PACKAGEID, a null value is tolerated here and leaves
					// clientApplicationId null.
					if(varValue != null) {
						clientApplicationId = Long.parseLong(varValue);
					}
				}
				else if(varName.equals("PACKAGEVERSIONNAME")){
					packageVersionName = varValue;
				}
				else if(varName.equals("PACKAGEVERSIONDESCRIPTION")){
					packageVersionDescription = varValue;
				}
				else if(varName.equals("DSCOMPATIBILITYUSEROPTION")){
					// Boolean.valueOf yields true only for "true" in any case, so null or any
					// other text gives false.
					isDScompatibilityUserOption = Boolean.valueOf(varValue);
				}
				else if(varName.equals("ALLCOMPONENTSSELECTED")){
					isAllComponentsSelected = Boolean.valueOf(varValue);
				}
				else if(varName.equals("PATCHJSONFILEPATH")){
					patchJsonZipFilePath = varValue;
				}
				else if(varName.equals("CLIENTAPPNAME")){
					if(varValue != null) {
						clientApplicationName = varValue;
					}
				}
				else if(varName.equals("CONFIGPATCHJSONFILEPATH")){
					configPatchJsonZipFilePath = varValue;
				}
				else if(varName.equals("ISSYNCPROCESS")){
					if(varValue != null) {
						isInterDCSync = Boolean.parseBoolean(varValue);
					}
				}
				else if(varName.equals("WMSTRACKING") && varValue != null){
                    wmsTracking=varValue;
                }
			}
			
			// Set before any publish work so the code called below sees the flag.
			LiveUtil.checkC5AccountProperty.set(Boolean.TRUE);
			// {3} records the start time in epoch milliseconds.
			logger.log(Level.SEVERE, "[ZCP][INFO] PUBLISH TASK EXECUTION sharedBy - {0}, packageId - {1}, version - {2}, Started At - {3} , wmsTracking ::: {4}", new Object[]{sharedBy, packageId, version, System.currentTimeMillis(),wmsTracking});
			
			ZipInputStream ziss=null;
			InputStream packageFileInputStream = null;
			String content;
			// Starts as an empty object, so a zip with no entry whose name contains "patchJson"
			// still publishes with {}.
			JSONObject patchJson = new JSONObject();
			try {
				ZipEntry entry;
				packageFileInputStream = CreatorFileAPI.getInstance().getFile(patchJsonZipFilePath);
				ziss = new ZipInputStream(packageFileInputStream);
				entry=null;
				content= null;
				// Each entry whose name contains "patchJson" is parsed, and if several match, the
				// last one wins. The reader is not closed, because closing it would close ziss and
				// end the loop.
				while ((entry = ziss.getNextEntry()) != null) {
					String name= entry.getName();
					BufferedReader br=new BufferedReader(new InputStreamReader(ziss));
					if (name.contains("patchJson")) {
							StringBuffer nb= new StringBuffer();
							String ss;
							// readLine drops line endings and each line gets "\n" back, so
							// "{\r\n}" becomes "{\n}\n", which JSONObject parses the same.
							while((ss=br.readLine())!=null) {
								nb.append(ss);
								nb.append("\n");
							}
							content = nb.toString();
							//Creating patchjson
							patchJson = new JSONObject(content);
						}
				}
			} catch (Exception e) {
				// A read or parse failure ends the task here. No status message is sent and the
				// outer catch never runs, though the outer finally still resets the property and
				// deletes inputs.
				logger.log(Level.SEVERE,"[ZCP] PUBLISH TASK EXECUTION - PATCH JSON READING - ERROR :: "+e.getMessage(), e);
				return;
			}finally {
				try {
					if(ziss != null) {
						ziss.close();
					}
					AppCreatorUtil.closeResource(packageFileInputStream);
				} catch (Exception e) {
					logger.log(Level.SEVERE, e.getMessage(),e);
					// Thrown from a finally, this replaces the pending return and reaches the
					// outer catch, which sends install_failed.
					throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
				}
			}
			
			// The developer bean is bound to the sharedBy space and the client bean to the target
			// space.
			ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", sharedBy);
			ZohoCreatorBean clientZCBean =  (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", clientSpaceId);
			// The app link name is recorded only when a client application id was supplied.
			if(clientApplicationId != null){
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(clientZCBean.getApplicationLinkName(clientApplicationId));
			}
			PackageUtil.wmsTracking.set(wmsTracking);
			// Main publish step. Any exception it throws lands in the outer catch and produces a
			// failure message.
			devZCBean.platformPublishFromSchedule(packageId, patchJson, version, sharedBy, clientSpaceId, clientApplicationId, packageVersionName, packageVersionDescription, ipAddress, clientApplicationName, isDScompatibilityUserOption, isAllComponentsSelected);
			//If not wait for config 2nd publish , sending wms message.
			if(configPatchJsonZipFilePath == null || configPatchJsonZipFilePath.isEmpty()) {
				PackageUtil.sendWmsMessage(packageId.toString(), "publishtask", null, "install_completed", devZCBean.getSuperAdminZuid().toString(), null);
			}
			
			if(AuthUtil.isPlatform()) {
				WorkflowUtil.enableDisableScheduleWFs(devZCBean.getApplicationLinkName(clientApplicationId), Long.valueOf(clientSpaceId));
			}
			if(AuthUtil.isPlatform()) {
				// Failures anywhere in this block are only logged, so the publish is still treated
				// as successful.
				try {
					ZCService zcservice = devZCBean.getService(clientApplicationId);
					ZCApplication zcApp = devZCBean.getApplication(zcservice.getApplicationId());
					ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
					ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", sharedBy);
					ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
					// Requests accounts from offset 0 up to the service's total count, which means
					// all of them.
					Iterator<Service_Account> serviceAccounts = zcserviceClients.getServiceAccountEntities(0, devSCBean.getTotalServiceAccountCount(zcservice.getServiceId()), null);
					String[] varName;
					String[] varType;
					Object[] varValue;
					// Computed once, so every migration schedule created below fires at the same
					// moment, 500 ms from now.
					long execTime = System.currentTimeMillis()+500;
					Package_Versions pv = zcpackage.getPackageVersionEntity(version);
					Long versionId = pv.getPackageVersionId();
					// True when the published version's type is PRODUCT_ENV_CONFIG_VERSION.
					boolean isMinorVersion = pv.getVersionType().intValue() == PackageVersionsConstants.PackageVersionsType.PRODUCT_ENV_CONFIG_VERSION.typeVal.intValue();
					String emailId = ServiceCreatorUtils.getReviewEmailId();
					// For such versions no accounts are visited unless feature 864 is enabled; for
					// other versions every account is visited.
					while ((!isMinorVersion || FeatureUtil.isFeatureEnabled(864)) && serviceAccounts.hasNext()) {
						Service_Account serviceAccount = serviceAccounts.next();
						Account account = serviceAccount.getAccountIdBean();
						// Skips the account whose super admin email matches the review email id,
						// and accounts whose link name is "zcp_link_del".
						if(!account.getSuperAdminEmail().equals(emailId) && !account.getLinkName().equals("zcp_link_del")){
							Long clientZAID = serviceAccount.getAccountIdBean().getScopeZaid();
							SelectQuery query = new SelectQueryImpl(Table.getTable("Installed_Packages"));
							query.addSelectColumn(new Column(null, "*"));
							// Looks up the client application's installed package in that client's
							// own persistence.
							Criteria critera = CDACriteria.get(Column.getColumn("Installed_Packages", "APPLICATION_ID"), serviceAccount.getClientApplicationId(), 0);
							query.setCriteria(critera);
							DataObject dob = AppCreatorUtil.getPersistence(clientZAID.toString()).get(query);
							Row package_Row = dob.getRow("Installed_Packages");
							// A client already on the target version gets no migration schedule. A
							// client with no installed row does get one.
							if(package_Row != null && package_Row.get("PACKAGE_VERSION_ID").equals(versionId)){
								continue;
							}
							// A fresh scheduler is used per account. Note that its SHAREDBY input
							// carries clientSpaceId, not the developer's sharedBy.
							SystemScheduler zcstageSystemSchedule = SystemScheduler.getInstance();
							varName = new String[] { "SHAREDBY", "APPID", "PACKAGEID", "VERSIONID", "IPADDRESS", "CLIENTZAID", "WMSTRACKING" , "APPLINKNAME"};
							varType = new String[] { "STRING", "LONG", "LONG", "LONG", "STRING", "LONG", "STRING" , "STRING"};
							varValue = new Object[] { clientSpaceId, clientApplicationId, packageId, versionId, ipAddress, clientZAID, wmsTracking, zcApp.getApplicationLinkName()};
							for (int i = 0; i < varName.length; i++) {
								zcstageSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
							}
							zcstageSystemSchedule.create("PatchMigration_"+clientZAID, "com.zoho.creator.task.PatchMigrationTask", execTime);
						}
					}
					try {
						// Runs only for services for which isZohoService() is false, and only when
						// the version check and the account check both pass.
						if(!zcservice.isZohoService()) {
							boolean versionCheck = pv.getVersionType().intValue() == PackageVersionsConstants.PackageVersionsType.PRODUCT_ENV_CONFIG_VERSION.typeVal.intValue();
							Long serviceId = zcservice.getServiceId();
							String status = ApplicationProperties.getAppProperty(Long.valueOf(sharedBy), zcservice.getApplicationId(), 1606);
							// check starts true only with zero free accounts and a total other
							// than 3. It stays true only when property 1606 is null or "0". For
							// example, free 0, total 5 and status null gives true, but status "1"
							// gives false.
							boolean check = (devSCBean.getFreeServiceAccountCount(serviceId) == 0 && devSCBean.getTotalServiceAccountCount(serviceId) != 3);
							boolean alreadyInProgressStr = status==null?true:status.equals("0");
							check = check?alreadyInProgressStr:false;
							if(versionCheck && check) {
								String setup = PropertiesUtil.ZCProperties.get("setup");
								// setup "dev" or "local" requests 1 data space; any other setup
								// requests 3.
								int dataspaces = ("dev".equals(setup) || "local".equals(setup))?1:3;
								ServiceCreatorUtils.initDataSpaceCreationSchedules(dataspaces, sharedBy, clientApplicationId, ipAddress);
								logger.log(Level.SEVERE, "[ZCP][INFO] PUBLISH TASK EXECUTION - DEFAULT SPACE CREATION INITIATED - {0}", new Object[]{dataspaces});
							}
						}
						// Clears the tracking value here; this is reached only when the service
						// lookups above succeed.
						PackageUtil.wmsTracking.remove();
					} catch (Exception e) {
						logger.log(Level.SEVERE,"[ZCP] PUBLISH TASK EXECUTION - AUTO SPACE CREATION - ERROR :: "+e.getMessage(), e);
					}
				}
				catch(Exception ex) {
					logger.log(Level.SEVERE,"[ZCP] PUBLISH TASK EXECUTION - STAGE cient schedule trigger error :: ",ex);
				}
			}
			
			// The stage app's link name is cut at "-stage" to find the production app, so
			// "orders-stage" becomes "orders". A name without "-stage" makes indexOf return -1,
			// and substring then throws into the outer catch.
			if(isInterDCSync) {
				ZCApplication zcStageApp = MetaManagerBeanImpl.getInstance().getApplication(clientApplicationId);
				String appName = zcStageApp.getApplicationLinkName();
				appName = appName.substring(0,appName.indexOf("-stage")).trim();
				ZCApplication zcProdApp = MetaManagerBeanImpl.getInstance().getApplication(appName);
				ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
				Long versionId = zcpackage.getPackageVersionEntity(version).getPackageVersionId();
				String description = "published new updates from US server";
				String sharedByDisp = CommonUtil.getBaseContext(sharedBy).getSharedByDisp();
				
				SystemScheduler zcSystemScheduleProd = SystemScheduler.getInstance();
				long execTime = System.currentTimeMillis()+1000;
				// CLIENTSPACEID is filled with sharedBy, so the production publish targets the
				// developer's own space.
				String[] varName = { "SHAREDBY", "SHAREDBYDISP", "CLIENTSPACEID", "CLIENTAPPLICATIONID", "CLIENTAPPNAME",  "PACKAGEID", "VERSIONID", "DESCRIPTION", "IPADDRESS",  "ISINTERDCSYNC"};
				String[] varType = { "STRING", "STRING", "LONG", "LONG", "STRING", "LONG", "LONG", "STRING", "STRING",  "BOOLEAN"};
				Object[] varValue = { sharedBy, sharedByDisp, sharedBy, zcProdApp.getApplicationId(), appName, packageId, versionId, description, ipAddress, isInterDCSync};
				for (int i = 0; i < varName.length; i++) {
					// Null values are skipped rather than stored as the text "null".
					if(varValue[i] != null) {
						zcSystemScheduleProd.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
					}
				}
				// Set before create, so the new schedule gets the 1800 timeout.
				zcSystemScheduleProd.setTxnTimeOut(1800);
				zcSystemScheduleProd.create("PublishPackageTask", "com.zoho.creator.task.PublishPackageTask", execTime);
			}
			
			//If Config patch is provided
			if(configPatchJsonZipFilePath != null && !configPatchJsonZipFilePath.isEmpty()) {
				// From here the predicted next production-environment version is used for the
				// approval row, the rescheduled run and any error log.
				version = PackageVersionsUtil.predictNextProductionEnvVersion(version);
				ZCApplication appStage = MetaManagerBeanImpl.getInstance().getApplication(clientApplicationId);
				String appName = appStage.getApplicationLinkName();
				appName = appName.substring(0,appName.indexOf("-stage")).trim();
				ZCApplication zcProdApp = MetaManagerBeanImpl.getInstance().getApplication(appName);
				ZCService productionService = MetaManagerBeanImpl.getInstance().getService(zcProdApp.getApplicationId());
				
				// Records a STAGE_UPGRADE approval for the production service at the new version,
				// through the transactional persistence.
				Row row = new Row("Service_Approval");
				row.set("SERVICE_ID", productionService.getServiceId());
				row.set("STATUS", ServiceCreatorUtils.ServiceStatus.STAGE_UPGRADE.getIntValue());
				row.set("VERSION", version);
				DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
				dobj.addRow(row);
				ZohoCreatorUtil.getPersistence().add(dobj);
				
				SystemScheduler ConfigChangeSystemSchedule = SystemScheduler.getInstance();
				// Reschedules this same task with the config patch passed as PATCHJSONFILEPATH and
				// no CONFIGPATCHJSONFILEPATH. The second run therefore publishes the config patch,
				// sends install_completed and does not reschedule again. CLIENTAPPNAME and
				// ISSYNCPROCESS are not passed, so they default to null and false.
				String[] varName = { "SHAREDBY", "PACKAGEID", "CLIENTSPACEID", "IPADDRESS", "VERSION", "CLIENTAPPLICATIONID", "PACKAGEVERSIONNAME", "PACKAGEVERSIONDESCRIPTION", "PATCHJSONFILEPATH", "DSCOMPATIBILITYUSEROPTION", "ALLCOMPONENTSSELECTED", "WMSTRACKING"};
				String[] varType = { "STRING", "LONG", "STRING", "STRING", "STRING", "LONG", "STRING", "STRING", "STRING",  "BOOLEAN", "BOOLEAN", "STRING"};
				Object[] varValue = { sharedBy, packageId, clientSpaceId.toString(), ipAddress, version, clientApplicationId, packageVersionName, packageVersionDescription, configPatchJsonZipFilePath, isDScompatibilityUserOption, isAllComponentsSelected, wmsTracking};
				for (int i = 0; i < varName.length; i++) {
					if(varValue[i] != null) {
						ConfigChangeSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
					}
				}
				long execTime = System.currentTimeMillis()+1000;
				ConfigChangeSystemSchedule.create("PlatformPublishTask", "com.zoho.creator.task.PlatformPublishTask", execTime);
				ConfigChangeSystemSchedule.setTxnTimeOut(-1);
				
				ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
				ApplicationProperties.addOrUpdateAppProperty(null, zcpackage.getApplicationId(), 607, Boolean.TRUE.toString());
				// The timestamp suffix gives each progress message its own id.
				String id = "starting_install_Process_"+  System.currentTimeMillis();
				String message = "Preparing to publish configuration changes...";
				PackageUtil.wmsTracking.set(wmsTracking);
				PackageUtil.sendWmsMessage(packageId.toString(), "platformpublish", id, message, devZCBean.getSuperAdminZuid().toString(), null);
			}
		
		} catch (Throwable excp) {
			// Catches any Throwable, Errors included. packageId or version may still be null if
			// parsing failed early.
			if(isInterDCSync) {
				logger.log(Level.SEVERE, "[ZCP][SYNC PROCESS] - ERROR IN PLATFORM PUBLISH TASK AFTER SYNC FROM MAIN ACCOUNT sharedBy -- {0} packageId -- {1} version -- {2} client space id -- {3}", new Object[]{sharedBy, packageId, version, clientSpaceId});
				logger.log(Level.SEVERE, excp.getMessage(), excp);
			}
			else {
				logger.log(Level.SEVERE, "[ZCP] PUBLISH TASK EXECUTION - ERROR :: sharedBy - {0}, packageId - {1}, version - {2}, Ended At - {3}", new Object[]{sharedBy, packageId, version, System.currentTimeMillis()});
				logger.log(Level.SEVERE,excp.getMessage(), excp);
			}
			if(excp instanceof PatchException){
				PatchException pe = (PatchException) excp;
				// A component clash sends its type, name and display name to the listener. Every
				// other failure sends install_failed.
				if(pe.getErrorCode().equals(PatchException.ErrorCode.COMPONENT_ALREADY_PRESENT_IN_CLIENT)) {
					JSONObject additionalInfo = new JSONObject();
					try{
						additionalInfo.put("component",PackageConstants.PackageComponentType.fromValue(pe.getComponentType()).getStringValue());
						additionalInfo.put("componentName",pe.getComponentName());
						additionalInfo.put("componentDisplayName",pe.getComponentDisplayName());
						PackageUtil.sendWmsMessage(String.valueOf(packageId), "publishtask", null, "excp_comp_already_present_in_client", null, additionalInfo);
					}
					catch(JSONException e){
						logger.log(Level.SEVERE,"[ZCP] PUBLISH TASK EXECUTION - SENDING WMS MESSAGE FOR SHAREDBY - ERROR :: "+e.getMessage(), e);
					}
				}
				else {
					PackageUtil.sendWmsMessage(String.valueOf(packageId), "publishtask", null, "install_failed", null, null);
				}
			}
			else{
				PackageUtil.sendWmsMessage(String.valueOf(packageId), "publishtask", null, "install_failed", null, null);
			}
			// Rethrows wrapped so the scheduler sees the run as failed; the finally below still
			// runs first.
			throw new RuntimeException(excp);
		} finally {
			try {
				if(packageId == null) {
					// Must run before the delete below, which removes the input rows this lookup
					// reads.
					packageId = getPackageId(zcSystemSchedule.getScheduleId());
				}
				ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
				// Uses non-transactional persistence so the reset is applied whether the run
				// succeeded or threw.
				PackageUtil.addOrUpdateAppPropertyNoTrans(zcpackage.getApplicationId(), 607, Boolean.FALSE.toString());
				Criteria scheduleIDCri = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), zcSystemSchedule.getScheduleId(), 0);
				// Deletes every stored input row of this schedule.
				AppCreatorUtil.getNoTransactionPersistence().delete(CDACriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), zcSystemSchedule.getScheduleId(),0));
			}
			catch (Exception e) {
				// Cleanup errors are only logged, so they never replace an exception already being
				// rethrown.
				logger.log(Level.SEVERE,"[ZCP] PUBLISH TASK EXECUTION - ERROR :: Problem while deleting the schedule entry :: "+e.getMessage(), e);
			}
		}
	}

	/**
	 * Recovers the PACKAGEID input from the stored schedule rows by joining them to their
	 * definitions on SCHEDULE_ID. It parses VARIABLE_VALUE from the first matching definition row.
	 * Any failure, such as a missing or non-numeric value, propagates to the caller's finally,
	 * which logs it.
	 */
	private static Long getPackageId(long scheduleID) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		String[] leftRel = { "SCHEDULE_ID" };
		String[] rightRel = { "SCHEDULE_ID" };
		Join join = new Join("Scheduler_Task_Input", "Scheduler_Def_Task_Input", leftRel, rightRel, 1);
		query.addJoin(join);
		Column selectCol = new Column("Scheduler_Task_Input", "*");
		query.addSelectColumn(selectCol);
		selectCol = new Column("Scheduler_Def_Task_Input", "*");
		query.addSelectColumn(selectCol);
		Criteria criteria = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0);
		criteria = criteria.and(new Criteria(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), "PACKAGEID", 0));
		query.setCriteria(criteria);
		DataObject taskInput = AppCreatorUtil.getPersistence().get(query);
		Row packageIdRow = taskInput.getRow("Scheduler_Def_Task_Input");
		return Long.parseLong((String)packageIdRow.get("VARIABLE_VALUE"));
	}


}
