package com.zoho.creator.service.action;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.DomainVerificationUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.GeneralSettingsUtil;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.util.CoreUtils;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.lang.StringUtils;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;

/**
 * Struts action behind the service settings screens. The container injects the request and
 * response through the Aware interfaces before any action method runs, so every method assumes
 * both are set.
 */
public class ServiceAction extends ActionSupport implements ServletRequestAware,ServletResponseAware {

	protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());
	
	protected HttpServletRequest request;

	protected HttpServletResponse response;
	
	private String appLinkName;

	/**
	 * This method is used to update the branding of the service like logo or domain name
	 */
	@SuppressWarnings("unchecked")
	public void saveBranding() {
		PrintWriter pw = null;
		try {
			pw = response.getWriter();
			String type = request.getParameter("brandingType");
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId();
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
			if ("logo".equals(type)) {
				// Without a multipart attribute, the method returns with an empty body.
				if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
					ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
					ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(getSharedBy());
					String appLogoUploadedFileName = null;
					String faveIconUploadedFileName = null;

					// Only "appLogo" and "favIcon" fields are used. A later file with the same
					// field name overwrites the earlier stored name.
					for (int i = 0; i < filesList.size(); i++) {
						File myFile = filesList.get(i).getUploadedFile();
						String fieldName = filesList.get(i).getFieldName();
						if (myFile != null) {
							String fileName = myFile.getName();
							if ("appLogo".equals(fieldName)) {
								appLogoUploadedFileName = bean.UploadFileToStore(getSharedByDisp(), myFile, fileName);
							} else if ("favIcon".equals(fieldName)) {
								faveIconUploadedFileName = bean.UploadFileToStore(getSharedByDisp(), myFile, fileName);
							}
						}
					}
					// If nothing was uploaded, nothing is updated and no response text is written.
					if (appLogoUploadedFileName == null && faveIconUploadedFileName == null) {
						return;
					}
					
					GeneralSettingsUtil.updateGeneralSettings(zcservice.getServiceId(), appLogoUploadedFileName, faveIconUploadedFileName, null);
					AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.LOGO.getIntValue(), zcservice.getServiceId(), Boolean.TRUE);
				}
				return;
			} else if ("customDomain".equals(type) || "portalcustomdomain".equals(type)) {
				// A missing domainName parameter throws here and the catch writes "error". An
				// empty one fails both checks below and gets the already-registered message.
				String customDomain = request.getParameter("domainName").toLowerCase();
				// Domains under the platform's own live URL are refused before the availability
				// check.
				if(StringUtils.isNotEmpty(customDomain) && customDomain.endsWith(BusinessUtil.getRebrandValForKey("platformliveurl"))) {
					pw.write("Oops, you're late. We've already bought this domain. Please try with a domain you own.");
					return;
				}
				if (StringUtils.isNotEmpty(customDomain) && ClientPortalUtil.isDomainAvailable(customDomain)) {
					UpdateQuery updateAppBranding = new UpdateQueryImpl("Service_Branding");
					Criteria criteria = new Criteria(new Column("Service_Branding", "SERVICE_ID"), zcservice.getServiceId(), 0);
					updateAppBranding.setCriteria(criteria);
					// The branding type picks the column. "customDomain" writes CUSTOM_DOMAIN and
					// "portalcustomdomain" writes CUSTOMER_PORTAL_DOMAIN.
					updateAppBranding.setUpdateColumn("customDomain".equals(type)?"CUSTOM_DOMAIN":"CUSTOMER_PORTAL_DOMAIN", customDomain);
					ServiceCreatorUtils.addTrackingDetails(false, false, updateAppBranding);
					ZohoCreatorUtil.getPersistence().update(updateAppBranding);
					// "Saved" is written before the code and modified-time updates. If either of
					// those throws, the catch appends "error" after it.
					pw.write("Saved");
					// Stores a new code under the same property key that verifyServiceDomain
					// reads, so the saved domain must be verified against this code.
					ApplicationProperties.addOrUpdateAppProperty(null, appId, 605, DomainVerificationUtil.getDomainVerificationCode(7));
					AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.CUSTOMDOMAIN.getIntValue(), zcservice.getServiceId(), Boolean.TRUE);
				} else {
					pw.write("This domain has already been registered with us. Please try with another domain.");
				}
				return;
			} else if ("contactInfo".equals(type)) {
				String emailId = request.getParameter("emailId");
				UpdateQuery updateAppBranding = new UpdateQueryImpl("Service_Branding");
				Criteria criteria = new Criteria(new Column("Service_Branding", "SERVICE_ID"), zcservice.getServiceId(), 0);
				updateAppBranding.setCriteria(criteria);
				// The emailId parameter is passed to the update exactly as received.
				updateAppBranding.setUpdateColumn("EMAIL_ID", emailId);
				ServiceCreatorUtils.addTrackingDetails(false, false, updateAppBranding);
				ZohoCreatorUtil.getPersistence().update(updateAppBranding);
				AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.CONTACTINFO.getIntValue(), zcservice.getServiceId(), Boolean.TRUE);
				pw.write("Saved");
				return;
			} else if ("basic".equals(type)) {
				Map<String, Object> basicMap = new HashMap<>();
				basicMap.put("appLinkName", appLinkName);
				if (request.getParameter("serviceName") != null) {
					basicMap.put("serviceName", request.getParameter("serviceName"));
				}
				// Both URLs are checked before anything is stored, so one bad URL rejects the
				// whole request.
				if((StringUtils.isNotEmpty(request.getParameter("policyUrl")) && !isHttpUrl(request.getParameter("policyUrl"))) || 
						(StringUtils.isNotEmpty(request.getParameter("termsUrl")) && !isHttpUrl(request.getParameter("termsUrl"))))
				{
					pw.write("error");
					return;
				}
				// Empty URLs are put as explicit nulls, so both keys are always present in the
				// map.
				if (StringUtils.isNotEmpty(request.getParameter("termsUrl"))) {
					basicMap.put("termsUrl", request.getParameter("termsUrl"));
				}else{
					basicMap.put("termsUrl", null);
				}
				if (StringUtils.isNotEmpty(request.getParameter("policyUrl"))) {
					basicMap.put("policyUrl", request.getParameter("policyUrl"));
				}else{
					basicMap.put("policyUrl", null);
				}
				ServiceCreatorUtils.updateBasicSettings(basicMap);
				pw.write("Saved");
				return;
			} else {
				pw.write("error");
				return;
			}
		} catch (Exception dae) {
			logger.log(Level.SEVERE, "[ZCP] SAVE BRANDING - ERROR :: "+dae.getMessage(), dae);
			pw.write("error");
		}
	}
	
	
	private static boolean isHttpUrl(String url) {
		return url.startsWith("https://") || url.startsWith("http://");
	}

	public void showLogo() {

		try {

			String type = request.getParameter("type");
			// A missing or non-numeric appId throws here. The catch only logs, so the response
			// body is empty.
			Long appId = Long.parseLong(request.getParameter("appId"));
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
			ZCServiceSettings zcserviceSetting=zcservice.getZCServiceSettings();
			Long sanboxAppId = SandboxUtil.getSandboxAppId(appId);
			// The access check runs only when the app has no sandbox app id.
			if (sanboxAppId == null) 
			{
				boolean accessDenied = false;
				// An anonymous caller gets the logo only when the request host equals the
				// service's custom domain. A signed-in caller gets it only when the zuid resolved
				// from their platform developer screen name matches getSharedBy().
				if(CreatorIAMUtil.getCurrentUser() == null) {
					if(!request.getServerName().equals(zcserviceSetting.getServiceBrandingEntity().getCustomDomain())) {
						accessDenied = true;
					}
				} else {
					if(!String.valueOf(AppCreatorUtil.getZuidFromScreenName(ServiceCreatorUtils.getPlatformDeveloperScreenName(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid())))).equals(getSharedBy())) {
						accessDenied = true;
					}
				}
				if(accessDenied)
				{
					request.setAttribute("contactEmailId", zcserviceSetting.getServiceBrandingEntity().getEmailId());
					request.setAttribute("accessDenied", true);
					ServletContext context = request.getSession().getServletContext();
					RequestDispatcher disp = context.getRequestDispatcher("/service/jsp/serviceError.jsp");
					disp.forward(request, response);
					return;
				}
			}
			// If the type is neither "appLogo" nor "favIcon", or that asset is unset, the path
			// stays "" and the content is fetched for "/".
			String filePath = "";
			if(zcserviceSetting.getServiceBrandingEntity() != null){
				if(zcserviceSetting.getServiceBrandingEntity().getLogo()!=null && "appLogo".equals(type)) {
					filePath = zcserviceSetting.getServiceBrandingEntity().getLogo();
				}
				if(zcserviceSetting.getServiceBrandingEntity().getFavicon() != null && "favIcon".equals(type)) {
					filePath = zcserviceSetting.getServiceBrandingEntity().getFavicon(); 
				}
			}
			byte[] bytes = null;
			bytes = AppCreatorUtil.getDocumentContent(getSharedBy(), getSharedByDisp(), "/" + filePath, false);
			if (bytes != null) {
				response.setContentLength(bytes.length);
				response.setContentType("application/octect");
				// Drops everything up to and including the first underscore, then collapses each
				// run of characters outside [A-Za-z0-9_.] into one "_". Example: "123_my
				// logo(1).png" gives "my_logo_1_.png". With no underscore, indexOf gives -1 and
				// the whole path is kept.
				String fName = filePath.substring(filePath.indexOf("_") + 1);
				String pattern = "[^a-zA-Z0-9_.]{1,}";
				fName=fName.replaceAll(pattern, "_");
			    // One day: 60 * 60 * 24 = 86400 seconds. Expires below adds 86,400,000 ms to now,
			    // so both headers give the same lifetime.
			    final long CACHE_DURATION_IN_SECOND = 60 * 60 * 24;
		        long now = System.currentTimeMillis();
				response.setHeader("Content-disposition", "attachment;filename=" + fName);
				response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
				response.setHeader("Pragma", "public"); 
				response.setHeader("Cache-Control", "public,max-age=" + (CACHE_DURATION_IN_SECOND));
			    response.setDateHeader("Expires", now + (CACHE_DURATION_IN_SECOND*1000)); 
				OutputStream outi = response.getOutputStream();
				outi.write(bytes);
				outi.close();
			}

		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SHOW LOGO - ERROR :: "+e.getMessage(), e);
		}

	}

	/**
	 * This method is used to verify the custom domain
	 */
	public void verifyServiceDomain() throws IOException
	{
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		try
		{
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId();
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
			Service_Branding serviceBranding = zcservice.getZCServiceSettings().getServiceBrandingEntity();
			String domainName=serviceBranding.getCustomDomain();
			String verificationCode = ApplicationProperties.getAppProperty(null, appId, 605);
			// When the "domainAutoVerified" rebrand flag is true, the || short-circuits and
			// verifyDomainOwnership is never called.
			boolean isVerifiedSuccessfully=Boolean.parseBoolean(BusinessUtil.getRebrandValForKey("domainAutoVerified")) || DomainVerificationUtil.verifyDomainOwnership(domainName, verificationCode);
			if(isVerifiedSuccessfully)
			{
				Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
				// Replaces the code read above, so any later verification has to use a newly
				// issued code.
				ApplicationProperties.addOrUpdateAppProperty(null, appId, 605, DomainVerificationUtil.getDomainVerificationCode(7));
				UpdateQuery updateQuery = new UpdateQueryImpl("ZCCustomDomain_Urls");
				// Flags only the row matching both the current account and this domain. If no row
				// matches, nothing is marked verified, but the later steps still run.
				updateQuery.setCriteria(ZCCriteria.get(new Column("ZCCustomDomain_Urls","ZC_ACCOUNT_ID"),zcaidSurrogateKey, 0)
						.and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), domainName, 0)));
				updateQuery.setUpdateColumn("IS_VERIFIED", true);
				PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(updateQuery);
				DataObject portalObj = ClientPortalUtil.getCustomerPortalDobj(getAppLinkName(), null);
				Row row = portalObj.getRow("Customer_Portals");
				Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
				CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), domainName);
				// Cached user lookups for the domain and the space owner are invalidated after the
				// trust change, so later lookups see the new state.
				PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForCustomDomain(domainName);
				Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
				PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(spaceIdCreatorUserId);
				String msg = "A new service custom domain SSL request raised. \n\nCustom Domain = " + domainName + "\nDeveloperSpace = " + getSharedBy();
				SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, ServiceConstants.ZCP_TEAM_EMAILID, "Platform Service Domain SSL request", msg, null, null, null, "SSL request", null, "", "", false);
			}
			// Prints "true" or "false". An exception partway through prints "error", and steps
			// already done are not undone.
			out.print(isVerifiedSuccessfully);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[ZCP] VERIFY SERVICE CUSTOM DOMAIN - ERROR :: ",e);
			out.print("error");
		}
	}


	public String showEmailNotification() {
		try {
			boolean isPortal = Boolean.parseBoolean(request.getParameter("isPortal"));
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId();
			ZCService zcService = MetaManagerBeanImpl.getInstance().getService(appId);
			// Portal templates are offered only for Zoho services. For any other service, isPortal
			// is forced to false whatever the request says.
			if(!zcService.isZohoService()){
				isPortal = false;
			}
			List<String[]> emailTemplates = new ArrayList<>();
			for (ServiceConstants.EmailTemplateType emiTemplate : ServiceConstants.EmailTemplateType.getEmailTemplateList(zcService.isZohoService(),isPortal)) {
				// Array order [pretty name, description, string value] is the layout the view
				// reads.
				String[] emailTemplateDetail = new String[3];
				emailTemplateDetail[0] = emiTemplate.getPrettyName();
				emailTemplateDetail[1] = emiTemplate.getDescription();
				emailTemplateDetail[2] = emiTemplate.getStringValue();
				emailTemplates.add(emailTemplateDetail);
			}

			addToValueStack("EMAIL_TEMPLATES", emailTemplates);
			return "success";
		} catch ( Exception ex) {
			logger.log(Level.SEVERE, "[ZCP] SHOW EMAIL NOTIFICATION - ERROR :: "+ex.getMessage(), ex);
			return "error";
		}
	}

	public String editEmailNotifications() {
		try {
			String templateType = request.getParameter("templateType");
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
			ServiceConstants.EmailTemplateType emailTemplateType = ServiceConstants.EmailTemplateType.fromValue(templateType);
			addToValueStack("EMAIL_TEMPLATE", new EmailTemplate(emailTemplateType, MetaManagerBeanImpl.getInstance().getService(appId), getSharedBy()));
			return "success";
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] EDIT EMAIL NOTIFICATIONS - ERROR :: "+e.getMessage(), e);
		}
		return "error";
	}

	public void updateEmailNotifications() {
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId();
			ZCService zCService = MetaManagerBeanImpl.getInstance().getService(appId);
			ServiceConstants.EmailTemplateType emailTemplateType = ServiceConstants.EmailTemplateType.fromValue(getParam("templateType"));
			// Zoho services may not change the reset password template. Throwing sends the request
			// down the shared error path.
			if(zCService.isZohoService() && emailTemplateType == ServiceConstants.EmailTemplateType.RESET_PASSWORD){
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.GENERAL_ERROR);
			}
			EmailTemplate emailTemplate = new EmailTemplate(emailTemplateType, zCService, getSharedBy());
			emailTemplate.setSubject(getParam("subject"));
			emailTemplate.setMessage(getParam("message"));
			Long serviceTemplateId = ServiceCreatorUtils.updateEmailNotifications(emailTemplate, getSharedBy());
			// A null template id falls through to the "error" output below.
			if (serviceTemplateId != null) {
				AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.EMAILTEMPLATE.getIntValue(), serviceTemplateId, Boolean.TRUE);
				out.print("success");
				return;
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] UPDATE EMAIL NOTIFICATIONS - ERROR :: "+e.getMessage(), e);
		}
		out.print("error");
	}
	
	public String showPermissions() {
		try {
			String appLinkName = getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCAppResource zcresource =  zcapp.getResource();
			// The flag is true only when the app has no forms, views or reports, HTML pages or
			// pages. In that case profiles are not listed.
			if (zcapp.getFormEntitiesList().isEmpty() && zcapp.getViewsAndReportsPageComps().isEmpty() && zcapp.getHtmlPageEntitiesList().isEmpty() && zcapp.getZCPageEntitiesList().isEmpty()){
				addToValueStack("hasCompnents", true);
			}else {
				// Type 1 lists user profiles, and type 2, chosen by type=customers, lists customer
				// portal profiles.
				Integer type = 1;
				if(request.getParameter("type") != null && "customers".equals(request.getParameter("type"))) {
					type = 2;
				}
				List<Map<String, String>> profileList = new ArrayList<>();
				Iterator<Profiles> profiles = zcresource.getProfileEntities();
				boolean hasPublicProfile = false;
				while(profiles.hasNext()) {
					Map < String, String > profileMap = new HashMap<>();
					Profiles profile = profiles.next();
					if(!profile.getType().equals(type)){
						continue;
					}
					if(profile.getType().equals(3)) {
						hasPublicProfile = true;
					}
					Boolean isPredefined = ProfileConstants.preDefinedProfiles.contains(profile.getName());
					profileMap.put("name", profile.getName());
					profileMap.put("type", profile.getType().equals(1) ? "Users": (profile.getType().equals(2) ? "Customer Portal" : "Public"));
					profileMap.put("profileId", profile.getProfileId().toString());
					profileMap.put("description", AppScriptUtil.byteToStringUTFSupport(profile.getDescription()));
					profileMap.put("isPredefined", isPredefined.toString());
					profileList.add(profileMap);
				}
				addToValueStack("HASPUBLICPROFILE", hasPublicProfile);
				addToValueStack("PROFILES", profileList);
				addToValueStack("PROFILETYPE", type);
				addToValueStack("hasCompnents", false);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,"[ZCP] SHOW PERMISSIONS - ERROR :: " + e.getMessage(), e);
			return "error";
		}
		// The result name depends only on the type parameter. Any exception above has already
		// returned "error".
		if(request.getParameter("type") != null && "customers".equals(request.getParameter("type"))) {
			addToValueStack("ISCUSTOMERPORTAL", true);
			return "customerportalpermission";
		}
		addToValueStack("ISCUSTOMERPORTAL", false);
		return "success";
	}

}
