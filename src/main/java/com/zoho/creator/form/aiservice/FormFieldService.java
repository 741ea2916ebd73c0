/*
 * Reads and changes the fields of forms within one scope. Adding or updating a field wraps its
 * property JSON in a form entry, sets that as the only form in a freshly generated application
 * JSON, and imports the result. Deleting goes straight to the field CRUD utility once the current
 * application link name is on the thread. The read methods load the form bean and look up one
 * component by its field link name. processFieldsJSON applies ADDED or MODIFIED field entries from
 * a JSON onto a form bean it is given.
 */
package com.zoho.creator.form.aiservice;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.ds.aiservice.beanfiller.ApplicationService;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.form.util.FieldCRUDOperationsUtil;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.form.aiservice.json.FieldJSONResponse;
import com.zoho.creator.form.edit.bean.util.FieldBeanUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class FormFieldService {
	
	private static final Logger LOGGER = Logger.getLogger(FormFieldService.class.getName());

	/**
	 * Every bean lookup, import and delete runs against this scope, and getFormBean calls toString
	 * on it, so a null scope fails at the first lookup.
	 */
	private Long scopeId;
	public FormFieldService(Long scopeId) {
		this.scopeId = scopeId;
	}
	protected Long getScopeId() {
		return scopeId;
	}
	
	public DelugeFormBean getFormBean(String appLinkName, String formLinkName) throws Exception{
		return (DelugeFormBean) BeanCreationUtil.getFormBean(scopeId.toString(),appLinkName, formLinkName,null,true,true);
	}
	
	public void addOrUpdateFormField(String appLinkName, String formLinkName,JSONObject fieldPropObj) throws Exception {
		try {
			DelugeFormBean formBean = getFormBean(appLinkName, formLinkName);
			JSONObject fieldsObj = new JSONObject();
			
			// An inline subform's field is not placed at the form's top level; it is nested inside
			// the parent form's subform field. For example, field "qty" in a subform whose parent
			// field is "items" becomes {"items": {link_name: "items", component_status: MODIFIED,
			// subform_fields: {"qty": {...}}}}.
			if(Objects.equals(formBean.getFormCategory(),FormEnums.FormCategory.INLINE_SUBFORM.getFormCategory())) {
				JSONObject subformFieldsObj = new JSONObject();
				subformFieldsObj.put(fieldPropObj.getString("link_name"), fieldPropObj);
				//Construct the field json with subform parent field link name to add the current field property in it as subform
				JSONObject mainFieldObj = new JSONObject();
				//the first parent form entry is used
				JSONObject parentFormDetailsObj = (JSONObject) FormDBQueryUtil.getChildFormsFormId(new HashSet<>(Arrays.asList(formBean.getFormID()))).get(0);
				// The parent field's link name keys the outer entry, so the new field is sent as a
				// change to that parent field.
				String parentFieldLinkName = parentFormDetailsObj.getString("FIELD_LINK_NAME");
				mainFieldObj.put("link_name", parentFieldLinkName);
				
				mainFieldObj.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue());
				mainFieldObj.put("subform_fields", subformFieldsObj);
				fieldsObj.put(parentFieldLinkName, mainFieldObj);
				
			}else {
				// fieldPropObj must carry "link_name"; getString throws if it is absent, and that
				// exception is logged and rethrown below.
				fieldsObj.put(fieldPropObj.getString("link_name"), fieldPropObj);
			}
			 
			JSONObject formPropObj = new JSONObject();
			formPropObj.put("link_name", formLinkName);
			// The form itself is marked MODIFIED, so the import treats it as an existing form with
			// changed fields.
			formPropObj.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue());
			formPropObj.put("fields", fieldsObj);
			ApplicationService appService = new ApplicationService();
			JSONObject appJSON = appService.generateApplicationJSON(appLinkName,true);
			//override the form json to override all other forms
			JSONObject formsJSON = new JSONObject();
			formsJSON.put(formLinkName, formPropObj);
			// This replaces the generated "forms" object rather than merging into it, so only this
			// one form entry goes into the import.
			appJSON.put("forms", formsJSON);
			//final import
			appService.importApplicationJSON(appJSON,scopeId, Boolean.FALSE);
		}catch(Exception ex) {
			// The field properties are logged first, then the exception with its stack trace. The
			// original exception is rethrown unchanged.
			LOGGER.log(Level.SEVERE, "Exception while processing field details-{0,e}", fieldPropObj);
			LOGGER.log(Level.SEVERE,"Exception while processing field details is",ex);	
			//We should populate the exception to upper level
			throw ex;
		}
	}
	
