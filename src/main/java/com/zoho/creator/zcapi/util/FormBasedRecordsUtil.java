/*
 * Fills two caller-supplied lists from a form's fields: one gets each accepted top-level field ID,
 * the other gets component IDs, where a composite field adds each of its group fields' IDs instead
 * of its own. IDs come either from all of the form's components or from caller-given text or JSON
 * values, the latter checked through one shared helper. Fields that are missing, section fields or
 * of component type 14 are dropped. Both lists are appended to and never cleared.
 */
package com.zoho.creator.zcapi.util;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;

public class FormBasedRecordsUtil {

	private static Logger logger = Logger.getLogger(FormBasedRecordsUtil.class.getName());
	
	/**
	 * Unlike the ID-based path, this walk also skips fields whose isCompositeComponent is true.
	 */
	public static void getAllFormCompIDList(ZCForm form, List<Long> fieldCompIdList, List<Long> formCompIds) throws DataAccessException, MissingMetaObjectException {
		List<Long> formCompIdList = form.getFormComponentIds();
		for(Long fieldCompId:formCompIdList) {
			ZCFormField field = form.getFormField(fieldCompId);
			// component type 14 is skipped
			if(field != null && !field.isSectionField() && field.getComponentType().toValue() != 14 && !field.isCompositeComponent()) {
				if(field.isCompositeField()){
					Iterator<ZCFormField> groupFieldsItr = field.getGroupFields().values().iterator();
					while(groupFieldsItr.hasNext()) {
						ZCFormField groupField = groupFieldsItr.next();
						formCompIds.add(groupField.getFormComponentId());
					}
				}
				else{
					formCompIds.add(field.getFormComponentId());
				}
				// The top-level ID is added once even when its group added several IDs, so the two
				// lists can differ in length.
				fieldCompIdList.add(fieldCompId);
			}
		}
	}
	
	public static void getFormCompIDList(String[] formCompIdArr, ZCForm form, List<Long> fieldCompIdList, List<Long> formCompIds) throws Exception {
		for (String fieldCompId : formCompIdArr) {
			// Any non-empty, non-numeric entry makes Long.parseLong throw, leaving the lists
			// partly filled.
			if (!"".equals(fieldCompId)) {
				Long formComponentId = Long.parseLong(fieldCompId);
				validateAndAddFormCompId(formComponentId, form, formCompIds, fieldCompIdList);
			}
		}
	}

	public static void getFormCompIDList(JSONArray formCompIdArr, ZCForm form, List<Long> fieldCompIdList, List<Long> formCompIds) throws Exception {
		for (Object fieldCompId : formCompIdArr) {
			if (!"".equals(fieldCompId)) {
				// Concatenation turns a numeric JSON entry such as 42 into "42" before parsing.
				Long formComponentId = Long.parseLong("" + fieldCompId);
				validateAndAddFormCompId(formComponentId, form, formCompIds, fieldCompIdList);
			}
		}
	}
	
	private static void validateAndAddFormCompId(Long formComponentId, ZCForm form, List<Long> formCompIds, List<Long> fieldCompIdList) throws Exception {
		ZCFormField field = form.getFormField(formComponentId);
		if (field != null && !field.isSectionField() && field.getComponentType().toValue() != 14) {
			if(field.isCompositeField()){
				Iterator<ZCFormField> groupFieldsItr = field.getGroupFields().values().iterator();
				while(groupFieldsItr.hasNext()) {
					ZCFormField groupField = groupFieldsItr.next();
					formCompIds.add(groupField.getFormComponentId());
				}
			}
			else{
				formCompIds.add(field.getFormComponentId());
			}
			// Duplicate input IDs are added again; no check is made.
			fieldCompIdList.add(formComponentId);
		}
	}
}
