package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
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
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.command.PatchProcessor;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.util.PackageVersionsUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.scheduler.system.SystemScheduler;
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

public class ServiceCreatorUtils
{
	private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());
	 

	public enum ServiceType{
		PRODUCTION(0,"PRODUCTION"),
		DEVELOPMENT(1,"DEVELOPMENT"),
		STAGE(2,"STAGE");
		private final int intValue;
		private final String stringValue;
		ServiceType(int intValue,String stringValue){
			this.intValue=intValue;
			this.stringValue=stringValue;
		}
		public int getValue()
		{
			return intValue;
		}

		/**
		 * Returns null for an int with no constant, e.g. 3.
		 */
		public static ServiceType fromValue(int intValue) {
            for (ServiceType s: ServiceType.values()) {
                if (s.intValue == intValue) {
                    return s;
                }
            }
            return null;
        }
		
		public String getStringValue(){
			return stringValue;
		}
		/**
		 * Matching is exact and case-sensitive: "stage" or null throws IllegalArgumentException.
		 */
		public static ServiceType fromValue(String value) {
            for (ServiceType s: ServiceType.values()) {
                if (s.stringValue.equals(value)) {
                    return s;
                }
            }
            throw new IllegalArgumentException("Invalid ServiceStatus: " + value);
        }
	}
	
	/**
	 * Returns "PackageVersionCreating" while a publish is in progress, null if the patch zips
	 * cannot be written, and otherwise "{}", since responseJson is never filled.
	 */
	public static String platformPublish(String sharedBy, Long packageId,String description,String remoteAddress,String wmsTracking) throws Exception{
		Long applicationId = null,clientApplicationId=null;
		String clientAppLinkName=null;
		String version = null,minorVersion  = null;
		String zipFilePath=null,zipConfigPatchFilePath=null;
		ZipOutputStream zos = null,zosConfigPatch=null;
		OutputStream zfoutputStream=null;
		ZipEntry ze = null;
		List<com.zoho.creator.packages.patch.Patch> configPatches = null,patch=null;
		List<Service_Plan> ideServicePlanList =null;
		JSONObject patchJson = new JSONObject();
		JSONObject configPatchJson = new JSONObject();
		JSONObject responseJson = new JSONObject();
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
		ZCPackage zcPackage =  MetaManagerBeanImpl.getInstance().getPackage(packageId);
		applicationId=zcPackage.getApplicationId();
		ZCApplication zcapplication =  MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapplication.getApplicationId());
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
		
		String isPackageVersionCreating = ApplicationProperties.getAppProperty(null,
				applicationId, 607);
		
		// A publish is refused while app property 607 holds "true". The same property is set to
		// "true" only after the publish task has been scheduled below.
		if (isPackageVersionCreating != null
				&& isPackageVersionCreating
						.equals(Boolean.TRUE.toString())) 
		{
			LOGGER.log(Level.SEVERE,"[ZCP] Package version creation in progres.");
			return "PackageVersionCreating";
		}
		
		PatchContext patchContext = new PatchContext(PackageConstants.Action.SHOWCOMPONENTS);
		patchContext.setZCApplication(zcapplication);
		patchContext.setPackageId(packageId);
		patchContext.setPackageCreationType(PackageConstants.PackageCreationType.DEVELOPER);
		patchContext.setSharedBy(sharedBy);
		PatchProcessor processor = new PatchProcessor(patchContext);
		processor.showComponents();
		patch = patchContext.getPatchesSortedByStatus();
		ideServicePlanList = IteratorUtils.toList( zcservicePlan.getServicePlans() );

		// Each component is keyed "type#id" with its status as an int, e.g. "T#7" -> {"status":1}.
		for(com.zoho.creator.packages.patch.Patch iteratedPatch : patch) {
		String key = iteratedPatch.getComponentType() + "#" + iteratedPatch.getComponentId();
		int value = iteratedPatch.getPackageComponentStatus().getIntValue();
		
		JSONObject componentJson = new JSONObject();
		componentJson.put("status", value);
		patchJson.put(key, componentJson);
		}
		// With both production config patches and app patches, the next version is predicted and
		// the config patches get their own status JSON. With only config patches, a production-env
		// version is predicted. Otherwise a version is predicted only when the package already has
		// versions, so version can stay null.
		if(patchContext.hasProductionEnvConfigPatches && patchContext.hasAppDSPatches) {
			version = PackageUtil.predictNextVersion(zcPackage.getLatestVersion());
			minorVersion = PackageVersionsUtil.predictNextProductionEnvVersion(version);
			configPatches = patchContext.getPatchesSortedByStatus(patchContext.getProductionEnvConfigPatches());

			for(com.zoho.creator.packages.patch.Patch configPatch : configPatches) {
				JSONObject componentJson = new JSONObject();
				componentJson.put("status", configPatch.status.getIntValue());
				configPatchJson.put(configPatch.getComponentType()+"#"+configPatch.getComponentId(), componentJson);
			}
			
		}
		else if(patchContext.hasProductionEnvConfigPatches && !patchContext.hasAppDSPatches){
			version = PackageVersionsUtil.predictNextProductionEnvVersion(zcPackage.getLatestVersion());
		}
		else {
			if(zcPackage.getPackageVersions().hasNext()) {
				version = PackageUtil.predictNextVersion(zcPackage.getLatestVersion());
			}
		}
		
		Long productionAppId=SandboxUtil.getProductionAppId(zcapplication.getApplicationId());
		ZCApplication productionApp =  MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
		ZCService productionService = MetaManagerBeanImpl.getInstance().getService(productionAppId);
		// The approval row is recorded against the production service, not the stage one, with the
		// predicted version, which may be null.
		Row row = new Row("Service_Approval");
		row.set("SERVICE_ID", productionService.getServiceId());
		row.set("STATUS", Integer.valueOf(ServiceStatus.STAGE_UPGRADE.getIntValue()));
		row.set("VERSION", version);
		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(row);
		ZohoCreatorUtil.getPersistence().add(dobj);

		// The stage app is found by link name: a production link name "crm" gives "crm-stage".
		clientAppLinkName = productionApp.getApplicationLinkName()+ "-stage"; 
 		ZCApplication stageApp =  MetaManagerBeanImpl.getInstance().getApplication(clientAppLinkName);
 		clientApplicationId = stageApp.getApplicationId();

		if("1.0".equals(version)) {
			// From here zcservice is the stage app's service, so the template lookup below uses
			// the stage service's id when the version is "1.0", while zcserviceSetting still comes
			// from the original service.
			zcservice = MetaManagerBeanImpl.getInstance().getService(clientApplicationId);
			UpdateQuery updateQuery = new UpdateQueryImpl("Service_Setting");
			updateQuery.setCriteria(new Criteria(new Column("Service_Setting", "SERVICE_ID"), zcservice.getServiceId(),
					0));
			updateQuery.setUpdateColumn("STATUS", ServiceStatus.PUBLISHED.getIntValue());
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}

		try
		{
			// The file name is built from packageId and the current millis, e.g.
			// "/42_temp_patch_json_<millis>.zip". Both zips hold a single entry named
			// patchJson.txt.
			zipFilePath ="/"+packageId+"_temp_patch_json_" + System.currentTimeMillis() + ".zip";
			zfoutputStream = CreatorFileAPI.getInstance().addFile(zipFilePath);
			zos = new ZipOutputStream(zfoutputStream);
			zos.setMethod(ZipOutputStream.DEFLATED);

			ze = new ZipEntry("patchJson.txt");
			zos.putNextEntry(ze);
			zos.write(patchJson.toString().getBytes());

			// The config zip is written only when config patches produced JSON; otherwise its path
			// stays null.
			if(configPatchJson != null && configPatchJson.length() != 0) {
				zipConfigPatchFilePath ="/"+packageId+"_temp_config_patch_json_" + System.currentTimeMillis() + ".zip";
				zfoutputStream = CreatorFileAPI.getInstance().addFile(zipConfigPatchFilePath);
				zosConfigPatch = new ZipOutputStream(zfoutputStream);
				zosConfigPatch.setMethod(ZipOutputStream.DEFLATED);

				ze = new ZipEntry("patchJson.txt");
				zosConfigPatch.putNextEntry(ze);
				zosConfigPatch.write(configPatchJson.toString().getBytes());
			}
			
		}
		catch(Exception ex){
			LOGGER.log(Level.SEVERE, "Error while using resource ::" + ex.getMessage(), ex);
			return null;
		}
		finally{
			// Closing a ZipOutputStream also closes the file stream beneath it.
			if (zos != null){
				zos.flush();
				zos.closeEntry();
				zos.close();
			}
			if(zosConfigPatch != null){
				zosConfigPatch.flush();
				zosConfigPatch.closeEntry();
				zosConfigPatch.close();
			}
			AppCreatorUtil.closeResource(new Closeable[]{zfoutputStream});
		}

		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		
		String[] varName =  new String[]{"SHAREDBY", "PACKAGEID", "CLIENTSPACEID", "IPADDRESS","VERSION","CLIENTAPPLICATIONID",
				"PACKAGEVERSIONNAME", "PACKAGEVERSIONDESCRIPTION", "PATCHJSONFILEPATH", "CONFIGPATCHJSONFILEPATH",
										"CLIENTAPPNAME", "ISSYNCPROCESS", "WMSTRACKING", "ALLCOMPONENTSSELECTED"};
		
		String[] varType = new String[]{"STRING", "LONG", "STRING", "STRING", "STRING", "LONG", "STRING", "STRING",
		 		"STRING", "STRING", "STRING","BOOLEAN", "BOOLEAN", "BOOLEAN", "STRING", "BOOLEAN"};
		
		Object[] varValue = new Object[]{sharedBy, packageId, sharedBy, remoteAddress, version, clientApplicationId,
				productionApp.getApplicationName()+version, description, zipFilePath,zipConfigPatchFilePath,
			                                                           	stageApp.getApplicationName(), PackageConstants.isInterDCSync.get(),wmsTracking, true};

	  	// Names, types and values are matched by index, and null values are skipped. When there
	  	// are no config patches, the task gets no CONFIGPATCHJSONFILEPATH input, and with no
	  	// predicted version it gets no VERSION.
	  	for (int i = 0; i < varName.length; i++){
			if(varValue[i] != null){
				zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
			}
		}
		// The task is set to run about one second from now. The 1800 timeout applies to creating
		// it and is reset to -1 right after.
		long execTime = System.currentTimeMillis() + 1000;
		zcSystemSchedule.setTxnTimeOut(1800);
		zcSystemSchedule.create("PlatformPublishTask", "com.zoho.creator.task.PlatformPublishTask", execTime);
		zcSystemSchedule.setTxnTimeOut(-1);
		
		ApplicationProperties.addOrUpdateAppProperty(null, applicationId,
				607,
				Boolean.TRUE.toString());
		
		String id= "starting_install_Process_"+System.currentTimeMillis();
		String msg = "Initializing...";
		PackageUtil.wmsTracking.set(wmsTracking);
		PackageUtil.sendWmsMessage(packageId.toString(),"platformpublish",id,msg,zcBean.getSuperAdminZuid().toString(),null);

		// On the first version, set up the reset password mail template unless one already exists.
		if (StringUtils.equals(version, "1.0") && !zcservice.isZohoService()) {
			
			Long serviceId = zcservice.getServiceId();
			JSONObject contentJson = new JSONObject();
			
			SelectQuery query = new SelectQueryImpl(new Table("Service_Template"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(ZCCriteria.get(new Column("Service_Template",
					"SERVICE_ID"), serviceId, 0).and(ZCCriteria.get(new Column("Service_Template", "TEMPLATE_NAME"), ServiceConstants.EmailTemplateType.RESET_PASSWORD.getStringValue(), 0)));

			dobj = ZohoCreatorUtil.getPersistence().get(query);
			// The reset password template is created only when the service has none.
			if (dobj.isEmpty()) {
				
				SelectQuery contactQuery = new SelectQueryImpl(new Table("Service_Branding"));
				contactQuery.addSelectColumn(new Column(null, "*"));
				contactQuery.setCriteria(new Criteria(new Column("Service_Branding", "SERVICE_ID"), serviceId, 0));
				DataObject contactDobj = ZohoCreatorUtil.getPersistence().get(contactQuery);
				contentJson = ServiceCreatorUtils.getDefaultEmailTemplateJson(ServiceConstants.EmailTemplateType.RESET_PASSWORD.getStringValue());
				
				// Sender and reply-to keep the template defaults unless branding holds an
				// EMAIL_ID.
				if(!contactDobj.isEmpty()) {
					row = contactDobj.getRow("Service_Branding");
					if(row.get("EMAIL_ID") != null) {
						contentJson.put("sender",row.get("EMAIL_ID"));
						contentJson.put("replyto",row.get("EMAIL_ID"));
					}
				}
				
//				Service Template Variable Preprocessing
				String developerZAID=zcservice.getPlatformServiceEntity().getZaid().toString();
				
				String subject = (String)contentJson.get("subject");
				String message = (String)contentJson.get("message");
				String serviceDomain = "https://"+zcserviceSetting.getServiceBrandingEntity().getSubdomain()+BusinessUtil.getRebrandValForKey("platformliveurl");
				String resetPasswordURL=serviceDomain+"/accounts/p/"+developerZAID+"/password?digest=${ztpl.DIGEST}&css_url=/app/portal/css/zcp_resetpassword.css";
				// The placeholder prefixes are rewritten for the accounts template. For example,
				// "${User.FIRST_NAME}" becomes "${ztpl.FIRST_NAME}" and "${Platform.X}" becomes
				// "${rebrand.X}". replaceAll takes a regex, which is why "{" is escaped.
				subject=subject.replaceAll("\\{Platform.", "\\{rebrand.");
				subject=subject.replaceAll("\\{Link.", "\\{rebrand.");
				subject=subject.replaceAll("\\{User.", "\\{ztpl.");
				subject=subject.replaceAll("\\{OTP.", "\\{ztpl.");
				
				message=message.replaceAll("\\{Platform.", "\\{rebrand.");
				message=message.replaceAll("\\{Link.", "\\{rebrand.");
				message=message.replaceAll("\\{User.", "\\{ztpl.");
				message=message.replaceAll("\\{OTP.", "\\{ztpl.");
				message=message.replaceAll("\\$\\{Solution.Name\\}",zcBean.getApplicationName(zcservice.getApplicationId()));
				message=message.replaceAll("\\$\\{Solution.Url\\}",serviceDomain);
				message=message.replaceAll("\\{Client.Email","\\{ztpl.EMAIL_ID");
				message=message.replaceAll("\\{Client.UserName","\\{ztpl.FIRST_NAME");
				message=message.replaceAll("\\{Client.Name","\\{ztpl.FIRST_NAME");
				// A placeholder such as "${rebrand.RESET_PASSWORD_URL::Reset}" becomes an anchor
				// with text "Reset" and the reset URL as href. endIndex is counted from
				// startIndex, not from the start of the message.
				String linkFieldStr = "${rebrand.RESET_PASSWORD_URL::";
				int startIndex=message.indexOf(linkFieldStr);
				int endIndex=message.substring(startIndex).indexOf("}");
				String hyperLinkText=message.substring(startIndex+linkFieldStr.length(), startIndex+endIndex);
				message=message.replace(linkFieldStr+hyperLinkText+"}", "<a target=\"_blank\" href=\""+resetPasswordURL+"\">"+hyperLinkText+"</a>");
				
				contentJson.put("subject",subject);
				contentJson.put("message",message);
				CreatorIAMUtil.addEmailTemplate(Long.valueOf(developerZAID), AccountsConstants.ClientPortalTemplate.RESET_PASSWORD_MAIL, contentJson);
			}
		}
		return responseJson.toString();
	}
	
	/**
	 * Same as the four-argument form with isEdiscovery false.
	 */
	public static String deletePlatformClient(String developerScope, String appLinkName, String clientScopeIds) throws Exception{
		return deletePlatformClient(developerScope,appLinkName,clientScopeIds,false);
	}
	/**
	 * Returns per-client results joined by commas, e.g. "11:success,12:account does not
	 * exist,13:error".
	 */
	public static String deletePlatformClient(String developerScope, String appLinkName, String clientScopeIds,boolean isEdiscovery)
			throws Exception {
		StringBuilder status = new StringBuilder();
		
		ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", developerScope); 
		ZCService zcService =devSCBean.getService(devSCBean.getApplication(appLinkName).getApplicationId());
		boolean isStageService = getServiceType(zcService.getApplicationId(), developerScope).equals(ServiceType.STAGE);
		// With a single client, a failure is rethrown instead of being reported in the result
		// string.
		int numberOfClientsToDelete = clientScopeIds.split(",").length;
		boolean markedForDelete = false;
		for(String clientSpaceId : clientScopeIds.split(","))
		{
			PublicUserMetaManagerBean publicMeta = PublicUserMetaManagerBeanImpl.getInstance();
			Long spaceIdCreatorUserId = publicMeta.getCreatorUserIdByZid(Long.parseLong(clientSpaceId));
			ZIDDetails zidDetails = publicMeta.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
			ZCServiceClients zcServiceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
			// Clients missing from the service's accounts, or already marked deleted, are reported
			// and left untouched.
			if(zcServiceClients.getAccountEntityByScopeZaid(Long.parseLong(clientSpaceId)) == null || zidDetails.getSpaceidsEntity().getIsMarkedForDeleted())
			{
				status = status.length() == 0 ? status.append(clientSpaceId + ":account does not exist") : status.append("," + clientSpaceId + ":account does not exist");
				LOGGER.log(Level.SEVERE,
						"[ZCP_DELETE_PLATFORM_CLIENT] ACCOUNT HAS ALREADY BEEN DELETED DEV_SCOPE_ID :: {0}, CLIENT_SCOPE_ID :: {1}",
						new Object[] { developerScope, clientSpaceId });
				continue;
			}
			markedForDelete = false;
			// The space is marked deleted before the account is deleted. If deletion throws after
			// marking, the same query is reused to restore SPACE_ACTIVE and clear the mark.
			UpdateQuery updQuery = new UpdateQueryImpl("Spaceids");
			Criteria cr = ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"), spaceIdCreatorUserId, 0);
			updQuery.setCriteria(cr);     
			Persistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence();
			try
			{
				updQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", Boolean.TRUE);
				updQuery.setUpdateColumn("ACCESS_STATUS",5); 
				updQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME",System.currentTimeMillis()); 
				persistence.update(updQuery);
				markedForDelete = true;
				devSCBean.deletePlatformAccount(Long.parseLong(clientSpaceId), Long.parseLong(developerScope), appLinkName, zcService,isStageService,isEdiscovery);
				status = status.length() == 0 ? status.append(clientSpaceId + ":success") : status.append("," + clientSpaceId + ":success");
			}
			catch (Exception e)
			{
				if(markedForDelete)
				{
					updQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", Boolean.FALSE);
					updQuery.setUpdateColumn("ACCESS_STATUS",SpaceUtil.SPACE_ACTIVE); 
					updQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME",System.currentTimeMillis());
					persistence.update(updQuery);
				}
				// With several clients, one failure is recorded and the rest are still processed.
				if(numberOfClientsToDelete == 1)
				{
					throw e;
				}
				status = status.length() == 0 ? status.append(clientSpaceId + ":error") : status.append("," + clientSpaceId + ":error");
				LOGGER.log(Level.SEVERE,
						"[ZCP]DELETE PLATFORM CLIENT ACCOUNT - ERROR -> DevScopeId :: {0}, ClientScopeId :: {1}",
						new Object[] { developerScope, clientSpaceId });
			}
		}
		return status.toString();
	}
	

}
