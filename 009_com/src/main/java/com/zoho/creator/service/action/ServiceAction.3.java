package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.common.collect.Iterators;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.service.account.PlatformAccountProperties;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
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
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

/**
 * Struts action for service pages. The container supplies the request and response through the
 * aware interfaces.
 */
public class ServiceAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {
	protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	
	
	/**
	 * Loads the service's IDE, stage and production apps and fills the value stack for the service
	 * details page: review state, branding, the version list and publish restrictions. Returns
	 * "success" or "error".
	 */
	public String showServiceDetails() {
		try {
			MetaManagerBean mmBean = MetaManagerBeanImpl.getInstance();
			ZCApplication ideApp = mmBean.getApplication(getAppLinkName());
			Long productionAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION,ideApp.getApplicationId());
			ZCApplication productionApp = mmBean.getApplication(productionAppId);
			
			boolean isReviewScuuess = false;
			Long stageAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.STAGE, ideApp.getApplicationId());
			String reviewStatus = ApplicationProperties.getAppProperty(null,
					stageAppId,
					1607);
			// A missing property leaves the review unsuccessful; success is the string "101".
			if (reviewStatus != null) {
				isReviewScuuess = reviewStatus.equals(String.valueOf(101));
			}
			
			addToValueStack("REVIEWSTATUS", reviewStatus);
			addToValueStack("REVIEW_REQUIRE_CHANGES", 103);
			addToValueStack("REVIEW_SENT", 104);
			addToValueStack("REVIEW_ACCOUNT_ERROR", 105);
			addToValueStack("ISREVIEWSUCCESS", isReviewScuuess);
			addToValueStack("ISBLOCKED", isBlocked(reviewStatus));
			addToValueStack("PARTNEREMAILID", ServiceConstants.PARTNER_SUPPORT_EMAILID);

			addToValueStack("PRODUCTIONAPPID", productionAppId);
			addToValueStack("APPID", ideApp.getApplicationId());
			// The last four characters of the name are dropped; a name shorter than four throws
			// and the page returns "error". The link name in BUILDSERVICEURL is cut the same way.
			addToValueStack("APPNAME", ideApp.getApplicationName().substring(0, ideApp.getApplicationName().length()-4));
			addToValueStack("STAGE_UPGRADE", ServiceCreatorUtils.ServiceStatus.STAGE_UPGRADE.getStringValue());
			addToValueStack("PRODUCTION_UPGRADE", ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getStringValue());
			addToValueStack("CLIENT_UPGRADE", ServiceCreatorUtils.ServiceStatus.CLIENT_UPGRADE.getStringValue());
			addToValueStack("COMMONAPP_UPGRADE", ServiceCreatorUtils.ServiceStatus.COMMONAPP_UPGRADE.getStringValue());
			addToValueStack("PUBLISHED", ServiceCreatorUtils.ServiceStatus.PUBLISHED.getStringValue());
			addToValueStack("REVIEWMAIL",ServiceCreatorUtils.ServiceStatus.REVIEWMAIL.getStringValue());
			addToValueStack("REVIEWING",ServiceCreatorUtils.ServiceStatus.REVIEWING.getStringValue());
			addToValueStack("REVIEWSUCCESS",ServiceCreatorUtils.ServiceStatus.REVIEWSUCCESS.getStringValue());
			addToValueStack("REVIEWFAILED",ServiceCreatorUtils.ServiceStatus.REVIEWFAILED.getStringValue());
			addToValueStack("REQUIRE_CHANGES",ServiceCreatorUtils.ServiceStatus.REQUIRE_CHANGES.getStringValue());
			
