/*
 * Turns a WriteOperation into the relation tables and records it touches. Inserts and deletes
 * bring in every bidirectional relation of the affected form. Updated fields that are
 * bidirectional lookups add their mapping tables. Updates and deletes also record their form id
 * and primary keys. Any failure is logged and rethrown as a RuntimeException.
 */
package com.zoho.creator.delugecpa.process;

import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.delugecpa.util.DelugeLayerUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WriteInvolvedEntities {
	private static final Logger LOGGER = Logger.getLogger(WriteInvolvedEntities.class.getName());
	
	private InvolvedRelations involvedRelations;
	/**
	 * Stays null for an insert, because only the update and delete branches create it.
	 */
	private InvolvedRecords involvedRecords;
	
	public WriteInvolvedEntities(WriteOperation writeOperation) {
		try {
			this.involvedRelations = new InvolvedRelations();
			for (Long formId : writeOperation.getInsertedForms()) {
				involvedRelations.addAll(DelugeLayerUtil.getBiDirectionalRelations(formId));
			}
			if(writeOperation.getUpdatedFormId() != null) {
				addIntoInvolvedRecords(writeOperation.getUpdatedFormId(), writeOperation.getUpdatedPKValue());
			}
			// Only updated fields that are bidirectional lookups add a relation, named by the
			// field's mapping table.
			for (Long formCompId : writeOperation.getUpdatedFormComponents()) {
				ZCFormField updatedField = CPAImplUtil.MMB.getFormField(formCompId);
				if(updatedField.isBidirectionalLookup()) {
					involvedRelations.add(updatedField.getMappingTableName());
				}
			}
			if(writeOperation.getDeletedFormId() != null) {
				addIntoInvolvedRecords(writeOperation.getDeletedFormId(), writeOperation.getDeletedPKValues());
				involvedRelations.addAll(DelugeLayerUtil.getBiDirectionalRelations(writeOperation.getDeletedFormId()));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while constructing WriteInvolvedEntities", e);
			if(e instanceof RuntimeException) {
				throw (RuntimeException)e;
			} else {
				throw new RuntimeException(e);
			}
		}
	}
	
	public InvolvedRelations getInvolvedRelations() {
		return involvedRelations;
	}

	public InvolvedRecords getInvolvedRecords() {
		return involvedRecords;
	}

	/**
	 * Creates the holder on first use. setFormId replaces any earlier form id, so the holder
	 * describes one form at a time.
	 */
	private void addIntoInvolvedRecords(Long formId, Long pkValue) {
		if(involvedRecords == null) {
			involvedRecords = new InvolvedRecords();
		}
		involvedRecords.setFormId(formId);
		involvedRecords.addPK(pkValue);
	}

	private void addIntoInvolvedRecords(Long formId, Set<Long> pkValues) {
		if(involvedRecords == null) {
			involvedRecords = new InvolvedRecords();
		}
		involvedRecords.setFormId(formId);
		involvedRecords.addAllPKs(pkValues);
	}
	
}
