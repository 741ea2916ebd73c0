/*
 * Static helpers around a form entity and its old entity: reading prior values, marking fields as
 * not filled, and setting the subform-fetch flag or the old-entity link.
 */
package com.zoho.creator.form.recordmodel;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FormEntityManager {
	public static Record getRecord(FormEntity entity){
		return entity.getRecord();
	}

	/**
	 * Only keys present in this entity's own field set are looked up in the old entity; any other
	 * key throws a RuntimeException instead of returning null.
	 */
	public static Object getOldValue(FormEntity entity, FieldKey fieldKey) throws Exception {
		if(entity.getFields().contains(fieldKey)){
			return entity.getOldEntity().getValue(fieldKey);
		}
		throw new RuntimeException("Old value will be returned only for the field those have values in the entity");
	}

	/**
	 * A null entity is ignored and an ADD record is rejected; each key is resolved to a field of
	 * the entity's form, and that list goes to the old entity.
	 */
	public static void fillValuesFromTableToEntity(FormEntity entity, Set<FieldKey> fieldKeyList) throws MissingMetaObjectException, DataAccessException{
		if(entity == null){
			return ;
		}
		if(RecordModelEnums.RecordType.ADD.equals(entity.getRecordType())){
			throw new IllegalArgumentException("Record type of the Entity should not be ADD");
		}
		List<ZCFormField> notFilledFields = new ArrayList<>();
		for(FieldKey fieldKey : fieldKeyList){
			notFilledFields.add(FormEntityUtil.getFormField(entity.getForm(), fieldKey));
		}
		// The cast throws a ClassCastException unless the old entity is a DynamicFormEntity.
		DynamicFormEntity oldEntity = (DynamicFormEntity) entity.getOldEntity();
		oldEntity.setNotFilledFields(notFilledFields);
	}
	
	public static void fetchSubformData(DynamicFormEntity dynamicFormEntity){
		dynamicFormEntity.fetchSubformData = true;
	}

	public static void setOldEntity(FormEntity formEntity, FormEntity oldEntity) {
		formEntity.setOldEntity(oldEntity);
	}
}
