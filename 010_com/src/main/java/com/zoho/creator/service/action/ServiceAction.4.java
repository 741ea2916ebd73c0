package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServiceTemplateUtil;
import java.io.PrintWriter;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.IteratorUtils;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;

public class ServiceAction extends ActionSupport implements ServletRequestAware,ServletResponseAware  
{
	protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	private String appLinkName;
	
	
	public void deletePlatformAccount() 
	{
		PrintWriter out = null;
		try 
		{
			out = response.getWriter();
			
			String ideAppLinkName = getAppLinkName();
			String clientScopeId = request.getParameter("clientScopeId");
			boolean isProduction = Boolean.parseBoolean(request.getParameter("isProduction"));
			ZCApplication ideZCApp = MetaManagerBeanImpl.getInstance().getApplication(ideAppLinkName);
			ServiceCreatorUtils.ServiceType serviceType = isProduction ? ServiceCreatorUtils.ServiceType.PRODUCTION : ServiceCreatorUtils.ServiceType.STAGE; 
			
			Long appId = SandboxUtil.getAppId(ideZCApp.getApplicationId(), serviceType);
			// the IDE link name ends with "-ide"; strip it to get the production or stage link name
			String appLinkName = serviceType.equals(ServiceCreatorUtils.ServiceType.STAGE) ? (ideAppLinkName.substring(0, ideAppLinkName.length() - 4)+"-stage"): ideAppLinkName.substring(0, ideAppLinkName.length() - 4);
			
			ZCService zcService = MetaManagerBeanImpl.getInstance().getService(appId);
			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appId);
			ZCServiceClients zcserviceClients=MetaManagerBeanImpl.getInstance().getZCServiceClients(zcService.getServiceId());
			if(serviceType.equals(ServiceCreatorUtils.ServiceType.PRODUCTION))
			{
				if( zcService.isZohoBookings() )
				{
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.UNSUPPORTED_SERVICE_TYPE);
				}
				Long serviceAccountId = zcserviceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(clientScopeId)).getServiceAccountId();
				
