/*
 * Carries one email template of the application's service as a JSON string. generate reads the
 * template record and its stored file, which is itself JSON, and keeps the template name, the
 * type, the subject and the message. install reads that JSON back, builds an EmailTemplate for the
 * target service and updates its email notifications. This happens only for added or modified
 * patches and only when the client is not a platform client. Unlike the form patch, getDisplayName
 * recomputes the name on every call instead of caching it.
 */
package com.zoho.creator.packages.patch;

import com.zoho.creator.entitymodel.appcreator.Service_Template;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import org.json.JSONObject;

public class EmailTemplatePatch extends Patch{
	
	private EmailTemplatePatch(Long componentId){
		super(PackageConstants.PackageComponentType.EMAILTEMPLATE,componentId);
	}
	
	protected static EmailTemplatePatch getInstance(Long componentId){
		return new EmailTemplatePatch(componentId);
	}
	@Override
	public String getDisplayName() throws Exception {
		// Deleted templates are named from the stored record of deleted patches, because the
		// template record is gone.
		if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)){
			displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
		}
		else{
			Service_Template serviceTemplate = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId()).getZCServiceTemplates().getServiceTemplate(componentId);
			// The stored template name is mapped to its EmailTemplateType so the pretty name can
			// be shown. If the template record is missing, the name falls back to "Email".
			displayName = serviceTemplate != null ? ServiceConstants.EmailTemplateType.fromValue(serviceTemplate.getTemplateName()).getPrettyName() : "Email";
		}
		return displayName;
	}

	@Override
	public void generate() throws Exception {
		Service_Template serviceTemplate = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId()).getZCServiceTemplates().getServiceTemplate(componentId);
		JSONObject jsonContent = new JSONObject();
		// The "displayName" key holds the template name, and install turns it back into an
		// EmailTemplateType with fromValue, so both sides depend on this key.
		jsonContent.put("displayName", serviceTemplate.getTemplateName());
		jsonContent.put("templateType", serviceTemplate.getTemplateType());
		Long fileId = serviceTemplate.getFileId();
		// Only subject and message are copied from the template file's JSON; any other keys in it
		// are dropped.
		String template = TemplatesUtil.getInstance().getFileContent(fileId);
		JSONObject templateJson = new JSONObject(template);
		jsonContent.put("subject", templateJson.get("subject"));
		jsonContent.put("message", templateJson.get("message"));
		content = jsonContent.toString();
	}

	@Override
	public void validate() throws Exception {

	}

	@Override
	public void fillRefPatches() throws Exception {

	}

	@Override
	public void preInstall() throws Exception {

	}

	@Override
	public void install() throws Exception {
		// For platform clients, install does nothing for every status.
		if(!mainContext.getIsPlatformClient()){
			AppDetails appDetails = mainContext.getAppDetails();
			if(status == PackageConstants.PackageComponentStatus.ADDED || status == PackageConstants.PackageComponentStatus.MODIFIED){
				JSONObject jsonContent = new JSONObject(content);
				ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appDetails.getAppId());
				// The template type is rebuilt from "displayName". The stored "templateType" value
				// is not read here.
				EmailTemplate emailTemplate = new EmailTemplate(ServiceConstants.EmailTemplateType.fromValue(jsonContent.getString("displayName")), zcservice, mainContext.getDeveloperSpaceId().toString());
				emailTemplate.setSubject(jsonContent.getString("subject"));
				emailTemplate.setMessage(jsonContent.getString("message"));
				ServiceCreatorUtils.updateEmailNotifications(emailTemplate, mainContext.getDeveloperSpaceId().toString());
			}
		}
	}

	@Override
	public void postInstall() throws Exception {

	}

	@Override
	public void fillPatchVariables() throws Exception {

	}

}
