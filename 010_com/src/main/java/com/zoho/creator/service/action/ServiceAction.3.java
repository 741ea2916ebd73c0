package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.common.collect.Iterators;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.packages.util.PackageVersionsConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;

/**
 * Struts action for a service app, with the request injected through ServletRequestAware. Every
 * value the view reads is pushed onto the value stack rather than exposed through getters.
 */
public class ServiceAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {
	protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());
	protected HttpServletRequest request;
	
	/*
	 * Gathers review, publishing, branding and version data for the service
	 * and pushes it onto the value stack.
	 */
	public String showServiceDetails() {
		// Any exception below, including the index and null failures noted further down, is logged
		// and turns into "error". Value-stack entries pushed before the failure stay in place.
		try {
			MetaManagerBean mmBean = MetaManagerBeanImpl.getInstance();
			ZCApplication ideApp = mmBean.getApplication(getAppLinkName());
			Long productionAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION, ideApp.getApplicationId());
			ZCApplication productionApp = mmBean.getApplication(productionAppId);
			Long stageAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.STAGE, ideApp.getApplicationId());
			String reviewStatus = ApplicationProperties.getAppProperty(null, stageAppId, 1607);
			// Only the exact string "101" counts as review success. A missing property (null)
			// counts as not successful.
			boolean isReviewScuuess = reviewStatus != null ? reviewStatus.equals(String.valueOf(101)) : false;
			addToValueStack("REVIEWSTATUS", reviewStatus);
			// These raw codes are pushed so the view can compare them with REVIEWSTATUS, which
			// holds the same property as a string.
			addToValueStack("REVIEW_REQUIRE_CHANGES", 103);
			addToValueStack("REVIEW_SENT", 104);
			addToValueStack("REVIEW_ACCOUNT_ERROR", 105);
			addToValueStack("ISREVIEWSUCCESS", isReviewScuuess);
			addToValueStack("ISBLOCKED", isBlocked(reviewStatus));
			addToValueStack("PARTNEREMAILID",ServiceConstants.PARTNER_SUPPORT_EMAILID);
			addToValueStack("PRODUCTIONAPPID", productionAppId);		
			addToValueStack("APPID", ideApp.getApplicationId());
			// Drops the last four characters of the name, so a 12-character name shows its first
			// 8. A name shorter than four characters throws.
			addToValueStack("APPNAME", ideApp.getApplicationName().substring(0, ideApp.getApplicationName().length() - 4));
			addToValueStack("STAGE_UPGRADE", ServiceCreatorUtils.ServiceStatus.STAGE_UPGRADE.getStringValue());
			addToValueStack("PRODUCTION_UPGRADE", ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getStringValue());
			addToValueStack("CLIENT_UPGRADE", ServiceCreatorUtils.ServiceStatus.CLIENT_UPGRADE.getStringValue());
			addToValueStack("PUBLISHED", ServiceCreatorUtils.ServiceStatus.PUBLISHED.getStringValue());
			addToValueStack("REVIEWMAIL", ServiceCreatorUtils.ServiceStatus.REVIEWMAIL.getStringValue());
			addToValueStack("REVIEWING", ServiceCreatorUtils.ServiceStatus.REVIEWING.getStringValue());
			addToValueStack("REVIEWSUCCESS", ServiceCreatorUtils.ServiceStatus.REVIEWSUCCESS.getStringValue());
			addToValueStack("REVIEWFAILED", ServiceCreatorUtils.ServiceStatus.REVIEWFAILED.getStringValue());
			addToValueStack("REQUIRE_CHANGES", ServiceCreatorUtils.ServiceStatus.REQUIRE_CHANGES.getStringValue());
			addToValueStack("BUILDSERVICEURL", request.getScheme() + "://" + request.getServerName() + "/appbuilder/ide/" + getSharedByDisp() + "/" + getAppLinkName().substring(0, getAppLinkName().length() - 4) + "/edit");
			addToValueStack("SANDBOXURL", request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/appbuilder/ide/" + getSharedByDisp() + "/" + productionApp.getApplicationLinkName() + "/edit");
			addToValueStack("APPLINKNAME", getAppLinkName());
			// sharedBy must parse as a long, otherwise the whole page returns "error".
			addToValueStack("DEVELOPERSCOPE", Long.parseLong(getSharedBy()));
	        ZCAccount zcaccount= mmBean.getAccount();
			// Takes the first package mapped to the IDE app. If the app has no mapping, this
			// throws.
			Long packageId = zcaccount.getAppPackagesMap().get(ideApp.getApplicationId()).get(0).getPackageId();
			ZCPackage zcpackage= mmBean.getPackage(packageId);		
	        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST");
			ZCClientApplication zcclientapp=zohoCreatorBean.getClientApplication(productionApp.getApplicationId());
			ZCService productionService = mmBean.getService(productionApp.getApplicationId());
			ZCService zcservice = mmBean.getService(ideApp.getApplicationId());
			Service_Branding appBranding = zcservice.getZCServiceSettings().getServiceBrandingEntity();
			boolean hasAppLogo = false;
			if(appBranding!=null){
				hasAppLogo = appBranding.getLogo()!=null;
				addToValueStack("hasAppLogo", hasAppLogo);
				addToValueStack("hasFavIcon", appBranding.getFavicon()!=null);
				addToValueStack("MODIFIED_TIME", appBranding.getModifiedTime());
			}
			if(!hasAppLogo){
				String[] themeColors = {"dodger_blue", "blue", "indigo", "violet", "electric_violet", "cyan", "light_green", "green", "yellow", "orange", "deep_orange", "pink", "red"};
				Integer asciiCode = 0;
				for(int index = 0; index < productionApp.getApplicationName().length(); index++)
				{
					asciiCode += (int)productionApp.getApplicationName().charAt(index);
				}
				// The modulus is 7, so only the first seven colours can be picked. For example,
				// "Ab" gives 65 + 98 = 163, and 163 % 7 = 2, which is "indigo".
				asciiCode = asciiCode % 7;
				addToValueStack("APPCOLOR", themeColors[asciiCode]);
				// Builds the initials: "Order Tracker" gives "OT", "Orders" gives "OR" and "X"
				// gives "X". An empty name throws here.
				String appIconName = productionApp.getApplicationName().substring(0, 1);
				if(productionApp.getApplicationName().split(" ").length > 1){
					appIconName = appIconName + productionApp.getApplicationName().split(" ")[1].substring(0, 1);
				}else if(productionApp.getApplicationName().split(" ").length == 1){
					if(productionApp.getApplicationName().length()==1){
						appIconName =  productionApp.getApplicationName();
					}else{
						appIconName =  productionApp.getApplicationName().substring(0, 2);
					}
				}
				addToValueStack("APPICONNAME", appIconName.toUpperCase());	
			}
			List<Map<String,Object>> versionList = new ArrayList<Map<String,Object>>();
			Iterator<Package_Versions> versions = zcpackage.getPackageVersions();
			// 0 means nothing is installed, and PUBLISHEDVERSION relies on that. The version is
			// parsed as a float, so "1.10" shows as 1.1.
			float installedVersionId = 0;
			if(zcclientapp.getInstalledPackages().hasNext()){
				installedVersionId = Float.parseFloat(zcpackage.getPackageVersionEntity(zcclientapp.getInstalledPackages().next().getPackageVersionId()).getVersion());
			}
			boolean isPublished =  false;
			Persistence servicePers = AppCreatorUtil.getPersistence(); 
			SelectQuery serviceQuery = new SelectQueryImpl(new Table("Service_Approval"));
			serviceQuery.addSelectColumn(new Column(null, "*"));
			Criteria criteria1 = new Criteria(new Column("Service_Approval", "STATUS"),ServiceCreatorUtils.ServiceStatus.REVIEWMAIL.getIntValue(),0);
			criteria1 = criteria1.and(new Criteria(new Column("Service_Approval", "SERVICE_ID"),productionService.getServiceId(),0));
			serviceQuery.setCriteria(criteria1);
			DataObject serviceDobj = servicePers.get(serviceQuery);
			Row serviceRow = serviceDobj.getRow("Service_Approval");
			// True when a row in review-mail state exists for the production service. Versions
			// above that row's VERSION then get check = false.
			boolean noVersion = serviceRow != null;
	        boolean flag = false;
	        boolean clientInitiate = true;
	        boolean showStatus = true;
	        String versionNumber = "";
	        String message = "";
	        String reviewVersionUpdate = ""; 
	        int versionCount = 0;
			// Every flag below carries over from earlier versions in iteration order. Reordering
			// the versions or the steps changes what is shown.
			while(versions.hasNext()){
				versionCount = versionCount+1;
				Package_Versions version=versions.next();
				Patch currentVersionPatch = zcpackage.getPatchEntity(version.getPackageVersionId(), productionService.getApplicationId());
		        Map<String, Object> versionMap=new HashMap<String, Object>();
		        versionMap.put("versionId",version.getPackageVersionId());
		        versionMap.put("name",version.getName());
		        versionMap.put("version",version.getVersion());
		        versionMap.put("date", version.getCreationDate());
		        versionMap.put("description",version.getDescription());
		        // This stores the value left by earlier versions. A flip at the showStatus step
		        // below only affects the versions that follow.
		        versionMap.put("showUpgradeProduction", showStatus);
		        String status = productionService.getZCServiceApproval().getServiceApprovalStatus(version.getVersion()).getStringValue();
		        boolean check;
		        if(noVersion && Float.parseFloat(String.valueOf(serviceRow.get("VERSION"))) < Float.parseFloat(version.getVersion())){
		        	check = false;
		        }else{
		        	check = true;
		        }
                // After the first "Published" version, every later one is shown as "Deprecated".
                // Once flag is set by an upgrade status, clientInitiate becomes false for the next
                // non-published version and is never reset.
                if(isPublished){
                	status = "Deprecated";
                }else if(status.equals("Published")){
                	isPublished = true;
                }else if(flag){
                    clientInitiate = false;
                }else if(status.equals("Upgrade to clients initiated")|| status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getStringValue())){
                	flag = true;
                }
                // A patch in "Error" overrides the status unless the version has already reached
                // production, client upgrade or published.
                if((currentVersionPatch!=null
						&& currentVersionPatch.getStatus().equals("Error")
                		&& !status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE_INITIATED.getStringValue())
						&& !status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getStringValue())
						&& !status.equals(ServiceCreatorUtils.ServiceStatus.CLIENT_UPGRADE.getStringValue())
						&& !status.equals(ServiceCreatorUtils.ServiceStatus.PUBLISHED.getStringValue())
						)
					|| status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE_FAILED.getStringValue())){
                	status = "Upgrade to production failed";
                }
                // Once a stage, review-mail or require-changes version is seen while the review
                // has not succeeded, production upgrade stays hidden for all later versions.
                if(((status.equals(ServiceCreatorUtils.ServiceStatus.STAGE_UPGRADE.getStringValue()))||(status.equals(ServiceCreatorUtils.ServiceStatus.REVIEWMAIL.getStringValue()))||(status.equals(ServiceCreatorUtils.ServiceStatus.REQUIRE_CHANGES.getStringValue()))) && showStatus && !isReviewScuuess){
                	showStatus = false;
                }
               // A client upgrade with no scheduled migration or publish task left is marked as published
               if(productionService.getZCServiceApproval().getServiceApprovalStatus(version.getVersion()) == ServiceCreatorUtils.ServiceStatus.CLIENT_UPGRADE ){
                	SelectQuery schedulerTaskSelect = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
                	schedulerTaskSelect.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
                	schedulerTaskSelect.addSelectColumn(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"));
                	schedulerTaskSelect.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"));
                	schedulerTaskSelect.addJoin(new Join("Scheduler_Task_Input", "Scheduler_Def_Task_Input",new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, 2));
                	Criteria schDefTaskCrit = ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"),productionApp.getApplicationId(),0).and(new Column("Scheduler_Def_Task_Input","VARIABLE_NAME"),"APPID",0);
                	Criteria taskNameCrit = ZCCriteria.get(new Column("Scheduler_Task_Input","TASK_NAME"),"PatchMigration*", 2).or(new Column("Scheduler_Task_Input","TASK_NAME"),"PublishToClients_"+zcaccount.getZohoSpaceId(),0);	
                	schedulerTaskSelect.setCriteria(schDefTaskCrit.and(taskNameCrit));
                	DataObject schedulerTaskDobj = DataAccess.get(schedulerTaskSelect);
                	// containsTable is true when any pending patch-migration or publish task
                	// exists for the production app.
                	Boolean isUpdateInProgress = schedulerTaskDobj.containsTable("Scheduler_Task_Input");
                	
                	// This writes PUBLISHED to the database while the page is being rendered. The
                	// local status was read before the update, so the new state only appears on
                	// the next load.
                	if(!isUpdateInProgress){
                	UpdateQuery updateQuery = new UpdateQueryImpl("Service_Approval");
    				Criteria criteria = new Criteria(new Column("Service_Approval","SERVICE_ID") ,productionService.getServiceId(),0) ;
    				criteria = criteria.and(new Criteria(new Column("Service_Approval","VERSION") ,version.getVersion(),0));
    				updateQuery.setCriteria(criteria);
    				updateQuery.setUpdateColumn("STATUS", ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue());
    				ZohoCreatorUtil.getPersistence().update(updateQuery);
    				logger.log(Level.SEVERE, "[ZCP] SHOW SERVICE DETAILS - INFO CLIENT UPDATE PUBLISHED VERSION :: {0}" ,new Object[] { version.getVersion()});
                	}
                }
                versionMap.put("clientInitiate", clientInitiate);
				versionMap.put("check", check);   
                versionMap.put("status", status);
                versionMap.put("versionType", version.getVersionType().intValue());
                // Only the first matching version is kept, and only when the review status is the
                // require-changes code (103).
                if(reviewVersionUpdate.equals("") && (status.equals(ServiceCreatorUtils.ServiceStatus.REQUIRE_CHANGES.getStringValue())||status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getStringValue()))  && String.valueOf(103).equals(reviewStatus)){
                	reviewVersionUpdate = version.getVersion();
                }
				// A reviewing version shows the message and number from the most recent
				// non-reviewing version before it. If no such version came first, this is an empty
				// string.
				if(status.equals(ServiceCreatorUtils.ServiceStatus.REVIEWING.getStringValue())){
					versionMap.put("reviewStatus", message+versionNumber);
				}else{
					if(	status.equals(ServiceCreatorUtils.ServiceStatus.REVIEWSUCCESS.getStringValue())||
						status.equals(ServiceCreatorUtils.ServiceStatus.REVIEWFAILED.getStringValue()) ||
						status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getStringValue())	){
						message = "Reviewed in V";
					}else{
						message =  "Will be reviewed in V";	
					}
					versionNumber = version.getVersion();
				}
		        versionList.add(versionMap);
		        // For Bookings services the list stops at 30 entries. Other services list every
		        // version.
		        if(versionCount == 30 && productionService.isZohoBookings()){
		        	break;
		        }
			}
			if(ideApp.getFormEntitiesList().isEmpty() && ideApp.getViewsAndReportsPageComps().isEmpty() && ideApp.getHtmlPageEntitiesList().isEmpty() && ideApp.getZCPageEntitiesList().isEmpty()){
				addToValueStack("NoComponents", true);
			}
			else{
				addToValueStack("NoComponents", false);
			}
			// This and the DOMAINNAME line assume branding exists. The branding null check above
			// only guards the logo values.
			String subdomain = zcservice.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();
			 boolean isZohoService = zcservice.isZohoService();
	         String isPlatformCurrentUser = ApplicationProperties.getAppProperty(null, stageAppId,1612);
	         boolean isCurrentPublishedUser = (isPlatformCurrentUser == null) ? false : Boolean.parseBoolean(isPlatformCurrentUser);
	         addToValueStack("ISCURRENTPUBLISHEDUSER", isCurrentPublishedUser);
	         // The subdomain must contain "-ide", otherwise substring(0, -1) throws. For example,
	         // "acme-ide" gives "acme" plus the suffix for the service type.
	         addToValueStack("DOMAINNAME", request.getScheme() + "://" + subdomain.substring(0,subdomain.indexOf("-ide")) + ((isZohoService) ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl")));
			addToValueStack("PACKAGEID", packageId);
			addToValueStack("VERSIONS",versionList);
			addToValueStack("HASVERSIONS",(versionList.size()>0));
			addToValueStack("ISPUBLISHED", zcclientapp.getInstalledPackages().hasNext());
			addToValueStack("STATUS", ServiceCreatorUtils.ServiceStatus.fromValue(zcservice.getZCServiceSettings().getAppSettingEntity().getStatus().intValue()));
			// Uses the installed version parsed above. Zero means no installed package.
			addToValueStack("PUBLISHEDVERSION", ((installedVersionId == 0)?"Not yet published ":"Version : "+installedVersionId));
			addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
			addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));
			addToValueStack("isZohoService", isZohoService);
			addToValueStack("REVIEWVERSION", reviewVersionUpdate); 
			
			// The counts are taken from the creation date of the latest published version up to
			// now. If no published version resolves here, the lookup fails and the page returns
			// "error".
			if(ServiceCreatorUtils.isPlatformRestrictionsRequired(AppCreatorUtil.getZohoSpaceId().toString())){
				String lastPublishedVersionStr =  ServiceCreatorUtils.getLatestVersionStr(productionService.getZCServiceApproval().getServiceApprovalEntities(ServiceCreatorUtils.ServiceStatus.PUBLISHED));
				Package_Versions lastPublishedPackageVersion = zcpackage.getPackageVersionEntity(lastPublishedVersionStr);
				Iterator<Package_Versions> betweenVersions = zcpackage.getPackageVersions(PackageVersionsConstants.PackageVersionsType.DEFAULT.typeVal, lastPublishedPackageVersion.getCreationDate(), new Timestamp(System.currentTimeMillis()));
				addToValueStack("UNPUBLISHEDVERSIONSCOUNT", Iterators.size(betweenVersions));
				addToValueStack("UNPUBLISHEDCOMPSCOUNT" , ServiceCreatorUtils.getUnpublishedComponentsCount(ideApp.getApplicationId(), lastPublishedPackageVersion.getCreationDate())); 
				addToValueStack("PREDICTEDRUNTIME", ServiceCreatorUtils.getPredictedRuntimeForMajorUpdate(productionService.getServiceId(), ideApp.getApplicationId()));
				addToValueStack("ISBPUBLISHRESTRICTIONSREQUIRED",true);
			}
			
			return "success";
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SHOW SERVICE DETAILS - ERROR :: "+ e.getMessage(), e);			
			return "error";
		}
	}
}
