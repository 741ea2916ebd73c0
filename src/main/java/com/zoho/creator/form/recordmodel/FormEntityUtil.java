/*
 * Static helpers that translate between form field metadata and FieldKey, and build subform
 * entities from JSON. getFieldKey and getFormField are inverse lookups. A composite component maps
 * to a two-part key, its parent group label and its own label, and any other field maps to its own
 * label alone.
 */
package com.zoho.creator.form.recordmodel;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.form.recordmodel.sanitizer.FormDataSanitizer;
import com.zoho.creator.form.recordmodel.sanitizer.SubFormDataSanitizer;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormEntityUtil {
	
	
	
	/**
	 * Each JSON object becomes one FormEntity with the subform sanitizer; an empty array gives an
	 * empty list. Every key is set as a single-label FieldKey, so composite values go through
	 * setValue's splitting.
	 */
	public static List<FormEntity> getSubformEntiryList(ZCForm refFrom, JSONArray subFormData) throws Exception {
		 List<FormEntity > formEntityList = new ArrayList<>();
		for (Object subFormRecord : subFormData) {
			JSONObject subFormRecordJson = (JSONObject) subFormRecord;
			FormDataSanitizer subFormDataSanitizer = SubFormDataSanitizer.getInstance();
			FormEntity formEntity = new FormEntity(refFrom, subFormDataSanitizer);
			for (String fieldLinkName : subFormRecordJson.keySet()) {
				Object value = subFormRecordJson.get(fieldLinkName);
				formEntity.setValue(new FieldKey(fieldLinkName), value);
			}
			// The record type is decided by whether the record-link-id key is present: [{x:1},
			// {x:2, record-link-id:5}] gives ADD, then UPDATE.
			if(subFormRecordJson.has(DataModelConstants.LABEL_RECORDLINKID)) {
				formEntity.setRecordType(RecordModelEnums.RecordType.UPDATE);
			}else {
				formEntity.setRecordType(RecordModelEnums.RecordType.ADD);
			}
			
			 formEntityList.add(formEntity);
		}
		return formEntityList;
	}
	
	
	public static ZCFormField getFormField(ZCForm zcForm, FieldKey fieldKey) throws MissingMetaObjectException, DataAccessException {
		String parentFieldLabel = fieldKey.getParentLabelName();
		String childFieldLabel = fieldKey.getLabelName();
		// A non-empty parent label means the child is looked up by label in the parent field's
		// group map; otherwise the label is looked up at the top level of the form.
		if (StringUtils.isNotEmpty(parentFieldLabel)) {
			return (ZCFormField) zcForm.getFormField(parentFieldLabel).getGroupFieldsByLabelName().get(childFieldLabel);
		} else {
			return zcForm.getFormField(fieldKey.getLabelName());
		}
	}
	
	public static FieldKey getFieldKey(ZCFormField zcFormField) throws MissingMetaObjectException, DataAccessException {
		final FieldKey fieldKey;
		// A subfield "first" inside group "name" gives the key ("name","first"); a plain field
		// "age" gives ("age").
		if(zcFormField.isCompositeComponent()) {
			fieldKey = new FieldKey(zcFormField.getParentGroupField().getLabelName(),zcFormField.getLabelName());
		}else {
			fieldKey = new FieldKey(zcFormField.getLabelName());
		}
		return fieldKey;
	}
}
