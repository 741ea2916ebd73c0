package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.stat.AccessStatUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.google.common.collect.Iterators;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Service_Approval;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.packages.util.PackageVersionsConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.deluge.mail.Mail;
import com.zoho.zcpi.pricing.meta.FeatureDetails;
import com.zoho.zcpi.pricing.meta.PlanConfig;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Lookup in fromValue matches stringValue exactly and is case-sensitive; any other text, including
 * null, throws IllegalArgumentException.
 */
public class ServiceCreatorUtils {

	private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());
	public static enum ServiceType{
		PRODUCTION(0,"PRODUCTION"),
		DEVELOPMENT(1,"DEVELOPMENT"),
		STAGE(2,"STAGE");
		
		private final int intValue;
		private final String stringValue;
		
		ServiceType(int intValue,String stringValue){
			this.intValue = intValue;
			this.stringValue = stringValue;
		}
		public int getValue(){
			return intValue;
		}
		public String getStringValue(){
			return stringValue;
		}
		public static ServiceType fromValue(String value){
			for(ServiceType serviceType : values()){
				if(serviceType.stringValue.equals(value)){
					return serviceType;
				}	
			}
			throw new IllegalArgumentException("Invalid ServiceStatus: " + value);
		}
	}
	/**
	 * Sets the client row to CONFIRMED only where scope, service and the current account's
	 * ZC_ACCOUNT_ID all match, so rows of other accounts are never touched. Errors are logged and
	 * swallowed, so callers never see a failure.
	 */
	public static void markServiceClientAsActive(String scopeZaid,Long serviceId) throws Exception {
		try 
		{
			UpdateQuery serviceClientUpdate=new UpdateQueryImpl("Service_Client");
			Join join=new Join(new Table("Service_Client"),new Table("Account"), new String[]{"SERVICE_CLIENT_ID"}, new String[]{"SERVICE_CLIENT_ID"}, 1);
			serviceClientUpdate.addJoin(join);
			serviceClientUpdate.setCriteria(ZCCriteria.get(new Column("Account", "SCOPE_ZAID"),scopeZaid,0).and(ZCCriteria.get(new Column("Service_Client", "SERVICE_ID"),serviceId,0)).and(new Column("Account", "ZC_ACCOUNT_ID"),MetaManagerBeanImpl.getInstance().getAccount().getAccountId(),0));
			serviceClientUpdate.setUpdateColumn("STATUS", ServiceConstants.CreatorPlatformClientStatus.CONFIRMED.getIntValue());
			ZohoCreatorUtil.getPersistence().update(serviceClientUpdate);
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "ERROR WHILE MARKING USER AS ACTIVE IN SERVICE_CLIENT : {0}",new Object[]{scopeZaid});
		}
	}
	/**
	 * A non-numeric scopeZaid fails in parseLong and is only logged, like any other error here.
	 */
	public static void markActiveinCassandra(String scopeZaid) throws Exception
	{
		try 
		{
			AccessStatUtil.ACCESS_QUEUE.addScopeIdToAccessQueue(Long.parseLong(scopeZaid));
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "ERROR WHILE MARKING USER AS ACTIVE IN SERVICE_CLIENT : {0}",new Object[]{scopeZaid});
		}
	}
	/**
	 * Without a developer scope, or when the default service plan has no Creator base plan, falls
	 * back to the current account's plan plus the permission-model and Creator 5 checks. Otherwise
	 * only the base plan decides. Any exception yields false.
	 */
	public static boolean isRecordCommentsAllowedinDefaultPlan(ZCApplication zcApp)
	{
		try 
		{
			Long appId=zcApp.getApplicationId();
			// The developer's copy of the app is found by link name, so a link name from AuthUtil
			// takes precedence over the given app's own.
			String appLinkName = AuthUtil.getAppLinkName()!=null ? AuthUtil.getAppLinkName():zcApp.getApplicationLinkName();
			if(AuthUtil.getDeveloperScopeId() == null){
				return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.RECORD_COMMENTS) && zcApp.isPermissionModelApp() && ZohoCreatorUtil.isCreator5App(appId);
			}
			String devScopeIdStr = AuthUtil.getDeveloperScopeId().toString();
			ServiceCreatorBean devSCBean =  (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", devScopeIdStr);
			ZCApplication developerApp = devSCBean.getApplication(appLinkName);
			ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
			ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
			Integer creatorBasePlanID = zcservicePlan.getServicePlan(zcservice.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId()).getCreatorBasePlanId();
			if(creatorBasePlanID == null){
				return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.RECORD_COMMENTS) && zcApp.isPermissionModelApp() && ZohoCreatorUtil.isCreator5App(appId);
			}
			Boolean isFeatureEnabled = false;
			PlanConfig planConfig = Config.getPlanDetails(creatorBasePlanID); 
			if(planConfig != null) {		
				FeatureDetails featureDetails = (FeatureDetails) planConfig.getFeatures().get(Feature.RECORD_COMMENTS.getFeatureId());
				// Enabled only when the base plan lists RECORD_COMMENTS with usage mode 1; a
				// missing plan config or feature entry means disabled.
				isFeatureEnabled = (featureDetails != null && featureDetails.getUsageMode() == 1);
			}
			return isFeatureEnabled;
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE," [PLATOFRM_RECORD_PERMISSION] FEATURE CHECK EXCEPTION : " + e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Returns -1 both on error and when the result holds no Unique_Components table.
	 */
	public static int getUnpublishedComponentsCount(Long applicationId,Timestamp date) throws Exception {
		try 
		{
			SelectQuery uniqueComponentsSelect = new SelectQueryImpl(new Table("Unique_Components"));
			uniqueComponentsSelect.addSelectColumn(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"));
			uniqueComponentsSelect.setCriteria(ZCCriteria.get(new Column("Unique_Components", "APPLICATION_ID"),applicationId,0).and(ZCCriteria.get(new Column("Unique_Components", "MODIFIED_DATE"),date,5)));
			DataObject uniqueComponentsDobj = DataAccess.get(uniqueComponentsSelect);					
			return uniqueComponentsDobj.containsTable("Unique_Components") ? uniqueComponentsDobj.size("Unique_Components") : -1;
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "ERROR WHILE CHECKING UNPUBLISHED COMPONENT COUNT",e);
			return -1;
		}
	}
	/**
	 * Returns the first DEFAULT-type version whose approval status is PUBLISHED or CLIENT_UPGRADE,
	 * in the order getPackageVersions yields them, so that order decides which counts as latest.
	 * Returns -1 when none match or on error.
	 */
	public static Long getLatestPublishedMajorVersion(Long packageId,Long productionAppId) throws Exception {
		try 
		{
			ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
			ZCService zcService = MetaManagerBeanImpl.getInstance().getService(productionAppId);
			for(Iterator<Package_Versions> packageVersions=zcPackage.getPackageVersions();packageVersions.hasNext();)
			{
				Package_Versions packageVersion = packageVersions.next();
				if(packageVersion.getVersionType().equals(PackageVersionsConstants.PackageVersionsType.DEFAULT.typeVal) && ((zcService.getZCServiceApproval().getServiceApprovalStatus(packageVersion.getVersion()).getIntValue() == ServiceStatus.PUBLISHED.getIntValue()) || (zcService.getZCServiceApproval().getServiceApprovalStatus(packageVersion.getVersion()).getIntValue() == ServiceStatus.CLIENT_UPGRADE.getIntValue()))){
					return packageVersion.getPackageVersionId();
				}
			}
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "ERROR WHILE GETTING LATEST PUBLISHED VERSION",e);	
		}
		return -1L;
	}
	/**
	 * Returns -1 unless a published version exists and the current space needs platform
	 * restrictions.
	 */
	public static int getPredictedRuntimeForMajorUpdate(Long serviceId,Long applicationId) throws Exception 
	{
		try 
		{
			Long packageId = DeveloperUtil.getApplicationPackageId(applicationId);
			ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
			Long lastPublishedVersionId=getLatestPublishedMajorVersion(packageId,getAppId(ServiceType.PRODUCTION, applicationId));
			zcPackage.getPackageVersionEntity(zcPackage.getLatestVersion());
			zcPackage.getPackageVersionEntity(lastPublishedVersionId);
			Iterator nextPackageVersionsItr = zcPackage.getNextPackageVersions(lastPublishedVersionId);
			int noOfVersions = Iterators.size(nextPackageVersionsItr);
			// Minutes per schedule run stay in 1..5, so the division below never hits zero; e.g.
			// 23 newer versions give 23/10+1 = 3, and 40 or more give 5.
			int executionTimePerSchedule = noOfVersions >= 50 ? 5 : ((noOfVersions/10)+1);	 // calculate schedule execution time 
			int threadPoolLimit = DataModelConstants.ZC_SETUPNAME.equals("us") ? 60 : 15;									//calculate number of schedules runs per hour
			// With 3 minutes per run outside "us": (60/3)*15 = 300 runs per hour.
			int schedulesPerHour = ((60/executionTimePerSchedule)*threadPoolLimit);	
			if(lastPublishedVersionId != -1 && isPlatformRestrictionsRequired(AppCreatorUtil.getZohoSpaceId().toString()))
			{
				ServiceCreatorBean devSCBean =  (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean");
				int totalClients=devSCBean.getFreeServiceAccountCount(serviceId)+devSCBean.getUsedServiceAccountCount(serviceId);
				// Days estimated from a daily capacity of runs per hour times 24, rounded up by
				// +1; e.g. 7200 clients at 300 runs per hour give 7200/7200+1 = 2.
				return (totalClients/(schedulesPerHour*24)+1);
			}
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "ERROR WHILE GETTING PREDICTED RUNTIME",e);
		}
		return -1;
	}
	/**
	 * Returns -1 when the production service has no CLIENT_UPGRADE approval, on error, or when the
	 * result is zero or below.
	 */
	public static int getRemainingUnPublishedCount(Long productionAppId ,Long ideAppId) throws Exception {    // Method to calculate unpublished client accounts for major versioning
		try 
		{
			Date currentDate = new Date(System.currentTimeMillis());
			Timestamp clientNotifySentTime = new Timestamp(currentDate.getTime());
			int pendingDataSpaces;
			// Calculate pending data spaces - production data spaces - (published count -stage data spaces)
			Long stageAppId = getAppId(ServiceType.STAGE, ideAppId);
			ServiceCreatorBean devSCBean =  (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
			ZCService zcService = MetaManagerBeanImpl.getInstance().getService(productionAppId);
			ZCService stageService = MetaManagerBeanImpl.getInstance().getService(stageAppId);
			Iterator<Service_Approval> serviceApprovalItr=zcService.getZCServiceApproval().getServiceApprovalEntities(ServiceStatus.CLIENT_UPGRADE);
			if(serviceApprovalItr.hasNext())
			{
				// Only the last CLIENT_UPGRADE approval yielded by the iterator is used for the
				// version.
				Service_Approval serviceApproval=Iterators.getLast(serviceApprovalItr);
				String versionNumber= serviceApproval.getVersion();
//				Get version id from version number
				Long packageId= DeveloperUtil.getApplicationPackageId(ideAppId);
				ZCPackage zcPackage = devZCBean.getPackage(packageId);
				Long packageVersionId= zcPackage.getPackageVersionEntity(versionNumber).getPackageVersionId();

//				Calculate count of published patches 
				Column column = new Column("Patch","PATCH_ID");
				Criteria criteria = ZCCriteria.get(new Column("Patch", "PACKAGE_VERSION_ID"),packageVersionId,0).and(new Column("Patch", "STATUS"),"Deployed",0);
				int publishedCount=AppCreatorUtil.tableRowCount("Patch", criteria, column, null).intValue();

				int productionDataSpaces=devSCBean.getTotalServiceAccountCount(zcService.getServiceId());
				int stageDataSpaces= devSCBean.getTotalServiceAccountCount(stageService.getServiceId());
				// Stage spaces are taken out of the deployed patch count before subtracting; e.g.
				// 100 production, 30 deployed, 10 stage give 100-(30-10) = 80.
				pendingDataSpaces=productionDataSpaces-(publishedCount-stageDataSpaces);
				if(pendingDataSpaces > 0){
					return pendingDataSpaces;
				}
			}
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "ERROR WHILE FETCHING UNPUBLISHED COUNT",e);
		}
		return -1;
	}
	/**
	 * Returns a status text instead of throwing: a success message, the mail's error code, or the
	 * exception text with the recipient.
	 */
	public static String sendBookingsAdminMail(String toEmailId,String mailContent, String subject,Map<String, byte[]>filenameToAttachment,boolean isAttachmentPresent)
	{
		String message = null;
		String supportEmailId = "support-team@mail.example"	;
		try
		{
			ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
			Mail mail = serviceDetailsImpl.getMailInstance(supportEmailId, SendMailUtil.getListFromString(toEmailId), subject);
			mail.setMessage("<h3>" + mailContent + "</h3>", Mail.ContentType.HTML);
			mail.setMailType(2);
			// filenameToAttachment is read only when isAttachmentPresent is true, and every
			// attachment is sent with type "csv".
			if(isAttachmentPresent)
			{
				for(Map.Entry<String, byte[]> entry : filenameToAttachment.entrySet())
				{
					mail.setAttachment(entry.getKey(), entry.getValue(), "csv");
				}
			}
			JSONObject mailResponse = mail.send();
			if(mailResponse.has("error"))
			{
				// A non-Integer error value fails this cast and ends in the catch block's message.
				int errorCode = (Integer) mailResponse.get("error");
				message = "mail has errorcode - " +errorCode;
			}
			else
			{
				message = "mail sent successfully";
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ZCP][SEND_BOOKINGS_ADMIN_MAIL] Exception while sending email",e);
			message = e + " occured while sending email to - " +toEmailId;
		}
		return message;
	}
	
	/**
	 * Scope ids are compared as strings, so callers must pass the plain decimal form. The list is
	 * rebuilt on each call, including the developer scope looked up by service URL.
	 */
	public static boolean isPlatformRestrictionsRequired (String scopeId){
		List publishRestrictionRequiresScopes = Arrays.asList("66591707","66909854","55515183",ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
		return publishRestrictionRequiresScopes.contains(scopeId);
	}
	
	/**
	 * Defaults to 50 when the property is absent; an unparsable value or lookup error is logged
	 * and also leaves 50.
	 */
	public static int getProductionSpaceLimit(String devScopeId, Long appId){
		int prodSpaceLimit = 50;
		try{						
			String prodSpaceLimitStr	=	 ApplicationProperties.getAppProperty(Long.parseLong(devScopeId), appId, 1614);
			if(prodSpaceLimitStr != null){
				prodSpaceLimit = Integer.valueOf(prodSpaceLimitStr);
			}
			
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE,"[ZCP] ERROR WHILE FETCHING PRODUCTION SPACE COUNT",e);			
		}
		return prodSpaceLimit;
	}
	
	/**
	 * The three account counts join Service_Account to Account on ACCOUNT_ID and count
	 * SERVICE_ACCOUNT_ID rows of one service; they differ only in the filters on review email,
	 * client application and link name.
	 */
	public static int getUsedServiceAccountCount(Long serviceId) throws Exception
	{
		Criteria cri = ZCCriteria.get(new Column("Service_Account","SERVICE_ID"),serviceId,0);
		cri = cri.and(ZCCriteria.get(new Column("Account","SUPER_ADMIN_EMAIL"),ServiceCreatorUtils.getReviewEmailId(),1));
		cri = cri.and(ZCCriteria.get(new Column("Account","LINK_NAME"),new String[]{"zcp_link","zcp_link_del"},9));
		Join join = new Join("Service_Account","Account",new String[]{"ACCOUNT_ID"},new String[]{"ACCOUNT_ID"},2);
		Column col = new Column("Service_Account","SERVICE_ACCOUNT_ID");
		return AppCreatorUtil.tableRowCount("Service_Account", cri, col,join).intValue();
	}
	public static int getFreeServiceAccountCount(Long serviceId) throws Exception
	{
		Criteria cri = ZCCriteria.get(new Column("Service_Account","SERVICE_ID"),serviceId,0);
		cri = cri.and(ZCCriteria.get(new Column("Service_Account","CLIENT_APPLICATION_ID"),null,1));
		cri = cri.and(ZCCriteria.get(new Column("Account","LINK_NAME"),"zcp_link",0));
		Join join = new Join("Service_Account","Account",new String[]{"ACCOUNT_ID"},new String[]{"ACCOUNT_ID"},2);
		Column col = new Column("Service_Account","SERVICE_ACCOUNT_ID");
		return AppCreatorUtil.tableRowCount("Service_Account", cri, col,join).intValue();
	}
	public static int getTotalServiceAccountCount(Long serviceId) throws Exception
	{
		Criteria cri = ZCCriteria.get(new Column("Service_Account","SERVICE_ID"),serviceId,0);
		cri = cri.and(ZCCriteria.get(new Column("Account","LINK_NAME"),"zcp_link_del",1));
		Join join = new Join("Service_Account","Account",new String[]{"ACCOUNT_ID"},new String[]{"ACCOUNT_ID"},2);
		Column col = new Column("Service_Account","SERVICE_ACCOUNT_ID");
		return AppCreatorUtil.tableRowCount("Service_Account", cri, col,join).intValue();
	}	
}