			addToValueStack("BUILDSERVICEURL", request.getScheme()+"://"+request.getServerName()+"/appbuilder/ide/"+getSharedByDisp()+"/"+getAppLinkName().substring(0, getAppLinkName().length()-4)+"/edit");
			addToValueStack("SANDBOXURL", request.getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/appbuilder/ide/"+getSharedByDisp()+"/"+productionApp.getApplicationLinkName()+"/edit");
			addToValueStack("APPLINKNAME", getAppLinkName());
			// sharedBy must be numeric, or parseLong throws.
			addToValueStack("DEVELOPERSCOPE", Long.parseLong(getSharedBy()));
			
			ZCAccount zcaccount = mmBean.getAccount();
			// This uses the first package mapped to the IDE app. If there is no entry, it throws
			// and the page returns "error".
			Long packageId = ((Packages) ((List) zcaccount.getAppPackagesMap().get(ideApp.getApplicationId())).get(0)).getPackageId();
			ZCPackage zcpackage = mmBean.getPackage(packageId);
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
			ZCClientApplication zcclientapp=  zohoCreatorBean.getClientApplication(productionApp.getApplicationId());
			ZCService productionService = mmBean.getService(productionApp.getApplicationId());
			ZCService zcservice=  mmBean.getService(ideApp.getApplicationId());
			Service_Branding appBranding = zcservice.getZCServiceSettings().getServiceBrandingEntity();
			
			boolean hasAppLogo = false;
			if (appBranding != null) {
				hasAppLogo = appBranding.getLogo() != null;
				addToValueStack("hasAppLogo", hasAppLogo);
				addToValueStack("hasFavIcon", appBranding.getFavicon() != null);
				addToValueStack("MODIFIED_TIME", appBranding.getModifiedTime());
			}
			if (!hasAppLogo) {
				// Without a logo, derive a colour and initials from the production app's name
				String[] themeColors = {"dodger_blue","blue", "indigo", "violet", "electric_violet", "cyan", "light_green", "green", "yellow", "orange" ,"deep_orange" ,"pink" , "red"};
				Integer asciiCode = 0;
				for (int index = 0; index < productionApp.getApplicationName().length(); index++) {
					asciiCode = asciiCode + productionApp.getApplicationName().charAt(index);
				}
				// The sum of char codes modulo 7 only reaches the first seven colours. For
				// example, "AB" gives 65 + 66 = 131, and 131 % 7 = 5, so the colour is "cyan".
				asciiCode %= 7;
				addToValueStack("APPCOLOR",themeColors[asciiCode]);
			
				// "Sales Tracker" gives "ST", "Inventory" gives "IN", and a one-letter name stays
				// as it is. An empty name throws here and the page returns "error".
				String appIconName = productionApp.getApplicationName().substring(0,1);
				if(productionApp.getApplicationName().split(" ").length > 1 ){
					appIconName += productionApp.getApplicationName().split(" ")[1].substring(0,1);
				}
				else if(productionApp.getApplicationName().split(" ").length == 1){
					if(productionApp.getApplicationName().length() == 1){
						appIconName = productionApp.getApplicationName();
					}else{
						appIconName = productionApp.getApplicationName().substring(0,2);
					}
				}
					
				addToValueStack("APPICONNAME", appIconName.toUpperCase());
			}


			List<Map<String,Object>> versionList = new ArrayList<Map<String,Object>>();
			Iterator<Package_Versions> versions = zcpackage.getPackageVersions();
			float installedVersionId = 0;
			if(zcclientapp.getInstalledPackages().hasNext()){
				// Only the first installed package counts. Its version string is read as a float,
				// so "2.0" shows as "Version : 2.0", and 0 means not published.
				installedVersionId = Float.parseFloat(zcpackage.getPackageVersionEntity(((Installed_Packages) zcclientapp.getInstalledPackages().next()).getPackageVersionId()).getVersion());
			}
			boolean isPublishedFlag = false;
			Persistence servicePers = AppCreatorUtil.getPersistence();
			SelectQuery serviceQuery = new SelectQueryImpl(new Table("Service_Approval"));
			serviceQuery.addSelectColumn(new Column(null, "*"));
			Criteria criteria1 = new Criteria(new Column("Service_Approval", "STATUS"), Integer.valueOf(ServiceCreatorUtils.ServiceStatus.REVIEWMAIL.getIntValue()), 0);
			criteria1 = criteria1.and(new Criteria(new Column("Service_Approval", "SERVICE_ID"), productionService.getServiceId(), 0));
			serviceQuery.setCriteria(criteria1);
			DataObject serviceDobj = servicePers.get(serviceQuery);
			Row serviceRow = serviceDobj.getRow("Service_Approval");
			// This is true when a Service_Approval row in REVIEWMAIL status exists for the
			// production service; getRow returns the first such row.
			boolean noVersion = serviceRow != null ? true : false;
			boolean flag = false;
			boolean clientInitiate = true;
			boolean showStatus = true;
			
			String versionNumber = "";
			String message = "";
			String reviewVersionUpdate = "";
			while (versions.hasNext()) {
				Package_Versions version = versions.next();
				Patch currentVersionPatch = zcpackage.getPatchEntity(version.getPackageVersionId(), productionService.getApplicationId());
				Map<String,Object> versionMap = new HashMap<String, Object>();
				versionMap.put("versionId", version.getPackageVersionId());
				versionMap.put("name", version.getName());
				versionMap.put("version", version.getVersion());
				versionMap.put("date", version.getCreationDate());
				versionMap.put("description", version.getDescription());
				versionMap.put("showUpgradeProduction", showStatus);
				String status = productionService.getZCServiceApproval().getServiceApprovalStatus(version.getVersion()).getStringValue();
				boolean check = false;
				// Versions are compared as decimal numbers, not as dotted parts. With "1.2" under
				// review, "1.5" gets check false, but "1.10" parses to 1.1 and gets check true.
				if(noVersion && Float.parseFloat(String.valueOf((Object) serviceRow.get("VERSION"))) < Float.parseFloat(version.getVersion())){
					check = false;
				}else {
					check = true;
				}
				// This relies on the order getPackageVersions returns. Every version after the
				// first "Published" one is shown as "Deprecated". After a version in client or
				// production upgrade, each later version gets clientInitiate false, and it stays
				// false for the rest of the loop.
				if (isPublishedFlag) {
					status = "Deprecated";
				}
				else if (status.equals("Published")) { 
					isPublishedFlag = true;
				}
				else if (flag) {
					clientInitiate = false;
				}
				else if (status.equals("Upgrade to clients initiated") || status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getStringValue())) {
					flag = true;
				}
				// An errored patch marks the version failed only if it has not yet reached
				// production upgrade, client upgrade or published. A PRODUCTION_UPGRADE_FAILED
				// status always marks it failed.
				if ((currentVersionPatch != null && currentVersionPatch.getStatus().equals("Error") && !status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE_INITIATED.getStringValue()) && !status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getStringValue()) && !status.equals(ServiceCreatorUtils.ServiceStatus.CLIENT_UPGRADE.getStringValue()) && !status.equals(ServiceCreatorUtils.ServiceStatus.PUBLISHED.getStringValue())) || status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE_FAILED.getStringValue())) {
					status = "Upgrade to production failed";
				}
				// showUpgradeProduction was already stored for this version. So the first version
				// in stage, review or require-changes state still shows true, and only later
				// versions show false, unless the review succeeded.
				if ((status.equals(ServiceCreatorUtils.ServiceStatus.STAGE_UPGRADE.getStringValue()) || status.equals(ServiceCreatorUtils.ServiceStatus.REVIEWMAIL.getStringValue()) || status.equals(ServiceCreatorUtils.ServiceStatus.REQUIRE_CHANGES.getStringValue())) && showStatus && !isReviewScuuess) {
					showStatus = false;					
				}
				// This page load also writes data. Once no client account still has a pending
				// "PatchMigration_<zaid>" scheduler task, this version's Service_Approval row is
				// set to PUBLISHED. The map for this request still holds the status read before
				// the update.
				if (productionService.getZCServiceApproval().getServiceApprovalStatus(version.getVersion()) == ServiceCreatorUtils.ServiceStatus.CLIENT_UPGRADE) {
					ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", getSharedBy());
					ZCServiceClients zcserviceClients = mmBean.getZCServiceClients(productionService.getServiceId());
					// This pages through every client account, from 0 to the total count, and
					// stops at the first one with a pending migration task.
					Iterator<Account> accountItr = zcserviceClients.getAccountEntities(0, devSCBean.getTotalServiceAccountCount(productionService.getServiceId()), null);
					Boolean isUpdateInProgress = false;
					while(accountItr.hasNext()){ 
						Account account = accountItr.next();
						Persistence pers = AppCreatorUtil.getPersistence();
						SelectQuery schedulerQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
						schedulerQuery.addSelectColumn(new Column(null, "*"));
						schedulerQuery.setCriteria(new Criteria(new Column("Scheduler_Task_Input", "TASK_NAME"), "PatchMigration_" + account.getScopeZaid(), 0));
						DataObject scheduleDobj  = pers.get(schedulerQuery);
						if(scheduleDobj.getRow("Scheduler_Task_Input") != null) {
							isUpdateInProgress = true;
							break;
						}
					}
					if(!isUpdateInProgress) {
						UpdateQuery updateQuery = new UpdateQueryImpl("Service_Approval");
						Criteria criteria = new Criteria(new Column("Service_Approval", "SERVICE_ID"), productionService.getServiceId(), 0);
						criteria = criteria.and(new Criteria(new Column("Service_Approval", "VERSION"),version.getVersion(), 0));
						updateQuery.setCriteria(criteria);
						updateQuery.setUpdateColumn("STATUS", ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue());
						ZohoCreatorUtil.getPersistence().update(updateQuery);
					}
				}
				versionMap.put("clientInitiate", clientInitiate);
				versionMap.put("check", check);
				versionMap.put("status", status);
				versionMap.put("versionType", version.getVersionType().intValue());
				// Only the first matching version is kept, and only when the stage review status
				// equals the REVIEW_REQUIRE_CHANGES value 103.
				if(reviewVersionUpdate.equals("") && (status.equals(ServiceCreatorUtils.ServiceStatus.REQUIRE_CHANGES.getStringValue()) || status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getStringValue())) && (String.valueOf(103).equals(reviewStatus))) {
					reviewVersionUpdate = version.getVersion();
				}
				// A reviewing version shows the text built from the previous non-reviewing
				// version. After a REVIEWSUCCESS "1.3" it reads "Reviewed in V1.3"; if no such
				// version came before, it is empty.
				if(status.equals(ServiceCreatorUtils.ServiceStatus.REVIEWING.getStringValue())){
					versionMap.put("reviewStatus", message+versionNumber);
				}
				else {
					if(!status.equals(ServiceCreatorUtils.ServiceStatus.REVIEWSUCCESS.getStringValue()) && !status.equals(ServiceCreatorUtils.ServiceStatus.REVIEWFAILED.getStringValue()) && !status.equals(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getStringValue())){
						message = "Will be reviewed in V";
					}
					else {
						message = "Reviewed in V";
					}
					versionNumber = version.getVersion();
				}
				versionList.add(versionMap);
			}
			
			if(ideApp.getFormEntitiesList().isEmpty() &&
					ideApp.getViewsAndReportsPageComps().isEmpty() && 
					ideApp.getHtmlPageEntitiesList().isEmpty() &&
					ideApp.getZCPageEntitiesList().isEmpty()) {
				addToValueStack("NoComponents", true);
			}
			else {
				addToValueStack("NoComponents", false);
			}

			
			Boolean isCommonDBEnabled = FeatureUtil.isFeatureEnabled(864);
			String subdomain = zcservice.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();
			boolean isZohoService = zcservice.isZohoService();
			String isPlatformCurrentUser = ApplicationProperties.getAppProperty(null, stageAppId,
					1612);
			// An absent property counts as false.
			boolean isCurrentPublishedUser = isPlatformCurrentUser == null ? false : Boolean.parseBoolean(isPlatformCurrentUser);
			addToValueStack("ISCURRENTPUBLISHEDUSER", isCurrentPublishedUser);
			// This keeps the subdomain text before "-ide", so "shop-ide" gives "shop". A subdomain
			// without "-ide" throws on substring.
			addToValueStack("DOMAINNAME", request.getScheme()+"://"+subdomain.substring(0, subdomain.indexOf("-ide"))+ (isZohoService ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl")));
			addToValueStack("PACKAGEID", packageId);
			addToValueStack("VERSIONS", versionList);
			addToValueStack("HASVERSIONS", versionList.size() > 0);
			addToValueStack("ISCOMMONDB", isCommonDBEnabled);
			addToValueStack("ISPUBLISHED", zcclientapp.getInstalledPackages().hasNext() ? true : false);
			addToValueStack("STATUS", ServiceCreatorUtils.ServiceStatus.fromValue(zcservice.getZCServiceSettings().getAppSettingEntity().getStatus().intValue()));
			addToValueStack("PUBLISHEDVERSION", installedVersionId == 0 ? "Not yet published " : "Version : "+installedVersionId);
			addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
			addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));
			addToValueStack("isZohoService", isZohoService);
			addToValueStack("REVIEWVERSION", reviewVersionUpdate);
			long latestPublishedVersionId = ServiceCreatorUtils.getLatestPublishedMajorVersion(packageId,productionService.getApplicationId());
			// -1 means no major version is published yet. The restriction data is added only for
			// spaces listed in IS_PUBLISH_RESTRICTIONS_REQUIRED.
			if(latestPublishedVersionId != -1 && ServiceCreatorUtils.IS_PUBLISH_RESTRICTIONS_REQUIRED.contains(AppCreatorUtil.getZohoSpaceId().toString())) {
				Timestamp lastPublishedVersionDate = zcpackage.getPackageVersionEntity(Long.valueOf(latestPublishedVersionId)).getCreationDate();
				Iterator<Package_Versions> betweenPackageVersions = zcpackage.getNextPackageVersions(latestPublishedVersionId);
				if(betweenPackageVersions.hasNext()) {
					// Iterators.size consumes the iterator. The count is left unset when no
					// version follows the latest published one.
					addToValueStack("UNPUBLISHEDVERSIONSCOUNT", Iterators.size(betweenPackageVersions));
				}
				int unpublishedComponentsCount = ServiceCreatorUtils.getUnpublishedComponentsCount(ideApp.getApplicationId(), lastPublishedVersionDate);
				addToValueStack("UNPUBLISHEDCOMPSCOUNT", unpublishedComponentsCount);
				addToValueStack("PREDICTEDRUNTIME", ServiceCreatorUtils.getPredictedRuntimeForMajorUpdate(productionService.getServiceId(),ideApp.getApplicationId()));
				addToValueStack("ISBPUBLISHRESTRICTIONSREQUIRED", true);
			}
			return "success"; 
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SHOW SERVICE DETAILS - ERROR :: " + e.getMessage(), e);
			return "error";
		}
	}
	
	public void termsAndConditions() throws Exception {
		PrintWriter out = null;
		// Content type and charset are set before getWriter so the writer encodes UTF-8.
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		try {
			// The writer is taken before the property update so the catch block can print "error".
			// Only DataAccessException is caught; other exceptions propagate.
			out = response.getWriter();
			PlatformAccountProperties.addOrUpdateAccountProperty(getSharedBy(), 101, "true");
			out.print("success");
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, "[ZCP] TERMSANDCONDITION - ERROR ::", e);
			out.print("error");
		}
	}
	
	
}
