/*
 * Handles form field ordering as a patchable component between a current app and a target app.
 * getComponentsList and getMetaData read the form component order tracking entries for the
 * configured component type, keeping forms that have no third-party entity or whose third-party
 * entity is user-added. getMetaData also links an inline subform's entry to its subform field and
 * to the parent form. getDiffContent renders new and old content through GenerateScript, using
 * getFinalFieldsList and getOrderedFieldsList to lay section fields out in rows of up to three
 * columns. setFormComponentOrder applies incoming orders through PopulationUtil, and
 * fillDependency, with getFieldList, records fields whose published section differs from their
 * current section.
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
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.patchObjects.FormFieldOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FormFieldOrderOperations extends PatchOperations {
	private static Logger logger = Logger.getLogger(FormFieldOrderOperations.class.getName());
	/**
	 * Keys added to the template value maps only for inline subforms, carrying the subform field's
	 * display name, the subform flag and the subform's field names in sequence order.
	 */
	private static final String SUBFORMNAME = "subformname";
	private static final String ISSUBFORM = "issubform";
	private static final String SUBFORMFIELDORDER = "subformfieldorder";

	/**
	 * Collects the form ID of each tracking entry of creatorComponentType, skipping forms whose
	 * third-party entity exists and is not user-added.
	 */
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		
		List<Long> componentIdList = new ArrayList<Long>();
		
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
		
		Iterator<Form_Component_Order_Tracking> formCompOrderTrackingEntities = zcApp.getFormComponentOrderEntities(creatorComponentType.getIntValue());
		while(formCompOrderTrackingEntities.hasNext()) {
			Form_Component_Order_Tracking formCompOrderTracking = formCompOrderTrackingEntities.next();
			ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formCompOrderTracking.getFormId());
			if(formCompOrderTracking!=null && (form.getThirdPartyFormEntity()==null || form.getThirdPartyFormEntity().getIsUserAdded())) {
				componentIdList.add(formCompOrderTracking.getFormId());
			}
		}
		
		return componentIdList;
	}
	
	/**
	 * Sets the inherited creatorComponentType, which selects tracking entries in getComponentsList
	 * and getMetaData and is written as the "type" value in getDiffContent.
	 */
	public FormFieldOrderOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		super.creatorComponentType = creatorComponentType;
	}

	/**
	 * Field order has no rename or delete step, so both return at once.
	 */
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		return;
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception 
	{
		return;
	}
	
	/**
	 * Expects "formComponents" keyed by form link name, each value a field position object, plus
	 * targetAppID and zuid. One paramJson is reused: targetAppID and zuid stay fixed while
	 * formLinkName and fieldPositions are overwritten per form, so {"A":{...},"B":{...}} gives two
	 * reorderFormFields calls, one per form.
	 */
	public void setFormComponentOrder(JSONObject jsonObj) throws Exception {
		
		JSONObject fieldOrderJson 	 = jsonObj.getJSONObject("formComponents");
		Iterator<String> formLinkNamesItr = fieldOrderJson.keys();
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("targetAppID", jsonObj.getLong("targetAppID"));
			paramJson.put("zuid", jsonObj.getString("zuid").toString());
			while (formLinkNamesItr.hasNext()) {
				String formLinkName = formLinkNamesItr.next();
				JSONObject eachFormsFieldOrder = fieldOrderJson.getJSONObject(formLinkName);
				paramJson.put("formLinkName",formLinkName);
				paramJson.put("fieldPositions", eachFormsFieldOrder);
				PopulationUtil.reorderFormFields(paramJson);
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Builds parallel lists of form IDs and TrackingMetaObjects, one pair per kept tracking entry,
	 * in the order the tracking iterator yields them.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
		
		Iterator<Form_Component_Order_Tracking> formCompOrderTrackingEntities = zcApp.getFormComponentOrderEntities(creatorComponentType.getIntValue());
		
		
		while(formCompOrderTrackingEntities.hasNext()) {
			
			// A fresh map per entry keeps the parent links of one form out of another form's
			// metadata; non-subform forms get an empty map.
			TreeMap<String, String> parentChildPatchKeyTreeMap = new TreeMap<String, String>();
			
			Form_Component_Order_Tracking formCompOrderTracking = formCompOrderTrackingEntities.next();
			
			if(formCompOrderTracking!=null) {
				ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formCompOrderTracking.getFormId());
				if(form.getThirdPartyFormEntity()==null || form.getThirdPartyFormEntity().getIsUserAdded()) {
					
					// In case this order tracking is for an inline subform, it should be linked to the subform field component and 
					// the subform field component should be linked to the parent form component
					if(form.isInlineSubForm()) {
						Iterator<ZCFormField> subFormFields = form.getFormFields();
						// An inline subform with no fields gets no links, because its first field
						// is the only route to the subform field in the parent form.
						if(subFormFields.hasNext()) {
							
							// The first field's inline-subform parent field is the subform field
							// in the parent form, and that field's form ID is the parent form.
							// Keys read "type#id": with this form 10, subform field 20 and parent
							// form 5, the map holds "<type>#10" to "FORMFIELD#20" and
							// "FORMFIELD#20" to "FORM#5".
							Long id = subFormFields.next().getFormComponentId();
							Long subForm_FormComponentId = MetaManagerBeanImpl.getInstance().getFormField(id).getParentFieldForInlineSubformField().getFormComponentId();
							Long parentComponentId = MetaManagerBeanImpl.getInstance().getFormField(subForm_FormComponentId).getFormId();
							
							parentChildPatchKeyTreeMap.put(creatorComponentType.getIntValue()+"#"+formCompOrderTracking.getFormId(), CreatorComponentType.FORMFIELD.getIntValue()+"#"+subForm_FormComponentId);
							parentChildPatchKeyTreeMap.put(CreatorComponentType.FORMFIELD.getIntValue()+"#"+subForm_FormComponentId, CreatorComponentType.FORM.getIntValue()+"#"+parentComponentId);
							
						}
					}
					
					TrackingMetaObject trackingObject = new TrackingMetaObject().setComponentID(formCompOrderTracking.getFormId()).setCreatedBy(formCompOrderTracking.getCreatedBy()).setModifiedBy(formCompOrderTracking.getModifiedBy()).setModifiedTime(formCompOrderTracking.getModifiedDatetime()).setParentChildPatchKeyMap(parentChildPatchKeyTreeMap);
					componentsIDList.add(formCompOrderTracking.getFormId());
					componentsList.add(trackingObject);
				}
			}
			
			
		}
		
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		
		return trackingIPObject;
		
	}
	
	/*
	 * call ADLM to generate difference between two app of that component
	 * Check for the modified or created - get the form id and find the component is available
	 */
	
	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent  zcPub) throws Exception {
		
		String newContent = "";
		String oldContent = "";
		
		// json must hold componentID, currentAppID and targetAppID as Long objects; any other type
		// fails the cast.
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long)json.get("currentAppID");
		Long targetAppID = (Long)json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);

		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(id);
		boolean isInlineSubform = form.isInlineSubForm();
		
		List<ZCFormField> fields = form.getFormFieldsSortBySeqNoAsList();
		
		LinkedHashMap<String,ArrayList<ArrayList<String>>> finalList = new LinkedHashMap<String,ArrayList<ArrayList<String>>>();
		// The new content's fieldOrderList maps each section label of the current form to its
		// rows, and each subform label to null.
		finalList = getFinalFieldsList(fields, form);
		
		HashMap<String,Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		// Both maps start from the current app; the old map's "app" is replaced by targetApp only
		// when a published entity is found.
		HashMap<String,Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);

		valuesForNewContent.put("app",currentApp);
		valuesForNewContent.put("isDefinition",true);
		valuesForNewContent.put("type",creatorComponentType.getIntValue());
		valuesForNewContent.put("form",form);
		valuesForNewContent.put("tab", "");
		valuesForNewContent.put("fieldOrderList", finalList);
		Long subformCompID = null;
		Long parentFormID = null;
		List<String> names = new ArrayList<String>();
		
		// For an inline subform, the parent field gives the subform field ID used for the
		// published lookup and the parent form ID used to find the target-side parent form.
		if(isInlineSubform) {
			ZCFormField parentField = form.getParentFieldForInlineSubForm();
			subformCompID = parentField.getFormComponentId();
			parentFormID = parentField.getFormId();
			Iterator<ZCFormField> iter = form.getFormFieldsSortBySeqNo();
			while(iter.hasNext()) {
				ZCFormField field = iter.next();
				names.add(field.getDisplayName());
			}
			valuesForNewContent.put(SUBFORMNAME, parentField.getDisplayName());
			valuesForNewContent.put(ISSUBFORM, isInlineSubform);
			valuesForNewContent.put(SUBFORMFIELDORDER, names);
		}
		
		// Status stays ADDED, with oldContent empty, unless a published entity exists for this
		// component; then it becomes MODIFIED and old content is rendered from the target app.
		PatchStatus status = PatchStatus.ADDED;
		
		newContent = GenerateScript.getADLMDiff(valuesForNewContent);
		
		// An inline subform is published under its subform field (FORMFIELD), so that record is
		// looked up instead of a FORM record.
		Published_Component parentPublishedComp = isInlineSubform? zcPub.getPublishedComponentEntity(subformCompID, CreatorComponentType.FORMFIELD.getIntValue()) : zcPub.getPublishedComponentEntity(id, CreatorComponentType.FORM.getIntValue());
		
		if(parentPublishedComp != null) {
			
			status = PatchStatus.MODIFIED;
			
			if(isInlineSubform) {
				
				Published_Component parentForm = zcPub.getPublishedComponentEntity(parentFormID, CreatorComponentType.FORM.getIntValue());
				// The target subform is found by link names: the published parent form's link name
				// locates the form in the target app, the published subform field's link name
				// locates the field, and the field's referenced form is the target subform.
				ZCFormField field = targetApp.getForm(parentForm.getLinkName()).getFormField(parentPublishedComp.getLinkName());
				form = field.getRefForm();
				Iterator<ZCFormField> iter = form.getFormFieldsSortBySeqNo();
				names = new ArrayList<String>();
				while(iter.hasNext()) {
					ZCFormField zcformfield = iter.next();
					names.add(zcformfield.getDisplayName());
				}
				valuesForOldContent.put(SUBFORMNAME, field.getDisplayName());
				valuesForOldContent.put(ISSUBFORM, isInlineSubform);
				valuesForOldContent.put(SUBFORMFIELDORDER, names);
			}
			else {
				// A regular form is located in the target app by its published link name, and its
				// section rows are rebuilt from the target's own field sequence.
				form = targetApp.getForm(parentPublishedComp.getLinkName());
				fields = form.getFormFieldsSortBySeqNoAsList();
				finalList = getFinalFieldsList(fields, form);
			}
		
			valuesForOldContent.put("app",targetApp);
			valuesForOldContent.put("isDefinition",true);
			valuesForOldContent.put("type",creatorComponentType.getIntValue());
			valuesForOldContent.put("form",form);
			valuesForOldContent.put("tab", "");
			valuesForOldContent.put("fieldOrderList", finalList);
		
			oldContent = GenerateScript.getADLMDiff(valuesForOldContent);
		}
		
		// Results go into the inherited content map under newContent, oldContent and status.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		
		return content;
	}

	/* 
	 * Arranges the display names of the three columns into rows
	 * 
	 * @param first, Second, Third
	 * @return fieldsList
	 */
	public static ArrayList<ArrayList<String>> getOrderedFieldsList (ArrayList<String> first, ArrayList<String> second, ArrayList<String> third)
	{
		// Turns three column lists into rows; the row count is the longest column. A shorter
		// column adds nothing to later rows, so a position in a row does not always match a
		// column: first [A,B], second [C], third [] gives [[A,C],[B]].
		ArrayList<ArrayList<String>> fieldsList = new ArrayList<ArrayList<String>>();
		Integer maxLength = first.size();
		if(second.size()>maxLength)
			maxLength = second.size();
		if(third.size()>maxLength)
			maxLength = third.size();
		for(int i=0; i<maxLength; i++) {
			ArrayList<String> subList = new ArrayList<String>();
			if(first.size()>i)
				subList.add(first.get(i));
			if(second.size()>i)
				subList.add(second.get(i));
			if(third.size()>i)
				subList.add(third.get(i));
			fieldsList.add(subList);
		}
		return fieldsList;
	}

	/*
	 * Returns the field list in a proper order
	 * @param fields, form
	 * @return finalList
	 */

	public static LinkedHashMap<String,ArrayList<ArrayList<String>>> getFinalFieldsList(List<ZCFormField> fields, ZCForm form) throws DataAccessException, MissingMetaObjectException {

		// LinkedHashMap keeps section and subform labels in field sequence order; a repeated label
		// overwrites the earlier value but keeps its first position. Fields that are neither
		// sections nor subforms get no entry.
		LinkedHashMap<String,ArrayList<ArrayList<String>>> finalList = new LinkedHashMap<String,ArrayList<ArrayList<String>>>();

		for (ZCFormField formField : fields) {
			if(formField.isSectionField()) {
				ArrayList<ArrayList<String>> sectionArrayList = new ArrayList<ArrayList<String>>();
				// Section members are fetched by the section's sequence number; subform fields and
				// fields whose column is not 1, 2 or 3 are left out of the rows.
				List<Long> sectionFields = form.getSectionComponents(formField.getSequenceNumber());
				ArrayList<String> first = new ArrayList<String>();
				ArrayList<String> second = new ArrayList<String>();
				ArrayList<String> third = new ArrayList<String>();
				for (Long sectionField : sectionFields) {
					ZCFormField secField = form.getFormField(sectionField);
					if(!secField.isSubForm()) {
						FieldPosition position = secField.getPosition();
						if(position.getColumn()==1)
							first.add(secField.getDisplayName());
						if(position.getColumn()==2)
							second.add(secField.getDisplayName());
						if(position.getColumn()==3)
							third.add(secField.getDisplayName());
					}
				}
				sectionArrayList = getOrderedFieldsList(first, second, third);
				finalList.put(formField.getLabelName(), sectionArrayList);
			}
			if(formField.isSubForm()) {
				// A subform is listed by label with a null value, marking its place without rows.
				finalList.put(formField.getLabelName(), null);
			}
		}
		return finalList;
	}

	/**
	 * Reports no modification for any component; status for diffs is set in getDiffContent.
	 */
	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {

		return false;
	
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		
		Patch patch = fillDepInput.getPatch();
		
		// Acts only on MODIFIED patches in the PUBLISH_TO_STAGE flow, and only for form-level
		// orders, not subform field orders.
		if(patch.getStatus().equals(PackageConstants.PatchStatus.MODIFIED) && fillDepInput.getDependencyFillFlow().equals(PackageConstants.DependencyFillFlow.PUBLISH_TO_STAGE)) {
			ZCApplication zcapp = patch.getZCApplication();
			
			FormFieldOrderPatch orderPatch = (FormFieldOrderPatch)patch;
			if(!orderPatch.isSubformFieldOrder()) {
			
				ZCForm form = zcapp.getForm(patch.getComponentId());
				List<ZCFormField> fieldList = getFieldList(form, patch.getZCPublishedComponentMeta());
		
				for (ZCFormField zcFormField : fieldList) {
					Long fieldId = zcFormField.getFormComponentId();
					Published_Component pubComp = patch.getZCPublishedComponentMeta().getSectionDependency(fieldId, CreatorComponentType.FORMFIELD);
					// A field is queued when its published section dependency exists, differs from
					// its current parent section, and the list has no "FORMFIELD#id#<MODIFIED>#1"
					// entry for it, so a field already listed that way is not added again. The
					// field is mapped to its current section, typed FORMFIELD, and linked to its
					// old published component ID.
					if(pubComp!=null && !zcFormField.getParentSectionField().getFormComponentId().equals(pubComp.getComponentId()) && !fillDepInput.getComponentIDList().contains(CreatorComponentType.FORMFIELD.getIntValue()+"#"+fieldId+"#"+PackageConstants.PatchStatus.MODIFIED.getIntValue()+"#1")) {
						fillDepInput.addToDependentCompIds(fieldId, zcFormField.getParentSectionField().getFormComponentId());
						fillDepInput.addToDependentCompIdVsCompTypeMap(fieldId, CreatorComponentType.FORMFIELD);
						fillDepInput.addToOldDependentIdsMap(fieldId, pubComp.getPublishedComponentId());
					}
				}
			}
		}
	}
	
	/**
	 * Gathers non-subform fields inside sections that already have a published FORMFIELD record,
	 * in section sequence order; unpublished fields are skipped because they have no published
	 * section to compare.
	 */
	public List<ZCFormField> getFieldList(ZCForm form, ZCPublishedComponent zcPub) throws DataAccessException, MissingMetaObjectException
	{
		List<ZCFormField> fieldList = new ArrayList<ZCFormField>();
		List<ZCFormField> fields = form.getFormFieldsSortBySeqNoAsList();
		for (ZCFormField formField : fields) 
		{
			if(formField.isSectionField()) {
				List<Long> sectionFields = form.getSectionComponents(formField.getSequenceNumber());
				
				for (Long sectionField : sectionFields) {
					ZCFormField secFieldMeta = form.getFormField(sectionField);
					if(!secFieldMeta.isSubForm()) {
						Published_Component pubComp = zcPub.getPublishedComponentEntity(sectionField, CreatorComponentType.FORMFIELD.getIntValue());
						if(pubComp!=null)
							fieldList.add(secFieldMeta);
					}
				}
			}
		}
		return fieldList;
	}

}
