/*
 * Builds a form entity for an existing record, identified by its record link id, whose field
 * values can be loaded lazily. The constructor stores the record link id as the value of the
 * record-link-id field. setNotFilledFields registers fields whose values are still pending. The
 * first getValue for any pending key runs one query that selects every pending field for the
 * record in the LIVE data context. It then copies the results into valueMap and clears the pending
 * set, so later reads skip the query. Subform values are loaded, as lists of FormRecordEntity,
 * only when fetchSubformData is true.
 */
package com.zoho.creator.form.recordmodel;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class DynamicFormEntity extends FormEntity {

	
	/**
	 * Pending fields are keyed the same way as valueMap, so getValue can match a requested key;
	 * composite components get a parent-plus-child key.
	 */
	private Map<FieldKey, ZCFormField> notFilledFields = new HashMap<>();
	
	/**
	 * Package-visible and false by default; while false, subform fields are not selected as
	 * related records and fall through to the value-field checks.
	 */
	boolean fetchSubformData = false;
	
	private long recordLinkId;
	
	public DynamicFormEntity(ZCForm form, long recordLinkId) {
		super(form);
		// recordLinkId must be assigned before setDefaultValues runs, because that call stores it
		// as a field value.
		this.recordLinkId = recordLinkId;
		setDefaultValues();
	}
	
	/**
	 * Lists only keys already in valueMap, so pending fields appear only after a lazy load has
	 * filled them.
	 */
	@Override
	public Set<FieldKey> getFields() throws Exception {
		return super.getFields();
	}

	@Override
	public Object getValue(FieldKey fieldKey) throws Exception {
		// Any pending key triggers a load of all pending fields at once. The value is then read
		// straight from valueMap, without the base class's fallback to an older entity.
		if(notFilledFields != null && notFilledFields.containsKey(fieldKey)) {
			fillValues();
		}
		
		return valueMap.get(fieldKey);
	}

	@Override
	public Object getValue(Long formCompId) throws Exception {
		ZCFormField formField = getForm().getFormField(formCompId);
		return getValue(FormEntityUtil.getFieldKey(formField));
	}


	/**
	 * Repeated fields overwrite the same key. Calling this after a load re-arms lazy loading for
	 * the given fields.
	 */
	public void setNotFilledFields(List<ZCFormField> notFilledFields) throws MissingMetaObjectException, DataAccessException {
		for(ZCFormField formField: notFilledFields) {
			FieldKey fieldKey = FormEntityUtil.getFieldKey( formField);
			this.notFilledFields.put(fieldKey, formField);
		}
	}
	
	/**
	 * Called from the constructor, which declares no exceptions, so checked failures are rethrown
	 * as RuntimeException; the base setValue ignores the key if the form has no such field.
	 */
	private void setDefaultValues() {
		try {
			setValue(new FieldKey(DataModelConstants.LABEL_RECORDLINKID), recordLinkId);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	private void fillValues() throws Exception {
		// Nothing pending means no query is run.
		if(notFilledFields.isEmpty()) {
			return;
		}
		Record notFilledRecord = getNotFilledRecord();
		// When no record matches, the pending fields are not cleared, so the next read of one of
		// them queries again.
		if(notFilledRecord != null) {
			for (ZCFormField zcFormField : notFilledFields.values()) {
				Object value = null;
				if (zcFormField.isCompositeComponent()) {
					// Composite components are read with a parent-plus-child CompoundSubField,
					// matching the CompoundSubFieldSet that getNotFilledRecord selects.
					value = notFilledRecord.get(new CompoundSubField(zcFormField.getParentGroupField().getLabelName(), zcFormField.getLabelName()));
				}else if (fetchSubformData && zcFormField.isSubForm()) {
					List<FormEntity> subformEntities = new ArrayList<>();
					Iterator<Record> relatedRecords = notFilledRecord.getRelatedRecords(zcFormField.getLabelName());
					ZCForm refForm = zcFormField.getRefForm();
					while (relatedRecords.hasNext()) {
						Record record = relatedRecords.next();
						// Each related row becomes a FormRecordEntity keyed by the subform's
						// fields, leaving out composite and nested subform fields; composite
						// components get two-part keys.
						Set<FieldKey> fieldKeys = refForm.getFormFieldsList().stream().filter(formField -> !formField.isCompositeField() && !formField.isSubForm()).map(formField -> {
									if (formField.isCompositeComponent()) {
										try {
											return new FieldKey(formField.getParentGroupField().getLabelName(), formField.getLabelName());
										} catch (DataAccessException | MissingMetaObjectException e) {
											throw new RuntimeException(e);
										}
									} else {
										return new FieldKey(formField.getLabelName());
									}
								})
								.collect(Collectors.toSet());
						subformEntities.add( new FormRecordEntity(refForm,record,fieldKeys));
					}
					// The list is never null, so a subform with no related rows still stores an
					// empty list.
					value = subformEntities;
				} else if (zcFormField.isValueField()) {
					value = notFilledRecord.get(zcFormField.getLabelName());
				} 
				// Null results are not stored, so the key stays absent and getValue still returns
				// null for it.
				if(value != null) {
					setValue(zcFormField, value);
				}
			}
			// Clearing only after every pending field is handled stops further queries for this
			// entity.
			notFilledFields.clear();
		}	
	}
	/**
	 * Writes straight into valueMap, skipping the base class's sanitizer and composite splitting,
	 * because loaded values come from the stored record; the no-change marker is still ignored.
	 */
	private void setValue(ZCFormField formField, Object value) throws MissingMetaObjectException, DataAccessException {
		
		if (formField == null) {
			return;
		}
		
		if(FormConstants.VALUE_NO_CHANGE.equals(value)){
			return;
		}
		
		
		FieldKey fieldKey = FormEntityUtil.getFieldKey(formField);
		valueMap.put(fieldKey, value);
	}

	/**
	 * Builds one query on this form's record store, with one select clause per pending field and a
	 * criterion of record link id equal to this entity's id. It runs in the LIVE context.
	 */
	private Record getNotFilledRecord() throws Exception {
		// notFilledFields to recordModel
		FieldCriteria fieldCriteria = new FieldCriteria(new FormField(DataModelConstants.LABEL_RECORDLINKID), recordLinkId, BasicFieldOperator.EQUAL);
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(getForm().getFormId()));
		for (ZCFormField zcFormField : notFilledFields.values()) {
			if (zcFormField.isCompositeComponent()) {
				recordQuery.addSelectField(new CompoundSubFieldSet(zcFormField.getParentGroupField().getLabelName(), zcFormField.getLabelName()));
			}else if (fetchSubformData && zcFormField.isSubForm()) {
				ZCForm refForm = zcFormField.getRefForm();
				// Collects the subform's plain value-field labels, plus composite subfields
				// grouped by parent label, so each group can be selected through the subform
				// relation.
				List<String> subFormLabelNames = new ArrayList<>();
				Map<String, List<String>> compositSubfieldMap = new HashMap<String, List<String>>();
				for (ZCFormField refFormField: refForm.getFormFieldsList()) {
					if (refFormField.isCompositeComponent()) {
						String parentLabelName = refFormField.getParentGroupField().getLabelName();
						String childLabelName = refFormField.getLabelName();
						compositSubfieldMap.computeIfAbsent(parentLabelName, k -> new ArrayList<>()).add(childLabelName);
					} else if (refFormField.isValueField()) {
						subFormLabelNames.add(refFormField.getLabelName());
					}
				}
				
				// The lambda cannot throw checked exceptions, so selection failures are wrapped in
				// RuntimeException.
				compositSubfieldMap.forEach((parentLabelName, subFieldList) -> {
					try {
						recordQuery.addSelectField(new CompoundSubFieldSet(new RelationshipPath(new FormRelation(zcFormField.getLabelName())),parentLabelName,subFieldList.toArray(new String[0])));
					} catch (DataValidationException e) {
						throw new RuntimeException(e);
					} catch (LimitationException e) {
						throw new RuntimeException(e);
					}
				});
				// All plain value fields of the subform are selected together through the
				// relationship path named by the subform field's label.
				recordQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(zcFormField.getLabelName())), subFormLabelNames.toArray(new String[0])));

			}else if ( zcFormField.isValueField()) {
				recordQuery.addSelectField(new FormFieldSet(zcFormField.getLabelName()));
			}
		}
		recordQuery.setCriteria(fieldCriteria);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.LIVE).getRecordSet(recordQuery);
		Iterator recordIterator = recordSet.getRecords();

		// Only the first row is used; rows come wrapped in Optional, and an empty Optional or no
		// row gives null.
		if(recordIterator.hasNext()) {
			Optional optional = (Optional) recordIterator.next();
			if(optional.isPresent()) { 
				return (Record) optional.get();
			}
		}
		return null;
	}

}
