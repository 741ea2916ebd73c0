/*
 * Exports an email template of an application's service as JSON and re-creates it from that JSON
 * in another application. generate takes the template's name and type from the template entity,
 * and its subject and message from a JSON file stored under the template's file id. install builds
 * an EmailTemplate whose type is looked up from the exported display name, sets its subject and
 * message, and saves it through ServiceCreatorUtils. install is skipped for platform client
 * accounts.
 */
package com.zoho.creator.service.patches;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Template;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import org.json.JSONObject;

public class EmailTemplatePatch
{
    private EmailTemplatePatch()
    {
    }
    
    public static String generate(Long appId,Long cmpId) throws Exception
    {
        // cmpId selects the template among the service's templates.
        Service_Template serviceTemplate = MetaManagerBeanImpl.getInstance().getService(appId).getZCServiceTemplates().getServiceTemplate(cmpId);
        JSONObject jsonContent = new JSONObject();
        jsonContent.put("displayName",serviceTemplate.getTemplateName());
        jsonContent.put("templateType",serviceTemplate.getTemplateType());
       
        Long fileId = serviceTemplate.getFileId();
    	// The stored file content must itself be a JSON object with subject and message keys, or
    	// parsing or the get calls below throw.
    	String template = TemplatesUtil.getInstance().getFileContent(fileId);
    	JSONObject templateJson = new JSONObject(template);
    	jsonContent.put("subject",templateJson.get("subject"));
    	jsonContent.put("message",templateJson.get("message"));
        return jsonContent.toString();
    }
    
    public static void install(Long appid, String content) throws Exception
    {
        Long scopeId = AppCreatorUtil.getZohoSpaceId();
        if(!PlatformUtil.isPlatformClientAccount(scopeId))
        {
        	JSONObject jsonContent = new JSONObject(content);
        	ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appid);
            // The template type is resolved from displayName, not from templateType, so
            // displayName must be a value that fromValue accepts.
            EmailTemplate emailTemplate = new EmailTemplate(ServiceConstants.EmailTemplateType.fromValue(jsonContent.getString("displayName")), zcservice, scopeId.toString());
            emailTemplate.setSubject(jsonContent.getString("subject"));
            emailTemplate.setMessage(jsonContent.getString("message"));
            ServiceCreatorUtils.updateEmailNotifications(emailTemplate,scopeId.toString());
        }
    }
}
