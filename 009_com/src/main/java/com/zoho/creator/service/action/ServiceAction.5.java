package com.zoho.creator.service.action;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.DomainVerificationUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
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
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.lang.StringUtils;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

/**
 * Struts action for a service's branding, custom domain, email templates and permission pages.
 * Branding and template handlers write a plain-text result to the response, while the other
 * handlers return a view name.
 */
public class ServiceAction extends ActionSupport
    implements ServletRequestAware, ServletResponseAware {
  protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());
  protected HttpServletRequest request;
  protected HttpServletResponse response;
  private String appLinkName;

    @SuppressWarnings("unchecked")
    public void saveBranding(){
        PrintWriter pw = null;
        try{
            pw = response.getWriter();
            String type = request.getParameter("brandingType");
            Long appId = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId();
            ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
            if ("logo".equals(type)) {
                if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
                    ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
                    ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(getSharedBy());
                    String appLogoUploadedFileName = null;
                    String faveIconUploadedFileName = null;
                    // Only the fields "appLogo" and "favIcon" are stored. If a field is sent
                    // twice, the last file wins.
                    for (int i = 0; i < filesList.size(); i++) {
                        File myFile = filesList.get(i).getUploadedFile();
                        String fieldName = filesList.get(i).getFieldName();
                        if (myFile != null) {
                            String fileName = myFile.getName();
                            if ("appLogo".equals(fieldName)) {
                                appLogoUploadedFileName = bean.UploadFileToStore(getSharedByDisp(),myFile,fileName);
                            } else if ("favIcon".equals(fieldName)) {
                                faveIconUploadedFileName = bean.UploadFileToStore(getSharedByDisp(),myFile,fileName);
                            }
                        }
                    }
                    // When neither file was uploaded, the method returns without writing a
                    // response and without touching the settings or the package modified time.
                    if (appLogoUploadedFileName == null && faveIconUploadedFileName == null) {
                        return;
                    }
                    // The other image name is passed as null when only one of the two files came
                    // in.
                    GeneralSettingsUtil.updateGeneralSettings(zcservice.getServiceId(), appLogoUploadedFileName, faveIconUploadedFileName, null);
                    AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.LOGO.getIntValue(), zcservice.getServiceId(), Boolean.TRUE);
                }      
            } 
            else if ("customDomain".equals(type) || "portalcustomdomain".equals(type)) {
                // Lowercased so that the suffix check and the availability check see one form. A
                // missing domainName parameter throws here, and the catch then answers "error".
                String customDomain = request.getParameter("domainName").toLowerCase();
                // Domains under the platform's own live URL are refused before the availability
                // lookup.
                if(StringUtils.isNotEmpty(customDomain) && customDomain.endsWith(BusinessUtil.getRebrandValForKey("platformliveurl"))){
                    pw.write("Oops, you're late. We've already bought this domain. Please try with a domain you own.");
                    return;
                }
                if (StringUtils.isNotEmpty(customDomain) && ClientPortalUtil.isDomainAvailable(customDomain)) {
                    UpdateQuery updateAppBranding = new UpdateQueryImpl("Service_Branding");
                    Criteria criteria = new Criteria(new Column("Service_Branding", "SERVICE_ID"),zcservice.getServiceId(), 0);
                    updateAppBranding.setCriteria(criteria);
                    // The same Service_Branding row holds two domains. "customDomain" writes
                    // CUSTOM_DOMAIN and "portalcustomdomain" writes CUSTOMER_PORTAL_DOMAIN.
                    updateAppBranding.setUpdateColumn("customDomain".equals(type) ? "CUSTOM_DOMAIN" : "CUSTOMER_PORTAL_DOMAIN", customDomain);
					ServiceCreatorUtils.addTrackingDetails(false, false, updateAppBranding);
                    ZohoCreatorUtil.getPersistence().update(updateAppBranding);
                    pw.write("Saved");
                    // app property 605 holds the domain verification code
                    ApplicationProperties.addOrUpdateAppProperty(null, appId, 605, DomainVerificationUtil.getDomainVerificationCode(7));
                    AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.CUSTOMDOMAIN.getIntValue(), zcservice.getServiceId(), Boolean.TRUE);
                }
                else{
                   pw.write("This domain has already been registered with us. Please try with another domain.");
                   return;
                }
            } else if("contactInfo".equals(type)) {
				String emailId = request.getParameter("emailId");
				UpdateQuery updateAppBranding = new UpdateQueryImpl("Service_Branding");
				Criteria criteria = new Criteria(new Column("Service_Branding", "SERVICE_ID"),zcservice.getServiceId(), 0);
				updateAppBranding.setCriteria(criteria);
				updateAppBranding.setUpdateColumn("EMAIL_ID",emailId);
				ServiceCreatorUtils.addTrackingDetails(false, false, updateAppBranding);
                ZohoCreatorUtil.getPersistence().update(updateAppBranding);
				AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.CONTACTINFO.getIntValue(), zcservice.getServiceId(), Boolean.TRUE);
                pw.write("Saved");
            } else if("basic".equals(type)){
                Map<String, Object> basicMap = new HashMap<>();
                basicMap.put("appLinkName",appLinkName);
                if(request.getParameter("serviceName") != null){
                	basicMap.put("serviceName",request.getParameter("serviceName"));
                }
                // each given URL has to be an http or https link
                if((StringUtils.isNotEmpty(request.getParameter("policyUrl")) && !request.getParameter("policyUrl").startsWith("https://") && !request.getParameter("policyUrl").startsWith("http://")) || (StringUtils.isNotEmpty(request.getParameter("termsUrl")) && !request.getParameter("termsUrl").startsWith("https://") && !request.getParameter("termsUrl").startsWith("http://"))){
                    pw.write("error");
                    return;
                }
                if(StringUtils.isNotEmpty(request.getParameter("termsUrl"))){
                    basicMap.put("termsUrl",request.getParameter("termsUrl"));
                }
                else{
                    // An empty or missing URL is put into the map as null instead of being left
                    // out.
                    basicMap.put("termsUrl",null);
                }
                if(StringUtils.isNotEmpty(request.getParameter("policyUrl"))){
                    basicMap.put("policyUrl",request.getParameter("policyUrl"));
                }
                else{
                    basicMap.put("policyUrl",null);
                }
                ServiceCreatorUtils.updateBasicSettings(basicMap);
                pw.write("Saved");
            } else {
				pw.write("error");
			}
        } catch(Exception dae){
            logger.log(Level.SEVERE, "[ZCP] SAVE BRANDING - ERROR :: "+dae.getMessage(),dae);
            pw.write("error");
        }
    }

    public void showLogo(){
        // Streams the service's logo or favicon. Errors are only logged, so a failure ends with no
        // body written.
        try{
            String type = request.getParameter("type");
            Long appId = Long.parseLong(request.getParameter("appId"));
            ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
            ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
            Long sanboxAppId = SandboxUtil.getSandboxAppId(appId);
            // The access check runs only when the app has no sandbox app id. When one exists, the
            // image is served to anyone.
            if(sanboxAppId == null){
                boolean accessDenied = false;
                // Anonymous callers are allowed only when the request's host name equals the
                // service's custom domain.
                if(CreatorIAMUtil.getCurrentUser() == null && !request.getServerName().equals(zcserviceSetting.getServiceBrandingEntity().getCustomDomain())){
                    accessDenied = true;
                }
                else if(CreatorIAMUtil.getCurrentUser() != null) {
                    // A signed-in caller is allowed only when the developer linked to their ZUID
                    // resolves to the same zuid as getSharedBy().
                    if(!String.valueOf(AppCreatorUtil.getZuidFromScreenName(ServiceCreatorUtils.getPlatformDeveloperScreenName(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZUID())))).equals(getSharedBy())){
                        accessDenied = true;
                    }
                }
                if (accessDenied) {
                    request.setAttribute("contactEmailId", zcserviceSetting.getServiceBrandingEntity().getEmailId());
                    request.setAttribute("accessDenied", true);
					request.setAttribute("accessDeniedMessage",
							"You do not have permission to access this.");
                    RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
                    disp.forward(request, response);
                    return;
                }
            }
            // Stays "" when type is neither "appLogo" nor "favIcon" or the chosen image is not
            // set. The lookup then asks for "/".
            String filePath = "";
            if(zcserviceSetting.getServiceBrandingEntity() != null ){
                if(zcserviceSetting.getServiceBrandingEntity().getLogo() != null && "appLogo".equals(type)){
                    filePath = zcserviceSetting.getServiceBrandingEntity().getLogo();
                }
                if(zcserviceSetting.getServiceBrandingEntity().getFavicon() != null && "favIcon".equals(type)){
                    filePath = zcserviceSetting.getServiceBrandingEntity().getFavicon();
                }
            }
            byte[] bytes = null;
            bytes = AppCreatorUtil.getDocumentContent(getSharedBy(), getSharedByDisp(), "/"+filePath, false);
            if (bytes != null) {
                response.setContentLength(bytes.length);
                response.setContentType("application/octect");
                // Drops everything up to the first underscore, then collapses each run of other
                // characters into one "_". For example, "123_my logo!.png" becomes "my_logo_.png".
                String fName = filePath.substring(filePath.indexOf("_") + 1);
                final String pattern = "[^a-zA-Z0-9_.]{1,}";
                fName = fName.replaceAll(pattern, "_");
                // 60 * 60 * 24 = 86400 seconds. Expires is set to now + 86,400,000 ms to match
                // max-age.
                final long CACHE_DURATION_IN_SECOND = 60 * 60 * 24;
                final long now = System.currentTimeMillis();
                response.setHeader("Content-disposition", "attachment;filename="+fName);
                response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
                response.setHeader("Pragma", "public");              
                response.setHeader("Cache-Control", "public,max-age="+CACHE_DURATION_IN_SECOND);
                response.setDateHeader("Expires", now + CACHE_DURATION_IN_SECOND * 1000);
                OutputStream outi = response.getOutputStream();
                outi.write(bytes);
                outi.close();
            }          
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] SHOW LOGO - ERROR :: "+e.getMessage(), e);
        }
    }

	public void verifyServiceDomain() throws IOException {
		// Writes "true" or "false" for the verification result, or "error" if anything throws.
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		try {
			Long appId = MetaManagerBeanImpl.getInstance()
					.getApplication(getAppLinkName()).getApplicationId();
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
			Service_Branding serviceBranding = zcservice.getZCServiceSettings()
					.getServiceBrandingEntity();
			String domainName = serviceBranding.getCustomDomain();
			String verificationCode = ApplicationProperties
					.getAppProperty(null, appId, 605);
			// When the rebrand key domainAutoVerified parses as true, ownership is accepted
			// without calling verifyDomainOwnership.
			boolean isVerifiedSuccessfully = Boolean.parseBoolean(
					BusinessUtil.getRebrandValForKey("domainAutoVerified"))
					|| DomainVerificationUtil.verifyDomainOwnership(domainName,
							verificationCode);
			if (isVerifiedSuccessfully) {
				Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance()
						.getZCAccountID();
				// After a successful check, the stored code is replaced, so the old code can no
				// longer be used.
				ApplicationProperties.addOrUpdateAppProperty(null, appId, 605,
						DomainVerificationUtil.getDomainVerificationCode(7));
				UpdateQuery updateQuery = new UpdateQueryImpl(
						"ZCCustomDomain_Urls");
				// Only the ZCCustomDomain_Urls row matching both the current account and this
				// domain is marked verified.
				updateQuery.setCriteria(
						CDACriteria.get(
								new Column("ZCCustomDomain_Urls",
										"ZC_ACCOUNT_ID"),
								zcaidSurrogateKey, 0)
								.and(CDACriteria.get(
												new Column("ZCCustomDomain_Urls",
														"CUSTOMDOMAIN_URL"),
												domainName,
												0)));
				updateQuery.setUpdateColumn("IS_VERIFIED", true);
				ZohoCreatorUtil.getPersistenceLite("Public").update(updateQuery);
				DataObject portalObj = ClientPortalUtil.getCustomerPortalDobj(
								getAppLinkName(), null);
				Row row = portalObj.getRow("Customer_Portals");
				Long clientZAID = (Long) row
						.get("IAM_PORTAL_ID");
				// The portal's IAM_PORTAL_ID is used as the key when the domain is added as
				// trusted.
				CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), domainName);
				// Both caches are invalidated after the database update, so later lookups by
				// domain and by the space's creator user read the verified state.
				PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(domainName);
                Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
                PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(spaceIdCreatorUserId);
				String msg = "A new service custom domain SSL request raised. \n\nCustom Domain = "+domainName+"\nDeveloperSpace = "+getSharedBy();
				SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, ServiceConstants.ZCP_TEAM_EMAILID, "Platform Service Domain SSL request", msg, null, null, null,
						"SSL request", null, "", "", false);
			}
			out.print(isVerifiedSuccessfully);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] VERIFY SERVICE CUSTOM DOMAIN - ERROR :: ",e);
			out.print("error");
		}
	}

	/**
	 * Lists the template types for services or for the customer portal. Each entry is [pretty
	 * name, description, string value], and the view chosen depends on isPortal.
	 */
	public String showEmailNotification() {
		try {
			boolean isPortal = Boolean.parseBoolean(request.getParameter("isPortal"));
			List<String[]> emailTemplates = new ArrayList<>();
			for (ServiceConstants.EmailTemplateType emiTemplate : ServiceConstants.EmailTemplateType.getEmailTemplateList(isPortal)) {
				String[] emailTemplateDetail = new String[3];
				emailTemplateDetail[0] = emiTemplate.getPrettyName();
				emailTemplateDetail[1] = emiTemplate.getDescription();
				emailTemplateDetail[2] = emiTemplate.getStringValue();
				emailTemplates.add(emailTemplateDetail);
			}
			addToValueStack("EMAIL_TEMPLATES", emailTemplates);
			return isPortal ? "customer_portal_template" : "service_template";
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "[ZCP] SHOW EMAIL NOTIFICATION - ERROR :: " + ex.getMessage(), ex);
			return "error";
		}
	}
	
	/**
	 * The view name comes from the template type's own portal flag, not from a request parameter.
	 */
	public String editEmailNotifications() {
		try {
			String templateType = request.getParameter("templateType");
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
			ServiceConstants.EmailTemplateType emailTemplateType = ServiceConstants.EmailTemplateType.fromValue(templateType);
			addToValueStack("EMAIL_TEMPLATE",new EmailTemplate(emailTemplateType, MetaManagerBeanImpl.getInstance().getService(appId), getSharedBy()));
			return emailTemplateType.getIsPortal() ? "customer_portal_template" : "service_template";
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] EDIT EMAIL NOTIFICATIONS - ERROR :: " + e.getMessage(), e);
			return "error";
		}
	}

	/**
	 * "success" is written only when a template id comes back. A null id or an exception falls
	 * through to the single "error" at the end.
	 */
	public void updateEmailNotifications() {
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId();
			ZCService zCService = MetaManagerBeanImpl.getInstance().getService(appId);
			EmailTemplate emailTemplate = new EmailTemplate(
					ServiceConstants.EmailTemplateType.fromValue(getParam("templateType")), zCService, getSharedBy());
			emailTemplate.setSubject(getParam("subject"));
			emailTemplate.setMessage(getParam("message"));
			Long serviceTemplateId = ServiceCreatorUtils.updateEmailNotifications(emailTemplate, getSharedBy());
			if (serviceTemplateId != null) {
				AppUpdateManager.getInstance(appId).updateModifiedTime(
						PackageConstants.PackageComponentType.EMAILTEMPLATE.getIntValue(), serviceTemplateId, Boolean.TRUE);
				out.print("success");
				return;
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] UPDATE EMAIL NOTIFICATIONS - ERROR :: " + e.getMessage(), e);
		}
		out.print("error");
	}
	
	/**
	 * Lists profiles of one kind. type 1 is users, and the request type "customers" selects type
	 * 2. The view is picked from the same parameter after the try block.
	 */
	public String showPermissions() {
		try {
			String appLinkName = getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCResource zcresource = MetaManagerBeanImpl.getInstance().getResource(zcapp.getApplicationId());
			// The profile list is built only when the app has at least one form, report, HTML page
			// or page.
			if (!zcapp.getFormEntitiesList().isEmpty() || !zcapp.getViewsAndReportsPageComps().isEmpty() || !zcapp.getHtmlPageEntitiesList().isEmpty() || !zcapp.getZCPageEntitiesList().isEmpty()) {
		  	Integer type = 1;
		  	if(request.getParameter("type") != null && "customers".equals(request.getParameter("type"))){
		    	type = 2;
		  	}
				List<Map<String, String>> profileList = new ArrayList<Map<String, String>>();
				Iterator<Profiles> profiles = zcresource.getProfileEntities();
				boolean hasPublicProfile = false;
				while (profiles.hasNext()) {
					Map<String, String> profileMap = new HashMap<String, String>();
					Profiles profile = profiles.next();
					// Profiles of any other type are skipped, so the list holds only the requested
					// kind.
					if (!profile.getType().equals(type)) {
						continue;
					}
					if (profile.getType().equals(3)) {
						hasPublicProfile = true;
					}
					Boolean isPredefined = ProfileConstants.preDefinedProfiles.contains(profile.getName());
					profileMap.put("name", profile.getName());
					// Labels map 1 to "Users", 2 to "Customer Portal", and any other type to
					// "Public".
					profileMap.put("type", profile.getType().equals(1) ? "Users" : (profile.getType().equals(2) ? "Customer Portal":"Public"));
		  	profileMap.put("profileId", profile.getProfileId().toString());
					profileMap.put("description", AppScriptUtil.byteToStringUTFSupport(profile.getDescription()));
					profileMap.put("isPredefined", isPredefined.toString());
					profileList.add(profileMap);
				}
				addToValueStack("HASPUBLICPROFILE", hasPublicProfile);
			addToValueStack("PROFILES", profileList);
		  	addToValueStack("PROFILETYPE", type);
			addToValueStack("hasCompnents", false);
			} else {
				addToValueStack("hasCompnents", true);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SHOW PERMISSIONS - ERROR :: " + e.getMessage(), e);
			return "error";
		}
		if("customers".equals(request.getParameter("type"))){
	  addToValueStack("ISCUSTOMERPORTAL", true);
	  return "customerportalpermission";
	}
	addToValueStack("ISCUSTOMERPORTAL", false);
	return "success";
}
}
