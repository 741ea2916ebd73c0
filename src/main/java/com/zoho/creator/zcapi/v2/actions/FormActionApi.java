/*
 * Creates forms and updates form settings. add has two paths. When a display_name query parameter
 * is present, it creates one empty form from that name. Otherwise the request body is form
 * definition script: either wrapped in an application block and populated, which can yield several
 * forms, or passed through a workflow bean to add one form with its view and icon defaults. update
 * finds the form by link name, can rename it, and rebuilds its stored sendmail pre-action by
 * laying request values over the stored ones. Success responses carry code 3000.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldMigration;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.form.util.FormDSUtil;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.workengine.parser.exception.PopulateException;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormActionApi extends ApiExecutor {

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception{
		return null;
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}
	
	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		JSONObject response = new JSONObject();
		// A display_name parameter selects the quick creation path; without it, the request body
		// must hold a form definition script.
		if(request.getParameter("display_name") != null){
			String formName = request.getParameter("display_name");		
			// lengthValidation returning true means the name is rejected.
			if(DashboardApiUtil.lengthValidation(formName,false)){ //When form name is longer than permitted
				throw(new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FORM_NAME_LONGER_THAN_PERMITTED));
			}
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
			ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
				FormBean formBean = new FormBean();
			formBean.setPageID(-1l);
			formBean.setFormDisplayName(formName);
			formBean.setPageName(formName);
			formBean.setFormCategory(FormEnums.FormCategory.NORMAL_FORM.getFormCategory());
			formBean.setSystemComponent(Boolean.FALSE);

			// The returned map must hold formid and formLinkName; toString on a missing key throws
			// NullPointerException, which is not turned into an API error here.
			HashMap returnHash =zcBean.addNewForm(request, "scratch", app.getApplicationId(), formBean.getPageID(), true,
					formBean.getFormDisplayName(), false,null, getLoginUserZuid(),1,
					formBean.getPageName(), formBean.getFormCategory());

			JSONObject formJson=new JSONObject();
			formJson.put("display_name",formName);
			formJson.put("id",returnHash.get("formid").toString());
			formJson.put("link_name",returnHash.get("formLinkName").toString());

			response.put("form_details", formJson);
			response.put("code",3000);
		} else {
			// This parse sits outside the try below, so a non-numeric owner ID surfaces as
			// NumberFormatException rather than FORM_DS_ERROR.
			Long sharedBy = Long.parseLong(getSharedBy());
			String appLinkName = getAppLinkName();

			try{
				// parseBoolean yields false for a missing value or anything other than "true" (any
				// case), so the single-form workflow path is the default.
				if(Boolean.parseBoolean(request.getParameter("is_advanced_form"))){
					ApplicationBean appBean = BeanCreationUtil.getAppBean(sharedBy.toString(), appLinkName);
					// The body is spliced into an application block that also carries the app's
					// date format, so the whole string parses as one application definition.
					String ds = "application \""+appLinkName+"\" { date format = \""+appBean.getDateFormat()+"\" " + reqProcessor.getData() +"}";
					DelugeAppBean dBean = FormDSUtil.populateAppUsingFormDS(appBean,ds,sharedBy, appLinkName );

					JSONArray formDetailsArray = new JSONArray();
					// Every form the population produced is reported, so this path returns an
					// array while the other path returns a single object.
					for(FormBean formBean : dBean.getFormsList().values()) {
						formDetailsArray.put(getFormDetailsObj(formBean));
					}
					response.put("form_details", formDetailsArray);
				} else {
					WorkflowBean workFlowBean = new WorkflowBean();
					workFlowBean.setOwnerZUID(sharedBy);
					workFlowBean.setCreateSectionFromForm(Boolean.TRUE);
					workFlowBean.setLoginZUID(Long.parseLong(getLoginUserZuid()));
					workFlowBean.setIpAddress(request.getRemoteAddr());
					workFlowBean.setAppLinkName(appLinkName);
					// The body is cast to String; any other parsed type throws ClassCastException,
					// which the generic catch maps to FORM_DS_ERROR.
					workFlowBean.setScript((String) reqProcessor.getData());

					FormBean formBean = DelugePopulationUtil.addForm(workFlowBean);
					formBean.getAppBean().setResourceBundle(getTexts("MessageResources"));

					Form form = new Form(formBean);
					// Builds the new form's default view after the message bundle is set on its
					// app bean.
					form.generateAutoView();

					ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
					// Writes default icon settings for the new form's section and for the form
					// itself into the app's theme config.
					CustomThemeUtil.setDefaultSectionIconConfig(sharedBy, app, (Long) formBean.getSectionID(), formBean.getPageID(),"");
					CustomThemeUtil.setDefaultIconInConfig(sharedBy, app, new Long[] { formBean.getFormID() });
					// Composite sub-fields are migrated after view and icon setup.
					FieldMigration.migrateCompositeSubFieldsFromAPI(formBean);
					response.put("form_details", getFormDetailsObj(formBean));
				}
				response.put("code",3000);
			}catch(PopulateException e) {
				logger.log(Level.SEVERE,e.getMessage(),e);
				if("formLinkNameAlreadyExist".equals(e.getMessageKey())) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FORM_LINK_NAME_EXIST);
				}
				else {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FORM_DS_ERROR);
				}
			}catch (Exception e) {
				logger.log(Level.SEVERE,e.getMessage(),e);
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FORM_DS_ERROR);
			}
		}
		return response;
	}

	/**
	 * Same three keys as the quick path, but id holds the value of getFormID instead of a string.
	 */
	private JSONObject getFormDetailsObj(FormBean formBean) {
		JSONObject formDetailsObj = new JSONObject();
		formDetailsObj.put("link_name", formBean.getFormLinkName());
		formDetailsObj.put("display_name", formBean.getFormDisplayName());
		formDetailsObj.put("id", formBean.getFormID());
		return formDetailsObj;
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		JSONObject respObj=new JSONObject();

		ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		// The component ID of the form named in the path is the key for both renaming and
		// pre-action lookup and save.
		Long formID=app.getPageComponentEntity(getFormLinkName()).getPageComponentId();

		// The body must parse as a JSON object; any other type fails this cast.
		JSONObject dataObj=(JSONObject)reqProcessor.getData();
		if(dataObj.has("display_name")){
			String displayName=dataObj.getString("display_name");
			// Only the exact empty string is rejected, so a whitespace-only name is passed on to
			// the rename.
			if("".equals(displayName)){
				throw(new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DISPLAY_NAME_CANNOT_BE_EMPTY));
			}else{
				ZohoIntegrationUtil.editCompName(formID, displayName);
			}
		}

		if(dataObj.has("has_email_notification")){
			Map preActionsMap = AppScriptUtil.getFormPreActionDetails(formID, List.of("sendmail"), true);
			HashMap sendMail = (HashMap) preActionsMap.get("sendmail");

			boolean hasEmailNotification=dataObj.getBoolean("has_email_notification");

			JSONObject inputMailObj= null;
			// Enabling requires a set_email_notification object. Disabling uses an empty object,
			// so from, to, subject, language, template type and content type keep their stored
			// values, cc, bcc and reply-to are dropped, and the message becomes a single space.
			if(hasEmailNotification) {
				if(!dataObj.has("set_email_notification")) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.VALUE_IS_REQUIRED,"set_email_notification");
				}
				inputMailObj = (JSONObject) dataObj.getJSONObject("set_email_notification");
			}
			else {
				inputMailObj = new JSONObject();
			}

			String from = inputMailObj.has("from") ? (String) inputMailObj.getString("from") : (String) sendMail.get("from");
			String to= inputMailObj.has("to")? getEmailCSV((JSONArray) inputMailObj.getJSONArray("to")) : (String)sendMail.get("to");
			
			String cc = inputMailObj.has("cc")? getEmailCSV((JSONArray) inputMailObj.getJSONArray("cc")) :null;
			String bcc = inputMailObj.has("bcc")? getEmailCSV((JSONArray) inputMailObj.getJSONArray("bcc")) : null;
			String replyTo = inputMailObj.has("reply_to") ? getEmailCSV((JSONArray) inputMailObj.getJSONArray("reply_to")) : null;
			
			// Subjects and messages from the request are wrapped in double quotes, so a subject of
			// Hi is stored as "Hi". A stored subject is wrapped the same way.
			String subject = inputMailObj.has("subject") ? "\""+(String) inputMailObj.getString("subject") + "\"" : "\""+(String) sendMail.get("subject")+"\"";
			String message = inputMailObj.has("message") ? "\""+(String) inputMailObj.getString("message") + "\"" : " ";
			String language = inputMailObj.has("language") ? (String) inputMailObj.getString("language") : (String) sendMail.get("language");
			String templateType = inputMailObj.has("template_type") ? (String) inputMailObj.getString("template_type") : (String) sendMail.get("template_type");
			String contType = inputMailObj.has("content_type") ? (String) inputMailObj.getString("content_type") : (String) sendMail.get("conttype");
			String enabled = hasEmailNotification + "";
			// include_field_values is not read from the stored settings; when absent from input it
			// is false.
			boolean includeFieldValues = inputMailObj.has("include_field_values") ?  inputMailObj.getBoolean("include_field_values") : false;

			Hashtable newSendMail = new Hashtable();

			newSendMail.put("from", from);
			newSendMail.put("to", to);
			if(cc != null) {
				newSendMail.put("cc", cc);
			}
			if(bcc !=null) {
				newSendMail.put("bcc", bcc);
			}
			if(replyTo != null) {
				newSendMail.put("replyto", replyTo);
			}
			
			newSendMail.put("subject", subject);
			newSendMail.put("message", message);
			newSendMail.put("language", language);
			
			// "pdf" or "as_PDF" becomes as_PDF; any other value, null included, becomes as_Inline.
			templateType = !"pdf".equals(templateType) && !"as_PDF".equals(templateType) ? 
					"as_Inline" : "as_PDF";
			
			newSendMail.put("template_type", templateType);
			newSendMail.put("conttype", contType);
			newSendMail.put("enabled", enabled);
			newSendMail.put("include_field_values", includeFieldValues);

			// Only the sendmail entry is replaced; any other entries read into preActionsMap are
			// passed back unchanged to the save.
			preActionsMap.put("sendmail", newSendMail);

			CreatorRequest populateRequest = new CreatorRequest(request.getRemoteAddr(),getSharedBy());

			// Save failures are logged and reported as GENERAL_ERR.
			try{
				AppScriptUtil.addFormPreActions(formID, preActionsMap, populateRequest, false);
			}catch(Exception e) {
				logger.log(Level.SEVERE, "Exception Occured when updating Form Email Notification properties", e);
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
			}
		}

		respObj.put("code", 3000);
		respObj.put("success", true);
		return respObj;
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}
	
	/**
	 * Joins entries with bare commas: ["a","b"] gives "a,b", one entry gives itself, and an empty
	 * array gives "".
	 */
	private String getEmailCSV(JSONArray emailArray) {
		StringBuilder emailCSV = new StringBuilder();
		for(int i=0;i<emailArray.length();i++) {
			if(i != 0) {
				emailCSV.append(",");
			}
			emailCSV.append(emailArray.getString(i));
		}
		return emailCSV.toString();
	}
}
