package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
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
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.IteratorUtils;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONObject;

public class ServiceAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {
	
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	private String appLinkName;

	protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());
	
	public void sendForReview()  throws Exception
	{
		PrintWriter out = null;
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		JSONObject respObj = new JSONObject();
		try {
			out = response.getWriter();
			String description = request.getParameter("description");
			String version = request.getParameter("version");
			String appLinkname = request.getParameter("appLinkName");
			int noOfClient = Integer.parseInt(request.getParameter("noOfClient"));	
			MetaManagerBean mmBean = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmBean.getApplication(appLinkname);
			ZCService zcservice = mmBean.getService(zcapp.getApplicationId());
			String appLinknameStage = request.getParameter("appLinkName") + "-stage";
			ZCApplication zcappStage = mmBean.getApplication(appLinknameStage);	
			ZCService stageZcService = mmBean.getService(zcappStage.getApplicationId());
			ZCServicePlan zcserviceStagePlan = mmBean.getZCServicePlan(stageZcService.getServiceId());
			boolean hasPlan = IteratorUtils.toList(zcserviceStagePlan.getServicePlans()).size() > 1;

			if(!hasPlan) {
				respObj.put("reason", "Upgrade pricing to stage in order to upgrade this version");
				respObj.put("status", "failed");
				out.print(respObj);
				return;
			} 
			
			Installed_Packages installedPackage =  mmBean.getAccount().getInstalledPackageEntityByAppId(zcappStage.getApplicationId());
			ZCPackage zcpackage = mmBean.getPackage(installedPackage.getPackageId());
			String subdomain = zcservice.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();
			String serviceDomain = request.getScheme()+"://"+ subdomain + (zcservice.isZohoService()? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl"));
			String platformUrl = request.getScheme()+"://"+ request.getServerName()+"/service/"+getSharedByDisp()+"/"+appLinkname+"/summary";
			CreatorUser loginUser = CreatorIAMUtil.getUserByZuid(CreatorIAMUtil.getCurrentZuid());
			
			String stageSubDomain = stageZcService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();
			
			String emailId = ServiceCreatorUtils.getReviewEmailId();
			JSONObject data = new JSONObject();
			data.put("Service_Domain", new JSONObject().put("url", IAMEncoder.encodeURL(serviceDomain)));
			data.put("Platform_URL", new JSONObject().put("url", IAMEncoder.encodeURL(platformUrl)));
			data.put("Stage_Url", new JSONObject().put("url", IAMEncoder.encodeURL(request.getScheme()+"://"+ stageSubDomain + (stageZcService.isZohoService()? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl"))))); 			
			data.put("Email", IAMEncoder.encodeURL(loginUser.getPrimaryEmail()));
			data.put("Service_Name", IAMEncoder.encodeURL(zcapp.getApplicationName()));
			data.put("Service_Description", IAMEncoder.encodeURL(description));
			data.put("Version", IAMEncoder.encodeURL(version));
			data.put("Scope_ID", IAMEncoder.encodeURL(getSharedBy()));
			data.put("Expected_Clients", noOfClient);
			data.put("Review_Account", IAMEncoder.encodeURL(emailId));
			
            boolean responseString = SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, ServiceConstants.REVIEW_CREATOR_APP_EMAIL_ID, 
					"Review Details Sync to Creator", "<pre>"+data.toString()+"</pre>", ServiceConstants.REVIEW_EMAILID, null, null, "SSL request", null, "", "", false);
			
			logger.log(Level.INFO,"[ZCP][INFO] PRODUCTIONREVIEW - add api response:::: {0}",new Object[]{responseString});
			if(responseString) {
				String emailId1 = PropertiesUtil.ZCProperties.get("setup").equals("local") ? emailId :ServiceConstants.PARTNER_SUPPORT_EMAILID ;
				SendMailUtil.sendUserNotificationMails(emailId1, loginUser.getPrimaryEmail(), "Review - V " + version + " - " + zcapp.getApplicationName(), 
                        "Hi " + loginUser.getDisplayName() +",\n" + "You have submitted version " + version + " of your solution " +zcapp.getApplicationName() +" for review. We will analyse and get back to you as soon as possible.\n" +
                         "Regards,\n" + "Zoho Creator Developer Platform Team.", null, null, null, "SSL request", null, "", "", false);
				if(!emailId.isEmpty()) {
					JSONObject proJson = new JSONObject();
					String clientInstalledMajorVersion = "0.0";
					proJson.put("Review_Sent", version);
					// app property 1611 holds the review versions as JSON
					String versionProperty = ApplicationProperties.getAppProperty(null,zcappStage.getApplicationId(),
							1611);
					if (versionProperty == null)  {
						proJson.put("Review_Success", "0.0");
					}
					else {
						JSONObject jsonObject = new JSONObject(versionProperty);
						clientInstalledMajorVersion = jsonObject.get("Review_Sent").toString().split("\\.")[0] + ".0";
						proJson.put("Review_Success", jsonObject.get("Review_Success"));
					}
					boolean reviewAccount = true;
					long clientZAID = 0;
					ZCServiceClients zcserviceClients = mmBean.getZCServiceClients(stageZcService.getServiceId());
					Account account = zcserviceClients.getAccountEntityByAdminEmail(emailId);
					if (account != null) {
						clientZAID = account.getScopeZaid();
						reviewAccount = false;
					}
					logger.log(Level.SEVERE, "ServiceConstants.REVIEW_EMAILID:::::: {0,e} reviewAccount::: {1}", new Object[]{ServiceConstants.REVIEW_EMAILID, reviewAccount});
					if (reviewAccount) {
						ServiceCreatorUtils.reviewSpaceCreationSchedules(getSharedBy(), zcappStage.getApplicationId(), request.getRemoteAddr());
						ApplicationEditSupport.appEditSupport(getSharedBy(), "enable", zcapp.getApplicationId());
						ApplicationEditSupport.appEditSupport(getSharedBy(), "enable", SandboxUtil.getSandboxAppId(zcapp.getApplicationId()));
					} 
					else {	
						if (!clientInstalledMajorVersion.equals(version.split("\\.")[0] + ".0")) {
							Long versionId = null;
							Package_Versions reviewPackageVersion = zcpackage.getPackageVersionEntity(version);
							if(reviewPackageVersion.getVersionType().equals(PackageVersionsConstants.PackageVersionsType.PRODUCT_ENV_CONFIG_VERSION.typeVal)) {
								Package_Versions packageVersions = zcpackage.getLatestMajorVersion(reviewPackageVersion.getCreationDate());
								if(packageVersions!=null) {
									versionId = packageVersions.getPackageVersionId();
								}
							}else {
								versionId = reviewPackageVersion.getPackageVersionId();
							}
							SelectQuery query = new SelectQueryImpl(new Table("Patch"));
							query.addSelectColumn( new Column(null, "*"));
							Criteria criteria= ZCCriteria.get(new Column("Patch", "CLIENT_ID"), clientZAID, 0);
							criteria=criteria.and(ZCCriteria.get(new Column("Patch", "PACKAGE_VERSION_ID"), versionId, 0));
							criteria=criteria.and(ZCCriteria.get(new Column("Patch", "STATUS"), "Deployed" ,0));
							query.setCriteria(criteria);
							Persistence userPersistence = AppCreatorUtil.getPersistence();
							DataObject dobj = userPersistence.get(query);
							
							if(dobj.isEmpty())
							{
								PackageAction packageAction = new PackageAction();
								packageAction.clientPublish(clientZAID, Long.parseLong(getSharedBy()), zcappStage.getApplicationId(), Long.toString(versionId), request.getRemoteAddr());
							}
						}
					}
					UpdateQuery updateQuery = new UpdateQueryImpl("Service_Approval");
					Criteria criteria = ZCCriteria.get(new Column("Service_Approval", "SERVICE_ID"), zcservice.getServiceId() ,0).and(
							ZCCriteria.get(new Column("Service_Approval", "VERSION"), version ,0));
				    updateQuery.setCriteria(criteria);
				    updateQuery.setUpdateColumn("STATUS", ServiceCreatorUtils.ServiceStatus.REVIEWMAIL.getIntValue());
					ZohoCreatorUtil.getPersistence().update(updateQuery);
					
					ApplicationProperties.addOrUpdateAppProperty(null,zcappStage.getApplicationId(), 1611, proJson.toString());
					ApplicationProperties.addOrUpdateAppProperty(null,zcappStage.getApplicationId(), 1607, String.valueOf(104));
				}

				respObj.put("status", "success");
				out.print(respObj);
			}
			else {
				logger.log(Level.SEVERE, "[ZCP][INFO] PRODUCTIONREVIEW - ERROR :: add api failed:::::: else");
		        SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, loginUser.getPrimaryEmail(), "Creator Platform Review Error", 
                        "Error while submit review for Custom Solution", null, null, null, "SSL request", null, "", "", false);
				respObj.put("reason", "error");
				respObj.put("status", "failed");
				out.print(respObj);
			}
		
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[ZCP] PRODUCTIONREVIEW - ERROR :: Upgrade production review exception::::::", e );
			respObj.put("status", "failed");
			out.print(respObj);
		}
	}

	public String showServiceInfo() {
		try{
			String idAppLinkName = getAppLinkName();
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(idAppLinkName);
			Map<String, Object> productionServiceInfoMap = ServiceCreatorUtils
					.getServiceInfo(ServiceCreatorUtils.ServiceType.PRODUCTION, ideApp.getApplicationId());
			Map<String, Object> stageServiceInfoMap = ServiceCreatorUtils.getServiceInfo(ServiceCreatorUtils.ServiceType.STAGE,
					ideApp.getApplicationId());
			addToValueStack("serviceInfoList", Arrays.asList(productionServiceInfoMap, stageServiceInfoMap));
			return SUCCESS;
		}catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SHOW SERVICE INFO - ERROR :: " + e.getMessage(), e);
			return ERROR;
		}
	}

	public void addDataspaces() {
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			String idAppLinkName = getAppLinkName();
			Long appId = Long.parseLong(request.getParameter("environment"));
			int dataspaces = Integer.parseInt(request.getParameter("dataspaces"));
			// app property 1606 counts the space creations still in progress
			int inProgressCount = Optional
					.ofNullable(ApplicationProperties.getAppProperty(Long.parseLong(getSharedBy()), appId,
							1606))
					.map(Integer::parseInt).orElse(0);
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(idAppLinkName);
			if (dataspaces > 10) {
				out.print("Cannot add more than 10 spaces");
				return;
			}
			if (appId.equals(ideApp.getApplicationId())) {
				out.print("Cannot add space for IDE application");
				return;
			}
			if (inProgressCount > 0) {
				out.print("Space creation already in progress");
				return;
			}
			ServiceCreatorUtils.initDataSpaceCreationSchedules(dataspaces, getSharedBy(), appId,
					request.getRemoteAddr());
			out.print("Account creation initiated");
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] ADD DATASPACES - ERROR :: scheduling dataspace creation", e);
			out.print("Account creation failed");
		}
	}
	public String showServiceCustomers()
	{
		try {
			String serviceType = request.getParameter("environmentType"); 
			ServiceCreatorUtils.ServiceType environment = serviceType != null && serviceType.equals("Production") ? ServiceCreatorUtils.ServiceType.PRODUCTION : ServiceCreatorUtils.ServiceType.STAGE;
			List<Map<String, Object>> customers = showCustomers(environment, 0L, 10, ServiceConstants.FetchType.NEXT.getIntValue());
			addToValueStack("CUSTOMERS", customers);
			addToValueStack("environment", environment);
			addToValueStack("isProduction",serviceType != null && serviceType.equals("Production"));
			addToValueStack("totalNoOfData", customers.size());
			
			String idAppLinkName = getAppLinkName();
			MetaManagerBean mBean = MetaManagerBeanImpl.getInstance();
			ZCApplication ideApp = mBean.getApplication(idAppLinkName);
			Long serviceTypeAppId = ServiceCreatorUtils.getAppId(environment, ideApp.getApplicationId()); 
			ZCService zcservice = mBean.getService(serviceTypeAppId);
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			ZCServiceClients zcserviceClients = mBean.getZCServiceClients(zcservice.getServiceId());
			String emailId = ServiceCreatorUtils.getReviewEmailId();
			Account account = zcserviceClients.getAccountEntityByAdminEmail(emailId);
			addToValueStack("totalAccountCount", devSCBean.getUsedServiceAccountCount(zcservice.getServiceId()) + (account == null ? 0 : 1));

			if("Production".equals(serviceType) && ServiceCreatorUtils.isPlatformRestrictionsRequired(AppCreatorUtil.getZohoSpaceId().toString())) {
				try {
					addToValueStack("remainingUsersCount", ServiceCreatorUtils.getRemainingUnpublishedClientCount(serviceTypeAppId, ideApp.getApplicationId()));
				} catch (Exception e) {
					logger.log(Level.SEVERE, "[ZCP] ERROR WHILE FETCHING REMAINING USERS FOR BOOKINGS", e);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] ERROR WHILE FETCHING ACCOUNTS", e);
		}
		return SUCCESS;
			
	}
	public String fetchAccounts() {
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			long accountId = Long.parseLong(request.getParameter("accountId"));
			int noOfObjects = Integer.parseInt(request.getParameter("noOfObjects"));
			String serviceType = request.getParameter("environment");
			int fetchType = Integer.parseInt(request.getParameter("fetchType"));
			String appLinkName = getAppLinkName();
			MetaManagerBean mBean = MetaManagerBeanImpl.getInstance();
			ZCApplication ideApp = mBean.getApplication(appLinkName);
			ServiceCreatorUtils.ServiceType serviceTypeVar = serviceType != null && serviceType.equals("PRODUCTION") ? ServiceCreatorUtils.ServiceType.PRODUCTION : ServiceCreatorUtils.ServiceType.STAGE;
			Long serviceTypeAppId = ServiceCreatorUtils.getAppId(serviceTypeVar, ideApp.getApplicationId()); 
			mBean.getService(serviceTypeAppId).getServiceId();
			List<Map<String, Object>> customers = showCustomers(serviceTypeVar, accountId, noOfObjects,fetchType);
			addToValueStack("CUSTOMERS", customers);
			addToValueStack("totalNoOfData", customers.size());
			addToValueStack("environment", serviceType);
			addToValueStack("isProduction",serviceType != null && serviceType.equals("PRODUCTION"));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] fetchAccounts - ERROR :: ", e);
		}
		return SUCCESS;

	}
}