				List<Subscriptions> subscriptionList = IteratorUtils.toList(zcserviceClients.getSubscriptionEntities(serviceAccountId));
				if( subscriptionList.size() == 1 )
				{
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.ACTIVE_TRIAL_SUBSCRIPTION);
				}
				
				Subscriptions activeSubscription = subscriptionList.get(0);
				ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcService.getServiceId());
				Service_Plan activeServicePlan = zcservicePlan.getServicePlan(activeSubscription.getServicePlanId());
				
				if( subscriptionList.size() > 2 || !activeServicePlan.getLinkName().equals("Free_Plan") )
				{
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.PAYMET_HISTORY_EXISTS);
				}
				
				LocalDateTime trialExpiredDate = activeSubscription.getCreationDate().toLocalDateTime();
				long numOfDaysFromTrialExpiry = Duration.between(trialExpiredDate, LocalDateTime.now()).toDays();
				if( numOfDaysFromTrialExpiry < 15 )
				{
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.DELETION_RESTRICTION_PERIOD);
				}
			}
			
			Account clientAccount = zcserviceClients.getAccountEntityByScopeZaid(Long.parseLong(clientScopeId));
			String userName = clientAccount.getName();
			String clientEmail = clientAccount.getSuperAdminEmail();
			
			ServiceCreatorUtils.deletePlatformClient(getSharedBy(), appLinkName, clientScopeId);
			
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			String devScreenName = devSCBean.getScreenName(devSCBean.getSuperAdminEmail());
			
			EmailTemplate emailTemplate = new EmailTemplate(ServiceConstants.EmailTemplateType.ACCOUNT_DELETION, zcService, this.getSharedBy());
			emailTemplate.setReceiver(clientEmail);
			
			ServiceTemplateUtil.sendPlatformAccoundDeletionMail(zcService, zcApplication, emailTemplate, userName, devScreenName);
			out.print("success");
			
			try 
			{
				ServiceCreatorUtils.initDataSpaceCreationSchedules(1, getSharedBy(), appId,request.getRemoteAddr());
			} 
			catch (Exception e) 
			{
				logger.log(Level.SEVERE,"[ZCP] DELETE PLATFORM ACCOUNT - ERROR IN CREATING REPLACMENT SPACE",e);
			}
		}
		catch (ServiceCreatorException e) 
		{
			out.print(e.getErrorCode().getErrorId());
			logger.log(Level.SEVERE, "[ZCP] DELETE PLATFORM ACCOUNT - SUSPECTED REQUEST FORGING BY DEVELOPER :: {0}, ERROR TYPE :: {1}",new Object[]{ getSharedBy() , e.getErrorCode().name() });
		}
		catch(Exception e) 
		{
			out.print(ServiceCreatorException.ErrorCode.GENERAL_ERROR.getErrorId());
			logger.log(Level.SEVERE, "[ZCP] DELETE PLATFORM ACCOUNT - ERROR",e);
		}
	}
	public String showEnvironments()
	{
		try
		{
			String appLinkName = getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			Long productionAppId = SandboxUtil.getProductionAppId(zcapp.getApplicationId());
			ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionApp.getApplicationId());
			ZCServiceSettings zcserviceSetting=zcservice.getZCServiceSettings();
			String subdomain = zcserviceSetting.getServiceBrandingEntity().getSubdomain();
			boolean isZohoService = zcservice.isZohoService();
			List<Map<String,Object>> environments = new ArrayList<Map<String,Object>>();
			Map<String,Object> environmentMap = new HashMap<String,Object>();
			environmentMap.put("name",productionApp.getApplicationName());
			environmentMap.put("type","Production");
			if(zcserviceSetting.getServiceBrandingEntity().getCustomDomain() !=null ){
				environmentMap.put("url", (request.getScheme() + "://" + zcserviceSetting.getServiceBrandingEntity().getCustomDomain()));
			}
			else{
			environmentMap.put("url", (request.getScheme() + "://" + subdomain + (isZohoService ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl"))));
			}
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
			ZCClientApplication productionApp1 = zohoCreatorBean.getClientApplication(productionAppId);
			if(productionApp1.getInstalledPackages().hasNext()){
				ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
				Long packageId=((Packages)((List)zcaccount.getAppPackagesMap().get(zcapp.getApplicationId())).get(0)).getPackageId();
				ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
				Long versionId=((Installed_Packages)productionApp1.getInstalledPackages().next()).getPackageVersionId();
				environmentMap.put("version",Float.parseFloat(zcpackage.getPackageVersionEntity(versionId).getVersion()));
				environmentMap.put("date", zcpackage.getPackageVersionEntity(versionId).getCreationDate());
			}
			else{
				environmentMap.put("version", "-");
			}
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			environmentMap.put("accounts", "View Clients");
			environmentMap.put("id","zcp-client");
			environmentMap.put("count", devSCBean.getUsedServiceAccountCount(zcservice.getServiceId()));
			environments.add(environmentMap);
			Map<String,Object> environmentMap3 = new HashMap<String,Object>();
			environmentMap3.put("name",MetaManagerBeanImpl.getInstance().getApplication(productionApp.getApplicationLinkName()+ "-stage").getApplicationName());
			environmentMap3.put("type","Stage");
			environmentMap3.put("url", (request.getScheme() + "://" + subdomain + (isZohoService ? ("-stage"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")) : ("-stage"+BusinessUtil.getRebrandValForKey("platformliveurl")))));
			ZCApplication zcappStage = MetaManagerBeanImpl.getInstance().getApplication(appLinkName.substring(0, appLinkName.length() - 4) + "-stage");
			ZCService zcserviceStage = MetaManagerBeanImpl.getInstance().getService(zcappStage.getApplicationId());
			ZCClientApplication stageApp1 = zohoCreatorBean.getClientApplication(zcappStage.getApplicationId());
			if(stageApp1.getInstalledPackages().hasNext()){
				Iterator<Installed_Packages> stageInstaledPackages = ZCClientApplication.getInstance(zcappStage.getApplicationId()).getInstalledPackages();
				Long packageId=0l;
				// the last installed package is taken
				while (stageInstaledPackages.hasNext()){
					packageId=stageInstaledPackages.next().getPackageId();
				}         
				
				ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
				Long versionId=((Installed_Packages)stageApp1.getInstalledPackages().next()).getPackageVersionId();
				environmentMap3.put("version",Float.parseFloat(zcpackage.getPackageVersionEntity(versionId).getVersion()));
				environmentMap3.put("date", zcpackage.getPackageVersionEntity(versionId).getCreationDate());
			}
			else{
				environmentMap3.put("version", "-");
			}
			environmentMap3.put("id","zcp-stage");
			environmentMap3.put("count", devSCBean.getUsedServiceAccountCount(zcserviceStage.getServiceId()));
			environmentMap3.put("accounts", "View Accounts");
			environments.add(environmentMap3);
			Map<String,Object> environmentMap2 = new HashMap<String,Object>();
			environmentMap2.put("name", zcapp.getApplicationName());
			environmentMap2.put("type", "Development");
			environmentMap2.put("version", "-");
			environmentMap2.put("count", "-");
			environmentMap2.put("date", "-");
			environmentMap2.put("accounts", "");
			environmentMap2.put("id", "");
			environmentMap2.put("url", (request.getScheme() + "://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN + "/" + getSharedByDisp() +"/"+appLinkName+"/#Form"));
			environmentMap2.put("clientUrl", (request.getScheme() + "://" + subdomain + (isZohoService ? "-ide"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : "-ide"+BusinessUtil.getRebrandValForKey("platformliveurl"))));
			environments.add(environmentMap2);
			addToValueStack("ENVIRONMENTS", environments);
			return "success";
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE,"[ZCP] SHOW ENVIRONMENTS - ERROR :: " + e.getMessage(), e);
			return "error";
		}
	}
	
	public String showBranding()
	{
		String templateType = "error";
		try
		{
			String type = request.getParameter("type");
			String appLinkName = getAppLinkName();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp =  mmb.getApplication(appLinkName);
			String appName = zcapp.getApplicationName();
			Long appId = zcapp.getApplicationId();
			ZCService zcservice =mmb.getService(appId);
			ZCServiceSettings zcserviceSetting=zcservice.getZCServiceSettings();
			Service_Branding appBranding =zcserviceSetting.getServiceBrandingEntity();
			if("logo".equals(type))
			{
				boolean hasAppLogo = false;
				boolean hasFavIcon = false;
				if(appBranding != null)
				{
					if(appBranding.getLogo() != null)
					{
						hasAppLogo = true;
					}
					
					if(appBranding.getFavicon() !=null)
					{
						hasFavIcon = true;
					}
					addToValueStack("MODIFIED_TIME",appBranding.getModifiedTime());
				}
				addToValueStack("hasAppLogo", hasAppLogo);
				addToValueStack("hasFavIcon", hasFavIcon);
				addToValueStack("APPNAME", appName);
				addToValueStack("appLinkName",appLinkName);
				addToValueStack("APPID",appId);
				templateType = "logo";
			}
			else if("customDomain".equals(type))
			{
				if(appBranding != null && appBranding.getCustomDomain()!=null)
				{
					addToValueStack("IDE_CUSTOM_DOMAIN",appBranding.getCustomDomain());
					String productionAppLinkName = appLinkName.substring(0,appLinkName.lastIndexOf("-ide"));
					
					Long productionAppId = mmb.getApplication(productionAppLinkName).getApplicationId();
					ZCService productionService = mmb.getService(productionAppId);
					String productionCustomDomain = productionService.getZCServiceSettings().getServiceBrandingEntity().getCustomDomain();
					
					PublicUserMetaManagerBean publicMeta = PublicUserMetaManagerBeanImpl.getInstance();
					ZIDDetails zidDetails = publicMeta.getZIDDetailsByCustomDomain(productionCustomDomain);
					
					if(productionCustomDomain!=null)
					{
						addToValueStack("PRODUCTION_CUSTOM_DOMAIN",true);
						addToValueStack("CUSTOM_DOMAIN",productionCustomDomain);
						if(productionCustomDomain.equals(appBranding.getCustomDomain()))
						{
							addToValueStack("isVerifiedDomain",(zidDetails == null ? false : zidDetails.isZCCustomDomainVerified(productionCustomDomain)));
						}
						else
						{
							addToValueStack("PRODUCTION_CUSTOM_DOMAIN",false);
							addToValueStack("isVerifiedDomain",false);
						}

						addToValueStack("DOMAIN_VERIFICATION_CODE",ApplicationProperties.getAppProperty(null, appId, 605));
						addToValueStack("CNAME",ClientPortalUtil.CNAME_FOR_CREATOR_PLATFORM);
						addToValueStack("DOMAIN",productionCustomDomain);
						return "customDomain";
					}
					addToValueStack("PRODUCTION_CUSTOM_DOMAIN",false);
					addToValueStack("isVerifiedDomain", (zidDetails == null ? false : zidDetails.isZCCustomDomainVerified(productionCustomDomain)));
					addToValueStack("DOMAIN_VERIFICATION_CODE",ApplicationProperties.getAppProperty(null, appId, 605));
					addToValueStack("CNAME",ClientPortalUtil.CNAME_FOR_CREATOR_PLATFORM);
					addToValueStack("CUSTOM_DOMAIN",zcserviceSetting.getServiceBrandingEntity().getSubdomain().substring(0,zcserviceSetting.getServiceBrandingEntity().getSubdomain().indexOf("-ide")) + (zcservice.isZohoService() ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl")));
					addToValueStack("DOMAIN",zcserviceSetting.getServiceBrandingEntity().getCustomDomain());
					return "customDomain";
				}
				addToValueStack("CUSTOM_DOMAIN",zcserviceSetting.getServiceBrandingEntity().getSubdomain().substring(0,zcserviceSetting.getServiceBrandingEntity().getSubdomain().indexOf("-ide")) + (zcservice.isZohoService() ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl")));
				return "customDomain";
			}
			else if("contactInfo".equals(type))
			{
				if(appBranding != null && appBranding.getEmailId()!=null)
				{
					addToValueStack("EMAIL_ID",appBranding.getEmailId());
				}
				return "contactInfo";
			}
			else if("portalcustomdomain".equals(type))
			{
				if(appBranding != null && appBranding.getCustomerPortalDomain()!=null)
				{
					addToValueStack("CUSTOM_PORTAL_DOMAIN",appBranding.getCustomerPortalDomain());
				}
				return "portalcustomdomain";
			}
			else if("basic".equals(type))
			{
				String termsUrl = appBranding.getTermsUrl();
				String policyUrl = appBranding.getPolicyUrl();
				addToValueStack("TERMSURL",termsUrl != null ? termsUrl: "");
				addToValueStack("POLICYURL",policyUrl != null ? policyUrl: "");
				addToValueStack("SERVICENAME",appName.lastIndexOf(" IDE") ==-1 && appName.length() == 50 ? appName.substring(0 ,50)+"..." : appName.substring(0 ,appName.lastIndexOf(" IDE")));
				return "basic";
			}
		}
		catch (Exception e2) 
		{
			logger.log(Level.SEVERE,"[ZCP] SHOW BRANDING - ERROR ::" + e2.getMessage(), e2);
			templateType = "error";
		}
		return templateType;
	}
}
