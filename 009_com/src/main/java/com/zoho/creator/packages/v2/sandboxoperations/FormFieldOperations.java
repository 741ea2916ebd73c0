/*
 * Handles form fields as package components: listing them, reporting their change tracking,
 * renaming and deleting them, and rendering their Deluge definitions for comparison. Listing and
 * metadata both walk every form of an application and descend into subform fields, and then append
 * the results of IntegFormFieldOperations for the same application, but they select different
 * fields. getDiffContent maps a field from the current application to its counterpart in the
 * target application through published component entries. It uses the entry for the parent form
 * and, for inline subform fields, also the entry for the parent subform field.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FormFieldOperations extends PatchOperations{
	
	private static Logger logger = Logger.getLogger(FormFieldOperations.class.getName());
	/**
	 * Passes the request straight to PopulationUtil.renameFormField.
	 */
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		PopulationUtil.renameFormField(jsonObj);
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		// getString throws if linkName is absent, so a delete request must carry it.
		String componentLinkName = jsonObj.getString("linkName");
		// PopulationUtil expects the link name under "componentLinkName"; "linkName" is kept as well
		jsonObj.put("componentLinkName", componentLinkName);
		PopulationUtil.deleteField(jsonObj);
	}

	@Override
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		Iterator<Long> iter = app.getFormIds().iterator();
		List<Long> componentIdList = new ArrayList<Long>();
		while(iter.hasNext()){
			Long id = iter.next();	
			ZCForm form = app.getForm(id);
			Iterator<ZCFormField> zcFormFields = form.getFormFields();
			/**
			 * componentIdList - after this loop, it has every field of the form and,
			 * for subform fields, also the fields of the referenced subform
			 */
			while(zcFormFields.hasNext()){
				ZCFormField zcFormField = zcFormFields.next();
				boolean isSubForm = zcFormField.isSubForm();
				if(isSubForm){
					ZCForm subForm = zcFormField.getRefForm();
					if(subForm != null) {
						List<ZCFormField> subFormFields = subForm.getFormFieldsList();
						for(ZCFormField subFormField:subFormFields) {
							componentIdList.add(subFormField.getFormComponentId());
						}
					}
				}
				componentIdList.add(zcFormField.getFormComponentId());
			}
		}
		// Integration form field ids are appended after all regular form fields.
		IntegFormFieldOperations integ = new IntegFormFieldOperations();
		componentIdList.addAll(integ.getComponentsList(packageComponentType,app));
		return componentIdList;
	}
	
	/**
	 * Looks up the application by id, the form by the link name parentComponentName and the field
	 * by componentLinkName, then renders the field's definition without actions.
	 */
	public static String generateScript(Long applicationId, String componentLinkName, String parentComponentName, Long sharedBy, String sharedByName) throws Exception {
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		ZCForm form = zcapp.getForm(parentComponentName);
		ZCFormField zcformfield = form.getFormField(componentLinkName);
		HashMap<String,Object> values = GenerateScript.loadInitialValues(sharedByName, sharedBy,zcapp);
		values.put("formField",zcformfield);
		values.put("isDefinition",true);
		values.put("isActionNeeded",false);
		String content=DelugeScriptUtil.getFieldDefinitionStr(values);
		return content;
	}

	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		Iterator<Long> iter = app.getFormIds().iterator();
		
		while(iter.hasNext()){
			Long id = iter.next();
			ZCForm form = app.getForm(id);
			Iterator<ZCFormField> zcFormFields = form.getFormFields();
			/**
			 * componentsList - after this loop, it has only the fields inside inline subforms and
			 * the fields directly in the form
			 */
			while(zcFormFields.hasNext()){
				ZCFormField zcFormField = zcFormFields.next();
				boolean isSubForm = zcFormField.isSubForm();
				if(isSubForm){
					ZCForm subForm = zcFormField.getRefForm();
					// Fields of subforms that are not inline are left out, as are fields under a
					// null referenced form.
					if(subForm != null && subForm.isInlineSubForm()) {
						List<ZCFormField> subFormFields = subForm.getFormFieldsList();
						for(ZCFormField subFormField:subFormFields) {
							/*
							 * Include subform fields which aren't composite components alone.
							 */
							if(subFormField.isCompositeComponent()) {
								continue;
							}
							TrackingMetaObject trackingObject = new TrackingMetaObject();
							Form_Component form_comp = subFormField.getFormComponentEntity();
							trackingObject.setComponentID(form_comp.getFormComponentId());
							trackingObject.setCreatedBy(form_comp.getCreatedBy());
							trackingObject.setModifiedBy(form_comp.getModifiedBy());
							trackingObject.setModifiedTime(form_comp.getModifiedDatetime());
							componentsList.add(trackingObject);
						}
					}
				}
				/*
				 * Include fields which aren't composite components alone.
				 */
				if(zcFormField.isCompositeComponent()) {
					continue;
				}
				TrackingMetaObject trackingObject = new TrackingMetaObject();
				Form_Component form_comp = zcFormField.getFormComponentEntity();
				trackingObject.setComponentID(form_comp.getFormComponentId());
				trackingObject.setCreatedBy(form_comp.getCreatedBy());
				trackingObject.setModifiedBy(form_comp.getModifiedBy());
				trackingObject.setModifiedTime(form_comp.getModifiedDatetime());
				componentsList.add(trackingObject);
			}
		}
		// Integration form field metadata is appended after all regular fields.
		IntegFormFieldOperations integ = new IntegFormFieldOperations();
		componentsList.addAll(integ.getMetaData(packageComponentType, app));
		return componentsList;
	}
	
	@Override
	public Map<String, String> getDiffContent(JSONObject inputJSON) throws Exception {
		String newContent = "";
		String oldContent = "";
		Long id = (Long)inputJSON.get("componentID");
		Long currentAppID = (Long)inputJSON.get("currentAppID");
		Long targetAppID = (Long)inputJSON.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance()
				.getApplication(
						currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance()
				.getApplication(
						targetAppID);
		
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		ZCFormField zcformfield = MetaManagerBeanImpl.getInstance().getFormField(id);
		if(!zcformfield.isSystemField()) {
			ZCForm form = zcformfield.getForm();
			Published_Component pub = MetaManagerBeanImpl.getInstance().
														getPublishedComponents(currentAppID).
														getPublishedComponentEntity(id, PackageConstants.PackageComponentTypes.FORMFIELD.getIntValue());
			// For a field on a regular form, the parent is that form. For a field of an inline
			// subform, it becomes the form holding the parent subform field, because the published
			// FORM entry is looked up by that id. For example, a field of an inline subform placed
			// in form 10 gives parentId 10.
			Long parentId=form.getFormId();
			ZCFormField parentSubformField = null;
			if(form.isInlineSubForm()) {
				parentSubformField = zcformfield.getParentFieldForInlineSubformField();
				parentId = zcformfield.getParentFieldForInlineSubformField().getFormId();
			}
			HashMap<String,Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy,currentApp);
			HashMap<String,Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy,targetApp);
			valuesForNewContent.put("formField",zcformfield);
			valuesForNewContent.put("isDefinition",true);
			valuesForNewContent.put("isActionNeeded",false);
			if(pub != null) {
				Published_Component parent = MetaManagerBeanImpl.getInstance().
						getPublishedComponents(currentAppID).
						getPublishedComponentEntity(parentId, PackageConstants.PackageComponentTypes.FORM.getIntValue());
				// The field is found in the target by the link name from its published entry, not
				// by its current link name.
				String oldName = pub.getLinkName();
				// The target form is found by the link name from the parent form's published
				// entry.
				form = targetApp.getForm(parent.getLinkName());
				if(parentSubformField!= null) {
					//for inline subform fields, resolve the parent subform field
					//in the target app through its published mapping.
					Published_Component parentField = MetaManagerBeanImpl.getInstance().
							getPublishedComponents(currentAppID).
							getPublishedComponentEntity(parentSubformField.getFormComponentId(), PackageConstants.PackageComponentTypes.FORMFIELD.getIntValue());
					// The target's subform field is found by its published link name, and the
					// field is then looked up in that subform field's referenced form.
					parentSubformField = form.getFormField(parentField.getLinkName());
					form = parentSubformField.getRefForm();
				}
				zcformfield = form.getFormField(oldName);
				valuesForOldContent.put("formField",zcformfield);
				valuesForOldContent.put("isDefinition",true);
				valuesForOldContent.put("isActionNeeded",false);
				oldContent = DelugeScriptUtil.getFieldDefinitionStr(valuesForOldContent);
			}
			// The new definition is rendered from the current app's field with the same flags as
			// the old one.
			newContent = DelugeScriptUtil.getFieldDefinitionStr(valuesForNewContent);
			content.put("newContent", newContent);
			content.put("oldContent", oldContent);
		}
		return content;
	}
}