public void deleteFormField(ZCForm formMeta,String fieldLinkName)throws Exception {
		 
		String appLinkName = formMeta.getApplicationMeta().getApplicationLinkName();
		/**
		 * sets appLinkName in the thread local when it is not yet resolved.
		 */
		if(FunctionBeanConfig.CURRENT_APP_LINK_NAME.get()==null&& StringUtils.isNotBlank(appLinkName)){
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
		}

		// This runs after the thread-local check, so the deletion can read a current application
		// link name even when the caller never set one.
		FieldCRUDOperationsUtil.deleteField(scopeId, formMeta, fieldLinkName,null, formMeta, null, ReferenceConstants.REFERENCES_OUTPUT.THROW_EXCEPTION);
	 
	}

	public JSONObject getAllProperties(String appLinkName, String formLinkName,String fieldLinkName) throws Exception{
		DelugeFormBean formBean = getFormBean(appLinkName, formLinkName);
		// The cast assumes the component under this link name is a DelugeFormComponentBean.
		DelugeFormComponentBean  formCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
	 	return  FieldJSONResponse.getInstance(formCompBean).getAllProperties();
	}
	 public String getDisplayName(String appLinkName, String formLinkName,String fieldLinkName) throws Exception{
		 DelugeFormBean formBean = getFormBean(appLinkName, formLinkName);
		 DelugeFormComponentBean  formCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
		 return formCompBean.getDisplayName();
	 }
	 
	 /**
	  * Each key of allFieldsObj is a field link name mapped to its property object, which must
	  * hold "component_status". Entries are applied in the JSON's key order. Any status other than
	  * ADDED or MODIFIED throws, and fields applied before that point stay changed on formBean.
	  */
	 public static void processFieldsJSON(JSONObject allFieldsObj, DelugeFormBean formBean) throws Exception {
			Iterator<String> fieldLinkNames = allFieldsObj.keys();
			while(fieldLinkNames.hasNext()) {
				String currentFieldLinkName = fieldLinkNames.next();
				JSONObject curFieldPropObj = allFieldsObj.getJSONObject(currentFieldLinkName);
				DelugeFormComponentBean curFieldBean = null;
				ComponentMetadataConstants.ComponentStatus componentStatus = ComponentMetadataConstants.ComponentStatus.fromValue(curFieldPropObj.getString("component_status"));
				if (componentStatus != ComponentMetadataConstants.ComponentStatus.ADDED && componentStatus != ComponentMetadataConstants.ComponentStatus.MODIFIED) {
					throw new Exception("UnSupported ComponentStatus is sent:"+componentStatus);
				}
				// isAdd also picks the mode of fillFieldBeanInfo below: a fresh bean for ADDED, an
				// update of the existing bean otherwise.
				boolean isAdd = componentStatus == ComponentMetadataConstants.ComponentStatus.ADDED;
				if(isAdd) {
					curFieldBean = FieldBeanUtil.getAddFieldBean(curFieldPropObj,formBean,currentFieldLinkName );
				}else {
					if (componentStatus == ComponentMetadataConstants.ComponentStatus.MODIFIED) {
						curFieldBean = (DelugeFormComponentBean) formBean.getFormComponentBean(currentFieldLinkName);
						// A type change is checked only when "component_type" is sent. If the
						// requested UI-specific type differs from the existing bean's type, a new
						// bean is built as if added. The old bean's properties are cloned into it,
						// and it replaces the old bean under the same link name.
						if(curFieldPropObj.has("component_type")) 
						{
							FieldEnums.FieldUISpecificComponentType currentFieldUISpecificCompType = FieldEnums.FieldUISpecificComponentType.getPropertyFromName(curFieldPropObj.getString("component_type"));
							FieldEnums.FieldUISpecificComponentType existFieldUISpecificCompType = FormBuilderUtil.getFieldUISpecificComponent(curFieldBean);
							if (!(currentFieldUISpecificCompType.getFieldUISpecificComponentType() == existFieldUISpecificCompType.getFieldUISpecificComponentType())) 
							{
								DelugeFormComponentBean newFieldBean = FieldBeanUtil.getAddFieldBean(curFieldPropObj,formBean,currentFieldLinkName ); 
								FieldBeanUtil.clonePropertiesForTypeChange(curFieldBean, newFieldBean);
								formBean.replaceFormComponentBean(currentFieldLinkName, newFieldBean);
								curFieldBean = newFieldBean;
							}
						}
					}else {
						throw new Exception("UnSupported ComponentStatus is sent:"+componentStatus);
					}
				}
				// Type-changed beans count as modified here, so the incoming properties are filled
				// over the cloned ones rather than over an empty bean.
				FieldBeanUtil.fillFieldBeanInfo(curFieldPropObj,curFieldBean,!isAdd,true);
			}
		}
}
