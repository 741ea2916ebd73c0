/*
 * Builds the field-order component of a sandbox package: it lists the forms that have
 * order-tracking entries, applies incoming field positions to target forms, and renders a
 * before/after text of a form's layout. getComponentsList and getMetaData walk the same
 * order-tracking entities and use the same filter, so ids and metadata stay aligned.
 * getDiffContent groups fields with getFinalFieldsList, which calls getOrderedFieldsList, then
 * passes the groups to GenerateScript.getADLMDiff twice: once for the form in the current app and
 * once for its published counterpart in the target app. For inline subforms it lists field display
 * names instead, reaching the target copy through the parent form and the subform field.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FormFieldOrderOperations extends PatchOperations {
	
	
	private static Logger logger = Logger.getLogger(FormFieldOrderOperations.class.getName());
	/**
	 * Keys put into the script value maps only when the form is an inline subform.
	 */
	private static final String SUBFORMNAME="subformname";
	private static final String ISSUBFORM="issubform";
	private static final String SUBFORMFIELDORDER="subformfieldorder";
	
	/**
	 * Returns the form id of each order-tracking entity for the given type. A form is kept when it
	 * has no third-party entity, or when that entity is user-added; a form whose third-party
	 * entity is not user-added is left out.
	 */
	@Override
	public List<Long> getComponentsList(
			PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app)
			throws Exception {
		List<Long> componentIdList = new ArrayList<Long>();
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
		Iterator<Form_Component_Order_Tracking> formCompOrderTrackingEntities = zcApp.getFormComponentOrderEntities(packageComponentType.getIntValue());
		while(formCompOrderTrackingEntities.hasNext()){
			Form_Component_Order_Tracking formCompOrderTracking = formCompOrderTrackingEntities.next();
			ZCForm form =  MetaManagerBeanImpl.getInstance().getForm(formCompOrderTracking.getFormId());
			if(formCompOrderTracking!=null){
				if(form.getThirdPartyFormEntity()==null || form.getThirdPartyFormEntity().getIsUserAdded()){
					componentIdList.add(formCompOrderTracking.getFormId());
				}
			}
		}
		return componentIdList;
	}
	
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		
	}
	
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		
	}
	
	/**
	 * Expects "formComponents" to map each form link name to that form's field positions,
	 * alongside "targetAppID" and "zuid". One paramJson is reused: formLinkName and fieldPositions
	 * are overwritten on each pass, so each reorderFormFields call sees only the current form.
	 * Forms are handled in the JSON key iteration order, and a failure stops the loop and is
	 * rethrown unchanged.
	 */
	public void setFormComponentOrder(JSONObject jsonObj) throws Exception {
		JSONObject fieldOrderJson = jsonObj.getJSONObject("formComponents");
		Iterator<String> formLinkNamesItr = fieldOrderJson.keys();
		JSONObject eachFormsFieldOrder = null;
		JSONObject paramJson = new JSONObject();
		try{
			paramJson.put("targetAppID", jsonObj.getLong("targetAppID"));
			paramJson.put("zuid", jsonObj.getString("zuid").toString());
			while (formLinkNamesItr.hasNext()) {
				String formLinkName = formLinkNamesItr.next();
				eachFormsFieldOrder = fieldOrderJson.getJSONObject(formLinkName);
				paramJson.put("formLinkName", formLinkName);
				paramJson.put("fieldPositions", eachFormsFieldOrder);
				PopulationUtil.reorderFormFields(paramJson);
	        }	
		}
		catch(Exception ex){
			throw ex;
		}
	}

	/**
	 * Uses the same third-party filter as getComponentsList, but returns the component id plus
	 * created-by, modified-by and modified-time values taken from the tracking entity rather than
	 * from the form.
	 */
	@Override
	public List<TrackingMetaObject> getMetaData(
			PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app)
			throws Exception {
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
		Iterator<Form_Component_Order_Tracking> formCompOrderTrackingEntities = zcApp.getFormComponentOrderEntities(packageComponentType.getIntValue());
		while(formCompOrderTrackingEntities.hasNext()){
			Form_Component_Order_Tracking formCompOrderTracking = formCompOrderTrackingEntities.next();
			if(formCompOrderTracking!=null){
				ZCForm form =  MetaManagerBeanImpl.getInstance().getForm(formCompOrderTracking.getFormId());
				if(form.getThirdPartyFormEntity()!=null && !form.getThirdPartyFormEntity().getIsUserAdded()){
					//Setting only the objects which are added by the user;
					continue;
				}
				TrackingMetaObject trackingObject = new TrackingMetaObject();
				trackingObject.setComponentID(formCompOrderTracking.getFormId());
				trackingObject.setCreatedBy(formCompOrderTracking.getCreatedBy());
				trackingObject.setModifiedBy(formCompOrderTracking.getModifiedBy());
				trackingObject.setModifiedTime(formCompOrderTracking.getModifiedDatetime());
				componentsList.add(trackingObject);
			}
		}
		return componentsList;
	}

	/**
	 * componentID, currentAppID and targetAppID must be stored as Long objects, or the casts throw
	 * ClassCastException. The form is always read from the current app. The old side is filled
	 * only when the form has a published entry; otherwise oldContent stays empty.
	 */
	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception {
		String newContent = "";
		String oldContent = "";
		Long id = (Long)json.get("componentID");
		Long currentAppID = (Long)json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(id);
		boolean isInlineSubform=form.isInlineSubForm();
		List<ZCFormField> fields =form.getFormFieldsSortBySeqNoAsList();
	
		LinkedHashMap<String, ArrayList<ArrayList<String>>> finalList = new LinkedHashMap<String,ArrayList<ArrayList<String>>>();
		finalList= getFinalFieldsList(fields,form);
				
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		// Both maps are seeded from currentApp. The old side's "app" entry is replaced with
		// targetApp further down.
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		valuesForNewContent.put("app", currentApp);
		valuesForNewContent.put("isDefinition", true);
		valuesForNewContent.put("type", pType.getIntValue());
		valuesForNewContent.put("form", form);
		valuesForNewContent.put("tab", "");
		valuesForNewContent.put("fieldOrderList",finalList);
		
		Long subformCompID=null;
		Long parentFormID=null;
		
		List<String> names = new ArrayList<String>();
		// Every field overwrites SUBFORMNAME, subformCompID and parentFormID, so the values from
		// the last field in sequence order remain. If the subform has no fields, both ids stay
		// null.
		if(isInlineSubform) {
			 Iterator<ZCFormField> iter = form.getFormFieldsSortBySeqNo();
			 while(iter.hasNext()) 
			{
				 ZCFormField field = iter.next();
				 names.add(field.getDisplayName());
				 ZCFormField parentfield = MetaManagerBeanImpl.getInstance().getFormField(field.getFormComponentId()).getParentFieldForInlineSubformField();
				 valuesForNewContent.put(SUBFORMNAME, parentfield.getDisplayName());
				 subformCompID = parentfield.getFormComponentId();
				 parentFormID=parentfield.getFormId();
			}
			 valuesForNewContent.put(ISSUBFORM, isInlineSubform);
			 valuesForNewContent.put(SUBFORMFIELDORDER,names);		
		}
		newContent = GenerateScript.getADLMDiff(valuesForNewContent);
		// A null result means the form has no published counterpart, so the old side is skipped.
		Published_Component pub = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(id, pType.getIntValue());
	
		if(pub != null) 
		{
			if(isInlineSubform)
			{
				// The target's copy of an inline subform is found through the published link names
				// of the parent form and of the subform field, then through that field's
				// referenced form.
				Published_Component parentForm = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(parentFormID, PackageConstants.PackageComponentTypes.FORM.getIntValue());
				Published_Component subformField = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(subformCompID, PackageConstants.PackageComponentTypes.FORMFIELD.getIntValue());
				ZCFormField field = targetApp.getForm(parentForm.getLinkName()).getFormField(subformField.getLinkName());
				form = field.getRefForm();
				Iterator<ZCFormField> iter = form.getFormFieldsSortBySeqNo();
				names = new ArrayList<String>();
				while(iter.hasNext()) {
					ZCFormField zcformfield = iter.next();
					names.add(zcformfield.getDisplayName());
				}
				valuesForOldContent.put(SUBFORMNAME, field.getDisplayName());
				valuesForOldContent.put(ISSUBFORM, isInlineSubform);
				valuesForOldContent.put(SUBFORMFIELDORDER,names);
			}
			else
			{
				// For a regular form, the target form is found by its published link name and the
				// section grouping is rebuilt from the target's fields.
				form = targetApp.getForm(pub.getLinkName());
				fields =form.getFormFieldsSortBySeqNoAsList();
				finalList= getFinalFieldsList(fields,form);
			 }
			valuesForOldContent.put("app", targetApp);
			valuesForOldContent.put("isDefinition", true);
			valuesForOldContent.put("type", pType.getIntValue());
			valuesForOldContent.put("form", form);
			valuesForOldContent.put("tab", "");
			valuesForOldContent.put("fieldOrderList",finalList);
			
			oldContent = GenerateScript.getADLMDiff(valuesForOldContent);
		}
		// content is the map inherited from PatchOperations, so both keys are overwritten on each
		// call.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		return content;
		
	}

	/**
	 * Turns three column lists into rows, where row i holds the i-th entry of each column that is
	 * long enough. Missing entries are skipped rather than padded, so a value's place in a row is
	 * not its column. Example: first [A,B], second [C], third [] gives [[A,C],[B]]; first [A],
	 * second [], third [D] gives [[A,D]].
	 */
	public static ArrayList<ArrayList<String>>  getOrderedFieldsList(ArrayList<String> first,ArrayList<String> second,ArrayList<String> third) {
		ArrayList<ArrayList<String>> fieldsList = new ArrayList<ArrayList<String>>();
		Integer maxLength =first.size();
		if(second.size()>maxLength){
			maxLength = second.size();
		}
		if(third.size()>maxLength){
			maxLength = third.size();
		}
		for(int i=0;i<maxLength;i++){
			ArrayList<String> subList = new ArrayList<String>();
			if(first.size()>i){
				subList.add(first.get(i));
			}
			if(second.size()>i){
				subList.add(second.get(i));
			}
			if(third.size()>i){
				subList.add(third.get(i));
			}
			fieldsList.add(subList);
		}
		return fieldsList;
	}

	/**
	 * Walks the fields in the order given. Each section field maps its label to rows built from
	 * its member fields in columns 1 to 3; subform members and fields in any other column are
	 * dropped. A subform field maps its label to null. If a label repeats, the later value
	 * replaces the earlier one but keeps the earlier key's place in the LinkedHashMap.
	 */
	public static LinkedHashMap<String, ArrayList<ArrayList<String>>> getFinalFieldsList(List<ZCFormField> fields,ZCForm form) throws DataAccessException, MissingMetaObjectException {
		LinkedHashMap<String, ArrayList<ArrayList<String>>> finalList = new LinkedHashMap<String, ArrayList<ArrayList<String>>>();
		for(ZCFormField formField:fields){
			if(formField.isSectionField()){
				ArrayList<ArrayList<String>> sectionArrayList = new ArrayList<ArrayList<String>>();
				// Members are looked up by the section field's sequence number.
				List<Long> sectionFields =form.getSectionComponents(formField.getSequenceNumber());
				ArrayList<String> first = new ArrayList<String>();
				ArrayList<String> second = new ArrayList<String>();
				ArrayList<String> third = new ArrayList<String>();
				for(Long sectionField:sectionFields){
					ZCFormField secField = form.getFormField(sectionField);
					if(!secField.isSubForm()){
						FieldPosition position = secField.getPosition();
						if(position.getColumn()==1){
							first.add(secField.getDisplayName());
						}
						if(position.getColumn()==2){
							second.add(secField.getDisplayName());
						}
						if(position.getColumn()==3){
							third.add(secField.getDisplayName());
						}
					}
				}
				sectionArrayList = getOrderedFieldsList(first, second, third);
				finalList.put(formField.getLabelName(), sectionArrayList);
			}
			if(formField.isSubForm()) {
				finalList.put(formField.getLabelName(), null);
			}
		}
		return finalList;
	}
}
