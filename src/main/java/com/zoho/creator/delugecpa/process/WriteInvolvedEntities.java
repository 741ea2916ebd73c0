/*
 * Works out which bidirectional relations and which records a single WriteOperation touches. An
 * insert adds every bidirectional relation of each inserted form. An update records its form and
 * primary key, and adds the mapping table of each updated simple field that is a bidirectional
 * lookup. A delete records the form and its keys and adds all of that form's bidirectional
 * relations. Any failure is logged and rethrown as a CPARuntimeException.
 */
package com.zoho.creator.delugecpa.process;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.CPARuntimeException.InternalErrorCode;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.delugecpa.DelugeCacheHolder;
import com.zoho.creator.delugecpa.util.DelugeLayerUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Representation of entities involved in a Write Operation
 */
public class WriteInvolvedEntities {
	private static final Logger LOGGER = Logger.getLogger(WriteInvolvedEntities.class.getName());

	private final InvolvedRelations involvedRelations;
	/**
	 * Created lazily, so it stays null for an insert, which adds no records.
	 */
	private InvolvedRecords involvedRecords;
	
	public WriteInvolvedEntities(final WriteOperation writeOperation, DelugeCacheHolder delugeCacheHolder) {
		try {
			this.involvedRelations = new InvolvedRelations();
			for(Long insertedFormId : writeOperation.getInsertedForms()) {
				this.involvedRelations.addAll(DelugeLayerUtil.getBiDirectionalRelations(insertedFormId));
			}
			
			if(writeOperation.getUpdatedFormId() != null) {
				this.addIntoInvolvedRecords(writeOperation.getUpdatedFormId(), writeOperation.getUpdatedPKValue());
			}
			
			// Only the update factories fill this set. Insert and delete leave it empty, so this
			// lookup never runs with a null updated form id.
			for(FieldKey updatedFieldKey : writeOperation.getUpdatedFields()) {
				// Fields with a parent label are skipped, so updated subfields add no relations.
				if(updatedFieldKey.getParentLabelName() == null) { //simple field
					ZCFormField updatedField = delugeCacheHolder.getMetaCacheHolder().getFormField(writeOperation.getUpdatedFormId(), updatedFieldKey.getLabelName());
					if(updatedField.isBidirectionalLookup()) {
						this.involvedRelations.add(updatedField.getMappingTableName());
					}
				}
			}
			
			if(writeOperation.getDeletedFormId() != null) {
				this.addIntoInvolvedRecords(writeOperation.getDeletedFormId(), writeOperation.getDeletedPKValues());
				
				this.involvedRelations.addAll(DelugeLayerUtil.getBiDirectionalRelations(writeOperation.getDeletedFormId()));
			}
		} catch(Exception e) {
			// Every exception, CPARuntimeException included, is logged and wrapped here.
			LOGGER.log(Level.SEVERE, "Exception while constructing WriteInvolvedEntities", e);
			throw new CPARuntimeException(e, InternalErrorCode.CPA_RUNTIME_EXCEPTION);
		}
	}

	public InvolvedRelations getInvolvedRelations() {
		return involvedRelations;
	}
	
	public InvolvedRecords getInvolvedRecords() {
		return involvedRecords;
	}

	/**
	 * setFormId replaces the form on each call while primary keys keep adding up, so the records
	 * belong to whichever form was set last.
	 */
	private void addIntoInvolvedRecords(Long formId, Long pkValue) {
		if(this.involvedRecords == null) {
			this.involvedRecords = new InvolvedRecords();
		}
		
		this.involvedRecords.setFormId(formId);
		this.involvedRecords.addPK(pkValue);
	}
	
	private void addIntoInvolvedRecords(Long formId, Set<Long> pkValues) {
		if(this.involvedRecords == null) {
			this.involvedRecords = new InvolvedRecords();
		}
		
		this.involvedRecords.setFormId(formId);
		this.involvedRecords.addAllPKs(pkValues);
	}
}
