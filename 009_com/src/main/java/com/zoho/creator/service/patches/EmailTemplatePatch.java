/*
 * Moves an email template's subject and message between apps as JSON. generate finds the template
 * by component id and adds its name and type. It then reads the template's stored file, which must
 * itself be JSON with subject and message keys. install rebuilds an EmailTemplate from that JSON
 * and saves it through the service's email notification update, unless the current space is
 * reported as a platform client account.
 */
package com.zoho.creator.service.patches;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Template;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import org.json.JSONObject;

public class EmailTemplatePatch {

	private EmailTemplatePatch() {}

	public static String generate(Long appId,Long componentId) throws Exception{

		Service_Template serviceTemplate = (Service_Template) MetaManagerBeanImpl.getInstance().getService(appId).getZCServiceTemplates().getServiceTemplate(componentId);
		JSONObject jsonContent = new JSONObject();

		jsonContent.put("displayName", serviceTemplate.getTemplateName());
		jsonContent.put("templateType", serviceTemplate.getTemplateType());

		Long fileId = serviceTemplate.getFileId();
		String template = TemplatesUtil.getInstance().getFileContent(fileId);
	
		// Throws JSONException if the file content is not a JSON object; a missing subject or
		// message key also throws at get.
		JSONObject templateJson = new JSONObject(template);

		jsonContent.put("subject", templateJson.get("subject"));
		jsonContent.put("message", templateJson.get("message"));

		return jsonContent.toString();
	}

	public static void install(Long appid,String content) throws Exception{

		Long scopeId = AppCreatorUtil.getZohoSpaceId();

		if (!(PlatformUtil.isPlatformClientAccount(scopeId))) {

			JSONObject jsonContent = new JSONObject(content);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appid);
			// The template kind is resolved from the displayName value, so that value must be one
			// that EmailTemplateType.fromValue accepts.
			EmailTemplate emailTemplate = new EmailTemplate(ServiceConstants.EmailTemplateType.fromValue(jsonContent.getString("displayName")), zcservice, scopeId.toString());

			emailTemplate.setSubject(jsonContent.getString("subject"));
			emailTemplate.setMessage(jsonContent.getString("message"));

			ServiceCreatorUtils.updateEmailNotifications(emailTemplate, scopeId.toString());
		}
	}
}
