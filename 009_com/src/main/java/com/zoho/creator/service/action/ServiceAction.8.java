package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.action.ApplicationEditSupport;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.packages.action.PackageAction;
import com.zoho.creator.packages.util.PackageVersionsConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServiceCreatorUtils.ServiceStatus;
import com.zoho.creator.service.util.ServiceCreatorUtils.ServiceType;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.IteratorUtils;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {
	
	protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());
	
	protected HttpServletRequest request;
	
	protected HttpServletResponse response;
	
	private String appLinkName;
	
	/**
	 * Filled by showCustomers and read by fetchAccounts when building its response.
	 */
	private JSONArray customersJson = new JSONArray();
	
	/**
	 * Writes a JSON body with "status" of "success" or "failed"; "reason" is added only on the
	 * plan check and mail failure paths.
	 */
	public void sendForReview() throws Exception {
		PrintWriter out = null;
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		JSONObject respObj = new JSONObject();
		try {
			out = response.getWriter();
			String description = request.getParameter("description");
			String version = request.getParameter("version");
			String appLinkname = request.getParameter("appLinkName");
			// A missing or non-numeric noOfClient throws here and ends in the catch with status
			// failed.
			int noOfClient = Integer.parseInt(request.getParameter("noOfClient"));
			MetaManagerBean mmBean = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmBean.getApplication(appLinkname);
			ZCService zcservice = mmBean.getService(zcapp.getApplicationId());
			
			// The stage app's link name is the production link name plus "-stage". If either app
			// or its service is missing, the exception below answers status failed.
			String appLinknameStage = request.getParameter("appLinkName")+"-stage";
			ZCApplication zcappStage = mmBean.getApplication(appLinknameStage);
			ZCService stageZcService = mmBean.getService(zcappStage.getApplicationId());
			ZCServicePlan zcserviceStagePlan = mmBean.getZCServicePlan(stageZcService.getServiceId());
			// A stage plan list with only one entry counts as no plan, and the request fails
			// before any mail is sent or any state changes.
			boolean hasPlan = IteratorUtils.toList(zcserviceStagePlan.getServicePlans()).size() > 1;
			if(!hasPlan){
				respObj.put("reason", "Upgrade pricing to stage in order to upgrade this version"); 
				respObj.put("status", "failed"); 
				out.print(respObj);
				return;
			}	
			
			Installed_Packages installedPackage = mmBean.getAccount().getInstalledPackageEntityByAppId(zcappStage.getApplicationId());
			ZCPackage zcpackage = mmBean.getPackage(installedPackage.getPackageId());
			
			String subdomain = zcservice.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();			
		    // Zoho services use the creator suffix domain; the others use the platform live URL.
		    String serviceDomain = request.getScheme() + "://" + subdomain + (zcservice.isZohoService() ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl"));

			String platformUrl = request.getScheme()+"://"+request.getServerName()+"/service/"+getSharedByDisp()+"/"+appLinkname+"/summary";
			CreatorUser loginUser = CreatorUser.getUserByZuid(CreatorIAMUtil.getCurrentZuid());
			String stageSubDomain = stageZcService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();
			String emailId = ServiceCreatorUtils.getReviewEmailId();
			JSONObject data = new JSONObject();
			data.put("Service_Domain", new JSONObject().put("url", IAMEncoder.encodeURL(serviceDomain)) );
			data.put("Platform_URL", new JSONObject().put("url", IAMEncoder.encodeURL(platformUrl)));
			data.put("Stage_Url", new JSONObject().put("url", IAMEncoder.encodeURL(request.getScheme() + "://" + stageSubDomain + (stageZcService.isZohoService() ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl")))));
			data.put("Email", IAMEncoder.encodeURL(loginUser.getPrimaryEmail()));
			data.put("Service_Name", IAMEncoder.encodeURL(zcapp.getApplicationName()));
			data.put("Service_Description", IAMEncoder.encodeURL(description));
			data.put("Version", IAMEncoder.encodeURL(version));
			data.put("Scope_ID", IAMEncoder.encodeURL(getSharedBy()));
			data.put("Expected_Clients", noOfClient);
			data.put("Review_Account", IAMEncoder.encodeURL(emailId));
			// The returned boolean alone chooses the success or error branch. All string values
			// are URL-encoded before being embedded in the JSON sent as the mail body.
			boolean responseString = SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, ServiceConstants.REVIEW_CREATOR_APP_EMAIL_ID,"Review Details Sync to Creator", "<pre>"+data.toString()+"</pre>", ServiceConstants.REVIEW_EMAILID, null, null, "SSL request", null, "", "", false);
			logger.log(Level.INFO, "[ZCP][INFO] PRODUCTIONREVIEW - add api response:::: {0}", responseString);
			if(responseString){
				String emailId1;
				// A local setup sends the acknowledgement from the review email id; every other
				// setup uses the partner support address.
				if(PropertiesUtil.ZCProperties.get("setup").equals("local")){
					emailId1 = emailId;
				}
				else{
					emailId1 = ServiceConstants.PARTNER_SUPPORT_EMAILID;
				}
				SendMailUtil.sendUserNotificationMails(emailId1,loginUser.getPrimaryEmail(),"Review - V "+version+" - "+zcapp.getApplicationName(),"Hi "+loginUser.getDisplayName()+",\nYou have submitted version "+version+" of your solution "+zcapp.getApplicationName()+" for review. We will analyse and get back to you as soon as possible.\nRegards,\nZoho Creator Developer Platform Team.", null, null, null, "SSL request", null, "", "", false);
				// All stage-side bookkeeping depends on a non-empty review email id. Without one,
				// the response still reports success.
				if(!emailId.isEmpty()){
					JSONObject proJson = new JSONObject();
					JSONObject jsonObject;
					String clientInstalledMajorVersion = "0.0";
					proJson.put("Review_Sent", version);
					String versionProperty = ApplicationProperties.getAppProperty(null,zcappStage.getApplicationId(),1611);
					if(versionProperty == null){
						proJson.put("Review_Success", "0.0");
					}
					else{
						jsonObject = new JSONObject(versionProperty);
						// The last reviewed version is cut to its major part, e.g. a Review_Sent
						// of "2.3" becomes "2.0". When property 1611 is absent, this stays "0.0".
						clientInstalledMajorVersion = jsonObject.get("Review_Sent").toString().split("\\.")[0]+".0";
						proJson.put("Review_Success", jsonObject.get("Review_Success"));
					}
					// The review email has no client account under the stage service until one is
					// found below. Without one, a review space is scheduled and editing is enabled
					// on the app and its sandbox app instead of publishing.
					boolean reviewAccount = true;
					long clientZAID = 0;
		    		ZCServiceClients zcserviceClients = mmBean.getZCServiceClients(stageZcService.getServiceId());
		    		Account account = zcserviceClients.getAccountEntityByAdminEmail(emailId);
					if(account != null){
						clientZAID = account.getScopeZaid();
						reviewAccount = false;
					}
					logger.log(Level.SEVERE, "ServiceConstants.REVIEW_EMAILID:::::: {0,e} reviewAccount::: {1}",new Object[]{ServiceConstants.REVIEW_EMAILID,reviewAccount});
					if(reviewAccount){
						ServiceCreatorUtils.reviewSpaceCreationSchedules(getSharedBy(),zcappStage.getApplicationId(),request.getRemoteAddr());
						ApplicationEditSupport.appEditSupport(getSharedBy(),"enable",zcapp.getApplicationId());
						ApplicationEditSupport.appEditSupport(getSharedBy(),"enable",SandboxUtil.getSandboxAppId(zcapp.getApplicationId()));
					}
					else if(!clientInstalledMajorVersion.equals(version.split("\\.")[0]+".0")){ 
						Long versionId = null;
						Package_Versions reviewPackageVersion = zcpackage.getPackageVersionEntity(version);
						// For a product environment config version, the patch target is the latest
						// major version found for that version's creation date, not the reviewed
						// version itself.
						if(reviewPackageVersion.getVersionType().equals(PackageVersionsConstants.PackageVersionsType.PRODUCT_ENV_CONFIG_VERSION.typeVal)){
							Package_Versions packageVersions  = zcpackage.getLatestMajorVersion(reviewPackageVersion.getCreationDate());
							if(packageVersions != null){
								versionId = packageVersions.getPackageVersionId();
							}
						}
						else{
							versionId = reviewPackageVersion.getPackageVersionId();
						}
						// Publishing happens only if no Deployed Patch row exists for this client
						// and package version, so resubmitting the same major version does not
						// deploy it again.
						SelectQuery query = new SelectQueryImpl(new Table("Patch"));
						query.addSelectColumn(new Column(null, "*"));
						Criteria criteria = CDACriteria.get(new Column("Patch", "CLIENT_ID"),clientZAID, 0);
						criteria = criteria.and(CDACriteria.get(new Column("Patch", "PACKAGE_VERSION_ID"), versionId, 0));
						criteria = criteria.and(CDACriteria.get(new Column("Patch", "STATUS"),"Deployed", 0));
						query.setCriteria(criteria);
						Persistence userPersistence = AppCreatorUtil.getPersistence();
						DataObject dobj = userPersistence.get(query);
						if(dobj.isEmpty()){
							PackageAction packageAction = new PackageAction();
							packageAction.clientPublish(clientZAID,Long.parseLong(getSharedBy()),zcappStage.getApplicationId(),Long.toString(versionId),request.getRemoteAddr());
						}
					}
					UpdateQuery updateQuery1 = new UpdateQueryImpl("Service_Approval");
					Criteria criteria1 = CDACriteria.get(new Column("Service_Approval", "SERVICE_ID"), zcservice.getServiceId(), 0);
					criteria1 = criteria1.and(CDACriteria.get(new Column("Service_Approval", "VERSION"), version, 0));
					updateQuery1.setCriteria(criteria1);
					updateQuery1.setUpdateColumn("STATUS", ServiceStatus.REVIEWMAIL.getIntValue());
					ZohoCreatorUtil.getPersistence().update(updateQuery1);
					
					// Review_Sent becomes this version, and Review_Success is carried over from
					// the previous property, or "0.0" if there was none. This runs after the
					// publish check, which needs the old value.
					ApplicationProperties.addOrUpdateAppProperty(null,zcappStage.getApplicationId(), 1611, proJson.toString());
					ApplicationProperties.addOrUpdateAppProperty(null,zcappStage.getApplicationId(), 1607, String.valueOf(104));
				}
				respObj.put("status", "success"); 
				out.print(respObj);
			}
			else{
				logger.log(Level.SEVERE, "[ZCP][INFO] PRODUCTIONREVIEW - ERROR :: add api failed:::::: else");
				SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, loginUser.getPrimaryEmail(), "Creator Platform Review Error", "Error while submit review for Custom Solution", null, null, null, "SSL request", null, "", "", false);
				respObj.put("reason", "error"); 
				respObj.put("status", "failed"); 
				out.print(respObj);
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] PRODUCTIONREVIEW - ERROR :: Upgrade production review exception::::::",e);
			respObj.put("status", "failed"); 
			out.print(respObj);
		}
	}
	
    /**
     * Any failure loading either environment returns ERROR.
     */
    public String showServiceInfo(){
    	try {
			String idAppLinkName = getAppLinkName();
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(idAppLinkName);
			Map<String, Object> productionServiceInfoMap = ServiceCreatorUtils.getServiceInfo(ServiceType.PRODUCTION, ideApp.getApplicationId());
			Map<String, Object> stageServiceInfoMap = ServiceCreatorUtils.getServiceInfo(ServiceType.STAGE, ideApp.getApplicationId());
			// Production info comes first and stage second.
			addToValueStack("serviceInfoList", Arrays.asList(productionServiceInfoMap, stageServiceInfoMap));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SHOW SERVICE INFO - ERROR :: " + e.getMessage(), e);
			return ERROR;
		}
    	return SUCCESS;
    }
    
    public void addDataspaces() {
    	try {
    		String idAppLinkName = getAppLinkName();
			Long appId = Long.parseLong(request.getParameter("environment"));
			int dataspaces = Integer.parseInt(request.getParameter("dataspaces"));
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(idAppLinkName);
			// More than 10 dataspaces, or a target equal to the IDE app itself, is rejected. The
			// throw is caught and logged, nothing is scheduled, and no response body is written.
			if(dataspaces > 10 || appId.equals(ideApp.getApplicationId())){
				throw new Exception();
			}
			ServiceCreatorUtils.initDataSpaceCreationSchedules(dataspaces, getSharedBy(), appId,request.getRemoteAddr());
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] ADD DATASPACES - ERROR :: scheduling dataspace creation", e);
		}
	}
    
    public String showServiceCustomers(){
    	
		String serviceType = request.getParameter("environmentType");
		// Only the exact value "Production" selects production; null or any other value means
		// stage.
		ServiceType environment = serviceType != null && serviceType.equals("Production") ? ServiceType.PRODUCTION : ServiceType.STAGE;
		
		List<Map<String, Object>> customers = showCustomers(environment, 0, 100);
		
		addToValueStack("CUSTOMERS", customers);
		addToValueStack("environment", environment);
		addToValueStack("isProduction", (serviceType != null && serviceType.equals("Production")) ? true : false);
		// Counts only the customers returned for the first page requested above.
		addToValueStack("totalNoOfData", customers.size());
		
		// Only production views in spaces listed in IS_PUBLISH_RESTRICTIONS_REQUIRED get a
		// remaining count. A failure is logged and the page renders without it.
		if("Production".equals(serviceType) && ServiceCreatorUtils.IS_PUBLISH_RESTRICTIONS_REQUIRED.contains(AppCreatorUtil.getZohoSpaceId().toString())) {
			try {
				String ideAppLinkName = getAppLinkName();
				MetaManagerBean mBean = MetaManagerBeanImpl.getInstance();
				ZCApplication ideApp = mBean.getApplication(ideAppLinkName);
				Long serviceTypeAppId = ServiceCreatorUtils.getAppId(ServiceType.PRODUCTION, ideApp.getApplicationId());
				addToValueStack("remainingUsersCount", ServiceCreatorUtils.getRemainingUnPublishedCount(serviceTypeAppId, ideApp.getApplicationId()));
			} catch (Exception e) {
				logger.log(Level.SEVERE, "[ZCP] ERROR WHILE FETCHING REMAINING USERS FOR BOOKINGS", e);
			}
			
		}
		return SUCCESS;
	}
    
    public void fetchAccounts() {
    	PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			JSONObject resultObject = new JSONObject();
			int startIndx = Integer.parseInt(request.getParameter("startIndx"));
			int noOfObjects = Integer.parseInt(request.getParameter("noOfObjects"));
			String serviceType = request.getParameter("environment");
			
			String appLinkName = getAppLinkName();
			MetaManagerBean mBean= MetaManagerBeanImpl.getInstance();
			ZCApplication ideApp = mBean.getApplication(appLinkName);
			// Only the uppercase value "PRODUCTION" selects production here; anything else,
			// including null, means stage.
			ServiceCreatorUtils.ServiceType serviceTypeVar = serviceType != null && serviceType.equals("PRODUCTION") ? ServiceCreatorUtils.ServiceType.PRODUCTION : ServiceCreatorUtils.ServiceType.STAGE;
			Long serviceTypeAppId = ServiceCreatorUtils.getAppId(serviceTypeVar, ideApp.getApplicationId());
			Long serviceId = mBean.getService(serviceTypeAppId).getServiceId();
			// fills customersJson with the requested page of customers
			showCustomers(serviceTypeVar,startIndx, noOfObjects);
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			resultObject.put("response", customersJson);
			// The page is complete when start plus page size reaches the total. For example, a
			// total of 250, start 200 and size 50 gives 250 <= 250, which is complete; start 100
			// is not.
			boolean isDataListComplete = (devSCBean.getTotalServiceAccountCount(serviceId) <= (noOfObjects+startIndx));
			resultObject.put("isDataListComplete", isDataListComplete);
			// This is the length of the returned page, not the service-wide total.
			resultObject.put("totalNoOfData", customersJson.length());
			out.print(resultObject);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] fetchAccounts - ERROR :: ", e);
		}
	}
}
