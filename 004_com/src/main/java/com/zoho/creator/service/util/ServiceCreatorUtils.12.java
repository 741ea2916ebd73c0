package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.command.PatchProcessor;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.util.PackageVersionsUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import java.io.Closeable;
import java.io.OutputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ServiceCreatorUtils {

	private static final Logger LOGGER = Logger.getLogger(
			ServiceCreatorUtils.class.getName());
	
	/**
	 * isStageApp compares the int values with the Sandbox TYPE column, so they must not change.
	 */
	public static enum ServiceType{
		PRODUCTION(0,"PRODUCTION"),
		DEVELOPMENT(1,"DEVELOPMENT"),
		STAGE(2,"STAGE");
		
        private final int intValue;
        private final String stringValue;

        private ServiceType(int intValue, String stringValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
		}
        public int getValue(){
			return this.intValue;
		}
		
        public String getStringValue(){
			return this.stringValue;
		}

		/**
		 * The match is exact and case-sensitive; null or an unknown name throws
		 * IllegalArgumentException.
		 */
		public static ServiceType fromValue(String value) {
			for (ServiceType serviceType : values()) {
				if (serviceType.stringValue.equals(value)) {
					return serviceType;
				}
			}
			throw new IllegalArgumentException("Invalid ServiceStatus: " + value);
		}
		
	}
	
	/**
	 * Queues noOfDBsRequired ServiceClientSignupTask runs that share one JSON input, then adds the
	 * same number to app property 1606.
	 */
	public static void initDataSpaceCreationSchedules(int noOfDBsRequired,String devScopeID,Long appID,String ipAddress) throws Exception{
		ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup(ServiceCreatorBean.class.getSimpleName(),devScopeID);
        ZCService zcservice = devSCBean.getService(appID);
        Long serviceId = zcservice.getServiceId();
		// Only non-Zoho services are limited. The check compares only the existing account count,
		// so once it equals the limit nothing is scheduled and property 1606 is left unchanged.
		if(!zcservice.isZohoService()) {
			int totalDBCount = devSCBean.getTotalServiceAccountCount(serviceId);
			if(totalDBCount >= ServiceCreatorUtils.getProductionSpaceLimit(devScopeID,appID)) {
				LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES - Dataspace limit exceeded for developer :: {0}",devScopeID);
				return;
			}
		}
		ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
		varInput.setAppId(appID);
		varInput.setDeveloperScope(devScopeID);
		varInput.setIpAddress(ipAddress);

		String varInputJson = varInput.toJson();
		long timeforInstall = 5000;
		long execTime = System.currentTimeMillis() + timeforInstall;
		// Schedules are staggered so their start times never coincide: the first runs 5000 ms from
		// now and each later one 6000 ms after the previous. Example: 3 spaces run at now+5 s,
		// now+11 s and now+17 s.
		for (int count = 0;count < noOfDBsRequired; count++) {
            SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
            zcSystemSchedule.addScheduleInput(ServiceClientSignupTask.Variables.class.getSimpleName(), "STRING", varInputJson);
            zcSystemSchedule.setTxnTimeOut(30*60);
            Long scheduleId = zcSystemSchedule.create(ServiceClientSignupTask.class.getSimpleName(), ServiceClientSignupTask.class.getName(), execTime);
            LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES -  Service Creator reserveDataspaceSchedule --> Schedule ID :: {0} execTime :: {1}", new Object[] {scheduleId, execTime});
            execTime += timeforInstall + 1000;
		}
		// App property 1606 holds the count of space creations in progress
		String alreadyInProgressStr = ApplicationProperties.getAppProperty(null, varInput.getAppId(), 1606);
		Integer alreadyInProgress = alreadyInProgressStr != null ? Integer.valueOf(alreadyInProgressStr) : 0;
		ApplicationProperties.addOrUpdateAppProperty(null, varInput.getAppId(), 1606, "" + (alreadyInProgress + noOfDBsRequired));
	}

	/**
	 * Queues exactly one review-account signup run, one minute from now, keyed by the service's
	 * own application id, and raises property 1606 by 1.
	 */
	public static void reviewSpaceCreationSchedules(String devScopeID, Long appID, String ipAddress) throws Exception {
		ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup(ServiceCreatorBean.class.getSimpleName(),devScopeID);
        ZCService zcservice = devSCBean.getService(appID);

        ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
		varInput.setAppId(zcservice.getApplicationId());
		varInput.setDeveloperScope(devScopeID);
		varInput.setIpAddress(ipAddress);
		varInput.setReviewAccount(true);
		String varInputJson = varInput.toJson();
		long execTime = System.currentTimeMillis() + (1 * 60 * 1000);
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.addScheduleInput(ServiceClientSignupTask.Variables.class.getSimpleName(), "STRING", varInputJson);
        zcSystemSchedule.setTxnTimeOut(30*60);
        Long scheduleId = zcSystemSchedule.create(ServiceClientSignupTask.class.getSimpleName(), ServiceClientSignupTask.class.getName(), execTime);
		String alreadyInProgressStr = ApplicationProperties.getAppProperty(null, varInput.getAppId(), 1606);
		Integer alreadyInProgress = alreadyInProgressStr != null ? Integer.valueOf(alreadyInProgressStr) : 0;
		ApplicationProperties.addOrUpdateAppProperty(null, varInput.getAppId(), 1606, "" + (alreadyInProgress + 1));
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] REVIEW SPACE CREATION SCHEDULES  - Service Creator reviewAccountSpaceCreation --> Schedule ID :: {0} execTime :: {1}", new Object[] {scheduleId, execTime});
	}

	/**
	 * Any app that isn't a sandbox app counts as production.
	 */
	public static boolean isProductionApp(Long appId) throws Exception {
		return !SandboxUtil.isSandboxApp(appId);
	}

	public static boolean isStageApp(Long appId) throws Exception {
		// Finds the Sandbox row by APPLICATION_ID and treats the app as stage only when TYPE
		// equals STAGE's int value (2). No row means false.
		DataObject sandboxDO = ZohoCreatorUtil.getCachedPer().get("Sandbox", new Criteria(new Column("Sandbox", "APPLICATION_ID"), appId, 0));
		Row sandboxRow = sandboxDO.getRow("Sandbox");
		if(sandboxRow != null) {
			return ServiceType.STAGE.getValue() == (int)sandboxRow.get("TYPE");
		}
		return false;
	}

    public static boolean isIdeApp(Long appId) throws Exception {
        // Matches on SANDBOX_APPLICATION_ID and is true whenever a row exists, whatever its TYPE.
        DataObject sandboxDO = ZohoCreatorUtil.getCachedPer().get("Sandbox", new Criteria(new Column("Sandbox", "SANDBOX_APPLICATION_ID"), appId, 0));
        Row sandboxRow = sandboxDO.getRow("Sandbox");
        return (sandboxRow != null);
    }

	public static void updateAppLinkName(Long appId, String appLinkName,ServiceType serviceType) throws Exception {
		UpdateQuery appUpdQry = new UpdateQueryImpl("WebApplication");
		appUpdQry.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
		appUpdQry.setUpdateColumn("LINK_NAME", appLinkName);
		appUpdQry.setUpdateColumn("SERVICE", ServiceUtil.SERVICE_TYPE_PLATFORM);
		// DEVELOPMENT and STAGE get APP_TYPE 6; PRODUCTION or a null serviceType gets 1.
		appUpdQry.setUpdateColumn("APP_TYPE", (serviceType == ServiceType.DEVELOPMENT || serviceType == ServiceType.STAGE) ? 6 : 1);
		DataAccess.update(appUpdQry);
	}
	
	/**
	 * Returns "PackageVersionCreating" while property 607 is "true", null if the patch zips can't
	 * be written, and otherwise responseJson, which stays empty, so the result is "{}".
	 */
	public static String platformPublish(String sharedBy, Long packageId, String description,
			String remoteAddress, String wmsTracking) throws Exception {
		
		Long applicationId = null;
		Long clientApplicationId = null;
		String clientAppLinkName = null;
		String version = null;
		String minorVersion = null;
		String zipFilePath = null;
		String zipConfigPatchFilePath = null;
		ZipOutputStream zos = null;
		ZipOutputStream zosConfigPatch = null;
		OutputStream zfoutputStream = null;
        ZipEntry ze = null;
        List<com.zoho.creator.packages.patch.Patch> configPatches = null;
		List<com.zoho.creator.packages.patch.Patch> patch = null;
		List<Service_Plan> ideServicePlanList = null;
        JSONObject patchJson = new JSONObject();
        JSONObject configPatchJson = new JSONObject();
        JSONObject responseJson = new JSONObject();
		
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup(ZohoCreatorBean.class.getSimpleName());
		
		ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
        applicationId = zcPackage.getApplicationId();
        
        ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
        ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapplication.getApplicationId());
        ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
        ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
        
        // App property 607 flags a package version creation in progress
        String isPackageVersionCreating = ApplicationProperties.getAppProperty(null, applicationId, 607);
        
        // Only the exact string "true" blocks publishing; any other value, or no value, lets it
        // continue.
        if(isPackageVersionCreating != null && isPackageVersionCreating.equals(Boolean.TRUE.toString())){
        	LOGGER.log(Level.SEVERE, "[ZCP] Package version creation in progres.");
        	return "PackageVersionCreating";
        }

		PatchContext patchContext = new PatchContext(PackageConstants.Action.SHOWCOMPONENTS);
		patchContext.setZCApplication(zcapplication);
		patchContext.setPackageId(packageId);
		patchContext.setPackageCreationType(PackageConstants.PackageCreationType.DEVELOPER);
		patchContext.setSharedBy(sharedBy);
		PatchProcessor processor = new PatchProcessor(patchContext);
		processor.showComponents();
		patch=patchContext.getPatchesSortedByStatus();
		ideServicePlanList=IteratorUtils.toList(zcservicePlan.getServicePlans());
		for (com.zoho.creator.packages.patch.Patch iteratedPatch : patch) {		
	        // Keys take the form componentType#componentId, and each value holds the component's
	        // status as an int.
	        String key = iteratedPatch.getComponentType()+"#"+iteratedPatch.getComponentId();
	        int value = iteratedPatch.getPackageComponentStatus().getIntValue();
	        JSONObject componentJson = new JSONObject();
	        componentJson.put("status", value);
	        patchJson.put(key, componentJson);
	        }
		// configuration patch generation
		if(patchContext.hasProductionEnvConfigPatches && patchContext.hasAppDSPatches) {
			//Both package and production version are generated.
			version=PackageUtil.predictNextVersion(zcPackage.getLatestVersion());
			minorVersion=PackageVersionsUtil.predictNextProductionEnvVersion(version);
			configPatches = patchContext.getPatchesSortedByStatus(patchContext.getProductionEnvConfigPatches());
			for (com.zoho.creator.packages.patch.Patch configPatch : configPatches) {		
		        JSONObject componentJson = new JSONObject();
		        componentJson.put("status", configPatch.status.getIntValue());
		        configPatchJson.put(configPatch.getComponentType()+"#"+configPatch.getComponentId(), componentJson);
		        }
		} else if(patchContext.hasProductionEnvConfigPatches && !patchContext.hasAppDSPatches) {
			//Only production version is generated.
			version =PackageVersionsUtil.predictNextProductionEnvVersion(zcPackage.getLatestVersion());
		} else {
			//Only package version is generated
			if (zcPackage.getPackageVersions().hasNext()) {
				// version stays null when the package has no versions yet; the VERSION column and
				// the schedule input are then null or left out.
				version=PackageUtil.predictNextVersion(zcPackage.getLatestVersion());
			}
		}
		
		Long productionAppId = SandboxUtil.getProductionAppId(zcapplication.getApplicationId());
		
		ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
		ZCService productionService = MetaManagerBeanImpl.getInstance().getService(productionAppId);
		
		// This approval row is stored before the zips are written, so a later null return leaves
		// it in place.
		Row row = new Row("Service_Approval");
		row.set("SERVICE_ID", productionService.getServiceId());
		row.set("STATUS", ServiceCreatorUtils.ServiceStatus.STAGE_UPGRADE.getIntValue());
		row.set("VERSION", version);
		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(row);
		ZohoCreatorUtil.getPersistence().add(dobj);
		
		// The stage app is found by link name: the production link name plus "-stage".
		clientAppLinkName = productionApp.getApplicationLinkName()+"-stage";
		
		ZCApplication stageApp = MetaManagerBeanImpl.getInstance().getApplication(clientAppLinkName);
		clientApplicationId = stageApp.getApplicationId();
		if("1.0".equals(version)) {
			//First time stage installation(version as 1.0).status sets to published.
			zcservice = MetaManagerBeanImpl.getInstance().getService(clientApplicationId);
			
			UpdateQuery updateQuery = new UpdateQueryImpl("Service_Setting");
			updateQuery.setCriteria(new Criteria(new Column("Service_Setting", "SERVICE_ID"), zcservice.getServiceId(), 0));
			updateQuery.setUpdateColumn("STATUS", ServiceStatus.PUBLISHED.getIntValue());
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}
		try{
		// Adding the millisecond time keeps temp zip names for the same package apart.
		zipFilePath = "/"+packageId+"_temp_patch_json_"+System.currentTimeMillis()+".zip";
		
		zfoutputStream = CreatorFileAPI.getInstance().addFile(zipFilePath);
		zos = new ZipOutputStream(zfoutputStream);
		zos.setMethod(ZipOutputStream.DEFLATED);
		ze=new ZipEntry("patchJson.txt");
		zos.putNextEntry(ze);
		zos.write(patchJson.toString().getBytes());
		// configPatchJson gets entries only in the branch where both config and data patches
		// exist; in every other case no config zip is made and its path stays null.
		if(configPatchJson!=null && configPatchJson.length()!=0) {
			zipConfigPatchFilePath = "/"+packageId+"_temp_config_patch_json_"+System.currentTimeMillis()+".zip";
			
			zfoutputStream = CreatorFileAPI.getInstance().addFile(zipConfigPatchFilePath);
			zosConfigPatch = new ZipOutputStream(zfoutputStream);
			zosConfigPatch.setMethod(ZipOutputStream.DEFLATED);
			ze=new ZipEntry("patchJson.txt");
			zosConfigPatch.putNextEntry(ze);
			zosConfigPatch.write(configPatchJson.toString().getBytes());
		}
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Error while using resource ::"+ex.getMessage(), ex);
			return null;
		}
		finally {
			 // closeEntry completes the single entry before close finishes the zip archive.
			 if(zos != null){
				zos.flush();
				zos.closeEntry();
				zos.close();	
			}
			 if(zosConfigPatch != null){
				zosConfigPatch.flush();
				zosConfigPatch.closeEntry();
				zosConfigPatch.close();	
			}
			// By this point zfoutputStream refers to the config zip's stream if one was created,
			// otherwise to the patch zip's stream.
			AppCreatorUtil.closeResource(new Closeable[] {zfoutputStream});
		}
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		
		// varName, varType and varValue are read by the same index, so any new input has to go at
		// the same position in all three arrays.
		String[] varName = new String[] {"SHAREDBY" ,"PACKAGEID", "CLIENTSPACEID","IPADDRESS","VERSION","CLIENTAPPLICATIONID","PACKAGEVERSIONNAME","PACKAGEVERSIONDESCRIPTION","PATCHJSONFILEPATH","CONFIGPATCHJSONFILEPATH","CLIENTAPPNAME","ISSYNCPROCESS","WMSTRACKING","ALLCOMPONENTSSELECTED"};
		String[] varType = new String[] {"STRING","LONG","STRING","STRING","STRING","LONG","STRING","STRING","STRING","STRING","STRING","BOOLEAN","BOOLEAN","BOOLEAN","STRING","BOOLEAN"};
		Object[] varValue = new Object[] {sharedBy,packageId,sharedBy,remoteAddress,version,clientApplicationId,productionApp.getApplicationName()+version,description,zipFilePath,zipConfigPatchFilePath,stageApp.getApplicationName(),PackageConstants.isInterDCSync.get(),wmsTracking,true};
		
		for (int i = 0; i < varName.length; i++) {
			// Null values add no input, for example CONFIGPATCHJSONFILEPATH when there are no
			// config patches.
			if(varValue[i]!=null) {
				zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
			}
		}
		
		long execTime = System.currentTimeMillis() + (1000);
		// The 30-minute transaction timeout applies to this create call and is set back to -1
		// right after it.
		zcSystemSchedule.setTxnTimeOut(30*60);
		zcSystemSchedule.create("PlatformPublishTask", "com.zoho.creator.task.PlatformPublishTask", execTime);
		zcSystemSchedule.setTxnTimeOut(-1);
		// The in-progress flag is set only after the task is scheduled, and later calls return
		// early until it is changed.
		ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 607, Boolean.TRUE.toString());
		String id ="starting_install_Process_" + System.currentTimeMillis();
		String msg = "Initializing...";
		PackageUtil.wmsTracking.set(wmsTracking);
		PackageUtil.sendWmsMessage(packageId.toString(),"platformpublish", id, msg,zcBean.getSuperAdminZuid().toString(),null);
		// When version is "1.0", zcservice was reassigned to the stage app's service above, so the
		// template check and the template itself use that service's id and zaid.
		if(StringUtils.equals(version, "1.0") && !zcservice.isZohoService()) {
			Long serviceId = zcservice.getServiceId();
			JSONObject contentJson = new JSONObject();
			SelectQuery query = new SelectQueryImpl(new Table("Service_Template"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(ZCCriteria.get(new Column("Service_Template", "SERVICE_ID"), serviceId, 0).
					and(ZCCriteria.get(new Column("Service_Template", "TEMPLATE_NAME"), ServiceConstants.EmailTemplateType.RESET_PASSWORD.getStringValue(), 0)));
			dobj = ZohoCreatorUtil.getPersistence().get(query);
			// The default reset-password template is built only when this service has no
			// RESET_PASSWORD row in Service_Template.
			if(dobj.isEmpty()) {
				SelectQuery contactQuery = new SelectQueryImpl(new Table("Service_Branding"));
				contactQuery.addSelectColumn(new Column(null, "*"));
				contactQuery.setCriteria(new Criteria(new Column("Service_Branding", "SERVICE_ID"), serviceId, 0));
				DataObject contactDobj = ZohoCreatorUtil.getPersistence().get(contactQuery);
				contentJson = ServiceCreatorUtils.getDefaultEmailTemplateJson(ServiceConstants.EmailTemplateType.RESET_PASSWORD.getStringValue());
				// Sender and reply-to both take the branding EMAIL_ID, and only when one is
				// stored.
				if(!contactDobj.isEmpty()) {
					row = contactDobj.getRow("Service_Branding");	
					if(row.get("EMAIL_ID") != null) {
						contentJson.put("sender", row.get("EMAIL_ID"));
						contentJson.put("replyto", row.get("EMAIL_ID"));
					}
				}
				String developerZAID = zcservice.getPlatformServiceEntity().getZaid().toString();
				String subject = (String)contentJson.get("subject");
				String message = (String)contentJson.get("message");
				// Placeholder prefixes are rewritten: "{Platform." and "{Link." become
				// "{rebrand.", and "{User." becomes "{ztpl.". Example: "${User.Name}" becomes
				// "${ztpl.Name}". The brace is escaped because replaceAll takes a regex.
				subject = subject.replaceAll("\\{Platform.", "\\{rebrand.");
				subject = subject.replaceAll("\\{Link.", "\\{rebrand.");
				subject = subject.replaceAll("\\{User.", "\\{ztpl.");
				message = message.replaceAll("\\{Platform.", "\\{rebrand.");
				message = message.replaceAll("\\{Link.", "\\{rebrand.");
				message = message.replaceAll("\\{User.", "\\{ztpl.");
				String serviceDomain = "https://"+zcserviceSetting.getServiceBrandingEntity().getSubdomain()+BusinessUtil.getRebrandValForKey("platformliveurl");
				message = message.replaceAll("\\$\\{Solution.Name\\}", zcBean.getApplicationName(zcservice.getApplicationId()));
				message = message.replaceAll("\\$\\{Solution.Url\\}", serviceDomain);
				message = message.replaceAll("\\{Client.Email", "\\{ztpl.EMAIL_ID");
				message = message.replaceAll("\\{Client.UserName", "\\{ztpl.FULL_NAME");
				// The message must contain this placeholder; otherwise indexOf returns -1 and the
				// substring call below throws StringIndexOutOfBoundsException.
				String linkFieldStr = "${rebrand.RESET_PASSWORD_URL::";
				int startIndex = message.indexOf(linkFieldStr);
				// endIndex is counted from startIndex, so the link text ends at startIndex +
				// endIndex. Example: "Go ${rebrand.RESET_PASSWORD_URL::here}" gives the text
				// "here", which becomes the text of the anchor.
				int endIndex = (message.substring(startIndex)).indexOf("}");
				String hyperLinkText = message.substring(startIndex+linkFieldStr.length(), startIndex + endIndex);
				message = message.replace(linkFieldStr+hyperLinkText+"}",
						"<a target=\"_blank\" href=\""+serviceDomain+"/accounts/${ztpl.URI}&serviceurl=${rebrand.DOMAIN_NAME}/&_sh=false\">"+hyperLinkText+"</a>");
				contentJson.put("subject", subject);
				contentJson.put("message", message);
				CreatorIAMUtil.addTemplate(developerZAID, "reset_password_mail", contentJson);
			}
			}
    	return responseJson.toString();
    }
	
	/**
	 * Passes false as the fourth argument.
	 */
	public static String deletePlatformClient(String developerScope, String appLinkName, String clientScopeIds) throws Exception {
		return deletePlatformClient(developerScope, appLinkName, clientScopeIds, false);
	}
}
