/*
 * Adds, updates, deletes and reads whole forms within the scope held by the instance, and supplies
 * static steps that build an application bean from forms JSON. addOrUpdateForm uses the same round
 * trip as field edits: it generates the application JSON, replaces its forms map with one form and
 * imports the result. fillMultipleFormsJSONToBean creates or looks up a form bean for each forms
 * entry and fills it. handleFormsJSONLazyProcess gives each form that has blueprint stages a
 * Blueprint field listing those stage names, and it needs those form beans to be obtainable from
 * the application bean. processAIAgentFormsJSON reshapes an agent-style forms map into entries
 * keyed by link_name, component_status and fields.
 */
package com.zoho.creator.form.aiservice;

import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.ds.aiservice.beanfiller.ApplicationService;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.util.FormCRUDOperationsUtil;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.form.aiservice.json.FormJSONResponse;
import com.zoho.creator.form.edit.bean.helper.FormBeanHelper;
import com.zoho.creator.form.edit.bean.util.FormBeanUtil;
import com.zoho.creator.form.edit.ds.FormScriptHelper;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.llm_interface.bean.blueprint.BlueprintBean;
import com.zoho.llm_interface.bean.blueprint.StageBean;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class FormService {
	private static final Logger LOGGER = Logger.getLogger(FormService.class.getName());

	/**
	 * Scope for imports, bean lookups and deletes; it is converted with toString, so it must not
	 * be null.
	 */
	private Long scopeId;
	public FormService(Long scopeId) {
		this.scopeId = scopeId;
	}
	
	/**
	 * formPropObj must hold "link_name"; that name becomes the key of the only entry in the forms
	 * map sent to the import.
	 */
	public void addOrUpdateForm(String appLinkName,JSONObject formPropObj)throws Exception {
		try {
			ApplicationService appService = new ApplicationService();
			JSONObject appJSON = appService.generateApplicationJSON(appLinkName,true);
			//override the form json to override all other forms
			JSONObject formsJSON = new JSONObject();
			formsJSON.put(formPropObj.getString("link_name"), formPropObj);
			appJSON.put("forms", formsJSON);
			//final import
			appService.importApplicationJSON(appJSON,scopeId, Boolean.FALSE);
		}catch(Exception ex) {
			// Logs the form JSON and the exception, then rethrows the exception unchanged.
			LOGGER.log(Level.SEVERE, "Exception while adding form details-{0,e}", formPropObj);
			LOGGER.log(Level.SEVERE,"Exception while adding form details is",ex);	
			//We should populate the exception to upper level
			throw ex;
		}
	}
	
	/**
	 * Sets the thread-local application name only when it is unset and the name is not blank, then
	 * deletes with the THROW_EXCEPTION references option.
	 */
	public void deleteForm(ZCForm formMeta)throws Exception {
			 
			String appLinkName = formMeta.getApplicationMeta().getApplicationLinkName();
			/**
			 * sets appLinkName in the thread local when it is not yet resolved.
			 */
			if(FunctionBeanConfig.CURRENT_APP_LINK_NAME.get()==null&& StringUtils.isNotBlank(appLinkName)){
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
			}

			FormCRUDOperationsUtil.deleteForm(scopeId.toString(), formMeta, null, ReferenceConstants.REFERENCES_OUTPUT.THROW_EXCEPTION);
		 
	}
	/**
	 * Loads the form bean with no subform name and wraps it in FormJSONResponse; any failure is
	 * logged and rethrown.
	 */
	public JSONObject getAllProperties(String appLinkName, String formLinkName) throws Exception{
		try {
			DelugeFormBean formBean =(DelugeFormBean) BeanCreationUtil.getFormBean(scopeId.toString(), appLinkName, formLinkName,null,true,true);
			return new FormJSONResponse(formBean).getAllProperties();
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while getting all form properties",ex);
			throw ex;
		}
	}
	
	/**
	 * Each key of formsJSON is a form link name whose value must carry component_status, which
	 * must be ADDED or MODIFIED. An unsupported status throws an exception, and forms filled
	 * before it stay changed.
	 */
	public static void fillMultipleFormsJSONToBean(DelugeAppBean appBean,JSONObject formsJSON) throws Exception {
		DelugeFormBean formBean;
		Iterator<String> formLinkNameItr = formsJSON.keys();
		while(formLinkNameItr.hasNext()) {
			String formLinkName = formLinkNameItr.next();
			JSONObject currentFormJSON = formsJSON.getJSONObject(formLinkName);
			ComponentMetadataConstants.ComponentStatus componentStatus = ComponentMetadataConstants.ComponentStatus.fromValue(currentFormJSON.getString("component_status"));
			if (componentStatus != ComponentMetadataConstants.ComponentStatus.ADDED && componentStatus != ComponentMetadataConstants.ComponentStatus.MODIFIED) {
				throw new Exception("UnSupported ComponentStatus is sent:"+componentStatus);
			}
			boolean isAdd = componentStatus == ComponentMetadataConstants.ComponentStatus.ADDED;
			if(isAdd) {
				// ADDED entries must carry is_data_storage_needed, since getBoolean throws without
				// it. For example, {"is_data_storage_needed": true, "datasource_link_name": ""}
				// gives a normal, stateful form with both trailing flags true. A non-blank
				// datasource_link_name gives the third-party category instead.
				boolean isStatelessForm = !currentFormJSON.getBoolean("is_data_storage_needed");
				String currentTableLinkName = currentFormJSON.has("datasource_link_name") ? currentFormJSON.getString("datasource_link_name") : null;
				int formCategory = StringUtils.isBlank(currentTableLinkName) ? FormEnums.FormCategory.NORMAL_FORM.getFormCategory() : FormEnums.FormCategory.THIRD_PARTY_FORM.getFormCategory();
				int stateFullStatus = isStatelessForm ?FormEnums.Form_Type.STATE_LESS_FORM.getFormType() :FormEnums.Form_Type.STATE_FUL_FORM.getFormType();
				formBean =  FormBeanHelper.getInstance().constructAndGetFormBeanAddObj(appBean, formLinkName, stateFullStatus, formCategory,false,!isStatelessForm,!isStatelessForm);
				
			}else {
				if (componentStatus == ComponentMetadataConstants.ComponentStatus.MODIFIED) {
					// A MODIFIED form must already be known to appBean under the same link name.
					formBean = (DelugeFormBean) appBean.getFormBean(formLinkName);
				}else {
					throw new Exception("UnSupported ComponentStatus is sent:"+componentStatus);
				}
			}
			// The last argument is true for MODIFIED forms, so the filler treats them as updates.
			FormBeanUtil.fillFormBeanInfo(currentFormJSON, formBean,!isAdd);
		}
	}
	
	/**
	 * The blueprint map is keyed first by form link name and then by blueprint name; a null or
	 * empty map leaves the bean untouched.
	 */
	public static void handleFormsJSONLazyProcess(DelugeAppBean appBean) throws Exception{
		Map<String, Map<String, BlueprintBean>> blueprints = appBean.getBlueprintBeanMapContainer();
		if(blueprints!=null && !blueprints.isEmpty()) {

			for(Map.Entry<String, Map<String, BlueprintBean>> formBlueprintEntry:blueprints.entrySet()) {
				DelugeFormBean formBean =(DelugeFormBean) appBean.getFormBean(formBlueprintEntry.getKey());
				Map<String, BlueprintBean> blueprintBeanMap = formBlueprintEntry.getValue();
				for(Map.Entry<String, BlueprintBean> blueprintBeanEntry: blueprintBeanMap.entrySet()) {
					BlueprintBean blueprintBean = blueprintBeanEntry.getValue();
					Map<String, StageBean> stagesMap = blueprintBean.getStageMap();
					// Only blueprints that have stages cause the Blueprint field to be created or
					// updated.
					if(stagesMap!=null && !stagesMap.isEmpty()) {
						// A form without a field named "Blueprint" gets one created. setIsUpdate
						// later records whether the field already existed before this call.
						boolean isBlueprintFormUpdate = FormUtil.hasFieldinForm("Blueprint", formBean); //has blueprint field created or not
						if(!isBlueprintFormUpdate) {
							FormsBluePrintUtil.createBluePrintFormBean(appBean, formBean, false);
						}
						LinkComponentBean linkCompBean = (LinkComponentBean) FormScriptHelper.getBlueprintStageField(formBean);
						formBean.setHasBluePrintField(true);
						formBean.getFormComponentBean("Blueprint").setIsUpdate(isBlueprintFormUpdate);
						// Stage names are appended in place to the returned option list, and names
						// already there are skipped; for example, existing [Open] with stages
						// {Open, Closed} becomes [Open, Closed].
						List<String> existingStages = linkCompBean.getLinkFieldOptions();
						for(String stageName:stagesMap.keySet()) {
							if(!existingStages.contains(stageName)) {
								existingStages.add(stageName);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Each form entry is rebuilt. Its key becomes link_name, and the keys inside form_properties
	 * are copied to the top level. component_status defaults to MODIFIED when it is not sent.
	 * add_fields and update_fields are merged into a single fields map.
	 */
	public static void processAIAgentFormsJSON(JSONObject formsJsonObj,JSONObject appsJSONObj) {
		JSONObject formattedFormsJSONObj = new JSONObject();
		formsJsonObj.keySet().forEach(formLinkName->{
			JSONObject currentFormAIJSON = formsJsonObj.getJSONObject(formLinkName);
			JSONObject formattedFormJSONObj = new JSONObject();
			formattedFormJSONObj.put("link_name", formLinkName);
			
			//add nested key-value properties to form JSON
			if(currentFormAIJSON.has("form_properties")) {
				JSONObject formProperties = currentFormAIJSON.getJSONObject("form_properties");
				formProperties.keySet().stream().forEach((key)->{
					// These puts come after link_name, so a link_name inside form_properties
					// replaces the key-derived one; component_status is written later and so
					// overrides any copy here.
					formattedFormJSONObj.put(key, formProperties.get(key));
				});
			}
			
			//add the component status 
			if(currentFormAIJSON.has("component_status")) {
				formattedFormJSONObj.put("component_status", currentFormAIJSON.getString("component_status"));
			}else {
				//defaults to MODIFIED when the component status is missing
				formattedFormJSONObj.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue());
			}
			
			// A missing section counts as empty. Entries from update_fields are put second, so a
			// link name that appears in both sections keeps the update_fields object.
			JSONObject addedFieldsObj = (currentFormAIJSON.has("add_fields")) ? currentFormAIJSON.getJSONObject("add_fields") : new JSONObject();
			JSONObject modifiedFieldsObj = (currentFormAIJSON.has("update_fields")) ? currentFormAIJSON.getJSONObject("update_fields") : new JSONObject();
			
			//now construct the all fields and add to form json
			JSONObject fieldsObj = new JSONObject();
			// The status comparison ignores case; for a form being added, every field loses
			// "position", and this removal also changes the caller's field objects.
			boolean isFormAdd = formattedFormJSONObj.getString("component_status").equalsIgnoreCase(ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue());
			Stream.of(addedFieldsObj,modifiedFieldsObj).forEach((obj)->{
				obj.keySet().forEach(key->{
					JSONObject fieldObj = obj.getJSONObject(key);
					if(isFormAdd && fieldObj.has("position")) {
						fieldObj.remove("position");
					}
					fieldsObj.put(key, fieldObj);
				});
				
			});
			// The fields key is omitted entirely when neither section has entries.
			if(!fieldsObj.isEmpty()) {
				formattedFormJSONObj.put("fields", fieldsObj);
			}
			formattedFormsJSONObj.put(formLinkName, formattedFormJSONObj);
		});
		// Replaces any forms map that appsJSONObj already held.
		appsJSONObj.put("forms", formattedFormsJSONObj);
	}

	/**
	 * Loads the form bean with no subform name; failures are logged and rethrown.
	 */
	public String getDisplayName(String appLinkName, String formLinkName) throws Exception{
		try {
			DelugeFormBean formBean =(DelugeFormBean) BeanCreationUtil.getFormBean(scopeId.toString(), appLinkName, formLinkName,null,true,true);
			return formBean.getFormDisplayName();
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while getting form display name",ex);
			throw ex;
		}
	}
	
}
