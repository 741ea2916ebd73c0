/*
 * Creates a form record through the persistence layer as soon as the object is constructed, then
 * lets callers build field entities that are only queued in memory. Each field factory ties the
 * new entity to this form's id and adds it to the insert queue, while deleteField adds an already
 * persisted field to the delete queue. persist writes both queues in one data object. It then
 * moves inserted fields into the persisted map, keyed by form component id, and drops deleted
 * ones. Fields therefore appear in getFormFields only after a persist call.
 */
package com.zoho.creator.cpaunittest.ddl.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.cpaunittest.ddl.entity.TFieldEntity;
import com.zoho.creator.cpaunittest.ddl.entity.TFormEntity;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.ddl.entity.TLinkFieldEntity;
import com.zoho.creator.cpaunittest.ddl.entity.TLookupFieldEntity;
import com.zoho.creator.cpaunittest.ddl.entity.TSystemFieldEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TForm {

	private final String             formName;
	private final TFormEntity        formEntity;

	/**
	 * Pending field entities, written and then cleared by persist. New entries come only from the
	 * create methods.
	 */
	private final List<TFieldEntity> insertedFields;
	private final List<TFieldEntity> deletedFields;
	/**
	 * The LinkedHashMap keeps fields in the order they were first persisted, so getFormFields
	 * returns them in that order. Putting an existing id again keeps its original position.
	 */
	private final Map<Long, TFieldEntity> persistedFields;


	public TForm(String formName) {
		this.formName = formName;

		this.formEntity = new TFormEntity(formName);
		this.insertedFields = new ArrayList<>();
		this.deletedFields = new ArrayList<>();
		this.persistedFields = new LinkedHashMap<>();

		// Checked exceptions from the insert are wrapped, so construction either adds the form row
		// or fails with a RuntimeException.
		try {
			this.create();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Long getFormId() {
		return this.formEntity.getFormId();
	}

	public Long getPageId() {
		return this.formEntity.getPageId();
	}

	public String getTableName() {
		return this.formEntity.getTableName();
	}

	private void create() throws Exception {
		DataObject dataObject = new WritableDataObject();
		this.formEntity.insert(dataObject);
		AppCreatorUtil.getPersistence().add(dataObject);
	}

	public TFormFieldEntity createFormField(String labelName, String columnName) {
		// The form id comes from the entity created in the constructor, so every field built here
		// carries this form's id.
		TFormFieldEntity fieldEntity = new TFormFieldEntity(this.formEntity.getFormId(), labelName, columnName);
		this.insertedFields.add(fieldEntity);
		return fieldEntity;
	}

	public TFormFieldEntity createFormField(String labelName, String columnName, int componentType) {
		TFormFieldEntity fieldEntity = new TFormFieldEntity(this.formEntity.getFormId(), labelName, columnName, componentType);
		this.insertedFields.add(fieldEntity);
		return fieldEntity;
	}

	/**
	 * Here Only labelName is considered as column too.(both will be same)
	 */
	public TFormFieldEntity createFormField(String labelNameWithoutSpace) {
		TFormFieldEntity fieldEntity = new TFormFieldEntity(this.formEntity.getFormId(), labelNameWithoutSpace, labelNameWithoutSpace);
		this.insertedFields.add(fieldEntity);
		return fieldEntity;
	}

	/**
	 * Here Only labelName is considered as column too.(both will be same)
	 */
	public TFormFieldEntity createFormField(String labelNameWithoutSpace, int componentType) {
		TFormFieldEntity fieldEntity = new TFormFieldEntity(this.formEntity.getFormId(), labelNameWithoutSpace, labelNameWithoutSpace, componentType);
		this.insertedFields.add(fieldEntity);
		return fieldEntity;
	}


	public TLinkFieldEntity createSSLinkField(String displayName, String columnName, String zcModuleName) {
		TLinkFieldEntity linkFieldEntity = new TLinkFieldEntity(formEntity.getFormId(), displayName,
			columnName, zcModuleName);
		this.insertedFields.add(linkFieldEntity);
		return linkFieldEntity;
	}

	public TLinkFieldEntity createMSLinkField(String displayName, String zcModuleName) {
		// Passes a null column name; otherwise it builds the same link entity as the single-select
		// version.
		return this.createSSLinkField(displayName, null, zcModuleName);
	}

	public TLookupFieldEntity createLookupField(String displayName, Long refFormCompId, int componentType) {
		TLookupFieldEntity lookupFieldEntity = new TLookupFieldEntity(this.formEntity.getFormId(), displayName,
			refFormCompId, componentType);
		this.insertedFields.add(lookupFieldEntity);
		return lookupFieldEntity;
	}

	public TSystemFieldEntity createSSUserField(String displayName, String columnName) {
		TSystemFieldEntity ssUserFieldEntity = new TSystemFieldEntity(this.formEntity.getFormId(),
			displayName, columnName);
		this.insertedFields.add(ssUserFieldEntity);
		return ssUserFieldEntity;
	}

	public TSystemFieldEntity createMSUserField(String displayName) {
		TSystemFieldEntity ssUserFieldEntity = new TSystemFieldEntity(this.formEntity.getFormId(),
			displayName);
		this.insertedFields.add(ssUserFieldEntity);
		return ssUserFieldEntity;
	}

	public TFieldEntity getFormField(String columnName) {
		return this.persistedFields.get(columnName);
	}

	public List<TFieldEntity> getFormFields() {
		// Returns a copy, so changing the returned list does not alter the tracked fields.
		return new ArrayList<>(this.persistedFields.values());
	}

	public void persist() throws Exception {
		DataObject dataObject = new WritableDataObject();

		// Inserts go into the data object before deletions, and both reach persistence in a single
		// add call.
		for (TFieldEntity fieldEntity : this.insertedFields) {
			fieldEntity.insertInto(dataObject);
		}

		for (TFieldEntity fieldEntity : this.deletedFields) {
			fieldEntity.deleteFrom(dataObject);
		}

		AppCreatorUtil.getPersistence().add(dataObject);

		// The map is updated only after add returns. If add throws, both queues keep their entries
		// and persistedFields is unchanged.
		for (TFieldEntity fieldEntity : this.insertedFields) {
			this.persistedFields.put(fieldEntity.getFormComponentId(), fieldEntity);
		}

		// Removals run after the puts, so a field id present in both queues ends up absent from
		// the map.
		for (TFieldEntity fieldEntity : this.deletedFields) {
			this.persistedFields.remove(fieldEntity.getFormComponentId());
		}
		
		// Clearing both queues stops a second persist call from writing the same rows again.
		this.insertedFields.clear();
		this.deletedFields.clear();
	}

	public void delete() throws DataAccessException {
		DataObject dataObject = new WritableDataObject();
		// Only the form entity's delete goes into the data object. The persisted map and both
		// queues are left as they are.
		this.formEntity.delete(dataObject);
		AppCreatorUtil.getPersistence().add(dataObject);
	}

	public void deleteField(Long formComponentId) throws Exception {
		// This only queues the deletion. Nothing is removed until persist runs, and the field
		// stays in persistedFields until then.
		this.deletedFields.add(this.persistedFields.get(formComponentId));
	}
}
